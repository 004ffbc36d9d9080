/*
 * Drives the profile-photo flow end to end with native graphics. A 400 by 300 PNG written to the
 * cache directory is returned as the result of the pick intent that ConfigPhoto starts.
 * ConfigPhoto then starts PhotoEdit, and a decodable image already sits at Globals.userPhotoPath.
 * PhotoEdit's save rewrites that same path with a square image, so the file path is the state the
 * two activities share. PhotoEdit is built from the exact intent ConfigPhoto started, and its
 * window is measured and laid out before save so the crop works on real bounds.
 */
package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.bellevik.ultari.Globals;
import com.bellevik.ultari.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The profile photo: picked from the gallery, handed to the cropper, cut to the square crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    /**
     * Opens the file as a stream and decodes it; BitmapFactory.decodeStream returns null when the
     * bytes are not an image, which is why the callers check for null or read the size.
     */
    private static Bitmap decode(String path) throws Exception {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void pickedPhotoIsCroppedSquare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 400 by 300 picture is wider than tall, so a square result can only come from an
            // actual crop.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigPhoto config = Robolectric.buildActivity(ConfigPhoto.class).setup().get();
        config.findViewById(R.id.config_photo_pick).performClick();
        Intent pick = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(config).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(config).getNextStartedActivity();
        assertEquals(PhotoEdit.class.getName(), crop.getComponent().getClassName());
        assertNotNull(decode(Globals.userPhotoPath));

        PhotoEdit edit = Robolectric.buildActivity(PhotoEdit.class, crop).setup().get();
        View root = edit.getWindow().getDecorView();
        // An exact 720 by 1280 measure and layout pass gives the crop view fixed, nonzero bounds
        // before save is pressed.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        edit.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Bitmap cropped = decode(Globals.userPhotoPath);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }
}
