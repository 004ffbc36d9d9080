/*
 * Lets the user name a new favorite group in a dialog-style activity. onCreate sets up the
 * transparent window and wires the name field, both buttons and a character counter. onClick hides
 * the keyboard and then either closes or calls createGroup. createGroup rejects an empty name, the
 * reserved my_favorite label or a name that getFavoriteGroupByName already returns, showing a
 * centered custom toast for each. Otherwise it inserts the group under a fresh id, broadcasts
 * msg_favorite_group_add so an open FavoriteGroupListView can react, and closes.
 */
package com.bellevik.ultari.subview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class FavoriteGroupMakeView extends MessengerActivity implements View.OnClickListener {
	
	private EditText nameInput = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	TextView countView = null;
	private TextView titleView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        
		Window w = getWindow();
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the window leave the dialog open.
		setFinishOnTouchOutside(false);
		
		setContentView(R.layout.group_make);
		
		try{
			nameInput = (EditText)findViewById(R.id.group_make_name_edittext);
			nameInput.requestFocus();
			nameInput.addTextChangedListener(new GroupMakeTextWatcher(FavoriteGroupMakeView.this));
			
			confirmButton = (Button)findViewById(R.id.group_make_confirm);
			cancelButton = (Button)findViewById(R.id.group_make_cancel);
			confirmButton.setTypeface(AppState.mediumTypeface);
			cancelButton.setTypeface(AppState.mediumTypeface);
			confirmButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
			titleView = (TextView)findViewById(R.id.group_make_title);
			titleView.setTypeface(AppState.mediumTypeface);
			
			
			countView = (TextView)findViewById(R.id.group_make_name_count);
			countView.setTypeface(AppState.regularTypeface);
			
			// Counts characters with length(), not encoded bytes: three typed letters show 3
			// followed by the count_byte suffix.
			int inputByte = nameInput.getText().toString().length();
			countView.setText(inputByte + getString(R.string.count_byte));

		}catch(Exception e){ logException(e); }
		
	}
	
    /**
     * Enter is consumed for every action and never reaches the EditText, so it adds no newline and
     * triggers no editor action. On key down it also drops focus and hides the soft keyboard. All
     * other keys go through the normal dispatch.
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        switch (event.getKeyCode()) {
	        case KeyEvent.KEYCODE_ENTER: {
	            switch ( event.getAction() ) {
		            case KeyEvent.ACTION_DOWN: {
		    			nameInput.clearFocus();
		    			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		    			imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
		                break;
		            }
	    			case KeyEvent.ACTION_UP:break;
	    		}
	    		break;
	        }
	        default:
	            result = super.dispatchKeyEvent(event);
	            break;
        }
        return result;
	}
    
    public void hideKeyboard(){
        try{
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }catch(Exception e){ logException(e); }
    }

	@Override
	public void onClick(View v) {
		try{
			// Runs first, so the keyboard closes whichever button was pressed.
			hideKeyboard();
			if(confirmButton == v){
				createGroup();
			}else if(cancelButton == v){
				finish();
			}
		}catch(Exception e){ logException(e); }
	}
	
	/**
	 * The checks run in this order, and each failure only shows a toast, leaving the dialog open
	 * so the user can correct the name. The name is compared exactly as typed, case included.
	 */
	public void createGroup(){
		String name = nameInput.getText().toString();
		
		if(name.equals("")){
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.sel_toast, (ViewGroup)findViewById(R.id.selection_toast));
			TextView selText = (TextView)layout.findViewById(R.id.selection_message);
			selText.setTypeface(AppState.regularTypeface);
			selText.setText(getString(R.string.group_make_empty_msg));
			Toast aToast = new Toast(this);
			aToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			aToast.setDuration(Toast.LENGTH_SHORT);
			aToast.setView(layout);
			aToast.show();
		}
		else if(name.equals(getString(R.string.my_favorite))){
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.sel_toast, (ViewGroup)findViewById(R.id.selection_toast));
			TextView selText = (TextView)layout.findViewById(R.id.selection_message);
			selText.setTypeface(AppState.regularTypeface);
			selText.setText(getString(R.string.fav_cant_use_group));
			Toast aToast = new Toast(this);
			aToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			aToast.setDuration(Toast.LENGTH_SHORT);
			aToast.setView(layout);
			aToast.show();
		}
		else{
			// A non-null, non-empty result means the name is already taken; a null result counts
			// as free.
			ArrayList<ArrayList<String>> aList = PreferenceStore.getInstance(this).getFavoriteGroupByName(name);
			if(aList != null && aList.size() != 0){
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.sel_toast, (ViewGroup)findViewById(R.id.selection_toast));
				TextView selText = (TextView)layout.findViewById(R.id.selection_message);
				selText.setTypeface(AppState.regularTypeface);
				selText.setText(getString(R.string.group_make_used_name));
				Toast aToast = new Toast(this);
				aToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
				aToast.setDuration(Toast.LENGTH_SHORT);
				aToast.setView(layout);
				aToast.show();
			}
			else{
				// Each new group gets a unique id from TextUtil, with the fixed value "0" in both
				// of the other slots.
				String partId = TextUtil.makeUniqueId();
				Log.d("AtSmart", "ExMakeGroup setData->"+name+" / new partId:"+partId);
				PreferenceStore.getInstance(this).insertFavoriteGroup(partId, "0", name, "0");

				// This is the action that FavoriteGroupListView registers for, and it is sent only
				// on this success path.
				Intent aIntent = new Intent("msg_favorite_group_add");
				aIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				sendBroadcast(aIntent);

				finish();
			}
		}	
	}
}
