/*
 * Provisions and registers a phone through ProvisioningTest's helpers, then drives
 * DispatchConferenceActivity. Two numbers are typed and added to its list. The dispatch button
 * must then send an INVITE to *77 at the local registrar and leave both numbers in
 * AmcCommonManager.dispatchCallInfo. The provisioning server is stopped and the static app state
 * is reset after the test.
 */
package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.bellevik.sip.NativeUa;
import com.bellevik.sip.SipManager;
import mvsserver.MvsServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dispatch conference on a provisioned, registered phone: numbers added on the screen are called through the profile's feature code. */
@RunWith(RobolectricTestRunner.class)
public class DispatchConferenceTest {
    private MvsServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppStatics.reset();
    }

    @Test
    public void addedNumbersAreDispatchedThroughTheFeatureCode() throws Exception {
        server = ProvisioningTest.provisioningServer();
        NativeUa.reset();
        SipManager.callInfoLst.removeAll();
        // Cleared first, so the size checked at the end counts only this dispatch.
        AmcCommonManager.dispatchCallInfo = null;
        ProvisioningTest.fetchProfile();
        ProvisioningTest.registerOnTheOfficeWifi();

        DispatchConferenceActivity screen = Robolectric.buildActivity(DispatchConferenceActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.et_add_number);
        // The same EditText is reused for each number, so each one must be added before the field
        // is overwritten.
        for (String n : new String[] { "2002", "2003" }) {
            number.setText(n);
            screen.findViewById(R.id.btn_add_list).performClick();
            // Drained once per number, so anything the add posts runs before the field takes the
            // next number.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two entries here show that both adds reached the screen's list before dispatching.
        assertEquals(2, screen.arrayNumber.size());
        screen.findViewById(R.id.btn_dispatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeUa.sent.contains("INVITE sip:*77@127.0.0.1:5060"));
        assertEquals(2, AmcCommonManager.dispatchCallInfo.size());
        // The conference call becomes the active call of the app.
        assertEquals(RegisterService.sipManager.getLastRequestCallCallID(), AmcCommonManager.activeCallID);
    }
}
