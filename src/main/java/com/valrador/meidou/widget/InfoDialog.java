/*
 * Wraps a DialogBuilder message dialog so callers pass only a context and an optional callback;
 * every call to show builds and opens a new dialog, and nothing is kept between calls.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.valrador.mdcommon.dialog.DialogBuilder;

/**
 * A message with one confirm button. Confirming closes the dialog, then tells the callback.
 */
public class InfoDialog {

    public interface ConfirmCallBack {
        void onConfirm();
    }

    private final Context mContext;
    /**
     * May be null; the button then only dismisses the dialog.
     */
    private final ConfirmCallBack mCallBack;

    public InfoDialog(Context context, ConfirmCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void show(String message) {
        new DialogBuilder(mContext)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is already dismissed when onConfirm runs.
                        dialog.dismiss();
                        if (mCallBack != null) {
                            mCallBack.onConfirm();
                        }
                    }
                })
                .build()
                .show();
    }
}
