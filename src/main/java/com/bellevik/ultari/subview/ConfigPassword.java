/*
 * Runs a dialog-styled password change screen, with a second panel that checks a code typed by the
 * user against a token saved in shared preferences. onCreate picks the password rule and hint from
 * AppState.SITE_CODE, opens at the new-password step and registers resultReceiver for six result
 * actions; onDestroy unregisters it. submit validates the entries in a fixed order and, on
 * success, broadcasts a CHANGE_PWD request. Results arrive through the receiver and the
 * main-thread handler, to which this class posts numbered messages. The code countdown lives in
 * remainingSeconds, which formatRemainingTime, resetTimer and the timer task share.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.SimpleDialog;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ConfigPassword extends MessengerActivity implements OnClickListener {

    private TextView headerLabel;
    private TextView messageLabel;
    private TextView oldPwdLabel;
    private TextView newPwdLabel;
    private TextView confirmPwdLabel;
    private TextView authLabel;
    TextView statusText;

    private Button okButton;
    private Button cancelButton;

    private EditText oldPwdInput;
    EditText newPwdInput;
    EditText confirmPwdInput;

    private LinearLayout oldPwdLayout;
    private LinearLayout newPwdLayout;
    private LinearLayout confirmPwdLayout;

    /**
     * When false, submit checks the old password first. onCreate sets it to true and hides the
     * old-password row, so the form opens at the new-password step.
     */
    private boolean inNewPwdStage = false;
    /**
     * Set to this activity in onCreate.
     */
    public Context context = null;
    SimpleDialog progressDialog = null;

    /**
     * The policy regex, the length bounds and the hint text are all filled by the site switch in
     * onCreate. maxLength stays 0 when a branch sets no upper bound, and then the input length
     * filters are skipped.
     */
    private String passwordPattern = "";
    private int minLength = 0;
    private int maxLength = 0;
    private String lengthHint = "";

    private LinearLayout timerLayout = null;
    private LinearLayout tokenLayout = null;
    LinearLayout accountLayout = null;
    LinearLayout smsLayout = null;

    Button verifyButton;
    private Button cancelVerifyButton;
    Button kakaoAuthButton = null;
    TextView authCodeLabel = null;

    private EditText tokenInput = null;

    /**
     * One Timer serves the activity's whole lifetime. onDestroy cancels it, and after that it
     * accepts no more tasks.
     */
    final Timer timer = new Timer();

    /**
     * Countdown for the typed code, in seconds: 60*3 is 180, or three minutes. resetTimer restores
     * this value.
     */
    int remainingSeconds = 60*3;
    /**
     * The current countdown task. resetTimer cancels it, and a cancelled TimerTask cannot be
     * scheduled again.
     */
    TimerTask timerTask;

    /**
     * Receives the six result actions registered in onCreate.
     */
    private BroadcastReceiver resultReceiver = new PasswordBroadcastReceiver(this);

    /**
     * Bound to the main looper, so its messages run on the UI thread and may touch views.
     */
    public Handler handler = new PasswordHandler(this, Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.config_password);
        setFinishOnTouchOutside(false);
        context = this;
        log("[ConfigPassword] ############ onCreate ############", 0);
        try {

            oldPwdLayout = (LinearLayout) findViewById(R.id.config_password_first_container);
            newPwdLayout = (LinearLayout) findViewById(R.id.config_password_second_container);
            confirmPwdLayout = (LinearLayout) findViewById(R.id.config_password_last_container);

            oldPwdInput = (EditText) findViewById(R.id.config_password_first_input);
            // All three password fields start empty on each creation.
            oldPwdInput.setText("");
            newPwdInput = (EditText) findViewById(R.id.config_password_second_input);
            newPwdInput.setText("");
            confirmPwdInput = (EditText) findViewById(R.id.config_password_last_input);
            confirmPwdInput.setText("");

            // At first only the old-password row shows; the rows are switched to the new-password
            // step further down.
            newPwdLayout.setVisibility(View.GONE);
            confirmPwdLayout.setVisibility(View.GONE);

            accountLayout = (LinearLayout) findViewById(R.id.config_password_account);
            accountLayout.setVisibility(View.VISIBLE);
            smsLayout = (LinearLayout) findViewById(R.id.config_password_sms);
            smsLayout.setVisibility(View.GONE);

            timerLayout = (LinearLayout) findViewById(R.id.config_password_timer_container);
            tokenLayout = (LinearLayout) findViewById(R.id.config_password_token_container);

            kakaoAuthButton = (Button) findViewById(R.id.config_password_kakao_auth_button);
            kakaoAuthButton.setOnClickListener(this);
            kakaoAuthButton.setTypeface(AppState.regularTypeface);
            // The token-check button starts disabled.
            kakaoAuthButton.setEnabled(false);
            authCodeLabel = (TextView) findViewById(R.id.config_password_authcode);
            authCodeLabel.setTypeface(AppState.regularTypeface);

            statusText = (TextView) findViewById(R.id.config_password_timer_timeout_status_text);
            statusText.setTypeface(AppState.regularTypeface);
            statusText.setText(getString(R.string.regi_twostepverification_txt));
            statusText.setTextColor(Color.parseColor("#74afea"));

            tokenInput = (EditText) findViewById(R.id.config_password_token_input);
            tokenInput.setTypeface(AppState.regularTypeface);

            authLabel = (TextView) findViewById(R.id.config_password_auth_text);
            authLabel.setTypeface(AppState.regularTypeface);

            verifyButton = (Button) findViewById(R.id.config_password_verifi_button);
            verifyButton.setOnClickListener(this);
            verifyButton.setEnabled(true);
            cancelVerifyButton = (Button) findViewById(R.id.config_password_cancel_verifi_button);
            cancelVerifyButton.setOnClickListener(this);
            
            oldPwdLabel = (TextView) findViewById(R.id.config_password_first_text);
            oldPwdLabel.setTypeface(AppState.regularTypeface);
            newPwdLabel = (TextView) findViewById(R.id.config_password_second_text);
            newPwdLabel.setTypeface(AppState.regularTypeface);
            confirmPwdLabel = (TextView) findViewById(R.id.config_password_last_text);
            confirmPwdLabel.setTypeface(AppState.regularTypeface);

            oldPwdInput.setOnEditorActionListener(new PasswordSubmitListener(this));
            oldPwdInput.addTextChangedListener(new OldPwdTextWatcher(this));
            newPwdInput.setOnEditorActionListener(new PasswordFocusListener(this));
            newPwdInput.addTextChangedListener(new NewPwdTextWatcher(this));

            confirmPwdInput.setOnEditorActionListener(new PasswordEnterListener(this));
            confirmPwdInput.addTextChangedListener(new ConfirmPwdTextWatcher(this));

            okButton = (Button) findViewById(R.id.config_password_ok_button);
            cancelButton = (Button) findViewById(R.id.config_password_cancel_button);
            okButton.setTypeface(AppState.regularTypeface);
            cancelButton.setTypeface(AppState.regularTypeface);

            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            headerLabel = (TextView) findViewById(R.id.config_password_modify_password_text);
            headerLabel.setTypeface(AppState.regularTypeface);
            messageLabel = (TextView) findViewById(R.id.config_password_no_right_password_text);
            messageLabel.setText("");

            // the platform type of this build
            switch (AppState.SITE_CODE) {
            // Site 9 needs at least 9 chars with one letter and one digit and has no upper bound,
            // so maxLength stays 0. Only the old-password input is capped, at 30 chars. For
            // example, "abcdefgh1" passes and "abcdefghi" fails because it has no digit.
            case 9 :
                minLength = 9;
                passwordPattern = "^(?=.*[a-zA-Z])(?=.*[0-9]).{"+minLength+",}$";
                lengthHint = getString(R.string.kaist_password_pattern_msg).replaceAll("@MINLENGTH", String.valueOf(minLength));

                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(30);
                oldPwdInput.setFilters(FilterArray);
                break;
            // Adds a special-char lookahead, and the trailing '-' inside the class is a literal
            // char. With 9 to 13 chars, "abcdefg1!" passes and "abcdefgh1" fails. The hint also
            // goes into messageLabel from the start, and showMessage keeps it there for this site.
            case 35 :
                minLength = 9;
                maxLength = 13;
                passwordPattern = "^(?=.*[a-zA-Z])(?=.*[!@#$%^&*+=-])(?=.*[0-9]).{"+minLength+","+maxLength+"}$";
                // The @MINLENGTH and @MAXLENGTH placeholders in the hint resource are replaced
                // with the bounds, here 9 and 13.
                lengthHint = getString(R.string.kepco_password_pattern_msg_hint).replaceAll("@MINLENGTH", String.valueOf(minLength));
                lengthHint = lengthHint.replaceAll("@MAXLENGTH", String.valueOf(maxLength));
                messageLabel.setText(lengthHint);
                break;
            // Uses the same rule as site 35. The intent's content extra picks the panel: exactly
            // "ACCOUNT" shows the password form, and anything else, including a missing extra,
            // shows the code panel.
            case 40:
                minLength = 9;
                maxLength = 13;
                passwordPattern = "^(?=.*[a-zA-Z])(?=.*[!@#$%^&*+=-])(?=.*[0-9]).{"+minLength+","+maxLength+"}$";
                lengthHint = getString(R.string.config_password_rule_hint_5).replaceAll("@MINLENGTH", String.valueOf(minLength));
                lengthHint = lengthHint.replaceAll("@MAXLENGTH", String.valueOf(maxLength));
                String content = getIntent().getStringExtra("content");
                if (content != null && content.equals("ACCOUNT")) {
                    log("[ConfigPassword] GG -> Account direct PWD call", 0);
                    accountLayout.setVisibility(View.VISIBLE);
                    smsLayout.setVisibility(View.GONE);
                } else {
                    log("[ConfigPassword] GG -> SMS PWD call", 0);
                    accountLayout.setVisibility(View.GONE);
                    smsLayout.setVisibility(View.VISIBLE);
                }
                break;
            // This rule checks length only, so any 9 to 13 chars of any kind pass.
            case 47 :
                minLength = 9;
                maxLength = 13;
                passwordPattern = "^.{"+minLength+","+maxLength+"}$";
                lengthHint = getString(R.string.password_pattern_msg_by_ephosp).replaceAll("@MINLENGTH", String.valueOf(minLength));
                lengthHint = lengthHint.replaceAll("@MAXLENGTH", String.valueOf(maxLength));
                break;
            // Needs one letter and one digit in 9 to 13 chars: "abc12345" fails on length (8), and
            // "abc123456" passes.
            default:
                minLength = 9;
                maxLength = 13;
                passwordPattern = "^(?=.*[a-zA-Z])(?=.*[0-9]).{"+minLength+","+maxLength+"}$";
                lengthHint = getString(R.string.config_password_default_rule_hint).replaceAll("@MINLENGTH", String.valueOf(minLength));
                lengthHint = lengthHint.replaceAll("@MAXLENGTH", String.valueOf(maxLength));
                break;
            }

            // Caps typing in both new-password inputs at maxLength, so they never accept a 14th
            // char. Both views share the same filter array.
            if (maxLength > 0) {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                newPwdInput.setFilters(FilterArray);
                confirmPwdInput.setFilters(FilterArray);
            }

            newPwdInput.setHint(getString(R.string.regi_new_pwd));
            confirmPwdInput.setHint(getString(R.string.regi_pwd_input_again));

            // Skips the old-password step: the form opens at the new and confirm inputs, with
            // focus on the new one.
            inNewPwdStage = true;
            oldPwdLayout.setVisibility(View.GONE);
            newPwdLayout.setVisibility(View.VISIBLE);
            confirmPwdLayout.setVisibility(View.VISIBLE);
            newPwdInput.requestFocus();
            newPwdInput.setFocusable(true);

            IntentFilter filter = new IntentFilter();
            filter.addAction("msg_pwdComplete_broadcast");
            filter.addAction("msg_pwdFail_broadcast");
            filter.addAction("am_twostep_vertification_failed_api");
            filter.addAction("am_twostep_vertification_mobile_empty");
            filter.addAction("am_twostep_vertification_failed");
            filter.addAction("am_twostep_vertification_authcode");

            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // these actions to it. Older versions use the plain call. The filter is passed as a
            // copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(resultReceiver, new IntentFilter(filter), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(resultReceiver, new IntentFilter(filter));
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * super.onDestroy runs first. Then the receiver is removed and, for site 40 only, the stored
     * tokens and the countdown are cleared. timer.cancel sits outside the try, so the Timer thread
     * stops even if unregistering throws.
     */
    public void onDestroy() {
        log("[ConfigPassword] ############ onDestroy ############", 0);
        super.onDestroy();
        try {
            unregisterReceiver(resultReceiver);
            switch (AppState.SITE_CODE) {
            case 40:
                resetTimer();
                break;
            default:
                break;
            }
        } catch (Exception e) {
            logException(e);
        }
        timer.cancel();
    }

    /**
     * For site 40 only, logs whether a countdown task is present; no state is changed.
     */
    public void onResume() {
        super.onResume();
        switch (AppState.SITE_CODE) {
        case 40:
            try {
                PreferenceStore pref = PreferenceStore.getInstance(context);
                String userId = pref.getString("USERID");
                if (timerTask != null) {
                    log("[ConfigPassword] onResume Timer loop continue.", 0);
                } else {
                    log("[ConfigPassword] onResume Timer null.", 0);
                    if (userId == null || userId.equals(""));
                }
            } catch (Exception e) {
                logException(e);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Clears focus and hides the keyboard for each input that is bound. The null checks let it run
     * before onCreate has found the views.
     */
    public void hideKeyboards() {
        InputMethodManager mgr;
        if (oldPwdInput != null) {
            oldPwdInput.clearFocus();
            mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(oldPwdInput.getWindowToken(), 0);
        }
        if (newPwdInput != null) {
            newPwdInput.clearFocus();
            mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(newPwdInput.getWindowToken(), 0);
        }
        if (confirmPwdInput != null) {
            confirmPwdInput.clearFocus();
            mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(confirmPwdInput.getWindowToken(), 0);
        }
    }

    /**
     * Dispatches on view identity, so a view that matches no button does nothing. Any exception is
     * logged.
     */
    public void onClick(View v) {
        try {
            if (okButton == v) {
                log("[ConfigPassword] onClick btnOk", 0);
                submit();
            } else if (cancelButton == v) {
                log("[ConfigPassword] onClick btnCancel", 0);
                this.finish();
            } else if (v == kakaoAuthButton) {
                log("[ConfigPassword] onClick btnKakaoAuth", 0);
                // The typed code is compared with the token stored under
                // TwoStepVertification_Token, with four outcomes. An empty input shows a toast. An
                // empty or missing stored token shows a toast and clears state via resetTimer. A
                // mismatch turns the status text red with an error. An exact, case-sensitive match
                // shows a toast and posts message 309. The typed code is not trimmed, so a
                // trailing space makes it a mismatch.
                String inputToken = tokenInput.getText().toString();
                String origToken = AppState.getSharedPrefString(getApplicationContext(),"TwoStepVertification_Token");

                if (inputToken == null || inputToken.isEmpty()) {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.toast_text);
                    text.setTypeface(AppState.regularTypeface);
                    text.setText(getString(R.string.regi_twostepverification_token_null));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // 토큰 없는 예외처리
                    if (origToken == null || origToken.isEmpty()) {

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView text = (TextView) layout.findViewById(R.id.toast_text);
                        text.setTypeface(AppState.regularTypeface);
                        text.setText(getString(R.string.regi_twostepverification_token_origin_null));
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        resetTimer();
                    } else {
                        if (!inputToken.equals(origToken)) {
                            statusText.setText(getString(R.string.regi_twostepverification_err_txt));
                            statusText.setTextColor(Color.parseColor("#ec1b30"));
                        } else {
                            if (inputToken.equals(origToken)) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(
                                        R.layout.toast,
                                        (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(R.id.toast_text);
                                text.setTypeface(AppState.regularTypeface);
                                text.setText(getString(R.string.regi_twostepverificationcomplete_txt));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                                handler.sendEmptyMessage(309);
                            }
                        }
                    }
                }
            } else if (v == cancelVerifyButton) {
                log("[ConfigPassword] onClick btnCancelVertification", 0);
                // Cancelling verification closes the whole screen, as the main Cancel button does.
                this.finish();
            } else if (v == verifyButton) {
                log("[ConfigPassword] onClick btnVeritification", 0);
                handler.sendEmptyMessage(105);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Message 130 is queued to fire after 11000 ms (11 s), before the request is sent. The ID is
     * lowercased and then uppercased when each flag is set, so upper case wins when both are. With
     * two-step verification the content is the request tag and the ID, separated by a tab.
     * Otherwise it is six tab-separated fields: Login, ID, password, FCM token, Android and 1. The
     * intent reaches only this package's receivers registered at run time.
     */
    final void sendLoginInfo() {
        log("[ConfigPassword] sendBroadcastInfo regid:" + AppState.fcmToken, 0);
        String userId = AppState.getUserId(getApplicationContext());
        String password = AppState.getUserPassword(getApplicationContext());

        handler.sendEmptyMessageDelayed(130, 11000L);

        if (AppState.useLowerCaseId()) {
            userId = userId.toLowerCase();
        }
        if (AppState.useUpperCaseId()) {
            userId = userId.toUpperCase();
        }

        log("[ConfigPassword] sendBroadcastInfo LOGIN_MODE:" + AppState.userIdKey, 0);

        String message;
        if (AppState.useTwoStepVerification()) {
            message = "TwoStepVertificationRequest" + "\t"
                    + userId;
        } else {
            message = "Login\t" + userId + "\t"
                    + password + "\t" + AppState.fcmToken + "\t"
                    + "Android\t"
                    + "1";
        }
        Intent intent = new Intent("am_request_login");
        intent.setPackage(getPackageName());
        intent.putExtra("content", message);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        sendBroadcast(intent);

        log("[ConfigPassword] sendBroadcastInfo finish", 0);
    }

    /**
     * Each call decrements first and then formats minutes and seconds. From 180, the first call
     * leaves 179 and gives 2 minutes 59 seconds with the unit strings. Once the count is 0, this
     * and every later call posts message 308 and returns the timeout text instead.
     */
    final String formatRemainingTime() {
        log("[ConfigPassword] calcTime", 0);
        String remainTime;
        if (remainingSeconds > 0) {
            remainingSeconds--;
            int hours = remainingSeconds / 3600;
            int minutes = (remainingSeconds % 3600) / 60;
            int seconds = (remainingSeconds % 3600) % 60;
            remainTime = Integer.toString(minutes) + getString(R.string.regi_timer_minute) + seconds + getString(R.string.regi_timer_second);
        } else {
            handler.sendEmptyMessage(308);
            remainTime = getString(R.string.regi_timer_txt);
        }
        return remainTime;
    }

    /**
     * Clears both two-step preference keys, cancels the current task, empties the code input,
     * re-enables the verify button and restores 180 seconds. verifyButton is used without a null
     * check, so onCreate must have bound it first.
     */
    final void resetTimer() {
        log("[ConfigPassword] timerReset", 0);
        AppState.setSharedPrefString(getApplicationContext(), "TwoStepVertification_Token", "") ;
        AppState.setSharedPrefString(getApplicationContext(), "TwoStepVertification_PWD_CHANGE", "");
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (tokenInput != null) {
            tokenInput.setText("");
        }
        verifyButton.setEnabled(true);
        remainingSeconds = 60*3;
    }

    /**
     * Returns a new task on each call, because a cancelled or already scheduled TimerTask cannot
     * be scheduled again.
     */
    final TimerTask createTimerTask() {
        return new PasswordTimerTask(this);
    }

    /**
     * In the first stage, the trimmed old password is checked against USERPASSWORD in
     * PreferenceStore, and a match switches to the new-password stage. In the second stage the
     * checks run in this order: new empty, confirm empty, mismatch, same as old, policy. The first
     * check that fails focuses its input and shows its message, so each tap shows only one error.
     */
    public void submit() {
        log("[ConfigPassword] ############ setData ############", 0);
        if (!inNewPwdStage) {
            String oldPwd = oldPwdInput.getText().toString().trim();
            if (oldPwd.equals("")) {
                oldPwdInput.requestFocus();
                oldPwdInput.setFocusable(true);
                showMessage(getString(R.string.regi_cur_pwd_plz));
            } else {
                PreferenceStore pref = PreferenceStore.getInstance(getApplicationContext());
                String curPwd = pref.getString("USERPASSWORD");
                log("[ConfigPassword] setData oldPwd sqlLite pwd loaded", 0);
                if (oldPwd.equals(curPwd)) {
                    log("[ConfigPassword] setData oldPwd complete", 0);
                    inNewPwdStage = true;
                    oldPwdLayout.setVisibility(View.GONE);
                    newPwdLayout.setVisibility(View.VISIBLE);
                    confirmPwdLayout.setVisibility(View.VISIBLE);
                    newPwdInput.requestFocus();
                    newPwdInput.setFocusable(true);
                } else {
                    log("[ConfigPassword] setData oldPwd " + getString(R.string.regi_cur_pwd_failed), 0);
                    showMessage(getString(R.string.regi_cur_pwd_failed));
                    oldPwdInput.requestFocus();
                    oldPwdInput.setFocusable(true);
                }
            }
        } else {
            // All three entries are trimmed, so leading and trailing spaces are neither compared
            // nor tested by the policy: " abc123456 " is tested as "abc123456".
            String oldPwd = oldPwdInput.getText().toString().trim();
            String newPwd = newPwdInput.getText().toString().trim();
            String confirmPwd = confirmPwdInput.getText().toString().trim();

            if (newPwd.equals("")) {
                newPwdInput.requestFocus();
                newPwdInput.setFocusable(true);
                showMessage(getString(R.string.regi_new_pwd_plz));
            } else if (confirmPwd.equals("")) {
                confirmPwdInput.requestFocus();
                confirmPwdInput.setFocusable(true);
                showMessage(getString(R.string.regi_pwd_input_again_plz));
            } else if (!newPwd.equals(confirmPwd)) {
                log("[ConfigPassword] setData msg " + getString(R.string.regi_pwd_input_again_failed), 0);
                confirmPwdInput.requestFocus();
                confirmPwdInput.setFocusable(true);
                showMessage(getString(R.string.regi_pwd_input_again_failed));
            } else if (newPwd.equals(confirmPwd) && newPwd.equals(oldPwd)) {
                log("[ConfigPassword] setData msg " + getString(R.string.regi_pwd_duplicated), 0);
                newPwdInput.requestFocus();
                newPwdInput.setFocusable(true);
                showMessage(getString(R.string.regi_pwd_duplicated));
            } else if (!matchesPolicy(newPwd)) {
                log("[ConfigPassword] setData msg " + getString(R.string.config_password_default_rule_hint), 0);
                newPwdInput.requestFocus();
                newPwdInput.setFocusable(true);
                // A policy failure shows the site's hint from onCreate, not the default string
                // written to the log.
                showMessage(lengthHint);
            } else {
                // Message 64 is posted before the request is broadcast.
                handler.sendEmptyMessage(64);
                log("[ConfigPassword] setData pwd Change newPwd", 0);
                try {
                    String content;
                    Intent intent;
                    switch (AppState.SITE_CODE) {
                        // Site 9 sends the ID and the new password as tab-separated fields. Other
                        // sites send the tag, a tab and one JSON object with ID and NEWPASSWORD
                        // keys, on an intent limited to this package.
                        case 9:
                            content = "CHANGE_PWD" + "\t"
                            + AppState.getUserId(getApplicationContext()) + "\t" + newPwd;
                            intent = new Intent("msg_password_change");
                            intent.putExtra("MESSAGE", content);
                            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                            sendBroadcast(intent);
                            break;
                        default:
                            JSONObject jobject = new JSONObject();
                            jobject.put("ID", AppState.getUserId(getApplicationContext()));
                            jobject.put("NEWPASSWORD", newPwd);
                            content =  "CHANGE_PWD\t" + jobject.toString();
                            intent = new Intent("msg_password_change");
                            intent.setPackage(getPackageName());
                            intent.putExtra("MESSAGE", content);
                            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                            sendBroadcast(intent);
                            break;
                    }
                    // The keyboard is hidden only after the broadcast is sent. A failure while
                    // building or sending it skips this step and is only logged.
                    hideKeyboards();
                } catch (Exception e) {
                    logException(e);
                }
            }
        }
    }

    /**
     * Compiles passwordPattern on each call, and matches() requires the whole string to fit the
     * pattern.
     */
    public boolean matchesPolicy(String password) {
        Pattern pattern = Pattern.compile(passwordPattern);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Showing builds a new non-cancelable dialog, dims the window behind it to 0.1 and queues
     * message 130 after 11 s. Hiding dismisses the current dialog and drops the reference. Errors
     * are printed rather than passed to logException.
     */
    void showProgress(boolean isShow) {
        try {
            if (isShow) {
                progressDialog = new SimpleDialog(this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setCancelable(false);
                progressDialog.show();
                WindowManager.LayoutParams lpWindow = progressDialog.getWindow().getAttributes();

                lpWindow.dimAmount = 0.1f;
                progressDialog.getWindow().setAttributes(lpWindow);
                    
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                handler.sendEmptyMessageDelayed(130, 11000L);
            } else {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if messageLabel is unbound. For site 35 the label always keeps the hint, and
     * any other non-empty message goes to a short centred toast. Every other site writes the
     * message into the label.
     */
    final void showMessage(String message) {
        if (messageLabel != null) {
            switch (AppState.SITE_CODE) {
            case 35 :
                messageLabel.setText(lengthHint);
                if (!message.equals(lengthHint) && !message.equals("")) {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.toast_text);
                    text.setText(message);
                    text.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
                break;
            default:
                messageLabel.setText(message);
                break;
            }
        }
    }
}
