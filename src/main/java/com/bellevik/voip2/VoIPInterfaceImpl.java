/*
 * Adapts FmcVoIPInterface calls onto a SemVoipInterfaceManager and keeps its working state in
 * static fields shared with VoIPCommandListener: the manager, the callback Handler, the map from
 * callback type to Handler message id, the debug flag and the application Context. getInstance
 * builds the manager lazily, and only when SemVoipInterfaceManager exposes a nested class whose
 * name contains "VoIPCallback"; otherwise it returns null. Callers must call setApplicationContext
 * before the session, call-count, call-state and in-call Bluetooth methods reach the manager.
 * Answer and hangup commands reach the app only after setVoIPCallBackHandler and addVoIPCallMsgId.
 * The methods that call the manager catch exceptions, log them and return false, 0 or nothing.
 */
package com.bellevik.voip2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bellevik.fmcvoipinterface.FmcVoIPInterface;
import com.samsung.android.voip.SemVoipInterfaceManager;

import java.util.HashMap;
import java.util.Map;

public class VoIPInterfaceImpl implements FmcVoIPInterface {
	/**
	 * Tag used by the log lines of both classes.
	 */
	static String logTag = "SepVoIPInterfaceLib";
	/**
	 * Static, so every instance and every call of getManager uses the same manager once one is
	 * built.
	 */
	private static SemVoipInterfaceManager manager = null;
    /**
     * Package-visible so VoIPCommandListener can post to it; set through setVoIPCallBackHandler.
     */
    static Handler handler = null;
    /**
     * Maps a callback type to a Handler message id; VoIPCommandListener reads type 0 for answer
     * and type 1 for hangup. It stays null until initIdMap or addVoIPCallMsgId runs.
     */
    private static HashMap<Integer, Integer> idMap = null;
    /**
     * Passed to createCallSession; it is null whenever the manager could not be built.
     */
    private static SemVoipInterfaceManager.CommandListener commandListener = null;
    static boolean debug = false;
    /**
     * Null until setApplicationContext; while it is null, the methods that need it skip the
     * manager call.
     */
    static Context context = null;

    /**
     * Per-instance registry keyed by class; unlike the other fields it is not shared between
     * instances.
     */
    private Map<Class<?>, Object> instances =  new HashMap<Class<?>, Object>();
    
    private VoIPInterfaceImpl(SemVoipInterfaceManager mVoipInterface){
    	// Overwrites the shared manager, so the instance just built takes over the static state.
    	manager = mVoipInterface;    	
    }
	/**
	 * Each call returns a new wrapper, but all of them share the static fields.
	 */
	public static FmcVoIPInterface getInstance(){
		SemVoipInterfaceManager mVoipManager = getManager();
		if(mVoipManager != null)
			return new VoIPInterfaceImpl(mVoipManager);
		else
			return null;
	}
	
