/*
 * Drives UnityActivity under Robolectric against the local test backend and checks both sides of
 * its bridge. One side is what it posts to the Unity object "AndroidGameObj", recorded in
 * UnityPlayer.SENT_MESSAGES and read through sent and last. The other is the room, money and
 * follow state the backend keeps. setUp logs in user 1001 and clears the recorded messages, and
 * open builds the launch intent as a list row would, through RoomJumper. Most tests start the AV
 * context first, then poll with TestBackend.waitFor for the asynchronous replies; leave runs the
 * activity's own exit before the lifecycle teardown.
 */
package com.valrador.meidou.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.vr.cardboard.IdResources;
import com.google.vr.cardboard.StringResources;
import com.tencent.TIMGroupManager;
import com.unity3d.player.UnityPlayer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.GameOverActivity;
import com.valrador.meidou.av.GiftHelper;
import com.valrador.meidou.av.LiveRoomTestSupport;
import com.valrador.meidou.domain.LiveRoomApi;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.home.UserProfile;
import com.valrador.meidou.usercenter.RechargeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.RoomJumper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    /**
     * Robolectric's application context, used for saving the account and reaching the activity
     * system service.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Backend state read directly, so room membership, money and follows are checked on the server
     * side rather than through the app.
     */
    private State state;
    /**
     * Set only by open; leave checks it for null before tearing down.
     */
    private ActivityController<UnityActivity> controller;

    @Before
    public void setUp() {
        state = TestBackend.server().state();
        // Saves user 1001 with level 3; the echoed chat message in the second test expects exactly
        // "level":3 from this account.
        AccountManager.saveAccount(app, "{\"userId\":1001,\"token\":\"tok-alice\",\"usersig\":\"sig-1001\",\"nickName\":\"Alice\",\"level\":3}");
        // SENT_MESSAGES is static, so without clearing, messages from an earlier test would
        // satisfy the sent and last checks here.
        UnityPlayer.SENT_MESSAGES.clear();
        // NewMessageListener asks which activity is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, UnityActivity.class);
        // A single running task whose top activity is UnityActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void leave() {
        // Unity's exit, so no listener of this room outlives the test.
        if (controller != null) {
            // Calls exit before the lifecycle teardown, so the room is left through Unity's own
            // path; idling the main looper then runs whatever exit posted before destroy.
            controller.get().exit();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
    }

    /** What the home screen does after login. */
    private void startAvContext() {
        // Uses the same user id and signature that setUp saved in the account.
        MeidouApp.getInstance().getQavsdkControl().startContext("1001", "sig-1001");
        // Tests that skip this helper rely on UnityActivity starting a context itself, as the
        // second test checks.
        TestBackend.waitFor(() -> MeidouApp.getInstance().getQavsdkControl().hasAVContext());
    }

    /** A VR room row of a performer list, opened through RoomJumper. */
    private UnityActivity open(int performerId) {
        Gson gson = new Gson();
        // roomType 2 with a vr url makes this a VR room. The url comes back as videoUrl, and
        // currentMembers 5 is the base that the enter and leave notices move: 5 + 1 = 6 after
        // Alice, then back to 5.
        Room room = gson.fromJson("{\"roomId\":" + performerId + ",\"roomType\":2,\"currentMembers\":5,"
                + "\"vr\":{\"url\":\"rtmp://127.0.0.1/live/vr-" + performerId + "\"}}", Room.class);
        User host = new User(gson.fromJson("{\"userId\":" + performerId + ",\"nickName\":\"Mira\",\"isFollowing\":false}",
                UserProfile.class)); // as the hot list builds it
        // A bare Activity gives RoomJumper a context whose started intent Robolectric records.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        RoomJumper.jumpToRoom(list, room, host);
        // The intent RoomJumper started launches UnityActivity, so its extras are the ones real
        // navigation produces.
        Intent intent = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(UnityActivity.class, intent).setup();
        return controller.get();
    }

    private static List<String> sent(String method) {
        List<String> found = new ArrayList<>();
        // Iterates under the list's monitor while waitFor polls, so a writer that locks the same
        // list cannot change it mid-loop.
        synchronized (UnityPlayer.SENT_MESSAGES) {
            for (UnityPlayer.Message m : UnityPlayer.SENT_MESSAGES) {
                // Keeps only calls on AndroidGameObj with the given method, in the order they were
                // sent.
                if (m.gameObject.equals("AndroidGameObj") && m.method.equals(method)) {
                    found.add(m.argument);
                }
            }
        }
        return found;
    }

    private static String last(String method) {
        List<String> found = sent(method);
        // Null when nothing was sent yet, which the waitFor conditions treat as "not arrived".
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    @Test
    public void openingTheVrRoomTellsUnityAndEntersTheRoom() throws Exception {
        startAvContext();
        open(2003);
        // Waits for both the Unity notice and the backend listing user 1001 as a member of room
        // 2003.
        TestBackend.waitFor(() -> last("onNotifyActivityCreate") != null && state.roomMembers(2003).contains(1001));

        JSONObject created = new JSONObject(last("onNotifyActivityCreate"));
        // guest is false because setUp saved a logged-in account; hostId is the performer id as a
        // string.
        assertFalse(created.getBoolean("guest"));
        assertEquals("2003", created.getString("hostId"));
        assertEquals("rtmp://127.0.0.1/live/vr-2003", created.getString("videoUrl"));
    }

    @Test
    public void withoutAvContextTheRoomStartsOneThenJoinsItsGroupAndChats() throws Exception {
        UnityActivity activity = open(2003);
        // No startAvContext here; the wait passes only if opening the room created the AV context.
        TestBackend.waitFor(() -> MeidouApp.getInstance().getQavsdkControl().hasAVContext());

        activity.sendText("大家好");
        // Unity gets the echo of the send and the copy the group delivers.
        TestBackend.waitFor(() -> sent("onNotifyRecText").contains(
                "{\"level\":3,\"type\":\"common\",\"nickName\":\"Alice\",\"content\":\"大家好\",\"senderId\":1001}")
                && sent("onNotifyRecText").contains(
                "{\"level\":" + state.user(1001).level + ",\"type\":\"text\",\"nickName\":\"Alice\",\"content\":\"大家好\",\"senderId\":1001}"));
    }

    @Test
    public void membersGiftsAndTheRoomClosingReachUnity() throws Exception {
        startAvContext();
        final UnityActivity activity = open(2003);
        // The gift list has to be loaded before the gift notice arrives, so the id g-rose can be
        // turned into its name and points.
        GiftHelper.getInstance().initGiftList();
        // The server tells the group that Alice entered.
        TestBackend.waitFor(() -> activity.liveInfo != null && !GiftHelper.getInstance().getGiftList().isEmpty()
                && sent("onNotifyRoomInfoUpdate").size() == 1);
        // 5 members from the room JSON plus Alice gives 6.
        assertEquals(6, new JSONObject(sent("onNotifyRoomInfoUpdate").get(0)).getInt("currentMembers"));
        assertEquals("欢迎Alice进入房间!", new JSONObject(sent("onNotifyRecText").get(0)).getString("content"));
        // Read after the enter notice, so only the gift below changes the points.
        int points = activity.liveInfo.getPointReceived();

        // A gift and someone leaving, as the server sends them to the room's group.
        TIMGroupManager im = TIMGroupManager.getInstance();
        // Three g-rose; the assertion below expects points + 30, that is 10 per rose, which
        // matches the 2 × 10 = 20 money drop in the gift test.
        im.sendGroupSystemNotification("2003", ("{\"subtype\":\"gift\",\"data\":{\"userId\":1002,\"level\":1,\"nickName\":\"Bob\","
                + "\"avatarUrl\":\"a\",\"giftId\":\"g-rose\",\"giftCount\":3,\"to\":{\"userId\":2003,\"nickName\":\"Mira\",\"avatarUrl\":\"b\"}}}").getBytes("UTF-8"));
        // A leave notice with empty data still lowers the count, 6 → 5.
        im.sendGroupSystemNotification("2003", "{\"subtype\":\"leave\",\"data\":{}}".getBytes("UTF-8"));
        TestBackend.waitFor(() -> sent("onNotifyRoomInfoUpdate").size() == 2 && last("onNotifyRecGift") != null);

        assertEquals(5, new JSONObject(sent("onNotifyRoomInfoUpdate").get(1)).getInt("currentMembers"));
        assertEquals(points + 30, activity.liveInfo.getPointReceived());
        // The first chat line was the welcome; the second is built from the gift count and gift
        // name.
        assertEquals("赠送 3 玫瑰", new JSONObject(sent("onNotifyRecText").get(1)).getString("content"));

        // The host closes the room (custom op 11).
        LiveRoomTestSupport.sendAs("2003", "2003", LiveRoomTestSupport.custom("x&11&{}"));
        TestBackend.waitFor(() -> last("onNotifyRoomClose") != null);
    }

    @Test
    public void deletedGroupLeavesTheRoomForTheGameOverScreen() {
        startAvContext();
        final UnityActivity activity = open(2004);
        TestBackend.waitFor(() -> activity.liveInfo != null && state.roomMembers(2004).contains(1001));

        // Deleting the room's group with no callback is how the server ends the room here.
        TIMGroupManager.getInstance().deleteGroup("2004", null);
        // The activity finishes and the backend drops user 1001 from room 2004 on its way out.
        TestBackend.waitFor(() -> activity.isFinishing() && !state.roomMembers(2004).contains(1001));

        Intent gameOver = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), gameOver.getComponent().getClassName());
        LiveRoomApi.RoomBean room = gameOver.getParcelableExtra("Room");
        LiveRoomApi.PerformerBean host = gameOver.getParcelableExtra("Host");
        assertEquals(2004, room.getRoomId());
        assertEquals(2004, host.getUserId());
        // sceneId comes from the backend's current scene for the host's room, and leave_mode marks
        // that the viewer left rather than the room closing normally.
        assertEquals(state.user(2004).room.currentSceneId, gameOver.getIntExtra("sceneId", 0));
        assertTrue(gameOver.getBooleanExtra("leave_mode", false));
    }

    @Test
    public void unityCallsShowToastRechargeAndLoginThenExit() {
        startAvContext();
        final UnityActivity activity = open(2003);
        TestBackend.waitFor(() -> state.roomMembers(2003).contains(1001));

        activity.showToast("分享成功");
        // Toasts from Unity calls show up asynchronously, hence the wait.
        TestBackend.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.recharge();
        // recharge opens a confirm dialog; its positive button starts RechargeActivity.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.login();
        // login shows a dialog; instead of logging in, the test broadcasts the login-success
        // action, and Unity should then receive "0".
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.valrador.meidou.action.user_login_success"));
        TestBackend.waitFor(() -> "0".equals(last("onNotifyLoginResponse")));

        // exit must both finish the activity and remove user 1001 from room 2003 on the backend.
        activity.exit();
        TestBackend.waitFor(() -> activity.isFinishing() && !state.roomMembers(2003).contains(1001));
    }

    @Test
    public void giftContributorsFollowAndBalanceRequestsAnswerUnity() throws Exception {
        startAvContext();
        final UnityActivity activity = open(2003);
        TestBackend.waitFor(() -> state.roomMembers(2003).contains(1001));
        // Balance before the gift; 2 × g-rose at 10 each should take 20.
        int money = state.money(1001);

        activity.sendGift("g-rose", 2);
        TestBackend.waitFor(() -> last("onNotifySendGiftResponse") != null);
        // rtn 0 in the gift reply goes with the balance drop checked next.
        assertEquals(0, new JSONObject(last("onNotifySendGiftResponse")).getInt("rtn"));
        assertEquals(money - 20, state.money(1001));

        activity.getContributorList();
        TestBackend.waitFor(() -> last("onNotifyContributorListResponse") != null);
        // The contributor reply is a JSON array; after her gift Alice is expected first, with the
        // points the backend records for her in room 2003.
        JSONObject top = new JSONArray(last("onNotifyContributorListResponse")).getJSONObject(0);
        assertEquals(1001, top.getInt("userId"));
        assertEquals(state.contribution(2003, 1001), top.getInt("points"));

        activity.followHost();
        // "0" is the success reply, confirmed by the backend follow state right after.
        TestBackend.waitFor(() -> "0".equals(last("onNotifyFollowHostResponse")));
        assertTrue(state.isFollowing(1001, 2003));
        activity.unfollowHost();
        TestBackend.waitFor(() -> "0".equals(last("onNotifyUnfollowHostResponse")));
        assertFalse(state.isFollowing(1001, 2003));

        activity.getUserBalance();
        TestBackend.waitFor(() -> last("onNotifyUserBalanceResponse") != null);
        // The balance reply nests money under data.
        assertEquals(money - 20, new JSONObject(last("onNotifyUserBalanceResponse")).getJSONObject("data").getInt("money"));
    }

    @Test
    public void cardboardUiOverTheRoomTransitionSettingsAndBack() {
        // No AV context is needed; this test checks only the viewer overlay views.
        UnityActivity activity = open(2003);
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves, which is what drives the no-app toast below.
        shadowOf(activity.getApplication()).checkActivities(true);
        View transition = activity.findViewById(IdResources.transition_frame);
        View gear = activity.findViewById(IdResources.ui_settings_icon);
        View back = activity.findViewById(IdResources.back_button);
        // The "place your phone" screen covers the gear until tapped.
        assertEquals(View.VISIBLE, transition.getVisibility());
        assertEquals(View.GONE, gear.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        transition.performClick();
        assertEquals(View.GONE, transition.getVisibility());
        assertEquals(View.VISIBLE, gear.getVisibility());

        // The gear offers to set up the viewer; with no app for it, the user is told so.
        gear.performClick();
        // Idles the main looper so the dialog from the gear click is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The settings intent cannot resolve, so the activity toasts its
        // dialog_message_no_cardboard string.
        assertEquals(activity.getString(StringResources.dialog_message_no_cardboard), ShadowToast.getTextOfLatestToast());

        back.performClick();
        // The back button finishes the activity directly.
        assertTrue(activity.isFinishing());
    }
}
