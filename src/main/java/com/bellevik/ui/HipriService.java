/*
 * Requests a cellular data network while the service runs and, on releases before M, routes chosen
 * hosts through it. onCreate sets startHIPRIMobile and starts a HipriMonitorTask thread. onDestroy
 * clears the flags, releases the cellular request and interrupts that thread. The request takes
 * one of two forms: a NetworkRequest with a HipriNetworkCallback, or the reflected
 * startUsingNetworkFeature with the enableHIPRI feature, and each disable method undoes one of
 * them. The public static flags and AmcCommonManager.vHipriRoute are shared with other classes;
 * requestRouteToHost reads the flags and records each routed hostname in that set, which both
 * lifecycle callbacks empty.
 */
package com.bellevik.ui;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class HipriService extends Service implements UIConstants {

	private static final String TAG_PREFIX = "[HipriService] ";

    /**
     * True from startMobileConnection until stopMobileConnection; the wait loop in
     * requestRouteToHost gives up as soon as it turns false.
     */
    public static Boolean startHIPRIMobile = false;
    /**
     * Set once a cellular request has been made; requestRouteToHost refuses to add routes while it
     * is false, and a -1 result from startUsingNetworkFeature clears it.
     */
    public static Boolean enabledHIPRIMobile = false;
    /**
     * Records that the legacy feature call already returned 0, so BR_ACTION_HIPRI_CONNECTED goes
     * out only on the first 0 after a stop or after a DISCONNECTED state was seen.
     */
    public static Boolean connectHIPRIMobile = false;
    /**
     * One monitor thread shared by the class; started in startMobileConnection, then interrupted
     * and dropped in stopMobileConnection.
     */
    static Thread pingerThread = null;
	
    /**
     * Starts at -1; enableMobileConnectionApi23 returns early without setting enabledHIPRIMobile
     * only when this is 0.
     */
    int nNetReqResult = -1;
	/**
	 * The callback passed to requestNetwork, kept so that disableMobileConnectionApi23 can
	 * unregister the same object.
	 */
	ConnectivityManager.NetworkCallback currentNetworkCallback;
	ConnectivityManager.NetworkCallback prevNetworkCallback;

	/**
	 * Requests a cellular network that has internet capability and is not restricted, handing the
	 * system a HipriNetworkCallback bound to this service. Returns false only when there is no
	 * ConnectivityManager or the manual-exit preference is set. Every other path, including an
	 * exception, returns true and sets enabledHIPRIMobile, unless nNetReqResult is 0.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public boolean enableMobileConnectionApi23(){
		
		try{
            ConnectivityManager connMgr = (ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connMgr == null) {
                Utils.writeLog(TAG_PREFIX + "enableMobileConnection() - ConnectivityManager is null, cannot set force a mobile connection", 3);
                return false;
            }
            
            // Checked before the request is built, so nothing is registered once the manual-exit
            // preference is set.
            if (PreferenceUtils.getPrefExitManual()) {
        		Utils.writeLog(TAG_PREFIX + "User revoke the permissions. Stop enableMobileConnectionApi23()!", 3);
        		Log.d("SMV", TAG_PREFIX + "User revoke the permissions. Stop enableMobileConnectionApi23()!");
            	return false;
            }

            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        	requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
        	requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        	requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        	NetworkRequest req = requestBuilder.build();
			// Each call replaces the field with a new callback, so only the most recent one can
			// later be unregistered.
			currentNetworkCallback = new HipriNetworkCallback(this);
        	connMgr.requestNetwork(req, currentNetworkCallback);

        	if (nNetReqResult == 0){
				Utils.writeLog(TAG_PREFIX + "[JH_HIPRI] enableMobileConnectionApi23 return true!", 0);
			    return true;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "enableMobileConnection Exception error : " + e.toString(), 3);
        }
    	
        Utils.writeLog(TAG_PREFIX + "[JH_HIPRI] enabledHIPRIMobile set with true at the end of enableMobileConnectionApi23()", 0);
		enabledHIPRIMobile = true;
    	return true;
    }
    
    /**
     * Legacy path: asks for the enableHIPRI feature on the mobile network through the hidden
     * startUsingNetworkFeature, found by reflection. While HIPRI is CONNECTING it returns true
     * without calling again. It returns false only when the manager is missing or the call returns
     * -1, and true otherwise.
     */
    public boolean enableMobileConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            Utils.writeLog(TAG_PREFIX + "enableMobileConnection() - ConnectivityManager is null, cannot try to force a mobile connection", 3);
            return false;
        }

        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        // A missing NetworkInfo counts as UNKNOWN, which matches neither CONNECTING nor
        // DISCONNECTED, so the feature call is still made.
        State netState = networkInfo != null ? networkInfo.getState() : State.UNKNOWN;
        if (netState.compareTo(State.CONNECTING) == 0){
            // Do nothing while connecting
			return true;
        }

        // Clearing connectHIPRIMobile here makes the next 0 result send the connected broadcast
        // again.
        if(netState.compareTo(State.DISCONNECTED) == 0)
        {
        	Log.d("SMV", TAG_PREFIX + "enableMobileConnection() - TYPE_MOBILE_HIPRI network state DISCONNECTED");
        	connectHIPRIMobile = false;
        }
        
        try {
            // Stays 0 if the reflective lookup or invoke throws, so such a failure takes the same
            // branch as an already-active feature.
            int result = 0;
            try {
                Class<?> connMgrClass = connMgr.getClass();
                Method method = connMgrClass.getMethod("startUsingNetworkFeature", int.class, String.class);
                result = (Integer) method.invoke(connMgr, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            } catch (Exception e) {
            	Utils.writeLog(TAG_PREFIX + "enableMobileConnection Err: " + e.toString(), 3);
            	e.printStackTrace();
            }

            // A -1 result clears both flags, so requestRouteToHost will refuse to route until a
            // later call succeeds.
            if (-1 == result) {
                Utils.writeLog(TAG_PREFIX + "enableMobileConnection() - Wrong result of startUsingNetworkFeature, maybe problems", 3);
                enabledHIPRIMobile = false;
                connectHIPRIMobile = false;
                return false;
            } else if (result == 0) {
                Log.d("SMV", TAG_PREFIX + "enableMobileConnection() - CONNECTED No need to perform additional network settings" + " connectHIPRIMobile :" +connectHIPRIMobile);

			    // Broadcast only on the move into the connected state; repeated 0 results while
			    // connected send nothing.
			    if(connectHIPRIMobile == false)
			    {
			        try {
			    		Log.d("SMV", TAG_PREFIX + "enableMobileConnection() - CONNECTED : Reinvite 를 위해 BR 이벤트 전달");
			    		Utils mUtils = new Utils(SmvMain.mContext);
			    		mUtils.sendBroadcasting("BR_ACTION_HIPRI_CONNECTED");
			        } catch (Exception e) {
			            e.printStackTrace();
						Utils.writeLog(TAG_PREFIX + "enableMobileConnection sendBroadcasting ACTION_HIPRI_CONNECT Exception error : " + e.toString(), 3);
			        }
			    }

			    enabledHIPRIMobile = true;
			    connectHIPRIMobile = true;
			    
                return true;
            }
        } catch (Exception e) {
        	e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "enableMobileConnection Exception error : " + e.toString(), 3);
        }

		// A result other than -1 or 0, or an exception outside the reflective call, marks the
		// feature enabled but leaves connectHIPRIMobile unchanged.
		enabledHIPRIMobile = true;

        return true;
    }
	
	/**
	 * Sets startHIPRIMobile before starting the monitor thread, so the task and requestRouteToHost
	 * see the service as active from the thread's first run.
	 */
	private void startMobileConnection()
	{
		try {
            Utils.writeLog(TAG_PREFIX + "startHIPRIMobileConnection [S]: " ,1);
			startHIPRIMobile = true;
			pingerThread = new Thread(new HipriMonitorTask(HipriService.this));
			pingerThread.start();
            Utils.writeLog(TAG_PREFIX + "startHIPRIMobileConnection [E] : " ,1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "startHIPRIMobileConnection Exception error : " + e.toString(), 3);
		}
	}

	/**
	 * Clears all three flags first, so any route wait in requestRouteToHost stops. It then
	 * releases cellular by the path that matches the OS level and finally interrupts the monitor
	 * thread.
	 */
	private void stopMobileConnection()
	{
		try {
            Utils.writeLog(TAG_PREFIX + "stopHIPRIMobileConnection [S]: " ,1);
			//turn HIPRI off
			startHIPRIMobile=false;
			connectHIPRIMobile=false;
			enabledHIPRIMobile = false;

			// From M on, the registered callback is unregistered; before M, the reflected feature
			// is stopped instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				disableMobileConnectionApi23();
			} else {
				disableMobileConnection();
			}

			// Interrupting wakes the monitor task from any sleep or wait, and clearing the field
			// lets a later start create a fresh thread.
			pingerThread.interrupt();
			pingerThread = null;
			
            Utils.writeLog(TAG_PREFIX + "stopHIPRIMobileConnection [E]: " ,1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "stopMobileConnection error : " + e.toString(), 3);
		}
	}

	/**
	 * Undoes enableMobileConnectionApi23. It removes any process-wide network binding, unregisters
	 * currentNetworkCallback and sends BR_ACTION_HIPRI_DISCONNECTED explicitly to the
	 * com.bellevik.ui package. If an earlier step throws, the later steps, including the
	 * broadcast, are skipped.
	 */
	public void disableMobileConnectionApi23() {

		try {
			ConnectivityManager mgr = (ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Passing null clears any binding, so sockets of this process follow the default
			// network again.
			boolean unBindProcessToNetworkResult = mgr.bindProcessToNetwork(null);
			Utils.writeLog(TAG_PREFIX + "[JH_HIPRI] unBindProcessToNetwork for Mobile Result: " + unBindProcessToNetworkResult,0);

			Utils.writeLog(TAG_PREFIX + "[JH_HIPRI] Unregister currentNetworkCallback: " + currentNetworkCallback,1);
			mgr.unregisterNetworkCallback(currentNetworkCallback);

			Log.d("SMV", TAG_PREFIX + "disableMobileConnectionApi23() - DISCONNECTED");
			Utils mUtils = new Utils(SmvMain.mContext);
			mUtils.sendBroadcastExplicit("BR_ACTION_HIPRI_DISCONNECTED", "com.bellevik.ui");

        } catch (Exception e) {
            e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "disableMobileConnectionApi23 error : " + e.toString(), 3);
        }
		
	}

    /** Disables the mobile HIPRI network feature. */
    public void disableMobileConnection() {
        // Mirrors the legacy enable call with stopUsingNetworkFeature, using the same network type
        // and feature name; the result is only logged, and a reflection failure logs 0.
        ConnectivityManager connMgr = (ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        int result = 0;
        try {
            Class<?> connMgrClass = connMgr.getClass(); /* = ConnectivityManager */
            Method method = connMgrClass.getMethod("stopUsingNetworkFeature", int.class, String.class);
            result = (Integer) method.invoke(connMgr, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
        } catch (Exception e) {
        	Utils.writeLog(TAG_PREFIX + "disableMobileConnection Err: " + e.toString(), 3);
            e.printStackTrace();
        }

		Utils.writeLog(TAG_PREFIX + "stopUsingNetworkFeature result : " + result, 1);
    }
	
	/**
	 * @param address An InetAddress
	 * @return An integer value representation of the InetAddrss
	 */
	public static final int inetAddressToInt(InetAddress address) {
		byte[] addr = address.getAddress();
		return ((addr[3]&0xFF)<<24) | ((addr[2]&0xFF)<<16) | ((addr[1]&0xFF)<<8) | ((addr[0]&0xFF));
	}
	
	/**
	 * Lookup the address of a domain name
	 * @param hostname The domain name
	 * @return The address, or null if it cannot be resolved
	 */
	public static final InetAddress lookupHost(String hostname) {
		// Only UnknownHostException is turned into null; any other exception from the resolver
		// reaches the caller.
		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(hostname);
		} catch (UnknownHostException e) {
			inetAddress = null;
		}
		return inetAddress;
	}
	
    /**
     * Reports whether the active network is cellular. Before M it also requires that network to be
     * TYPE_MOBILE and connected. From M on it checks only for the cellular transport. With no
     * active network it returns false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) return false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				Utils.writeLog(TAG_PREFIX + "getActiveNetworkInfo: TYPE_MOBILE", 1);
				return netInfo.isConnected();
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Network network = cm.getActiveNetwork();
			if (network != null) {
				NetworkCapabilities ncap = cm.getNetworkCapabilities(network);
				return ncap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
			}
		}
		return false;
    }
    
	/**
	 * Before M, waits for cellular data and then adds a host route over TYPE_MOBILE_HIPRI through
	 * the hidden requestRouteToHost, recording the hostname in AmcCommonManager.vHipriRoute on
	 * success. It returns false on M and later, when the service has stopped, when HIPRI is not
	 * enabled or not CONNECTED, when the name does not resolve, or when the reflected call fails.
	 */
	public static boolean requestRouteToHost(Context context, String hostname) {
		Utils.writeLog(TAG_PREFIX + "====== requestRouteToHost ======= " + " hostname : " + hostname, 1);

		boolean boolResult = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Utils.writeLog(TAG_PREFIX + "No need requestRouteToHost in M-OS or Higher version. Skip!",1);
			return false;
		}
    	
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Log.d("SMV", TAG_PREFIX + "ConnectivityManager is null, cannot try to force a mobile connection");
            return false;
        }

		try {
		    // Polls at most three times, one second apart, so the wait is about three seconds at
		    // worst. It stops early when the service stops, a cellular network is active,
		    // TYPE_MOBILE is CONNECTED or the host is already routed.
		    for (int i = 0; startHIPRIMobile && (i < 3); i++) {
				NetworkInfo hipriInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
				Log.i("SMV", TAG_PREFIX + "Waiting for mobile(HIPRI) data on. State " + (hipriInfo != null ? hipriInfo.getState() : State.UNKNOWN));
				NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				State state = network != null ? network.getState() : State.UNKNOWN;
				Log.i("SMV", TAG_PREFIX + "Waiting for mobile data on. State " + state);

				boolean ret = isNetworkConnected();
				if(ret) {
					Log.i("SMV", TAG_PREFIX + "isNetworkConnected is True!");
					break;
				}

				if(state.compareTo(State.CONNECTED) == 0)
				{
					break;
				}
				
				// A host routed earlier ends the wait at once, though the route is still requested
				// again below.
				if(AmcCommonManager.vHipriRoute.contains(hostname)){
					Log.i("SMV", TAG_PREFIX + "Already " + state);
					break;
				}
				Thread.sleep(1000);
			}
        } catch (InterruptedException e) {
            Utils.writeLog(TAG_PREFIX + "requestRouteToHost connection waiting Err: " + e.toString(), 3);
            e.printStackTrace();
        }

        if (!startHIPRIMobile) {
            Utils.writeLog(TAG_PREFIX + "Mobile data is turned off while waiting for routing.", 3);
            return false;
        } 
        
        if(!enabledHIPRIMobile)
        {
            Utils.writeLog(TAG_PREFIX + "Mobile data is not enabled", 3);
            return false;
        }

        
        // Even after the wait, the route is added only when the HIPRI network itself reports
        // CONNECTED; a connected TYPE_MOBILE alone is not enough.
        NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
		State state = network != null ? network.getState() : State.UNKNOWN;
        
        if(state.compareTo(State.CONNECTED) != 0)
        {
        	Utils.writeLog(TAG_PREFIX + "Mobile data is still turned off after 30 sec of waiting.", 3);
            return false;
        }


		Log.i("SMV", TAG_PREFIX + "Adding routing for " + hostname);
		InetAddress hostAddress = lookupHost(hostname);
		if (hostAddress == null) {
			Utils.writeLog(TAG_PREFIX + "Failed to resolve " + hostname, 3);
			return false;
		}

		int hostAddressAsInt = inetAddressToInt(hostAddress);
		Utils.writeLog(TAG_PREFIX + "requestRouteToHost[S] hostAddress: " + hostAddressAsInt, 1);

        try {
            Class<?> cmClass = cm.getClass(); /* = ConnectivityManager */
            // boolResult stays false if the hidden method is missing or throws.
            Method method = cmClass.getMethod("requestRouteToHost", int.class, int.class);
            boolResult = (Boolean) method.invoke(cm, ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddressAsInt);
        } catch (Exception e) {
        	Utils.writeLog(TAG_PREFIX + "requestRouteToHost Err: " + e.toString(), 3);
            e.printStackTrace();
        }
		
		if (!boolResult) {
			Utils.writeLog(TAG_PREFIX + "Wrong requestRouteToHost result: expected true, but was false", 3);
		} else {
			// Each hostname is stored once, so repeated successful calls do not grow the set.
			if(!AmcCommonManager.vHipriRoute.contains(hostname)){
				Utils.writeLog(TAG_PREFIX + "requestRouteToHost Success and Store hostname to hipriRouteMap: " + hostname, 1);
				AmcCommonManager.vHipriRoute.add(hostname);
			} else {
				Utils.writeLog(TAG_PREFIX + "Already have hostname.. Skip store hostname to hipriRouteMap: " + hostname, 1);
			}
		}
		
		return boolResult;
	}
	
	/**
	 * Resets both callback fields, starts the monitor thread and empties the route set, so no
	 * hostname carries over into this run.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Utils.writeLog(TAG_PREFIX + "######## onCreate ########", 2);
		
		try {
			prevNetworkCallback = null;
			currentNetworkCallback = null;
			startMobileConnection();
			AmcCommonManager.vHipriRoute.clear();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onCreate error : " + e.toString(), 3);
		}
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed; the intent itself
	 * is ignored.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.writeLog(TAG_PREFIX + "######## onStartCommand ########", 0);
		
		return Service.START_STICKY;
	}

	/**
	 * Empties the route set before releasing cellular, so requestRouteToHost no longer treats any
	 * host as already routed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.writeLog(TAG_PREFIX + "######## onDestroy ########", 2);
		
		try {
			AmcCommonManager.vHipriRoute.clear();
			stopMobileConnection();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onDestroy error : " + e.toString(), 3);
		}
	}

	/**
	 * Returning null means clients cannot bind; the service is only started and stopped.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;  
	}
}
