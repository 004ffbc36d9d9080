package com.bellevik.ui;

import android.content.DialogInterface;

class TimeDialogDismissListener implements DialogInterface.OnDismissListener {

	final UsageTimeSettingActivity activity;
	
	TimeDialogDismissListener(final UsageTimeSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismiss follows onTimeSet. The flag is consumed here so the next dismiss without a pick
		// is treated as a cancel.
		if(activity.mOnTimeSet) 
		{ // onTimeSet() was called before this dismiss; just clear the flag.
			activity.mOnTimeSet = false;
		} 
		else if(!activity.mIsStartTimeSet) 
		{	// TimeSetting Dialog dismissed without setting endTime. Start over with the start time.
			activity.mIsStartTimeSet = true;
		
		}
		
		
	}

}
