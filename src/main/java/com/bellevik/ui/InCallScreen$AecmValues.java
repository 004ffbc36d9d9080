/*
 * Five echo control modes, ranging from a quiet earpiece or headset up to a loud speakerphone.
 */
package com.bellevik.ui;

/**
 * AECM modes.
 */
public enum InCallScreen$AecmValues {
    GIPS_AECM_QUIET_EARPIECE_OR_HEADSET,
    GIPS_AECM_EARPIECE,
    GIPS_AECM_LOUD_EARPIECE,
    GIPS_AECM_SPEAKERPHONE,
    GIPS_AECM_LOUD_SPEAKERPHONE
  }
