/*
 * Renders text as a QR image and gives it to CameraManager as the camera's frame. A camera screen
 * is then started and its surfaceCreated is called by hand, as when its preview surface appears.
 * Each test then polls the main looper until the screen reacts. The capture screen must start an
 * activity whose data is the decoded sign URI and which resolves to SignActivity; the reader
 * screen must show the decoded text in an alert dialog.
 */
package com.eldelor.wizsign.others.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.others.qrcode.camera.CameraManager;
import com.eldelor.wizsign.others.ui.QRCodeProjectActivity;
import com.eldelor.wizsign.others.ui.QRCodeReaderActivity;
import com.eldelor.wizsign.others.ui.SignActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QRCodeReadTest {

    /** The capture screen (camera with viewfinder) decodes the sign request the camera sees and opens the screen that handles it. */
    @Test
    public void captureScreenOpensTheRequestTheCameraSees() throws Exception {
        showCameraQRCode("wizsign://sign?dn=cn%3Dcapture");
        QRCodeProjectActivity project = Robolectric.buildActivity(QRCodeProjectActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) project.findViewById(R.id.preview_view);
        // Called directly so the screen starts its camera and decoding without waiting for a real
        // surface.
        project.surfaceCreated(surface.getHolder());
        Intent started = null;
        // Waits at most 100 rounds of 50 ms, about 5 seconds, running whatever has been posted to
        // the main looper each round and stopping once an activity has been started.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(project).getNextStartedActivity();
        }
        assertEquals("wizsign://sign?dn=cn%3Dcapture", started.getDataString());
        // Checks which activity the package manager resolves the intent to, so the intent's action
        // and data must match SignActivity's manifest entry.
        assertEquals(SignActivity.class.getName(), project.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    static void showCameraQRCode(String text) throws Exception {
        // The matrix is 200 by 200, one entry per pixel of the image below.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                pixels[y * 200 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The stride is 200, one full row, because the array has no padding between rows.
        image.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        // The frame is static in CameraManager, so it must be set before the screen starts reading
        // the camera.
        CameraManager.setFrame(image);
    }

    /** The camera sees a QR code; the reader screen shows its text. */
    @Test
    public void readerShowsTheCodeTheCameraSees() throws Exception {
        showCameraQRCode("transfer 100 to account 42");

        QRCodeReaderActivity reader = Robolectric.buildActivity(QRCodeReaderActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) reader.findViewById(R.id.preview_view);
        reader.surfaceCreated(surface.getHolder());
        // The same bounded wait as above, ending as soon as any alert dialog exists.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("transfer 100 to account 42", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
