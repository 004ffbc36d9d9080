/*
 * Declares 131 int identifiers for colors as compile-time constants; Java copies such values into
 * each class that uses them, so an edited value needs those classes recompiled. All share the
 * upper half 0x7f0a, and the lower halves cover 0x0000 to 0x0082 once each. Members appear in text
 * order of their names, so the numbered entries run color1, color10, color11 before color2, and
 * the ids do not follow that order.
 */
package com.bellevik.ui;

public final class R$color {
    /**
     * chat_option_menu (0x0071) and clickable_words (0x0072) start the highest run of ids, 0x0071
     * to 0x0082, which also holds every selector_ entry.
     */
    public static final int chat_option_menu=0x7f0a0071;
    public static final int clickable_words=0x7f0a0072;
    /**
     * color1 to color16 map to 0x001e through 0x002d, one step per number, so color1 is 0x7f0a001e
     * and color16 is 0x7f0a002d.
     */
    public static final int color1=0x7f0a001e;
    public static final int color10=0x7f0a0027;
    public static final int color11=0x7f0a0028;
    public static final int color12=0x7f0a0029;
    public static final int color13=0x7f0a002a;
    public static final int color14=0x7f0a002b;
    public static final int color15=0x7f0a002c;
    public static final int color16=0x7f0a002d;
    /**
     * The sequence breaks after color16: color17 is 0x0032 rather than 0x002e, because
     * colorIncallLine, colorHoldLine, colorIncal and colorHold occupy 0x002e to 0x0031; from here
     * colorN is 0x0032 plus N minus 17, so color50 is 0x0053.
     */
    public static final int color17=0x7f0a0032;
    public static final int color18=0x7f0a0033;
    public static final int color19=0x7f0a0034;
    public static final int color2=0x7f0a001f;
    public static final int color20=0x7f0a0035;
    public static final int color21=0x7f0a0036;
    public static final int color22=0x7f0a0037;
    public static final int color23=0x7f0a0038;
    public static final int color24=0x7f0a0039;
    public static final int color25=0x7f0a003a;
    public static final int color26=0x7f0a003b;
    public static final int color27=0x7f0a003c;
    public static final int color28=0x7f0a003d;
    public static final int color29=0x7f0a003e;
    public static final int color3=0x7f0a0020;
    public static final int color30=0x7f0a003f;
    public static final int color31=0x7f0a0040;
    public static final int color32=0x7f0a0041;
    public static final int color33=0x7f0a0042;
    public static final int color34=0x7f0a0043;
    public static final int color35=0x7f0a0044;
    public static final int color36=0x7f0a0045;
    public static final int color37=0x7f0a0046;
    public static final int color38=0x7f0a0047;
    public static final int color39=0x7f0a0048;
    public static final int color4=0x7f0a0021;
    public static final int color40=0x7f0a0049;
    public static final int color41=0x7f0a004a;
    public static final int color42=0x7f0a004b;
    public static final int color43=0x7f0a004c;
    public static final int color44=0x7f0a004d;
    public static final int color45=0x7f0a004e;
    public static final int color46=0x7f0a004f;
    public static final int color47=0x7f0a0050;
    public static final int color48=0x7f0a0051;
    public static final int color49=0x7f0a0052;
    public static final int color5=0x7f0a0022;
    public static final int color50=0x7f0a0053;
    public static final int color6=0x7f0a0023;
    public static final int color7=0x7f0a0024;
    public static final int color8=0x7f0a0025;
    public static final int color9=0x7f0a0026;
    public static final int colorHold=0x7f0a0031;
    public static final int colorHoldLine=0x7f0a002f;
    public static final int colorIncal=0x7f0a0030;
    public static final int colorIncallLine=0x7f0a002e;
    /**
     * The color_ block from 0x0054 to 0x0066 starts with the network-state colors good, normal,
     * bad at 0x0054, 0x0055, 0x0056, then color_calltime at 0x0057.
     */
    public static final int color_calltime=0x7f0a0057;
    public static final int color_dark_white=0x7f0a005f;
    public static final int color_dark_yellow=0x7f0a0060;
    public static final int color_incall_other_extra_info=0x7f0a0066;
    public static final int color_light_black=0x7f0a005e;
    public static final int color_light_blue=0x7f0a005d;
    public static final int color_network_state_bad=0x7f0a0056;
    public static final int color_network_state_good=0x7f0a0054;
    public static final int color_network_state_normal=0x7f0a0055;
    public static final int color_new_call_dupleguide=0x7f0a005b;
    public static final int color_new_call_dupleguide_shaodw=0x7f0a005c;
    public static final int color_other_slide_list_press=0x7f0a005a;
    public static final int color_record_list_bg_normal=0x7f0a0058;
    public static final int color_record_list_bg_press=0x7f0a0059;
    public static final int color_slide_button_line_bright=0x7f0a0065;
    public static final int color_slide_button_line_dark=0x7f0a0064;
    public static final int color_slide_contents_layout_bg=0x7f0a0063;
    public static final int color_slide_list_bg=0x7f0a0061;
    public static final int color_slide_sub_text=0x7f0a0062;
    public static final int common_action_bar_splitter=0x7f0a0009;
    /**
     * The nine fixed common_signin_btn colors fill 0x0000 to 0x0008, ordered by value as default,
     * pressed, disabled, focused for dark text, then the same four for light text, then the
     * default background.
     */
    public static final int common_signin_btn_dark_text_default=0x7f0a0000;
    public static final int common_signin_btn_dark_text_disabled=0x7f0a0002;
    public static final int common_signin_btn_dark_text_focused=0x7f0a0003;
    public static final int common_signin_btn_dark_text_pressed=0x7f0a0001;
    public static final int common_signin_btn_default_background=0x7f0a0008;
    public static final int common_signin_btn_light_text_default=0x7f0a0004;
    public static final int common_signin_btn_light_text_disabled=0x7f0a0006;
    public static final int common_signin_btn_light_text_focused=0x7f0a0007;
    public static final int common_signin_btn_light_text_pressed=0x7f0a0005;
    /**
     * common_signin_btn_text_dark and common_signin_btn_text_light do not sit with the other
     * sign-in colors; they take 0x0073 and 0x0074 in the high run.
     */
    public static final int common_signin_btn_text_dark=0x7f0a0073;
    public static final int common_signin_btn_text_light=0x7f0a0074;
    /**
     * dtmf_dialer_background at 0x001a comes right after the three incall_text colors Connected,
     * Ended, OnHold at 0x0017 to 0x0019.
     */
    public static final int dtmf_dialer_background=0x7f0a001a;
    public static final int incall_textConnected=0x7f0a0017;
    public static final int incall_textEnded=0x7f0a0018;
    public static final int incall_textOnHold=0x7f0a0019;
    public static final int note_clickable_words=0x7f0a0075;
    /**
     * The preference colors use 0x0067 to 0x006d, with the category prefix colors in value order
     * top 0x006b, mid 0x006c, bottom 0x006d, the reverse of their name order here.
     */
    public static final int preference_background=0x7f0a0067;
    public static final int preference_category_background=0x7f0a006a;
    public static final int preference_category_prefix_bot_color=0x7f0a006d;
    public static final int preference_category_prefix_mid_color=0x7f0a006c;
    public static final int preference_category_prefix_top_color=0x7f0a006b;
    public static final int preference_category_text_color=0x7f0a0069;
    public static final int preference_divider=0x7f0a0068;
    /**
     * The two recording_time colors at 0x001b and 0x001c, together with transparentBlue at 0x001d,
     * fill the ids between dtmf_dialer_background and color1.
     */
    public static final int recording_time_elapsed_text=0x7f0a001b;
    public static final int recording_time_remaining_text=0x7f0a001c;
    public static final int select_slide_button_text=0x7f0a0076;
    public static final int selector_callback_ok=0x7f0a0077;
    public static final int selector_choose_btn_main=0x7f0a0078;
    public static final int selector_choose_btn_sub=0x7f0a0079;
    public static final int selector_color_contact=0x7f0a007a;
    public static final int selector_other_slide_list_item_main=0x7f0a007b;
    public static final int selector_other_slide_list_item_sub=0x7f0a007c;
    public static final int selector_record_list_button=0x7f0a007d;
    public static final int selector_record_list_summary=0x7f0a007e;
    public static final int selector_record_list_time=0x7f0a007f;
    public static final int selector_record_list_title=0x7f0a0080;
    public static final int title_bar_background=0x7f0a006e;
    public static final int title_bar_text=0x7f0a006f;
    public static final int transparentBlue=0x7f0a001d;
    public static final int usage_time_preference_content_text_color=0x7f0a0070;
    /**
     * The wallet colors split into two runs: 0x000a to 0x0016 in the low range, and
     * wallet_primary_text_holo_light and wallet_secondary_text_holo_dark at 0x0081 and 0x0082 at
     * the top.
     */
    public static final int wallet_bright_foreground_disabled_holo_light=0x7f0a000f;
    public static final int wallet_bright_foreground_holo_dark=0x7f0a000a;
    public static final int wallet_bright_foreground_holo_light=0x7f0a0010;
    public static final int wallet_dim_foreground_disabled_holo_dark=0x7f0a000c;
    public static final int wallet_dim_foreground_holo_dark=0x7f0a000b;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f0a000e;
    public static final int wallet_dim_foreground_inverse_holo_dark=0x7f0a000d;
    public static final int wallet_highlighted_text_holo_dark=0x7f0a0014;
    public static final int wallet_highlighted_text_holo_light=0x7f0a0013;
    public static final int wallet_hint_foreground_holo_dark=0x7f0a0012;
    public static final int wallet_hint_foreground_holo_light=0x7f0a0011;
    public static final int wallet_holo_blue_light=0x7f0a0015;
    public static final int wallet_link_text_light=0x7f0a0016;
    public static final int wallet_primary_text_holo_light=0x7f0a0081;
    /**
     * wallet_secondary_text_holo_dark holds the highest id, 0x7f0a0082; with the upper byte 0x7f,
     * every id in this class stays a positive int.
     */
    public static final int wallet_secondary_text_holo_dark=0x7f0a0082;
}
