/*
 * Runs a login and logout screen. onCreate fills the form from PreferenceStore and registers
 * AccountReceiver for account broadcasts. onResume chooses the logged-in or logged-out layout by
 * whether a user id is stored, then restoreSavedInput refills the fields and loads the certificate
 * list. The login button sends a logout broadcast when an id is stored. Otherwise it validates the
 * inputs and either starts AtSmartService or sends a tab-separated login broadcast. Service starts
 * and requests also post delayed messages (41, 130, 148) to the main-looper handler. logoutAll
 * clears stored credentials, stops the service and resets the form.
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
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.FcmTokenManager;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subview.CertificateListAdapter;
import com.bellevik.util.PreferenceUtils;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class GoyangAccountView extends MessengerActivity implements OnClickListener, OnEditorActionListener {
	public EditText idInput;
	public EditText passwordInput;
	// Mirrors the stored "RETAIN" preference; onCreate reads it and toggleRetain writes both the
	// field and the preference together.
	public boolean retainLogin;
	Button retainButton;

	private Button loginButton;
	private Button closeButton;
	private TextView retainLabel;
	// Created at most once in onCreate and cancelled in onDestroy, which also drops startupTask if
	// it has not yet run.
	private Timer timer;
	LinearLayout idRow;
	LinearLayout passwordRow;
	ImageView idIcon;
	ImageView passwordIcon;
	private TextView statusText;
	private RelativeLayout bannerLayout;
	private TextView titleView;
	private TextView subtitleView;
	private ListView certificateList;

	String extraTextA = "";
	String extraTextB = "";
	String extraTextC = "";

	Context context = null;
	// Passed unchanged to every CertificateListAdapter built in restoreSavedInput.
	String signatureType = "signature";

	// Compared against each running service's class name in isServiceRunning3, so it must equal
	// AtSmartService's fully qualified name for the check to match.
	private static final String serviceClassName = "com.bellevik.ultari.service.AtSmartService";
	private static final String logTag4 = "GoyangAtSmart";

	// Static, so it outlives this activity; restoreSavedInput assigns the same list to
	// GpkiAccountView.certificates as well.
	public static ArrayList<CertificateInfo> certificates = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goyangaccount);

		// Most preference lookups in this class go through this application context, so it must be
		// set before any of them run.
		context = getApplicationContext();

		log("[AccountView] onCreate", 0);

		try {
			// Only an exact stored "N" turns retain off; any other value turns it on and shows the
			// checked box below.
			String s = com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("RETAIN");
			if (s.equals("N")) {
				retainLogin = false;
			} else {
				retainLogin = true;
			}
			loggedOutLayout = (LinearLayout) findViewById(R.id.loginForm);
			loggedInLayout = (LinearLayout) findViewById(R.id.logoutForm);
			closeButton = (Button) findViewById(R.id.closeBtn);
			closeButton.setOnClickListener(this);
			titleView = (TextView) findViewById(R.id.title);
			titleView.setTypeface(AppState.regularTypeface);
			subtitleView = (TextView) findViewById(R.id.subtitle);
			subtitleView.setTypeface(AppState.regularTypeface);
			certificateList = (ListView) findViewById(R.id.certificateList);
			loginButton = (Button) findViewById(R.id.loginBtn);
			loginButton.setOnClickListener(this);
			retainButton = (Button) findViewById(R.id.retainBtn);
			retainButton.setOnClickListener(this);
			if (retainLogin == false) {
				retainButton.setBackgroundResource(R.drawable.checkbox_unchecked);
			} else {
				retainButton.setBackgroundResource(R.drawable.checkbox_checked);
			}
			retainLabel = (TextView) findViewById(R.id.retainLabel);
			retainLabel.setTypeface(AppState.regularTypeface);
			retainLabel.setOnClickListener(this);
			idInput = (EditText) findViewById(R.id.userIdInput);
			passwordInput = (EditText) findViewById(R.id.userPWInput);

			idInput.setTypeface(AppState.mediumTypeface);
			passwordInput.setTypeface(AppState.mediumTypeface);
			// A resource flag chooses between forcing capital letters and turning suggestions off;
			// both keep the email-address variation for the id field.
			if ("YES".equals(getString(R.string.textInputMultiLineSupport))) {
				idInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			} else {
				idInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}

			idInput.setText( com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERID"));
			passwordInput.setText(com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERPASSWORD"));

			idRow = (LinearLayout) findViewById(R.id.idRow);
			idIcon = (ImageView) findViewById(R.id.idIcon);
			passwordRow = (LinearLayout) findViewById(R.id.passwordRow);
			passwordIcon = (ImageView) findViewById(R.id.passwordIcon);

			passwordInput.setTransformationMethod(new MaskTransformationMethod(this));

			statusText = (TextView) findViewById(R.id.statusText);
			statusText.setTypeface(AppState.regularTypeface);
			idInput.setOnFocusChangeListener(new IdFocusListener(this));
			passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
			idInput.setOnEditorActionListener(this);
			passwordInput.setOnEditorActionListener(this);

			// Every action below is delivered to the AccountReceiver built with this activity; it
			// is registered through a copy of this filter.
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


			// From API 33 a runtime receiver must declare whether it is exported;
			// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, new IntentFilter(intentFilter), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, new IntentFilter(intentFilter));
			}



			// The null check keeps to one timer; startupTask runs once, 1000 ms later, on the
			// timer's background thread.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(startupTask, 1000);
			}


			bannerLayout = (RelativeLayout) findViewById(R.id.goyangLoginLayout);

			// Site codes 4, 10 and 16 get a 180 dp banner height converted to pixels, e.g. density
			// 2.0 gives 360 px; the current width is kept.
			switch (AppState.SITE_CODE) {
			case 4:
			case 10:
			case 16:
				try {
					int pixels = Math.round(180 * getResources().getDisplayMetrics().density);
					bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(bannerLayout.getLayoutParams().width,  pixels));
				}
				catch(Exception e) {
					logException(e);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logException(e);
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter never reaches super and always returns true. On key down it clears both fields'
		// focus and hides the soft keyboard; key up is swallowed too.
		boolean superresult = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				idInput.clearFocus();
				passwordInput.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(idInput.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
				break;
			default:
				break;
			}
			break;
		default:
			superresult = super.dispatchKeyEvent(event);
		}
		return superresult;
	}

	// Built with the activity when the instance is constructed, so onCreate and onDestroy register
	// and unregister this same object.
	private BroadcastReceiver receiver = new AccountReceiver(this);


	private LinearLayout loggedOutLayout = null;
	private LinearLayout loggedInLayout = null;

	TimerTask startupTask = new GoyangRefreshTask(this);

	// Bound to the main looper, so the delayed messages run on the UI thread whatever thread sends
	// them.
	public Handler handler = new GoyangAccountMessageHandler(this, Looper.getMainLooper());

	@Override
	public void onResume() {
		super.onResume();
		try {
			String userId = com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERID");
			log("[AccountView] onResume userId:" + userId, 0);

			// A null or empty stored id shows the login form and hides the close button; the other
			// branch does not make the close button visible.
			if ((userId == null) || (userId.equals(""))) {
				loggedOutLayout.setVisibility(View.VISIBLE);
				loggedInLayout.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				statusText.setText(getString(R.string.need_login));
			} else {
				loggedOutLayout.setVisibility(View.GONE);
				loggedInLayout.setVisibility(View.VISIBLE);
				statusText.setText(getString(R.string.logined));
			}
			// Runs on every resume, so the fields and the certificate list are refilled each time
			// the screen returns.
			restoreSavedInput();
		} catch (Exception e) {
			logException(e);
		}
	}

	public void prepareLogin() {
	}

	// Scans the running services one by one and returns true at the first match with
	// serviceClassName; an empty list gives false.
	public boolean isServiceRunning3() {
		ActivityManager activityManager = (ActivityManager) getSystemService("activity");
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		boolean isRunning = false;
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceClassName
					.equals(serviceList.get(i).service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	// Chooses the id shown in the field in this order: a non-empty temporary id first, then the
	// stored id cut at the separator, then the stored id as is. Example: id "kim#2" with separator
	// "#" shows "kim".
	private void restoreSavedInput() {
		try {
			String id = com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERID");
			String password = com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERPASSWORD");

			String concurrentSeparator = com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("CONCURRENT_SEPARATOR");
			String tempUserId = com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("TEMPUSERID");

			log("[AccountView] resetData id:" + id + ", pw:" + ((password != null && password.length() > 0) ? "****" : "") + ", separator:" + concurrentSeparator + ", tempId:" + tempUserId, 0);

			if ((tempUserId != null) && (!tempUserId.equals(""))) {
				log("[AccountView] resetData temp id:" + tempUserId, 0);
				idInput.setText(tempUserId);
			} else if (id.indexOf(concurrentSeparator) >= 0) {
				String temp = id;
				if ((concurrentSeparator != null) && (!concurrentSeparator.equals(""))) {
					temp = id.substring(0, id.indexOf(concurrentSeparator));
				}
				log("[AccountView] resetData substring id:" + temp, 0);
				idInput.setText(temp);
			} else {
				log("[AccountView] default id:" + com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERID"), 0);
				idInput.setText(com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERID"));
			}

			passwordInput.setText(com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERPASSWORD"));
			try {
				// Puts the cursor after the last character of the id; setSelection is skipped when
				// the field is empty.
				int pos = idInput.getText().toString().length();
				idInput.requestFocus();
				if (pos > 0) {
					idInput.setSelection(pos);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// Uses the same start-and-schedule steps as requestLogin: message 41 after 3 s and
				// message 130 after 11 s, but only when the service is not already running.
				Intent serviceIntent = new Intent(this, AtSmartService.class);
				if (!isServiceRunning3()) {
					startService(serviceIntent);
					log("[AccoutView] requestLogin not running service start. handler send_complete, not_network", 0);
					handler.sendEmptyMessageDelayed(41, 3000);
					handler.sendEmptyMessageDelayed(130, 11000);
				}
				// SignatureDialog reads the clicked row from GpkiAccountView.certificates
				certificates = GpkiAccountView.certificates = CertManager.getCertificates();

				// Certificates are fetched in the same try as the service start, so a failure
				// there skips loading. The adapter is set only for a non-empty list, so an empty
				// result leaves any earlier adapter in place.
				int listSize = certificates.size();

				if (listSize < 1) {
					Log.d(logTag4, "GPKI load list size:0");
				}
				else {
					Log.d(logTag4, "GPKI load list size:" + listSize);
					certificateList.setAdapter(new CertificateListAdapter(this, R.layout.gpkicertificateitem, certificates, signatureType, null));
				}
			} catch (Exception e) {

				// Errors are told apart by message text. Only the unmount case resets the list to
				// empty; a read failure leaves the previous list. A null message would throw from
				// equals and reach the outer catch.
				if (e.getMessage().equals("_ERR_getCertificates_SDCARD_UNMOUNT")) {

					certificates = new ArrayList<CertificateInfo>();
					Log.d(logTag4, "GPKI:_ERR_getCertificates_SDCARD_UNMOUNT");

				} else if (e.getMessage().equals("_ERR_getCertificates_CERTLIST_READ_FAIL")) {

					Log.d(logTag4, "GPKI:_ERR_getCertificates_CERTLIST_READ_FAIL");
				} else {

					Log.d(logTag4, "GPKI:error_UNKNOWN");
				}
			}

		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onClick(View v) {
		try {
			// The login button also logs out: when a user id is stored, it sends the logout
			// request and never checks the inputs.
			if (v == loginButton) {
				String userId = com.bellevik.ultari.chat.PreferenceStore.getInstance(context).getValue("USERID");

				if ((userId != null) && (!userId.equals(""))) {
					requestLogout();
				} else {
					// The id is trimmed before the emptiness test, but the password is not. A
					// password of only spaces passes here, and sendLoginBroadcast then trims it to
					// empty.
					if (this.idInput.getText().toString().trim().equals("")) {
						log("[AccountView] onClick id input null", 0);
						idInput.setText("");
						View toastLayout = getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

						TextView text = (TextView) toastLayout.findViewById(R.id.text);
						text.setText(getString(R.string.error_input_id_value));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(toastLayout);
						toast.show();
					} else if (passwordInput.getText().toString().equals("")) {
						log("[AccountView] onClick pwd input null", 0);
						View toastLayout = getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

						TextView text = (TextView) toastLayout.findViewById(R.id.text);
						text.setText(getString(R.string.error_input_password_value));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(toastLayout);
						toast.show();
					} else {
						prepareLogin();

						// The wait dialog is shown before requestLogin, which may block this
						// thread while it waits for the push token.
						DialogHelper.show(this, getString(R.string.dlg_title_at40),
								getString(R.string.dlg_msg_wait_for_minute));
						requestLogin();
					}
				}
			} else if ((v == retainButton) || (v == retainLabel)) {
				toggleRetain();
			} else if (v == closeButton) {
				finish();
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	// Schedules message 130 after 11 s, then broadcasts "RequestLogout" plus a tab and the user
	// id. Unlike the login broadcasts, it sets no target package.
	private void requestLogout() {
		try {
			log("[AccoutView] requestLogout start", 0);
			handler.sendEmptyMessageDelayed(130, 11000);
			Intent intent = new Intent("am_request_logout");
			intent.putExtra("content", "RequestLogout\t" + AppState.getUserId(context));
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(intent);
			log("[AccoutView] requestLogout finish", 0);
		} catch (Exception e) {
			logException(e);
		}
	}

	// When the service is not running, it is only started and message 41 is scheduled; the login
	// broadcast itself is sent only when the service is already running.
	private void requestLogin() {
		try
		{
			Intent serviceIntent = new Intent(this, AtSmartService.class);
			if (!isServiceRunning3()) {
				startService(serviceIntent);
				log("[AccoutView] requestLogin not running service start. handler send_complete, not_network", 0);
				handler.sendEmptyMessageDelayed(41, 3000);
				handler.sendEmptyMessageDelayed(130, 11000);
			} else {
				log("[AccoutView] requestLogin running service. handler not_network", 0);
				sendLoginBroadcast();
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	// Runs on the calling thread and may sleep up to about one second while waiting for a push
	// token. It then trims the inputs, schedules message 130 after 11 s and broadcasts a
	// tab-separated login command to this package's registered receivers.
	final void sendLoginBroadcast() {
		String localUserID = "";
		String localPassword = "";

		try {
			log("[GoyangAccoutView] sendBroadcastInfo start", 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				// Wait briefly for the push registration id to become available
				int loop = 0;
				// Up to 10 rounds: each requests a token, stops as soon as one is set, and
				// otherwise sleeps 100 ms. If all rounds fail, the token keeps its null or empty
				// value; only old platforms or an exception set "NoC2dm".
				while (((AppState.fcmToken == null) || (AppState.fcmToken.equals(""))) && (loop < 10)) {
					new FcmTokenManager().requestFcmToken(getApplicationContext());

					log("[GoyangAccoutView] fcm token wait interval:" + loop + ", regid:" + AppState.fcmToken, 0);
					if ((AppState.fcmToken != null) && (!AppState.fcmToken.equals(""))) {
						break;
					}
					loop++;
					SystemClock.sleep(100);
				}

			} else {
				AppState.fcmToken = "NoC2dm";
			}
		} catch (Exception e) {
			logException(e);
			AppState.fcmToken = "NoC2dm";
		}

		log("[GoyangAccoutView] sendBroadcastInfo regid:" + AppState.fcmToken, 0);
		localUserID = idInput.getText().toString().trim();
		localPassword = passwordInput.getText().toString().trim();

		handler.sendEmptyMessageDelayed(130, 11000);

		// Lowercasing comes after trimming, so " Kim " is sent as "kim".
		if(AppState.useLowerCaseId()) {
			localUserID = localUserID.toLowerCase();
		}

		log("[GoyangAccoutView] sendBroadcastInfo LOGIN_MODE:" + AppState.userIdKey,0);

		// userIdKey "ID" sends a "Login" command; any other value sends "NameLogin". Example
		// content: "Login", "kim", "pw", the token, "Android", "1", joined by tabs.
		if (AppState.userIdKey.equals("ID")) {
			log("[GoyangAccoutView] sendBroadcastInfo usePhoneNumberLogin:" + AppState.usePhoneNumberLogin, 0);
			if (AppState.usePhoneNumberLogin) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// getLine1Number may return null, which string concatenation writes as "null" in
				// the seventh field.
				String userPhoneNumber = telephonyManager.getLine1Number();
				Intent intent = new Intent("am_request_login");
				intent.putExtra("content", "Login\t" + localUserID + "\t" + localPassword + "\t" + AppState.fcmToken + "\tAndroid\t1"  + "\t" + userPhoneNumber);
				intent.setPackage(getPackageName());
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				sendBroadcast(intent);
			}
			else {
				Intent intent = new Intent("am_request_login");
				intent.putExtra("content", "Login\t" + localUserID + "\t" + localPassword + "\t" + AppState.fcmToken + "\tAndroid\t1");
				intent.setPackage(getPackageName());
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				sendBroadcast(intent);
			}
		} else {
			Intent intent = new Intent("am_request_login");
			intent.putExtra("content", "NameLogin\t" + localUserID + "\t" + localPassword + "\t" + AppState.fcmToken + "\tAndroid\t1");
			intent.setPackage(getPackageName());
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(intent);
		}

		log("[GoyangAccoutView] sendBroadcastInfo finish", 0);
	}

	// Runs its steps in this order: on standard builds, the exit broadcast; badge resets; clearing
	// the stored and cached user values; stopping the service; message 67 to the organization and
	// buddy views; clearing the form; a toast; and, on standard builds only, message 148 after 2
	// s.
	public void logoutAll()
	{
		try
		{
			log("[AccoutView] stopWEVoip USE_FMC_MODULE:" + AppState.isStandardBuild(),0);

			if (AppState.isStandardBuild())
			{
				// The manual-exit preference is set before the exit broadcast is sent.
				PreferenceUtils.setPrefExitManual(true);

				log("[AccoutView] stopWEVoip LOGOUT wevoip fmc forced block BroadCast Send", 0);
				Intent intent = new Intent("exit_request_from_ultari");
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				sendBroadcast(intent);
			}
			switch (AppState.SITE_CODE)
			{
				// Site code 2 also receives a site-specific zero badge broadcast before the
				// general badge reset below.
				case 2:
					log("[AccoutView] stopWEVoip korail app badge count 0 sendbroadcast", 0);
					Intent intentBC = new Intent("korailTalk_MSG_BADGE_COUNT");
					intentBC.putExtra("badge_count", 0);
					sendBroadcast(intentBC);
					break;
				default:
					break;
			}

			log("[AccoutView] stopWEVoip badge count 0 sendbroadcast", 0);
			// This badge reset names the package and launcher class explicitly in its extras and
			// is sent for every site code.
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", 0);
			intent.putExtra("badge_count_package_name", "com.bellevik.ui");
			intent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
			sendBroadcast(intent);
			com.bellevik.ultari.chat.PreferenceStore.getInstance(getApplicationContext()).setValue("ISPERSONAL", "N");
			log("[AccoutView] stopWEVoip userid,pwd,name,ninkname tempid null", 0);
			AppState.setCachedUserId("");
			AppState.setCachedUserPassword("");
			com.bellevik.ultari.chat.PreferenceStore.getInstance(getApplicationContext()).setValue("USERID", "");
			com.bellevik.ultari.chat.PreferenceStore.getInstance(getApplicationContext()).setValue("USERPASSWORD", "");
			com.bellevik.ultari.chat.PreferenceStore.getInstance(getApplicationContext()).setValue("USERNAME", "");
			com.bellevik.ultari.chat.PreferenceStore.getInstance(getApplicationContext()).setValue("USERNICKNAME", "");
			com.bellevik.ultari.chat.PreferenceStore.getInstance(getApplicationContext()).setValue("TEMPUSERID", "");
			// USERNAME is cleared a second time here, through the activity context instead of the
			// application context.
			com.bellevik.ultari.chat.PreferenceStore.getInstance(this).setValue("USERNAME", "");
			AppState.setUserNickName("");
			AppState.setTalkRoomName("");
			log("[AccoutView] stopWEVoip main service stop",0);
			stopService(new Intent(getApplicationContext(), AtSmartService.class));
			log("[AccoutView] stopWEVoip buddy, org view stop services",0);

			OrganizationView.getInstance().handler.sendEmptyMessage(67);
			BuddyView.getInstance().uiHandler.sendEmptyMessage(67);

			log("[AccoutView] stopWEVoip id,pwd input null",0);
			// The form is reset but the layouts are not switched here; onResume chooses them again
			// from the now-empty stored id.
			statusText.setText(getString(R.string.need_login));

			idInput.setText("");
			passwordInput.setText("");

			log("[AccoutView] stopWEVoip close btn gone",0);
			closeButton.setVisibility(View.GONE);

			log("[AccoutView] stopWEVoip toast message show msg:" + getString(R.string.exit_notice2),0);
			View toastLayout = getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

			TextView text = (TextView) toastLayout.findViewById(R.id.text);
			text.setTypeface(AppState.regularTypeface);
			text.setText(getString(R.string.exit_notice2));

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastLayout);

			toast.show();
			if (AppState.isStandardBuild()) {
				log("[AccoutView] stopWEVoip app Exit handler delay 2 sec",0);
			    handler.sendEmptyMessageDelayed(148, 2000);
			}
			log("[AccoutView] stopWEVoip finish",0);
		} catch (Exception e) {
		    logException(e);
		}
	}

	public void onMessage(String result) {
	}

	// Flips the flag, then keeps the checkbox image and the stored "Y" or "N" in step; onCreate
	// reads the same mapping.
	public void toggleRetain() {
		try {
			retainLogin = (!retainLogin);
			if (retainLogin) {
				retainButton.setBackgroundResource(R.drawable.checkbox_checked);
				com.bellevik.ultari.chat.PreferenceStore.getInstance(context).setValue("RETAIN", "Y");
			} else {
				retainButton.setBackgroundResource(R.drawable.checkbox_unchecked);
				com.bellevik.ultari.chat.PreferenceStore.getInstance(context).setValue("RETAIN", "N");
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver instance registered in onCreate and cancels the timer.
		unregisterReceiver(receiver);
		if (timer != null) {
			timer.cancel();
		}

		// The service is stopped only when no user id is stored, so a logged-in session keeps it
		// running after this screen closes.
		if (AppState.getUserId(getApplicationContext()).equals("")) {
			stopService(new Intent(getApplicationContext(), AtSmartService.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and with no stored user it also calls
		// MainActivity.checkMainExit; the event still goes to super afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				try {
					finish();
					if (AppState.getUserId(getApplicationContext()).equals("")) {
						MainActivity.checkMainExit();
					}
				} catch (Exception e) {
					logException(e);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME "Next" moves focus from the id field to the password field, then on to the login
		// button. Returning false lets the default editor handling continue.
		switch (actionId) {
		case EditorInfo.IME_ACTION_NEXT:
			if (v == idInput) {
				passwordInput.requestFocus();
			} else if (v == passwordInput) {
				loginButton.requestFocus();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
