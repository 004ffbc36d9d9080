/*
 * Shows a PIN entry screen in one of two modes, chosen by the stored "PIN_MAIN_TYPE" preference. A
 * value of "2" hides the keypad and digit boxes and uses a masked text field with the soft
 * keyboard. Any other value shows four masked digit boxes fed by the on-screen keypad buttons.
 * onCreate adds the screen to MainActivity's sub-activity list and registers a receiver for the
 * "am_authorization" broadcast, and onDestroy undoes both. Depending on the stored "authorization"
 * value, onCreate then either posts message 1 to the handler or shows the stored failure count out
 * of 20.
 */
package com.bellevik.ultari.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.Timer;

public class PinEntryView extends Activity {
    private Context appContext;
    /**
     * Set to 4 in the constructor, the same count as the digit boxes and the pinDigits array built
     * in onCreate.
     */
    private final int pinLength;

    private Button keypadDigit1;
    private Button keypadDigit2;
    private Button keypadDigit3;
    private Button keypadDigit4;
    private Button clearButton;
    private Button keypadDigit5;
    private Button keypadDigit6;
    private Button keypadDigit7;
    private Button keypadDigit8;
    private Button keypadDigit9;
    private Button keypadDigit0;
    private Button keypadSpareButton;
    private Button confirmButton;
    private Button cancelButton;

    private TextView titleView;
    private TextView infoView;
    private TextView hintView;

    boolean busy = false;

    TextView statusView;
    private LinearLayout keypadLayout;

    private TextView pinDigit1;
    private TextView pinDigit2;
    private TextView pinDigit3;
    private TextView pinDigit4;

    /**
     * Filled only in keypad mode and stays null in keyboard mode, so any code indexing it must run
     * only in that mode.
     */
    TextView[] pinDigits;

    EditText pinInput;

    /**
     * Starts at 0 and is replaced by the stored "pwdIncorrectCount" only when that value is a
     * positive number.
     */
    int incorrectCount;
    String currentUser = "";
    /**
     * Reset to empty on every onCreate, so a recreated screen never keeps earlier input.
     */
    String pinBuffer;

    private int pinIndex;

    /**
     * Holds the "PIN_MAIN_TYPE" preference once onCreate reads it; only the exact value "2"
     * selects keyboard mode.
     */
    private String inputType = "";
    
    ///////////////////////////////////////////////////////////
    // Internal and external handlers
    ///////////////////////////////////////////////////////////
    public Handler handler = new PinEntryHandler(this, Looper.getMainLooper());
    
    ///////////////////////////////////////////////////////////
    // Receivers
    ///////////////////////////////////////////////////////////
    private BroadcastReceiver authReceiver = new AuthReceiver(this);

    ///////////////////////////////////////////////////////////
    // Construction/Finalization
    ///////////////////////////////////////////////////////////
    public PinEntryView() {
        this.pinLength = 4;
        this.pinIndex = 0;
        this.incorrectCount = 0;
    }

    ///////////////////////////////////////////////////////////
    // Activity override methods
    ///////////////////////////////////////////////////////////
    
