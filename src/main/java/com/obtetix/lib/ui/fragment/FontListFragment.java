/*
 * Shows a grid of recommended items that are not yet installed on the device. Data comes from
 * DataManager when it already has a call running, and otherwise from a direct request through
 * RequestManager. Both paths end either in updateUI, which drops installed packages and fills
 * KeyBoardThemeAdapter, or in error, which shows a retry message. Clicking an item opens
 * FontDetailActivity with a FlipFont built from it, then forwards the click to listeners added
 * with addOnItemClickListener. The fragment stays registered with DataManager from onCreateView
 * until onDestroyView.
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
import com.obtetix.lib.kika.model.FlipFont;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.FontDetailActivity;
import com.obtetix.lib.ui.adapter.KeyBoardThemeAdapter;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.PackageUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FontListFragment extends BaseOnlineFragment
        implements DataManager.OnDataUpdateListener, KeyBoardThemeAdapter.OnItemClickListener {

    /**
     * Holds only the not-installed subset of the last list passed to updateUI; it is cleared on
     * each call.
     */
    public List<Recommend> mData = new LinkedList<>();

    public KeyBoardThemeAdapter mAdapter;

    /**
     * A copy-on-write list, so listeners can be added while notifyItemClickListener is iterating.
     */
    @NonNull
    public final List<KeyBoardThemeAdapter.OnItemClickListener> mItemClickListener = new CopyOnWriteArrayList<>();

    @Override
    public void fetch() {
        // A retry from the base class error message reloads the same key that initData requests.
        fetchList("wON3QDI9Ke");
    }

    private void fetchList(final String key) {
        Call<ResultData<RecommendList>> call = RequestManager.getInstance().kikaApi().fetchRecommend(key);
        call.enqueue(new RequestManager.Callback<ResultData<RecommendList>>() {

            private void showEmpty(String reason) {
                // This retry calls fetchList with the captured key directly instead of going
                // through fetch.
                mUltimateRecyclerView.showEmptyText(reason, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchList(key);
                    }
                });
            }

            @Override
            public void clientError(Response<ResultData<RecommendList>> response, RequestManager.Error code, String reason) {
                // Each error path first runs the RequestManager callback's own handling, then
                // shows the reason with a retry click.
                super.clientError(response, code, reason);
                showEmpty(reason);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                showEmpty(getString(R.string.connection_error_network));
            }

            @Override
            public void serverError(Response<ResultData<RecommendList>> response, String reason) {
                super.serverError(response, reason);
                showEmpty(reason);
            }

            @Override
            public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> result) {
                if (result == null || result.data == null || (result.data.recommendList == null) || result.data.recommendList.size() == 0) {
                    //返回数据为空，清理缓存
                    RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), response.raw().request());
                    // After the cache entry for this exact request is removed, the empty message
                    // goes through error, whose retry calls fetch; non-empty results keep their
                    // cache entry and go to updateUI.
                    error(getResources().getString(R.string.empty_data));
                    return;
                }

                updateUI(result.data.recommendList);
            }
        });

        addRequest(call);
    }

    private FlipFont getFont(Recommend recommend) {
        FlipFont font = new FlipFont();
        // A field-by-field copy in which the recommendation's image becomes the font's icon.
        font.key = recommend.key;
        font.name = recommend.name;
        font.description = recommend.description;
        font.icon = recommend.image;
        font.url = recommend.url;
        font.pkgName = recommend.pkgName;
        return font;
    }

    private void initData() {
        // When DataManager already has a call executing, its current data is shown instead of
        // starting a request here.
        if (DataManager.getInstance().hasCallExecuting()) {
            OnUpdateUI();
        } else {
            fetchList("wON3QDI9Ke");
        }
    }

    private void notifyItemClickListener(View view, Recommend recommend, int position) {
        // Uses the same lock as addOnItemClickListener; null entries are skipped.
        synchronized (mItemClickListener) {
            for (KeyBoardThemeAdapter.OnItemClickListener listener : mItemClickListener) {
                if (listener == null) {
                    continue;
                }

                listener.onClick(view, recommend, position);
            }
        }
    }

    private synchronized void updateUI(List<Recommend> list) {
        // getString needs an attached fragment, so for a detached fragment the empty case returns
        // without a message.
        if (list == null || list.size() == 0) {
            if (getContext() != null) {
                error(getString(R.string.empty_data));
            }
            return;
        }
        mData.clear();
        // With no adapter yet, mData stays empty and nothing is shown or reported.
        if (mAdapter != null) {
            for (Recommend recommend : list) {
                // Installed packages are filtered out: if all five items of a list are installed,
                // mData ends up empty and the no_more_data message is shown instead.
                if (PackageUtils.isPackageInstalled(App.getContext(), recommend.pkgName)) {
                    continue;
                }
                mData.add(recommend);
            }

            if (mData.size() == 0) {
                error(getString(R.string.no_more_data));
                return;
            }

            mAdapter.addAll(mData);
        }
    }


    @Override
    public void OnUpdateUI() {
        // Takes the same path as a direct fetch, fed with DataManager's current list.
        updateUI(DataManager.getInstance().getData());
    }

    public static FontListFragment getInstance() {
        return new FontListFragment();
    }

    public void addOnItemClickListener(@NonNull KeyBoardThemeAdapter.OnItemClickListener listener) {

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
    public void onClick(View view, Recommend recommend, int position) {
        // The detail screen is started before the extra listeners are notified, so they run after
        // startActivity has been called.
        getContext().startActivity(FontDetailActivity.newIntent(getContext(), getFont(recommend), null));
        notifyItemClickListener(view, recommend, position);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass inflates the layout and reads the arguments first, so mCardWidth,
        // mCardHeight, mCardRadius and mDisableAdTag are set before the adapter is built below.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mUltimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);

        int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);

        mAdapter = new KeyBoardThemeAdapter(getActivity(), spanCount, mDisableAdTag,
                mCardWidth, mCardHeight, mCardRadius);
        mAdapter.setOnItemClickListener(this);

        mUltimateRecyclerView.setLayoutManager(layoutManager);
        mUltimateRecyclerView.setAdapter(mAdapter);

        // Progress goes up before initData; its success or error path later puts data or a message
        // in the same view.
        mUltimateRecyclerView.showProgress();

        initData();

        // Registered after initData and removed again in onDestroyView, so the registration lasts
        // only as long as the view.
        DataManager.getInstance().addOnUpdateUILister(this);

        return rootView;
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

    public static FontListFragment getInstance(@ColorInt int bg) {
        // The no-argument getInstance sets no arguments, so all defaults apply; these overloads
        // pass a color and an ad-tag flag, and the last one also passes card sizes.
        return getInstance(bg, false);
    }

    public static FontListFragment getInstance(@ColorInt int bg, boolean disableAdTag) {
        FontListFragment fragment = new FontListFragment();
        fragment.setArguments(getCommonBundle(bg, disableAdTag));
        return fragment;
    }

    public static FontListFragment getInstance(@ColorInt int bg, boolean disableAdTag, int width, int height, int radius) {
        FontListFragment fragment = new FontListFragment();
        fragment.setArguments(getCommonBundle(bg, disableAdTag, width, height, radius));
        return fragment;
    }
}
