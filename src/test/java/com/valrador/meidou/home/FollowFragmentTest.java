/*
 * Checks the follow page inside the home tab. Followed users are listed in two sections, live
 * first and then offline, each under its own header row. A live entry opens its room and an
 * offline one opens the performer page. With no follows, the page shows a no-data view: a failed
 * pull on that view stops its spinner, and its link switches the pager back to the first page.
 * Each test opens HomeActivity through the HomeScreens rule and finds the follow page among the
 * home fragment's children.
 */
package com.valrador.meidou.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.usercenter.PerformersHomeActivity;
import com.valrador.meidou.utils.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The tall screen lets all four rows lay out, so each holder can be read by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FollowFragmentTest {

    @Rule
    public final HomeScreens screens = new HomeScreens();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the tab, idles so the pager creates its page, then looks up the FollowFragment among
     * the home fragment's child fragments. It throws AssertionError if no such page exists.
     */
    private static FollowFragment openFollowPage(HomeActivity home) {
        home.findViewById(R.id.home_follow).performClick(); // the tab strip's second tab
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof FollowFragment) {
                return (FollowFragment) f;
            }
        }
        throw new AssertionError("no follow page");
    }

    @Test
    public void followedUsersShowLiveThenOfflineAndOpenTheRoomOrThePerformerPage() {
        TestBackend.server();
        HomeActivityTest.logInAlice(app, "Alice"); // follows Luna (live) and Orion (offline)
        HomeActivity home = screens.open().get();
        final FollowFragment follow = openFollowPage(home);
        // The follow page is index 1 of the pager.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager_main)).getCurrentItem());
        // Four rows: the live header, one live user, the offline header and one offline user.
        TestBackend.waitFor(() -> follow.adapter.getItemCount() == 4);
        ShadowLooper.idleMainLooper();

        RecyclerView list = (RecyclerView) follow.getView().findViewById(android.R.id.list);
        // Header rows are plain TextViews, so their text is read from the item view itself.
        assertEquals("正在直播", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        View luna = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Luna", ((TextView) luna.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("未开播", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        View orion = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Orion", ((TextView) orion.findViewById(R.id.mTvName)).getText().toString());
        assertEquals("ID:2005", ((TextView) orion.findViewById(R.id.mTvID)).getText().toString());

        luna.performClick();
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(StartRoomActivity.class.getName(), room.getComponent().getClassName());
        // The live entry opens the room screen with its room number in the roomnum extra.
        assertEquals(2001, room.getIntExtra("roomnum", 0));
        orion.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(PerformersHomeActivity.class.getName(), page.getComponent().getClassName());
        // The offline entry passes the user id as a string, not an int.
        assertEquals("2005", page.getStringExtra("PARAM_USERID"));
    }

    @Test
    public void noFollowsShowsTheNoDataViewWhoseLinkGoesBackToHot() throws Exception {
        TestBackend.server();
        // Account 2004 follows nobody on the backend, so the reply is empty.
        AccountManager.saveAccount(app, "{\"userId\":2004,\"token\":\"tok-nova\",\"nickName\":\"Nova\",\"usersig\":\"s\",\"giftFree\":0}");
        HomeActivity home = screens.open().get();
        final FollowFragment follow = openFollowPage(home);
        final View noData = follow.getView().findViewById(R.id.mLlNoData);
        TestBackend.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The no-data view sits in its own refresh layout, which is shown together with it.
        assertEquals(View.VISIBLE, follow.getView().findViewById(R.id.mSwipeRefreshLayoutNoData).getVisibility());
        assertEquals(0, follow.adapter.getItemCount());

        // a pull on the no-data view whose request fails stops its spinner
        final SwipeRefreshLayout noDataPull = (SwipeRefreshLayout) follow.getView().findViewById(R.id.mSwipeRefreshLayoutNoData);
        // Binding to port 0 picks a free port; closing the socket at once leaves a loopback
        // address with nothing listening.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        TestBackend.pointAt(closed);
        // The spinner is set by hand because the test calls requestFollows directly instead of
        // making a pull gesture.
        noDataPull.setRefreshing(true);
        follow.requestFollows(); // what the pull runs
        // The spinner stopping shows that the failure path resets the refresh state.
        TestBackend.waitFor(() -> !noDataPull.isRefreshing());
        TestBackend.server();

        follow.getView().findViewById(R.id.mTvNoData).performClick();
        ShadowLooper.idleMainLooper();
        // The no-data link switches the pager back to index 0.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager_main)).getCurrentItem());
        // Clears the account so later tests do not start logged in as this user.
        AccountManager.clearAccount(app);
    }
}
