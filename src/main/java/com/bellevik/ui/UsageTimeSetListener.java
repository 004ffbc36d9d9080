/*
 * Drives a two-step time pick for day slot index. The first handled onTimeSet stores the start in
 * activity.mTempTimeValue and opens a second picker for the end. The second validates the end and
 * stores both in mStartTimeSet and mEndTimeSet, then updates that day's summary. mIsStartTimeSet
 * on the activity says which step comes next, and mOnTimeSet lets the dismiss listener tell a set
 * time from a plain dismiss.
 */
package com.bellevik.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bellevik.util.Utils;

class UsageTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	/**
	 * Counts onTimeSet calls on this listener; only odd-numbered calls are handled.
	 */
	private int clickCount;
	private final int index;
	final UsageTimeSettingActivity activity;
	
	UsageTimeSetListener(final UsageTimeSettingActivity activity, final int index) {
		this.activity = activity;
		this.index = index;
		this.clickCount = 0;
	}
	/**
	 *  Time setting Method
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
	{
		clickCount++;
		// Example: calls 1 and 3 are processed, while call 2 is logged and ignored as a repeat.
		if(clickCount % 2 == 1) {
			activity.mOnTimeSet = true;
			Utils.writeLog("[UsageTimeSettingActivity] onTimeSet() isStartTimeSet : "+activity.mIsStartTimeSet+", hourOfDay : "+hourOfDay+", minute : "+minute,1);
			if(activity.mIsStartTimeSet) 
			{			
				// Zero-padded HH:mm, e.g. hour 9 and minute 5 give "09:05", so equal times compare
				// equal as strings.
				activity.mTempTimeValue = new StringBuilder().append(String.format("%02d",hourOfDay)).append(":").append(String.format("%02d",minute)).toString();
				Utils.writeLog("[AmcPreference] picked startTime : "+activity.mTempTimeValue,1);
				// The flag flips before the next picker opens, so its result is taken as the end
				// time.
				activity.mIsStartTimeSet = false;
				TimePickerDialog timePicker = activity.createTimePickerDialog(index);
				if(timePicker != null) timePicker.show();
			} 
			else 
			{	
				activity.mIsStartTimeSet = true;
				String comparedEndTime = new StringBuilder().append(String.format("%02d",hourOfDay)).append(":").append(String.format("%02d",minute)).toString();
	
				// An end before the start is refused with a toast; the flag is already back to
				// true, so the next pick starts again from the start time.
				if(activity.isEndTimeFaster(activity.mTempTimeValue, comparedEndTime))
				{	//check start,end time			
					Utils.writeLog("[UsageTimeSettingActivity] cannot save usage setting. endTime faster than startTime",0);
					new Utils(SmvMain.mContext).showToastById(R.string.message_expird_timeset,Toast.LENGTH_LONG);
				}
				else if (activity.mTempTimeValue.equals(comparedEndTime))
				{ 
					// Equal start and end, e.g. "08:00" to "08:00", are refused as well.
					Utils.writeLog("[UsageTimeSettingActivity] cannot save usage setting. caused by same between startTime and endTime",0);
					new Utils(SmvMain.mContext).showToastById(R.string.message_deny_timeset,Toast.LENGTH_LONG);
				} 
				else
				{
					activity.mEndTimeSet[index] = comparedEndTime;
					Utils.writeLog("[UsageTimeSettingActivity] picked endTime : "+activity.mEndTimeSet[index],1);
					activity.mStartTimeSet[index] = activity.mTempTimeValue;
					// mTempTimeValue is cleared only on success; after a refusal it still holds
					// the old start.
					activity.mTempTimeValue = null;
					
					if (activity.mPrefUsageTimeSetDay[index] != null) 
					{
						activity.mPrefUsageTimeSetDay[index].setSummaryOn(activity.getUsageTimeSummary(index));
					}
				}
			}	
		} else {
			Utils.writeLog("[UsageTimeSettingActivity] [onTimeSet] called twice. just skip!",2);
		}		
	}
	
}
