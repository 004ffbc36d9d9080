/*
 * Wraps the stock pager's touch handling so that an IllegalArgumentException thrown while
 * intercepting or handling a touch is printed and swallowed instead of propagating.
 */
package com.bellevik.ultari.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		
		// When the exception is caught, result stays false, so the event is reported as not
		// intercepted to the parent view.
		try{
			result = super.onInterceptTouchEvent(event);
		}catch(IllegalArgumentException ex){
			ex.printStackTrace();
		}
		
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		try{
			result = super.onTouchEvent(event);
		}catch(IllegalArgumentException ex){
			// Same rule as above: on the exception the touch is reported as not consumed.
			ex.printStackTrace();
		}
		
		return result;
	}
	
}
