/*
 * Sends the user back to the login screen from any activity. startLoginWithType posts an
 * EmptyRecord event and asks the app to finish activities, passing the current class's simple name
 * as the exception. It then clears the saved account and starts LoginActivity in a fresh task with
 * the login type under "type". The shorter entry points default to finishing the current activity
 * and to TYPE_NORMAL.
 */
package com.valrador.meidou.login;

import android.app.Activity;
import android.content.Intent;

import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.event.EmptyRecord;
import com.valrador.meidou.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;

public class LoginLauncher {
    public static void startLogin(Activity current) {
        startLoginWithFinish(current, true);
    }

    public static void startLoginWithFinish(Activity current, boolean isFinish) {
        startLoginWithType(current, isFinish, LoginActivity.TYPE_NORMAL);
    }

    public static void startLoginWithType(Activity current, boolean isFinish,
                                          int loginType) {
        EventBus.getDefault().post(new EmptyRecord());
        MeidouApp.getInstance().finishActivitiesExcept(current.getClass().getSimpleName());
        AccountManager.clearAccount(current);
        Intent i = new Intent(current, LoginActivity.class);
        i.putExtra("type", loginType);

        // CLEAR_TASK only takes effect together with NEW_TASK; the pair clears the existing task
        // so that Back does not return to its activities.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current activity was named as the one to keep above, so it is finished here only
        // when isFinish is true.
        if (isFinish) {
            current.finish();
        }
        current.startActivity(i);
    }

}
