/*
 * Reacts to two AV SDK broadcast actions on the home screen. After the context starts, it records
 * the result code and joins a group only when that code is 0. After the context closes, it clears
 * the stop-in-progress flag. Nothing is done while the user is busy.
 */
package com.valrador.meidou.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrador.meidou.utils.Logger;

class HomeAvContextReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeAvContextReceiver(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.userInfo.isBusy()) {
            return;
        }
        if (intent.getAction().equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
            // pendingIndex takes the error code, which defaults to 0 when the extra is missing and
            // so counts as success.
            activity.pendingIndex = intent.getIntExtra("av_error_result", 0);
            if (0 != activity.pendingIndex) {
                Logger.logDebug(activity.tag, "start context fail");
            } else {
                activity.joinGroup("255255255255");
            }
            Logger.logInfo(activity.tag, "start context complete " + activity.pendingIndex);
        } else if (intent.getAction().equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
            activity.qavsdkControl.setIsInStopContext(false);
            Logger.logInfo(activity.tag, " ACTION_CLOSE_CONTEXT_COMPLETE OK!");
        }
        Logger.logInfo(activity.tag, "WL_DEBUG ANR  onReceive action = " + intent.getAction() + " Out");
    }
}
