/*
 * Edits a weekly usage-time schedule: a master switch plus, for each weekday, an enable toggle and
 * a start~end time range, all kept in the user SharedPreferences. onCreate binds the preference
 * screen to that file and looks up the toggles. It then loads the stored flags and "HH:mm" strings
 * into parallel arrays and writes "start~end" summaries. Tapping a day reloads that day's values
 * and opens a 24-hour TimePickerDialog whose listeners are separate classes. Save writes every
 * slot back and finishes with RESULT_OK, while Cancel finishes without writing. The static
 * isCurrentInvalidServiceTime decides from the stored flags whether the service is currently
 * blocked.
 */
package com.bellevik.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

import java.util.Calendar;

public class UsageTimeSettingActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener, OnPreferenceClickListener, UIConstants {

	
	private static final String TAG_PREFIX = "[UsageTimeSettingActivity] ";
	
	/**
	 * These are slot indexes for mPrefUsageTimeSetDay: 0 (Sunday) to 6 (Saturday) hold the per-day
	 * toggles and 7 holds the master switch, which is why that array has eight entries.
	 */
	public static final int TIMEUSAGE = 7;
	public static final int SUNDAY = 0;
	public static final int MONDAY = 1;
	public static final int TUESDAY = 2;
	public static final int WEDNESDAY = 3;
	public static final int THURSDAY = 4;
	public static final int FRIDAY = 5;
	public static final int SATURDAY = 6;
	
	String mTempTimeValue;
	TogglePreferenceCheckView mPrefUsageTimeSetDay[] = new TogglePreferenceCheckView[8];	
	String mStartTimeSet[] = new String[8];
	String mEndTimeSet[] = new String[8];
	/**
	 * This flag chooses which end of the range createTimePickerDialog edits. True seeds the picker
	 * from the start arrays with the "from" title; false uses the end arrays with the "to" title.
	 */
	boolean mIsStartTimeSet = true;
	boolean mOnTimeSet = false;
	
	/**
	 * These hold the parsed hour and minute of each day's start and end strings, indexed 0 to 6.
	 * They seed the picker, while the strings in mStartTimeSet and mEndTimeSet are what
	 * onSaveSelected stores.
	 */
	private int mStartTimeValueHour[] = new int[7];
	private int mStartTimeValueMin[] = new int[7];
	private int mEndTimeValueHour[] = new int[7];
	private int mEndTimeValueMin[] = new int[7];

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			Utils.writeLog(TAG_PREFIX + "onCreate() ", 1);
			
