// Stand-in for Umeng's log helper (an outside share service): writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    private static final String TAG = "umeng_socialize";

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
