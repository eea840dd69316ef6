package com.tencent.av.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the Tencent AV SDK's PhoneStatusTools (not served by Maven Central). */
public class PhoneStatusTools {
    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
