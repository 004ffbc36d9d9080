/*
 * Edits the receive gain for four audio routes, earset, speaker, handset and bluetooth, each
 * stored as a string in the user preference file. onCreate binds the screen to that file, inflates
 * preferences_voice_quality_set_gain, registers the change listener, gives every key a stored
 * value, and then fills the summaries. When a gain key changes and SmvMain is initialised with a
 * non-null rs, onSharedPreferenceChanged asks rs to apply the user gains and then refreshes all
 * summaries. fill turns a stored value into the label at the same index of a pair of arrays.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;

public class UsageVoiceQualitySetGainActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener, OnPreferenceClickListener, UIConstants {
	
	private static final String TAG_PREFIX = "[UsageVoiceQualitySetGainActivity] ";
	
	/**
	 * Stops change callbacks while paused; errors are logged and super.onPause still runs.
	 */
	@Override
	protected void onPause() {
		try {
			Utils.writeLog(TAG_PREFIX + " ############ onPause ############", 0);
        AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onPause error : " + e.toString(),3);
		}
        super.onPause();
	}
	
	/**
	 * Re-registers the listener each time the screen returns to the front.
	 */
	@Override
	protected void onResume() {
		try {
			Utils.writeLog(TAG_PREFIX + " ############ onResume ############", 0);
        AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onResume error : " + e.toString(),3);
		}
        super.onResume();
	}
	
    /**
     * Unregisters again, pairing with the registration made in setInitPreference.
     */
    @Override
    protected void onDestroy() {
    	Utils.writeLog(TAG_PREFIX + " ############ onDestroy ############", 0);
        try {
			AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
        		e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " onDestroy error : " + e.toString(),3);
        }
        super.onDestroy();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.writeLog(TAG_PREFIX + "onCreate() ", 1);
		// Mode and file name must be set before inflation so the gain entries bind to
		// SmvMain.userPrefFileName.
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
		getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);

		addPreferencesFromResource(R.xml.preferences_voice_quality_set_gain);
		
		// The listener is registered before setDefaultValues commits, and summaries are filled
		// last, once every key has a value.
		setInitPreference();
		setDefaultValues();
		setSummary();
		
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onCreate() error : " + e.toString(),3);
		}
	}
	/**
	 * Create options menu
	 * @param Menu
	 * @return boolean
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Select one of option menu item
	 * @param MenuItem
	 * @return boolean
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean selected;
		try {
			item.getItemId();
			selected = super.onOptionsItemSelected(item);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onOptionsItemSelected() error : " + e.toString(),3);
			selected = super.onOptionsItemSelected(item);
		}
		return selected;
	}
	
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Utils.writeLog(TAG_PREFIX + "onSharedPreferenceChanged Key :" + key, 1);
		
        try {
			// Only the four gain keys reach the audio engine; any other key, such as
			// call_echo_remove, just refreshes the summaries.
			if(key.equals("call_gain_rx_handset")||
					key.equals("call_gain_rx_speaker")||
							key.equals("call_gain_rx_earset")||
									key.equals("call_gain_rx_bluetooth")){
      		// The gain is applied only when SmvMain.m_bInit is true and rs exists; before that the
      		// new value is only stored.
      		if(SmvMain.m_bInit==true&&SmvMain.rs!=null){
      			SmvMain.rs.setRxGain2WithUserOption();
	        }
		    }
        } catch (Exception e) {
    		Utils.writeLog( e.toString(), 3);
    		e.printStackTrace();
        }
        // Outside the try, so all four summaries are refreshed even if applying the gain throws.
        setSummary();
	}

	/**
	 * Does nothing and returns false, leaving each click to the framework's default handling.
	 */
	public boolean onPreferenceClick(Preference preference) {

		return false;
	}
	
	/**
	 * Only registers the change listener; onResume registers it again later.
	 */
	private void setInitPreference() {
		try {
			Utils.writeLog(TAG_PREFIX + " ---- setInitPreference ----", 0);
	        AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setInitPreference() error : " + e.toString(),3);
		}
	}
	
	/**
	 * Each gain key is shown through array_setgain_rx and array_setgain_rx_summary, with "0" used
	 * when nothing is stored.
	 */
	public void setSummary(){
		try{
			Utils.writeLog(TAG_PREFIX + " ---- setSummary ----", 0);
	        fill("call_gain_rx_earset","0",R.array.array_setgain_rx,R.array.array_setgain_rx_summary);
	        fill("call_gain_rx_speaker","0",R.array.array_setgain_rx,R.array.array_setgain_rx_summary);
	        fill("call_gain_rx_handset","0",R.array.array_setgain_rx,R.array.array_setgain_rx_summary);
			fill("call_gain_rx_bluetooth","0",R.array.array_setgain_rx,R.array.array_setgain_rx_summary);
		
		}catch(Exception e){
			Utils.writeLog(TAG_PREFIX + " setSummary Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes each key back with its stored value or default in one commit: true for
	 * call_echo_remove and "0" for each gain key, so an absent call_gain_rx_speaker is stored as
	 * "0" while an existing value is kept.
	 */
	private void setDefaultValues(){

		try{
			Utils.writeLog(TAG_PREFIX + " SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
			Editor editor = AmcCommonManager.getUserSp().edit();
			
			editor.putBoolean("call_echo_remove",AmcCommonManager.getUserSp().getBoolean("call_echo_remove",true));
			editor.putString("call_gain_rx_earset",AmcCommonManager.getUserSp().getString("call_gain_rx_earset","0"));
			editor.putString("call_gain_rx_speaker",AmcCommonManager.getUserSp().getString("call_gain_rx_speaker","0"));
			editor.putString("call_gain_rx_handset",AmcCommonManager.getUserSp().getString("call_gain_rx_handset","0"));
			editor.putString("call_gain_rx_bluetooth",AmcCommonManager.getUserSp().getString("call_gain_rx_bluetooth","0"));
			editor.commit();
			
			// The adapter is refreshed after the commit so each row shows the value now in the
			// file.
			updateUserPreference();
			
			// the echo removal option is offered on Galaxy devices only
			Version mVersion = new Version();
			if(mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode())==false){
				// The echo entry is removed only if present, so a layout without it is not an
				// error.
				PreferenceScreen prefscreen = this.getPreferenceScreen();
				CheckBoxPreference pref = (CheckBoxPreference)prefscreen.findPreference("call_echo_remove");
				if(pref!=null)
					prefscreen.removePreference(pref);
			}
		}catch(Exception e){
			Utils.writeLog(TAG_PREFIX + " setDefaultValues Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Casts the root adapter to BaseAdapter to call notifyDataSetChanged, which redraws the rows
	 * from current values.
	 */
	private void updateUserPreference(){
		try{
			Utils.writeLog(TAG_PREFIX+" updateUserPreferenc ", 1);
			((BaseAdapter)this.getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+" updateUserPreference error : "+e.toString(),3);
		}
	}
	
	/**
	 * Sends MSG_SHOW_TOAST_ID to SmvMain.mMainHandler with the resource id in arg1 and the
	 * duration in arg2.
	 */
	private void showToastByHandler(int resId, int duration){
		
		try{
			Message msg = new Message();
			msg.what = MSG_SHOW_TOAST_ID;
			msg.arg1 = resId;
			msg.arg2 = duration;
			SmvMain.mMainHandler.sendMessage(msg);
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+" showToastByHandler() Error : "+e.toString(),3);
		}
	}
	
    // Sets the preference summary to the entry matching its stored value
    void fill(String key,String defValue,int entryValues,int entries){
    	try{
			// Scans entryValues for the stored value, or defValue if none, and sets the summary to
			// entries at the same index, so both arrays must list items in the same order: a match
			// at index 2 shows entries[2]. Every match is applied, so with duplicate values the
			// last one wins. With no match the summary is left unchanged; a missing key or a
			// shorter entries array throws and is logged.
			for(int i=0;i<getResources().getStringArray(entryValues).length;i++){
				if(AmcCommonManager.getUserSp().getString(key, defValue).equals(getResources().getStringArray(entryValues)[i])){
					getPreferenceScreen().findPreference(key).setSummary(getResources().getStringArray(entries)[i]);
				}
			}
    	}catch(Exception e){
			Utils.writeLog(TAG_PREFIX + "fill Error : " + e.toString(),3);
			e.printStackTrace();
		}
    }
}
