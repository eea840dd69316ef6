/*
 * Holds one int constant, assigned in the static initializer rather than inline.
 */
package com.valrador.mdcommon;

public final class DialogRes {
  /**
   * common library dialog
   */
  public static final int dialog;

  static {
    dialog = 2131296643;
  }
}
