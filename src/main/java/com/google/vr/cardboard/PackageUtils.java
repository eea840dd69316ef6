/*
 * Answers two package questions: whether an installed package carries the system or updated-system
 * flag, and whether a package name starts with the com.google. prefix.
 */
package com.google.vr.cardboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

  public static boolean isSystemApp(Context context, String pkg) {
    boolean isSystemApp = false;
    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo pkgInfo = pm.getApplicationInfo(pkg, 0 /* flags */);
      // A null info is treated as flags 0, so the package is reported as not a system app.
      int flags = pkgInfo != null ? pkgInfo.flags : 0;
      if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0
          || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
        isSystemApp = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Unknown packages are not system apps.
    }
    return isSystemApp;
  }

  public static boolean isGooglePackage(String pkg) {
    // A null name returns false before startsWith is reached, so it never throws.
    return pkg != null && pkg.startsWith("com.google.");
  }
}
