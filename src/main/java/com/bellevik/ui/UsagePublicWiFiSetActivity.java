/*
 * Runs the public Wi-Fi settings screen, built from a preference XML over the user preference file
 * named by SmvMain.userPrefFileName. onCreate inflates the screen, wires the SSID entry to open
 * UsagePublicWiFiSetSSIDActivity, writes defaults and fills the use-mode summary. While the
 * activity is resumed it listens to that file: changing the codec setting reapplies audio codecs
 * on an active type-2 registration, and changing the use mode unregisters or starts registration.
 * After a use-mode change, a parent handler stored in static state, set through
 * InitUserPrefHandler, is told to refresh its summary.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class UsagePublicWiFiSetActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, UIConstants{

	private static final String TAG_PREFIX = "[UsagePublicWiFiSetActivity] ";
	/**
	 * Static, so it is shared by every instance; when null, use-mode changes skip the parent
	 * summary refresh.
	 */
	static Handler m_PrefParentHandler = null;
	
	/**
	 * Clicking this entry opens the SSID screen through onPreferenceClick instead of storing a
	 * value itself.
	 */
	private static final String KEY_SET_SSID = "key_setting_public_wifi_network_ssid";
	
	Preference pref_setting_public_wifi_network_ssid;
	
	EditTextPreference prefSmsContentSetting;
	
	@Override
	protected void onPause() {
		try {
			Utils.writeLog(TAG_PREFIX + " ############ onPause ############", 0);
			// Listening stops while paused so that changes made on other screens are not handled
			// here; onResume registers the listener again.
			AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);			
		} catch (Exception e) {	
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onPause error : " + e.toString(), 3);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		try {
			Utils.writeLog(TAG_PREFIX + " ############ onResume ############", 0);
			AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {	
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onResume error : " + e.toString(), 3);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		Utils.writeLog(TAG_PREFIX + " ############ onDestroy ############", 0);
		try {
			AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onDestroy error : " + e.toString(), 3);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.writeLog(TAG_PREFIX+"onCreate() ", 1);
			// Mode and file name must be set before addPreferencesFromResource so the inflated
			// preferences read and write that file.
			getPreferenceManager().setSharedPreferencesMode(MODE_MULTI_PROCESS);
			getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
			
			addPreferencesFromResource(R.xml.amc_usage_public_wifi_setting);
			
			// Order matters: the SSID preference exists only after inflation, and updateSummary
			// reads the stored mode only after setDefaultValues has written it.
			setInitPreference();
			setDefaultValues();
			updateSummary();
		} catch (Exception e) {	
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onCreate() error : " +  e.toString(), 3);
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			item.getItemId();
			return super.onOptionsItemSelected(item);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onOptionsItemSelected() error : " +  e.toString(), 3);
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Utils.writeLog(TAG_PREFIX + "onSharedPreferenceChanged Key :" + key, 1);
		
		// True shows the msg_01 toast and false shows msg_02; the codecs are pushed only while
		// registered with register type 2.
		if(key.equals("public_wifi_codec_setting")){
			boolean codecPriority = sharedPreferences.getBoolean(key, false);
			
			if(codecPriority){
				new Utils(SmvMain.mContext)
						.showToastById(R.string.amc_usage_public_wifi_setting_msg_01, Toast.LENGTH_LONG);
			} else{
				new Utils(SmvMain.mContext)
				.showToastById(R.string.amc_usage_public_wifi_setting_msg_02, Toast.LENGTH_LONG);
			}
			
			//Public WiFi Profile Register Check
			if(SmvMain.m_bRegister == true && SmvMain.m_nRegisterType == 2){
				// DTMF mode defaults to "o" when the global preferences hold no value.
				String dtmfInOutBand = AmcCommonManager.getGlobalSp().getString("dtmf_inoutband", "o");
				String codecString_Public_Wifi = PreferenceUtils.getCodecPtime(2, AmcCommonManager.getGlobalSp());
				
				//Priority Codec Set
				int iNumver = SmvMain.rs.SetAudioCodec(AmcCommonManager.getCodecInfo(codecString_Public_Wifi, 2), dtmfInOutBand);
				// Zero means success; any other result is only logged, and the G729 priority below
				// is applied either way.
				if(iNumver == 0){
					Utils.writeLog("[AmcUserPreferece] SetAudioCodec success", 1);
				} else{
					Utils.writeLog("[AmcUserPreferece] SetAudioCodec failed", 3);
				}
				RegisterService.sipManager.SetPriorityG729(codecPriority);
			}
			
		} else if(key.equals("setting_public_wifi_network_use_mode")){
			// Despite the name, this holds the use mode "0", "1" or "2"; any other value shows no
			// toast and takes no action, but the screen and parent are still refreshed.
			String codecPriority = sharedPreferences.getString(key, "0");
			
			if(codecPriority.equals("0")){
				new Utils(SmvMain.mContext)
				.showToastById(R.string.amc_user_pref_wifi_only_setting_msg_01, Toast.LENGTH_LONG);
				
				// Modes "0" and "1" unregister only when the current registration is type 2;
				// otherwise the unregister is skipped and logged.
				if(SmvMain.m_nRegisterType == 2){
					SmvMain.mMainHandler.sendEmptyMessage(MSG_UNREGISTER);
				} else{
					Utils.writeLog("[AmcUserPreference] unRegister() skip(Type is not public wifi register)", 2);
				}
			} else if(codecPriority.equals("1")){
				new Utils(SmvMain.mContext)
				.showToastById(R.string.amc_user_pref_wifi_only_setting_msg_02, Toast.LENGTH_LONG);
				
				if(SmvMain.m_nRegisterType == 2){
					SmvMain.mMainHandler.sendEmptyMessage(MSG_UNREGISTER);
				} else{
					Utils.writeLog("[AmcUserPreference] unRegister() skip(Type is not public wifi register)", 2);
				}
			} else if(codecPriority.equals("2")){
				new Utils(SmvMain.mContext)
				.showToastById(R.string.amc_user_pref_wifi_only_setting_msg_03, Toast.LENGTH_LONG);
				
				// Mode "2" registers with type 2 only if public Wi-Fi is available. With the
				// provisioning flag set, onCheckRegister runs only when onProvision returns false.
				if(new Utils(SmvMain.mContext).isAvailablePublicWifiCheck()){
					SmvMain.m_bMobileConnectFlag = true;
					if(AmcCommonManager.m_bProvVersion == true){
						boolean onprovision = AmcCommonManager.onProvision(SmvMain.mContext, false);
						if(onprovision == false){
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						}
					} else {
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}
				}
			}
			
			// Redraws this screen's rows, then lets the parent screen redo its own summary for the
			// new mode.
			updateUserPreference();
			
			if(m_PrefParentHandler != null){
				m_PrefParentHandler.sendEmptyMessage(AmcUserPreference.MSG_PREF_UPDATE_SUMMARY);
			}
		}
		
		// Runs for every changed key, so the use-mode summary always follows the stored value.
		updateSummary();
	}

	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		try {
			if(preference == pref_setting_public_wifi_network_ssid){
				Intent ssidActivity = new Intent(UsagePublicWiFiSetActivity.this, UsagePublicWiFiSetSSIDActivity.class);
				ssidActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ssidActivity);
			}
			
		} catch (Exception e) {
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		// Returning false reports the click as not consumed, so the default click handling still
		// runs after the SSID screen is started.
		return false;
	}
	
	/**
	 * Passing null clears the shared handler and logs that it is not set.
	 */
	public static void InitUserPrefHandler(Handler handler) {
		try {
			m_PrefParentHandler = handler;
			if (m_PrefParentHandler == null) {
				Utils.writeLog(TAG_PREFIX + " prefHandler isn't initialize", 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " InitUserPrefHandler error : " + e.toString(), 3);
		}
	}
	
	private void setInitPreference(){
		try {
			Utils.writeLog(TAG_PREFIX + " ---- setInitPreference ----", 0);
			AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
			
			// findPreference returns null if the XML lacks this key; the following call then
			// throws, and the catch only logs it.
			pref_setting_public_wifi_network_ssid = findPreference(KEY_SET_SSID);
			pref_setting_public_wifi_network_ssid.setOnPreferenceClickListener(this);
			
		} catch (Exception e) {	
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setInitPreference() error : " +  e.toString(), 3);
		}		
	}
	
	public void updateSummary(){
		try {
			Utils.writeLog(TAG_PREFIX + " ---- updateSummary ----", 0);
			fill("setting_public_wifi_network_use_mode", "0", R.array.amc_public_wifi_network_use_mode_entryValues, R.array.amc_public_wifi_network_use_mode_summaries);
		} catch (Exception e) {
			Utils.writeLog(TAG_PREFIX + " updateSummary Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the summary to the entry in summaryArrayID at the same index as the stored value in
	 * valueArrayID. For example, a stored "2" found at index 2 takes summaries[2]. With no match
	 * the summary stays unchanged, and a summaries array shorter than the values array throws an
	 * exception that is caught and logged.
	 */
	void fill(String key, String valueDefault, int valueArrayID, int summaryArrayID){

		try {
			for(int i=0;i<getResources().getStringArray(valueArrayID).length;i++){
				if(AmcCommonManager.getUserSp().getString(key, valueDefault).equals(getResources().getStringArray(valueArrayID)[i])){
					getPreferenceScreen().findPreference(key).setSummary(getResources().getStringArray(summaryArrayID)[i]);
				}
			}
		} catch (Exception e) {
			Utils.writeLog(TAG_PREFIX + " fill Error : " + e.toString(), 3);
			e.printStackTrace();
		}		
	}
	
	/**
	 * Writes each key back with its current value or its default (false and "0"). Existing choices
	 * are kept, and missing keys are created before the screen and summary read them. commit
	 * writes synchronously.
	 */
	private void setDefaultValues(){
		try {
			Utils.writeLog("[AmcUserPreference] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
			SharedPreferences.Editor editor = AmcCommonManager.getUserSp().edit();
			
			editor.putBoolean("public_wifi_codec_setting", AmcCommonManager.getUserSp().getBoolean("public_wifi_codec_setting", false));
			editor.putString("setting_public_wifi_network_use_mode", AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0"));
			
			editor.commit();

			// Preference Summary Update
			updateUserPreference();
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] setDefaultValues Error : " + e.toString(), 3);
			e.printStackTrace();
		}		
		
	}
	
	/**
	 * Notifying the root adapter makes the list rebuild its rows, so the preference views show the
	 * new stored values and summaries.
	 */
	private void updateUserPreference(){
		try {
			Utils.writeLog(TAG_PREFIX + " updateUserPreferenc ", 1);
			
			((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
		} catch (Exception e) {	
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " updateUserPreference error : " + e.toString(), 3);
		}		
	}
	
	/**
	 * Posts MSG_SHOW_TOAST_ID with both arguments to the main handler, which shows the toast on
	 * that handler's thread.
	 */
	private void showToastByHandler(int arg1, int arg2){
		try {
			Message msg1 = new Message();
			msg1.what = MSG_SHOW_TOAST_ID;
			msg1.arg1 = arg1;
			msg1.arg2 = arg2;
			SmvMain.mMainHandler.sendMessage(msg1);
		} catch (Exception e) {	
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " showToastByHandler() Error : " + e.toString(), 3);
		}
	}
}
