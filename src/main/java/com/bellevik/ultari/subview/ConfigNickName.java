/*
 * Shows a dialog-styled screen for editing the user's nickname. onCreate fills the input with the
 * current nickname from AppState, shows its length in a counter and wires both buttons to onClick.
 * Pressing OK hides the keyboard, then saveNick broadcasts the new nickname and writes it to
 * PreferenceStore before the activity finishes. Cancel only hides the keyboard and finishes.
 * dispatchKeyEvent swallows the Enter key, so it never reaches the input, and closes the keyboard.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

public class ConfigNickName extends MessengerActivity implements OnClickListener {

    private TextView titleText;
    private EditText nickInput = null;
    private Button btnOk = null;
    private Button btnCancel = null;
    /**
     * Package-private, so other classes in this package can reach the counter.
     */
    TextView nickLength = null;

    /**
     * A failure while binding views is logged, and every later step in the try block is skipped,
     * so the rest of the screen stays unbound.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, so the two buttons are the way out of the
        // screen.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.config_nickname);
        log("[ConfigNickName] ############ onCreate ############", 0);
        try {
            nickInput = (EditText) findViewById(R.id.config_nickname_input);
            nickInput.setTypeface(AppState.regularTypeface);
            String nickName = AppState.getUserNickName();

            nickInput.setText(nickName);
            nickInput.requestFocus();
            log("[ConfigNickName] onCreate My NickName:" + nickName, 0);
            nickInput.addTextChangedListener(new NickNameCountTextWatcher(this));
            btnOk = (Button) findViewById(R.id.config_ok_button);
            btnCancel = (Button) findViewById(R.id.config_cancel_button);
            btnOk.setTypeface(AppState.mediumTypeface);
            btnCancel.setTypeface(AppState.mediumTypeface);

            btnOk.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            titleText = (TextView) findViewById(R.id.config_nickname_text);
            titleText.setTypeface(AppState.mediumTypeface);

            nickLength = (TextView) findViewById(R.id.config_nickname_length);
            nickLength.setTypeface(AppState.regularTypeface);

            // The counter starts from String.length(), a count of UTF-16 chars; a stored nickname
            // of "Kim" shows 3 followed by the unit string.
            int len = nickInput.getText().toString().length();
            nickLength.setText(String.valueOf(len) + getString(R.string.regi_byte));
            log("[ConfigNickName] onCreate text length:" + len, 0);

        } catch (Exception e) {
            logException(e);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean dispatchOk;
        InputMethodManager mgr;

        // Every Enter event, down or up, is consumed by returning true, so the input never
        // receives it and cannot insert a line break. Only ACTION_DOWN clears focus and hides the
        // keyboard, so this happens once per press. Other keys take the default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        nickInput.clearFocus();
                        mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(nickInput.getWindowToken(), 0);
                    default :
                        break;
                }
                dispatchOk = true;
                break;
            default:
                dispatchOk = super.dispatchKeyEvent(event);
                break;
        }
        return dispatchOk;
    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(nickInput.getWindowToken(), 0);
        } catch (Exception e) {
            logException(e);
        }
    }

    public void onClick(View v) {
        try {
            // The keyboard is hidden before either button finishes the activity.
            hideKeyboard();
            if (btnOk == v) {
                log("[ConfigNickName] onClick btnOk", 0);
                // If saveNick throws, finish is skipped and the screen stays open; the exception
                // is only logged.
                saveNick();
                this.finish();
            } else if (btnCancel == v) {
                log("[ConfigNickName] onClick btnCancel", 0);
                this.finish();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The text is sent as typed, untrimmed and possibly empty. The broadcast goes out before the
     * preference write. FLAG_RECEIVER_REGISTERED_ONLY limits it to receivers registered at run
     * time.
     */
    public void saveNick() {
        log("[ConfigNickName] setData Change Nick:" + nickInput.getText().toString(), 0);
        Intent intent = new Intent("msg_send_nick");
        intent.putExtra("NICK", nickInput.getText().toString());
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        sendBroadcast(intent);

        PreferenceStore pref = PreferenceStore.getInstance(this);
        pref.putString("USERNICKNAME", nickInput.getText().toString());
    }
}
