/*
 * Screen for two toggles stored in the user preference file: accepting mobile calls during a VoIP
 * call, and sending an SMS automatically. It also shows the chosen in-call setting as a summary.
 * onCreate binds the screen to that file, locks the incoming-mobile toggle on when isPossibleCDMA
 * is false, writes the current values back with their defaults, and fills the summary. Each later
 * change to the watched keys shows an enabled or disabled toast and rebuilds the summary.
 */
package com.bellevik.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bellevik.util.Utils;

public class UsageIncomingMobileCallSetActivity extends PreferenceActivity  implements   UIConstants,
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	private static final String TAG_PREFIX						=	"[UsageIncomingMobileCallSetActivity] ";
	
	
	/**
	 * Set only when isPossibleCDMA is false and the toggle is found; otherwise it stays null.
	 */
	TogglePreference  prefIncomingMobile;
	TogglePreference  prefAutoSendSMS;
	

	
	
	@Override
	protected void onPause() {
		try{
			Utils.writeLog(TAG_PREFIX+" ############ onPause ############", 0);
			AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+" onPause error : " + e.toString(), 3);
	    } // try ~ catch
		super.onPause();
	}

	@Override
	protected void onResume() {
		try{
			Utils.writeLog(TAG_PREFIX+" ############ onResume ############", 0);
			AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+" onResume error : " + e.toString(), 3);
	    } // try ~ catch
		super.onResume();		
	}
	
	@Override
	protected void onDestroy() {
		Utils.writeLog(TAG_PREFIX+" ############ onDestroy ############", 0);
		try {
			
			// Also unregistered in onPause; the listener is registered in both setInitPreference
			// and onResume.
			AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+" onDestroy error : " + e.toString(), 3);
		} // try ~ catch
		super.onDestroy();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try{
        	Utils.writeLog(TAG_PREFIX+"onCreate() ", 1);        
	        // The file name has to be set before addPreferencesFromResource so the toggles are
	        // bound to the user preferences.
	        getPreferenceManager().setSharedPreferencesMode(0x4);
	        getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
	        addPreferencesFromResource(R.layout.usage_incoming_mobile_call_preference);
	        // The order matters: setInitPreference registers the listener, so the commit in
	        // setDefaultValues can already reach onSharedPreferenceChanged while the screen is
	        // being created.
	        setInitPreference();
	        setDefaultValues() ;
	        setSummary();
        } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onCreate() error : " + e.toString(), 3);

		} // try ~ catch
    
    }
    
    /****************************************
     *  Menu
     ****************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	try{
    		// The item id is not used, so every item goes to the superclass.
    		item.getItemId();
    		return super.onOptionsItemSelected(item);
        } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onOptionsItemSelected() error : " + e.toString(), 3);

		} // try ~ catch
        
	return super.onOptionsItemSelected(item);

	}   
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
    	Utils.writeLog(TAG_PREFIX+"onSharedPreferenceChanged Key :"+key, 1);
		
		// Both toggle branches show a toast, and the incoming-mobile branch also redraws the list.
		// setSummary runs afterwards for every key, so the in-call setting summary is always
		// refreshed.
		if (key.equals("voip_incall_incoming_mobile_phone")) {
			boolean bSetVoIPChecked = sharedPreferences.getBoolean(key, DEFAULT_VOIP_INCALL_INCOMING_MOBILE_PHONE);
			if(bSetVoIPChecked) {
					Utils mUtill = new Utils(SmvMain.mContext);
					mUtill.showToastById(R.string.toast_voip_incall_incoming_mobile_phone_enable, Toast.LENGTH_LONG);
					updateUserPreference();
			}else{
				Utils mUtill = new Utils(SmvMain.mContext);
				mUtill.showToastById(R.string.toast_voip_incall_incoming_mobile_phone_disable, Toast.LENGTH_LONG);
				updateUserPreference();
			}
		}	
		if (key.equals("send_sms_policy_setting")) {
			boolean bAutoSendSMS = sharedPreferences.getBoolean(key, false);
			if(bAutoSendSMS) {
				Utils mUtill = new Utils(SmvMain.mContext);
				mUtill.showToastById(R.string.pref_sms_send_content_toast_enabled, Toast.LENGTH_LONG);
			}
			else{
				Utils mUtill = new Utils(SmvMain.mContext);
				mUtill.showToastById(R.string.pref_sms_send_content_toast_disabled, Toast.LENGTH_LONG);
			}		
		}
		
		setSummary();
    } // onSharedPreferenceChanged()
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
    	

        return false;   	
    } // onPreferenceClick()
    
    private void setInitPreference(){
		try{
			Utils.writeLog(TAG_PREFIX+" ---- setInitPreference ----", 0);	    
			
			AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
			
			// When isPossibleCDMA is false, the incoming-mobile toggle is forced on and can't be
			// changed; setDefaultValues stores true for the same case so the stored value matches
			// the widget.
			if(!(new Utils(SmvMain.mContext)).isPossibleCDMA()){				
				prefIncomingMobile = (TogglePreference)findPreference("voip_incall_incoming_mobile_phone");
				if(prefIncomingMobile != null){
					Utils.writeLog(TAG_PREFIX+"[JH_DBG] Disable Incoming Native Call.", 0);				
					prefIncomingMobile.setChecked(true);
					prefIncomingMobile.setEnabled(false);
					prefIncomingMobile.setSelectable(false);
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"setInitPreference() error : " + e.toString(), 3);

		} // try ~ catch
	}
    
    
    public void setSummary() {
        try {		
            Utils.writeLog(TAG_PREFIX+" ---- setSummary ----", 0);
            
            fill("voip_incall_callsetting", "end",
                            R.array.voip_incall_callsetting_entry_values,
                            R.array.voip_incall_callsetting_display_values);
            
        } catch (Exception e) {
        	Utils.writeLog(TAG_PREFIX+" setSummary Error : " + e.toString(), 3);
			e.printStackTrace();
		} // try ~ catch
    } // setSummary()
	
    /**
     * Finds the stored value's index in the entry-values array and uses the entry at the same
     * index as the summary; both arrays must be in the same order. For example, if "end" is at
     * index 2 of the values, the summary becomes the third display string. If nothing matches, the
     * summary is left unchanged.
     */
    void fill(String key, String defaultValue, int entryvalues, int entries) {
		try {
			for (int i = 0; i < getResources().getStringArray(entryvalues).length; i++) {
				if (AmcCommonManager.getUserSp().getString(key, defaultValue)
						.equals(getResources().getStringArray(entryvalues)[i])) {
					getPreferenceScreen().findPreference(key).setSummary(
							getResources().getStringArray(entries)[i]);
					} // if
			} // for
		} catch (Exception e) {
			Utils.writeLog(TAG_PREFIX+" fill Error : " + e.toString(), 3);
			e.printStackTrace();
		} // try ~ catch
	}// fill()
    
	/**
	 * Writes each key back with its current value, or with its default if none is stored, so both
	 * keys exist in the file. The incoming-mobile flag is forced to true when isPossibleCDMA is
	 * false.
	 */
	private void setDefaultValues() {
		try {		
			Utils.writeLog("[AmcUserPreference] SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
			SharedPreferences.Editor editor = AmcCommonManager.getUserSp().edit();
			
			if (!(new Utils(SmvMain.mContext)).isPossibleCDMA()) {
				editor.putBoolean("voip_incall_incoming_mobile_phone",true);
			} else {
				editor.putBoolean("voip_incall_incoming_mobile_phone",
						AmcCommonManager.getUserSp().getBoolean(
								"voip_incall_incoming_mobile_phone",
								DEFAULT_VOIP_INCALL_INCOMING_MOBILE_PHONE));
			}
			editor.putString(
					"voip_incall_callsetting",
					AmcCommonManager.getUserSp().getString("voip_incall_callsetting",
							"end"));
			editor.commit();
			updateUserPreference();
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] setDefaultValues Error : " + e.toString(), 3);
			e.printStackTrace();
		} // try ~ catch
	}// setDefaultValues()
	
	/**
	 * Values written straight to the preferences do not redraw the widgets, so the root adapter is
	 * told its data changed.
	 */
	private void updateUserPreference (){
		try{
			Utils.writeLog(TAG_PREFIX+" updateUserPreferenc ", 1);
			((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+" updateUserPreference error : " + e.toString(), 3);
	    } // try ~ catch

	}
	
	/**
	 * Sends the toast request to the main handler as a message: arg1 holds the string resource id
	 * and arg2 the toast length.
	 */
	private void showToastByHandler(int msgId, int toastLength) {
		try{
			Message msg = new Message();
			msg.what = 79;
			msg.arg1 = msgId;
			msg.arg2 = toastLength;
			SmvMain.mMainHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+" showToastByHandler() Error : " + e.toString(), 3);
	    } // try ~ catch		
	}

}
