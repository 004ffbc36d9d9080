/*
 * Lets a user edit one settings profile through a preference screen whose widgets are bound to a
 * temporary preference file named by SmvMain.tempPrefFileName. onCreate fills that file in one of
 * two ways. For a new profile, setInitValue writes defaults into it. For an existing one,
 * importProfile copies the stored profile file over it. Both paths call reload, so the screen is
 * re-inflated against the file, and then updateSummaries copies the stored values into the visible
 * summaries. exportProfile copies the temp file into the profile folder and the manager file and
 * then deletes it, while onStop deletes it unsaved when the static bSave flag is false. Click
 * callbacks drive the service-time pickers, the SRTP/AES coupling, the Diamond Voice dependents
 * and a delete menu, and all of them share the spSecureTemp handle.
 */
package com.bellevik.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.ServerInfoUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.dordaria.service.DirectoryLDAPInfo;
import com.dordaria.service.DirectoryProfileImageInfo;
import com.dordaria.service.ServiceInfo;

import java.io.File;

/**
 * Receives changes committed through spSecureTemp in onSharedPreferenceChanged, and clicks on the
 * codec, Diamond Voice and two service-time preferences in onPreferenceClick. Other clicks, keys
 * and menus come through the PreferenceActivity callbacks overridden below.
 */
