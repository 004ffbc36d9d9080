/*
 * Reacts to integer message codes for the account and login screen on the thread of the given
 * Looper, using the view's fields, its own handler and shared preferences. Every message first
 * calls prepareLogin on the view and then branches on the code; each error code dismisses the
 * progress dialog and shows an alert or a toast. Code 39 runs the steps after a successful login:
 * it saves the retain and state preferences, broadcasts the state, may open PIN or preference
 * screens, sets the tab badges, schedules codes 65 and 131 on the view's handler, selects a tab
 * and finishes the view. Any exception escaping a branch goes to AppState.logThrowable.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.AmcUserPreference;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.PinEntryView;
import com.bellevik.ultari.subview.PinInputDialog;

import org.json.JSONObject;

class GpkiAccountMessageHandler extends Handler {
    /**
     * The view that every branch reads from and acts on; the handler keeps this reference for as
     * long as it exists.
     */
    final GpkiAccountView accountView;

    /**
     * The branches change views and show toasts and dialogs, and Android only allows that from the
     * main thread, so the looper passed here must be the main looper.
     */
    GpkiAccountMessageHandler(GpkiAccountView view, Looper looper) {
        super(looper);
        this.accountView = view;
    }

    public void handleMessage(Message inputMessage) {
        try {
            // This call comes before the code is checked, so it runs for every message, including
            // codes no branch handles; if it throws, the branch is skipped and the outer catch
            // logs the exception.
            this.accountView.prepareLogin();
            if (inputMessage.what == 37) {
                this.accountView.logMessage("[AccoutView] handler AM_NO_USER", 0);
                DialogHelper.dismissProgress();
                DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.error_no_user));
            } else if (inputMessage.what == 38) {
                this.accountView.logMessage("[AccoutView] handler AM_NO_PASSWORD", 0);
                DialogHelper.dismissProgress();
                DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.error_no_password));
            } else if (inputMessage.what == 85) {
                this.accountView.logMessage("[AccoutView] handler AM_MULTIUSER", 0);
                DialogHelper.dismissProgress();
            } else if (inputMessage.what == 65) {
                // Code 65 only dismisses the progress dialog; the login branch schedules it one
                // second later on the view's handler.
                DialogHelper.dismissProgress();
            } else if (inputMessage.what == 39) {
                String pinLayoutControl;
                this.accountView.logMessage("[AccoutView] handler AM_LOGIN start", 0);
                // The login branch sleeps 200 ms on this handler's thread before doing anything
                // else, so every other message queued on that looper waits for that time.
                Thread.sleep(200);
                this.accountView.handler.sendEmptyMessageDelayed(65, 1000);
                // The retain choice is stored as "Y" or "N" under RETAIN, and the button
                // background is set to the matching on or off check image.
                if (this.accountView.retainLogin) {
                    PreferenceStore.get(this.accountView.context).put("RETAIN", "Y");
                    this.accountView.retainButton.setBackgroundResource(R.drawable.mid_check_on);
                } else {
                    PreferenceStore.get(this.accountView.context).put("RETAIN", "N");
                    this.accountView.retainButton.setBackgroundResource(R.drawable.mid_check_off);
                }
                this.accountView.logMessage("[AccoutView] handler AM_LOGIN my state 1 broadcast", 0);
                // State 1 is stored under STATEINFO and also broadcast as the string extra VALUE
                // on action msg_send_state; FLAG_RECEIVER_REGISTERED_ONLY limits delivery to
                // receivers registered at runtime, not ones declared in the manifest.
                PreferenceStore.get(this.accountView.context).put("STATEINFO", Integer.toString(1));
                Intent intent = new Intent("msg_send_state");
                intent.putExtra("VALUE", Integer.toString(1));
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                this.accountView.sendBroadcast(intent);
                this.accountView.logMessage("[AccoutView] handler AM_LOGIN PERSONNAL FLAG Y", 0);
                PreferenceStore.get(this.accountView.getApplicationContext()).put("ISPERSONAL", "Y");
                boolean isFirstPinSetting = false;
                // The PIN steps have their own try, so a failure there is only logged, and the
                // version save, badge setup and tab selection below still run.
                try {
                    this.accountView.logMessage("[AccoutView] handler AM_LOGIN my id:" + AppState.getUserId(this.accountView.getApplicationContext()), 0);
                    // PIN handling runs only when the user id is non-empty and PIN mode is on. If
                    // the main PIN is off or its type is empty, the setup path below runs;
                    // otherwise PinEntryView is started.
                    if (!AppState.getUserId(this.accountView.getApplicationContext()).equals("")) {
                        this.accountView.logMessage("[AccoutView] handler AM_LOGIN APP_PIN_MODE:" + AppState.appPinMode, 0);
                        if (AppState.appPinMode) {
                            this.accountView.logMessage("[AccoutView] handler AM_LOGIN USE_PIN_MAIN:" + AppState.usePinMain + ", USE_PIN_TYPE:" + AppState.pinMainType, 0);
                            if (!AppState.usePinMain || AppState.pinMainType.equals("")) {
                                // build variant switch; only variant 5 opens the FMC settings on first login
                                switch (AppState.SITE_CODE) {
                                    case 5: {
                                        String fmcSetting = PreferenceStore.get(this.accountView.getApplicationContext()).getValue("fmcSetting");
                                        this.accountView.logMessage("[AccoutView] handler AM_LOGIN site fmcSetting:" + fmcSetting, 0);
                                        // A null, empty or "OFF" value all count as not yet set.
                                        // The value is written as "ON" before AmcUserPreference
                                        // opens, so later logins skip this step.
                                        if (fmcSetting == null || fmcSetting.equals("") || fmcSetting.equals("OFF")) {
                                            this.accountView.logMessage("[AccoutView] handler AM_LOGIN site Fmc Setting Activity Show", 0);
                                            PreferenceStore.get(this.accountView.context).put("fmcSetting", "ON");
                                            this.accountView.startActivity(new Intent(this.accountView.getApplicationContext(), AmcUserPreference.class));
                                            isFirstPinSetting = true;
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                this.accountView.logMessage("[AccoutView] handler AM_LOGIN USE_PIN_LOGIN:" + AppState.usePinLogin + ", firstTimePinSetting:" + isFirstPinSetting, 0);
                                // isFirstPinSetting lets the first settings visit force PIN setup
                                // even when usePinLogin is false. The dialog opens only while
                                // PIN_MAIN is null, empty or "OFF", and it receives the trimmed id
                                // and password from the view's inputs.
                                if (AppState.usePinLogin || isFirstPinSetting) {
                                    pinLayoutControl = PreferenceStore.get(this.accountView.getApplicationContext()).getValue("PIN_MAIN");
                                    if (pinLayoutControl == null || pinLayoutControl.equals("") || pinLayoutControl.equals("OFF")) {
                                        this.accountView.logMessage("[AccoutView] handler AM_LOGIN PIN SETTING PinInputDialog Show", 0);
                                        Intent dialogIntent = new Intent(this.accountView, PinInputDialog.class);
                                        dialogIntent.putExtra("ID", this.accountView.userIdInput.getText().toString().trim());
                                        dialogIntent.putExtra("PW", this.accountView.passwordInput.getText().toString().trim());
                                        this.accountView.startActivity(dialogIntent);
                                    }
                                }
                            } else {
                                Intent pinEntryIntent = new Intent(this.accountView.getApplicationContext(), PinEntryView.class);
                                String roomId = this.accountView.getIntent().getStringExtra("RoomId");
                                // A RoomId extra from the intent that launched the view is passed
                                // on to PinEntryView, sets mainScreenOpen to false, and finishes
                                // MainActivity's alert dialog and group search screens when they
                                // exist. NotifyId is passed on independently of RoomId.
                                if (roomId != null) {
                                    pinEntryIntent.putExtra("RoomId", roomId);
                                    AppState.mainScreenOpen = false;
                                    if (MainActivity.alertDialog != null) {
                                        MainActivity.alertDialog.finish();
                                    }
                                    if (MainActivity.groupSearchView != null) {
                                        MainActivity.groupSearchView.finish();
                                    }
                                }
                                String notifyId = this.accountView.getIntent().getStringExtra("NotifyId");
                                if (notifyId != null) {
                                    pinEntryIntent.putExtra("NotifyId", notifyId);
                                }
                                this.accountView.startActivity(pinEntryIntent);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("AtSmart", e.getMessage(), e);
                }
                // Stores the running version name under APP_VERSION in the talkConfig preferences;
                // commit writes the change synchronously.
                SharedPreferences.Editor editer = this.accountView.context.getSharedPreferences("talkConfig", 0).edit();
                editer.putString("APP_VERSION", AppState.APP_VERSION_NAME);
                editer.commit();
                try {
                    this.accountView.logMessage("[AccoutView] handler AM_LOGIN bageCount setting and Tab Count setting", 0);
                    MainActivity.getInstance().startPreloadTask();
                    int emailCount = 0;
                    int noticeCount = 0;
                    int chatCount = 0;
                    int callCount = 0;
                    // Each count stays 0 unless its feature is enabled, and the call count needs
                    // both VoIP and the call log. All four badges are then set, so the badge of a
                    // disabled feature is set to 0.
                    if (AppState.isChatEnabled()) {
                        chatCount = PreferenceStore.get(this.accountView.context).getChatCount();
                    }
                    if (AppState.isNotifyEnabled()) {
                        noticeCount = PreferenceStore.get(this.accountView.context).getNotifyCount();
                    }
                    if (AppState.isMailEnabled()) {
                        emailCount = PreferenceStore.get(this.accountView.context).getMailCount();
                    }
                    if (AppState.isVoipEnabled() && AppState.isCallLogEnabled()) {
                        callCount = AppState.getSharedPrefInt(this.accountView.context, "MISSED_CALL_COUNT");
                    }
                    MainActivity.setTabBadgeCount(AppState.noticeTabIndex, noticeCount);
                    MainActivity.setTabBadgeCount(AppState.mailTabIndex, emailCount);
                    MainActivity.setTabBadgeCount(AppState.chatTabIndex, chatCount);
                    MainActivity.setTabBadgeCount(AppState.callTabIndex, callCount);
                    this.accountView.logMessage("[AccoutView] handler AM_LOGIN finish", 0);
                } catch (Exception e) {
                    this.accountView.logException(e);
                }
                // Code 131 runs five seconds later on the view's handler and sends the personal
                // agreement and device information.
                this.accountView.handler.sendEmptyMessageDelayed(131, 5000);
                // Standard builds open tab 0, and site code 14 also refreshes the organization
                // view's network state. Other builds open the configured default tab and start
                // BuddyView's process. The login view is finished only after this step.
                if (AppState.isStandardBuild()) {
                    MainActivity.getInstance().selectTab(0);
                    // build variant switch
                    switch (AppState.SITE_CODE) {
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
                this.accountView.finish();
            } else if (inputMessage.what == 67) {
                this.accountView.logout();
            } else if (inputMessage.what == 130) {
                this.accountView.logMessage("[AccoutView] handler AM_NOT_NETWORK", 0);
                DialogHelper.dismissProgress();
                // A missing network is shown as a short toast centered on screen, built from a
                // custom layout, instead of an alert.
                View toastView = this.accountView.getLayoutInflater().inflate(R.layout.toast_layout_gravity, (ViewGroup) this.accountView.findViewById(R.id.toast_layout_root_gavity));
                TextView toastText = (TextView) toastView.findViewById(R.id.toast_text_gavity);
                toastText.setTypeface(AppState.regularTypeface);
                toastText.setText(this.accountView.getString(R.string.error_network));
                Toast toastMessage = new Toast(this.accountView.getApplicationContext());
                toastMessage.setGravity(Gravity.CENTER, 0, 0);
                toastMessage.setDuration(Toast.LENGTH_SHORT);
                toastMessage.setView(toastView);
                toastMessage.show();
            } else if (inputMessage.what == 41) {
                this.accountView.logMessage("[AccoutView] handler AM_SEND_COMPLETE", 0);
                this.accountView.sendLoginBroadcast();
            } else if (inputMessage.what == 131) {
                this.accountView.logMessage("[AccoutView] handler AM_USER_INFO_SEND", 0);
                MainActivity.getInstance().sendPersonalAgree();
                MainActivity.getInstance().sendDeviceMobileInfo();
            } else if (inputMessage.what == 136) {
                this.accountView.logMessage("[AccoutView] handler AM_NO_TRAIL", 0);
                DialogHelper.dismissProgress();
                DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.alert_cable_message) + " " + this.accountView.getString(R.string.error_product_trail));
            } else if (inputMessage.what == 137) {
                this.accountView.logMessage("[AccoutView] handler AM_NO_COPY", 0);
                DialogHelper.dismissProgress();
                DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.error_product_no_copy));
            } else if (inputMessage.what == 144) {
                this.accountView.logMessage("[AccoutView] handler AM_NO_GRADE", 0);
                DialogHelper.dismissProgress();
                DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.alert_cable_message) + " " + this.accountView.getString(R.string.error_product_no_grade));
            } else if (inputMessage.what == 147) {
                this.accountView.logMessage("[AccoutView] handler AM_NO_DEVICE", 0);
                DialogHelper.dismissProgress();
                DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.error_product_no_device));
            } else if (inputMessage.what == 148) {
                // Code 148 finishes the view first, then asks MainActivity to check for exit, but
                // only when a MainActivity instance exists.
                this.accountView.finish();
                if (MainActivity.getInstance() != null) {
                    MainActivity.checkMainExit();
                }
            } else if (inputMessage.what == 262) {
                this.accountView.logMessage("[AccoutView] handler AM_NO_PASSWORD_LOCK", 0);
                DialogHelper.dismissProgress();
                // obj must be a JSON string holding TOTAL and CNT. If either key is missing or obj
                // is not a String, an exception goes to the outer catch and no alert appears,
                // although the progress dialog is already dismissed. For example, CNT "LOCK" shows
                // the lock alert, and {"TOTAL":"5","CNT":"2"} replaces each CNT in the message
                // with 2 and each TOTAL with 5.
                String countValue = (String) inputMessage.obj;
                JSONObject lockInfo = new JSONObject(countValue);
                if (lockInfo != null) {
                    String totalCount = lockInfo.getString("TOTAL");
                    String cnt = lockInfo.getString("CNT");
                    this.accountView.logMessage("[AccoutView] handler AM_NO_PASSWORD_LOCK TotalCount:" + totalCount + ", Cnt:" + cnt, 0);
                    if (cnt != null) {
                        if (cnt.equals("LOCK")) {
                            DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.error_password_lock));
                        } else {
                            DialogHelper.showAlert(this.accountView, this.accountView.getString(R.string.error_password_no_user).replaceAll("CNT", cnt).replaceAll("TOTAL", totalCount));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the branches above end up here, apart from those caught by the two
            // inner try blocks of the login branch.
            AppState.logThrowable(this.accountView.context, e);
        }
    }
}
