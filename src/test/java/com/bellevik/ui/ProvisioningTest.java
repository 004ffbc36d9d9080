package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sample.https.ProfileClient;

import java.time.Duration;
import java.util.Properties;

import mvsserver.MvsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * First start with provisioning: the app fetches the mobile profile with digest auth from the
 * provisioning stand-in at the address of its settings, then the login profile it names, and
 * applies it; a wrong password leaves nothing applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {
    @After
    public void dropPreferences() throws Exception {
        AppStatics.reset();
    }

    MvsServer server;

    @Before
    public void startServer() throws Exception {
        server = provisioningServer();
    }

    /** The provisioning stand-in on a free port, at the address of the app's settings, for the phone's number. */
    static MvsServer provisioningServer() throws Exception {
        AppStatics.reset();
        // Other test classes in the same JVM leave a SipManager wired to their own listener, a call
        // in progress or a register state behind: start from the process's first state.
        RegisterService.sipManager = null;
        SmvMain.rs = null;
        SmvMain.call_state = UIConstants.UA_STATE_IDLE;
        SmvMain.m_bRegister = false;
        SmvMain.m_bRegisteringNow = false;
        SmvMain.m_bPrimary_Register = false;
        Properties profile = MvsServer.load("stubs/mvsserver/profile.properties");
        MvsServer server = new MvsServer(profile);
        int port = server.start(0);
        ProfileClient.updateProvPortList2("http", String.valueOf(port));
        ProfileClient.lastSuccessPortIndex = 2; // the http entry of the port list
        AmcCommonManager.getUserSp().edit().putString("provision_ip", "127.0.0.1")
                .putString("my_phonenumber", "01012345678").commit();
        SmvMain.m_strProvisionReqIP = "127.0.0.1";
        return server;
    }

    /** The app fetches and applies the profile of the phone's number with its provisioning password. */
    static void fetchProfile() throws InterruptedException {
        AmcCommonManager.mLoginProfileValue = null;
        AmcCommonManager.provisioningPWD = "prov1234";
        AmcCommonManager.mvsProvClient.connectProfile(1, "01012345678", "prov1234", "inner_build", "robolectric", true, false);
        idleUntil(() -> AmcCommonManager.mLoginProfileValue != null);
    }

    /** On the office Wi-Fi that the profile names as private, the app registers the account the profile hands out. */
    static void registerOnTheOfficeWifi() throws Exception {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) SmvMain.mContext.getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("office");
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        // Samsung's WE agent is not installed here: binding to it finds nothing.
        for (String action : new String[] { "com.sec.weagent.wes.IWESHOService", "com.sec.weagent.wes_v3.IWESService" }) {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).declareActionUnbindable(action);
        }
        // The registrar knows the account that the provisioning profile hands out.
        com.bellevik.sip.NativeUa.addAccount("2001", "sip2001");
        AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
        idleUntil(() -> SmvMain.m_bRegister);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void profileIsFetchedAndApplied() throws Exception {
        fetchProfile();
        assertNotNull(AmcCommonManager.mMobileProfileValue);
        assertEquals("office", AmcCommonManager.mMobileProfileValue.ssid);
        assertEquals("2001", AmcCommonManager.mLoginProfileValue.strLogin_ID);
        assertEquals("5060", AmcCommonManager.mLoginProfileValue.registarServer1Port);
        // the voicemail codes reach the settings that the user settings show
        assertEquals("*91", AmcCommonManager.getGlobalSp().getString("vm_feature_code", ""));
        assertEquals("0215550100", AmcCommonManager.getGlobalSp().getString("mwi_number", ""));
        assertEquals("GET /mvs/mobile/login", server.requests.get(server.requests.size() - 1));
    }

    @Test
    public void appliedProfileRegistersItsAccount() throws Exception {
        fetchProfile();
        assertTrue(java.util.Arrays.asList(AmcPreference.getProfileList()).contains("01012345678.xml"));
        com.bellevik.sip.NativeUa.sent.clear();
        registerOnTheOfficeWifi();
        assertTrue(SmvMain.m_bRegister);
        assertTrue(com.bellevik.sip.NativeUa.sent.get(0).startsWith("REGISTER"));
    }

    /** A login profile with no account, while no profile is stored: none is stored, and provisioning ends. */
    @Test
    public void profileWithoutAccountIsNotStored() throws Exception {
        server.stop();
        Properties profile = MvsServer.load("stubs/mvsserver/profile.properties");
        profile.setProperty("sip.id", "");
        server = new MvsServer(profile);
        ProfileClient.updateProvPortList2("http", String.valueOf(server.start(0)));
        fetchProfile();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(SmvMain.IS_PROFILE_RUNNING);
        String[] stored = AmcPreference.getProfileList();
        assertTrue(stored == null || stored.length == 0);
    }

    /** The daily alarm at the given hour of the device's day: the default time zone is set so that it is hour:10 now. */
    static void alarmAt(int hour) {
        java.util.Calendar utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        int offsetMin = hour * 60 + 10 - (utc.get(java.util.Calendar.HOUR_OF_DAY) * 60 + utc.get(java.util.Calendar.MINUTE));
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(offsetMin * 60000, "alarm"));
        SmvMain.mContext.sendBroadcast(new android.content.Intent(SmvMain.mContext, ScheduledProvisionReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fire at 00:10 leaves the 03:10 fire of the same day to fetch the profile, once that day. */
    @Test
    public void scheduledRequestAfterAnEarlierFireTheSameDay() throws Exception {
        fetchProfile();
        // Off Wi-Fi the request goes to the public provisioning port of the settings: the stand-in's.
        AmcCommonManager.getGlobalSp().edit().putString("provision_pub_server_port_http", ProfileClient.ports[2]).commit();
        ScheduledProvisionReceiver.prevDate = 0;
        ScheduledProvisionReceiver.prevHour = 0;
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            alarmAt(0);
            AmcCommonManager.mLoginProfileValue = null;
            alarmAt(3);
            idleUntil(() -> AmcCommonManager.mLoginProfileValue != null);
            assertNotNull(AmcCommonManager.mLoginProfileValue);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            int after = server.requests.size();
            alarmAt(4);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(after, server.requests.size());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** After an app update, a check that finds the profile up to date stores the app's new version. */
    @Test
    public void upToDateProfileStoresTheUpdatedPackageVersion() throws Exception {
        fetchProfile();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AmcCommonManager.getGlobalSp().edit().putString("package_version", "0.9").commit();
        int before = server.requests.size();
        AmcCommonManager.mvsProvClient.connectProfile(1, "01012345678", "prov1234", "inner_build", "robolectric", false, false);
        idleUntil(() -> server.requests.size() > before && !SmvMain.IS_PROFILE_RUNNING);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(new com.bellevik.util.Version().getVersion(SmvMain.mContext),
                AmcCommonManager.getGlobalSp().getString("package_version", ""));
    }

    @Test
    public void wrongPasswordAppliesNothing() throws Exception {
        AmcCommonManager.mMobileProfileValue = null;
        AmcCommonManager.mvsProvClient.connectProfile(1, "01012345678", "wrong", "inner_build", "robolectric", true, false);
        idleUntil(() -> server.requests.size() >= 2);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(AmcCommonManager.mMobileProfileValue);
    }
}
