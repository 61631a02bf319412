package com.obtetix.lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obtetix.lib.R;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MLCategoryThemeFragmentNewTest {

    @Test
    public void categoryPageListsCategoriesAndATapOpensItsThemes() throws Exception {
        MLCategoryThemeFragmentNew page = StorePages.open(MLCategoryThemeFragmentNew.class);
        StorePages.await(() -> page.mCategoryAdapter.getItemCount() > 0);

        List<String> rows = new ArrayList<>();
        for (MNXNLayoutItemEntry entry : page.mCategoryAdapter.getList()) {
            rows.add(entry.getType() + ":" + (entry.getType() == 2 ? entry.getTitle() : entry.getItems().get(0).name));
        }
        assertEquals("[2:Categories, 18:Neon, 18:Nature]", rows.toString());

        page.mUltimateRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(MLCategoryThemesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("cat-nature", opened.getStringExtra("key_category_key"));
        assertEquals("Nature", opened.getStringExtra("title"));
    }

    @Test
    public void aCategoryPageAnsweredWithoutCategoriesOffersRetryThatRefetches() throws Exception {
        MLCategoryThemeFragmentNew page = StorePages.open(MLCategoryThemeFragmentNew.class);
        StorePages.await(() -> page.mCategoryAdapter.getItemCount() > 0);
        LayoutItem section = new LayoutItem();
        section.type = 18;
        page.updateUI(Collections.singletonList(section));

        View retry = page.getEmptyView().findViewById(R.id.empty_btn_empty);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        StorePages.await(() -> page.mCategoryAdapter.getItemCount() > 0);
        assertEquals(3, page.mCategoryAdapter.getList().size());
    }
}