	public static void initIdMap()
    {
		if(idMap == null)
        {
			idMap = new HashMap<Integer, Integer>();
        }
        else
        {
        	// Clearing drops every registered id, so voipCallbackEnabled reports false until ids
        	// are added again.
        	idMap.clear();
        }
        if(debug)Log.d(logTag, "initIdMap size :"+idMap.size());
    }
    public static int getCallbackMsgId(int msgType)
    {
        int result = -1;
        try
        {
        	// A missing type or a null map makes unboxing throw; the catch keeps -1. For example,
        	// with type 1 mapped to 42, type 1 gives 42 and an unmapped type 0 gives -1.
        	result = idMap.get(msgType); 
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
	
	private static SemVoipInterfaceManager getManager(){		
    	if(manager == null)
        {
            try {
				// getClasses lists the public member classes; finding one named like VoIPCallback
				// is the test that the platform manager supports callbacks.
				Class types[] = SemVoipInterfaceManager.class.getClasses();
				Log.d(logTag, "SemVoipInterfaceManager classs count :"+types.length);                
            	boolean isCallbackExist = false;
				for (int i=0; i<types.length; i++) {
		    		Log.d(logTag,"SemVoipInterfaceManager types["+i+"] name= "+types[i].toString());
		    		if(types[i].getName().contains("VoIPCallback"))/*Callback class*/{
		    			isCallbackExist = true;
		    			break;
		    		}
		    	}
				// Both fields are reset first so a failed probe leaves them null, and since
				// manager stays null the next call probes again.
				commandListener = null;
				manager = null;
            	if(isCallbackExist){
            		manager = new SemVoipInterfaceManager();
            		commandListener = new VoIPCommandListener();
            	}
			} catch (Exception le) {
				Log.e(logTag, le.toString());
				le.printStackTrace();
			}     		
		}
		return manager;
	}
	@Override
	public void debugMode(boolean _debug) {
		// Logs with the old flag, so switching debug on does not log this call.
		if(debug)Log.d(logTag, "debugMode :"+_debug);
		debug = _debug;
	}
	
	@Override
	public void setVoIPCallBackHandler(Handler handler) {
		if(debug)Log.d(logTag, "Set Handler :"+handler.toString());
		// Although written through this, it assigns the static field that VoIPCommandListener
		// reads.
		this.handler = handler;
	}
	@Override
	public boolean voipCallbackEnabled() {
		// Starts true and is cleared by each missing piece, so callbacks count as enabled only
		// with a handler and a non-empty id map.
		boolean isEnabled = true;
		try{
			if(handler == null)isEnabled = false;
	        if(debug)Log.d(logTag, "voipCallbackEnabled mReceiveHandler :"+isEnabled);
			if(idMap == null)isEnabled = false;
	        if(debug)Log.d(logTag, "voipCallbackEnabled mIdMap :"+isEnabled);
			if(idMap != null && idMap.size() == 0) isEnabled = false;
	        if(debug)Log.d(logTag, "voipCallbackEnabled mIdMap.size() :"+isEnabled);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return isEnabled;
	}
	@Override
	public void addVoIPCallMsgId(int callBackType, int handlerMsgId) {
		try{
	        if(debug)Log.d(logTag, "addVoIPCallMsgId type :"+callBackType+" callback msg id : "+handlerMsgId);
	        // The map is created on first use; a second put for the same type replaces the earlier
	        // message id.
	        if(idMap == null) initIdMap();        
	        idMap.put(callBackType, handlerMsgId);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNotifyMissedCallforVoIP(String name, String number,
			String type, long date) {
	    // The whole body runs only in debug mode; otherwise the missed-call notice is dropped.
	    if (debug) try{
	        Log.d(logTag, "onNotifyMissedCallforVoIP name : " + name);
	        Log.d(logTag, "onNotifyMissedCallforVoIP number : " + number);
	        Log.d(logTag, "onNotifyMissedCallforVoIP label : " + type);
	        Log.d(logTag, "onNotifyMissedCallforVoIP date: " + date);
	    }catch (NoSuchMethodError e) {
	    	e.printStackTrace();
	    	Log.e(logTag, e.toString());
	    }catch (Exception e) {
	    	Log.e(logTag, e.toString());
	    	e.printStackTrace();
		}
	}
	
	public <T> T findComponent(Class<T> c) {
		// Returns null when nothing was stored for the class.
		return c.cast(instances.get(c));
	}

	public <T> void putComponent(Class<T> c, T i) {
		instances.put(c, i);
	}
	
	@Override
	public boolean createCallSession(String apkName, String action,
			String voipPhoneNumber) {
	    boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "createCallSession apkName : " + apkName);
	        if (debug) Log.d(logTag, "createCallSession actionExitVoip : " + action);
	        if (debug) Log.d(logTag, "createCallSession voipPhoneNumber : " + voipPhoneNumber);
	        if (debug) Log.d(logTag, "createCallSession voipCallback: " + commandListener.toString());
	        
            // Without a context no session is created and false is returned; if getManager yields
            // null, the resulting exception is caught and false is returned too.
            if(context != null)
            	isAlive = getManager().createCallSession(context, voipPhoneNumber, commandListener);
			   
		    
	    }catch (NoSuchMethodError e) {
	    	e.printStackTrace();
	    	Log.e(logTag, e.toString());
	    }catch (Exception e) {
	    	Log.e(logTag, e.toString());
	    	e.printStackTrace();
		}
	
		return isAlive;
	}

	@Override
	public boolean destroyCallSession(String apkName) {
		boolean isAlive = false;
		try{
	        if(context != null)
	        	isAlive = getManager().destroyCallSession(context);
			if (debug) Log.d(logTag, "destroyCallSession apkName : " + apkName + " result : "+isAlive);
		}	catch (NoSuchMethodError e) {
			e.printStackTrace();
		    Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		return isAlive;
	}
	@Override
	public int getVoIPCallCount(String apkName) {
		int result = 0;
		try{
		    if(context != null){
		    	// The count comes straight from the manager; a missing context or a failure leaves
		    	// 0.
		    	result = getManager().getCallCount(context);
		    }else{
		    	result = 0; //context is null
		    }
		    if (debug) Log.d(logTag, "getVoIPCallCount apkName : " + apkName + " result : " + result);
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
		    Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void notifyCallStateforVoIP(String callState, String type) {
		try{
			int tmpIntResult = -1;
			// Maps the state name to the manager's integer, for example "CALL_STATE_RINGING" gives
			// 1; any other string leaves -1, so nothing is sent. A null callState throws and is
			// caught.
			if(callState.equals("CALL_STATE_IDLE")){
				tmpIntResult = 0;
			}else if(callState.equals("CALL_STATE_RINGING")){
				tmpIntResult = 1;
			}else if(callState.equals("CALL_STATE_OFFHOOK")){
				tmpIntResult = 2;
			}
			if(tmpIntResult >= 0){
	            if(context != null)getManager().setCallState(context, tmpIntResult, type);
				if (debug) Log.d(logTag, "notifyCallStateforVoIP tmpIntResult : " + tmpIntResult + " string : " + type);
			}
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
	}
	@Override
	public boolean setBTUserWantsAudioOn(boolean bBTUsed) {
		boolean result = false;
		try{
		    // Unlike the other manager calls, this one does not need the context.
		    result = getManager().setAudioOutputToBluetoothDevice(bBTUsed);
			if (debug) Log.d(logTag, "setAudioOutputToBluetoothDevice bBTUsed : " + bBTUsed + " result : " + result );
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
		    Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public boolean setUseBTInVoIP(String apkName, boolean bBTUsed) {
		boolean result = false;
		try{
		    if(context != null)
		    	result = getManager().setUsingBluetoothDeviceInCall(context, bBTUsed);
		    else
		    	result = false; //context is null
			if (debug) Log.d(logTag, "setUseBTInVoIP apkName : " + apkName + " bBTUse :" + bBTUsed + " result : " + result);
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
		    Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public boolean setVoIPActive(String apkName, String caller) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPActive apkName : " + apkName);
	        if (debug) Log.d(logTag, "setVoIPActive caller : " + caller);
	        // Only logs and returns true; the manager is not told about the active state.
	        isAlive = true;
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}
	@Override
	public boolean setUseHoldInVoIP(String apkName, boolean bUseHold) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setUseHoldInVoIP apkName : " + apkName);
	        if (debug) Log.d(logTag, "setUseHoldInVoIP bBTUse : " + bUseHold);
	        // Only logs and returns true; the hold setting is not passed on.
	        isAlive = true;
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}
	
	@Override
	public boolean setVoIPIdle(String apkName) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPIdle apkName : " + apkName);
	        // Only logs and returns true.
	        isAlive = true;
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		} catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}

	@Override
	public boolean setVoIPDisconnected(String apkName, String caller) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPDisconnected apkName : " + apkName);
	        if (debug) Log.d(logTag, "setVoIPDisconnected caller : " + caller);
	        // Only logs and returns true without ending anything in the manager.
	        isAlive = true;
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}

	@Override
	public boolean setVoIPRinging(String apkName, String caller) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPRinging apkName : " + apkName);
	        if (debug) Log.d(logTag, "setVoIPRinging caller : " + caller);
	        // Only logs and returns true.
	        isAlive = true;
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}
	
	@Override
	public boolean setVoIPHolding(String apkName, String caller) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPHolding apkName : " + apkName);
	        if (debug) Log.d(logTag, "setVoIPHolding caller : " + caller);
	        // Only logs and returns true.
	        isAlive = true;
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}
	
	@Override
	public boolean setVoIPCallCount(String apkName, int callCount) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPHolding apkName : " + apkName);
	        if (debug) Log.d(logTag, "setVoIPHolding count : " + callCount);
            // Of the setVoIP... state methods, only this one reaches the manager; it returns false
            // while the context is unset.
            if(context != null)
            	isAlive = getManager().setCallCount(context, callCount);
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
	
		return isAlive;
	}
	@Override
	public boolean setVoIPDialing(String apkName, String caller) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPHolding apkName : " + apkName);
	        if (debug) Log.d(logTag, "setVoIPHolding caller : " + caller);
	        // Only logs and returns true.
	        isAlive = true;
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}
	
	@Override
	public boolean setVoIPAlerting(String apkName, String caller) {
		boolean isAlive = false;
		try{
	        if (debug) Log.d(logTag, "setVoIPAlerting apkName : " + apkName);
	        if (debug) Log.d(logTag, "setVoIPAlerting caller : " + caller);
	        // Only logs and returns true.
	        isAlive = true;
		}catch (NoSuchMethodError e) {
			e.printStackTrace();
			Log.e(logTag, e.toString());
		}catch (Exception e) {
			Log.e(logTag, e.toString());
			e.printStackTrace();
		}
		
		return isAlive;
	}
	@Override
	public void setApplicationContext(Context context) {
		// Stores into the static field, so the context applies to every instance and must be set
		// before the context-dependent calls.
		this.context = context;		
	}

}
