/*
 * Stand-in for the Alipay client SDK's PayTask (billing service, not served by Maven Central).
 * No wallet app and no money: every payment answers as an order the user left unpaid
 * (resultStatus 6001, cancelled), unless a test itself called PayTask.setPaid(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: makes the following payments answer as paid (resultStatus 9000). */
    public static void setPaid(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Blocks like the real call (run it off the main thread) and returns the result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
