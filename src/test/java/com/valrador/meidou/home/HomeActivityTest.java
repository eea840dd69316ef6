/*
 * Covers HomeActivity: bottom tabs and the login gate on Mine, the search and message icons,
 * forced logout when the account logs in elsewhere, exit on a double back press, the start-up
 * update check, the user-info refresh, and system notices arriving over IM. Each test opens the
 * activity through the HomeScreens rule and sets the account state first, because the activity
 * reads it when it opens. State kept across tests in the same JVM (saved messages, the activity
 * stack, the backend's latest build) is reset inside the tests that depend on it.
 */
package com.valrador.meidou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.db.MessageDao;
import com.valrador.meidou.domain.db.MDMessage;
import com.valrador.meidou.event.EmptyBadge;
import com.valrador.meidou.event.EmptyPayload;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.msg.MsgBoxActivity;
import com.valrador.meidou.search.SearchActivity;
import com.valrador.meidou.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.nio.charset.Charset;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final HomeScreens screens = new HomeScreens();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Saves account 1001 with its token, usersig, a giftFree of 3 and an empty phone number; the
     * given nickname is spliced into the JSON. Other tests in this package call it too.
     */
    static void logInAlice(Context context, String nickName) {
        AccountManager.saveAccount(context, "{\"userId\":1001,\"token\":\"tok-alice\",\"nickName\":\"" + nickName
                + "\",\"usersig\":\"usersig-1001\",\"giftFree\":3,\"phoneNumber\":\"\"}");
    }

    static void logOut(Context context) {
        AccountManager.clearAccount(context);
    }

    /**
     * Takes the next queued start from the activity and returns its class name, or null when
     * nothing was started.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bottomTabsSwitchAndMineWhileLoggedOutAsksForLogin() {
        TestBackend.server();
        logOut(app);
        HomeActivity home = screens.open().get();
        TextView title = (TextView) home.findViewById(R.id.mTvTitle);

        home.findViewById(R.id.mRbDiscovery).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.discoveryFragment.isVisible());
        assertFalse(home.homeFragment.isVisible());
        assertEquals("发现", title.getText().toString());

        home.findViewById(R.id.mRbRanklist).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.ranklistFragment.isVisible());
        assertEquals("排行榜", title.getText().toString());

        home.findViewById(R.id.mRbHome).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.homeFragment.isVisible());
        assertEquals(View.VISIBLE, home.tabStrip.getVisibility());

        home.findViewById(R.id.mRbMine).performClick();
        ShadowLooper.idleMainLooper();
        // Mine while logged out shows a toast, leaves Home checked, never creates the user-center
        // fragment and opens the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.mRbHome, ((RadioGroup) home.findViewById(R.id.mRgHometab)).getCheckedRadioButtonId());
        assertNull(home.userCenterFragment);
        assertTrue(home.homeFragment.isVisible());
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void searchIconOpensSearchAndMessageIconOpensTheBoxThatMarksNoticesRead() {
        TestBackend.server();
        logOut(app);
        HomeActivity home = screens.open().get();
        home.findViewById(R.id.mIvSearch).performClick();
        // Search opens even when logged out, while the message icon goes to login instead.
        assertEquals(SearchActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.mIvMsg).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home));

        logInAlice(app, "Alice");
        MDMessage notice = new MDMessage();
        notice.setContent("系统维护通知");
        // The unread notice is stored before the second open, so the icon starts in its tip state.
        new MessageDao(app).add(notice);
        // The controller is kept so the activity can be paused and resumed below.
        ActivityController<HomeActivity> controller = screens.open();
        home = controller.get();
        ImageView msgIcon = (ImageView) home.findViewById(R.id.mIvMsg);
        assertEquals(R.drawable.ic_home_msg_tip, shadowOf(msgIcon.getDrawable()).getCreatedFromResId());

        msgIcon.performClick();
        Intent box = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgBoxActivity.class.getName(), box.getComponent().getClassName());
        Activity msgBox = Robolectric.buildActivity(MsgBoxActivity.class, box).setup().get();
        android.widget.ListView list = (android.widget.ListView) msgBox.findViewById(android.R.id.list);
        assertEquals("系统维护通知", ((MDMessage) list.getAdapter().getItem(0)).getContent());
        // Opening the message box marks the type-0 notices as read.
        assertFalse(new MessageDao(app).getUneadMsg(0));

        // Resuming re-checks the unread state, which switches the icon back to the plain one.
        controller.pause().resume();
        assertEquals(R.drawable.ic_home_msg, shadowOf(msgIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginElsewhereSendsToLoginButALoginInTheAppDoesNot() {
        TestBackend.server();
        MeidouApp.activityStack.clear(); // activities of earlier tests in this JVM
        logInAlice(app, "Alice");
        HomeActivity home = screens.open().get();
        // Discards anything started while opening, so the null check below only sees starts caused
        // by the event.
        shadowOf(home).getNextStartedActivity();

        // This event must leave the user logged in and start nothing.
        EventBus.getDefault().post(new EmptyPayload());
        assertNull(nextStarted(home));
        assertTrue(AccountManager.isLoggedIn(app));

        // This event logs out, shows the other-device toast, starts login with TYPE_OTHER_DEVICE
        // and finishes the activity.
        EventBus.getDefault().post(new EmptyBadge());
        assertEquals("您的帐号在其他设备登录!", ShadowToast.getTextOfLatestToast());
        // the activity finishes first and the login screen starts as a new task
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.TYPE_OTHER_DEVICE, login.getIntExtra("type", 0));
        assertFalse(AccountManager.isLoggedIn(app));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheAppAfterASilentUpdateCheck() {
        TestBackend.server();
        logOut(app);
        HomeActivity home = screens.open().get();
        // the start-up update check is silent: the stand-in finds the build up to date
        assertFalse("已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A one-element array lets the anonymous security manager record the exit status.
        final int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Installs a manager that traps System.exit. checkPermission is emptied so other
        // operations, including restoring the old manager, are still allowed; checkExit records
        // the status and throws, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // The first back press only shows the toast and keeps the activity open.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            // A second press within two seconds finishes the activity and calls System.exit, which
            // surfaces here as the SecurityException.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
            // System.exit(0) was called
        } finally {
            // Putting the previous manager back in finally keeps the trap from affecting later
            // tests.
            System.setSecurityManager(previous);
        }
        assertTrue(home.isFinishing());
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void theStartUpUpdateCheckNamesANewerBuild() {
        State state = TestBackend.server().state();
        logOut(app);
        // Build 42 is newer than the build restored below, so the start-up check shows a dialog
        // naming version 1.5.0.
        state.setLatestBuild(42, "1.5.0");
        try {
            screens.open();
            TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.5.0"));
        } finally {
            // Restoring build 41 in finally keeps later tests' start-up checks silent.
            state.setLatestBuild(41, "1.4.1");
        }
    }

    @Test
    public void userInfoRefreshFillsTheCurrentUserModel() {
        TestBackend.server();
        // Starts with a stale nickname, so the change to the name from the backend shows that the
        // refresh ran.
        logInAlice(app, "old name");
        screens.open();
        final ProfileEditModel me = MeidouApp.getInstance().getProfileEditModel();
        TestBackend.waitFor(() -> "Alice".equals(me.getHintText()));
        // The refresh also writes the phone number and name back into the saved account.
        assertEquals("13800000001", AccountManager.getAccount(app).getPhoneNumber());
        assertEquals("Alice", AccountManager.getAccount(app).getNickName());
    }

    @Test
    public void aSystemNoticeFromImIsStoredAndFlagsTheMessageIcon() {
        TestBackend.server();
        logInAlice(app, "Alice");
        // Marks existing type-0 notices as read, so the icon starts plain whatever earlier tests
        // stored.
        MessageDao messages = new MessageDao(app); // notices of earlier tests are read already
        for (MDMessage old : messages.getMsgByType(0)) {
            old.setRead(true);
            messages.updateMsg(old);
        }
        HomeActivity home = screens.open().get();
        ImageView msgIcon = (ImageView) home.findViewById(R.id.mIvMsg);
        assertEquals(R.drawable.ic_home_msg, shadowOf(msgIcon.getDrawable()).getCreatedFromResId());

        TIMCustomElem elem = new TIMCustomElem();
        // The payload's JSON carries a notification subtype with text content; that content should
        // end up in the message store.
        elem.setData("0&13&{\"subtype\":\"notification\",\"data\":{\"content\":\"新版本上线\",\"contentType\":\"text\"}}"
                .getBytes(Charset.forName("UTF-8")));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // The message goes to the C2C conversation of user 1001, the logged-in account, so it is
        // received by this same app.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1001").sendMessage(msg,
                new TIMValueCallBack<TIMMessage>() {
                    public void onError(int code, String desc) {
                        // A send failure fails the test at once instead of leaving the icon check
                        // to fail later.
                        throw new AssertionError(code + ":" + desc);
                    }

                    public void onSuccess(TIMMessage sent) {
                    }
                });
        // Idling delivers the received message and updates the icon.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_home_msg_tip, shadowOf(msgIcon.getDrawable()).getCreatedFromResId());
        assertEquals("新版本上线", new MessageDao(app).getMsgByType(0).get(0).getContent());
    }
}
