/*
 * Stand-in for the UnionPay plugin's payment screen (see com.unionpay.a_2): answers at once with
 * the extra pay_result (success / fail / cancel) and closes.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.a_2;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        Intent result = new Intent();
        if (tn == null || tn.isEmpty() || "null".equals(tn)) {
            result.putExtra("pay_result", "fail");
        } else {
            result.putExtra("pay_result", a_2.isPaid() ? "success" : "cancel");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
