/*
 * Handler for recharge messages. Codes 200 to 203 store msg.obj as the latest message string, and
 * codes 200 and 1 also make the activity reload user info. Any other code is ignored.
 */
package com.valrador.meidou.usercenter;

import android.os.Handler;
import android.os.Message;

class RechargeHandler extends Handler
{
  private String message;
  final RechargeActivity activity;

  RechargeHandler(RechargeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
        default:
            return;

        case 203:
            // For these codes msg.obj has to be a String, or the cast throws ClassCastException.
            this.message = ((String)msg.obj);
            return;

        case 202:
            this.message = ((String)msg.obj);
            return;

        case 201:
            this.message = ((String)msg.obj);
            return;

        case 200:
            this.message = ((String)msg.obj);
            this.activity.loadUserInfo();
            return;

        case 1:
            this.activity.loadUserInfo();
    }
  }
}
