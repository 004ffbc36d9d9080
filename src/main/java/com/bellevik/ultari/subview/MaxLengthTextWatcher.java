/*
 * Watches the job info text field. On each change it updates the screen's length label with the
 * current character count, but once the text reaches 1000 characters it shows a long centered
 * max-length toast instead. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.bellevik.ultari.subview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

class MaxLengthTextWatcher implements TextWatcher {
    final ConfigJobInfoSetting activity;
    
	MaxLengthTextWatcher(ConfigJobInfoSetting activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            int lenth = s.toString().length();
            // At 1000 or more the label is not updated and the text is not cut, so typing from 999
            // to 1000 leaves the label showing 999 while the toast warns.
            if (lenth >= 1000)
            {	
                LayoutInflater inflater = this.activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.activity.findViewById(R.id.toast_layout));
                TextView text = (TextView) layout.findViewById(R.id.notice_text);
                // The word length in the string resource is replaced with 1000.
                text.setText(this.activity.getString(R.string.chatting_send_message_max_length).replace("length", String.valueOf(1000)));
                text.setTypeface(AppState.regularTypeface);
                Toast toast = new Toast(this.activity.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();            
            }
            else
            {
            	this.activity.lengthView.setText(lenth + this.activity.getString(R.string.jobinfo_length));
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
