/*
 * Shows that the virus scan refuses to run without a scanner licence, both when started directly
 * through NonUiScanTask and when started from ScanActivity. The activity reports the refusal on
 * its status view later, so the test alternates real sleeps with idling the main looper, for up to
 * 100 rounds of 50 ms. It then checks the refused text, a cancelled result, and that no realtime
 * scanning service instance exists.
 */
package com.bellevik.ultari.vguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellevik.ultari.R;

import java.time.Duration;

import kr.co.zenvenix.vguard2.VGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The virus scan starts, and stops at the scanner's licence check, which never passes here. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void scanStopsAtTheLicenceCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Any exception counts as the refusal; reaching the fail line means the scan ran.
            NonUiScanTask.run(app, VGuard.UpdateType.AUTO, VGuard.SCAN_OPT_RUNNING);
            fail("the scan ran without a licence");
        } catch (Exception expected) {
        }

        Intent intent = new Intent(app, ScanActivity.class).putExtra("OPTION", 33).putExtra("TYPE", "AUTO");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !scan.statusView.getText().toString().equals(app.getString(R.string.scan_refused)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(app.getString(R.string.scan_refused), scan.statusView.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertNull(RealtimeScanningService.getInstance());
    }
}
