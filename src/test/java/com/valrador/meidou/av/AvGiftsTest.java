/*
 * Robolectric tests of the live room's gift flow against the test backend. Alice enters a room,
 * picks a count and a gift from the panel and sends it, and the test checks both the server's
 * balance and the room's views. Other viewers' gifts are injected as IM custom messages through
 * LiveRoomTestSupport.sendAs, with the payload built by giftFromBob. The tests then watch which
 * animation views are added and how the received points and the contribution label grow. In
 * landscape program rooms they also check how the recipient is chosen and how gift and chat lines
 * appear as danmaku. Every test waits for asynchronous results with TestBackend.waitFor instead of
 * asserting at once.
 */
package com.valrador.meidou.av;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.backend.BackendServer;
import com.valrador.mdcommon.widget.car.CarView;
import com.valrador.mdcommon.widget.shipview.ShipView;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.domain.db.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AvGiftsTest {

    /** The gift message another viewer's app sends after the server took the gift. */
    private static String giftFromBob(String giftId, int count, int toId, String toName) {
        // Bob's identity fields appear twice: as the data's own sender fields and again inside
        // "from". His userId 1002 is the other seed user these tests send as.
        String bob = "\"userId\":1002,\"nickName\":\"Bob\",\"avatarUrl\":\"\"";
        // The payload is the recipient id, the fixed "&12&" segment, then the JSON. For example,
        // giftFromBob("g-rose", 1, 2004, "Nova") starts with 2004&12&{"data":{ and names Nova as
        // the "to" user.
        return toId + "&12&{\"data\":{" + bob + ",\"level\":1,\"giftId\":\"" + giftId + "\",\"giftCount\":" + count
                + ",\"from\":{" + bob + "},\"to\":{\"userId\":" + toId + ",\"nickName\":\"" + toName + "\",\"avatarUrl\":\"\"}}}";
    }

    private static void choose(AvActivity a, String giftId) {
        GridView grid = (GridView) a.findViewById(R.id.gift_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches adapter position i against GiftHelper's list at the same index, so it relies
            // on the grid showing gifts in that list's order. A fresh view is built with getView
            // for the click, and every position whose id matches is clicked.
            Gift gift = com.valrador.meidou.av.GiftHelper.getInstance().getGiftList().get(i);
            if (gift.getId().equals(giftId)) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
    }

    /** Panel, count, gift chosen and sent: the server charges it and the room sees it fly in. */
    @Test
    public void giftIsChosenSentChargedAndShown() {
        // Room 2001 is entered as Alice, seed user 1001, whose balance is then set to 500.
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        final BackendServer server = TestBackend.server();
        server.state().setMoney(1001, 500);
        a.findViewById(R.id.bottom_button_gift).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.gift_panel).getVisibility());
        // The gift list loads asynchronously, and all six gifts must be in the grid before choose
        // can find one.
        TestBackend.waitFor(() -> ((GridView) a.findViewById(R.id.gift_grid)).getAdapter().getCount() == 6);

        a.findViewById(R.id.tv_num_model_bg).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.gift_num).getVisibility());
        // The first count option sets the shown count to 10.
        a.findViewById(R.id.num_option_1).performClick();
        assertEquals("10", ((TextView) a.findViewById(R.id.git_number_tv)).getText().toString());
        choose(a, "g-rose");
        assertEquals("g-rose", a.mSelectedGiftId);

        a.findViewById(R.id.send_gift).performClick();
        // Ten roses take the balance from 500 to 400, so each costs 10 here. Waiting on the
        // server's state confirms the charge, not just the click.
        TestBackend.waitFor(() -> server.state().money(1001) == 400);
        // The first small-gift slot shows Alice's own gift with her nickname, and the newest chat
        // row carries the count 10.
        final View item = a.findViewById(R.id.small_gift_item_1);
        TestBackend.waitFor(() -> item.getVisibility() == View.VISIBLE);
        assertEquals("Alice", ((TextView) item.findViewById(R.id.nick_name)).getText().toString());
        ChatEntity row = (ChatEntity) a.mChatMsgListAdapter.getItem(a.mChatMsgListAdapter.getCount() - 1);
        assertEquals(10, row.getGiftNumber());

        // Tapping the blank above the panel puts the chat back.
        a.findViewById(R.id.gift_chat_hide).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.gift_panel).getVisibility());
    }

    @Test
    public void aGiftBeyondTheBalanceOffersARecharge() {
        // Same balance of 500 as in the first test; the firework costs more than that.
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        TestBackend.server().state().setMoney(1001, 500);
        a.findViewById(R.id.bottom_button_gift).performClick();
        TestBackend.waitFor(() -> ((GridView) a.findViewById(R.id.gift_grid)).getAdapter().getCount() == 6);
        choose(a, "g-firework");
        a.findViewById(R.id.send_gift).performClick();
        // The dialog appears only after the server's reply, so both the dialog and its message
        // view must exist before the text is read.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("余额不足，去充值?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // The balance is still 500, so the refused gift was not charged.
        assertEquals(500, TestBackend.server().state().money(1001));
    }

    /** Big gifts play one after another (car, then fireworks); a site gift sails the ship in. */
    @Test
    public void bigAndSiteGiftsPlayTheirAnimations() {
        final AvActivity a = LiveRoomTestSupport.enter(2001);
        // Collects every view added to either animation container, in order, so one list shows
        // which animation started first across both.
        final java.util.List<View> shown = new java.util.ArrayList<>();
        ViewGroup.OnHierarchyChangeListener record = new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            // Removals are ignored, so views stay in the list after their animation ends.
            public void onChildViewRemoved(View parent, View child) {
            }
        };
        ((ViewGroup) a.findViewById(R.id.big_gift_container)).setOnHierarchyChangeListener(record);
        ((ViewGroup) a.findViewById(R.id.site_gift_layout)).setOnHierarchyChangeListener(record);
        // Received points are read before the gifts are sent, so the assertion depends only on
        // what the gifts add.
        final int before = a.getReceivedPoint();
        // Both gifts go from Bob (1002) to host 2001 through the room's IM group, the way the app
        // receives them from another viewer.
        LiveRoomTestSupport.sendAs("1002", "2001", LiveRoomTestSupport.custom(giftFromBob("g-car", 1, 2001, "Luna")));
        LiveRoomTestSupport.sendAs("1002", "2001", LiveRoomTestSupport.custom(giftFromBob("g-firework", 1, 2001, "Luna")));
        // The car first, then the fireworks' glow and bursts.
        TestBackend.waitFor(() -> shown.size() >= 3);
        assertTrue(shown.get(0) instanceof CarView);
        // The third added view must be, or contain, the fireworks' first background image, since
        // findViewById also matches the view itself.
        assertEquals(R.id.fireBgImg1, shown.get(2).findViewById(R.id.fireBgImg1).getId());
        // The car and the fireworks together add 11000 points, and the contribution label shows
        // the same total after its fixed prefix.
        assertEquals(before + 11000, a.getReceivedPoint());
        assertEquals("贡献榜 " + (before + 11000), ((TextView) a.findViewById(R.id.contribute_num)).getText().toString());

        LiveRoomTestSupport.sendAs("1002", "2001", LiveRoomTestSupport.custom(giftFromBob("g-ship", 1, 2001, "Luna")));
        // The ship is checked as the latest added view, because views from earlier animations
        // remain in the list.
        TestBackend.waitFor(() -> shown.get(shown.size() - 1) instanceof ShipView);
        assertEquals("  Bob 送了一艘游艇", ((TextView) shown.get(shown.size() - 1).findViewById(R.id.title)).getText().toString());
    }

    /** Landscape with a program: guests shown, the recipient chosen first, gifts and lines run as danmaku. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeProgramRoomChoosesTheRecipientAndShowsGiftDanmaku() {
        // Room 2004 carries a program, and its guest list has one entry.
        final AvActivity a = LiveRoomTestSupport.enter(2004);
        android.support.v7.widget.RecyclerView guests = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.guest_list);
        assertEquals(View.VISIBLE, guests.getVisibility());
        assertEquals(1, guests.getAdapter().getItemCount());

        // In this room, opening the gift panel shows the recipient list first and hides the gifts.
        a.findViewById(R.id.bottom_button_gift).performClick();
        android.support.v7.widget.RecyclerView users = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.user_list);
        assertEquals(View.VISIBLE, users.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gift_list).getVisibility());
        // The RecyclerView creates no view holders until it is measured and laid out; without
        // these two calls, findViewHolderForAdapterPosition would return null.
        users.measure(0, 0);
        users.layout(0, 0, 400, 80);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the first recipient sets mGuestId to "2004", reveals the gifts and names Nova
        // as the one receiving them.
        assertEquals("2004", a.mGuestId);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gift_list).getVisibility());
        assertEquals("Nova", ((TextView) a.findViewById(R.id.send_gift_anchor)).getText().toString());

        LiveRoomTestSupport.sendAs("1002", "2004", LiveRoomTestSupport.custom(giftFromBob("g-rose", 1, 2004, "Nova")));
        final DanmakuView danmaku = (DanmakuView) a.findViewById(R.id.danmaku_view);
        // Scans the visible danmaku items for one whose b field contains the gift line from Bob to
        // Nova. The wait ends once such an item appears.
        TestBackend.waitFor(() -> {
            for (master.flame.danmaku.b.b.c item : danmaku.getCurrentVisibleDanmakus().items()) {
                if (item.b.toString().contains("Bob送给Nova")) {
                    return true;
                }
            }
            return false;
        });

        // a line's avatar arrives: the level icon keeps the place it alone covers
        String avatar = TestBackend.server().baseUrl() + "/files/seed-avatar-1002.png";
        LiveRoomTestSupport.notice("2004", "danmaku", "{\"userId\":1002,\"nickName\":\"Bob\",\"level\":1,\"avatarUrl\":\"" + avatar + "\",\"message\":\"wide words\"}");
        // Waits until the avatar sits in ImageLoader's memory cache under its 60x60 key, so the
        // check below runs after the image has loaded.
        TestBackend.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().contains(avatar + "_60x60"));
        Spanned line = null;
        // If several visible items contain Bob's line, the last one wins.
        for (master.flame.danmaku.b.b.c item : danmaku.getCurrentVisibleDanmakus().items()) {
            if (item.b.toString().contains("Bob:wide words")) {
                line = (Spanned) item.b;
            }
        }
        // Exactly one ImageSpan covers the first eight characters, so the level icon remains the
        // only image in that range.
        assertEquals(1, line.getSpans(0, 8, ImageSpan.class).length);
    }
}
