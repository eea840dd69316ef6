/*
 * Robolectric tests of StartRoomActivity, the screen that prepares entry to a room and then starts
 * AvActivity. With Alice logged in, the tests follow a room id through the test backend to the
 * started live room's extras, the AV room and IM group it joined, and the results AvActivity
 * returns. They also check that each refusal (a room not live, no network, the host's own room)
 * ends the screen with a toast and starts nothing. The last test covers entry while no AV context
 * exists yet.
 */
package com.valrador.meidou.av;

import android.app.Activity;
import android.content.Intent;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.control.QavsdkControl;
import com.valrador.meidou.home.HomeScreens;
import com.valrador.meidou.domain.LiveRoomApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartRoomActivityTest {
    /**
     * Provides homes.open(), which the last test uses to bring up the home screen.
     */
    @Rule
    public HomeScreens homes = new HomeScreens();

    /** A room row: live info fetched, IM group joined, AV room entered, the live room opened. */
    @Test
    public void roomRowEntersTheRoomAndOpensTheLiveRoom() {
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        final StartRoomActivity start = LiveRoomTestSupport.startRoom(2001);
        // Entry runs asynchronously, and the started AvActivity intent marks that it is done.
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);

        Intent live = shadowOf(start).getNextStartedActivity();
        assertEquals(AvActivity.class.getName(), live.getComponent().getClassName());
        // The Live extra carries the room's info. A plain room has no programBean, unlike room
        // 2004 below.
        LiveRoomApi api = live.getParcelableExtra("Live");
        assertEquals(2001, api.getPerformer().getUserId());
        assertNull(live.getParcelableExtra("programBean"));
        // The AV SDK control is already in room 2001 when the live room is started.
        assertEquals(2001, com.valrador.meidou.application.MeidouApp.getInstance().getQavsdkControl().getRoom().getRoomId());
        // Alice is in the room's group: her message there goes out.
        final List<Integer> sent = new ArrayList<>();
        TIMMessage msg = new TIMMessage();
        msg.addElement(LiveRoomTestSupport.text("hi"));
        // Sending to group 2001 as Alice succeeds only if she joined it. The callback records 0 on
        // success or the error code, so any failure shows its code in the assertion.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "2001").sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) {
                sent.add(code);
            }

            public void onSuccess(TIMMessage m) {
                sent.add(0);
            }
        });
        TestBackend.waitFor(() -> !sent.isEmpty());
        assertEquals(0, (int) sent.get(0));

        // The live room's answers come back: closing it ends this screen.
        assertFalse(start.isFinishing());
        // Simulates AvActivity returning RESULT_CLOSE_ROOM, after which this screen must finish.
        shadowOf(start).receiveResult(live, StartRoomActivity.RESULT_CLOSE_ROOM, null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void aProgramRoomPassesItsProgram() {
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        final StartRoomActivity start = LiveRoomTestSupport.startRoom(2004);
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        com.valrador.meidou.domain.ProgramApi program = shadowOf(start).getNextStartedActivity().getParcelableExtra("programBean");
        // Room 2004 passes its program with the guest list, whose first guest is user 2005.
        assertEquals(2005, program.getGuests().get(0).getUserId());
    }

    /** The room asks for the next one: the following living room is entered in turn. */
    @Test
    public void nextRoomAnswerEntersTheFollowingLivingRoom() {
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        final StartRoomActivity start = LiveRoomTestSupport.startRoom(2001);
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent first = shadowOf(start).getNextStartedActivity();

        // RESULT_NEXT_ROOM makes the screen start another AvActivity while staying open itself.
        shadowOf(start).receiveResult(first, StartRoomActivity.RESULT_NEXT_ROOM, null);
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        LiveRoomApi next = shadowOf(start).getNextStartedActivity().getParcelableExtra("Live");
        // The next room must belong to a different host, one the server marks as living.
        assertNotEquals(2001, next.getPerformer().getUserId());
        assertTrue(TestBackend.server().state().isLiving(next.getPerformer().getUserId()));
        assertFalse(start.isFinishing());
    }

    @Test
    public void aRoomThatIsNotLiveIsReportedAndTheScreenCloses() {
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        // Room 2005 is not live, so the screen shows an error toast with a fixed prefix and
        // closes.
        final Activity start = LiveRoomTestSupport.startRoom(2005);
        TestBackend.waitFor(start::isFinishing);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("获取场次信息错误"));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheRoomIsNotEntered() {
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection before the screen starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        final Activity start = LiveRoomTestSupport.startRoom(2001);
        TestBackend.waitFor(start::isFinishing);
        assertEquals(start.getString(com.valrador.meidou.R.string.notify_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aHostCannotEnterTheirOwnRoom() {
        // Logged in as user 2001, the host of the room being entered.
        LiveRoomTestSupport.login("{\"userId\":2001,\"token\":\"tok-luna\",\"nickName\":\"Luna\"}");
        final Activity start = LiveRoomTestSupport.startRoom(2001);
        TestBackend.waitFor(start::isFinishing);
        assertEquals("不能进入自己的房间！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** No AV context yet: the room waits while HomeActivity starts one, then opens. */
    @Test
    public void withoutAnAvContextTheRoomOpensOnceHomeHasStartedOne() {
        // Unregisters earlier tests' StartRoomActivity instances from EventBus, so only this
        // test's screen reacts to events.
        LiveRoomTestSupport.forgetStartedRooms();
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        final QavsdkControl control = MeidouApp.getInstance().getQavsdkControl();
        control.stopContext();
        TestBackend.waitFor(() -> !control.hasAVContext());
        // Home is confirmed to start a context, which is then stopped again so StartRoomActivity
        // begins without one while home stays open.
        homes.open();
        TestBackend.waitFor(control::hasAVContext);
        control.stopContext();
        TestBackend.waitFor(() -> !control.hasAVContext());

        final StartRoomActivity start = LiveRoomTestSupport.startRoom(2001);
        // The live room is started only after an AV context is available again.
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(AvActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
