/*
 * Stand-in for the UnionPay plugin's entry class (shrunk name a_2, the pay-by-jar assistant;
 * billing service, not served by Maven Central). a() opens the given pay activity for a result;
 * the stand-in uppay.PayActivity answers pay_result "cancel" (order unpaid) unless a test itself
 * called a_2.setPaid(true), then "success".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class a_2 {
    public static final int REQUEST_CODE = 10;

    private static volatile boolean paid;

    /** For tests only: makes the following payments answer as paid. */
    public static void setPaid(boolean paidForTest) {
        paid = paidForTest;
    }

    public static boolean isPaid() {
        return paid;
    }

    /** Starts payActivity for the trade number tn; mode selects the plugin's environment. */
    public static void a(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
