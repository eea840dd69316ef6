/*
 * Shows short messages through one shared Toast, created lazily with the application context.
 * Later calls set new text on it and show it again, so a new message replaces the visible one
 * rather than queuing behind it.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static volatile Toast toast;

    public static void show(Context context, String msg) {
        // Double-checked locking on the volatile field means only one Toast is ever created.
        if (toast == null) {
            synchronized (ToastUtil.class) {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        }
        toast.setText(msg);
        toast.show();
    }
}
