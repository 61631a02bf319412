package com.obtetix.lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.plugin.sms.ui.FontPagerAdapter;
import com.bralerix.plugin.sms.ui.Main2Activity;
import com.obtetix.lib.R;
import com.obtetix.lib.constant.AppConstant;
import com.obtetix.lib.kika.managers.KikaWallpaperManager;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.ui.KikaWallpaperCategoryDetailActivity;
import com.obtetix.lib.ui.KikaWallpaperDetailActivity;
import com.obtetix.lib.ui.adapter.holder.KikaWallpaperCategoryListViewHolder;
import com.obtetix.lib.ui.adapter.holder.KikaWallpaperListViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KikaWallpaperOnlineListFragmentTest {

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The main screen's page of this class, shown, once it has its items. */
    private static <T extends KikaWallpaperOnlineListFragment<?>> T page(Main2Activity activity, Class<T> type) throws Exception {
        FontPagerAdapter adapter = (FontPagerAdapter) activity.mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.getItem(i);
            if (type.isInstance(fragment)) {
                activity.mViewPager.setCurrentItem(i, false);
                final T page = type.cast(fragment);
                await(() -> page.mAdapter != null && page.mAdapter.getItemCount() > 0);
                shadowOf(Looper.getMainLooper()).idle();
                return page;
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static RecyclerView.ViewHolder holder(KikaWallpaperOnlineListFragment<?> page, int position) {
        RecyclerView recyclerView = page.mUltimateRecyclerView.getRecyclerView();
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void homePageListsLatestWallpapersAndTapOpensPagerAtItWithItsThumbnail() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        KikaWallpaperHomeListFragment home = page(main, KikaWallpaperHomeListFragment.class);
        assertEquals(3, home.mAdapter.getItemCount());

        final KikaWallpaperInfo forest = home.mList.get(1);
        assertEquals("wp-forest", forest.getId());
        await(() -> KikaWallpaperManager.getCachedThumbnails(forest.getThumbnailUrl()) != null);

        ((KikaWallpaperListViewHolder) holder(home, 1)).mLauncherCard.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KikaWallpaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        Drawable thumbnail = KikaWallpaperManager.getCachedThumbnails(forest.getThumbnailUrl());
        assertNotNull(thumbnail);

        KikaWallpaperDetailActivity detail = Robolectric.buildActivity(KikaWallpaperDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.mViewPager;
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ArrayList<KikaWallpaperInfo> list = intent.getParcelableArrayListExtra(AppConstant.KEY_WALLPAPER_INFO_LIST);
        assertEquals(forest.getImgUrl(), list.get(1).getImgUrl());
        ImageView image = pager.getChildAt(0).findViewById(R.id.detail_view);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                image = pager.getChildAt(i).findViewById(R.id.detail_view);
            }
        }
        assertSame(thumbnail, image.getDrawable());
    }

    @Test
    public void categoryCardAndColourBallOpenTheirCategoryList() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        KikaWallpaperCategoryListFragment categories = page(main, KikaWallpaperCategoryListFragment.class);
        assertEquals(2, categories.mAdapter.getItemCount());

        KikaWallpaperCategoryListViewHolder card = (KikaWallpaperCategoryListViewHolder) holder(categories, 0);
        assertEquals("Nature", card.mCard.mTitle.getText().toString());
        card.mCard.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KikaWallpaperCategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("theme_nature", intent.getStringExtra(AppConstant.KEY_CATEGORY_KEY));

        categories.getView().findViewById(R.id.color_ball_red).performClick();
        assertEquals("theme_red", shadowOf(main).getNextStartedActivity().getStringExtra(AppConstant.KEY_CATEGORY_KEY));

        KikaWallpaperCategoryDetailActivity detail = Robolectric.buildActivity(KikaWallpaperCategoryDetailActivity.class, intent).setup().get();
        assertEquals("Nature", detail.getTitle().toString());
        final KikaKikaWallpaperCategoryItemListFragment items = (KikaKikaWallpaperCategoryItemListFragment)
                detail.getSupportFragmentManager().findFragmentById(android.R.id.content);
        await(() -> items.mAdapter.getItemCount() > 0);
        assertEquals("wp-forest", items.mList.get(0).getId());
    }
}
