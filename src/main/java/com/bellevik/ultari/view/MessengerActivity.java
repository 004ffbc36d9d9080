/*
 * Base activity that keeps the app-wide AppState fields pointing at the screen in front and routes
 * its subclasses' logging. onCreate registers the screen with MainActivity when one exists,
 * secures the window on release builds and resets ISHOMEMODE to N. onResume reclaims the AppState
 * fields; when ISHOMEMODE reads Y it broadcasts msg_pin_lock and, for the listed site codes,
 * starts AtSmartService if it is not running. onDestroy undoes the registration.
 */
package com.bellevik.ultari.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;

import kr.co.zenvenix.vguard2.VGuard;

public class MessengerActivity extends Activity{
    private static final String logTag = "AtSmart";
    /**
     * Must stay equal to AtSmartService's fully qualified name, because isServiceRunning matches
     * on this string while onResume starts the service by its class.
     */
    private static final String atSmartServiceClassName = "com.bellevik.ultari.service.AtSmartService";
    
    @Override
	protected void onCreate(Bundle savedInstance) {
    	super.onCreate(savedInstance);
    	
    	// Without a MainActivity instance the screen is not tracked; onDestroy makes the same
    	// check before removing it.
    	if(MainActivity.peekInstance()!=null){
    		MainActivity.peekInstance().subActivities.add(this);
    	}
		
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		if(AppState.IS_RELEASE_BUILD){
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);	
    	}
		
    	log("[MessengerActivity] ############ onCreate ############", 0);
    	
    	AppState.currentActivity = this;
    	AppState.isUserLeaving = false;
    	AppState.appContext = this;
    	
		try{
			// Each new screen resets the flag to N, so the lock and the service check in onResume
			// only happen if something sets Y after this point.
			PreferenceStore.getFavoriteDb(getBaseContext()).setValue("ISHOMEMODE", "N");
		}catch(Exception e){
			logException(e);
		}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		log("[MessengerActivity] ############ onResume ############", 0);
		
		try{
			AppState.currentActivity = this;
		    AppState.isUserLeaving = false;
		    AppState.appContext = this;
		    
			String homeMode = PreferenceStore.getFavoriteDb(getBaseContext()).getValue("ISHOMEMODE");
			
			log("[MessengerActivity] onResume ISHOMEMODE CHECK:"+homeMode, 0);
			
			// A null value throws here and is caught below, which skips the rest of the method.
			if(homeMode.equals("Y")){
				sendBroadcast(new Intent("msg_pin_lock"));
				
				// 빌드에 설정된 회사 코드
				switch(AppState.SITE_CODE){
					case 1:
					case 3:
					case 5:
					case 14:
					case 16:
					case 23:
					case 28:
					case 30:
					case 31:
					case 32:
					case 33:
					case 35:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
					case 42:
					case 43:
					case 44:
					case 45:
					case 46:
					case 47:
					case 48:{
						// The service is started only when isServiceRunning finds no match, and
						// both tree flags are set before it starts.
						if(!isServiceRunning()){
							log("[MessengerActivity] onResume ISHOMEMODE Y and  stop/start service company check. run startService, org & buddy isFirstTree false set. reload", 0);
							
							if(OrganizationView.getInstance()!=null){
								 log("[MessengerActivity] onResume ISHOMEMODE Y ORG isFirstTreeLoad true set", 0);
								 OrganizationView.getInstance().firstTreeLoaded=true;
							}
							if(BuddyView.getInstance()!=null){
								 log("[MessengerActivity] onResume ISHOMEMODE Y Buddy isFirstTreeLoad true set", 0);
								 BuddyView.getInstance().firstTreeLoad=true;
							}
							
							startService(new Intent(this, AtSmartService.class));
						}
					}break;
					
					default:{
						
					}break;
				}
			}else{
				// Any value other than Y is written back as N.
				PreferenceStore.getFavoriteDb(getBaseContext()).setValue("ISHOMEMODE", "N");
			}
		}catch(Exception e){
			logException(e);
		}
    }

	@Override
	protected void onUserLeaveHint() {
		log("[MessengerActivity] ############ onUserLeaveHint ############", 0);
		
		// Cleared again by onCreate or onResume of whichever screen comes to the front.
		AppState.isUserLeaving = true;
		
        super.onUserLeaveHint();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		log("[MessengerActivity] ############ onPause ############", 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		log("[MessengerActivity] ############ onDestroy ############", 0);
		
		if(MainActivity.peekInstance()!=null){
			MainActivity.peekInstance().removeSubActivity(this);
		}
		
		// Cleared only when it still points here, so a newer screen that has already claimed it
		// keeps it.
		if(AppState.currentActivity == this) 
			AppState.currentActivity = null;
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		log("[MessengerActivity] ############ onStop ############", 0);
	}
	
	public void stopVGuardScanning() {
		try{
			AppState.writeLog(getBaseContext(), logTag, "[MainActivity] AppExit vGuard:"+VGuard.getInstance(), 0);
			if(VGuard.getInstance()!=null){
				if(VGuard.getInstance() != null) {
					// Stops the realtime scan and then prints whether VGuard still reports it as
					// running; any exception goes to logException.
					VGuard.getInstance().stopRealtimeScanningService(getApplicationContext());
					boolean isRunningService = VGuard.getInstance().isRunningRealtimeScaningService(getApplicationContext());
					System.out.println("[TEST Result] : Service running : " + isRunningService);
				}
			}
		}catch(Exception e){
			logException(e);
		}
	}	
	
	public void log(String message, int level) {
		try{
			Context context = null;
			
			// AppState.appContext is preferred. This screen's base context is used only when
			// appContext is null but currentActivity is set, and with neither set nothing is
			// written.
			if(AppState.appContext!=null){
				context = AppState.appContext;	
			}else if(AppState.currentActivity!=null){
				context = getBaseContext();
			}
			
			if(context!=null){
				AppState.writeLog(context, logTag, message, level);
			}
		}catch(Exception e){
			// If writing fails, the message still reaches Logcat at debug level.
			Log.d(logTag, message);
		}
	}

	public void logException(Throwable th) {
		// Same context choice as log, but a failure here is dropped with no fallback.
		try{
			Context context = null;
			
			if(AppState.appContext!=null){
				context = AppState.appContext;	
			}else if(AppState.currentActivity!=null){
				context = getBaseContext();
			}
			
			if(context!=null){
				AppState.logThrowable(context, th);
			}
		}catch(Exception e){
			
		}
	}
	
	/** the same log line under the names the screens use */
	public void logMessage(String message, int level) {
		log(message, level);
	}

	/**
	 * The tag argument is ignored, and the message is logged at level 0.
	 */
	public void log(String tag, String message) {
		log(message, 0);
	}

	public void writeLog(String message, int level) {
		log(message, level);
	}

	public void handleException(Exception e) {
		logException(e);
	}

	public boolean isServiceRunning(){
		ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Matches the class name string against each service the system reports and returns true
		// at the first match.
		for(RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if(atSmartServiceClassName.equals(service.service.getClassName())){
				return true;
			}
		}
		return false;
	}
}
