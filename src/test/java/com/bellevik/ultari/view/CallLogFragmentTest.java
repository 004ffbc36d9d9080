package com.bellevik.ultari.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The call log tab shows the calls of the phone's call log. */
@RunWith(RobolectricTestRunner.class)
public class CallLogFragmentTest {

    /** the phone's call log with two calls */
    public static class PhoneCallLog extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "number", "name", "date", "type", "duration" });
            long now = System.currentTimeMillis();
            c.addRow(new Object[] { 2, "01012345678", "Bob", now, CallLog.Calls.INCOMING_TYPE, 60 });
            c.addRow(new Object[] { 1, "0212345678", "Carol", now - 86400000L, CallLog.Calls.OUTGOING_TYPE, 30 });
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theCallsOfThePhoneAreListed() throws Exception {
        Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        FrameLayout page = new FrameLayout(host);
        page.setId(0x0ff1ce);
        host.setContentView(page);
        CallLogFragment calls = CallLogFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(page.getId(), calls).commit();
        host.getSupportFragmentManager().executePendingTransactions();

        boolean bob = false, carol = false;
        for (int i = 0; i < 50 && !(bob && carol); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (int j = 0; calls.adapter != null && j < calls.adapter.getCount(); j++) {
                String number = calls.adapter.getItem(j).getNumber();
                bob |= "01012345678".equals(number);
                carol |= "0212345678".equals(number);
            }
        }
        assertTrue(bob && carol);
        controller.destroy();
    }
}
