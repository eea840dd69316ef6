/*
 * Reads the app's own package data. The version name comes through the given Context, and a
 * manifest meta-data string comes through the context held by the AppContext singleton.
 */
package com.valrador.mdcommon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.valrador.mdcommon.AppContext;

public class AppInfo {
    private static final String TAG = AppInfo.class.getSimpleName();

    public static String getVersionName(Context context) {
        // Returned unchanged if the package lookup throws; the stack trace is printed and the
        // error goes no further.
        String version = "1.0.0.1";

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getMetaData(String key) {
        // Returned as it is when the package is not found; a key absent from metaData makes
        // getString return null instead.
        String ret = "";
        try{
            ApplicationInfo appInfo = AppContext.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(AppContext.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getString(key);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
