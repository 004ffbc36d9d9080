/*
 * Extends the alert pop-up with one delayed message: 5000 ms after onCreate, an
 * ActiveDialogFinishHandler on the main looper receives message 0. The three overrides replace the
 * handler, image loader and image getter that AlertDialog builds through its factory methods.
 */
package com.bellevik.ultari.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

/** The alert pop-up that closes by itself a few seconds after it shows. */
public class ActiveAlertDialog extends AlertDialog {

    private static final long SHOW_MILLIS = 5000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is posted after super.onCreate, which has already filled the view, so the delay
        // starts once the content is shown.
        new ActiveDialogFinishHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(0, SHOW_MILLIS);
    }

    @Override
    Handler createHandler() {
        return new ActiveDialogImageHandler(this, Looper.getMainLooper());
    }

    @Override
    Runnable createImageLoader() {
        return new ActiveDialogImageLoader(this);
    }

    @Override
    Html.ImageGetter createImageGetter() {
        return new ActiveDialogImageGetter(this);
    }
}
