/*
 * Tests the follow and share tasks reached from the free-gift screen, against the test backend.
 * openTask opens MakeGiftActivity and waits for its data. It then taps a task row and builds
 * whatever activity the tap started, so the tests can check which task screen opened. Progress is
 * set by editing the new user's server state before the screen opens. The tests then check the
 * progress label and claim button, and that the claim reaches the server's free-gift count.
 */
package com.valrador.meidou.signin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the task row of the free-gift screen and the task screen it starts. */
    private static Activity openTask(int row) {
        final MakeGiftActivity gifts = Robolectric.buildActivity(MakeGiftActivity.class).setup().get();
        // The tap waits until leftNumfer is filled, that is, until the screen's first response has
        // been shown.
        TestBackend.waitFor(() -> !text(gifts, R.id.leftNumfer).isEmpty());
        gifts.findViewById(row).performClick();
        Intent started = shadowOf(gifts).getNextStartedActivity();
        try {
            // The class comes from the started intent; asSubclass fails if it is not an Activity,
            // and a missing class fails the test.
            Class<? extends Activity> c = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void followTaskShowsProgressAndClaimsItsBonus() {
        BackendServer server = TestBackend.server();
        int id = LoginTestSupport.logInNewUser("follower");
        State.User user = server.state().user(id);
        // Following three seed performers meets the 3/3 goal.
        user.follows.add(2001);
        user.follows.add(2002);
        user.follows.add(2003);

        final Activity task = openTask(R.id.focusTask);
        assertTrue(task instanceof FocusOnHostActivity);
        TestBackend.waitFor(() -> "3/3".equals(text(task, R.id.completeState)));
        final Button claim = (Button) task.findViewById(R.id.getRewardBtn);
        assertTrue(claim.isEnabled());
        claim.performClick();
        TestBackend.waitFor(() -> "已领取".equals(claim.getText().toString()));
        assertFalse(claim.isEnabled());
        assertEquals(3, server.state().giftFree(id));
    }

    @Test
    public void shareTaskCanBeClaimedOnlyAfterTwoSharesToday() {
        BackendServer server = TestBackend.server();
        int id = LoginTestSupport.logInNewUser("sharer");
        final Activity before = openTask(R.id.shareTask);
        assertTrue(before instanceof ShareLiveActivity);
        TestBackend.waitFor(() -> "0/2".equals(text(before, R.id.completeState)));
        // At 0/2 the claim button stays disabled.
        assertFalse(before.findViewById(R.id.getRewardBtn).isEnabled());

        State.User user = server.state().user(id);
        // Both the count and the day are set, the day being the server's today, so the two shares
        // count for today.
        user.shareCount = 2;
        user.shareDay = server.state().today().toString();
        // A fresh open reads the new progress; the earlier screen is not reused.
        final Activity task = openTask(R.id.shareTask);
        TestBackend.waitFor(() -> "2/2".equals(text(task, R.id.completeState)));
        final Button claim = (Button) task.findViewById(R.id.getRewardBtn);
        claim.performClick();
        TestBackend.waitFor(() -> "已领取".equals(claim.getText().toString()));
        assertEquals(2, server.state().giftFree(id));
    }
}
