/*
 * Checks the daily sign-in screen against the test backend. Each test writes a new user's streak
 * straight into the server state with the last check-in set to yesterday. Opening the screen then
 * checks in today and adds one to the streak. Row labels are read by asking the list adapter for a
 * fresh view of each position.
 */
package com.valrador.meidou.signin;

import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    private static String text(SigninActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowFlag(ListView list, int position) {
        // getView with no recycled view builds the row even if it is not on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.signFlagTv)).getText().toString();
    }

    @Test
    public void openingChecksInTodayAndExtendsYesterdaysStreak() {
        BackendServer server = TestBackend.server();
        int id = LoginTestSupport.logInNewUser("signer");
        State.User user = server.state().user(id);
        user.checkInDays = 2;
        // The date is stored as a string, yesterday relative to the server's own today.
        user.lastCheckInDate = server.state().today().minusDays(1).toString();

        final SigninActivity a = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // Loading and check-in finish after setup returns; leftNumfer showing 2 marks that the
        // response has been shown.
        TestBackend.waitFor(() -> "2".equals(text(a, R.id.leftNumfer)));
        // A streak of 2 ending yesterday becomes 3 with today.
        assertEquals(3, server.state().user(id).checkInDays);
        assertEquals("3", text(a, R.id.continuousSignInNumber));
        assertEquals("2", text(a, R.id.rewardNumber));
        ListView list = (ListView) a.findViewById(R.id.signInList);
        // Row 2, the third day, is signed and row 3, the next one, is not.
        assertEquals("已签到", rowFlag(list, 2));
        assertEquals("签到", rowFlag(list, 3));

        // Row 3 answers with a toast after a server round trip, hence the wait, while row 5 skips
        // a day and is refused at once.
        list.getAdapter().getView(3, null, list).findViewById(R.id.signFlagTv).performClick();
        TestBackend.waitFor(() -> "明天才可以签到哦!".equals(ShadowToast.getTextOfLatestToast()));
        list.getAdapter().getView(5, null, list).findViewById(R.id.signFlagTv).performClick();
        assertEquals("请按顺序签到", ShadowToast.getTextOfLatestToast());
        // Neither tap changed the free-gift count.
        assertEquals(2, server.state().giftFree(id));

        a.findViewById(R.id.makeGift).performClick();
        assertEquals(MakeGiftActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullWeekOrLongerShowsEveryDaySigned() {
        BackendServer server = TestBackend.server();
        State.User user = server.state().user(LoginTestSupport.logInNewUser("weekly"));
        // A streak ending yesterday grows by today's check-in: 6 gives a full week, 9 a longer one.
        for (int days : new int[] {6, 9}) {
            // The same user object is reused, so both fields are reset before each screen opens.
            user.checkInDays = days;
            user.lastCheckInDate = server.state().today().minusDays(1).toString();
            final SigninActivity a = Robolectric.buildActivity(SigninActivity.class).setup().get();
            TestBackend.waitFor(() -> String.valueOf(days + 1).equals(text(a, R.id.continuousSignInNumber)));
            ListView list = (ListView) a.findViewById(R.id.signInList);
            // All seven rows show signed once the streak is 7 or more.
            for (int day = 0; day < 7; day++) {
                assertEquals("已签到", rowFlag(list, day));
            }
        }
    }
}
