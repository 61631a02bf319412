package com.elrotix.app.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.bralerix.plugin.sms.App;
import com.elrotix.app.PushTests;
import com.elrotix.app.R;
import com.elrotix.app.model.PushMsgData;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTests.RecordingNotificationManager.class)
public class FixedPushMsgManagerTest {

    @Test
    public void startRegistersAssetMessagesOnceAndNotifiesTheImmediateOnes() {
        App app = PushTests.restart();

        List<PushMsgData> saved = SugarRecord.listAll(PushMsgData.class);
        assertEquals(1, saved.size());
        assertEquals(7, saved.get(0).getTrigCondition());
        assertEquals(3, PushTests.POSTED.size());

        Notification bigPicture = PushTests.POSTED.get(0);
        assertEquals("More fonts for your phone", bigPicture.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(bigPicture.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(R.layout.view_notification_type_small_banner, PushTests.POSTED.get(1).contentView.getLayoutId());

        Notification five = PushTests.POSTED.get(2);
        View view = five.contentView.apply(app, new FrameLayout(app));
        assertEquals("Wallpapers of the week", ((TextView) view.findViewById(R.id.tag_tv)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.img5)).getDrawable());

        FixedPushMsgManager.init(app, "push");
        PushTests.drain();
        assertEquals(1, SugarRecord.count(PushMsgData.class));
    }
}
