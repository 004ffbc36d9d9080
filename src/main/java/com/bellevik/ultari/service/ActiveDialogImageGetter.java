/*
 * Turns image sources found in HTML text into drawables for the dialog. The source goes through
 * the dialog's toResourceName and is looked up as a drawable in the com.bellevik.ui package.
 */
package com.bellevik.ultari.service;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ActiveDialogImageGetter implements Html.ImageGetter {

    final ActiveAlertDialog dialog;

    ActiveDialogImageGetter(ActiveAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;

        try {
            int id = dialog.getResources().getIdentifier(dialog.toResourceName(source), "drawable", "com.bellevik.ui");
            drawable = dialog.getResources().getDrawable(id);
            // Every image is drawn at a fixed 50 by 50 pixels. An unknown name yields id 0,
            // getDrawable then throws, and null is returned after the trace is printed.
            drawable.setBounds(0, 0, 50, 50);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }


}
