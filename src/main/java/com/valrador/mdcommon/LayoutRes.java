/*
 * Five int constants, all blank finals set in the static block, so callers read them at class
 * initialization rather than copying them in.
 */
package com.valrador.mdcommon;

public final class LayoutRes {
  public static final int layout_carview;
  public static final int layout_firework_guang;
  public static final int layout_firework_view;
  public static final int layout_shipview;
  public static final int widget_custom_dialog;

  static {
    layout_carview = 2130903172;
    layout_firework_guang = 2130903173;
    layout_firework_view = 2130903174;
    layout_shipview = 2130903178;
    widget_custom_dialog = 2130903286;
  }
}
