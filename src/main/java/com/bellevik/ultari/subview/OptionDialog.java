/*
 * Shows a settings dialog with vibration, sound, keyboard, push and preview switches, chat and
 * alarm notification sounds, and ring volume. onCreate fills the toggles from AppState, records
 * their starting values in the saved* fields and shows each sound's title. Row and button taps all
 * go through onClick, and sound choices come back through onActivityResult into the picked*
 * fields. OK writes the saved* values and any picked sounds to AppState, PreferenceStore and the
 * "talkConfig" preferences, then closes; Cancel closes without writing anything. The volume bar is
 * wired to its own AudioManager listener, and OK never touches the volume.
 */
package com.bellevik.ultari.subview;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

/**
 * One click listener serves every button and row. onClick tells them apart by comparing the
 * clicked view with the fields, so each new clickable view needs both a setOnClickListener call
 * and its own branch there.
 */
public class OptionDialog extends MessengerActivity implements View.OnClickListener {
	/**
	 * These codes only need to differ from each other; onActivityResult uses them to route each
	 * picker result to the chat or alarm sound.
	 */
	private static final int REQUEST_CHAT_SOUND_PICKER = 999;
	private static final int REQUEST_ALARM_SOUND_PICKER = 888;
	
	private RelativeLayout vibratorLayout;
	private RelativeLayout soundLayout;
	private RelativeLayout keyboardLayout;
	private RelativeLayout pushLayout;
	private RelativeLayout chatSoundLayout;
	private RelativeLayout alarmSoundLayout;
	private RelativeLayout previewLayout;
	
	private Button cancelButton;
	private Button okButton;
	private Button chatSoundButton;
	private Button alarmSoundButton;

	private TextView titleLabel;
	private TextView descriptionLabel;
	private TextView vibratorLabel;
	private TextView soundLabel;
	private TextView keyboardLabel;
	private TextView pushLabel;
	private TextView chatSoundLabel;
	private TextView chatSoundName;
	private TextView alarmSoundLabel;
	private TextView alarmSoundName;
	private TextView volumeLabel;
	private TextView fontSizeLabel;
	private TextView previewLabel;

	private ToggleButton vibratorToggle;
	private ToggleButton soundToggle;
	private ToggleButton keyboardToggle;
	private ToggleButton pushToggle;
	private ToggleButton previewToggle;

	private SeekBar volumeBar;

	/**
	 * Set only by a picker result that wasn't cancelled. Null means nothing was picked while the
	 * dialog was open, so OK leaves that stored sound unchanged.
	 */
	private Uri pickedChatSoundUri = null;
	private Uri pickedAlarmSoundUri = null;

	/**
	 * Holds the stored sound when the dialog opens, or the default notification sound if none is
	 * stored. It preselects the picker entry until a new sound is picked.
	 */
	private Uri chatSoundUri = null;
	private Uri alarmSoundUri;

	/**
	 * OK commits these fields, not the toggles' checked state. Inside this class they are set only
	 * in onCreate. They are package-visible, and each toggle listener is built with this activity.
	 */
	String savedVibrator;
	String savedSound;
	String savedKeyboard;
	String savedPush;
	String savedPreview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String item;
		
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is made transparent so that only the layout's own panel shows
		// behind the dialog content.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.activity_option);

		log("[OptionDialog] ############ onCreate ############", 0);
		
