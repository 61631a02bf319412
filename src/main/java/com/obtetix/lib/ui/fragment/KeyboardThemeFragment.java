/*
 * Shows keyboard theme recommendations in a grid and opens a detail screen for the one tapped. On
 * view creation it either shows DataManager's shared data, when DataManager reports a call in
 * progress, or requests its own list for a fixed category key. It also listens for DataManager
 * updates until the view is destroyed. Every list that arrives passes through updateUI, which
 * drops themes whose package is already installed before adding the rest to the adapter. A tap
 * starts ThemeDetailActivity and is then forwarded to any listeners added through
 * addOnItemClickListener.
 */
package com.obtetix.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obtetix.lib.App;
import com.obtetix.lib.R;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.ThemeDetailActivity;
import com.obtetix.lib.ui.adapter.KeyBoardThemeAdapter;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.PackageUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class KeyboardThemeFragment extends BaseOnlineFragment implements DataManager.OnDataUpdateListener, KeyBoardThemeAdapter.OnItemClickListener {

    public KeyBoardThemeAdapter mAdapter;
    public List<Recommend> mData;
    /**
     * Copy-on-write, so a listener added while a click is being dispatched does not disturb the
     * loop in progress.
     */
    public final @NonNull
    List<KeyBoardThemeAdapter.OnItemClickListener> mItemClickListener;

    {
        // Holds the recommendations from the most recent updateUI that are not installed.
        mData = new LinkedList<>();
        mItemClickListener = new CopyOnWriteArrayList<>();
    }

    public KeyboardThemeFragment() {

    }

    public static KeyboardThemeFragment getInstance() {
        return new KeyboardThemeFragment();
    }

    public static KeyboardThemeFragment getInstance(@ColorInt int backgroundColor) {
        return getInstance(backgroundColor, false);
    }

    public static KeyboardThemeFragment getInstance(@ColorInt int backgroundColor, boolean disableAdTag) {

        KeyboardThemeFragment fragment = new KeyboardThemeFragment();
        fragment.setArguments(getCommonBundle(backgroundColor, disableAdTag));

        return fragment;

    }

    /**
     * Copies the fields passed to ThemeDetailActivity; the recommendation's image becomes the
     * theme icon.
     */
    private Theme getTheme(Recommend r) {
        Theme theme = new Theme();
        theme.key = r.key;
        theme.name = r.name;
        theme.description = r.description;
        theme.icon = r.image;
        theme.url = r.url;
        theme.pkgName = r.pkgName;
        return theme;
    }

    @Override
    public void onClick(View view, Recommend recommend, int position) {

        final Theme theme = getTheme(recommend);

        // The detail screen is started before the extra listeners run, and getContext() has to be
        // non-null here, so the fragment must be attached.
        getContext().startActivity(ThemeDetailActivity.newIntent(getContext(), theme, null));
        notifyItemClickListener(view, recommend, position);

    }

    private void notifyItemClickListener(View view, Recommend recommend, int position) {
        // Holds the same lock as addOnItemClickListener and skips null entries.
        synchronized (mItemClickListener) {
            for (KeyBoardThemeAdapter.OnItemClickListener l : mItemClickListener) {
                if (l != null) l.onClick(view, recommend, position);
            }
        }
    }

    @Override
    public @LayoutRes
    int getLayoutResId() {
        return R.layout.fragment_keyboard_theme;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The inflated layout must contain R.id.recycler_view, and the grid's column count comes
        // from a resource integer that is also passed to the adapter.
        mUltimateRecyclerView = view.findViewById(R.id.recycler_view);

        int columns = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), columns);
        mAdapter = new KeyBoardThemeAdapter(getActivity(),
                columns, mDisableAdTag);
        mAdapter.setOnItemClickListener(this);

        mUltimateRecyclerView.setLayoutManager(manager);
        mUltimateRecyclerView.setAdapter(mAdapter);

        // Progress is shown before any data is requested.
        mUltimateRecyclerView.showProgress();

        initData();

        // Paired with the removal in onDestroyView.
        DataManager.getInstance().addOnUpdateUILister(this);

        return view;
    }

    private void initData() {


        // If DataManager is already loading, its current data is shown at once and later updates
        // arrive through OnUpdateUI; otherwise this fragment requests its own list.
        if (DataManager.getInstance().hasCallExecuting()) {
            OnUpdateUI();
        } else {
            fetchList("o48o-bnc");
        }
    }

    @Override
    public void fetch() {
        // Uses the same category key as initData.
        fetchList("o48o-bnc");
    }

    private void fetchList(String categoryKey) {

        final Call<ResultData<RecommendList>> call =
                RequestManager.getInstance().kikaApi().fetchRecommend(categoryKey);

        call.enqueue(new RequestManager.Callback<ResultData<RecommendList>>() {

            @Override
            public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> r) {

                // Only a non-empty recommendList counts as success.
                if (r != null && r.data != null && r.data.recommendList != null && r.data.recommendList.size() != 0) {
                    updateUI(r.data.recommendList);
                } else {

                    // An empty body has its raw request passed to RequestManager.removeCache
                    // before the empty-data error is shown.
                    RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), response.raw().request());

                    error(getResources().getString(R.string.empty_data));
                }
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                showEmpty(getString(R.string.connection_error_network));
            }

            @Override
            public void serverError(Response<ResultData<RecommendList>> response, String serverMsg) {
                super.serverError(response, serverMsg);
                showEmpty(serverMsg);
            }

            @Override
            public void clientError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String errorMsg) {
                super.clientError(response, error, errorMsg);
                showEmpty(errorMsg);
            }

            private void showEmpty(String errorMsg) {

                // Tapping the message retries the same category.
                mUltimateRecyclerView.showEmptyText(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchList(categoryKey);
                    }
                });
            }

        });

        // After it is enqueued, the call is handed to the base class through addRequest.
        addRequest(call);
    }

    /**
     * Reached from request callbacks, from DataManager updates and from initData; synchronized so
     * two runs cannot interleave on mData.
     */
    private synchronized void updateUI(List<Recommend> data) {

        if (data == null || data.size() == 0) {

            // Skipped when detached, since getString needs a context.
            if (getContext() != null) error(getString(R.string.empty_data));

            return;
        }


        // mData is rebuilt on each call, and when mAdapter is null it stays empty and nothing is
        // shown.
        mData.clear();

        if (mAdapter != null) {

            for (Recommend t : data) {

                if (!PackageUtils.isPackageInstalled(App.getContext(), t.pkgName)) {
                    mData.add(t);
                }
            }

            // When every theme is already installed, nothing is added and a no-more-data error is
            // shown.
            if (mData.size() == 0) {

                error(getString(R.string.no_more_data));
                return;
            }

            mAdapter.addAll(mData);

        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes, so DataManager updates stop reaching OnUpdateUI for a
        // destroyed view.
        DataManager.getInstance().removeOnUpdateUILister(this);
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void OnUpdateUI() {
        // Refreshes from DataManager's shared data through the same installed-package filtering as
        // a fetched list.
        updateUI(DataManager.getInstance().getData());
    }

    public void addOnItemClickListener(@NonNull KeyBoardThemeAdapter.OnItemClickListener listener) {
        synchronized (mItemClickListener) {
            mItemClickListener.add(listener);
        }
    }
}
