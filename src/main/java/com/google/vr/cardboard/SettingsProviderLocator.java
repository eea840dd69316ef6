package com.google.vr.cardboard;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class to locate settings provider locally and/or remotely.
 */
public final class SettingsProviderLocator {
  private static final String TAG = SettingsProviderLocator.class.getSimpleName();
  /**
   * When non-null, getProvider returns this directly and isAvailable trusts its type without
   * querying.
   */
  private static SettingsProvider provider;

  /**
   * Gets the appropriate settings provider.
   * <p>
   * This method will try to use a content provider based settings provider if possible.
   * If none is available it will fall back to a local provider.
   *
   * @param context Activity or application {@link Context}.
   * @return A {@link SettingsProvider} instance.
   */
  public static SettingsProvider getProvider(Context context) {
    if (provider != null) {
      return provider;
    }

    // Authorities are tried in query order, and the first one that yields a client wins.
    List<String> authorities = queryAuthorities(context);
    if (authorities != null) {
      for (String auth : authorities) {
        ContentProviderClient client =
            context.getContentResolver().acquireContentProviderClient(auth);
        // An authority that yields no client is skipped; if every one fails, the local fallback is
        // used.
        if (client != null) {
          return new ContentProviderSettingsProvider(client, auth);
        }
      }
    }

    // Fall back to the local provider.
    return new FallbackSettingsProvider();
  }

  /**
   * Determines whether there is an external device parameter provider available.
   *
   * @param context Activity or application {@link Context}.
   * @return true if there is an external provider.
   */
  public static boolean isAvailable(Context context) {
    if ((provider != null) && (provider instanceof ContentProviderSettingsProvider)) {
      return true;
    }
    List<String> authorities = queryAuthorities(context);
    // A non-empty list reports availability even though acquiring a client from it could still
    // fail later.
    return (authorities != null) && !authorities.isEmpty();
  }

  /**
   * Returns null below API 19 or when nothing resolves. Otherwise it returns a list, which is
   * empty if no resolved provider comes from a com.google. package.
   */
  private static List<String> queryAuthorities(Context context) {
    // queryIntentContentProviders requires API level 19.
    List<String> authorities = null;
    if (Build.VERSION.SDK_INT >= 19) {
      Intent intent = new Intent("android.content.action.VR_SETTINGS_PROVIDER");
      List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentContentProviders(
          intent, 0);
      if (resolveInfos != null && !resolveInfos.isEmpty()) {
        authorities = new ArrayList<String>();
        for (ResolveInfo r : resolveInfos) {
          ProviderInfo pInfo = r.providerInfo;
          // Only providers from Google packages are accepted, and others are ignored.
          if (PackageUtils.isGooglePackage(pInfo.packageName)) {
            authorities.add(pInfo.authority);
          }
        }
      }
    }
    return authorities;
  }
}
