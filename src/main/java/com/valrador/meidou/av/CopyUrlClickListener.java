/*
 * Copies the stream URL shown in StreamUrlCallBack's dialog to the system clipboard and closes
 * that dialog, reaching the activity through the callback that created this listener.
 */
package com.valrador.meidou.av;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

class CopyUrlClickListener implements View.OnClickListener {
final StreamUrlCallBack callback;
final String finalUrl;
    CopyUrlClickListener(StreamUrlCallBack callback, String finalUrl) {
        this.callback = callback;
        this.finalUrl = finalUrl;
    }


    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) callback.activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(finalUrl);
        // This is the dialog StreamUrlCallBack stored in activity.dialog.
        callback.activity.dialog.dismiss();
    }
}
