/*
 * Linkify transform that replaces every matched link with AppState.defaultDownloadUrl, so all
 * matches point to that one address whatever text was matched.
 */
package com.bellevik.ultari;

import android.text.util.Linkify;

import java.util.regex.Matcher;

class UrlTransformFilter implements Linkify.TransformFilter {
    final MainActivity activity;

    UrlTransformFilter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String transformUrl(Matcher match, String url) {
        return AppState.defaultDownloadUrl;
    }
}
