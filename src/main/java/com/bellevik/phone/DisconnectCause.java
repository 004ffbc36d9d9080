package com.bellevik.phone;

/**
 * Reason for disconnection.
 */
public enum DisconnectCause {
    /**
     * Declaration order fixes ordinal(), so inserting or reordering values changes the ordinal of
     * every later constant and any stored or compared ordinal.
     */
    NOT_DISCONNECTED,          /* has not yet been disconnected */
    INCOMING_MISSED,           /* an incoming call that was missed and never answered */
    NORMAL,                    /* normal; remote hangup */
    LOCAL,                     /* normal; local hangup */
    BUSY,                      /* outgoing call to busy line */
    CONGESTION,                /* outgoing call to congested network */
    MMI,
    INVALID_NUMBER,            /* invalid dial string */
    LOST_SIGNAL,               /* call lost due to loss of signal */
    LIMIT_EXCEEDED,            /* outgoing calls restricted */
    INCOMING_REJECTED,         /* an incoming call that was rejected */
    POWER_OFF,                 /* radio is turned off explicitly */
    OUT_OF_SERVICE,            /* out of cell service */
    SIM_ERROR,                 /* no sim card or SIM locked */
    CALL_BARRED,               /* call barred */
    FDN_BLOCKED                /* dialed number is not on FDN list */
}
