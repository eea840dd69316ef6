/*
 * Turns raw orientation readings into one of four rotation steps: 0, 90, 180 or 270. Each step is
 * sent to the activity's AV control, when it exists, and stored in the activity's mRotationAngle.
 * A reading within 20 degrees of the last accepted one is ignored. On tablets the angle is shifted
 * by -90 degrees before it is bucketed.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.view.OrientationEventListener;

import com.tencent.av.utils.PhoneStatusTools;

class VideoOrientationEventListener extends OrientationEventListener
{
  final AvActivity avActivity;
  boolean mbIsTablet;
  int mLastOrientation;

  public VideoOrientationEventListener(AvActivity activity, Context context, int rate)
  {
    super(context, rate);
    this.avActivity = activity;
    this.mbIsTablet = false;
    this.mbIsTablet = PhoneStatusTools.isTablet(context);
    // Any negative baseline is reset to 0 on the first real reading, so -25 makes that first
    // reading compare against 0.
    this.mLastOrientation = -25;
  }

  public void onOrientationChanged(int orientation)
  {
    // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported for example when the device
    // lies flat. Storing it makes the next real reading compare against 0.
    if (orientation == -1)
    {
      this.mLastOrientation = orientation;
      return;
    }
    if (this.mLastOrientation < 0)
      this.mLastOrientation = 0;
    // ignore changes smaller than 20 degrees
    if ((orientation - this.mLastOrientation < 20) && (orientation - this.mLastOrientation > -20))
      return;
    // The raw angle is kept, so the next reading is compared with a raw one.
    this.mLastOrientation = orientation;
    if (this.mbIsTablet)
    {
      // Example: on a tablet, a raw 30 becomes 300 and maps to 270, and a raw 100 becomes 10 and
      // maps to 0.
      orientation -= 90;
      if (orientation < 0)
        orientation += 360;
    }
    // Buckets: 315–359 and 0–44 map to 0, 45–134 to 90, 135–224 to 180, and the remaining 225–314
    // fall through to 270.
    if ((orientation > 314) || (orientation < 45))
    {
      if (this.avActivity.mQavsdkControl != null)
        this.avActivity.mQavsdkControl.setRotation(0);
      this.avActivity.mRotationAngle = 0;
      return;
    }
    if ((orientation > 44) && (orientation < 135))
    {
      if (this.avActivity.mQavsdkControl != null)
        this.avActivity.mQavsdkControl.setRotation(90);
      this.avActivity.mRotationAngle = 90;
      return;
    }
    if ((orientation > 134) && (orientation < 225))
    {
      if (this.avActivity.mQavsdkControl != null)
        this.avActivity.mQavsdkControl.setRotation(180);
      this.avActivity.mRotationAngle = 180;
      return;
    }
    if (this.avActivity.mQavsdkControl != null)
      this.avActivity.mQavsdkControl.setRotation(270);
    this.avActivity.mRotationAngle = 270;
  }
}
