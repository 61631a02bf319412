/*
 * Fetches a remote category page and shows it as a grid of category cards, with click handling
 * that opens a themes screen for each category. onActivityCreated calls fetch, which enqueues the
 * request. A successful response goes to updateUI, which converts and formats the layout items and
 * passes them to the adapter built in onViewCreated. Card sizes travel from getInstance through
 * the arguments bundle into fields read in onViewCreated. Those fields size the theme-group
 * holders, and the sub-card sizes and radius are passed on to MLCategoryThemesActivity by
 * ClickListener.
 */
package com.obtetix.lib.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obtetix.lib.R;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.lib.nxn.ui.MNXNIOnItemClickListener;
import com.obtetix.lib.nxn.ui.adapter.MNXNLayoutListAdapter;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNItemSingleViewHolder;
import com.obtetix.lib.nxn.ui.fragment.MNXNBaseCategoryFragment;
import com.obtetix.lib.nxn.utils.MNXNDataUtils;
import com.obtetix.lib.nxn.widget.MNXNSingleThemeView;
import com.obtetix.lib.utils.ConvertUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 操作方法：
 * Activity里边添加 addOnItemClickListener（...）；
 */
public class MLCategoryThemeFragmentNew extends MNXNBaseCategoryFragment implements MNXNIOnItemClickListener {
    /**
     * Argument keys that getInstance writes and onViewCreated reads back into the matching fields.
     */
    public static final String KEY_CARD_WIDTH = "KEY_CARD_WIDTH";
    public static final String KEY_CARD_HEIGHT = "KEY_CARD_HEIGHT";
    public static final String KEY_CARD_RADIUS = "KEY_CARD_RADIUS";
    public static final String KEY_SUB_CARD_WIDTH = "KEY_SUB_CARD_WIDTH";
    public static final String KEY_SUB_CARD_HEIGHT = "KEY_SUB_CARD_HEIGHT";

    /**
     * Created in onViewCreated and null before that, which is why updateUI checks it before
     * pushing data.
     */
    public MNXNLayoutListAdapter mCategoryAdapter;
    /**
     * Holds the converted layout items and is cleared and refilled by each non-empty updateUI.
     */
    public List<MNXNLayoutItem> mLayoutList = new ArrayList<>();
    /**
     * Zero means no override: holders are resized only when both width and height are above 0, and
     * rounded only when the radius is above 0.
     */
    public int mCardWidth = 0;
    public int mCardHeight = 0;
    public int mCardRadius = 0;
    /**
     * Sub-card sizes do not affect this grid and are only forwarded to the themes activity when a
     * card is clicked.
     */
    public int mSubCardWidth = 0;
    public int mSubCardHeight = 0;

    /**
     * Holds at most one listener, and setting a new one replaces the old one.
     */
    @Nullable
    public OnItemClickListener mListener = null;

    public void addOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Left empty; card clicks reach onAction through the ClickListener set on the adapter instead.
     */
    @Override
    public void onViewClick(View view, int count) {

    }

    @Override
    public void onActionClick(View view, int count) {
    }

    /**
     * Receives the clicked theme's name, which may be null.
     */
    public interface OnItemClickListener {
        void onCategoryItemClicked(@Nullable String name);
    }

    /**
     * Keeps the five sizes in the arguments bundle, so they survive fragment recreation; for
     * example, getInstance(300, 200, 8, 150, 100) gives 300x200 cards with radius 8 and 150x100
     * sub-cards.
     */
    public static MLCategoryThemeFragmentNew getInstance(int cardWidth, int cardHeight, int cardRadius, int subCardWidth, int subCardHeight) {
        Bundle args = new Bundle();
        args.putInt(KEY_CARD_WIDTH, cardWidth);
        args.putInt(KEY_CARD_HEIGHT, cardHeight);
        args.putInt(KEY_SUB_CARD_WIDTH, subCardWidth);
        args.putInt(KEY_SUB_CARD_HEIGHT, subCardHeight);
        args.putInt(KEY_CARD_RADIUS, cardRadius);
        MLCategoryThemeFragmentNew fragment = new MLCategoryThemeFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(com.obtetix.lib.nxn.R.string.mnxn_title_category);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onViewCreated has set the layout manager and adapter, and updateUI relies
        // on both when the response arrives.
        fetch();
    }

