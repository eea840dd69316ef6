/*
 * Tests RegisterActivity in the three modes chosen by the "type" extra: 1 registers a new phone
 * account, 2 resets a password and 3 binds a phone to the logged-in account. requestCode types a
 * phone, taps the get-code button and reads the issued code straight from the server's state, so a
 * test can enter the right code. The get-code button runs a 60-second countdown, which the tests
 * advance by idling the main looper. setUp clears the saved account, and the bind test logs in a
 * new user first.
 */
package com.valrador.meidou.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valrador.backend.BackendServer;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.utils.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestBackend.server();
        context = RuntimeEnvironment.getApplication();
        AccountManager.clearAccount(context);
    }

    /**
     * Each call builds and sets up a new activity carrying the given type.
     */
    private RegisterActivity open(int type) {
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(context, RegisterActivity.class).putExtra("type", type)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for the code and waits until the server has issued it. */
    private String requestCode(RegisterActivity a, final String phone) {
        type(a, R.id.consumer, phone);
        a.findViewById(R.id.mTvGetV).performClick();
        // The server issues the code only after the asynchronous request arrives; until then
        // verifyCode returns null.
        TestBackend.waitFor(() -> server.state().verifyCode(phone) != null);
        return server.state().verifyCode(phone);
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithTheSmsCodeOpensSetInfoThenHome() {
        RegisterActivity a = open(1);
        String code = requestCode(a, "13700000077");
        TextView getCode = (TextView) a.findViewById(R.id.mTvGetV);
        // Once a code is requested the button stays off until the countdown ends.
        assertFalse(getCode.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of looper time takes the 60-second countdown to 59.
        assertEquals("59 s", getCode.getText().toString());
        type(a, R.id.consumer, "13700000077"); // an edit during the countdown keeps the button off
        assertFalse(getCode.isEnabled());

        type(a, R.id.verifycode, code);
        type(a, R.id.password, "pass1234");
        // Done is enabled once phone, code and password are filled.
        assertTrue(a.findViewById(R.id.mTvDone).isEnabled());
        a.findViewById(R.id.mTvDone).performClick();
        // The account is saved only when the server's answer arrives.
        TestBackend.waitFor(() -> AccountManager.getAccount(context) != null);
        assertEquals("13700000077", server.state().user(AccountManager.getAccount(context).getUserId()).phoneNumber);
        // The set-info screen is started for a result, so it is read from the for-result queue.
        Intent setInfo = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RegisterSetInfoActivity.class.getName(), setInfo.getComponent().getClassName());

        // Sixty more seconds ends the countdown and the button offers a new code.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        // Even a cancelled set-info screen leads on to HomeActivity and finishes the register
        // screen.
        shadowOf(a).receiveResult(setInfo, Activity.RESULT_CANCELED, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registeredPhoneOffersToLogInDirectly() {
        RegisterActivity a = open(1);
        type(a, R.id.consumer, "13800000002");
        a.findViewById(R.id.mTvGetV).performClick();
        // For an already registered number no code is issued; a dialog appears and the get-code
        // button stays enabled.
        TestBackend.waitFor(() -> a.boundDialog != null && a.boundDialog.isShowing());
        assertTrue(a.findViewById(R.id.mTvGetV).isEnabled());
        a.boundDialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming returns result code 1 with the number in "phoneNum" and finishes the screen.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("13800000002", shadowOf(a).getResultIntent().getStringExtra("phoneNum"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongCodeAndAlreadyRegisteredPhoneAreRefused() {
        RegisterActivity a = open(1);
        String code = requestCode(a, "13700000088");
        // Picks a code sure to differ from the issued one: "000000", or "111111" if "000000" was
        // issued.
        type(a, R.id.verifycode, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.password, "pass1234");
        a.findViewById(R.id.mTvDone).performClick();
        waitForToast("验证码错误");

        // Only the phone changes, to a registered number, keeping the code and password already
        // typed.
        type(a, R.id.consumer, "13800000001");
        a.findViewById(R.id.mTvDone).performClick();
        waitForToast("用户已注册,请登录");
        assertFalse(a.isFinishing());
        assertTrue(AccountManager.getAccount(context) == null);
    }

    @Test
    public void resetPasswordSetsTheNewPasswordAndReturnsThePhone() {
        // The user, its phone and its old password are set straight in server state so the reset
        // can be checked there.
        int id = server.state().newRegisteredUser("resetter");
        server.state().user(id).phoneNumber = "13700000066";
        server.state().user(id).password = "oldpass1";
        RegisterActivity a = open(2);
        String code = requestCode(a, "13700000066");
        type(a, R.id.verifycode, code);
        type(a, R.id.password, "newpass99");
        a.findViewById(R.id.mTvDone).performClick();
        TestBackend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13700000066", shadowOf(a).getResultIntent().getStringExtra("phoneNum"));
        // The server's stored password is replaced by the one typed.
        assertEquals("newpass99", server.state().user(id).password);
    }

    @Test
    public void bindPhoneSetsTheAccountPhone() {
        // Binding needs a logged-in account, so a new user is registered and saved first.
        int id = LoginTestSupport.logInNewUser("binder");
        RegisterActivity a = open(3);
        assertEquals("绑定手机", ((TextView) a.findViewById(R.id.mTvTitle)).getText().toString());
        String code = requestCode(a, "13700000099");
        type(a, R.id.verifycode, code);
        type(a, R.id.password, "bind1234");
        a.findViewById(R.id.mTvDone).performClick();
        TestBackend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13700000099", server.state().user(id).phoneNumber);
        // The new phone appears in the saved account and in AccountManager.userInfo as well as on
        // the server.
        assertEquals("13700000099", AccountManager.getAccount(context).getPhoneNumber());
        assertEquals("13700000099", AccountManager.userInfo.getPhoneNumber());
    }
}
