/*
 * Wraps a system voip service that is reached only through reflection. getService resolves the
 * service binder once and caches the resulting proxy in a static field. Each API method then looks
 * up the matching method on android.os.IVoIPInterface by name and parameter types and invokes it
 * on that proxy. Exceptions and NoSuchMethodError are caught and reported, and the method returns
 * false, 0 or does nothing. Requests coming back from the service arrive through the shared
 * callbackStub, which reads the static handler and the type-to-message-id map set here. Both must
 * be filled before any callback can reach the app.
 */
package com.bellevik.voip;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IVoIPCallbackInterface;
import android.util.Log;

import com.bellevik.fmcvoipinterface.FmcVoIPInterface;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SecVoIPInterface implements FmcVoIPInterface {
    /**
     * Cached proxy of the voip service, shared by every instance. It is null until getService
     * succeeds.
     */
    private static Object voipService;
    static String TAG = "SecVoIPInterfaceLib";
	static boolean debug = false;
    /**
     * Maps a callback type to the message id posted to callbackHandler. SecVoIPCallback reads type
     * 0 for answer, 1 for hang-up and 4 for move to top. The map is created lazily.
     */
    private static HashMap<Integer, Integer> msgIdMap = null;
	static Context appContext = null;
	static Handler callbackHandler = null;
	/**
	 * Per-instance object store. getInstance builds a new wrapper on each call, so objects put
	 * into one wrapper are not seen by another.
	 */
	private Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
	/**
	 * There is one callback stub per process. createCallSession hands this same object to the
	 * service, so all sessions report through SecVoIPCallback.
	 */
	public static IVoIPCallbackInterface.Stub callbackStub = new SecVoIPCallback();

	private SecVoIPInterface(Object theService) {
		voipService = theService;
	}

	/**
	 * Each call returns a new wrapper, but every wrapper shares the static service proxy, handler
	 * and id map.
	 */
	public static FmcVoIPInterface getInstance(){
	    Object theService = getService();
	    return new SecVoIPInterface(theService);
	}
	
	/**
	 * Calling this again empties the existing map, which makes voipCallbackEnabled return false
	 * until new ids are added.
	 */
	public static void initIdMap(){ 
		if(msgIdMap==null){
			msgIdMap = new HashMap<Integer, Integer>();
		}
		else{
			msgIdMap.clear();
		}
		if(debug)Log.d(TAG, "initIdMap size :"+msgIdMap.size());
	}
	/**
	 * Returns -1 when the map is null or has no entry for key. In both cases the lookup or the
	 * unboxing of the null result throws, the exception is caught, and the initial -1 is kept.
	 * Example: with only (0, 100) added, getMsgId(0) gives 100 and getMsgId(1) gives -1.
	 */
	public static int getMsgId(int key){
		int value = -1;
		try{
			value = msgIdMap.get(key);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Resolves the service only while the cache is empty. If any step throws, the field stays null
	 * and the next call tries again.
	 */
	private static Object getService(){
		if (voipService==null){
			try {
			    Class<?> IVoIPInterfaceCls = Class.forName("android.os.IVoIPInterface");
				if(debug)Log.d(TAG,IVoIPInterfaceCls.toString());
					    // Takes the first member class returned by getClasses as the stub class,
					    // whose asInterface turns a raw binder into a proxy.
					    Class<?> IVoIPInterfaceStub = IVoIPInterfaceCls.getClasses()[0];
					    if(debug)Log.d(TAG,IVoIPInterfaceStub.toString());
					    Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
					    if(debug)Log.d(TAG,ServiceManager.toString());
					    
					    // checkService is called on the ServiceManagerNative instance
					    Class<?> ServiceManagerNative = Class.forName("android.os.ServiceManagerNative");
					    if(debug)Log.d(TAG,ServiceManagerNative.toString());

					    Method checkService = ServiceManager.getMethod("checkService", new Class[] {String.class});
					    if(debug)Log.d(TAG,checkService.toString());
					    		
					    // asInterface needs an IBinder, so a placeholder binder is passed
					    Method asInterface = ServiceManagerNative.getMethod("asInterface", new Class[] {IBinder.class});
					    Binder fakeIBinder = new Binder();
					    fakeIBinder.attachInterface(null, "fake");

					    Object serviceManagerNativeImpl = asInterface.invoke(null, fakeIBinder);

					    if(debug)Log.d(TAG,serviceManagerNativeImpl.toString());

					    // look up the "voip" system service binder
					    IBinder binder = (IBinder) checkService.invoke(serviceManagerNativeImpl, new Object[] {"voip"});
					    
					    // Wraps the voip binder in the stub's proxy. The result becomes the cached
					    // service returned to every caller.
					    Method stubAsInterface = IVoIPInterfaceStub.getMethod("asInterface", new Class[] {IBinder.class});
					    if(debug)Log.d(TAG,stubAsInterface.toString());
					    voipService = stubAsInterface.invoke(null, new Object[]{binder});		
					    if(debug)Log.d(TAG,voipService.toString());
				}
				catch (NoSuchMethodError except) {
					except.printStackTrace();
				}
				catch (Exception e) {
					Log.e(TAG, e.toString());
					e.printStackTrace();
				}			
		}
		return voipService;
	}

	/*
	 * APIs defined in FmcVoIPInterface
	 */	
	@Override
	public void debugMode(boolean debugMode) {
		// This is logged before the flag changes, so the message appears only when debug was
		// already on.
		if(debug)Log.d(TAG, "debugMode :"+debugMode);
		debug = debugMode;
	}
	@Override
    public void setVoIPCallBackHandler(Handler handler) {	
		if(debug)Log.d(TAG, "Set Handler :"+handler.toString());
		// SecVoIPCallback posts to this handler. With no handler set, the callbacks send nothing.
		callbackHandler = handler;
	}
	
	/**
	 * Example: a handler set but no ids added gives false. A handler plus addVoIPCallMsgId(0, 100)
	 * gives true.
	 */
	@Override
    public boolean voipCallbackEnabled() {
		// if handler is not set by application, voip call back functionality should be disabled even if the app set the map
		return (callbackHandler != null) && (msgIdMap != null) && msgIdMap.size() != 0;
	}
	
	@Override
	public void addVoIPCallMsgId(int dst, int src) {
		try{
			// Creates the map on first use, so ids can be added without calling initIdMap first.
			if(msgIdMap==null)initIdMap();
			if(debug)Log.d(TAG, "addVoIPCallMsgId type :"+dst+" callback msg id : "+src);
			
			// dst is the callback type and src is the message id posted for it. Adding the same
			// type again replaces the earlier id. Example: put(0, 100) makes answerVoIPCall send
			// what=100.
			msgIdMap.put(dst, src);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@Override
	public void onNotifyMissedCallforVoIP(String name, String number,
			String label, long date) {

		try {
			if (debug)
				Log.d(TAG, "onNotifyMissedCallforVoIP name : " + name);
			if (debug)
				Log.d(TAG, "onNotifyMissedCallforVoIP number : " + number);
			if (debug)
				Log.d(TAG, "onNotifyMissedCallforVoIP label : " + label);
			if (debug)
				Log.d(TAG, "onNotifyMissedCallforVoIP date: " + date);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			// The date parameter is looked up as primitive long. invoke unboxes the Long that date
			// is autoboxed into.
			Method method = IVoIPInterfaceCls.getMethod(
					"notifyMissedCallforVoIP",
					new Class[] { new String().getClass(),
							new String().getClass(), new String().getClass(),
							long.class });
			// If getService returns null, invoking this instance method throws
			// NullPointerException. The Exception branch logs it, so nothing is reported.
			method.invoke(getService(),
					new Object[] { name, number, label, date });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when no object was stored under exactly this class.
	 */
	public <T> T getObject(Class<T> type) {
        return type.cast(instances.get(type));
    }

    /**
     * Replaces any object already stored for the same class.
     */
    public <T> void putObject(Class<T> type, T newInstance) {
    instances.put(type, newInstance);
    }

	@Override
	public boolean createCallSession(String apkName, String actionExitVoip,
			String voipPhoneNumber){
		boolean isSuccess = false;
		try{
			if (debug)
				Log.d(TAG, "createCallSession apkName : " + apkName);
			if (debug)
				Log.d(TAG, "createCallSession actionExitVoip : " + actionExitVoip);
			if (debug)
				Log.d(TAG, "createCallSession voipPhoneNumber : " + voipPhoneNumber);
			if (debug)
				Log.d(TAG, "createCallSession voipCallback: " + callbackStub.toString());
	
			Class<?> telephonyInterfaceClass = Class.forName("android.os.IVoIPInterface");
			// The stub classes here are only logged. The lookup below uses the interface types.
			Class<?> telephonyStubClass  = telephonyInterfaceClass.getClasses()[0];
			Class<?> iTelephonyCallbackInterfacClass = Class.forName("android.os.IVoIPCallbackInterface");
			Class<?> iTelephonyCallbackInterfacStubClass = iTelephonyCallbackInterfacClass.getClasses()[0];
			if (debug)
				Log.d(TAG, "createCallSession telephonyInterfaceClass: " + telephonyInterfaceClass.toString());
			if (debug)
				Log.d(TAG, "createCallSession telephonyStubClass: " + telephonyStubClass.toString());
			if (debug)
				Log.d(TAG, "createCallSession telephonyInterfaceClass: " + iTelephonyCallbackInterfacClass.toString());
			if (debug)
				Log.d(TAG, "createCallSession telephonyInterfacStubClass: " + iTelephonyCallbackInterfacStubClass.toString());
			
			// The fourth parameter type is the callback interface, so the shared callbackStub,
			// which implements it, can be passed. All sessions therefore report through the same
			// stub.
			Method method = telephonyInterfaceClass.getMethod(
					"createCallSession", 
					new Class[] { new String().getClass(), new String().getClass(), new String().getClass(), iTelephonyCallbackInterfacClass });

			if (debug)
				Log.d(TAG, "createCallSession telephonyClass: " + telephonyInterfaceClass.toString());
			// The service's Boolean result is unboxed. Any failure before or during the call
			// leaves isSuccess false.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, actionExitVoip, voipPhoneNumber, callbackStub });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean destroyCallSession(String apkName) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "destroyCallSession apkName : " + apkName);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod(
					"destroyCallSession",
					new Class[] { new String().getClass() });
			// Unboxes the service's Boolean. A missing service, a missing method or a thrown
			// exception all leave false.
			isSuccess = (Boolean) method.invoke(getService(),
					new Object[] { apkName });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public int getVoIPCallCount(String apkName) {
		int voipCallCount = 0;
		try {
			if (debug)
				Log.d(TAG, "getVoIPCallCount apkName : " + apkName);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("getVoIPCallCount",
					new Class[] { new String().getClass() });
			// Converts the result through toString, so any boxed number works. For example, a
			// result of 2 becomes "2" and then 2. A failure leaves the initial 0.
			voipCallCount = Integer.valueOf(method.invoke(getService(),
					new Object[] { apkName }).toString());
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return voipCallCount;
	}

	@Override
	public void notifyCallStateforVoIP(
			String voipcallState,
			String type) {
		try {
			// -1 means the state name has not been resolved yet, either by a field lookup or by
			// the fallback table.
			int voipcallStateValue = -1;
			try {
				if (debug)
					Log.d(TAG,
							"notifyCallStateforVoIP try to get field from TelephonyManager");
				Class<?> telephonyCLs = Class
						.forName("android.telephony.TelephonyManager");
				// The state name is read as a static int field, so the object passed to getInt is
				// ignored.
				voipcallStateValue = telephonyCLs
						.getDeclaredField(voipcallState).getInt(telephonyCLs);

			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
				// This runs only when TelephonyManager lacks the field. Any other exception from
				// the first lookup goes to the outer catch and skips this second lookup.
				try {
					if (debug)
						Log.d(TAG,
								"notifyCallStateforVoIP try to get field from SemVoipInterfaceManager");
					Class<?> telephonyCLs = Class
							.forName("com.samsung.android.voip.SemVoipInterfaceManager");
					voipcallStateValue = telephonyCLs
							.getDeclaredField(voipcallState)
							.getInt(telephonyCLs);
				} catch (NoSuchFieldException except) {
					except.printStackTrace();
					Log.e(TAG, except.toString());
				} catch (Exception e1) {
					Log.e(TAG, e1.toString());
					e1.printStackTrace();
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}

			// field lookup failed, fall back to fixed values by state name
			if (voipcallStateValue == -1){
				if (debug)
					Log.d(TAG,
							"notifyCallStateforVoIP change voipcallState to int failed. set default value");
				// Example: "VOIPCALL_STATE_RINGING" becomes 4. A name not in the table keeps -1,
				// and that -1 is still sent to the service.
				if(voipcallState.equals("CALL_STATE_IDLE")){voipcallStateValue = 0;}
				else if(voipcallState.equals("CALL_STATE_RINGING")){voipcallStateValue = 1;}
				else if(voipcallState.equals("CALL_STATE_OFFHOOK")){voipcallStateValue = 2;}
				else if(voipcallState.equals("VOIPCALL_STATE_IDLE")){voipcallStateValue = 3;}
				else if(voipcallState.equals("VOIPCALL_STATE_RINGING")){voipcallStateValue = 4;}
				else if(voipcallState.equals("VOIPCALL_STATE_OFFHOOK")){voipcallStateValue = 5;}
			}
			
			if (debug)
				Log.d(TAG, "notifyCallStateforVoIP voipcallStateRinging : "
						+ voipcallState + " value :" + voipcallStateValue);
			if (debug)
				Log.d(TAG, "notifyCallStateforVoIP string : " + type);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			// int.class matches only a primitive int parameter, which is why the resolved value is
			// passed rather than the name.
			Method method = IVoIPInterfaceCls.getMethod(
					"notifyCallStateforVoIP",
					new Class[] { int.class, new String().getClass() });
			// The service receives the numeric state together with the type string unchanged.
			method.invoke(getService(), new Object[] { voipcallStateValue,
					type });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public boolean setBTUserWantsAudioOn(boolean bBTUsed) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setBTUserWantsAudioOn bBTUsed : " + bBTUsed);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod(
					"setBTUserWantsAudioOn",
					new Class[] { boolean.class });
			// Returns false when the service is missing, the method cannot be found, or the call
			// throws.
			isSuccess = (Boolean) method.invoke(getService(),
					new Object[] { bBTUsed });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setUseBTInVoIP(String apkName, boolean bBTUse) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setUseBTInVoIP apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setUseBTInVoIP bBTUse : " + bBTUse);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			// Parameter types must match the service's signature exactly, using primitive boolean
			// rather than Boolean. Otherwise getMethod throws and false is returned.
			Method method = IVoIPInterfaceCls.getMethod("setUseBTInVoIP",
					new Class[] { new String().getClass(), boolean.class });
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, bBTUse });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPActive(String apkName, String caller) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setVoIPActive apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setVoIPActive caller : " + caller);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setVoIPActive",
					new Class[] { new String().getClass(),
							new String().getClass() });
			// apkName and caller are passed through unchanged, and the service's Boolean result is
			// returned.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, caller });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setUseHoldInVoIP(String apkName, boolean holdUse) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setUseHoldInVoIP apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setUseHoldInVoIP holdUse : " + holdUse);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setUseHoldInVoIP",
					new Class[] { new String().getClass(), boolean.class });
			// Same pattern as setUseBTInVoIP: a String plus a primitive boolean, with false on any
			// caught failure.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, holdUse });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPIdle(String apkName) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setVoIPIdle apkName : " + apkName);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setVoIPIdle",
					new Class[] { new String().getClass() });
			// Takes only apkName. The result is false unless the service returns true.
			isSuccess = (Boolean) method.invoke(getService(),
					new Object[] { apkName });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPDisconnected(String apkName, String caller) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setVoIPDisconnected apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setVoIPDisconnected caller : " + caller);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setVoIPDisconnected",
					new Class[] { new String().getClass(),
							new String().getClass() });
			// Looks up the method by name and two String parameters on each call. The Method
			// object is not cached.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, caller });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPRinging(String apkName, String caller) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setVoIPRinging apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setVoIPRinging caller : " + caller);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setVoIPRinging",
					new Class[] { new String().getClass(),
							new String().getClass() });
			// apkName and caller are passed through unchanged. A missing service gives false
			// through the caught NullPointerException.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, caller });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPHolding(String apkName, String caller) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setVoIPHolding apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setVoIPHolding caller : " + caller);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setVoIPHolding",
					new Class[] { new String().getClass(),
							new String().getClass() });
			// Like the other state setters, the service's Boolean decides the result.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, caller });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPCallCount(String apkName, int count) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setVoIPHolding apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setVoIPHolding count : " + count);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			// count is passed boxed and unboxed by invoke to match the int.class parameter.
			Method method = IVoIPInterfaceCls.getMethod("setVoIPCallCount",
					new Class[] { new String().getClass(), int.class });
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, count });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPDialing(String apkName, String caller) {
		boolean isSuccess = false;
		try {
			if (debug)
				Log.d(TAG, "setVoIPHolding apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setVoIPHolding caller : " + caller);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setVoIPDialing",
					new Class[] { new String().getClass(),
							new String().getClass() });
			// apkName and caller are passed through unchanged, and false is returned on any caught
			// failure.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, caller });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public boolean setVoIPAlerting(String apkName, String caller) {
		boolean isSuccess = false;

		try {
			if (debug)
				Log.d(TAG, "setVoIPAlerting apkName : " + apkName);
			if (debug)
				Log.d(TAG, "setVoIPAlerting caller : " + caller);

			Class<?> IVoIPInterfaceCls = Class
					.forName("android.os.IVoIPInterface");
			Method method = IVoIPInterfaceCls.getMethod("setVoIPAlerting",
					new Class[] { new String().getClass(),
							new String().getClass() });
			// Same pattern as the other state setters, returning the service's Boolean.
			isSuccess = (Boolean) method.invoke(getService(), new Object[] {
					apkName, caller });
		} catch (NoSuchMethodError except) {
			except.printStackTrace();
			Log.e(TAG, except.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	@Override
	public void setApplicationContext(Context context) {
		// Stored in a static field, so the context most recently set through any instance is the
		// one kept.
		appContext = context;
	}

}
