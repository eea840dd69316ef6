/*
 * Result callback for starting a recording: success sets the activity's mRecord flag and shows a
 * short toast, while failure logs the code and shows a long toast asking the user to retry.
 */
package com.valrador.meidou.av;

import android.util.Log;
import android.widget.Toast;

import com.tencent.TIMCallBack;

class RecordCallBack implements TIMCallBack {
final AvActivity activity;
    RecordCallBack(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(int code, String desc) {

        Log.e(AvActivity.TAG, "Record error" + code + " : " + desc);
        Toast.makeText(activity.getApplicationContext(), "start record error,try again", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onSuccess() {
        // The flag is set only on success; a failed start leaves it unchanged.
        activity.mRecord = true;
        Log.i(AvActivity.TAG, "begin to record");
        Toast.makeText(activity.getApplicationContext(), "start record now ", Toast.LENGTH_SHORT).show();
    }
}
