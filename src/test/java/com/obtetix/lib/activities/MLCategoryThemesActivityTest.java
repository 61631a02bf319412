package com.obtetix.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.ui.adapter.holder.LauncherListViewHolder;
import com.obtetix.lib.ui.fragment.StorePages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MLCategoryThemesActivityTest {

    private static MLCategoryThemesActivity open(String key, String title) {
        Intent intent = MLCategoryThemesActivity.newIntent(RuntimeEnvironment.getApplication(), key, title);
        return Robolectric.buildActivity(MLCategoryThemesActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCategoryThemesAndATapOpensTheLauncherDetail() throws Exception {
        MLCategoryThemesActivity activity = open("cat-nature", "Nature");
        StorePages.await(() -> activity.mData.size() == 2);
        assertEquals("Nature", activity.getTitle().toString());
        assertEquals("Ocean", activity.mData.get(1).name);

        LauncherListViewHolder holder = (LauncherListViewHolder) activity.mRecyclerView.getRecyclerView()
                .findViewHolderForAdapterPosition(1);
        holder.mLauncherCard.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherDetailActivity.class.getName(), detail.getComponent().getClassName());
        Launcher launcher = detail.getParcelableExtra(LauncherDetailActivity.KEY_LAUNCHER);
        assertEquals("com.stub.launcher.ocean", launcher.pkgName);

        MNXNUltimateRecyclerView other = new MNXNUltimateRecyclerView(activity);
        other.setAdapter(activity.getAdapter());
        assertEquals(View.GONE, other.getEmptyView().getVisibility());
    }

    @Test
    public void anUnknownCategoryShowsTheEmptyState() throws Exception {
        MLCategoryThemesActivity activity = open("cat-none", "None");
        View empty = activity.mRecyclerView.getEmptyView();
        StorePages.await(() -> empty.findViewById(R.id.empty_layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, activity.mData.size());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_layout_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(activity.getString(R.string.mnxn_empty_data),
                ((TextView) empty.findViewById(R.id.empty_text_empty)).getText().toString());

        String server = System.getProperty(RequestManager.BASE_URL_PROPERTY);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            activity.fetchList("cat-none");
            TextView text = empty.findViewById(R.id.empty_text_empty);
            StorePages.await(() -> text.getText().toString().equals(activity.getString(R.string.connection_error_network)));
            assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_btn_empty).getVisibility());
        } finally {
            System.setProperty(RequestManager.BASE_URL_PROPERTY, server);
        }
    }
}
