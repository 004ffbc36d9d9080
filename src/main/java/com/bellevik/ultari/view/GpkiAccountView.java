/*
 * Runs a login screen that signs a user in or out and shows the GPKI certificates found on the
 * device. onCreate binds the views, fills the fields from PreferenceStore, registers the account
 * broadcast receiver and schedules a one-shot timer task. onResume picks the login or logout
 * layout from the stored USERID, then refreshData reloads the fields, starts AtSmartService if it
 * is not running and reloads the certificate list. Login and logout requests go out as
 * tab-separated "content" extras on package-local broadcasts. Replies come back through the
 * receiver and the main-looper handler, which also get delayed messages queued here.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.FcmTokenManager;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subview.CertificateListAdapter;
import com.bellevik.util.PreferenceUtils;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity behind the account screen; it is its own click listener and editor-action listener, so
 * onClick and onEditorAction tell sources apart by comparing the view against the stored fields.
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class GpkiAccountView
        extends MessengerActivity
        implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String SERVICE_CLASS_NAME = "com.bellevik.ultari.service.AtSmartService";
    // Tag used only by the Log.d calls that report certificate loading in refreshData; the other
    // log lines go through log().
    private static final String LOG_TAG = "AtSmart";

    // Package-private, and compared by identity in onClick together with retainLabel, so a tap on
    // either one toggles the retain flag.
    Button retainButton;
    private Button loginButton;
    private Button closeButton;
    private Button importButton;
    private TextView retainLabel;
    private ListView certList;
    // loginLayout and logoutLayout are never both visible after onResume: an empty stored USERID
    // shows the first and hides the second, and a non-empty one does the reverse.
    private LinearLayout loginLayout = null;
    private LinearLayout logoutLayout = null;
    private TextView statusText;
   	private RelativeLayout certListContainer;
    private TextView headerText;
    private TextView footerText;
    // Created only once in onCreate when still null, and cancelled and nulled in onDestroy so the
    // task cannot fire after the screen is gone.
    private Timer timer;

    String userIdValue = "";
    String userPasswordValue = "";
    String userNameValue = "";
    // Passed unchanged to CertificateListAdapter in refreshData for every certificate row.
    String certificateType = "signature";

    public EditText userIdInput;
    public EditText passwordInput;
    // Mirrors the RETAIN preference; toggleRetain flips this flag, the checkbox image and the
    // stored value together so the three stay in step.
    public boolean retainLogin;

    LinearLayout idRow;
    LinearLayout passwordRow;
    ImageView idIcon;
    ImageView passwordIcon;

    // Scheduled once, 1000 ms after onCreate, on the Timer thread rather than the UI thread.
    TimerTask timerTask = new GpkiRefreshTask(this);
    // Bound to the main looper, so delayed messages queued from requestLogin, requestLogout,
    // sendLoginBroadcast and logout are handled on the UI thread even when queued elsewhere.
    public Handler handler = new GpkiAccountMessageHandler(this, Looper.getMainLooper());
    // Registered in onCreate and unregistered in onDestroy; both steps must stay paired or the
    // unregister call will throw for a receiver that was never registered.
    private BroadcastReceiver receiver = new AccountBroadcastReceiver(this);
    // Application context set in onCreate; the PreferenceStore lookups in onResume, refreshData,
    // onClick and toggleRetain use it, so none of them can run before onCreate.
    Context context = null;

    // Static, so the list outlives this activity and is shared with any other code that reads it;
    // refreshData clears the old list and replaces the reference on each reload.
    public static ArrayList<CertificateInfo> certificates = null;

    // Builds the whole screen inside one try block, so an exception part way through is only
    // logged and leaves the later views unbound (still null).
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gpki_account_view);
        context = this.getApplicationContext();
        log("[AccountView] onCreate", 0);

        try {
            certificates = new ArrayList<CertificateInfo>();
            // Any stored RETAIN value other than exactly "N" turns retain on, so a missing or
            // empty flag counts as on.
            if (PreferenceStore.getInstance(context).getString("RETAIN").equals("N"))
                this.retainLogin = false;
            else {
                this.retainLogin = true;
            }
            this.loginLayout = ((LinearLayout) findViewById(R.id.loginLayout));
            this.logoutLayout = ((LinearLayout) findViewById(R.id.logoutLayout));
            this.importButton = ((Button) findViewById(R.id.buttonImport));
            this.importButton.setOnClickListener(this);
            this.closeButton = ((Button) findViewById(R.id.buttonClose));
            this.closeButton.setOnClickListener(this);
            
            this.headerText = ((TextView) findViewById(R.id.textHeader));
            this.headerText.setTypeface(AppState.regularTypeface);
            this.footerText = ((TextView) findViewById(R.id.textFooter));
            this.footerText.setTypeface(AppState.regularTypeface);

            this.certList = ((ListView)findViewById(R.id.certificateList));
            
            this.loginButton = ((Button) findViewById(R.id.btnLoginOut));
            this.loginButton.setOnClickListener(this);
            this.retainButton = ((Button) findViewById(R.id.btnRetain));
            this.retainButton.setOnClickListener(this);
			if (!this.retainLogin) {
				this.retainButton.setBackgroundResource(R.drawable.btn_chkbox_off);
			} else {
				this.retainButton.setBackgroundResource(R.drawable.btn_chkbox_on);
			}
			this.retainLabel = ((TextView) findViewById(R.id.textViewRetain));
            this.retainLabel.setTypeface(AppState.regularTypeface);
            this.retainLabel.setOnClickListener(this);

            this.userIdInput = ((EditText) findViewById(R.id.editUserId));
            this.passwordInput = ((EditText) findViewById(R.id.editPassword));

            this.userIdInput.setTypeface(AppState.mediumTypeface);
            this.passwordInput.setTypeface(AppState.mediumTypeface);

            // The string resource acts as a per-build switch between two fixed input types for the
            // id field; only the literal "YES" selects the first one.
            if ("YES".equals(getString(R.string.input_id_number_only_input))) {
                this.userIdInput.setInputType(4129);
            } else {
                this.userIdInput.setInputType(524321);
            }

            // Pre-fills both fields from the stored login; onResume then runs refreshData, which
            // may replace the id with TEMPUSERID or a shortened id.
            userIdInput.setText(PreferenceStore.getInstance(context).getString("USERID"));
            passwordInput.setText(PreferenceStore.getInstance(context).getString("USERPASSWORD"));

            idRow = (LinearLayout)findViewById(R.id.lineId);
            idIcon = (ImageView)findViewById(R.id.imgId);

            passwordRow = (LinearLayout)findViewById(R.id.linePwd);
            passwordIcon = (ImageView)findViewById(R.id.imgPwd);

            // Masks the password display through a custom transformation; the stored text in the
            // field is unchanged.
            passwordInput.setTransformationMethod(new GpkiPasswordTransformation(this));
            statusText = ((TextView) findViewById(R.id.textLoginStatus));
            statusText.setTypeface(AppState.regularTypeface);

            // Focus listeners for the two fields get this activity, so they can reach the row and
            // icon views bound just above.
            this.userIdInput.setOnFocusChangeListener(new GpkiIdFocusListener(this));
            this.passwordInput.setOnFocusChangeListener(new GpkiPasswordFocusListener(this));
            this.userIdInput.setOnEditorActionListener(this);
            this.passwordInput.setOnEditorActionListener(this);

            // Lists every action the account receiver handles, mixing bare numeric strings with
            // named account messages; a new reply type from the service must be added here or the
            // receiver never sees it.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("0");
            intentFilter.addAction("1");
            intentFilter.addAction("2");
            intentFilter.addAction("am_msg_passport");
            intentFilter.addAction("am_msg_nopassword");
            intentFilter.addAction("am_msg_nouser");
            intentFilter.addAction("am_msg_multiuser");
            intentFilter.addAction("am_msg_login");
            intentFilter.addAction("am_msg_logout");
            intentFilter.addAction("am_msg_notrail");
            intentFilter.addAction("am_msg_no_copy");
            intentFilter.addAction("3");
            intentFilter.addAction("am_msg_nograde");
            intentFilter.addAction("am_msg_deviceinfo");
            intentFilter.addAction("am_msg_no_device");
            intentFilter.addAction("4");
            intentFilter.addAction("am_msg_nopassword_lock");
            intentFilter.addAction("am_msg_gpki_passport");
            // On Android 13 and later a runtime receiver must state whether it is exported; not
            // exported limits delivery to broadcasts from this app, which matches the setPackage
            // calls on outgoing requests.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                super.registerReceiver(this.receiver, new IntentFilter(intentFilter), Context.RECEIVER_NOT_EXPORTED);
            } else {
                super.registerReceiver(this.receiver, new IntentFilter(intentFilter));
            }

            // The null check keeps a second onCreate on the same instance from scheduling the same
            // TimerTask twice, which Timer rejects.
            if (this.timer == null) {
                this.timer = new Timer();
                this.timer.schedule(this.timerTask, 1000L);
            }

			this.certListContainer = (RelativeLayout)findViewById(R.id.certContainer); 
            // Only site codes 4, 10 and 16 fix the certificate area height; every other site keeps
            // the layout value.
            switch (AppState.SITE_CODE) {
            case 4:
            case 10:
            case 16:
                try {
                    float targetHeiht = 180f;
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    float logicalDensity = displayMetrics.density;
                    // Converts 180 dp to pixels; for example on a density of 2.75 this is 180 ×
                    // 2.75 = 495 px, and Math.round keeps fractional results like 472.5 at 473.
                    float px1 = targetHeiht * logicalDensity;
                    int px2 = Math.round(px1);
                    // Replaces the params with LinearLayout ones and keeps the current width,
                    // which assumes the container's parent is a LinearLayout.
                    this.certListContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    		this.certListContainer.getLayoutParams().width, 
                    		px2));
                } catch (Exception e) {
                    logException(e);
                }
                break;
            }
            
        } catch (Exception e) {
            logException(e);
        }

    }

    // Takes key code 66 away from normal handling: on action 0 it clears focus from both fields
    // and hides the soft keyboard, and on any other action it just returns true. All other keys go
    // to the superclass.
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = true;

        switch (event.getKeyCode()) {
            case 66:
                switch (event.getAction()) {
                    case 0:
                        this.userIdInput.clearFocus();
                        this.passwordInput.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                        // Hides the keyboard once for each field's window token; both fields share
                        // a window, so the second call is a harmless repeat.
                        imm.hideSoftInputFromWindow(this.userIdInput.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
                }

                break;
            default:
                res = super.dispatchKeyEvent(event);
        }
        return res;
    }

    // Tears down in reverse of onCreate: receiver off, timer cancelled. When no user is signed in
    // it also stops AtSmartService, so leaving the screen logged out does not leave the service
    // running.
    public void onDestroy() {
        super.onDestroy();
        super.unregisterReceiver(this.receiver);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (AppState.getUserId(getApplicationContext()).equals("")) {
            Intent intent = new Intent(getApplicationContext(), AtSmartService.class);
            stopService(intent);
        }
    }

    // Empty hook that onClick calls just before showing the login progress dialog.
    public void prepareLogin() {
    }

    // Re-runs on every return to the screen so the layouts and status text follow the stored
    // USERID, for example after a login or logout reply changed it while the screen was hidden.
    public void onResume() {
        super.onResume();
        try {
            String id = PreferenceStore.getInstance(context).getString("USERID");
            log("[AccountView] onResume userId:" + id, 0);
            if ((id == null) || (id.equals(""))) {
                this.loginLayout.setVisibility(View.VISIBLE);
                this.logoutLayout.setVisibility(View.GONE);
                this.closeButton.setVisibility(View.GONE);
                this.statusText.setText(getString(R.string.no_login_text));

            } else {
                this.loginLayout.setVisibility(View.GONE);
                this.logoutLayout.setVisibility(View.VISIBLE);
                this.statusText.setText(getString(R.string.login_text));
            }

            // Runs in both branches, so the fields, the service check and the certificate list
            // refresh whether or not a user is signed in.
            refreshData();
        } catch (Exception e) {
            logException(e);
        }
    }

    // Scans every running service and matches the class name as a string, returning true on the
    // first match and false if the list has no match.
    public boolean isServiceRunning4() {
        ActivityManager manager = (ActivityManager) getSystemService("activity");
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("com.bellevik.ultari.service.AtSmartService".equals(service.service
                    .getClassName()))
                return true;
        }
        return false;
    }

    // Reloads the id and password fields, moves the cursor to the end of the id, makes sure the
    // service runs and reloads the certificate list. Each stage has its own try block, so a
    // failure in one stage does not stop the next.
    private void refreshData() {
        try {
            String id = PreferenceStore.getInstance(context).getString("USERID");
            String pwd = PreferenceStore.getInstance(context).getString("USERPASSWORD");
            String separator = PreferenceStore.getInstance(context).getString("CONCURRENT_SEPARATOR");
            String tempId = PreferenceStore.getInstance(context).getString("TEMPUSERID");

            // The password is logged only as "****" or as empty, never in plain text.
            log("[AccountView] resetData id:" + id + ", pw:" + ((pwd == null || pwd.equals("")) ? "" : "****")
                    + ", separator:" + separator + ", tempId:" + tempId, 0);
            // The id shown is chosen in this order: a non-empty TEMPUSERID, then the stored id cut
            // at the separator, then the stored id as is.
            if ((tempId != null) && (!tempId.equals(""))) {
                log("[AccountView] resetData temp id:" + tempId, 0);
                this.userIdInput.setText(tempId);
            } else if (id.indexOf(separator) >= 0) {
                if ((separator != null) && (!separator.equals("")))
                    id = id.substring(0, id.indexOf(separator));
                log("[AccountView] resetData substring id:" + id, 0);
                this.userIdInput.setText(id);
            } else {
                log("[AccountView] default id:"
                        + PreferenceStore.getInstance(context).getString("USERID"), 0);
                this.userIdInput.setText(PreferenceStore.getInstance(context).getString("USERID"));
            }

            this.passwordInput.setText(PreferenceStore.getInstance(context).getString("USERPASSWORD"));

            // Focuses the id field and puts the cursor after the last character; setSelection is
            // skipped for an empty field.
            try {
                int length = this.userIdInput.getText().toString().length();
                this.userIdInput.requestFocus();
                if (length > 0) {
                    this.userIdInput.setSelection(length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
            	Intent intent = new Intent(this, AtSmartService.class);
                // Same start sequence as requestLogin: the service is started only when absent,
                // and handler messages 41 and 130 are queued 3 s and 11 s later.
                if (!isServiceRunning4()) {
                    startService(intent);
                    log("[AccoutView] requestLogin not running service start. handler send_complete, not_network",
                    		0);
                    handler.sendEmptyMessageDelayed(41, 3000L);
                    handler.sendEmptyMessageDelayed(130, 11000L);
                }

	        	if (certificates != null) {
	        		certificates.clear();
	        	}
	        	// Clearing first empties the old shared list before the reference moves to the
	        	// fresh result from CertManager.
	        	certificates = CertManager.getCertificates();
				int certlistSize = certificates.size();
				// The adapter is set only when at least one certificate exists, so an empty result
				// leaves any earlier adapter in place.
				if (certlistSize < 1) {
                    Log.d(LOG_TAG, "GPKI load list size:0");
				} else {
                    Log.d(LOG_TAG, "GPKI load list size:" + certlistSize);
	        		certList.setAdapter(new CertificateListAdapter(this, 
	        			R.layout.certificate_list_item, 
	        			certificates, 
	        			certificateType, 
	        			null));
				}
			} catch (Exception e) {
				// The SDK signals failures by exception message text, so each case is matched by
				// exact string; only the unmounted-storage case resets the list to a new empty
				// one.
				if ("_ERR_getCertificates_SDCARD_UNMOUNT".equals(e.getMessage())) { 
				    //SDCard 값을 찾지 못한다.
					certificates = new ArrayList<CertificateInfo>();
	                Log.d(LOG_TAG, "GPKI:_ERR_getCertificates_SDCARD_UNMOUNT");
				} else if ("_ERR_getCertificates_CERTLIST_READ_FAIL".equals(e.getMessage())) { 
	                Log.d(LOG_TAG, "GPKI:_ERR_getCertificates_CERTLIST_READ_FAIL");
				} else { 
				    //알수 없는 에러.
	                Log.d(LOG_TAG, "GPKI:error_UNKNOWN");
				}
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    // Routes taps by view identity. The login button logs in or out depending on whether a USERID
    // is stored; the retain button and its label toggle the flag; close finishes; import opens
    // GpkiImportView.
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        try {
            if (v == loginButton) {
                String id = PreferenceStore.getInstance(context).getString("USERID");
                // With no stored id the button means log in; otherwise it means log out.
                if ((id == null) || (id.equals(""))) {
                    // The id is trimmed before the empty check, so an id of only spaces is
                    // rejected and the field is cleared.
                    if (userIdInput.getText().toString().trim().equals("")) {
                        log("[AccountView] onClick id input null", 0);
                        userIdInput.setText("");
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_view,
                                (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView text = (TextView) layout.findViewById(R.id.text);
                        text.setText(getString(R.string.alert_input_id));
                        text.setTypeface(AppState.regularTypeface);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                    } else if (passwordInput.getText().toString().equals("")) {
                        log("[AccountView] onClick pwd input null", 0);

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_view,
                                (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView text = (TextView) layout.findViewById(R.id.text);
                        text.setText(getString(R.string.alert_input_password));
                        text.setTypeface(AppState.regularTypeface);

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                    } else {
                        // The progress dialog is shown before the request, and the reply path or
                        // handler message 130 is left to end it; nothing here dismisses it.
                        prepareLogin();
                        DialogHelper.showProgress(this,
                                getString(R.string.sign_in_ing),
                                getString(R.string.please_wait));
                        requestLogin();
                    }
                } else {
                    requestLogout();
                }
            } else if ((v == retainButton) || (v == retainLabel)) {
                 toggleRetain();
            } else if (v == closeButton) {
                finish();
            } else if (v == importButton) {
                // FLAG_ACTIVITY_NEW_TASK is added because the intent is built on the application
                // context.
                Intent intent = new Intent(getApplicationContext(), GpkiImportView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    // Sends a logout request and queues handler message 130 for 11 s later; the local sign-out
    // state is not cleared here, and that happens in logout.
    private void requestLogout() {
        try {
            log("[AccoutView] requestLogout start", 0);

            handler.sendEmptyMessageDelayed(130, 11000L);
            Intent broadcast = new Intent("am_request_logout");
            // Tab-separated payload: the word RequestLogout, then the current user id from
            // AppState.
            String data = "RequestLogout\t" + AppState.getUserId(context);
            broadcast.putExtra("content", data);
            broadcast.setPackage(getPackageName());
            // The package and FLAG_RECEIVER_REGISTERED_ONLY together keep delivery to receivers
            // registered at runtime in this app.
            broadcast.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(broadcast);
            log("[AccoutView] requestLogout finish", 0);
        } catch (Exception e) {
            logException(e);
        }
    }

    // If the service is not running it is started and the login broadcast is not sent here; the
    // queued messages 41 (after 3 s) and 130 (after 11 s) go to the handler instead. If it is
    // running, the login broadcast goes out at once.
    private void requestLogin() {
        try {
        	Intent intent = new Intent(this, AtSmartService.class);
        	
            if (!isServiceRunning4()) {
                startService(intent);
                log("[AccoutView] requestLogin not running service start. handler send_complete, not_network",
                				0);
                handler.sendEmptyMessageDelayed(41, 3000L);
                handler.sendEmptyMessageDelayed(130, 11000L);
            } else {
                log("[AccoutView] requestLogin running service. handler not_network", 0);
                sendLoginBroadcast();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    // Makes sure a push token is present, then builds and sends the login request. The token wait
    // blocks the calling thread, which is the UI thread when reached from onClick through
    // requestLogin.
    final void sendLoginBroadcast() {
        Intent authCertIntent;
        try {
            log("[AcmeAccoutView] sendBroadcastInfo start", 0);
		    FcmTokenManager fcmTokenManager;
			// On API 14 and later the loop asks for a token until AppState.fcmToken is non-empty
			// or 10 tries pass, sleeping 100 ms between tries, so at most about one second plus
			// the request time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			    int i = 0;
				// wait up to 10 tries for the push registration id
				while (((AppState.fcmToken == null) || (AppState.fcmToken.equals(""))) && i < 10) {
		            fcmTokenManager = new FcmTokenManager();
					fcmTokenManager.requestFcmToken(getApplicationContext());
					log("[AcmeAccoutView] fcm token wait interval:" + i + ", regid:" + AppState.fcmToken, 0);
					if ((AppState.fcmToken != null) && (!AppState.fcmToken.equals(""))) {
						break;
					}
					i++;
					SystemClock.sleep(100);
				}
			} else {
				// On older platforms, or when the token step throws, the fixed marker "NoC2dm" is
				// sent in place of a token so the payload keeps its field count.
				AppState.fcmToken = "NoC2dm";
			}
        } catch (Exception e) {
            logException(e);
            AppState.fcmToken = "NoC2dm";
        }
        log("[AcmeAccoutView] sendBroadcastInfo regid:" + AppState.fcmToken, 0);

		// Both id and password are trimmed here, so leading or trailing spaces never reach the
		// service.
		String userId = this.userIdInput.getText().toString().trim();
		String userPassword = this.passwordInput.getText().toString().trim();
		// Queues handler message 130 for 11 s later, the same delay that requestLogin and
		// requestLogout use.
		handler.sendEmptyMessageDelayed(130, 11000L);
		// Lower-casing happens after trimming and only when AppState asks for it, for example "
		// Kim " becomes "kim".
		if (AppState.useLowerCaseId()) {
			userId = userId.toLowerCase();
		}
		log("[AcmeAccoutView] sendBroadcastInfo LOGIN_MODE:" + AppState.userIdKey, 0);
		// An id key of "ID" sends a "Login" packet; any other key sends "NameLogin" with the same
		// fields.
		if (AppState.userIdKey.equals("ID")) {
			log("[AcmeAccoutView] sendBroadcastInfo usePhoneNumberLogin:" + AppState.usePhoneNumberLogin, 0);
			if (AppState.usePhoneNumberLogin) {
				TelephonyManager tMgr = (TelephonyManager)getSystemService("phone");
				String number = tMgr.getLine1Number();
				authCertIntent = new Intent("am_request_login");
				// Seven tab-separated fields: command, id, password, token, platform "Android",
				// the fixed "1", and the line number from TelephonyManager. The number field is
				// filled only in this phone-number variant.
				String data = "Login\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" +
						"\t" + "1" + "\t" + number;
				authCertIntent.putExtra("content", data);
				authCertIntent.setPackage(getPackageName());
					authCertIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					sendBroadcast(authCertIntent);
			} else {
				authCertIntent = new Intent("am_request_login");
				// Six-field form of the same packet, without the phone number.
				String loginPacket = "Login\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" +
						"\t" + "1";
				authCertIntent.putExtra("content", loginPacket);
				authCertIntent.setPackage(getPackageName());
				authCertIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				sendBroadcast(authCertIntent);
			}
		} else {
			authCertIntent = new Intent("am_request_login");
			String content = "NameLogin\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" +
					"\t" + "1";
			authCertIntent.putExtra("content", content);
			authCertIntent.setPackage(getPackageName());
			authCertIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(authCertIntent);
		}
        log("[AcmeAccoutView] sendBroadcastInfo finish", 0);
    }

    // Clears the local sign-in state after logout: it sends exit and badge-reset broadcasts,
    // blanks the stored and cached credentials, stops AtSmartService, tells the organization and
    // buddy views to reset, resets this screen and shows a toast. Standard builds also queue an
    // app exit.
    public void logout() {
        try {
            log("[AccoutView] stopWEVoip USE_FMC_MODULE:" + AppState.isStandardBuild(),
                    0);

            // Standard builds first mark the exit as manual in PreferenceUtils, then broadcast the
            // exit request to runtime receivers only.
            if (AppState.isStandardBuild()) {
                PreferenceUtils.setPrefExitManual(true);
                log("[AccoutView] stopWEVoip LOGOUT wevoip fmc forced block BroadCast Send", 0);

                Intent intent = new Intent("exit_request_from_ultari");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
            }
            // Site code 2 also sends a partner-specific badge broadcast set to 0; every other site
            // skips it.
            switch (AppState.SITE_CODE) {
                case 2:
                    log("[AccoutView] stopWEVoip acme app badge count 0 sendbroadcast",
                            0);
                    Intent partnerBadge = new Intent("korailTalk_MSG_BADGE_COUNT");
                    partnerBadge.putExtra("badge_count", 0);
                    sendBroadcast(partnerBadge);
                    break;
                default:
                    break;
            }

			log("[AccoutView] stopWEVoip badge count 0 sendbroadcast", 0);
            // Generic launcher badge update setting the count to 0 for the named package and
            // class.
            Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            badge.putExtra("badge_count", 0);
            badge.putExtra("badge_count_package_name", "com.bellevik.ui");
            badge.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
            sendBroadcast(badge);

            PreferenceStore.getInstance(getApplicationContext()).putString("ISPERSONAL",
                    "N");
            log("[AccoutView] stopWEVoip userid,pwd,name,ninkname tempid null", 0);

            // Blanks the cached values in AppState as well as the stored preferences, so
            // AppState.getUserId and the USERID preference both read empty afterwards and
            // onDestroy will stop the service.
            AppState.setCachedUserId("");
            AppState.setCachedUserPassword("");
            PreferenceStore.getInstance(getApplicationContext()).putString("USERID", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("USERPASSWORD", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("USERNAME", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("USERNICKNAME", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("TEMPUSERID", "");
            PreferenceStore.getInstance(this).putString("USERNAME", "");
            AppState.setUserNickName("");
            AppState.setTalkRoomName("");

            log("[AccoutView] stopWEVoip main service stop", 0);
            Intent intent = new Intent(getApplicationContext(), AtSmartService.class);
            stopService(intent);

            log("[AccoutView] stopWEVoip buddy, org view stop services", 0);
            // Both views are reached through static getInstance and handler message 67; if either
            // instance is missing, the exception ends this method early and the field and toast
            // steps below are skipped.
            OrganizationView.getInstance().handler.sendEmptyMessage(67);
            BuddyView.getInstance().uiHandler.sendEmptyMessage(67);

            log("[AccoutView] stopWEVoip id,pwd input null", 0);
            this.statusText.setText(getString(R.string.no_login_text));
            this.userIdInput.setText("");
            this.passwordInput.setText("");
            log("[AccoutView] stopWEVoip close btn gone", 0);
            this.closeButton.setVisibility(View.GONE);

            LayoutInflater inflater = getLayoutInflater();
            log("[AccoutView] stopWEVoip toast message show msg:" + getString(R.string.alert_logout), 0);
            View layout = inflater.inflate(R.layout.toast_view, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setTypeface(AppState.regularTypeface);
            text.setText(getString(R.string.alert_logout));
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

            // Message 148 is queued 2 s later so the logout toast can show before the handler
            // acts.
            if (AppState.isStandardBuild()) {
                log("[AccoutView] stopWEVoip app Exit handler delay 2 sec", 0);
                this.handler.sendEmptyMessageDelayed(148, 2000L);
            }

            log("[AccoutView] stopWEVoip finish", 0);
        } catch (Exception e) {
            logException(e);
        }
    }

    // Flips the flag, then updates the checkbox image and the RETAIN preference ("Y" or "N") to
    // match.
    public void toggleRetain() {
        try {
            this.retainLogin = (!this.retainLogin);
            if (this.retainLogin) {
                this.retainButton.setBackgroundResource(R.drawable.btn_chkbox_on);
                PreferenceStore.getInstance(context).putString("RETAIN", "Y");
            } else {
                this.retainButton.setBackgroundResource(R.drawable.btn_chkbox_off);
                PreferenceStore.getInstance(context).putString("RETAIN", "N");
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    // Empty; calls have no effect.
    public void trace(String msg) {
    }

    // Back on key-down finishes the screen, and if no user is signed in it also calls
    // MainActivity.checkMainExit. The event is still passed to the superclass afterward.
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (e.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keycode == KeyEvent.KEYCODE_BACK) {
                    try {
                        finish();
                        if (AppState.getUserId(getApplicationContext())
                                .equals(""))
                            MainActivity.checkMainExit();
                    } catch (Exception e2) {
                        logException(e2);
                    }
                }
                break;
        }
        return super.onKeyDown(keycode, e);
    }

    // The Next action moves focus from the id field to the password field, then to the login
    // button. Returning false leaves the default editor handling in place.
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v == this.userIdInput)
                this.passwordInput.requestFocus();
            else if (v == this.passwordInput) {
                this.loginButton.requestFocus();
            }
        }
        return false;
    }
}
