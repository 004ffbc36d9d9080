/*
 * Edits MVS user settings on a temporary copy of the stored preference file. On creation the
 * stored file is copied over the temporary one, or the reverse when the stored file is absent. The
 * three values are then re-read from the stored preferences, committed to the temporary file, and
 * the screen is rebuilt and its summaries set from that file. Edits made on screen go to the
 * temporary file and refresh the summaries through the change listener, while exportProfile copies
 * the temporary file back over the stored one. Leaving the screen is reported to a handler as
 * messages.
 */
package com.bellevik.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;

import java.io.File;

public class MvsUserPreference extends PreferenceActivity implements OnSharedPreferenceChangeListener,
		OnPreferenceClickListener, UIConstants {

	private static final String TAG = "[MvsUserPreference] ";

	public static int nDnd;
	ListPreference Pref_MWIList;
	static final int MSG_PROVISION = 300;
	static final int MSG_START_DOWNLOAD = 201;
	static final int MSG_END_DOWNLOAD = 202;
	static final int MSG_FINISH_ACTIVITY = 203;
	static final int MSG_RETURN_ACTIVITY = 204;

	String disa_option, mvs_option, mwi_period;
	static int nDndState = 0;
	SharedPreferences sp;
	SharedPreferences spUser;
	ProgressDialog dialog;
	/**
	 * Handler bound to this activity; onStop posts MSG_FINISH_ACTIVITY to it and onBackPressed
	 * posts MSG_RETURN_ACTIVITY.
	 */
	Handler m_PrefHandler = new PreferenceHandler(MvsUserPreference.this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.writeLog(TAG + "############ onCreate ############", 0);

		try {
			// The screen is pointed at the temporary file before inflating, so every widget reads
			// and writes the copy rather than the stored profile.
			getPreferenceManager().setSharedPreferencesMode(MODE_MULTI_PROCESS);
			Utils.writeLog(TAG + "SmvMain.tempPrefFileName : " + SmvMain.tempPrefFileName, 1);
			getPreferenceManager().setSharedPreferencesName(SmvMain.tempMvsPrefFileName);
			addPreferencesFromResource(R.xml.mvs_pref);
			this.setContentView(R.layout.prefview);
			addViewSaveCancel();

			// Runs after the content view and buttons exist and assigns sp; if it throws before sp
			// is set, the listener registration below is skipped.
			setDefaultValues();

			if (sp != null)
				sp.registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onCreate error : " + e.toString(), 3);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Looked up again because reload() replaces the preference screen, and the click
			// listener must sit on the item that is currently shown.
			Pref_MWIList = (ListPreference) findPreference("mwi_period");

			Pref_MWIList.setOnPreferenceClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onResume error : " + e.toString(), 3);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.writeLog(TAG + "############ onStop ############", 0);
		try {
			Utils.writeLog(TAG + "finish MvsUserPreference activity", 3);
			// Posted on every stop, including when another activity covers this one.
			m_PrefHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onStop error : " + e.toString(), 3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.writeLog(TAG + "############ onDestroy ############", 0);
		try {
			if (sp != null) {
				sp.unregisterOnSharedPreferenceChangeListener(this);
				// Nulled after unregistering, so the null check above skips a second unregister.
				sp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onDestroy error : " + e.toString(), 3);
		}
	}

	private void getReqGetDNDInfo() {
		try {
			Utils.writeLog(TAG + "SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);

			SharedPreferences managerPref = CustomSecureSharedPreference.getPreference(SmvMain.mContext,SmvMain.managerPrefFileName, 
																					MODE_MULTI_PROCESS);
			// Defaults to disabled when the manager file has no mwi_enable entry, which greys out
			// the period list.
			boolean enableMWIService = managerPref.getBoolean("mwi_enable", false);

			Pref_MWIList = (ListPreference) findPreference("mwi_period");
			Pref_MWIList.setEnabled(enableMWIService);

			// The client is initialized when it is missing or not yet marked initialized, and the
			// flag stores the result of that attempt.
			if (AmcCommonManager.mvsClient == null || !SmvMain.bMvsInit)
				SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "getReqGetDNDInfo error : " + e.toString(), 3);
		}
	}

	public void setValues() {
		Utils.writeLog(TAG + "---- setValues ----", 0);

		try {
			Utils.writeLog(TAG + "SmvMain.mvsPrefFileName : " + SmvMain.mvsPrefFileName, 1);
			// Reads the stored profile, not the temporary file; missing keys fall back to
			// "normal", "normal" and "0".
			SharedPreferences prefs = this.getSharedPreferences(SmvMain.mvsPrefFileName, MODE_MULTI_PROCESS);
			disa_option = prefs.getString("disa_option", "normal");
			mvs_option = prefs.getString("mvs_option", "normal");
			mwi_period = prefs.getString("mwi_period", "0");

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "setValues error : " + e.toString(), 3);
		}
	}

	private void setDefaultValues() {
		Utils.writeLog(TAG + "---- setDefaultValues ----", 0);

		try {
			importUserPreference();

			Utils.writeLog(TAG + "SmvMain.tempPrefFileName : " + SmvMain.tempMvsPrefFileName, 1);
			// sp is the temporary file that the screen edits and that fill() reads summaries from.
			sp = this.getSharedPreferences(SmvMain.tempMvsPrefFileName, MODE_MULTI_PROCESS);
			setValues();

			Editor editor = sp.edit();

			editor.putString("disa_option", disa_option);
			editor.putString("mvs_option", mvs_option);
			editor.putString("mwi_period", mwi_period);
			// commit() stores the values before reload() rebuilds the screen, so the new widgets
			// show them.
			editor.commit();

			reload();
			updateSummaries();
			getReqGetDNDInfo();

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "setDefaultValues error : " + e.toString(), 3);
		}
	}

	private void reload() {
		Utils.writeLog(TAG + "---- reload on MvsUserPreference ----", 0);

		try {
			// Dropping the current screen before inflating again keeps items from being added
			// twice and makes them read the freshly committed values.
			setPreferenceScreen(null);
			addPreferencesFromResource(R.xml.mvs_pref);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "reload error : " + e.toString(), 3);
		}
	}

	public void updateSummaries() {

		try {

			fill("disa_option", "normal", R.array.disa_option_entries, R.array.disa_option_entry_values);
			fill("mvs_option", "normal", R.array.mvs_option_entries, R.array.mvs_option_entry_values);
			fill("mwi_period", "0", R.array.mwi_list_entries, R.array.mwi_list_entry_values);

		} catch (Exception e) {
			Utils.writeLog(TAG + "updateSummaries error : " + e.toString(), 3);
			e.printStackTrace();
		}

	}

	void fill(String key, String default_value, int entries, int entry_values) {

		try {
			// Matches the stored value against the entries array and shows the item at the same
			// index of entry_values as the summary. For example, if mwi_period holds a value equal
			// to entries[2], the summary becomes the timer description followed by
			// entry_values[2]. When nothing matches, the summary is left unchanged.
			for (int i = 0; i < getResources().getStringArray(entries).length; i++) {
				if (sp.getString(key, default_value).equals(getResources().getStringArray(entries)[i])) {
					if (!key.equals("mwi_period"))
						getPreferenceScreen().findPreference(key)
								.setSummary(getResources().getStringArray(entry_values)[i]);
					else
						getPreferenceScreen().findPreference(key)
								.setSummary(
										getString(R.string.set_mwi_checking_timer_period_desc).concat(
												getResources().getStringArray(entry_values)[i]));

				}
			}
		} catch (Exception e) {
			Utils.writeLog(TAG + "fill error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	private void addViewSaveCancel() {
		Button button = (Button) findViewById(R.id.button_save);
		OnClickListener listener = new PreferenceSaveClickListener(this);

		button.setOnClickListener(listener);

		button = (Button) findViewById(R.id.button_cancel);
		listener = new PreferenceBackClickListener(this);
		button.setOnClickListener(listener);
	}

	@Override
	public boolean onPreferenceClick(Preference item) {

		try {
			if (item == Pref_MWIList) {
				new Utils(SmvMain.mContext).showToastById(R.string.check_do_not_disturb_mode, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onPreferenceClick error : " + e.toString(), 3);
		}
		// Returning false lets the list preference go on to open its selection dialog after the
		// toast.
		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		try {
			// All three summaries are recomputed whichever key changed.
			updateSummaries();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onSharedPreferenceChanged error : " + e.toString(), 3);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		try {
			m_PrefHandler.sendEmptyMessage(MSG_RETURN_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onBackPressed error : " + e.toString(), 3);
		}

	}

	final boolean exportProfile() {
		boolean result = true;
		try {
			Utils.writeLog(TAG + "---- exportProfile ----", 0);
			Utils.writeLog(TAG + "SmvMain.mvsPrefFileFullPath : " + SmvMain.mvsPrefFileFullPath, 1);
			Utils.writeLog(TAG + "SmvMain.tempMvsPrefFileFullPath : " + SmvMain.tempMvsPrefFileFullPath, 1);

			Utils util = new Utils(SmvMain.mContext);
			// Copies the temporary file over the stored profile; the result is false only when
			// this throws.
			util.copyFile(new File(SmvMain.tempMvsPrefFileFullPath), new File(SmvMain.mvsPrefFileFullPath));

		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private void importUserPreference() {
		Utils.writeLog(TAG + "---- importUserPreference ----", 0);

		try {
			Utils util = new Utils(getApplicationContext());
			Utils.writeLog(TAG + "SmvMain.mvsPrefFileFullPath : " + SmvMain.mvsPrefFileFullPath, 1);
			Utils.writeLog(TAG + "SmvMain.tempMvsPrefFileName : " + SmvMain.tempMvsPrefFileName, 1);

			File profile = new File(SmvMain.mvsPrefFileFullPath);
			// When the stored profile exists it overwrites the temporary copy; otherwise the
			// temporary file seeds the stored one, so after this both files hold the same content.
			if (profile.exists()) {
				Utils.writeLog(TAG + "mvs.xml exist", 0);
				util.copyFile(new File(SmvMain.mvsPrefFileFullPath), new File(SmvMain.tempMvsPrefFileFullPath));

			} else {
				Utils.writeLog(TAG + "mvs.xml doesn't exist", 3);
				util.copyFile(new File(SmvMain.tempMvsPrefFileFullPath), new File(SmvMain.mvsPrefFileFullPath));
			}
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}
}
