/*
 * Carries the AV room-creation broadcast back into the StartRoomActivity that created it and
 * registered it in onCreate.
 */
package com.valrador.meidou.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrador.meidou.utils.ToastUtil;

class StartRoomReceiver extends BroadcastReceiver {
    final StartRoomActivity activity;

    StartRoomReceiver(StartRoomActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive( Context context, Intent intent )
    {
        String strAction = intent.getAction();

        if ( strAction.equals( "com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE" ) )
        {
            // A missing av_error_result reads as 0, so it counts as success and opens AvActivity.
            // Any other value is shown and the screen closes.
            int nResultCode = intent.getIntExtra( "av_error_result", 0 );

            if ( 0==nResultCode )
            {
                //here start activity
               activity.startAvActiviy();
            }
            else
            {
                ToastUtil.show( this.activity, "CreateRoomErrorCode:" + nResultCode );
                activity.finish();
            }
        }
        else if ( strAction.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE") )
        {

        }
    }
}
