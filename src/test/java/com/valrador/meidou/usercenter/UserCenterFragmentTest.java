/*
 * Hosts UserCenterFragment in a bare FragmentActivity and checks the profile tab against a
 * server-side user with known money, level, exp, phone and check-in streak. The test waits until
 * the tab has drawn the balance and the check-in text, then checks the other drawn fields. Next it
 * taps each row and checks which activity each tap starts. Last, it replaces
 * AccountManager.userInfo and posts an EmptyStub on the EventBus, checking that the tab redraws
 * from the shared info.
 */
package com.valrador.meidou.usercenter;

import static com.valrador.meidou.usercenter.UcTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valrador.backend.State;
import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.event.EmptyStub;
import com.valrador.meidou.home.WebActivity;
import com.valrador.meidou.settings.SetingActivity;
import com.valrador.meidou.signin.SigninActivity;
import com.valrador.meidou.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @Test
    public void profileTabShowsServerInfoOpensItsRowsAndRedraws() throws Exception {
        State.User u = UcTestSupport.newUser();
        u.money = 250;
        u.level = 3;
        u.exp = 2100;
        u.phoneNumber = "13700000001";
        u.checkInDays = 4;
        // A last check-in yesterday keeps the streak of 4 unbroken, which is the count the
        // check-in text is expected to show.
        u.lastCheckInDate = TestBackend.server().state().today().minusDays(1).toString();
        UcTestSupport.logIn(u);
        AccountManager.userInfo = null; // the tab loads it itself

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        UserCenterFragment fragment = UserCenterFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() on the next line already has
        // the inflated view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View view = fragment.getView();
        // Both texts are awaited because the assertions below read each of them.
        TestBackend.waitFor(() -> "余额 250豆".equals(text(view, R.id.mTvBalance)) && text(view, R.id.mTvSignin).length() > 0);

        assertEquals(u.nickName, text(view, R.id.mTvNickname));
        assertEquals("ID: " + u.id, text(view, R.id.mTvID));
        assertEquals("Lv 3", text(view, R.id.mTvLevel2));
        // A fresh user has no follow relations, so the count is 0.
        assertEquals("0人", text(view, R.id.mTvAttentionNum));
        assertEquals("已连续签到4天", text(view, R.id.mTvSignin));

        // Each row pairs a clickable layout id with the activity class its tap must start.
        Object[][] rows = {
                {R.id.mLayoutUserinfo, PersonalInfoActivity.class},
                {R.id.mLayoutRecharge, RechargeActivity.class},
                {R.id.mLayoutAttention, UserAttentionActivity.class},
                {R.id.mLayoutLevel, WebActivity.class},
                {R.id.mLayoutSignin, SigninActivity.class},
                {R.id.mLayoutSetting, SetingActivity.class},
        };
        for (Object[] row : rows) {
            view.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity consumes the Intent, so each pass of the loop sees only the
            // one its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            // The level row also carries the user's exp of 2100 in the page url.
            if (row[1] == WebActivity.class) {
                assertTrue(started.getStringExtra("url").endsWith("grade.html?exp=2100"));
            }
        }

        // another screen changed the profile: the tab redraws from the shared user info
        AccountManager.userInfo = new Gson().fromJson("{\"nickName\":\"renamed\"}", UserInfo.class);
        // The assertion right after the post shows the subscriber redraws synchronously on the
        // posting thread.
        EventBus.getDefault().post(new EmptyStub());
        assertEquals("renamed", text(view, R.id.mTvNickname));
        // Takes the activity, and the fragment with it, through its full lifecycle down to
        // destroy.
        controller.pause().stop().destroy();
    }
}
