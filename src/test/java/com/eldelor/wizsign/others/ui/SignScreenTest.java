package com.eldelor.wizsign.others.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.others.IntentSet;

import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignScreenTest {

    @Before
    public void deviceStorage() throws Exception {
        new CertJobsTest().deviceStorage();
    }

    /** A caller asks to sign a text: the chosen certificate signs it with its PIN and the signed data goes to the return URL. */
    @Test
    public void signsRequestedTextAndHandsItBack() throws Exception {
        CertJobsTest.importThroughScreen();
        Intent request = new Intent(IntentSet.INTENT_ACTION_SIGN,
                Uri.parse("wizsign://sign?string_to_sign=transfer100&ReturnURL=bankapp://signed"));
        SignActivity list = Robolectric.buildActivity(SignActivity.class, request).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_ct);
        lv.getChildAt(0).findViewById(R.id.btn_cert).performClick();

        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.raw.sign_cert_pw)).setText("pin12345");
        ((Button) pin.findViewById(R.raw.sign_btn_ok)).performClick();

        Intent relaunch = shadowOf(list).getNextStartedActivity();
        assertEquals("ok", relaunch.getStringExtra("signResult"));
        SignActivity back = Robolectric.buildActivity(SignActivity.class, relaunch).setup().get();
        Intent view = shadowOf(back).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri result = view.getData();
        assertEquals("bankapp://signed", result.getScheme() + "://" + result.getHost());
        byte[] content = PKCS7.verifyPKCS7(new ByteArrayInputStream(Base64.decode(result.getQueryParameter("signature"))),
                WizSignActivity.certificates.get(0).subjectDN, "pin12345".toCharArray());
        assertEquals("transfer100", new String(content));
    }

    /** What the encrypt screen encrypts with ARIA, the decrypt screen it starts turns back into the message. */
    @Test
    public void decryptScreenOpensAriaCiphertext() {
        SymmAsymmEncActivity enc = Robolectric.buildActivity(SymmAsymmEncActivity.class).setup().get();
        ((CheckBox) enc.findViewById(R.id.check_symm)).setChecked(true);
        ((Spinner) enc.findViewById(R.id.spinner_symm)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) enc.findViewById(R.id.editText)).setText("hello wizsign");
        ((Button) enc.findViewById(R.id.btn_enc)).performClick();

        Intent started = shadowOf(enc).getNextStartedActivity();
        SymmAsymmDecActivity dec = Robolectric.buildActivity(SymmAsymmDecActivity.class, started).setup().get();
        ((Button) dec.findViewById(R.raw.dec_btn_dec)).performClick();
        assertEquals("hello wizsign", ((EditText) dec.findViewById(R.raw.dec_edit_dec)).getText().toString());
    }
}
