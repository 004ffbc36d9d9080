/*
 * Wraps the platform "voip" binder service for a VoIP app: getService finds it once by reflection
 * and caches it in a static field, and each FmcVoIPInterface method logs its arguments when debug
 * is on and forwards the call to that service. All state is static and shared by every instance
 * and by VoIPCallback, namely the service, the Handler, the callback-type to message-id map, the
 * debug flag and the callback stub. The app is expected to register a Handler and message ids
 * before createCallSession hands the stub to the service. Later service calls on the stub reach
 * VoIPCallback, which looks up ids here and posts empty messages to the Handler. Each forwarding
 * method catches Exception and returns false, 0 or nothing instead of throwing.
 */
package com.bellevik.voip;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IVoIPCallbackInterface;
import android.os.IVoIPInterface;
import android.util.Log;

import com.bellevik.fmcvoipinterface.FmcVoIPInterface;

import java.lang.reflect.Method;
import java.util.HashMap;

public class VoIPProxy implements FmcVoIPInterface {
	static String TAG = "SecVoIPInterfaceLib";
	/**
	 * Cached binder proxy; stays null while lookup fails, so getService retries on each call until
	 * it succeeds.
	 */
	private static IVoIPInterface service = null;
	/**
	 * Read by VoIPCallback; while null, service callbacks are only logged and dropped.
	 */
	static Handler callbackHandler = null;
	/**
	 * Stays null until initIdMap or the first addVoIPCallMsgId; VoIPCallback uses keys 0, 1 and 4.
	 */
	private static HashMap<Integer, Integer> msgIdMap = null;	//callback function type for correspond message id of VoIP application. 

	/**
	 * One stub for the whole process, passed to the service by createCallSession.
	 */
	public static IVoIPCallbackInterface.Stub callback = new VoIPCallback();
	/**
	 * Gates only the Log.d calls; Log.e and printStackTrace in the catch blocks run regardless.
	 */
	static boolean debug = false;
	static Context context = null;

	/**
	 * Writes the static field, so a new instance replaces the service seen by all earlier ones.
	 */
	private VoIPProxy(IVoIPInterface interface_s) {
		VoIPProxy.service = interface_s;
	}

	/**
	 * Returns a new object each time, but every instance shares the same static state; if the
	 * lookup fails the service is null, and each forwarded call then fails inside its try and
	 * returns its default.
	 */
	public static FmcVoIPInterface getInstance() {
		return new VoIPProxy(VoIPProxy.getService());
	}
	
