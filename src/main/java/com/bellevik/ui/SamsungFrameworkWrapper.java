/*
 * Bridges the app's call and Bluetooth handling to a platform VoIP interface and to cellular
 * telephony, and falls back to a shared BluetoothControl where that interface is missing. The VoIP
 * interface is detected once and kept in static fields, so every instance and every call share it.
 * Most VoIP methods pass the same gate first: a model check from Version plus a non-null
 * interface. When the gate fails they return false, 0 or nothing. Telephony goes through a cached
 * TelephonyManager and a reflectively obtained ITelephony, used to read the cellular call state
 * and end a cellular call. Caught exceptions are logged and turned into default results, and
 * several methods also catch NoClassDefFoundError or NoSuchMethodError, which are Errors and not
 * Exceptions.
 */
package com.bellevik.ui;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.voipwrapper.VoipInterfaceWrapper;

import java.lang.reflect.Method;

/**
 * this class for framework api using. 
 * 
 */
public class SamsungFrameworkWrapper implements UIConstants {
	/** voip call interface */
    private static VoipInterfaceWrapper voipInterface = null;
	/**
	 * Implementation type stored after detection. 0 means not yet detected, and getVoipInterface
	 * re-runs detection on every call while it stays 0. It is public and static, so any code that
	 * resets it to 0 forces a new detection for all instances.
	 */
	public static int voipInterfaceType = 0;

    /**
     * Set by the constructor and only read there to get the package name. Detection and the
     * telephony lookup use SmvMain.mContext instead.
     */
    Context mContext;
    /**
     * Package name of the app, sent as the app key to every per-app VoIP call: session, call
     * count, Bluetooth and hold use, and call states.
     */
    String apkName;
	/**
	 * Shared across all instances and filled by the first successful getTelephonyManager call. It
	 * stays null for as long as SmvMain.mContext is null.
	 */
	public static TelephonyManager tm = null;
    /**
     * Cached per instance by getCDMAInterface. If the reflective lookup fails it stays null, so
     * the next call tries again.
     */
    public com.android.internal.telephony.ITelephony mCDMA = null;
 
