package com.google.vr.cardboard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.cardboard.proto.device.params.DeviceParams;

/**
 * This class contains Display related utility methods.
 */
public abstract class DisplayUtils {

  /**
   * Calculates {@link DisplayMetrics} from a given {@link Display}.
   * <p>
   * Uses the real metrics where the API level allows it.
   *
   * @param display The {@link Display} to query.
   * @return {@link DisplayMetrics} associated with the {@link Display}.
   */
  @SuppressWarnings("deprecation")
  public static DisplayMetrics getMetrics(Display display) {
    DisplayMetrics metrics = new DisplayMetrics();
    // getRealMetrics includes areas used by system decorations, so the size can be larger than
    // what getMetrics reports.
    if (Build.VERSION.SDK_INT >= 17) {
      display.getRealMetrics(metrics);
    } else {
      display.getMetrics(metrics);
    }

    return metrics;
  }

  /**
   * {@link DisplayMetrics} which may have been overriden by the settings provider.
   *
   * @param display The {@link Display} object to be queried.
   * @param settings Current device parameters.
   * @return {@link DisplayMetrics} associated with the {@link Display} possibly overridden.
   */
  public static DisplayMetrics getMetricsWithOverrides(Display display, DeviceParams settings) {
    // The metrics object is newly created here, so overriding its fields leaves the Display
    // untouched.
    DisplayMetrics metrics = getMetrics(display);

    // Override with settings values if available.
    if (settings != null) {
      // Each axis is overridden only when the settings field is present. One axis can come from
      // settings while the other stays from the display.
      if (settings.hasXdpi()) {
        metrics.xdpi = settings.getXdpi();
      }
      if (settings.hasYdpi()) {
        metrics.ydpi = settings.getYdpi();
      }
    }
    return metrics;
  }

  /**
   * Returns the default display of the window manager.
   *
   * @param context Application's context used to query the default display.
   */
  @SuppressWarnings("deprecation")
  public static Display getDefaultDisplay(Context context) {
    WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return windowMgr.getDefaultDisplay();
  }

  /**
   * Attempts to identify if the supplied displays represent the same display. Since getDisplay()
   * can return a new instance, a mere instance comparison is insufficient, so this method compares
   * the following display traits:
   * <ul>
   * <li>getDisplayId()</li>
   * <li>getFlags()</li>
   * <li>isValid()</li>
   * <li>getMetrics()</li>
   * <li>getName()</li>
   * </ul>
   *
   * @param oldDisplay A display instance.
   * @param newDisplay A display instance.
   * @return True if we're pretty certain that they represent the same display.
   */
  public static boolean isSameDisplay(Display oldDisplay, Display newDisplay) {
    // This also returns true when both are null.
    if (oldDisplay == newDisplay) {
      return true;
    }
    if (oldDisplay == null || newDisplay == null) {
      return false;
    }
    if (oldDisplay.getDisplayId() != newDisplay.getDisplayId()) {
      return false;
    }
    if (oldDisplay.getFlags() != newDisplay.getFlags()) {
      return false;
    }
    if (oldDisplay.isValid() != newDisplay.isValid()) {
      return false;
    }
    if (!oldDisplay.getName().equals(newDisplay.getName())) {
      return false;
    }

    // The comparison uses getMetrics, not the real metrics from getMetrics(Display), so the two
    // can differ in what they compare.
    DisplayMetrics oldMetrics = new DisplayMetrics();
    DisplayMetrics newMetrics = new DisplayMetrics();
    oldDisplay.getMetrics(oldMetrics);
    newDisplay.getMetrics(newMetrics);
    // DisplayMetrics.equals compares the metric fields, not object identity.
    return oldMetrics.equals(newMetrics);
  }

  /**
   * Returns the name of the HDMI display from the system resources, or null if the resource
   * is not found.
   */
  public static String getHdmiDisplayName(Context context) {
    Resources res = context.getResources();
    // getIdentifier returns 0 when the resource is absent, and getString(0) then throws
    // NotFoundException, so the result is null.
    int displayNameId =
        res.getIdentifier("display_manager_hdmi_display_name", "string", "android");
    String hdmiDisplayName = null;
    try {
      hdmiDisplayName = res.getString(displayNameId);
    } catch (Resources.NotFoundException e) {
      // HDMI display name resource not found.
    }
    return hdmiDisplayName;
  }
}
