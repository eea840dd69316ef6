// Stand-in for Umeng's analytics agent (an outside analytics service): it only counts the screens
// that are resumed and paused, and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }
}
