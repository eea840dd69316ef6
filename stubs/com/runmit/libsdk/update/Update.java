/*
 * Stand-in for the vendor update SDK (com.runmit.libsdk.update.Update), which asks the vendor's
 * update server whether a newer build exists. That service is not reachable here, so this
 * stand-in always finds the running build up to date: nothing is downloaded or offered.
 */
package com.runmit.libsdk.update;

import android.content.Context;
import android.widget.Toast;

public class Update {

    private final Context context;

    public Update(Context context) {
        this.context = context;
    }

    /**
     * Checks for a build newer than versionCode. There is never one; with showLatestTip the user
     * is told the app is up to date, otherwise (the silent start-up check) nothing shows.
     */
    public void checkUpdate(int versionCode, boolean showLatestTip) {
        if (showLatestTip) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
