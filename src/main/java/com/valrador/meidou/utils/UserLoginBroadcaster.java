/*
 * Announces a successful login with an in-process local broadcast. Only receivers registered
 * through LocalBroadcastManager for that action string get it.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class UserLoginBroadcaster {

    public static void sendUserLoginSuccess(Context context) {
        sendLocalBroadcast(context,"com.valrador.meidou.action.user_login_success");
    }

    private static void sendLocalBroadcast(Context context ,String action){
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
