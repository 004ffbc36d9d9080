package com.bellevik.voipwrapper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.bellevik.fmcvoipinterface.FmcVoIPInterface;
import com.bellevik.voip.VoIPProxy;
import com.bellevik.voip2.VoIPInterfaceImpl;

/**
 * Forwards calls to one FmcVoIPInterface implementation and turns every exception into a log entry
 * plus a default result: false for booleans, 0 for counts, nothing for void methods. Callers
 * therefore cannot tell a failed call from a negative answer.
 */
public class VoipInterfaceWrapper
{
    public final static int TYPE_UNKNOWN = 0;
    public final static int TYPE_SEM     = 1;
    public final static int TYPE_SEC     = 2;
    public final static int TYPE_UNSUPPORTED = 3;
    
    private static String TAG = "VoIPInterfaceWrapper";
    
    /**
     * Shared by all instances. Stays TYPE_UNKNOWN until detectImplementation finishes, then holds
     * TYPE_SEM, TYPE_SEC or TYPE_UNSUPPORTED.
     */
    private static int implType = TYPE_UNKNOWN;
    private FmcVoIPInterface impl = null;
    
    /**
     * impl is not checked. With null, every forwarding method fails inside its try and returns its
     * default.
     */
    public VoipInterfaceWrapper(FmcVoIPInterface impl)
    {
        this.impl = impl;
    }
    
    /**
     * Detection runs at most once through this path, because every outcome, including
     * TYPE_UNSUPPORTED, leaves implType non-zero. The wrapper built by detection is discarded
     * here.
     */
    public static int getImplType()
    {
        if(implType == TYPE_UNKNOWN)
        {
            detectImplementation();
        }
        return implType;
    }

    /* use the reflect API
     * Returns true when the given class is present on the device.
     */
    private static boolean isClassAvailable(String className)
    {
        boolean result = false;
        
        try
        {
            // Class.forName also loads and initializes the class. Only ClassNotFoundException is
            // caught, so linkage or initializer errors reach the caller.
            Class.forName(className);
            result = true;
        }
        catch (ClassNotFoundException e)
        {
            // do nothing. Class is not found 
        }
        
        return result;
    }

    /**
     * Tries the SEM interface first and the SEC interface second. Returns a wrapper for the first
     * one whose class exists and whose getInstance gives non-null, or null when neither works.
     * implType is updated in both cases.
     */
    public static VoipInterfaceWrapper detectImplementation()
    {
        VoipInterfaceWrapper voipInterfaceInstance = null;
        FmcVoIPInterface impl = null;        
            
        if(isClassAvailable("com.samsung.android.voip.SemVoipInterfaceManager"))
        {
            impl = VoIPInterfaceImpl.getInstance();
            
            // Class is present, but no implementation could be obtained. 
            if(impl != null)
            {
                voipInterfaceInstance = new VoipInterfaceWrapper(impl);
                Log.d(TAG, "SemVoipInterfaceManager is supported. now use sem library");
                
                // implType is written only once a non-null instance exists, so a null SEM instance
                // still lets the SEC check run.
                implType = TYPE_SEM;
                
                return voipInterfaceInstance;
            }
            else
            {
                Log.d(TAG, "SemVoipInterfaceManager does not supported");
            }
        }
      
        // Reached when the SEM class is missing or its instance was null, so a device offering
        // both ends up on SEM.
        if(isClassAvailable("android.os.IVoIPInterface"))
        {
            impl = VoIPProxy.getInstance();
            
            if(impl != null)
            {
                voipInterfaceInstance = new VoipInterfaceWrapper(impl);
                Log.d(TAG, "IVoIPInterface is supported. now use sec library");
                
                implType = TYPE_SEC;      
                
                return voipInterfaceInstance;
            }
            else 
            {
                Log.d(TAG, "IVoIPInterface does not supported");
            }
        }
        
        Log.d(TAG, "Samsung VoIP IF is not supported.");
        // Recorded so that getImplType does not repeat detection.
        implType = TYPE_UNSUPPORTED;
        
        return null;
    }

