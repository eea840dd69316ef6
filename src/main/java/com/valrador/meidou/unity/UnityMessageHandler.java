/*
 * Handler.Callback that turns the integer msg.what codes 1 to 9 into actions on the Unity
 * activity, such as leaving the room, sending chat input, or showing dialogs. Codes outside that
 * range are ignored.
 */
package com.valrador.meidou.unity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.av.UserInfoDialog;
import com.valrador.meidou.login.LoginDialogFragment2;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.MessageType;

class UnityMessageHandler implements Handler.Callback {
    final UnityActivity activity;

    UnityMessageHandler(UnityActivity activity) { this.activity = activity; }

    @Override
    public boolean handleMessage(final Message msg) {
        Logger.logInfo(activity.logTag, "receive msg " + msg.what);
        switch (msg.what) {
            case 1:
                // For code 1, arg1 carries the share status.
                activity.shareHelper.onShareStatus(msg.arg1);
                break;

            case 2:
                activity.exitRoom();
                break;

            case 3:
                // For code 3, the room is left first and then the game-over screen opens.
                activity.exitRoom();
                activity.openGameOver();
                break;

            case 4:
                Bundle data = msg.getData();
                // For code 4, the chat text comes from the "content" key of the message's Bundle
                // and is sent asynchronously as USER_INPUT.
                String input = data.getString("content");
                activity.sendMessageAsync(MessageType.USER_INPUT, input);
                break;

            case 5:
                UserInfoDialog userInfoDialog = new UserInfoDialog(UnityActivity.instance, R.style.dialog);

                // For code 5, arg1 holds a numeric user id, which is turned into a string (for
                // example 42 becomes "42") for the profile dialog.
                userInfoDialog.setUserId("" + msg.arg1);
                userInfoDialog.show();
                break;

            case 6:
                activity.showRechargeDialog();
                break;

            case 7:
                Toast.makeText(
                        UnityActivity.instance,
                        activity.sessionTag, Toast.LENGTH_SHORT).show();
                break;

            case 8:
                activity.showGiftBalanceDialog();
                break;

            case 9:
                // For code 9, the receiver is registered before the dialog is shown, so the
                // login-success broadcast is not missed.
                activity.registerLoginReceiver();
                LoginDialogFragment2 loginDialog = new LoginDialogFragment2();
                loginDialog.show(UnityActivity.instance);
                break;

            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
