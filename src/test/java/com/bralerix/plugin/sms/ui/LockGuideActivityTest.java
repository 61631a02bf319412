package com.bralerix.plugin.sms.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bralerix.plugin.sms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockGuideActivityTest {

    @Test
    public void showsTheLockGuide() {
        LockGuideActivity activity = Robolectric.buildActivity(LockGuideActivity.class).setup().get();

        TextView guide = activity.findViewById(R.id.tv_lock_guide);
        assertEquals(activity.getString(R.string.lock_guide_msg), guide.getText().toString());
    }
}
