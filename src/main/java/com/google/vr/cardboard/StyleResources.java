/*
 * Holds Android style resource ids as literal int constants.
 */
package com.google.vr.cardboard;

/**
 * Android style resource identifiers.
 */
public final class StyleResources {
  public static final int UiButton = 2131296562;
  public static final int CardboardDialogTheme = 2131296380;
}
