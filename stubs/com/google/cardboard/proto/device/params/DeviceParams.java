/*
 * Stand-in for the Cardboard device parameters message (com.google.cardboard.proto): a plain value
 * holding the two optional display densities the app reads (xdpi, ydpi).
 */
package com.google.cardboard.proto.device.params;

public final class DeviceParams {
  private final Float xdpi;
  private final Float ydpi;

  /** Either density may be null, meaning "not set". */
  public DeviceParams(Float xdpi, Float ydpi) {
    this.xdpi = xdpi;
    this.ydpi = ydpi;
  }

  public boolean hasXdpi() {
    return xdpi != null;
  }

  public float getXdpi() {
    return xdpi == null ? 0f : xdpi;
  }

  public boolean hasYdpi() {
    return ydpi != null;
  }

  public float getYdpi() {
    return ydpi == null ? 0f : ydpi;
  }
}
