package com.eldelor.wizsign.others.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.others.IntentSet;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.security.Security;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import wizsignserver.SecChannelServer;

/** The secure channel screen opens a channel only to a server whose certificate the directory's CRL does not revoke. */
@RunWith(RobolectricTestRunner.class)
public class SecChannelActivityTest {
    static final String DN = "cn=SampleOrg,ou=SERVER,ou=KICA,ou=SERVER,ou=licensedCA,o=KICA,c=KR";
    final CrlCheckTest directory = new CrlCheckTest();
    SecChannelServer server;
    SecChannelActivity screen;

    /**
     * The server's certificate comes from the directory's CA, with the key usages that the key exchange encrypts
     * under; another app opens the screen by its action, the first signing screen of the process (no provider yet).
     */
    @Before
    public void serverAndDirectory() throws Exception {
        Security.removeProvider("Eldelor");
        directory.directory();
        directory.certify(X500Name.getInstance(new X500Principal(DN).getEncoded()), KeyUsage.keyEncipherment | KeyUsage.dataEncipherment);
        server = new SecChannelServer(8890, directory.userCert, directory.user.getPrivate());
        screen = SignScreenTest.open(new Intent(IntentSet.INTENT_ACTION_SECCHANNEL));
    }

    @After
    public void stop() {
        server.stop();
        directory.stop();
    }

    String press(int button) {
        screen.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sendShowsTheServersReplyUntilClosed() throws Exception {
        assertEquals("No secure channel has been created", press(R.id.scb_close));
        assertEquals("Secure channel created", press(R.id.scb_create));
        ((EditText) screen.findViewById(R.id.et_data)).setText("sign request 42");
        assertEquals("sign request 42", press(R.id.scb_send));
        assertEquals("Secure channel closed", press(R.id.scb_close));
        assertEquals("", press(R.id.scb_send));
    }

    @Test
    public void revokedServerCertificateOpensNoChannel() throws Exception {
        directory.ldap.modify(CrlCheckTest.DP_DN, new Modification(ModificationType.REPLACE,
                "certificateRevocationList;binary", directory.crl(true)));
        assertEquals("Secure channel could not be created", press(R.id.scb_create));
        ((EditText) screen.findViewById(R.id.et_data)).setText("sign request 42");
        assertEquals("", press(R.id.scb_send));
    }
}
