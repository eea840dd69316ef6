package com.google.vr.cardboard;

/**
 * A device filter has vendor, model, and version criteria filters as well
 * as the minimum version numbers required.
 */
class DeviceFilter {
  // models, versions, vendors or tags set to null match any value
  String name;
  String version;
  String vendor;
  String tag;
  int major;
  int minor;

  DeviceFilter(String modelFilter, String versionFilter, String vendorFilter,
      String tagFilter, int major, int minor) {
    this.name = modelFilter;
    this.version = versionFilter;
    this.vendor = vendorFilter;
    this.tag = tagFilter;
    this.major = major;
    this.minor = minor;
  }

  /**
   * Returns true if this filter matches the given specs.
   */
  boolean matches(String modelSpec, String versionSpec, String vendorSpec, String tagSpec) {
    // A null criterion matches any value, so an all-null filter matches every device. major and
    // minor play no part here.
    return (this.name == null || this.name.equals(modelSpec)) &&
        (this.version == null || this.version.equals(versionSpec)) &&
        (this.vendor == null || this.vendor.equals(vendorSpec)) &&
        (this.tag == null || this.tag.equals(tagSpec));
  }
}
