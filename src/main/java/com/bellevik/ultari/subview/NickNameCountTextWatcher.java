/*
 * Keeps the nickname screen's length label in step with the field, showing the current character
 * count followed by the nickname_length text on every change; no limit is checked here.
 */
package com.bellevik.ultari.subview;

import android.text.Editable;
import android.text.TextWatcher;
import com.bellevik.ultari.R;

class NickNameCountTextWatcher implements TextWatcher {
    final ConfigNickName activity;
    
	NickNameCountTextWatcher(ConfigNickName activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // String length counts UTF-16 units, so one emoji can add 2.
            int lenth = s.toString().length();
            
            this.activity.nickLength.setText(lenth + this.activity.getString(R.string.nickname_length));
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
      
    }
}
