/*
 * Each constructor hands its arguments to UserImageView and then turns rounding on, so the photo
 * is clipped to a circle from the first draw onward.
 */
package com.bellevik.ultari.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A UserImageView drawn inside a circle (unless setRounded(false)).
 */
public class CircleImageView extends UserImageView {

	public CircleImageView(Context context) {
		super(context);
		setRounded(true);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRounded(true);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRounded(true);
	}
}
