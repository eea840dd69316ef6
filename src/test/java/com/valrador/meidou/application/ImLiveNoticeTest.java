/*
 * Robolectric tests that a went-live notice delivered through the IM SDK becomes a system
 * notification. receive logs in as user 1001, sends the command string in a custom element to that
 * user's own C2C conversation, and idles the main looper so that listeners run. The first test
 * checks the notification posted under the notice's id: its title and text, its vibration default,
 * and the intent that opens StartRoomActivity. The second test turns the vibration switch off and
 * expects no vibration or sound defaults, then turns the live-message switch off and expects no
 * notification at all.
 */
package com.valrador.meidou.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.utils.SweedeePrefs;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** "Went live" notices (code 20) that MeidouApp's registrar receives through IM. */
@RunWith(RobolectricTestRunner.class)
public class ImLiveNoticeTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void receive(String command) {
        TIMManager im = TIMManager.getInstance();
        // Both callbacks throw on error, so a failed login or send fails the test instead of
        // passing unnoticed.
        im.login("1001", "usersig-1001", new TIMCallBack() {
            public void onError(int code, String desc) {
                throw new AssertionError(code + ":" + desc);
            }

            public void onSuccess() {
            }
        });
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(command.getBytes(Charset.forName("UTF-8")));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // a message to oneself reaches this process's listeners
        im.getConversation(TIMConversationType.C2C, "1001").sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) {
                throw new AssertionError(code + ":" + desc);
            }

            public void onSuccess(TIMMessage sent) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The command has three &-separated parts: a leading 0, the notice code 20, and a JSON body
     * whose nickname and room id the assertions below expect to see again.
     */
    private static final String LUNA_LIVE =
            "0&20&{\"data\":{\"userId\":2001,\"nickName\":\"Luna\",\"room\":{\"roomId\":2001,\"title\":\"Evening songs\"}}}";

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void wentLiveNoticeShowsANotificationThatOpensTheRoom() {
        receive(LUNA_LIVE);
        // The notification is looked up by 2001, the id carried in the notice body.
        Notification n = notifications().getNotification(2001);
        assertEquals("Luna", shadowOf(n).getContentTitle().toString());
        assertEquals("开播了", shadowOf(n).getContentText().toString());
        assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2001, open.getIntExtra("roomnum", 0));
        assertEquals("notification", open.getStringExtra("start_room_by"));
    }

    @Test
    public void vibrationAndLiveMessageSwitchesAreRespected() {
        SweedeePrefs.getInstance(app).putBoolean("VIBRATIONSWITCH", false);
        receive(LUNA_LIVE);
        Notification quiet = notifications().getNotification(2001);
        assertEquals(0, quiet.defaults & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Posted notifications were cancelled just above, so the size check below reflects only
        // this receive.
        SweedeePrefs.getInstance(app).putBoolean("LIVEMSGSWITCH", false);
        receive(LUNA_LIVE);
        assertEquals(0, notifications().size());
    }
}
