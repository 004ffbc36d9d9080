/*
 * Shows four call forwarding options (all, busy, no answer, unreachable) on a preference screen.
 * Each option's summary is set from a matching boolean flag in the shared user preferences, and
 * tapping an option opens UsageCallFwdSettingActivity for it. onCreate binds the screen to the
 * file named by SmvMain.userPrefFileName, finds the four entries and fills their summaries.
 * Summaries are refreshed again whenever the preference store reports a change while the listener
 * is registered. They are also refreshed when the settings activity returns result code 0, which
 * additionally sends message 701 to the static parent handler set through InitUserPrefHandler.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.bellevik.util.Utils;

//--------------------------------------------------------------------------------------
// Call Forwarding option menu
//--------------------------------------------------------------------------------------
public class UsageCallFwdMenuActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, UIConstants {

	private static final String TAG_PREFIX = "[UsageCallFwdMenuActivity] ";

	/** Request Code & User Setting Handler */
	private static final int REQUESTCODE_USER_CALLFWD_SETTING = 11;  //request to call fwd settings
	/**
	 * Static, so it is shared by every instance and outlives any one activity. It stays null until
	 * InitUserPrefHandler is called, and while null, onActivityResult sends nothing.
	 */
	static Handler m_PrefParentHandler = null;

	/**
	 * Filled in setInitPreference from this screen's own entries. onPreferenceClick compares
	 * against these fields by reference, so they must hold the exact instances found on the
	 * screen.
	 */
	Preference pref_callfwd_option_all;
    Preference pref_callfwd_option_busy;
    Preference pref_callfwd_option_noans;
    Preference pref_callfwd_option_unreachable;

    Handler m_PrefHandler = new UsageCallFwdMenuHandler(this);

	@Override
	protected void onPause() {
		try {
			Utils.writeLog(TAG_PREFIX + " ############ onPause ############",
					0);
			// Paired with the registration in onResume, so summaries only react to preference
			// changes while the screen is in the foreground.
			AmcCommonManager.getUserSp()
					.unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onPause error : " + e.toString(),
					3);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			Utils.writeLog(TAG_PREFIX + " ############ onResume ############",
					0);
			// Puts the listener back after onPause removed it. On the first resume it was already
			// registered by setInitPreference during onCreate.
			AmcCommonManager.getUserSp()
					.registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onResume error : " + e.toString(),
					3);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Utils.writeLog(TAG_PREFIX + " [AmcUserPreference]"
					+ " ############ onStop ############", 0);
		} catch (Exception e) {
			Utils.writeLog(
					TAG_PREFIX + " [AmcUserPreference] onStop Error : "
							+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		Utils.writeLog(TAG_PREFIX + " ############ onDestroy ############",
				0);
		try {
			// Repeats the removal done in onPause, so the listener is detached again before the
			// activity goes away.
			AmcCommonManager.getUserSp()
					.unregisterOnSharedPreferenceChangeListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onDestroy error : " + e.toString(),
					3);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Utils.writeLog(TAG_PREFIX + "onCreate() ", 1);

			// Both the mode and the file name must be set before addPreferencesFromResource.
			// Otherwise the inflated preferences would read and write the default preference file
			// instead of the user file.
			getPreferenceManager().setSharedPreferencesMode(MODE_MULTI_PROCESS);
			getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
			addPreferencesFromResource(R.xml.usage_call_fwd_menu);

			// Order matters here. The entries can only be found once the resource is loaded, and
			// updateSummary looks them up on the screen, so it runs last.
			setInitPreference();

			setDefaultValues();

			updateSummary();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onCreate() error : " + e.toString(),
					3);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	// --- Handle menu items
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean bIsResult = false;
		try {
			// The switch holds only a default branch, so every item goes to the superclass. The
			// catch block falls back to the superclass as well.
			switch (item.getItemId()) {
			default:
				bIsResult = super.onOptionsItemSelected(item);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onOptionsItemSelected() error : "
					+ e.toString(), 3);
			bIsResult = super.onOptionsItemSelected(item);
		}

		return bIsResult;
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {

		Utils.writeLog(TAG_PREFIX + "onSharedPreferenceChanged Key :" + key,
				1);

		updateSummary();
	}

	public boolean onPreferenceClick(Preference preference) {

		try {

			// Matches by identity against the four stored entries. A click on any other preference
			// does nothing but return false.
			if(preference == pref_callfwd_option_all || 
			   preference == pref_callfwd_option_busy ||
		       preference == pref_callfwd_option_noans ||
		       preference == pref_callfwd_option_unreachable) {
			
				Intent intent = new Intent(UsageCallFwdMenuActivity.this, UsageCallFwdSettingActivity.class);
	
				Utils.writeLog(
	
				TAG_PREFIX + " onPreferenceClick key: " + preference.getKey(),
						1);
	
				Utils.writeLog(TAG_PREFIX + "] onPreferenceClick Title: "
						+ preference.getTitle().toString(), 1);
	
	
				// - Start call forwarding setting
				Bundle extras = new Bundle();
				// The receiving activity gets the clicked entry's key and title. The key tells it
				// which of the four forwarding conditions to edit.
				extras.putString("key", preference.getKey());
				extras.putString("title", preference.getTitle().toString());
				intent.putExtras(extras);
	
				startActivityForResult(intent, REQUESTCODE_USER_CALLFWD_SETTING);
	
			}
		} catch(Exception e){
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		// Returning false leaves the click unconsumed, so the framework's own handling still runs.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		try {
			Utils.writeLog(TAG_PREFIX + " onActivityResult()"
					+ " requestCode : " + requestCode + ", resultCode : "
					+ resultCode, 1);

			if (requestCode == REQUESTCODE_USER_CALLFWD_SETTING) {
				// Only result code 0 is taken as a change and triggers the refresh and
				// notification. Any other code is just logged as unchanged.
				if (resultCode == 0) {
					updateSummary();

					if (m_PrefParentHandler != null) {
						// Sent as an empty message. What 701 means is up to the parent handler.
						m_PrefParentHandler.sendEmptyMessage(701);

					}
				} else {
					Utils.writeLog(
							TAG_PREFIX + " Call FWD setting is not changed",
							1);
				}
			}
			// Called for every request code, including ones this activity did not start.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					TAG_PREFIX + " onActivityResult() error : " + e.toString(),
					3);
		}
	}

	/** Initialize handler for update Function */
	public static void InitUserPrefHandler(Handler handler) {
		try {
			// Passing null clears any earlier handler and logs a warning. From then on, results no
			// longer notify a parent.
			m_PrefParentHandler = handler;

			if (m_PrefParentHandler == null) {
				Utils.writeLog(TAG_PREFIX
						+ " m_PrefParentHandler isn't initialize",
						3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					TAG_PREFIX + " InitUserPrefHandler error : " + e.toString(),
					3);
		}
	}

	/** Set initial preference */
	private void setInitPreference() {
		try {
			Utils.writeLog(TAG_PREFIX + " ---- setInitPreference ----",
					0);
			
			AmcCommonManager.getUserSp()
					.registerOnSharedPreferenceChangeListener(this);

			// Every one of the four keys must exist in usage_call_fwd_menu. If findPreference
			// returns null, the next call throws, which the catch block absorbs, and every field
			// after that point stays null.
			pref_callfwd_option_all = findPreference("callfwd_user_setting_option_all");
			pref_callfwd_option_all.setOnPreferenceClickListener(this);
            
			pref_callfwd_option_busy = findPreference("callfwd_user_setting_option_busy");
			pref_callfwd_option_busy.setOnPreferenceClickListener(this);
			
			pref_callfwd_option_noans = findPreference("callfwd_user_setting_option_noans");
	        pref_callfwd_option_noans.setOnPreferenceClickListener(this);
			
			pref_callfwd_option_unreachable = findPreference("callfwd_user_setting_option_unreachable");
			pref_callfwd_option_unreachable.setOnPreferenceClickListener(this);
			

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setInitPreference() error : "
					+ e.toString(), 3);
		}
	}

	/** Reload preference */
	private void setReloadPreference() {
		try {
			Utils.writeLog(TAG_PREFIX + " ---- setReloadPreference ----",
					0);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setReloadPreference() error : "
					+ e.toString(), 3);
		}
	}

	/** Update summary */
	public void updateSummary() {
		try {

			Utils.writeLog(TAG_PREFIX + " ---- updateSummary ----",
					0);

			// The same "is set" text, taken through SmvMain.mContext, is used as the summary for
			// every option whose flag is true.
			String IS_SET = SmvMain.mContext
					.getString(R.string.constCallFwdIsSet);
			

            // Each option reads the flag named by its key plus "_set", defaulting to false, so a
            // missing flag gives an empty summary. For example, if only
            // callfwd_user_setting_option_busy_set is true, busy shows the "is set" text and the
            // other three show nothing.
            if(AmcCommonManager.getUserSp().getBoolean("callfwd_user_setting_option_all_set", false)){
			    getPreferenceScreen()
					.findPreference("callfwd_user_setting_option_all")
					.setSummary(IS_SET);
            } else {
            	getPreferenceScreen()
    			.findPreference("callfwd_user_setting_option_all")
    			.setSummary("");
            }
			
			if(AmcCommonManager.getUserSp().getBoolean("callfwd_user_setting_option_busy_set", false)){
			    getPreferenceScreen()
					.findPreference("callfwd_user_setting_option_busy")
					.setSummary(IS_SET);	
			} else {
		    	getPreferenceScreen()
				.findPreference("callfwd_user_setting_option_busy")
				.setSummary("");

			}

		// All four updates share one try block. An exception on one entry skips the ones after it;
		// for example, a missing noans entry leaves unreachable not updated.
		if(AmcCommonManager.getUserSp().getBoolean("callfwd_user_setting_option_noans_set", false)){
		    getPreferenceScreen()
				.findPreference("callfwd_user_setting_option_noans")
				.setSummary(IS_SET);	
		} else {
	    	getPreferenceScreen()
			.findPreference("callfwd_user_setting_option_noans")
			.setSummary("");

		}
		
		if(AmcCommonManager.getUserSp().getBoolean("callfwd_user_setting_option_unreachable_set", false)){
		    getPreferenceScreen()
				.findPreference("callfwd_user_setting_option_unreachable")
				.setSummary(IS_SET);	
		} else {
	    	getPreferenceScreen()
			.findPreference("callfwd_user_setting_option_unreachable")
			.setSummary("");

		}

		} catch (Exception e) {
			Utils.writeLog(TAG_PREFIX + " updateSummary Error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Utility method
	 * 
	 * @param key
	 *            => name of element
	 * @param defaultValue
	 *            => Default value of element
	 * @param valuesArrayId
	 *            => Strings array id for values of element
	 * @param summariesArrayId
	 *            => Strings array id for summaries of element
	 */
	void fill(String key, String defaultValue, int valuesArrayId,
			int summariesArrayId) {
		try {

			// Reads the stored string for the key (or defaultValue if absent) and scans the values
			// array for an equal entry. It then sets the summary from the same index of the
			// summaries array. For example, with values {"0","1"}, summaries {"Off","On"} and
			// stored "1", the summary becomes "On". If nothing matches, the summary is left as it
			// was. Both arrays must line up index by index, and a shorter summaries array throws
			// into the catch block.
			for (int i = 0; i < getResources().getStringArray(valuesArrayId).length; i++) {
				if (AmcCommonManager.getUserSp().getString(
						key, defaultValue).equals(
						getResources().getStringArray(
								valuesArrayId)[i])) {
					getPreferenceScreen().findPreference(
							key).setSummary(
							getResources().getStringArray(
									summariesArrayId)[i]);
				}
			}
		} catch (Exception e) {
			Utils.writeLog(TAG_PREFIX + " fill Error : " + e.toString(),
					3);
			e.printStackTrace();
		}
	}

	/** Logs the preference file name and refreshes the preference list */
	private void setDefaultValues() {
		try {
			Utils.writeLog(
					TAG_PREFIX + " SmvMain.userPrefFileName : "
							+ SmvMain.userPrefFileName, 1);
			// Despite the method name, no values are written here; it only asks the list to
			// redraw.
			updateUserPreference();
		} catch (Exception e) {
			Utils.writeLog(
					TAG_PREFIX + " setDefaultValues Error : " + e.toString(),
					3);
			e.printStackTrace();
		}
	}

	private void updateUserPreference() {
		try {
			Utils.writeLog(TAG_PREFIX + " updateUserPreferenc ",
					1);

			// Telling the screen's root adapter that its data changed makes the list rebuild its
			// rows, so entries pick up their new summaries.
			BaseAdapter root = (BaseAdapter) getPreferenceScreen()
					.getRootAdapter();
			root.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " updateUserPreference error : "
					+ e.toString(), 3);
		}
	}

	private void showToastByHandler(int iMessage, int iDuration) {
		try {
			// Packs the message resource and duration into arg1 and arg2 under code 79 for
			// SmvMain.mMainHandler. The main handler decides how to act on them.
			Message msgEx = new Message();
			msgEx.what = 79;
			msgEx.arg1 = iMessage;
			msgEx.arg2 = iDuration;
			SmvMain.mMainHandler.sendMessage(msgEx);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " showToastByHandler() Error : "
					+ e.toString(), 3);
		}
	}
}
