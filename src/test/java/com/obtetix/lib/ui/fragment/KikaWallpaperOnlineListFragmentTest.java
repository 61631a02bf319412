package com.obtetix.lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

@RunWith(RobolectricTestRunner.class)
public class KikaWallpaperOnlineListFragmentTest {

    /** The main screen's page of this class, shown, once it has its items. */
    private static <T extends KikaWallpaperOnlineListFragment<?>> T page(Class<T> type) throws Exception {
        final T page = StorePages.open(type);
        StorePages.await(() -> page.mAdapter != null && page.mAdapter.getItemCount() > 0);
        return page;
    }

    private static RecyclerView.ViewHolder holder(KikaWallpaperOnlineListFragment<?> page, int position) {
        RecyclerView recyclerView = page.mUltimateRecyclerView.getRecyclerView();
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void homePageListsLatestWallpapersAndTapOpensPagerAtItWithItsThumbnail() throws Exception {
        KikaWallpaperHomeListFragment home = page(KikaWallpaperHomeListFragment.class);
        Main2Activity main = (Main2Activity) home.getActivity();
        assertEquals(3, home.mAdapter.getItemCount());

        final KikaWallpaperInfo forest = home.mList.get(1);
        assertEquals("wp-forest", forest.getId());
        StorePages.await(() -> KikaWallpaperManager.getCachedThumbnails(forest.getThumbnailUrl()) != null);

        ((KikaWallpaperListViewHolder) holder(home, 1)).mWallpaperCard.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KikaWallpaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        Drawable thumbnail = KikaWallpaperManager.getCachedThumbnails(forest.getThumbnailUrl());
        assertNotNull(thumbnail);

        ArrayList<KikaWallpaperInfo> list = intent.getParcelableArrayListExtra(AppConstant.KEY_WALLPAPER_INFO_LIST);
        assertEquals(forest.getImgUrl(), list.get(1).getImgUrl());
        // Here its full picture can't be had (nothing listens on port 1): the page keeps the
        // thumbnail it shows while loading, however soon the load ends.
        list.get(1).url = "http://127.0.0.1:1/img/wp-forest.png";
        intent.putParcelableArrayListExtra(AppConstant.KEY_WALLPAPER_INFO_LIST, list);

        KikaWallpaperDetailActivity detail = Robolectric.buildActivity(KikaWallpaperDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.mViewPager;
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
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
        KikaWallpaperCategoryListFragment categories = page(KikaWallpaperCategoryListFragment.class);
        Main2Activity main = (Main2Activity) categories.getActivity();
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
        assertEquals("Nature", detail.getSupportActionBar().getTitle().toString());
        final KikaKikaWallpaperCategoryItemListFragment items = (KikaKikaWallpaperCategoryItemListFragment)
                detail.getSupportFragmentManager().findFragmentById(android.R.id.content);
        StorePages.await(() -> items.mAdapter.getItemCount() > 0);
        assertEquals("wp-forest", items.mList.get(0).getId());
    }
}
