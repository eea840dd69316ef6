/*
 * Broadcast receiver that waits for the login-success action and then reports login to Unity.
 */
package com.valrador.meidou.unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrador.meidou.utils.Logger;

class LoginSuccessReceiver extends BroadcastReceiver {
    final UnityActivity activity;

    LoginSuccessReceiver(UnityActivity activity) { this.activity = activity; }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        switch (intent.getAction()) {
            case "com.valrador.meidou.action.user_login_success":
                Logger.logInfo(activity.logTag, "BroadCastUtils.USER_LOGIN_SUCCESS");
                // Unity gets "0" for success, and then the receiver unregisters itself, so it
                // fires once for each registration made before a login dialog is shown.
                activity.notifyUnityLogin("0");
                activity.unregisterLoginReceiver();
                break;
        }
    }
}
