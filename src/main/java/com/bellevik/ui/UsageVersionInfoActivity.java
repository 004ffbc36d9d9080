/*
 * Shows a read-only settings screen of version and licence details backed by the user preference
 * file, and lets the user ask for an app update. onCreate points the PreferenceManager at that
 * file and inflates the screen. It then runs setInitPreference, setSummary and setWEVoIPProVersion
 * in that order: the first wires or removes the update entry depending on
 * AmcCommonManager.m_bUltari, the second fills each version summary from Version and SmvMain.rs,
 * and the third removes the version_we_contacts entry. Clicks arrive in onPreferenceClick, which
 * sends the update entry to onAppUpdate.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Message;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WeContactsManager;

public class UsageVersionInfoActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener, OnPreferenceClickListener, UIConstants {
	
	private static final String TAG_PREFIX = "[UsageVersionInfoActivity] ";
	
	/**
	 * Keys that findPreference uses to look up entries; a key absent from the inflated screen
	 * yields null.
	 */
	private static final String KEY_APP_UPDATE = "app_update";
	private static final String KEY_TRIAL_AND_COPYRIGHT = "trial_and_copyright";
	private static final String KEY_VERSION_JNI = "version_jni";
	private static final String KEY_VERSION_PACKAGE = "version_package";
	private static final String KEY_VERSION_SIP_STACK = "version_sip_stack";
	private static final String KEY_VERSION_SVE = "version_sve";
	private static final String KEY_VERSION_WE_CONTACTS = "version_we_contacts";
	
	/**
	 * Set only when m_bUltari is false, compared by identity in onPreferenceClick and cleared in
	 * onDestroy.
	 */
	Preference pref_app_update;
	
	/**
	 * Read by onPreferenceClick: only while this is false does a click on the We Contacts entry
	 * start an install.
	 */
	private boolean 					mIsWeContactsInstalled		= true;
	private ButtonPreference			mPrefWeContactsVersion;
	private boolean						mIsInstallStart				= false;
	
	/**
	 * Unregisters the listener added in onResume so no change callbacks arrive while paused; an
	 * error is logged and super.onPause still runs.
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
	 * Registers this activity on getUserSp() each time the screen comes to the front, pairing with
	 * the removal in onPause.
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
	
    @Override
    protected void onDestroy() {
    	Utils.writeLog(TAG_PREFIX + " ############ onDestroy ############", 0);
        try {
            pref_app_update=null;
        } catch (Exception e) {
        		e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " onDestroy error : " + e.toString(),3);
        }
        super.onDestroy();
    }
	
	/**
	 * Any failure after super.onCreate is logged, leaving the screen with whatever setup finished
	 * before the exception.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.writeLog(TAG_PREFIX + "onCreate() ", 1);
		// Mode and file name must be set before addPreferencesFromResource, since inflation binds
		// each entry to the manager's file; MODE_MULTI_PROCESS lets that file be re-read when
		// another process has changed it.
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
		getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
		
		addPreferencesFromResource(R.xml.preferences_help_incall);

		// setInitPreference runs first, so mPrefWeContactsVersion is fetched before
		// setWEVoIPProVersion takes that entry off the screen.
		setInitPreference();
		setSummary();
		setWEVoIPProVersion();
		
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
			// If the first call throws, the error is logged and super is asked again so the
			// framework still gets an answer.
			selected = super.onOptionsItemSelected(item);
		}
		return selected;
	}
	
	/**
	 * Only logs the changed key; nothing on this screen reacts to preference changes.
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Utils.writeLog(TAG_PREFIX + "onSharedPreferenceChanged Key :" + key, 1);
	}

	/**
	 * Matches the clicked entry by reference against the stored fields. Returns false in every
	 * case, so the click is reported as not consumed and the framework's default handling still
	 * runs.
	 */
	public boolean onPreferenceClick(Preference preference) {
		try{
				if (preference==pref_app_update) {
					onAppUpdate();
				}
				else if (preference==mPrefWeContactsVersion) {
					// The install is started with the app-wide SmvMain.mContext rather than this
					// activity.
					if ( mIsWeContactsInstalled == false) {
						mIsInstallStart = true;							
						WeContactsManager.startInstallWeContacts(SmvMain.mContext);
					}
				}
		}catch(Exception e){
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		return false;
	}
	
	private void setInitPreference() {
		try {
			Utils.writeLog(TAG_PREFIX + " ---- setInitPreference ----", 0);
			// When m_bUltari is false the update entry is kept and wired to this listener;
			// otherwise it is removed, leaving pref_app_update null so no click can match it.
			if(AmcCommonManager.m_bUltari==false){
				pref_app_update = findPreference(KEY_APP_UPDATE);
				pref_app_update.setOnPreferenceClickListener(this);
			}else{
				PreferenceScreen prefscreen = this.getPreferenceScreen();
				Preference pref = prefscreen.findPreference(KEY_APP_UPDATE);
				if(pref!=null)
					prefscreen.removePreference(pref);
			}
	        // The cast expects a ButtonPreference under this key; another type throws
	        // ClassCastException, which the catch logs.
	        mPrefWeContactsVersion = (ButtonPreference)findPreference(KEY_VERSION_WE_CONTACTS);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setInitPreference() error : " + e.toString(),3);
		}
	}
	
	/**
	 * Fills the version and licence summaries. Each lookup assumes its key exists: the first null
	 * from findPreference throws, the catch logs it, and the summaries after it keep their
	 * inflated text.
	 */
	public void setSummary(){
		try{
			Utils.writeLog(TAG_PREFIX + " ---- setSummary ----", 0);
			
			Version mVersion = new Version();
			// Dots are removed from the package version before formatting, so 1.2.3 appears as
			// 123, followed by getVersionString.
			getPreferenceScreen().findPreference(KEY_VERSION_PACKAGE).setSummary(
					this.getString(R.string.app_version,mVersion.getVersion(getApplicationContext()).replace(".", ""),mVersion.getVersionString()));
			// Newlines in the SVE version are stripped so it fits one summary line.
			getPreferenceScreen().findPreference(KEY_VERSION_SVE).setSummary(
							SmvMain.rs.getSVEVersion().replace("\n",""));
			getPreferenceScreen().findPreference(KEY_VERSION_JNI).setSummary(
							SmvMain.rs.getJNIVersion());
			getPreferenceScreen().findPreference(KEY_VERSION_SIP_STACK).setSummary(
							SmvMain.rs.getSIPStackVersion());

			// A trial build shows the value from getRemainderDate in the trial text; any other
			// build shows trial_version_expired.
			if(AmcCommonManager.m_bTrialVersion==true){
				getPreferenceScreen().findPreference(KEY_TRIAL_AND_COPYRIGHT).setSummary(							
								this.getString(R.string.trial_version_remainder_date,(new Utils(SmvMain.mContext)).getRemainderDate()) );
			}else{
				getPreferenceScreen().findPreference(KEY_TRIAL_AND_COPYRIGHT).setSummary(
								this.getString(R.string.trial_version_expired));
			}
		}catch(Exception e){
			Utils.writeLog(TAG_PREFIX + " setSummary Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the version_we_contacts entry whenever it is present on the screen.
	 */
	public void setWEVoIPProVersion() {
		try{

			Utils.writeLog(TAG_PREFIX + " ---- setWEVoIPProVersion ----", 0);
			AmcCommonManager.getGlobalSp().getString("ldap_server_1_host_ip", "");
			AmcCommonManager.getGlobalSp().getString("ldap_public_server_1_host_ip", "");
			PreferenceScreen prefscreen = this.getPreferenceScreen();
			
			ButtonPreference pref = (ButtonPreference) prefscreen.findPreference(KEY_VERSION_WE_CONTACTS);
			if(pref!=null)
				prefscreen.removePreference(pref);
		
		}catch(Exception e){
			Utils.writeLog(TAG_PREFIX + " setWEVoIPProVersion Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the package update check through a Utils built on SmvMain.mContext, passing true;
	 * errors are logged.
	 */
	public void onAppUpdate(){
		try {
			Utils.writeLog(TAG_PREFIX + " ---- KEY_APP_UPDATE click ----", 0);
			(new Utils(SmvMain.mContext)).checkPackageUpdateVersion(true);
		} catch (Exception e) {
			Utils.writeLog(TAG_PREFIX + "[AmcUserPreference] onAppUpdate Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs the string resource id into arg1 and the duration into arg2 under MSG_SHOW_TOAST_ID
	 * and sends it to SmvMain.mMainHandler instead of showing a toast directly.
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
