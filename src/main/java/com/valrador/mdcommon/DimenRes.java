/*
 * Groups named int constants whose names cover margins, text sizes and offsets for firework, ship,
 * pie, video, member, audio and small-area layouts. Most are initialized inline, which makes them
 * compile-time constants that javac copies into each class that references them. Five are blank
 * finals that the static block at the end assigns, so their values are read from this class once
 * it is initialized. There is no method or state here, so when editing only the values and which
 * kind of field holds them matter.
 */
package com.valrador.mdcommon;

public final class DimenRes {
  /**
   * A changed inline value reaches other classes only after they are recompiled, since each of
   * them holds its own copied value.
   */
  public static final int activity_horizontal_margin = 2131230746;
  /**
   * Assigned in the static block at the end. Each must get exactly one assignment there or the
   * class fails to compile, and as non-constant fields they cannot be switch case labels.
   */
  public static final int fireview_top;
  public static final int fireview_margin_top;// 礼物烟花顶部边界
  public static final int fireview_margin_botton;// 礼物烟花底部边界
  public static final int shipview_margin_right;
  public static final int ship_view_chuan_height;

  /**
   * Value order does not follow field order: small_area_height is 2131230919 while
   * small_area_width is 2131230924, so no value can be found by stepping from a neighbour.
   */
  public static final int small_area_width = 2131230924;// 小屏幕框区域宽度
  public static final int small_area_height = 2131230919;// 小屏幕框区域高度
  public static final int small_area_marginright = 2131230923;// 小屏幕框右边距
  public static final int small_area_margin_top = 2131230921;// 小屏幕框区域顶部边距
  public static final int small_area_margin_bottom = 2131230920;// 小屏幕框区域底部边距
  public static final int small_area_marginbetween = 2131230922;// 小屏幕框区域之间的间隔

  public final static int tip_size = 2131230926;
  public final static int hint_y_offset = 2131230863;

  public final static int activity_vertical_margin = 2131230798;

  public final static int lib_text_input = 2131230875;

  public final static int margin = 2131230880;
  public final static int margin_left_right = 2131230881;

  public final static int line_margin_left = 2131230878;

  public final static int line_margin_right = 2131230879;

  /** 文字按钮字体大小 */
  public final static int button_text_size = 2131230808;
  /** 输入框字体大小 */
  public final static int input_text_size = 2131230867;
  /** 标签或者提示字大小 */
  public final static int label_text_size = 2131230871;
  /** 标题字大小 */
  public final static int title_size = 2131230927;

  /** 常用文字大小 */
  public final static int text_size = 2131230925;

  /**
   * The plain and _dp variants are separate values, 2131230876 and 2131230877; nothing here
   * converts one into the other.
   */
  public final static int lib_titlebar_height = 2131230876;

  public final static int lib_titlebar_height_dp = 2131230877;

  public final static int lib_bottom_height = 2131230873;

  public final static int lib_bottom_height_dp = 2131230874;

  public final static int face_circle_stroke = 2131230850;

  public final static int pie_progress_width = 2131230894;

  public final static int pie_progress_radius = 2131230893;

  public final static int pie_view_size = 2131230899;

  public final static int pie_item_radius = 2131230892;

  public final static int pie_arc_radius = 2131230890;

  public final static int pie_arc_offset = 2131230889;

  public final static int pie_radius_start = 2131230896;

  public final static int pie_radius_increment = 2131230895;

  public final static int pie_touch_offset = 2131230897;

  public final static int qav_title_bar_height = 2131230903;

  public final static int qav_title_margin_top = 2131230904;

  public final static int qav_gaudio_grid_item_width = 2131230900;
  public final static int qav_gaudio_member_name_margin_top = 2131230901;
  public final static int qav_gaudio_member_name_width = 2131230902;
  
  public final static int zoom_font_size = 2131236426;
  public final static int zoom_ring_min = 2131236427;
  
  public final static int focus_outer_stroke = 2131230856;
  public final static int focus_inner_stroke = 2131230855;
  public final static int focus_inner_offset = 2131230854;
  public final static int focus_radius_offset = 2131230857;
  
  /**
   * The offsets 2131230937 and 2131230938 fall between height 2131230936 and width 2131230939,
   * another case where fields are not listed in value order.
   */
  public final static int video_small_view_offsetY = 2131230938;
  public final static int video_small_view_offsetX = 2131230937;
  public final static int video_small_view_width = 2131230939;
  public final static int video_small_view_height = 2131230936;
  public final static int video_smallview_move_thresholdX = 2131230940;
  public final static int video_smallview_move_thresholdY = 2131230941;
  
  public final static int video_small_mute_margin = 2131230934;
  public final static int video_small_video_margin = 2131230935; 
  
  public final static int video_msgbox_offset = 2131230931;
  public final static int video_msgbox_offsetX = 2131230932;
  public final static int video_msgbox_offsetY = 2131230933;
  
  public final static int video_top_toolbar_margin = 2131230943;
  public final static int video_bottom_toolbar_margin = 2131230930;
  
  /**
   * These three fields continue the pie group above; pie_touch_slop at 2131230898 falls between
   * pie_touch_offset at 2131230897 and pie_view_size at 2131230899.
   */
  public final static int pie_touch_slop = 2131230898;
  public final static int pie_anglezone_width = 2131230888;
  public final static int pie_deadzone_width = 2131230891;
  
  public static final int ship_view_langhua1_margin_top = 2131230907;
  public static final int ship_view_langhua1_margin_right = 2131230906;
  public static final int ship_view_langhua1_scope = 2131230908;

  public static final int ship_view_langhua2_margin_left = 2131230909;
  public static final int ship_view_langhua2_margin_top = 2131230910;
  public static final int ship_view_langhua2_scope = 2131230911;
  public static final int ship_view_langhua_small_margin_top = 2131230913;
  public static final int ship_view_langhua_small_margin_left = 2131230912;
  public static final int ship_view_langhua_small_scope = 2131230914;
  public final static int ship_view_langhua_you_margin_top = 2131230916;
  public final static int ship_view_langhua_you_margin_left = 2131230915;
  public final static int ship_view_langhua_you_scope = 2131230917;

  public final static int widget_margin_left = 2131230944;
  public final static int widget_margin_right = 2131230945;
	  // ----------主播连麦界面字体桌面分辨率----------
    public static final int member_interval = 2131230882;
    public static final int member_width = 2131230884;
    public static final int member_title = 2131230883;
    public static final int cover_width = 2131230813;
    public static final int cover_height = 2131230812;
        
    public static final int av_font_big_size = 2131230804;
    public static final int av_font_normal_size = 2131230806;
    public static final int av_font_small_size = 2131230807; 
    public static final int av_font_btn_size = 2131230805;
    public static final int video_title_default_width = 2131230942;
    // ----------语音界面头像分辨率----------
    public static final int audio_friend_imgW = 2131230803;
    public static final int audio_friend_imgH = 2131230802;
    public static final int activity_top_label_height = 2131230797;

  static {
    // Runs once, when the class is first initialized; the assignment order here is free because no
    // value reads another.
    fireview_margin_botton = 2131230851;
    fireview_margin_top = 2131230852;
    fireview_top = 2131230853;
    ship_view_chuan_height = 2131230905;
    shipview_margin_right = 2131230918;
  }
}
