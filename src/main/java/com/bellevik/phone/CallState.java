/*
 * Lifecycle states a call session can move through, IDLE to TRANSFERING.
 */
package com.bellevik.phone;

public enum  CallState {
    IDLE, 
    ACTIVE, 
    HOLDING,
    HOLDING_REQUEST,
    DIALING,
    ALERTING, 
    INCOMING, 
    WAITING, 
    DISCONNECTED,
    TRANSFERING
}