			// The mode and file name are set before addPreferencesFromResource so the inflated
			// preferences read and persist their values in the named user preference file.
			getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
			getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
			addPreferencesFromResource(R.xml.smv_usagetime);
			// The order matters: setInitPreference fills mPrefUsageTimeSetDay, setDefaultValues
			// sets check states and loads the time strings, and updateSummaries reads those
			// strings. Run before the strings were loaded, it would produce summaries such as
			// "null~null".
			setInitPreference();
			setDefaultValues();
			updateSummaries();
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onCreate() error : "+ e.toString(), 3);
		}
	}
	
	@Override
	protected void onPause() {
		try{
			Utils.writeLog(TAG_PREFIX + " ############ onPause ############", 0);
			// The change listener is wanted only while the screen is in front; onResume registers
			// it again.
			AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener(this);
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onPause error : " + e.toString(), 3);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try{
			Utils.writeLog(TAG_PREFIX + " ############ onResume ############", 0);
			AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + " onResume error : " + e.toString(), 3);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Utils.writeLog(TAG_PREFIX + " [AmcUserPreference] ############ onStop ############", 0);			
		} catch (Exception e) {
			Utils.writeLog(TAG_PREFIX + " [AmcUserPreference] onStop Error : " + e.toString(), 3);
			e.printStackTrace();
		}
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
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.smv_usagetime, menu);
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onCreateOptionsMenu() error : "+ e.toString(), 3);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save and Cancel each finish the activity. Any other item, and any item whose handling
		// throws, falls back to the superclass result.
		boolean result = true;

		try{
			switch(item.getItemId()){
			case R.id.menu_id_toolbar_save:
				onSaveSelected();
				break;
			case R.id.menu_id_toolbar_cancel:
				onCancelSelected();
				break;
			default:
				result = super.onOptionsItemSelected(item);
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onOptionsItemSelected() error : "+ e.toString(), 3);
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}

	/**
	 * Builds the summary text "start~end" from the cached strings, e.g. "09:00~18:00" for the
	 * default values. It returns null if building the text throws.
	 */
	final String getUsageTimeSummary(int nDayOrder){
		String summary = null;
		
		try{
			StringBuffer strBuf = new StringBuffer();
			
			strBuf.append(mStartTimeSet[nDayOrder]);
			strBuf.append("~");			
			strBuf.append(mEndTimeSet[nDayOrder]);
			Utils.writeLog(TAG_PREFIX + "getUsageTimeSummary() nDayOrder : " + nDayOrder + ", TimeSummary : "+ strBuf.toString(), 1);
			
			summary = strBuf.toString();
			
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "getUsageTimeSummary() error : "+ e.toString(), 3);
		}
		
		return summary;
	}
	
	/**
	 * Builds a 24-hour picker (the last argument is true) seeded from the parsed start or end
	 * values for nDayOrder; UsageTimeSetListener receives the chosen time. It returns null on
	 * failure, and onPreferenceClick checks for that before calling show().
	 */
	final TimePickerDialog createTimePickerDialog(final int nDayOrder) {
		
		TimePickerDialog timePickerDialog = null;
		
		try{
			timePickerDialog = new TimePickerDialog(this, new UsageTimeSetListener(this, nDayOrder), 
					(mIsStartTimeSet) ? mStartTimeValueHour[nDayOrder] : mEndTimeValueHour[nDayOrder], 
					(mIsStartTimeSet) ? mStartTimeValueMin[nDayOrder] : mEndTimeValueMin[nDayOrder], 
					true);
			
			timePickerDialog.setTitle( (mIsStartTimeSet) ? getString(R.string.usage_from) : getString(R.string.usage_to));

			timePickerDialog.setOnDismissListener(new TimeDialogDismissListener(this));
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "createTimePickerDialog() error : "+ e.toString(), 3);
			timePickerDialog = null;
		}

		return timePickerDialog;
	}

	private void initializeUsageDayPolicyValues() {
		
		try{
			int day = 0;
			
			// Missing keys read as false, so with no stored values the master switch and every day
			// start unchecked.
			Boolean bUsageTimeUse = AmcCommonManager.getUserSp().getBoolean("usage_time_policy_use", false);
			if(mPrefUsageTimeSetDay[TIMEUSAGE]!=null)
				mPrefUsageTimeSetDay[TIMEUSAGE].setChecked(bUsageTimeUse);
			
			for(day = 0; day <= SATURDAY; day++){
				Boolean bUsageTimeDayUse = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[day], false);
				if(mPrefUsageTimeSetDay[day] != null)
					mPrefUsageTimeSetDay[day].setChecked(bUsageTimeDayUse);
			}

		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "initializeUsageTimeValues() error : "+ e.toString(), 3);
		}
	}

	private void initializeUsageTimeValues() {

		try{
			int day = 0;
			for(day = 0; day <= SATURDAY; day++){
				// Missing entries fall back to 09:00 and 18:00. For example, "09:00" splits into
				// "09" and "00" and parses to hour 9, minute 0.
				mStartTimeSet[day] = AmcCommonManager.getUserSp().getString(UIConstants.PREF_USAGE_TIME_DAY_START[day], "09:00");
				mEndTimeSet[day] = AmcCommonManager.getUserSp().getString(UIConstants.PREF_USAGE_TIME_DAY_END[day], "18:00");


				// A string without ":" or with non-numeric parts throws here. Because the catch
				// sits outside the loop, the days after the failing one are left unloaded.
				String time_start[] = mStartTimeSet[day].split(":");
				String time_end[] = mEndTimeSet[day].split(":");

				mStartTimeValueHour[day] =  Integer.parseInt(time_start[0]);				
				mStartTimeValueMin[day] = Integer.parseInt(time_start[1]);				

				mEndTimeValueHour[day] = Integer.parseInt(time_end[0]);				
				mEndTimeValueMin[day] = Integer.parseInt(time_end[1]);
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "initializeUsageTimeValues() error : "+ e.toString(), 3);
		}
	}

	private void setUsageTimeValues(int nDayOrder) {

		try{
			// Only null slots are reloaded from storage, so a time already held in memory for this
			// day wins over the stored one. The hour and minute are then re-parsed from whichever
			// string is present.
			if(mStartTimeSet[nDayOrder] == null){
				mStartTimeSet[nDayOrder] = AmcCommonManager.getUserSp().getString(UIConstants.PREF_USAGE_TIME_DAY_START[nDayOrder], "09:00");
			}
			if(mEndTimeSet[nDayOrder] == null){
				mEndTimeSet[nDayOrder] = AmcCommonManager.getUserSp().getString(UIConstants.PREF_USAGE_TIME_DAY_END[nDayOrder], "18:00");
			}

			String time_start[] = mStartTimeSet[nDayOrder].split(":");
			String time_end[] = mEndTimeSet[nDayOrder].split(":");

			mStartTimeValueHour[nDayOrder] =  Integer.parseInt(time_start[0]);				
			mStartTimeValueMin[nDayOrder] = Integer.parseInt(time_start[1]);				

			mEndTimeValueHour[nDayOrder] = Integer.parseInt(time_end[0]);				
			mEndTimeValueMin[nDayOrder] = Integer.parseInt(time_end[1]);
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setUsageTimeValues() error : "+ e.toString(), 3);
		}
	}


	private void onSaveSelected() {
		try{
			Utils.writeLog(TAG_PREFIX + "------- onSaveSelected() [S] -------", 1);
		
			Editor edtPrefs = AmcCommonManager.getUserSp().edit();

			// If any toggle was not found in the layout, isChecked on null throws. The catch then
			// skips both commit and finish, so nothing is saved and the screen stays open.
			Boolean b_val = mPrefUsageTimeSetDay[TIMEUSAGE].isChecked();
			edtPrefs.putBoolean("usage_time_policy_use", b_val);
			
			int index = 0;
			
			for(index = 0; index <= SATURDAY; index++){
				String startTimeValue = mStartTimeSet[index];
				String endTimeValue = mEndTimeSet[index];
				boolean bUsageTimeUse = mPrefUsageTimeSetDay[index].isChecked();

				Utils.writeLog(TAG_PREFIX + "usage time policy enable [" + index + "] : " + bUsageTimeUse, 1);
				Utils.writeLog(TAG_PREFIX + "startTimeSet [" + index + "] : " + startTimeValue, 1);
				Utils.writeLog(TAG_PREFIX + "endTimeSet [" + index + "] : " + endTimeValue, 1);

				// Each day writes three keys, the enable flag and both time strings, and all of
				// them are committed together below.
				edtPrefs.putBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[index], bUsageTimeUse);
				edtPrefs.putString(UIConstants.PREF_USAGE_TIME_DAY_START[index], startTimeValue);
				edtPrefs.putString(UIConstants.PREF_USAGE_TIME_DAY_END[index], endTimeValue);
			}

			
			// commit writes synchronously, so the stored values are in place before setResult and
			// finish hand control back.
			edtPrefs.commit();
			
			Utils.writeLog(TAG_PREFIX + "------- onSaveSelected() [E] -------", 1);
			setResult(RESULT_OK);
			finish();
			
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onSaveSelected() error : "+ e.toString(), 3);
		}
	}
	
	/**
	 * Compares two "HH:mm" strings as times on the current date. It returns true when the end is
	 * earlier than the start: start "22:00" with end "06:00" gives true, while "09:00" with
	 * "18:00" gives false. Unparsable input also gives false.
	 */
	final boolean isEndTimeFaster(String startTime, String endTime){
		

		try{
			String []startTime_ = startTime.split(":");
			Calendar startHM= Calendar.getInstance();
			startHM.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime_[0]));
			startHM.set(Calendar.MINUTE,  Integer.parseInt(startTime_[1]));
			startHM.set(Calendar.SECOND, 0);
			
			String []endTime_ = endTime.split(":");
			Calendar endHM= Calendar.getInstance();
			endHM.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime_[0]));
			endHM.set(Calendar.MINUTE,  Integer.parseInt(endTime_[1]));
			endHM.set(Calendar.SECOND, 0);
			
			if(endHM.before(startHM)){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "isEndTimeFaster() error : "+ e.toString(), 3);
		}
		return false;
	}

	private void onCancelSelected() {
		try{
			Utils.writeLog(TAG_PREFIX + "onCancelSelected() finish UsageSettingActivity", 1);
			
			// Storage is left untouched here; edits held only in the time arrays are dropped when
			// the activity finishes.
			setResult(RESULT_CANCELED);
			finish();
			
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onCancelSelected() error : "+ e.toString(), 3);
		}
	}
	
	

	/**
	 * Returns true when the service is to be blocked now. With the main switch off it returns
	 * false, and with the main switch on but no day policy enabled it returns true. Otherwise it
	 * returns true unless today's policy is enabled and the current time falls inside its range.
	 * An exception yields false.
	 */
	public static boolean isCurrentInvalidServiceTime(){
		
		Utils.writeLog(TAG_PREFIX + "isCurrentInvalidServieTime() called", 1);
		
		boolean result = false;
			
		try{
			if(!PreferenceUtils.isMainUsageTimeServiceEnabled()){
				Utils.writeLog(TAG_PREFIX + "[UsageTime] MainUsageTime Setting is disabled return FALSE", 1);
				result = false;
			}else{
				if(!PreferenceUtils.isUsageTimeServicePolicySetEnabled()){
					Utils.writeLog(TAG_PREFIX + "[UsageTime] All of Daily usage policy is disabled! Return TRUE", 2);
					result = true;
				}else{
					// Today's enable flag and the in-range test are both delegated to Utils, which
					// is built on SmvMain.mContext so this static method needs no activity
					// instance.
					Utils utils = new Utils(SmvMain.mContext);
					
					boolean bIsUsageDayPolicyUse = utils.isUsagePolicySetEnableToday();
					
					boolean bInsideUsageTimeNow = utils.checkInsideUsageTime();
					
					Utils.writeLog(TAG_PREFIX + "isUsagePolicySetEnableToday : " + bIsUsageDayPolicyUse, 1);
					Utils.writeLog(TAG_PREFIX + "isInsideUsageTimeNow : " + bInsideUsageTimeNow, 1);
					
					if(bIsUsageDayPolicyUse) {
						if(bInsideUsageTimeNow)
	    				{
	    					Utils.writeLog(TAG_PREFIX + "[UsageTime] UsageTimeService is Available! Return FALSE", 1);
	    					result = false;
	    				}
	    				else
	    				{
	    					Utils.writeLog(TAG_PREFIX + "[UsageTime] Invalid usage Time. Service is not available! Return TRUE", 2);
	    					result = true;
	    				}
					}else{
	    				Utils.writeLog(TAG_PREFIX + "[UsageTime] Daily policy is Disabled. Service is not available! Return TRUE", 2);
	    				result = true;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "[UsageTime] isCurrentInvalidServieTime() error : " + e.toString(), 3);
		}
		
		return result;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try{
			Utils.writeLog(TAG_PREFIX + "onSharedPreferenceChanged Key :"+ key , 1);
			
			// Only this key, compared ignoring case, is handled. Turning it on shows a hint toast,
			// and each day toggle is looked up again and then either enabled and made selectable,
			// or made neither.
			if(key.equalsIgnoreCase("usageTimeSettingLayoutUse")){
				boolean bUsageTimeUse = sharedPreferences.getBoolean(key , false);
				Utils.writeLog(TAG_PREFIX + "usageTimeSettingLayoutUse changed:"+ bUsageTimeUse , 1);
				
				if(bUsageTimeUse){
					Utils utils = new Utils(SmvMain.mContext);
					utils.showToastById(R.string.usage_time_details_set, Toast.LENGTH_LONG);
				}

				for(int index = 0; index <= SATURDAY; index++){
					// Day preference keys start at index 1 of PREF_USAGE_TIME_SET_DAY_LAYOUT
					// because index 0 is the master switch. For example, Sunday (0) uses key 1 and
					// Saturday (6) uses key 7.
					mPrefUsageTimeSetDay[index] = (TogglePreferenceCheckView)findPreference(PREF_USAGE_TIME_SET_DAY_LAYOUT[index + 1]);

					if(mPrefUsageTimeSetDay[index] != null){
						if(bUsageTimeUse){
							mPrefUsageTimeSetDay[index].setEnabled(true);
							mPrefUsageTimeSetDay[index].setSelectable(true);
						}else{
							mPrefUsageTimeSetDay[index].setEnabled(false);
							mPrefUsageTimeSetDay[index].setSelectable(false);
						}
					}
				}
			}			
		}catch(Exception e){
			Utils.writeLog(e.toString() , 3);
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		try{
			Utils.writeLog(TAG_PREFIX + "onPreferenceClick " , 1);
			
			// Toggles are matched by identity against the cached preferences. Each branch
			// refreshes that day's parsed times before building the picker, so the picker opens on
			// the current value.
			if(preference == mPrefUsageTimeSetDay[SUNDAY] ){
				Utils.writeLog(TAG_PREFIX + "onPreferenceClick SUNDAY Layout", 0);
				setUsageTimeValues(SUNDAY);
				final TimePickerDialog timePickerDialog = createTimePickerDialog(SUNDAY);
				
				if(timePickerDialog != null)
					timePickerDialog.show();
			}else if(preference == mPrefUsageTimeSetDay[MONDAY]){
				Utils.writeLog(TAG_PREFIX + "onPreferenceClick MONDAY Layout", 0);
				setUsageTimeValues(MONDAY);
				final TimePickerDialog timePickerDialog = createTimePickerDialog(MONDAY);

				if(timePickerDialog != null)
					timePickerDialog.show();
			}else if(preference == mPrefUsageTimeSetDay[TUESDAY]){
				Utils.writeLog(TAG_PREFIX + "onPreferenceClick TUESDAY Layout", 0);
				setUsageTimeValues(TUESDAY);
				final TimePickerDialog timePickerDialog = createTimePickerDialog(TUESDAY);
				
				if(timePickerDialog != null)
					timePickerDialog.show();
			}else if(preference == mPrefUsageTimeSetDay[WEDNESDAY]){
				Utils.writeLog(TAG_PREFIX + "onPreferenceClick WEDNESDAY Layout", 0);
				setUsageTimeValues(WEDNESDAY);
				final TimePickerDialog timePickerDialog = createTimePickerDialog(WEDNESDAY);
				
				if(timePickerDialog != null)
					timePickerDialog.show();
			}else if(preference == mPrefUsageTimeSetDay[THURSDAY]){
				Utils.writeLog(TAG_PREFIX + "onPreferenceClick THURSDAY Layout", 0);
				setUsageTimeValues(THURSDAY);
				final TimePickerDialog timePickerDialog = createTimePickerDialog(THURSDAY);
				
				if(timePickerDialog != null)
					timePickerDialog.show();
			}else if(preference == mPrefUsageTimeSetDay[FRIDAY]){
				Utils.writeLog(TAG_PREFIX + "onPreferenceClick FRIDAY Layout", 0);
				setUsageTimeValues(FRIDAY);
				final TimePickerDialog timePickerDialog = createTimePickerDialog(FRIDAY);
				
				if(timePickerDialog != null)
					timePickerDialog.show();
			}else if(preference == mPrefUsageTimeSetDay[SATURDAY]){
				Utils.writeLog(TAG_PREFIX + "onPreferenceClick SATURDAY Layout", 0);
				setUsageTimeValues(SATURDAY);
				final TimePickerDialog timePickerDialog = createTimePickerDialog(SATURDAY);
				
				if(timePickerDialog != null)
					timePickerDialog.show();
			}
		}catch(Exception e){
			Utils.writeLog(e.toString() , 3);
			e.printStackTrace();
		}
		
		// Returning false leaves the click unconsumed, so the framework's remaining click handling
		// still runs.
		return false;
	}
	
	@SuppressWarnings("deprecation")
	private void setInitPreference() {
		try{
			Utils.writeLog(TAG_PREFIX + " ---- setInitPreference ----", 0);
			// Registering here covers changes made between onCreate and the registration in
			// onResume.
			AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);
			
			int index = 0;
			Boolean bUsageTimeUse = AmcCommonManager.getUserSp().getBoolean("usage_time_policy_use", false);
			
			// Index 0 of the key array is the master switch. It is stored in slot TIMEUSAGE (7)
			// rather than slot 0 so that slots 0 to 6 line up with the day constants.
			mPrefUsageTimeSetDay[TIMEUSAGE] = (TogglePreferenceCheckView)findPreference(PREF_USAGE_TIME_SET_DAY_LAYOUT[index]);

			if(mPrefUsageTimeSetDay[TIMEUSAGE] != null){
				mPrefUsageTimeSetDay[TIMEUSAGE].setChecked(bUsageTimeUse);
			}else{
				Utils.writeLog(TAG_PREFIX + "setChecked bUsageTimeUse fail.", 0);
			}

			Utils.writeLog(TAG_PREFIX + "bUsageTimeUse : "+ bUsageTimeUse, 0);
			
			for(index = 0; index <= SATURDAY; index++){
				mPrefUsageTimeSetDay[index] = (TogglePreferenceCheckView)findPreference(PREF_USAGE_TIME_SET_DAY_LAYOUT[index + 1]);

				if(mPrefUsageTimeSetDay[index] != null){
					mPrefUsageTimeSetDay[index].setOnPreferenceClickListener(this);
				
					// With the master switch off, every found day toggle starts disabled and
					// unselectable. Within this class, only onSharedPreferenceChanged enables them
					// again.
					if(bUsageTimeUse == false) {
						mPrefUsageTimeSetDay[index].setEnabled(false);
						mPrefUsageTimeSetDay[index].setSelectable(false);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setInitPreference() error : "+ e.toString(), 3);
		}
	}
	
	private void updateSummaries() {

		int dayindex = 0;
		
		try{
			for(dayindex = 0; dayindex <= SATURDAY ; dayindex++){
				Utils.writeLog(TAG_PREFIX + "updateSummaries() dayindex : " + dayindex, 1);
				
				// Summaries come from the strings loaded by initializeUsageTimeValues, e.g.
				// "09:00~18:00". Toggles that were not found are skipped.
				if(mPrefUsageTimeSetDay[dayindex] != null)
					mPrefUsageTimeSetDay[dayindex].setSummaryOn(getUsageTimeSummary(dayindex));
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "updateSummaries() error : "+ e.toString(), 3);
		}
	}

	private void setDefaultValues() {
		
		try{
			// Check states are restored first and the times are parsed second. Each helper catches
			// its own errors, so a bad time string does not stop the check states from loading.
			initializeUsageDayPolicyValues();
			initializeUsageTimeValues();
			
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "setDefaultValues() error : "+ e.toString(), 3);
		}
	}

}
