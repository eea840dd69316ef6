/*
 * Groups named int constants whose names cover bubbles, numbered fw and xin frame sets, dialog
 * buttons, and langhua, chuan, guang and ic_ images. In the fw1–fw4 and xin1–xin4 sets, the
 * odd-numbered frames are blank finals assigned in the static block at the end, while the even
 * ones are inline compile-time constants. The fw5–fw8 sets are fully inline. Inline values are
 * copied into referencing classes, whereas blank finals are read from this class after it
 * initializes, so only the inline ones can be switch case labels.
 */
package com.valrador.mdcommon;

public final class DrawableRes {
  /**
   * The bubble colours are assigned in the static block, so they cannot serve as case labels.
   */
  public static final int bubble_pink;
  public static final int bubble_blue;
  public static final int bubble_red;
  public static final int bubble_green;
  public static final int bubble_orange;
  public static final int bubble_yellow;

  /**
   * Odd frames are set in the static block and even ones inline. Values ascend in text order of
   * the suffix, not numeric order: fw1_1 is 2130837689, fw1_10 through fw1_14 follow at
   * 2130837690–2130837694, and fw1_2 only comes at 2130837695. A frame's value therefore cannot be
   * computed by adding its number to fw1_1.
   */
  public static final int fw1_1;
  public static final int fw1_2 = 2130837695;
  public static final int fw1_3;
  public static final int fw1_4 = 2130837697;
  public static final int fw1_5;
  public static final int fw1_6 = 2130837699;
  public static final int fw1_7;
  public static final int fw1_8 = 2130837701;
  public static final int fw1_9;
  public static final int fw1_10 = 2130837690;
  public static final int fw1_11;
  public static final int fw1_12 = 2130837692;
  public static final int fw1_13;
  public static final int fw1_14 = 2130837694;
  
  /**
   * Same split and ordering as fw1; fw2_1 is 2130837703, one past fw1_9 at 2130837702, so the sets
   * form one continuous run.
   */
  public static final int fw2_1;
  public static final int fw2_2 = 2130837707;
  public static final int fw2_3;
  public static final int fw2_4 = 2130837709;
  public static final int fw2_5;
  public static final int fw2_6 = 2130837711;
  public static final int fw2_7;
  public static final int fw2_8 = 2130837713;
  public static final int fw2_9;
  public static final int fw2_10 = 2130837704;
  public static final int fw2_11;
  public static final int fw2_12 = 2130837706;
  
  public static final int fw3_1;
  public static final int fw3_2 = 2130837721;
  public static final int fw3_3;
  public static final int fw3_4 = 2130837723;
  public static final int fw3_5;
  public static final int fw3_6 = 2130837725;
  public static final int fw3_7;
  public static final int fw3_8 = 2130837727;
  public static final int fw3_9;
  public static final int fw3_10 = 2130837716;
  public static final int fw3_11;
  public static final int fw3_12 = 2130837718;
  public static final int fw3_13;
  public static final int fw3_14 = 2130837720;
  
  /**
   * fw4 ends at fw4_11, a blank final; fw4_10 and fw4_11 sit at 2130837730 and 2130837731, just
   * after fw4_1.
   */
  public static final int fw4_1;
  public static final int fw4_2 = 2130837732;
  public static final int fw4_3;
  public static final int fw4_4 = 2130837734;
  public static final int fw4_5;
  public static final int fw4_6 = 2130837736;
  public static final int fw4_7;
  public static final int fw4_8 = 2130837738;
  public static final int fw4_9;
  public static final int fw4_10 = 2130837730;
  public static final int fw4_11;	  
	  
  /**
   * From fw5 on every frame is inline, so all fw5–fw8 values are compile-time constants. The
   * text-order rule still holds, with fw5_10 at 2130837741 before fw5_2 at 2130837743.
   */
  public static final int fw5_1 = 2130837740;
  public static final int fw5_2 = 2130837743;
  public static final int fw5_3 = 2130837744;
  public static final int fw5_4 = 2130837745;
  public static final int fw5_5 = 2130837746;
  public static final int fw5_6 = 2130837747;
  public static final int fw5_7 = 2130837748;
  public static final int fw5_8 = 2130837749;
  public static final int fw5_9 = 2130837750;
  public static final int fw5_10 = 2130837741;
  public static final int fw5_11 = 2130837742;
	  