		// Any exception inside this block is logged and skips every step after it. A failure early
		// on can leave later views without text, listeners or visibility settings.
		try{
			vibratorLabel = (TextView) this.findViewById(R.id.oa_vb);
			soundLabel = (TextView) this.findViewById(R.id.oa_sb);
			keyboardLabel = (TextView) this.findViewById(R.id.oa_kb);
			pushLabel = (TextView) this.findViewById(R.id.oa_pb);
			chatSoundLabel = (TextView) this.findViewById(R.id.oa_cst);
			alarmSoundLabel = (TextView) this.findViewById(R.id.oa_ast);
			volumeLabel = (TextView) this.findViewById(R.id.oa_vol);
			fontSizeLabel = (TextView) this.findViewById(R.id.oa_fst);
			descriptionLabel = (TextView) this.findViewById(R.id.oa_des);
			titleLabel = (TextView) this.findViewById(R.id.oa_title);
			previewLabel = (TextView) this.findViewById(R.id.oa_pre);
			
			previewLabel.setTypeface(AppState.regularTypeface);		
			vibratorLabel.setTypeface(AppState.mediumTypeface);
			soundLabel.setTypeface(AppState.regularTypeface);
			keyboardLabel.setTypeface(AppState.regularTypeface);
			pushLabel.setTypeface(AppState.regularTypeface);
			chatSoundLabel.setTypeface(AppState.regularTypeface);
			alarmSoundLabel.setTypeface(AppState.regularTypeface);
			volumeLabel.setTypeface(AppState.regularTypeface);
			fontSizeLabel.setTypeface(AppState.regularTypeface);
			descriptionLabel.setTypeface(AppState.regularTypeface);
			titleLabel.setTypeface(AppState.regularTypeface);
			
			okButton = (Button) this.findViewById(R.id.button_ok);
			okButton.setTypeface(AppState.regularTypeface);
			okButton.setOnClickListener(this);
			
			cancelButton = (Button) this.findViewById(R.id.button_cancel);
			cancelButton.setTypeface(AppState.regularTypeface);
			cancelButton.setOnClickListener(this);
			
			vibratorToggle = (ToggleButton) this.findViewById(R.id.tb_vs);
			vibratorToggle.setTypeface(AppState.regularTypeface);
			vibratorToggle.setOnCheckedChangeListener(new VibratorSwitchListener(this));
	
			soundToggle = (ToggleButton) this.findViewById(R.id.tb_ss);
			soundToggle.setTypeface(AppState.regularTypeface);
			soundToggle.setOnCheckedChangeListener(new SoundSwitchListener(this));
	
			keyboardToggle = (ToggleButton) this.findViewById(R.id.tb_ks);
			keyboardToggle.setTypeface(AppState.regularTypeface);
			keyboardToggle.setOnCheckedChangeListener(new KeyboardSwitchListener(this));
	
			pushToggle = (ToggleButton) this.findViewById(R.id.tb_ps);
			pushToggle.setTypeface(AppState.regularTypeface);
			pushToggle.setOnCheckedChangeListener(new PushSwitchListener(this));
	
			previewToggle = (ToggleButton) this.findViewById(R.id.tb_pre);
			previewToggle.setTypeface(AppState.regularTypeface);
			previewToggle.setOnCheckedChangeListener(new PreviewSwitchListener(this));
	
			this.chatSoundButton = (Button) this.findViewById(R.id.button_cst);
			this.alarmSoundButton = (Button) this.findViewById(R.id.button_ast);
			this.chatSoundButton.setOnClickListener(this);
			this.alarmSoundButton.setOnClickListener(this);
	
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
	
			chatSoundName = (TextView) this.findViewById(R.id.oa_chatsoundname);
			chatSoundName.setTypeface(AppState.mediumTypeface);
			alarmSoundName = (TextView) this.findViewById(R.id.oa_alarmsoundname);
			alarmSoundName.setTypeface(AppState.mediumTypeface);
	
			// Only the exact string "ON" checks a toggle; any other value shows it off. A null
			// value throws here and ends setup through the outer catch.
			item = AppState.vibratorSetting;
			if (item.equals("ON")) {
				log("[OptionDialog] onCreate vibrator ON", 0);
				vibratorToggle.setChecked(true);
			} else {
				log("[OptionDialog] onCreate vibrator OFF", 0);
				vibratorToggle.setChecked(false);
			}
	
			item = AppState.soundSetting;
			if (item.equals("ON")) {
				log("[OptionDialog] onCreate sound ON", 0);
				soundToggle.setChecked(true);
			} else {
				log("[OptionDialog] onCreate sound OFF", 0);
				soundToggle.setChecked(false);
			}
			
			item = AppState.keyboardSetting;
			if (item.equals("ON")) {
				log("[OptionDialog] onCreate keyboard ON", 0);
				keyboardToggle.setChecked(true);
			} else {
				log("[OptionDialog] onCreate keyboard OFF", 0);
				keyboardToggle.setChecked(false);
			}
	
			item = AppState.pushSetting;
			// Push is shown as on for either "ON" or "0". The preview check below applies the same
			// rule.
			if (item.equals("ON") || item.equals("0")) {
				log("[OptionDialog] onCreate push ON", 0);
				pushToggle.setChecked(true);
			} else {
				log("[OptionDialog] onCreate push OFF", 0);
				pushToggle.setChecked(false);
			}
			
			item = AppState.previewSetting;
			if (item.equals("ON") || item.equals("0")) {
				log("[OptionDialog] onCreate preview ON", 0);
				previewToggle.setChecked(true);
			} else {
				log("[OptionDialog] onCreate preview OFF", 0);
				previewToggle.setChecked(false);
			}
			
	
			// These are taken after the setChecked calls above. They start as the AppState values
			// whatever the toggle listeners did while the initial state was set, except that a
			// push or preview "0" starts as "ON", as it is shown.
			savedVibrator = AppState.vibratorSetting;
			savedSound = AppState.soundSetting;
			savedKeyboard = AppState.keyboardSetting;
			savedPush = AppState.pushSetting.equals("0") ? "ON" : AppState.pushSetting;
			savedPreview = AppState.previewSetting.equals("0") ? "ON" : AppState.previewSetting;
	
			// The stored sound strings are parsed as URIs. An empty stored string gives an empty
			// URI, which the blocks below treat as "use the default".
			this.chatSoundUri = Uri.parse(PreferenceStore.getInstance(this).getString("chatSound"));
			this.alarmSoundUri = Uri.parse(PreferenceStore.getInstance(this).getString("alarmSound"));
			

			volumeBar = (SeekBar) this.findViewById(R.id.oa_vol_bar);
			final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// The bar works in the ring stream's own steps. Its max is that stream's maximum
			// volume and its start position is the current volume, so progress maps one to one
			// onto a volume index.
			int maxVolume =audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			volumeBar.setMax(maxVolume);
			volumeBar.setProgress(curVolume);
			volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, audioManager));
			
			try {
				log("[OptionDialog] onCreate chatSountUrl :"+this.chatSoundUri, 0);
				// Example: nothing stored for "chatSound" gives "", so the URI is replaced by the
				// current default notification sound. That default then becomes the picker's
				// preselection.
				if (this.chatSoundUri == null || this.chatSoundUri.toString().equals("")) {
					log("[OptionDialog] onCreate chatSountUrl Null", 0);
					this.chatSoundUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
					log("[OptionDialog] onCreate chatSountUrl Setting: "+this.chatSoundUri, 0);
				}

				// The title shown is whatever the ringtone reports. A failure here is logged by
				// the inner catch, leaves the name label unchanged and lets setup continue with
				// the alarm sound.
				Ringtone ringtone = RingtoneManager.getRingtone(this,  this.chatSoundUri);

				String title = ringtone.getTitle(this);
				log("[OptionDialog] onCreate chatSountUrl title :"+title, 0);
				this.chatSoundName.setText(title);
			} catch (Exception e) {
				logException(e);
			}
			
			try {
				log("[OptionDialog] onCreate alarmSoundUri :"+this.alarmSoundUri, 0);
				if (this.alarmSoundUri == null || this.alarmSoundUri.toString().equals("")) {
					log("[OptionDialog] onCreate alarmSoundUri Null", 0);
					this.alarmSoundUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
					log("[OptionDialog] onCreate alarmSoundUri setting: "+this.alarmSoundUri, 0);
				}

				// The alarm sound follows the same steps as the chat sound. It also falls back to
				// the notification default, not an alarm default.
				Ringtone ringtone = RingtoneManager.getRingtone(this,  this.alarmSoundUri);

				String title = ringtone.getTitle(this);
				log("[OptionDialog] onCreate alarmSoundUri title :"+title, 0);
				this.alarmSoundName.setText(title);
			} catch (Exception e) {
				logException(e);
			}

			vibratorLayout = (RelativeLayout) findViewById(R.id.vrl);
			soundLayout = (RelativeLayout) findViewById(R.id.srl);
			keyboardLayout = (RelativeLayout) findViewById(R.id.krl);
			pushLayout = (RelativeLayout) findViewById(R.id.prl);
			chatSoundLayout = (RelativeLayout) findViewById(R.id.cstrl);
			alarmSoundLayout = (RelativeLayout) findViewById(R.id.astrl);
			previewLayout = (RelativeLayout) findViewById(R.id.prerl);
	
			// Hidden rows still get the click listener below, but a row with visibility GONE can't
			// be tapped.
			if (AppState.isChatSoundEnabled()) {
				chatSoundLayout.setVisibility(View.VISIBLE);
			} else {
				chatSoundLayout.setVisibility(View.GONE);
			}
	
			if (AppState.isAlarmSoundEnabled() || AppState.isAlarmSoundEnabled()) {
				alarmSoundLayout.setVisibility(View.VISIBLE);
			} else {
				alarmSoundLayout.setVisibility(View.GONE);
			}
			
			vibratorLayout.setOnClickListener(this);
			soundLayout.setOnClickListener(this);
			keyboardLayout.setOnClickListener(this);
			pushLayout.setOnClickListener(this);
			chatSoundLayout.setOnClickListener(this);
			alarmSoundLayout.setOnClickListener(this);
			previewLayout.setOnClickListener(this);
	
			descriptionLabel.setText(R.string.oa_desc);
		}catch(Exception e){
			logException(e);
		}

	}

	@Override
	public void onClick(View v) {
		// The button and the whole row both open the system ringtone picker. It is limited to
		// notification sounds, with the silent and default entries hidden.
		if (v == this.chatSoundButton || v == this.chatSoundLayout) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.tb_cs));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);

			// The picker preselects the sound picked earlier in this dialog, if any; otherwise it
			// preselects the sound loaded in onCreate.
			if (this.pickedChatSoundUri != null && this.pickedChatSoundUri.toString().equals("") == false) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, this.pickedChatSoundUri);
			} else {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, this.chatSoundUri);
			}

			// The result arrives in onActivityResult under this request code.
			startActivityForResult(intent, REQUEST_CHAT_SOUND_PICKER);
		} else if (v == this.alarmSoundButton || v == this.alarmSoundLayout) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.tb_as));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);

			if (this.pickedAlarmSoundUri != null && this.pickedAlarmSoundUri.toString().equals("") == false) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, this.pickedAlarmSoundUri);
			} else {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, this.alarmSoundUri);
			}
			startActivityForResult(intent, REQUEST_ALARM_SOUND_PICKER);
		} else if (v == this.vibratorLayout) {
			// setChecked fires the toggle's change listener whenever the state actually changes,
			// so tapping the row has the same effect as tapping the toggle itself.
			if (this.vibratorToggle.isChecked()) {
				this.vibratorToggle.setChecked(false);
			} else {
				this.vibratorToggle.setChecked(true);
			}
		} else if (v == this.soundLayout) {
			if (this.soundToggle.isChecked()) {
				this.soundToggle.setChecked(false);
			} else {
				this.soundToggle.setChecked(true);
			}
		} else if (v == this.keyboardLayout) {
			if (this.keyboardToggle.isChecked()) {
				this.keyboardToggle.setChecked(false);
			} else {
				this.keyboardToggle.setChecked(true);
			}
		} else if (v == this.pushLayout) {
			if (this.pushToggle.isChecked()) {
				this.pushToggle.setChecked(false);
			} else {
				this.pushToggle.setChecked(true);
			}
		} else if (v == this.previewLayout) {
			if (this.previewToggle.isChecked()) {
				this.previewToggle.setChecked(false);
			} else {
				this.previewToggle.setChecked(true);
			}
		}
		else if (v == this.okButton) {
			try {
				// Mode 0 is Context.MODE_PRIVATE. These edits are applied only by the commit at
				// the end of this block.
				SharedPreferences prefs = getSharedPreferences("talkConfig", 0);
				SharedPreferences.Editor editor = prefs.edit();

				// Push and keyboard go only to AppState and PreferenceStore. Any saved value other
				// than exactly "ON" is written as "OFF".
				if (this.savedPush.equals("ON")) {
					AppState.pushSetting = "ON";
					PreferenceStore.getInstance(this).putString("push", AppState.pushSetting);
				} else {
					AppState.pushSetting = "OFF";
					PreferenceStore.getInstance(this).putString("push", AppState.pushSetting);
				}
				if (this.savedKeyboard.equals("ON")) {
					AppState.keyboardSetting = "ON";
					PreferenceStore.getInstance(this).putString("keyboard", AppState.keyboardSetting);
				} else {
					AppState.keyboardSetting = "OFF";
					PreferenceStore.getInstance(this).putString("keyboard", AppState.keyboardSetting);
				}
				// Vibrator, sound and preview are also written to "talkConfig", but there they are
				// stored as "Y"/"N" rather than "ON"/"OFF".
				if (this.savedVibrator.equals("ON")) {
					editor.putString("vibrator", "Y");
					AppState.vibratorSetting = "ON";
					PreferenceStore.getInstance(this).putString("vibrator", AppState.vibratorSetting);
				} else {
					editor.putString("vibrator", "N");
					AppState.vibratorSetting = "OFF";
					PreferenceStore.getInstance(this).putString("vibrator", AppState.vibratorSetting);
				}
				
				if (this.savedSound.equals("ON")) {
					editor.putString("sound", "Y");
					AppState.soundSetting = "ON";
					PreferenceStore.getInstance(this).putString("sound", AppState.soundSetting);
				} else {
					editor.putString("sound", "N");
					AppState.soundSetting = "OFF";
					PreferenceStore.getInstance(this).putString("sound", AppState.soundSetting);
				}
				
				if (this.savedPreview.equals("ON")) {
					editor.putString("preview", "Y");
					AppState.previewSetting = "ON";
					PreferenceStore.getInstance(this).putString("preview", AppState.previewSetting);
				} else {
					editor.putString("preview", "N");
					AppState.previewSetting = "OFF";
					PreferenceStore.getInstance(this).putString("preview", AppState.previewSetting);
				}

				log("[OptionDialog] onClick btnOK push:" + AppState.pushSetting + ",keyboard:" + AppState.keyboardSetting + ",vibrator:"
						+ AppState.vibratorSetting + ",sound:" + AppState.soundSetting + ", preview:"+AppState.previewSetting, 0);
	
				// The font size is stored again from AppState as it is. This dialog never changes
				// it.
				PreferenceStore.getInstance(this).putString("fontSize", AppState.fontSizeOption);

				// A sound is written only if one was picked while the dialog was open. If the
				// picker was cancelled or never opened, the stored sound stays as it was.
				if (pickedChatSoundUri != null) {
					editor.putString("chatSoundUri", pickedChatSoundUri.toString());
					AppState.chatSoundSetting = pickedChatSoundUri.toString();
					PreferenceStore.getInstance(this).putString("chatSound", pickedChatSoundUri.toString());
					log("[OptionDialog] onClick btnOK chatSoundUri:" + pickedChatSoundUri.toString(), 0);
				}
	
				if (pickedAlarmSoundUri != null) {
					editor.putString("alarmSoundUri", pickedAlarmSoundUri.toString());
					AppState.alarmSoundSetting = pickedAlarmSoundUri.toString();
					PreferenceStore.getInstance(this).putString("alarmSound", pickedAlarmSoundUri.toString());
					log("[OptionDialog] onClick btnOK alarmSoundUri:" + pickedAlarmSoundUri.toString(), 0);
				}

				// commit writes synchronously. If an exception is thrown earlier in this block,
				// commit is skipped, but the dialog still closes below.
				editor.commit();
			} catch (Exception e) {
				logException(e);
			}
			
			this.finish();
		} else if (v == this.cancelButton) {
			// Cancel discards the saved* and picked* values, because they exist only in this
			// activity.
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String title;
		switch (requestCode) {
		case REQUEST_CHAT_SOUND_PICKER:
			// Any result other than RESULT_CANCELED is taken as a pick, and the URI is read from
			// the picker's result extra.
			if (resultCode != RESULT_CANCELED) {
				this.pickedChatSoundUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// Replace the system default placeholder with the actual default sound
				if (this.pickedChatSoundUri.toString().indexOf("content://settings/system/ringtone") >= 0) {
					this.pickedChatSoundUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
				}

				// The title comes from the final URI, after any replacement, so the label matches
				// what OK will store.
				Ringtone ringtone = RingtoneManager.getRingtone(this,  this.pickedChatSoundUri);
				title = ringtone.getTitle(this);
				this.chatSoundName.setText(title);
			}
			break;
		case REQUEST_ALARM_SOUND_PICKER:
			if (resultCode != RESULT_CANCELED) {
				// The alarm sound uses the same flow as the chat sound. Its replacement also uses
				// the notification default.
				this.pickedAlarmSoundUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (this.pickedAlarmSoundUri.toString().indexOf("content://settings/system/ringtone") >= 0) {
					this.pickedAlarmSoundUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
				}

				Ringtone ringtone = RingtoneManager.getRingtone(this,  this.pickedAlarmSoundUri);
				title = ringtone.getTitle(this);
				this.alarmSoundName.setText(title);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * On API 23 and later, if notification policy access isn't granted yet, a custom toast
	 * explains why and the system access settings screen is opened.
	 */
	final void requestNotificationPolicyAccess() {
        final NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // isNotificationPolicyAccessGranted exists only from API 23 (M). The version check runs
        // first, so the call is never reached on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notifyMgr.isNotificationPolicyAccessGranted()) 
        {
        	LayoutInflater inflater = getLayoutInflater();
            // The toast's content is inflated from its own layout, and its text uses the app's
            // regular typeface like the rest of the dialog.
            View layout = inflater.inflate(R.layout.toast_notification, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setTypeface(AppState.regularTypeface);
            text.setText(getString(R.string.toast_ADB_notification));
			Toast toast = new Toast(this);
			// Shown 50 dp below the top edge.
			toast.setGravity(Gravity.TOP, 0, AppState.dpToPxScaled(this, 50));
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
            // Nothing here waits for the user's answer, so this method doesn't report whether
            // access was granted.
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        }
    }
}
