/*
 * Draws a white square aiming frame centred on the preview and a yellow dot for each candidate
 * point. Points are added through postInvalidate and cleared through invalidate, and the list is
 * locked on itself for each access.
 */
package com.eldelor.wizsign.others.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/** Over the camera preview: a frame to aim with, and the points the reader has found so far. */
public final class ViewfinderView extends View {
	private final Paint paint = new Paint();
	private final List<ResultPoint> points = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The frame is three quarters of the shorter side, centred: on 480x800 it is 360 wide, at
		// left 60 and top 220.
		int side = Math.min(w, h) * 3 / 4;
		int left = (w - side) / 2;
		int top = (h - side) / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
		canvas.drawRect(left, top, left + side, top + side, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		synchronized (points) {
			for (ResultPoint p : points) {
				canvas.drawCircle(p.getX(), p.getY(), 6, paint);
			}
		}
	}

	public void drawViewfinder() {
		synchronized (points) {
			points.clear();
		}
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (points) {
			points.add(point);
		}
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}
}
