/*
 * Covers the settings screen and the notification switch screen. The first test logs in a new user
 * and puts a 2 KB file in the external cache so there is a size to show. It then checks the
 * version label, cache clearing, opening the notification settings and logout through the confirm
 * dialog. It ends with a guest login from the login screen that logout started. The second test
 * toggles the two switches and reads the stored flags from SweedeePrefs.
 */
package com.valrador.meidou.settings;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.login.LoginTestSupport;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.SweedeePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowVersionClearCacheAndLogOutAfterConfirming() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int id = LoginTestSupport.logInNewUser("settler");
        try (FileOutputStream out = new FileOutputStream(new File(context.getExternalCacheDir(), "old.bin"))) {
            // 2048 bytes give a non-empty size label before clearing.
            out.write(new byte[2048]);
        }
        final SetingActivity a = Robolectric.buildActivity(SetingActivity.class).setup().get();
        assertEquals("1.4.1", ((TextView) a.findViewById(R.id.currentVersion)).getText().toString());
        assertFalse(a.cacheSizeView.getText().toString().isEmpty());

        a.findViewById(R.id.mRlCleanCache).performClick();
        // The toast may come after the click returns, so the test waits for it before checking the
        // emptied label.
        TestBackend.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", a.cacheSizeView.getText().toString());

        a.findViewById(R.id.mRlNotification).performClick();
        assertEquals(MessageAlertActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.mBtnLogout).performClick();
        assertTrue(a.logoutDialog.isShowing());
        // Confirming drops the account, starts login with FLAG_ACTIVITY_CLEAR_TASK so the stack
        // holding settings is discarded, and finishes this screen.
        a.logoutDialog.findViewById(R.id.btn_confirm).performClick();
        assertNull(AccountManager.getAccount(context));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());

        // The login screen is built from the very intent settings started.
        LoginActivity guest = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        guest.findViewById(R.id.anonymous_login).performClick();
        TestBackend.waitFor(guest::isFinishing); // the guest is a new anonymous account, not the user who left
        assertNotEquals(id, AccountManager.getAnonymousAccount(context).getUserId());
    }

    @Test
    public void notificationSwitchesStoreWhatTheImNoticesRead() {
        Context context = RuntimeEnvironment.getApplication();
        MessageAlertActivity a = Robolectric.buildActivity(MessageAlertActivity.class).setup().get();
        a.findViewById(R.id.liveMsgSwitch).performClick();
        a.findViewById(R.id.vibrationSwitch).performClick();
        // Each switch starts on and a click turns it off; asking with the opposite default proves
        // the stored value is read, and the same holds for the false default below.
        assertFalse(SweedeePrefs.getInstance(context).getBoolean("LIVEMSGSWITCH", true));
        assertFalse(SweedeePrefs.getInstance(context).getBoolean("VIBRATIONSWITCH", true));
        a.findViewById(R.id.liveMsgSwitch).performClick();
        assertTrue(SweedeePrefs.getInstance(context).getBoolean("LIVEMSGSWITCH", false));
    }
}
