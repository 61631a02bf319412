/*
 * Loads one category of wallpapers from the Kika wallpaper API and shows them in a list fragment.
 * fetchList enqueues a Retrofit call for mCategory through RequestManager. On a non-empty reply,
 * onFetchDone copies the items into mList and updateUI shows them. On an empty reply or any error,
 * mList is emptied and an error or empty-text view is shown. Tapping an item opens the detail
 * screen with the tapped position and the whole mList. Subclasses only pass the category to the
 * constructor.
 */
package com.obtetix.lib.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.KikaWallpaperDetailActivity;
import com.obtetix.lib.ui.adapter.KikaWallpaperBaseOnlineListAdapter;
import com.obtetix.lib.ui.adapter.KikaWallpaperOnlineListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uses same {@link KikaWallpaperOnlineListAdapter} to present list of wallpaper.
 *
 * <p>
 * Serves as base class for {@link KikaWallpaperHomeListFragment} and {@link KikaWallpaperPopularListFragment}
 *
 */

public abstract class KikaKikaWallpaperInfoOnlineListFragment
        extends KikaWallpaperOnlineListFragment<KikaWallpaperInfo> {
    /**
     * Holds the items of the latest fetch in adapter order. onFetchDone clears and refills it, and
     * the click listener passes it whole to the detail screen, so position indexes straight into
     * it.
     */
    @NonNull
    public final ArrayList<KikaWallpaperInfo> mList = new ArrayList<>();

    @NonNull
    public KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<KikaWallpaperInfo> mAdapterClickListener =
            new KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<KikaWallpaperInfo>() {
                @Override
                public void onClick(View view, KikaWallpaperInfo wallpaper, int position) {
                    // The detail screen gets the tapped position plus the full mList, so the two
                    // must still line up when an item is tapped.
                    getContext().startActivity(
                            KikaWallpaperDetailActivity.newIntent(getContext(), position, mList, null));
                    // External listeners are told only after the detail activity has been started.
                    notifyItemClickListener(view, wallpaper, position);
                }
            };


    public KikaKikaWallpaperInfoOnlineListFragment(String category) {
        super(category);
    }

    @Override
    public void fetchList() {
        // A new Call is built for each fetch, so every retry issues a fresh request for the same
        // category.
        final Call<KikaWallpaperList<KikaWallpaperInfo>> wallpaperListCall = RequestManager
                .getInstance().getKikaWallpaperApi().fetchWallpaperByCategory(mCategory);
        wallpaperListCall
                .enqueue(new RequestManager.Callback<KikaWallpaperList<KikaWallpaperInfo>>() {

                    @Override
                    public void success(
                            Response<KikaWallpaperList<KikaWallpaperInfo>> response,
                            KikaWallpaperList<KikaWallpaperInfo> list) {
                        // onFetchDone runs before the emptiness check, so an empty reply still
                        // leaves mList cleared rather than holding the previous items.
                        onFetchDone(list);
                        if (list == null || list.theme_list == null || list.theme_list.size() == 0) {
                            // For an empty reply, the cached entry for this exact request is
                            // dropped from the client before the empty-data error is shown.
                            RequestManager.removeCache(RequestManager.getInstance().getKikaClient(),
                                    response.raw().request());
                            error(getResources().getString(R.string.empty_data));
                        } else {
                            updateUI(list.theme_list);
                        }
                    }

                    @Override
                    public void clientError(
                            Response<KikaWallpaperList<KikaWallpaperInfo>> response, RequestManager.Error err,
                            String message) {
                        // The base callback handling runs first; then the list view switches to
                        // the retry message.
                        super.clientError(response, err, message);

                        showEmpty(message);
                    }

                    @Override
                    public void serverError(Response<KikaWallpaperList<KikaWallpaperInfo>> response,
                                            String message) {
                        super.serverError(response, message);

                        showEmpty(message);

                    }

                    @Override
                    public void networkError(IOException e) {
                        super.networkError(e);

                        showEmpty(getString(R.string.connection_error_network));

                    }

                    // Empties mList through onFetchDone(null) and shows the message. Tapping that
                    // message calls fetchList again, which repeats the whole request cycle.
                    private void showEmpty(String message) {
                        onFetchDone(null);
                        mUltimateRecyclerView
                                .showEmptyText(message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fetchList();
                                    }
                                });
                    }
                });
        // Registers the enqueued call with the base fragment.
        addRequest(wallpaperListCall);
    }

    /**
     * Callback function after network request is done
     *
     * @param list null if the request failed
     */
    @Override
    public void onFetchDone(@Nullable KikaWallpaperList<KikaWallpaperInfo> list) {
        // Clearing comes first, so a failed or empty fetch after one that returned 12 items leaves
        // mList at 0 items, not 12.
        mList.clear();
        if (list != null && list.theme_list != null && list.theme_list.size() > 0) {
            mList.addAll(list.theme_list);
        }
    }

    @NonNull
    @Override
    public KikaWallpaperBaseOnlineListAdapter<KikaWallpaperInfo> getRecyclerViewAdapter() {
        // Each call builds a new adapter from the ad-tag flag and card width, height and radius
        // held by the base fragment.
        return new KikaWallpaperOnlineListAdapter(mDisableAdTag, mCardWidth, mCardHeight, mCardRadius);
    }

    @Override
    public KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<KikaWallpaperInfo> getAdapterItemClickListener() {
        // Returns the same listener instance every time.
        return mAdapterClickListener;
    }

}
