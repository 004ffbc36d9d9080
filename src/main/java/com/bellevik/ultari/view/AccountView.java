/*
 * AccountView is the login and logout screen. onCreate picks a layout by AppState.SITE_CODE, loads
 * the saved id, password and retain flag from PreferenceStore, and registers loginReceiver for the
 * reply actions. Login and logout requests leave as tab-separated "content" strings in
 * package-scoped broadcasts. Each request also posts a delayed message to the main-thread handler,
 * whose codes only AccountMessageHandler interprets. onResume and refreshLoginFields rebuild the
 * field state from stored preferences. For site code 40, a two-step verification panel keeps its
 * countdown in remainingSeconds and loopTask, and resetTimer clears that state.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 로그인(계정) 화면
 */
@SuppressLint({"HandlerLeak","InflateParams"})
public class AccountView extends MessengerActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    // isServiceRunning2 compares this fully qualified class name with each running service's class
    // name. It must match the service class that requestLogin starts; otherwise the check never
    // matches and every login takes the start-the-service path.
    private static final String SERVICE_CLASS_NAME = "com.bellevik.ultari.service.AtSmartService";
    // debugLog writes every message under this tag, whatever tag is passed in, and removeLogFiles
    // logs under it too.
    private static final String LOG_TAG = "AtSmart";

    private TextView titleView;
    private TextView phoneHintView;
    private ScrollView scrollView;

    // 보안 서약 관련 변수
    RelativeLayout securityPledgeLayout;
    private TextView securityTitleView;
    private TextView securityTextView;
    private Button securityCancelButton;
    private Button securityAgreeButton;

    // When this is non-null, onResume for site code 40 returns early without refreshing the
    // fields. resetTimer cancels the task it holds.
    TimerTask loopTask;

    public EditText idField;            // 아이디
    public EditText passwordField;        // 비밀번호
    // Loaded from the RETAIN preference in onCreate, where any value other than "N" means true.
    // toggleRetain flips it and writes "Y" or "N" back.
    public boolean retainLogin;            // 정보유지 여부

    Button loginButton;

    Button retainButton;
    private Button closeButton;

    private TextView findIdLinkView;
    private TextView noticeView;

    private Timer loopTimer;

    LinearLayout idLayout;
    LinearLayout passwordLayout;
    ImageView idImage;
    ImageView passwordImage;
    TextView loginStatusView;
    private LinearLayout spareLayout;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RelativeLayout timerLayout;


    String idText = "";
    String passwordText = "";
    String tempText = "";
    String nameText = "";

    Context appContext = null;

    // Starts true and is set to false the first time refreshLoginFields fires a preset login.
    // Later onResume calls in the same instance therefore don't log in again with the same preset
    // values.
    private boolean assignDone = true;

    LinearLayout twoStepLayout = null;
    LinearLayout twoStepLayoutAlt = null;
    private Button twoStepConfirmButton = null;
    TextView twoStepTimerView = null;
    private EditText twoStepTokenField = null;
    // onDestroy cancels this timer, and a cancelled java.util.Timer can't schedule anything again,
    // so it serves only one activity instance.
    final Timer timer = new Timer();
    // Seconds left in the two-step countdown. getCountdownText decrements it once per call, and
    // resetTimer puts it back to 180.
    int remainingSeconds = 180; // 3 minutes

    // Created together with the activity and scheduled only once, on loopTimer, one second after
    // onCreate.
    TimerTask reconnectTask = new AccountRefreshTask(this);

    // Bound to the main looper, so delayed messages such as 130, 41, 308, 309 and 148 run on the
    // UI thread and may touch views. The numeric codes carry meaning only inside
    // AccountMessageHandler.
    public Handler handler = new AccountMessageHandler(this, Looper.getMainLooper());

    // Registered in onCreate for the actions listed there and unregistered in onDestroy, so it
    // only lives while the activity does.
    private BroadcastReceiver loginReceiver = new AccountViewReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 화면 유형 분기 (이 빌드의 유형 값은 14)
        switch( AppState.SITE_CODE ) {
            case 23:
                this.setContentView( R.layout.loginviewcounsel );
                titleView = (TextView)findViewById( R.id.titleText );
                titleView.setTypeface( AppState.mediumTypeface );
                phoneHintView = (TextView)findViewById( R.id.seoulcity_account_guide_msg );
                phoneHintView.setTypeface( AppState.regularTypeface );

                // Each match of a regex built from the account_edit string becomes a link in
                // phoneHintView, so regex metacharacters in that string are interpreted.
                // AccountLinkFilter sits in the transform-filter slot and builds the link for each
                // match. The match filter is null, so every match is linked.
                AccountLinkFilter linkFilter = new AccountLinkFilter(this);
                Pattern pattern = Pattern.compile( getString( R.string.account_edit ) );
                Linkify.addLinks(phoneHintView, pattern, "", null, linkFilter);
                break;
            case 27:
                this.setContentView( R.layout.loginview27 );
                break;
            case 28:
                this.setContentView( R.layout.loginview );
                phoneHintView = (TextView)findViewById( R.id.phoneHintView );
                phoneHintView.setTypeface( AppState.regularTypeface );
                String phoneText = getString( R.string.account_phone_use );
                SpannableStringBuilder ssb = new SpannableStringBuilder(phoneText);
                // The literal word "phone" in the string is covered by the drawable image span.
                // For example, "Use phone here" gives start 4 and end 9, and those five characters
                // display as the icon.
                int start = phoneText.indexOf("phone");
                int end = start + "phone".length();
                log("[AccountView] phone image start:"+start+", end:"+end, 0);
                ssb.setSpan(new ImageSpan(this, R.drawable.ad_if_phone_15_1683111), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                phoneHintView.setText(ssb);
                break;
            case 29:
                this.setContentView( R.layout.loginviewscrollbccard );
                break;
            case 40:
                this.setContentView( R.layout.loginviewscroll );
                // Only site code 40 looks up the two-step views. For every other site code these
                // fields stay null, which is why resetTimer and onResume null-check them.
                twoStepLayout = (LinearLayout)findViewById( R.id.twoStepLayoutAlt );
                twoStepLayoutAlt = (LinearLayout)findViewById( R.id.twoStepLayout );
                twoStepConfirmButton = (Button)findViewById( R.id.twoStepConfirmButton );
                twoStepConfirmButton.setOnClickListener( this );
                twoStepConfirmButton.setTypeface( AppState.regularTypeface );
                twoStepTimerView = (TextView)findViewById( R.id.twoStepTimerView );
                twoStepTimerView.setTypeface( AppState.regularTypeface );
                twoStepTokenField = (EditText)findViewById( R.id.twoStepTokenField );
                twoStepTokenField.setTypeface( AppState.regularTypeface );
                // The security pledge panel is wired up for site codes 40 and 42 and the default
                // layout. Site codes 23, 27, 28 and 29 leave the security buttons null, so their
                // onClick branches can never match a clicked view.
                initSecurityViews();
                break;
            case 42:
                this.setContentView(R.layout.loginviewscroll);
                scrollView = (ScrollView)findViewById(R.id.ultariLogin);
                scrollView.setBackgroundResource( R.drawable.ultari_back_logo );
                initSecurityViews();
                break;
            default:
                this.setContentView( R.layout.loginviewscroll );
                initSecurityViews();
                break;
        }

        // appContext must be set before refreshLoginFields and toggleRetain run. Because onResume
        // always follows onCreate, assigning it here is enough.
        appContext = getApplicationContext();
        log("[AccountView] onCreate", 0);

        // All setup below shares one try block. An exception at any step logs the error and skips
        // every later step, leaving the fields those steps would assign null.
        try {
            if(PreferenceStore.getInstance(appContext).getString("RETAIN").equals("N")) {
                retainLogin = false;
            } else {
                retainLogin = true;
            }

            loginButton = (Button)findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);

            retainButton = (Button)findViewById(R.id.retainButton);
            retainButton.setOnClickListener(this);

            closeButton = (Button)findViewById(R.id.close);
            closeButton.setOnClickListener(this);

            if(!retainLogin) {
                retainButton.setBackgroundResource( R.drawable.ad_btn_id_save_off_pre );
            } else {
                retainButton.setBackgroundResource( R.drawable.ad_btn_id_save_on_pre );
            }

            noticeView = (TextView)findViewById(R.id.noticeView);
            noticeView.setTypeface( AppState.regularTypeface );

            findIdLinkView = (TextView)findViewById(R.id.findIdLink);
            findIdLinkView.setTypeface( AppState.regularTypeface );
            findIdLinkView.setOnClickListener(this);


            idField = (EditText)findViewById(R.id.idField);
            passwordField = (EditText)findViewById(R.id.passwordField);

            idField.setTypeface( AppState.mediumTypeface );
            passwordField.setTypeface( AppState.mediumTypeface );

            // When the flag string is "YES", the keyboard is asked for capital letters; otherwise
            // suggestions are turned off. Both variants keep the email-address variation.
            if("YES".equals(getString( R.string.atsmart_autotrim_onlyID ))) {
                idField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                idField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            // These prefills are provisional, because refreshLoginFields overwrites both fields on
            // every onResume.
            idField.setText(PreferenceStore.getInstance(appContext).getString("USERID"));
            passwordField.setText(PreferenceStore.getInstance(appContext).getString("USERPASSWORD"));

            idLayout = (LinearLayout)findViewById(R.id.idLayout);
            idImage = (ImageView)findViewById(R.id.idImage);

            passwordLayout = (LinearLayout)findViewById( R.id.passwordLayout );
            passwordImage = (ImageView)findViewById( R.id.passwordImage );

            passwordField.setTransformationMethod(new AccountPasswordTransformation(this));

            loginStatusView = (TextView)findViewById(R.id.loginStatusView);
            loginStatusView.setTypeface( AppState.regularTypeface );

            idField.setOnFocusChangeListener( new AccountViewFocusListener(this) );
            passwordField.setOnFocusChangeListener( new AccountFocusListener(this) );

            idField.setOnEditorActionListener(this);
            passwordField.setOnEditorActionListener(this);

            // The same receiver also hears am_msg_passport, which onClick itself broadcasts when
            // the security pledge is accepted. That local broadcast therefore follows the same
            // receive path as the other actions.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("0");
            intentFilter.addAction("1");
            intentFilter.addAction("2");
            intentFilter.addAction("am_msg_passport");
            intentFilter.addAction("am_msg_nopassword");
            intentFilter.addAction("am_msg_nouser");
            intentFilter.addAction("am_msg_multiuser");
            intentFilter.addAction("am_msg_login");
            intentFilter.addAction("am_msg_logout");
            intentFilter.addAction("am_msg_notrail");
            intentFilter.addAction("am_msg_no_copy");
            intentFilter.addAction("3");
            intentFilter.addAction("am_msg_nograde");
            intentFilter.addAction("am_msg_deviceinfo");
            intentFilter.addAction("am_msg_no_device");
            intentFilter.addAction("4");
            intentFilter.addAction("am_msg_nopassword_lock");
            intentFilter.addAction("am_msg_noapplication");
            intentFilter.addAction("am_msg_noapproval");
            intentFilter.addAction("am_msg_noinitialization");
            intentFilter.addAction("am_msg_block_user");
            intentFilter.addAction("am_msg_popup");
            intentFilter.addAction("am_twostep_vertification_failed_api");
            intentFilter.addAction("am_twostep_vertification_mobile_empty");
            intentFilter.addAction("am_twostep_vertification_failed");
            intentFilter.addAction("am_twostep_vertification_authcode");
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps don't reach it. The filter is passed as a copy made with the IntentFilter
            // copy constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(loginReceiver, new IntentFilter(intentFilter), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(loginReceiver, new IntentFilter(intentFilter));
            }

            // A TimerTask can be scheduled only once, so reconnectTask must not be handed to a
            // timer a second time. It runs once, 1000 ms after creation.
            if( loopTimer == null ) {
                loopTimer = new Timer();
                loopTimer.schedule(reconnectTask, 1000L);
            }

            timerLayout = (RelativeLayout)findViewById( R.id.infoTimerLayout );


            // Site codes 4, 10 and 16 force the timer layout to 180 dp tall and keep its current
            // width. For example, at density 2.0 it becomes Math.round(360.0) = 360 px. The inner
            // try keeps a failure here to a log entry.
            switch( AppState.SITE_CODE ) {
                case 4:
                case 10:
                case 16:
                    try {
                        int sizePixel = Math.round( 180f * getResources().getDisplayMetrics().density );
                        timerLayout.setLayoutParams( new LinearLayout.LayoutParams( timerLayout.getLayoutParams().width, sizePixel ) );
                    } catch ( Exception e ) {
                        logException(e);
                    }
                    break;
                default:
                    break;
            }
        } catch(Exception e) {
            logException(e);
        }

        debugLog(LOG_TAG, "[AccountView] onCreate call");
    }

    /**
     * Enter 키 입력 시 입력 필드의 포커스를 해제하고 키보드를 숨긴다.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Enter is consumed on both key down and key up and never reaches super, so no view sees
        // Enter. Only key down clears focus and hides the keyboard for both fields, and all other
        // keys follow normal dispatch.
        boolean consumed = false;
        switch(e.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                switch(e.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        idField.clearFocus();
                        passwordField.clearFocus();
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(idField.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                        break;
                }
                consumed = true;
                break;

            default:
                consumed = super.dispatchKeyEvent(e);
                break;
        }

        return consumed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This undoes the registration done in onCreate. The timer and loopTimer are cancelled
        // next, so none of their tasks outlive the activity.
        unregisterReceiver(loginReceiver);
        timer.cancel();
        if( loopTimer != null ) loopTimer.cancel();

        // The service is stopped only when no user id is stored. A logged-in session therefore
        // keeps its service running after this screen closes.
        if(AppState.getUserId(getApplicationContext()).equals("")) {
            debugLog(LOG_TAG, "[AccountView] onDestroy empty myId. stopService call");
            Intent stopIntent = new Intent(getApplicationContext(), AtSmartService.class);
            stopService(stopIntent);
        }

        // The preset credentials are cleared so that a later AccountView instance can't auto-login
        // with them.
        if(AppState.usePresetLogin()) {
            AppState.presetLoginId = null;
            AppState.presetLoginPassword = null;
        }
        // For site code 40 the stored two-step token is cleared and any running countdown task is
        // cancelled through resetTimer.
        switch( AppState.SITE_CODE ) {
            case 40:
                resetTimer();
                break;
        }
        debugLog(LOG_TAG, "[AccountView] onDestroy call");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // For site code 40, a live countdown task makes this method return before anything
            // changes, so the two-step panel and the typed values stay as they are. Otherwise the
            // two-step panels are hidden before refreshLoginFields sets the status text again.
            switch( AppState.SITE_CODE ) {
                case 40:
                    String tempMyId = PreferenceStore.getInstance(appContext).getString("USERID");
                    if( loopTask != null ) {
                        log("[AccountView] onResume Timer loop continue.", 0);
                        return;
                    }
                    if(tempMyId != null && !tempMyId.equals("")) {
                        loginStatusView.setText(getString( R.string.atsmart_login_available ));

                        if(twoStepLayout != null) twoStepLayout.setVisibility( View.GONE );
                        if(twoStepLayoutAlt != null) twoStepLayoutAlt.setVisibility( View.GONE );
                    } else {
                        closeButton.setVisibility(View.GONE);
                        loginStatusView.setText(getString( R.string.atsmart_login_none ));
                    }
                    refreshLoginFields();
                    break;
                default:
                    refreshLoginFields();
                    break;
            }

        } catch(Exception e) {
            logException(e);
        }
    }

    /**
     * 보안 서약 화면 초기화
     */
    private void initSecurityViews (){
        securityPledgeLayout = (RelativeLayout)findViewById( R.id.securityPledgeLayout );
        securityPledgeLayout.setVisibility( View.GONE );

        securityTitleView = (TextView)findViewById(R.id.securityTitleView);
        securityTitleView.setTypeface( AppState.boldTypeface );

        securityTextView = (TextView)findViewById(R.id.securityTextView);
        securityTextView.setTypeface( AppState.regularTypeface );

        securityCancelButton = (Button)findViewById(R.id.securityCancelButton);
        securityCancelButton.setOnClickListener(this);

        securityAgreeButton = (Button)findViewById(R.id.securityAgreeButton);
        securityAgreeButton.setOnClickListener(this);
    }

    // Scans every running service entry (Integer.MAX_VALUE means no cap) and returns true at the
    // first class-name match, or false once the list is exhausted.
    public boolean isServiceRunning2() {
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SERVICE_CLASS_NAME.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 저장된 계정 정보로 로그인 입력 필드 상태를 갱신한다.
     */
    private void refreshLoginFields(){
        try {
            // Decides below whether a user who is already logged in may still edit the fields and
            // press login.
            boolean keepSession = AppState.isLoginEditable();

            String currentId = PreferenceStore.getInstance(appContext).getString("USERID");
            log("[AccountView] onResume userId:" + currentId, 0);

            if (currentId != null && !currentId.equals("")) {
                closeButton.setVisibility(View.VISIBLE);
                loginStatusView.setText(getString( R.string.atsmart_login_available ));
                String savedPassword = PreferenceStore.getInstance(appContext).getString("USERPASSWORD");
                String concurrentSeparator = PreferenceStore.getInstance(appContext).getString("CONCURRENT_SEPARATOR");
                String tempId = PreferenceStore.getInstance(appContext).getString("TEMPUSERID");

                log("[AccountView] resetData id:" + currentId + ", pw:****, separator:" + concurrentSeparator + ", tempId:" + tempId, 0);

                // The displayed id comes from TEMPUSERID if one is stored; otherwise the stored id
                // is cut at the first separator. For example, "kim#2" with separator "#" becomes
                // "kim". An empty separator gives index 0 and enters this branch, but the inner
                // check then keeps the full id.
                if (tempId != null && !tempId.equals("")) {
                    log("[AccountView] resetData temp id:" + tempId, 0);
                    idField.setText(tempId);
                } else if (currentId.indexOf(concurrentSeparator) >= 0) {
                    if (concurrentSeparator != null && !concurrentSeparator.equals("")) {
                        currentId = currentId.substring(0, currentId.indexOf(concurrentSeparator));
                    }
                    log("[AccountView] resetData substring id:" + currentId, 0);
                    idField.setText(currentId);
                } else {
                    log("[AccountView] default id:" + currentId, 0);
                    idField.setText(currentId);
                }
                passwordField.setText(savedPassword);
            } else {
                closeButton.setVisibility(View.GONE);
                loginStatusView.setText(getString( R.string.atsmart_login_none ));
                idField.setText("");
                passwordField.setText("");
                // When logged out, site code 22 refills the fields from MCDTEMPID and
                // MCDTEMPPASSWORD, but only when both are non-empty; otherwise the fields stay
                // blank.
                switch( AppState.SITE_CODE ) {
                    case 22:
                        String mcdTempId = PreferenceStore.getInstance(appContext).getString("MCDTEMPID");
                        String mcdTempPw = PreferenceStore.getInstance(appContext).getString("MCDTEMPPASSWORD");
                        if (mcdTempId != null && !mcdTempId.equals("") && mcdTempPw != null && !mcdTempPw.equals("")) {
                            idField.setText(mcdTempId);
                            passwordField.setText(mcdTempPw);
                            log("[AccountView] onResume set MCDID:" + mcdTempId + ", MCDPW:****", 0);
                        } else {
                            log("[AccountView] onResume null MCDID & MCDPW", 0);
                        }
                        break;
                }
            }

            // A logged-in user whose login is not editable gets disabled fields and login button.
            // In every other case the fields are enabled and the cursor is placed at the end of
            // the id text, e.g. after the 3rd character for "kim".
            if ((currentId != null && !currentId.equals("")) && !keepSession) {
                idField.setEnabled(false);
                passwordField.setEnabled(false);
                loginButton.setEnabled(false);
            } else {
                try {
                    int length = idField.getText().toString().length();
                    idField.requestFocus();
                    if (length > 0) {
                        idField.setSelection(length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                idField.setEnabled(true);
                passwordField.setEnabled(true);
                loginButton.setEnabled(true);

                // The preset auto-login repeats what pressing login does: prepare, show the
                // progress dialog, requestLogin. It fires only when both preset values are
                // non-empty, and at most once per instance because of assignDone.
                if (assignDone && AppState.usePresetLogin()) {
                    if (AppState.presetLoginId != null && !AppState.presetLoginId.equals("") && AppState.presetLoginPassword != null && !AppState.presetLoginPassword.equals("")) {
                        idField.setText(AppState.presetLoginId);
                        passwordField.setText(AppState.presetLoginPassword);
                        assignDone = false;

                        prepareLogin();
                        DialogHelper.showProgress(this, getString(R.string.loging_proccess), getString(R.string.please_wait));
                        requestLogin();
                    }
                }
            }
        }catch ( Exception e ) {
            logException( e );
        }
    }

    final void prepareLogin() {
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(View view) {
        try {
            // The login button doubles as logout: a non-empty stored USERID sends a logout request
            // instead. The id is checked after trimming, but the password is checked untrimmed, so
            // a password of only spaces passes here and is trimmed to empty in sendLoginBroadcast.
            if (view == loginButton) {
                String tempMyId = PreferenceStore.getInstance(appContext).getString("USERID");

                if (tempMyId != null && !tempMyId.equals("")) {
                    prepareLogin();
                    DialogHelper.showProgress(this, getString( R.string.atsmart_login_available ), getString( R.string.please_wait ));
                    requestLogout();
                } else if (idField.getText().toString().trim().equals("")) {
                    log("[AccountView] onClick id input null", 0);
                    idField.setText("");
                    View toastLayoutView = getLayoutInflater().inflate(R.layout.toastleft, (ViewGroup) findViewById(R.id.toastlayout));
                    TextView noticeText = (TextView) toastLayoutView.findViewById(R.id.noticeText);
                    noticeText.setText(getString(R.string.atsmart_auth_id_isempty));
                    noticeText.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastLayoutView);
                    toast.show();
                } else if (passwordField.getText().toString().equals("")) {
                    log("[AccountView] onClick pwd input null", 0);
                    View toastLayoutView = getLayoutInflater().inflate(R.layout.toastleft, (ViewGroup) findViewById(R.id.toastlayout));
                    TextView noticeText = (TextView) toastLayoutView.findViewById(R.id.noticeText);
                    noticeText.setText(getString(R.string.atsmart_account_pwd));
                    noticeText.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastLayoutView);
                    toast.show();
                } else {
                    prepareLogin();
                    DialogHelper.showProgress(this, getString( R.string.loging_proccess ), getString( R.string.please_wait ));
                    requestLogin();
                }
            } else if (view == retainButton) {
                toggleRetain();
            } else if (view == findIdLinkView) {
                toggleRetain();
            } else if (view == closeButton) {
                finish();
            } else if (view == securityCancelButton) {
                log("[AccountView] click security cancel. by Eastfield", 0);
                PreferenceStore.getInstance(getApplicationContext()).putString("Security_pledge_gwangjunamgu", "N");
                logoutAndClear();
            } else if (view == securityAgreeButton) {
                log("[AccountView] click security Agree. by Eastfield", 0);
                securityPledgeLayout.setVisibility(View.GONE);

                PreferenceStore.getInstance(getApplicationContext()).putString("Security_pledge_gwangjunamgu","N");
                String securTempId = PreferenceStore.getInstance(getApplicationContext()).getString("Security_pledge_gwangjunamgu_tId");
                String securTempPwd = PreferenceStore.getInstance(getApplicationContext()).getString("Security_pledge_gwangjunamgu_tPw");
                String securTempName = PreferenceStore.getInstance(getApplicationContext()).getString("Security_pledge_gwangjunamgu_tName");
                String securTempNickName = PreferenceStore.getInstance(getApplicationContext()).getString("Security_pledge_gwangjunamgu_tNick");

                if ( (!securTempId.isEmpty()) && (!securTempPwd.isEmpty()) && (!securTempName.isEmpty())){
                    idField.setText(securTempId);
                    passwordField.setText(securTempPwd);

                    ArrayList<String> passport = new ArrayList<String>();
                    passport.add(securTempName);
                    if (securTempNickName == null || securTempNickName.isEmpty() ){
                        passport.add("");
                    }else{
                        passport.add(securTempNickName);
                    }
                    log( "[AccountView] click security Agree. temp id:" + securTempId + ", temp name:" + securTempName + ", temp nick:" + securTempNickName, 0);

                    Intent intent = new Intent("am_msg_passport");
                    intent.setPackage(getPackageName());
                    intent.putExtra("content", passport);
                    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(intent);
                }
            } else if (view == twoStepConfirmButton) {
                String inputToken = twoStepTokenField.getText().toString();
                String tokenValue = AppState.getSharedPrefString(getApplicationContext(), "TwoStepVertification_Token");
                if(inputToken == null || inputToken.isEmpty()) {
                    View toastLayoutView = getLayoutInflater().inflate( R.layout.toastleft, (ViewGroup) findViewById(R.id.toastlayout));
                    TextView noticeText = (TextView)toastLayoutView.findViewById(R.id.noticeText);
                    noticeText.setTypeface( AppState.regularTypeface );
                    noticeText.setText( getString( R.string.loging_twostep_access_null ) );
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastLayoutView);
                    toast.show();
                } else {
                    if(tokenValue != null && !tokenValue.isEmpty()) {
                        if(!inputToken.equals(tokenValue)) {
                            View toastLayoutView = getLayoutInflater().inflate( R.layout.toastleft, (ViewGroup) findViewById(R.id.toastlayout));
                            TextView noticeText = (TextView)toastLayoutView.findViewById(R.id.noticeText);
                            noticeText.setTypeface( AppState.regularTypeface );
                            noticeText.setText( getString( R.string.loging_twostep_vertification_failed ) );
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(toastLayoutView);
                            toast.show();
                        } else {
                            if(inputToken.equals(tokenValue)) {

                                View toastLayoutView = getLayoutInflater().inflate( R.layout.toastleft, (ViewGroup) findViewById(R.id.toastlayout));
                                TextView noticeText = (TextView)toastLayoutView.findViewById(R.id.noticeText);
                                noticeText.setTypeface( AppState.regularTypeface );
                                noticeText.setText( getString( R.string.loging_twostep_vertification_ok ) );
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(toastLayoutView);
                                toast.show();

                                handler.sendEmptyMessageDelayed(309, 1000);
                            }
                        }
                    } else {
                        View toastLayoutView = getLayoutInflater().inflate( R.layout.toastleft, (ViewGroup) findViewById(R.id.toastlayout));
                        TextView noticeText = (TextView)toastLayoutView.findViewById(R.id.noticeText);
                        noticeText.setTypeface( AppState.regularTypeface );
                        noticeText.setText( getString( R.string.loging_twostep_access_token_null ) );
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(toastLayoutView);
                        toast.show();

                        // timer end
                        resetTimer();
                    }
                }


            }
        } catch(Exception e) {
            logException(e);
        }
    }

    private void requestLogout() {
        try {
            debugLog(LOG_TAG, "[AccountView] requestLogout start");
            // The delayed message 130 goes out before the broadcast, with the same code and
            // 11-second delay that sendLoginBroadcast uses. The packet is "RequestLogout", a tab,
            // then the stored user id.
            handler.sendEmptyMessageDelayed(130, 11000L);

            Intent intent = new Intent("am_request_logout");
            intent.setPackage(getPackageName());
            intent.putExtra("content", "RequestLogout" + "\t" + AppState.getUserId(appContext));
            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(intent);
            debugLog(LOG_TAG, "[AccountView] requestLogout send AM_REQUEST_LOGOUT packet:" + "RequestLogout" + "\t" + AppState.getUserId(appContext));
        } catch(Exception e) {
            logException(e);
        }
    }

    private void requestLogin() {
        try {

            debugLog(LOG_TAG, "[AccountView] requestLogin call. device network isWifi:" + isWifiConnected());

            // If the service isn't running it is started, and the next step is deferred to handler
            // message 41 after 5 seconds. If it is running, BackgroundTokenTask runs at once on
            // the shared thread pool, so it doesn't wait in the default serial AsyncTask queue.
            Intent intent = new Intent(AccountView.this, AtSmartService.class);
            if(!isServiceRunning2()) {
                startService(intent);
                debugLog(LOG_TAG, "[AccountView] requestLogin call. not running service start. handler send_complete 5sec delay.");

                log("[AccountView] requestLogin not running service start. handler send_complete, not_network", 0);

                handler.sendEmptyMessageDelayed(41, 5000);
            } else {
                debugLog(LOG_TAG, "[AccountView] requestLogin call. running service. handler not_network");

                log("[AccountView] requestLogin running service. handler not_network", 0);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    BackgroundTokenTask bgTask = new BackgroundTokenTask(this);
                    bgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    BackgroundTokenTask bgTask = new BackgroundTokenTask(this);
                    bgTask.execute();
                }
            }
        } catch(Exception e) {
            logException(e);
        }
    }

    // Builds a tab-separated login packet from the trimmed field values and broadcasts it as
    // am_request_login inside this package. The base form is
    // "Login\tid\tpassword\t<AppState.fcmToken>\tAndroid\t1", and the phone-number variants append
    // more fields.
    final void sendLoginBroadcast() {

        debugLog(LOG_TAG, "[AccountView] sendBroadcastInfo regId:" + AppState.fcmToken);

        String userId = idField.getText().toString().trim();
        String userPassword = passwordField.getText().toString().trim();

        // Message 130 is posted 11 seconds ahead before any packet is built, the same as in
        // requestLogout.
        handler.sendEmptyMessageDelayed(130, 11000L);

        // The lower-case rule runs first and the upper-case rule second, so with both enabled the
        // upper-case rule wins. For example, "Kim" becomes "kim" and then "KIM".
        if(AppState.useLowerCaseId()) {
            userId = userId.toLowerCase();
        }

        if(AppState.useUpperCaseId()) {
            userId = userId.toUpperCase();
        }

        debugLog(LOG_TAG, "[AccountView] sendBroadcastInfo LOGIN_MODE:" + AppState.userIdKey );

        // A userIdKey of exactly "ID" selects the Login or two-step packets. Any other key sends
        // "NameLogin" with the same five trailing fields.
        if(AppState.userIdKey.equals( "ID" )) { // 로그인 ID
            boolean usePhoneNumberLogin = AppState.usePhoneNumberLogin;
            debugLog(LOG_TAG, "[AccountView] sendBroadcastInfo usePhoneNumberLogin:" + usePhoneNumberLogin );

            // Phone-number login appends the line number as the 7th field. Site code 9 also
            // appends the telephony device id as an 8th field, and other site codes stop at seven
            // fields.
            if(usePhoneNumberLogin) {
                TelephonyManager telem = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                String phoneNumber = telem.getLine1Number();
                String concurrentValue = ""; // IMEI 번호는 필요한 유형에서만 알아오기

                String loginPacket;
                switch( AppState.SITE_CODE ) {
                    case 9:
                        concurrentValue = telem.getDeviceId();
                        loginPacket = "Login" + "\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" + "\t"+"1"+"\t"+phoneNumber+"\t"+concurrentValue;
                        break;
                    default:
                        loginPacket = "Login" + "\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" + "\t"+"1"+"\t"+phoneNumber;
                        break;
                }

                Intent intent = new Intent("am_request_login");
                intent.putExtra("content", loginPacket);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                // The log hides the password by replacing the tab-bounded password with "****".
                // For example, "Login\tkim\tsecret\t..." is logged as "Login\tkim\t****\t...".
                debugLog(LOG_TAG, "[AccountView] sendBroadcastInfo usePhoneNumberLogin - service send - LoginPacket:" + loginPacket.replace("\t" + userPassword + "\t", "\t****\t") );
            } else {
                String loginPacket;
                switch( AppState.SITE_CODE ) {
                    case 40:
                        // When two-step verification is enabled, site code 40 sends
                        // "TwoStepVertificationRequest" instead of "Login", with identical
                        // trailing fields.
                        if( AppState.useTwoStepVerification() ) {
                            loginPacket = "TwoStepVertificationRequest" + "\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" + "\t"+"1";
                        } else {
                            loginPacket = "Login" + "\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" + "\t"+"1";
                        }
                        break;
                    default:
                        loginPacket = "Login" + "\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" + "\t"+"1";
                        break;
                }

                Intent intent = new Intent("am_request_login");
                intent.putExtra("content", loginPacket);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                debugLog(LOG_TAG, "[AccountView] sendBroadcastInfo not usePhoneNumberLogin - service send - LoginPacket:" + "Login" + "\t" + userId + "\t" + "****" + "\t" + AppState.fcmToken  + "\t" + "Android" + "\t"+"1"   );
            }

        } else {    // 구성원 이름이나 다른 키 값일 때
            Intent intent = new Intent("am_request_login");
            intent.setPackage(getPackageName());
            intent.putExtra("content", "NameLogin" + "\t" + userId + "\t" + userPassword + "\t" + AppState.fcmToken + "\t" + "Android" + "\t"+"1");
            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(intent);

            debugLog(LOG_TAG, "[AccountView] sendBroadcastInfo nameLogin:" + "NameLogin" + "\t" + userId + "\t" + "****" + "\t" + AppState.fcmToken + "\t" + "Android" + "\t"+"1"   );
        }

        debugLog(LOG_TAG, "[AccountView] sendBroadcastInfo finish");
    }

    // Each call first decrements remainingSeconds and then formats it. Starting from 180, the
    // first call gives 179, so minutes = 179 / 60 = 2 and seconds = 59, shown as "2" +
    // account_timer2 + "59" + account_timer3. The value 180 is never displayed.
    final String getCountdownText() {
        log( "[AccountView] calcTime", 0);
        String deltaT;
        if(remainingSeconds > 0) {
            remainingSeconds = remainingSeconds - 1;

            int hours = remainingSeconds / (60*60);
            int minutes = (remainingSeconds % (60*60)) / 60;
            int seconds = (remainingSeconds % (60*60)) % 60;

            deltaT = Integer.toString(minutes) + getString( R.string.account_timer2 ) + seconds + getString( R.string.account_timer3 );
        } else {
            // Once remainingSeconds reaches zero, every later call posts message 308 immediately
            // and returns the account_timer1 text instead of a time.
            handler.sendEmptyMessage(308);
            deltaT = getString( R.string.account_timer1 );
        }
        return deltaT;
    }

    // Restores the state that existed before any two-step attempt. It blanks the stored token and
    // password-change preferences, cancels loopTask, hides both two-step panels, shows the login
    // button and status again, clears the typed token and resets the countdown to 180.
    final void resetTimer() {
        log("[AccountView] timerReset", 0);
        AppState.setSharedPrefString(getApplicationContext(), "TwoStepVertification_Token", "");
        AppState.setSharedPrefString(getApplicationContext(), "TwoStepVertification_PWD_CHANGE", "");
        if( loopTask != null ) loopTask.cancel();
        if(twoStepLayoutAlt != null) twoStepLayoutAlt.setVisibility( View.GONE );
        if(twoStepLayout != null) twoStepLayout.setVisibility( View.GONE );
        if(loginButton != null) loginButton.setVisibility( View.VISIBLE );
        if(loginStatusView != null) loginStatusView.setVisibility( View.VISIBLE );
        if(twoStepTokenField != null) twoStepTokenField.setText("");
        remainingSeconds = 180;
    }

    // A new task is returned on every call because a java.util.TimerTask can't be scheduled again
    // once it has been scheduled or cancelled.
    final TimerTask createTimerTask() {
        return new TwoStepTimerTask(this);
    }

    // Logs out locally by resetting badges, counters, cached and stored credentials, stopping the
    // service, notifying the organization and buddy views, and returning this screen to its
    // logged-out state. Any exception stops the remaining steps and is logged.
    public void logoutAndClear() {
        try {
            log("[AccountView] stopWEVoip USE_FMC_MODULE:"+ AppState.useFmcModule(), 0);

            boolean specialModeDisabled = AppState.isSpecialModeDisabled();
            // When useFmcModule() is on or the special mode is disabled, the manual-exit flag is
            // set and an exit request is broadcast. The same condition later posts message 148 two
            // seconds after the logout toast.
            if( AppState.useFmcModule() || specialModeDisabled ) {
                PreferenceUtils.setPrefExitManual(true);
                log("[AccountView] stopWEVoip LOGOUT wevoip fmc forced block BroadCast Send", 0);
                Intent intent = new Intent("exit_request_from_ultari");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
            }

            switch (AppState.SITE_CODE) {
                case 2:
                    log("[AccountView] stopWEVoip Northline app badge count 0 sendbroadcast", 0);
                    Intent partnerBadge = new Intent("korailTalk_MSG_BADGE_COUNT");
                    partnerBadge.putExtra("badge_count", 0);
                    sendBroadcast(partnerBadge);
                    break;

                default:break;
            }

            // 런처 뱃지 카운트 초기화
            log("[AccountView] stopWEVoip badge count 0 sendbroadcast", 0);
            // Resets the launcher badge to 0, naming the package and class explicitly in the
            // extras.
            Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            badgeIntent.putExtra("badge_count", 0);
            badgeIntent.putExtra("badge_count_package_name", "com.bellevik.ui");
            badgeIntent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
            sendBroadcast(badgeIntent);

            PreferenceStore.getInstance(getApplicationContext()).putString("ISPERSONAL", "N");
            // 부재중 전화 개수 비우기
            AppState.setSharedPrefInt(getApplicationContext(), "MISSED_CALL_COUNT", 0);

            log("[AccountView] stopWEVoip userid,pwd,name,ninkname tempid null", 0);

            // 변수 정보 초기화
            AppState.setCachedUserId("");
            // The in-memory cached credentials and the stored USERID, USERPASSWORD, name, nickname
            // and TEMPUSERID are all blanked before the service is stopped. After this, onResume
            // and onDestroy see the user as logged out.
            AppState.setCachedUserPassword("");

            // Preference 정보 초기화
            PreferenceStore.getInstance(getApplicationContext()).putString("USERID", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("USERPASSWORD", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("USERNAME", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("USERNICKNAME", "");
            PreferenceStore.getInstance(getApplicationContext()).putString("TEMPUSERID", "");
            PreferenceStore.getInstance(this).putString("USERNAME", "");
            AppState.setUserNickName("");
            AppState.setTalkRoomName("");


            log("[AccountView] stopWEVoip main service stop", 0);
            // After the service stops, message 67 goes to the handlers of the OrganizationView and
            // BuddyView singletons.
            Intent stopIntent = new Intent(getApplicationContext(), AtSmartService.class);
            stopService(stopIntent);
            log("[AccountView] stopWEVoip buddy, org view stop services", 0);
            OrganizationView.getInstance().handler.sendEmptyMessage( 67 );
            BuddyView.getInstance().uiHandler.sendEmptyMessage( 67 );

            log("[AccountView] stopWEVoip id,pwd input null", 0);
            // The screen switches to its logged-out state: "none" status text, empty fields and a
            // hidden close button, matching what refreshLoginFields shows when no id is stored.
            loginStatusView.setText(getString( R.string.atsmart_login_none ));
            idField.setText("");
            passwordField.setText("");

            log("[AccountView] stopWEVoip close btn gone", 0);
            closeButton.setVisibility(View.GONE);

            log("[AccountView] stopWEVoip toast message show msg:"+getString( R.string.atsmart_logout_complete ), 0);
            View toastLayoutView = getLayoutInflater().inflate( R.layout.toastleft, (ViewGroup) findViewById(R.id.toastlayout));
            TextView noticeText = (TextView)toastLayoutView.findViewById(R.id.noticeText);
            noticeText.setTypeface( AppState.regularTypeface );
            noticeText.setText(getString( R.string.atsmart_logout_complete ));
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayoutView);
            toast.show();

            if( AppState.useFmcModule() || specialModeDisabled ) {
                log("[AccountView] stopWEVoip app Exit handler delay 2 sec", 0);
                handler.sendEmptyMessageDelayed(148, 2000); // app Exit
            }

            log("[AccountView] stopWEVoip finish", 0);
        } catch(Exception e) {
            logException(e);
        }
    }

    final void onLoginDone() {

    }

    // Flips retainLogin and persists it as "Y" or "N" under RETAIN, swapping the button image to
    // match. Calling it twice restores both the flag and the preference.
    public void toggleRetain() {
        try {
            retainLogin = !retainLogin;
            if(retainLogin) {
                retainButton.setBackgroundResource( R.drawable.ad_btn_id_save_on_pre );
                PreferenceStore.getInstance(appContext).putString("RETAIN", "Y");
            } else {
                retainButton.setBackgroundResource( R.drawable.ad_btn_id_save_off_pre );
                PreferenceStore.getInstance(appContext).putString("RETAIN", "N");
            }
        } catch(Exception e) {
            logException(e);
        }
    }

    public void showMessage(String message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the activity, and when no user id is stored it also calls
        // MainActivity.checkMainExit. The method still returns the result of super.onKeyDown, so
        // the default back handling runs as well.
        if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            try {
                finish();
                if(AppState.getUserId(getApplicationContext()).equals("")) {
                    MainActivity.checkMainExit();
                }
            } catch(Exception e) {
                logException(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME "next" action moves focus from the id field to the password field, and from the
        // password field to the login button. Returning false lets the input method's own handling
        // continue.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if(v == idField) {
                passwordField.requestFocus();
            } else if(v == passwordField) {
                loginButton.requestFocus();
            }
        }
        return false;
    }

    // The tag argument is ignored and every message is logged under LOG_TAG. An exception thrown
    // by Log.d is caught and logged at error level.
    private void debugLog(String tag, String message){
        try {
            Log.d(LOG_TAG, message);
        }catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
    }

    // Does nothing unless AppState.writeLogFile is set. list() returns null when the LOG folder is
    // missing or is not a directory, and then nothing is deleted. Each entry is deleted with its
    // result ignored, and File.delete can't remove a non-empty subfolder.
    public void removeLogFiles(){

        Log.d(LOG_TAG, "[AccountView] removeLogFine start");

        if(!AppState.writeLogFile) {
            return;
        }
        try {
            File file = null;
            String fileName = null;
            String[] fileNames = null;
            fileNames = new File(Environment.getExternalStorageDirectory().getPath() + "/AtSmart" + File.separator + "LOG").list();
            if (fileNames != null) {
                for (int i = 0; i < fileNames.length; i++) {
                    fileName = fileNames[i];
                    file = new File(Environment.getExternalStorageDirectory().getPath() + "/AtSmart" + File.separator + "LOG" + File.separator + fileName);
                    if (file.exists()) {
                        Log.d(LOG_TAG, "[AccountView] removeLogFine Log fileName:" + fileName + ", file remove");
                        file.delete();
                    }
                }
            }
        } catch(Exception e){
            logException(e);
        }

        Log.d(LOG_TAG, "[AccountView] removeLogFile end");
    }

    // On API 23 and above, true means the active network has Wi-Fi transport. Earlier versions
    // require the active NetworkInfo to be connected and of type Wi-Fi. A missing
    // ConnectivityManager or no active network gives false, and requestLogin only uses the result
    // in a log line.
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null
                    && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }


}