    /*-
     * VoIP Interface Wrapper
     */
    public static VoipInterfaceWrapper getVoipInterface() {
       // Detection only runs up to API level P (28). On later levels voipInterface is never
       // assigned in this class, so this returns null and every caller takes its fallback or
       // default path.
       if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
          // 0 means the implementation type has not been detected yet
          if (voipInterfaceType == 0) {
			 voipInterface = VoipInterfaceWrapper.detectImplementation();
			 // The type is stored even when detection finds no implementation. If it is non-zero
			 // then, the null interface is kept and detection is not retried.
			 voipInterfaceType = VoipInterfaceWrapper.getImplType();
			 if (voipInterface != null) {
			     // The field is assigned before this call, which is needed because
			     // initVoipCallback reads voipInterface and does nothing while it is null.
			     initVoipCallback();
                 voipInterface.setAppContext(SmvMain.mContext);
                 voipInterface.setDebugMode(true);
 			 }
             Log.d("SMV", "[SamsungFrameworkWrapper] getVoipInterface() type init: " + voipInterfaceType);
          }
       }else{
           Log.d("SMV", "[SamsungFrameworkWrapper] Cannot use VoIP Interface.");
       }
		return voipInterface;
	}

	/**
	 * Sets SmvMain.mMainHandler as the callback target and maps framework call states to handler
	 * message ids. When the interface already reports callbacks as enabled, registration is
	 * skipped, so repeated calls do not add the mappings again.
	 */
	private static void initVoipCallback() {
		if (voipInterface != null && !voipInterface.isCallbackEnabled()) {
            Log.d("SMV", "[SamsungFrameworkWrapper] initVoipCallback() ");
			voipInterface.setCallBackHandler(SmvMain.mMainHandler);
			// framework call state -> main handler message id
			voipInterface.addCallMsgId(0, 67);
			voipInterface.addCallMsgId(1,	69);
			voipInterface.addCallMsgId(4, 68);
		}
	}
	
    /**
     * GET TelephonyManager
     * @return
     */
	public TelephonyManager getTelephonyManager() {
        // TelephonyManager
    	if(tm == null){
    		// Without SmvMain.mContext no service can be fetched, so null is returned. Because tm
    		// is only assigned here, the lookup runs again on the next call.
    		if(SmvMain.mContext != null){
    			tm = (TelephonyManager)SmvMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
			}
		}
    	return tm;
	}
    
    /*-
     * CDMA ITelephony Wrapper
     */
    public com.android.internal.telephony.ITelephony getCDMAInterface() {
        // While the lookup keeps failing, mCDMA stays null and each call repeats the reflection.
        if(mCDMA == null) {
            try {
            	// This local shadows the static tm field. If getTelephonyManager returns null,
            	// tm.getClass() throws NullPointerException, the generic catch handles it, and
            	// null is returned.
            	TelephonyManager tm =  getTelephonyManager();
            	// Looks up getITelephony on the manager's runtime class. getDeclaredMethod only
            	// sees methods declared in that exact class, not inherited ones. A missing method
            	// raises NoSuchMethodException, which the generic catch below handles.
            	Class c = Class.forName(tm.getClass().getName());
            	Method m= c.getDeclaredMethod("getITelephony");
            	// Needed when the method is not public; without it invoke throws
            	// IllegalAccessException.
            	m.setAccessible(true);
            	mCDMA = (com.android.internal.telephony.ITelephony)m.invoke(tm); 
            } catch (NoSuchMethodError e) {
            	// NoSuchMethodError is an Error, so the Exception catch below would not catch it.
            	// Here it is only printed, and mCDMA stays null.
            	e.printStackTrace();
            } catch (Exception e) {
            	Log.e("SMV", e.toString());
            	e.printStackTrace();
            }  
        } 
        return mCDMA;
    }
    
    /**
     * Runs VoIP detection and the ITelephony lookup eagerly, so the static and per-instance caches
     * are filled before the first call-state request arrives.
     */
    public SamsungFrameworkWrapper(Context context) {
        mContext = context;
        
        // The package name is read once and becomes the app key for every per-app VoIP call in
        // this class.
        apkName = mContext.getPackageName();
        
        try {
        	// NoClassDefFoundError is caught in case a class behind the VoIP interface cannot be
        	// loaded. The wrapper then has no interface, and the gated methods return their
        	// defaults.
        	getVoipInterface();
        } catch (java.lang.NoClassDefFoundError e) {
        	Utils.writeLog("[SamsungFrameworkWrapper] NoClassDefFoundError(at SamsungFrameworkWrapper)", 3);
        } catch (Exception e) {
        	Utils.writeLog("[SamsungFrameworkWrapper] exception : " + e.toString(), 3);
        	e.printStackTrace();
        }

    	try {
    		// getCDMAInterface already catches Exception and NoSuchMethodError itself, so these
    		// catches mainly guard against a NoClassDefFoundError for the ITelephony type.
    		getCDMAInterface();
    	} catch (java.lang.NoClassDefFoundError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] ITelephony NoClassDefFoundError(at SamsungFrameworkWrapper)", 3);
    	} catch (Exception e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] ITelephony exception : " + e.toString(), 3);
    		e.printStackTrace();
    	}
    }
    
    /*-
     *  for VOIP IF
     */ 
  	public void setPhoneStateToRinging() {
  		Utils.writeLog("[SamsungFrameworkWrapper] --- setPhoneStateToRinging ---", 0);
    	try {
    		// A new Version is built and the model check is re-evaluated on every call, so a
    		// change in SmvMain.getGalaxyMode() takes effect at once.
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setPhoneStateToRinging Model Check : " + bCheck, 1);
			
    		// getVoipInterface is called twice. Once the type is non-zero it just returns the
    		// cached static field, so the second call sees the same object. An Error thrown here
    		// is not caught by this method.
    		if(getVoipInterface() == null || bCheck == false)
    			return;
    		
          getVoipInterface().notifyCallState("VOIPCALL_STATE_RINGING", "");
          Utils.writeLog("[SamsungFrameworkWrapper] notifyCallStateforVoIP(ringing) success", 0);
        }catch (Exception e) {
        	Utils.writeLog("[SamsungFrameworkWrapper] Error CALL_STATE_RINGING", 3);
			e.printStackTrace();
    	}     	
 	}
  	
  	public void setPhoneStateToOffhook() {
  		Utils.writeLog("[SamsungFrameworkWrapper] --- setPhoneStateToOffhook ---", 0);
		try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setPhoneStateToOffhook Model Check : " + bCheck, 1);
			
    		if(getVoipInterface() == null || bCheck == false)
    			return;
          
          // Reports the off-hook state through notifyCallState, with the same gate and logging as
          // setPhoneStateToRinging.
          getVoipInterface().notifyCallState("VOIPCALL_STATE_OFFHOOK", "");
          Utils.writeLog("[SamsungFrameworkWrapper] notifyCallStateforVoIP(offhook) success", 0);
    	}catch (Exception e) {
        	Utils.writeLog("[SamsungFrameworkWrapper] Error CALL_STATE_OFFHOOK", 3);
			e.printStackTrace();
    	} 
 	}

  	public void setPhoneStateToIdle() {
  		Utils.writeLog("[SamsungFrameworkWrapper] --- setPhoneStateToIdle ---", 0);
		try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setPhoneStateToIdle Model Check : " + bCheck, 1);
			
    		if(getVoipInterface() == null || bCheck == false)
    			return;

          getVoipInterface().notifyCallState("VOIPCALL_STATE_IDLE", "");
          Utils.writeLog("[SamsungFrameworkWrapper] notifyCallStateforVoIP(voip idle) success", 0);
          
          // The general idle state is sent only when the cellular call state from
          // AmcCommonManager's TelephonyManager is also idle. While a cellular call is active,
          // only the VoIP idle state reaches the framework. This reads AmcCommonManager.getTm(),
          // not this class's cached tm.
          if (AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE) {
             getVoipInterface().notifyCallState("CALL_STATE_IDLE", "");
             Utils.writeLog("[SamsungFrameworkWrapper] notifyCallStateforVoIP(idle) success", 0);
          }
    	}catch (Exception e) {
        	Utils.writeLog("[SamsungFrameworkWrapper] Error CALL_STATE_IDLE", 3);
			e.printStackTrace();
    	} 
 	}
   
	/** About Bluetooth */
    public boolean isBtDeviceConnected() {
		// Stays false unless a headset proxy and a device are both present and BluetoothControl
		// reports a connection.
		boolean ret = false;
    	
    	try {
			// The BluetoothControl lives in AmcCommonManager and is shared. Whichever method needs
			// it first creates it.
			if (AmcCommonManager.mBluetoothControl == null) {
				AmcCommonManager.mBluetoothControl = new BluetoothControl();
				// initBluetoothAdapter runs inside this log message's string concatenation, so
				// this line is where the adapter is initialized. Removing or gating the log would
				// skip the initialization.
				Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
			}

			if (AmcCommonManager.mBluetoothControl != null) {
				// The headset proxy and the device must both be non-null before the connection is
				// queried. If either is missing, both values are logged and false is returned.
				if ((AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null) && (AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null)) {
					ret = AmcCommonManager.mBluetoothControl.isBluetoothConnected();
				}else {
					Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] Somthing is Null", 1);
					Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] getBluetoothHeadset: " + AmcCommonManager.mBluetoothControl.getBluetoothHeadset(), 1);
					Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] getBluetoothDevice: " + AmcCommonManager.mBluetoothControl.getBluetoothDevice(), 1);
				}
				Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] isBluetoothConnected result : " + ret, 1);
			}
		} catch (NoSuchMethodError e) {
			Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] isBTConnected NoSuchMethodError :" + e.toString(),	3);

			// The catch blocks repeat the create-and-check sequence, so an error thrown partway
			// through gets one more attempt. If the shared control already exists, only the check
			// is repeated.
			if (AmcCommonManager.mBluetoothControl == null) {
				AmcCommonManager.mBluetoothControl = new BluetoothControl();
				Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] BluetoothControl.initBluetoothAdapter(Err) result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
			}

			if (AmcCommonManager.mBluetoothControl != null
					&& AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null
					&& AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
				ret = AmcCommonManager.mBluetoothControl.isBluetoothConnected();
				Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] isBluetoothConnected(Err) result : " + ret, 1);
			}
		} catch (Exception e) {
			Utils.writeLog("[SamsungFrameworkWrapper] isBtDeviceConnected Error :" + e.toString(),3);
			e.printStackTrace();

			// Same retry as for NoSuchMethodError. An exception thrown again inside this block is
			// not caught and leaves the method.
			if (AmcCommonManager.mBluetoothControl == null) {
				AmcCommonManager.mBluetoothControl = new BluetoothControl();
				Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] BluetoothControl.initBluetoothAdapter(Ex) result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
			}

			if (AmcCommonManager.mBluetoothControl != null
					&& AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null
					&& AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
				ret = AmcCommonManager.mBluetoothControl.isBluetoothConnected();
				Utils.writeLog("[SamsungFrameworkWrapper][JH_BT] isBluetoothConnected(Err) result : " + ret, 1);
			}
		}    	
	    return ret;
    }    
    
    public boolean isBtAudioConnected() {
	// Works like isBtDeviceConnected but queries an audio connection. A null control, headset or
	// device gives false before the flag check at the end.
	boolean ret = false;
    	
    	try {
    		if (AmcCommonManager.mBluetoothControl == null) {
    			AmcCommonManager.mBluetoothControl = new BluetoothControl();
    			// As in isBtDeviceConnected, the adapter is initialized as a side effect of
    			// building this log message.
    			Utils.writeLog("[SamsungFrameworkWrapper] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
    		}
    		
    		if (AmcCommonManager.mBluetoothControl != null && AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null && AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
    			ret = AmcCommonManager.mBluetoothControl.isBluetoothAudioConnected();
    		}   		
    	} catch (NoSuchMethodError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] isBTConnected NoSuchMethodError :" + e.toString(), 3);

    		if (AmcCommonManager.mBluetoothControl == null) {
    			AmcCommonManager.mBluetoothControl = new BluetoothControl();
    			Utils.writeLog("[SamsungFrameworkWrapper] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
    		}
    		
    		if (AmcCommonManager.mBluetoothControl != null && AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null && AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
    			ret = AmcCommonManager.mBluetoothControl.isBluetoothAudioConnected();
    		}
    	} catch(Exception e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] isBtAudioConnected Error :" + e.toString(), 3); // 삭제 금지
    		e.printStackTrace(); // 삭제 금지
    		
    		if(AmcCommonManager.mBluetoothControl == null) {
    			AmcCommonManager.mBluetoothControl = new BluetoothControl();
    			Utils.writeLog("[SamsungFrameworkWrapper] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
    		}
    		
    		if(AmcCommonManager.mBluetoothControl != null && AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null && AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
    			ret = AmcCommonManager.mBluetoothControl.isBluetoothAudioConnected();
    		}
    	}
    	Utils.writeLog("[SamsungFrameworkWrapper] isBtDeviceConnected() result : " + ret, 1);
    	// an audio connection already flagged elsewhere counts as connected
    	if ((ret == false) && (AmcCommonManager.m_bBluetoothAudio == true)) {
    	    Utils.writeLog("[SamsungFrameworkWrapper] BTAudioConnect, isBtDeviceConnected() TRUE ", 3);
    	    // Before true is returned, the shared control is cleared and set to null, so the next
    	    // method here that needs it builds and initializes a new one. Example: the check gives
    	    // false and m_bBluetoothAudio is true, so the control is cleared and dropped and true
    	    // is returned.
    	    if (AmcCommonManager.mBluetoothControl != null) {
        		AmcCommonManager.mBluetoothControl.clear();
        		AmcCommonManager.mBluetoothControl = null; 
    	    }
    	    ret = true;
    	}
	    
	    return ret;
    }
    
	/*-
	 * Uses the VoIP interface when available, otherwise BluetoothControl.
	 */
    public boolean setBTAudioOn(boolean bOnOff) {
    	// Only the VoIP path assigns bResult. The BluetoothControl fallback starts or stops audio,
    	// but the method still returns false, so false does not show that nothing was done.
    	boolean bResult = false;
    	
    	try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setBTAudioOn Model Check : " + bCheck, 1);
			
    	    if(getVoipInterface() != null && bCheck == true) {
        		bResult = getVoipInterface().setBluetoothAudioOn(bOnOff);
        		Utils.writeLog("[SamsungFrameworkWrapper] setBTUserWantsAudioOn(" + bOnOff + ") result : " + bResult, 0);
    	    } else {
	    		// The fallback does not create the shared control. If no earlier call created it,
	    		// or the headset or device is missing, nothing happens.
	    		if(AmcCommonManager.mBluetoothControl != null && AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null && AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
	    		  	if (bOnOff)
	    		  		AmcCommonManager.mBluetoothControl.startBluetoothAudio();
	    		  	else
	    		  		AmcCommonManager.mBluetoothControl.stopBluetoothAudio();    	    
	    		}
	    	}
    	} catch (java.lang.NoClassDefFoundError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] IVoIPInterface NoClassDefFoundError(at setBTAudioOn)", 3);    		
    		// NoClassDefFoundError and NoSuchMethodError take the same fallback as the
    		// no-interface branch. A plain Exception, caught below, is only logged and gets no
    		// fallback.
    		if(AmcCommonManager.mBluetoothControl != null && AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null && AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
	    		if (bOnOff)
	    			AmcCommonManager.mBluetoothControl.startBluetoothAudio();
			  	else
			  		AmcCommonManager.mBluetoothControl.stopBluetoothAudio();     	    
	    	}
    	} catch (NoSuchMethodError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] setBTAudioOn NoSuchMethodError :" + e.toString(), 3);
    		
  		    if(AmcCommonManager.mBluetoothControl != null && AmcCommonManager.mBluetoothControl.getBluetoothHeadset() != null && AmcCommonManager.mBluetoothControl.getBluetoothDevice() != null) {
      		  	if (bOnOff)
      		  		AmcCommonManager.mBluetoothControl.startBluetoothAudio();
      		  	else
      		  		AmcCommonManager.mBluetoothControl.stopBluetoothAudio();   	    
      		}
    	} catch (Exception e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] setBTAudioOn Error :" + e.toString(), 3);
    		e.printStackTrace();
		} 
		
		return bResult;    	
    }

    /***********************************************************/
    /**  for CDMA **/
    
    public boolean isCDMAAlerting() {
    	// This and isCDMADialing return a constant false and make no telephony query.
    	return false;
    }
    
    public boolean isCDMADialing() {
    	return false;
    }
    
    public boolean isCDMAIdle() {
    	try {
    		// A null manager throws NullPointerException here, which is caught. The result is then
    		// false, the same as for any state other than idle.
    		if(getTelephonyManager().getCallState() == TelephonyManager.CALL_STATE_IDLE)
    			return true;

    	} catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog("[SamsungFrameworkWrapper] isCDMAIdle Error :" + e.toString(), 3);
    	}
    	
    	return false;
    }
    
    public boolean isCDMAOffhook() {
    	try {
    		// Same as isCDMAIdle but for off-hook, so idle and ringing both give false.
    		if(getTelephonyManager().getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
    			return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog("[SamsungFrameworkWrapper] isCDMAOffhook Error :" + e.toString(), 3);
    	}
    	
    	return false;
    }

    public void onCDMAAnswer() {
    }

    /**
     * Ends the cellular call by invoking endCall reflectively on the ITelephony object, which
     * getCDMAInterface returns from its cache after the first success. The method returns false on
     * every path, including after a successful invoke. A null interface shows up as a
     * NullPointerException caught below.
     */
    public boolean onCDMAEndCall() {
    	try {
    		Class c = Class.forName(getCDMAInterface().getClass().getName());
    		// getDeclaredMethod finds endCall only if the runtime class declares it itself, and
    		// setAccessible is then needed when that method is not public.
    		Method m= c.getDeclaredMethod("endCall");
    		m.setAccessible(true);
    		m.invoke(getCDMAInterface());
    	} catch (java.lang.NoClassDefFoundError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] ITelephony NoClassDefFoundError(at onCDMAEndCall)", 3);
    	} catch (NoSuchMethodError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] onCDMAEndCall NoSuchMethodError :" + e.toString(),3);
    	} catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog("[SamsungFrameworkWrapper] onCDMAEndCall Error :" + e.toString(),3);
    	}
    	
    	return false;
    }
    /*-
     * Creates a VoIP call session in the framework.
     */
    public boolean onCreateVoipCallSession(String name) {
	    // ret stays false unless the framework call below runs and reports success.
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] onCreateVoipCallSession Model Check : " + bCheck, 1);
			
        	    // This is the same gate as in every other session, count and state call: if the
        	    // model check fails or no interface exists, it returns without contacting the
        	    // framework.
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
            ret = getVoipInterface().createSession(apkName, "exit_voip", name);
            Utils.writeLog("[SamsungFrameworkWrapper] createCallSession() result : " + ret, 0);            
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SamsungFrameworkWrapper] onCreateVoipCallSession Error :" + e.toString(),3);
		}
	    return ret;
	}
 
    /*-
     * Destroys the VoIP call session in the framework.
     */
    public boolean onDestroyVoipCallSession() {
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] onDestroyVoipCallSession Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
            // The session to destroy is found by apkName, the same key createSession received, so
            // the name given at creation is not needed here.
            ret = getVoipInterface().destroySession(apkName);
            Utils.writeLog("[SamsungFrameworkWrapper] destroyCallSession() result : " + ret, 0);            
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SamsungFrameworkWrapper] onDestroyVoipCallSession NoSuchMethodError :" + e.toString(),3);
		}
	    return ret;
	}

    /*-
     *   Sets the VoIP call count of this app.
     */
    public boolean setVoIPCallCount(int count) {
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPCallCount Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
            	    // The count is stored per app key. No range check is made here, so zero or
            	    // negative values go to the framework unchanged.
            	    ret = getVoipInterface().setCallCount(apkName, count);
                Utils.writeLog("[SamsungFrameworkWrapper] setVoIPCallCount() result : " + ret, 0);
	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPCallCount Error :" + e.toString(),3);
	    }
	    return ret;
	}
	
    public int getVoIPCallCount() {
	    // 0 comes back in three cases: the gate fails, an exception is caught, or the framework
	    // reports no calls. The value alone cannot tell these apart.
	    int ret = 0;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] getVoIPCallCount Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
            ret = getVoipInterface().getCallCount(apkName);
            Utils.writeLog("[SamsungFrameworkWrapper] getVoIPCallCount() result : " + ret, 0);
        } catch (Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[SamsungFrameworkWrapper] getVoIPCallCount Error :" + e.toString(),3);
        }
        return ret;
    }
	/*-
	 * Lets the VoIP interface use Bluetooth for this app;
	 * otherwise initializes BluetoothControl.
	 */
    public boolean setUseBTInVoIP(boolean bOnOff) {
    	// Returns the framework result on the VoIP path and false on every fallback path. Each
    	// fallback creates the shared BluetoothControl if needed and re-runs initBluetoothAdapter.
    	boolean ret = false;
		try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setUseBTInVoIP Model Check : " + bCheck, 1);
			
            if(getVoipInterface() != null && bCheck == true){
        		ret = getVoipInterface().setUseBluetooth(apkName, bOnOff);
				Utils.writeLog("[SamsungFrameworkWrapper] setUseBTInVoIP() result : " + ret, 0);
			}
			else {
				if(AmcCommonManager.mBluetoothControl == null) 
					AmcCommonManager.mBluetoothControl = new BluetoothControl();				
				
				// initBluetoothAdapter runs inside the log call and is called on every fallback,
				// even when the control already existed.
				Utils.writeLog("[SamsungFrameworkWrapper] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
			}
    	} catch (java.lang.NoClassDefFoundError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] IVoIPInterface NoClassDefFoundError(at setUseBTInVoIP)", 3);
    		
    		if(AmcCommonManager.mBluetoothControl == null)
				AmcCommonManager.mBluetoothControl = new BluetoothControl();
			
			Utils.writeLog("[SamsungFrameworkWrapper] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
			
    	} catch (NoSuchMethodError e) {
    		Utils.writeLog("[SamsungFrameworkWrapper] setUseBTInVoIP NoSuchMethodError :" + e.toString(), 3);
			
			if(AmcCommonManager.mBluetoothControl == null)
				AmcCommonManager.mBluetoothControl = new BluetoothControl();
			
			Utils.writeLog("[SamsungFrameworkWrapper] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
        } catch (Exception e) {
			e.printStackTrace();
    		Utils.writeLog("[SamsungFrameworkWrapper] setUseBTInVoIP Error :" + e.toString(),3);
			
			if(AmcCommonManager.mBluetoothControl == null)
				AmcCommonManager.mBluetoothControl = new BluetoothControl();		
			
			Utils.writeLog("[SamsungFrameworkWrapper] BluetoothControl.initBluetoothAdapter result : " + AmcCommonManager.mBluetoothControl.initBluetoothAdapter(), 1);
        }
    	
    	return ret;
    }

    
    public boolean setUseHoldInVoIP(boolean bOnOff) {
    	boolean ret = false;
		try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setUseHoldInVoIP Model Check : " + bCheck, 1);
			
            // Unlike setUseBTInVoIP, there is no fallback here. Without an interface or a passing
            // model check, this simply returns false.
            if(getVoipInterface() != null && bCheck == true){
        		ret = getVoipInterface().setUseHold(apkName, bOnOff);
				Utils.writeLog("[SamsungFrameworkWrapper] setUseHoldInVoIP() result : " + ret, 0);
			}
    	} catch (Exception e) {
			e.printStackTrace();
    		Utils.writeLog("[SamsungFrameworkWrapper] setUseHoldInVoIP Error :" + e.toString(),3);
        }
    	
    	return ret;
    }
	
    /*-
     * VoIP Call 을 Idle 상태로 전환
     */
    public boolean setVoIPIdle() {
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPIdle Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
        	    // The idle state is set for the whole app by apkName, with no call id, unlike the
        	    // per-call setters below.
        	    ret = getVoipInterface().setIdle(apkName);
        	    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPIdle() result : " + ret, 0);
	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPIdle Error :" + e.toString(),3);
	    }
	    return ret;
    }

			
    /*-
     * set Disconnected call state for VoIP call.
     * 
     */
    public boolean setVoIPDisconnected(String callid) {
	    // The per-call state setters (disconnected, dialing, alerting, ringing, active, holding)
	    // share one shape: the gate, then a framework call keyed by apkName and callid whose
	    // result is returned. False means the gate failed, an exception was caught, or the
	    // framework returned false.
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPDisconnected Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
        	    // The callid is passed unchanged, and a null or unknown id is not checked here.
        	    ret = getVoipInterface().setDisconnected(apkName, callid);
        	    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPDisconnected() result : " + ret, 0);
	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPDisconnected Error :" + e.toString(),3);
	    }
	    return ret;
    }
	
    /*-
     * set Dialing call state for VoIP call.
     */
    public boolean setVoIPDialing(String callid) {
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPDialing Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
        	    ret = getVoipInterface().setDialing(apkName, callid);
        	    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPDialing() result : " + ret, 0);
	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPDialing Error :" + e.toString(),	3);
	    }
	    return ret;
    }

	
    /*-
     * set Alerting call state for VoIP call.
     */
    public boolean setVoIPAlerting(String callid) {
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPAlerting Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
        	    ret = getVoipInterface().setAlerting(apkName, callid);
        	    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPAlerting() result : " + ret, 0);
	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPAlerting Error :" + e.toString(), 3);
	    }
	    return ret;
    }
	
    /*-
     * set Ringing call state for VoIP call.
     */    	
    public boolean setVoIPRinging(String callid) {
	    // Reports ringing for one call id through setRinging. This differs from
	    // setPhoneStateToRinging, which sends an app-wide state string through notifyCallState and
	    // returns nothing.
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPRinging Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
        	    ret = getVoipInterface().setRinging(apkName, callid);
        	    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPRinging() result : " + ret, 0);
	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPRinging Error :" + e.toString(), 3);
	    }
	    return ret;
    }

    /*-
     * set Active call state for VoIP call.
     */
    public boolean setVoIPActive(String callid) {
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPActive Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
        	    ret = getVoipInterface().setActive(apkName, callid);
        	    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPActive() result : " + ret, 0);
	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPActive Error :" + e.toString(), 3);
	    }
	    return ret;
    }
   	
    /*-
     * set Holding call state for VoIP call.
     */
    public boolean setVoIPHolding(String callid) {
	    boolean ret = false;
	    try {
    		Version mVersion  = new Version();

    		boolean bCheck = mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode());    		
			Utils.writeLog("[SmvMain] setVoIPHolding Model Check : " + bCheck, 1);
			
        	    if(getVoipInterface() == null || bCheck == false)
        		return ret;
        	    
        	    ret = getVoipInterface().setHolding(apkName, callid);
        	    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPHolding() result : " + ret, 0);

	    } catch (Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[SamsungFrameworkWrapper] setVoIPHolding Error :" + e.toString(), 3);
	    }
	    return ret;
    }
  	
    /*-
     * notify Missed Call for VoIP call.
     */
	public void onNotifyMissedCallforVoIP(String who, String name, String imageurl, long time) {
	    try {	    	
	    	Utils.writeLog("[SamsungFrameworkWrapper] onNotifyMissedCallforVoIP name : [" + who + "]", 1);
	    	Utils.writeLog("[SamsungFrameworkWrapper] onNotifyMissedCallforVoIP number : [" + name + "]", 1);

	    	// When AmcCommonManager.m_bUltari is set, no missed-call notice is sent at all,
	    	// neither through the framework nor through AmcCommonManager.
	    	if(AmcCommonManager.m_bUltari) return;

	    	// Unlike the other VoIP calls, this skips the model check, so any detected interface
	    	// is used whatever the model.
	    	if(getVoipInterface() != null) {
		      getVoipInterface().notifyMissedCall(who,name,imageurl, time);
	    	} else {
	    		// Falls back to name when who is null or empty. For example, who "" and name
	    		// "1234" pass "1234" on to onCallText.
	    		who = (who != null && who.length() > 0) ? who : name;
	    		AmcCommonManager.onCallText(10003, who, android.R.drawable.stat_notify_missed_call, 0L);
	    	}
	
	    } catch (Exception e) {
	    	// Errors here go to android.util.Log under the SMV tag rather than to Utils.writeLog,
	    	// and only Exceptions are caught, not Errors.
	    	Log.e("SMV", e.toString());
	    	e.printStackTrace();
	    }
	}	
}
