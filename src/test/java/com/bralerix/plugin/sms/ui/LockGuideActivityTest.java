package com.bralerix.plugin.sms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bralerix.plugin.sms.R;
import com.bralerix.plugin.sms.utils.PackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockGuideActivityTest {

    @Test
    public void showsTheLockGuide() {
        Application app = RuntimeEnvironment.getApplication();
        PackageUtils.startActivity(app, LockGuideActivity.class.getName());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockGuideActivity.class.getName(), started.getComponent().getClassName());
        LockGuideActivity activity = Robolectric.buildActivity(LockGuideActivity.class, started).setup().get();

        TextView guide = activity.findViewById(R.id.tv_lock_guide);
        assertEquals(activity.getString(R.string.lock_guide_msg), guide.getText().toString());
    }
}
