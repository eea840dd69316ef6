/*
 * Groups Android view id values as public static final int constants set from literals. Because
 * they are compile-time constants, Java copies the values into each class that reads them, so a
 * changed value takes effect there only after that class is recompiled.
 */
package com.google.vr.cardboard;

/**
 * Android view id resource identifiers.
 */
public final class IdResources {
  public static final int back_button = 2131559062;
  public static final int divider = 2131559068;
  public static final int transition_bottom_frame = 2131559066;
  public static final int transition_frame = 2131559061;
  public static final int transition_icon = 2131559064;
  public static final int transition_question_text = 2131559067;
  public static final int transition_switch_action = 2131559069;
  public static final int transition_text = 2131559065;
  public static final int transition_top_frame = 2131559063;
  public static final int ui_alignment_marker = 2131559090;
  public static final int ui_back_button = 2131559089;
  public static final int ui_settings_icon = 2131559091;
}
