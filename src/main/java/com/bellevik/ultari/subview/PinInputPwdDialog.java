/*
 * Collects a text password as the main app-lock PIN in two steps. Next first reveals a
 * confirmation field, and a second Next compares both fields. On a match the value is encoded
 * through ChatSession and written to AppState and PreferenceStore with type "2", then the screen
 * closes. Cancel switches the lock preference off only when no PIN was saved here and AppState
 * holds no main code. Both fields share one length filter, and the editor-action listeners, text
 * watcher, delayed timer task and handler each receive this activity.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PinInputPwdDialog extends MessengerActivity implements View.OnClickListener {
	private static final String TAG = "/AtSmart/PinInput";
	
	/**
	 * Application context, used for preference access, toasts and string lookups.
	 */
	Context context;
	
	private TextView pinTitleView;
	private TextView pinHintView;
	private TextView pinSubtitleView;
	
	TextView promptView;
	EditText pinInput;
	EditText pinConfirmInput;
	private Button cancelButton;
	Button nextButton;
	LinearLayout confirmLayout;
	private LinearLayout pinSetLayout;
	private LinearLayout pinChangeLayout;
	private LinearLayout pinEntryLayout;
    /**
     * Becomes true only after a matching pair is saved, and the cancel branch checks it.
     */
    boolean pinSet = false;
    /**
     * Holds the encoded PIN once saved, and stays empty until then.
     */
    String pinCode = "";
    /**
     * Applied to both fields through the shared filter array.
     */
    private int maxPinLength = 20;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();
		
		setContentView(R.layout.pin_pwd_dialog_layout);
		
		// FLAG_SECURE keeps the window out of screenshots and screen recordings in release builds.
		if (AppState.IS_RELEASE_BUILD) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		// Panning keeps the focused field visible above the soft keyboard instead of resizing the
		// layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		pinTitleView = (TextView) findViewById(R.id.pin_title);
		pinTitleView.setTypeface(AppState.mediumTypeface);
		
		// Only the entry section is shown, and the set and change sections stay hidden for this
		// flow.
		pinSetLayout = (LinearLayout) findViewById(R.id.pin_set_section);
		pinSetLayout.setVisibility(View.GONE);
		pinChangeLayout = (LinearLayout) findViewById(R.id.pin_change_section);
		pinChangeLayout.setVisibility(View.GONE);
		pinEntryLayout = (LinearLayout) findViewById(R.id.pin_entry_section);
		pinEntryLayout.setVisibility(View.VISIBLE);

		promptView = (TextView) findViewById(R.id.pin_entry_prompt);
		promptView.setTypeface(AppState.regularTypeface);
		
		pinSubtitleView = (TextView) findViewById(R.id.pin_subtitle);
		pinSubtitleView.setTypeface(AppState.regularTypeface);

        pinConfirmInput = (EditText) findViewById(R.id.pin_entry_confirm);
        pinConfirmInput.setSingleLine();
        // This one-element array is also passed to pinInput, so both fields cut input at
        // maxPinLength characters.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxPinLength);
        pinConfirmInput.setFilters(filterArray);
        pinConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinConfirmInput.setPrivateImeOptions("defaultInputmode=english;");
        pinConfirmInput.setTransformationMethod(new PasswordTransformationMethod());
        pinConfirmInput.setOnEditorActionListener(new ConfirmEditorActionListener(this));
        
        confirmLayout = (LinearLayout) findViewById(R.id.layout_pin_entry_confirm);
        // Stays hidden until Next is pressed with the first field filled.
        confirmLayout.setVisibility(View.GONE);
        
        cancelButton = (Button) findViewById(R.id.btn_pin_cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setTypeface(AppState.regularTypeface);
        
        nextButton = (Button) findViewById(R.id.btn_pin_next);
        nextButton.setOnClickListener(this);
        nextButton.setTypeface(AppState.regularTypeface);
        
        pinInput = (EditText) findViewById(R.id.pin_entry);
        pinInput.setSingleLine();
        pinInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pinInput.setFilters(filterArray);
        pinInput.setPrivateImeOptions("defaultInputmode=english;");
        pinInput.setTransformationMethod(new PasswordTransformationMethod());
		pinInput.setOnEditorActionListener(new PinEditorActionListener(this));
		pinInput.addTextChangedListener(new PinTextWatcher(this));
        pinInput.setTransformationMethod(new PasswordTransformationMethod());
        
        // Both fields start empty, which the branch logic in onClick relies on to tell step one
        // from step two.
        pinInput.setText("");
        pinConfirmInput.setText("");
        
        pinInput.requestFocus();
        
	    // java.util.Timer runs PinDelayTask once, 500 ms later, on its own background thread
	    // rather than the UI thread.
	    Timer timer = new Timer();
	    TimerTask task = new PinDelayTask(this);
	    timer.schedule(task, 500);
	}
	
	/**
	 * Bound to the main looper, so anything posted to it from another thread runs on the UI
	 * thread.
	 */
	public Handler handler = new MainLooperHandler(this, Looper.getMainLooper());
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_pin_cancel) {
			// The preference is switched off only when nothing was saved in this screen and no
			// main code is held in AppState, so an existing PIN keeps the lock on.
			if (!pinSet && AppState.pinMainCode.equals("")) {
				PreferenceStore.getInstance(context).put("PIN_MAIN", "OFF");
			}
			
			hideKeyboard();
			finish();
        } else if (viewId == R.id.btn_pin_next) {
        	// The step is chosen from the field contents. For example, typing "abcd" with the
        	// confirmation field empty reveals that field, moves focus to it and relabels the
        	// button; a second tap with both filled goes to the comparison below.
        	if (pinInput.getText().toString().equals("") == false && pinConfirmInput.getText().toString().equals("")) {
        		confirmLayout.setVisibility(View.VISIBLE);
        		pinConfirmInput.requestFocus();
        		pinConfirmInput.setFocusable(true);
        		
        		promptView.setText(getString(R.string.pin_type_1));
        		nextButton.setText(context.getString(R.string.set));
			} else if (pinInput.getText().toString().equals("") == false && pinConfirmInput.getText().toString().equals("") == false) {
				// Both values are trimmed before comparison, so "abcd " and "abcd" count as equal.
				String input = pinInput.getText().toString().trim();
				String input2 = pinConfirmInput.getText().toString().trim();
				
				// On a mismatch, a toast is shown and both fields keep their text for correction.
				if (input.equals(input2)) {
					// the PIN is kept only in its encoded form
					ChatSession session = new ChatSession();
					pinCode = session.encode(input);
					
					// In-memory state is updated before the preferences are written, so the rest
					// of the running app sees the new PIN at once.
					pinSet = true;
					AppState.usePinMain = true;
					AppState.pinMainCode = pinCode;
					AppState.pinMainType = "2";
					
					PreferenceStore.getInstance(context).put("PIN_MAIN_CODE", pinCode);
					PreferenceStore.getInstance(context).put("PIN_MAIN_TYPE", "2");
					
					Toast.makeText(context, getString(R.string.pin_type_3), Toast.LENGTH_SHORT).show();

					// The lock is switched on only after the code and type have been stored.
					PreferenceStore.getInstance(getApplicationContext()).put("PIN_MAIN", "ON");
					
					finish();
				} else {
					Toast.makeText(context, getString(R.string.pin_type_4), Toast.LENGTH_SHORT).show();
				}
			}
        }
	}
	
	/**
	 * Hides the keyboard for each field that is attached to a window; a null token means that
	 * field has no window to hide it from.
	 */
	public void hideKeyboard() {
		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (pinInput.getWindowToken() != null) {
			keyboard.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
		}
		
		if (pinConfirmInput.getWindowToken() != null) {
			keyboard.hideSoftInputFromWindow(pinConfirmInput.getWindowToken(), 0);
		}
	}
}
