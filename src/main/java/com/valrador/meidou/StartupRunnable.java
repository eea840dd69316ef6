/*
 * Chooses where the welcome screen goes once its delay has passed. A logged-in user goes to
 * HomeActivity, carrying the deep-link performerId if there is one. An anonymous user with a
 * performerId first triggers the startup request, whose reply WelcomeActivity.operation handles.
 * Any other case opens LoginActivity. It also reads the guide preference into showGuide.
 */
package com.valrador.meidou;

import android.content.Intent;

import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.CameraPrefs;

class StartupRunnable implements Runnable {

    final WelcomeActivity activity;

    StartupRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showGuide = CameraPrefs.getBoolean(activity, "pref_show_guide_key", true);
        if (AccountManager.isLoggedIn(activity)) {
            Intent intnet = new Intent(activity, HomeActivity.class);
            if (activity.performerId != null) {
                intnet.putExtra("performerId", activity.performerId);
            }
            intnet.putExtra("start_by_welcome", true);

            activity.startActivity(intnet);

            activity.finish();
        } else {
            if (activity.performerId != null) {
                //指定了达人时先请求startup接口
                activity.requestStartup();
            } else {
                Intent intnet = new Intent(activity, LoginActivity.class);
                activity.startActivity(intnet);
                activity.finish();
            }
        }
    }
}
