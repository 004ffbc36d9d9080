/*
 * Shows a personal-information consent screen and then either continues into the app or ends the
 * process. The layout and text depend on AppState.SITE_CODE. onCreate builds the screen for the
 * current code and wires the shared bottom buttons. onClick and onBackPressed send consent to
 * checkPermissions; refusal sends a stop broadcast and posts handler message 148, which exits the
 * process 300 ms later. checkPermissions forwards the launching intent's RoomId and NotifyId
 * extras to MainActivity when every checked condition holds, and to PermissionsView otherwise.
 * When the intent extra personalTYPE is "1", the screen is view-only: the bottom bar is hidden and
 * leaving only finishes the activity.
 */
package com.bellevik.ultari.subview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.SmvMain;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener for every button and tab it wires, so onClick tells them
 * apart by view id.
 */
public class PersonalView extends MessengerActivity implements View.OnClickListener
{
    /**
     * Launching intent, read at the end of onCreate for the personalTYPE extra; checkPermissions
     * reads RoomId and NotifyId through getIntent() instead.
     */
    private Intent intent;
    /**
     * Looked up after the site-specific layout is set; closeButton is made visible only in
     * view-only mode.
     */
    private Button confirmButton, cancelButton, closeButton;

    /**
     * Wired only in the site code 23 branch of onCreate; for other codes these stay null and no
     * click on them reaches onClick.
     */
    private Button agreeTab;
    private Button disagreeTab;

    /**
     * Tab selection state for site code 23. onClick keeps at most one flag true, and both start
     * false, so pressing confirm before choosing shows the selection toast.
     */
    private boolean agreeSelected    = false;
    private boolean disagreeSelected = false;

    /**
     * Assigned only in the branches that render HTML (codes 23, 40, 42 and 35); onDestroy checks
     * for null before tearing it down.
     */
    private WebView webView = null;
    /**
     * Bottom bar holding the confirm and cancel buttons; hidden when personalType is "1".
     */
    private RelativeLayout contentLayout = null;
    private TextView contentText = null;
    /**
     * Value of the personalTYPE extra. getStringExtra returns null when the extra is absent, so
     * every comparison checks for null first.
     */
    private String personalType = "";
    private TextView titleText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base activity must be created before setContentView and findViewById are used below.
        super.onCreate(savedInstanceState);

