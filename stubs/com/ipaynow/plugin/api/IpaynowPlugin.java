/*
 * Stand-in for the ipaynow payment plugin (IpaynowPlugin, old static API; billing service, not
 * served by Maven Central). pay() opens IpaynowPayActivity for a result, which hands the calling
 * activity's onActivityResult the plugin's extras respCode/respMsg: "02" (user cancelled, order
 * unpaid) unless a test itself called IpaynowPlugin.setPaid(true), then "00".
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

public class IpaynowPlugin {
    public static final int REQUEST_CODE = 0x6e6f;

    static volatile boolean paid;
    static ProgressDialog payLoading;
    static boolean testEnv;

    /** For tests only: makes the following payments answer as paid (respCode 00). */
    public static void setPaid(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Called by reflection from the SDK. */
    private void setEnvType(Boolean isTestEnv) {
        testEnv = Boolean.TRUE.equals(isTestEnv);
    }

    /** The dialog shown while the plugin starts; dismissed when the plugin screen opens. */
    public static void setPayLoading(ProgressDialog dialog) {
        payLoading = dialog;
    }

    public static void pay(Activity activity, String payData) {
        Intent intent = new Intent(activity, IpaynowPayActivity.class);
        intent.putExtra("payData", payData);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
