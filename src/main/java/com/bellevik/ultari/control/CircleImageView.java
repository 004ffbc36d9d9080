package com.bellevik.ultari.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A UserImageView drawn inside a circle (unless setRounded(false)).
 */
public class CircleImageView extends UserImageView {

	private boolean rounded = true;
	private final Path clip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRounded(boolean rounded) {
		this.rounded = rounded;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rounded) {
			clip.reset();
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
