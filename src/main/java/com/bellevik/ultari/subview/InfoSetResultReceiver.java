/*
 * Receives broadcasts reporting the outcome of a job info change and updates the settings screen.
 * Any action cancels the pending timeout message 130 on the screen's uiHandler. A success or
 * failure result also sends 65 to close the loading dialog and shows a centered toast. Success
 * additionally finishes the screen, and other actions are only logged. Exceptions are passed to
 * logException.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

import java.util.ArrayList;

class InfoSetResultReceiver extends BroadcastReceiver
{
    final ConfigJobInfoSetting activity;
    
	InfoSetResultReceiver(ConfigJobInfoSetting activity)
	{
		this.activity = activity;
	}
	
    public void onReceive (Context context, Intent intent)
    {
        String action    = intent.getAction ();
        Bundle extras    = intent.getExtras ();
        this.activity.log ("[ConfigPassword] Broadcast:" + action, 0);
        
        try
        {
	        ArrayList<String> valList = null;
	
	        // extras is read only when the intent reports a content extra, so a missing bundle is
	        // never dereferenced and valList stays null.
	        if(intent.hasExtra("content"))
	        	valList = extras.getStringArrayList("content");
	
	        if (valList != null)
	        	this.activity.log ("[ConfigJobInfoSetting] action:" + action + ", param:" + valList, 0);
	        else
	        	this.activity.log ("[ConfigJobInfoSetting] action:" + action, 0);
	
	        // Removing 130 for every action stops the handler from later showing the socket
	        // failure toast for a request that got an answer. The branches below repeat this
	        // removal.
	        this.activity.uiHandler.removeMessages(130);
	        
	        if (action.equals ("msg_info_set_complete"))
	        {
	        	this.activity.uiHandler.removeMessages(130);
	        	// sendEmptyMessage only queues 65, so the dialog closes when the handler's looper
	        	// processes it, not during this call.
	        	this.activity.uiHandler.sendEmptyMessage(65);    	
	        	this.activity.log ("[ConfigJobInfoSetting] MSG_INFO_SET_COMPLETE", 0);
	
	            LayoutInflater inflater = this.activity.getLayoutInflater();
	            View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.activity.findViewById(R.id.toast_layout));
	            TextView text = (TextView) layout.findViewById(R.id.notice_text);
	            text.setText(this.activity.getString(R.string.jobinfo_change_success));
	            text.setTypeface(AppState.regularTypeface);
	            Toast toast = new Toast(this.activity.getApplicationContext());
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.setDuration(Toast.LENGTH_SHORT);
	            toast.setView(layout);
	            toast.show();
	
	            // Only the success path closes the screen; the failure branch below leaves it
	            // open.
	            this.activity.finish();            
	        }
	        else if (action.equals ("msg_info_set_fail"))
	        {
	        	this.activity.uiHandler.removeMessages(130);
	        	this.activity.uiHandler.sendEmptyMessage(65);
	        	this.activity.log ("[ConfigJobInfoSetting] MSG_INFO_SET_FAIL", 0);
	
	            LayoutInflater inflater = this.activity.getLayoutInflater();
	            View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.activity.findViewById(R.id.toast_layout));
	            TextView text = (TextView) layout.findViewById(R.id.notice_text);
	            text.setText(this.activity.getString(R.string.jobinfo_change_fail));
	            text.setTypeface(AppState.regularTypeface);
	            Toast toast = new Toast(this.activity.getApplicationContext());
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.setDuration(Toast.LENGTH_SHORT);
	            toast.setView(layout);
	            toast.show();
	        }
        }
        catch (Exception e)
        {
        	this.activity.logException(e);
        }
    }
}
