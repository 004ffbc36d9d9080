/*
 * Declares seventy-eight int identifiers for attributes as compile-time constants, which Java
 * copies into every class that reads them, so a changed value only reaches those classes after
 * they are recompiled. All share the upper half 0x7f01, and the lower halves run 0x0000 to 0x004d
 * with each number used once. Members are sorted by name except the last, and names sharing a
 * prefix usually hold a contiguous run of ids.
 */
package com.bellevik.ui;

public final class R$attr{
    /**
     * adSize, adSizes and adUnitId take the first three ids, 0x0000 to 0x0002.
     */
    public static final int adSize=0x7f010000;
    public static final int adSizes=0x7f010001;
    public static final int adUnitId=0x7f010002;
    public static final int allowSingleTap=0x7f01003d;
    /**
     * ambientEnabled at 0x0016 follows zOrderOnTop at 0x0014 and uiMapToolbar at 0x0015, closing
     * the run 0x0006 to 0x0016 that begins with mapType.
     */
    public static final int ambientEnabled=0x7f010016;
    public static final int animateOnClick=0x7f01003e;
    public static final int appTheme=0x7f010017;
    public static final int borderColor=0x7f01004b;
    public static final int bottomChevronDrawable=0x7f01002e;
    public static final int bottomMoreGradation=0x7f01003f;
    public static final int bottomOffset=0x7f01003b;
    /**
     * The four buyButton ids fill 0x001b to 0x001e in the order height, width, text, appearance,
     * which differs from the name order shown.
     */
    public static final int buyButtonAppearance=0x7f01001e;
    public static final int buyButtonHeight=0x7f01001b;
    public static final int buyButtonText=0x7f01001d;
    public static final int buyButtonWidth=0x7f01001c;
    public static final int callerInfoView=0x7f010037;
    public static final int callerInfoViewBackground=0x7f010038;
    public static final int cameraBearing=0x7f010007;
    public static final int cameraTargetLat=0x7f010008;
    public static final int cameraTargetLng=0x7f010009;
    public static final int cameraTilt=0x7f01000a;
    public static final int cameraZoom=0x7f01000b;
    public static final int circleCrop=0x7f010005;
    /**
     * The civ_ group holds 0x0040 to 0x0043, ordered by value as width, color, overlay, fill, so
     * border_color (0x0041) comes before border_width (0x0040) only by name.
     */
    public static final int civ_border_color=0x7f010041;
    public static final int civ_border_overlay=0x7f010042;
    public static final int civ_border_width=0x7f010040;
    public static final int civ_fill_color=0x7f010043;
    public static final int content=0x7f010039;
    public static final int cornerRadius=0x7f01004a;
    public static final int directionDescriptions=0x7f010029;
    public static final int drawCircle=0x7f010045;
    public static final int environment=0x7f010018;
    public static final int feedbackCount=0x7f010034;
    public static final int fragmentMode=0x7f01001a;
    public static final int fragmentStyle=0x7f010019;
    public static final int guideLines=0x7f010044;
    public static final int handleDrawable=0x7f01002a;
    public static final int hitRadius=0x7f010031;
    public static final int horizontalOffset=0x7f010036;
    public static final int imageAspectRatio=0x7f010004;
    public static final int imageAspectRatioAdjust=0x7f010003;
    /**
     * The four chevron drawables run left, right, top, bottom from 0x002b to 0x002e.
     */
    public static final int leftChevronDrawable=0x7f01002b;
    public static final int liteMode=0x7f01000c;
    public static final int mapType=0x7f010006;
    public static final int marginSide=0x7f010047;
    public static final int marginTop=0x7f010046;
    public static final int maskedWalletDetailsBackground=0x7f010021;
    public static final int maskedWalletDetailsButtonBackground=0x7f010023;
    public static final int maskedWalletDetailsButtonTextAppearance=0x7f010022;
    public static final int maskedWalletDetailsHeaderTextAppearance=0x7f010020;
    public static final int maskedWalletDetailsLogoImageType=0x7f010025;
    public static final int maskedWalletDetailsLogoTextColor=0x7f010024;
    public static final int maskedWalletDetailsTextAppearance=0x7f01001f;
    public static final int maxWidth=0x7f010049;
    public static final int minWidth=0x7f010048;
    /**
     * orientation 0x003a, bottomOffset 0x003b and topOffset 0x003c are adjacent ids although their
     * names sort far apart.
     */
    public static final int orientation=0x7f01003a;
    public static final int outerRadius=0x7f010030;
    public static final int overlayColor=0x7f01004c;
    public static final int rightChevronDrawable=0x7f01002c;
    public static final int snapMargin=0x7f010033;
    public static final int targetDescriptions=0x7f010028;
    public static final int targetDrawables=0x7f010027;
    public static final int topChevronDrawable=0x7f01002d;
    public static final int topOffset=0x7f01003c;
    public static final int uiCompass=0x7f01000d;
    public static final int uiMapToolbar=0x7f010015;
    public static final int uiRotateGestures=0x7f01000e;
    public static final int uiScrollGestures=0x7f01000f;
    public static final int uiTiltGestures=0x7f010010;
    public static final int uiZoomControls=0x7f010011;
    public static final int uiZoomGestures=0x7f010012;
    public static final int useViewLifecycle=0x7f010013;
    public static final int verticalOffset=0x7f010035;
    public static final int vibrationDuration=0x7f010032;
    public static final int waveDrawable=0x7f01002f;
    public static final int windowTransitionStyle=0x7f010026;
    public static final int zOrderOnTop=0x7f010014;
    /**
     * font_type is placed after the sorted block yet holds the highest id, 0x7f01004d.
     */
    public static final int font_type=0x7f01004d;
}
