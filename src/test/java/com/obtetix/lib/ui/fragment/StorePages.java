package com.obtetix.lib.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bralerix.plugin.sms.ui.FontPagerAdapter;
import com.bralerix.plugin.sms.ui.Main2Activity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Test helper: the app's main screen turned to one of its store pages, and waiting on the stand-in server. */
public final class StorePages {

    private StorePages() {
    }

    public static <T extends Fragment> T open(Class<T> page) throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        FontPagerAdapter adapter = (FontPagerAdapter) activity.mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (page.isInstance(adapter.getItem(i))) {
                activity.mViewPager.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                return page.cast(adapter.getItem(i));
            }
        }
        throw new AssertionError(page + " is not a page of the main screen");
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
