package com.elrotix.app.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bralerix.plugin.sms.App;
import com.elrotix.app.ElroTixConfig;
import com.elrotix.app.PushTests;
import com.elrotix.app.model.PushMsgBody;
import com.elrotix.app.model.PushMsgData;
import com.elrotix.app.model.PushMsgPreCondition;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTests.RecordingNotificationManager.class)
public class PushMsgManagerTest {

    private static final long HOUR = 60 * 60 * 1000L;

    /** The unlock message shipped in assets, with the pub id and times FixedPushMsgManager gives it. */
    private static JSONObject message(int pubId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject msg = new JSONObject(PushMsgUtil.readJsonStringFromFile(app.getAssets(), "push/msg_unlock.json"));
        JSONObject data = msg.getJSONObject("data");
        data.put("pubId", pubId);
        data.put("startTime", PushMsgUtil.getTimeString(System.currentTimeMillis() - HOUR));
        data.put("endTime", PushMsgUtil.getTimeString(System.currentTimeMillis() + HOUR));
        return msg;
    }

    private static String check(JSONObject msg) {
        return PushMsgManager.checkJsonStr(new Gson().fromJson(msg.toString(), PushMsgBody.class)).second;
    }

    @Test
    public void unlockRechecksTheSavedMessages() {
        App app = PushTests.restart();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        PushTests.drain();

        assertEquals(4, PushTests.POSTED.size());
        Notification unlock = PushTests.POSTED.get(3);
        assertEquals("Your new font is ready", unlock.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(unlock.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(0, SugarRecord.count(PushMsgData.class));
    }

    @Test
    public void checkJsonStrRejectsBadMessagesAndMsgType4RemovesTheSavedOne() throws Exception {
        assertEquals("", check(message(42)));
        assertEquals("error code not 0", check(message(42).put("errorCode", 1)));
        JSONObject noContent = message(42);
        noContent.getJSONObject("data").remove("content");
        assertEquals("content msg null", check(noContent));
        JSONObject noNotification = message(42);
        noNotification.getJSONObject("data").getJSONObject("content").remove("pushMsgNotification");
        assertEquals("notification null", check(noNotification));
        JSONObject noList = message(42);
        noList.getJSONObject("data").getJSONObject("content").remove("elroTixList");
        assertEquals("smart cross list null", check(noList));
        JSONObject expired = message(42);
        expired.getJSONObject("data").put("endTime", PushMsgUtil.getTimeString(System.currentTimeMillis() - HOUR));
        assertEquals("time invalid", check(expired));

        PushMsgManager.registerMessage(RuntimeEnvironment.getApplication(), message(42).toString());
        assertEquals(1, SugarRecord.count(PushMsgData.class, "PUB_ID = 42", null));
        assertEquals("smart cross list duplicate", check(message(42)));
        JSONObject remove = message(42);
        remove.getJSONObject("data").put("msgType", 4);
        assertEquals("remove msg", check(remove));
        assertEquals(0, SugarRecord.count(PushMsgData.class, "PUB_ID = 42", null));
    }

    @Test
    public void preConditionNetworkRule() {
        Application app = RuntimeEnvironment.getApplication();
        PushMsgPreCondition wifiOnly = new PushMsgPreCondition();
        wifiOnly.network = 1;
        PushMsgData data = new PushMsgData(1, 5, 101, "", wifiOnly, "", "", 0, null);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(PushMsgManager.checkPreCondition(app, data));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(PushMsgManager.checkPreCondition(app, data));

        wifiOnly.network = 3;
        data = new PushMsgData(1, 5, 101, "", wifiOnly, "", "", 0, null);
        assertTrue(PushMsgManager.checkPreCondition(app, data));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(PushMsgManager.checkPreCondition(app, data));

        wifiOnly.network = 2;
        data = new PushMsgData(1, 5, 101, "", wifiOnly, "", "", 0, null);
        assertFalse(PushMsgManager.checkPreCondition(app, data));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(PushMsgManager.checkPreCondition(app, data));
    }

    @Test
    public void messageWithoutIconFallsBackToAnAdaptiveAlertIcon() throws Exception {
        PushTests.restart();
        JSONObject msg = message(43);
        msg.getJSONObject("data").put("trigCondition", 101);
        msg.getJSONObject("data").getJSONObject("content").getJSONObject("pushMsgNotification").remove("pub_icon");
        ElroTixConfig.getInstance().setAlertIcon(android.R.drawable.sym_def_app_icon);
        try {
            PushMsgManager.registerMessage(RuntimeEnvironment.getApplication(), msg.toString());
            PushTests.drain();
        } finally {
            ElroTixConfig.getInstance().setAlertIcon(0);
        }

        assertEquals(4, PushTests.POSTED.size());
        Notification shown = PushTests.POSTED.get(3);
        assertEquals("Your new font is ready", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.getLargeIcon());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
    }
}
