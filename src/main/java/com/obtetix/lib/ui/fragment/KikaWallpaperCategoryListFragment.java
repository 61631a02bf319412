/*
 * Shows wallpaper categories from the remote API in a grid, plus a row of color buttons that act
 * as extra categories; a tap on either opens the category detail screen. The factory methods put
 * the background color, ad-tag flag and card sizes into the argument bundle. After the parent
 * class inflates the layout and builds the grid, onCreateView reads the sub-card sizes back and
 * wires up the color buttons. fetchList fills the adapter when the result has items; on empty data
 * it removes the cached response before showing the error. Client, server and network failures
 * show an empty-state message that retries the fetch when tapped.
 */
package com.obtetix.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.KikaWallpaperCategoryDetailActivity;
import com.obtetix.lib.ui.adapter.KikaWallpaperBaseOnlineListAdapter;
import com.obtetix.lib.ui.adapter.KikaWallpaperOnlineCategoryListAdapter;
import com.obtetix.lib.utils.KikaWallpaperCategoryUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class KikaWallpaperCategoryListFragment extends
        KikaWallpaperOnlineListFragment<KikaWallpaperCategoryInfo> {
    /**
     * Argument keys for the card size used on the detail screen that a category tap opens;
     * onCreateView reads them.
     */
    public static final String KEY_SUB_CARD_WIDTH = "KEY_SUB_CARD_WIDTH";
    public static final String KEY_SUB_CARD_HEIGHT = "KEY_SUB_CARD_HEIGHT";

    /**
     * Zero until onCreateView reads the arguments, and still zero when a factory without sub-card
     * sizes built the fragment; passed unchanged to the detail activity.
     */
    public int mSubCardWidth = 0;
    public int mSubCardHeight = 0;
    /**
     * Row of color buttons. Null until onCreateView looks it up, and still null if the layout has
     * no such view, in which case no color button gets a listener.
     */
    @Nullable
    public LinearLayout mColorCategoryLinearLayout;

    /**
     * Grid taps forward only the category id, so grid items and color buttons share the path
     * through onCategoryClick.
     */
    @NonNull
    public KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<KikaWallpaperCategoryInfo> mClickListener = new
            KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<KikaWallpaperCategoryInfo>() {

        @Override
        public void onClick(View view, KikaWallpaperCategoryInfo category, int position) {
            onCategoryClick(category.getId());
        }
    };

    /**
     * Constructor
     * <p>
     * set empty string as category key to fit to super's constructor
     */
    public KikaWallpaperCategoryListFragment() {
        super("");
    }

    public static KikaWallpaperCategoryListFragment getInstance() {
        return new KikaWallpaperCategoryListFragment();
    }

    /**
     * The ad tag is disabled by default here, while the live wallpaper list's matching factory
     * defaults to showing it.
     */
    public static KikaWallpaperCategoryListFragment getInstance(@ColorInt int backgroundColor) {
        return getInstance(backgroundColor, true);
    }

    public static KikaWallpaperCategoryListFragment getInstance(@ColorInt int backgroundColor,
                                                                boolean disableAdTag) {
        KikaWallpaperCategoryListFragment fragment = new KikaWallpaperCategoryListFragment();
        fragment.setArguments(getCommonBundle(backgroundColor, disableAdTag));
        return fragment;
    }

    /**
     * Width, height and radius go into the common bundle and size the grid items; subWidth and
     * subHeight are stored under this class's own keys and only reach the detail screen.
     */
    public static KikaWallpaperCategoryListFragment getInstance(@ColorInt int backgroundColor,
                                                                boolean disableAdTag, int cardWidth, int cardHeight, int cardRadius,
                                                                int subWidth, int subHeight) {
        KikaWallpaperCategoryListFragment fragment = new KikaWallpaperCategoryListFragment();
        Bundle bundle = getCommonBundle(backgroundColor, disableAdTag, cardWidth, cardHeight, cardRadius);
        bundle.putInt(KEY_SUB_CARD_HEIGHT, subHeight);
        bundle.putInt(KEY_SUB_CARD_WIDTH, subWidth);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Column count comes from an integer resource, so it can vary with screen configuration.
     */
    private int getLayoutManagerSpanCount() {
        return getResources()
                .getInteger(R.integer.recycler_view_grid_layout_manager_wallpaper_category_span_count);
    }

    /**
     * The key serves as the id sent to the detail activity and to look up its display title. The
     * Config listener runs before startActivity, so an exception from it stops the navigation.
     */
    private void onCategoryClick(@NonNull String categoryKey) {
        Intent intent = KikaWallpaperCategoryDetailActivity.newIntent(getContext(), categoryKey,
                KikaWallpaperCategoryUtils.getDisplayTitleByCategoryKey(categoryKey),
                mSubCardWidth, mSubCardHeight, mCardRadius);
        // A null global listener only skips the notification; the activity is started either way.
        OnCategoryClickListener listener = Config.getCategoryClickListener();
        if (listener != null) {
            listener.onClick(categoryKey);
        }

        startActivity(intent);
    }

    /**
     * Every child of the color row gets the same handler, and the key is resolved from the tapped
     * view's id at click time.
     */
    private void setupColorCategoryListeners() {
        if (mColorCategoryLinearLayout == null) {
            return;
        }
        int count = mColorCategoryLinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View btn = mColorCategoryLinearLayout.getChildAt(i);
            if (btn == null) {
                continue;
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View id to string resource to key string; for example, tapping
                    // color_ball_red opens the category whose key is the color_ball_key_red
                    // string.
                    onCategoryClick(getResources().getString(getCategoryKeyByViewId(v.getId())));
                }
            });
        }
    }

    /**
     * Maps seven color button ids to their key string resources. Any other id, such as a non-color
     * child added to the row, falls back to the gold key and so opens the gold category.
     */
    @StringRes
    public static int getCategoryKeyByViewId(@IdRes int id) {
        if (id == R.id.color_ball_red) {
            return R.string.color_ball_key_red;
        }
        else if (id == R.id.color_ball_pink) {
            return R.string.color_ball_key_pink;
        }
        else if (id == R.id.color_ball_green) {
            return R.string.color_ball_key_green;
        }
        else if (id == R.id.color_ball_gray) {
            return R.string.color_ball_key_gray;
        }
        else if (id == R.id.color_ball_white) {
            return R.string.color_ball_key_white;
        }
        else if (id == R.id.color_ball_blue) {
            return R.string.color_ball_key_blue;
        }
        else if (id == R.id.color_ball_gold) {
            return R.string.color_ball_key_gold;
        }
        return R.string.color_ball_key_gold;
    }

    @Override
    public void fetchList() {

        // Takes no paging arguments; the whole response list goes to updateUI in one call.
        final Call<KikaWallpaperList<KikaWallpaperCategoryInfo>> categoryListCall
                = RequestManager.getInstance().getKikaWallpaperApi().fetchCategory();
        categoryListCall
                .enqueue(new RequestManager.Callback<KikaWallpaperList<KikaWallpaperCategoryInfo>>() {
                             @Override
                             public void success(
                                    Response<KikaWallpaperList<KikaWallpaperCategoryInfo>> response,
                                    KikaWallpaperList<KikaWallpaperCategoryInfo> list) {
                                 // onFetchDone does nothing in this class, so this call only
                                 // matters to a subclass that overrides it.
                                 onFetchDone(list);
                                 // A null list, a null theme_list and an empty theme_list all
                                 // count as empty. The cached response for this request is removed
                                 // so that a later fetch does not get the same empty result from
                                 // cache.
                                 if (list == null || list.theme_list == null
                                         || list.theme_list.size() == 0) {
                                     RequestManager
                                             .removeCache(RequestManager.getInstance().getKikaClient(),
                                                     response.raw().request());
                                     error(getResources().getString(R.string.empty_data));
                                 } else {
                                     updateUI(list.theme_list);
                                 }
                             }

                             @Override
                             public void clientError(
                                     Response<KikaWallpaperList<KikaWallpaperCategoryInfo>> response,
                                     RequestManager.Error err,
                                     String message) {

                                 // The parent callback's own handling runs first, then the list
                                 // area shows the server's message.
                                 super.clientError(response, err, message);

                                 showEmpty(message);
                             }

                             @Override
                             public void serverError(
                                     Response<KikaWallpaperList<KikaWallpaperCategoryInfo>> response,
                                     String message) {

                                 super.serverError(response, message);
                                 showEmpty(message);

                             }

                             @Override
                             public void networkError(IOException e) {

                                 super.networkError(e);
                                 // Network failures show a fixed connection message instead of the
                                 // exception text.
                                 showEmpty(getString(R.string.connection_error_network));

                             }

                             // Reports the failure to onFetchDone with null, then shows the
                             // message with a tap handler; each tap calls fetchList again and so
                             // sends a new request.
                             private void showEmpty(String message) {
                                 onFetchDone(null);
                                 mUltimateRecyclerView
                                         .showEmptyText( message,
                                                 new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         fetchList();
                                                     }
                                                 });
                             }
                         }
                );
        addRequest(categoryListCall);
    }

    /**
     * Left empty; this class handles results inside the fetchList callbacks.
     */
    @Override
    public void onFetchDone(@Nullable KikaWallpaperList<KikaWallpaperCategoryInfo> list) {
    }

    @NonNull
    @Override
    public KikaWallpaperBaseOnlineListAdapter<KikaWallpaperCategoryInfo> getRecyclerViewAdapter() {
        // Grid items use the main card sizes, not the sub-card ones.
        return new KikaWallpaperOnlineCategoryListAdapter(mDisableAdTag,
                mCardWidth, mCardHeight, mCardRadius);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), getLayoutManagerSpanCount());
    }

    @Override
    public KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<KikaWallpaperCategoryInfo> getAdapterItemClickListener() {
        return mClickListener;
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.ml_fragment_wallpaper_category_list;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout, builds the grid and starts the first fetch before this
        // class looks up the color row.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mColorCategoryLinearLayout = (LinearLayout) view.findViewById(R.id.ll_color_category);
        }
        // The sub-card sizes are read after the first fetch has started, which is harmless because
        // they are only used when a category is tapped.
        Bundle args = getArguments();
        if (args != null) {
            mSubCardHeight = args.getInt(KEY_SUB_CARD_HEIGHT, 0);
            mSubCardWidth = args.getInt(KEY_SUB_CARD_WIDTH, 0);
        }
        setupColorCategoryListeners();
        return view;
    }

    /**
     * Global hook, obtained from Config, that receives the key of every category tapped here just
     * before the detail screen opens.
     */
    public interface OnCategoryClickListener {
        void onClick(@NonNull String category);
    }
}
