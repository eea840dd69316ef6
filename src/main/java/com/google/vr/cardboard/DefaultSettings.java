package com.google.vr.cardboard;

import com.google.cardboard.proto.device.params.DeviceParams;

/**
 * The parameters used when neither a settings provider nor the cache has any: no density
 * overrides, so the display's own metrics stand.
 */
public final class DefaultSettings {
  private DefaultSettings() {}

  public static DeviceParams getSettings() {
    return new DeviceParams(null, null);
  }
}
