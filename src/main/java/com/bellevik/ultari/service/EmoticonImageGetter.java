/*
 * Turns an emoticon code in an always-on-top alert's HTML text into a 50×50 drawable, looked up by
 * name in the app's package.
 */
package com.bellevik.ultari.service;

import android.graphics.drawable.Drawable;
import android.text.Html;

/** Draws the emoticons of an always-on-top alert's text from the app's drawables. */
class EmoticonImageGetter implements Html.ImageGetter {

    final AlwaysService service;

    EmoticonImageGetter(AlwaysService service) {
        this.service = service;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            // "/Smile/" gives the name "smile". An unknown name gives id 0, getDrawable(0) throws,
            // and the catch leaves drawable null.
            int id = service.getResources().getIdentifier(source.replace("/", "").trim().toLowerCase(), "drawable", service.getPackageName());
            drawable = service.getResources().getDrawable(id);
            drawable.setBounds(0, 0, 50, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
