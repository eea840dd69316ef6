/*
 * Robolectric tests for AvActivity, the live-room screen. Each test enters a room through
 * LiveRoomTestSupport, then acts on views, IM messages or the test backend. Replies arrive
 * asynchronously, so most checks go through TestBackend.waitFor, which idles the main looper until
 * a condition holds or ten seconds pass. The tests cover video and rotation, incoming, older and
 * sent chat, danmaku, IM refusals, hearts, the viewer count, following the host, contributions,
 * the vote plugin, sharing, swipes, recording and push streams, and closing the room. Several
 * tests read package-visible AvActivity fields directly to check state.
 */
package com.valrador.meidou.av;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;
import com.valrador.backend.BackendServer;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.av.contribute.AvActivityContributeListActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.mdcommon.widget.loveeffect.LoveLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvActivityTest {

    private static TextView text(AvActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /**
     * Reads the newest chat row. It assumes the adapter holds at least one row and that the row's
     * element is a text element; otherwise getItem or the cast throws.
     */
    private static String lastChatText(AvActivity a) {
        ChatEntity last = (ChatEntity) a.mChatMsgListAdapter.getItem(a.mChatMsgListAdapter.getCount() - 1);
        return ((TIMTextElem) last.getElem()).getText();
    }

    /** The host's video is asked for when the room opens; the duration counts; turns rotate it. */
    @Test
    public void hostVideoShowsDurationCountsAndTheVideoTurns() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        assertEquals(View.GONE, a.findViewById(R.id.video_loading).getVisibility());
        TestBackend.waitFor(() -> !"00:00:00".equals(text(a, R.id.video_duration).getText().toString()));
        // A phone listener maps an orientation of 100 degrees to a rotation of 90.
        new VideoOrientationEventListener(a, a, 3).onOrientationChanged(100);
        assertEquals(90, a.mRotationAngle);
        VideoOrientationEventListener tablet = new VideoOrientationEventListener(a, a, 3);
        tablet.mbIsTablet = true; // a tablet's angles are turned back by 90
        tablet.onOrientationChanged(100);
        assertEquals(0, a.mRotationAngle);
        // On a tablet, 25 degrees comes out as 270: the tablet's 90-degree turn takes a zero
        // rotation round past 0.
        tablet.onOrientationChanged(25);
        assertEquals(270, a.mRotationAngle);
    }

    /** Another viewer's line shows in the chat; tapping it opens that viewer's card. */
    @Test
    public void roomChatShowsAndARowOpensTheSendersCard() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        // The line is sent as user 1002 into group 2001, so it reaches this room as another
        // viewer's message.
        LiveRoomTestSupport.sendAs("1002", "2001", LiveRoomTestSupport.text("hello room"));
        TestBackend.waitFor(() -> "hello room".equals(lastChatText(a)));

        ListView list = (ListView) a.findViewById(R.id.im_msg_listview);
        int last = a.mChatMsgListAdapter.getCount() - 1;
        ChatEntity bob = (ChatEntity) a.mChatMsgListAdapter.getItem(last); // named by the IM profile the backend set
        assertEquals("Bob", bob.getSenderName());
        // The level comes from the backend's record for user 1002, so the expected value is read
        // there instead of being fixed in the test.
        assertEquals(TestBackend.server().state().user(1002).level, bob.getLevel());
        // Clicking row last with a null view opens the user card dialog. Its name fills in only
        // after the profile request returns, hence the wait.
        list.performItemClick(null, last, last);
        final UserInfoDialog card = (UserInfoDialog) ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> "Bob".equals(((TextView) card.findViewById(R.id.nick_name)).getText().toString()));
    }

    /** Scrolling to the top brings the group's earlier messages back. */
    @Test
    public void olderMessagesLoadAtTheTopOfTheChat() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        LiveRoomTestSupport.sendAs("1002", "2001", LiveRoomTestSupport.text("earlier line"));
        TestBackend.waitFor(() -> "earlier line".equals(lastChatText(a)));
        // Dropping the chat rows leaves the history load as the only way the earlier line can come
        // back.
        a.removeChatItem();
        int loaded = a.mLoadMsgNum;

        ListView list = (ListView) a.findViewById(R.id.im_msg_listview);
        // An idle scroll state on the chat list asks for ten more history messages, so mLoadMsgNum
        // grows by exactly 10 before any reply arrives.
        new ChatListScrollListener(a).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(loaded + 10, a.mLoadMsgNum);
        TestBackend.waitFor(() -> !a.mIsLoading && a.mChatMsgListAdapter.getCount() > 0 && "earlier line".equals(lastChatText(a)));
    }

    /** Sending: the line shows as Alice's; a danmaku also runs over the video. */
    @Test
    public void sentTextAndDanmakuShow() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        a.findViewById(R.id.btn_chat).performClick();
        ((EditText) a.findViewById(R.id.msg_input)).setText("nice song");
        a.findViewById(R.id.btn_send_msg).performClick();
        TestBackend.waitFor(() -> "nice song".equals(lastChatText(a)));
        ChatEntity mine = (ChatEntity) a.mChatMsgListAdapter.getItem(a.mChatMsgListAdapter.getCount() - 1);
        assertTrue(mine.getIsSelf());
        assertEquals("Alice", mine.getSenderName());

        a.findViewById(R.id.btn_chat).performClick();
        ((CheckBox) a.findViewById(R.id.danmaku_check)).setChecked(true);
        ((EditText) a.findViewById(R.id.msg_input)).setText("flying words");
        // With the danmaku box checked, this send should also put a danmaku over the video that
        // shows the sender and the text joined by a colon.
        a.findViewById(R.id.btn_send_msg).performClick();
        final DanmakuView danmaku = (DanmakuView) a.findViewById(R.id.danmaku_view);
        TestBackend.waitFor(() -> danmaku.getCurrentVisibleDanmakus().a() == 1);
        assertTrue(danmaku.getCurrentVisibleDanmakus().items().get(0).b.toString().contains("Alice:flying words"));
    }

    /** The IM's refusals reach the viewer: muted, and a line over the size limit. */
    @Test
    public void mutedAndTooLongMessagesAreRefused() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        // Silencing user 1001 in group 2001 for 60 seconds makes the IM refuse the next send. The
        // silence is lifted with 0 before the length check, so that refusal doesn't mask the
        // second one.
        TIMGroupManager.getInstance().modifyGroupMemberInfoSetSilence("2001", "1001", 60, null);
        a.sendMessage(0, "am I heard");
        TestBackend.waitFor(() -> "你已经被禁言了!".equals(ShadowToast.getTextOfLatestToast()));
        TIMGroupManager.getInstance().modifyGroupMemberInfoSetSilence("2001", "1001", 0, null);

        StringBuilder longText = new StringBuilder();
        // Ten-character chunks are appended until the text reaches 9000 characters, which the test
        // expects the IM to reject as too long.
        while (longText.length() < 9000) {
            longText.append("0123456789");
        }
        a.sendMessage(0, longText.toString());
        TestBackend.waitFor(() -> "消息太长，发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void heartsFloatUpAndTheRoomIsPraised() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        final LoveLayout hearts = (LoveLayout) a.findViewById(R.id.love_layout);
        final java.util.List<View> added = new java.util.ArrayList<>();
        // Recording each addition lets the test count the heart even after it has left the layout.
        hearts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        a.findViewById(R.id.btn_heart).performClick();
        // One click should add exactly one heart and raise praiseNum to 1.
        TestBackend.waitFor(() -> added.size() == 1 && a.praiseNum == 1);
        // The heart floats off and is taken away at the end of its flight.
        TestBackend.waitFor(() -> hearts.getChildCount() == 0);
    }

    /** The server's viewer list, then viewers coming in and going out through the server. */
    @Test
    public void viewersJoinAndLeave() throws Exception {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        final BackendServer server = TestBackend.server();
        final TextView audience = text(a, R.id.audience_num);
        // Waits until the backend lists user 1001 in the room, so the count taken next already
        // includes this viewer.
        TestBackend.waitFor(() -> server.state().user(2001).room.members.contains(1001));
        final int before = server.state().user(2001).room.members.size();

        // Joining and leaving under another token through the backend's HTTP API should move the
        // on-screen audience count up and down by one, and the join adds a chat line naming the
        // new viewer.
        post(server, "/api/v1/user/room/enter", "tok-carol");
        TestBackend.waitFor(() -> String.valueOf(before + 1).equals(audience.getText().toString()));
        assertTrue(lastChatText(a).contains("Carol"));
        post(server, "/api/v1/user/room/leave", "tok-carol");
        TestBackend.waitFor(() -> String.valueOf(before).equals(audience.getText().toString()));
    }

    /**
     * Posts performer id 2001 as JSON, with the token in the mtoken header. Any response code
     * other than 200 fails the test before the connection is closed.
     */
    private static void post(BackendServer server, String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("mtoken", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"performerId\":2001}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The header: the host, following after login, and the host's card. */
    @Test
    public void hostHeaderFollowsAndOpensTheHostCard() {
        final AvActivity a = LiveRoomTestSupport.enter(2002);
        final BackendServer server = TestBackend.server();
        assertEquals("Kai", text(a, R.id.host_name).getText().toString());
        // The follow relation is read from the backend first, so the test works whichever way it
        // starts; each click must flip both the button text and the backend state.
        final boolean following = server.state().isFollowing(1001, 2002);
        a.findViewById(R.id.follow_button).performClick();
        // "+关注" is the label when not following and "已关注" the label when following, so the
        // expected text is the opposite of the starting state.
        TestBackend.waitFor(() -> (following ? "+关注" : "已关注").equals(text(a, R.id.follow_button).getText().toString()));
        assertEquals(!following, server.state().isFollowing(1001, 2002));

        a.findViewById(R.id.host_head).performClick();
        // The wait checks both that a dialog exists and that it has a host_name view, since the
        // latest dialog might not yet be the host card.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.host_name) != null);
        assertEquals("Kai", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.host_name)).getText().toString());
        assertEquals("ID:2002", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.host_id)).getText().toString());

        // Following from the card changes the header too, and the header's next click undoes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.follow).performClick();
        TestBackend.waitFor(() -> (following ? "已关注" : "+关注").equals(text(a, R.id.follow_button).getText().toString()));
        assertEquals(following, server.state().isFollowing(1001, 2002));
        a.findViewById(R.id.follow_button).performClick();
        TestBackend.waitFor(() -> (following ? "+关注" : "已关注").equals(text(a, R.id.follow_button).getText().toString()));
        assertEquals(!following, server.state().isFollowing(1001, 2002));
    }

    @Test
    public void followNeedsALogin() {
        final AvActivity a = LiveRoomTestSupport.enter(2002);
        // Clearing the account leaves the activity open, so the click reaches the login check, and
        // the backend relation must stay unchanged.
        AccountManager.clearAccount(a);
        boolean following = TestBackend.server().state().isFollowing(1001, 2002);
        a.findViewById(R.id.follow_button).performClick();
        assertEquals("您还没有登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(following, TestBackend.server().state().isFollowing(1001, 2002));
    }

    @Test
    public void contributionListOpensForTheHost() {
        AvActivity a = LiveRoomTestSupport.enter(2001);
        a.findViewById(R.id.contribute_num).performClick();
        // Clicking the contribution count starts the list screen with the host's id as a string
        // extra. The list screen is then built from that intent and filled from the backend.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AvActivityContributeListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2001", intent.getStringExtra("performerId"));
        final AvActivityContributeListActivity list = Robolectric.buildActivity(AvActivityContributeListActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> {
            android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) list.findViewById(android.R.id.list);
            // The list may be absent or still unbound while loading, hence the null checks; the
            // backend's data should yield at least two rows.
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2;
        });
    }

    /** A vote arrives: shown and counted down; a vote goes to the host; hidden; stopped at the end. */
    @Test
    public void votePluginShowsVotesHidesAndStops() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        // The vote ends three seconds from now in epoch seconds, and that value also serves as its
        // sid. The countdown therefore shows a single-digit second count, such as 00:00:02, before
        // it reaches zero.
        long end = System.currentTimeMillis() / 1000 + 3;
        LiveRoomTestSupport.notice("2001", "vote", "{\"sid\":" + end + ",\"data\":{\"type\":2,\"end\":" + end
                + ",\"number\":1,\"items\":[{\"index\":0,\"nickName\":\"Luna\",\"count\":2},{\"index\":1,\"nickName\":\"Orion\",\"count\":1}]}}");
        final ViewGroup plugin = (ViewGroup) a.findViewById(R.id.plugin_layout);
        TestBackend.waitFor(() -> plugin.getChildCount() == 1);
        final TextView left = (TextView) plugin.findViewById(R.id.leftTime);
        // The wait requires a running countdown: a value under ten seconds that has not yet
        // reached zero.
        TestBackend.waitFor(() -> left.getText().toString().startsWith("00:00:0") && !"00:00:00".equals(left.getText().toString()));

        android.support.v7.widget.RecyclerView options = (android.support.v7.widget.RecyclerView) plugin.findViewById(R.id.recycler_view);
        // Measuring and laying out the list by hand creates its view holders; without them,
        // findViewHolderForAdapterPosition returns null.
        options.measure(0, 0);
        options.layout(0, 0, 240, 110);
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voteBtn).performClick();
        final java.util.List<com.tencent.TIMMessage> sent = new java.util.ArrayList<>();
        // The vote is read back as the latest message in the C2C conversation with the host. It
        // should be a custom element that starts with the host id and code 14 and names option 0.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2001").getMessage(1, null,
                new com.tencent.TIMValueCallBack<java.util.List<com.tencent.TIMMessage>>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(java.util.List<com.tencent.TIMMessage> msgs) {
                        sent.addAll(msgs);
                    }
                });
        TestBackend.waitFor(() -> !sent.isEmpty());
        String vote = new String(((com.tencent.TIMCustomElem) sent.get(0).getElement(0)).getData(), StandardCharsets.UTF_8);
        assertTrue(vote, vote.startsWith("2001&14&") && vote.contains("\"index\":0"));

        // Hiding the plugin brings the plugin button back, and the plugin layout empties once the
        // vote is over.
        plugin.findViewById(R.id.hideImg).performClick();
        TestBackend.waitFor(() -> a.findViewById(R.id.plugin_btn).getVisibility() == View.VISIBLE);
        TestBackend.waitFor(() -> plugin.getChildCount() == 0);
    }

    /** Sharing to Weibo goes out through the share service, then counts toward the share task. */
    @Test
    public void sharedRoomCountsTowardTheShareTask() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        final BackendServer server = TestBackend.server();
        // Zeroing the share count makes the expected count after one share exactly 1.
        server.state().user(1001).shareCount = 0;
        a.findViewById(R.id.btn_share).performClick();
        // The share status is handed to mShareHelper directly after the button click, and the
        // helper's reaction is what should reach the backend.
        a.mShareHelper.onShareStatus(3);
        TestBackend.waitFor(() -> server.state().user(1001).shareCount == 1);
        // The shared link must end with /share/ followed by the room id.
        assertTrue(com.umeng.socialize.ShareAction.lastShared.mTargetUrl.endsWith("/share/2001"));
        // The balance label must end with the free-gift count the backend now reports for the
        // user, so the updated count shows on screen.
        TestBackend.waitFor(() -> text(a, R.id.gift_balance).getText().toString()
                .endsWith("免费礼物 " + server.state().giftFree(1001)));
    }

    /** A swipe right clears the room's layer, a swipe left brings it back, a swipe down goes back a room. */
    @Test
    public void swipesClearRestoreAndChangeRooms() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        final View layer = a.findViewById(R.id.av_screen_layout);
        // A right swipe should scroll the layer by its full width, to -width, moving its content
        // off screen; a left swipe brings it back to 0.
        final int width = layer.getWidth();
        swipe(layer, 10, 150, width - 10, 150);
        TestBackend.waitFor(() -> layer.getScrollX() == -width);
        swipe(layer, width - 10, 150, 10, 150);
        TestBackend.waitFor(() -> layer.getScrollX() == 0);

        // A downward swipe across nearly the layer's whole height finishes the activity with
        // RESULT_PREVIOUS_ROOM.
        swipe(layer, 100, 150, 100, layer.getHeight() - 5);
        TestBackend.waitFor(a::isFinishing);
        assertEquals(StartRoomActivity.RESULT_PREVIOUS_ROOM, shadowOf(a).getResultCode());
    }

    /**
     * Sends a down event, ten evenly spaced moves and an up event 120 ms after the down. With x0
     * at 10 and x1 at 990, the fifth move lands at 10 + 980 * 5 / 10 = 500.
     */
    private static void swipe(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Recording starts; a push stream answers its URL, which the dialog copies. */
    @Test
    public void recordAndPushStreamWithTheUrlCopied() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        // The waits poll the activity's mRecord and mpush flags, which turn true some time after
        // the clicks.
        a.findViewById(R.id.btn_record).performClick();
        TestBackend.waitFor(() -> a.mRecord);

        a.findViewById(R.id.btn_push_stream).performClick();
        TestBackend.waitFor(() -> a.mpush);
        String url = ((TextView) a.dialog.findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(url, url.contains("2001_"));
        // Closing the URL dialog should copy the URL it shows to the clipboard and dismiss the
        // dialog.
        a.dialog.findViewById(R.id.close_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());
        assertFalse(a.dialog.isShowing());
    }

    /** Closing: confirmed, the group and the room are left and the game-over screen follows. */
    @Test
    public void closingLeavesTheRoomAndShowsGameOver() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        final BackendServer server = TestBackend.server();
        // Waiting for the backend to list the viewer first means the final check shows that
        // closing removed them.
        TestBackend.waitFor(() -> server.state().user(2001).room.members.contains(1001));
        a.findViewById(R.id.btn_close_video).performClick();
        // The close button opens a confirmation dialog, and clicking its close_dialog button
        // confirms.
        a.dialog.findViewById(R.id.close_dialog).performClick();

        Intent over = shadowOf(a).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(2001, ((com.valrador.meidou.domain.LiveRoomApi.RoomBean) over.getParcelableExtra("Room")).getRoomId());
        assertEquals(2001, ((com.valrador.meidou.domain.LiveRoomApi.PerformerBean) over.getParcelableExtra("Host")).getUserId());
        assertFalse(over.getBooleanExtra("leave_mode", true));
        // sceneId only has to be non-zero; its value isn't checked.
        assertNotEquals(0, over.getIntExtra("sceneId", 0));
        assertEquals(StartRoomActivity.RESULT_CLOSE_ROOM, shadowOf(a).getResultCode());
        TestBackend.waitFor(() -> !server.state().user(2001).room.members.contains(1001));
        assertTrue(a.isFinishing());
    }

    /** The host ends the room (custom op 11): the game-over screen says the live has ended. */
    @Test
    public void roomClosedByTheHostEndsInLeaveMode() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        // The message comes from the host's own id into the room group, and the game-over intent
        // must carry leave_mode true, unlike the viewer's own close above.
        LiveRoomTestSupport.sendAs("2001", "2001", LiveRoomTestSupport.custom("2001&11&{}"));
        TestBackend.waitFor(a::isFinishing);
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("leave_mode", false));
    }
}
