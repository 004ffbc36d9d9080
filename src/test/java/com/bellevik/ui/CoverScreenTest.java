/*
 * Checks that DialogActivity, with the cover SDK flag switched on, stays open while the cover
 * reports open and finishes once it reports closed. The flag is static on SmvMain, so it is set at
 * the start of the test and cleared after it.
 */
package com.bellevik.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A cover-following screen (AbsScoverActivity) reacts to the cover opening and closing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.bellevik.sip.ShadowUainterfaceJNI.class, ShadowRegisterService.class})
public class CoverScreenTest {
    @After
    public void tearDown() {
        // Static and shared by every test in the JVM, so it is set back to false to keep later
        // tests off the cover path.
        SmvMain.IS_SCOVER_SDK_SUPPORTED = false;
    }

    @Test
    public void closingTheCoverFinishesTheDialogAndOpeningKeepsIt() {
        SmvMain.IS_SCOVER_SDK_SUPPORTED = true;
        // The flag is already true when the activity is created, so the screen is built on the
        // cover path.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class,
                new Intent().putExtra("number", "2002").putExtra("network_check", true)).create().get();
        // The open state comes first, so the finish checked below can only follow from the close.
        ScoverManager.setCoverState(new ScoverState(ScoverState.SWITCH_STATE_COVER_OPEN, ScoverState.TYPE_SVIEW_COVER, 1080, 640));
        assertFalse(dialog.isFinishing());
        ScoverManager.setCoverState(new ScoverState(ScoverState.SWITCH_STATE_COVER_CLOSE, ScoverState.TYPE_SVIEW_COVER, 1080, 640));
        assertTrue(dialog.isFinishing());
    }
}
