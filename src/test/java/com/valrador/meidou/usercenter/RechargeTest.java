/*
 * Drives RechargeActivity under Robolectric against the TestBackend server. Each test creates a
 * fresh user with a balance of 40, logs it in, opens the screen and waits until both the balance
 * and the package rows are drawn. The first test picks a package and a pay method, and checks that
 * one package order appears on the server in status 1. It also checks that each pause/resume
 * re-reads the balance, which rises only once the test marks the order paid. The second test
 * checks that the other pay method hands off to IpaynowPayActivity with payData, leaving the order
 * unpaid and the balance at 40.
 */
package com.valrador.meidou.usercenter;

import static com.valrador.meidou.usercenter.UcTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ipaynow.plugin.api.IpaynowPayActivity;

import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** The recharge screen of a new user with a balance of 40, its packages loaded. */
    private static ActivityController<RechargeActivity> open(State.User u) throws Exception {
        // Set on the server-side user before logIn, so the screen starts from 40. The later
        // expectations build on it: 40 while unpaid, 340 once paid.
        u.money = 40;
        UcTestSupport.logIn(u);
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity activity = controller.get();
        // Waits on two things: the balance text and the ratio text of the last package row. Tests
        // therefore start clicking only once the package list has been filled.
        TestBackend.waitFor(() -> "40".equals(text(activity.getWindow().getDecorView(), R.id.balance_value))
                && !text(activity.findViewById(R.id.user_recharge6), R.id.tv_recharge_ratio).isEmpty());
        return controller;
    }

    @Test
    public void ordersAPackageThatStaysUnpaidUntilTheTestPaysIt() throws Exception {
        BackendServer server = TestBackend.server();
        State.User u = UcTestSupport.newUser();
        ActivityController<RechargeActivity> controller = open(u);
        RechargeActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The second package is 300 for 30. The balance expected after payment is 40 + 300 = 340.
        assertEquals("30元(300美豆)", text(activity.findViewById(R.id.user_recharge2), R.id.tv_recharge_ratio));

        // A package row is clicked, then a pay method. The two assertions confirm that each click
        // showed its selection marker before the order is placed.
        activity.findViewById(R.id.user_recharge2).performClick();
        activity.findViewById(R.id.rl_alipay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_recharge2).findViewById(R.id.iv_recharge_select).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_recharge_alipay).getVisibility());
        activity.findViewById(R.id.btn_recharge).performClick();
        // The order is created asynchronously, so the test waits until the server lists exactly
        // one package order for this user.
        TestBackend.waitFor(() -> server.state().packageOrderIds(u.id).size() == 1);
        List<String> orders = server.state().packageOrderIds(u.id);
        assertEquals(1, server.state().orderStatus(orders.get(0))); // the billing stand-in leaves it unpaid

        controller.pause().resume(); // back from the pay screen: the balance is read again
        // Still 40, because an unpaid order must not change the balance.
        TestBackend.waitFor(() -> "40".equals(text(root, R.id.balance_value)));

        server.state().markOrderPaid(orders.get(0)); // the test's own call pays it
        controller.pause().resume();
        // After payment the resumed screen reads 40 + 300 = 340.
        TestBackend.waitFor(() -> "340".equals(text(root, R.id.balance_value)));

        // The back button returns the refreshed balance to the caller in the money extra.
        activity.findViewById(R.id.mIvBack).performClick();
        assertEquals(340, shadowOf(activity).getResultIntent().getIntExtra("money", 0));
    }

    @Test
    public void weChatOpensTheIpaynowScreenWhichLeavesTheOrderUnpaid() throws Exception {
        BackendServer server = TestBackend.server();
        State.User u = UcTestSupport.newUser();
        RechargeActivity activity = open(u).get();
        activity.findViewById(R.id.user_recharge2).performClick();
        activity.findViewById(R.id.rl_wx).performClick();
        activity.findViewById(R.id.btn_recharge).performClick();
        // A one-slot array lets the waitFor lambda store the started Intent, since a lambda can
        // only capture effectively final locals.
        Intent[] pay = new Intent[1];
        TestBackend.waitFor(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(IpaynowPayActivity.class.getName(), pay[0].getComponent().getClassName());
        assertNotNull(pay[0].getStringExtra("payData"));
        // Running the plugin screen pays nothing. The server still holds one order in status 1,
        // and the balance stays 40.
        Robolectric.buildActivity(IpaynowPayActivity.class, pay[0]).setup();
        List<String> orders = server.state().packageOrderIds(u.id);
        assertEquals(1, orders.size());
        assertEquals(1, server.state().orderStatus(orders.get(0)));
        TestBackend.waitFor(() -> "40".equals(text(activity.getWindow().getDecorView(), R.id.balance_value)));
    }
}
