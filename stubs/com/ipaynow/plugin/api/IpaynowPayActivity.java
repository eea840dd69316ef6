/*
 * Stand-in for the ipaynow plugin's payment screen (see IpaynowPlugin): answers at once with
 * respCode/respMsg and closes.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IpaynowPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IpaynowPlugin.payLoading != null && IpaynowPlugin.payLoading.isShowing()) {
            IpaynowPlugin.payLoading.dismiss();
        }
        String payData = getIntent().getStringExtra("payData");
        Intent result = new Intent();
        // The outcome comes only from payData and the test flag, never from the user, unlike the
        // plugin's own payment screen.
        if (payData == null || payData.isEmpty()) {
            result.putExtra("respCode", "01");
            result.putExtra("respMsg", "支付数据为空");
        } else if (IpaynowPlugin.paid) {
            result.putExtra("respCode", "00");
            result.putExtra("respMsg", "支付成功");
        } else {
            result.putExtra("respCode", "02");
            result.putExtra("respMsg", "用户取消支付");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
