/*
 * Lets the user switch one call-forwarding option on or off, set its target number, and apply the
 * choice by dialing a feature code. The caller names the option in the "key" extra and may pass a
 * "title". onCreate builds per-option storage keys from that name and copies their values into two
 * shared working keys that the preference screen edits. Save reads the working keys, looks up the
 * option's set or cancel feature code in the global preferences, and dials the code followed by
 * the number. Cancel or Back ends any active call and closes the screen.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.bellevik.util.Utils;

public class UsageCallFwdSettingActivity extends PreferenceActivity  implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, UIConstants
{
	/**
	 * Number read from the user preferences, first in setDefaultValues and again on save; it is
	 * public static, so it outlives this instance.
	 */
	public static String m_strFwdCallNumber = "";
	/**
	 * Feature code plus number that was last dialed; cleared in onCreate, in onDestroy and when
	 * the dial returns 1017.
	 */
	public static String m_strFwdCallNumberWithFCode  = "";
	boolean	m_bCallFwdEnableChecked = false;
	private String m_strOptionPrefKey = "";
	private String m_strTitle = "";
	
	
	private static final String TAG_PREFIX						=	"[UsageCallFwdSettingActivity] ";

	private static final String	TAG_OPTION_KEY			        = "_set";
	private static final String	TAG_NUMBER_KEY			        = "_set_number";
	/**
	 * Per-option storage keys built by setSetPreferenceKeys, for example "<key>_set" and
	 * "<key>_set_number"; their defaults are false and "".
	 */
	String 					    m_strSetPreferceKeyOption		= "";
	private boolean     		m_strSetPreferceKeyOptionDefault = false;
	String 					    m_strSetPreferceKeyNumber		= "";
	private String      		m_strSetPreferceKeyNumberDefault	= "";
	
	
	
	
	@Override
	protected void onStop() {
		Utils.writeLog(TAG_PREFIX+ "############ onStop ############", 0);
		super.onStop();		
	}
	
	@Override
	protected void onStart() {
		Utils.writeLog(TAG_PREFIX+ "############ onStart ############", 0);
		super.onStart();
		
	}

	@Override
	protected void onPause() {
		try{
			Utils.writeLog(TAG_PREFIX+ "############ onPause ############", 0);
			// Paired with the registration in onResume, so preference-change toasts appear only
			// while the screen is in front.
			AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onPause error : " + e.toString(), 3);
	    } // try ~ catch
		super.onPause();
	}

	@Override
	protected void onResume() {
		try{
			Utils.writeLog(TAG_PREFIX+ "############ onResume ############", 0);
			AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onResume error : " + e.toString(), 3);
	    } // try ~ catch
		super.onResume();		
	}
	
	@Override
	protected void onDestroy() {
		Utils.writeLog(TAG_PREFIX+ "############ onDestroy ############", 0);
		try {
			// Clears the static dialed string so a later instance does not start with this
			// screen's value.
			m_strFwdCallNumberWithFCode ="";
			if (br != null) {
				unregisterReceiver(br);
				Utils.writeLog(TAG_PREFIX+"unregisterReceiver(Broadcastreceiver at UsageCallFwdSettingActivity)", 1);

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onDestroy error : " + e.toString(), 3);
		} // try ~ catch

		super.onDestroy();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try{        
	        // The preference manager must point at the user preference file before
	        // addPreferencesFromResource, so the screen's widgets read and write that file.
	        getPreferenceManager().setSharedPreferencesMode(0x4);
	        getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
	        addPreferencesFromResource(R.xml.usage_call_fwd_setting);

	        Bundle extras = getIntent().getExtras();
	        // If the intent has no extras or no "key", the exception lands in the catch below and
	        // the receiver is not registered.
	        m_strOptionPrefKey = extras.getString("key");
	        m_strTitle = extras.getString("title");
	        Utils.writeLog(TAG_PREFIX+"onCreate() key : " + m_strOptionPrefKey, 1);
	        Utils.writeLog(TAG_PREFIX+"onCreate() title : " + m_strTitle, 1);
	        if(m_strTitle.trim().isEmpty() == false)
	        	setTitle(m_strTitle);

	        // setSetPreferenceKeys must run before setDefaultValues, which reads the per-option
	        // keys it builds.
	        setSetPreferenceKeys(m_strOptionPrefKey);
	        setDefaultValues(m_strOptionPrefKey);
	        m_strFwdCallNumberWithFCode = "";
			IntentFilter filter = null;
			filter = new IntentFilter();
			filter.addAction("action_result_callfwd_success");
			// With the highest priority, this receiver comes before lower-priority receivers of an
			// ordered broadcast with this action.
			filter.setPriority(Integer.MAX_VALUE);
			registerReceiver(br, filter);			
	        
        } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onCreate() error : " + e.toString(), 3);

		} // try ~ catch
    
    }
    
    /**
     * Derives the storage keys by appending suffixes to the option name; for example
     * "callfwd_user_setting_option_busy" gives "callfwd_user_setting_option_busy_set" and
     * "callfwd_user_setting_option_busy_set_number".
     */
    private void setSetPreferenceKeys(String strOptionKey) {
		try {
			m_strSetPreferceKeyOption = strOptionKey + TAG_OPTION_KEY;
			m_strSetPreferceKeyNumber = strOptionKey + TAG_NUMBER_KEY;
			Utils.writeLog(TAG_PREFIX+"setSetPreferenceKeys() KeyOption : " + m_strSetPreferceKeyOption
					+ ", KeyNumber : " + m_strSetPreferceKeyNumber, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"setSetPreferenceKeys() error : " + e.toString(), 3);
		} // try ~ catch
	}
	

    /****************************************
     *  Menu
     ****************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	try{
	        MenuInflater inflater = getMenuInflater();
	        
	        inflater.inflate(R.menu.usage_call_fwd_setting_menu, menu);
        } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onCreateOptionsMenu() error : " + e.toString(), 3);

		} // try ~ catch
        
        return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	try{
	        // Save and Cancel are handled here and return true; any other item goes to the
	        // superclass. If an exception is thrown, the superclass result is returned.
	        switch (item.getItemId()) {
		        case R.id.place_call_option_save:
		            onSaveSelected();
		            break;
		        case R.id.place_call_option_cancel:
		            onCancelSelected();
		            break;
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	
	        return true;
        } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onOptionsItemSelected() error : " + e.toString(), 3);

		} // try ~ catch
        
        return super.onOptionsItemSelected(item);

	}
    
    /**
     * Copies the option's stored state into the shared working keys "callfwd_user_setting_set" and
     * "callfwd_user_setting_set_number", sets both widgets to match, and commits. This runs in
     * onCreate, before onResume registers the listener, so the commit raises no change toast.
     */
    private void setDefaultValues(String strOptionKey) {
		try {
			SharedPreferences.Editor editor = AmcCommonManager.getUserSp().edit();
			
			m_bCallFwdEnableChecked = AmcCommonManager.getUserSp().getBoolean(m_strSetPreferceKeyOption, m_strSetPreferceKeyOptionDefault);
			((CheckBoxPreference) findPreference("callfwd_user_setting_set")).setChecked(m_bCallFwdEnableChecked);
			editor.putBoolean("callfwd_user_setting_set", m_bCallFwdEnableChecked);
			m_strFwdCallNumber = AmcCommonManager.getUserSp().getString(m_strSetPreferceKeyNumber, m_strSetPreferceKeyNumberDefault);
			((EditTextPreference)findPreference("callfwd_user_setting_set_number")).setText(m_strFwdCallNumber);					
			editor.putString("callfwd_user_setting_set_number", m_strFwdCallNumber);					
			
			editor.commit();
			updateSummaries();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"setDefaultValues() error : " + e.toString(), 3);

		} // try ~ catch
	}
    
    
    
    /**
     * Shows the stored working number as the number field's summary, or an empty summary when none
     * is stored.
     */
    private void updateSummaries() {
		try {
				getPreferenceScreen().findPreference("callfwd_user_setting_set_number")
				.setSummary(AmcCommonManager.getUserSp().getString("callfwd_user_setting_set_number",
								""));
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"updateSummaries() error : " + e.toString(), 3);

		} // try ~ catch
	}

    


	/***************************************
     * onSave
     ***************************************/
    private void onSaveSelected() {
		try {
			Utils.writeLog(TAG_PREFIX+"------- onSaveSelected() [S] -------", 1);
			// Reads the shared working keys that the screen edited; the values are not written
			// back to the per-option keys here.
			m_bCallFwdEnableChecked = AmcCommonManager.getUserSp().getBoolean("callfwd_user_setting_set", false);
			Utils.writeLog(TAG_PREFIX+"Call Fwd Set : "+ m_bCallFwdEnableChecked , 1);
			m_strFwdCallNumber = AmcCommonManager.getUserSp().getString("callfwd_user_setting_set_number", "");
			Utils.writeLog(TAG_PREFIX+"Call Fwd Number : "+ m_strFwdCallNumber , 1);
			
			// Feature code keys for the selected forwarding option
			String strSetKey = "";
			String strCancelKey = "";
			// Each recognised option name maps to a pair of global-preference keys: one holds the
			// code that turns forwarding on and one the code that turns it off. The match ignores
			// case.
			if(m_strOptionPrefKey.equalsIgnoreCase("callfwd_user_setting_option_all")) {
				strSetKey = "callfwd_admin_set_all_feature_code";
				strCancelKey = "callfwd_admin_cancel_all_feature_code";
			}else if(m_strOptionPrefKey.equalsIgnoreCase("callfwd_user_setting_option_busy")) {
				strSetKey = "callfwd_admin_set_busy_feature_code";
				strCancelKey = "callfwd_admin_cancel_busy_feature_code";
			}else if(m_strOptionPrefKey.equalsIgnoreCase("callfwd_user_setting_option_noans")) {
				strSetKey = "callfwd_admin_set_noans_feature_code";
				strCancelKey = "callfwd_admin_cancel_noans_feature_code";
			}else if(m_strOptionPrefKey.equalsIgnoreCase("callfwd_user_setting_option_unreachable")) {
				strSetKey = "callfwd_admin_set_unreachable_feature_code";
				strCancelKey = "callfwd_admin_cancel_unreachable_feature_code";
				
			}
			
			String strFwdCode = "";
			// Enabling needs a number, so an empty number stops here with a toast. Disabling dials
			// the cancel code even when the number is empty.
			if(m_bCallFwdEnableChecked){
				strFwdCode = AmcCommonManager.getGlobalSp().getString(strSetKey,"");	
				if(m_strFwdCallNumber.isEmpty())
				{
					Utils mUtill = new Utils(SmvMain.mContext);
					mUtill.showToastById(R.string.toast_phonenumber_null, Toast.LENGTH_SHORT);
					return;
				}
			}else{
				strFwdCode = AmcCommonManager.getGlobalSp().getString(strCancelKey,"");
			}
			Utils.writeLog(TAG_PREFIX+"Call Fwd FCC Code : "+ strFwdCode , 1);

			// A missing feature code ends the save with a failure toast and nothing is dialed.
			if(strFwdCode.isEmpty()){
				Utils mUtill = new Utils(SmvMain.mContext);
				mUtill.showToastById(R.string.toast_usage_setting_Callfwd_FCode_Empty_failed, Toast.LENGTH_LONG);
			}else{
				Utils mUtill = new Utils(SmvMain.mContext);
				mUtill.showToastById(R.string.toast_usage_setting_Callfwd_setiing, Toast.LENGTH_LONG);			
				// Dial the feature code followed by the forwarding number
				m_strFwdCallNumberWithFCode = strFwdCode + m_strFwdCallNumber;
				Utils.writeLog(TAG_PREFIX+" CallFwd onRequestCall FwdCallNumber" + m_strFwdCallNumberWithFCode , 1);

				int iRet = RegisterService.onRequestCall(m_strFwdCallNumberWithFCode, false, null, -1);
				// Result 0 advances the feature-code state to 2. Result 1017 clears the dial
				// string and shows a set or cancel failure toast. Any other result only reaches
				// the log.
				if (iRet == 0) {
					Utils.writeLog(TAG_PREFIX+" CallFwd onRequestCall Success", 3);
					AmcCommonManager.onStateSetFeatureCode(2);
				}
				else if(iRet == 1017) {
					Utils.writeLog(TAG_PREFIX+" CallFwd onRequestCall Fail", 3);
					m_strFwdCallNumberWithFCode ="";
					if(m_bCallFwdEnableChecked){
						Utils mUtillFail = new Utils(SmvMain.mContext);
						mUtillFail.showToastById(R.string.toast_usage_setting_Callfwd_set_failed, Toast.LENGTH_SHORT);
					}else {
						Utils mUtillFail = new Utils(SmvMain.mContext);
						mUtillFail.showToastById(R.string.toast_usage_setting_Callfwd_cancel_failed, Toast.LENGTH_SHORT);
					}
					
				} // if ~ else
				
				Utils.writeLog(TAG_PREFIX+"------- onSaveSelected() [E] -------", 1);
			}
		} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(TAG_PREFIX+"onSaveSelected() error : " + e.toString(), 3);

		} // try ~ catch
    }
    
    /***************************************
     * onCancel
     ***************************************/
    private void onCancelSelected() {
    	try {
			Utils.writeLog(TAG_PREFIX+"onCancelSelected() finish UsageSettingActivity", 1);
			// A nonzero call_state means a call is active, so it is ended before the screen
			// closes.
			if (SmvMain.call_state != 0) {
				if (AmcCommonManager.onEndCall())
					Utils.writeLog(TAG_PREFIX+" CallFwd onEndCall Success", 1);
				else
					Utils.writeLog(TAG_PREFIX+" CallFwd onEndCall Failed", 3);
			} // if
			setResult(Activity.RESULT_CANCELED);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onCancelSelected() error : " + e.toString(), 3);

		} // try ~ catch
    } // onCancelSelected()
	
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
    	Utils.writeLog(TAG_PREFIX+"onSharedPreferenceChanged Key :"+key, 1);
    	// Only the two working keys refresh the summary and show the alert toast. The key
    	// comparison ignores case.
    	if(key.equalsIgnoreCase("callfwd_user_setting_set") 
    			|| key.equalsIgnoreCase("callfwd_user_setting_set_number")){
    		updateSummaries();
    		Utils mUtill = new Utils(SmvMain.mContext);
			mUtill.showToastById(R.string.toast_usage_setting_Alert, Toast.LENGTH_SHORT);
    	}
		
    } // onSharedPreferenceChanged()
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
    	return false;
    } // onPreferenceClick()
    	
  	/**
  	 * Created together with this instance; it is handed this activity, registered in onCreate and
  	 * unregistered in onDestroy.
  	 */
  	BroadcastReceiver br = new UsageCallFwdSettingReceiver(this);

  	
  	@Override
  	public boolean onKeyUp(int keyCode, KeyEvent event) {
  		switch (keyCode) {
  		// Back runs the same path as the Cancel menu item, then the key event still goes to the
  		// superclass.
  		case KeyEvent.KEYCODE_BACK:
  			try{
  				onCancelSelected();
		  } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onkeyDown error : " + e.toString(), 3);

		 } // try ~ catch
  			break;
  		}
  		return super.onKeyUp(keyCode, event);
  	}
  	
}