  public static final int fw6_1 = 2130837751;
  public static final int fw6_2 = 2130837755;
  public static final int fw6_3 = 2130837756;
  public static final int fw6_4 = 2130837757;
  public static final int fw6_5 = 2130837758;
  public static final int fw6_6 = 2130837759;
  public static final int fw6_7 = 2130837760;
  public static final int fw6_8 = 2130837761;
  public static final int fw6_9 = 2130837762;
  public static final int fw6_10 = 2130837752;
  public static final int fw6_11 = 2130837753;
  public static final int fw6_12 = 2130837754;
	  
  public static final int fw7_1 = 2130837763;
  public static final int fw7_2 = 2130837765;
  public static final int fw7_3 = 2130837766;
  public static final int fw7_4 = 2130837767;
  public static final int fw7_5 = 2130837768;
  public static final int fw7_6 = 2130837769;
  public static final int fw7_8 = 2130837770;
  public static final int fw7_9 = 2130837771;
  public static final int fw7_10 = 2130837764;
	  
  public static final int fw8_1 = 2130837772;
  public static final int fw8_2 = 2130837774;
  public static final int fw8_3 = 2130837775;
  public static final int fw8_4 = 2130837776;
  public static final int fw8_5 = 2130837777;
  public static final int fw8_6 = 2130837778;
  public static final int fw8_7 = 2130837779;
  public static final int fw8_8 = 2130837780;
  public static final int fw8_9 = 2130837781;
  public static final int fw8_10 = 2130837773;

  /**
   * The xin sets repeat the fw pattern: odd frames are set in the static block, and xin1_10 at
   * 2130838431 sits between xin1_1 at 2130838430 and xin1_2 at 2130838432.
   */
  public static final int xin1_1;
  public static final int xin1_2 = 2130838432;
  public static final int xin1_3;
  public static final int xin1_4 = 2130838434;
  public static final int xin1_5;
  public static final int xin1_6 = 2130838436;
  public static final int xin1_7;
  public static final int xin1_8 = 2130838438;
  public static final int xin1_9;
  public static final int xin1_10 = 2130838431;

  public static final int xin2_1;
  public static final int xin2_2 = 2130838444;
  public static final int xin2_3;
  public static final int xin2_4 = 2130838446;
  public static final int xin2_5;
  public static final int xin2_6 = 2130838448;
  public static final int xin2_7;
  public static final int xin2_8 = 2130838450;
  public static final int xin2_9;
  public static final int xin2_10 = 2130838441;
  public static final int xin2_11;
  public static final int xin2_12 = 2130838443;
  
  public static final int xin3_1;
  public static final int xin3_2 = 2130838454;
  public static final int xin3_3;
  public static final int xin3_4 = 2130838456;
  public static final int xin3_5;
  public static final int xin3_6 = 2130838458;
  public static final int xin3_7;
  public static final int xin3_8 = 2130838460;
  public static final int xin3_9;
  public static final int xin3_10 = 2130838453;
  
  /**
   * Here xin4_10 through xin4_14 take 2130838463–2130838467, all below xin4_2 at 2130838468, again
   * following the text order of the suffix.
   */
  public static final int xin4_1;
  public static final int xin4_2 = 2130838468;
  public static final int xin4_3;
  public static final int xin4_4 = 2130838470;
  public static final int xin4_5;
  public static final int xin4_6 = 2130838472;
  public static final int xin4_7;
  public static final int xin4_10 = 2130838463;
  public static final int xin4_11;
  public static final int xin4_12 = 2130838465;
  public static final int xin4_13;
  public static final int xin4_14 = 2130838467;

