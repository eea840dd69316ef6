/*
 * Reports the result of joining a group from the home screen. Failures other than the skipped code
 * show a toast with the code and message, and success is only logged.
 */
package com.valrador.meidou.home;

import android.util.Log;

import com.valrador.meidou.utils.ToastUtil;
import com.tencent.TIMCallBack;

class HomeJoinGroupCallback implements TIMCallBack {
    final HomeActivity activity;

    HomeJoinGroupCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errCode, String msg) {
        //错误码10013不提示
        if(errCode == 10013) {
            return;
        }
        ToastUtil.show(activity.mContext,"加群失败, 失败原因：" + errCode + ":" + msg);
    }

    @Override
    public void onSuccess() {
        Log.i(activity.tag,"applyJpoinGroup success");
    }
}