    @Override
    public void fetch() {
        super.fetch();
        Call<ResultData<LayoutList>> call = RequestManager.getInstance().kikaApi().fetchCategoryPage();
        call.enqueue(new RequestManager.Callback<ResultData<LayoutList>>() {
            @Override
            public void clientError(Response<ResultData<LayoutList>> resp, RequestManager.Error err, String msg) {
                super.clientError(resp, err, msg);
                error(msg);
            }

            @Override
            public void networkError(IOException e) {
                // getString needs an attached context, so the network error is shown only while
                // the fragment is attached.
                if (getContext() != null) {
                    error(getString(R.string.connection_error_network));
                }
            }

            @Override
            public void success(Response<ResultData<LayoutList>> resp, ResultData<LayoutList> result) {
                // updateUI itself turns a null or empty list into the empty-data message.
                updateUI(result.data.layoutList);
            }
        });
        addRequest(call);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The span count comes from an integer resource, and updateUI later reads it back from
        // this manager to format the data.
        GridLayoutManager layoutManager =
                new GridLayoutManager(getActivity(), getResources().getInteger(com.obtetix.lib.nxn.R.integer.mnxn_recycler_view_grid_layout_manager_emoji_span_count));
        Bundle bundle = getArguments();
        // Keys that are absent default to 0, which leaves the layout's own card size and radius in
        // place.
        if (bundle != null) {
            mCardHeight = bundle.getInt(KEY_CARD_HEIGHT, 0);
            mCardWidth = bundle.getInt(KEY_CARD_WIDTH, 0);
            mSubCardHeight = bundle.getInt(KEY_SUB_CARD_HEIGHT, 0);
            mSubCardWidth = bundle.getInt(KEY_SUB_CARD_WIDTH, 0);
            mCardRadius = bundle.getInt(KEY_CARD_RADIUS, 0);
        }
        mUltimateRecyclerView.setLayoutManager(layoutManager);
        mCategoryAdapter = new MNXNLayoutListAdapter(getContext(), "KAE.TAB_CATEGORY_LAYOUT") {
            @Override
            public MNXNItemSingleViewHolder getThemeGroupHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                MNXNItemSingleViewHolder viewHolder = MNXNItemSingleViewHolder.holder(inflater, parent, viewType);
                MNXNSingleThemeView itemView = (MNXNSingleThemeView) viewHolder.itemView;
                // For example, with width 300 and height 200 the item's layout params become
                // 300x200; if either value is 0, nothing is changed.
                if (mCardHeight > 0 && mCardWidth > 0) {
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    lp.height = mCardHeight;
                    lp.width = mCardWidth;
                    itemView.setLayoutParams(lp);
                }
                if (mCardRadius > 0) {
                    itemView.setRadius(mCardRadius);
                }
                return viewHolder;
            }
        };
        mCategoryAdapter.setOnItemClickListener(new ClickListener());

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans two columns and every other position spans one; with a span
                // count of 2, the first entry fills a row and the rest sit two per row.
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        mUltimateRecyclerView.setAdapter(mCategoryAdapter);
        mUltimateRecyclerView.showProgress();
        // Colour 0 is fully transparent ARGB, so the background behind the list shows through.
        mUltimateRecyclerView.setBackgroundColor(0);
    }

    public class ClickListener implements MNXNLayoutListAdapter.OnItemClickListener {
        /**
         * A missing URI, a missing scheme or an empty path returns early, before the listener is
         * notified. Other schemes leave the intent null but still notify the listener.
         */
        private void onAction(Context context, MNXNLayoutItemEntry item, MNXNItem theme, int pos) {
            // only app://categories/... links open a category page
            Intent intent = null;
            Uri uri = theme.uri();
            if (uri == null) {
                return;
            }
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return;
            }

            if (scheme.equals("app")) {
                // Path segments come after the host, so the check matches URIs whose path starts
                // with "categories", compared without case.
                List<String> segments = uri.getPathSegments();
                if (segments.size() == 0) {
                    return;
                }
                String first = segments.get(0);
                if (first.equalsIgnoreCase("categories")) {
                    // Theme-group items call the overload that also takes the item type; both
                    // overloads receive the sub-card sizes and the card radius.
                    if (item.getType() == MNXNAppConstant.LayoutType.TYPE_THEME_GROUP) {
                        intent = MLCategoryThemesActivity.newIntent(context,
                                theme.key, theme.name, item.getType(), mSubCardWidth, mSubCardHeight, mCardRadius);
                    } else {
                        intent = MLCategoryThemesActivity.newIntent(context,
                                theme.key, theme.name, mSubCardWidth, mSubCardHeight, mCardRadius);
                    }
                }
            }

            if (intent != null) {
                // If the first start fails, the action is cleared and the start is retried once; a
                // second failure is ignored, so the click opens nothing.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    intent.setAction(null);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e1) {
                    }
                }
            }

            // This runs whether or not an activity was started, including for non-app schemes and
            // failed starts.
            if (mListener != null) {
                mListener.onCategoryItemClicked(theme.name);
            }
        }

        @Override
        public void onCardItemClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, MNXNItem theme, int pos) {
            // The clicked view's context is used to start the activity.
            onAction(view.getContext(), item, theme, pos);
        }

        /**
         * Action clicks and plain clicks are ignored, so only card clicks lead to navigation.
         */
        @Override
        public void onItemActionClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, MNXNItem theme, int pos) {

        }

        @Override
        public void onClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, int pos) {
        }
    }

    /**
     * Synchronized on the fragment. An empty or null list returns before clearing anything, so the
     * adapter keeps any earlier data, and the message is shown only while attached.
     */
    public synchronized void updateUI(List<LayoutItem> layoutItems) {
        if (layoutItems == null || layoutItems.size() == 0) {
            if (getContext() != null) {
                error(getString(com.obtetix.lib.nxn.R.string.mnxn_empty_data));
            }
            return;
        }
        mLayoutList.clear();
        // Items are converted to the library's layout model before formatting. The formatter
        // receives the grid's span count and the "themegroup" tag.
        mLayoutList.addAll(ConvertUtils.convertToMNXNLayoutItemList(layoutItems));

        // Format the layout data order.
        List<MNXNLayoutItemEntry> dataList = MNXNDataUtils.formatHomeLayoutData(mLayoutList, ((GridLayoutManager) mUltimateRecyclerView.getLayoutManager()).getSpanCount(), "themegroup");
        // The formatted entries replace the adapter's list only if onViewCreated has already
        // created the adapter.
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setList(dataList);
        }
    }
}
