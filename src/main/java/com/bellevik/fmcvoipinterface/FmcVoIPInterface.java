package com.bellevik.fmcvoipinterface;

import android.content.Context;
import android.os.Handler;

/**
 * VoipInterfaceWrapper catches any exception these methods throw and replaces it with a logged
 * default: false, 0 or nothing.
 */
public interface FmcVoIPInterface
{
    public void debugMode( boolean on );
    
    public void addVoIPCallMsgId( int msgInAndroid, int msgInApp );
    
    /**
     * Sets the handler that receives VoIP call callbacks.
     */
    public void setVoIPCallBackHandler( Handler callbackHandler );
    
    /**
     * Returns whether VoIP callbacks are enabled.
     */
    public boolean voipCallbackEnabled();

    public void onNotifyMissedCallforVoIP( String calluuid, String contactName,
            String contactAddr, long time );

    /*
     * Registers a VoIP call session.
     */
    public boolean createCallSession( String calluuid, String contactname, String contact);
    
    /**
     * Removes a VoIP call session.
     */    
    public boolean destroyCallSession( String calluuid );
    
    /**
     * The wrapper returns 0 both when this fails and when it reports zero calls.
     */
    public int getVoIPCallCount(String calluuid);
    
    /**
     * The wrapper calls this only below API level 21.
     */
    public void notifyCallStateforVoIP( String callState, String type );
 
    /**
     * Sets whether the user wants Bluetooth audio on.
     */
    public boolean setBTUserWantsAudioOn( boolean Bluetooth );
    
    /**
     * Sets whether Bluetooth is used for the given VoIP call.
     */
    public boolean setUseBTInVoIP(String calluuid, boolean isBTEnabled);

    public boolean setUseHoldInVoIP(String calluuid, boolean isBTEnabled); 
    
    public boolean setVoIPActive( String calluuid, String callerName );    
    
    public boolean setVoIPIdle( String calluuid );    
    
    public boolean setVoIPDisconnected( String calluuid, String callerName );    
    
    public boolean setVoIPRinging( String calluuid, String callerName );
    
    public boolean setVoIPHolding( String calluuid, String callerName ); 
    
    public boolean setVoIPCallCount( String calluuid, int callCount ); 
    
    public boolean setVoIPDialing( String calluuid, String callerName );
    
    public boolean setVoIPAlerting( String calluuid, String callerName );        
    
    
    /**
     * Sets the application context.
     */
    public void setApplicationContext( Context context );    
}
