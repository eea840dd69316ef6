/*
 * Parses a JSON reply, and when its rtn field is nonzero it sets the static LEVAE_MODE flag on
 * AvActivity and closes the video.
 */
package com.valrador.meidou.av;

import com.valrador.meidou.utils.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LeaveModeResultCallback implements ResultCallback {
final AvActivity activity;
    LeaveModeResultCallback(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResult(int resultCode, String resultString) {
        // Unparsable JSON or a missing rtn field throws JSONException, which is only printed, so
        // nothing is closed.
        try {
            JSONObject res = new JSONObject(resultString);
            if (res.getInt("rtn") != 0) {
                //房间已经退出
                AvActivity.LEVAE_MODE = true;
                activity.onCloseVideo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
