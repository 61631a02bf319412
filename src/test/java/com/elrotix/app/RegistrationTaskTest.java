package com.elrotix.app;

import static org.junit.Assert.assertEquals;

import com.bralerix.plugin.sms.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.RegistrationHandler;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTaskTest {

    private static void awaitTask() throws Exception {
        RegistrationTask.mTask.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void deviceRegistersAtStartThenOncePer72Hours() throws Exception {
        StubServer.start();
        awaitTask();
        RegistrationHandler.REGISTRATIONS.clear();
        App app = PushTests.restart();
        awaitTask();
        assertEquals(1, RegistrationHandler.REGISTRATIONS.size());
        Map<String, String> first = RegistrationHandler.REGISTRATIONS.get(0);
        assertEquals(app.getPackageName(), first.get("packageName"));
        assertEquals("font_pack", first.get("appKey"));
        assertEquals("0", first.get("isUpdate"));

        RegistrationTask.sendRegistrationToServer(app, RegistrationTask.ACTION_REGISTER);
        awaitTask();
        assertEquals(1, RegistrationHandler.REGISTRATIONS.size());

        RegistrationTask.sendRegistrationToServer(app, RegistrationTask.ACTION_TOKEN_REFRESH, "token-2");
        awaitTask();
        assertEquals("token-2", RegistrationHandler.REGISTRATIONS.get(1).get("gcmId"));

        ElroTix.getSharedPrefs().setLong(RegistrationTask.RECORD_TIME, System.currentTimeMillis() - 73 * 60 * 60 * 1000L);
        RegistrationTask.sendRegistrationToServer(app, RegistrationTask.ACTION_REGISTER);
        awaitTask();
        assertEquals(3, RegistrationHandler.REGISTRATIONS.size());
        assertEquals("1", RegistrationHandler.REGISTRATIONS.get(2).get("isUpdate"));
    }
}
