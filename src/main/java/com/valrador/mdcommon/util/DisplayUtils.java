package com.valrador.mdcommon.util;

import android.content.Context;
import android.provider.Settings;

public class DisplayUtils {

    /**
     * The status bar height from the system dimension, 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * This device's Android id, sent as the mDevId header.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getAppVersion(Context context) {
        return AppInfo.getVersionName(context);
    }
}
