/*
 * Supplies device parameters from the settings cache, falling back to the default settings when
 * the cache returns null; reset keeps no state and does nothing.
 */
package com.google.vr.cardboard;

import com.google.cardboard.proto.device.params.DeviceParams;

public final class FallbackSettingsProvider implements SettingsProvider {
  private static final String TAG = FallbackSettingsProvider.class.getSimpleName();

  public FallbackSettingsProvider() { }

  @Override
  public DeviceParams getSettings() {
    DeviceParams currentParams = SettingsCache.getSettings();
    // A null from the cache means nothing is cached, so the caller always gets a non-null set as
    // long as the defaults are non-null.
    if (currentParams == null) {
      // Fall back to the default settings.
      currentParams = DefaultSettings.getSettings();
    }
    return currentParams;
  }

  // No-op.
  @Override
  public void reset() {}
}
