/*
 * Lists the launcher themes of one category in a grid and opens a theme's detail page when it is
 * tapped. fetchList requests the category from RequestManager, keeps at least eight uninstalled
 * themes where it can, and loads the result into both the adapter and mData. The scroll listener
 * does two jobs: on every scroll it reports the completely visible themes to the
 * MUThrottleObserver, and when scrolling stops it picks which visible themes play a preview gif.
 * The observer's callback counts each reported package per page in mLauncherItemBindInfo, and
 * finish() returns that map as the activity result. The adapter and layout manager are built
 * lazily, and the preview and tracking code return early until both exist.
 */
package com.obtetix.lib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minti.lib.Action;
import com.obtetix.MUThrottleObserver;
import com.obtetix.lib.Config;
import com.obtetix.lib.activities.base.HandlerFactory;
import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.LauncherCategoryTheme;
import com.obtetix.lib.kika.model.LauncherCategoryThemeList;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.ui.MNXNCategoryThemesActivity;
import com.obtetix.lib.nxn.ui.adapter.MNXNThemeListAdapter;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.utils.ConvertUtils;
import com.obtetix.lib.utils.RecommendClickRecordHelper;
import com.obtetix.util.PackageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class MLCategoryThemesActivity extends MNXNCategoryThemesActivity {

    public static final String KEY_RESULT_DATA_KEY_BOUND_VIEW = "KEY_RESULT_DATA_KEY_BOUND_VIEW";

    public static final String KEY_CARD_WIDTH = "KEY_CARD_WIDTH";

    public static final String KEY_CARD_HEIGHT = "KEY_CARD_HEIGHT";

    public static final String KEY_CARD_RADIUS = "KEY_CARD_RADIUS";

    public static final String KEY_UTM_SOURCE = "KEY_UTM_SOURCE";

    /**
     * Static locks shared by every instance; LOCK guards the lazy adapter in getAdapter and
     * LAYOUT_MANAGER_LOCK the lazy layout manager in getLayoutManager.
     */
    public static final Object LOCK = new Object();

    public static final Object LAYOUT_MANAGER_LOCK = new Object();

    public static final String TAG_MEDIUM = "ThemeCenter";
    @Nullable
    public Adapter mAdapter;
    public MUThrottleObserver mThrottleObserver;
    public int mCardWidth = 0;
    public int mCardHeight = 0;
    public int mCardRadius = 0;
    /**
     * Page item id mapped to a map of package name to the number of observer batches that package
     * appeared in, e.g. a package reported in two batches on one page maps to 2.
     */
    public HashMap<String, HashMap<String, Integer>> mLauncherItemBindInfo = new HashMap<>();

    public Handler mExeHandler = HandlerFactory.getInstance();

    /**
     * Upper bound on how many themes get a preview gif at once; zero or less turns previews off.
     */
    public int mPreviewGifCount = 3;
    /**
     * Copy of the list given to the adapter, used by schemePreviewGifList to look up themes by
     * position.
     */
    public List<MNXNTheme> mData = new LinkedList<>();

    /**
     * The visible range the current previews were chosen for; -1 means none, which forces the next
     * schemePreviewGifList call to recompute.
     */
    public int mFirstVisiblePos = -1;
    public int mLastVisiblePos = -1;

    @Nullable
    public RecyclerView.LayoutManager mLM = null;

    @NonNull
    public MNXNThemeListAdapter.OnItemClickListener mNXNItemClickedListener = new MNXNThemeListAdapter.OnItemClickListener() {

        @Override
        public void onClick(View v, MNXNTheme theme, int position) {

            // The theme is converted to a Recommend and then to a launcher model for the detail
            // intent, which also gets the UTM source and the ThemeCenter medium.
            final Recommend recommend = ConvertUtils.toRecommend(theme);

            // 跳详情页
            final Activity activity = MLCategoryThemesActivity.this;
            Intent intent = LauncherDetailActivity.newIntent(
                    activity,
                    ConvertUtils.toLauncher(recommend),
                    getUtmSource(),
                    TAG_MEDIUM
            );
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

            // 透传数据
            Intent srcIntent = getIntent();
            if (srcIntent != null) {
                // The source intent can list extra keys to pass on; each non-empty key's
                // Parcelable extra is copied, e.g. a list ["a"] copies extra "a". The list itself
                // is then forwarded as well, even when it is null.
                ArrayList<String> bypassDataKeyList = srcIntent.getStringArrayListExtra("extra_by_pass_data_key_list");
                if (bypassDataKeyList != null) {
                    for (String key : bypassDataKeyList) {
                        if (!TextUtils.isEmpty(key)) {
                            intent.putExtra(key, (Parcelable) srcIntent.getParcelableExtra(key));
                        }
                    }
                }
                intent.putStringArrayListExtra("extra_by_pass_data_key_list", bypassDataKeyList);
            }

            // After the detail page is launched, the tapped theme is recorded as clicked and its
            // preview gif is stopped.
            activity.startActivity(intent);

            // 暂停预览gif
            refreshPreviewByClickingItem(theme);
        }

        // Only whole-item clicks are handled here; the action click is ignored.
        @Override
        public void onClickAction(View v, MNXNTheme theme, int position) {
            // do nothing
        }
    };

    public Action<MUThrottleObserver.ItemList> mSuccessCallback = new Action<MUThrottleObserver.ItemList>() {
        @Override
        public void call(MUThrottleObserver.ItemList itemList) {
            // Each item's key is a package name and is counted once per batch under the current
            // page id. An empty key returns from the whole call, so later items in that batch are
            // not counted.
            if (itemList == null) {
                return;
            }

            List<MUThrottleObserver.Item> items = itemList.getSortedItems();
            for (MUThrottleObserver.Item item : items) {
                String pkg = item.itemKey;
                if (TextUtils.isEmpty(pkg)) {
                    return;
                }

                String currentPageId = getPageItemId();
                HashMap<String, Integer> map = mLauncherItemBindInfo.get(currentPageId);
                if (map == null) {
                    map = new HashMap<>();
                    mLauncherItemBindInfo.put(currentPageId, map);
                }
                int count = 0;
                if (map.containsKey(pkg)) {
                    count = map.get(pkg);
                }
                count++;

                map.put(pkg, count);
            }
        }
    };

    private RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Preview gifs are recomputed only when scrolling stops, while visibility is
                // tracked on every scroll step.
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

    private int getSpanCount() {
        return getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
    }

    public static Intent newIntent(@NonNull Context context,
                                   @NonNull String categoryKey) {
        // Without a category name the "title" extra is stored as null.
        return newIntent(context, categoryKey, null);
    }

    /**
     * Every newIntent variant starts here: the category key goes under "key_category_key" and the
     * name under "title"; the others add "from" and/or the card size extras.
     */
    public static Intent newIntent(@NonNull Context context,
                            @NonNull String categoryKey,
                            @Nullable String categoryName) {

        Intent intent = new Intent(context, MLCategoryThemesActivity.class);
        intent.putExtra("key_category_key", categoryKey);
        intent.putExtra("title", categoryName);

        return intent;
    }

    public static Intent newIntent(@NonNull Context context,
                            @NonNull String categoryKey,
                            @Nullable String categoryName,
                            int number) {
        Intent intent = newIntent(context, categoryKey, categoryName);
        intent.putExtra("from", number);
        return intent;
    }

    public static Intent newIntent(@NonNull Context context,
                            @NonNull String categoryKey,
                            @Nullable String categoryName,
                            int number,
                            int cardWidth, int cardHeight, int cardRadius) {
        Intent intent = newIntent(context, categoryKey, categoryName);
        intent.putExtra("from", number);
        intent.putExtra(KEY_CARD_WIDTH, cardWidth);
        intent.putExtra(KEY_CARD_HEIGHT, cardHeight);
        intent.putExtra(KEY_CARD_RADIUS, cardRadius);

        return intent;
    }

    public static Intent newIntent(@NonNull Context context,
                            @NonNull String categoryKey,
                            @Nullable String categoryName,
                            int cardWidth, int cardHeight, int cardRadius) {
        Intent intent = newIntent(context, categoryKey, categoryName);
        intent.putExtra(KEY_CARD_WIDTH, cardWidth);
        intent.putExtra(KEY_CARD_HEIGHT, cardHeight);
        intent.putExtra(KEY_CARD_RADIUS, cardRadius);

        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Card sizes are read before super.onCreate so they are set before the adapter can be
        // built, since the adapter takes them in its constructor; missing extras leave 0.
        Intent intent = getIntent();
        if (intent != null) {
            mCardHeight = intent.getIntExtra(KEY_CARD_HEIGHT, 0);
            mCardWidth = intent.getIntExtra(KEY_CARD_WIDTH, 0);
            mCardRadius = intent.getIntExtra(KEY_CARD_RADIUS, 0);
        }

        super.onCreate(savedInstanceState);

        // mRecyclerView comes from the base class and must exist after super.onCreate.
        RecyclerView rv = mRecyclerView.getRecyclerView();
        if(rv != null){
            rv.addOnScrollListener(getOnScrollListener());
        }

        // Created with a 1000 ms argument and mSuccessCallback as its callback; trackVisibleItem
        // posts the visible items to it.
        mThrottleObserver = new MUThrottleObserver(TimeUnit.SECONDS.toMillis(1), mSuccessCallback, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 统计
        if (mThrottleObserver != null) {
            // subscribe in onResume and unsubscribe in onPause, so the observer is only subscribed
            // while the screen is in the foreground.
            mThrottleObserver.subscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mThrottleObserver != null) {
            mThrottleObserver.unsubscribe();
        }
    }

    /**
     * Reports the completely visible themes to the throttle observer; each item carries its
     * position, its theme key and the current page id.
     */
    private void trackVisibleItem() {
        if (mThrottleObserver == null) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        RecyclerView.LayoutManager lm = mLM;
        // The GridLayoutManager built in getLayoutManager passes this check because it extends
        // LinearLayoutManager.
        if (!(lm instanceof LinearLayoutManager)){
            return;
        }

        int firstVisiblePos = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        int lastVisiblePos = ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();

        String itemId = getPageItemId();

        // RecyclerView returns -1 when no item is completely visible; that case, an inverted
        // range, a range past the adapter or a missing page id all skip the report.
        if (firstVisiblePos < 0
                || lastVisiblePos < firstVisiblePos
                || lastVisiblePos >= mAdapter.getItemCount()
                || TextUtils.isEmpty(itemId)) {

            return;
        }

        List<MUThrottleObserver.Item> itemList = new ArrayList<>();

        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            MNXNTheme theme = mAdapter.getItem(i);

            if (theme == null || TextUtils.isEmpty(theme.key)) {
                continue;
            }

            itemList.add(new MUThrottleObserver.Item(i, theme.key, itemId));
        }

        if (!itemList.isEmpty()) {
            mThrottleObserver.postViewEvent(new MUThrottleObserver.ItemList(itemList));
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // With transitions turned off in Config, any requested animation is replaced by none.
        if (Config.isEnableActivityTransition()) {
            super.overridePendingTransition(enterAnim, exitAnim);
        } else {
            super.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void fetchList(final String key) {

        // Fetches the category's themes asynchronously; the retry link on an error calls fetchList
        // again with the same key.
        final Call<ResultData<LauncherCategoryThemeList>> call = RequestManager.getInstance()
                .kikaApi()
                .fetchLauncherCategoryThemes(key);

        call.enqueue(new RequestManager.Callback<ResultData<LauncherCategoryThemeList>>() {

            private void showEmpty(String msg) {
                mRecyclerView.showEmptyText(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchList(key);
                    }
                });
            }

            @Override
            public void clientError(Response<ResultData<LauncherCategoryThemeList>> response, RequestManager.Error error, String msg) {
                super.clientError(response, error, msg);

                showEmpty(msg);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);

                showEmpty(getString(R.string.connection_error_network));
            }

            @Override
            public void serverError(Response<ResultData<LauncherCategoryThemeList>> response, String msg) {
                super.serverError(response, msg);

                showEmpty(msg);
            }

            @Override
            public void success(Response<ResultData<LauncherCategoryThemeList>> response, ResultData<LauncherCategoryThemeList> rawData) {
                // The list is read from response.body() and not from rawData; a null launcher_list
                // leaves the screen unchanged.
                LauncherCategoryThemeList data = response.body().data;
                List<LauncherCategoryTheme> categoryThemes = data.launcher_list;

                if (categoryThemes == null) {
                    return;
                }

                // 滤除所有已安装的
                int removeCount = 0;
                // Despite its name, this list collects the installed themes, which are the
                // candidates for removal.
                List<LauncherCategoryTheme> filtered = new ArrayList<>();
                for (int i=0; i<categoryThemes.size(); i++) {
                    LauncherCategoryTheme lct = categoryThemes.get(i);
                    if (PackageUtil.isPackageInstalled(getApplicationContext(), lct.pkgName)) {
                        filtered.add(lct);
                    }
                }
                removeCount = filtered.size();

                // 未安装的不足8个时少删一些已安装的，尽量留下8个
                if (categoryThemes.size() - filtered.size() < 8) {
                    removeCount = filtered.size() - (8 - categoryThemes.size() + filtered.size());
                }

                int count = 0;
                // Installed themes are removed in list order, so the ones that stay are the last
                // installed ones in the response.
                for (LauncherCategoryTheme lct : filtered) {
                    if (count < removeCount) {
                        categoryThemes.remove(lct);
                    } else {
                        break;
                    }
                    count++;
                }

                List<MNXNTheme> themeList = ConvertUtils.launcherCategoryThemeListToMNXNThemeList(categoryThemes);

                MNXNThemeListAdapter adapter = getAdapter();
                // mData is cleared and refilled so that position lookups in schemePreviewGifList
                // match the new list.
                mData.clear();
                if(themeList != null){
                    mData.addAll(themeList);
                }
                adapter.addAll(themeList);
                adapter.notifyDataSetChanged();

                // Previews are chosen after this callback returns, through mExeHandler, and not
                // inline.
                postExecute(new Runnable() {
                    @Override
                    public void run() {
                        schemePreviewGifList();
                    }
                });
            }
        });

        addRequest(call);
    }

    @Override
    public MNXNThemeListAdapter.OnItemClickListener getItemClickListener() {
        // Returns null because item clicks are handled by mNXNItemClickedListener, which
        // getAdapter attaches to the adapter.
        return null;
    }

    @Override
    public void finish() {
        // The observer is cleaned up once and then cleared. Every finish, including a back press,
        // returns RESULT_OK with the bind counts collected so far.
        if (mThrottleObserver != null) {
            mThrottleObserver.cleanUp();
            mThrottleObserver = null;
        }

        Intent data = new Intent();
        data.putExtra(KEY_RESULT_DATA_KEY_BOUND_VIEW, mLauncherItemBindInfo);
        setResult(RESULT_OK, data);

        super.finish();
    }

    @NonNull
    @Override
    public MNXNThemeListAdapter getAdapter() {
        // Built once under the lock, with the resource span count and the card sizes from the
        // intent.
        synchronized (LOCK) {
            if (mAdapter == null) {
                mAdapter = new Adapter(this, getSpanCount(), mCardWidth, mCardHeight, mCardRadius);
                mAdapter.setOnItemClickListener(mNXNItemClickedListener);
            }
        }

        return mAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        synchronized (LAYOUT_MANAGER_LOCK) {
            if (mLM == null) {
                GridLayoutManager lm = new GridLayoutManager(this, getSpanCount());
                // The span size lookup comes from the adapter, so building the layout manager also
                // builds the adapter, taking LOCK while LAYOUT_MANAGER_LOCK is held.
                lm.setSpanSizeLookup(getAdapter().getSpanSizeLookup());
                mLM = lm;
            }
        }

        return mLM;
    }

    public void postExecute(Runnable runnable){
        mExeHandler.post(runnable);
    }

    @Nullable
    public String getUtmSource(){
        // Returns null when the intent has no extras or no UTM source key.
        Bundle bundle = getIntent().getExtras();
        final String key = KEY_UTM_SOURCE;

        if(bundle != null && bundle.containsKey(key)){
            return bundle.getString(key);
        }

        return null;
    }

    /**
     * Chooses up to mPreviewGifCount completely visible themes that have a gif URL and a stale
     * click record, and hands them to the adapter. For example, if positions 4 to 9 are visible
     * and 5, 6 and 8 qualify, the loop stops after 8 with three themes.
     */
    public void schemePreviewGifList() {
        if (mPreviewGifCount <= 0) {
            return;
        }

        RecyclerView.LayoutManager lm = mLM;
        if (lm == null) {
            return;
        }

        Adapter adapter = mAdapter;
        if (adapter == null) {
            return;
        }

        List<MNXNTheme> data = mData;
        if (data == null) {
            return;
        }

        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager llm = (LinearLayoutManager) lm;

        int firstIndex = llm.findFirstCompletelyVisibleItemPosition();
        int lastIndex = llm.findLastCompletelyVisibleItemPosition();

        // If the visible range has not changed since the last pass, the current previews stay as
        // they are.
        if (mFirstVisiblePos == firstIndex && mLastVisiblePos == lastIndex) {
            return;
        }

        Set<MNXNTheme> previewTheme = new HashSet<>();
        for(int i = firstIndex; i <= lastIndex; i++){

            // When nothing is completely visible, both bounds are -1, so the loop runs once and
            // skips that index.
            if (i < 0) {
                continue;
            }

            // 不要超过数组范围
            if (i >= data.size()){
                break;
            }

            MNXNTheme theme = data.get(i);
            if(theme != null
                    && !TextUtils.isEmpty(theme.imgPreviewGif)
                    && RecommendClickRecordHelper.isRecommendClickRecordStale(theme.key) ){

                previewTheme.add(theme);
            }

            // Stops as soon as the cap is reached, so themes further down the screen are never
            // checked.
            if( previewTheme.size() >= mPreviewGifCount){
                break;
            }
        }

        adapter.showPreviewGif(previewTheme);

        // The range is stored only after the adapter has been updated, so an early return leaves
        // the old range in place.
        mFirstVisiblePos = firstIndex;
        mLastVisiblePos = lastIndex;
    }

    public void refreshPreviewByClickingItem(MNXNTheme theme){
        if (theme == null) {
            return;
        }
        // Records the click for this theme key, which the staleness check in schemePreviewGifList
        // reads.
        RecommendClickRecordHelper.setRecommendClicked(theme.key);

        Adapter adapter = mAdapter;
        if(adapter != null){
            adapter.escapePreviewGif( theme);
        }
        // Resetting the stored range makes the following schemePreviewGifList call recompute even
        // though the visible range has not changed.
        mFirstVisiblePos = -1;
        mLastVisiblePos = -1;

        schemePreviewGifList();
    }

    public interface AdapterItemClickListener {
        void onClick(@NonNull View view, @NonNull Recommend recommend, int position);

        void onClickAction(@NonNull View view, @NonNull Recommend recommend, int position);
    }

}
