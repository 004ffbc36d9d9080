/*
 * Walks the user through granting the permissions this calling app needs, in a fixed chain. The
 * overlay button first checks draw-over-apps access and sends the user to the system settings
 * screen if it is missing. checkMultiPermission then requests every runtime permission still
 * lacking, and re-runs from onRequestPermissionsResult until nothing is left. With the list empty
 * it checks fine and background location: success posts message 18 to messageHandler, while
 * failures open dialogs whose buttons go to listener classes, or show a toast followed by message
 * 148. The contactsRequested and backgroundRequestAllowed flags limit the contacts request and the
 * first background dialog to once per activity instance.
 */
package com.bellevik.ultari.subview;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.SmvMain;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own permission-result callback and click listener, so onClick tells the
 * buttons apart by comparing the clicked view with the two stored Button fields.
 */
public class PermissionsView extends MessengerActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
	private final static String LOG_TAG = "AtSmart";
	/**
	 * REQUEST_PERMISSIONS and REQUEST_BACKGROUND_LOCATION share one branch in
	 * onRequestPermissionsResult. REQUEST_OVERLAY comes back through onActivityResult, because it
	 * returns from a settings screen rather than a permission dialog.
	 */
	private static final int REQUEST_PERMISSIONS = 1;
	private static final int REQUEST_OVERLAY = 102;
	private static final int REQUEST_BACKGROUND_LOCATION = 103;

	private LinearLayout contentLayout;

	private TextView subtitleOne, subtitleTwo, subtitleThree;

	private TextView titleText;
	private TextView descriptionText;
	private TextView stepOneTitle;
	private TextView stepOneText;
	private TextView stepTwoTitle;
	private TextView stepTwoText;
	private TextView stepThreeTitle;
	private TextView stepThreeText;
	private TextView stepFourTitle;
	private TextView stepFourText;
	private TextView headerText;
	private TextView noticeTitle, noticeText;
	private TextView footerTitle, footerText;
	private Button overlayButton, cancelButton;

	/**
	 * Levels passed through log to AppState.writeLog; this class uses DEBUG and ERROR.
	 */
	public static final int LOG_LEVEL_DEBUG = 0;
	public static final int LOG_LEVEL_INFO = 1;
	public static final int LOG_LEVEL_WARN = 2;
	public static final int LOG_LEVEL_ERROR = 3;

	/**
	 * Names in the exact order of the last requested array. onRequestPermissionsResult reads the
	 * names from its permissions argument alongside grantResults; every request still fills this
	 * in the same order as the array it passes.
	 */
	private ArrayList<String> pendingPermissions = new ArrayList<String>();

	/**
	 * Each checkMultiPermission pass checks these one by one. Any not yet granted are appended
	 * after the contacts and answer-calls entries, keeping this array's order in the request.
	 */
	private String[] requiredPermissions = new String[]{
			"android.permission.CALL_PHONE",
			"android.permission.READ_PHONE_STATE",
			"android.permission.READ_PHONE_NUMBERS",
			"android.permission.PROCESS_OUTGOING_CALLS",
			"android.permission.RECORD_AUDIO",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.READ_CALL_LOG",
			"android.permission.CAMERA",
			"android.permission.SEND_SMS",
			"android.permission.WRITE_CALL_LOG"

	};

	/**
	 * Starts true, so the first time background location is found missing the custom background
	 * dialog is shown. It is then cleared, and later misses show the generic message dialog
	 * instead.
	 */
	private boolean backgroundRequestAllowed = true;
	/**
	 * Set at the end of the first checkMultiPermission pass, so contacts go into one request only;
	 * later passes leave them out even if they were denied.
	 */
	private boolean contactsRequested = false;

	/**
	 * Built on the main looper, so messages 148 and 18 sent from any method here are handled on
	 * the UI thread by PermissionHandler, which is given this activity.
	 */
	public Handler messageHandler = new PermissionHandler(PermissionsView.this, Looper.getMainLooper());

	/**
	 * Message 148 is posted 3 seconds later, so the short toast below is on screen before the
	 * handler acts on it.
	 */
	final void showExitNotice() {
		messageHandler.sendEmptyMessageDelayed(148, 3000);
		Toast.makeText(PermissionsView.this,  getString(R.string.permission_needit), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		log("[PermissionsView] onDestroy", LOG_LEVEL_DEBUG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		log("[PermissionsView] onResume", LOG_LEVEL_DEBUG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.permissions_view);
		log("[PermissionsView] onCreate", LOG_LEVEL_DEBUG);

		// On release builds the window is marked secure, which keeps its content out of
		// screenshots and the recent-apps preview.
		if (AppState.IS_RELEASE_BUILD) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		overlayButton = (Button) findViewById(R.id.check_overlay);
		overlayButton.setOnClickListener(this);
		overlayButton.setTypeface(AppState.mediumTypeface);
		cancelButton = (Button) findViewById(R.id.gotocallList);
		cancelButton.setOnClickListener(this);
		cancelButton.setTypeface(AppState.mediumTypeface);

		headerText = (TextView) findViewById(R.id.permission_header_text);
		headerText.setTypeface(AppState.mediumTypeface);


		titleText = (TextView) findViewById(R.id.permissions_title);
		descriptionText = (TextView) findViewById(R.id.permissions_description);
		// The layout text holds %s where the app name goes. For example, "%s needs access" becomes
		// the app name followed by " needs access".
		descriptionText.setText(descriptionText.getText().toString().replaceAll("%s",
				getString(R.string.app_name)));
		contentLayout = (LinearLayout) findViewById(R.id.permissions_content);
		footerTitle = (TextView) findViewById(R.id.permissions_footer_notice01);
		footerText = (TextView) findViewById(R.id.permissions_footer_notice02);
		stepOneTitle = (TextView) findViewById(R.id.permissions_step1_title);
		stepOneText = (TextView) findViewById(R.id.permissions_step1_text);
		stepTwoTitle = (TextView) findViewById(R.id.permissions_step2_title);
		stepTwoText = (TextView) findViewById(R.id.permissions_step2_text);

		// These look up the same ids as footerTitle and footerText, so the typefaces set on both
		// pairs land on the same two TextViews.
		noticeTitle = (TextView) findViewById(R.id.permissions_footer_notice01);
		noticeText = (TextView) findViewById(R.id.permissions_footer_notice02);

		stepThreeTitle = (TextView) findViewById(R.id.permissions_step3_title);
		stepThreeText = (TextView) findViewById(R.id.permissions_step3_text);
		stepFourTitle = (TextView) findViewById(R.id.permissions_step4_title);
		stepFourText = (TextView) findViewById(R.id.permissions_step4_text);
		stepFourText.setText(stepFourText.getText().toString().replaceAll("%s", getString(R.string.app_name)));

		titleText.setTypeface(AppState.mediumTypeface);
		descriptionText.setTypeface(AppState.regularTypeface);
		stepOneTitle.setTypeface(AppState.mediumTypeface);
		stepOneText.setTypeface(AppState.regularTypeface);
		stepTwoTitle.setTypeface(AppState.mediumTypeface);
		stepTwoText.setTypeface(AppState.regularTypeface);
		stepThreeTitle.setTypeface(AppState.mediumTypeface);
		stepThreeText.setTypeface(AppState.regularTypeface);
		stepFourTitle.setTypeface(AppState.mediumTypeface);
		stepFourText.setTypeface(AppState.regularTypeface);
		noticeTitle.setTypeface(AppState.mediumTypeface);
		noticeText.setTypeface(AppState.regularTypeface);

		subtitleOne = (TextView) findViewById(R.id.permissions_subtitle_1);
		subtitleTwo = (TextView) findViewById(R.id.permissions_subtitle_2);
		subtitleThree = (TextView) findViewById(R.id.permissions_subtitle_3);
		subtitleOne.setTypeface(AppState.mediumTypeface);
		subtitleTwo.setTypeface(AppState.mediumTypeface);
		subtitleThree.setTypeface(AppState.regularTypeface);

		contentLayout.setVisibility(View.VISIBLE);
		footerTitle.setTypeface(AppState.mediumTypeface);
		footerText.setTypeface(AppState.regularTypeface);
	}

	/** View on click callback **/
	@Override public void onClick(View v) {

		// The overlay button starts the whole permission chain; cancel sends message 148 at once,
		// with no toast or delay.
		if (v == overlayButton) {
			log("[PermissionsView] onClick checkOverlayPermissions Call", LOG_LEVEL_DEBUG);
			checkOverlayPermission();
		} else if (v == cancelButton) {
			log("[PermissionsView] cancel", LOG_LEVEL_DEBUG);
			messageHandler.sendEmptyMessage(148);
		}
	}

	@Override public void onBackPressed() {
		log("[PermissionsView] onBackPressed Call", LOG_LEVEL_DEBUG);
		// Message 148 is sent before super.onBackPressed, which finishes the activity.
		messageHandler.sendEmptyMessage(148);
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// isPass becomes true only when at least one result arrived and the loop below finds no
		// denied permission outside the contacts pair.
		boolean isPass = false;
		boolean is_check_background_location = false;
		int grantLength = grantResults.length;
		log("[PermissionView] onRequestPermissionsResult length1:" + grantLength + ", requestCode:" + requestCode, LOG_LEVEL_DEBUG);

		switch (requestCode) {
			case REQUEST_PERMISSIONS:
			case REQUEST_BACKGROUND_LOCATION:
				// An empty grantResults array means the request was interrupted before the user
				// answered, which is treated the same as a denial.
				if (grantResults.length > 0) {
					Log.d(LOG_TAG, "[PermissionView] permission onRequestPermissionsResult - grantResult size:" + grantResults.length);

					isPass = true;
					// The permissions and grantResults arrays line up index by index. The loop
					// stops at the first denied entry. For example, with [CAMERA granted, SEND_SMS
					// denied, RECORD_AUDIO denied] it stops at index 1, and RECORD_AUDIO is never
					// looked at.
					for (int i = 0; i < grantResults.length; i++) {
						String pendingPermission = permissions[i];
						// Contacts results are only logged; a denied contacts permission never
						// clears isPass, so it cannot block the chain.
						if (pendingPermission.equals(Manifest.permission.READ_CONTACTS)) {
							boolean bNverAskReadContact = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
							Log.d(LOG_TAG, "[PermissionView] permission onRequestPermissionsResult - not PERMISSION_GRANTED " +
									" " + Manifest.permission.READ_CONTACTS + " bNverAsk:" + bNverAskReadContact);
						} else if (pendingPermission.equals(Manifest.permission.WRITE_CONTACTS)) {
							boolean bNverAskWriteContact = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS);
							Log.d(LOG_TAG, "[PermissionView] permission onRequestPermissionsResult - not PERMISSION_GRANTED " +
									Manifest.permission.WRITE_CONTACTS + " bNverAsk:" + bNverAskWriteContact);
						} else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
							log("[PermissionView] not PERMISSION_GRANTED:" + i, LOG_LEVEL_DEBUG);
							Log.d(LOG_TAG, "[PermissionView] permission onRequestPermissionsResult - not PERMISSION_GRANTED:"
									+ i + ", name:" + pendingPermission);
							// The background-location message is chosen only if the first denied
							// entry is background location. For example, if fine location is
							// denied first, the loop breaks earlier and the generic text is shown.
							if (pendingPermission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
								is_check_background_location = true;
							}

							isPass = false;
							break;
						}
					}
					Log.d(LOG_TAG, "[PermissionView] permission onRequestPermissionsResult - isPass:" + isPass);

					pendingPermissions.clear();
					if (isPass) {
						// A full grant starts another pass, which either requests what is still
						// missing or, with nothing missing, moves on to the location checks.
						checkMultiPermission();
					}
					else {
						if (is_check_background_location) {
							String content = getString(R.string.permission_content_background_location);
							// The resource uses %d as its slot for the app name, so a plain text
							// replace is applied here rather than String.format.
							content = content.replace("%d", getString(R.string.app_name));
							showMessageDialog(content);
						}
						else {
							showMessageDialog(getString(R.string.permission_content));
						}
					}
				}
				else {
					pendingPermissions.clear();
					log("[PermissionView] onRequestPermissionsResult length2:" + grantResults.length, LOG_LEVEL_DEBUG);
					showMessageDialog(getString(R.string.permission_content));
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private void showDenyDialog() {
		// The dialog cannot be dismissed by back or an outside tap, so the user must choose one of
		// its two buttons.
		new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setMessage(getString(R.string.permission_content_reject))
				.setTitle(getString(R.string.permission_title))
				.setPositiveButton(getString(R.string.confirm), new PermissionRetryListener(this))
				.setNeutralButton(getString(R.string.gotoSetting),new PermissionDismissListener(this))
				.setCancelable(false)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_OVERLAY:
				// resultCode is not used; the overlay state is read again directly, because the
				// settings screen reports nothing about the toggle.
				if (Settings.canDrawOverlays(SmvMain.mContext)) {
					log("[PermissionsView] permission overlay allow ok. checkMultiPermission", LOG_LEVEL_DEBUG);
					checkMultiPermission();
				} else {
					log("[PermissionsView] permission overlay not allow. exit", LOG_LEVEL_DEBUG);
					showExitNotice();
				}
				break;
		}
	}

	/**
	 * Builds one request from contacts (first pass only), ANSWER_PHONE_CALLS on P and later, and
	 * every missing entry of requiredPermissions, and on API 33+ creates a notification channel
	 * while notifications are not permitted. An empty list moves on to the location decision.
	 * Below API 23 the method does nothing.
	 */
	private void checkMultiPermission() {
		Log.d(LOG_TAG, "[PermissionsView] checkMultiPermission start");
		if (Build.VERSION.SDK_INT >= 23) {
			List<String> permissionList = new ArrayList<>();
			String permission;
			pendingPermissions.clear();

			// When the rationale flag is true for a contacts permission, that permission is left
			// out of the request, even if it is not granted.
			boolean bNeverAskReadContacts = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
			boolean bNeverAskWriteContacts = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS);
			int iReadContacts = ActivityCompat.checkSelfPermission(SmvMain.mContext, Manifest.permission.READ_CONTACTS);
			int iWriteContacts = ActivityCompat.checkSelfPermission(SmvMain.mContext, Manifest.permission.WRITE_CONTACTS);

			Log.d(LOG_TAG, "[PermissionsView] permission bNeverAskReadContacts:" + bNeverAskReadContacts + ", bNeverAskWriteContacts:" + bNeverAskWriteContacts);

			if (!contactsRequested && !bNeverAskReadContacts && iReadContacts != PackageManager.PERMISSION_GRANTED) {
				permission = Manifest.permission.READ_CONTACTS;
				permissionList.add(permission);
				pendingPermissions.add(permission);
				Log.d(LOG_TAG, "[PermissionsView] permission add list:READ_CONTACTS");
			}
			if (!contactsRequested && !bNeverAskWriteContacts && iWriteContacts != PackageManager.PERMISSION_GRANTED) {
				permission = Manifest.permission.WRITE_CONTACTS;
				permissionList.add(permission);
				pendingPermissions.add(permission);
				Log.d(LOG_TAG, "[PermissionsView] permission add list:WRITE_CONTACTS");
			}
			contactsRequested = true;

			// ANSWER_PHONE_CALLS goes ahead of the fixed list and is checked on every pass, not
			// just the first.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
					permission = Manifest.permission.ANSWER_PHONE_CALLS;
					permissionList.add(permission);
					pendingPermissions.add(permission);
				}
			}

			for (int i = 0; i < requiredPermissions.length; i++) {
				permission = requiredPermissions[i];
				Log.d(LOG_TAG, "[PermissionsView] checkSelfPermission name:" + permission);

				if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permission);
					pendingPermissions.add(permission);
				}
			}

			// API 33+: create the notification channel while notifications are not yet permitted
			if (Build.VERSION.SDK_INT >= 33) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					String push = PreferenceStore.getInstance(getApplicationContext()).getValue("push");
					// An empty or "0" stored push value is treated as "ON", so the high-importance
					// channel is the default.
					if (push.equals("") || push.equals("0")) {
						push = "ON";
					}
					NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationChannel channel = null;
					// Push on creates a high-importance channel; any other value uses a separate
					// channel id at default importance, so the two settings never modify one
					// channel.
					if (push.equals("ON")) {
						AppState.writeLog(getApplicationContext(), LOG_TAG, "[PermissionsView] channel showNotification push on", LOG_LEVEL_DEBUG);
						AppState.writeLog(getApplicationContext(), LOG_TAG, "[PermissionsView] channel showNotification not usePushBadge", LOG_LEVEL_DEBUG);
						channel = new NotificationChannel("channel_we_voip_talk",
								"sCalling Notification_talk", NotificationManager.IMPORTANCE_HIGH);
					} else {
						AppState.writeLog(getApplicationContext(), LOG_TAG, "[PermissionsView] channel showNotification push off", LOG_LEVEL_DEBUG);
						channel = new NotificationChannel("channel_we_voip_talk_default",
								"sCalling Notification_talk", NotificationManager.IMPORTANCE_DEFAULT);
					}

					channel.setDescription("channel_we_voip_Notification_talk");
					channel.setShowBadge(true);
					channel.setVibrationPattern(new long[1]);
					channel.enableVibration(true);
					channel.enableLights(false);
					// Sound is switched off on the channel, while vibration stays on with the
					// given pattern.
					channel.setSound(null, null);
					notificationManager.createNotificationChannel(channel);
					log("[PermissionsView] createNotificationChannel", LOG_LEVEL_DEBUG);
				}
			}

			log("[PermissionsView] permissionList size:" + permissionList.size()+ ", value:" + permissionList.toString(), LOG_LEVEL_DEBUG);
			// With anything missing, the request goes out and the chain resumes in
			// onRequestPermissionsResult; with nothing missing, the location decision below runs
			// in the same call.
			if (!permissionList.isEmpty()) {
				ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), REQUEST_PERMISSIONS);
			} else {
				boolean bNeverAskAccessFineLocation = false;
				boolean bNeverAskAccessBackgroundLocation = false;
				boolean iSFineLocationAllow = false;
				// Starts true, so below API 29, where there is no separate background permission,
				// only fine location decides the outcome.
				boolean isBackLocationAllow = true;

				int iAccessFineLocation = ActivityCompat.checkSelfPermission(SmvMain.mContext, Manifest.permission.ACCESS_FINE_LOCATION);
				bNeverAskAccessFineLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
				if (bNeverAskAccessFineLocation) log("[PermissionsView] checkPermissions. bNeverAskAccessFineLocation true", LOG_LEVEL_DEBUG);
				else log("[PermissionsView] checkPermissions. bNeverAskAccessFineLocation false", LOG_LEVEL_DEBUG);

				// The switch covers the two states checkSelfPermission returns;
				// iSFineLocationAllow stays false for any other value.
				switch (iAccessFineLocation) {
					case PackageManager.PERMISSION_GRANTED:
						log("[PermissionsView] checkPermissions. ACCESS_FINE_LOCATION PERMISSION_GRANTED", LOG_LEVEL_DEBUG);
						iSFineLocationAllow = true;
						break;
					case PackageManager.PERMISSION_DENIED:
						log("[PermissionsView] checkPermissions. ACCESS_FINE_LOCATION PERMISSION_DENIED", LOG_LEVEL_DEBUG);
						iSFineLocationAllow = false;
						break;
				}

				// Background location is examined only on API 29 and later; a denied or unexpected
				// state clears isBackLocationAllow.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					bNeverAskAccessBackgroundLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
					int iAccessBackgroundLocation = ActivityCompat.checkSelfPermission(SmvMain.mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

					switch (iAccessBackgroundLocation) {
						case PackageManager.PERMISSION_GRANTED:
							log("[PermissionsView] checkPermissions. ACCESS_BACKGROUND_LOCATION PERMISSION_GRANTED", LOG_LEVEL_DEBUG);
							break;
						case PackageManager.PERMISSION_DENIED:
							log("[PermissionsView] checkPermissions. ACCESS_BACKGROUND_LOCATION PERMISSION_DENIED", LOG_LEVEL_DEBUG);
							isBackLocationAllow = false;
							break;
						default:
							isBackLocationAllow = false;
							break;
					}

					if (bNeverAskAccessBackgroundLocation) log("[PermissionsView] checkPermissions. bNeverAskAccessBackgroundLocation true", LOG_LEVEL_DEBUG);
					else log("[PermissionsView] checkPermissions. bNeverAskAccessBackgroundLocation false", LOG_LEVEL_DEBUG);
				}

				log("[PermissionsView] checkPermissions. bNeverAskAccessFineLocation:" + bNeverAskAccessFineLocation + ", bNeverAskAccessBackgroundLocation:" + bNeverAskAccessBackgroundLocation +
						", iSFineLocationAllow:" + iSFineLocationAllow + ", isBackLocationAllow:" + isBackLocationAllow, LOG_LEVEL_DEBUG);

				// Fine location granted with no rationale pending leads to the background checks.
				// A fine-location rationale or denial goes straight to the deny dialog.
				if (!bNeverAskAccessFineLocation && iSFineLocationAllow) {
					if (!isBackLocationAllow) {
						log("[PermissionsView] Need to display ApplictionSettings.", LOG_LEVEL_DEBUG);
						// From API 29 on, a denied background location leads to one of the
						// dialogs below.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							log("[PermissionsView] over ApiLv30, check background location.", LOG_LEVEL_DEBUG);
							// The state is read again here; if it is not denied, the method
							// returns without any dialog.
							if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
								log("[PermissionsView] over ApiLv30, need to get background location.", LOG_LEVEL_DEBUG);
								// After the first background dialog has been shown, each later
								// pass shows the message dialog and returns.
								if (!backgroundRequestAllowed)  {
									String content = getString(R.string.permission_content_background_location);
									content = content.replace("%d", getString(R.string.app_name));
									showMessageDialog(content);
									return;
								}
								showBackgroundLocationDialog();
								// The flag is cleared after the dialog is shown, so only the first
								// miss per activity instance gets this dialog.
								backgroundRequestAllowed = false;
								return;
							}
						}
						return;
					}
					// By this point fine location is granted and background is allowed, so only a
					// true background rationale sends the flow to the exit notice. Otherwise
					// message 18 is posted after one second.
					if (!bNeverAskAccessBackgroundLocation && !bNeverAskAccessFineLocation && iSFineLocationAllow && isBackLocationAllow) {
						messageHandler.sendEmptyMessageDelayed(18, 1000);
					} else {
						log("[PermissionsView] showToast_PermissionDeny", LOG_LEVEL_DEBUG);
						showExitNotice();
					}
				} else {
					// Reached when fine location is denied or shouldShowRequestPermissionRationale
					// returned true for it.
					showDenyDialog();
				}
			}
		}
	}

	private void showMessageDialog(String message) {
		// The same shape as the deny dialog, but its buttons use the skip and app-settings
		// listeners. Like the other dialogs it cannot be cancelled.
		new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setMessage(message)
				.setTitle(getString(R.string.permission_title))
				.setPositiveButton(getString(R.string.confirm), new PermissionSkipListener(this))
				.setNeutralButton(getString(R.string.gotoSetting),new AppSettingsListener(this))
				.setCancelable(false)
				.show();
	}

	private void showBackgroundLocationDialog() {
		log("[PermissionsView] showBackgroundLocationDialog", LOG_LEVEL_DEBUG);
		// It shows the reject text, with the recheck listener on the positive button and the close
		// listener on the neutral one.
		new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setMessage(getString(R.string.permission_content_reject))
				.setTitle(getString(R.string.permission_title))
				.setPositiveButton(getString(R.string.confirm), new PermissionRecheckListener(this))
				.setNeutralButton(getString(R.string.gotoSetting), new PermissionCloseListener(this))
				.setCancelable(false)
				.show();
	}

	/**
	 * It does something only while background location is denied. Any exception from the request
	 * is caught and logged at error level, so callers never see it.
	 */
	public void requestBackgroundLocationPermission() {
		try {
			log("[PermissionView] requestBackgroundLocationPermission [S]", LOG_LEVEL_DEBUG);
			pendingPermissions.clear();

			if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
				log("[PermissionView] requestBackgroundLocationPermission PERMISSION_DENIED", LOG_LEVEL_DEBUG);
				// Fine and background location are requested together. The result comes back under
				// REQUEST_BACKGROUND_LOCATION, and because fine location comes first, a denial of
				// it ends the result loop before background location is checked.
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_BACKGROUND_LOCATION);
				pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
				pendingPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log("[PermissionView] requestBackgroundLocationPermission : " + e.toString(), LOG_LEVEL_ERROR);
		}

		log("[PermissionView] requestBackgroundLocationPermission [E]", LOG_LEVEL_DEBUG);
	}

	private void checkOverlayPermission() {
		// Below API 23 this method does nothing, so on those devices the permission chain is never
		// started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(SmvMain.mContext)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_OVERLAY);
				// Message 148 is sent right after the settings screen is launched; the result
				// comes back later through onActivityResult with REQUEST_OVERLAY.
				messageHandler.sendEmptyMessage(148);
			} else {
				// Overlay is already allowed, so the chain moves straight on to the runtime
				// permissions.
				checkMultiPermission();
			}
		}
	}

	@Override
	public void log(String msg, int level) {
		// Each message goes to AppState.writeLog with this class's tag and the caller's level.
		AppState.writeLog(SmvMain.mContext, LOG_TAG, msg, level);
	}
}
