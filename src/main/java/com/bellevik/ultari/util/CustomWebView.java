/*
 * Web view that offers each touch to a gesture detector supplied from outside first, and uses
 * normal web view handling only when the detector leaves the touch unconsumed.
 */
package com.bellevik.ultari.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    private GestureDetector gestureDetector;

    public CustomWebView(Context context){
        super(context);
    }

    public CustomWebView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // setGestureDetector must run before the first touch, because the field is used without a
        // null check; with the short-circuit, a consumed event never reaches the web view.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public void setGestureDetector (GestureDetector gm){
        this.gestureDetector = gm;
    }
}
