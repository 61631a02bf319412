/*
 * Shows a grid of recommended lockers fetched from a remote API, leaving out any whose package is
 * already installed on the device. onCreateView builds the grid and adapter and shows progress. It
 * then either takes DataManager's current data, if DataManager reports a call in progress, or
 * sends its own request. The fragment also stays registered as a DataManager update listener until
 * onDestroyView. Every result goes through updateUI, which filters the list and hands it to the
 * adapter; failures show an empty text whose click retries the same request. Item clicks open a
 * detail screen and are then forwarded to listeners added through addOnItemClickListener.
 */
package com.obtetix.lib.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.LockerDetailActivity;
import com.obtetix.lib.ui.adapter.LockerListAdapter;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.PackageUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LockerListFragment extends BaseOnlineFragment implements DataManager.OnDataUpdateListener,
        LockerListAdapter.OnItemClickListener {
    /**
     * Holds the filtered, not-installed items from the most recent updateUI call; it is cleared at
     * the start of each update.
     */
    public List<Recommend> mData = new LinkedList<>();
    public LockerListAdapter mAdapter;
    /**
     * Click listeners forwarded by notifyItemClickListener; add and notify both lock on this list.
     */
    @NonNull
    public final List<LockerListAdapter.OnItemClickListener> mItemClickListener = new CopyOnWriteArrayList<>();

    public LockerListFragment() {
    }

    /**
     * Sets no arguments, unlike the themed overloads below, so it uses no common bundle.
     */
    public static LockerListFragment getInstance() {
        return new LockerListFragment();
    }

    @Override
    public void fetch() {
        fetchList(AppConstant.QUERY_KEY_LOCKER_TOP_HOT);
    }

    /**
     * A null or empty key requests the locker app list; any other key requests recommendations for
     * that key. The call is enqueued and then passed to addRequest.
     */
    private void fetchList(@Nullable final String key) {
        Call<ResultData<RecommendList>> call;
        if (TextUtils.isEmpty(key)) {
            call = RequestManager.getInstance().kikaApi().fetchLockerAppList();
        } else {
            call = RequestManager.getInstance().kikaApi().fetchRecommend(key);
        }
        call.enqueue(new RequestManager.Callback<ResultData<RecommendList>>() {
            // The retry click repeats fetchList with the same key captured by this callback.
            private void showEmpty(String msg) {
                mUltimateRecyclerView.showEmptyText(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchList(key);
                    }
                });
            }

            // Each failure kind runs the base handler first and then shows its own message in the
            // empty view with a retry action.
            @Override
            public void clientError(Response<ResultData<RecommendList>> resp, RequestManager.Error err, String msg) {
                super.clientError(resp, err, msg);
                showEmpty(msg);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                showEmpty(getString(R.string.connection_error_network));
            }

            @Override
            public void serverError(Response<ResultData<RecommendList>> resp, String msg) {
                super.serverError(resp, msg);
                showEmpty(msg);
            }

            @Override
            public void success(Response<ResultData<RecommendList>> resp, ResultData<RecommendList> recommendResultData) {
                // Success needs the body, its data and a non-empty recommendList. Otherwise the
                // cached response for this request is removed from the client before the
                // empty-data error is shown.
                if (recommendResultData != null &&
                        recommendResultData.data != null &&
                        recommendResultData.data.recommendList != null &&
                        recommendResultData.data.recommendList.size() != 0) {
                    updateUI(recommendResultData.data.recommendList);
                } else {
                    RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), resp.raw().request());
                    error(getResources().getString(R.string.empty_data));
                }
            }
        });
        addRequest(call);
    }

    /**
     * Copies the recommendation into a Locker for the detail screen; the recommendation's image
     * becomes the locker's icon.
     */
    private Locker getLocker(Recommend recommend) {
        Locker locker = new Locker();
        locker.key = recommend.key;
        locker.name = recommend.name;
        locker.description = recommend.description;
        locker.icon = recommend.image;
        locker.url = recommend.url;
        locker.pkgName = recommend.pkgName;
        return locker;
    }

    /**
     * If DataManager already has a call running, its current data is rendered now, and later
     * updates arrive through OnUpdateUI; otherwise this fragment fetches the top-hot list itself.
     */
    private void initData() {
        if (DataManager.getInstance().hasCallExecuting()) {
            OnUpdateUI();
        } else {
            fetchList(AppConstant.QUERY_KEY_LOCKER_TOP_HOT);
        }
    }

    private void notifyItemClickListener(View view, Recommend recommend, int position) {
        synchronized (mItemClickListener) {
            for (LockerListAdapter.OnItemClickListener listener : mItemClickListener) {
                if (listener != null) {
                    listener.onClick(view, recommend, position);
                }
            }
        }
    }

    @Override
    public void onClick(View view, Recommend recommend, int position) {
        // The detail activity is started before the registered listeners are notified, using the
        // same view, item and position.
        getContext().startActivity(LockerDetailActivity.newIntent(getContext(), getLocker(recommend), null));
        notifyItemClickListener(view, recommend, position);
    }

    /**
     * Synchronized on the fragment so that overlapping callbacks do not fill mData at the same
     * time. For a null or empty list the error is shown only while a context exists. mData is
     * cleared before the adapter check, so with no adapter it stays empty. Example: 5
     * recommendations with 2 installed add 3 items; with all 5 installed, no_more_data is shown.
     */
    private synchronized void updateUI(List<Recommend> recommendList) {
        if (recommendList == null || recommendList.size() == 0) {
            if (getContext() != null) {
                error(getString(R.string.empty_data));
            }
            return;
        }
        mData.clear();
        if (mAdapter != null) {
            // skip lockers whose package is already installed
            for (Recommend item : recommendList) {
                boolean isInstalled = PackageUtils.isPackageInstalled(App.getContext(), item.pkgName);
                if (!isInstalled) {
                    mData.add(item);
                }
            }
            if (mData.size() == 0) {
                error(getString(R.string.no_more_data));
            } else {
                mAdapter.addAll(mData);
            }
        }
    }

    @Override
    public void OnUpdateUI() {
        // Renders whatever list DataManager currently holds, through the same filtering path as
        // network results.
        updateUI(DataManager.getInstance().getData());
    }

    public void addOnItemClickListener(@NonNull LockerListAdapter.OnItemClickListener listener) {
        synchronized (mItemClickListener) {
            mItemClickListener.add(listener);
        }
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.fragment_keyboard_theme;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutResId; this method then looks up the
        // recycler view in it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mUltimateRecyclerView = (UltimateRecyclerView) view.findViewById(R.id.recycler_view);
        // The span count from resources is used for both the grid layout manager and the adapter,
        // so the adapter's card layout matches the grid columns.
        int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        mAdapter = new LockerListAdapter(getActivity(),
                spanCount, mDisableAdTag, mCardWidth, mCardHeight, mCardRadius);
        mAdapter.setOnItemClickListener(this);
        mUltimateRecyclerView.setLayoutManager(layoutManager);
        mUltimateRecyclerView.setAdapter(mAdapter);
        // Progress stays visible until updateUI or an error handler replaces it.
        mUltimateRecyclerView.showProgress();
        initData();
        // Registration is undone in onDestroyView, so DataManager stops calling a fragment whose
        // views are gone.
        DataManager.getInstance().addOnUpdateUILister(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        DataManager.getInstance().removeOnUpdateUILister(this);
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    /**
     * Same as the two-argument form with the ad tag left enabled.
     */
    public static LockerListFragment getInstance(@ColorInt int themeColor) {
        return getInstance(themeColor, false);
    }

    public static LockerListFragment getInstance(@ColorInt int themeColor, boolean disableAdTag) {
        LockerListFragment fragment = new LockerListFragment();
        fragment.setArguments(getCommonBundle(themeColor, disableAdTag));
        return fragment;
    }

    /**
     * Also passes the card size and corner radius into the common argument bundle.
     */
    public static LockerListFragment getInstance(@ColorInt int themeColor, boolean disableAdTag, int cardWidth, int cardHeight, int cardRadius) {
        LockerListFragment fragment = new LockerListFragment();
        fragment.setArguments(getCommonBundle(themeColor, disableAdTag, cardWidth, cardHeight, cardRadius));
        return fragment;
    }
}
