/*
 * Exercises phone-and-password login against the seeded backend: a successful login, the server's
 * refusals, and the checks the screen makes before it sends anything. submit builds a fresh
 * LoginPhoneActivity, fills the phone and password fields and taps login, so each call works on a
 * new screen. Answers from the server are awaited by polling for the latest toast or for the
 * activity to finish.
 */
package com.valrador.meidou.login;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.CameraPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {
    private Context context;

    @Before
    public void setUp() {
        TestBackend.server();
        context = RuntimeEnvironment.getApplication();
        AccountManager.clearAccount(context);
    }

    /**
     * Returns as soon as the tap is made; any request it started may still be running.
     */
    private LoginPhoneActivity submit(String phone, String password) {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.consumer)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.mTvLogin).performClick();
        return activity;
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneLoginSavesTheAccountRemembersThePhoneAndOpensHome() {
        // This phone and password belong to seeded user 1001.
        final LoginPhoneActivity activity = submit("13800000001", "alice123");
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(1001, AccountManager.getAccount(context).getUserId());
        // The phone that logged in is kept under "account_history".
        assertEquals("13800000001", CameraPrefs.getString(context, "account_history"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheirMessages() {
        // The server's refusal text is shown as a toast: first for a wrong password, then on a new
        // screen for an unknown number.
        LoginPhoneActivity activity = submit("13800000001", "wrong-pass");
        waitForToast("wrong password");
        submit("13800009999", "alice123");
        waitForToast("用户不存在");
        assertFalse(activity.isFinishing());
        assertNull(AccountManager.getAccount(context));
    }

    @Test
    public void malformedPhoneOrPasswordIsRefusedBeforeAnyRequest() {
        // Seven digits fails the phone check before any request is sent, so the toast is already
        // there without waiting.
        LoginPhoneActivity activity = submit("1380000", "alice123");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // "abc" has 3 characters, fewer than the 6 the password rule asks for.
        submit("13800000001", "abc");
        assertEquals("密码由6-20个数字,字母,常用字符组成", ShadowToast.getTextOfLatestToast());
        // A refused input leaves the login button clickable.
        assertTrue(activity.loginButton.isClickable());
        assertNull(AccountManager.getAccount(context));
    }
}
