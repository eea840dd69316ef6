/*
 * Callback for a group join request that only logs the outcome, with the error code and message on
 * failure.
 */
package com.valrador.meidou.unity;

import android.util.Log;

import com.tencent.TIMCallBack;

class JoinGroupLogCallback implements TIMCallBack {
    final UnityActivity activity;

    JoinGroupLogCallback(UnityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int i, String s) {
        Log.i(activity.logTag, "applyJpoinGroup fail i= " + i + " string= " + s);
    }

    @Override
    public void onSuccess() {
        Log.i(activity.logTag, "applyJpoinGroup success");
    }
}
