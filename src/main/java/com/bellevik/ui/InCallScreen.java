/*
 * Runs the in-call screen. It binds the views of the incall_screen layout, turns button taps into
 * direct calls or messages on the CallScreenHandler it creates, and hears call broadcasts through
 * InCallScreenReceiver. Call flags and several views are static so that handlers, receivers and
 * other classes can read and reset them without an instance. setEnable and setCallStatePanel map
 * SmvMain.call_state to the enabled buttons and the state text. onEndProcess stops the timer,
 * finishes the screen and resets the flags. Static helpers look up contact names and photos,
 * format the timer and route audio.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.phone.IncomingCallWidget;
import com.bellevik.phone.TaggedValue;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;
import com.sec.weclient.service.IWEClientDBProvider;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The in-call screen: callee, call state and timer, the call buttons (speaker, mute, hold, record,
 * keypad, transfer, end), and the handler (CallScreenHandler) that the SIP side posts call events
 * to. Its views are static where other screens and receivers reach them without an instance.
 */
public class InCallScreen extends Activity implements UIConstants {
	/**
	 * Set to the newest screen in onCreate; onDestroy leaves it set.
	 */
	public static Context context;
	/**
	 * The CallScreenHandler made in onCreate. RegisterService forwards call events to it and the
	 * buttons post to it, so it is null until the first onCreate.
	 */
	public static Handler mHandler;
	public static Handler mSViewCoverScreenHandler;
	public static Handler mCallwaitPopupHandler;

	public static String display_name = "";
	public static String strFmcLoc = "";
	public static ArrayList<String> vcText = new ArrayList<String>();

	public static boolean m_bSpeaker = false;
	public static boolean m_bVoiceBoost = false;
	public static boolean m_bMute = false;
	public static boolean m_bRecord = false;
	public static boolean m_bSystemRecord = false;
	public static boolean m_bHold = false;
	public static boolean m_bSwap = false;
	public static boolean m_bAddCall = false;
	public static boolean m_bTransfer = false;
	public static boolean m_bDialer = false;
	public static boolean m_bEndClick = false;
	public static boolean isCallwaitReject = false;
	/**
	 * Which INFO request is pending: onVMTransfer sets 1 and onSendInfo sets 2.
	 */
	public static int m_nReqInfoType = 0;
	public static int headset = -1;
	/**
	 * Counts the digits queued by onSendDTMF; initButtonFlag resets it to zero.
	 */
	public static int nStoredDigit = 0;

	public static TextView tvCallee;
	public static TextView tvInCallName;
	public static TextView tvInCallDept;
	public static TextView tvInCallPosition;
	public static TextView tvCurrentAddress;
	public static Chronometer mChronometer;
	public static NetworkStatusView ivAntenaNor;

	/**
	 * The live screen, which static methods use to reach its buttons; they skip that step while it
	 * is null.
	 */
	private static InCallScreen instance;

	/**
	 * The speaker state from the user's last tap, kept apart from m_bSpeaker, which
	 * initButtonSpeakerMode can clear.
	 */
	public boolean m_bLastSpeakerMode = false;
	public boolean m_bWaitComment = false;
	public boolean bRequestRecord = false;
	public String strExternal = "";
	public Bundle bundleContextCID;
	public ProgressDialog dialog;
	public AlertDialog alertDialog;
	public AlertDialog dlgCallBack;
	public IWEClientDBProvider mWEClientDB;
	public DispatchCallListAdapter adapter;
	public Runnable endStateRunnable;

	public TextView tvCallState, tvNetworkState, tvNetmode, tvDebugView1, tvDebugView2, tvDebugView3;
	public ImageView ivLogo, ivSecondIcon, ivTopArrow, ivHDVoiceIcon, ivSecureImg, ivLoadingOne, ivLoadingTwo;
	public Button btnSpeaker, btnMute, btnHold, btnRecord, btnSystemRecord, btnBT, btnDialer, btnTransfer,
			btnTransferAction, btnEnd, btnCallback;
	public View mRecordPanel, mEndCallStatePanel, mWaitCallPanel, mCallerInfoBottomView, mDialerPanel;
	public CustomSlidingDrawer mSlideInCallPanel, mSlideIncomingContentPanel;
	public IncomingCallWidget mIncomingCallWidget;
	public TextView tvDialDigits;

