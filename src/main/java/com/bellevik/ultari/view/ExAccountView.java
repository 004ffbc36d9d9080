/*
 * Runs a login screen that both logs in and logs out, with its fields filled from ChatDatabase
 * values. A login click either sends a logout request when a user id is stored, or checks the
 * inputs and then starts AtSmartService or broadcasts a login request. Results arrive later
 * through loginResultReceiver, which onCreate registers for a fixed set of actions, while delayed
 * uiHandler messages schedule follow-up steps. Each onResume reruns refreshLoginState to show the
 * stored state and lock or unlock the inputs. The join and find-account buttons swap the login
 * panel for a WebView panel, and webShown tells the close and back handlers which panel to go back
 * to.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.R;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.AppCommon;
import com.bellevik.ultari.PushRegistrar;
import com.bellevik.ultari.database.ChatDatabase;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.util.LogoLoader;
import com.bellevik.util.PreferenceUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "HandlerLeak", "InflateParams, SetJavaScriptEnabled" })
public class ExAccountView extends MessengerActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	private static final String LOG_TAG = "AtSmart";
	// isServiceRunning matches this against running service class names, so it must equal
	// AtSmartService's fully qualified name; otherwise requestLogin always takes its
	// start-and-wait path.
	private static final String SERVICE_CLASS_NAME = "com.bellevik.ultari.service.AtSmartService";

	// site code this build is configured for; selects site-specific behaviour
	private static final int SITE_TYPE = 19;

	// users
	public EditText userIdInput;
	public EditText passwordInput;

	// Mirrors the RETAIN value in ChatDatabase: onCreate sets it false only when the stored value
	// is exactly "N", and toggleRetain flips it and writes it back.
	public boolean retainLogin;

	private Button loginButton;
	Button retainToggleButton;
	private Button logoutButton;
	private Button joinButton;
	private Button findAccountButton;

	private ImageView logoView;
	private RelativeLayout logoContainer;

	private TextView titleText;
	private TextView forgotLinkText;

	private RadioButton autoLoginRadio;
	private RadioButton keepLoginRadio;

	LinearLayout idPanel;
	LinearLayout passwordPanel;
	ImageView idIcon;
	ImageView passwordIcon;

	private TextView statusText;

	String userIdCache = "";
	String userPasswordCache = "";
	String userNameCache = "";
	String userNicknameCache = "";
	Context appContext = null;

	// Fires startupTask once, 1000 ms after onCreate; onDestroy cancels it so the task cannot run
	// after the activity is gone.
	private Timer startupTimer;
	// Created with the instance, and a TimerTask can be scheduled only once (Timer.schedule throws
	// IllegalStateException otherwise), so onCreate schedules it behind a null check.
	TimerTask startupTask = new StartupTimerTask(this);

	LinearLayout loginPanel;
	LinearLayout webPanel;
	private WebView webView;
	// True while webPanel replaces loginPanel; the close button and the back key read it to choose
	// between going back to the login panel and finishing.
	boolean webShown = false;

	final Handler mainHandler = new Handler();

	// Bound to the main looper, so its delayed messages (41 after a service start, 130 after login
	// or logout requests, 148 after an FMC logout) are handled on the UI thread whatever thread
	// sends them.
	public Handler uiHandler = new UiMessageHandler(this, Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_account);

		appContext = getApplicationContext();

		writeLog("[AccountView] onCreate", 0);

		// A single try covers all of onCreate, so an exception at any step leaves every later view
		// field unbound and listener unset, and only reaches handleException.
		try {
			String ret = ChatDatabase.getInstance(appContext).getValue("RETAIN");
			if (ret.equals("N")) {
				retainLogin = false;
			} else {
				retainLogin = true;
			}

			loginButton = (Button) findViewById(R.id.dl_login_btn);
			loginButton.setOnClickListener(this);

			retainToggleButton = (Button) findViewById(R.id.dl_login_keep_btn);
			retainToggleButton.setOnClickListener(this);

			logoutButton = (Button) findViewById(R.id.dl_close_btn);
			logoutButton.setOnClickListener(this);

			if (!this.retainLogin) {
				retainToggleButton.setBackgroundResource(R.drawable.dl_check_box_normal);
			} else {
				retainToggleButton.setBackgroundResource(R.drawable.dl_check_box_pressed);
			}

			titleText = (TextView) findViewById(R.id.dl_login_notice_text);
			titleText.setTypeface(AppCommon.textTypeface);

			forgotLinkText = (TextView) findViewById(R.id.dl_login_keep_text);
			forgotLinkText.setTypeface(AppCommon.textTypeface);
			forgotLinkText.setOnClickListener(this);

			userIdInput = (EditText) findViewById(R.id.dl_user_id_input);
			passwordInput = (EditText) findViewById(R.id.dl_user_pwd_input);
			userIdInput.setTypeface(AppCommon.inputTypeface);
			passwordInput.setTypeface(AppCommon.inputTypeface);

			// Both input types keep the email-address variation; the "YES" flag adds forced
			// capitals, and any other value turns off suggestions instead.
			if ("YES".equals(getString(R.string.support_cursor))) {
				userIdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			} else {
				userIdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			}

			userIdInput.setText(ChatDatabase.getInstance(appContext).getValue("USERID"));
			passwordInput.setText(ChatDatabase.getInstance(appContext).getValue("USERPASSWORD"));

			idPanel = (LinearLayout) findViewById(R.id.dl_login_id);
			idIcon = (ImageView) findViewById(R.id.dl_user_id_icon);
			passwordPanel = (LinearLayout) findViewById(R.id.dl_login_password);
			passwordIcon = (ImageView) findViewById(R.id.dl_user_pwd_icon);
			passwordInput.setTransformationMethod(new PasswordTransformer(this));

			statusText = (TextView) findViewById(R.id.dl_login_state);
			statusText.setTypeface(AppCommon.textTypeface);

			userIdInput.setOnFocusChangeListener(new IdFocusListener(this));
			passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));

			userIdInput.setOnEditorActionListener(this);
			passwordInput.setOnEditorActionListener(this);

			// Actions that LoginResultReceiver receives: several bare numeric actions, a set of
			// "am_msg_" results and AppCommon.loginResultAction.
			IntentFilter filter = new IntentFilter();
			filter.addAction("0");
			filter.addAction("1");
			filter.addAction("2");
			filter.addAction("am_msg_passport");
			filter.addAction("am_msg_nopassword");
			filter.addAction("am_msg_nouser");
			filter.addAction("am_msg_multiuser");
			filter.addAction("am_msg_login");
			filter.addAction("am_msg_logout");
			filter.addAction("am_msg_notrail");
			filter.addAction("am_msg_no_copy");
			filter.addAction("3");
			filter.addAction("am_msg_nograde");
			filter.addAction("am_msg_deviceinfo");
			filter.addAction("am_msg_no_device");
			filter.addAction("4");
			filter.addAction("am_msg_nopassword_lock");
			filter.addAction(AppCommon.loginResultAction);
			// From API 33 a runtime receiver must state whether it is exported;
			// RECEIVER_NOT_EXPORTED keeps it from receiving broadcasts sent by other apps.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(loginResultReceiver, new IntentFilter(filter), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(loginResultReceiver, new IntentFilter(filter));
			}

			if (startupTimer == null) {
				startupTimer = new Timer();
				startupTimer.schedule(startupTask, 1000);
			}

			logoContainer = (RelativeLayout) findViewById(R.id.logo_container);

			switch (SITE_TYPE) {
			case 4:
			case 10:
			case 16:
				try {
					// For example, a density of 2.0 gives a logo height of round(180 * 2.0) = 360
					// px; only site codes 4, 10 and 16 resize the container.
					float scale = getResources().getDisplayMetrics().density;
					int logoHeight = Math.round(180 * scale);
					logoContainer.setLayoutParams(new LinearLayout.LayoutParams(logoContainer.getLayoutParams().width, logoHeight));
				} catch (Exception e) {
					handleException(e);
				}
				break;
			case 19:
				uiHandler.sendEmptyMessage(9);
				break;
			}

			loginPanel = (LinearLayout) findViewById(R.id.dl_login_panel);
			webPanel = (LinearLayout) findViewById(R.id.dl_web_panel);
			webView = (WebView) findViewById(R.id.dl_webview);

			// JavaScript and script-opened windows are enabled before any page loads; onClick
			// enables JavaScript again on each join or find-account load.
			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptEnabled(true);

			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setSupportMultipleWindows(true);

			joinButton = (Button) findViewById(R.id.dl_join_btn);
			joinButton.setOnClickListener(this);
			findAccountButton = (Button) findViewById(R.id.dl_find_account_btn);
			findAccountButton.setOnClickListener(this);

		} catch (Exception e) {
			handleException(e);
		}
	}

	// Uses accountLogo.png from internal storage when it exists, passing mode 0 and the file;
	// otherwise it passes mode 1 with no file and the bundled drawable.
	final void loadAccountLogo() {
		logoView = (ImageView) findViewById(R.id.logo_image);
		File i = new File(getFilesDir(), "accountLogo.png");
		if (i.exists()) {
			LogoLoader.loadImage("accountLogo", getApplicationContext(), 0, logoView, i, 0);
			Log.d("AtSmart", "test logo png set!");
		} else {
			LogoLoader.loadImage("accountLogo", getApplicationContext(), 1, logoView, null, R.drawable.wev_login_logo);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				userIdInput.clearFocus();
				passwordInput.clearFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userIdInput.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
				break;
			}

			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs the registerReceiver from onCreate with an unregister, and stops the timer. It
		// stops the background service only when no user id is stored, so a logged-in session
		// keeps its service after this screen closes.
		super.onDestroy();

		unregisterReceiver(loginResultReceiver);
		if (startupTimer != null) {
			startupTimer.cancel();
		}
		if (AppCommon.getUserId(getApplicationContext()).equals("")) {
			stopService(new Intent(getApplicationContext(), AtSmartService.class));
		}
	}

	public void prepareLoginState() {
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			refreshLoginState();
		} catch (Exception e) {
			handleException(e);
		}
	}

	// Scans every entry returned by getRunningServices; on recent Android versions that list
	// covers only the caller's own services, which is enough because AtSmartService belongs to
	// this app.
	public boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (SERVICE_CLASS_NAME.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// An empty or null USERID is the logged-out state: the close and join buttons are hidden and
	// both fields are cleared. Otherwise the logged-in state shows the stored id and password.
	private void refreshLoginState() {
		try {
			boolean isLocked = AppCommon.allowReLogin();

			String userId = ChatDatabase.getInstance(appContext).getValue("USERID");

			writeLog("[AccountView] onResume userId:" + userId, 0);

			if (userId == null || userId.equals("")) {
				logoutButton.setVisibility(View.GONE);
				statusText.setText(getString(R.string.title_login_follow));

				userIdInput.setText("");
				passwordInput.setText("");

				joinButton.setVisibility(View.GONE);
			} else {
				logoutButton.setVisibility(View.VISIBLE);
				statusText.setText(getString(R.string.title_login_ok));

				joinButton.setVisibility(View.VISIBLE);

				String password = ChatDatabase.getInstance(appContext).getValue("USERPASSWORD");
				String separator = ChatDatabase.getInstance(appContext).getValue("CONCURRENT_SEPARATOR");
				String tempId = ChatDatabase.getInstance(appContext).getValue("TEMPUSERID");

				writeLog("[AccountView] resetData id:" + userId + ", separator:" + separator + ", tempId:" + tempId, 0);

				// The shown id is chosen in this order: TEMPUSERID if it is set, then the part of
				// USERID before CONCURRENT_SEPARATOR, then the full USERID.
				if (tempId != null && !tempId.equals("")) {
					writeLog("[AccountView] resetData temp id:" + tempId, 0);
					userIdInput.setText(tempId);
				} else if (userId.indexOf(separator) >= 0) {
					if (separator != null && !separator.equals("")) {
						userId = userId.substring(0, userId.indexOf(separator));
					}

					writeLog("[AccountView] resetData substring id:" + userId, 0);
					userIdInput.setText(userId);
				} else {
					writeLog("[AccountView] default id:" + userId, 0);
					userIdInput.setText(userId);
				}

				passwordInput.setText(password);
			}

			// Inputs and the login button stay enabled when logged out or when
			// AppCommon.allowReLogin() returns true (held in isLocked); otherwise all three are
			// disabled.
			if (userId == null || userId.equals("") || isLocked) {
				try {
					int n = userIdInput.getText().toString().length();
					userIdInput.requestFocus();

					// Puts the cursor after the existing text, for example at position 3 for
					// "abc"; an empty field is skipped.
					if (n > 0) {
						userIdInput.setSelection(n);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				userIdInput.setEnabled(true);
				passwordInput.setEnabled(true);
				loginButton.setEnabled(true);
			} else {
				userIdInput.setEnabled(false);
				passwordInput.setEnabled(false);
				loginButton.setEnabled(false);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View view) {
		try {
			String userId = "";

			// loginButton works as a logout button whenever a USERID is stored, and the stored
			// value is checked, not the text in the field.
			if (view == loginButton) {
				userId = ChatDatabase.getInstance(appContext).getValue("USERID");

				if (userId != null && !userId.equals("")) {
					prepareLoginState();
					DialogHelper.showProgress(ExAccountView.this, getString(R.string.title_login_ok), getString(R.string.title_button_login));
					requestLogout();
				} else {
					// The id is trimmed before the empty check but the password is not. A password
					// of only spaces passes here and becomes empty once sendLoginBroadcast trims
					// it.
					if (userIdInput.getText().toString().trim().equals("")) {
						writeLog("[AccountView] onClick id input null", 0);
						userIdInput.setText("");
						LayoutInflater inflater = getLayoutInflater();
						// The three toasts on this screen inflate the same dl_account_toast layout
						// afresh and show it centred for a short time.
						View layout = inflater.inflate(R.layout.dl_account_toast, (ViewGroup) findViewById(R.id.account_toast_layout));
						TextView textV = (TextView) layout.findViewById(R.id.toast_text);
						textV.setText(getString(R.string.toast_id_input));
						textV.setTypeface(AppCommon.textTypeface);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					} else if (passwordInput.getText().toString().equals("")) {
						writeLog("[AccountView] onClick pwd input null", 0);
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.dl_account_toast, (ViewGroup) findViewById(R.id.account_toast_layout));
						TextView textV = (TextView) layout.findViewById(R.id.toast_text);
						textV.setText(getString(R.string.toast_pwd_input));
						textV.setTypeface(AppCommon.textTypeface);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					} else {
						prepareLoginState();
						DialogHelper.showProgress(ExAccountView.this, getString(R.string.title_login_connecting), getString(R.string.title_button_login));
						requestLogin();
					}
				}
			} else if (view == retainToggleButton || view == forgotLinkText) {
				toggleRetain();
			} else if (view == logoutButton) {
				// Close first goes back from the web panel to the login panel, and finishes the
				// activity only when the login panel is already showing.
				if (!webShown) {
					finish();
				} else {
					webShown = false;
					loginPanel.setVisibility(View.VISIBLE);
					webPanel.setVisibility(View.GONE);
				}
			} else if (view == joinButton) {
				webShown = true;
				loginPanel.setVisibility(View.GONE);
				webPanel.setVisibility(View.VISIBLE);

				// Loading about:blank and clearing cache and history before each page keeps an
				// earlier join or find-account page out of the WebView's back history.
				webView.loadUrl("about:blank");
				webView.clearView();
				webView.clearCache(true);
				webView.clearHistory();

				WebSettings webSetting = webView.getSettings();
				webSetting.setJavaScriptEnabled(true);

				webView.addJavascriptInterface(new WebBridge(this), "HybridApp");

				// join_url gets "&userid=" appended, so the string resource must already have a
				// query part; Uri.encode escapes the id.
				webView.loadUrl(getString(R.string.join_url) + "&userid=" + Uri.encode(AppCommon.getLoginUserId()));
			} else if (view == findAccountButton) {
				webShown = true;
				loginPanel.setVisibility(View.GONE);
				webPanel.setVisibility(View.VISIBLE);

				webView.loadUrl("about:blank");
				webView.clearView();
				webView.clearCache(true);
				webView.clearHistory();

				WebSettings webSetting = webView.getSettings();
				webSetting.setJavaScriptEnabled(true);

				webView.addJavascriptInterface(new WebBridge(this), "HybridApp");

				webView.loadUrl(getString(R.string.find_account_url));				
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void requestLogout() {
		try {
			writeLog("[AccountView] requestLogout start", 0);
			// Queues message 130 to run five seconds later; sendLoginBroadcast queues the same
			// message with the same delay.
			uiHandler.sendEmptyMessageDelayed(130, 5000);

			// The payload is tab-separated: "RequestLogout", then the current user id. setPackage
			// and FLAG_RECEIVER_REGISTERED_ONLY limit delivery to receivers registered at runtime
			// in this package.
			Intent intent = new Intent("am_request_logout");
			String content = "RequestLogout\t" + AppCommon.getUserId(appContext);
			intent.putExtra("content", content);
			intent.setPackage(getPackageName());
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(intent);

			writeLog("[AccountView] requestLogout finish", 0);
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void requestLogin() {
		try {
			Intent simpleService = new Intent(this, AtSmartService.class);

			// A freshly started service gets no broadcast here; message 41 is queued 3000 ms later
			// instead. A service that is already running gets the login broadcast at once.
			if (!isServiceRunning()) {
				startService(simpleService);

				writeLog("[AccountView] requestLogin not running service start. handler send_complete, not_network", 0);

				uiHandler.sendEmptyMessageDelayed(41, 3000);
			} else {
				writeLog("[AccountView] requestLogin running service. handler not_network", 0);
				sendLoginBroadcast();
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	final void sendLoginBroadcast() {
		try {
			writeLog("[AccountView] sendBroadcastInfo start", 0);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int i = 0;
				// Waits for a push token with at most 5 tries, each a 300 ms sleep on the calling
				// thread followed by a register call, so about 1.5 s of sleep at worst. If the
				// token appears after the second try, i is set to 5 and the loop exits.
				while ((AppCommon.fcmToken == null || AppCommon.fcmToken.equals("")) && i < 5) {
					SystemClock.sleep(300);
					PushRegistrar.register(getApplicationContext());

					if (AppCommon.fcmToken != null && !AppCommon.fcmToken.equals("")) {
						i = 5;
						break;
					}
					i++;
				}
			} else {
				// "NoC2dm" replaces the token on pre-ICS devices and after any exception, so the
				// login payload always has a token field.
				AppCommon.fcmToken = "NoC2dm";
			}
		} catch (Exception e) {
			handleException(e);
			AppCommon.fcmToken = "NoC2dm";
		}

		writeLog("[AccountView] sendBroadcastInfo regid:" + AppCommon.fcmToken, 0);

		String userId = userIdInput.getText().toString().trim();
		String userPassword = passwordInput.getText().toString().trim();

		uiHandler.sendEmptyMessageDelayed(130, 5000);

		// If both case flags are on, upper case wins because it is applied last.
		if (AppCommon.useLowerCaseId()) {
			userId = userId.toLowerCase();
		}

		if (AppCommon.useUpperCaseId()) {
			userId = userId.toUpperCase();
		}

		Intent intent = null;

		writeLog("[AccountView] sendBroadcastInfo LOGIN_MODE:" + AppCommon.loginMode, 0);

		// Mode "ID" sends "Login" with seven tab-separated fields: id, password, token, "Android",
		// "1" and the SIM line number. getLine1Number may return null, which the string
		// concatenation writes as "null".
		if (AppCommon.loginMode.equals("ID") == true) {
			writeLog("[AccountView] sendBroadcastInfo usePhoneNumberLogin:true", 0);

			String phoneNumber = "";
			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = telManager.getLine1Number();

			intent = new Intent("am_request_login");
			intent.putExtra("content", "Login\t" + userId + '\t' + userPassword + '\t' + AppCommon.fcmToken + "\tAndroid\t1\t" + phoneNumber);
			intent.setPackage(getPackageName());
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(intent);
		} else {
			intent = new Intent("am_request_login");
			// Any other mode sends "NameLogin" with the same fields except the phone number.
			intent.putExtra("content", "NameLogin\t" + userId + '\t' + userPassword + '\t' + AppCommon.fcmToken + "\t" + "Android\t1");
			intent.setPackage(getPackageName());
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(intent);
		}

		writeLog("[AccountView] sendBroadcastInfo finish", 0);
	}

	// Logs out locally in this order: FMC exit broadcast, badge resets, credentials cleared in
	// AppCommon and ChatDatabase, service stopped, message 67 sent to the buddy and organization
	// views, then the screen reset and a toast.
	public void clearLoginData() {
		try {
			writeLog("[AccountView] stopWEVoip USE_FMC_MODULE:" + AppCommon.useFmcModule(), 0);
			if (AppCommon.useFmcModule()) {
				PreferenceUtils.setPrefExitManual(true);
				writeLog("[AccountView] stopWEVoip LOGOUT wevoip fmc forced block BroadCast Send", 0);
				Intent i = new Intent("exit_request_from_ultari");
				i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				sendBroadcast(i);
			}
			switch (SITE_TYPE) {
			case 2:
				writeLog("[AccountView] stopWEVoip korail app badge count 0 sendbroadcast", 0);
				// Sends an extra badge reset with a site-specific action; it runs only for site
				// code 2.
				Intent reset_badge = new Intent("korailTalk_MSG_BADGE_COUNT");
				reset_badge.putExtra("badge_count", 0);
				sendBroadcast(reset_badge);
				break;
			}

			writeLog("[AccountView] stopWEVoip badge count 0 sendbroadcast", 0);
			// Resets the launcher badge to 0 with the generic badge-update action, naming the
			// package and class it applies to.
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", 0);
			intent.putExtra("badge_count_package_name", "com.bellevik.ui");
			intent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
			sendBroadcast(intent);

			ChatDatabase.getInstance(getApplicationContext()).setValue("ISPERSONAL", "N");
			AppCommon.setIntPreference(getApplicationContext(), "MISSED_CALL_COUNT", 0);

			writeLog("[AccountView] stopWEVoip userid,pwd,name,ninkname tempid null", 0);

			AppCommon.setUserId("");
			AppCommon.setUserPassword("");
			ChatDatabase.getInstance(getApplicationContext()).setValue("USERID", "");
			ChatDatabase.getInstance(getApplicationContext()).setValue("USERPASSWORD", "");
			ChatDatabase.getInstance(getApplicationContext()).setValue("USERNAME", "");
			ChatDatabase.getInstance(getApplicationContext()).setValue("USERNICKNAME", "");
			ChatDatabase.getInstance(getApplicationContext()).setValue("TEMPUSERID", "");
			// Clears USERNAME a second time through the activity context; it is the same key as
			// above.
			ChatDatabase.getInstance(this).setValue("USERNAME", "");
			AppCommon.setUserName("");
			AppCommon.setUserNickname("");

			writeLog("[AccountView] stopWEVoip main service stop", 0);
			// The service is stopped only after the stored credentials are empty, so onDestroy's
			// empty-id check also agrees.
			stopService(new Intent(getApplicationContext(), AtSmartService.class));

			writeLog("[AccountView] stopWEVoip buddy, org view stop services", 0);
			BuddyView.getInstance().uiHandler.sendEmptyMessage(67);
			OrganizationView.getInstance().handler.sendEmptyMessage(67);

			writeLog("[AccountView] stopWEVoip id,pwd input null", 0);

			statusText.setText(getString(R.string.title_login_follow));
			userIdInput.setText("");
			passwordInput.setText("");

			writeLog("[AccountView] stopWEVoip close btn gone", 0);
			logoutButton.setVisibility(View.GONE);

			writeLog("[AccountView] stopWEVoip toast message show msg:" + getString(R.string.toast_logout), 0);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.dl_account_toast, (ViewGroup) findViewById(R.id.account_toast_layout));
			TextView textV = (TextView) layout.findViewById(R.id.toast_text);
			textV.setTypeface(AppCommon.textTypeface);
			textV.setText(getString(R.string.toast_logout));
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();

			if (AppCommon.useFmcModule()) {
				writeLog("[AccountView] stopWEVoip app Exit handler delay 2 sec", 0);
				// With the FMC module, message 148 follows two seconds later, after the logout
				// toast has been shown.
				uiHandler.sendEmptyMessageDelayed(148, 2000);
			}

			writeLog("[AccountView] stopWEVoip finish", 0);
		} catch (Exception e) {
			handleException(e);
		}
	}

	// Flips retainLogin and writes it as "Y" or "N"; onCreate reads the value back and treats only
	// "N" as off.
	public void toggleRetain() {
		try {
			retainLogin = !retainLogin;

			if (retainLogin) {
				retainToggleButton.setBackgroundResource(R.drawable.dl_check_box_pressed);

				ChatDatabase.getInstance(appContext).setValue("RETAIN", "Y");
			} else {
				retainToggleButton.setBackgroundResource(R.drawable.dl_check_box_normal);

				ChatDatabase.getInstance(appContext).setValue("RETAIN", "N");
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	public void logMessage(String msg) {
	}

	// Created when the instance is built, so it already exists when onCreate registers it and when
	// onDestroy unregisters it.
	private BroadcastReceiver loginResultReceiver = new LoginResultReceiver(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				try {
					if (webShown) {
						Log.d("AtSmart", "BACK22222222222");
						webShown = false;
						loginPanel.setVisibility(View.VISIBLE);
						webPanel.setVisibility(View.GONE);

						return true;
					} else {
						Log.d("AtSmart", "BACK11111111111");
						finish();

						if (AppCommon.getUserId(getApplicationContext()).equals("")) {
							MainActivity.exitApp();
						}
					}
				} catch (Exception e) {
					handleException(e);
				}
			default:
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The Next action moves focus from the id field to the password and then to the login
		// button. Returning false lets the default editor handling still run.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			if (v == userIdInput) {
				passwordInput.requestFocus();
			} else if (v == passwordInput) {
				loginButton.requestFocus();
			}
		}

		return false;
	}
}
