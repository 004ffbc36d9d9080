/*
 * Declares seventy int identifiers for arrays as compile-time constants, which Java copies into
 * every class that reads them, so a changed value only reaches those classes after they are
 * recompiled. Every value shares the upper half 0x7f0d, and the lower halves cover 0x0000 through
 * 0x0045 with no gap and no repeat. Members are listed by name rather than by value.
 */
package com.bellevik.ui;

public final class R$array{
    /**
     * Most settings come as a pair named ..._display_values and ..._values whose ids sit next to
     * each other with the display one first, as here with 0x0023 and 0x0024.
     */
    public static final int admin_useroption_policy_overwritemode_entry_display_values=0x7f0d0023;
    public static final int admin_useroption_policy_overwritemode_entry_values=0x7f0d0024;
    /**
     * The auto_send_level group is a triple whose values run display, count, summary (0x002d,
     * 0x002e, 0x002f), so name order here does not match numeric order.
     */
    public static final int auto_send_level_count_values=0x7f0d002e;
    public static final int auto_send_level_display_values=0x7f0d002d;
    public static final int auto_send_level_summary_values=0x7f0d002f;
    public static final int call_audio_mode_display_values=0x7f0d003e;
    public static final int call_audio_mode_values=0x7f0d003f;
    public static final int call_gain_rx_display_values=0x7f0d0040;
    public static final int call_gain_rx_values=0x7f0d0041;
    /**
     * call_type holds the lowest id of the class, 0x7f0d0000 or 2131558400 in decimal, although it
     * sorts into the middle of the list.
     */
    public static final int call_type=0x7f0d0000;
    /**
     * Like auto_send_level and pcc_operation_type, this group has three members whose ids run
     * display, values, summary: 0x0030, 0x0031, 0x0032.
     */
    public static final int call_warning_beep_level_display_values=0x7f0d0030;
    public static final int call_warning_beep_level_summary=0x7f0d0032;
    public static final int call_warning_beep_level_values=0x7f0d0031;
    public static final int calloption_display_values=0x7f0d001b;
    public static final int calloption_values=0x7f0d001c;
    public static final int charset_display_values=0x7f0d0011;
    public static final int charset_values=0x7f0d0012;
    public static final int device_blacklist_display_values=0x7f0d0042;
    public static final int device_blacklist_values=0x7f0d0043;
    public static final int disa_display_values=0x7f0d0027;
    public static final int disa_option_values=0x7f0d0028;
    public static final int dtmf_display_values=0x7f0d0007;
    public static final int dtmf_values=0x7f0d0008;
    public static final int fmc_pcid_photo_size_display_values=0x7f0d0044;
    public static final int fmc_pcid_photo_size_values=0x7f0d0045;
    public static final int http_type_display_values=0x7f0d0033;
    public static final int http_type_values=0x7f0d0034;
    /**
     * The six multiframe arrays fill 0x0038 to 0x003d, ordered by value as mode, levels, samples,
     * with each display id directly before its value id; display_levels is 0x003a and value_levels
     * is 0x003b.
     */
    public static final int multiframe_display_levels=0x7f0d003a;
    public static final int multiframe_display_mode=0x7f0d0038;
    public static final int multiframe_display_samples=0x7f0d003c;
    public static final int multiframe_value_levels=0x7f0d003b;
    public static final int multiframe_value_mode=0x7f0d0039;
    public static final int multiframe_value_samples=0x7f0d003d;
    public static final int mvoip_lte_forced_connect_setting_option_display_values=0x7f0d001d;
    public static final int mvoip_lte_forced_connect_setting_option_values=0x7f0d001e;
    public static final int mvs_display_values=0x7f0d0029;
    public static final int mvs_option_values=0x7f0d002a;
    public static final int mwi_display_values=0x7f0d002b;
    public static final int mwi_option_values=0x7f0d002c;
    public static final int pbx_type_display_values=0x7f0d000f;
    public static final int pbx_type_values=0x7f0d0010;
    public static final int pcc_operation_type_display_values=0x7f0d0035;
    public static final int pcc_operation_type_summary=0x7f0d0037;
    public static final int pcc_operation_type_values=0x7f0d0036;
    public static final int setting_echo_mode_display_values=0x7f0d0009;
    public static final int setting_echo_mode_values=0x7f0d000a;
    public static final int setting_lte_network_use_mode_display_values=0x7f0d001f;
    public static final int setting_lte_network_use_mode_values=0x7f0d0020;
    public static final int setting_ns_level_display_values=0x7f0d000b;
    public static final int setting_ns_level_values=0x7f0d000c;
    public static final int setting_public_wifi_network_use_mode_display_values=0x7f0d0021;
    public static final int setting_public_wifi_network_use_mode_values=0x7f0d0022;
    public static final int sip_pub_serverprotocol_display_values=0x7f0d0005;
    public static final int sip_pub_serverprotocol_values=0x7f0d0006;
    public static final int sip_serverprotocol_display_values=0x7f0d0001;
    public static final int sip_serverprotocol_values=0x7f0d0002;
    /**
     * The two download display arrays, 0x0016 for port and 0x0015 for type, have no matching
     * _values constant in this class.
     */
    public static final int tls_cert_download_port_display_values=0x7f0d0016;
    public static final int tls_cert_download_type_display_values=0x7f0d0015;
    public static final int tls_cert_type_display_values=0x7f0d0013;
    public static final int tls_cert_type_values=0x7f0d0014;
    public static final int tls_display_values=0x7f0d0017;
    public static final int tls_mode_display_values=0x7f0d0003;
    public static final int tls_mode_values=0x7f0d0004;
    public static final int tls_values=0x7f0d0018;
    public static final int transferred_callloginfo_mode_display_values=0x7f0d0019;
    public static final int transferred_callloginfo_mode_values=0x7f0d001a;
    public static final int voip_incall_callsetting_display_values=0x7f0d0025;
    public static final int voip_incall_callsetting_entry_values=0x7f0d0026;
    public static final int wifi_band_display_value=0x7f0d000d;
    /**
     * The highest id in use is fmc_pcid_photo_size_values at 0x7f0d0045, still below
     * Integer.MAX_VALUE, so every id here is a positive int.
     */
    public static final int wifi_band_value=0x7f0d000e;
}
