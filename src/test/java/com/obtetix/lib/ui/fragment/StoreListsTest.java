package com.obtetix.lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.plugin.sms.ui.Main2Activity;
import com.obtetix.lib.R;
import com.obtetix.lib.constant.AppConstant;
import com.bralerix.plugin.sms.TestApp;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.kika.model.FlipFont;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.AutoMoreRecyclerView;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.ui.FontDetailActivity;
import com.obtetix.lib.ui.ThemeDetailActivity;
import com.obtetix.lib.ui.base.BaseOnlineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.CatalogueHandler;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreListsTest {

    private String mBaseUrl;

    @Before
    public void setUp() throws Exception {
        mBaseUrl = StubServer.start();
        TestApp.awaitStorePrefetch();
    }

    @After
    public void tearDown() {
        System.clearProperty(CatalogueHandler.CATALOGUE_PROPERTY);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, mBaseUrl);
    }

    private static RecyclerView.Adapter<?> awaitList(BaseOnlineFragment fragment) throws InterruptedException {
        RecyclerView list = fragment.mUltimateRecyclerView.getRecyclerView();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0 && !emptyShown(fragment); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getAdapter();
    }

    private static boolean emptyShown(BaseOnlineFragment fragment) {
        return fragment.getView().findViewById(R.id.empty_layout_empty).getVisibility() == View.VISIBLE;
    }

    private static String emptyText(BaseOnlineFragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.empty_text_empty)).getText().toString();
    }

    private static Intent tapFirst(BaseOnlineFragment fragment) {
        RecyclerView list = fragment.mUltimateRecyclerView.getRecyclerView();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void appPrefetchesKeyboardRecommendsAndTheMainScreenFontPageListsFonts() throws Exception {
        assertEquals("Neon Keys", DataManager.getInstance().getData().get(0).name);

        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FontListFragment fonts = (FontListFragment) activity.getSupportFragmentManager().getFragments().get(0);

        assertEquals(2, awaitList(fonts).getItemCount());
        Intent detail = tapFirst(fonts);
        assertEquals(FontDetailActivity.class.getName(), detail.getComponent().getClassName());
        FlipFont font = detail.getParcelableExtra(FontDetailActivity.KEY_FONT);
        assertEquals("Rounded Sans", font.name);
    }

    @Test
    public void keyboardRecommendsStillReachAListenerWhenAnotherUnregistersDuringTheFetch() throws Exception {
        DataManager data = DataManager.getInstance();
        List<String> updated = new ArrayList<>();
        DataManager.OnDataUpdateListener kept = () -> updated.add("kept");
        DataManager.OnDataUpdateListener gone = () -> updated.add("gone");
        data.addOnUpdateUILister(kept);
        data.addOnUpdateUILister(gone);

        data.fetch();
        data.removeOnUpdateUILister(gone);
        TestApp.awaitStorePrefetch();
        data.removeOnUpdateUILister(kept);

        assertEquals("[kept]", updated.toString());
    }

    @Test
    public void fontListFetchesItsKeyAndOpensTheFontDetail() throws Exception {
        FontListFragment fonts = host(FontListFragment.getInstance());

        assertEquals(2, awaitList(fonts).getItemCount());
        Intent detail = tapFirst(fonts);
        assertEquals(FontDetailActivity.class.getName(), detail.getComponent().getClassName());
        FlipFont font = detail.getParcelableExtra(FontDetailActivity.KEY_FONT);
        assertEquals("Rounded Sans", font.name);
        assertEquals(mBaseUrl + "img/font-rounded.png", font.icon);
    }

    @Test
    public void keyboardListFetchesItsKeyAndOpensTheThemeDetail() throws Exception {
        KeyboardThemeFragment themes = host(KeyboardThemeFragment.getInstance());

        assertEquals(3, awaitList(themes).getItemCount());
        Intent detail = tapFirst(themes);
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Theme theme = detail.getParcelableExtra(AppConstant.KEY_THEME);
        assertEquals("Neon Keys", theme.name);
        assertEquals("com.stub.keyboard.neon", theme.pkgName);
    }

    @Test
    public void listShowsNetworkErrorWithServerDownAndEmptyStateForAnEmptyAnswerThatRetryRefetches() throws Exception {
        System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        KeyboardThemeFragment down = host(KeyboardThemeFragment.getInstance());
        awaitList(down);
        assertTrue(emptyShown(down));
        assertEquals(down.getString(R.string.connection_error_network), emptyText(down));

        System.setProperty(RequestManager.BASE_URL_PROPERTY, mBaseUrl);
        System.setProperty(CatalogueHandler.CATALOGUE_PROPERTY, "catalogue-empty.json");
        FontListFragment empty = host(FontListFragment.getInstance());
        assertEquals(0, awaitList(empty).getItemCount());
        assertTrue(emptyShown(empty));
        assertEquals(empty.getString(R.string.empty_data), emptyText(empty));

        System.clearProperty(CatalogueHandler.CATALOGUE_PROPERTY);
        empty.getView().findViewById(R.id.empty_btn_empty).performClick();
        assertEquals(2, awaitList(empty).getItemCount());
    }

    @Test
    public void emptyStateHidesForAnAdapterWithItemsAndAFailedFetchAfterAnEmptyChangeShowsRetry() throws Exception {
        FontListFragment fonts = host(FontListFragment.getInstance());
        RecyclerView.Adapter<?> full = awaitList(fonts);
        UltimateRecyclerView other = new UltimateRecyclerView(fonts.getContext());
        other.setAdapter((AutoMoreRecyclerView.Adapter) full);
        assertEquals(View.GONE, other.getEmptyView().getVisibility());

        System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        FontListFragment down = host(FontListFragment.getInstance());
        awaitList(down);
        down.mUltimateRecyclerView.getAdapter().notifyDataSetChanged();
        assertEquals(down.getString(R.string.empty_data), emptyText(down));
        down.fetch();
        StorePages.await(() -> emptyText(down).equals(down.getString(R.string.connection_error_network)));
        assertEquals(View.VISIBLE, down.getView().findViewById(R.id.empty_btn_empty).getVisibility());
    }
}