    @Override
    protected void onResume() {
        Log.e("AtSmart", "[PinEntryView] onResume");
        super.onResume();
        // Cleared each time the screen returns to the foreground, not only on first display.
        AppState.pinLockPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(MainActivity.peekInstance() != null) 
        	MainActivity.peekInstance().removeSubActivity(this);
        // Pairs with the registerReceiver call in onCreate; the receiver must be unregistered
        // before the activity goes away.
        unregisterReceiver(authReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens even before super.onCreate, and onDestroy undoes it through
        // removeSubActivity.
        if(MainActivity.peekInstance() != null) 
        	MainActivity.peekInstance().subActivities.add(this);
        super.onCreate(savedInstanceState);
        appContext = this;
        pinBuffer = "";

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pin_entry_view);
        // All view setup sits in one try block, so an exception such as a missing view is printed
        // and the remaining setup steps are skipped.
        try {
        	keypadLayout = (LinearLayout) findViewById(R.id.pin_Input_layout);
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	
    		// 스크린캡처 방지
        	if(AppState.IS_RELEASE_BUILD)
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            titleView = (TextView) findViewById(R.id.titleBox);
            titleView.setTypeface(AppState.regularTypeface);
            infoView = (TextView) findViewById(R.id.pinview_input_title);
            infoView.setTypeface(AppState.regularTypeface);
            hintView = (TextView) findViewById(R.id.pinview_input_subtitle);
            hintView.setTypeface(AppState.regularTypeface);
            // The user comes from AppState, not from the intent; the intent is only checked for
            // null.
            if(getIntent() != null) {
                currentUser = AppState.currentUser;
            }
            statusView = (TextView) findViewById(R.id.statusMessage);
            statusView.setTypeface(AppState.regularTypeface);

            pinInput = (EditText) findViewById(R.id.pin_pwd_edit);
            
            inputType = PreferenceStore.get(getApplicationContext()).getString("PIN_MAIN_TYPE");
            Log.d("AtSmart", "PinEntyView inputType:" + inputType);
            // The empty check adds nothing, since only the exact string "2" passes; an empty or
            // any other value falls to keypad mode.
            if(!inputType.equals("") && inputType.equals("2")) {
            	// 키보드 방식 PIN 입력: Keypad 숨기고 EditText 사용
        		keypadLayout.setVisibility(View.GONE);
        		((View)findViewById(R.id.pinInputBox)).setVisibility(View.GONE);
        		((View)findViewById(R.id.pin_margin_layout)).setVisibility(View.VISIBLE);
            	pinInput.setVisibility(View.VISIBLE);
            	
            	// Pans the window so the focused field stays visible above the keyboard instead of
            	// resizing the layout.
            	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        		// A text class with the password variation accepts letters as well as digits, and
        		// the transformation method below masks each character.
        		pinInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        		// This private option string is passed through to the input method and asks it to
        		// start in English input.
        		pinInput.setPrivateImeOptions("defaultInputmode=english;");
        		pinInput.setTransformationMethod(new PasswordTransformationMethod());

                // focus 주기
        		pinInput.requestFocus();
        		// Editor actions from the field, such as the keyboard's action key, go to a
        		// PinSubmitListener bound to this screen.
        		pinInput.setOnEditorActionListener(new PinSubmitListener(this));

        		// Input 포커스 주고 키보드 올라오기까지 약간의 delay
        		switch(AppState.SITE_CODE) {
        		// Site 23 skips the 200 ms task here; for that site, the end of onCreate calls
        		// focusPinInput, which waits 500 ms instead.
        		case 23:
        			break;
        		default:
	                // The Timer runs the task on its own background thread after 200 ms, giving
	                // the focus request time to land before the keyboard is shown.
	                Timer timer = new Timer();
	                timer.schedule(new ShowKeyboardTask(this), 200L);
	                break;
        		}
            }
            else {
            	pinInput.setVisibility(View.GONE);
            	((View)findViewById(R.id.pinInputBox)).setVisibility(View.VISIBLE);
	            clearButton = (Button) findViewById(R.id.buttonDeleteBack);
	            clearButton.setOnClickListener(new BackspaceListener(this));	    
	
	            pinDigit1 = (TextView) findViewById(R.id.pinBox0);
	            pinDigit2 = (TextView) findViewById(R.id.pinBox1);
	            pinDigit3 = (TextView) findViewById(R.id.pinBox2);
	            pinDigit4 = (TextView) findViewById(R.id.pinBox3);    
	            // Each box gets its own MaskTransformationMethod instance bound to this activity.
	            pinDigit1.setTransformationMethod(new MaskTransformationMethod(this));
	            pinDigit2.setTransformationMethod(new MaskTransformationMethod(this));
	            pinDigit3.setTransformationMethod(new MaskTransformationMethod(this));
	            pinDigit4.setTransformationMethod(new MaskTransformationMethod(this));
	            // Index i holds the box for the i-th PIN position, in the order pinBox0 to
	            // pinBox3.
	            pinDigits = new TextView[4];
	            pinDigits[0] = pinDigit1;
	            pinDigits[1] = pinDigit2;
	            pinDigits[2] = pinDigit3;
	            pinDigits[3] = pinDigit4;
	
	            // One listener instance serves all ten digit buttons, so it has to tell the
	            // buttons apart itself.
	            DigitKeyListener digitListener = new DigitKeyListener(this);
	            
	            keypadDigit0 = (Button) findViewById(R.id.button0);
	            keypadDigit0.setTypeface(AppState.regularTypeface);
	            keypadDigit0.setOnClickListener(digitListener);
	            
	            keypadDigit1 = (Button) findViewById(R.id.button1);
	            keypadDigit1.setTypeface(AppState.regularTypeface);
	            keypadDigit1.setOnClickListener(digitListener);
	            
	            keypadDigit2 = (Button) findViewById(R.id.button2);
	            keypadDigit2.setTypeface(AppState.regularTypeface);
	            keypadDigit2.setOnClickListener(digitListener);
	            
	            keypadDigit3 = (Button) findViewById(R.id.button3);
	            keypadDigit3.setTypeface(AppState.regularTypeface);
	            keypadDigit3.setOnClickListener(digitListener);
	            
	            keypadDigit4 = (Button) findViewById(R.id.button4);
	            keypadDigit4.setTypeface(AppState.regularTypeface);
	            keypadDigit4.setOnClickListener(digitListener);
	            
	            keypadDigit5 = (Button) findViewById(R.id.button5);
	            keypadDigit5.setTypeface(AppState.regularTypeface);
	            keypadDigit5.setOnClickListener(digitListener);
	            
	            keypadDigit6 = (Button) findViewById(R.id.button6);
	            keypadDigit6.setTypeface(AppState.regularTypeface);
	            keypadDigit6.setOnClickListener(digitListener);
	            
	            keypadDigit7 = (Button) findViewById(R.id.button7);
	            keypadDigit7.setTypeface(AppState.regularTypeface);
	            keypadDigit7.setOnClickListener(digitListener);
	            
	            keypadDigit8 = (Button) findViewById(R.id.button8);
	            keypadDigit8.setTypeface(AppState.regularTypeface);
	            keypadDigit8.setOnClickListener(digitListener);
	            
	            keypadDigit9 = (Button) findViewById(R.id.button9);
	            keypadDigit9.setTypeface(AppState.regularTypeface);
	            keypadDigit9.setOnClickListener(digitListener);
	            
	            clearButton = (Button) findViewById(R.id.buttonDeleteBack);
	            clearButton.setTypeface(AppState.regularTypeface);
            }

            // The close button is bound in both modes, after the mode-specific setup.
            confirmButton = (Button) findViewById(R.id.buttonClose);
            confirmButton.setTypeface(AppState.regularTypeface);
            confirmButton.setOnClickListener(new ExitClickListener(this));

            String authValue = PreferenceStore.get(getApplicationContext()).getString("authorization");
            Log.e("Log", "PinEntryView authValue:" + authValue);
            // A null or "N" authorization posts message 1 after 500 ms and skips the failure-count
            // display.
            if(authValue == null || authValue.equals("N")) {
            	handler.sendEmptyMessageDelayed(1, 500);
            }
            else {
	        	String incorrectCountStr = PreferenceStore.get(getApplicationContext()).getString("pwdIncorrectCount"); 
	        	Log.e("AtSmart", "PinEntryView incorrectCount:" + incorrectCountStr);
	        	// For example, a stored "3" shows the pin_fail text, a line break and "3 / 20" in
	        	// red, and sets incorrectCount to 3. A stored "0" or "" leaves the status and
	        	// count unchanged.
	        	if(incorrectCountStr != null && !incorrectCountStr.equals("")) {
	        		if(Integer.parseInt(incorrectCountStr) > 0) {
		                statusView.setTextColor(Color.RED);
		                statusView.setText((new StringBuilder()).append(getString(R.string.pin_fail)).append("\n").append(incorrectCountStr).append(" / 20").toString());
	                	incorrectCount = Integer.parseInt(incorrectCountStr);
	        		}
	        	}
            }
            	
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("am_authorization");
            // The receiver listens only for the "am_authorization" action. The filter passed in is
            // a new IntentFilter built from iFilter.
            registerReceiver(authReceiver, new IntentFilter(iFilter));
            
            // Input 포커스 주고 키보드 올라오기까지 약간의 delay
  		  	switch(AppState.SITE_CODE) {
  		  	case 23:
  		  		if(!inputType.equals("") && inputType.equals("2"))
  		  			focusPinInput();
  	  			break;
              default:
            	  break;
  		  	}            
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back closes this screen, then MainActivity's chat window and instance when they
            // exist, instead of returning to them.
            finish();
            if(MainActivity.chatWindow != null) MainActivity.chatWindow.finish();
            if(MainActivity.getInstance() != null) MainActivity.getInstance().finish();

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added.
        return true;
    }
    
    /**
     * Requests focus right away, then runs a ShowKeyboardTimerTask on a Timer thread after 500 ms.
     * Called only when the site is 23 and the screen is in keyboard mode.
     */
    final void focusPinInput() {
		pinInput.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new ShowKeyboardTimerTask(this), 500);
    }
}
