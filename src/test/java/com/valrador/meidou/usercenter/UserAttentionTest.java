/*
 * Exercises UserAttentionActivity, the list of performers a user follows, against the TestBackend
 * server. The first test has the user follow 2006 and 2003 with only 2003 live, and checks that
 * the live one is listed first. It then checks that the row's follow label unfollows on the server
 * and flips its text. It also checks that tapping the row starts PerformersHomeActivity with the
 * performer id, and that a refresh drops the unfollowed performer. The second test checks that a
 * user with no follows gets the no-data view, whose tap opens HomeActivity and finishes the list.
 */
package com.valrador.meidou.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserAttentionTest {

    @Test
    public void listsFollowsUnfollowsARowOpensThePerformerAndRefreshes() throws Exception {
        BackendServer server = TestBackend.server();
        // 2003 goes live and 2006 is stopped, so the two follows differ in live state. That lets
        // the ordering assertion below tell them apart.
        server.state().startLive(2003);
        State.User u = UcTestSupport.newUser();
        // The follow is written on both sides, in the user's follows and in the performer's
        // followers, since the server state keeps them as separate sets.
        for (int performer : new int[]{2006, 2003}) {
            u.follows.add(performer);
            server.state().user(performer).followers.add(u.id);
        }
        server.state().stopLive(2006);
        UcTestSupport.logIn(u);
        ActivityController<UserAttentionActivity> controller = Robolectric.buildActivity(UserAttentionActivity.class).setup();
        UserAttentionActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(android.R.id.list);
        // Waiting for position 1 to be bound ensures both rows exist before position 0 is read.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        FollowViewHolder first = (FollowViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Mira", first.nameView.getText().toString()); // living first
        assertEquals(activity.getString(R.string.rank_already_attention), first.attentionView.getText().toString());

        // Unfollowing happens asynchronously. The server change and the label change are each
        // awaited before the row is used again.
        first.attentionView.performClick();
        TestBackend.waitFor(() -> !server.state().isFollowing(u.id, 2003));
        TestBackend.waitFor(() -> activity.getString(R.string.rank_not_attention).equals(
                ((FollowViewHolder) list.findViewHolderForAdapterPosition(0)).attentionView.getText().toString()));

        // The unfollowed row stays on screen until a refresh. A tap on it still opens the
        // performer, with the id passed as a String extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerformersHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2003", started.getStringExtra("PARAM_USERID"));

        new AttentionRefreshListener(activity).onRefresh(); // what a pull on the list does
        // After the refresh only 2006 is still followed, so the count drops from 2 to 1.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        controller.pause().stop().destroy(); // the adapter leaves the event bus
    }

    @Test
    public void noFollowsLeadsToHome() throws Exception {
        UcTestSupport.logIn(UcTestSupport.newUser());
        UserAttentionActivity activity = Robolectric.buildActivity(UserAttentionActivity.class).setup().get();
        View noData = activity.findViewById(R.id.mLlNoData);
        // A new user follows nobody, so the list loads empty and the no-data layout becomes
        // visible.
        TestBackend.waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // The no-data text leads home, tags the Intent with this screen's name, and finishes the
        // activity.
        activity.findViewById(R.id.mTvNoData).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("UserAttentionActivity", started.getStringExtra("TAG"));
        assertTrue(activity.isFinishing());
    }
}
