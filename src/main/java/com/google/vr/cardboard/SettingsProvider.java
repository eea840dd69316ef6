package com.google.vr.cardboard;

import com.google.cardboard.proto.device.params.DeviceParams;

/**
 * Source of DeviceParams, backed either by a content provider or by local settings.
 */
public interface SettingsProvider {
  /**
   * Gets the current device parameters.
   *
   * @return Current device parameters.
   */
  DeviceParams getSettings();

  /**
   * Resets the provider's state.
   */
  void reset();
}
