/*
 * Declares twenty int identifiers for integer values, sharing the upper half 0x7f0b with lower
 * halves 0x0000 to 0x0013, each used once; as compile-time constants they are copied into the
 * classes that read them.
 */
package com.bellevik.ui;

public final class R$integer {
    public static final int callstate_background_height=0x7f0b0003;
    public static final int dispatch_add_button_weight=0x7f0b000d;
    public static final int dispatch_add_number_weight=0x7f0b000c;
    /**
     * The four edges of each dispatch button take consecutive ids in the order left, top, right,
     * bottom: cancel uses 0x0004 to 0x0007 and check uses 0x0008 to 0x000b.
     */
    public static final int dispatch_button_cancel_bottom=0x7f0b0007;
    public static final int dispatch_button_cancel_left=0x7f0b0004;
    public static final int dispatch_button_cancel_right=0x7f0b0006;
    public static final int dispatch_button_cancel_top=0x7f0b0005;
    public static final int dispatch_button_check_bottom=0x7f0b000b;
    public static final int dispatch_button_check_left=0x7f0b0008;
    public static final int dispatch_button_check_right=0x7f0b000a;
    public static final int dispatch_button_check_top=0x7f0b0009;
    public static final int dispatch_list_delete_weight=0x7f0b000f;
    public static final int dispatch_list_number_weight=0x7f0b000e;
    public static final int endcallstate_background_width=0x7f0b0002;
    public static final int google_play_services_version=0x7f0b0000;
    public static final int incallstate_background_width=0x7f0b0001;
    /**
     * Photo sizes pair width then height: photo_resize at 0x0010 and 0x0011, and
     * photo_dispatch_resize at 0x0012 and 0x0013.
     */
    public static final int photo_dispatch_resize_height=0x7f0b0013;
    public static final int photo_dispatch_resize_width=0x7f0b0012;
    public static final int photo_resize_height=0x7f0b0011;
    public static final int photo_resize_width=0x7f0b0010;
}
