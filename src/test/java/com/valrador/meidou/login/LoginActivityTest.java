/*
 * Covers the login screen's guest, weibo and weixin buttons, and the dialogs it shows when opened
 * after a rejected token or a login on another device. setUp takes the shared backend and clears
 * the saved account, so each test starts logged out. clickAndFinish builds a fresh LoginActivity,
 * taps one button, waits for the screen to finish and asserts it started HomeActivity. The static
 * UMShareAPI.account, set before a tap, selects which social account the sign-in uses.
 */
package com.valrador.meidou.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.signin.SigninActivity;
import com.valrador.meidou.utils.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestBackend.server();
        context = RuntimeEnvironment.getApplication();
        AccountManager.clearAccount(context);
    }

    /**
     * Login completes only after the server answers, so the test polls isFinishing before reading
     * the started intent.
     */
    private LoginActivity clickAndFinish(int viewId) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(viewId).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    @Test
    public void guestLoginSavesAnAnonymousAccountAndOpensHome() {
        clickAndFinish(R.id.anonymous_login);
        // A guest login keeps its token as a separate anonymous account, and the server marks that
        // token's user as anonymous.
        String token = AccountManager.getAnonymousAccount(context).getToken();
        assertTrue(server.state().user(server.state().userIdForToken(token)).anonymous);
        assertNull(AccountManager.getAccount(context));
    }

    @Test
    public void weiboLoginRegistersTheWeiboProfileAndOpensHome() {
        // The server records this login with register type "weibo" and the openId "wb-" followed
        // by the account name.
        UMShareAPI.account = "dora";
        clickAndFinish(R.id.weibo_login);
        State.User user = server.state().user(AccountManager.getAccount(context).getUserId());
        assertEquals("weibo", user.registerType);
        assertEquals("wb-dora", user.openId);
        assertEquals("dora", user.nickName);
        assertEquals("female", user.gender);
    }

    @Test
    public void weixinLoginOfARegisteredAccountLogsItIn() {
        // This account already belongs to seeded user 1003, so the login returns that user instead
        // of registering a new one.
        UMShareAPI.account = "carol";
        clickAndFinish(R.id.weixin_login);
        assertEquals(1003, AccountManager.getAccount(context).getUserId());
    }

    @Test
    public void expiredTokenLeadsToLoginWithTheTokenErrorDialog() {
        // The server rejects this token, so SigninActivity sends the user back to login.
        AccountManager.saveAccount(context, "{\"userId\":1001,\"token\":\"expired\"}");
        final SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        TestBackend.waitFor(signin::isFinishing);
        Intent login = shadowOf(signin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.TYPE_NORMAL, login.getIntExtra("type", 0));
        // FLAG_ACTIVITY_CLEAR_TASK means the login screen replaces the whole task, and the saved
        // account is removed.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AccountManager.getAccount(context));

        // Building LoginActivity from that exact intent shows tokenErrorDialog right after setup,
        // and its confirm button closes it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(activity.tokenErrorDialog.isShowing());
        activity.tokenErrorDialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(activity.tokenErrorDialog.isShowing());
    }

    @Test
    public void loginFromAnotherDeviceIsExplainedInADialog() {
        // TYPE_OTHER_DEVICE shows a dialog that is reached through ShadowDialog and located by its
        // text with findByText.
        Intent intent = new Intent(context, LoginActivity.class).putExtra("type", LoginActivity.TYPE_OTHER_DEVICE);
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(LoginTestSupport.findByText(dialog.getWindow().getDecorView(), "您已经在其他设备登录!"));
    }
}
