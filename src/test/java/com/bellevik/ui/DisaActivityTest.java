/*
 * Stores a DISA number in the manager preferences and opens DisaActivity for a different number.
 * It checks that the dialog's positive button places a cellular call through TelecomManager to the
 * stored DISA number and then finishes the activity.
 */
package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telecom.TelecomManager;

import com.bellevik.util.CustomSecureSharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** DISA: the dialog offers the DISA number or the number itself, both as cellular calls. */
@RunWith(RobolectricTestRunner.class)
public class DisaActivityTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    @Test
    public void disaButtonDialsConfiguredDisaNumber() {
        // Written to SmvMain.managerPrefFileName with MODE_MULTI_PROCESS before the activity is
        // built, so the value is already there when the dialog appears.
        CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS)
                .edit().putString("disa_number", "0212345000").commit();
        ActivityController<DisaActivity> c = Robolectric.buildActivity(DisaActivity.class,
                new Intent(SmvMain.mContext, DisaActivity.class).putExtra("number", "01099998888")).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so anything the click posted has run before the outgoing call is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TelecomManager tm = (TelecomManager) SmvMain.mContext.getSystemService(Context.TELECOM_SERVICE);
        // getOnlyOutgoingCall expects a single placed call, so this also shows that 01099998888
        // was not dialled alongside the DISA number.
        assertEquals("tel:0212345000", shadowOf(tm).getOnlyOutgoingCall().address.toString());
        assertTrue(c.get().isFinishing());
    }
}
