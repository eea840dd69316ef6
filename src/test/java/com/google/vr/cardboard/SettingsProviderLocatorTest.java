/*
 * Robolectric tests for how SettingsProviderLocator picks a settings source and how its
 * DeviceParams feed DisplayUtils' metric overrides. With no resolvable provider, the locator falls
 * back, and the display's own xdpi and ydpi come through unchanged. With a provider registered for
 * the VR settings action, its xdpi replaces the display's, while its null ydpi leaves ydpi alone.
 * The second test also expects the fetched settings to be kept in SettingsCache, where a fresh
 * FallbackSettingsProvider reads them, so the cache is cleared after each test.
 */
package com.google.vr.cardboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.DisplayMetrics;


import com.google.cardboard.proto.device.params.DeviceParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderLocatorTest {
  private static final String AUTHORITY = "com.google.vr.test.settings";

  /** A viewer settings provider answering xdpi 400 and no ydpi. */
  public static class ViewerSettingsProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
      // The cursor's columns follow whatever projection the caller asks for, and the row fills the
      // first two in order. The first requested column reads 400 and the second reads null.
      MatrixCursor c = new MatrixCursor(projection);
      c.addRow(new Object[] {400f, null});
      return c;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void clearCache() {
    // Resets the shared cache so that settings read in one test don't leak into the next.
    SettingsCache.setSettings(null);
  }

  private DisplayMetrics metricsWith(DeviceParams params) {
    return DisplayUtils.getMetricsWithOverrides(DisplayUtils.getDefaultDisplay(context), params);
  }

  @Test
  public void withoutProviderTheDefaultsKeepTheDisplayMetrics() {
    assertFalse(SettingsProviderLocator.isAvailable(context));
    SettingsProvider provider = SettingsProviderLocator.getProvider(context);
    assertTrue(provider instanceof FallbackSettingsProvider);
    DisplayMetrics display = DisplayUtils.getMetrics(DisplayUtils.getDefaultDisplay(context));
    DisplayMetrics metrics = metricsWith(provider.getSettings());
    assertEquals(display.xdpi, metrics.xdpi, 0f);
    assertEquals(display.ydpi, metrics.ydpi, 0f);
  }

  @Test
  public void googleProviderOverridesXdpiAndIsCachedForTheFallback() {
    ResolveInfo info = new ResolveInfo();
    info.providerInfo = new ProviderInfo();
    info.providerInfo.packageName = "com.google.vr.test";
    info.providerInfo.authority = AUTHORITY;
    // Registers a resolvable match for the VR settings provider intent so the locator finds this
    // authority; setupContentProvider then binds ViewerSettingsProvider to the same authority.
    shadowOf(context.getPackageManager())
        .addResolveInfoForIntent(new Intent("android.content.action.VR_SETTINGS_PROVIDER"), info);
    Robolectric.setupContentProvider(ViewerSettingsProvider.class, AUTHORITY);

    assertTrue(SettingsProviderLocator.isAvailable(context));
    SettingsProvider provider = SettingsProviderLocator.getProvider(context);
    DisplayMetrics display = DisplayUtils.getMetrics(DisplayUtils.getDefaultDisplay(context));
    DisplayMetrics metrics = metricsWith(provider.getSettings());
    assertEquals(400f, metrics.xdpi, 0f);
    assertEquals(display.ydpi, metrics.ydpi, 0f);

    // A brand-new fallback provider still reports 400, so the value fetched above outlives the
    // provider object that fetched it.
    assertEquals(400f, new FallbackSettingsProvider().getSettings().getXdpi(), 0f);
  }
}