	/**
	 * Clearing removes every registered id, so voipCallbackEnabled reports false until
	 * addVoIPCallMsgId is called again.
	 */
	public static void initIdMap()
	{
		if(msgIdMap == null)
			msgIdMap = new HashMap<Integer, Integer>();
		else
			msgIdMap.clear();

		if(debug) Log.d(TAG, "initIdMap size :" + msgIdMap.size() );
	}
	public static int getMsgId(int key)
	{
		int Id = -1;
		try {
			// Unboxing a missing key's null, or a null map, throws NullPointerException, which is
			// caught so -1 is returned; e.g. with only type 0 registered, getMsgId(1) gives -1 and
			// the hang-up callback is dropped.
			Id = msgIdMap.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Id;
	}

	// Resolves the "voip" system service through the hidden ServiceManager APIs via reflection.
	private static IVoIPInterface getService() {
		// Lookup runs only while nothing is cached; a failure leaves null so the next call tries
		// again.
		if (VoIPProxy.service == null) {
			try {
				Class<?> clsIInterface = Class
						.forName("android.os.IVoIPInterface");
				if(debug) Log.d(TAG, clsIInterface.toString());

				Class<?>[] clses = clsIInterface.getClasses();
				// The first nested class of IVoIPInterface is taken as the Stub whose asInterface
				// is called below.
				Class<?> clzStub = clses[0];
				if(debug) Log.d(TAG, clzStub.toString());

				Class<?> clzServiceManager = Class
						.forName("android.os.ServiceManager");
				if(debug) Log.d(TAG, clzServiceManager.toString());

				Class<?> clzServiceManagerNative = Class
						.forName("android.os.ServiceManagerNative");
				if(debug) Log.d(TAG, clzServiceManagerNative.toString());

				Method method_checkService = clzServiceManager.getMethod(
						"checkService", new Class<?>[] { String.class });
				if(debug) Log.d(TAG, method_checkService.toString());

				Method asInterfaceMethod = clzServiceManagerNative.getMethod(
						"asInterface", new Class<?>[] { IBinder.class });
				// A local Binder with a null owner and descriptor "fake" is wrapped by
				// ServiceManagerNative.asInterface; the result is used only as the receiver of the
				// checkService call.
				Binder fakeIBinder = new Binder();
				fakeIBinder.attachInterface(null, "fake");
				Object serviceManagerNativeImpl = asInterfaceMethod.invoke(null,
						new Object[] { fakeIBinder });
				if(debug) Log.d(TAG, serviceManagerNativeImpl.toString());

				// checkService is looked up on ServiceManager and gives the binder registered
				// under "voip", or null when none is registered.
				IBinder iBinder = (IBinder) method_checkService.invoke(serviceManagerNativeImpl,
						new Object[] { "voip" });

				Method stubAsInterfaceMethod = clzStub.getMethod("asInterface",
						new Class<?>[] { IBinder.class });
				if(debug) Log.d(TAG, stubAsInterfaceMethod.toString());
				Object st = stubAsInterfaceMethod.invoke(null, new Object[] { iBinder });
				VoIPProxy.service = (IVoIPInterface) st;
				if(debug) Log.d(TAG, VoIPProxy.service.toString());
			} catch (NoSuchMethodError nme) {
				nme.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
		}

		return VoIPProxy.service;
	}
	@Override
	public void debugMode(boolean bmode) {
		if(debug) Log.d(TAG, "debugMode :" + bmode);
		debug = bmode;
	}
	@Override
	public void setVoIPCallBackHandler(Handler handler) {
		if(debug) Log.d(TAG, "Set Handler :" + handler.toString());
		// Once set, VoIPCallback can post messages, provided matching ids are registered.
		callbackHandler = handler;
	}
	@Override
	public boolean voipCallbackEnabled()
	{
		// True only with a Handler and at least one registered id; any one id is enough, even if
		// other callback types have none.
		if( callbackHandler == null || msgIdMap == null || msgIdMap.size() == 0 )
			return false;
		else
			return true;
	}

	// update msgIdMap for callback message to VoIP application.
	@Override
	public void addVoIPCallMsgId(int type, int msgId) {
		try {
			// Creates the map on first use; a repeated type overwrites its earlier message id.
			if(msgIdMap == null ) initIdMap();
			if(debug) Log.d(TAG, "addVoIPCallMsgId type :" + type + " callback msg id : " + msgId );
			msgIdMap.put(type, msgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onNotifyMissedCallforVoIP(String strName,String strNumber, String strLabel,long lTime) {
		try {
			if(debug) Log.d(TAG, "onNotifyMissedCallforVoIP name : " + strName );
			if(debug) Log.d(TAG, "onNotifyMissedCallforVoIP number : " + strNumber );
			if(debug) Log.d(TAG, "onNotifyMissedCallforVoIP label : " + strLabel );
			if(debug) Log.d(TAG, "onNotifyMissedCallforVoIP date: " + lTime );
			// The NoSuchMethodError catch covers a service interface that lacks this method at run
			// time.
			getService().notifyMissedCallforVoIP(strName,strNumber, strLabel, lTime);
		} catch (NoSuchMethodError nme) {
			nme.printStackTrace();
			Log.e(TAG, nme.toString());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public boolean createCallSession(String apkName, String actionExitVoip, String voipPhoneNumber)
	{
		boolean ret = false;
		try {
			if(debug) Log.d(TAG, "createCallSession apkName : " + apkName );
			if(debug) Log.d(TAG, "createCallSession actionExitVoip : " + actionExitVoip );
			if(debug) Log.d(TAG, "createCallSession voipPhoneNumber : " + voipPhoneNumber );
			if(debug) Log.d(TAG, "createCallSession voipCallback: " + callback.toString());
			// Giving the service the shared stub is what lets it later call answer, hang up and
			// move-to-top back into this process.
			ret = getService().createCallSession(apkName, actionExitVoip, voipPhoneNumber, callback);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return ret;
	}
	@Override
	public boolean destroyCallSession(String apkName)
	{
		boolean ret = false;
		try {
			if(debug) Log.d(TAG, "destroyCallSession apkName : " + apkName );
			ret = getService().destroyCallSession(apkName);
			if(debug) Log.d(TAG, "destroyCallSession apkName : " + ret );
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return ret;

	}
	@Override
	public int getVoIPCallCount(String apkName)
	{
		// 0 is also returned on any failure, so it cannot be told apart from a real count of zero.
		int ret = 0;
		try {
			if(debug) Log.d(TAG, "getVoIPCallCount apkName : " + apkName );
			ret = getService().getVoIPCallCount(apkName);
			if(debug) Log.d(TAG, "getVoIPCallCount count : " + ret );
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return ret;

	}

	@Override
	public void notifyCallStateforVoIP(String callState,String type) {
		try {
			int tmpIntResult = -1;
			// Maps the state name to a code, e.g. "VOIPCALL_STATE_RINGING" gives 4; an unknown
			// name is still sent as -1, and a null name throws before anything is sent.
			if(callState.equals("CALL_STATE_IDLE"))
				tmpIntResult = 0 ;
			else if(callState.equals("CALL_STATE_RINGING"))
				tmpIntResult =1;
			else if(callState.equals("CALL_STATE_OFFHOOK"))
				tmpIntResult =2;
			else if(callState.equals("VOIPCALL_STATE_IDLE"))
				tmpIntResult =3;
			else if(callState.equals("VOIPCALL_STATE_RINGING"))
				tmpIntResult =4;
			else if(callState.equals("VOIPCALL_STATE_OFFHOOK"))
				tmpIntResult =5;

			getService().notifyCallStateforVoIP(tmpIntResult,type);
			if(debug) Log.d(TAG, "notifyCallStateforVoIP tmpIntResult : " + tmpIntResult );
			if(debug) Log.d(TAG, "notifyCallStateforVoIP string : " + type );
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public boolean setBTUserWantsAudioOn(boolean bBTUsed) {
		// This and the setters below return false both when the service refuses and when any
		// exception occurs, including a null service.
		boolean btResult = false;
		try {
			if(debug) Log.d(TAG, "setBTUserWantsAudioOn bBTUsed : " + bBTUsed );
			btResult = getService().setBTUserWantsAudioOn(bBTUsed);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return btResult;
	}

	@Override
	public boolean setUseBTInVoIP(String apkName, boolean bBTUse) {
		boolean btResult = false;
		try {
			if(debug) Log.d(TAG, "setUseBTInVoIP apkName : " + apkName );
			if(debug) Log.d(TAG, "setUseBTInVoIP bBTUse : " + bBTUse );
			btResult = getService().setUseBTInVoIP(apkName, bBTUse);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return btResult;
	}
	@Override
	public boolean setVoIPActive(String apkName, String phoneNumber) {
		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setVoIPActive apkName : " + apkName );
			if(debug) Log.d(TAG, "setVoIPActive caller : " + phoneNumber );
			result = getService().setVoIPActive(apkName,phoneNumber);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public boolean setUseHoldInVoIP(String apkName, boolean onOff) {
		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setUseHoldInVoIP apkName : " + apkName );
			if(debug) Log.d(TAG, "setUseHoldInVoIP bBTUse : " + onOff );
			result = getService().setUseHoldInVoIP(apkName,onOff);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean setVoIPIdle(String apkName)
	{
		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setVoIPIdle apkName : " + apkName );
			result =  getService().setVoIPIdle(apkName);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean setVoIPDisconnected(String apkName,String phoneNumber) {
		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setVoIPDisconnected apkName : " + apkName );
			if(debug) Log.d(TAG, "setVoIPDisconnected caller : " + phoneNumber );
			result = getService().setVoIPDisconnected(apkName,phoneNumber);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean setVoIPRinging(String apkName,String phoneNumber) {
		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setVoIPRinging apkName : " + apkName );
			if(debug) Log.d(TAG, "setVoIPRinging caller : " + phoneNumber );
			result = getService().setVoIPRinging(apkName,phoneNumber);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean setVoIPHolding(String apkName,String phoneNumber) {

		boolean reuslt = false;
		try {
			if(debug) Log.d(TAG, "setVoIPHolding apkName : " + apkName );
			if(debug) Log.d(TAG, "setVoIPHolding caller : " + phoneNumber );
			reuslt = getService().setVoIPHolding(apkName,phoneNumber);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}

		return reuslt;
	}

	@Override
	public boolean setVoIPCallCount(String apkName, int nCount) {

		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setVoIPHolding apkName : " + apkName );
			if(debug) Log.d(TAG, "setVoIPHolding count : " + nCount );
			// The count is passed through unchanged; no range check is made here.
			result =  getService().setVoIPCallCount(apkName,nCount);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean setVoIPDialing(String apkName,String phoneNumber) {

		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setVoIPHolding apkName : " + apkName );
			if(debug) Log.d(TAG, "setVoIPHolding caller : " + phoneNumber );
			result =  getService().setVoIPDialing(apkName,phoneNumber);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean setVoIPAlerting(String apkName,String phoneNumber) {
		boolean result = false;
		try {
			if(debug) Log.d(TAG, "setVoIPAlerting apkName : " + apkName );
			if(debug) Log.d(TAG, "setVoIPAlerting caller : " + phoneNumber );
			result = getService().setVoIPAlerting(apkName,phoneNumber);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void setApplicationContext(Context cntx) {
		// Held in a static field, so the last context given applies to every instance.
		context = cntx;
	}
}
