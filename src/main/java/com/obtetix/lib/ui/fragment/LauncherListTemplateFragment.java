/*
 * Shows a grid of recommended launcher templates fetched with a key from the fragment arguments,
 * and counts how often the shown items are viewed. Builder packs the options into the arguments
 * bundle, onViewCreated reads them back, sets up the grid and adapter, and calls fetchList, whose
 * success path hands the layout list to updateUI. updateUI drops items whose packages are
 * installed, stores the formatted entries in mData in adapter order, and then schedules the
 * animated previews. While scrolling, trackVisibleItem passes the fully visible single launcher
 * cells to a throttle observer whose callback adds one to each item's count in
 * mLauncherItemBindInfo; counts returned by the category screen are merged into the same map under
 * the same lock. Click callbacks tell registered listeners first and then open the detail or
 * category screen.
 */
package com.obtetix.lib.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minti.lib.Action;
import com.obtetix.MUThrottleObserver;
import com.obtetix.lib.App;
import com.obtetix.lib.R;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.lib.nxn.ui.adapter.MNXNLayoutListAdapter;
import com.obtetix.lib.nxn.ui.fragment.MNXNBaseOnlineFragment;
import com.obtetix.lib.nxn.utils.MNXNDataUtils;
import com.obtetix.lib.ui.BaseDetailActivity;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.ui.adapter.LauncherTemplateListAdapter;
import com.obtetix.lib.utils.ConvertUtils;
import com.obtetix.lib.utils.PackageUtils;
import com.obtetix.lib.utils.RecommendClickRecordHelper;
import com.obtetix.lib.utils.RecommendManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * The adapter's click callbacks are this fragment, which onViewCreated registers with the adapter.
 */
public class LauncherListTemplateFragment extends MNXNBaseOnlineFragment implements MNXNLayoutListAdapter.OnItemClickListener {

    /**
     * Request code for the category screen started in onClick; onActivityResult ignores any other
     * code.
     */
    public static final int REQUEST_CODE_ML_CATEGORY = 1001;

    /**
     * Medium value put on every detail intent built in onCardItemClick.
     */
    public static final String TAG_MEDIUM = "ThemeCenter";
    /**
     * Argument keys, all written by Builder.build and read back in onViewCreated or the getters
     * below.
     */
    public static final String KEY_UTM_SOURCE = "KEY_UTM_SOURCE";
    public static final String KEY_PREVIEW_GIF_COUNT = "KEY_PREVIEW_GIF_COUNT";
    public static final String KEY_CAMPAIGN_REF = "KEY_CAMPAIGN_REF";
    public static final String KEY_CARD_WIDTH = "KEY_CARD_WIDTH";
    public static final String KEY_CARD_HEIGHT = "KEY_CARD_HEIGHT";
    public static final String KEY_CARD_RADIUS = "KEY_CARD_RADIUS";
    public static final String KEY_BG_COLOR = "KEY_BG_COLOR";
    public static final String KEY_FETCH_KEY = "KEY_FETCH_KEY";

    /**
     * Created in onCreate with a one-second window and mSuccessCallback as its consumer, fed by
     * trackVisibleItem and released in onDestroy.
     */
    public MUThrottleObserver mThrottleObserver;
    /**
     * Category key to (item key to count); both mSuccessCallback and mergeBindInfo write it only
     * while holding LAUNCHER_ITEM_BIND_INFO_LOCK.
     */
    public final Map<String, Map<String, Integer>> mLauncherItemBindInfo = new HashMap<>();
    public final Object LAUNCHER_ITEM_BIND_INFO_LOCK = new Object();

    public RecyclerView.LayoutManager mLayoutManager;
    public LauncherTemplateListAdapter mAdapter;

