/*
 * Static helpers that convert dp to whole pixels with the current display metrics, read the
 * theme's action bar height in pixels and show a toast; showMessage is the same toast under a
 * second name.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class AppUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel, so 0.5dp at density 3 gives 1.5, which becomes 2px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The theme's action bar size, which the toolbar takes.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // The result is 0 when the theme does not define actionBarSize.
        return 0;
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showMessage(Context context, String message, int duration) {
        showToast(context, message, duration);
    }
}
