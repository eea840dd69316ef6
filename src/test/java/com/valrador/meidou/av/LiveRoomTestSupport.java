package com.valrador.meidou.av;

import android.content.Context;
import android.content.Intent;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.control.QavsdkControl;
import com.valrador.meidou.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the live-room tests: Alice (seed user 1001) logged in, in IM and in the AV
 * context, as HomeActivity leaves her; a room entered through StartRoomActivity; other viewers'
 * messages to a room's group.
 */
public final class LiveRoomTestSupport {
    static final String ALICE = "{\"userId\":1001,\"token\":\"tok-alice\",\"usersig\":\"sig-1001\","
            + "\"nickName\":\"Alice\",\"level\":3,\"money\":500,\"giftFree\":3}";

    private static final List<StartRoomActivity> STARTED = new ArrayList<>();

    private LiveRoomTestSupport() {
    }

    /** Logs the account in to the app and starts the AV context for it. */
    static void login(String accountJson) {
        Context app = RuntimeEnvironment.getApplication();
        TestBackend.server();
        AccountManager.saveAccount(app, accountJson);
        final QavsdkControl control = MeidouApp.getInstance().getQavsdkControl();
        if (control.hasAVContext()) {
            control.stopContext();
            TestBackend.waitFor(() -> !control.hasAVContext());
        }
        String id = String.valueOf(AccountManager.getAccount(app).getUserId());
        control.startContext(id, "sig-" + id);
        TestBackend.waitFor(control::hasAVContext);
    }

    /** StartRoomActivity for the room, as RoomJumper opens it. */
    static StartRoomActivity startRoom(int roomId) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, StartRoomActivity.class).putExtra("roomnum", roomId);
        StartRoomActivity start = Robolectric.buildActivity(StartRoomActivity.class, intent).setup().get();
        STARTED.add(start);
        return start;
    }

    /** The screens earlier tests left open stop taking events, as the app's closed ones do. */
    static void forgetStartedRooms() {
        for (StartRoomActivity start : STARTED) {
            if (EventBus.getDefault().isRegistered(start)) {
                EventBus.getDefault().unregister(start);
            }
        }
        STARTED.clear();
    }

    /** Alice enters the room the app's way and gets the live room it opens, shown on screen. */
    static AvActivity enter(int roomId) {
        login(ALICE);
        final StartRoomActivity start = startRoom(roomId);
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent live = shadowOf(start).getNextStartedActivity();
        final AvActivity activity = Robolectric.buildActivity(AvActivity.class, live).setup().get();
        TestBackend.waitFor(() -> activity.findViewById(com.valrador.meidou.R.id.video_loading).getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    /** Another user's message to the group: that user logs in to IM, joins, sends; Alice logs back. */
    public static void sendAs(String userId, String groupId, TIMElem elem) {
        TIMManager im = TIMManager.getInstance();
        String me = im.getLoginUser();
        im.login(userId, "sig-" + userId, NO_CALLBACK);
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", null);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        im.getConversation(TIMConversationType.Group, groupId).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(TIMMessage m) {
            }
        });
        im.login(me, "sig-" + me, NO_CALLBACK);
    }

    static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    public static TIMCustomElem custom(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        return elem;
    }

    /** The server's notice to a room: {"subtype", "data"}. */
    static void notice(String groupId, String subtype, String data) {
        TIMGroupManager.getInstance().sendGroupSystemNotification(groupId,
                ("{\"subtype\":\"" + subtype + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static final TIMCallBack NO_CALLBACK = new TIMCallBack() {
        public void onError(int code, String desc) {
        }

        public void onSuccess() {
        }
    };
}
