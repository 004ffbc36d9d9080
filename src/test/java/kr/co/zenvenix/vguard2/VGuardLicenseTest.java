package kr.co.zenvenix.vguard2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import org.junit.After;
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

    @After
    public void forgetKey() {
        VGuard.AuthKey = "";
    }

    /**
     * A key file of the right form that no licence server confirms (none answers here): the start is refused (the
     * engine check, whose hash list is hidden, stands before the licence check), no engine instance exists, and the
     * licence state that the check reads refuses the key.
     */
    @Test
    public void startIsRefusedWhenAuthorisationNeverSucceeds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File keyFile = new File(context.getFilesDir(), "vguard-key.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(keyFile))) {
            zip.putNextEntry(new ZipEntry("assets/vguard.key"));
            zip.write("no-licence-key-only-a-test-placeholder".substring(0, 36).getBytes());
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(context.getAssets(), keyFile.getPath());
        try {
            VGuard.createInstance(context);
            fail("V-Guard started on a key no server authorised");
        } catch (IOException refused) {
        }
        assertNull(VGuard.getInstance());
        assertTrue(LicenseStore.isInvalid());
    }
}
