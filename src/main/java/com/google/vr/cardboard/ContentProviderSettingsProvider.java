package com.google.vr.cardboard;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.google.cardboard.proto.device.params.DeviceParams;

/**
 * Reads the device parameters from a settings content provider: one row at
 * content://AUTHORITY/device_params with the columns xdpi and ydpi (null = not set). The answer is
 * kept until reset() and copied into {@link SettingsCache}. When the provider gives no row, the
 * fallback settings are returned.
 */
final class ContentProviderSettingsProvider implements SettingsProvider {
  private static final String TAG = ContentProviderSettingsProvider.class.getSimpleName();
  private static final String[] COLUMNS = {"xdpi", "ydpi"};

  private final ContentProviderClient client;
  private final Uri uri;
  private DeviceParams settings;

  ContentProviderSettingsProvider(ContentProviderClient client, String authority) {
    this.client = client;
    this.uri = new Uri.Builder().scheme("content").authority(authority)
        .appendPath("device_params").build();
  }

  @Override
  public synchronized DeviceParams getSettings() {
    if (settings == null) {
      Cursor cursor = null;
      try {
        cursor = client.query(uri, COLUMNS, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          settings = new DeviceParams(readFloat(cursor, 0), readFloat(cursor, 1));
          SettingsCache.setSettings(settings);
        }
      } catch (RemoteException e) {
        Log.w(TAG, "settings provider failed: " + e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return settings != null ? settings : new FallbackSettingsProvider().getSettings();
  }

  /** Drops the kept answer so the next getSettings() asks the provider again. */
  @Override
  public synchronized void reset() {
    settings = null;
  }

  private static Float readFloat(Cursor cursor, int column) {
    return cursor.isNull(column) ? null : cursor.getFloat(column);
  }
}
