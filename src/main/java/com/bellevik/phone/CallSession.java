/*
 * Mutable holder for one call: its CallState (starts IDLE), its Connection2 peer, an id (starts
 * empty) and a timestamp.
 */
package com.bellevik.phone;

public class CallSession {
    CallState state = CallState.IDLE;
    Connection2 peer;
    public String callId = "";
    public long timestamp;

    public CallState getState()
    {
        return state;
    }

    public void setState ( CallState newState ) 
    {
        state = newState;
    }

    public void setPeer( Connection2 peer ) 
    {
        this.peer = peer;
    }

    public Connection2 getPeer() 
    {
        return this.peer    ;
    }
}
