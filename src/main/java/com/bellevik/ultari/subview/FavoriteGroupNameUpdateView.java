/*
 * Renames an existing favorite group in a dialog-style activity. The caller passes the group's id
 * and name as the partId and partName extras. The name field starts empty and shows a character
 * counter. Confirm runs updateName, which repeats the checks used for group creation (an empty
 * name, the reserved my_favorite label and a name already in use). Only if all pass does it write
 * the new name for partId and broadcast msg_favorite_group_add. Cancel just closes.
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
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class FavoriteGroupNameUpdateView extends MessengerActivity implements View.OnClickListener {
	
	private EditText nameInput = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	TextView countView = null;
	private TextView titleView;
	
	/**
	 * The group whose name updateName writes; it is null when the caller sent no partId extra.
	 */
	private String partId;
	private String partName;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, otherwise Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        
		Window w = getWindow();
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
		
		setContentView(R.layout.group_name_update);
		
		if(getIntent() != null){
			partId = getIntent().getStringExtra("partId");
			partName = getIntent().getStringExtra("partName");
		}
		
		try{
			nameInput = (EditText)findViewById(R.id.group_name_update_name_edittext);
			// Cleared explicitly, so the user types a whole new name rather than editing partName.
			nameInput.setText("");
			nameInput.requestFocus();
			nameInput.addTextChangedListener(new GroupNameUpdateTextWatcher(FavoriteGroupNameUpdateView.this));
			
			confirmButton = (Button)findViewById(R.id.group_name_update_confirm);
			cancelButton = (Button)findViewById(R.id.group_name_update_cancel);
			confirmButton.setTypeface(AppState.mediumTypeface);
			cancelButton.setTypeface(AppState.mediumTypeface);
			confirmButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
			titleView = (TextView)findViewById(R.id.group_name_update_title);
			titleView.setTypeface(AppState.mediumTypeface);
			
			
			countView = (TextView)findViewById(R.id.group_name_update_name_count);
			countView.setTypeface(AppState.regularTypeface);
			
			// Counts characters with length(), not encoded bytes, so the empty field starts at 0
			// followed by the count_byte suffix.
			int inputByte = nameInput.getText().toString().length();
			countView.setText(inputByte + getString(R.string.count_byte));

		}catch(Exception e){ logException(e); }
		
	}
	
    /**
     * Enter is consumed for every action and never reaches the EditText. On key down it also drops
     * focus and hides the soft keyboard. All other keys take the normal dispatch path.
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
				updateName();
				// finish runs whatever updateName decided, so the dialog also closes after a
				// rejection toast. On success, updateName has already called finish itself.
				finish();
			}else if(cancelButton == v){
				finish();
			}
		}catch(Exception e){ logException(e); }
	}
	
	/**
	 * Each rejection only shows a centered toast and leaves the stored name unchanged. The name is
	 * compared exactly as typed, case included.
	 */
	public void updateName(){
		log("[ExGroupNameUpdateView] setData Change Name:"+nameInput.getText().toString(), 0);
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
			// Any non-null, non-empty result rejects the name; that result is not compared with
			// partId.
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
				Log.d("AtSmart", "ExMakeGroup setData->"+name+" / update partId:"+partId);
				// Writes the new name under partId, before the broadcast below lets listeners
				// react to it.
				PreferenceStore.getInstance(this).updateFavoriteGroupName(partId, name);

				// Limited to receivers registered at runtime, such as the one
				// FavoriteGroupListView registers for this action.
				Intent aIntent = new Intent("msg_favorite_group_add");
				aIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				sendBroadcast(aIntent);

				finish();
			}
		}	
	}
}
