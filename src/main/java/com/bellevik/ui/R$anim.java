/*
 * Holds five int identifiers for animations, numbered consecutively from 0x7f040000 through
 * 0x7f040004.
 */
package com.bellevik.ui;

public final class R$anim {
    public static final int bounce=0x7f040000;
    public static final int cycle_7=0x7f040001;
    public static final int fadein=0x7f040002;
    public static final int fadeout=0x7f040003;
    public static final int shake=0x7f040004;
}
