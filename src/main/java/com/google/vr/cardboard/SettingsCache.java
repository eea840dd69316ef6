package com.google.vr.cardboard;

import com.google.cardboard.proto.device.params.DeviceParams;

/**
 * The device parameters last read from a settings content provider, kept in memory so the
 * fallback provider can still use them when no provider is reachable. Null until one was read.
 */
public final class SettingsCache {
  private static DeviceParams settings;

  private SettingsCache() {}

  public static synchronized DeviceParams getSettings() {
    return settings;
  }

  static synchronized void setSettings(DeviceParams params) {
    settings = params;
  }
}
