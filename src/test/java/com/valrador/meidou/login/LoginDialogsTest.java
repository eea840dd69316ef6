/*
 * Tests the two login dialogs used outside the login screen: LoginDialogFragment2 shown over a
 * plain Activity, and LoginDialogFragment shown by LoginPhoneActivity. A LoginEvents subscriber on
 * the default EventBus counts EmptyPayload posts, which is how a test sees that a dialog announced
 * the login. The last test points the app at a ServerSocket that accepts the connection but never
 * answers, so the dialog can be dismissed while its sign-in request is waiting.
 */
package com.valrador.meidou.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.event.EmptyPayload;
import com.valrador.meidou.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {
    /** Counts the in-app login events the dialogs post. */
    public static class LoginEvents {
        int count;

        @Subscribe
        public void on(EmptyPayload event) {
            count++;
        }
    }

    private final LoginEvents events = new LoginEvents();
    private Context context;

    @Before
    public void setUp() {
        TestBackend.server();
        context = RuntimeEnvironment.getApplication();
        AccountManager.clearAccount(context);
        // Registered per test and unregistered in tearDown; the bus is JVM-wide, so a leftover
        // registration would count the next test's events too.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void vrRoomLoginDialogLogsInWithWeixinAndCloses() {
        UMShareAPI.account = "erin";
        // A plain Activity is enough, since show takes an Activity to host the dialog.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginDialogFragment2().show(room);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.weixin_login).performClick();
        // The dialog closes only after the sign-in answer, so the test waits on that before
        // checking the account and the single event.
        TestBackend.waitFor(() -> !dialog.isShowing());
        assertEquals("erin", AccountManager.getAccount(context).getNickName());
        assertEquals(1, events.count);
    }

    @Test
    public void screenLoginDialogLogsInWithWeiboAndIsDismissed() {
        UMShareAPI.account = "fay";
        final LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        screen.showLoginDialog();
        // Idling lets the fragment transaction commit so the fragment can be found by its tag.
        ShadowLooper.idleMainLooper();
        final LoginDialogFragment fragment = (LoginDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("LoginDialogFragment");
        fragment.getDialog().findViewById(R.id.weibo_login).performClick();
        // A dismissed dialog fragment leaves the manager, so a null lookup by tag marks the end of
        // the login.
        TestBackend.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("LoginDialogFragment") == null);
        assertEquals("fay", AccountManager.getAccount(context).getNickName());
        assertEquals(1, events.count);
        // The dialog closes but the screen under it stays open.
        assertFalse(screen.isFinishing());
    }
    /** Closed while its sign-in request waits: the request's failure no longer reaches it. */
    @Test
    public void screenLoginDialogClosedMidRequestGetsNoAnswer() throws Exception {
        UMShareAPI.account = "gus";
        // A loopback socket with a backlog of 1 on a port the OS picks; the 10-second timeout
        // makes accept throw rather than hang if no request arrives.
        ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        held.setSoTimeout(10000);
        // From here the app's requests go to this socket.
        TestBackend.pointAt(held);
        final LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        screen.showLoginDialog();
        ShadowLooper.idleMainLooper();
        LoginDialogFragment fragment = (LoginDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LoginDialogFragment");
        fragment.getDialog().findViewById(R.id.weibo_login).performClick();
        ShadowLooper.idleMainLooper();
        // accept returns only once the app has connected, which shows the request left before the
        // dismissal.
        Socket call = held.accept(); // the sign-in request is out
        fragment.dismiss();
        ShadowLooper.idleMainLooper();
        // Closing the connection without a reply makes the request fail.
        call.close(); // the request fails
        held.close();
        // The sleep gives the network thread time to report the failure, and the idle delivers
        // anything it posted to the main looper.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // No toast and no saved account show that the failed request had no visible effect.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(AccountManager.getAccount(context));
    }
}