	public View mIncomingPanel;

	/** The broadcasts InCallScreenReceiver handles. */
	private static final String[] RECEIVER_ACTIONS = { "action_end_call", "action_logo_bitmap", "action_smarthandover_3gcvcc",
			"action_smarthandover_lte", "action_speaker_path_change", "action_start_record", "action_stop_record",
			"action_systemrecord_success", "action_ui_hdvoice", "bluetooth_state_change", "com.samsung.cover.OPEN",
			"end_hold_off_progress", "end_hold_on_progress", "end_request_callback_progress", "finish_incall", "incall_state",
			"incall_state_debugview1", "incall_state_debugview2", "incall_state_debugview3", "speaker_toggle_off",
			"speaker_toggle_on", "system_record_progress_timeout", android.content.Intent.ACTION_HEADSET_PLUG };

	/**
	 * Registered in onCreate; onDestroy unregisters it and nulls it, so unregistering happens only
	 * once.
	 */
	private InCallScreenReceiver receiver;
	/**
	 * Made lazily by setProximitySensor, and only where the device supports the proximity level.
	 * Otherwise it stays null, and each of its users checks for that.
	 */
	private PowerManager.WakeLock proximityWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.writeLog("[InCallScreen] onCreate", 1);
		// The statics point at this screen before anything else runs, so the handlers and
		// receivers started below find it.
		context = this;
		instance = this;
		// The handler must exist before RegisterService gets it and before any button listener
		// below can post to it.
		mHandler = new CallScreenHandler(this);
		RegisterService.InitForwardHandler(mHandler);
		endStateRunnable = new EndStateBlinkRunnable(this);
		// Shows the screen over the lock screen and keeps the display on for the length of the
		// call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.incall_screen);

		tvCallee = (TextView) findViewById(R.id.tv_callee);
		tvInCallName = (TextView) findViewById(R.id.tv_incall_name);
		tvInCallDept = (TextView) findViewById(R.id.tv_incall_dept);
		tvInCallPosition = (TextView) findViewById(R.id.tv_incall_position);
		tvCurrentAddress = (TextView) findViewById(R.id.tv_current_address);
		tvCallState = (TextView) findViewById(R.id.tv_call_state);
		tvNetworkState = (TextView) findViewById(R.id.tv_network_state);
		tvNetmode = (TextView) findViewById(R.id.tv_netmode);
		tvDialDigits = (TextView) findViewById(R.id.tv_dial_digits);
		mChronometer = (Chronometer) findViewById(R.id.incall_chronometer);
		ivAntenaNor = (NetworkStatusView) findViewById(R.id.iv_antena_nor);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		ivSecondIcon = (ImageView) findViewById(R.id.iv_second_icon);
		ivHDVoiceIcon = (ImageView) findViewById(R.id.iv_hdvoice_icon);
		ivSecureImg = (ImageView) findViewById(R.id.iv_secure_img);
		btnSpeaker = (Button) findViewById(R.id.btn_speaker);
		btnMute = (Button) findViewById(R.id.btn_mute);
		btnHold = (Button) findViewById(R.id.btn_hold);
		btnRecord = (Button) findViewById(R.id.btn_record);
		btnSystemRecord = (Button) findViewById(R.id.btn_system_record);
		btnBT = (Button) findViewById(R.id.btn_bt);
		btnDialer = (Button) findViewById(R.id.btn_dialer);
		btnTransfer = (Button) findViewById(R.id.btn_transfer);
		btnEnd = (Button) findViewById(R.id.btn_end);
		mRecordPanel = findViewById(R.id.record_panel);
		mEndCallStatePanel = findViewById(R.id.end_call_state_panel);
		mWaitCallPanel = findViewById(R.id.wait_call_panel);
		mDialerPanel = findViewById(R.id.dialer_panel);

