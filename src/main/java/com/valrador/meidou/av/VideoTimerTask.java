/*
 * Each Timer tick adds one to the activity's second counter and posts message 257 to the
 * activity's handler, so that the reacting code runs on the handler's thread.
 */
package com.valrador.meidou.av;

import java.util.TimerTask;

class VideoTimerTask extends TimerTask
{
  final AvActivity avActivity;

  VideoTimerTask(AvActivity activity)
  {
    super();
    this.avActivity = activity;
  }

  public void run()
  {
    avActivity.second += 1;
    avActivity.mHandler.sendEmptyMessage(257);
  }
}
