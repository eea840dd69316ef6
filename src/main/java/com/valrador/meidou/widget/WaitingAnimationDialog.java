package com.valrador.meidou.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one waiting dialog of the app: show() opens it over the given screen (replacing one that is
 * open), close() dismisses it.
 */
public class WaitingAnimationDialog {
    private static Dialog dialog;

    public static void show(Context context) {
        close();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
