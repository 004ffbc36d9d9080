package com.eldelor.wizsign.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.callAPI_app;
import com.eldelor.wizsign.app.sharedKey.SharedKeyDBHelper;
import com.eldelor.wizsign.app.sharedKey.SharedKeyDBHelper.SharedKeyTuple;
import com.eldelor.wizsign.others.Connection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import eldelor.jce.util.JCEUtil;
import wizsignserver.RegisterServer;

@RunWith(RobolectricTestRunner.class)
public class SharedKeyActivityTest {
    RegisterServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A registration the server started (wa, r) is finished on the shared-key screen: the user
     * enters the server's code, the key is stored and the server accepts r and the device id.
     * The OK tap returns without waiting for the server; its answer is shown when it comes.
     */
    @Test
    public void enteredCodeStoresKeyAndServerAcceptsIt() throws Exception {
        SharedKeyActivity screen = startRegistration();
        ((EditText) screen.findViewById(R.id.et_reg_value)).setText(server.authCode("s1"));
        screen.findViewById(R.id.btn_reg_ok).performClick();

        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("Register Success!!", registerAnswer());
        assertEquals("356938035643809", server.deviceId("s1"));
        SharedKeyDBHelper db = new SharedKeyDBHelper(RuntimeEnvironment.getApplication());
        SharedKeyTuple stored = db.get("tmp");
        db.cleanup();
        assertEquals(server.authCode("s1"), stored.sharedKey);
    }

    /** Cancel on the shared-key screen drops the stored request and closes the screen as cancelled. */
    @Test
    public void cancelDropsTheRequest() throws Exception {
        SharedKeyActivity screen = startRegistration();
        screen.findViewById(R.id.btn_reg_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(screen.getSharedPreferences("shared_key_settings", Context.MODE_PRIVATE)
                .getBoolean(callAPI_app.READY_SHARED_KEY, true));
    }

    /** A request that also carries a parameter without a value still registers. */
    @Test
    public void parameterWithoutValueIsIgnored() throws Exception {
        SharedKeyActivity screen = startRegistration("&push");
        ((EditText) screen.findViewById(R.id.et_reg_value)).setText(server.authCode("s1"));
        screen.findViewById(R.id.btn_reg_ok).performClick();

        assertEquals("Register Success!!", registerAnswer());
    }

    /** The message of the dialog that shows the server's answer, once the answer has come. */
    String registerAnswer() throws Exception {
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    SharedKeyActivity startRegistration() throws Exception {
        return startRegistration("");
    }

    SharedKeyActivity startRegistration(String extra) throws Exception {
        JCEUtil.initProvider();
        server = new RegisterServer(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        // the caller's part, as WizSignQRCode hands a REGISTER on: the server's answer, its URL and session
        String data = new Connection().responseRegisterOI(server.url(), "s1", "REGISTER", null)
                + "&ReturnURL=" + server.url() + "&SessionID=s1" + extra;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        callAPI_app api = new callAPI_app();
        api.storeSharedKeyPrefs(new Intent().setData(Uri.parse(data)), host);
        api.startSharedKeyActivityIfNeeded(host, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.eldelor.wizsign.ENTER_SHARED_KEY", started.getAction());

        return Robolectric.buildActivity(SharedKeyActivity.class, started).setup().get();
    }
}
