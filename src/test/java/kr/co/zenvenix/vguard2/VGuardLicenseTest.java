package kr.co.zenvenix.vguard2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VGuardLicenseTest {

    /** The app ships no licence key: the start is refused at the licence check and no engine instance exists. */
    @Test
    public void startIsRefusedWithoutLicenceKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            VGuard.createInstance(context);
            fail("V-Guard started without a licence");
        } catch (LicenseKeyNotFoundException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("License key file is not found"));
        }
        assertNull(VGuard.getInstance());
    }
}