    /**
     * Zero means no card size from the arguments; onViewCreated copies width and height only when
     * both are positive.
     */
    public int mCardHeight = 0;
    public int mCardWidth = 0;
    /**
     * Replaced only by a positive radius argument, and passed on to the category screen in
     * onClick.
     */
    public int mCardRadius = 0;
    /**
     * Integer.MAX_VALUE marks "no colour"; onViewCreated keeps it only when the argument is also
     * MAX_VALUE. Builder's bgColor defaults to 0, so getInstance() with no colour ends with
     * mBgColor equal to 0.
     */
    public int mBgColor = Integer.MAX_VALUE;
    /**
     * Largest number of entries given an animated preview in one pass of schemePreviewGifList;
     * zero or less turns previews off.
     */
    public int mPreviewGifCount = 3;
    /**
     * Range used by the last preview pass; -1 forces the next pass to run even if the visible
     * range is unchanged.
     */
    public int mFirstVisiblePos = -1;
    public int mLastVisiblePos = -1;

    /**
     * Adapter positions index this list directly, so it must be refilled together with the
     * adapter's list, as updateUI does.
     */
    public List<MNXNLayoutItemEntry> mData = new LinkedList<>();
    @NonNull
    public final List<OnItemClickListener> mItemClickListener = new CopyOnWriteArrayList<>();

    /**
     * Collects the fragment options and turns them into an arguments bundle in build.
     */
    public static class Builder {
        public boolean disableAdTag = false;
        /**
         * The default fetch key; a null or empty key makes onViewCreated skip the fetch and leave
         * the progress view shown.
         */
        public String fetchKey = AppConstant.QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE;
        public String utmSource = null;
        public int bgColor;
        public int previewGifCount = 3;
        public String campaignRef = null;
        public int radius = 0;
        public int width = 0;
        public int height = 0;

        public Builder setDisableAdTag(boolean disableAdTag) {
            this.disableAdTag = disableAdTag;
            return this;
        }

        public Builder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setPreviewGifCount(int count) {
            previewGifCount = count;
            return this;
        }

        public Builder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        /**
         * Width and height take effect only when both are positive, and radius only when it is
         * positive (see onViewCreated).
         */
        public Builder setCardSpec(int width, int height, int radius) {
            this.width = width;
            this.height = height;
            this.radius = radius;
            return this;
        }

        public Builder setFetchKey(String fetchKey) {
            this.fetchKey = fetchKey;
            return this;
        }

        /**
         * Every key is put into the bundle even when its value is null, so the containsKey checks
         * in the getters pass and return that null.
         */
        public LauncherListTemplateFragment build() {
            LauncherListTemplateFragment fragment = new LauncherListTemplateFragment();
            Bundle args = new Bundle();
            args.putInt(KEY_BG_COLOR, bgColor);
            args.putString(KEY_UTM_SOURCE, utmSource);
            args.putInt(KEY_PREVIEW_GIF_COUNT, previewGifCount);
            args.putString(KEY_CAMPAIGN_REF, campaignRef);
            args.putInt(KEY_CARD_HEIGHT, height);
            args.putInt(KEY_CARD_WIDTH, width);
            args.putInt(KEY_CARD_RADIUS, radius);
            args.putString(KEY_FETCH_KEY, fetchKey);
            fragment.setArguments(args);
            return fragment;
        }
    }


    @NonNull
    public LauncherTemplateListAdapter getAdapter(int span) {
        return new LauncherTemplateListAdapter(getContext(), span, mCardWidth, mCardHeight, mCardRadius);
    }