    /**
     * Failures here and in addCallMsgId are only printed as stack traces, not logged under TAG.
     */
    public void setDebugMode( boolean isDebug )
    {
        try {
            impl.debugMode( isDebug );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void addCallMsgId(int msgInAndroid, int msgInApp)
    {
        try {
            impl.addVoIPCallMsgId( msgInAndroid, msgInApp );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setCallBackHandler( Handler callbackHandler )
    {
        try {
            impl.setVoIPCallBackHandler( callbackHandler );
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }   
    
    public boolean isCallbackEnabled()
    {
        boolean isCallbackEnabled = false;
        
        try {
            // false means either that callbacks are disabled or that the call failed.
            isCallbackEnabled = impl.voipCallbackEnabled();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return isCallbackEnabled;        
    }
    
    /**
     * Failures are logged and dropped; there is no return value to report them.
     */
    public void notifyMissedCall(String contactName, String msg, String imageUri, long time)
    {
        try {
            impl.onNotifyMissedCallforVoIP (contactName, msg, imageUri, time);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * @return boolean : false when an error occurred.
     */
    public boolean createSession(String calluuid, String contactName, String contactUri )
    {
        boolean createVoIPSession = false;
        
        try {
            createVoIPSession = impl.createCallSession (calluuid, contactName, contactUri);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        return createVoIPSession;
    }
    
    public boolean destroySession(String calluuid)
    {
        boolean destroyCall = false;
        
        try {
            destroyCall = impl.destroyCallSession (calluuid);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return destroyCall;           
    }
    
    public int getCallCount(String calluuid)
    {
        int callCount = 0;
        
        try {
            // 0 is also the result on failure, so it does not prove there are no calls.
            callCount = impl.getVoIPCallCount( calluuid );
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return callCount;              
    }
    
    /**
     * Forwards the call state only below API level 21; otherwise it is skipped.
     */
    public void notifyCallState(String callState, String type)
    {
        try {
            // Compares against API level 21. On 21 and above impl is not called at all and only
            // the state is logged, with no error raised.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                impl.notifyCallStateforVoIP (callState, type);
            }
            else
            {
                Log.d(TAG, "notifyCallStateforVoIP Skipped. this works under the api level 21 (LLP) :" + callState);
            }         
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * @return boolean : false when an error occurred.
     */
    public boolean setBluetoothAudioOn(boolean isBluetoothEnabled)
    {
        boolean setBTUserWantsAudioOn = false;
        
        try {
            setBTUserWantsAudioOn = impl.setBTUserWantsAudioOn (isBluetoothEnabled);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setBTUserWantsAudioOn;       
    }
    
    /**
     * @return boolean : false when an error occurred.
     */
    public boolean setUseBluetooth(String calluuid, boolean isBTEnabled)
    {
        boolean setUseBTInVoIP = false;
        
        try {
            setUseBTInVoIP = impl.setUseBTInVoIP (calluuid, isBTEnabled);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setUseBTInVoIP;       
    }
    
    /**
     * Reports the call as active.
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @param callerName
     * Text to represent this call such as Caller name or Caller Number
     * @return boolean 
     * this will return false when a error occurred .
     */
    public boolean setActive(String calluuid, String callerName)
    {
        boolean setVoIPActive = false;
        
        try {
            setVoIPActive = impl.setVoIPActive (calluuid, callerName);    
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPActive;           
    }    
    
    /**
     * Sets whether hold is used for this call.
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @param useHold
     * whether hold is used
     * @return boolean 
     * this will return false when a error occurred .
     */
    public boolean setUseHold(String calluuid, boolean useHold)
    {
        boolean setUseHoldInVoIP = false;
        
        try {
            setUseHoldInVoIP = impl.setUseHoldInVoIP (calluuid, useHold);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setUseHoldInVoIP;       
    }
    
    /**
     * change the call as idle status .
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @return boolean 
     * this will return false when a error occurred .
     */
    public boolean setIdle(String calluuid)
    {
        boolean setVoIPIdle = false;
        
        try {
            setVoIPIdle = impl.setVoIPIdle (calluuid);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPIdle;       
    }
    
    /**
     * Reports the call as disconnected.
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @param callerName
     * Text to represent this call such as Caller name or Caller Number
     * @return boolean 
     * this will return false when a error occurred .
     */
    public boolean setDisconnected(String calluuid, String callerName)
    {
        boolean setVoIPDisconnected = false;
        
        try {
            setVoIPDisconnected = impl.setVoIPDisconnected (calluuid, callerName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPDisconnected;               
    }
    
    /**
     * Reports the call as ringing.
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @param callerId
     * Text to represent this call such as Caller name or Caller Number
     * @return boolean 
     * this will return false when a error occurred .
     */
    public boolean setRinging(String calluuid, String callerId)
    {
        boolean setVoIPRinging = false;
        
        try {
            setVoIPRinging = impl.setVoIPRinging (calluuid, callerId);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPRinging;       
    }
    
    /**
     * Reports the call as holding.
     * 
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @param callerName
     * Text to represent this call such as Caller name or Caller Number
     * @return boolean 
     * this will return false when a error occurred .
     */
    public boolean setHolding(String calluuid, String callerName)
    {
        boolean setVoIPHolding = false;
        
        try {
            setVoIPHolding = impl.setVoIPHolding (calluuid, callerName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPHolding;       
    }
    

    public boolean setCallCount(String calluuid, int callCount)
    {
        boolean setVoIPCallCount = false;
        
        try {
            setVoIPCallCount = impl.setVoIPCallCount (calluuid, callCount);    
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPCallCount;          
    }
    
    
    /**
     * Reports the call as dialing.
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @param callerName
     * Text to represent this call such as Caller name or Caller Number
     * @return boolean 
     * this will return false when a error occurred .
     */    
    public boolean setDialing(String calluuid, String callerName)
    {
        boolean setVoIPDialing = false;
        
        try {
            setVoIPDialing = impl.setVoIPDialing (calluuid, callerName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPDialing;               
    }
    
    /**
     * Reports the call as alerting.
     * @param calluuid
     * VoIP Call ID to designate a VoIP type of a Call 
     * @param callerName
     * Text to represent this call such as Caller name or Caller Number
     * @return boolean 
     * this will return false when a error occurred .
     */
    public boolean setAlerting(String calluuid, String callerName)
    {
        boolean setVoIPAlerting = false;
        
        try {
            setVoIPAlerting = impl.setVoIPAlerting (calluuid, callerName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        
        return setVoIPAlerting;               
    }    
    
    /**
     * The context is forwarded exactly as passed; no application context is derived from it here.
     */
    public void setAppContext(Context context)
    {
        try {
            impl.setApplicationContext(context);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }
}
