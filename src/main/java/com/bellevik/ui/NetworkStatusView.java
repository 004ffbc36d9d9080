/*
 * Draws a strip of up to five coloured quality bars from recent integer samples, newest on the
 * left. addValue pushes samples onto the front of a vector, onDraw picks a green, yellow or red
 * bitmap for each sample, and getLevelValue reports the newest one. The three bitmaps are static,
 * so initDraw on any instance replaces them for every instance and clear() empties them for every
 * instance.
 */
package com.bellevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.bellevik.util.Utils;

import java.util.Vector;

public class NetworkStatusView extends View implements UIConstants {

	private static final String TAG = "[NetworkStatusView] ";

	Vector<statusData> level;
	int mCount = -1;

	private static Bitmap mGreen;
	private static Bitmap mYellow;
	private static Bitmap mRed;
	private Rect srcRect;
	private Rect dstRect;

	public NetworkStatusView(final Context context) {
		this(context, null, 0);
	}

	public NetworkStatusView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkStatusView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		srcRect = new Rect();
		dstRect = new Rect();

		initDraw();
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			Bitmap bmp;
			// Five bars and four half-width gaps fill the width exactly. With a width of 140, bars
			// are 20 and gaps 10, so bar i spans 30*i to 30*i+20 and the last bar ends at 140.
			int barWidth = getWidth() / 7;
			int gapWidth = getWidth() / 14;

			int size = level.size();
			statusData data;

			for (int i = 0; i < size; i++) {
				data = level.elementAt(i);
				// Samples 0 and 1 draw green, 2 and 3 draw yellow, and any other value, negatives
				// included, draws red.
				switch (data.getValue()) {
				case 0:
					bmp = mGreen;
					break;
				case 1:
					bmp = mGreen;
					break;
				case 2:
					bmp = mYellow;
					break;
				case 3:
					bmp = mYellow;
					break;
				default:
					bmp = mRed;
					break;
				}

				dstRect.left = (barWidth + gapWidth) * i;
				dstRect.right = (barWidth + gapWidth) * i + barWidth;
				// Bottom-aligns the bar; dstRect.bottom keeps the green bitmap's height set in
				// initDraw.
				dstRect.top = srcRect.bottom - bmp.getHeight();
				canvas.drawBitmap(bmp, srcRect, dstRect, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "onDraw error : " + e.toString(), 3);
		}
	}

	public void addValue(int value) {
		try {
			mCount++;
			// The sequence number wraps to 0 once it passes 10000.
			if (mCount > 10000)
				mCount = 0;

			statusData data = new statusData(mCount, value);
			level.insertElementAt(data, 0);
			// keep only the five most recent samples
			if (level.size() > 5)
				level.removeElementAt(5);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "addValue error : " + e.toString(), 3);
		}
	}

	public void clear() {
		try {
			mRed = null;
			mYellow = null;
			mGreen = null;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "clear error : " + e.toString(), 3);
		}
	}

	public void initDraw() {

		try {
			mCount = -1;
			if (level != null)
				level.removeAllElements();

			level = new Vector<statusData>();

			BitmapDrawable drawRed = (BitmapDrawable) getResources().getDrawable(R.drawable.quality_red);
			BitmapDrawable drawYellow = (BitmapDrawable) getResources().getDrawable(R.drawable.quality_yellow);
			BitmapDrawable drawGreen = (BitmapDrawable) getResources().getDrawable(R.drawable.quality_green);

			mRed = drawRed.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			mYellow = drawYellow.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			mGreen = drawGreen.getBitmap().copy(Bitmap.Config.ARGB_8888, true);

			// The source rectangle covers the whole green bitmap and is reused for every colour.
			srcRect.set(0, 0, mGreen.getWidth(), mGreen.getHeight());
			dstRect.set(srcRect);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "initDraw error : " + e.toString(), 3);
		}
	}

	public Vector<statusData> getLevel() {
		return level;
	}

	public int getLevelValue() {
		try {
			// 5 stands for no samples and falls in the red range of onDraw.
			return level.size() > 0 ? level.get(0).getValue() : 5;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG + "getLevelValue error : " + e.toString(), 3);
		}
		return 5;
	}

	public void setLevel(Vector<statusData> level) {
		this.level = level;
	}

	public class statusData {
		int sCount;
		int mValue;

		public statusData(int count, int value) {
			sCount = count;
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		public int getCount() {
			return sCount;
		}

		public boolean isDefaultData() {
			// True for every fifth sequence number, starting at 0.
			return sCount % 5 == 0;
		}
	}
}
