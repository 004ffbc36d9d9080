/*
 * Handles account broadcasts for the GoyangAccountView login screen. Each intent's action selects
 * one branch, and most branches only post a message code to the view's handler, so the screen
 * reacts on its own thread. The login action sends back a tab-separated request built from the
 * typed password and AppState.fcmToken. The two passport actions save the user's id, password,
 * name, nickname and part to PreferenceStore and AppState, then call startWeVoip and
 * startPreloadTask. Most named actions honour AppState.suppressLoginResult; the single-digit
 * actions repeat some of them without that check.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.NameLoginDialog;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

import org.json.JSONObject;

class AccountReceiver extends BroadcastReceiver {
	final GoyangAccountView accountView;
	AccountReceiver(GoyangAccountView a) {
		accountView = a;
	}
	public void onReceive(Context context, Intent intent) {
	    String action  = intent.getAction();
	    Bundle extras = intent.getExtras();
	
	    try{
	        
	        // The ID and password are captured and trimmed before any branch runs, but only the
	        // plain passport branch stores these values; other branches re-read the fields
	        // untrimmed.
	        String tempId = accountView.idInput.getText().toString().trim();
	        String tempPass = accountView.passwordInput.getText().toString().trim();
	        
	        ArrayList<String> list = null;
	        // list stays null when the intent has no "content" extra, so branches that index it
	        // throw and fall to the catch below.
	        if(intent.hasExtra("content")){
	            list = extras.getStringArrayList("content");
	        }
	        
	        // the GPKI passport parameters carry the password
	        if(list != null && !"am_msg_gpki_passport".equals(action)){
	            accountView.log("[AccountView] action:" + action + ", param:" + list, 0);
	        }else{
	            accountView.log("[AccountView] action:" + action, 0);
	        }
	        
	        // Every incoming action first cancels any pending message 130 on the view's handler.
	        accountView.handler.removeMessages(130);
	        
	        if (action.equals("am_msg_login")) {
	            // extraTextC is later saved as the user id by both passport branches when
	            // AppState.userIdKey is not "ID", so in that case this action must arrive before
	            // them.
	            accountView.extraTextC = list.get(0); // Command
	
	            Intent regIntent = new Intent("am_request_login");
	            // Fields in order are "Login", the stored command, the password as typed
	            // (untrimmed), AppState.fcmToken, "Android" and "1".
	            regIntent.putExtra("content", "Login" + "\t" 
	                    + accountView.extraTextC + "\t" 
	                    + accountView.passwordInput.getText() + "\t"
	                    + AppState.fcmToken + "\t"
	                    + "Android" + "\t" // OS Type
	                    + "1"
	                );
	            
	            // Limits delivery to this package and to receivers registered at runtime, so
	            // manifest-declared receivers never get the request.
	            regIntent.setPackage(accountView.getPackageName());
	            regIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	            accountView.sendBroadcast(regIntent);        
	
	        } else if (action.equals("am_msg_logout")) {
	            accountView.log("[AccountView] success Logout -> stopWEVoip", 0);
	            // Clears message 130 again, then schedules message 67 one second later.
	            accountView.handler.removeMessages(130);
	            accountView.handler.sendEmptyMessageDelayed(67, 1000);
	
	        } else if (action.equals("am_msg_multiuser")) {
	            String nameList = "";
	            // Each name is followed by a tab, so ["a", "b"] becomes "a\tb\t" with a trailing
	            // tab.
	            for (int i = 0; i < list.size(); i++) {
	                nameList += (list.get(i) + "\t");
	            }
	
	            String Password = accountView.passwordInput.getText().toString();
	
	            Intent nameWindow = new Intent(context, NameLoginDialog.class);
	            // NEW_TASK is required because the dialog is started from the application context
	            // rather than from an activity.
	            nameWindow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            nameWindow.putExtra("tempId", accountView.idInput.getText().toString());
	            nameWindow.putExtra("pass", Password);
	            nameWindow.putExtra("regid", AppState.fcmToken);
	            nameWindow.putExtra("value", Integer.toString(1));
	            nameWindow.putExtra("name", nameList);
	            accountView.getApplicationContext().startActivity(nameWindow);
	
	            Message msg = accountView.handler.obtainMessage(85, null);
	            accountView.handler.sendMessage(msg);
	        } else if (action.equals("am_msg_nouser")) {
	            if (!AppState.suppressLoginResult) {
	                Message msg = accountView.handler.obtainMessage(37, null);
	                accountView.handler.sendMessage(msg);
	            }
	        } else if (action.equals("am_msg_nopassword")) {
	            if (!AppState.suppressLoginResult) {
	                Message msg = accountView.handler.obtainMessage(38, null);
	                accountView.handler.sendMessage(msg);
	            }
	        } else if (action.equals("am_msg_passport")) { // 로그인 성공
	            if (!AppState.suppressLoginResult) {
	                // An empty list leaves signatureType and both extra texts at their earlier
	                // values, and a single entry clears the nickname and part.
	                if (list.size() == 1) {
	                    accountView.signatureType = list.get(0); // 사용자정보
	                    accountView.extraTextA = "";// SA: 사용자대화명, 프로필
	                    accountView.extraTextB = "";
	                } else if (list.size() > 1) {
	                    accountView.signatureType = list.get(0); // 사용자정보
	                    accountView.extraTextA = list.get(1);// SA: 사용자대화명, 프로필
	                    // The part is the third '#'-separated field, so "a#b#c" gives "c". A
	                    // signature with fewer than three fields throws here, before anything is
	                    // saved.
	                    String[] userNameSpace = accountView.signatureType.split("#");
	                    accountView.extraTextB = userNameSpace[2];
	                }
	
	                // startWeVoip and message 39 run before the save steps, so they have already
	                // happened if a later step throws.
	                MainActivity.getInstance().startWeVoip();
	
	                Message msg = accountView.handler.obtainMessage(39, null);
	                accountView.handler.sendMessage(msg);
	
	                // When userIdKey is not "ID", the command from am_msg_login is saved instead
	                // of the typed ID. Lowercasing, when enabled, applies to whichever value was
	                // chosen.
	                if (!AppState.userIdKey.equals("ID")) {
	                    tempId = accountView.extraTextC;
	                }
	
	                if (AppState.useLowerCaseId()) {
	                    tempId = tempId.toLowerCase();
	                }
	
	                // The preferences and AppState's cache get the same id and password, while
	                // TEMPUSERID keeps the raw field text, neither trimmed nor lowercased.
	                PreferenceStore.getInstance(context).putString("USERID", tempId);
	                PreferenceStore.getInstance(context).putString("USERPASSWORD", tempPass);
	                AppState.setCachedUserId(tempId);
	                AppState.setCachedUserPassword(tempPass);
	                PreferenceStore.getInstance(context).putString("USERNAME", TextUtil.extractName(accountView.signatureType));
	                PreferenceStore.getInstance(context).putString("USERNICKNAME", accountView.extraTextA);
	                PreferenceStore.getInstance(context).putString("MYPARTNAME", accountView.extraTextB);
	                PreferenceStore.getInstance(context).putString("TEMPUSERID", accountView.idInput.getText().toString());
	
	                // am regist
	                final Intent registerIntent = new Intent("am_register");
	                registerIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	                accountView.sendBroadcast(registerIntent);
	
	                // Message 54 always goes to MessageHub, but goes to ChatRoomManager only when
	                // notices are enabled. The preload task starts last.
	                Message msg2 = MessageHub.getInstance().messageHandler.obtainMessage(54);
	                MessageHub.getInstance().messageHandler.sendMessage(msg2);
	
	                if (AppState.isNoticeEnabled()) {
	                    Message msg3 = ChatRoomManager.getInstance().chatHandler.obtainMessage(54);
	                    ChatRoomManager.getInstance().chatHandler.sendMessage(msg3);
	                }
	
	                MainActivity.getInstance().startPreloadTask();
	            }
	        } else if (action.equals("0")) {
	            Message msg = accountView.handler.obtainMessage(39, null);
	            accountView.handler.sendMessage(msg);
	        } else if (action.equals("2")) { // am_msg_nopassword.
	            Message msg = accountView.handler.obtainMessage(38, null);
	            accountView.handler.sendMessage(msg);
	        } else if (action.equals("1")) { // am_msg_nouser.
	            Message msg = accountView.handler.obtainMessage(37, null);
	            accountView.handler.sendMessage(msg);
	        } else if (action.equals("am_msg_notrail")) {
	            Message msg = accountView.handler.obtainMessage(136, null);
	            accountView.handler.sendMessage(msg);
	        } else if (action.equals("am_msg_no_copy")) {
	            if (!AppState.suppressLoginResult) {
	                Message msg = accountView.handler.obtainMessage(137, null);
	                accountView.handler.sendMessage(msg);
	            }
	        } else if (action.equals("3")) { // am_msg_no_copy
	            Message msg = accountView.handler.obtainMessage(137, null);
	            accountView.handler.sendMessage(msg);
	        } else if (action.equals("am_msg_nograde")) {
	            Message msg = accountView.handler.obtainMessage(144, null);
	            accountView.handler.sendMessage(msg);
	        } else if (action.equals("am_msg_deviceinfo")) {
	            if (!AppState.suppressLoginResult) {
	                TelephonyManager telephonyManager = ((TelephonyManager) accountView.getSystemService(Context.TELEPHONY_SERVICE));
	
	                // Either telephony value may be null and is replaced with an empty string, so
	                // the JSON always carries every key.
	                String szImeiNum = telephonyManager.getDeviceId();
	                String phoneNum = telephonyManager.getLine1Number();
	                String userName = accountView.idInput.getText().toString().trim();
	
	                if (phoneNum == null) {
	                    phoneNum = "";
	                }
	                if (szImeiNum == null) {
	                    szImeiNum = "";
	                }
	
	                JSONObject obj = new JSONObject();
	                obj.put("ID", userName);
	                obj.put("PHONE_NUM", phoneNum);
	                obj.put("IMEI", szImeiNum);
	                obj.put("UUID", "");
	                obj.put("TYPE", "Android");
	
	                Intent deviceIntent = new Intent("msg_device_info");
	                // The content is "DEVICE_INFO", a tab, then JSON holding the trimmed ID field,
	                // the phone number, the IMEI, an empty UUID and "Android".
	                deviceIntent.putExtra("content", "DEVICE_INFO" + "\t" + obj.toString());
	                deviceIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	                accountView.sendBroadcast(deviceIntent);
	            }
	        } else if(action.equals("am_msg_no_device")) {
	            if (!AppState.suppressLoginResult) {
	                Message msg = accountView.handler.obtainMessage(147, null);
	                accountView.handler.sendMessage(msg);
	            }
	        } else if (action.equals("4")) {
	            Message msg = accountView.handler.obtainMessage(147, null);
	            accountView.handler.sendMessage(msg);
	        } 
	        else if (action.equals("am_msg_nopassword_lock")) {
	            if(!AppState.suppressLoginResult){
	                // The first list entry becomes the message object, so the list must hold at
	                // least one entry.
	                Message msg = accountView.handler.obtainMessage(262, list.get(0));
	                accountView.handler.sendMessage(msg);
	            }
	        }
	        else if (action.equals("5")) { 
	            Message msg = accountView.handler.obtainMessage(262, list.get(0));
	            accountView.handler.sendMessage(msg);
	        }
	        else if(action.equals("am_msg_gpki_passport")){
	            // Needs at least three entries (id, password, signature); a fourth, when present,
	            // is the nickname.
	            String userId = list.get(0);     // SU: 사용자아이디
	            String userPw = list.get(1);     // SP: 사용자패스워드
	            accountView.signatureType = list.get(2); // 사용자정보
	
	            if(list.size() > 3){
	                accountView.extraTextA = list.get(3);    // SA: 사용자대화명, 프로필;
	            } else {
	                accountView.extraTextA = "";    // SA: 사용자대화명, 프로필;
	            }
	
	            // Parsing and logging happen before the suppressLoginResult check, so a signature
	            // with fewer than three fields throws even when results are suppressed.
	            String[] userNameSpace = accountView.signatureType.split("#");
	            accountView.extraTextB = userNameSpace[2];
	            Log.d("GoyangAccountView", "GPKI PASSPORT userId:" + userId + ", name:" + accountView.signatureType + ", nick:" + accountView.extraTextA + ", myPart:" + accountView.extraTextB);
	
	            if(!AppState.suppressLoginResult){
	
	                MainActivity.getInstance().startWeVoip();
	
	                Message msg = accountView.handler.obtainMessage(39, null);
	                accountView.handler.sendMessage(msg);
	
	                // Here the saved id and password come from the list, not the input fields. The
	                // id is still replaced by extraTextC when userIdKey is not "ID".
	                if (!AppState.userIdKey.equals("ID")) {
	                    userId = accountView.extraTextC;
	                }
	
	                if (AppState.useLowerCaseId()) {
	                    userId = userId.toLowerCase();
	                }
	
	                PreferenceStore.getInstance(context).putString("USERID", userId);
	                PreferenceStore.getInstance(context).putString("USERPASSWORD", userPw);
	                AppState.setCachedUserId(userId);
	                AppState.setCachedUserPassword(userPw);
	                PreferenceStore.getInstance(context).putString("USERNAME", TextUtil.extractName(accountView.signatureType));
	                PreferenceStore.getInstance(context).putString("USERNICKNAME", accountView.extraTextA);
	                PreferenceStore.getInstance(context).putString("MYPARTNAME", accountView.extraTextB);
	                PreferenceStore.getInstance(context).putString("TEMPUSERID", accountView.idInput.getText().toString());
	
	                // am regist
	                final Intent registerIntent = new Intent("am_register");
	                registerIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	                accountView.sendBroadcast(registerIntent);
	
	                Message msg2 = MessageHub.getInstance().messageHandler.obtainMessage(54);
	                MessageHub.getInstance().messageHandler.sendMessage(msg2);
	
	                if (AppState.isNoticeEnabled()) {
	                    Message msg3 = ChatRoomManager.getInstance().chatHandler.obtainMessage(54);
	                    ChatRoomManager.getInstance().chatHandler.sendMessage(msg3);
	                }
	
	                MainActivity.getInstance().startPreloadTask();
	            }
	        }
	    } catch (Exception e) {
	        // Catches missing list entries, short signatures and JSON errors, so they don't leave
	        // onReceive. Steps the branch already finished are not undone.
	        accountView.logException(e);
	    }
	}
}