public class AmcPreference extends PreferenceActivity implements 
	SharedPreferences.OnSharedPreferenceChangeListener,Preference.OnPreferenceClickListener
	,UIConstants
{	
	/**
	 * Export type selectors for exportProfile. Only EXPORT_PROFILE has a case there, so
	 * EXPORT_MANAGER_FILE or any other value leaves every file untouched and still returns true.
	 */
	public static final int EXPORT_MANAGER_FILE = 0;
	public static final int EXPORT_PROFILE = 1;
	
	/**
	 * Intent extra keys. originExtra carries the profile name that the back key writes back.
	 * replaceExtra carries the file name, relative to SmvMain.PROFILE_DATA_PATH, that is loaded in
	 * edit mode.
	 */
	static final String originExtra = "profile_origin";
	static final String replaceExtra = "profile_replace";
	/**
	 * Static, so the values outlive one instance of the screen. onCreate clears both, and onStop
	 * reads bSave to decide whether the temp file is discarded. bCancelClick only changes which
	 * message onStop logs.
	 */
	static boolean bSave = false;
	static boolean bCancelClick = false; 
	
	
	
	/**
	 * Message codes. MSG_LOADING_END and MSG_FINISH_ACTIVITY also serve as dialog ids in
	 * onCreateDialog, and onStop posts MSG_FINISH_ACTIVITY to mHandler.
	 */
	final int MSG_LOADING = 0;
	final int MSG_LOADING_END = 1;
	final int MSG_FINISH = 2;
	final int MSG_FINISH_ACTIVITY = 3;
	final int MSG_REFRESH_USEROPTION_PROFILE = 4;
	final int MSG_REFRESH_USEROPTION_RXGAIN_PROFILE = 5;
	
	
	/**
	 * Set just before the codec screen is started. While it is true, onStop skips its whole
	 * teardown, so leaving for that screen keeps the temp file and the fields. onResume clears it
	 * on return.
	 */
	boolean bAudioCodecClick = false;
	
	/**
	 * Menu ids. onCreateOptionsMenu only ever adds MENU_DELETE; MENU_IMPORT only has a branch in
	 * onOptionsItemSelected.
	 */
	private static final int MENU_IMPORT = 0;
	private static final int MENU_DELETE = MENU_IMPORT + 1;
	
	
	/**
	 * File names found in the profile folder. They are refreshed by getProfileList in edit-mode
	 * onCreate and whenever a menu is built or chosen, and cleared in initAmcPreferenceResources.
	 */
	String[] profileFiles = null;
	
	
	
	
	/**
	 * True when the intent's addnew extra is set; onCreate then resets the temp file to defaults
	 * instead of importing a stored profile.
	 */
	boolean bAdd = false;
	/**
	 * Handle on the temporary preference file; every summary, the SRTP logic and the back-key
	 * rollback read or write through it. It is assigned by setInitValue, by setDefaultValues, or
	 * lazily by getProfileNameString, and released in initAmcPreferenceResources.
	 */
	CustomSecureSharedPreference spSecureTemp;
	
	/**
	 * Kept so onSharedPreferenceChanged can read the text currently typed into this field's edit
	 * box.
	 */
	EditTextPreference mRegistarNode1RecvPort;
	/**
	 * Compared by reference in onPreferenceClick, so it must be looked up after the last reload;
	 * onResume does that each time.
	 */
	Preference pref_codec;
	/**
	 * Category that is enabled only while srtp_enable is stored as true.
	 */
	PreferenceCategory pref_srtpDetail;
	String selectedProfile;
	
	/**
	 * Index passed in the which extra in edit mode; onStop resets it to 0.
	 */
	int iWhich = 0 ;
	/**
	 * Profile name handed in by the caller; the back key writes it back into profilename.
	 */
	String originProfile;
	int profileToDelete;
	
	
	/**
	 * Progress dialog built by onCreateDialog; each call replaces the previous instance.
	 */
	ProgressDialog dialog;
	
	/**
	 * Service-time preferences for node_0 and node_1. Their click listeners are set once in
	 * onCreate, after the screen has been reloaded.
	 */
	Preference mPrefLocationConfServiceTime;
	Preference mPrefLocationNode1ConfServiceTime;
	/**
	 * Chooses which end of the range the picker edits: true opens it on the start time, false on
	 * the end time.
	 */
	boolean mIsFirstTimeSet = true;
	boolean mOnTimeSet = false;
	String mFirstSetTime = null;
	/**
	 * Cached range strings for node_0 and node_1 in HH:mm~HH:mm form. Once non-null,
	 * initializeServiceTimeValues reuses them instead of reading the stored value again.
	 */
	String mTempServiceTime;
	String mNode1ServiceTime;
	/**
	 * Parsed range as start hour, start minute, end hour, end minute. It is rebuilt on every
	 * service-time click before the picker is created.
	 */
	private int[] mSettedTimeValues = null;
	
	/** Call on the activity first created */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.writeLog("[AmcPreference] ############ onCreate ############", Utils.LOG_INFO);
		
		try {
			// Preference Get
			addPreferencesFromResource(R.xml.preference);
			
			// The layout must be set before addViewSaveCancel runs, because that method finds the
			// Save and Cancel buttons in it.
			setContentView(R.layout.amc_preferences);
			
			addViewSaveCancel();
			
			// The extras read depend on the mode. Add mode reads only the origin name; edit mode
			// also reads the replacement file name and the which index.
			Intent startintent =  getIntent();
			
			bAdd = startintent.getBooleanExtra("addnew", false);
			// Clears flags left behind by a previous instance. They are static, and onStop would
			// otherwise act on a stale bSave.
			if(bSave == true){
				bSave = false;
			}
			if(bCancelClick == true){
				bCancelClick = false;
			}
			
			//setSharedPreferencesName
			getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
			Utils.writeLog("[SmvMain] SmvMain.tempPrefFileName : "+ SmvMain.tempPrefFileName, Utils.LOG_DEBUG);		
			// Binds the preference widgets to the temp file instead of the default preference
			// file. The screen inflated above is replaced later by reload, which creates widgets
			// that take their initial values from this file. The multi-process mode set just above
			// makes the framework pick up changes written to the file by other processes.
			getPreferenceManager().setSharedPreferencesName(SmvMain.tempPrefFileName);
			
			// New profile: the temp file is overwritten with defaults, and the selected name is
			// simply the origin name. Edit mode instead copies the named profile file over the
			// temp file; a failure there is only logged, and the screen keeps what it had.
			if(bAdd){
				originProfile = startintent.getStringExtra(originExtra);
				
				selectedProfile = originProfile;
				setInitValue();
			}else{				
				originProfile = startintent.getStringExtra(originExtra);						
				selectedProfile = startintent.getStringExtra(replaceExtra);
				iWhich = startintent.getIntExtra("which", 0);
				profileFiles = getProfileList();
				try{
					Utils.writeLog("[AmcPreference] selectedProfile : "+ selectedProfile, Utils.LOG_DEBUG);
					// Passing false makes importProfile also reload the screen and fill the
					// summaries through setDefaultValues.
					importProfile(selectedProfile, false);
				}catch(Exception e){
					Utils.writeLog(e.toString(), Utils.LOG_ERROR);
					e.printStackTrace();
				}
			}

			// Registered only on this handle, so only changes committed through it reach
			// onSharedPreferenceChanged; onDestroy unregisters it.
			if(spSecureTemp!=null){
				spSecureTemp.registerOnSharedPreferenceChangeListener(this);
			}
			
			// Runs after the temp file is filled, so the title shows the loaded profile name.
			setSettingTitle();
			
			// These lookups must come after reload, which replaces every Preference object. A key
			// missing from the XML makes one of these calls throw, which skips the rest of this
			// setup.
			mRegistarNode1RecvPort = (EditTextPreference) findPreference("registar_node1_server_1_recvport");
			
			mPrefLocationConfServiceTime = findPreference("location_configure_service_time");
			mPrefLocationConfServiceTime.setOnPreferenceClickListener(this);
			
			mPrefLocationNode1ConfServiceTime = findPreference("location_node_1_configure_service_time");
			mPrefLocationNode1ConfServiceTime.setOnPreferenceClickListener(this);
			
		} catch (Exception e) {
			// Any setup failure is logged and the screen stays open with whatever was set before
			// the failure.
			Utils.writeLog("[AmcPreference] onCreate Error : "+e.toString(), Utils.LOG_ERROR);
			
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		Utils.writeLog("[AmcPreference] ############ onResume ############", Utils.LOG_INFO);
		try {
			AmcCommonManager.current_screen = 1006;
			// Returning from the codec screen lands here, so the flag is cleared to let the next
			// onStop tear down again.
			bAudioCodecClick = false;
			
			// Looked up again on every resume, so the reference and its listener belong to the
			// current screen objects.
			pref_codec  = findPreference("codec");
			pref_codec.setOnPreferenceClickListener(this);        
			
			// When the checkbox exists, the dependent voice checkboxes are enabled or disabled to
			// match its state.
			cbDiamondVoice =(CheckBoxPreference) findPreference("dv_use");
			
			if (cbDiamondVoice != null)
			{
				cbDiamondVoice.setOnPreferenceClickListener(this);        
				onDiamondVoiceEnable();
			}
			
			// Removes the PCC category from the root screen on builds without the PCC flag. Once
			// it is gone, findPreference returns null, so later resumes do nothing here.
			if(AmcCommonManager.m_bPCCVersion == false){//remove custom pcc option setting
				PreferenceScreen screen = getPreferenceScreen();
	            PreferenceCategory deleteCategory = (PreferenceCategory) screen.findPreference("pcc_option_setting");
				if (deleteCategory != null){
					screen.removePreference(deleteCategory);
				}
			}
			
			// Hides the country channel checkbox on devices that Version reports as unsupported.
			if(new Version().isCountryWifiChannelSupportedDevice() == false){
				PreferenceScreen screen = (PreferenceScreen)findPreference("setting_wifi");
				CheckBoxPreference cbCountryChannelList =(CheckBoxPreference) findPreference("wifi_country");
				if (screen != null){
					screen.removePreference(cbCountryChannelList);
				}
			}
			
		} catch (Exception e) {
			Utils.writeLog("[AmcPreference] onResume Error : "+e.toString(), Utils.LOG_ERROR);
			
			e.printStackTrace();
		}
	}
	
	 @Override
	protected void onPause() {
		super.onPause();
		Utils.writeLog("[AmcPreference] ############ onPause ############", Utils.LOG_INFO);
	}
	 
	@Override
	protected void onStop() {
		super.onStop();
		Utils.writeLog("[AmcPreference] ############ onStop ############", Utils.LOG_INFO);
		Utils.writeLog("[AmcPreference] #### Just Cancel not save ####",Utils.LOG_DEBUG);
		try {
			// Nothing is torn down while the codec screen is in front. Otherwise the fields are
			// reset, the temp file is deleted unless bSave is set, and MSG_FINISH_ACTIVITY is
			// posted. Example: pressing Home without saving leaves bSave and bCancelClick false,
			// so the Back-or-Home line is logged and the temp file is removed.
			if(bAudioCodecClick == false){
				bAdd = false;
				selectedProfile = "";
				iWhich = 0;
				
				Utils.writeLog("[AmcPreference] bSave : "+bSave, Utils.LOG_DEBUG);
				Utils.writeLog("[AmcPreference] bCancelClick : "+bCancelClick, Utils.LOG_DEBUG);
				// Without a save, every edit held in the temp file is discarded here.
				if(!bSave){
					if(bCancelClick){
						Utils.writeLog("[AmcPreference] return to the original profile by Cancel Click : "+originProfile, Utils.LOG_DEBUG);
					}else{
						Utils.writeLog("[AmcPreference] return to the original profile by Back or Home Click : "+originProfile, Utils.LOG_DEBUG);
					}
					
					Utils.writeLog("[AmcPreference] SmvMain.tempPrefFileFullPath : "+SmvMain.tempPrefFileFullPath, Utils.LOG_DEBUG);
					File file = new File(SmvMain.tempPrefFileFullPath);
					Utils.writeLog("[AmcPreference] new File path : "+SmvMain.tempPrefFileFullPath, Utils.LOG_VERBOSE);	
					Utils.writeLog("[AmcPreference] return File path : "+file.getPath(), Utils.LOG_VERBOSE);
					Utils.writeLog("[AmcPreference] tempFile exists: "+file.exists(), Utils.LOG_DEBUG);
					if(file.exists()==true){
						file.delete();
					}
				}
					// Posted whether or not a file was deleted, as long as the codec screen is not
					// open.
					mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
			}
			
			} catch (Exception e) {
				Utils.writeLog("[AmcPreference] onStop Error : "+e.toString(), Utils.LOG_ERROR);
				e.printStackTrace();
			}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.writeLog("[AmcPreference] ############ onDestroy ############", Utils.LOG_INFO);
		try {
			// Paired with the registration in onCreate.
			if(spSecureTemp!=null){
				spSecureTemp.unregisterOnSharedPreferenceChangeListener(this);
			}
			
			// Drops the handle, the dialog and the file list.
			initAmcPreferenceResources();

		} catch (Exception e) {
			Utils.writeLog("[AmcPreference] onDestroy Error : "+e.toString(), Utils.LOG_ERROR);
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the references this screen holds and requests a garbage collection. If
	 * getProfileNameString is called afterwards, it reopens the temp file.
	 */
	public void initAmcPreferenceResources()
	{
		try {
			spSecureTemp = null;
			dialog = null;
			profileFiles = null;
			
			System.gc();
			
		} catch (Exception e) {
			Utils.writeLog("[AmcPreference] initAmcPreferenceResources Error : "+e.toString(), Utils.LOG_ERROR);
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Wires the two buttons from amc_preferences to listeners that receive this activity. A
	 * missing button only prints the stack trace, leaving the other button unwired if it came
	 * second.
	 */
	private void addViewSaveCancel(){
		try{
			Button save_button = (Button) findViewById(R.id.amc_setting_Save);
			save_button.setOnClickListener(new SaveClickListener(this));
			
			Button cancel_button = (Button) findViewById(R.id.amc_setting_Cancel);
			cancel_button.setOnClickListener(new CancelClickListener(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	} 
	
	  /**
	   * Path for a new profile: opens the temp file, overwrites every key with defaults, reloads
	   * the screen against it, then applies the SRTP rule. setInitSharedPrefEditor stores
	   * srtp_enable as false, so on this path the srtp_detail category ends disabled and the AES
	   * checkbox is not locked.
	   */
	  private void setInitValue(){
          Utils.writeLog("[AmcPreference] ---- setInitValue ----", Utils.LOG_INFO);
          
          try{
              Utils.writeLog("[AmcPreference] SmvMain.tempPrefFileName : "+SmvMain.tempPrefFileName, Utils.LOG_DEBUG);
              // Opened in private mode here, while setDefaultValues and getProfileNameString open
              // the same file in multi-process mode.
              spSecureTemp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.tempPrefFileName, Context.MODE_PRIVATE);
              
          	setInitSharedPrefEditor(spSecureTemp);
          	
          	// Must come after the default write, so the new widgets read the defaults. It must
          	// also come before the findPreference calls, so they get the new objects.
          	reload();
          	
          	CheckBoxPreference cb_aes = (CheckBoxPreference)findPreference("aes_enable");
              boolean bPlog_srtp_enable = spSecureTemp.getBoolean("srtp_enable", false);
              pref_srtpDetail = (PreferenceCategory) findPreference("srtp_detail");
              pref_srtpDetail.setEnabled(bPlog_srtp_enable);
             	// With SRTP stored as on, the AES checkbox is disabled. This matches
             	// onPreferenceTreeClick, which forces aes_enable on in that state.
             	if(bPlog_srtp_enable == true){
              	cb_aes.setEnabled(false);
              }
             	updateSummaries();
          }catch(Exception e){
              Utils.writeLog("[AmcPreference] setInitValue Error : "+e.toString(), Utils.LOG_ERROR);
              e.printStackTrace();
          }
      }

	/**
	 * Despite its name, it writes nothing. It reloads the screen from the temp file that
	 * importProfile just filled, applies the same SRTP rule as setInitValue, refreshes the
	 * summaries, and disables the profile name field.
	 */
	private void setDefaultValues(){
		Utils.writeLog("[AmcPreference] ---- setDefaultValues ----", Utils.LOG_INFO);
		
		try{
			Utils.writeLog("[AmcPreference] SmvMain.tempPrefFileName : "+SmvMain.tempPrefFileName, Utils.LOG_DEBUG);
			spSecureTemp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.tempPrefFileName, Context.MODE_MULTI_PROCESS);
			
			reload();
						
			CheckBoxPreference cb_aes = (CheckBoxPreference)findPreference("aes_enable");
			boolean bPlog_srtp_enable = spSecureTemp.getBoolean("srtp_enable", false);
			pref_srtpDetail = (PreferenceCategory) findPreference("srtp_detail");
			pref_srtpDetail.setEnabled(bPlog_srtp_enable);
			if(bPlog_srtp_enable == true){
				cb_aes.setEnabled(false);
			}
			updateSummaries();
			
			PreferenceScreen screen = this.getPreferenceScreen();
			if(screen != null){
				Preference pref = screen.findPreference("profilename");
				// Only the import path disables this field; a new profile keeps its name editable.
				pref.setEnabled(false);
			}
		}catch(Exception e){
			Utils.writeLog("[AmcPreference] setDefaultValue Error : "+e.toString(), Utils.LOG_ERROR);
			e.printStackTrace();
		}
	}
	
	private void setSettingTitle(){
		try{
			// For a profilename of Office this gives '<title_setting> : Office'. An empty name
			// leaves ' : ' with nothing after it.
			setTitle(SmvMain.mContext.getString(R.string.title_setting)+" : "+getProfileNameString());
		}catch(Exception e){
			Utils.writeLog("[AmcPreference] setSettingTitle Error : "+e.toString(), Utils.LOG_ERROR);
			
			e.printStackTrace();
		}
	}
	
	
	CheckBoxPreference  cbDiamondVoice;
	
	/**
	 * The address, port, id and password keys listed first need no extra work. auto_answer is
	 * copied into AmcCommonManager.bAutoAnswer, and the node1 receive port is checked against
	 * sip_rcvport.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		try {
			if(key.equals("registar_server_1_addr")||
					key.equals("registar_server_1_port")||
					key.equals("sip_id") ||
					key.equals("sip_authid")||
					key.equals("sip_authpwd")||
					key.equals("registar_server_1_domain")){
				
			}else if(key.equals("auto_answer"))
			{
				AmcCommonManager.bAutoAnswer = sharedPreferences.getBoolean("auto_answer", false);
			}
			
			 else if(key.equals("registar_node1_server_1_recvport")){
				 // Reads the text in the edit box, not the stored value, and compares it with
				 // sip_rcvport (default 5080). A warning appears only when both are equal and
				 // neither is 0: 5080 against 5080 warns, 0 against 0 does not, 5090 against 5080
				 // does not. The value itself is not reverted; only the dialog is shown.
				 EditText recvPort = mRegistarNode1RecvPort.getEditText();
					if ( recvPort != null ){
					String node1RecvPort = recvPort.getText().toString();
					String sipRcvPort = sharedPreferences.getString("sip_rcvport", "5080");
					if(sipRcvPort.equals(node1RecvPort) && sipRcvPort.equals("0") == false && node1RecvPort.equals("0") == false){
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(R.string.not_same_recvport);
						builder.setNeutralButton(android.R.string.ok, null);
						AlertDialog dialog = builder.create();
						dialog.show();
						}
				 }
			 }
			// Runs for every key, including those with no branch above, so any change committed
			// through the handle shows on screen.
			updateSummaries();

		} catch (Exception e) {
			Utils.writeLog("[AmcPreference] Exception at onSharedPreferenceChanged() : "+e, Utils.LOG_ERROR);
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies each stored value from spSecureTemp into the matching summary. A direct
	 * findPreference(...).setSummary line throws when its key is not on the screen; that jumps to
	 * the single catch and leaves every later summary unchanged. The setSummary,
	 * setBooleanSummary, setConvertingPasswordSummary and fill helpers catch errors per key
	 * instead, and the mvs, disa and mwi keys are null-checked first.
	 */
	public void updateSummaries(){
		try{
			// Defaults such as 0, 5060, 5090, 3600 and 192 match what setInitSharedPrefEditor
			// writes for the same keys, so an absent key shows the same text a reset would store.
			getPreferenceScreen().findPreference("profilename").setSummary(
					 spSecureTemp.getString("profilename", ""));  
			getPreferenceScreen().findPreference("profile_version").setSummary(
					spSecureTemp.getString("profile_version", "0"));
			getPreferenceScreen().findPreference("profile_date").setSummary(
					spSecureTemp.getString("profile_date", ""));
			
			getPreferenceScreen().findPreference("provision_pub_server_addr").setSummary(
					spSecureTemp.getString("provision_pub_server_addr", ""));
			getPreferenceScreen().findPreference("provision_pub_server_port_http").setSummary(
					spSecureTemp.getString("provision_pub_server_port_http", "80"));    
			getPreferenceScreen().findPreference("provision_pub_server_port_https").setSummary(
					spSecureTemp.getString("provision_pub_server_port_https", "443"));   
			
			getPreferenceScreen().findPreference("update_server_url_private").setSummary(
					 spSecureTemp.getString("update_server_url_private", ""));
			getPreferenceScreen().findPreference("update_server_url_public").setSummary(
					 spSecureTemp.getString("update_server_url_public", "")); 
			
			getPreferenceScreen().findPreference("registar_server_1_addr").setSummary(
					spSecureTemp.getString("registar_server_1_addr", ""));
			getPreferenceScreen().findPreference("registar_server_1_port").setSummary(
					spSecureTemp.getString("registar_server_1_port", "5060"));
			getPreferenceScreen().findPreference("registar_server_1_fmc_expire_time").setSummary(
					spSecureTemp.getString("registar_server_1_fmc_expire_time", "3600"));

			getPreferenceScreen().findPreference("registar_node1_server_1_addr").setSummary(
					spSecureTemp.getString("registar_node1_server_1_addr", ""));
			getPreferenceScreen().findPreference("registar_node1_server_1_port").setSummary(
					spSecureTemp.getString("registar_node1_server_1_port", "5060"));
			
			getPreferenceScreen().findPreference("registar_node1_server_1_recvport").setSummary(	
					spSecureTemp.getString("registar_node1_server_1_recvport", "5090"));
			getPreferenceScreen().findPreference("registar_node1_server_1_fmc_expire_time").setSummary(
					spSecureTemp.getString("registar_node1_server_1_fmc_expire_time", "3600"));
			
			getPreferenceScreen().findPreference("registar_pub_server_1_addr").setSummary(
					spSecureTemp.getString("registar_pub_server_1_addr", ""));
			getPreferenceScreen().findPreference("registar_pub_server_1_port").setSummary(
					spSecureTemp.getString("registar_pub_server_1_port", "5060"));
			getPreferenceScreen().findPreference("registar_pub_server_1_recvport").setSummary(
					spSecureTemp.getString("registar_pub_server_1_recvport", "0"));
			getPreferenceScreen().findPreference("registar_pub_server_1_fmc_expire_time").setSummary(
					spSecureTemp.getString("registar_pub_server_1_fmc_expire_time", "3600"));
			
			getPreferenceScreen().findPreference("sip_id").setSummary(
					spSecureTemp.getString("sip_id", ""));
			getPreferenceScreen().findPreference("sip_rcvport").setSummary(
					spSecureTemp.getString("sip_rcvport", "5080"));
			getPreferenceScreen().findPreference("extension_replaced_number").setSummary(
					spSecureTemp.getString("extension_replaced_number", ""));
			getPreferenceScreen().findPreference("extension_replaced_mode").setSummary(
					spSecureTemp.getString("extension_replaced_mode", ""));
			
			getPreferenceScreen().findPreference("media_port").setSummary(
					spSecureTemp.getString("media_port", "10000-30000"));
					
			getPreferenceScreen().findPreference("auto_prefix_rules1").setSummary(
					spSecureTemp.getString("auto_prefix_rules1", ""));
			getPreferenceScreen().findPreference("auto_prefix1").setSummary(
					spSecureTemp.getString("auto_prefix1", ""));

			// An empty domain shows a hint string from resources instead of a blank summary; the
			// public domain below uses a different hint.
			if( spSecureTemp.getString("registar_server_1_domain", "").length() == 0)
				getPreferenceScreen().findPreference("registar_server_1_domain").setSummary(SmvMain.mContext.getString(R.string.use_sip_id_domain));
			else
				getPreferenceScreen().findPreference("registar_server_1_domain").setSummary(
						spSecureTemp.getString("registar_server_1_domain", ""));
			if( spSecureTemp.getString("registar_node1_server_1_domain", "").length() == 0)
				getPreferenceScreen().findPreference("registar_node1_server_1_domain").setSummary(SmvMain.mContext.getString(R.string.use_sip_id_domain));
				else
				getPreferenceScreen().findPreference("registar_node1_server_1_domain").setSummary(
						spSecureTemp.getString("registar_node1_server_1_domain", ""));
			// The public domain falls back to the use_sip_id_no_use hint instead of the
			// use_sip_id_domain one used for the two domains above.
			if( spSecureTemp.getString("registar_pub_server_1_domain", "").length() == 0)
				getPreferenceScreen().findPreference("registar_pub_server_1_domain").setSummary(SmvMain.mContext.getString(R.string.use_sip_id_no_use));
			else
			getPreferenceScreen().findPreference("registar_pub_server_1_domain").setSummary(
					spSecureTemp.getString("registar_pub_server_1_domain", ""));
			
			// An empty auth id shows the use_sip_id hint instead of a blank.
			if( spSecureTemp.getString("sip_authid", "").length() == 0)
				getPreferenceScreen().findPreference("sip_authid").setSummary(SmvMain.mContext.getString(R.string.use_sip_id));
			else
				getPreferenceScreen().findPreference("sip_authid").setSummary( 
						spSecureTemp.getString("sip_authid", ""));
			
			// If no protocol is stored, the default for index 0 is used. The port, id and password
			// defaults below are derived from that same protocol, so the fallbacks agree with each
			// other. A stored value still takes priority over every one of these defaults.
			String logfile_upload_protocol = spSecureTemp.getString("logfile_upload_protocol", null);
	        if (TextUtils.isEmpty(logfile_upload_protocol)){
	        	logfile_upload_protocol = ServerInfoUtils.getDefaultProtocol(0);
	        }
			// A null default leaves the summary empty when the key is absent.
			setSummary("logfile_upload_address_ip", null);
			setSummary("logfile_upload_protocol", logfile_upload_protocol);
			setSummary("logfile_upload_port", ServerInfoUtils.getDefaultPort(0, logfile_upload_protocol));		
			setSummary("logfile_upload_url", ServerInfoUtils.getDefaultUrl(0));
			setSummary("logfile_upload_id", ServerInfoUtils.getDefaultId(logfile_upload_protocol));
			// The password summary shows one asterisk per stored character.
			setConvertingPasswordSummary("logfile_upload_pw", ServerInfoUtils.getDefaultPw(logfile_upload_protocol));
			
			String logfile_upload_pub_protocol = spSecureTemp.getString("logfile_upload_pub_protocol", null);
	        if (TextUtils.isEmpty(logfile_upload_pub_protocol)){
	        	logfile_upload_pub_protocol = ServerInfoUtils.getDefaultProtocol(0);
	        }
	        setSummary("logfile_upload_pub_address_ip", null);
	        setSummary("logfile_upload_pub_port", ServerInfoUtils.getDefaultPort(0, logfile_upload_pub_protocol));
	        setSummary("logfile_upload_pub_protocol", logfile_upload_pub_protocol);
			setSummary("logfile_upload_pub_url", ServerInfoUtils.getDefaultUrl(0));
			setSummary("logfile_upload_pub_id", ServerInfoUtils.getDefaultId(logfile_upload_pub_protocol));
			setConvertingPasswordSummary("logfile_upload_pub_pw", ServerInfoUtils.getDefaultPw(logfile_upload_pub_protocol));
			
			// The boolean is shown as a localized enabled or disabled text.
			if( spSecureTemp.getBoolean("auto_answer", false)){
				getPreferenceScreen().findPreference("auto_answer").setSummary( R.string.auto_answer_enable);				
			}else
				getPreferenceScreen().findPreference("auto_answer").setSummary( R.string.auto_answer_disable);
				
			getPreferenceScreen().findPreference("exception").setSummary( 
					spSecureTemp.getString("exception", ""));
			// The stored SIP password is shown masked, and an empty one stays empty.
			setConvertingPasswordSummary("sip_authpwd","");

			getPreferenceScreen().findPreference("wifi_ssid").setSummary(
					spSecureTemp.getString("wifi_ssid", ""));
			getPreferenceScreen().findPreference("wifi_ssid_list_private").setSummary( 
					spSecureTemp.getString("wifi_ssid_list_private", ""));
			getPreferenceScreen().findPreference("wifi_ssid_list_public").setSummary( 
					spSecureTemp.getString("wifi_ssid_list_public", ""));
			getPreferenceScreen().findPreference("smarthandover_bssidlist_edgeap").setSummary(
					spSecureTemp.getString("smarthandover_bssidlist_edgeap", ""));
			getPreferenceScreen().findPreference("smarthandover_udpecho_timeout_delta").setSummary( 
					spSecureTemp.getString("smarthandover_udpecho_timeout_delta", "25"));
			getPreferenceScreen().findPreference("smarthandover_udpechocheck_ip").setSummary( 
					spSecureTemp.getString("smarthandover_udpechocheck_ip", ""));
			getPreferenceScreen().findPreference("smarthandover_udpechocheck_port").setSummary( 
					spSecureTemp.getString("smarthandover_udpechocheck_port", ""));
			
			getPreferenceScreen().findPreference("country_channel_list").setSummary(
					spSecureTemp.getString("country_channel_list", ""));
			getPreferenceScreen().findPreference("rtp_reduce_silence_check_count").setSummary(
					spSecureTemp.getString("rtp_reduce_silence_check_count", "5"));
			
			getPreferenceScreen().findPreference("tos_value").setSummary(
					spSecureTemp.getString("tos_value", "192"));
			
			getPreferenceScreen().findPreference("signal_tos_value").setSummary(
				spSecureTemp.getString("signal_tos_value", "192"));
			
			
			getPreferenceScreen().findPreference("roaming_trigger").setSummary(
					spSecureTemp.getString("roaming_trigger", SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER));
			getPreferenceScreen().findPreference("roaming_delta").setSummary(
					spSecureTemp.getString("roaming_delta", SmvMain.DEFAULT_CONFIG_ROAMING_DELTA));
			getPreferenceScreen().findPreference("roaming_scan").setSummary(
					spSecureTemp.getString("roaming_scan", SmvMain.DEFAULT_CONFIG_ROAMING_SCAN));
			
			getPreferenceScreen().findPreference("auto_answer_mobile_send_number").setSummary( 
					spSecureTemp.getString("auto_answer_mobile_send_number", ""));
			
			getPreferenceScreen().findPreference("auto_answer_mvs_send_number").setSummary( 
					spSecureTemp.getString("auto_answer_mvs_send_number", ""));
			if(getPreferenceScreen().findPreference("mvs_ip") != null){
				getPreferenceScreen().findPreference("mvs_ip").setSummary( 
						spSecureTemp.getString("mvs_ip", ""));
			}
			if(getPreferenceScreen().findPreference("mvs_port") != null){
				getPreferenceScreen().findPreference("mvs_port").setSummary( 
						spSecureTemp.getString("mvs_port", "9010"));
			}
			if(getPreferenceScreen().findPreference("mvs_pub_ip") != null){
				getPreferenceScreen().findPreference("mvs_pub_ip").setSummary( 
						spSecureTemp.getString("mvs_pub_ip", ""));
			}
			if(getPreferenceScreen().findPreference("mvs_pub_port") != null){
				getPreferenceScreen().findPreference("mvs_pub_port").setSummary( 
						spSecureTemp.getString("mvs_pub_port", "9010"));
			}
			
			if(getPreferenceScreen().findPreference("disa_number") != null){
				getPreferenceScreen().findPreference("disa_number").setSummary( 
						spSecureTemp.getString("disa_number", ""));
			}
			if(getPreferenceScreen().findPreference("mwi_number") != null){
				getPreferenceScreen().findPreference("mwi_number").setSummary( 
						spSecureTemp.getString("mwi_number", ""));
			}
			if(getPreferenceScreen().findPreference("mwi_feature") != null){
				getPreferenceScreen().findPreference("mwi_feature").setSummary( 
						spSecureTemp.getString("mwi_feature", ""));
			}
			getPreferenceScreen().findPreference("single_step_transfer").setSummary( 
					spSecureTemp.getString("single_step_transfer", ""));
			
			getPreferenceScreen().findPreference("conference_feature_code").setSummary( 
					spSecureTemp.getString("conference_feature_code", ""));
			
			getPreferenceScreen().findPreference("adhoc_feature_code").setSummary( 
					spSecureTemp.getString("adhoc_feature_code", ""));
			
			getPreferenceScreen().findPreference("dispatch_feature_code").setSummary( 
					spSecureTemp.getString("dispatch_feature_code", ""));
			
			getPreferenceScreen().findPreference("vm_feature_code").setSummary( 
					spSecureTemp.getString("vm_feature_code", ""));
			
			getPreferenceScreen().findPreference("callback_set_feature_code").setSummary( 
					spSecureTemp.getString("callback_set_feature_code", ""));
			
			getPreferenceScreen().findPreference("callback_cancel_feature_code").setSummary( 
					spSecureTemp.getString("callback_cancel_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_set_all_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_set_all_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_cancel_all_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_cancel_all_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_set_busy_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_set_busy_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_cancel_busy_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_cancel_busy_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_set_noans_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_set_noans_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_cancel_noans_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_cancel_noans_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_set_unreachable_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_set_unreachable_feature_code", ""));
			
			getPreferenceScreen().findPreference("callfwd_admin_cancel_unreachable_feature_code").setSummary( 
					spSecureTemp.getString("callfwd_admin_cancel_unreachable_feature_code", ""));
			
			getPreferenceScreen().findPreference("systemrecord_admin_start_feature_code").setSummary( 
					spSecureTemp.getString("systemrecord_admin_start_feature_code", ""));
			
			getPreferenceScreen().findPreference("systemrecord_admin_stop_feature_code").setSummary( 
					spSecureTemp.getString("systemrecord_admin_stop_feature_code", ""));
		
			
			// Shows the display text that matches the stored mode code, not the code itself.
			fill("transferred_callloginfo_modeString", "normal",     R.array.amc_transferred_callloginfo_mode,R.array.amc_transferred_callloginfo_mode_summary);
			
			// We.work
			getPreferenceScreen().findPreference("we_work_ip").setSummary(spSecureTemp.getString("we_work_ip", ""));
			getPreferenceScreen().findPreference("we_work_port").setSummary(spSecureTemp.getString("we_work_port", ""));
			getPreferenceScreen().findPreference("we_work_type").setSummary(spSecureTemp.getString("we_work_type", ""));
			
			getPreferenceScreen().findPreference("we_work_pub_ip").setSummary(spSecureTemp.getString("we_work_pub_ip", ""));
			getPreferenceScreen().findPreference("we_work_pub_port").setSummary(spSecureTemp.getString("we_work_pub_port", ""));
			getPreferenceScreen().findPreference("we_work_pub_type").setSummary(spSecureTemp.getString("we_work_pub_type", ""));
			
			getPreferenceScreen().findPreference("we_work_id").setSummary(spSecureTemp.getString("we_work_id", ""));
			
			// Masked like the other passwords, with an empty default.
			setConvertingPasswordSummary("we_work_pwd","");
			
			
			
			// PCC
			getPreferenceScreen().findPreference("pcc_ip").setSummary(spSecureTemp.getString("pcc_ip", ""));
			getPreferenceScreen().findPreference("pcc_port").setSummary(spSecureTemp.getString("pcc_port", "80"));
			getPreferenceScreen().findPreference("pcc_pub_ip").setSummary(spSecureTemp.getString("pcc_pub_ip", ""));
			getPreferenceScreen().findPreference("pcc_pub_port").setSummary(spSecureTemp.getString("pcc_pub_port", "80"));
			
			getPreferenceScreen().findPreference("appearance_type").setSummary(spSecureTemp.getString("appearance_type", ""));
			getPreferenceScreen().findPreference("appearance_index").setSummary(spSecureTemp.getString("appearance_index", ""));
			getPreferenceScreen().findPreference("appearance_name").setSummary(spSecureTemp.getString("appearance_name", ""));
						
			
			
			getPreferenceScreen().findPreference("move_to_mtd_feature_code").setSummary( 
					spSecureTemp.getString("move_to_mtd_feature_code", ""));  
			
			getPreferenceScreen().findPreference("echo_delay").setSummary(spSecureTemp.getString("echo_delay", "350"));
			
			
			
			getPreferenceScreen().findPreference("tls_info_version").setSummary(
					spSecureTemp.getString("tls_info_version", "1.0"));
			
			// tls_cert_download
			setBooleanSummary("tls_cert_download_mode");
			// The helpers used from here on catch errors per key, so one missing preference does
			// not stop the rest.
			setSummary("tls_cert_download_type", "");
			setSummary("tls_cert_download_port", "");
			setSummary("tls_cert_download_ca_dir", "");
			setSummary("tls_cert_download_device_ca_dir", "");
			setSummary("tls_cert_format", "");
			setSummary("tls_cert_info_type", "");
			setSummary("tls_cert_info_curve_name", "");
			
			// Logo download
			getPreferenceScreen().findPreference("logo_file_ip").setSummary(spSecureTemp.getString("logo_file_ip", ""));
			getPreferenceScreen().findPreference("logo_file_url").setSummary(spSecureTemp.getString("logo_file_url", ""));
			getPreferenceScreen().findPreference("logo_file_pub_ip").setSummary(spSecureTemp.getString("logo_file_pub_ip", ""));
			getPreferenceScreen().findPreference("logo_file_pub_url").setSummary(spSecureTemp.getString("logo_file_pub_url", ""));
			setSummary("logo_file_url_splash", "");
			setSummary("logo_file_url_background", "");
			// The logo download protocol falls back to the default for index 1. Its port, id and
			// password defaults are derived from it, as for the log upload server.
			String logo_file_protocol = spSecureTemp.getString("logo_file_protocol", null);
	        if (TextUtils.isEmpty(logo_file_protocol)){
		        logo_file_protocol = ServerInfoUtils.getDefaultProtocol(1);
	        }
 
	        setSummary("logo_file_protocol", logo_file_protocol);
			setSummary("logo_file_port", ServerInfoUtils.getDefaultPort(1, logo_file_protocol));
			setSummary("logo_file_id", ServerInfoUtils.getDefaultId(logo_file_protocol));
			setConvertingPasswordSummary("logo_file_pw", ServerInfoUtils.getDefaultPw(logo_file_protocol));

			setSummary("logo_file_pub_url_splash", "");
			setSummary("logo_file_pub_url_background", "");
			String logo_file_pub_protocol = spSecureTemp.getString("logo_file_pub_protocol", null);
	        if (TextUtils.isEmpty(logo_file_pub_protocol)){
		        logo_file_pub_protocol = ServerInfoUtils.getDefaultProtocol(1);
	        }
	        setSummary("logo_file_pub_protocol", logo_file_pub_protocol);
			setSummary("logo_file_pub_port", ServerInfoUtils.getDefaultPort(1, logo_file_pub_protocol));
			setSummary("logo_file_pub_id", ServerInfoUtils.getDefaultId(logo_file_pub_protocol));
			setConvertingPasswordSummary("logo_file_pub_pw", ServerInfoUtils.getDefaultPw(logo_file_pub_protocol));
			
			getPreferenceScreen().findPreference("choose_menu_kor_cell").setSummary(
					spSecureTemp.getString("choose_menu_kor_cell", ""));

			getPreferenceScreen().findPreference("choose_menu_kor_voip").setSummary(
					spSecureTemp.getString("choose_menu_kor_voip", ""));

			getPreferenceScreen().findPreference("choose_menu_eng_cell").setSummary(
					spSecureTemp.getString("choose_menu_eng_cell", ""));

			getPreferenceScreen().findPreference("choose_menu_eng_voip").setSummary(
					spSecureTemp.getString("choose_menu_eng_voip", ""));
			

			// Key suffixes start at 1: i = 0 gives presence_menu_kor1 and i = 6 gives
			// presence_menu_kor7. There are seven entries each for the Korean menu, the English
			// menu and the RGB values.
			for(int i = 0; i<7;i++){
				setSummary("presence_menu_kor"+(i+1),"");
			}
			
			for(int i = 0; i<7;i++){				
				setSummary("presence_menu_eng"+(i+1),"");    
			}
			
			for(int i =0; i<7;i++){
				setSummary("presence_rgb"+(i+1),"");    
			}
			
			// Twenty phonebook type slots per language, phonebook_type_kor1 through
			// phonebook_type_kor20.
			for(int i=0;i<20;i++){
				setSummary("phonebook_type_kor"+(i+1), "");
			}
			
			for(int i=0;i<20;i++){
				setSummary("phonebook_type_eng"+(i+1), "");
			}
			
			// Attribute defaults: slot 1 is 5, slot 2 is 1, slot 3 is 4, slot 4 is 7, and slots 5
			// to 20 fall back to 0. For example, i = 2 gives key phonebook_type_attr3 with default
			// 4. setInitSharedPrefEditor writes the same table, so both must change together.
			for(int i=0;i<20;i++){
				String def ="0";
				switch(i){
				case 0:
					def="5";
					break;
				case 1:
					def = "1";
					break;
				case 2:
					def = "4";
					break;
				case 3:
					def = "7";
					break;
				}
				setSummary("phonebook_type_attr"+(i+1), def);
			}
			
			// The display flag defaults to 1 for all twenty slots.
			for(int i = 0; i < 20; i++){
				setSummary("phonebook_type_disp"+(i+1), "1");
			}
			
				 
				// LDAP, profile image, presence and location each pick a protocol with their own
				// index, 3, 4, 5 and 6, and derive the port default from it. The public variants
				// repeat the pattern under their own keys.
				String ldap_server_1_host_protocol = spSecureTemp.getString("ldap_server_1_host_protocol", null);
		        if (TextUtils.isEmpty(ldap_server_1_host_protocol)){
		        	ldap_server_1_host_protocol = ServerInfoUtils.getDefaultProtocol(3);
		        }
		        // Booleans show a localized yes or no text; a missing key counts as no.
		        setBooleanSummary("ldap_policy_enable");
		        setSummary("ldap_server_1_host_ip", "");
		        setSummary("ldap_server_1_host_port", ServerInfoUtils.getDefaultPort(3, ldap_server_1_host_protocol));		
		        setSummary("ldap_server_1_host_protocol", ldap_server_1_host_protocol);	
		        setBooleanSummary("ldap_public_policy_enable_wifi");
		        setBooleanSummary("ldap_public_policy_enable_lte");
		        String ldap_public_server_1_host_protocol = spSecureTemp.getString("ldap_public_server_1_host_protocol", null);
		        if (TextUtils.isEmpty(ldap_public_server_1_host_protocol)){
		        	ldap_public_server_1_host_protocol = ServerInfoUtils.getDefaultProtocol(3);
	        	}	
				setSummary("ldap_public_server_1_host_ip", "");
				setSummary("ldap_public_server_1_host_port", ServerInfoUtils.getDefaultPort(3, ldap_public_server_1_host_protocol));
				setSummary("ldap_public_server_1_host_protocol", ldap_public_server_1_host_protocol);
				
				
		        String profile_image_protocol = spSecureTemp.getString("profile_image_protocol", null);
		        if (TextUtils.isEmpty(profile_image_protocol)){
		        	profile_image_protocol = ServerInfoUtils.getDefaultProtocol(4);
		        }
				setSummary("profile_image_addr_ip", "");
				setSummary("profile_image_port", ServerInfoUtils.getDefaultPort(4, profile_image_protocol));	
				setSummary("profile_image_protocol", profile_image_protocol);
				setSummary("profile_image_url_myimage", "");
				setSummary("profile_image_url_pcid", "");
				setSummary("profile_image_id", ServerInfoUtils.getDefaultId(profile_image_protocol));
				// Profile image servers also carry an id and a masked password, both derived from
				// the chosen protocol.
				setConvertingPasswordSummary("profile_image_pw", ServerInfoUtils.getDefaultPw(profile_image_protocol));
								
		        String profile_image_public_protocol = spSecureTemp.getString("profile_image_public_protocol", null);
		        if (TextUtils.isEmpty(profile_image_public_protocol)){
		        	profile_image_public_protocol = ServerInfoUtils.getDefaultProtocol(4);
		        }		        
		        setSummary("profile_image_public_addr_ip", "");
		        setSummary("profile_image_public_port", ServerInfoUtils.getDefaultPort(4, profile_image_public_protocol));	
		        setSummary("profile_image_public_protocol", profile_image_public_protocol);
				setSummary("profile_image_public_url_myimage", "");
				setSummary("profile_image_public_url_pcid", "");
				setSummary("profile_image_public_id", ServerInfoUtils.getDefaultId(profile_image_public_protocol));
				setConvertingPasswordSummary("profile_image_public_pw", ServerInfoUtils.getDefaultPw(profile_image_public_protocol));
				
		        String presence_protocol = spSecureTemp.getString("presence_protocol", null);
		        if (TextUtils.isEmpty(presence_protocol)){
		        	presence_protocol = ServerInfoUtils.getDefaultProtocol(5);
		        }				
		        setBooleanSummary("presence_policy_enable");
				setBooleanSummary("presence_policy_enable_wifi");
				setBooleanSummary("presence_policy_enable_lte");
		        setSummary("presence_addr_ip", "");
		        setSummary("presence_port", ServerInfoUtils.getDefaultPort(5, presence_protocol));
		        setSummary("presence_protocol", presence_protocol);				
		        
		        
		        String presence_pub_protocol = spSecureTemp.getString("presence_pub_protocol", null);
		        if (TextUtils.isEmpty(presence_pub_protocol)){
		        	presence_pub_protocol = ServerInfoUtils.getDefaultProtocol(5);
		        }       				
				setSummary("presence_pub_addr_ip", "");
				setSummary("presence_pub_port", ServerInfoUtils.getDefaultPort(5, presence_pub_protocol));
				setSummary("presence_pub_protocol", presence_pub_protocol);
				
				
		        String location_protocol = spSecureTemp.getString("location_protocol", null);
		        if (TextUtils.isEmpty(location_protocol)){
		        	location_protocol = ServerInfoUtils.getDefaultProtocol(6);
		        }				
		        setBooleanSummary("location_policy_enable");
		        setBooleanSummary("location_policy_enable_wifi");
		        setBooleanSummary("location_policy_enable_lte");
		        setSummary("location_addr_ip", "");
		        setSummary("location_port", ServerInfoUtils.getDefaultPort(6, location_protocol));
		        setSummary("location_protocol", location_protocol);
		        
		        
		        String location_pub_protocol = spSecureTemp.getString("location_pub_protocol", null);
		        if (TextUtils.isEmpty(location_pub_protocol)){
		        	location_pub_protocol = ServerInfoUtils.getDefaultProtocol(6);
		        }  
		        setSummary("location_pub_addr_ip", "");
		        setSummary("location_pub_port", ServerInfoUtils.getDefaultPort(6, location_pub_protocol));
		        setSummary("location_pub_protocol", location_pub_protocol);
		        
		        // Location reporting defaults. The service time summary shows the raw HH:mm~HH:mm
		        // string that initializeServiceTimeValues parses.
		        setSummary("location_configure_min_meters", "500");
		        setSummary("location_configure_min_minutes", "10");
		        setSummary("location_configure_interval_reports", "3");
		        setSummary("location_configure_service_time", "08:00~18:00");
		        
		        // Wallboard
				setBooleanSummary("wallboard_policy_enable");
				// setInitSharedPrefEditor writes no wallboard or broadmessage keys. The defaults
				// in these blocks therefore only set what is shown when the file lacks the keys.
				setBooleanSummary("wallboard_policy_enable_public_wifi");
				setBooleanSummary("wallboard_policy_enable_lte");
				setSummary("wallboard_update_url", "");
				setSummary("wallboard_update_url_public", "");
				setSummary("wallboard_search_url", "");
				setSummary("wallboard_search_url_public", "");
				setSummary("wallboard_attached_url", "");
				setSummary("wallboard_attached_url_public", "");
				setSummary("wallboard_service_right", "1");
				setSummary("wallboard_max_size_title", "200");
				setSummary("wallboard_max_size_content", "4000");
				setSummary("wallboard_max_depart_open_count", "50");
				setSummary("wallboard_max_duraion_day", "90");
				
				setBooleanSummary("wallboard_node1_policy_enable");
				setBooleanSummary("wallboard_node1_policy_enable_public_wifi");
				setBooleanSummary("wallboard_node1_policy_enable_lte");
				setSummary("wallboard_node1_update_url", "");
				setSummary("wallboard_node1_update_url_public", "");
				setSummary("wallboard_node1_search_url", "");
				setSummary("wallboard_node1_search_url_public", "");
				setSummary("wallboard_node1_attached_url", "");
				setSummary("wallboard_node1_attached_url_public", "");
				setSummary("wallboard_node1_service_right", "1");
				setSummary("wallboard_node1_max_size_title", "200");
				setSummary("wallboard_node1_max_size_content", "4000");
				setSummary("wallboard_node1_max_depart_open_count", "50");
				setSummary("wallboard_node1_max_duraion_day", "90");
		        
		        // Broadmessage
				setBooleanSummary("broadmessage_policy_enable");
				setBooleanSummary("broadmessage_policy_enable_public_wifi");
				setBooleanSummary("broadmessage_policy_enable_lte");
				setSummary("broadmessage_send_url", "");
				setSummary("broadmessage_send_url_public", "");
				setSummary("broadmessage_read_url", "");
				setSummary("broadmessage_read_url_public", "");
				setSummary("broadmessage_attached_url", "");
				setSummary("broadmessage_attached_url_public", "");
				setSummary("broadmessage_send_service_right", "2");
				setSummary("broadmessage_max_size_attached", "1000000");
				setSummary("broadmessage_max_size_content", "1000");
				
				setBooleanSummary("broadmessage_node1_policy_enable");
				setBooleanSummary("broadmessage_node1_policy_enable_public_wifi");
				setBooleanSummary("broadmessage_node1_policy_enable_lte");
				setSummary("broadmessage_node1_send_url", "");
				setSummary("broadmessage_node1_send_url_public", "");
				setSummary("broadmessage_node1_read_url", "");
				setSummary("broadmessage_node1_read_url_public", "");
				setSummary("broadmessage_node1_attached_url", "");
				setSummary("broadmessage_node1_attached_url_public", "");
				setSummary("broadmessage_node1_send_service_right", "2");
				setSummary("broadmessage_node1_max_size_attached", "1000000");
				setSummary("broadmessage_node1_max_size_content", "1000");
				
				// Node 1
				String ldap_node_1_protocol = spSecureTemp.getString("ldap_node_1_server_1_host_protocol", null);
		        // Node 1 repeats the node 0 directory, profile image, presence and location
		        // blocks, using node_1 keys and the same protocol indices.
		        if (TextUtils.isEmpty(ldap_node_1_protocol)){
		        	ldap_node_1_protocol = ServerInfoUtils.getDefaultProtocol(3);
		        }
		        setSummary("ldap_node_1_server_1_host_ip", "");
		        setSummary("ldap_node_1_server_1_host_port", ServerInfoUtils.getDefaultPort(3, ldap_node_1_protocol));		
		        setSummary("ldap_node_1_server_1_host_protocol", ldap_node_1_protocol);
		        
		        String ldap_node_1_public_protocol = spSecureTemp.getString("ldap_node_1_public_server_1_host_protocol", null);
		        if (TextUtils.isEmpty(ldap_node_1_public_protocol)){
		        	ldap_node_1_public_protocol = ServerInfoUtils.getDefaultProtocol(3);
	        	}	
				setSummary("ldap_node_1_public_server_1_host_ip", "");
				setSummary("ldap_node_1_public_server_1_host_port", ServerInfoUtils.getDefaultPort(3, ldap_node_1_public_protocol));
				setSummary("ldap_node_1_public_server_1_host_protocol", ldap_node_1_public_protocol);
				
		        String profile_img_node_1_protocol = spSecureTemp.getString("profile_image_node_1_protocol", null);
		        if (TextUtils.isEmpty(profile_img_node_1_protocol)){
		        	profile_img_node_1_protocol = ServerInfoUtils.getDefaultProtocol(4);
		        }
				setSummary("profile_image_node_1_addr_ip", "");
				setSummary("profile_image_node_1_port", ServerInfoUtils.getDefaultPort(4, profile_img_node_1_protocol));	
				setSummary("profile_image_node_1_protocol", profile_img_node_1_protocol);
				setSummary("profile_image_node_1_url_myimage", "");
				setSummary("profile_image_node_1_url_pcid", "");
				setSummary("profile_image_node_1_id", ServerInfoUtils.getDefaultId(profile_img_node_1_protocol));
				setConvertingPasswordSummary("profile_image_node_1_pw", ServerInfoUtils.getDefaultPw(profile_img_node_1_protocol));
								
		        String profile_img_node_1_public_protocol = spSecureTemp.getString("profile_image_node_1_public_protocol", null);
		        if (TextUtils.isEmpty(profile_img_node_1_public_protocol)){
		        	profile_img_node_1_public_protocol = ServerInfoUtils.getDefaultProtocol(4);
		        }		        
		        setSummary("profile_image_node_1_public_addr_ip", "");
		        setSummary("profile_image_node_1_public_port", ServerInfoUtils.getDefaultPort(4, profile_img_node_1_public_protocol));	
		        setSummary("profile_image_node_1_public_protocol", profile_img_node_1_public_protocol);
				setSummary("profile_image_node_1_public_url_myimage", "");
				setSummary("profile_image_node_1_public_url_pcid", "");
				setSummary("profile_image_node_1_public_id", ServerInfoUtils.getDefaultId(profile_img_node_1_public_protocol));
				setConvertingPasswordSummary("profile_image_node_1_public_pw", ServerInfoUtils.getDefaultPw(profile_img_node_1_public_protocol));
				
		        String presence_node_1_protocol = spSecureTemp.getString("presence_node_1_protocol", null);
		        if (TextUtils.isEmpty(presence_node_1_protocol)){
		        	presence_node_1_protocol = ServerInfoUtils.getDefaultProtocol(5);
		        }				
		        setSummary("presence_node_1_addr_ip", "");
		        setSummary("presence_node_1_port", ServerInfoUtils.getDefaultPort(5, presence_node_1_protocol));
		        setSummary("presence_node_1_protocol", presence_node_1_protocol);				
		        
		        
		        String presence_node_1_pub_protocol = spSecureTemp.getString("presence_node_1_pub_protocol", null);
		        if (TextUtils.isEmpty(presence_node_1_pub_protocol)){
		        	presence_node_1_pub_protocol = ServerInfoUtils.getDefaultProtocol(5);
		        }       				
				setSummary("presence_node_1_pub_addr_ip", "");
				setSummary("presence_node_1_pub_port", ServerInfoUtils.getDefaultPort(5, presence_node_1_pub_protocol));
				setSummary("presence_node_1_pub_protocol", presence_node_1_pub_protocol);
				
		        String location_node_1_protocol = spSecureTemp.getString("location_node_1_protocol", null);
		        if (TextUtils.isEmpty(location_node_1_protocol)){
		        	location_node_1_protocol = ServerInfoUtils.getDefaultProtocol(6);
		        }
		        setSummary("location_node_1_addr_ip", "");
		        setSummary("location_node_1_port", ServerInfoUtils.getDefaultPort(6, location_node_1_protocol));
		        setSummary("location_node_1_protocol", location_node_1_protocol);
		        
		        String location_node_1_pub_protocol = spSecureTemp.getString("location_node_1_pub_protocol", null);
		        if (TextUtils.isEmpty(location_node_1_pub_protocol)){
		        	location_node_1_pub_protocol = ServerInfoUtils.getDefaultProtocol(6);
		        }  
		        setSummary("location_node_1_pub_addr_ip", "");
		        setSummary("location_node_1_pub_port", ServerInfoUtils.getDefaultPort(6, location_node_1_pub_protocol));
		        setSummary("location_node_1_pub_protocol", location_node_1_pub_protocol);
		        
		        setSummary("location_node_1_configure_min_meters", "500");
		        setSummary("location_node_1_configure_min_minutes", "10");
		        setSummary("location_node_1_configure_interval_reports", "3");
		        setSummary("location_node_1_configure_service_time", "08:00~18:00");
		      
		        
			
			// codec ptime
			setSummary("codec_ptime_private", "20");
			// Same packet time default of 20 that setInitSharedPrefEditor writes for all three
			// ptime keys.
			setSummary("codec_ptime_public_wifihotspot", "20");
			setSummary("codec_ptime_public_lte", "20");
			
			
			// Each fill maps the stored code through the first array to the text at the same
			// position in the second. For example, a stored pcc_protocol_type of http shows the
			// display entry whose position matches http in http_type_values.
			fill("pcc_protocol_type", "http",R.array.http_type_values, R.array.http_type_display_values);
			fill("pcc_pub_protocol_type", "http",R.array.http_type_values, R.array.http_type_display_values);
			
			fill("pcc_operation_type", "0",     R.array.pcc_operation_type_values,R.array.pcc_operation_type_display_values);
			
			fill("registar_server_1_protocol", "0",     R.array.registar_server_1_protocol_value,R.array.registar_server_1_protocol);
			fill("registar_node1_server_1_protocol", "0",     R.array.registar_server_1_protocol_value,R.array.registar_server_1_protocol);
			fill("registar_pub_server_1_protocol", "0", R.array.registar_pub_server_1_protocol_value,R.array.registar_pub_server_1_protocol);
			
			fill("dtmf_inoutband", "o", R.array.inoutband_value,R.array.inoutband);
			fill("mvs_port_setting", "0", R.array.mvs_port_setting_value,R.array.mvs_port_setting);
			fill("mvs_pub_port_setting", "0", R.array.mvs_port_setting_value,R.array.mvs_port_setting); 
			fill("pbx_type_setting", "scmexpress", R.array.pbx_type_setting_value,R.array.pbx_type_setting);   
			
			fill("multi_frame_mode", "0", R.array.multi_frame_mode_value,R.array.multi_frame_mode);   
			fill("multi_frame_silene_level", "400", R.array.multi_frame_silene_level_value,R.array.multi_frame_silene_level);
			// Both arrays here are the value array, so the summary shows the stored sample value
			// itself.
			fill("multi_frame_silene_sample", "10", R.array.multi_frame_silene_sample_value,R.array.multi_frame_silene_sample_value); 
			
			fill("tls_cert_type", "0", R.array.tls_cert_type_value,R.array.tls_cert_type);
			fill("charset_setting", "euc-kr", R.array.charset_setting_value,R.array.charset_setting);
			
			// The summary text depends only on whether SNAEAndroid_isAgentRun returns 0.
			if(  SmvMain.rs.SNAEAndroid_isAgentRun() == 0){
				getPreferenceScreen().findPreference("mcs_agent").setSummary("MCS Agent Not Running");
			}else{
				getPreferenceScreen().findPreference("mcs_agent").setSummary("MCS Agent Running");
			}
			
			fill("echo_mode", "3", R.array.echo_mode_value,R.array.echo_mode);
			fill("ns_level", "1", R.array.ns_level_value,R.array.ns_level); 
			
			fill("registar_server_1_tls_mode", "1", R.array.registar_server_1_tls_mode_value,R.array.registar_server_1_tls_mode_entry);			 
			fill("registar_node1_server_1_tls_mode", "1", R.array.registar_server_1_tls_mode_value,R.array.registar_server_1_tls_mode_entry); 
			fill("registar_pub_server_1_tls_mode", "1", R.array.registar_server_1_tls_mode_value,R.array.registar_server_1_tls_mode_entry);
			
			fill("device_wifi_blacklist", "0", R.array.device_wifi_blacklist_value,R.array.device_wifi_blacklist);			
			
			setSummary("vqinfo_level_mos", "3.0");
			
			fill("fmc_pcid_photo_size", "0", R.array.photo_size_value,R.array.photo_size);
			fill("admin_useroption_policy_overwrite", "0", R.array.admin_useroption_policy_overwrite_value,R.array.admin_useroption_policy_overwrite);
			fill("admin_useroption_network_wifihotspot", "0", R.array.admin_useroption_network_value,R.array.admin_useroption_network);
			fill("admin_useroption_network_lte", "0", R.array.admin_useroption_network_lte_value,R.array.admin_useroption_network_lte);
			// Filled only on Android 6.0 (API 23) and later; on older versions this summary keeps
			// its previous text. setInitSharedPrefEditor writes the key on every version.
			if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
				fill("admin_useroption_network_forcedlte", "0", R.array.admin_useroption_network_forcedvalue,R.array.admin_useroption_network_forced);
			}

			// The default comes from a constant not declared in this class;
			// setInitSharedPrefEditor writes the same constant.
			fill("admin_useroption_call_outgoing_calltype", DEFAULT_PREF_ADMIN_USEROPTION_CALL_OUTGOING_CALLTYPE, R.array.admin_useroption_call_outgoing_calltype_value,R.array.admin_useroption_call_outgoing_calltype);
			
			setSummary("smarthandover_decision_add", "0");
			setSummary("smarthandover_rtpdropratio", "30");
			setSummary("smarthandover_checkcount", "3");
			setSummary("smarthandover_udpechocheck_ip", "");
			setSummary("smarthandover_udpechocheck_port", "");
			
			// All four receive gain paths share one value array and one display array.
			fill("admin_useroption_call_gain_rx_handset", "0", R.array.admin_useroption_call_gain_rx_value,R.array.admin_useroption_call_gain_rx);
			fill("admin_useroption_call_gain_rx_speaker", "0", R.array.admin_useroption_call_gain_rx_value,R.array.admin_useroption_call_gain_rx);
			fill("admin_useroption_call_gain_rx_earset", "0", R.array.admin_useroption_call_gain_rx_value,R.array.admin_useroption_call_gain_rx);
			fill("admin_useroption_call_gain_rx_bluetooth", "0", R.array.admin_useroption_call_gain_rx_value,R.array.admin_useroption_call_gain_rx);
			

		} catch (Exception e) {
			Utils.writeLog(e.toString(), Utils.LOG_ERROR);
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Uses the key both to find the preference and to read the stored string. Any failure, such as
	 * a key missing from the screen, is logged, and the remaining summaries still run.
	 */
	private void setSummary(String key,String defaultValue){
		try{
			getPreferenceScreen().findPreference(key).setSummary( 
					spSecureTemp.getString(key, defaultValue));
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[AmcPreference] setSummary() Error : "+ e.toString(), Utils.LOG_ERROR);
		}
	}
	
	/**
	 * Replaces the stored password with one asterisk per character: 'abc1' becomes '****', and an
	 * empty password stays empty. The summary reveals only the length.
	 */
	private void setConvertingPasswordSummary(String key,String defaultValue){
		try{
			String sPW = spSecureTemp.getString(key, defaultValue);
			if(sPW.length() > 0){
				int pwLen = sPW.length();
				sPW	="";
				for(int i = 0; i < pwLen ; i++){
					sPW+="*";	
				}
			}
			getPreferenceScreen().findPreference(key).setSummary(sPW);
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[AmcPreference] setConvertingPasswordSummary() Error : "+ e.toString(), Utils.LOG_ERROR);
		}
	}
	
	/**
	 * A missing key reads as false and shows the 'no' text.
	 */
	private void setBooleanSummary(String key){
		try{
				boolean key_value = spSecureTemp.getBoolean(key, false);
				if(key_value)
					findPreference(key).setSummary(R.string.frequency_option_boolean_yes);
				else
					findPreference(key).setSummary(R.string.frequency_option_boolean_no);
				 
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[AmcPreference] setBooleanSummary() Error : "+ e.toString(), Utils.LOG_ERROR);
		}
	}
	
	/**
	 * Copies the named file from SmvMain.PROFILE_DATA_PATH over the temp file, then reloads the
	 * screen through setDefaultValues unless bUsedDataset is true. A null or empty name throws to
	 * the outer catch and is only logged, so nothing is copied or reloaded. If the named file does
	 * not exist, the copy is skipped but the reload still runs on whatever the temp file holds.
	 */
	private void importProfile(String profile,boolean bUsedDataset){
		Utils.writeLog("[AmcPreference] ---- importProfile ----", Utils.LOG_INFO);
		
		try{	
			if(profile!=null && profile.length() >0){
				try{
					final File path_prof = new File(SmvMain.PROFILE_DATA_PATH+profile);
					if(path_prof.exists()==true)
					{
						Utils.writeLog("[AmcPreference] SmvMain.tempPrefFileFullPath : "+SmvMain.tempPrefFileFullPath, Utils.LOG_DEBUG);
						
						new Utils(SmvMain.mContext).
						copyFile(new File(SmvMain.PROFILE_DATA_PATH+profile), new File(SmvMain.tempPrefFileFullPath));
					}
					// The caller in this class passes false, so a non-empty name is always
					// followed by a reload.
					if(bUsedDataset != true){
						//load setting info
						setDefaultValues();
					}
				}catch(Exception e){
					Utils.writeLog(e.toString(), Utils.LOG_ERROR);
					e.printStackTrace();
				}
			}else{
				throw new Exception();	//profile is null or empty
			}
		}catch(Exception e){
			Utils.writeLog(e.toString(), Utils.LOG_ERROR);
			e.printStackTrace();
		}
	}	
	
	/**
	 * Saves the edited temp file as a stored profile. It makes sure the profile folder is a
	 * directory, then copies the temp file to a file named from the current profilename and to the
	 * manager file. Only after both copies does it delete the temp file, so both copies come from
	 * the same content. Any exception yields false. The method is synchronized, so two exports on
	 * one instance do not interleave.
	 */
	final synchronized boolean exportProfile(int type)
	{
		boolean result = true;
		try{			
			Utils.writeLog("[AmcPreference] ---- exportProfile ----", Utils.LOG_INFO);
			Utils.writeLog("[AmcPreference] export type : "+type, Utils.LOG_DEBUG);
			
			switch (type)
			{				
				case EXPORT_PROFILE:
					File path = new File(SmvMain.PROFILE_DATA_PATH);
					Utils.writeLog("[AmcPreference] new File path : "+SmvMain.PROFILE_DATA_PATH, Utils.LOG_VERBOSE);	
					Utils.writeLog("[AmcPreference] return File path : "+path.getPath(), Utils.LOG_VERBOSE);	
					// Something at the folder path that is not a directory is removed and the
					// folder is created. When nothing exists there, delete simply returns false
					// and mkdirs creates the folder.
					if(path!=null && path.isDirectory()!=true){
						path.delete();
						Utils.writeLog("[AmcPreference] Profile path is not a directory. delete and make.", Utils.LOG_ERROR);
						path.mkdirs();
					}
					// The file name follows the profilename value, not selectedProfile. Changing
					// the name therefore writes a new file and leaves the file the profile was
					// loaded from in place.
					String fileName = SmvMain.getFileName(getProfileNameString());	
					Utils.writeLog("[AmcPreference] getFileName("+getProfileNameString()+") : "+fileName, Utils.LOG_DEBUG);	
					
					Utils.writeLog("[AmcPreference] SmvMain.managerPrefFileFullPath : "+SmvMain.managerPrefFileFullPath, Utils.LOG_DEBUG);
					Utils.writeLog("[AmcPreference] SmvMain.tempPrefFileFullPath : "+SmvMain.tempPrefFileFullPath, Utils.LOG_DEBUG);
					
					new Utils(SmvMain.mContext).
						copyFile(new File(SmvMain.tempPrefFileFullPath), new File(SmvMain.PROFILE_DATA_PATH+fileName));
					
					new Utils(SmvMain.mContext).
						copyFile(new File(SmvMain.tempPrefFileFullPath), new File(SmvMain.managerPrefFileFullPath));
					
					final File path_temp_prof = new File(SmvMain.tempPrefFileFullPath); 
					Utils.writeLog("[AmcPreference] new File path : "+SmvMain.tempPrefFileFullPath, Utils.LOG_VERBOSE);	
					Utils.writeLog("[AmcPreference] return File path : "+path_temp_prof.getPath(), Utils.LOG_VERBOSE);	
					Utils.writeLog("[AmcPreference] tempFile exists: "+path_temp_prof.exists(), Utils.LOG_DEBUG);
					// With the temp file removed here, the next onStop finds nothing to delete.
					if(path_temp_prof.exists()){
						path_temp_prof.delete();
					}
					
					break;
			}
	    } catch (Exception e) {
	    	Utils.writeLog(e.toString(), Utils.LOG_ERROR);
	    	e.printStackTrace();
	    	result = false;
		}
		return result;
	}	
		
	 /**
	  * Only the srtp_enable checkbox gets extra handling: the SRTP detail category and the
	  * AES/ARIA flags are brought in line with the srtp_enable value read from spSecureTemp at
	  * click time. The framework result is returned for every preference.
	  */
	 @Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
	       	try {
				if(preference.equals((CheckBoxPreference)findPreference("srtp_enable"))){
					pref_srtpDetail = (PreferenceCategory) findPreference("srtp_detail");
					 boolean bPlog_srtp_enable = spSecureTemp.getBoolean("srtp_enable", false);
					 pref_srtpDetail.setEnabled(bPlog_srtp_enable);
					 
					 CheckBoxPreference cb_aes = (CheckBoxPreference)findPreference("aes_enable");
					 CheckBoxPreference cb_aria = (CheckBoxPreference)findPreference("aria_enable");
					 
					 SharedPreferences.Editor edit = spSecureTemp.edit();
					 
					// SRTP on stores and checks AES and disables its checkbox. SRTP off clears
					// both AES and ARIA, in the file and on screen.
					if(bPlog_srtp_enable ==true){
						edit.putBoolean("aes_enable", true);
						cb_aes.setChecked(true);
						cb_aes.setEnabled(false);
					}else{						
						edit.putBoolean("aes_enable", false);
						edit.putBoolean("aria_enable", false);
						cb_aes.setChecked(false);
						cb_aria.setChecked(false);
					}
					// One commit writes both values together.
					edit.commit(); 
				}  
			} catch (Exception e) {
				Utils.writeLog("[AmcPreference] onPreferenceTreeClick Error : "+e.toString(), Utils.LOG_ERROR);
				e.printStackTrace();
			}
	       	return super.onPreferenceTreeClick(preferenceScreen, preference);
		}
				 
	 /**
	  * The delete entry is added only when the profile folder holds at least one file. Returning
	  * true shows the menu even when it is empty.
	  */
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			try {
				
				profileFiles = getProfileList();
				if (profileFiles != null && profileFiles.length > 0)
				{					
					MenuItem item2 = menu.add(0, MENU_DELETE, 0, SmvMain.mContext.getString(R.string.alert_delete_profile));
					item2.setIcon(android.R.drawable.ic_menu_delete);
				}
			} catch (Exception e) {
				Utils.writeLog("[AmcPreference] onCreateOptionsMenu Error : "+e.toString(), Utils.LOG_ERROR);
				e.printStackTrace();
			}
			return true;
		}
	 
	 /**
	  * Builds a fresh non-cancelable spinner for the two dialog ids and stores it in the dialog
	  * field; any other id returns null.
	  */
	 @Override
		protected Dialog onCreateDialog(int id) {
		 
			try {
				dialog = new ProgressDialog(this);
				
				switch (id)
				{
				case MSG_LOADING_END:
					dialog.setIcon(R.drawable.logo);
					dialog.setMessage(SmvMain.mContext.getString(R.string.msg_load_end));
					dialog.setIndeterminate(true);      
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);      
					dialog.setCancelable(false);
					return dialog;
					
				case MSG_FINISH_ACTIVITY:
					if(dialog != null){
						dialog.setIcon(R.drawable.logo);
						dialog.setMessage(SmvMain.mContext.getString(R.string.msg_close));
						dialog.setIndeterminate(true);      
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);      
						dialog.setCancelable(false);
					}
					return dialog;					
				}
			} catch (Exception e) {
				Utils.writeLog("[AmcPreference] onCreateDialog Error : "+e.toString(), Utils.LOG_ERROR);
				e.printStackTrace();
			}
			
			return null;
		}

	    
	    /**
	     * MENU_IMPORT only refreshes the list and reports the item as handled. MENU_DELETE asks
	     * for confirmation, and its OK button hands off to deleteOkButtonClick. Other ids return
	     * false, so the framework can handle them.
	     */
	    @Override  
		public boolean onOptionsItemSelected(MenuItem item) {
	        boolean handled = false;
	        try {
	        	switch(item.getItemId()){
	        	case MENU_IMPORT:
	        		    handled = true;
	        			profileFiles = getProfileList();
	        			if (profileFiles != null && profileFiles.length > 0)
	        			{	        				
	        			}	            
	    				
	    				return handled;
	                   
	        	case MENU_DELETE:
	        		    handled = true;
	        			
	        		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	            builder.setTitle(SmvMain.mContext.getString(R.string.alert_delete_profile));
	    	            builder.setIcon(android.R.drawable.ic_menu_delete);
	    	            // The message names the profile currently held in the temp file, not the
	    	            // selected file name.
	    	            builder.setMessage(SmvMain.mContext.getString(R.string.msg_delete_profile, spSecureTemp.getString("profilename", "")));
	    	            builder.setPositiveButton(android.R.string.ok, deleteOkButtonClick);
	    	            builder.setNegativeButton(android.R.string.cancel, null);
	    	            builder.show();
	        			return handled;
	        	}
	        } catch (Exception e) {
	        	Utils.writeLog("[AmcPreference] onOptionItemSelected Error : "+e.toString(), Utils.LOG_ERROR);
				e.printStackTrace();
			}
	       
	        return false;
	    }
	    
	    /**
	     * Built when the activity object is constructed, with this activity passed in.
	     */
	    private DialogInterface.OnClickListener deleteOkButtonClick = new DeleteConfirmListener(this);
	    
	    /**
		 * Get profile list<br>
		 * profile is pref file 
		 * @return String[] profile list in profile data path
		 */
	    public static String[] getProfileList(){
			File path = null;
			try {
				Utils.writeLog("[AmcPreference] new File path : "+SmvMain.PROFILE_DATA_PATH, Utils.LOG_VERBOSE);
				path = new File(SmvMain.PROFILE_DATA_PATH);
				Utils.writeLog("[AmcPreference] return File path : "+path.getPath(), Utils.LOG_VERBOSE);				
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[AmcPreference] getProfileList errer : "+e.toString(), Utils.LOG_ERROR);		
			}
			// File.list returns null when the path is not a directory or cannot be read. Callers
			// check for null and length together, so that case counts the same as an empty folder.
			return path.list();
		}
	    
	    /**
		 * Get profile name string<br>
		 * @return String profile name summary value getString("profilename")
		 */
	    final String getProfileNameString(){
			String profilename = "";
			try {
				// Opens the temp file on demand, so the title and the export can read the name
				// even before setInitValue or setDefaultValues has run. The opened handle is kept
				// in the field.
				if (spSecureTemp == null)
				{
					spSecureTemp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.tempPrefFileName, Context.MODE_MULTI_PROCESS);
				}
				if (spSecureTemp != null)
				{
					profilename = getProfileNameString(spSecureTemp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[AmcPreference] onClick errer : "+e.toString(), Utils.LOG_ERROR);	
			}
			return profilename;
		}
	    
	    /**
	     * Returns an empty string for a null preference object, a missing profilename key or a
	     * read error.
	     */
	    public static String getProfileNameString(SharedPreferences sp){
			String profilename = "";
			try {
				if (sp!= null)
				{
					profilename = sp.getString("profilename", "");
				}
			} catch (Exception e) {				
				e.printStackTrace();
				Utils.writeLog("[AmcPreference] onClick errer : "+e.toString(), Utils.LOG_ERROR);	
			}
			
			return profilename;
		}
	    
	    /**
	     * Clearing the screen and inflating the XML again creates new Preference objects that take
	     * their initial values from the bound temp file. References found before this call point
	     * at the discarded screen, so callers look preferences up again afterwards.
	     */
	    private void reload(){
	    	try{
	    		setPreferenceScreen(null);
	        	addPreferencesFromResource(R.xml.preference);
	    	}catch(Exception e){
	    		Utils.writeLog("[AmcPreference] reload Error : "+e.toString(), Utils.LOG_ERROR);
	    		
	    		e.printStackTrace();
	    	}
	    }
	    
	    
	    /**
		 * Sets the summary of a preference to the entry of valuesID
		 * whose position matches the stored value in entryID.
		 */
	    void fill(String key,String defaultValue,int entryID, int valuesID)
	    {
		try {
			// Without a handle, nothing changes and the summary keeps its previous text.
			if (spSecureTemp == null)
			{
				Utils.writeLog("[AmcPreference] settings instance is null", Utils.LOG_ERROR);
			}
			else
			{
					try {
						// Position i in the value array (entryID) selects position i in the
						// display array (valuesID). If no position matches, the summary is left as
						// it was. A display array shorter than the matched position throws to the
						// outer catch.
						for (int i = 0; i < getResources().getStringArray(entryID).length; i++)
						{
							if(spSecureTemp.getString(key, defaultValue).equals(getResources().getStringArray(entryID)[i])){
								if(getPreferenceScreen().findPreference(key )!=null){									
								 getPreferenceScreen().findPreference(key).setSummary(getResources().getStringArray(valuesID)[i]);
								}
							}
						}
					} catch (Resources.NotFoundException e) {
						Utils.writeLog(e.toString(), Utils.LOG_ERROR);
						e.printStackTrace();
					}
				
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcPreference] fill Error : "+e.toString(), Utils.LOG_ERROR);
			
			e.printStackTrace();
		}
	}
	    
	    @Override  
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
	    	try {
				switch (keyCode) {				
				// Back writes the origin name into profilename, opens the profile list and
				// finishes. The key event is still passed to the superclass afterwards, and the
				// following onStop discards the temp file because bSave is false.
				case KeyEvent.KEYCODE_BACK:
					bSave = false;
					SharedPreferences.Editor edit = spSecureTemp.edit();
					edit.putString("profilename", originProfile);
					edit.commit();
					
					startActivity(AmcCommonManager.createIntent(ProfileList.class));
					this.finish();
					break;
				} 		
			} catch (Exception e) {
				Utils.writeLog("[AmcPreference] onKeyDown Error : "+e.toString(), Utils.LOG_ERROR);				
				e.printStackTrace();
			}
			return super.onKeyDown(keyCode, event);
		}
	    
	    /**
	     * Writes the full default set into the manager preference file instead of the temp file,
	     * opened in multi-process mode.
	     */
	    final void initShared() {
	    	try{
	    		Utils.writeLog("[AmcPreference] -------- initShared --------", Utils.LOG_INFO);
	    		
				Utils.writeLog("[AmcPreference] SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, Utils.LOG_DEBUG);
				SharedPreferences sp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
				setInitSharedPrefEditor(sp);		
	    	}catch(Exception e){
	    		Utils.writeLog("[AmcPreference] initShared Error : "+e.toString(), Utils.LOG_ERROR);
	    		
	    		e.printStackTrace();
	    	}
		}

	    /**
	     * Enables the swing-free receive, swing-free transmit and CNG checkboxes only while the
	     * Diamond Voice checkbox is checked. cbDiamondVoice must already be assigned; onResume
	     * does that before the first call.
	     */
	    public void onDiamondVoiceEnable()
	    {
	    	try {
		    	CheckBoxPreference cb_swingfree_rx = (CheckBoxPreference)findPreference("voice_enable_swingfree_rx");
		    	CheckBoxPreference cb_swingfree_tx =  (CheckBoxPreference)findPreference("voice_enable_swingfree_tx");
		    	CheckBoxPreference cb_cng =  (CheckBoxPreference)findPreference("enabel_cng");
		    	if(cbDiamondVoice.isChecked() == true){
		    		cb_cng.setEnabled(true);
		    		cb_swingfree_rx.setEnabled(true);
		    		cb_swingfree_tx.setEnabled(true);
		    	}else{
		    		cb_cng.setEnabled(false);
		    		cb_swingfree_rx.setEnabled(false);
		    		cb_swingfree_tx.setEnabled(false);
		    	}
	    	} catch (Exception e) {
	    		Utils.writeLog(e.toString(), Utils.LOG_ERROR);
	    		e.printStackTrace();
	    	}
	    	
	    }
	    /**
	     * Writes a complete default profile into the given preferences and commits once at the
	     * end. If any step throws, the catch skips the commit, so none of the edits reach the
	     * file. A non-empty stored protocol is kept, and its port and credentials are reset to
	     * that protocol's defaults: a stored logfile_upload_protocol P gives a port of
	     * getDefaultPort(0, P). The node_0 and node_1 info objects read sharedPref before the
	     * commit, so they see the values as they were before this reset.
	     */
	    public void setInitSharedPrefEditor(SharedPreferences sharedPref){
	    	try{	    		
	        	Utils.writeLog("[AmcPreference] ---- setInitSharedPrefEditor ----", Utils.LOG_INFO);
	        	SharedPreferences.Editor edit = null;  
	        	edit = sharedPref.edit();	
	        		
	        	
	        	// profilename is cleared, so a new profile starts without a name.
	        	edit.putString("profilename", "");  
	        	edit.putString("profile_version", "0");
	        	edit.putString("profile_date", "");
	        	        
	        	
	        	edit.putString("provision_pub_server_addr", "");
	        	edit.putString("provision_pub_server_port_http", "80");    
	        	edit.putString("provision_pub_server_port_https", "443");   
	        	
	        	edit.putString("update_server_url_private","");   
	        	edit.putString("update_server_url_public","");   
	        	
	        	//Public VoIPConfigSet	        	
	        	//Use Register Register Server 1
	        	edit.putBoolean("registar_server_1_push_enable_private",false);
	        	edit.putString("registar_server_1_addr", "");
	        	edit.putString("registar_server_1_port", "5060");                
	        	edit.putString("registar_server_1_domain", "");
	        	edit.putString("registar_server_1_protocol", "0");
	        	edit.putString("registar_server_1_tls_mode", "1"); 
	        	edit.putString("registar_server_1_fmc_expire_time", "3600");
	        	
	        	edit.putBoolean("registar_node1_server_1_push_enable_private",false);
	        	edit.putString("registar_node1_server_1_addr", "");
	        	edit.putString("registar_node1_server_1_port", "5060");
	        	edit.putString("registar_node1_server_1_domain", "");
	        	edit.putString("registar_node1_server_1_protocol", "0");
	        	edit.putString("registar_node1_server_1_recvport", "5090");     
	        	edit.putString("registar_node1_server_1_tls_mode", "1"); 
	        	edit.putString("registar_node1_server_1_fmc_expire_time", "3600");
	        	//Use Register ID
	        	edit.putString("sip_id", "");
	        	edit.putString("sip_authid", "");
	        	edit.putString("sip_authpwd", "");
	        	edit.putString("sip_rcvport","5080");
	        	// Extension Replace
	        	edit.putString("extension_replaced_number", "");                
	        	edit.putString("extension_replaced_mode", "");
	        	
	        	//Public VoIPConfigSet2
	        	//No Register Server 2
	        	edit.putBoolean("registar_pub_server_1_push_enable_wifihotspot",false);
	        	edit.putBoolean("registar_pub_server_1_push_enable_lte",false);        
	        	
	        	// Public server policies default to on for both Wi-Fi hotspot and LTE, unlike the
	        	// push flags just above them.
	        	edit.putBoolean("registar_pub_server_1_policy_enable_wifihotspot",true);
	        	edit.putBoolean("registar_pub_server_1_policy_enable_lte",true);   
	        	
	        	//public ip setting - wifihotspot / lte
	        	edit.putString("registar_pub_server_1_addr", "");
	        	edit.putString("registar_pub_server_1_port", "5060");     
	        	edit.putString("registar_pub_server_1_domain", "");
	        	edit.putString("registar_pub_server_1_protocol", "0");
	        	edit.putString("registar_pub_server_1_recvport", "0");                  
	         	edit.putString("registar_pub_server_1_tls_mode", "1"); 
	         	edit.putString("registar_pub_server_1_fmc_expire_time", "3600");
	         	
	         	//no register ip port setting
	        	edit.putString("data_dtmf_payload", "101");  
	        	edit.putString("signal_tos_value", "192");
	        	edit.putString("media_port", "10000-30000");
	        	edit.putString("auto_prefix_rules1", "");
	        	edit.putString("auto_prefix1", "");
	        	edit.putBoolean("auto_prefix_enable1", false);
	        
	        	edit.putString("exception", "");
	        	edit.putBoolean("exception_enable", false);  
	        	       	
	        	edit.putString("audio_codec", "");
	            edit.putString("audio_codec_payload","");
	   
	            edit.putString("codec_ptime_private", "20");
	            edit.putString("codec_ptime_public_wifihotspot", "20");
	            edit.putString("codec_ptime_public_lte", "20");
	            
	        	String defalut1= "5";
	        	edit.putString("rtp_reduce_silence_check_count", defalut1);  

	        	// The default comes from a constant not declared in this class. The dependent
	        	// checkboxes below default to on, and onDiamondVoiceEnable greys them out when
	        	// dv_use is unchecked.
	        	edit.putBoolean("dv_use", DEFAULT_DIAMOND_VOICE_USE);  
	        	edit.putBoolean("voice_enable_swingfree_rx", true);  
	        	edit.putBoolean("voice_enable_swingfree_tx", true);  
	        	edit.putBoolean("enabel_cng", true);  
	        	
	        	edit.putString("tos_value", "192");  
	        	edit.putBoolean("vb_in_speaker_mode",true);
	        	edit.putBoolean("echo_use", false); 
	        	edit.putString("echo_mode", "3"); 
	        	edit.putString("echo_delay", "350"); 
	        	
	        	edit.putBoolean("ns_use", false); 
	        	edit.putString("ns_level", "1"); 
	        	
	        	edit.putString("wifi_ssid", "");
	        	edit.putString("wifi_ssid_list_private", "");
	        	edit.putString("wifi_ssid_list_public", "");
	        	edit.putString("smarthandover_bssidlist_edgeap", "");
	        	edit.putBoolean("smarthandover_debugview_check", false);
	        	edit.putString("smarthandover_udpecho_timeout_delta", "25");
	        	edit.putString("smarthandover_udpechocheck_ip", "");
	        	edit.putString("smarthandover_udpechocheck_port", "");
	        	// roaming
	        	edit.putString("roaming_trigger",  SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER);
	        	edit.putString("roaming_delta", SmvMain.DEFAULT_CONFIG_ROAMING_DELTA);
	        	edit.putString("roaming_scan", SmvMain.DEFAULT_CONFIG_ROAMING_SCAN);
	        	
	        	// country channel set
	        	edit.putBoolean("wifi_country", DEFAULT_WIFI_COUNTRY);
	        	edit.putString("country_channel_list", "");
	        	
	        	edit.putString("dtmf_inoutband", "o");
	        	// SRTP starts off, so setInitValue leaves the srtp_detail category disabled and
	        	// the AES checkbox unlocked.
	        	edit.putBoolean("srtp_enable", false);
	        	edit.putBoolean("aes_enable", false);
	        	edit.putBoolean("aria_enable", false);	
	        	
	        	// The existing protocol is read before any edit, so a reset keeps it when it is
	        	// non-empty. Only an empty or absent value falls back to the default for index 0.
	        	String protocol = sharedPref.getString("logfile_upload_protocol", null);
		        if (TextUtils.isEmpty(protocol))
		        {
					protocol = ServerInfoUtils.getDefaultProtocol(0);
		        }
		        edit.putString("logfile_upload_address_ip","");				
				edit.putString("logfile_upload_port",ServerInfoUtils.getDefaultPort(0, protocol));
				edit.putString("logfile_upload_protocol",protocol);
				edit.putString("logfile_upload_url",ServerInfoUtils.getDefaultUrl(0));
				edit.putString("logfile_upload_id",ServerInfoUtils.getDefaultId(protocol)); 
	        	edit.putString("logfile_upload_pw",ServerInfoUtils.getDefaultPw(protocol));  
	        	
	        	String protocol2 = sharedPref.getString("logfile_upload_pub_protocol", null);
		        if (TextUtils.isEmpty(protocol2))
		        {
		        	protocol2 = ServerInfoUtils.getDefaultProtocol(0);
		        }
		        edit.putString("logfile_upload_pub_address_ip","");				
				edit.putString("logfile_upload_pub_port",ServerInfoUtils.getDefaultPort(0, protocol2));
				edit.putString("logfile_upload_pub_protocol",protocol2);
				edit.putString("logfile_upload_pub_url",ServerInfoUtils.getDefaultUrl(0));
				edit.putString("logfile_upload_pub_id",ServerInfoUtils.getDefaultId(protocol2)); 
	        	edit.putString("logfile_upload_pub_pw",ServerInfoUtils.getDefaultPw(protocol2));  
	        	
	        	edit.putBoolean("auto_answer",false);
	    		edit.putString("auto_answer_mobile_send_number", "");
	    		edit.putString("auto_answer_mvs_send_number", "");
	    		
	    		edit.putBoolean("mvs_enable", false);
	    		edit.putString("mvs_ip", "");
	    		edit.putString("mvs_port", "9010");
	    		edit.putString("mvs_port_setting", "0");
	    		
	    		edit.putString("mvs_pub_ip", "");
	    		edit.putString("mvs_pub_port", "9010");
	    		edit.putString("mvs_pub_port_setting", "0");
	    		
	    		edit.putString("disa_number", "");
	    		edit.putBoolean("mwi_enable", false);
	    		edit.putString("mwi_number", "");
	    		edit.putString("mwi_feature", "");
	    		edit.putString("single_step_transfer", "");
	    		edit.putBoolean("single_step_transfer_enable", false);
	    		edit.putBoolean("mvs_errorlog_view", false);
	    		
	    		edit.putString("pbx_type_setting", "scmexpress");
	    		edit.putString("charset_setting", "euc-kr");
	    		
	    		edit.putString("conference_feature_code", "");
	    		edit.putString("adhoc_feature_code", "");
	    		edit.putString("dispatch_feature_code", "");
	    		
	    		edit.putString("vm_feature_code", "");
	    		edit.putString("callback_set_feature_code", "");
	    		edit.putString("callback_cancel_feature_code", "");
	    		
	    		edit.putString("callfwd_admin_set_all_feature_code", "");
	    		edit.putString("callfwd_admin_cancel_all_feature_code", "");
	    		edit.putString("callfwd_admin_set_busy_feature_code", "");
	    		edit.putString("callfwd_admin_cancel_busy_feature_code", "");
	    		edit.putString("callfwd_admin_set_noans_feature_code", "");
	    		edit.putString("callfwd_admin_cancel_noans_feature_code", "");
	    		edit.putString("callfwd_admin_set_unreachable_feature_code", "");
	    		edit.putString("callfwd_admin_cancel_unreachable_feature_code", "");
	    		
	    		edit.putString("systemrecord_admin_start_feature_code", "");
	    		edit.putString("systemrecord_admin_stop_feature_code", "");
	    		
	    		edit.putString("transferred_callloginfo_modeString", "normal");
	    	
	    		
	    		
				// tls cert
	        	edit.putString("tls_cert_type", "0");
	        	edit.putString("tls_cert_format", "");

	        	edit.putBoolean("tls_cert_download_mode", false);
	    		edit.putString("tls_cert_download_type", "");
	        	edit.putString("tls_cert_download_port", "");
				
	        	edit.putString("tls_cert_download_ca_dir", "");
				edit.putString("tls_cert_download_device_ca_dir", "");
				
				edit.putString("tls_cert_info_type", "");
				edit.putString("tls_cert_info_curve_name", "");
				edit.putString("tls_info_version", "1.0");
	        	
	        	// Logo download
	        	edit.putString("logo_file_ip", "");
				edit.putString("logo_file_url", "");
				edit.putString("logo_file_pub_ip", "");
				edit.putString("logo_file_pub_url", "");
				
				String logo_file_protocol = sharedPref.getString("logo_file_protocol", null);
		        if (TextUtils.isEmpty(logo_file_protocol)){
		        	logo_file_protocol = ServerInfoUtils.getDefaultProtocol(1);
		        }
				edit.putString("logo_file_url_background", "");					
				edit.putString("logo_file_url_splash", "");
				edit.putString("logo_file_protocol", logo_file_protocol);
				edit.putString("logo_file_port", ServerInfoUtils.getDefaultPort(1, logo_file_protocol));
				edit.putString("logo_file_id", ServerInfoUtils.getDefaultId(logo_file_protocol));
				edit.putString("logo_file_pw", ServerInfoUtils.getDefaultPw(logo_file_protocol));
		        
		        String logo_file_pub_protocol = sharedPref.getString("logo_file_pub_protocol", null);
		        if (TextUtils.isEmpty(logo_file_pub_protocol)){
		        	logo_file_pub_protocol = ServerInfoUtils.getDefaultProtocol(1);
		        }
				edit.putString("logo_file_pub_url_background", "");					
				edit.putString("logo_file_pub_url_splash", "");
				edit.putString("logo_file_pub_protocol", logo_file_pub_protocol);
				edit.putString("logo_file_pub_port", ServerInfoUtils.getDefaultPort(1, logo_file_pub_protocol));
				edit.putString("logo_file_pub_id", ServerInfoUtils.getDefaultId(logo_file_pub_protocol));
				edit.putString("logo_file_pub_pw", ServerInfoUtils.getDefaultPw(logo_file_pub_protocol));
	        	
	        	edit.putString("choose_menu_kor_cell", "");
				edit.putString("choose_menu_kor_voip", "");
				edit.putString("choose_menu_eng_cell", "");
				edit.putString("choose_menu_eng_voip", "");
				
				// We.work
				edit.putString("we_work_id", "");
				edit.putString("we_work_pwd", "");
				edit.putString("we_work_ip","");
				edit.putString("we_work_type", "");					
				edit.putString("we_work_port", "");		
				edit.putString("we_work_pub_ip","");
				edit.putString("we_work_pub_type", "");					
				edit.putString("we_work_pub_port", "");		
				
				// PCC
				edit.putString("pcc_ip", "");
				edit.putString("pcc_protocol_type", "http");
				edit.putString("pcc_port", "80");
				edit.putString("pcc_pub_ip", "");
				edit.putString("pcc_pub_protocol_type", "http");
				edit.putString("pcc_pub_port", "80");
				edit.putString("pcc_operation_type", "0");
				edit.putBoolean("wating_later", false);
				edit.putString("multi_frame_mode", "0");
				edit.putString("multi_frame_silene_level", "400");
				edit.putString("multi_frame_silene_sample", "10");
				
				
				edit.putString("appearance_type", "");
				edit.putString("appearance_index", "");
				edit.putString("appearance_name", "");
				edit.putString("move_to_mtd_feature_code", "");
				
				//NODE 0 (1)LDAP
				DirectoryLDAPInfo ldapinfo = new DirectoryLDAPInfo(sharedPref, "node_0");
				
				// Port and protocol come from an LDAP info object built from the node_0 keys of
				// the same preferences, read before this editor commits.
				edit.putString("ldap_server_1_host_port", ldapinfo.server1HostPort);
				edit.putString("ldap_server_1_host_protocol",ldapinfo.server1HostProtocol);//Private LDAP host
				
				edit.putString("ldap_public_server_1_host_port", ldapinfo.server1PublicPort);
				edit.putString("ldap_public_server_1_host_protocol", ldapinfo.server1PublicProtocol);//Public LDAP host				
				
				// NODE 0 (2)PI 
				DirectoryProfileImageInfo piInfo = new DirectoryProfileImageInfo(sharedPref, "node_0");
								
				edit.putString("profile_image_port", piInfo.port);
				edit.putString("profile_image_protocol", piInfo.protocol);
				edit.putString("profile_image_id", piInfo.id);
				edit.putString("profile_image_pw", piInfo.pw);
				
				edit.putString("profile_image_public_port", piInfo.publicPort);
				edit.putString("profile_image_public_protocol", piInfo.publicProtocol);
				edit.putString("profile_image_public_id", piInfo.publicId);
				edit.putString("profile_image_public_pw", piInfo.publicPw);
				
				//[(2)presence]					
				ServiceInfo presenceInfo = new ServiceInfo(5, sharedPref, "node_0");
				
				// Presence and location use ServiceInfo with indices 5 and 6, the same indices
				// updateSummaries passes to getDefaultProtocol for those services.
				edit.putString("presence_port", presenceInfo.port);
				edit.putString("presence_protocol", presenceInfo.protocol);

				edit.putString("presence_pub_port", presenceInfo.publicPort);
				edit.putString("presence_pub_protocol", presenceInfo.publicProtocol);
				
				//[(3)location]
				ServiceInfo locationInfo = new ServiceInfo(6, sharedPref, "node_0");
				
				edit.putString("location_port",locationInfo.port);
				edit.putString("location_protocol", locationInfo.protocol);
				
				edit.putString("location_pub_port", locationInfo.publicPort); 
				edit.putString("location_pub_protocol", locationInfo.publicProtocol);
		        
		        // Location reporting defaults, including the service time string that
		        // initializeServiceTimeValues parses.
		        edit.putString("location_configure_min_meters", "500");
		        edit.putString("location_configure_min_minutes", "10");
		        edit.putString("location_configure_interval_reports", "3");
		        edit.putString("location_configure_service_time", "08:00~18:00");
		        
		        //NODE 1 LDAP
				DirectoryLDAPInfo ldapinfo_node1 = new DirectoryLDAPInfo(sharedPref, "node_1");
				edit.putString("ldap_node_1_server_1_host_port", ldapinfo_node1.server1HostPort);
				edit.putString("ldap_node_1_server_1_host_protocol", ldapinfo_node1.server1HostProtocol);//Private LDAP host
				
				edit.putString("ldap_node_1_public_server_1_host_port", ldapinfo_node1.server1PublicPort);
				edit.putString("ldap_node_1_public_server_1_host_protocol", ldapinfo_node1.server1PublicProtocol);//Public LDAP host				
				
				// NODE 1 (2)PI 
				DirectoryProfileImageInfo piInfo_node1  = new DirectoryProfileImageInfo(sharedPref, "node_1");
								
				edit.putString("profile_image_node_1_port", piInfo_node1.port);
				edit.putString("profile_image_node_1_protocol", piInfo_node1.protocol);
				edit.putString("profile_image_node_1_id", piInfo_node1.id);
				edit.putString("profile_image_node_1_pw", piInfo_node1.pw);
				
				edit.putString("profile_image_node_1_public_port", piInfo_node1.publicPort);
				edit.putString("profile_image_node_1_public_protocol", piInfo_node1.publicProtocol);
				edit.putString("profile_image_node_1_public_id", piInfo_node1.publicId);
				edit.putString("profile_image_node_1_public_pw", piInfo_node1.publicPw);
								
				//[(2)presence]					
				ServiceInfo presenceInfo_node1 = new ServiceInfo( 5, sharedPref, "node_1");
				edit.putString("presence_node_1_port", presenceInfo_node1.port);
				edit.putString("presence_node_1_protocol", presenceInfo_node1.protocol);

				edit.putString("presence_node_1_pub_port", presenceInfo_node1.publicPort);
				edit.putString("presence_node_1_pub_protocol", presenceInfo_node1.publicProtocol); 
				
				//[(3)location]
				ServiceInfo locationInfo_node1  = new ServiceInfo( 6, sharedPref, "node_1");
				
				edit.putString("location_node_1_port", locationInfo_node1.port);
				edit.putString("location_node_1_protocol", locationInfo_node1.protocol);
				
				edit.putString("location_node_1_pub_port", locationInfo_node1.publicPort); 
				edit.putString("location_node_1_pub_protocol", locationInfo_node1.publicProtocol);
		        
		        edit.putString("location_node_1_configure_min_meters", "500");
		        edit.putString("location_node_1_configure_min_minutes", "10");
		        edit.putString("location_node_1_configure_interval_reports", "3");
		        edit.putString("location_node_1_configure_service_time", "08:00~18:00");		       
		        
	 			//Presence Menu Kor
				for(int i = 0; i<7;i++)
				{			
					// Key suffixes run from 1 to 7, matching the loops in updateSummaries.
					edit.putString("presence_menu_kor"+(i+1),"");    
				}
				
				//Presence Menu Eng
				for(int i = 0; i<7;i++)
				{				
					edit.putString("presence_menu_eng"+(i+1),"");    
				}
				//Presence RGB 
				for(int i =0; i<7;i++)
				{
					edit.putString("presence_rgb"+(i+1),"");    
				}				
				
				for(int i=0;i<20;i++){					
					edit.putString("phonebook_type_kor"+(i+1), "");
				}
				
				for(int i=0;i<20;i++){
					edit.putString("phonebook_type_eng"+(i+1), "");
				}
				
				// Same attribute table as updateSummaries: slots 1 to 4 get 5, 1, 4 and 7, and
				// every later slot gets 0.
				for(int i=0;i<20;i++){
					String defaultAttr ="0";
					switch(i){
					case 0:defaultAttr="5";
					break;
					case 1:defaultAttr="1";
					break;
					case 2:defaultAttr="4";
					break;
					case 3:defaultAttr="7";
					break;
					}
					edit.putString("phonebook_type_attr"+(i+1), defaultAttr);
				}
				
				for(int i = 0; i < 20; i++){
					edit.putString("phonebook_type_disp"+(i+1), "1");
				}
				
				edit.putString("device_wifi_blacklist", "0");		
				
				edit.putBoolean("vqinfo_policy_enable",false);
				edit.putBoolean("vqinfo_policy_enable_wifihotspot",false);
				edit.putBoolean("vqinfo_policy_enable_lte",false);
				
				edit.putString("vqinfo_level_mos","3.0"); 
				
				edit.putString("admin_useroption_policy_overwrite", "0");
					
				edit.putBoolean("admin_useroption_network_private", true);
				edit.putString("admin_useroption_network_wifihotspot", "0");
				edit.putString("admin_useroption_network_lte", "0");
				// Written on every API level, although updateSummaries shows it only from Android
				// 6.0.
				edit.putString("admin_useroption_network_forcedlte", "0");
				edit.putString("admin_useroption_call_outgoing_calltype",  DEFAULT_PREF_ADMIN_USEROPTION_CALL_OUTGOING_CALLTYPE);	
				
				edit.putString("smarthandover_decision_add", "0");
				edit.putString("smarthandover_rtpdropratio", "30");
				edit.putString("smarthandover_checkcount", "3");
				edit.putString("smarthandover_udpechocheck_ip", "");
				edit.putString("smarthandover_udpechocheck_port", "");
				
				edit.putString("fmc_pcid_photo_size", "0");
				

				edit.putBoolean("rtp_reduce_use", false);
	        	// The single commit makes the whole reset land as one write.
	        	edit.commit();
	    	}catch(Exception e){
	    		Utils.writeLog(e.toString(), Utils.LOG_ERROR);
	    		e.printStackTrace();
	    	}  
	    }  

	    
	    /**
	     * Handles clicks on the four preferences that had this listener set. The comparisons are
	     * by identity, so the fields must refer to the current screen's objects. Returning true
	     * marks every such click as consumed.
	     */
	    @Override
    	public boolean onPreferenceClick(Preference pref) {
	    	try{
	    		Utils.writeLog("[AmcPreference] onPreferenceClick : pref.getKey() "+pref.getKey(), Utils.LOG_DEBUG);
	    		if(pref == pref_codec)
	    		{
	    			// Set before leaving, so onStop keeps the temp file while DragAndDropActivity
	    			// is in front.
	    			bAudioCodecClick = true;
	    			startActivity(AmcCommonManager.createIntent(DragAndDropActivity.class));
	    		}else if(pref == cbDiamondVoice )
	    		{
	    			onDiamondVoiceEnable();
	    		}
	    		
	    		else if(pref == mPrefLocationConfServiceTime){
					// Parses the node's stored range first, then builds a picker that opens on the
					// start or end time depending on mIsFirstTimeSet. A null dialog from a failed
					// build is simply not shown.
					initializeServiceTimeValues("node_0");
					final TimePickerDialog dialog = createTimePickerDialog("node_0");
	    			if(dialog != null)
	    				dialog.show();
				}
	    		else if(pref == mPrefLocationNode1ConfServiceTime){
					initializeServiceTimeValues("node_1");
					final TimePickerDialog dialog = createTimePickerDialog("node_1");
	    			if(dialog != null)
	    				dialog.show();
				}
	    		
	    	}catch(Exception e){
	    		Utils.writeLog("[AmcPreference] onPreferenceClick Error : "+e.toString(), Utils.LOG_ERROR);
	    		e.printStackTrace();
	    	}
    	    return true;	
    	}
	    
	    /**
	     * Opens in 24-hour mode: on the start hour and minute when mIsFirstTimeSet is true,
	     * otherwise on the end hour and minute. For 08:00~18:00, the first picker opens at 8:00
	     * with the start title, and the other opens at 18:00 with the end title. Setting and
	     * dismissal go to TimeSetListener, which receives the node key, and to DismissListener. If
	     * mSettedTimeValues is null, the build throws and null is returned.
	     */
	    final TimePickerDialog createTimePickerDialog(String key){
			try{
				TimePickerDialog pickerDialog = new TimePickerDialog(AmcPreference.this,
					new TimeSetListener(this,key),
					(mIsFirstTimeSet) ? mSettedTimeValues[0] : mSettedTimeValues[2], 
					(mIsFirstTimeSet) ? mSettedTimeValues[1] : mSettedTimeValues[3],
					true);
				pickerDialog.setTitle((mIsFirstTimeSet) ? getString(R.string.times_setting_start) : getString(R.string.times_setting_end));
				pickerDialog.setOnDismissListener(new DismissListener(this));
				return pickerDialog;			
			}catch(Exception e){
				e.printStackTrace();
				Utils.writeLog("[AmcPreference] createTimePickerDialog() error : " + e.toString(), Utils.LOG_ERROR);
			}
			return null;
		}
	    
	    // Parses the stored "HH:mm~HH:mm" service time into start hour/minute and end hour/minute
	    private void initializeServiceTimeValues(String key){
	    	// A fresh array is made before parsing. Any failure leaves zeros in the positions not
	    	// yet parsed: 08:xx~18:00 yields 8, 0, 0, 0.
	    	mSettedTimeValues = new int[4];
	    	try{
	    		String[] serviceTimes;
	    		if(key.equals("node_0")){
	    			// The stored string is read only when nothing is cached, so a cached value
	    			// takes priority over the preference.
	    			if(mTempServiceTime == null){
	    				mTempServiceTime = spSecureTemp.getString("location_configure_service_time", "08:00~18:00");
	    			}
	    			// A range with '~' but no ':' at all, such as 0800~1800, is replaced with the
	    			// 08:00~18:00 default. A string without '~' is kept as it is and fails after
	    			// the split below.
	    			if(!mTempServiceTime.contains(":") && mTempServiceTime.contains("~")){
	    				mTempServiceTime = "08:00~18:00";
	    			}
	    			serviceTimes = mTempServiceTime.split("~");
	    		}else{
	    			if(mNode1ServiceTime == null){
	    				mNode1ServiceTime = spSecureTemp.getString("location_node_1_configure_service_time", "08:00~18:00");
	    			}
	    			if(!mNode1ServiceTime.contains(":") && mNode1ServiceTime.contains("~")){
	    				mNode1ServiceTime = "08:00~18:00";
	    			}
	    			serviceTimes = mNode1ServiceTime.split("~");
	    		}
	    		// Example: 08:30~17:45 splits into 08:30 and 17:45 and yields 8, 30, 17, 45. A
	    		// string like 08:00 with no '~' has no second part, so reading it throws and all
	    		// four values stay 0.
	    		String[] startTime = serviceTimes[0].split(":");
	    		String[] endTime = serviceTimes[1].split(":");
	    		mSettedTimeValues[0] = Integer.parseInt(startTime[0]);
	    		mSettedTimeValues[1] = Integer.parseInt(startTime[1]);
	    		mSettedTimeValues[2] = Integer.parseInt(endTime[0]);
	    		mSettedTimeValues[3] = Integer.parseInt(endTime[1]);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		Utils.writeLog("[AmcPreference] initializeServiceTimeValues() error : " + e.toString(), Utils.LOG_ERROR);
	    	}
	    }
	    /**
	     * Built when the activity object is constructed, with this activity passed in; onStop
	     * posts MSG_FINISH_ACTIVITY to it.
	     */
	    Handler mHandler = new AmcPreferenceHandler(this);
}
