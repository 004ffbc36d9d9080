/*
 * Shows a screen for writing one note to several users, whose ids and names arrive as
 * comma-separated intent extras. onCreate binds the views and shows how many recipients there are
 * and their names. The send button constructs one SendMessage per id with the entered title and
 * message, then shows a centered custom toast and clears both inputs. Close and cancel hide the
 * soft keyboard and finish the activity.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.util.SendMessage;
import com.bellevik.ultari.view.MessengerActivity;

public class SendNote extends MessengerActivity implements OnClickListener{
	private ImageButton closeButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView countView;
	private TextView namesView;
	private TextView headerView;
	private Button sendButton;
	private Button cancelButton;
	private EditText titleInput;
	private EditText messageInput;
	/**
	 * Comma-separated USERID extra; sendNote splits it so that each entry gets its own
	 * SendMessage.
	 */
	private String userIds;
	/**
	 * Comma-separated USERNAME extra; it is split only to count recipients and is otherwise shown
	 * as given.
	 */
	private String userNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     			
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with color 0 is fully transparent, so the layout draws over whatever
        // lies behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_sendnote);
        
        countView = (TextView)findViewById(R.id.countText);
        namesView = (TextView)findViewById(R.id.namesText);
        titleInput = (EditText)findViewById(R.id.titleText);
        messageInput = (EditText)findViewById(R.id.messageText);
        closeButton = (ImageButton)findViewById(R.id.noteCloseButton);
        closeButton.setOnClickListener(this);
        leftButton = (ImageButton)findViewById(R.id.noteLeftButton);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton)findViewById(R.id.noteRightButton);
        rightButton.setOnClickListener(this);
        sendButton = (Button)findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.cancleButton);
        cancelButton.setOnClickListener(this);
        headerView = (TextView)findViewById(R.id.noteTitle);
        
        userIds = getIntent().getStringExtra("USERID");
        userNames = getIntent().getStringExtra("USERNAME");
        
        // Needs the USERNAME extra to be present. For example, "Ann,Bo,Cy" gives three names, so
        // the text reads note_counttitle + "3" + people + ")".
        String[] names = userNames.split(",");
        countView.setText(getString(R.string.note_counttitle) + names.length + getString(R.string.people) + ")");
        namesView.setText(userNames);
    }

	@Override
	public void onClick(View view) {
		// Views are told apart by identity, since this activity is the one listener for all five
		// buttons.
		if(view == closeButton){
			hideKeyboard();
			finish();
		} 
		else if(view == leftButton || view == rightButton){
			// these buttons have no action
		} 
		else if(view == sendButton){
			sendNote();
		} 
		else if(view == cancelButton){
			hideKeyboard();
			finish();
		} 
	}

	private void sendNote(){
		// An empty message sends nothing, shows no toast and keeps the inputs; the title may be
		// empty.
		if(!messageInput.getText().toString().equals("")){
			try{
				// For "7,9", two SendMessage objects are built with the same trimmed title and
				// body, each from the cached user id and name.
				String[] ids = userIds.split(",");
				for(int i=0;i<ids.length;i++){
					new SendMessage(getApplicationContext(),ids[i], AppState.getCachedUserId(), AppState.getUserName(), titleInput.getText().toString().trim(), messageInput.getText().toString().trim());
				}		
			}catch(Exception e){
				e.printStackTrace();
			}	
	
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.custom_toast_layout));
	
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText(getString(R.string.fragment_message_send_message));
			text.setTypeface(AppState.regularTypeface);
	
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
	
			// Clearing both inputs lets the user write another note without leaving the screen.
			titleInput.setText("");
			messageInput.setText("");
		}
	}
	
	/**
	 * The keyboard is hidden only when one of the two inputs has focus; otherwise nothing happens.
	 */
	private void hideKeyboard(){
		if (titleInput.isFocused())
		{  
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
		}   
		
		if (messageInput.isFocused())
		{  
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
		}    
	}
}
