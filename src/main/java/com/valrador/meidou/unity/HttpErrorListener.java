/*
 * Handles failed HTTP requests for the Unity screen, choosing what to do from the request id.
 */
package com.valrador.meidou.unity;

import android.util.Log;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.utils.FailureCallback;

class HttpErrorListener implements FailureCallback {
    final UnityActivity activity;

    HttpErrorListener(UnityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int request, String response) {
        Log.d(activity.logTag, "http onNetError: id " + request + " response " + response);
        switch (request) {
            // A failed live-info fetch still enters the room, just as a successful one does, so
            // the room is entered without fresh liveInfo.
            case R.id.received_money_num:
                activity.enterRoom(activity.roomNum);
                break;

            case R.id.present_gift:
                activity.notifyUnitySendGift("error");
                break;

            case R.id.contribute_num:
                Log.d(activity.logTag, "get contributor list response:" + response);
                activity.notifyUnityContributorList("error");
                break;

            case R.id.follow_button:
                activity.notifyUnityFollowHost("error");
                break;

            case R.id.follow:
                activity.notifyUnityUnfollowHost("error");
                break;

            case R.id.iv_video_paly:
                // The video URL case has no Unity notifier, so the user only sees a short toast.
                Toast.makeText(UnityActivity.instance, "get video url fail", Toast.LENGTH_SHORT).show();
                break;

            // The enter and exit room calls have no follow-up, so a failure is only logged.
            case R.id.btn_complete:
                Log.d(activity.logTag, "enter room response:" + response);
                break;

            case R.id.btn_exit_ok:
                Log.d(activity.logTag, "exit room response:" + response);
                break;

            case R.id.bottom_button_gift:
                Log.d(activity.logTag, "get user balance response:" + response);
                activity.notifyUnityBalance("error");
                break;
        }
    }
}
