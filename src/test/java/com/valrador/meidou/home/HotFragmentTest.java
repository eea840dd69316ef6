/*
 * Drives the home screen's hot page under Robolectric against a local backend, checking its room
 * list paging and pull-to-refresh, its banner carousel and what tapping a room does. Each test
 * opens HomeActivity through the HomeScreens rule, then finds the HotFragment among the home
 * fragment's child fragments with hotOf. Network answers arrive asynchronously, so tests poll the
 * fragment's items and adapter fields with TestBackend.waitFor, and idle the main looper to let
 * scrolling and carousel timers run. The first test points the app at its own server through a
 * system property and calls TestBackend.server() again in its finally block.
 */
package com.valrador.meidou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrador.backend.BackendServer;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.widget.AutoScrollViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {

    /**
     * The rule's after() runs even when an assertion fails, so every HomeActivity opened here is
     * paused, stopped and destroyed before the next test.
     */
    @Rule
    public final HomeScreens screens = new HomeScreens();

    /**
     * The application context that AccountManager reads, so clearing or saving an account here
     * decides how the activities started later identify themselves.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Searches only the direct children of homeFragment's child fragment manager and returns the
     * first HotFragment found; if none is attached, the AssertionError fails the test.
     */
    static HotFragment hotOf(HomeActivity home) {
        for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof HotFragment) {
                return (HotFragment) f;
            }
        }
        throw new AssertionError("no hot page");
    }

    /** The list is scrolled to its last row and comes to rest there. */
    private static void scrollToEnd(RecyclerView list) {
        // Jumps to the last adapter position; with 10 rooms plus the carousel row that is position
        // 10.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gives the layout pass time to run before scrolling further.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A short 10-pixel smooth scroll, with a second of looper time to settle, delivers real
        // scroll callbacks while the last row is on screen.
        list.smoothScrollBy(0, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its OnRefreshListener in a private field with no getter, so
        // reflection reads it and calls it as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on first so that isRefreshing() going false later shows the fragment handled the
        // refresh.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Built through the rule so the activity is torn down after the test.
     */
    private HomeActivity startHome() {
        return screens.open().get();
    }

    /** Own server: this test starts and stops lives, which the shared one must not see. */
    @Test
    public void hotListShowsLivePerformersPagesAtTheEndAndRefreshes() throws Exception {
        // Port 0 lets the OS choose a free port, and baseUrl() carries it into the property that
        // MeidouApp reads.
        BackendServer own = BackendServer.start(0);
        // Set before the activity is built so its requests reach this server.
        System.setProperty(MeidouApp.SERVER_PROPERTY, own.baseUrl());
        try {
            // Nine performers: eight go live now and the ninth only before the refresh.
            int[] added = new int[9];
            for (int i = 0; i < added.length; i++) {
                added[i] = own.state().addPerformer("P" + i);
            }
            for (int i = 0; i < 8; i++) {
                own.state().startLive(added[i]); // 4 seeded + 8 = 12 living
            }
            // Starts with no saved account.
            AccountManager.clearAccount(app);
            final HotFragment hot = hotOf(startHome());
            // The first page holds 10 of the 12 living performers, and the carousel gets 3
            // banners.
            TestBackend.waitFor(() -> hot.items.size() == 10 && hot.adapter.banners.size() == 3);
            assertEquals(11, hot.adapter.getItemCount()); // the carousel row, then the rooms
            // Every row must be a performer who is live.
            for (UserProfile p : hot.items) {
                assertTrue(p.isLiving());
            }

            RecyclerView list = (RecyclerView) hot.getView().findViewById(android.R.id.list);
            scrollToEnd(list);
            // Reaching the end loads the next page, which brings the remaining 2, so 10 + 2 = 12.
            TestBackend.waitFor(() -> hot.items.size() == 12);

            // 13 performers are now live.
            own.state().startLive(added[8]);
            pull((SwipeRefreshLayout) hot.getView().findViewById(R.id.mSwipeRefreshLayout));
            // A refresh replaces the list with a fresh first page of 10 instead of appending to
            // the 12 already shown.
            TestBackend.waitFor(() -> hot.items.size() == 10 && !hot.refreshLayout.isRefreshing());

            // The lives end before the next page is asked for: the empty page keeps the rows shown.
            own.state().stopLive(added[0]);
            own.state().stopLive(added[1]);
            own.state().stopLive(added[2]);
            // With 13 − 3 = 10 lives left and those 10 already shown, the page after them comes
            // back empty.
            scrollToEnd(list);
            TestBackend.waitFor(() -> "暂无直播！".equals(ShadowToast.getTextOfLatestToast()));
            // The empty page adds nothing and removes nothing, so the three ended lives are still
            // listed.
            assertEquals(10, hot.items.size());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            own.stop();
            TestBackend.server();
        }
    }

    /**
     * Uses the shared server's seeded banners: the first opens a performer's room, the second a
     * web page, and the carousel moves on every five seconds and wraps after the third.
     */
    @Test
    public void bannersScrollEveryFiveSecondsAndOpenARoomOrTheWebPage() {
        TestBackend.server();
        AccountManager.clearAccount(app);
        HomeActivity home = startHome();
        final HotFragment hot = hotOf(home);
        TestBackend.waitFor(() -> hot.adapter.banners.size() == 3 && !hot.items.isEmpty());
        // Lets the adapter bind the carousel row before its pager is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) hot.getView().findViewById(android.R.id.list);
        // Row 0 of the list is the carousel row.
        AutoScrollViewPager pager = (AutoScrollViewPager) list.getChildAt(0).findViewById(R.id.vpBanner);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Cast to ViewGroup to reach the banner views by child index; child indices are taken as
        // page indices here.
        ViewGroup pages = pager;
        pages.getChildAt(0).performClick(); // banner 1: the room of performer 2001
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(StartRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room is passed as the "roomnum" int extra.
        assertEquals(2001, room.getIntExtra("roomnum", 0));

        // Five seconds of looper time is one carousel step, page 0 to 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        pages.getChildAt(1).performClick(); // banner 2: a web page
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Weekend event", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/files/seed-banner-event.png"));

        // Eleven more seconds is 16 in all: the step at 10 s reaches page 2 and the one at 15 s
        // wraps to page 0.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem()); // past the last banner the carousel starts again
    }

    @Test
    public void tappingARoomOpensItButAPerformerLiveHimselfIsRefused() {
        TestBackend.server();
        AccountManager.clearAccount(app);
        HomeActivity home = startHome();
        final HotFragment hot = hotOf(home);
        // The shared server's seed has 4 living performers.
        TestBackend.waitFor(() -> hot.items.size() == 4 && !hot.adapter.banners.isEmpty());
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) hot.getView().findViewById(android.R.id.list);
        // Adapter position 1 is the first room, since position 0 is the carousel.
        UserProfile first = hot.adapter.getItem(1);
        TextView nick = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nick_name);
        assertEquals(first.getNickName(), nick.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(StartRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room id taken from the profile is what the intent carries as "roomnum".
        assertEquals(first.getRoom().getRoomId(), room.getIntExtra("roomnum", 0));

        // Luna (2001) is live herself: the server says so and the room does not open.
        AccountManager.saveAccount(app, "{\"userId\":2001,\"token\":\"tok-luna\",\"nickName\":\"Luna\",\"isPerformer\":true}");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The refusal comes back from the server asynchronously and is shown as a toast.
        TestBackend.waitFor(() -> "用户正在直播，不能进入任何房间".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity consumes each intent, and the earlier room intent was already
        // taken, so null means nothing new was started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        AccountManager.clearAccount(app);
    }
}