		btnEnd.setOnClickListener(new EndCallClickListener(this));
		btnSpeaker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { onSpeakerButtonClick(); }
		});
		btnMute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { onMuteProcess(); }
		});
		btnHold.setOnClickListener(new View.OnClickListener() {
			// Posts 242 while m_bHold is set and 241 otherwise, so the same button toggles between
			// the two requests.
			public void onClick(View v) { mHandler.sendEmptyMessage(m_bHold ? 242 : 241); }
		});
		btnRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { onBtnRecord(); }
		});
		btnDialer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_bDialer = !m_bDialer;
				mDialerPanel.setVisibility(m_bDialer ? View.VISIBLE : View.GONE);
			}
		});
		btnTransfer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { showTransferDialog(); }
		});
		findViewById(R.id.btnConferenceCall).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { showConferenceDialog(); }
		});
		// The array index is the DTMF code: dial_0 to dial_9 give 0 to 9, dial_star gives 10 and
		// dial_sharp gives 11, matching the mapping in onSendDTMF.
		int[] keys = { R.id.dial_0, R.id.dial_1, R.id.dial_2, R.id.dial_3, R.id.dial_4, R.id.dial_5, R.id.dial_6,
				R.id.dial_7, R.id.dial_8, R.id.dial_9, R.id.dial_star, R.id.dial_sharp };
		for (int i = 0; i < keys.length; i++) {
			// A final copy is made on each pass, so each listener sends its own code and not the
			// loop's last value.
			final int digit = i;
			findViewById(keys[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { onSendDTMF(digit); }
			});
		}

		mIncomingPanel = findViewById(R.id.incoming_panel);
		findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { mHandler.sendEmptyMessage(210); }
		});
		findViewById(R.id.btn_decline).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { mHandler.obtainMessage(211, 603, 0).sendToTarget(); }
		});

		receiver = new InCallScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		for (String action : RECEIVER_ACTIONS) filter.addAction(action);
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		// The DTMF sender thread that SmvMain creates is started by the first in-call screen.
		if (SmvMain.dtmfThread != null && SmvMain.dtmfThread.getState() == Thread.State.NEW) SmvMain.dtmfThread.start();

		// Flags from a previous call are cleared first, so setEnable then draws the hold button as
		// not held, with the mic unmuted.
		initButtonFlag();
		updateCallee();
		setEnable(SmvMain.call_state);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (proximityWakeLock != null && proximityWakeLock.isHeld()) proximityWakeLock.release();
		// A newer InCallScreen may already have set the statics in its own onCreate. Only the
		// current screen clears them and the forward handler, so a newer screen keeps its handler
		// and views.
		if (instance == this) {
			instance = null;
			if (RegisterService.forwardHandler == mHandler) RegisterService.forwardHandler = null;
			tvCallee = null;
			mChronometer = null;
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		// Dialog ids 6 and 7 are progress dialogs that say holding and resuming; any other id goes
		// to the default.
		case 6:
		case 7:
			ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage(getString(id == 6 ? R.string.incall_holding : R.string.incall_resuming));
			return pd;
		default:
			return super.onCreateDialog(id, args);
		}
	}

	/** Shows the caller/callee number and its contact name. */
	private void updateCallee() {
		// A null number shows as empty. The contact name falls back to display_name, and when both
		// are empty the number stands in for the name.
		String number = AmcCommonManager.caller_with_prefix;
		if (number == null) number = "";
		tvCallee.setText(number);
		String name = getContactName(number, display_name);
		tvInCallName.setText(TextUtils.isEmpty(name) ? number : name);
	}

	/** Shows the call state (UA_STATE_*: 1 incoming, 2 outgoing, 3 in call, 4/5 held) in words. */
	public void setCallStatePanel(int nState) {
		if (tvCallState == null) return;
		int res;
		switch (nState) {
		case UA_STATE_INCOMING_CALL: res = R.string.incall_state_incoming; break;
		case UA_STATE_OUTGOING_CALL:
		case UA_STATE_DISPATCH_OUTGOING_CALL: res = R.string.incall_state_calling; break;
		case UA_STATE_INCALL:
		case UA_STATE_DISPATCH_INCALL: res = R.string.incall_state_connected; break;
		case UA_STATE_HOLD_SENDED:
		case UA_STATE_HOLD_RECEIVED: res = R.string.incall_state_hold; break;
		default: res = R.string.incall_state_ended; break;
		}
		tvCallState.setText(res);
		// State 3 starts the timer. setChronometer resets the base only while the timer is hidden,
		// so a repeated state 3 keeps the running count.
		if (nState == 3 && mChronometer != null) setChronometer(11);
	}

	/** Shows answer/decline for an incoming call; enables the in-call buttons only when a call is up. */
	public void setEnable(int nState) {
		mIncomingPanel.setVisibility(nState == UA_STATE_INCOMING_CALL ? View.VISIBLE : View.GONE);
		// Incoming and outgoing calls leave hold, record, transfer and dialer disabled at half
		// opacity; the four in-call states enable them.
		boolean inCall = nState == UA_STATE_INCALL || nState == UA_STATE_HOLD_SENDED || nState == UA_STATE_HOLD_RECEIVED
				|| nState == UA_STATE_DISPATCH_INCALL;
		setAlphaBlending(btnHold, inCall, 0.5f);
		setAlphaBlending(btnRecord, inCall, 0.5f);
		setAlphaBlending(btnTransfer, inCall, 0.5f);
		setAlphaBlending(btnDialer, inCall, 0.5f);
		btnHold.setText(m_bHold ? R.string.incall_resume : R.string.incall_hold);
		setCallStatePanel(nState);
	}

	public static void initButtonFlag() {
		// The system mic is unmuted before m_bMute is cleared; otherwise the mute would outlast
		// the call while the flag said it was off.
		if (m_bMute) ((AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(false);
		m_bSpeaker = false;
		m_bMute = false;
		m_bHold = false;
		m_bRecord = false;
		m_bSystemRecord = false;
		m_bDialer = false;
		m_bTransfer = false;
		m_bEndClick = false;
		nStoredDigit = 0;
	}

	public static void initButtonSpeakerMode() {
		m_bSpeaker = false;
		// bNotify is false, so the button is deselected by the next line instead, and only when a
		// screen is live.
		SetWaveOutPath(false, false);
		if (instance != null) instance.btnSpeaker.setSelected(false);
	}

	/** Routes call audio to the speaker or the earpiece. */
	public static void SetWaveOutPath(boolean bSpeaker, boolean bNotify) {
		AudioManager am = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
		am.setMode(AudioManager.MODE_IN_COMMUNICATION);
		am.setSpeakerphoneOn(bSpeaker);
		if (bNotify && instance != null) instance.btnSpeaker.setSelected(bSpeaker);
	}

	public static void setAlphaBlending(View v, boolean bEnable, float alpha) {
		if (v == null) return;
		// Disabled views are drawn at the given alpha and enabled ones fully opaque;
		// setAlphaBlending(btnHold, false, 0.5f) leaves hold disabled at half opacity.
		v.setEnabled(bEnable);
		v.setAlpha(bEnable ? 1.0f : alpha);
	}

	public static void setChronometer(int nType) {
		if (mChronometer == null) return;
		// Only a hidden timer gets a new base, so calling this while the timer runs doesn't reset
		// its count.
		if (mChronometer.getVisibility() != View.VISIBLE) mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.setVisibility(View.VISIBLE);
		mChronometer.start();
	}

	/** Shows the elapsed time as mm:ss, or h:mm:ss past an hour. */
	public static void setFormatChronometerTime(Chronometer chronometer) {
		// Whole seconds since the base, clamped at zero: 125 s shows as 02:05 and 3725 s as
		// 1:02:05.
		long t = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
		if (t < 0) t = 0;
		String s = t >= 3600 ? String.format("%d:%02d:%02d", t / 3600, (t % 3600) / 60, t % 60)
				: String.format("%02d:%02d", t / 60, t % 60);
		chronometer.setText(s);
	}

	public boolean checkTimeIsZero(Chronometer chronometer) {
		return SystemClock.elapsedRealtime() - chronometer.getBase() < 1000;
	}

	/** Delay between two DTMF digits, in ms, from the settings. */
	public static int getDelay() {
		try {
			// The setting is stored as a string. A missing value gives the default 100, and text
			// that doesn't parse also falls back to 100.
			return Integer.parseInt(AmcCommonManager.getGlobalSp().getString("dtmf_delay", "100"));
		} catch (Exception e) {
			return 100;
		}
	}

	public void onSendDTMF(int digit) {
		// DTMF goes out only in call state 3, the connected state.
		if (SmvMain.call_state != 3) return;
		// Codes 0 to 9 become their digit, 10 becomes '*', and any higher code becomes '#'.
		char c = digit < 10 ? (char) ('0' + digit) : (digit == 10 ? '*' : '#');
		if (tvDialDigits != null) tvDialDigits.append(String.valueOf(c));
		nStoredDigit++;
		// The queue gets the numeric code, not the character; the dtmfThread started in onCreate
		// is its sender.
		SmvMain.dtmfQ.offer(digit);
	}

	public void onPauseSendDTMF(char c) {
		// Reverses the key mapping: '*' is 10, '#' is 11, and digits subtract '0'. Anything else
		// falls outside 0 to 11 and is dropped; for example ',' gives -4.
		int digit = c == '*' ? 10 : (c == '#' ? 11 : c - '0');
		if (digit >= 0 && digit <= 11) onSendDTMF(digit);
	}

	/**
	 * Dials the first part of the list after its pause: a ';' waits until the user confirms
	 * (dialog 8), a ',' pauses two seconds; then message 230 sends its digits.
	 */
	public void onCallPauseProcess(ArrayList<TaggedValue> list) {
		// Only the head of the list is handled here; the list must not be empty.
		TaggedValue tv = list.get(0);
		// A LEVEL_HIGH part waits for the user's OK; substring(1) drops its first character from
		// the digits shown in the question.
		if (tv.code == TaggedValue.LEVEL_HIGH) {
			alertDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.menual_pause_message) + " " + tv.label.substring(1))
					.setPositiveButton(android.R.string.ok, new PauseConfirmClickListener(this, list))
					.setNegativeButton(android.R.string.cancel, null).create();
			alertDialog.show();
		} else {
			// Any other part waits 2000 ms, then reaches the handler as MSG_PAUSE_PROCESS with the
			// whole list.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PAUSE_PROCESS, list), 2000L);
		}
	}

	/** The dialled number (message 229): the parts after its pauses are dialled once audio runs. */
	public void onCallPause(Object dialedNumber) {
		Utils.writeLog("[InCallScreen] onCallPause " + dialedNumber, 1);
		ArrayList<TaggedValue> list = new Utils(SmvMain.mContext).setCallPauseInfo((String) dialedNumber);
		// Fewer than two parts means the number has no pause, so nothing is left to dial.
		// Otherwise the first part, already dialled as the call, is dropped.
		if (list.size() < 2) return;
		list.remove(0);
		// The remaining parts go to PauseInfoRunnable on a new thread.
		new Thread(new PauseInfoRunnable(this, list)).start();
	}

	public void onSpeakerButtonClick() {
		m_bSpeaker = !m_bSpeaker;
		m_bLastSpeakerMode = m_bSpeaker;
		onSpeakerProcess();
	}

	public void onSpeakerProcess() {
		SetWaveOutPath(m_bSpeaker, true);
		// Turning the speaker on releases the proximity lock so the display stays lit away from
		// the ear; turning it off takes the lock again. Nothing happens until setProximitySensor
		// has made the lock.
		if (proximityWakeLock != null) {
			if (m_bSpeaker) {
				if (proximityWakeLock.isHeld()) proximityWakeLock.release();
			} else {
				setProximitySensor();
			}
		}
	}

	public void onMuteProcess() {
		m_bMute = !m_bMute;
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// This mutes the mic system-wide; initButtonFlag undoes it when the call's flags are
		// reset.
		am.setMicrophoneMute(m_bMute);
		btnMute.setSelected(m_bMute);
	}

	/** Starts or stops recording the call into the record folder. */
	public void onBtnRecord() {
		if (SmvMain.call_state != 3) return;
		m_bRecord = !m_bRecord;
		if (m_bRecord) {
			// The file name is recordfilePath, the callee number, '_', the local time as
			// yyyyMMdd_HHmmss, then '.wav'. Locale.US keeps the digits ASCII whatever the device
			// locale.
			String name = recordfilePath + activeNumber() + "_"
					+ new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date()) + ".wav";
			// A negative result from startRecord rolls the flag back, so the button stays off.
			if (SmvMain.rs.startRecord(name, 0, 0, 0, 0) < 0) m_bRecord = false;
		} else {
			SmvMain.rs.stopRecord();
		}
		btnRecord.setSelected(m_bRecord);
		btnRecord.setText(m_bRecord ? R.string.incall_record_stop : R.string.incall_record);
	}

	private static String activeNumber() {
		return AmcCommonManager.caller_with_prefix == null ? "" : AmcCommonManager.caller_with_prefix;
	}

	/** Asks for a number and transfers the call to it (INFO, one-step transfer). */
	public void showTransferDialog() {
		// Transfer works only in a connected call; the listener gets the number field and
		// strExternal.
		if (SmvMain.call_state != 3) return;
		EditText numberText = new EditText(this);
		numberText.setId(R.id.transfer_number);
		alertDialog = new AlertDialog.Builder(this).setTitle(R.string.incall_transfer).setView(numberText)
				.setPositiveButton(android.R.string.ok, new SpecifiedTransferClickListener(this, numberText, strExternal))
				.setNegativeButton(android.R.string.cancel, new TransferCancelClickListener(this)).create();
		alertDialog.show();
	}

	/** Asks for a number to add to the call: the call is held, then the number is called (222). */
	public void showConferenceDialog() {
		if (SmvMain.call_state != 3) return;
		final EditText numberText = new EditText(this);
		alertDialog = new AlertDialog.Builder(this).setTitle(R.string.incall_conference).setView(numberText)
				.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface d, int which) {
						// m_bAddCall is set before either message. The hold message is queued
						// ahead of 222, so the handler sees the hold request before the number.
						m_bAddCall = true;
						mHandler.sendEmptyMessage(MSG_INCALLSCREEN_CALLHOLD);
						mHandler.obtainMessage(222, numberText.getText().toString()).sendToTarget();
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
		alertDialog.show();
	}

	/** End button: hangs up, cancels or rejects as the call state needs. */
	public void dispatchCallEnd() {
		// Repeat taps are ignored until initButtonFlag clears m_bEndClick, so only one end request
		// goes out per call.
		if (m_bEndClick) return;
		m_bEndClick = true;
		Utils.writeLog("[InCallScreen] dispatchCallEnd", 1);
		AmcCommonManager.onArrangeEndCall(true);
	}

	/** Decline button of an incoming call: rejected with the code given, then ended as the end button ends it. */
	public void declineCall(int nCode) {
		Utils.writeLog("[InCallScreen] declineCall : " + nCode, 1);
		// nCode is passed as both numeric arguments of RejectCall; the end path then runs as it
		// does for the end button.
		SipManager.RejectCall(AmcCommonManager.activeCallID, nCode, nCode, "None");
		dispatchCallEnd();
	}

	/** Closes the screen after the call ends. */
	public static void onEndProcess() {
		// The timer stops before the screen finishes, and the flags are reset last, which also
		// unmutes the mic.
		if (mChronometer != null) mChronometer.stop();
		if (instance != null) instance.finish();
		initButtonFlag();
	}

	public void waitingCall() {
		if (mWaitCallPanel != null) mWaitCallPanel.setVisibility(View.VISIBLE);
	}

	/** A second call while in a call (227): the waiting caller is shown in the call-wait popup. */
	public void onCallwait(Object inviteInfo) {
		waitingCall();
		// The popup reads its invite from this static, so it must be set before the start. A value
		// of any other type throws here.
		CallwaitPopupActivity.inviteInfo = (com.bellevik.sip.RECEIVED_INVITE_INFO) inviteInfo;
		startActivity(new android.content.Intent(this, CallwaitPopupActivity.class));
	}

	public void setIndicator(String strText) {
		if (tvCallState != null) tvCallState.setText(strText);
	}

	/** Shows the other party: 1 connected caller, 2 incoming, as name and number. */
	public void onScreenChange(int nType, String name, String number) {
		if (number != null) tvCallee.setText(number);
		tvInCallName.setText(TextUtils.isEmpty(name) ? (number == null ? "" : number) : name);
	}

	public void setMarquee(TextView tv) {
		// A marquee TextView scrolls only while it is selected.
		tv.setSelected(true);
	}

	public void setDialerBottomMargin() {
		// The dialer's bottom margin equals the open panel's height, or 0 when the panel is
		// closed, so the dialer sits above it. Both views must be set, and the params must carry
		// margins.
		if (mDialerPanel == null || mSlideInCallPanel == null) return;
		ViewGroup.LayoutParams lp = mDialerPanel.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).bottomMargin = mSlideInCallPanel.isOpened() ? mSlideInCallPanel.getHeight() : 0;
			mDialerPanel.setLayoutParams(lp);
		}
	}

	public void showCancelToast() {
		alertDialog = new AlertDialog.Builder(this).setMessage(R.string.incall_cancel_callback)
				.setPositiveButton(android.R.string.ok, new CancelToastClickListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelToastDialogListener(this)).create();
		alertDialog.show();
	}

	public void checkHoldTimeout() {
		new Thread(new HoldTimeoutChecker(this)).start();
	}

	public void checkHoldTimeoutForMobileAnswer() {
		new Thread(new HoldTimeoutChecker(this)).start();
	}

	public void checkCallbackTimeout() {
		new Thread(new CallbackTimeoutChecker(this)).start();
	}

	public void onWakeLockScreen() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The timed acquire releases itself after 3000 ms, so no release call is needed.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "smv:incall");
		wl.acquire(3000L);
	}

	public void setProximitySensor() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is created at most once. It is acquired only when not already held and the
		// speaker is off, so repeated calls never stack acquires on the reference-counted lock.
		if (proximityWakeLock == null && pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK))
			proximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "smv:proximity");
		if (proximityWakeLock != null && !proximityWakeLock.isHeld() && !m_bSpeaker) proximityWakeLock.acquire();
	}

	/** SmartHandover: asks the server by INFO to move the call to the mobile line. */
	public void onSendInfo() {
		m_nReqInfoType = 2;
		// The INFO carries the mobile number; a zero return marks the request as sent in SmvMain.
		int rtn = RegisterService.sipManager.SendInfo(AmcCommonManager.activeCallID, AmcCommonManager.strMobileNumber);
		if (rtn == 0) SmvMain.m_bSendInfoRequest = true;
	}

	/** Transfers the call to voice mail: one-step transfer to the voice-mail feature code. */
	public void onVMTransfer() {
		String vm = AmcCommonManager.getGlobalSp().getString("voicemail_feature_code", "");
		// An empty feature code sends nothing and leaves m_nReqInfoType unchanged.
		if (vm.length() == 0) return;
		m_nReqInfoType = 1;
		int rtn = RegisterService.sipManager.SendInfo(AmcCommonManager.activeCallID, vm);
		if (rtn == 0) SmvMain.m_bSendInfoRequest = true;
	}

	public void showScoverDialog(boolean bPowerDown) {
		Utils.writeLog("[InCallScreen] showScoverDialog " + bPowerDown, 1);
	}

	public void updateDispatchState() {
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	public void onDispatchUIEnable() {
		if (btnEnd != null) btnEnd.setEnabled(true);
	}

	public void onDispatchUIInfoUpdate() {
		updateDispatchState();
	}

	public void setDispatchEndButtonEnable(View v, boolean bEnable) {
		v.setEnabled(bEnable);
	}

	public void setContextCIDInfo() {
		if (bundleContextCID == null || tvInCallDept == null) return;
		tvInCallDept.setText(bundleContextCID.getString("dept", ""));
		tvInCallPosition.setText(bundleContextCID.getString("position", ""));
	}

	public void updateCurrentAddressUI(TextView tv) {
		if (tv != null) tv.setText(strFmcLoc);
	}

	/** Level 1..3 of a network-status setting string such as "good", "normal", "bad". */
	public int getPrefNetworkStatusLevel(String level) {
		// Case is ignored, and any other value, null included, gives level 1.
		if ("bad".equalsIgnoreCase(level)) return 3;
		if ("normal".equalsIgnoreCase(level)) return 2;
		return 1;
	}

	public void requestStoragePermission() {
		requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
	}

	public static void setCallwaitPopupHandler(Handler h) {
		mCallwaitPopupHandler = h;
	}

	public static void initSViewCoverHandler(Handler h) {
		mSViewCoverScreenHandler = h;
	}

	/** Name of the contact with this number; else the given fallback name; else "". */
	public static String getContactName(String number, String fallback) {
		// Looks up the first PhoneLookup match; a query error is logged and treated as no match.
		// For an unknown number with the fallback "Desk" the result is "Desk"; with a null
		// fallback it is "".
		String name = null;
		if (!TextUtils.isEmpty(number)) {
			try {
				ContentResolver cr = SmvMain.mContext.getContentResolver();
				Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
				Cursor c = cr.query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
				if (c != null) {
					if (c.moveToFirst()) name = c.getString(0);
					c.close();
				}
			} catch (Exception e) {
				Utils.writeLog("[InCallScreen] getContactName : " + e.toString(), 3);
			}
		}
		if (TextUtils.isEmpty(name)) name = fallback;
		return name == null ? "" : name;
	}

	/** Photo of the contact with this number, scaled to about width x height; null if none. */
	public static Bitmap getContactImage(String number, int width, int height) {
		// An empty number, no contact match (the id stays -1) or no photo each give null.
		if (TextUtils.isEmpty(number)) return null;
		try {
			ContentResolver cr = SmvMain.mContext.getContentResolver();
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			Cursor c = cr.query(uri, new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
			long id = -1;
			if (c != null) {
				if (c.moveToFirst()) id = c.getLong(0);
				c.close();
			}
			if (id < 0) return null;
			Uri contact = android.content.ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(cr, contact);
			if (in == null) return null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The photo is decoded at full size and scaled afterwards. A width or height of zero
			// or less keeps the photo's own size on that axis, so 0 x 96 on a 200 x 300 photo
			// gives 200 x 96.
			options.inSampleSize = 1;
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return b == null ? null : Bitmap.createScaledBitmap(b, width > 0 ? width : b.getWidth(), height > 0 ? height : b.getHeight(), true);
		} catch (Exception e) {
			Utils.writeLog("[InCallScreen] getContactImage : " + e.toString(), 3);
			return null;
		}
	}

	/**
	 * Needs outWidth and outHeight filled in. The factor doubles while both halved sides, divided
	 * by it, still reach the requested size. For 2000 x 1500 against 500 x 500, the halves are
	 * 1000 x 750; at factor 2, 750/2 = 375 falls short, so the result is 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
