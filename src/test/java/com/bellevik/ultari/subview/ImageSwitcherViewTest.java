/*
 * Opens ImageSwitcherView with two image urls and two file paths: one file is written as a real
 * PNG and the other is never created. The test pages through them with ImageItemClickListener, as
 * a thumbnail tap would. The pager must hold one page per url and follow the tapped position, and
 * the placeholder must show only for the page whose file is missing.
 */
package com.bellevik.ultari.subview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image viewer pages through a chat's images; a file not on the device shows the placeholder. */
@RunWith(RobolectricTestRunner.class)
public class ImageSwitcherViewTest {

    @Test
    public void pagesFollowTheStripAndMissingFilesShowThePlaceholder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File here = new File(app.getFilesDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(here)) {
            // A 20 by 10 PNG is written, so the first path names a file that can be decoded.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> urls = new ArrayList<String>();
        urls.add("a.png");
        urls.add("b.png");
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(here.getPath());
        // b.png is only named and never written, so page 1 has no file.
        paths.add(new File(app.getFilesDir(), "b.png").getPath());
        Intent intent = new Intent(app, ImageSwitcherView.class).putStringArrayListExtra("imageUrls", urls)
                .putStringArrayListExtra("filePaths", paths);
        ImageSwitcherView view = Robolectric.buildActivity(ImageSwitcherView.class, intent).setup().get();
        assertEquals(2, view.viewPager.getAdapter().getCount());

        // Position 1 is the missing file, so the placeholder becomes visible; tapping position 0
        // afterwards makes it INVISIBLE again.
        new ImageItemClickListener(view).onItemClick(view.thumbnailGallery, null, 1, 1);
        assertEquals(1, view.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, view.placeholderView.getVisibility());
        new ImageItemClickListener(view).onItemClick(view.thumbnailGallery, null, 0, 0);
        assertEquals(View.INVISIBLE, view.placeholderView.getVisibility());
    }
}
