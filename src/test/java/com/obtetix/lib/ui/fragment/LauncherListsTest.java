package com.obtetix.lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.plugin.sms.ui.FontPagerAdapter;
import com.bralerix.plugin.sms.ui.Main2Activity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.obtetix.lib.R;
import com.bralerix.plugin.sms.TestApp;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.LockerCardView;
import com.obtetix.lib.ui.KikaLiveWallpaperDetailActivity;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.ui.LockerDetailActivity;
import com.obtetix.lib.ui.adapter.holder.LauncherListViewHolder;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.RecommendClickRecordHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherListsTest {

    @Before
    public void setUp() throws InterruptedException {
        TestApp.awaitStorePrefetch();
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView awaitList(BaseOnlineFragment fragment) throws InterruptedException {
        RecyclerView list = fragment.mUltimateRecyclerView.getRecyclerView();
        View empty = fragment.getView().findViewById(R.id.empty_layout_empty);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0 && empty.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static Intent tap(BaseOnlineFragment fragment, int position) {
        RecyclerView list = fragment.mUltimateRecyclerView.getRecyclerView();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void lockerListSkipsInstalledLockersAndOpensTheLockerDetail() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.stub.locker.aurora";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        LockerListFragment lockers = host(LockerListFragment.getInstance());

        assertEquals(1, awaitList(lockers).getAdapter().getItemCount());
        Intent detail = tap(lockers, 0);
        assertEquals(LockerDetailActivity.class.getName(), detail.getComponent().getClassName());
        Locker locker = detail.getParcelableExtra(LockerDetailActivity.KEY_LOCKER);
        assertEquals("Slide Lock", locker.name);
        assertEquals("com.stub.locker.slide", locker.pkgName);
    }

    @Test
    public void launcherListsShowTheirKeysAndOpenTheirDetailScreens() throws Exception {
        LauncherListFragment hot = host(LauncherListFragment.getInstance());
        assertEquals(2, awaitList(hot).getAdapter().getItemCount());
        Intent detail = tap(hot, 0);
        assertEquals(LauncherDetailActivity.class.getName(), detail.getComponent().getClassName());
        Launcher launcher = detail.getParcelableExtra(LauncherDetailActivity.KEY_LAUNCHER);
        assertEquals("Ocean Launcher", launcher.name);
        assertEquals("com.stub.launcher.ocean", launcher.pkgName);
        assertEquals(LauncherListFragment.TAG_MEDIUM, detail.getStringExtra("key_medium"));

        LauncherNewListFragment fresh = host(LauncherNewListFragment.getInstance());
        assertEquals(1, awaitList(fresh).getAdapter().getItemCount());
        Launcher paper = tap(fresh, 0).getParcelableExtra(LauncherDetailActivity.KEY_LAUNCHER);
        assertEquals("com.stub.launcher.paper", paper.pkgName);

        KikaWallpaperLiveWallpaperListFragment live = host(KikaWallpaperLiveWallpaperListFragment.getInstance());
        assertEquals(1, awaitList(live).getAdapter().getItemCount());
        Intent liveDetail = tap(live, 0);
        assertEquals(KikaLiveWallpaperDetailActivity.class.getName(), liveDetail.getComponent().getClassName());
        Launcher rain = liveDetail.getParcelableExtra(LauncherDetailActivity.KEY_LAUNCHER);
        assertEquals("Rain Live Wallpaper", rain.name);
    }

    @Test
    public void tappedLauncherKeepsItsPreviewStillForOneDay() throws Exception {
        String key = "ln-neon";
        RecommendClickRecordHelper.getPrefs().edit().clear().commit();
        assertTrue(RecommendClickRecordHelper.isRecommendClickRecordStale(key));

        LauncherListFragment hot = host(LauncherListFragment.getInstance());
        awaitList(hot);
        tap(hot, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(RecommendClickRecordHelper.isRecommendClickRecordStale(key));

        long dayAndAMinuteAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1);
        RecommendClickRecordHelper.getPrefs().edit().putLong(key, dayAndAMinuteAgo).commit();
        assertTrue(RecommendClickRecordHelper.isRecommendClickRecordStale(key));
    }

    @Test
    public void aLauncherListedWithoutAKeyStillOpensItsDetail() throws Exception {
        LauncherListFragment hot = host(LauncherListFragment.getInstance());
        awaitList(hot);
        Recommend first = hot.mData.get(0);
        String key = first.key;
        first.key = null;
        try {
            Launcher launcher = tap(hot, 0).getParcelableExtra(LauncherDetailActivity.KEY_LAUNCHER);
            assertEquals("com.stub.launcher.ocean", launcher.pkgName);
        } finally {
            first.key = key;
        }
    }

    @Test
    public void aCardShowingItsStillImageKeepsItWhileItsPreviewGifLoads() throws Exception {
        // A fresh Glide, as in a started app: a load left unfinished by an earlier test would be joined and never end.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        LauncherListFragment hot = host(LauncherListFragment.getInstance());
        LockerCardView card = ((LauncherListViewHolder) awaitList(hot).findViewHolderForAdapterPosition(0)).mLauncherCard;
        Recommend ocean = hot.mData.get(0);
        StorePages.await(() -> ocean.image.equals(card.getTag()));
        card.setResource(ocean);
        Drawable still = card.mImageView.getDrawable();
        assertTrue(still instanceof GlideBitmapDrawable);
        card.setResource(ocean, true);
        assertSame(still, card.mImageView.getDrawable());
    }

    @Test
    public void horizontalListConfigChoosesAStripOrAGridOfSpanCountItems() throws Exception {
        HorizontalLauncherListFragment strip = host(HorizontalLauncherListFragment.getInstance());
        RecyclerView stripList = awaitList(strip);
        LinearLayoutManager stripLayout = (LinearLayoutManager) stripList.getLayoutManager();
        assertEquals(LinearLayoutManager.HORIZONTAL, stripLayout.getOrientation());
        assertEquals(2, stripList.getAdapter().getItemCount());

        HorizontalLauncherListFragment.Config config = new HorizontalLauncherListFragment.Config();
        config.setIsScrollable(false);
        config.setSpanCount(1);
        config.setItemWidth(200);
        config.setItemHeight(300);
        HorizontalLauncherListFragment grid = host(HorizontalLauncherListFragment.getInstance(0, false, config));
        RecyclerView gridList = awaitList(grid);
        assertEquals(1, ((GridLayoutManager) gridList.getLayoutManager()).getSpanCount());
        assertEquals(1, gridList.getAdapter().getItemCount());
        View card = gridList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.locker_card_image_view);
        assertEquals(200, card.getLayoutParams().width);
        assertEquals(300, card.getLayoutParams().height);
    }

    @Test
    public void gridInAWrapContentStripSpreadsItsCachedItemsOverTheListWidth() throws Exception {
        HorizontalLauncherListFragment.Config config = new HorizontalLauncherListFragment.Config();
        config.setIsScrollable(false);
        config.setSpanCount(2);
        config.setEdgeMargin(10);
        config.setItemWidth(100);
        config.setItemHeight(100);
        awaitList(host(HorizontalLauncherListFragment.getInstance(0, false, config)));

        // the answer is cached now, so the next grid has its items when a wrap-content strip first measures it
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout strip = new FrameLayout(activity);
        strip.setId(View.generateViewId());
        LinearLayout page = new LinearLayout(activity);
        page.addView(strip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(page);
        HorizontalLauncherListFragment grid = HorizontalLauncherListFragment.getInstance(0, false, config);
        activity.getSupportFragmentManager().beginTransaction().add(strip.getId(), grid).commitNow();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        RecyclerView list = grid.mUltimateRecyclerView.getRecyclerView();
        View last = list.findViewHolderForAdapterPosition(1).itemView;
        // two spans of half the width: the last item's 100 ends 10 short of the right edge
        assertEquals(list.getWidth() / 2 - 100 - 10, list.getLayoutManager().getLeftDecorationWidth(last));
        assertEquals(list.getWidth() - 10, last.getRight());
    }

    @Test
    public void mainScreenHostsTheLockerAndLauncherPages() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        FontPagerAdapter pages = (FontPagerAdapter) activity.mViewPager.getAdapter();
        Class<?>[] types = {LockerListFragment.class, LauncherListFragment.class, LauncherNewListFragment.class,
                HorizontalLauncherListFragment.class, KikaWallpaperLiveWallpaperListFragment.class};
        int[] titles = {com.bralerix.plugin.sms.R.string.tab_lockers, com.bralerix.plugin.sms.R.string.tab_launchers_hot,
                com.bralerix.plugin.sms.R.string.tab_launchers_new, com.bralerix.plugin.sms.R.string.tab_launchers_picks,
                com.bralerix.plugin.sms.R.string.tab_live_wallpapers};
        for (int i = 0; i < types.length; i++) {
            int page = pages.getCount() - types.length + i;
            assertEquals(types[i], pages.getItem(page).getClass());
            assertEquals(activity.getString(titles[i]), pages.getPageTitle(page));
        }
    }
}