        // The build's variant code selects which consent screen is shown
        switch(AppState.SITE_CODE)
        {
            // Code 20 shows plain text: a title and a body from string resources. Every occurrence
            // of the hard-coded service name in the body is then replaced by the sid_service_name
            // resource.
            case 20:
            {
                setContentView(2130903069);

                titleText       = (TextView)findViewById(R.id.msgcallback_middle_title);
                titleText.setText(getString(R.string.sid_policy_title));
                contentText     = (TextView)findViewById(R.id.msgcalloback_middle_content);
                contentText.setText(getString(R.string.sid_policy_menuMsg));
                // replaceAll takes a regular expression; the search text has no regex
                // metacharacters, so it matches literally.
                contentText.setText(contentText.getText().toString().replaceAll("WE VoIP Talk",getString(R.string.sid_service_name)));
            }
            break;

            // Code 23 adds agree and disagree tabs and renders the consent text in a WebView.
            // Confirm only proceeds after one tab has been chosen.
            case 23:
            {
                setContentView(R.layout.msgcallback_new);

                agreeTab = (Button)findViewById(R.id.agree);
                agreeTab.setOnClickListener(this);
                agreeTab.setTypeface(AppState.regularTypeface);

                disagreeTab = (Button)findViewById(R.id.disagree);
                disagreeTab.setOnClickListener(this);
                disagreeTab.setTypeface(AppState.regularTypeface);

                titleText = (TextView)findViewById(R.id.msgcallback_middle_title);
                titleText.setTypeface(AppState.regularTypeface);

                // Prepares the resource text for HTML: the service name is substituted first, then
                // raw newlines become <br>, because HTML collapses them; for example "A\nB"
                // becomes "A<br>B".
                String text = getString(R.string.sid_str_privacy_consent);
                text = text.replaceAll("WE VoIP Talk", getString(R.string.sid_service_name));
                text = text.replaceAll("\n", "<br>");

                webView = (WebView) findViewById(R.id.msgcalloback_middle_content);
                // The settings block runs only above API 14; on older devices the WebView keeps
                // its default settings and font size.
                if(Build.VERSION.SDK_INT > 14)
                {
                    // The same settings block is repeated in the 40, 42 and 35 branches; only the
                    // default font size differs (15 here and for 35, 13 for 40 and 42).
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDefaultFontSize(15);

                    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    // LOAD_NO_CACHE makes each load bypass the WebView cache.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.getSettings().setBlockNetworkImage(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setGeolocationEnabled(false);
                    webView.getSettings().setNeedInitialFocus(false);
                    webView.getSettings().setSaveFormData(false);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                }

                // Wraps the text in a justified, bold paragraph inside a minimal HTML document;
                // the charset in the MIME type declares the string as UTF-8.
                String head = "<html><body><p align=\"justify\">";
                String content = head + "<b>" + text + "</b>";
                String view = content + "</p></body></html>";
                webView.loadData(view, "text/html; charset=UTF-8", null);
            }
            break;

            // Code 32 sets only the body text from sid_policy_content6; the layout's own title
            // text is left as it is.
            case 32:
            {
                setContentView(R.layout.msgcallback);
                contentText     = (TextView)findViewById(R.id.msgcalloback_middle_content);
                contentText.setText(getString(R.string.sid_policy_content6));
                contentText.setText(contentText.getText().toString().replaceAll("WE VoIP Talk",getString(R.string.sid_service_name)));
            }
            break;

            // Code 46 uses the same layout as the default but fills the body from
            // sid_policy_content5; its cancel button is relabelled further down.
            case 46:
            {
                setContentView(R.layout.msgcallback);
                titleText = (TextView)findViewById(R.id.msgcallback_middle_title);
                titleText.setTypeface(AppState.regularTypeface);
                contentText     = (TextView)findViewById(R.id.msgcalloback_middle_content);
                contentText.setTypeface(AppState.regularTypeface);
                contentText.setText(getString(R.string.sid_policy_content5));
                contentText.setText(contentText.getText().toString().replaceAll("WE VoIP Talk",getString(R.string.sid_service_name)));
            }
            break;

            // The default branch keeps whatever body text the layout defines and only substitutes
            // the service name in it. It sits before cases 40, 42 and 35, but a switch chooses by
            // value, and every branch ends in break, so those codes still reach their own blocks.
            default:
            {
                setContentView(R.layout.msgcallback);
                titleText = (TextView)findViewById(R.id.msgcallback_middle_title);
                titleText.setTypeface(AppState.regularTypeface);
                contentText     = (TextView)findViewById(R.id.msgcalloback_middle_content);
                contentText.setTypeface(AppState.regularTypeface);
                contentText.setText(contentText.getText().toString().replaceAll("WE VoIP Talk",getString(R.string.sid_service_name)));
            }
            break;

            // Code 40 renders sid_policy_content4 in a WebView on the simple layout, with the same
            // name substitution and newline conversion as code 23.
            case 40:
            {
                setContentView(R.layout.msgcallback_simple);

                String text = getString(R.string.sid_policy_content4);
                text = text.replaceAll("WE VoIP Talk", getString(R.string.sid_service_name));
                text = text.replaceAll("\n", "<br>");

                webView = (WebView) findViewById(R.id.msgcalloback_middle_content);
                if(Build.VERSION.SDK_INT > 14)
                {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDefaultFontSize(13);

                    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.getSettings().setBlockNetworkImage(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setGeolocationEnabled(false);
                    webView.getSettings().setNeedInitialFocus(false);
                    webView.getSettings().setSaveFormData(false);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                }

                String head = "<html><body><p align=\"justify\">";
                String content = head + "<b>" + text + "</b>";
                String view = content + "</p></body></html>";
                webView.loadData(view, "text/html; charset=UTF-8", null);
            }
            break;

            // Code 42 sets a resource title and renders a language-specific HTML document in the
            // WebView.
            case 42:
            {
                setContentView(2130903067);

                titleText = (TextView)findViewById(R.id.msgcallback_middle_title);
                titleText.setText(getString(R.string.gwangjunamgu_person_title));

                String text = getString(R.string.personal_info_by_gwangjunamgu);

                webView = (WebView) findViewById(R.id.msgcalloback_middle_content);
                if(Build.VERSION.SDK_INT > 14)
                {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDefaultFontSize(13);

                    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.getSettings().setBlockNetworkImage(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setGeolocationEnabled(false);
                    webView.getSettings().setNeedInitialFocus(false);
                    webView.getSettings().setSaveFormData(false);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                }

                // The consent text is chosen by the device language
                String language = Locale.getDefault().getLanguage();
                Log.d("MsgTalk", "[PersonalView] device language:" + language);
                if(language.equals("en"))
                {
                    text = "<html><body><p align=\"justify\"><b><br><p style=\"text-align:center\">[Consent to use of personal]<br><br></p>We will inform you about the items of personal information collected for use of WE VoIP Talk service, purpose of use, holding period and usage period.<br><br>1. Personal information items<br>- Application user name (nickname), status information collection<br>- Gather application login ID and password, profile photo information<br>- Device information (OS type, version, Device model name, application version, connected wireless network type (5G,LTE,3G), status information)<br><br>2. Purpose of use<br>WE VoIP Talk uses personal information only for the following purposes<br>- It is used for the purpose of providing the function of management and division of the company organization chart and the function of individual notification.<br>- Used for device information and application update history management.<br>- It is used to provide service blocking function in case of lost terminal.<br>- Used to send and retrieve messages between users.<br><br>3. Retention and use period of personal information: until the end of service<br><br>\u203b When the personal information processing policy is changed, the changes will be posted and the changed personal information processing policy will be informed in advance.<br><br><p style=\"text-align:center\">[Security pledge]<br><br></p>1. I shall not divulge or disclose personal information that I learn using Smart Talk.<br><br>2. In case of divulging personal information or using it for malicious purposes, I will bear any penalties and disadvantages in accordance with relevant laws and regulations.<br><br>3. By clicking the Agree button below, you agree to the Security Agreement.</b>\r\n</p></body></html>";
                }
                else
                {
                    text = "<html><body><p align=\"justify\"><b><br><p style=\"text-align:center\">[\uac1c\uc778\uc815\ubcf4 \uc218\uc9d1 \uc774\uc6a9 \ub3d9\uc758]<br><br></p>WE VoIP Talk \uc11c\ube44\uc2a4 \uc0ac\uc6a9\uc744 \uc704\ud574 \uc218\uc9d1\ud558\ub294 \uac1c\uc778\uc815\ubcf4\uc758 \ud56d\ubaa9, \uc774\uc6a9\ubaa9\uc801, \ubcf4\uc720 \ubc0f \uc774\uc6a9\uae30\uac04\uc744 \uc548\ub0b4 \ub4dc\ub9ac\uc624\ub2c8 \uc790\uc138\ud788 \uc77d\uc740 \ud6c4 \ub3d9\uc758\ud558\uc5ec \uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.<br><br>1. \uac1c\uc778\uc815\ubcf4 \ud56d\ubaa9<br>-\uc560\ud50c\ub9ac\ucf00\uc774\uc158 \uc774\uc6a9\uc790 \uc774\ub984(\ub2c9\ub124\uc784), \uc0c1\ud0dc\uc815\ubcf4 \uc218\uc9d1<br>-\uc560\ud50c\ub9ac\ucf00\uc774\uc158 \ub85c\uadf8\uc778 \uc544\uc774\ub514\uc640 \ube44\ubc00\ubc88\ud638, \ud504\ub85c\ud544 \uc0ac\uc9c4 \uc815\ubcf4 \uc218\uc9d1<br>-\ub2e8\ub9d0\uae30 \uc815\ubcf4(OS\uc885\ub958, \ubc84\uc804, \ub2e8\ub9d0\uae30 \ubaa8\ub378\uba85, \uc560\ud50c\ub9ac\ucf00\uc774\uc158 \ubc84\uc804, \uc811\uc18d \ubb34\uc120\ub124\ud2b8\uc6cc\ud06c \uc720\ud615(5G,LTE,3G), \uc0c1\ud0dc\uc815\ubcf4) <br><br>2. \uc774\uc6a9 \ubaa9\uc801<br>WE VoIP Talk\uc740(\ub294) \uc544\ub798\uc758 \ubaa9\uc801\uc73c\ub85c\ub9cc \uac1c\uc778\uc815\ubcf4\ub97c \uc774\uc6a9\ud569\ub2c8\ub2e4.<br>-\uc11c\ube44\uc2a4\uc911\uc778 \uc0ac\ub0b4 \uc870\uc9c1\ub3c4 \uad00\ub9ac \ubc0f \ubd80\uc11c,\uac1c\uc778\ubcc4 \uacf5\uc9c0 \uae30\ub2a5 \uc81c\uacf5 \ubaa9\uc801\uc73c\ub85c \uc0ac\uc6a9 \ub429\ub2c8\ub2e4.<br>-\ub2e8\ub9d0\uae30 \ubd84\uc2e4\uc2dc \uc11c\ube44\uc2a4 \ucc28\ub2e8 \uae30\ub2a5 \uc81c\uacf5\uc73c\ub85c \uc0ac\uc6a9 \ub429\ub2c8\ub2e4.<br>-\uc774\uc6a9\uc790\uac04 \uba54\uc2dc\uc9c0 \uc804\uc1a1 \ubc0f \uac80\uc0c9 \uae30\ub2a5\uc73c\ub85c \uc0ac\uc6a9 \ub429\ub2c8\ub2e4.<br><br>3. \uac1c\uc778\uc815\ubcf4\uc758 \ubcf4\uc720 \ubc0f \uc774\uc6a9\uae30\uac04: \uc11c\ube44\uc2a4 \uc885\ub8cc\uc2dc\uae4c\uc9c0<br><br>\u203b \uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68\uc774 \ubcc0\uacbd\ub418\ub294 \uacbd\uc6b0 \ubcc0\uacbd \uc0ac\ud56d\uc744 \uac8c\uc2dc\ud558\uba70, \ubcc0\uacbd\ub41c \uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68\uc740 \uc0ac\uc804\uc5d0 \uc548\ub0b4\ub97c \ub4dc\ub9bd\ub2c8\ub2e4.<br><br><p style=\"text-align:center\">[\ubcf4\uc548 \uc11c\uc57d]<br><br></p>1.\ubcf8\uc778\uc740 \uc2a4\ub9c8\ud2b8 Talk\uc744 \uc774\uc6a9\ud558\uc5ec \uc54c\uac8c\ub418\ub294 \uac1c\uc778\uc815\ubcf4\ub97c \ub204\uc124\ud558\uac70\ub098 \uacf5\uac1c\ud558\uc9c0 \uc544\ub2c8\ud55c\ub2e4.<br><br>2.\ubcf8\uc778\uc740 \uac1c\uc778\uc815\ubcf4\ub97c \ub204\uc124\ud558\uac70\ub098 \uc545\uc758\uc801\uc778 \uc6a9\ub3c4\ub85c \ud65c\uc6a9\ud558\uc600\uc744 \ub54c\uc5d0\ub294 \uad00\ub828 \ubc95\ub839\uc5d0 \ub530\ub77c \uc5b4\ub5a0\ud55c \ucc98\ubc8c \ubc0f \ubd88\uc774\uc775\ub3c4 \uac10\uc218\ud55c\ub2e4.<br><br>3.\uc544\ub798 \ub3d9\uc758 \ubc84\ud2bc\uc744 \ub204\ub974\uba74 \ubcf4\uc548\uc11c\uc57d\uc5d0 \ub3d9\uc758\ud569\ub2c8\ub2e4.</b>\r\n</p></body></html>";
                }
                // The selected literals are already complete HTML documents, so unlike codes 23
                // and 40 no wrapper is added. The newline pass turns the trailing "\r\n" into
                // "\r<br>".
                text = text.replaceAll("WE VoIP Talk", getString(R.string.sid_service_name));
                text = text.replaceAll("\n", "<br>");

                webView.loadData(text, "text/html; charset=UTF-8", null);
            }
            break;

            // Code 35 uses a layout that has both a text view and a WebView. The text view keeps
            // its layout text with the name substituted, and the WebView shows a packaged page.
            case 35:
            {
                setContentView(R.layout.msgcallback_privacy);

                contentText     = (TextView)findViewById(R.id.msgcalloback_middle_content);
                contentText.setText(contentText.getText().toString().replaceAll("WE VoIP Talk",getString(R.string.sid_service_name)));

                webView = (WebView) findViewById(R.id.CommWebView);
                if(Build.VERSION.SDK_INT > 14)
                {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDefaultFontSize(15);

                    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.getSettings().setBlockNetworkImage(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setGeolocationEnabled(false);
                    webView.getSettings().setNeedInitialFocus(false);
                    webView.getSettings().setSaveFormData(false);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                }
                webView.loadUrl("file:///android_asset/www/powercall_policy.html");
            }
            break;
        }

        // Every layout chosen above must contain these ids. The results are used without null
        // checks, so a missing id throws NullPointerException in onCreate.
        contentLayout   = (RelativeLayout)findViewById(R.id.msgcallback_bottom);
        confirmButton   = (Button)findViewById(R.id.msgcallback_bottom_ok_button);
        cancelButton    = (Button)findViewById(R.id.msgcallback_bottom_cancel_button);
        closeButton     =(Button)findViewById(R.id.CloseBtn);

        // Only confirm and cancel get the shared typeface; the close button keeps the layout's
        // font.
        confirmButton.setTypeface(AppState.regularTypeface);
        cancelButton.setTypeface(AppState.regularTypeface);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Only code 46 relabels the cancel button; every other code keeps the layout's label.
        switch(AppState.SITE_CODE)
        {
            case 46:
                cancelButton.setText(getString(R.string.sid_str_disagree));
                break;
        }

        intent = getIntent();
        // The extra is read after the views exist because the view-only case changes their
        // visibility.
        personalType = intent.getStringExtra("personalTYPE");
        // "1" marks view-only mode: the bottom bar disappears and the close button is the only
        // exit. onBackPressed uses the same test to avoid ending the process.
        if(personalType != null && personalType.equals("1") )
        {
            contentLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy()
    {
        // Null for codes 20, 32, 46 and the default, which render text views only.
        if(webView != null)
        {
            // Zoom controls are switched off before destroy() releases the WebView's resources.
            // Nulling the field keeps a second onDestroy from touching a destroyed view.
            webView.getSettings().setBuiltInZoomControls(false);
            webView.destroy();
            webView = null;
        }

        // The superclass teardown runs last, after this activity's own view has been released.
        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        // Confirm handling depends on the site code; every code except 23 goes straight to
        // checkPermissions.
        if(view.getId() == R.id.msgcallback_bottom_ok_button)
        {
            switch(AppState.SITE_CODE)
            {
                // The default label is listed first, but code 23 is still matched by its own case.
                default:
                    checkPermissions();
                    break;

                case 23:
                {
                    // Neither tab chosen yet: a centered custom toast asks for a choice, and
                    // nothing else happens.
                    if(agreeSelected == false && disagreeSelected == false)
                    {
                        LayoutInflater inflater = getLayoutInflater();
                        // The toast body comes from the dlgcinfotoastcheck layout; its text view
                        // gets the shared typeface and the sid_str_privacy_select message.
                        View layout = inflater.inflate(R.layout.dlgcinfotoastcheck, (ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView text = (TextView) layout.findViewById(R.id.text);
                        text.setTypeface(AppState.regularTypeface);
                        text.setText(getString(R.string.sid_str_privacy_select));

                        Toast toast = new Toast(this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                    else if(disagreeSelected == true)
                    {
                        // FLAG_RECEIVER_REGISTERED_ONLY restricts delivery to receivers registered
                        // at runtime; manifest-declared receivers are not started for it.
                        Intent stopIntent = new Intent("msg_service_stop");
                        stopIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(stopIntent);

                        // The 300 ms delay gives the stop broadcast time to be dispatched before
                        // message 148 calls System.exit.
                        handler.sendEmptyMessageDelayed(148, 300);
                    }
                    else if(agreeSelected == true)
                    {
                        // Only reached when agree is selected; the selection flags are not changed
                        // afterwards, so pressing confirm again re-runs the permission check.
                        checkPermissions();
                    }
                }
                    break;
            }
        }
        else if(view.getId() == R.id.msgcallback_bottom_cancel_button)
        {
            // Cancel ends the process for every site code; stopVGuardScanning runs first, but only
            // when isFeatureT2 reports true.
            if(AppState.isFeatureT2() == true)
            {
                stopVGuardScanning();
            }

            Intent stopIntent = new Intent("msg_service_stop");
            stopIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(stopIntent);

            handler.sendEmptyMessageDelayed(148, 300);
        }
        else if(view.getId() == R.id.CloseBtn)
        {
            // Close only finishes this activity and does not exit the process. The button is shown
            // only in view-only mode.
            finish();
        }
        else if(view.getId() == R.id.agree)
        {
            // Tapping the tab that is already selected does nothing. Selecting one highlights it,
            // greys out the other tab and clears the other tab's flag, so the two flags never both
            // hold true.
            if(!agreeSelected)
            {
                agreeSelected = true;
                // The selected tab gets a blue fill with white text; the unselected one gets a
                // white fill with grey text.
                agreeTab.setBackgroundColor(Color.parseColor("#74AFEA"));
                agreeTab.setTextColor(Color.parseColor("#FFFFFF"));

                disagreeTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
                disagreeTab.setTextColor(Color.parseColor("#7F7F7F"));
                disagreeSelected = false;
            }
        }
        else if(view.getId() == R.id.disagree)
        {
            // Mirror of the agree branch, with the roles of the two tabs swapped.
            if(!disagreeSelected)
            {
                disagreeSelected = true;
                disagreeTab.setBackgroundColor(Color.parseColor("#74AFEA"));
                disagreeTab.setTextColor(Color.parseColor("#FFFFFF"));

                agreeTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
                agreeTab.setTextColor(Color.parseColor("#7F7F7F"));
                agreeSelected = false;
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        // The superclass handling runs first and normally finishes the activity; the steps below
        // still run afterwards in the same call.
        super.onBackPressed();

        log("[PersonalView] onBackPressed type:"+personalType,0);

        // Scanning is stopped only when the stored user id is empty and isFeatureT2 is true;
        // unlike the cancel button, a stored user id skips it.
        if (AppState.getUserId(getApplicationContext()).equals("") && AppState.isFeatureT2() == true)
        {
            stopVGuardScanning();
        }

        // View-only mode just leaves the screen; every other mode ends the process the same way
        // the cancel button does.
        if(personalType != null && personalType.equals("1") )
        {
            finish();
        }
        else
        {
            // Same stop broadcast and delayed exit as the cancel button.
            Intent stopIntent = new Intent("msg_service_stop");
            stopIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            sendBroadcast(stopIntent);

            handler.sendEmptyMessageDelayed(148, 300);
        }
    }
    // Message 148 ends the process after the stop broadcast was sent
    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                // 148 is the only message handled; any other what value is ignored.
                case 148:
                {
                    // Writes a log line before exiting so the exit is recorded.
                    AppState.writeLog(PersonalView.this, "MsgTalk", "[KisaView] exit process.", 0);

                    // System.exit(0) ends the whole process, not just this activity, so every
                    // other activity and service in the same process stops as well.
                    System.exit(0);
                }
                break;
            }
        }
    };
    /**
     * Decides where the user goes after consenting. The target is MainActivity when nothing is
     * missing, and PermissionsView otherwise. In both cases RoomId and NotifyId are forwarded, and
     * this activity finishes without a transition animation.
     */
    public void checkPermissions()
    {
        log("[PersonalView] checkPermissions. start",0);

        // Runtime permissions exist from API 23; below that the else branch at the end goes
        // straight to MainActivity without any checks.
        if(Build.VERSION.SDK_INT >= 23)
        {
            List <String> listPermissionNeeded = new ArrayList<String>();

            // Each check uses SmvMain.mContext, so that context must already be set when this
            // method runs.
            int permissionCall				= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.CALL_PHONE);
            int permissionReadPhoneState	= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.READ_PHONE_STATE);
            // READ_PHONE_NUMBERS exists from API 26 (O); on older versions the value is set to
            // granted, so it is never added to the list there.
            int permissionReadPhoneNumbers	= Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.READ_PHONE_NUMBERS) : android.content.pm.PackageManager.PERMISSION_GRANTED;
            int permissionProcessCall		= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.PROCESS_OUTGOING_CALLS);
            int permissionRecordAudio		= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.RECORD_AUDIO);
            int permissionWriteSt			= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionReadSt			= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCallLog			= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.READ_CALL_LOG);
            int permissionWriteCallLog		= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.WRITE_CALL_LOG);
            int permissionContacts			= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.READ_CONTACTS);
            int permissionContactsWrite		= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.WRITE_CONTACTS);
            int permissionLocation			= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCamera			= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.CAMERA);
            int permissionSendSMs			= ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.SEND_SMS);

            // 0 is the value of PERMISSION_GRANTED, so below API 28 this default counts as
            // granted; the value is only read under the same API 28 check further down.
            int permissionAnswerPhoneCalls = 0;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            {
                permissionAnswerPhoneCalls	= ActivityCompat.checkSelfPermission(SmvMain.mContext,
                        android.Manifest.permission.ANSWER_PHONE_CALLS);
            }

            // Each runtime permission that is not granted is added to listPermissionNeeded; a
            // single missing one is enough to send the user to PermissionsView.
            if (permissionCamera != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.CAMERA);
            }

            if (permissionSendSMs != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.SEND_SMS);
            }

            if (permissionCall != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.CALL_PHONE);
            }

            if (permissionReadPhoneNumbers != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.READ_PHONE_NUMBERS);
            }

            if (permissionReadPhoneState != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
            }

            if (permissionWriteSt != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionReadSt != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // Overlay drawing is a special-access setting rather than a runtime permission, so it
            // is not put in the list; it only affects which screen comes next.
            boolean overlayIsPermitted = Settings.canDrawOverlays(SmvMain.mContext);

            if (permissionProcessCall != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.PROCESS_OUTGOING_CALLS);
            }

            if (permissionRecordAudio != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.RECORD_AUDIO);
            }

            // shouldShowRequestPermissionRationale returns true after the user has denied a
            // permission at least once without choosing not to be asked again.
            boolean bNeverAskReadContacts = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
            boolean bNeverAskWriteContacts = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS);

            {
                Log.d("MsgTalk", "[PersonalView] permission bNeverAskReadContacts:"+ bNeverAskReadContacts + ", bNeverAskWriteContacts:"+ bNeverAskWriteContacts);
                // The contacts permissions are added only when their rationale flag is false, so a
                // contacts permission whose flag is true does not, on its own, send the user to
                // PermissionsView.
                if (bNeverAskReadContacts == false && permissionContacts != android.content.pm.PackageManager.PERMISSION_GRANTED)
                {
                    listPermissionNeeded.add(android.Manifest.permission.READ_CONTACTS);
                    Log.d("MsgTalk", "[PersonalView] permission add list:READ_CONTACTS");
                }

                if (bNeverAskWriteContacts == false && permissionContactsWrite != android.content.pm.PackageManager.PERMISSION_GRANTED)
                {
                    listPermissionNeeded.add(android.Manifest.permission.WRITE_CONTACTS);
                    Log.d("MsgTalk", "[PersonalView] permission add list:WRITE_CONTACTS");
                }
            }

            if (permissionCallLog != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.READ_CALL_LOG);
            }

            if (permissionWriteCallLog != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.WRITE_CALL_LOG);
            }

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            {
                if (permissionAnswerPhoneCalls != android.content.pm.PackageManager.PERMISSION_GRANTED)
                {
                    listPermissionNeeded.add(android.Manifest.permission.ANSWER_PHONE_CALLS);
                }
            }

            // Fine location is listed like the other runtime permissions when it is missing, and
            // is also logged through AppState.writeLog.
            if (permissionLocation != android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                listPermissionNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);

                AppState.writeLog(SmvMain.mContext, "MsgTalk", "[PersonalView] checkPermissions - package sCalling(wevoip) or WE VoIP Talk. access_fine_location add", 0);
            }

            boolean bNeverAskAccessFineLocation = false;
            boolean bAccessFineLocation = false;
            // Rechecks the same permission as permissionLocation; this result, together with its
            // rationale flag, feeds the final condition separately from the list.
            int permissionAccessFineLocation = ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
            bNeverAskAccessFineLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if(bNeverAskAccessFineLocation == true)
            {
                log("[PersonalView] checkPermissions. bNeverAskAccessFineLocation true", 0);
            }
            else
            {
                log("[PersonalView] checkPermissions. bNeverAskAccessFineLocation false", 0);
            }
            // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so
            // bAccessFineLocation ends up true exactly when fine location is granted.
            switch (permissionAccessFineLocation)
            {
                case android.content.pm.PackageManager.PERMISSION_GRANTED:
                    log("[PersonalView] checkPermissions. ACCESS_FINE_LOCATION PERMISSION_GRANTED", 0);
                    bAccessFineLocation = true;
                    break;

                case android.content.pm.PackageManager.PERMISSION_DENIED:
                    log("[PersonalView] checkPermissions. ACCESS_FINE_LOCATION PERMISSION_DENIED", 0);
                    bAccessFineLocation = false;
                    break;
            }
            boolean bAccessBackgroundLocation = false;
            boolean bNeverAskAccessBackgroundLocation = false;
            // ACCESS_BACKGROUND_LOCATION exists from API 29 (Q); only there is its grant state and
            // rationale flag read.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                bNeverAskAccessBackgroundLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                int permissionAccessBackgroundLocation = ActivityCompat.checkSelfPermission(SmvMain.mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                switch (permissionAccessBackgroundLocation)
                {
                    case android.content.pm.PackageManager.PERMISSION_GRANTED:
                        log("[PersonalView] checkPermissions. ACCESS_BACKGROUND_LOCATION PERMISSION_GRANTED", 0);
                        bAccessBackgroundLocation = true;
                        break;

                    case android.content.pm.PackageManager.PERMISSION_DENIED:
                        log("[PersonalView] checkPermissions. ACCESS_BACKGROUND_LOCATION PERMISSION_DENIED", 0);
                        bAccessBackgroundLocation = false;
                        break;
                }

                if(bNeverAskAccessBackgroundLocation == true)
                {
                    log("[PersonalView] checkPermissions. bNeverAskAccessBackgroundLocation true", 0);
                }
                else
                {
                    log("[PersonalView] checkPermissions. bNeverAskAccessBackgroundLocation false", 0);
                }
            }
            else
            {
                // Background location needs no separate grant below Android 10
                bAccessBackgroundLocation = true;
            }

            // MainActivity is opened only if all of these hold: the list is empty, overlays are
            // allowed, both location rationale flags are false, fine location is granted, and
            // background location is granted (or the API level is below 29). Example: on API 30
            // with everything granted except background location, bAccessBackgroundLocation is
            // false, so the else branch opens PermissionsView.
            if(listPermissionNeeded.isEmpty() && overlayIsPermitted
                    && bNeverAskAccessBackgroundLocation == false && bNeverAskAccessFineLocation == false
                    && bAccessFineLocation == true && bAccessBackgroundLocation == true )
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // A RoomId extra is passed on to the next screen. When it is present,
                // AppState.flagDA is cleared, and the activities held in MainActivity.alertDialog
                // and MainActivity.groupSearchView are finished if they are non-null.
                String roomId = getIntent().getStringExtra("RoomId");
                log("[PersonalView] loadData roomId :"+roomId,0);
                if(roomId != null) {
                    intent.putExtra("RoomId", roomId);
                    AppState.flagDA = false;

                    if(MainActivity.alertDialog != null)
                    {
                        MainActivity.alertDialog.finish();
                    }
                    if(MainActivity.groupSearchView != null)
                    {
                        MainActivity.groupSearchView.finish();
                    }
                }

                // NotifyId is forwarded only when the launching intent carries it; otherwise the
                // new intent has no such extra.
                String notifyId = getIntent().getStringExtra("NotifyId");
                if(notifyId != null)
                {
                    intent.putExtra("NotifyId", notifyId);
                }

                startActivity(intent);
                // Passing 0 for both animations switches off the transition, and finish() removes
                // this screen so Back does not return to it.
                overridePendingTransition(0,0);
                finish();
            }
            else
            {
                // Some permission is still missing: show the permission screen
                log("[PersonalView] checkPermissions. wevoipMode request permisson.",0);

                // FLAG_ACTIVITY_CLEAR_TOP: if PermissionsView is already in the task, the
                // activities above it are cleared and that instance receives the intent.
                Intent permissionsIntent = new Intent(SmvMain.mContext, PermissionsView.class);
                permissionsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The RoomId and NotifyId handling matches the MainActivity path, so
                // PermissionsView receives the same extras.
                String roomId = getIntent().getStringExtra("RoomId");
                log("[PersonalView] loadData roomId :"+roomId,0);
                if(roomId != null) {
                    permissionsIntent.putExtra("RoomId", roomId);
                    AppState.flagDA = false;

                    if(MainActivity.alertDialog != null)
                    {
                        MainActivity.alertDialog.finish();
                    }
                    if(MainActivity.groupSearchView != null)
                    {
                        MainActivity.groupSearchView.finish();
                    }
                }

                String notifyId = getIntent().getStringExtra("NotifyId");
                if(notifyId != null)
                {
                    permissionsIntent.putExtra("NotifyId", notifyId);
                }
                startActivity(permissionsIntent);
                overridePendingTransition(0,0);
                finish();
            }
        }
        else
        {
            // Below API 23 no permission or location state is checked; the app forwards the extras
            // and opens MainActivity directly.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            String roomId = getIntent().getStringExtra("RoomId");
            log("[PersonalView] loadData roomId :"+roomId,0);
            if(roomId != null)
            {
                intent.putExtra("RoomId", roomId);
                AppState.flagDA = false;

                if(MainActivity.alertDialog != null)
                {
                    MainActivity.alertDialog.finish();
                }
                if(MainActivity.groupSearchView != null)
                {
                    MainActivity.groupSearchView.finish();
                }
            }

            String notifyId = getIntent().getStringExtra("NotifyId");
            if(notifyId != null)
            {
                intent.putExtra("NotifyId", notifyId);
            }
            startActivity(intent);
            overridePendingTransition(0,0);
            finish();
        }
    }
}
