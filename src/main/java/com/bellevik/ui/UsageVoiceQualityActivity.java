/*
 * Shows the voice quality settings stored in the user preference file: an echo removal switch and
 * an entry that opens UsageVoiceQualitySetGainActivity for receive gain. onCreate binds the screen
 * to that file, inflates preferences_voice_quality, and then calls setInitPreference,
 * setDefaultValues and setSummary. setInitPreference registers this activity as listener on
 * getUserSp() and hooks the call_gain_rx click; onResume, onPause and onDestroy register and
 * unregister it again. When call_echo_remove changes, onSharedPreferenceChanged shows one of two
 * toasts depending on the new value.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;

public class UsageVoiceQualityActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener, OnPreferenceClickListener, UIConstants {
	
	private static final String TAG_PREFIX = "[UsageVoiceQualityActivity] ";
	
	/**
	 * Request code sent with the set gain screen.
	 */
	private static final int REQUESTCODE_USER_VOICEQUALITY_SETGAIN_SETTING = 1;
	
	/**
	 * Entry keyed call_gain_rx; clicks on it are matched by reference.
	 */
	Preference pref_voicequality_setgain_rx;
	
	/**
	 * Unregisters the change listener while paused; errors are logged and super.onPause still
	 * runs.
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
     * Unregisters once more, pairing with the registration made in setInitPreference during
     * onCreate.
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
		// Mode and file name must be set before inflation so every entry reads and writes
		// SmvMain.userPrefFileName.
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
		getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
		
		addPreferencesFromResource(R.xml.preferences_voice_quality);

		setInitPreference();
		// setDefaultValues runs after setInitPreference, so the listener is already registered
		// when it commits call_echo_remove.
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
			// The value is read with default true; true shows toast_echo_signal_remove and false
			// shows toast_echo_signal_will_remove, both for LENGTH_LONG.
			if(key.equals("call_echo_remove")){
		            boolean check = prefs.getBoolean(key, true);
		            if(check==true){
                new Utils(SmvMain.mContext).showToastById(R.string.toast_echo_signal_remove,Toast.LENGTH_LONG);
		            }else{
			           	new Utils(SmvMain.mContext).showToastById(R.string.toast_echo_signal_will_remove,Toast.LENGTH_LONG);
		            }
		    }
        } catch (Exception e) {
        		Utils.writeLog( e.toString(), 3);
        		e.printStackTrace();
        }
        // Outside the try, so it still runs when the key check throws, for example on a null key.
        setSummary();
	}

	/**
	 * A click on call_gain_rx opens the set gain screen with request code 1. Returns false, so the
	 * framework's default click handling still runs.
	 */
	public boolean onPreferenceClick(Preference preference) {
		try{
			if (preference==pref_voicequality_setgain_rx) {
				Intent intent = new Intent(this, UsageVoiceQualitySetGainActivity.class);
				startActivityForResult(intent, REQUESTCODE_USER_VOICEQUALITY_SETGAIN_SETTING);
			}
		}catch(Exception e){
			Utils.writeLog( e.toString(), 3);
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Registers the listener before defaults are written, then hooks call_gain_rx; if that entry
	 * is missing, setOnPreferenceClickListener throws and the error is logged.
	 */
	private void setInitPreference() {
		try {
			Utils.writeLog(TAG_PREFIX + " ---- setInitPreference ----", 0);
	        AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
	        pref_voicequality_setgain_rx = findPreference("call_gain_rx");
	        pref_voicequality_setgain_rx.setOnPreferenceClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setInitPreference() error : " + e.toString(),3);
		}
	}
	
	/**
	 * Only logs; it is called once at creation and after each change.
	 */
	public void setSummary(){
		try{
			Utils.writeLog(TAG_PREFIX + " ---- setSummary ----", 0);
		}catch(Exception e){
			Utils.writeLog(TAG_PREFIX + " setSummary Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes call_echo_remove back with its current value, or true when absent, so the key is
	 * always stored: absent becomes true, a stored false stays false.
	 */
	private void setDefaultValues(){
		try{
			Utils.writeLog("[AmcUserPreference] "+"SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
			Editor editor = AmcCommonManager.getUserSp().edit();
			
			editor.putBoolean("call_echo_remove",AmcCommonManager.getUserSp().getBoolean("call_echo_remove",true));
			editor.commit();
			
			// The adapter is refreshed after the commit so the checkbox shows the value now in the
			// file.
			updateUserPreference();
			
			// the echo removal option is offered on Galaxy devices only
			Version mVersion = new Version();
			if(mVersion.isCheckGalaxyType(SmvMain.getGalaxyMode())==false){
				// The entry is removed only if present, so a layout without it is not an error.
				PreferenceScreen prefscreen = this.getPreferenceScreen();
				CheckBoxPreference pref = (CheckBoxPreference)prefscreen.findPreference("call_echo_remove");
				if(pref!=null)
					prefscreen.removePreference(pref);
			}
		}catch(Exception e){
			Utils.writeLog("[AmcUserPreference] "+"setDefaultValues Error : " + e.toString(),3);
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
}
