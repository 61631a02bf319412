/*
 * Generic base for wallpaper grids fed by a remote list. After the parent inflates the layout,
 * onCreateView asks the subclass for a layout manager, an adapter and its click handler, then
 * shows progress. If DataManager already has a call running, no request starts; OnUpdateUI is
 * called instead, and it fetches only when this fragment's request list is empty. The fragment
 * stays registered for DataManager updates until onDestroyView. Subclasses implement fetchList and
 * pass results to updateUI.
 */
package com.obtetix.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.R;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.kika.model.KikaWallpaperList;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.adapter.KikaWallpaperBaseOnlineListAdapter;
import com.obtetix.lib.ui.base.BaseOnlineFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class KikaWallpaperOnlineListFragment<T> extends BaseOnlineFragment
        implements DataManager.OnDataUpdateListener {

    /**
     * Category key constants that subclasses can pass to the constructor.
     */
    public static final String CATEGORY_POPULAR = "theme_all";
    public static final String CATEGORY_HOME = "theme_latest";

    @NonNull
    public String mCategory;

    @Nullable
    public KikaWallpaperBaseOnlineListAdapter<T> mAdapter;

    /**
     * Copy-on-write, so notifyItemClickListener iterates over a snapshot; the synchronized blocks
     * also keep adding and notifying from overlapping.
     */
    @NonNull
    public final List<KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<T>> mItemClickListener =
            new CopyOnWriteArrayList<>();

    public KikaWallpaperOnlineListFragment(@NonNull String category) {
        mCategory = category;
    }

    /**
     * While DataManager is busy, OnUpdateUI is called instead of starting a request directly.
     */
    private void initData() {
        if (!DataManager.getInstance().hasCallExecuting()) {
            this.fetchList();
        } else {
            OnUpdateUI();
        }
    }

    @Override
    public void fetch() {
        fetchList();
    }

    /**
     * Fetches list data
     */
    public abstract void fetchList();

    /**
     * Callback after the list request finishes
     *
     * @param list null if there is error
     */
    public abstract void onFetchDone(@Nullable KikaWallpaperList<T> list);

    @NonNull
    public abstract KikaWallpaperBaseOnlineListAdapter<T> getRecyclerViewAdapter();

    public abstract KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<T> getAdapterItemClickListener();

    /**
     * Default column count from the locker span-count resource; subclasses may override it.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        final int columns = getResources()
                .getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);

        return new GridLayoutManager(getActivity(), columns);
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.ml_fragment_wallpaper_list;
    }

    /**
     * Null entries are skipped. Each listener runs in the caller's thread while holding the list's
     * lock.
     */
    public void notifyItemClickListener(View view, T item, int pos) {
        synchronized (mItemClickListener) {
            for (KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<T> listener : mItemClickListener) {
                if (listener != null) {
                    listener.onClick(view, item, pos);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            mUltimateRecyclerView = (UltimateRecyclerView) root.findViewById(R.id.recycler_view);
            mAdapter = getRecyclerViewAdapter();
            // The adapter calls the subclass's own handler. Listeners added through
            // addOnItemClickListener run only when a subclass calls notifyItemClickListener.
            mAdapter.setOnItemClickListener(getAdapterItemClickListener());

            mUltimateRecyclerView.setLayoutManager(layoutManager);
            mUltimateRecyclerView.setHasFixedSize(true);
            mUltimateRecyclerView.setAdapter(mAdapter);
            mUltimateRecyclerView.showProgress();

            // The first fetch starts before the fragment registers for DataManager updates.
            initData();
            DataManager.getInstance().addOnUpdateUILister(this);
        }


        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView, so no later update reaches a fragment whose view
        // is gone.
        DataManager.getInstance().removeOnUpdateUILister(this);
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    public void addOnItemClickListener(
            @NonNull KikaWallpaperBaseOnlineListAdapter.OnItemClickListener<T> listener) {
        synchronized (mItemClickListener) {
            mItemClickListener.add(listener);
        }
    }

    /**
     * Adds all data to RecyclerView data set
     *
     * @param list shows the empty-data error if it is empty
     */
    public synchronized void updateUI(@NonNull List<T> list) {
        // An empty list shows the empty-data error only while attached to a context, because
        // getString needs one; otherwise the items are handed to the adapter's addAll.
        if (list.size() == 0) {
            if (getContext() != null) {
                error(getString(R.string.empty_data));
            }
        } else if (mAdapter != null) {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void OnUpdateUI() {
        // Fetches only when a request list exists and is empty; a null list means no fetch.
        if (mRequestList != null && mRequestList.isEmpty()) {
            fetchList();
        }
    }
}
