/*
 * Drives SearchActivity against the test backend. search types a keyword and sends the keyboard's
 * search action, and the result and hot fragments are read straight from the activity's fields.
 * The tests cover blank input, result paging and refresh, the per-user keyword history across a
 * recreate, what tapping a result opens, and following from a result row. The login state is set
 * with SearchTestSupport before each screen opens. One test starts a server of its own, which
 * tearDown stops while leaving the shared one running.
 */
package com.valrador.meidou.search;

import static com.valrador.meidou.TestBackend.waitFor;
import static com.valrador.meidou.search.SearchTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.valrador.backend.BackendServer;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.event.IntBoolPair;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.usercenter.PerformersHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private BackendServer server;
    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() {
        server = TestBackend.server();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Only a server a test started itself differs from the shared one, and stopping the shared
        // one would break later tests.
        if (server != TestBackend.server()) {
            server.stop();
        }
    }

    private SearchActivity open() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        return controller.get();
    }

    private static void search(SearchActivity activity, String keyword) {
        activity.searchEditText.setText(keyword);
        // IME_ACTION_SEARCH is the action the keyboard's search key sends to the edit box.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView results(SearchActivity activity) {
        return (RecyclerView) activity.resultFragment.getView().findViewById(android.R.id.list);
    }

    private static View row(SearchActivity activity, int position) {
        RecyclerView list = results(activity);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(SearchActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.mTvName)).getText().toString();
    }

    /**
     * Looks a result up by nickname through the adapter, so rows need not be laid out; a missing
     * name fails the test.
     */
    private static int position(SearchActivity activity, String name) {
        ResultSearchAdapter adapter = activity.resultFragment.adapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getItem(i, null).getNickName())) {
                return i;
            }
        }
        throw new AssertionError("no result " + name);
    }

    @Test
    public void imeSearchListsResultsRefreshesAndLoadsTheNextPage() throws Exception {
        logIn(0, null);
        // Two pages need more performers than the seed has: a server of its own keeps them out of
        // the shared one.
        server = BackendServer.start(0);
        // Setting meidou.server before the screen opens sends its requests to this server.
        System.setProperty("meidou.server", server.baseUrl());
        // Twelve extra performers, Star1 to Star12, match "star", which is more than the first
        // page of 10 holds.
        for (int i = 1; i <= 12; i++) {
            server.state().addPerformer("Star" + i);
        }
        SearchActivity activity = open();
        // Whitespace alone counts as empty input and only gives a toast.
        search(activity, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search(activity, "star");
        ResultSearchFragment results = activity.resultFragment;
        waitFor(() -> results.adapter.getItemCount() == 10);
        assertFalse(results.isHidden());
        assertEquals("Star1", name(activity, 0));

        // A pull shows what the server holds now: a new performer who is live comes first.
        int live = server.state().addPerformer("StarLive");
        // After the refresh the page still holds 10 results, but the live newcomer ranks first.
        server.state().startLive(live);
        SearchTestSupport.pullToRefresh((SwipeRefreshLayout) results.getView().findViewById(R.id.mSwipeRefreshLayout));
        waitFor(() -> !results.refreshLayout.isRefreshing());
        assertEquals(10, results.adapter.getItemCount());
        assertEquals("StarLive", name(activity, 0));

        // Scrolling to the last row and stopping there appends the next page.
        results(activity).smoothScrollToPosition(9);
        waitFor(() -> results.adapter.getItemCount() == 13);
        // Row 12 is laid out only once it is scrolled to.
        results(activity).scrollToPosition(12);
        assertEquals("Star12", name(activity, 12));
    }

    @Test
    public void historyKeepsTheUsersEightNewestAndSearchesAgain() throws Exception {
        logIn(1001, "tok-alice");
        SearchActivity before = open();
        // Nine searches, a little over the eight that are shown; the 2 ms pause keeps successive
        // searches apart in time.
        for (int i = 1; i <= 9; i++) {
            search(before, "k" + i);
            Thread.sleep(2);
        }
        // Rebuilt (as after a rotation), the screen finds its fragments again.
        controller.recreate();
        SearchActivity activity = controller.get();
        // Emptying the box brings back the hot fragment with the history.
        activity.searchEditText.setText("");
        waitFor(() -> !activity.hotFragment.isHidden());
        ListView list = (ListView) activity.hotFragment.getView().findViewById(R.id.mLv);
        SearchHistoryAdapter adapter = (SearchHistoryAdapter) list.getAdapter();
        // Of k1 to k9 the oldest, k1, is not shown: row 0 is k9 and row 7 is k2.
        assertEquals(9, adapter.getCount()); // 8 rows and the "clear all" footer
        assertEquals("k9", adapter.getHistory(0).getKeys());
        assertEquals("k2", adapter.getHistory(7).getKeys());

        // A tap searches that keyword again and moves it to the top.
        adapter.getView(2, null, list).performClick();
        assertEquals("k7", activity.searchEditText.getText().toString());
        waitFor(() -> !activity.resultFragment.isHidden());
        activity.searchEditText.setText("");
        waitFor(() -> !activity.hotFragment.isHidden());
        assertEquals("k7", adapter.getHistory(0).getKeys());

        // Deleting one shows the next older keyword in its place.
        adapter.getView(0, null, list).findViewById(R.id.mIbDelete).performClick();
        assertEquals(9, adapter.getCount());
        assertEquals("k9", adapter.getHistory(0).getKeys());
        assertEquals("k1", adapter.getHistory(7).getKeys());

        // Clearing empties the history, and with no rows left the footer goes too, giving a count
        // of 0.
        adapter.getView(8, null, list).performClick(); // the footer
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void aResultOpensTheLiveRoomOrThePerformerPage() {
        logIn(0, null);
        SearchActivity activity = open();
        search(activity, "n"); // Luna is live, Orion is not
        // At least three results are waited for, so that both Luna and Orion can be found.
        waitFor(() -> activity.resultFragment.adapter.getItemCount() >= 3);

        // A live performer's row opens the room, passing the user id 2001 as the room number.
        row(activity, position(activity, "Luna")).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(2001, room.getIntExtra("roomnum", 0));

        // A performer who is not live opens the profile page, with the id passed as a string.
        row(activity, position(activity, "Orion")).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerformersHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2005", page.getStringExtra("PARAM_USERID"));
    }

    @Test
    public void followAsksForLoginThenFollowsAndKeepsInStepWithThePerformerPage() {
        logIn(0, null);
        SearchActivity activity = open();
        // Kai is the only match, user 2002 by the follow checks below.
        search(activity, "Kai");
        waitFor(() -> activity.resultFragment.adapter.getItemCount() == 1);
        assertEquals("+关注", followText(activity));

        // With only the guest account, the tap starts the login screen.
        row(activity, 0).findViewById(R.id.mTvAttention).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        logIn(2006, "tok-sky");
        row(activity, 0).findViewById(R.id.mTvAttention).performClick();
        waitFor(() -> "已关注".equals(followText(activity)));
        assertTrue(server.state().isFollowing(2006, 2002));
        row(activity, 0).findViewById(R.id.mTvAttention).performClick();
        waitFor(() -> "+关注".equals(followText(activity)));
        assertFalse(server.state().isFollowing(2006, 2002));

        // The performer page opened from this row reports a follow; the row follows suit.
        row(activity, 0).performClick();
        // The server has no follow at this point, so the row turning to followed comes from this
        // event alone.
        EventBus.getDefault().post(new IntBoolPair(2002, true));
        waitFor(() -> "已关注".equals(followText(activity)));
    }

    private static String followText(SearchActivity activity) {
        return ((TextView) row(activity, 0).findViewById(R.id.mTvAttention)).getText().toString();
    }
}
