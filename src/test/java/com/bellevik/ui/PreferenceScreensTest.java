package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import com.bellevik.sip.NativeAudioEngine;
import com.zalvevel.ui.PccPreference;

import mvsserver.MvsServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

/**
 * The preference screens of the softphone open from their layouts, a choice is kept, and the status
 * notification of the registered phone leads to them.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceScreensTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    @Before
    public void permissionsGranted() {
        grantPermissions();
    }

    /** The permissions the settings screens ask for, granted as the user does at the first start. */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void everyScreenOpensWithItsPreferences() {
        Class<?>[] screens = { AmcUserPreference.class, AmcPreference.class, MvsUserPreference.class, PccPreference.class,
                UsageCallFwdSettingActivity.class, UsageIncomingMobileCallSetActivity.class, UsagePublicWiFiSetActivity.class,
                UsageTimeSettingActivity.class, UsageVersionInfoActivity.class, UsageVoiceQualityActivity.class,
                UsageVoiceQualitySetGainActivity.class, UsagemVoIPSetActivity.class };
        for (Class<?> c : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) c).setup().get();
            if (c != PccPreference.class) { // PccPreference holds no preferences of its own
                assertNotNull(c.getSimpleName(), ((PreferenceActivity) a).getPreferenceScreen());
            }
            if (c == AmcUserPreference.class) { // the duplicate-call row binds its switch
                PreferenceActivity p = (PreferenceActivity) a;
                assertNotNull(p.findPreference("duplicate_call").getView(null, p.getListView()).findViewById(R.id.toggle));
            }
        }
    }

    /**
     * Registered through provisioning, the app runs RegisterService in the foreground: its status
     * notification opens the user settings, whose version row opens the version screen with the
     * audio engine's version.
     */
    @Test
    public void statusNotificationLeadsToTheEngineVersion() throws Exception {
        MvsServer server = ProvisioningTest.provisioningServer();
        try {
            ProvisioningTest.fetchProfile();
            ProvisioningTest.registerOnTheOfficeWifi();
        } finally {
            server.stop();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        while (!RegisterService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        RegisterService rs = Robolectric.buildService(RegisterService.class, service).create().get();
        assertEquals(10001, shadowOf(rs).getLastForegroundNotificationId());
        Notification status = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
        Intent open = shadowOf(status.contentIntent).getSavedIntent();
        assertEquals(AmcUserPreference.class.getName(), open.getComponent().getClassName());
        PreferenceActivity prefs = (PreferenceActivity) Robolectric.buildActivity(AmcUserPreference.class, open).setup().get();
        UsageVersionInfoActivity info = versionScreen(prefs);
        assertEquals(NativeAudioEngine.version(), info.findPreference("version_sve").getSummary().toString());
    }

    /** Taps the row of the given key, as the user does on the screen's list. */
    static void tap(PreferenceActivity screen, String key) {
        ListView rows = screen.getListView();
        int row = 0;
        while (!key.equals(((Preference) rows.getItemAtPosition(row)).getKey())) row++;
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, rows.getItemIdAtPosition(row));
    }

    /** The version screen, opened by the version row of the user settings. */
    static UsageVersionInfoActivity versionScreen(PreferenceActivity settings) {
        tap(settings, "version_info");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UsageVersionInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UsageVersionInfoActivity.class, next).setup().get();
    }

    /**
     * With one public SSID stored, the SSID list opened from the user settings' public Wi-Fi screen enters delete
     * mode with the row unchecked and its check image hidden; tapping the row checks it and shows it.
     */
    @Test
    public void deleteModeShowsTheCheckOnlyOnCheckedRows() {
        RuntimeEnvironment.getApplication().getSharedPreferences(UsagePublicWiFiSetSSIDActivity.PREF_PUBLIC_SSID, 0).edit()
                .putStringSet(UsagePublicWiFiSetSSIDActivity.KEY_PUBLIC_SSID_SET, Collections.singleton("Cafe")).commit();
        PreferenceActivity settings = Robolectric.buildActivity(AmcUserPreference.class).setup().get();
        tap(settings, "public_wifi_setting");
        PreferenceActivity wifi = (PreferenceActivity) Robolectric.buildActivity(UsagePublicWiFiSetActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(wifi, "key_setting_public_wifi_network_ssid");
        Intent next = shadowOf(wifi).getNextStartedActivity();
        UsagePublicWiFiSetSSIDActivity ssids = Robolectric.buildActivity(UsagePublicWiFiSetSSIDActivity.class, next).setup().get();
        shadowOf(ssids).clickMenuItem(R.id.menu_list_delete);
        shadowOf(ssids.getMainLooper()).idle();
        View row = ((ListView) ssids.findViewById(R.id.list_view)).getChildAt(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.check).getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.check).getVisibility());
    }

    @Test
    public void gainChoiceIsSavedForTheCall() {
        UsageVoiceQualitySetGainActivity screen = Robolectric.buildActivity(UsageVoiceQualitySetGainActivity.class).setup().get();
        ListPreference speaker = (ListPreference) screen.findPreference("call_gain_rx_speaker");
        speaker.setValue("3");
        assertEquals("3", AmcCommonManager.getUserSp().getString("call_gain_rx_speaker", "0"));
        assertEquals("+3 dB", speaker.getSummary().toString());
    }
}
