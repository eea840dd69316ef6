/*
 * Exercises the rank list tab against the shared test backend, hosting RanklistPagerFragment in a
 * bare FragmentActivity. The outer pager holds pages that each have an inner pager of two
 * RanklistFragments. list therefore searches both levels for a RankType, and page folds the two
 * current items into one index from 0 to 3. Expected first rows are worked out from the seed
 * performers' counts on the server. One test steps through the four lists with the top and bottom
 * switches and checks refresh and reload; the other checks row taps and following.
 */
package com.valrador.meidou.ranklist;

import static com.valrador.meidou.TestBackend.waitFor;
import static com.valrador.meidou.search.SearchTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.event.NamedFlagPair;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.search.SearchTestSupport;
import com.valrador.meidou.usercenter.PerformersHomeActivity;
import com.valrador.meidou.utils.RankType;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.ToIntFunction;

@RunWith(RobolectricTestRunner.class)
public class RanklistTest {
    private BackendServer server;
    private ActivityController<FragmentActivity> controller;
    private RanklistPagerFragment pager;

    @Before
    public void setUp() {
        server = TestBackend.server();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the activity through the rest of its lifecycle after each test that opened
            // one.
            controller.pause().stop().destroy();
        }
    }

    /** The rank list tab as the home screen adds it. */
    private void openTab() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        pager = RanklistPagerFragment.newInstance();
        // commitNow attaches the fragment at once, so its child pagers can be searched straight
        // after.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, pager, "RanklistPagerFragment").commitNow();
    }

    /** The list of that type, once the pagers have laid out their pages. */
    private RanklistFragment list(RankType type) {
        // A one-element array lets the lambda hand back the fragment it found.
        RanklistFragment[] found = new RanklistFragment[1];
        waitFor(() -> {
            for (Fragment page : pager.getChildFragmentManager().getFragments()) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    // Pages are created lazily, so polling goes on until a list of this type
                    // exists with its view built; the cast takes every grandchild fragment to be a
                    // RanklistFragment.
                    if (((RanklistFragment) f).mType == type && f.getView() != null) {
                        found[0] = (RanklistFragment) f;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(RanklistFragment list, int position) {
        RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.pull_list);
        // Rows are bound after layout, so the holder at this position may not exist yet.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's follow button (binding gives it the row position as its id). */
    private static TextView followButton(RanklistFragment list, int position) {
        RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.pull_list);
        // Called only for its wait, so the holder lookup below finds a bound row.
        row(list, position);
        return ((RanklistAdatper.HotViewHolder) recycler.findViewHolderForAdapterPosition(position)).mFollowButton;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the list has rows, then gives the first row's name. */
    private static String first(RanklistFragment list) {
        waitFor(() -> list.mAdapter.getItemCount() > 0);
        return text(row(list, 0), R.id.nick_name);
    }

    /** The name the server puts first: the seed performer with the most of that count. */
    private String top(ToIntFunction<State.User> count) {
        State.User best = null;
        // The seed performers are ids 2001 to 2006; on a tie the lower id wins, since only a
        // strictly greater count replaces best.
        for (int id = 2001; id <= 2006; id++) {
            State.User user = server.state().user(id);
            if (best == null || count.applyAsInt(user) > count.applyAsInt(best)) {
                best = user;
            }
        }
        return best.nickName;
    }

    private int page(RankType type) {
        RankItemPagerFragment inner = (RankItemPagerFragment) list(type).getParentFragment();
        // Two lists per outer page: outer item 1 with inner item 0 gives page 2, the week rich
        // list.
        return pager.viewPager.getCurrentItem() * 2 + inner.viewPager.getCurrentItem();
    }

    @Test
    public void starAndRichListsStepWithTheSwitchesRefreshAndReloadWhenShown() throws Exception {
        logIn(0, null);
        openTab();
        RanklistFragment weekStar = list(RankType.WEEK_STAR);
        assertEquals(top(u -> u.weeklyAttendance), first(weekStar));
        assertEquals("周榜", text(weekStar.getView(), R.id.tv_rank_title));
        assertEquals(View.GONE, weekStar.getView().findViewById(R.id.tv_rank_top).getVisibility());
        // The week star list is page 0 and has no top switch, since nothing comes before it.
        assertEquals(0, page(RankType.WEEK_STAR));

        // Each bottom switch moves one page on; going from star (page 1) to week rich (page 2)
        // turns the outer pager as well.
        weekStar.getView().findViewById(R.id.tv_rank_bottom).performClick();
        waitFor(() -> page(RankType.STAR) == 1);
        assertEquals(top(u -> u.attendance), first(list(RankType.STAR)));
        assertEquals("总榜", text(list(RankType.STAR).getView(), R.id.tv_rank_title));

        list(RankType.STAR).getView().findViewById(R.id.tv_rank_bottom).performClick();
        waitFor(() -> page(RankType.WEEK_RICH) == 2);
        assertEquals(top(u -> u.weeklyGiftCount), first(list(RankType.WEEK_RICH)));

        list(RankType.WEEK_RICH).getView().findViewById(R.id.tv_rank_bottom).performClick();
        waitFor(() -> page(RankType.RICH) == 3);
        RanklistFragment rich = list(RankType.RICH);
        assertEquals(top(u -> u.giftCountReceived), first(rich));
        // The last list has no bottom switch, and its top switch goes back one page.
        assertEquals(View.GONE, rich.getView().findViewById(R.id.tv_rank_bottom).getVisibility());
        rich.getView().findViewById(R.id.tv_rank_top).performClick();
        waitFor(() -> page(RankType.WEEK_RICH) == 2);

        State.User sky = server.state().user(2006);
        // User 2006 is changed in place on the shared server, so its original counts are kept here
        // and put back in finally for the other tests.
        int gifts = sky.giftCountReceived, weekly = sky.weeklyAttendance;
        try {
            synchronized (server.state()) {
                // A total gift count above every other seed makes Sky the rich list's first row
                // once it refreshes.
                sky.giftCountReceived = 1000000;
            }
            // pullToRefresh stands in for the gesture by calling the layout's refresh listener
            // directly.
            SearchTestSupport.pullToRefresh(rich.mSwipeRefreshLayout);
            waitFor(() -> !rich.mSwipeRefreshLayout.isRefreshing());
            assertEquals("Sky", first(rich));

            // The home screen shows the tab again: every list reloads.
            synchronized (server.state()) {
                sky.weeklyAttendance = 1000000;
            }
            // weekStar was never refreshed by hand, so Sky heading it after this event shows the
            // whole tab reloaded.
            EventBus.getDefault().post(new NamedFlagPair("RanklistPagerFragment", true));
            waitFor(() -> "Sky".equals(first(weekStar)));
        } finally {
            synchronized (server.state()) {
                sky.giftCountReceived = gifts;
                sky.weeklyAttendance = weekly;
            }
        }
    }

    @Test
    public void rowOpensThePerformerPageAndFollowsAfterLogin() {
        logIn(0, null);
        openTab();
        RanklistFragment weekStar = list(RankType.WEEK_STAR);
        first(weekStar);
        // The row shows "ID: " and the number, and the bare number is what the performer page
        // should be given.
        String id = text(row(weekStar, 0), R.id.host_id).replace("ID: ", "");
        row(weekStar, 0).performClick();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PerformersHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id, page.getStringExtra("PARAM_USERID"));

        // With only the guest account, a follow tap starts the login screen.
        followButton(weekStar, 0).performClick();
        // The login screen may be started after the click returns, so the test waits until it is
        // queued.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Logged in as 2006, the next tap follows the first row's performer.
        logIn(2006, "tok-sky");
        followButton(weekStar, 0).performClick();
        waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().isFollowing(2006, Integer.parseInt(id)));
        assertEquals("已关注", followButton(weekStar, 0).getText().toString());

        // A second tap on the followed row unfollows.
        followButton(weekStar, 0).performClick();
        waitFor(() -> "已取消关注！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.state().isFollowing(2006, Integer.parseInt(id)));
    }
}
