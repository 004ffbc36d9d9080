/*
 * Turns file logging on or off from the log settings switch. It writes Y or N to the FavoriteDb
 * config key FileLogWrite and to the fileLog entry of the talkConfig preferences, deletes existing
 * log files and shows a centered on or off toast. A check while the screen's logEnabled flag is
 * true only clears that flag.
 */
package com.bellevik.ultari.subview;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.FavoriteDb;

class FileLogCheckListener implements OnCheckedChangeListener
{
    final ConfigLogFile activity;
    
	FileLogCheckListener(ConfigLogFile activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
    {
    	if(isChecked)
    	{
    		// When logEnabled is true, the check is used up by resetting the flag: no store
    		// writes, no file removal and no toast. The next check while it is false does the full
    		// enable.
    		if(true==activity.logEnabled)
    		{
    			activity.logEnabled = false;
    		}
    		else
    		{
    			//기존로그 삭제
    			activity.removeLogFiles();
    			this.activity.log ("[ConfigLogFile] file write log start===============================", 0);
    			FavoriteDb.getInstance(this.activity.getApplicationContext()).setConfig("FileLogWrite","Y");
    			try
    			{		
    				// The preference write has its own try, so if it fails the error is logged and
    				// the toast still shows. The database write above is outside this try.
    				SharedPreferences.Editor edit = activity.getSharedPreferences("talkConfig", 0).edit();
    				edit.putString("fileLog","Y");
    				// commit writes the preference synchronously on the calling thread, unlike
    				// apply.
    				edit.commit();
    			}
    			catch (Exception e)
    			{
    				activity.logException(e);
    			}
    			this.activity.log ("[ConfigLogFile] DB,SharedPreferences Data CHANGE -> Y", 0);

    			LayoutInflater inflater = this.activity.getLayoutInflater();
    			View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.activity.findViewById(R.id.toast_layout));

    			TextView text = (TextView) layout.findViewById(R.id.notice_text);
    			text.setTypeface(AppState.regularTypeface);
    			text.setText(this.activity.getString(R.string.config_log_on));

    			Toast toast = new Toast(this.activity.getApplicationContext());
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.setDuration(Toast.LENGTH_SHORT);
    			toast.setView(layout);
    			toast.show();    		
    		}

    	}
    	else
    	{
    		// In the off branch, the stop marker and both N writes come before the old log files
    		// are deleted. This is the reverse of the on branch, which deletes first.
    		this.activity.log ("[ConfigLogFile] file write log Stop===============================", 0);
    		FavoriteDb.getInstance(this.activity.getApplicationContext()).setConfig("FileLogWrite","N");
    		try
    		{		
    			SharedPreferences.Editor edit = activity.getSharedPreferences("talkConfig", 0).edit();
    			edit.putString("fileLog","N");
    			edit.commit();
    		}
    		catch (Exception e)
    		{
    			activity.logException(e);
    		}
    		this.activity.log ("[ConfigLogFile] DB,SharedPreferences Data CHANGE -> N", 0);
    		//기존로그 삭제
    		activity.removeLogFiles();
    		LayoutInflater inflater = this.activity.getLayoutInflater();
    		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.activity.findViewById(R.id.toast_layout));

    		TextView text = (TextView) layout.findViewById(R.id.notice_text);
    		text.setTypeface(AppState.regularTypeface);
    		text.setText(this.activity.getString(R.string.config_log_off));

    		Toast toast = new Toast(this.activity.getApplicationContext());
    		toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.setDuration(Toast.LENGTH_SHORT);
    		toast.setView(layout);
    		toast.show();    
    	}
    }
}
