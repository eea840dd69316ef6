/*
 * Callback for a group join request that tells the user about failures with a toast.
 */
package com.valrador.meidou.unity;

import android.util.Log;

import com.valrador.meidou.utils.ToastUtil;
import com.tencent.TIMCallBack;

class JoinGroupToastCallback implements TIMCallBack {
    final UnityActivity activity;

    JoinGroupToastCallback(UnityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int i, String s) {
        // Error code 10013 is skipped without a toast. Every other code is shown along with its
        // message.
        if (i != 10013)
            ToastUtil.show(UnityActivity.instance,
                    "加群失败, 失败原因：" + i + ":"
                            + s);
    }

    @Override
    public void onSuccess() {
        Log.i(activity.logTag, "applyJpoinGroup success");
    }
}
