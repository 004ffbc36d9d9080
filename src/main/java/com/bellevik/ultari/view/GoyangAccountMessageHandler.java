/*
 * Handles the sign-in results of GoyangAccountView on the looper it is given: every message first
 * calls prepareLogin, then its what code picks one branch, and any exception ends in
 * AppState.logThrowable. Most failure codes close the progress dialog and show an alert. Code 39,
 * the finished sign-in, stores the login options and state, broadcasts the state, may open a PIN
 * screen, sets the tab badges, schedules 65 and 131 on the view's handler, picks the starting tab
 * and closes the view. Code 262 turns a JSON retry count into a wrong-password or locked alert.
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

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.PinEntryView;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.PinInputDialog;

import org.json.JSONObject;

class GoyangAccountMessageHandler extends Handler {
	final GoyangAccountView accountView;
	GoyangAccountMessageHandler(GoyangAccountView a, Looper l) {
		super(l);
		accountView = a;
	}
	
	/**
	 * A code with no branch below still runs prepareLogin and nothing else.
	 */
	public void handleMessage(Message msg) {
	    try {
	        accountView.prepareLogin();
	        // Codes 37 and 38 differ only in the string shown, and both close the progress dialog
	        // before the alert.
	        if (msg.what == 37) {
	            accountView.log("[AccoutView] handler AM_NO_USER", 0);
	            DialogHelper.dismissProgress();
	            DialogHelper.showAlert(accountView, accountView.getString(R.string.alert_wrong_id));
	        }
	
	        else if (msg.what == 38) {
	            accountView.log("[AccoutView] handler AM_NO_PASSWORD", 0);
	            DialogHelper.dismissProgress();
	            DialogHelper.showAlert(accountView, accountView.getString(R.string.alert_wrong_password));
	        }
	
	        else if (msg.what == 85) {
	            accountView.log("[AccoutView] handler AM_MULTIUSER", 0);
	            DialogHelper.dismissProgress();
	        }
	
	        else if (msg.what == 41) {
	            accountView.log("[AccoutView] handler AM_SEND_COMPLETE", 0);
	            accountView.sendLoginBroadcast();
	        }	
	        
	        else if (msg.what == 131) {
	            accountView.log("[AccoutView] handler AM_USER_INFO_SEND", 0);
	            MainActivity.getInstance().sendPersonalAgree();
	            MainActivity.getInstance().sendDeviceMobileInfo();
	        }	        
	        
	        else if (msg.what == 136) {
	            accountView.log("[AccoutView] handler AM_NO_TRAIL", 0);
	            DialogHelper.dismissProgress();
	            DialogHelper.showAlert(accountView, accountView.getString(R.string.alert_appname) + " " + accountView.getString(R.string.alert_no_trail));
	        }		
	        
	        else if (msg.what == 137) {
	            accountView.log("[AccoutView] handler AM_NO_COPY", 0);
	            DialogHelper.dismissProgress();
	            DialogHelper.showAlert(accountView, accountView.getString(R.string.alert_no_copy));
	        }		
	
	        else if (msg.what == 144) {
	            accountView.log("[AccoutView] handler AM_NO_GRADE", 0);
	            DialogHelper.dismissProgress();
	            DialogHelper.showAlert(accountView, accountView.getString(R.string.alert_appname) + " " + accountView.getString(R.string.alert_no_grade));
	        }
	        else if (msg.what == 147) {
	            accountView.log("[AccoutView] handler AM_NO_DEVICE", 0);
	            DialogHelper.dismissProgress();
	            DialogHelper.showAlert(accountView, accountView.getString(R.string.alert_wrong_device));
	        }
	        
	        else if (msg.what == 148) {
	            accountView.finish();
	            if (MainActivity.getInstance() != null) {
	                MainActivity.closeApplication();
	            }
	        }
	        
	        else if (msg.what == 67) {
	            accountView.logoutAll();
	        }
	        
	        else if (msg.what == 130) {
	            accountView.log("[AccoutView] handler AM_NOT_NETWORK", 0);
	            DialogHelper.dismissProgress();
	
	            LayoutInflater inflater = accountView.getLayoutInflater();
	            View layout = inflater.inflate(R.layout.gcm_toast, (ViewGroup) accountView.findViewById(R.id.toast_layout_root));
	            TextView text = (TextView) layout.findViewById(R.id.text);
	            text.setTypeface(AppState.regularTypeface);
	            text.setText(accountView.getString(R.string.check_network));
	            Toast toast = new Toast(accountView.getApplicationContext());
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.setDuration(Toast.LENGTH_SHORT);
	            toast.setView(layout);
	            toast.show();
	        } 
	        
	        else if (msg.what == 39) {
	            accountView.log("[AccoutView] handler AM_LOGIN start", 0);
	
	            Thread.sleep(200);
	
	            // Code 65 is posted to close the progress dialog about a second later rather than
	            // now.
	            accountView.handler.sendEmptyMessageDelayed(65, 1000);
	
	            // RETAIN stores the keep-login choice as "Y" or "N", and the button background is
	            // set to match it.
	            if(!accountView.retainLogin){
	                PreferenceStore.getInstance(accountView.context).putString("RETAIN", "N");
	                accountView.retainButton.setBackgroundResource(R.drawable.btn_login_option_n_off_selector);
	            }else{
	                PreferenceStore.getInstance(accountView.context).putString("RETAIN", "Y");
	                accountView.retainButton.setBackgroundResource(R.drawable.btn_login_option_n_on_selector);
	            }
	
	            // 로그인 시마다 현재 상태 값을 알린다.
	            accountView.log("[AccoutView] handler AM_LOGIN my state 1 broadcast", 0);
	            // The same value 1 is stored under STATEINFO and sent as VALUE of msg_send_state.
	            PreferenceStore.getInstance(accountView.context).putString("STATEINFO", Integer.toString(1));
	
	            Intent stateIntent = new Intent("msg_send_state");
	            stateIntent.putExtra("VALUE", Integer.toString(1));
	            // FLAG_RECEIVER_REGISTERED_ONLY leaves out receivers declared in the manifest;
	            // only receivers registered at run time get the state.
	            stateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	            accountView.sendBroadcast(stateIntent);
	
	            accountView.log("[AccoutView] handler AM_LOGIN PERSONNAL FLAG Y", 0);
	
	            PreferenceStore.getInstance(accountView.getApplicationContext()).putString("ISPERSONAL", "Y");
	
	            // Errors in the PIN steps are caught and logged here, so the version, badge and
	            // tab steps below still run.
	            try {
	                accountView.log("[AccoutView] handler AM_LOGIN my id:" + AppState.getUserId(accountView.getApplicationContext()), 0);
	                // The PIN steps run only for a non-empty stored user id and with appPinMode
	                // on.
	                if (!AppState.getUserId(accountView.getApplicationContext()).equals("")) {
	
	                    accountView.log("[AccoutView] handler AM_LOGIN APP_PIN_MODE:" + AppState.appPinMode, 0);
	
	                    if (AppState.appPinMode) {
	
	                        accountView.log("[AccoutView] handler AM_LOGIN USE_PIN_MAIN:" + AppState.usePinMain + ", USE_PIN_TYPE:" + AppState.pinMainType, 0);
	
	                        // With a main PIN in use and a type set, the PIN entry screen opens at
	                        // once and the first-time setup below is skipped.
	                        if (AppState.usePinMain && !AppState.pinMainType.equals("")) {
	                            Intent pinEntry = new Intent(accountView.getApplicationContext(), PinEntryView.class);
	
	                            // A RoomId extra passes on to the PIN screen, clears pinChecked,
	                            // and finishes MainActivity's alertDialog and groupSearchView when
	                            // they are set.
	                            String roomId = accountView.getIntent().getStringExtra("RoomId");
	                            if (roomId != null) {
	                                pinEntry.putExtra("RoomId", roomId);
	                                AppState.pinChecked = false;
	                                if (MainActivity.alertDialog != null) {
	                                    MainActivity.alertDialog.finish();
	                                }
	                                if (MainActivity.groupSearchView != null) {
	                                    MainActivity.groupSearchView.finish();
	                                }
	                            }
	
	                            String notifyId = accountView.getIntent().getStringExtra("NotifyId");
	                            if (notifyId != null) {
	                                pinEntry.putExtra("NotifyId", notifyId);
	                            }
	
	                            accountView.startActivity(pinEntry);
	                        } else {
	                            // firstTimePinSetting starts true, and only site code 5 can keep
	                            // it that way; every other code sets it false.
	                            boolean firstTimePinSetting = true;
	                            // branch on the build's customer code
	                            switch (AppState.SITE_CODE) {
	                            case 5:
	
	                                String fmcSetting = PreferenceStore.getInstance(accountView.getApplicationContext()).getString("fmcSetting");
	                                
	                                accountView.log("[AccoutView] handler AM_LOGIN riverton fmcSetting:" + fmcSetting, 0);
	                                
	                                // For site code 5, an fmcSetting that is set and not "OFF"
	                                // counts as already done; null, empty or "OFF" stores "ON",
	                                // opens AmcUserPreference and leaves firstTimePinSetting true.
	                                if ((fmcSetting != null && !fmcSetting.equals("")) && !fmcSetting.equals("OFF")) {
	                                    firstTimePinSetting = false;
	                                } else {
	
	                                    accountView.log("[AccoutView] handler AM_LOGIN riverton Fmc Setting Activity Show", 0);
	
	                                    PreferenceStore.getInstance(accountView.context).putString("fmcSetting", "ON");
	                                    Intent fmcSD = new Intent(accountView.getApplicationContext(), com.bellevik.ui.AmcUserPreference.class);
	                                    accountView.startActivity(fmcSD);
	                                }
	                                break;
	
	                            default:
	                                firstTimePinSetting = false;
	                                break;
	                            }
	
	                            accountView.log("[AccoutView] handler AM_LOGIN USE_PIN_LOGIN:" + AppState.usePinLogin + ", firstTimePinSetting:" + firstTimePinSetting, 0);
	
	                            // Either a login PIN or a first-time setup calls for a PIN, but
	                            // the dialog opens only when PIN_MAIN is null, empty or "OFF".
	                            if (AppState.usePinLogin || firstTimePinSetting) {
	                                String PIN_MAIN = PreferenceStore.getInstance(accountView.getApplicationContext()).getString("PIN_MAIN");
	
	                                if (PIN_MAIN == null || PIN_MAIN.equals("") || PIN_MAIN.equals("OFF")) {
	                                    accountView.log("[AccoutView] handler AM_LOGIN PIN SETTING PinInputDialog Show", 0);
	
	                                    Intent pinI = new Intent(accountView, PinInputDialog.class);
	                                    // PinInputDialog gets the id and password as typed,
	                                    // trimmed of outer spaces.
	                                    pinI.putExtra("ID", accountView.idInput.getText().toString().trim());
	                                    pinI.putExtra("PW", accountView.passwordInput.getText().toString().trim());
	                                    accountView.startActivity(pinI);
	                                }
	                            }
	                        }
	                    }
	
	                }
	            } catch (Exception e) {
	                Log.e("AtSmart", e.getMessage(), e);
	            }
	
	            // talkConfig gets the running APP_VERSION_NAME, and commit writes it before the
	            // steps that follow.
	            SharedPreferences tPref2 = accountView.context.getSharedPreferences("talkConfig", 0);
	            SharedPreferences.Editor tPrefEdit = tPref2.edit();
	
	            tPrefEdit.putString("APP_VERSION", AppState.APP_VERSION_NAME);
	
	            tPrefEdit.commit();
	
	            try {
	                accountView.log("[AccoutView] handler AM_LOGIN bageCount setting and Tab Count setting", 0);
	                MainActivity msa = MainActivity.getInstance();
	                // Any failure from here through the badge calls is logged by the catch below,
	                // and the later steps still run.
	                msa.startPreloadTask();
	
	                // Each count stays 0 while its feature is off, so that tab's badge is set to 0
	                // rather than left unchanged.
	                int chatCount = 0;
	                if (AppState.isChatEnabled()) {
	                    chatCount = PreferenceStore.getInstance(accountView.context).getChatCount();
	                }
	
	                int noticeCount = 0;
	                if (AppState.isNoticeEnabled()) {
	                    noticeCount = PreferenceStore.getInstance(accountView.context).getNoticeCount();
	                }
	
	                int mailCount = 0;
	                if (AppState.isMailEnabled()) {
	                    mailCount = PreferenceStore.getInstance(accountView.context).getMailCount();
	                }
	
	                int missCallCount = 0;
	                // The missed call count is read only when calls and missed calls are both
	                // enabled.
	                if (AppState.isCallEnabled() && AppState.isMissedCallEnabled()) {
	                    // 부재중 Call Count 
	                    missCallCount = AppState.getSharedPrefInt(accountView.context, "MISSED_CALL_COUNT");
	                }
	
	                // Tab Badge Count
	                MainActivity.setTabBadgeCount(AppState.noticeTabIndex, noticeCount);
	                MainActivity.setTabBadgeCount(AppState.mailTabIndex, mailCount);
	                MainActivity.setTabBadgeCount(AppState.chatTabIndex, chatCount);
	                MainActivity.setTabBadgeCount(AppState.callTabIndex, missCallCount);
	                
	                accountView.log("[AccoutView] handler AM_LOGIN finish", 0);
	
	            } catch (Exception e) {
	                accountView.logException(e);
	            }
	
	            // Five seconds later, code 131 sends the personal agreement and device info
	            // through its branch above.
	            accountView.handler.sendEmptyMessageDelayed(131, 5000);
	
	            // Standard builds open tab 0 and, for site code 14 only, refresh the organization
	            // view's network state; other builds open defaultTabIndex and start BuddyView's
	            // process.
	            if(AppState.isStandardBuild()){
	                MainActivity.getInstance().selectTab(0);
	                // branch on the build's customer code
	                switch(AppState.SITE_CODE){
	                case 14:
	                    OrganizationView.getInstance().refreshNetworkState();
	                    break;
	                default:
	                    break;
	                }
	            } else {
	                MainActivity.getInstance().selectTab(AppState.defaultTabIndex);
	                BuddyView.getInstance().startProcess();
	            }
	
	            // The view closes last, after every step above, whether or not a PIN screen was
	            // opened.
	            accountView.finish();
	
	        } else if (msg.what == 65) {
	            DialogHelper.dismissProgress();
	        } 
	        else if(msg.what == 262){
	            accountView.log("[AccoutView] handler AM_NO_PASSWORD_LOCK", 0);
	            
	            DialogHelper.dismissProgress();
	            
	            // msg.obj must be a JSON string holding TOTAL and CNT; if either is missing,
	            // getString throws and the outer catch logs it, so no alert shows.
	            String json = (String)msg.obj;
	            JSONObject obj = null;
	            obj = new JSONObject(json);
	            
	            if(obj != null){
	                String totNo = obj.getString("TOTAL");
	                String cnt = obj.getString("CNT");
	                accountView.log("[AccoutView] handler AM_NO_PASSWORD_LOCK TotalCount:" + totNo + ", Cnt:" + cnt, 0);
	                if(cnt != null){
	                    // A CNT of "LOCK" shows alert_locked; any other CNT goes into the count
	                    // message.
	                    if(cnt.equals("LOCK")){
	                        DialogHelper.showAlert(accountView, accountView.getString(R.string.alert_locked));
	                    }else{
	                        // replaceAll fills the placeholders named CNT and TOTAL: with CNT "2"
	                        // and TOTAL "5", a text "CNT/TOTAL" becomes "2/5".
	                        String msg2 = accountView.getString(R.string.alert_wrong_password_with_count).replaceAll("CNT", cnt).replaceAll("TOTAL", totNo);
	                        DialogHelper.showAlert(accountView, msg2);
	                    }
	                }
	            }
	        }
	    } catch (Exception e) {
	        // An exception from any branch, JSON parsing included, ends here through
	        // AppState.logThrowable, after whatever steps had already run.
	        AppState.logThrowable(accountView.context, e);
	    }
	}
}
