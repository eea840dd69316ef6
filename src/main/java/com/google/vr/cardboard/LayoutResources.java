/*
 * Holds Android layout resource ids as literal int constants, which Java copies into reading
 * classes at compile time.
 */
package com.google.vr.cardboard;

/** Android resource layout identifiers. */
public final class LayoutResources {
  public static final int transition_view = 2130903239;
  public static final int ui_layer = 2130903244;

  public static final int ui_layer_with_portrait_support = 2130903245;

  public static final int back_button = 2130903114;
}
