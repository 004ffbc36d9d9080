/*
 * Turns login and two-step verification result codes into UI actions on the AccountView: dialogs,
 * toasts, broadcasts, preference writes, screen launches and finishing the login screen.
 * handleMessage picks one branch by msg.what. Code 39 is the successful-login path. It saves
 * settings, may route to PIN screens, sets tab badges, queues code 131, selects the start tab and
 * then finishes the login screen. The other codes mostly end the login wait and show a message.
 * Codes 297 to 309 drive the two-step verification countdown and layout.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.AmcUserPreference;
import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.control.PinEntryView;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.PinInputDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The Looper passed in decides the thread that handleMessage runs on. The branches below create
 * toasts and change views, so it must be the thread that owns accountView's views.
 */
class AccountMessageHandler extends Handler { final AccountView accountView;
	AccountMessageHandler(AccountView accountView, Looper looper) {
		super(looper);
		this.accountView = accountView;
	}

	public void handleMessage(Message msg) {
		try {
			// prepareLogin runs for every message before the code is checked, even for timer ticks
			// (307) and the delayed 131.
			accountView.prepareLogin();
			if (msg.what == 37) {
				accountView.logMessage("[AccountView] handler AM_NO_USER", 0);
				accountView.onLoginDone();
				DialogHelper.dismissDialog();
				DialogHelper.showDialog(
						accountView, 
						accountView.getString(R.string.NOCOMPANY));
			} else if (msg.what == 38) {
				accountView.logMessage("[AccountView] handler AM_NO_PASSWORD", 0);
				accountView.onLoginDone();
				DialogHelper.dismissDialog();
				DialogHelper.showDialog(
							accountView, 
							accountView.getString(R.string.NOPASS));

			} else if (msg.what == 85) {
				// Codes 85 and 65 only dismiss the progress dialog. Unlike the failure codes, they
				// do not call onLoginDone.
				accountView.logMessage("[AccountView] handler AM_MULTIUSER", 0);
				DialogHelper.dismissDialog();
			} else if(msg.what == 65) {			
				DialogHelper.dismissDialog();
				
			} else {
				if (msg.what == 39) {
					// The success path runs in a fixed order: save settings, broadcast state,
					// handle PIN, save the version, set badges, pick the tab, then remove logs and
					// finish. Finishing comes last because every step before it reads
					// accountView's fields, fields or intent.
					accountView.logMessage("[AccountView] handler AM_LOGIN start", 0);
					
					DialogHelper.dismissDialog();
					
					// The retainLogin flag is stored as RETAIN "Y" or "N", and the retain button
					// image is set to match.
					if(!accountView.retainLogin){
						PreferenceStore.getInstance(accountView.appContext).setString("RETAIN", "N");
						accountView.retainButton.setBackgroundResource(R.drawable.btn_unchecked);
					}
					else{
						PreferenceStore.getInstance(accountView.appContext).setString("RETAIN", "Y");
						accountView.retainButton.setBackgroundResource(R.drawable.btn_checked);
					}	
					
					accountView.logMessage("[AccountView] handler AM_LOGIN my state 1 broadcast", 0);
					// STATEINFO is written before the broadcast, so a receiver that reads the
					// preference sees the same "1" that VALUE carries.
					PreferenceStore.getInstance(accountView.appContext)
							.setString("STATEINFO",
									Integer.toString(1));
					Intent intent = new Intent("msg_send_state");
					intent.putExtra("VALUE",
							Integer.toString(1));
					// Only receivers registered at run time get this broadcast, not ones
					// declared in the manifest.
					intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					
					accountView.sendBroadcast(intent);
					
					accountView.logMessage("[AccountView] handler AM_LOGIN PERSONNAL FLAG Y", 0);
					PreferenceStore.getInstance(
							accountView.getApplicationContext())
							.setString("ISPERSONAL", "Y");

					//pin code 설정 여부 결정
					try{
						
						// The PIN block has its own try. A failure here is only logged with Log.e,
						// and saving the version, setting badges, picking the tab and finishing
						// still run.
						accountView.logMessage("[AccountView] handler AM_LOGIN my id:"
								+ AppState.getUserId(accountView.getApplicationContext()), 0);

						// PIN handling happens only when a stored user id is non-empty and
						// appPinMode is on.
						if (!AppState.getUserId(accountView.getApplicationContext()).equals("")) {
							accountView.logMessage("[AccountView] handler AM_LOGIN APP_PIN_MODE:" + AppState.appPinMode, 0);

				    		if (AppState.appPinMode) {
								accountView.logMessage("[AccountView] handler AM_LOGIN USE_PIN_MAIN:" + AppState.usePinMain 
										+ ", USE_PIN_TYPE:" + AppState.pinMainType, 0);

								// When a main PIN type is set, the PIN entry screen opens and the
								// setup branch below is skipped.
								if (AppState.usePinMain 
										&& !AppState.pinMainType.equals("")) {
				    				//PIN CODE VIEW
			                	    	Intent pinIntent = new Intent( accountView.getApplicationContext(), PinEntryView.class );
			                	    	
			                	    	// RoomId and NotifyId from the intent that launched
			                	    	// accountView are passed on to the PIN screen. A RoomId
			                	    	// also clears pushflag and finishes MainActivity's
			                	    	// alertDialog and groupSearchView if they exist.
			                	    	Intent intent_ss = accountView.getIntent();
			                	    	String ss_s = intent_ss.getStringExtra("RoomId");				
			                	    	
			                	    	if(ss_s != null){
			                	    		pinIntent.putExtra("RoomId" , ss_s);
			                	    		
			                	    		AppState.pushflag = false;
			                	    		
			                	    		if(MainActivity.alertDialog != null) MainActivity.alertDialog.finish();
			                	    		if(MainActivity.groupSearchView != null) MainActivity.groupSearchView.finish();
			                	    	}
			                	    	
			                	    	String notiId_s = intent_ss.getStringExtra("NotifyId");				
			                	    	
			                	    	if(notiId_s != null){
			                	    		pinIntent.putExtra("NotifyId", notiId_s);
			                	    		
			                	    	}
			                	    	
			                	    	accountView.startActivity(pinIntent);		
			                	    	
									}else{
				                	    	//PIN PREFERENCE CHECK
									
										boolean firstTimePinSetting = false;
										// Only SITE_CODE 5 can force first-time setup. When
										// fmcSetting is null, empty or "OFF", it is set to "ON"
										// before AmcUserPreference opens, so the next login skips
										// it. Every other site leaves firstTimePinSetting false.
										switch(AppState.SITE_CODE) {
										case 5 :
											String fmcSetting = PreferenceStore.getInstance(accountView.getApplicationContext()).getString("fmcSetting");
											accountView.logMessage("[AccoutView] handler AM_LOGIN riverton fmcSetting:" + fmcSetting, 0);
											
											if(fmcSetting == null || fmcSetting.equals("") ||fmcSetting.equals("OFF")){
												Intent fmcSetIntent = null;
												firstTimePinSetting = true;
												
												accountView.logMessage("[AccoutView] handler AM_LOGIN riverton Fmc Setting Activity Show", 0);
												
												PreferenceStore.getInstance(accountView.appContext).setString("fmcSetting", "ON");
												
												fmcSetIntent = new  Intent(accountView.getApplicationContext(), AmcUserPreference.class);
												accountView.startActivity(fmcSetIntent);
											}
											
											break;
											
										default : 
											firstTimePinSetting = false;
										}		
										accountView.logMessage("[AccoutView] handler AM_LOGIN USE_PIN_LOGIN:" + AppState.usePinLogin 
												+ ", firstTimePinSetting:" + firstTimePinSetting, 0);
										
										// PinInputDialog opens only when PIN_MAIN is null, empty
										// or "OFF". It gets the trimmed ID and password from the
										// login fields. For example, on site 5's first run it
										// opens even with usePinLogin false, because
										// firstTimePinSetting is true.
										if(AppState.usePinLogin || firstTimePinSetting) {
											String pinMainPreference = PreferenceStore.getInstance(accountView.getApplicationContext()).getString("PIN_MAIN");
											if(pinMainPreference == null || pinMainPreference.equals("") || pinMainPreference.equals("OFF")) {
												accountView.logMessage("[AccountView] handler AM_LOGIN PIN SETTING PinInputDialog Show", 0);
												
												Intent pinSetIntent = new Intent(accountView, PinInputDialog.class);
												pinSetIntent.putExtra("ID", accountView.idField.getText().toString().trim());
												pinSetIntent.putExtra("PW",accountView.passwordField.getText().toString().trim());
												accountView.startActivity(pinSetIntent);
											} 
											
										}
									}
				    			
				    		}
						}
					}catch(Exception e){
						Log.e("AtSmart", e.getMessage(), e);
					}
					
			        // The app version is saved in the private talkConfig file. commit writes it
			        // synchronously on this thread.
			        SharedPreferences prefs = accountView.appContext.getSharedPreferences("talkConfig", 
			        		android.content.Context.MODE_PRIVATE);
					
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("APP_VERSION", AppState.APP_VERSION_NAME);
					edit.commit();	
					
					try{			
						accountView.logMessage("[AccountView] handler AM_LOGIN bageCount setting and Tab Count setting", 0);
						
						// Preloading starts before the badges are set. Any failure here or in the
						// badge steps is logged, and login continues.
						MainActivity ma = MainActivity.getInstance();
						ma.startPreloadTask();
						
						
						// Each count stays 0 unless its badge is enabled, so a disabled badge's
						// tab is explicitly set to 0. The missed-call count needs both calling and
						// the missed-call badge enabled.
						int firstCount = 0;
						int secondCount = 0;
						int thirdCount = 0;	
						int mcCount = 0;
						
						if(AppState.isFirstBadgeEnabled())
							firstCount = PreferenceStore
								.getInstance(accountView.appContext).getFirstBadgeCount();
						
						if(AppState.isSecondBadgeEnabled())				
							secondCount = PreferenceStore
								.getInstance(accountView.appContext).getSecondBadgeCount();
						
						if(AppState.isThirdBadgeEnabled())
							thirdCount = PreferenceStore
								.getInstance(accountView.appContext).getThirdBadgeCount();
					
						if(AppState.isCallEnabled() && AppState.isMissedCallBadgeEnabled())
						{
				        	mcCount = AppState.getSharedPrefInt(accountView.appContext, "MISSED_CALL_COUNT");
						}
							
						MainActivity.setTabBadgeCount(AppState.secondBadgeTab, secondCount);
						MainActivity.setTabBadgeCount(AppState.thirdBadgeTab, thirdCount);
						MainActivity.setTabBadgeCount(AppState.firstBadgeTab, firstCount);
						MainActivity.setTabBadgeCount(AppState.callTabIndex, mcCount);
						
						accountView.logMessage("[AccountView] handler AM_LOGIN finish", 0);
					}catch(Exception e)
					{
						accountView.logException(e);
					}
					
					// Queues code 131 on accountView.handler five seconds from now. The 131 branch
					// below sends the personal-agreement and device info.
					accountView.handler.sendEmptyMessageDelayed(131, 5000);
					
					boolean specialMode = AppState.isSpecialModeDisabled();
					
			
					// Standard builds, or builds where isSpecialModeDisabled is true, open tab 0
					// and run the site password checks. Every other build opens the buddy tab and
					// starts BuddyView.
					if(AppState.isStandardBuild() || specialMode){
						MainActivity.getInstance().selectTab(0);

						final String userId = AppState.getUserId(accountView.getApplicationContext());
						final String userPassword = AppState.getUserPassword(accountView.getApplicationContext());
						
						if (AppState.isOrganizationEnabled()) {
							OrganizationView ov = OrganizationView.getInstance();
							ov.refreshNetworkState();
							
							accountView.logMessage("[AccountView] handler AM_LOGIN. Organization startProcess", 0);
						}
						
						// The intent variable from the state broadcast is reused here. Sites 35,
						// 38 and 46 ask for a password change only when the id and password are
						// both non-empty and equal, for example id "abc" with password "abc".
						if (AppState.isPasswordCheckEnabled()) {
							switch(AppState.SITE_CODE) {
						  	case 35 :
						  	case 38 :
						  	case 46 :
						  		if ((!userId.equals("")) && (!userPassword.equals("")) && userId.equals(userPassword)) {
						  			accountView.logMessage("[AccountView] handler AM_LOGIN. PASSWORD CHANGE CALL", 0);
						  			
						  			intent = new Intent("am_msg_password_change_call");
						  			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
						  			accountView.sendBroadcast(intent);
						  		}
						  		
						  		break;
						  	// Site 43 asks for a password change whenever the stored password is
						  	// exactly "0000".
						  	case 43 :
						  		if(userPassword.equals("0000")) {
						  			accountView.logMessage("[AccountView] handler AM_LOGIN. Lakeside PASSWORD CHANGE CALL", 0);
						  			
						  			intent = new Intent("am_msg_password_change_call");
						  			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
						  			accountView.sendBroadcast(intent);						  			
						  		}
						  		
						  		break;
						  	// Site 47 always requests the default password. Other sites request it
						  	// only when isDefaultPasswordRequestEnabled is true.
						  	case 47 :
						  		intent = new Intent("am_msg_request_default_pwd");
						  		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
						  		accountView.sendBroadcast(intent);
						  		
								break;
						  	default :
						  		if(AppState.isDefaultPasswordRequestEnabled()) {
						  			Intent intentAh = new Intent("am_msg_request_default_pwd");
						  			intentAh.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
						  			accountView.sendBroadcast(intentAh);					  			
						  		}
						  	}					  	
						}
					}else{
						MainActivity.getInstance().selectTab(AppState.buddyTabIndex);//Buddy View Process Start
						
						BuddyView.getInstance().startProcess();
					}
					
					// An exception earlier on this path that the inner tries don't catch jumps to
					// the outer catch, which leaves the login screen open and its log files in
					// place.
					accountView.removeLogFiles();
					accountView.finish();					
				} else if (msg.what == 67) {
					// Code 67 logs the user out and clears their data through the view.
					accountView.logoutAndClear();
				} else if (msg.what == 130) {
					accountView.logMessage("[AccountView] handler AM_NOT_NETWORK", 0);
					DialogHelper.dismissDialog();
					
					// Code 130 shows a centered, short toast built from R.layout.toast, with the
					// regular typeface and the network error text.
					LayoutInflater inflater = accountView.getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast, 
							(ViewGroup)accountView.findViewById(R.id.toast_view));

					TextView txtv = (TextView)layout.findViewById(R.id.toast_text);
					txtv.setTypeface(AppState.regularTypeface);
					txtv.setText(accountView.getString(R.string.network_error));

					Toast toast = new Toast(accountView.getApplicationContext());

					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);

					toast.show();
				} else if (msg.what == 41) {
					// Code 41 ends the login wait and sends the view's login broadcast.
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_SEND_COMPLETE", 0);
					accountView.sendLoginBroadcast();
				} else if (msg.what == 131) {
					// Code 131 normally arrives from the five-second delay queued on the success
					// path.
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_USER_INFO_SEND", 0);
					MainActivity.getInstance().sendPersonalAgree();
					MainActivity.getInstance().sendDeviceMobileInfo();
				} else if (msg.what == 136) {
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_NO_TRAIL", 0);
					DialogHelper.dismissDialog();
					DialogHelper.showDialog(
						accountView,
						(accountView.getString(R.string.EXPIRE_NAME) + " " 
							+ accountView.getString(R.string.EXPIRE_MESSAGE)));
				} else if (msg.what == 137) {
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_NO_COPY", 0);
					DialogHelper.dismissDialog();
					DialogHelper.showDialog(
							accountView,
							accountView.getString(R.string.ACCOUNT_ALREADY_USED_DIALOG_MESSAGE));
				} else if (msg.what == 144) {
					accountView.onLoginDone();					
					accountView.logMessage("[AccountView] handler AM_NO_GRADE", 0);
					DialogHelper.dismissDialog();
					DialogHelper.showDialog(
							accountView,
							(accountView.getString(R.string.EXPIRE_NAME) + " " + accountView
									.getString(R.string.EXPIRE_GRADE)));
				} else if (msg.what == 147) {
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_NO_DEVICE", 0);					
					DialogHelper.dismissDialog();
					// Site 32 gets its own device-failure message. Every other site gets the
					// generic one.
					switch (AppState.SITE_CODE) {
					case 32:
						DialogHelper.showDialog(
								accountView,
								accountView.getString(R.string.IPTEL_USED_DIALOG_MESSAGE));
						break;
					default:
						DialogHelper.showDialog(
								accountView,
								accountView.getString(R.string.ACCOUNT_LOGIN_FAIL_DEVICE));
					}
				} else if (msg.what == 148) {
					// Code 148 finishes the login screen. It asks MainActivity to check for exit
					// only when an instance exists.
					accountView.finish();
					
					if(MainActivity.getInstance() != null){ 
						MainActivity.checkMainExit();
					}
				}else if(msg.what == 262)
				{
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_NO_PASSWORD_LOCK", 0);
					DialogHelper.dismissDialog();
					
					// msg.obj must be a JSON string with TOTAL and CNT. If either key is missing,
					// getString throws to the outer catch after the dialog was dismissed, so no
					// message appears.
					String resultJson = (String)msg.obj;
					
					JSONObject jso;
					jso = new JSONObject(resultJson);
					
					if(jso != null)
					{
						String totalCount = jso.getString("TOTAL");
						String cnt =  jso.getString("CNT");

						accountView.logMessage("[AccountView] handler AM_NO_PASSWORD_LOCK TotalCount:" + totalCount + ", Cnt:" + cnt, 0);
						
						if(cnt != null)
						{
							// CNT "LOCK" shows the locked-account message. Any other CNT fills the
							// failure-count template instead.
							if(cnt.equals("LOCK"))
							{
								DialogHelper.showDialog(
										accountView,
										accountView.getString(R.string.ACCOUNT_LOGIN_FAIL_LOCK));
							}else
							{
								String comment = accountView.getString(R.string.ACCOUNT_LOGIN_FAIL_COUNT);
								// Each placeholder word in the template is replaced with the
								// server values. For example, CNT "2" and TOTAL "5" turn
								// "CNT/TOTAL" into "2/5".
								comment = comment.replaceAll("CNT", cnt);
								comment = comment.replaceAll("TOTAL", totalCount);
								DialogHelper.showDialog(
										accountView, comment);
							}
						}
					}
				}else if(msg.what == 292)
				{
					accountView.onLoginDone();					
					accountView.logMessage("[AccountView] handler AM_NO_APPLICATION", 0);
					DialogHelper.dismissDialog();

					// Codes 292, 293 and 294 show the text in msg.obj as it is. A null obj shows
					// no dialog.
					String resultMessage = (String)msg.obj;
					if(resultMessage != null)
						DialogHelper.showDialog(accountView, resultMessage);

				}else if(msg.what == 293)
				{
					accountView.onLoginDone();					
					accountView.logMessage("[AccountView] handler AM_NO_APPROVAL", 0);
					DialogHelper.dismissDialog();

					String resultMessage = (String)msg.obj;
					if(resultMessage != null)
						DialogHelper.showDialog(accountView, resultMessage);

				}else if(msg.what == 294)
				{
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_INITIALIZATION", 0);
					DialogHelper.dismissDialog();

					String resultMessage = (String)msg.obj;
					if(resultMessage != null)
						DialogHelper.showDialog(accountView, resultMessage);
				}else if(msg.what == 73)
				{
					accountView.onLoginDone();
					accountView.logMessage("[AccountView] handler AM_BLOCK_USER", 0);
					DialogHelper.dismissDialog();

					DialogHelper.showDialog(accountView, accountView.getString(R.string.ACCOUNT_LOGIN_FAIL_BLOCK_USER));
				}	
				else if(msg.what == 297)
				{
					accountView.logMessage("[AccountView] handler AM_TWOSTEPVERTIFICATION_SUCCESS_CODE", 0);
					DialogHelper.dismissDialog();
					
					// The countdown starts at 180 seconds. A new timer task is scheduled to run
					// one second from now and then every second.
					accountView.remainingSeconds = 3*60;
					accountView.loopTask = accountView.createTimerTask();
					accountView.timer.schedule(accountView.loopTask, 1000,1000);
					
					// The two-step layouts become visible, and the login button and status view
					// are hidden. Each view is null-checked, so a missing one is skipped.
					if(accountView.twoStepLayoutAlt != null) {
						accountView.twoStepLayoutAlt.setVisibility(View.VISIBLE);						
					}
					if(accountView.twoStepLayout != null) {
						accountView.twoStepLayout.setVisibility(View.VISIBLE);
					}
					if(accountView.loginButton != null) {
						accountView.loginButton.setVisibility(View.GONE);
					}
					if(accountView.loginStatusView != null) {
						accountView.loginStatusView.setVisibility(View.GONE);
					}
				}else if(msg.what == 304)
				{
					accountView.logMessage("[AccountView] handler AM_TWOSTEPVERTIFICATION_FAILED_CODE", 0);
					DialogHelper.dismissDialog();
					
					// Codes 304 to 306 show the failure text when present, then call resetTimer
					// whether or not a dialog appeared.
					String resultMessage = (String)msg.obj;
					if(resultMessage != null)
						DialogHelper.showDialog(accountView, accountView.getString(R.string.account_auth_failed)+resultMessage);
					
					accountView.resetTimer();
				}else if(msg.what == 305)
				{	
					accountView.logMessage("[AccountView] handler AM_TWOSTEPVERTIFICATION_MOBILE_EMPTY_CODE", 0);
					DialogHelper.dismissDialog();
					
					String resultMessage = (String)msg.obj;
					if(resultMessage != null)
						DialogHelper.showDialog(accountView, accountView.getString(R.string.ACCOUNT_LOGIN_FAIL_USER_MOBILE_EMPTY)+" ID:"+resultMessage);
					
					accountView.resetTimer();
				}else if(msg.what == 306)
				{
					accountView.logMessage("[AccountView] handler AM_TWOSTEPVERTIFICATION_FAILED_API_CODE", 0);
					DialogHelper.dismissDialog();
					
					String resultMessage = (String)msg.obj;
					if(resultMessage != null)
						DialogHelper.showDialog(accountView, resultMessage);
					
					accountView.resetTimer();
				}else if(msg.what == 307)
				{
					accountView.logMessage("[AccountView] handler AM_TWOSTEPVERTIFICATION_TIMER", 0);
					
					// Code 307 updates the countdown label with the view's current text. A null
					// text leaves the label unchanged.
					String calcTimeText = accountView.getCountdownText();
					if(calcTimeText != null) {
						accountView.logMessage("[AccountView] AM_TWOSTEPVERTIFICATION_TIMER calcTimeText:"+calcTimeText, 0);
						if(accountView.twoStepTimerView != null) {
							accountView.twoStepTimerView.setText(calcTimeText);
						}						
					}
				}else if(msg.what == 308)
				{
					accountView.logMessage("[AccountView] handler AM_TWOSTEPVERTIFICATION_TIMEOVER", 0);
					// Code 308 shows the time-over message and calls resetTimer.
					DialogHelper.showDialog(accountView, accountView.getString(R.string.TWO_STEP_VERTIFICATION_TIMEOVER));
					
					accountView.resetTimer();
				}else if(msg.what == 309){ 
					//PASSPORT 정보 요청
					
					ArrayList<HashMap<String, String>> passportList = new ArrayList<HashMap<String, String>>();
					
					// Code 309 broadcasts am_msg_passport with a list as content. It then asks for
					// a password change, tagged "ACCOUNT", only when
					// TwoStepVertification_PWD_CHANGE is "Y". A null flag means no request.
					Intent intent = new Intent("am_msg_passport");
					intent.putExtra("content", passportList);
					intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					accountView.sendBroadcast(intent);
					
					//PASSWORD CHANGE CALL 
					String pwdUseFlag = null;
					pwdUseFlag = AppState.getSharedPrefString(accountView.getApplicationContext(),"TwoStepVertification_PWD_CHANGE");
					
					if(pwdUseFlag != null && pwdUseFlag.equals("Y")) {
			  			intent = new Intent("am_msg_password_change_call");
			  			intent.putExtra("content", "ACCOUNT");
			  			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			  			accountView.sendBroadcast(intent);
					}
					
		  			accountView.logMessage("[AccountView] handler AM_WAIT_MAIN. PASSWORD CHANGE CALL changePwd:"+pwdUseFlag, 0);
		  			
		  			accountView.resetTimer();
				}
			}
		} catch (Exception e) {
			// An exception stops the branch where it was thrown, and steps already done stay done,
			// such as dismissed dialogs and saved preferences.
			AppState.logThrowable(accountView.appContext, e);
		}
	
	}
}
