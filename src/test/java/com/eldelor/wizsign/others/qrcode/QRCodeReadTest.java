package com.eldelor.wizsign.others.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.others.qrcode.camera.CameraManager;
import com.eldelor.wizsign.others.ui.QRCodeProjectActivity;
import com.eldelor.wizsign.others.ui.QRCodeReaderActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeReadTest {

    public static class RecordingReader extends QRCodeReaderActivity {
        String text;

        @Override
        public void handleDecode(Result rawResult, Bitmap barcode) {
            text = rawResult.getText();
            super.handleDecode(rawResult, barcode);
        }
    }

    public static class RecordingProject extends QRCodeProjectActivity {
        String text;

        @Override
        public void handleDecode(Result rawResult, Bitmap barcode) {
            text = rawResult.getText();
            super.handleDecode(rawResult, barcode);
        }
    }

    /** The capture screen (camera with viewfinder) decodes the QR code the camera sees. */
    @Test
    public void captureScreenDecodesTheCodeTheCameraSees() throws Exception {
        showCameraQRCode("wizsign://sign?dn=cn%3Dcapture");
        RecordingProject project = Robolectric.buildActivity(RecordingProject.class).setup().get();
        SurfaceView surface = (SurfaceView) project.findViewById(R.id.preview_view);
        project.surfaceCreated(surface.getHolder());
        for (int i = 0; i < 100 && project.text == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("wizsign://sign?dn=cn%3Dcapture", project.text);
    }

    static void showCameraQRCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                pixels[y * 200 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        CameraManager.setFrame(image);
    }

    /** The camera sees a QR code; the reader screen decodes its text. */
    @Test
    public void readerDecodesTheCodeTheCameraSees() throws Exception {
        showCameraQRCode("wizsign://sign?dn=cn%3Dtester");

        RecordingReader reader = Robolectric.buildActivity(RecordingReader.class).setup().get();
        SurfaceView surface = (SurfaceView) reader.findViewById(R.id.preview_view);
        reader.surfaceCreated(surface.getHolder());
        for (int i = 0; i < 100 && reader.text == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("wizsign://sign?dn=cn%3Dtester", reader.text);
    }
}
