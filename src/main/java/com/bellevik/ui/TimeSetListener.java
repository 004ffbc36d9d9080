/*
 * Handles the time picker for a location service window in two passes. The first accepted pick
 * stores a start time and opens a second picker for the same nodeKey. The second builds
 * "HH:mm~HH:mm" into that node's temporary field and preference summary. mOnTimeSet tells
 * DismissListener that a pick happened.
 */
package com.bellevik.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.bellevik.util.Utils;

class TimeSetListener implements android.app.TimePickerDialog.OnTimeSetListener {
	final AmcPreference amcPreference;
	private final String nodeKey;
    /**
     * Counts onTimeSet calls on this listener; only odd counts are handled, so the 2nd, 4th and
     * later even calls are skipped as duplicates.
     */
    int callCount;

    TimeSetListener(AmcPreference amcpreference, String nodeKey)
    {
	    super();
	    amcPreference = amcpreference;
	    this.nodeKey = nodeKey;
	    this.callCount = 0;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
	    callCount++;
	    if(callCount % 2 == 1)
	    {
	    	amcPreference.mOnTimeSet = true;
	        Utils.writeLog((new StringBuilder()).append("[AmcPreference] onTimeSet() hourOfDay : ").append(hourOfDay).append(", minute : ").append(minute).toString(), 1);
		    // Minutes are rounded down to a multiple of 10: 37 becomes 3 and then 30.
		    minute /= 10;
		    minute = (int)Math.floor(minute);
		    minute *= 10;
	        if(amcPreference.mIsFirstTimeSet)
	        {
	        	amcPreference.mFirstSetTime = (new StringBuilder()).append(String.format("%02d", new Object[] {
	        			Integer.valueOf(hourOfDay)
	        	})).append(":").append(String.format("%02d", new Object[] {
	        			Integer.valueOf(minute)
	        	})).toString();
	            Utils.writeLog((new StringBuilder()).append("[AmcPreference] picked startTime : ").append(amcPreference.mFirstSetTime).toString(), 1);
	            amcPreference.mIsFirstTimeSet = false;
	            // If createTimePickerDialog returns null, mIsFirstTimeSet stays false and the
	            // start time stays pending.
	            TimePickerDialog timePickerDialog = amcPreference.createTimePickerDialog(nodeKey);
	            if(timePickerDialog != null)
	            timePickerDialog.show();
	        } else
	        {
	        	// "node_0" fills mTempServiceTime and any other key fills mNode1ServiceTime; for
	        	// example, start 09:00 and end 18:37 give "09:00~18:30". SaveClickListener stores
	        	// whichever of the two is non-empty.
	        	if(nodeKey.equals("node_0"))
	        	{
		        	amcPreference.mTempServiceTime = (new StringBuilder()).append(amcPreference.mFirstSetTime).append("~").append(String.format("%02d", new Object[] {
		        			Integer.valueOf(hourOfDay)
		        	})).append(":").append(String.format("%02d", new Object[] {
		        			Integer.valueOf(minute)
		        	})).toString();
		            Utils.writeLog((new StringBuilder()).append("[AmcPreference] Location configure serviceTime changed : ").append(amcPreference.mTempServiceTime).toString(), 1);
		            amcPreference.mPrefLocationConfServiceTime.setSummary(amcPreference.mTempServiceTime);
	        	} else
	        	{
		            amcPreference.mNode1ServiceTime = (new StringBuilder()).append(amcPreference.mFirstSetTime).append("~").append(String.format("%02d", new Object[] {
		            		Integer.valueOf(hourOfDay)
		            })).append(":").append(String.format("%02d", new Object[] {
		            		Integer.valueOf(minute)
		            })).toString();
		            Utils.writeLog((new StringBuilder()).append("[AmcPreference] Location Node1 configure serviceTime changed : ").append(amcPreference.mNode1ServiceTime).toString(), 1);
		            amcPreference.mPrefLocationNode1ConfServiceTime.setSummary(amcPreference.mNode1ServiceTime);
	        	}
	            // Resetting both fields makes the next accepted pick count as a start time again.
	            amcPreference.mIsFirstTimeSet = true;
	            amcPreference.mFirstSetTime = null;
	        }
	    } else
	    {
	        Utils.writeLog("[AmcPreference] [onTimeSet] called twice. just skip!", 2);
	    }
    }

}
