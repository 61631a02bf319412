package com.obtetix.lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNItemLauncher1x1ViewHolder;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.utils.ConvertUtils;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.ui.adapter.holder.MNXNItemTitleViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherListTemplateFragmentTest {

    @Test
    public void moreOnASectionOpensItsCategoryThemesAndTakesBackWhatWasSeen() throws Exception {
        LauncherListTemplateFragment page = StorePages.open(LauncherListTemplateFragment.class);
        StorePages.await(() -> page.mAdapter.getItemCount() > 0);

        List<String> rows = new ArrayList<>();
        for (MNXNLayoutItemEntry entry : page.mAdapter.getList()) {
            rows.add(entry.getType() + ":" + (entry.getType() == 2 ? entry.getTitle() : entry.getItems().get(0).key));
        }
        assertEquals("[2:Neon, 10001:launcher-neon-city, 10001:launcher-neon-wave, "
                + "2:Nature, 10001:launcher-forest, 10001:launcher-ocean]", rows.toString());

        RecyclerView list = page.mUltimateRecyclerView.getRecyclerView();
        ((MNXNItemTitleViewHolder) list.findViewHolderForAdapterPosition(0)).mActionMore.performClick();
        ShadowActivity host = shadowOf(page.getActivity());
        ShadowActivity.IntentForResult opened = host.getNextStartedActivityForResult();
        assertEquals(MLCategoryThemesActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("cat-neon", opened.intent.getStringExtra("key_category_key"));

        MLCategoryThemesActivity themes = Robolectric.buildActivity(MLCategoryThemesActivity.class, opened.intent).setup().get();
        StorePages.await(() -> themes.mData.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        themes.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());

        // the card seen on the template page, then again on the category screen
        Map<String, Integer> seen = page.getLauncherItemBindInfo().get("cat-neon");
        assertEquals(Integer.valueOf(1), seen.get("launcher-neon-city"));
        host.receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(themes).getResultIntent());
        assertEquals(Integer.valueOf(2), seen.get("launcher-neon-city"));
    }

    @Test
    public void aCardOpensItsLauncherDetailWithTheLaunchersOwnGif() throws Exception {
        LauncherListTemplateFragment page = StorePages.open(LauncherListTemplateFragment.class);
        StorePages.await(() -> page.mAdapter.getItemCount() > 0);

        RecyclerView list = page.mUltimateRecyclerView.getRecyclerView();
        ((MNXNItemLauncher1x1ViewHolder) list.findViewHolderForAdapterPosition(1)).mLauncherCardView.performClick();
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        Launcher launcher = detail.getParcelableExtra(LauncherDetailActivity.KEY_LAUNCHER);
        assertEquals("Neon City", launcher.name);
        assertTrue(launcher.imgGif, launcher.imgGif.endsWith("img/launcher-neon-city.gif"));

        // a recommend made a theme keeps its picture as the theme's url
        Recommend recommend = new Recommend();
        recommend.image = "icon.png";
        recommend.url = "preview.png";
        MNXNTheme theme = ConvertUtils.toMNXNTheme(recommend);
        assertEquals("icon.png", theme.icon);
        assertEquals("preview.png", theme.url);
    }
}