  /**
   * The dialog button and style values are inline and consecutive, 2130837670 through 2130837673.
   */
  public static final int rectangle_msg_tip = 2130838227;
  public static final int dialog_btn_normal = 2130837670;
  public static final int dialog_btn_pressed = 2130837671;
  public static final int dialog_btn_style = 2130837672;
  public static final int dialog_style = 2130837673;
  
  /**
   * langhua and chuan share names with fields in IdRes but hold other values. For example, chuan
   * here is 2130837648 and IdRes.chuan is 2131558876, so the class qualifier picks which value is
   * used.
   */
  public static final int langhua_1;
  public static final int langhua_2;
  public static final int langhua_small;
  public static final int langhua_you;

  public static final int chuan;
  
  /**
   * guang_1 at 2130837795 and guang1 at 2130837788 are distinct fields that differ only by the
   * underscore, so a one-character slip selects a different value.
   */
  public static final int guang_1 = 2130837795;
  public static final int guang_2 = 2130837796;
  public static final int guang_3 = 2130837797;
  public static final int guang1;
  public static final int guang2;
	  
  /**
   * guang1_5 is the only blank final in this group; its value 2130837793 still follows guang1_4 at
   * 2130837792.
   */
  public static final int guang1_1 = 2130837789;
  public static final int guang1_2 = 2130837790;
  public static final int guang1_3 = 2130837791;
  public static final int guang1_4 = 2130837792;
  public static final int guang1_5;
	  
  /**
   * ic_che1, ic_che2 and ic_xing are blank finals assigned in the static block.
   */
  public static final int ic_che1;
  public static final int ic_che2;
  public static final int ic_xing;

  static {
    // Assigns every blank final exactly once, listed alphabetically. The order has no effect
    // because no value reads another, and the block runs once when the class first initializes.
    bubble_blue = 2130837629;
    bubble_green = 2130837630;
    bubble_orange = 2130837631;
    bubble_pink = 2130837632;
    bubble_red = 2130837633;
    bubble_yellow = 2130837635;
    chuan = 2130837648;
    fw1_1 = 2130837689;
    fw1_11 = 2130837691;
    fw1_13 = 2130837693;
    fw1_3 = 2130837696;
    fw1_5 = 2130837698;
    fw1_7 = 2130837700;
    fw1_9 = 2130837702;
    fw2_1 = 2130837703;
    fw2_11 = 2130837705;
    fw2_3 = 2130837708;
    fw2_5 = 2130837710;
    fw2_7 = 2130837712;
    fw2_9 = 2130837714;
    fw3_1 = 2130837715;
    fw3_11 = 2130837717;
    fw3_13 = 2130837719;
    fw3_3 = 2130837722;
    fw3_5 = 2130837724;
    fw3_7 = 2130837726;
    fw3_9 = 2130837728;
    fw4_1 = 2130837729;
    fw4_11 = 2130837731;
    fw4_3 = 2130837733;
    fw4_5 = 2130837735;
    fw4_7 = 2130837737;
    fw4_9 = 2130837739;
    guang1 = 2130837788;
    guang1_5 = 2130837793;
    guang2 = 2130837794;
    ic_che1 = 2130837824;
    ic_che2 = 2130837825;
    ic_xing = 2130837972;
    langhua_1 = 2130838062;
    langhua_2 = 2130838063;
    langhua_small = 2130838064;
    langhua_you = 2130838065;
    xin1_1 = 2130838430;
    xin1_3 = 2130838433;
    xin1_5 = 2130838435;
    xin1_7 = 2130838437;
    xin1_9 = 2130838439;
    xin2_1 = 2130838440;
    xin2_11 = 2130838442;
    xin2_3 = 2130838445;
    xin2_5 = 2130838447;
    xin2_7 = 2130838449;
    xin2_9 = 2130838451;
    xin3_1 = 2130838452;
    xin3_3 = 2130838455;
    xin3_5 = 2130838457;
    xin3_7 = 2130838459;
    xin3_9 = 2130838461;
    xin4_1 = 2130838462;
    xin4_11 = 2130838464;
    xin4_13 = 2130838466;
    xin4_3 = 2130838469;
    xin4_5 = 2130838471;
    xin4_7 = 2130838473;
  }
}
