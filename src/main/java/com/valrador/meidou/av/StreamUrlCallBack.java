/*
 * Handles the result of a stream-URL request. Success stores the channel ID, sets the activity's
 * mpush flag and shows a dialog holding a URL, with a button that copies it. Failure logs and
 * toasts the code. The dialog is kept in activity.dialog, where CopyUrlClickListener and
 * CloseVideoClickListener dismiss it.
 */
package com.valrador.meidou.av;

import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager.LiveUrl;
import com.tencent.av.TIMAvManager.StreamRes;

import java.util.List;

class StreamUrlCallBack implements TIMValueCallBack<StreamRes> {
final AvActivity activity;
    StreamUrlCallBack(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(int code, String desc) {
        Log.e(AvActivity.TAG, "url error " + code + " : " + desc);
        Toast.makeText(activity.getApplicationContext(), "start stream error,try again " + code + " : " + desc, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSuccess(StreamRes res) {

        List<LiveUrl> lvieUrls = res.getUrls();
        activity.streamChannelID = res.getChnlId();
        activity.mpush = true;
        Log.e(AvActivity.TAG, lvieUrls.toString());
        String _url = null;
        // Every URL is logged, but only the last one in the list is kept; with an empty list
        // finalUrl stays null and the message view shows no text.
        for (int i = 0, size = lvieUrls.size(); i < size; i++) {
            _url = lvieUrls.get(i).getUrl();
            Log.e(AvActivity.TAG, "url success " + " : " + _url);
        }
        final String finalUrl = _url;

        activity.dialog = new Dialog(activity, R.style.dialog);
        activity.dialog.setContentView(R.layout.alert_dialog);
        TextView tv = (TextView) activity.dialog.findViewById(R.id.dialog_title);
        tv.setText("复制到粘贴板");
        TextView msg = (TextView) activity.dialog.findViewById(R.id.dialog_message);
        msg.setText(finalUrl);
        Button closeButton = (Button) activity.dialog.findViewById(R.id.close_dialog);
        closeButton.setOnClickListener(new CopyUrlClickListener(this, finalUrl));
        // Touching outside does not cancel the dialog; its button copies the URL and closes it.
        activity.dialog.setCanceledOnTouchOutside(false);
        activity.dialog.show();
    }
}
