package com.eldelor.wizsign.others.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignScreenTest {

    @Before
    public void deviceStorage() throws Exception {
        new CertJobsTest().deviceStorage();
    }

    /** Starts the screen that a calling app's intent resolves to, which must be open to other apps. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent call) throws Exception {
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(call, 0);
        assertTrue(handler.activityInfo.exported);
        call.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        return Robolectric.buildActivity((Class<T>) Class.forName(handler.activityInfo.name), call).setup().get();
    }

    /**
     * Another app asks to sign a text with a VIEW of the request URI, the signing app's first screen in the
     * process: it resolves to the sign list, the chosen certificate signs it with its PIN and the signed data
     * goes to the return URL.
     */
    @Test
    public void signsRequestedTextAndHandsItBack() throws Exception {
        CertJobsTest.importCert();
        SignActivity list = open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("wizsign://sign?string_to_sign=transfer100&ReturnURL=bankapp://signed")));
        ListView lv = (ListView) list.findViewById(R.id.lv_ct);
        lv.getChildAt(0).findViewById(R.id.btn_cert).performClick();

        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.raw.sign_cert_pw)).setText("pin12345");
        ((Button) pin.findViewById(R.raw.sign_btn_ok)).performClick();

        Intent relaunch = shadowOf(list).getNextStartedActivity();
        assertEquals("ok", relaunch.getStringExtra("signResult"));
        assertEquals(SignActivity.class.getName(), relaunch.getComponent().getClassName());
        SignActivity back = Robolectric.buildActivity(SignActivity.class, relaunch).setup().get();
        Intent view = shadowOf(back).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri result = view.getData();
        assertEquals("bankapp://signed", result.getScheme() + "://" + result.getHost());
        byte[] content = PKCS7.verifyPKCS7(new ByteArrayInputStream(Base64.decode(result.getQueryParameter("signature"))),
                WizSignActivity.certificates.get(0).subjectDN, "pin12345".toCharArray());
        assertEquals("transfer100", new String(content));
    }

    /** What the encrypt screen encrypts with SEED or ARIA, the decrypt screen it starts turns back into the message. */
    @Test
    public void decryptScreenOpensSeedAndAriaCiphertext() {
        for (int algorithm : new int[] {0, 1}) {
            SymmAsymmEncActivity enc = Robolectric.buildActivity(SymmAsymmEncActivity.class).setup().get();
            ((CheckBox) enc.findViewById(R.id.check_symm)).setChecked(true);
            ((Spinner) enc.findViewById(R.id.spinner_symm)).setSelection(algorithm);
            ShadowLooper.idleMainLooper();
            ((EditText) enc.findViewById(R.id.editText)).setText("hello wizsign " + algorithm);
            ((Button) enc.findViewById(R.id.btn_enc)).performClick();

            Intent started = shadowOf(enc).getNextStartedActivity();
            SymmAsymmDecActivity dec = Robolectric.buildActivity(SymmAsymmDecActivity.class, started).setup().get();
            ((Button) dec.findViewById(R.raw.dec_btn_dec)).performClick();
            assertEquals("hello wizsign " + algorithm, ((EditText) dec.findViewById(R.raw.dec_edit_dec)).getText().toString());
        }
    }

    /**
     * Another app opens the signature list by its action, in a fresh process; from the list and its PIN dialog,
     * the sign screen signs the typed message with the chosen certificate.
     */
    @Test
    public void signScreenSignsTypedMessage() throws Exception {
        CertJobsTest.importCert();
        SignatureActivity list = open(new Intent(IntentSet.INTENT_ACTION_SIGNATURE));
        ((ListView) list.findViewById(R.raw.sign_cert_list)).getChildAt(0).findViewById(R.id.btn_cert).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.raw.sign_cert_pw)).setText("pin12345");
        ((Button) pin.findViewById(R.raw.sign_btn_ok)).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SignEncDecActivity screen = Robolectric.buildActivity(SignEncDecActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.raw.sign_edit_msg)).setText("contract 7");
        screen.findViewById(R.raw.sign_btn_enc).performClick();
        String signed = ((EditText) screen.findViewById(R.raw.dec_edit_enc)).getText().toString();
        byte[] content = PKCS7.verifyPKCS7(new ByteArrayInputStream(Base64.decode(signed)),
                WizSignActivity.certificates.get(0).subjectDN, "pin12345".toCharArray());
        assertEquals("contract 7", new String(content));
    }
}
