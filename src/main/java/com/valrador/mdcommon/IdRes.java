/*
 * Names int constants for views whose names cover firework, ship, diver and standard dialog parts.
 * Two of them are inline constants and the rest are blank finals set in the static block.
 */
package com.valrador.mdcommon;

public final class IdRes {
  public static final int fireBgImg1 = 2131558864;
  public static final int fireBgImg2 = 2131558865;
  public static final int layout;

  public static final int giftTitle;
  public static final int giftImg;
  public static final int titleTv;

  public static final int shipViewLayout;
  /**
   * chuan here is 2131558876 but DrawableRes.chuan is 2130837648, so the qualifying class decides
   * which value is read.
   */
  public static final int chuan;
  public static final int langhua_small;
  public static final int langhua_you;
  public static final int langhua_1;
  public static final int langhua_2;

  public static final int diverLayout;
  public static final int diverTitle;
  public static final int diverImg;

  /**
   * The title for standard dialog
   */
  public static final int title;
  /**
   * The message for standard dialog
   */
  public static final int message;
  /**
   * the positive button for alert dialog
   */
  public static final int positiveButton;
  /**
   * the negative button for alert dialog
   */
  public static final int negativeButton;

  static {
    // Each blank final is assigned once here, in alphabetical order; reordering is harmless since
    // none depends on another.
    chuan = 2131558876;
    diverImg = 2131558873;
    diverLayout = 2131558871;
    diverTitle = 2131558872;
    giftImg = 2131558862;
    giftTitle = 2131558861;
    langhua_1 = 2131558875;
    langhua_2 = 2131558877;
    langhua_small = 2131558878;
    langhua_you = 2131558879;
    layout = 2131558866;
    message = 2131558735;
    negativeButton = 2131559217;
    positiveButton = 2131559216;
    shipViewLayout = 2131558874;
    title = 2131558508;
    titleTv = 2131558863;
  }
}