    /**
     * Returns null when there are no arguments or no campaign key.
     */
    public String getCampaignRef() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_CAMPAIGN_REF)) {
            return args.getString(KEY_CAMPAIGN_REF);
        }

        return null;
    }

    /**
     * Returns the live map that the counting code changes under LAUNCHER_ITEM_BIND_INFO_LOCK, not
     * a copy.
     */
    public Map<String, Map<String, Integer>> getLauncherItemBindInfo() {
        return mLauncherItemBindInfo;
    }

    public String getUtmSource() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_UTM_SOURCE)) {
            return args.getString(KEY_UTM_SOURCE);
        }

        return null;
    }

    /**
     * Each non-null listener gets the entry, the clicked item and the bypass data from the base
     * fragment.
     */
    public void notifyCardItemClickListener(MNXNLayoutItemEntry entry, MNXNItem item) {
        synchronized (mItemClickListener) {
            for (OnItemClickListener listener : mItemClickListener) {
                if (listener != null) {
                    listener.onItemClicked(entry, item, mByPassParcelableData);
                }
            }
        }
    }

    /**
     * Same pattern as notifyCardItemClickListener, but for title or URL clicks, where there is no
     * item.
     */
    public void notifyItemClickListener(MNXNLayoutItemEntry entry) {
        synchronized (mItemClickListener) {
            for (OnItemClickListener onItemClickListener : mItemClickListener) {
                if (onItemClickListener != null) {
                    onItemClickListener.onTitleClicked(entry, mByPassParcelableData);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the category screen started in onClick returns results that this method handles.
        if (requestCode != REQUEST_CODE_ML_CATEGORY) {
            return;
        }

        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // The extra holds bound-view counts keyed by category, then by theme group; anything other
        // than a HashMap is ignored, and the cast of the inner values is unchecked.
        Serializable res = data.getSerializableExtra(MLCategoryThemesActivity.KEY_RESULT_DATA_KEY_BOUND_VIEW);
        if (res instanceof HashMap) {
            HashMap<String, HashMap<String, Integer>> boundViewInfo = (HashMap<String, HashMap<String, Integer>>) res;
            mergeBindInfo(boundViewInfo);
        }
    }

    @Override
    public void onCardItemClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, MNXNItem data, int position) {
        // Listeners are told before the context and data checks, so they hear of the click even
        // when no detail screen opens.
        notifyCardItemClickListener(item, data);

        Context context = getContext();
        if (context == null || data == null) {
            return;
        }

        LauncherDetailActivity.LauncherDetailIntentBuilder intentBuilder = new LauncherDetailActivity.LauncherDetailIntentBuilder()
                .setLauncher(ConvertUtils.toLauncher(data))
                .setSource(getUtmSource())
                .setMedium(TAG_MEDIUM)
                .setCampaignRef(getCampaignRef());
        Intent launcherDetailActivityIntent = intentBuilder.build(context);

        // The key list lets the detail activity find the extra that is stored under
        // mByPassParcelableKey.
        if (!TextUtils.isEmpty(mByPassParcelableKey) && mByPassParcelableData != null) {
            ArrayList<String> keyList = new ArrayList<>();
            keyList.add(mByPassParcelableKey);
            launcherDetailActivityIntent.putStringArrayListExtra(BaseDetailActivity.EXTRA_BY_PASS_DATA_KEY_LIST, keyList);
            launcherDetailActivityIntent.putExtra(mByPassParcelableKey, mByPassParcelableData);
        }

        context.startActivity(launcherDetailActivityIntent);
        // Runs after the detail screen starts so that the clicked entry loses its preview and the
        // preview range is worked out again.
        refreshPreviewByClickingItem(item);
    }

    /**
     * Click URL to jump
     */
    @Override
    public void onClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, int position) {
        String url = item.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        String protocol = uri.getScheme();
        if (TextUtils.isEmpty(protocol)) {
            return;
        }

        Intent intent = null;

        Context context = getContext();
        // Only the "app" scheme with a first segment of "categories" on a title entry builds an
        // intent; other schemes fall through with a null intent.
        if (protocol.equals("app")) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() != 0) {
                String first = segments.get(0);
                if (first.equalsIgnoreCase("categories") && item.getType() == MNXNAppConstant.LayoutType.TYPE_TITLE) {
                    // Width and height are passed as 0, with the current card radius.
                    intent = MLCategoryThemesActivity.newIntent(context, item.getKey(),
                            item.getTitle(), 0, 0, mCardRadius);
                }
            } else {
                return;
            }
        }

        // Listeners hear about every URL that gets this far, even when no screen is opened.
        notifyItemClickListener(item);
        if (intent == null) {
            return;
        }

        // Set bypass data
        if (!TextUtils.isEmpty(mByPassParcelableKey) && mByPassParcelableData != null) {
            ArrayList<String> keyList = new ArrayList<>();
            keyList.add(mByPassParcelableKey);
            intent.putStringArrayListExtra(BaseDetailActivity.EXTRA_BY_PASS_DATA_KEY_LIST, keyList);
            intent.putExtra(mByPassParcelableKey, mByPassParcelableData);
        }

        try {
            // Started for a result so that onActivityResult can merge the counts sent back by the
            // category screen.
            startActivityForResult(intent, REQUEST_CODE_ML_CATEGORY);
        } catch (Exception ex) {
            // Try again
            intent.setAction(null);
            try {
                startActivityForResult(intent, REQUEST_CODE_ML_CATEGORY);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onItemActionClick(MNXNLayoutListAdapter adapter, View view, MNXNLayoutItemEntry item, MNXNItem data, int position) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One second in milliseconds is the observer's throttle window.
        mThrottleObserver = new MUThrottleObserver(TimeUnit.SECONDS.toMillis(1), mSuccessCallback, null);
        // Subscribes only if the fragment is visible when it is created.
        if (getUserVisibleHint()) {
            mThrottleObserver.subscribe();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.obtetix.lib.nxn.R.layout.mnxn_fragment_category, container, false);
    }

    @Override
    public void onDestroy() {
        // Releases the observer before the base fragment is torn down.
        if (mThrottleObserver != null) {
            mThrottleObserver.cleanUp();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The column count comes from a resource, so it can differ by screen configuration.
        int span = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);

        mUltimateRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutManager = new GridLayoutManager(getActivity(), span);
        mAdapter = getAdapter(span);
        mAdapter.setOnItemClickListener(this);
        mUltimateRecyclerView.setLayoutManager(mLayoutManager);
        mUltimateRecyclerView.setAdapter(mAdapter);
        // The scroll listener goes on the inner RecyclerView, which drives previews and view
        // counting.
        RecyclerView recyclerView = mUltimateRecyclerView.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(getOnScrollListener());
        }
        mUltimateRecyclerView.showProgress();

        // A single launcher cell takes one column and any other entry takes the full row; with a
        // span of 3, three launcher cells share a row and a title fills one alone.
        if (mLayoutManager instanceof GridLayoutManager && mAdapter != null) {
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mAdapter.isLauncherSingleItemView(position) ? 1 :
                            ((GridLayoutManager) mLayoutManager).getSpanCount();
                }
            });
        }

        Bundle args = getArguments();
        String fetchKey = null;
        if (args != null) {
            // getInt returns 0 when the key is missing, and 0 is not MAX_VALUE, so a missing
            // colour also becomes 0.
            int bgColor = args.getInt(KEY_BG_COLOR);
            if (bgColor != Integer.MAX_VALUE) {
                mBgColor = bgColor;
            }

            // Builder always writes this key, with a default of 3; a bundle without it gives 0,
            // which turns previews off.
            mPreviewGifCount = args.getInt(KEY_PREVIEW_GIF_COUNT);
            int cardWidth = args.getInt(KEY_CARD_WIDTH, 0);
            int cardHeight = args.getInt(KEY_CARD_HEIGHT, 0);
            if (cardWidth > 0 && cardHeight > 0) {
                mCardWidth = cardWidth;
                mCardHeight = cardHeight;
            }
            int cardRadius = args.getInt(KEY_CARD_RADIUS, 0);
            if (cardRadius > 0) {
                mCardRadius = cardRadius;
            }
            fetchKey = args.getString(KEY_FETCH_KEY);
        }

        // An empty key means no request, so the list stays on the progress view.
        if (!TextUtils.isEmpty(fetchKey)) {
            fetchList(fetchKey);
        }
    }

    /**
     * Marks the entry's first item as clicked and stops its preview; resetting the range to -1
     * makes schemePreviewGifList pick previews again. The entry must hold at least one item.
     */
    public void refreshPreviewByClickingItem(MNXNLayoutItemEntry item) {
        if (item == null) {
            return;
        }

        RecommendClickRecordHelper.setRecommendClicked(item.getItems().get(0).key);
        mAdapter.escapePreviewGif(item);
        mFirstVisiblePos = -1;
        mLastVisiblePos = -1;
        schemePreviewGifList();
    }

    /**
     * Picks up to mPreviewGifCount fully visible entries that hold exactly one item with a preview
     * GIF whose click record is stale, then hands that set to the adapter. For example, with a
     * count of 3, visible positions 4 to 12 and qualifying entries at 5, 7, 9 and 11, it shows 5,
     * 7 and 9.
     */
    public void schemePreviewGifList() {
        if (mPreviewGifCount <= 0) {
            return;
        }

        if (mLayoutManager == null || mAdapter == null) {
            return;
        }

        if (mData == null) {
            return;
        }

        int first, last;
        // GridLayoutManager extends LinearLayoutManager, so the grid set up in onViewCreated takes
        // this branch.
        if (mLayoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
            last = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
        } else {
            return;
        }

        // Skips the work when the fully visible range has not changed since the last pass.
        if (mFirstVisiblePos == first && mLastVisiblePos == last) {
            return;
        }

        Set<MNXNLayoutItemEntry> entrySet = new HashSet<>();
        for (int i = first; i <= last; i++) {
            // The find methods return -1 when no item is fully visible, so negative positions are
            // skipped.
            if (i < 0) {
                continue;
            }
            if (i >= mData.size()) {
                break;
            }
            MNXNLayoutItemEntry entry = mData.get(i);
            List<MNXNItem> items = entry != null ? entry.getItems() : null;
            MNXNItem item = items != null && items.size() == 1 ? items.get(0) : null;
            if (item != null && !TextUtils.isEmpty(item.imgPreviewGif)) {
                if (RecommendClickRecordHelper.isRecommendClickRecordStale(item.key)) {
                    entrySet.add(entry);
                }
            }

            if (entrySet.size() >= mPreviewGifCount) {
                break;
            }
        }

        // Called even when the set is empty, and the new range is then saved.
        mAdapter.showPreviewGif(entrySet);
        mFirstVisiblePos = first;
        mLastVisiblePos = last;
    }

    /**
     * Get Fragment's instance
     */
    public static LauncherListTemplateFragment getInstance() {
        return new Builder().build();
    }

    /**
     * Each overload goes through Builder and keeps its default fetch key.
     */
    public static LauncherListTemplateFragment getInstance(@ColorInt int backgroundColor) {
        return getInstance(backgroundColor, false);
    }

    public static LauncherListTemplateFragment getInstance(@ColorInt int backgroundColor, boolean disableAdTag) {
        return getInstance(backgroundColor, disableAdTag, null);
    }

    public static LauncherListTemplateFragment getInstance(@ColorInt int backgroundColor, boolean disableAdTag, String utmSource) {
        return new Builder()
                .setBgColor(backgroundColor)
                .setDisableAdTag(disableAdTag)
                .setUtmSource(utmSource)
                .build();
    }

    /**
     * Fetch recommend content
     */
    private void fetchList(@Nullable String key) {
        RecommendManager.getInstance().retrieveRecommend(key, new RequestManager.Callback<ResultData<LayoutList>>() {
            // The empty view retries the same key when clicked.
            private void showEmpty(String message) {
                mUltimateRecyclerView.showEmptyText(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchList(key);
                    }
                });
            }

            @Override
            public void clientError(Response<ResultData<LayoutList>> response, RequestManager.Error error, String message) {
                super.clientError(response, error, message);
                // Results that arrive after the fragment has left its activity are dropped before
                // any UI is touched.
                if (!isAttachedToActivity()) {
                    return;
                }

                showEmpty(message);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                if (!isAttachedToActivity()) {
                    return;
                }

                showEmpty(getString(R.string.connection_error_network));
            }

            @Override
            public void serverError(Response<ResultData<LayoutList>> response, String message) {
                super.serverError(response, message);
                if (!isAttachedToActivity()) {
                    return;
                }

                showEmpty(message);
            }

            @Override
            public void success(Response<ResultData<LayoutList>> response, ResultData<LayoutList> data) {
                if (!isAttachedToActivity()) {
                    return;
                }

                // A null or empty layout list shows the empty-data message; anything else goes to
                // updateUI.
                if (data == null || data.data == null || data.data.layoutList == null || data.data.layoutList.size() == 0) {
                    error(getResources().getString(R.string.empty_data));
                } else {
                    updateUI(data.data.layoutList);
                }
            }
        }, TimeUnit.MINUTES.toMillis(10));
    }

    private RecyclerView.OnScrollListener getOnScrollListener() {
        // The previews are recomputed only when scrolling stops, while view tracking runs on every
        // scroll step.
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    schemePreviewGifList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                trackVisibleItem();
            }
        };
    }

    /**
     * Locks the list itself, as the notify loops do.
     */
    public void addOnItemClickListener(@NonNull OnItemClickListener listener) {
        synchronized (mItemClickListener) {
            mItemClickListener.add(listener);
        }
    }

    /**
     * Works only while the fragment is visible and the observer exists.
     */
    private void trackVisibleItem() {
        if (!getUserVisibleHint() || mThrottleObserver == null) {
            return;
        }

        if (mData == null || mData.isEmpty()) {
            return;
        }

        if (!(mLayoutManager instanceof LinearLayoutManager)) {
            return;
        }

        final int first = ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
        final int last = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();

        // Gives up on the whole range if it is invalid or reaches past mData, which can happen
        // while mData is being refilled.
        if (first < 0 || last < first || last >= mData.size()) {
            return;
        }

        List<MUThrottleObserver.Item> accumulateVisibleItems = new ArrayList<>();

        for (int i = first; i <= last; i++) {
            MNXNLayoutItemEntry layoutItemEntry = mData.get(i);
            // Only single launcher cells with exactly one item and non-empty keys on both the
            // entry and the item are counted.
            if (layoutItemEntry == null || layoutItemEntry.getType() != MNXNAppConstant.LayoutType.TYPE_LAUNCHER_1x1) {
                continue;
            }

            String layoutItemKey = layoutItemEntry.getKey();
            String categoryKey = null;
            List<MNXNItem> items = layoutItemEntry.getItems();
            if (items != null && items.size() == 1) {
                MNXNItem item = items.get(0);
                if (item != null) {
                    categoryKey = item.key;
                }
            }
            if (!TextUtils.isEmpty(layoutItemKey) && !TextUtils.isEmpty(categoryKey)) {
                accumulateVisibleItems.add(new MUThrottleObserver.Item(i, categoryKey, layoutItemKey));
            }
        }

        // Nothing is posted when no cell qualifies; the observer later delivers the batches to
        // mSuccessCallback.
        if (!accumulateVisibleItems.isEmpty()) {
            MUThrottleObserver.ItemList ranges = new MUThrottleObserver.ItemList(accumulateVisibleItems);
            mThrottleObserver.postViewEvent(ranges);
        }
    }

    /**
     * Adds the incoming counts to the stored ones. For example, stored {c:{g:2}} plus incoming
     * {c:{g:3,h:1}} gives {c:{g:5,h:1}}. Empty category keys, empty maps and empty group keys are
     * skipped.
     */
    private void mergeBindInfo(@NonNull HashMap<String, HashMap<String, Integer>> boundViewInfo) {
        for (Map.Entry<String, HashMap<String, Integer>> entry : boundViewInfo.entrySet()) {
            String categoryKey = entry.getKey();
            if (TextUtils.isEmpty(categoryKey)) {
                continue;
            }

            HashMap<String, Integer> themeGroupMap = entry.getValue();
            if (themeGroupMap == null || themeGroupMap.size() == 0) {
                continue;
            }

            // Locks once per category, so a counting callback can run between categories.
            synchronized (LAUNCHER_ITEM_BIND_INFO_LOCK) {
                Map<String, Integer> finalInfo;
                if (mLauncherItemBindInfo.containsKey(categoryKey)) {
                    finalInfo = mLauncherItemBindInfo.get(categoryKey);
                } else {
                    finalInfo = new HashMap<>();
                    mLauncherItemBindInfo.put(categoryKey, finalInfo);
                }

                for (Map.Entry<String, Integer> itemRes : themeGroupMap.entrySet()) {
                    String themeGroupKey = itemRes.getKey();
                    if (TextUtils.isEmpty(themeGroupKey)) {
                        continue;
                    }

                    int baseCount = finalInfo.containsKey(themeGroupKey) ? finalInfo.get(themeGroupKey) : 0;
                    int result = baseCount + themeGroupMap.get(themeGroupKey);
                    finalInfo.put(themeGroupKey, result);
                }
            }
        }
    }

    /**
     * 更新列表UI
     */
    public synchronized void updateUI(List<LayoutItem> list) {
        if (list == null || list.size() == 0) {
            if (getContext() != null) {
                error(getString(R.string.empty_data));
            }
            return;
        }

        // mData is cleared before the adapter check, so with no adapter it stays empty.
        mData.clear();

        if (mAdapter != null) {
            List<MNXNLayoutItem> layoutItems = ConvertUtils.convertToMNXNLayoutItemList(list);

            // Filter installed items
            for (MNXNLayoutItem layoutItem : layoutItems) {
                if (layoutItem == null || layoutItem.items == null || layoutItem.items.size() <= 0) {
                    continue;
                }

                List<MNXNItem> toBeRemove = new ArrayList<>();
                for (MNXNItem item : layoutItem.items) {
                    // Items whose package is already installed on the device are removed, so each
                    // layout keeps only apps that are not installed.
                    if (PackageUtils.isPackageInstalled(App.getContext(), item.pkgName)) {
                        toBeRemove.add(item);
                    }
                }

                layoutItem.items.removeAll(toBeRemove);
            }

            // The span is read from the recycler's layout manager, which onViewCreated set to a
            // GridLayoutManager.
            int span = ((GridLayoutManager) mUltimateRecyclerView.getLayoutManager()).getSpanCount();
            List<MNXNLayoutItemEntry> itemList = MNXNDataUtils.formatHomeLayoutData(layoutItems, span, "themegroup");
            mData.addAll(itemList);
            // Every item was filtered out or formatted away, so the no-more-data message is shown
            // instead of an empty grid.
            if (mData.size() == 0) {
                error(getString(R.string.no_more_data));
                return;
            }

            mAdapter.setList(itemList);
            // Posted so that the new rows are laid out before the visible positions are read.
            postExecute(new Runnable() {
                @Override
                public void run() {
                    schemePreviewGifList();
                }
            });
        }
    }

    /**
     * Notified by this fragment for title clicks and card clicks, with the fragment's bypass data.
     */
    public interface OnItemClickListener {
        void onTitleClicked(MNXNLayoutItemEntry item, Parcelable byPassData);

        void onItemClicked(MNXNLayoutItemEntry item, MNXNItem data, Parcelable byPassData);
    }

    @NonNull
    public Action<MUThrottleObserver.ItemList> mSuccessCallback = new Action<MUThrottleObserver.ItemList>() {
        @Override
        public void call(@Nullable MUThrottleObserver.ItemList arg) {
            if (arg == null) {
                return;
            }

            List<MUThrottleObserver.Item> sortedItems = arg.getSortedItems();
            for (MUThrottleObserver.Item item : sortedItems) {
                synchronized (LAUNCHER_ITEM_BIND_INFO_LOCK) {
                    Map<String, Integer> finalInfo;

                    if (mLauncherItemBindInfo.containsKey(item.categoryKey)) {
                        finalInfo = mLauncherItemBindInfo.get(item.categoryKey);
                    } else {
                        finalInfo = new HashMap<>();
                        mLauncherItemBindInfo.put(item.categoryKey, finalInfo);
                    }

                    int baseCount = finalInfo.containsKey(item.itemKey) ? finalInfo.get(item.itemKey) : 0;
                    int result = baseCount + 1;
                    finalInfo.put(item.itemKey, result);
                }
            }
        }
    };
}
