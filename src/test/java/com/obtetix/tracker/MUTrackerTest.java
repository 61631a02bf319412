package com.obtetix.tracker;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotix.app.ElroTixConfig;
import com.elrotix.app.pushmsg.PushMsgService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MUTrackerTest {

    @After
    public void tearDown() {
        MUTracker.getInstance().enableReport(null);
    }

    @Test
    public void notificationClickReachesTheTrackerHookTheAppSet() {
        final List<String> events = new ArrayList<>();
        ElroTixConfig.getInstance().setTracker(new MUTracker.MUTrackerHook() {
            @Override public void onAgentInit(Context context) { }
            @Override public void onAgentOnUse(Bundle bundle, String page) { }
            @Override public void onEvent(Context context, String category, String label, String prop1, Bundle bundle) { }
            @Override
            public void onEventRealTime(Context context, String category, String label, String prop1, Bundle bundle) {
                events.add(category + "/" + label + "/" + bundle.getString("push_id"));
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(app, PushMsgService.class).setAction(PushMsgService.ACTION_NOTIFY_CLICKED)
                .putExtra("push_msg_id", 5);

        Robolectric.buildService(PushMsgService.class, tap).create().startCommand(0, 1);

        assertTrue(events.toString(), events.contains("push/notify_click/5"));
    }
}
