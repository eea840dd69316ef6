/*
 * Callback for leaving a group. Failures are logged as errors with code and description, and
 * success at info level.
 */
package com.valrador.meidou.unity;

import android.util.Log;

import com.tencent.TIMCallBack;

class QuitGroupCallback implements TIMCallBack {
    final UnityActivity activity;
    QuitGroupCallback(UnityActivity activity) { this.activity = activity; }

    @Override
    public void onError(int code, String desc) {
        Log.e(activity.logTag, "quit group error " + code + " " + desc);
    }

    @Override
    public void onSuccess() {
        Log.i(activity.logTag, "destroyTIM success");
    }
}
