/*
 * Attribute-id arrays and index constants for three styleables: FloatingEditText with five
 * attributes, NumberProgressBar with ten and Themes with one. Each Name_attr constant is the
 * position of that attribute's id in its array, so it can index the values read for that array.
 */
package com.torvelia.apkextractorlitf;

public final class StyleableResources {
  /**
   * Entries must stay in the order of the five FloatingEditText index constants, 0 through 4.
   */
  public static final int[] FloatingEditText = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
  
  public static final int FloatingEditText_floating_edit_text_hint_scale = 0;
  
  public static final int FloatingEditText_floating_edit_text_color = 1;
  
  public static final int FloatingEditText_floating_edit_text_highlighted_color = 2;
  
  public static final int FloatingEditText_floating_edit_text_underline_height = 3;
  
  public static final int FloatingEditText_floating_edit_text_underline_highlighted_height = 4;
  
  /**
   * For example, NumberProgressBar_progress_text_size = 6 selects the seventh id here, so
   * reordering this array breaks every constant that follows.
   */
  public static final int[] NumberProgressBar = { 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
  
  public static final int NumberProgressBar_progress = 0;
  
  public static final int NumberProgressBar_max = 1;
  
  public static final int NumberProgressBar_progress_unreached_color = 2;
  
  public static final int NumberProgressBar_progress_reached_color = 3;
  
  public static final int NumberProgressBar_progress_reached_bar_height = 4;
  
  public static final int NumberProgressBar_progress_unreached_bar_height = 5;
  
  public static final int NumberProgressBar_progress_text_size = 6;
  
  public static final int NumberProgressBar_progress_text_color = 7;
  
  public static final int NumberProgressBar_progress_text_offset = 8;
  
  public static final int NumberProgressBar_progress_text_visibility = 9;
  
  /**
   * Themes holds one id, so Themes_numberProgressBarStyle is 0.
   */
  public static final int[] Themes = new int[] { 2130771983 };
  
  public static final int Themes_numberProgressBarStyle = 0;
}
