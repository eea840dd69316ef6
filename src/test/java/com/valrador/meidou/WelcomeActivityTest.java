/*
 * Robolectric tests for where WelcomeActivity sends the user on launch. Each test starts logged
 * out through the @Before hook, then advances the main looper's clock to check timing. A
 * logged-out launch waits about two seconds before opening LoginActivity, and a saved account goes
 * to HomeActivity. A performer link gets an anonymous account from the test backend before opening
 * Home exactly once. A channel metadata flag adds a tip dialog that holds navigation until the
 * user dismisses it or exits.
 */
package com.valrador.meidou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.SweedeePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void loggedOut() {
        AccountManager.clearAccount(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call pops the next queued started intent, so a second call returns null unless another
     * activity was started; the tests use this to check that navigation happens only once.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedOutLaunchShowsTheSplashForTwoSecondsThenLogin() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // After 1.5 s nothing has started, and another 0.6 s takes the clock past 2 s, so the
        // splash delay lies between 1.5 and 2.1 seconds.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(next(welcome));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInLaunchOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.saveAccount(context, "{\"userId\":1001,\"token\":\"tok-alice\",\"nickName\":\"Alice\"}");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent home = next(welcome);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("start_by_welcome", false));
    }

    @Test
    public void performerLinkGetsAnAnonymousAccountThenOpensHomeOnce() {
        // Starting the backend also sets the app's server property to it, so the anonymous-account
        // request has somewhere to go.
        TestBackend.server();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("meidoulive://open?performerId=2001"));
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestBackend.waitFor(() -> welcome.isFinishing());
        Intent home = next(welcome);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2001", home.getStringExtra("performerId"));
        assertNotNull(AccountManager.getAnonymousAccount(welcome).getToken());
        // The reply that carries the token is not shown on screen.
        assertEquals(0, ShadowToast.shownToastCount());
        // Letting the splash delay pass again with no second start shows that Home is opened only
        // once.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(next(welcome));
    }

    @Test
    public void channelTipDialogOffersExitOkAndDontShowAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The VERSIONTYPE metadata has to be set before the activity is built, because that is
        // what makes this launch show the channel tip dialog.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("VERSIONTYPE", "coolpadinner");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With the tip open, the splash delay passes without any navigation.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(next(welcome));

        tip.findViewById(R.id.checkBox).performClick();
        assertFalse(SweedeePrefs.getInstance(context).getBoolean("APP_IS_SHOW_TIP", true));
        // The second OK click checks that a repeated tap doesn't start a second screen, which the
        // null check below confirms.
        tip.findViewById(R.id.okBtn).performClick();
        tip.findViewById(R.id.okBtn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertNull(next(welcome));

        // The checkbox turned the tip off in prefs, so a new launch navigates without a dialog.
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(next(again));

        SweedeePrefs.getInstance(context).putBoolean("APP_IS_SHOW_TIP", true);
        Activity third = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Exit finishes the activity and leaves the preference as it was, so the tip keeps showing
        // on later launches.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.exitBtn).performClick();
        assertTrue(third.isFinishing());
        assertTrue(SweedeePrefs.getInstance(context).getBoolean("APP_IS_SHOW_TIP", false));
    }
}
