package com.obtetix.lib.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.App;
import com.obtetix.lib.R;
import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.BaseDetailActivity;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.ui.adapter.LauncherListAdapter;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.ConvertUtils;
import com.obtetix.lib.utils.PackageUtils;
import com.obtetix.lib.utils.RecommendClickRecordHelper;
import com.obtetix.lib.utils.RecommendManager;
import com.obtetix.lib.utils.ViewUtils;

import java.io.IOException;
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

public class LauncherListFragment extends BaseOnlineFragment implements DataManager.OnDataUpdateListener,
        LauncherListAdapter.OnItemClickListener {
    public static final String KEY_UTM_SOURCE = "KEY_UTM_SOURCE";
    public static final String KEY_CAMPAIGN_REF = "KEY_CAMPAIGN_REF";

    /**
     * The adapter and layout manager are created in onCreateView; until then they are null.
     */
    public LauncherListAdapter mAdapter;
    public List<Recommend> mData = new LinkedList<>();
    @NonNull
    public final List<LauncherListAdapter.OnItemClickListener> mItemClickListener =
            new CopyOnWriteArrayList<>();
    public RecyclerView.LayoutManager mLayoutManager;
    public Map<String, Integer> mLauncherItemBindInfo = new HashMap<>();

    public int mFirstVisiblePos = -1;
    public int mLastVisiblePos = -1;

    public static final String TAG_MEDIUM = "ThemeCenter";

    public static LauncherListFragment getInstance(@ColorInt int bgColor) {
        return getInstance(bgColor, false /*disableAdTag*/,
                DEFAULT_AD_TAG_POSITION);
    }

    public static LauncherListFragment getInstance(@ColorInt int bgColor, boolean disableAdTag,
            @NonNull ViewUtils.AdTagPosition adTagPosition) {
        return getInstance(bgColor, disableAdTag, adTagPosition, null /*utmSource*/);
    }

    public static LauncherListFragment getInstance(@ColorInt int bgColor, boolean disableAdTag,
            @NonNull ViewUtils.AdTagPosition adTagPosition, String utmSource) {
        return new LauncherListFragmentBuilder().setBgColor(bgColor)
                .setDisableAdTag(disableAdTag).setAdTagPosition(adTagPosition)
                .setUtmSource(utmSource).build();
    }

    /**
     * Creates the fragment with no arguments, so getUtmSource and getCampaignRef return null.
     */
    public static LauncherListFragment getInstance() {
        return new LauncherListFragment();
    }

    @Override
    public void fetch() {
        fetchList(getListKey());
    }

    private void fetchList(@Nullable final String key) {

        RecommendManager.getInstance().retrieveRecommend(key,
                new RequestManager.Callback<ResultData<RecommendList>>() {
                    private void showEmpty(String msg) {
                        // The empty view's click handler retries with the same list key.
                        mUltimateRecyclerView.showEmptyText(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchList(key);
                            }
                        });
                    }

                    @Override
                    public void clientError(Response<ResultData<RecommendList>> response,
                            RequestManager.Error error, String errorMsg) {
                        super.clientError(response, error, errorMsg);
                        // Each callback bails out once the fragment is detached, because getString
                        // and getResources need an attached context.
                        if (!isAttachedToActivity()) {
                            return;
                        }
                        showEmpty(errorMsg);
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
                    public void serverError(Response<ResultData<RecommendList>> response,
                            String errorMsg) {
                        super.serverError(response, errorMsg);
                        if (!isAttachedToActivity()) {
                            return;
                        }
                        showEmpty(errorMsg);
                    }

                    @Override
                    public void success(Response<ResultData<RecommendList>> response,
                            ResultData<RecommendList> content) {
                        if (!isAttachedToActivity()) {
                            return;
                        }
                        // A successful response with no items is reported through
                        // error(empty_data), like any other empty result.
                        if (content == null || content.data == null || content.data.recommendList
                                == null || content.data.recommendList.size() == 0) {
                            error(getResources().getString(R.string.empty_data));
                        } else {
                            updateUI(content.data.recommendList);
                        }
                    }
                }, TimeUnit.MINUTES.toMillis(10));
    }

    private RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    schemePreviewGifList();
                }
            }
        };
    }

    private void initData() {
        // While DataManager has a call executing, the list is filled from its current data. The
        // listener registered in onCreateView delivers later updates through OnUpdateUI.
        if (DataManager.getInstance().hasCallExecuting()) {
            OnUpdateUI();
        } else {
            fetchList(getListKey());
        }
    }

    @Override
    public void OnUpdateUI() {
        updateUI(DataManager.getInstance().getData());
    }

    public void addOnItemClickListener(@NonNull LauncherListAdapter.OnItemClickListener
            itemClickListener) {
        // CopyOnWriteArrayList already tolerates concurrent iteration. The lock also keeps adds
        // from interleaving with a notification pass.
        synchronized (mItemClickListener) {
            mItemClickListener.add(itemClickListener);
        }
    }

    @NonNull
    public LauncherListAdapter getAdapter() {
        Resources res = getResources();
        int spanCount = res.getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        LauncherListAdapter launcherListAdapter =
                new LauncherListAdapter(spanCount, mDisableAdTag, mAdPosition, mCardWidth, mCardHeight,
                        mCardRadius);
        // Counts how many times each recommendation key has been bound. Rebinding during scrolling
        // counts again, so an item bound twice maps to 2. Null items and empty keys are not
        // counted.
        launcherListAdapter.setLauncherItemBindObserver(new LauncherListAdapter.LauncherItemBindObserver() {
            @Override
            public void onLauncherItemBound(Recommend recommend) {
                if (recommend == null) {
                    return;
                }
                String key = recommend.key;
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                int bindNum = 0;
                if (mLauncherItemBindInfo.containsKey(key)) {
                    bindNum = mLauncherItemBindInfo.get(key);
                }
                bindNum++;
                mLauncherItemBindInfo.put(key, bindNum);
            }
        });
        return launcherListAdapter;
    }

    public String getCampaignRef() {
        Bundle b = getArguments();
        // Returns null when there are no arguments or the key was never stored. The builder always
        // stores the key, possibly with a null value.
        if (b == null || !b.containsKey(KEY_CAMPAIGN_REF)) {
            return null;
        }

        return b.getString(KEY_CAMPAIGN_REF);
    }

    public Map<String, Integer> getLauncherItemBindInfo() {
        return mLauncherItemBindInfo;
    }

    @NonNull
    public RecyclerView.LayoutManager getLayoutManager() {
        Resources res = getResources();
        int spanCount = res.getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        return new GridLayoutManager(getActivity(), spanCount);
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.fragment_keyboard_theme;
    }

    @NonNull
    public String getListKey() {
        return AppConstant.QUERY_KEY_LAUNCHER_TOP_HOT;
    }

    public String getUtmSource() {
        Bundle b = getArguments();
        if (b == null || !b.containsKey(KEY_UTM_SOURCE)) {
            return null;
        }

        return b.getString(KEY_UTM_SOURCE);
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

    @NonNull
    public List<Recommend> postUpdateUi(List<Recommend> data) {
        return data;
    }

    public void refreshPreviewByClickingItem(Recommend recommend) {
        if (recommend == null) {
            return;
        }
        RecommendClickRecordHelper.setRecommendClicked(recommend.key);
        mAdapter.escapePreviewGif(recommend);
        // The visible range has not changed, so the cache is cleared here. Otherwise
        // schemePreviewGifList would return early and the clicked item's preview would stay
        // selected.
        mFirstVisiblePos = -1;
        mLastVisiblePos = -1;
        schemePreviewGifList();
    }

    /**
     * Starts GIF previews for up to mPreviewGifCount completely visible items that have a preview
     * GIF and no recent click recorded. For example, with a count of 2 and items 3..8 fully
     * visible, the first two eligible items in that range are chosen and all other items get no
     * preview. The method does nothing when the count is 0 or below, or before onCreateView has
     * set the layout manager and adapter.
     */
    public void schemePreviewGifList() {
        if (mPreviewGifCount <= 0) {
            return;
        }
        if (mLayoutManager == null || mAdapter == null || mData == null) {
            return;
        }

        // GridLayoutManager extends LinearLayoutManager, so the default grid passes this check. A
        // layout manager that is not a LinearLayoutManager never gets previews.
        if (mLayoutManager instanceof LinearLayoutManager) {
            int firstVisible = ((LinearLayoutManager) mLayoutManager)
                    .findFirstCompletelyVisibleItemPosition();
            int lastVisible = ((LinearLayoutManager) mLayoutManager)
                    .findLastCompletelyVisibleItemPosition();
            // The range from the last run is cached so that repeated idle-scroll events on an
            // unchanged screen do not reset the previews. Setting both fields to -1 forces the
            // next run to recompute.
            if (mFirstVisiblePos == firstVisible && mLastVisiblePos == lastVisible) {
                return;
            }
            Set<Recommend> selected = new HashSet<>();
            for (int i = firstVisible; i <= lastVisible; i++) {
                // When nothing is completely visible, both positions are RecyclerView.NO_POSITION
                // (-1). Those positions, and any past the end of mData, are skipped.
                if (i < 0 || i >= mData.size()) {
                    continue;
                }
                Recommend recommend = mData.get(i);
                if (recommend != null && !TextUtils.isEmpty(recommend.imgPreviewGif)
                        && RecommendClickRecordHelper.isRecommendClickRecordStale(recommend.key)) {
                    selected.add(recommend);
                }
                if (selected.size() >= mPreviewGifCount) {
                    break;
                }
            }
            mAdapter.showPreviewGif(selected);

            mFirstVisiblePos = firstVisible;
            mLastVisiblePos = lastVisible;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout manager and adapter must exist before initData, because updateUI returns
        // without showing anything while mAdapter is null. The update listener registered here is
        // removed in onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mUltimateRecyclerView = (UltimateRecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = getLayoutManager();
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        mUltimateRecyclerView.setLayoutManager(mLayoutManager);
        mUltimateRecyclerView.setAdapter(mAdapter);
        mUltimateRecyclerView.addOnScrollListener(getOnScrollListener());
        mUltimateRecyclerView.showProgress();
        initData();
        DataManager.getInstance().addOnUpdateUILister(this);
        return view;
    }

    @Override
    public void onClick(View view, Recommend item, int position) {
        notifyItemClickListener(view, item, position);
        Intent intent = new
                LauncherDetailActivity.LauncherDetailIntentBuilder()
                .setLauncher(ConvertUtils.toLauncher(item))
                .setSource(getUtmSource())
                .setMedium(TAG_MEDIUM)
                .setCampaignRef(getCampaignRef()).build(getContext());
        if(!TextUtils.isEmpty(mByPassParcelableKey) && mByPassParcelableData != null){
            ArrayList<String> keyList = new ArrayList<>();
            keyList.add(mByPassParcelableKey);
            intent.putStringArrayListExtra(BaseDetailActivity.EXTRA_BY_PASS_DATA_KEY_LIST,keyList);
            intent.putExtra(mByPassParcelableKey, mByPassParcelableData);
        }
        getContext().startActivity(intent);
        // Runs after the detail activity has started: the item is recorded as clicked, which makes
        // it ineligible for a preview until that record is stale.
        refreshPreviewByClickingItem(item);
    }

    /**
     * Listeners run in registration order and before the detail screen opens. Null entries are
     * skipped.
     */
    public void notifyItemClickListener(View view, Recommend item, int position) {
        synchronized (mItemClickListener) {
            for (LauncherListAdapter.OnItemClickListener itemClickListener : mItemClickListener) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(view, item, position);
                }
            }
        }
    }

    /**
     * Keeps only recommendations whose package is not installed. Empty input shows empty_data. If
     * every package is installed, no_more_data is shown and the adapter is not updated.
     */
    public synchronized void updateUI(List<Recommend> data) {
        if ((data == null) || (data.size() == 0)) {
            if (getContext() != null) {
                error(getString(R.string.empty_data));
            }
            return;
        }
        // mData is cleared before the adapter check. With no adapter, the list stays empty, and
        // schemePreviewGifList also returns early without an adapter.
        mData.clear();
        if (mAdapter == null) {
            return;
        }

        for (Recommend recommend : data) {
            if (!PackageUtils.isPackageInstalled(App.getContext(), recommend.pkgName)) {
                mData.add(recommend);
            }
        }

        if (mData.size() == 0) {
            error(getString(R.string.no_more_data));
            return;
        }

        // Subclasses may return a different list from postUpdateUi. That list becomes mData, and
        // the preview positions index into it.
        mData = postUpdateUi(mData);
        mAdapter.addAll(mData);

        // Runs after the update instead of inline, because completely visible positions only
        // reflect the new items once the grid has laid them out.
        postExecute(new Runnable() {
            @Override
            public void run() {
                schemePreviewGifList();
            }
        });
    }

    public static class LauncherListFragmentBuilder {

        public int bgColor;
        public boolean disableAdTag = false;
        public ViewUtils.AdTagPosition adTagPosition = DEFAULT_AD_TAG_POSITION;
        public String utmSource = null;
        public String campaignRef = null;
        public int previewGifCount = 0;
        public int radius = 0;
        public int width = 0;
        public int height = 0;

        /**
         * adTagPosition is stored by name, so a null position makes build throw. Card width,
         * height and radius default to 0 when setCardSpec is not called.
         */
        public LauncherListFragment build() {
            LauncherListFragment fragment = new LauncherListFragment();
            Bundle bundle = getCommonBundle(bgColor, disableAdTag);
            bundle.putString(KEY_AD_TAG_POS, adTagPosition.name());
            bundle.putString(KEY_UTM_SOURCE, utmSource);
            bundle.putInt(KEY_PREVIEW_GIF_COUNT, previewGifCount);
            bundle.putString(KEY_CAMPAIGN_REF, campaignRef);
            bundle.putInt(KEY_CARD_HEIGHT, height);
            bundle.putInt(KEY_CARD_WIDTH, width);
            bundle.putInt(KEY_CARD_RADIUS, radius);
            fragment.setArguments(bundle);
            return fragment;
        }

        public LauncherListFragmentBuilder setAdTagPosition(
                ViewUtils.AdTagPosition adTagPosition) {
            this.adTagPosition = adTagPosition;
            return this;
        }

        public LauncherListFragmentBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public LauncherListFragmentBuilder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        public LauncherListFragmentBuilder setCardSpec(int width, int height, int radius) {
            this.width = width;
            this.height = height;
            this.radius = radius;
            return this;
        }

        public LauncherListFragmentBuilder setDisableAdTag(boolean disableAdTag) {
            this.disableAdTag = disableAdTag;
            return this;
        }

        public LauncherListFragmentBuilder setPreviewGifCount(int count) {
            this.previewGifCount = count;
            return this;
        }

        public LauncherListFragmentBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }
    }
}
