package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.sip.NativeUa;
import com.bellevik.sip.SipManager;
import com.bellevik.sip.ShadowUainterfaceJNI;
import java.util.Vector;
import mvsserver.MvsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A register command as the app sends it (AmcCommonManager.onCommandSIP), challenged by the
 * registrar and answered with 200 OK to the app's credentials, to RegisterService, which marks
 * the phone registered and binds the WE agent's service; a wrong SIP password leaves it
 * unregistered; the boot broadcast registers a provisioned phone again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUainterfaceJNI.class, ShadowRegisterService.class})
public class RegisterServiceTest {
    @Test
    public void registerOkMarksRegisteredAndBindsTheWeAgent() throws Exception {
        register("secret");
        assertTrue(NativeUa.sent.contains("REGISTER sip:127.0.0.1:5060"));
        assertTrue(SmvMain.m_bRegister);
        assertTrue(SmvMain.m_bPrimary_Register);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AmcCommonManager.mWESControl.mIsWESHOServiceBind);
        assertNotNull(AmcCommonManager.mWESControl.mWESHOService);
    }

    @Test
    public void wrongSipPasswordLeavesThePhoneUnregistered() throws Exception {
        register("another");
        // The challenge is answered twice (the app's retry budget), then the register fails.
        assertEquals(2, java.util.Collections.frequency(NativeUa.sent.stream().map(s -> s.split(" ")[0])
                .collect(java.util.stream.Collectors.toList()), "REGISTER(auth)"));
        assertFalse(SmvMain.m_bRegister);
        assertFalse(SmvMain.m_bPrimary_Register);
    }

    /**
     * The system's BOOT_COMPLETED after a provisioning: the app, started anew and not registered,
     * registers with the registrar again once the boot's register check fires.
     */
    @Test
    public void bootCompletedRegistersAgain() throws Exception {
        MvsServer server = ProvisioningTest.provisioningServer();
        try {
            ProvisioningTest.fetchProfile();
            ProvisioningTest.registerOnTheOfficeWifi();
            // the reboot: the app's process starts anew, not registered
            SmvMain.m_bRegister = false;
            SmvMain.m_bPrimary_Register = false;
            NativeUa.sent.clear();
            ShadowAlarmManager.setAutoSchedule(true);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            ProvisioningTest.idleUntil(() -> SmvMain.m_bRegister);
            assertTrue(SmvMain.m_bRegister);
            assertTrue(NativeUa.sent.get(0).startsWith("REGISTER"));
        } finally {
            server.stop();
        }
    }

    /** The registrar knows 1001 with this password; the app registers 1001 with "secret". */
    private static void register(String registrarPassword) throws Exception {
        AppStatics.reset();
        NativeUa.reset();
        NativeUa.addAccount("1001", registrarPassword);
        SipManager.callInfoLst.removeAll();
        RegisterService.sipManager = null;
        SmvMain.rs = Robolectric.buildService(RegisterService.class).get();
        SmvMain.m_bRegister = false;
        SmvMain.m_bPrimary_Register = false;
        SmvMain.m_nRegisterType = 1;
        SmvMain.call_state = UIConstants.UA_STATE_IDLE;
        // The WE agent's handover service, as installed on the phone.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.bellevik.ui", "com.sec.weagent.wes.IWESHOService"), new Binder());
        Vector<AudioCodecInfo> codecs = new Vector<>();
        codecs.add(new AudioCodecInfo());
        RegisterService.sipManager.SetAudioCodecInfo(codecs, 1);
        RegisterService.sipManager.Initialize(0, 0, "1001", "1001", "secret", 5070, 5060, "127.0.0.1", "example.org", 5070, 5060, 0,
                "127.0.0.1", "", 3600, null, 2, "UTF-8", "", "", 0, 0, 0, true);

        AmcCommonManager.onCommandSIP(0, 0);
        for (int i = 0; i < 40 && !SmvMain.m_bRegister; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
