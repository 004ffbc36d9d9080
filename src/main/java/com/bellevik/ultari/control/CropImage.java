/*
 * Image-cropping view that loads a photo from disk, fits it to the screen, and draws a resizable
 * crop box over it. The constructor decodes the file at reduced resolution and scales it so it
 * fits the display while keeping its aspect ratio. The crop box starts out covering the whole
 * image. Touch events either drag single edges or move the whole box inside the image. rotate90
 * turns the image and resets the box to cover it again. saveCrop cuts the boxed region from the
 * displayed bitmap and writes it as JPEG, so the crop rectangle, image offset and bitmap form
 * state shared by drawing, touch handling and saving.
 */
package com.bellevik.ultari.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CropImage extends ImageView {
	private static final String TAG = "/AtSmart/CropImage";
	Paint paint;
	Bitmap bitmap;
	Bitmap handleVertical;
	Bitmap handleHorizontal;

	float lastTouchX;
	float lastTouchY;
	Context context;
	Display display;
	// 왼쪽위 초기위치 기본0,0 offset
	float imageX, imageY;
	/**
	 * Size in pixels of the bitmap as drawn; it also bounds how far the crop box can be moved.
	 */
	float boxWidth, boxHeight;
	float cropLeft;
	float cropRight;
	float cropTop;
	float cropBottom;
	/**
	 * Set on ACTION_DOWN for each edge near the touch and cleared on ACTION_UP; ACTION_MOVE moves
	 * every flagged edge to the finger.
	 */
	boolean dragLeft, dragRight, dragTop, dragBottom;
	float deltaX = 0, deltaY = 0;

	boolean dragMove = false;
	/**
	 * Touch tolerance in pixels on each side of an edge; it is also the smallest width and height
	 * the box can shrink to.
	 */
	static int handleRadius = 30;

	private String filePath = null;

	@SuppressLint("NewApi")
	public CropImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		this.display = wm.getDefaultDisplay();
		Point size = new Point();
		try {
			// Display.getSize is not available on old API levels, so the catch falls back to the
			// deprecated width and height getters.
			this.display.getSize(size);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			size.x = this.display.getWidth();
			size.y = this.display.getHeight();
		}
		boxWidth = size.x;
		boxHeight = size.y;
		this.context = context;

		File file = new File(AppState.cropImagePath);
		File file2 = new File(AppState.cropFallbackPath);
		try {
			File checkFile = null;
			// cropImagePath takes precedence over cropFallbackPath.
			if(file != null && file.exists()){checkFile = file;
			}else if(file2 != null && file2.exists()){	checkFile = file2;}
			
			filePath = checkFile.getCanonicalPath();
		} catch (Exception e) {
			logError(e);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and half height, e.g. a 4000x3000 file becomes a 2000x1500 bitmap.
		options.inSampleSize = 2;
		FileInputStream in = null;
		try {

			in = new FileInputStream(filePath);
			this.bitmap = BitmapFactory.decodeStream(in, null, options);

		} catch (Exception e) {
			logError(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					logError(e);
				}
			}
		}

		if (bitmap.getWidth() > size.x) {
			boxWidth = size.x;
		}
		// 이미지 크기 비율 유지
		boxHeight = (bitmap.getHeight() * boxWidth) / bitmap.getWidth();
		// Height is capped at screen height minus 60 pixels, and width is rescaled to keep the
		// ratio. Example on a 1080x1920 screen: a 2000x1500 bitmap gives 1080x810, which passes
		// all three checks.
		if (boxHeight > size.y - 60) {
			boxHeight = size.y - 60;
			boxWidth = (bitmap.getWidth() * boxHeight) / bitmap.getHeight();
		}
		// Height is also capped at screen width minus 10. Example on the same screen: a 1500x2000
		// bitmap first gives 1080x1440, and this check turns it into about 802x1070. After
		// rotate90 swaps the sides, the new width still fits the screen.
		if (boxHeight > size.x) {
			boxHeight = size.x - 10;
			boxWidth = (bitmap.getWidth() * boxHeight) / bitmap.getHeight();
		}
		// Likewise, width is capped by the screen height, so a rotated image is no taller than the
		// screen.
		if (boxWidth > size.y) {
			boxWidth = size.y - 10;
			boxHeight = (bitmap.getHeight() * boxWidth) / bitmap.getWidth();
		}

		imageX = 0;
		imageY = 0;

		// 초기에 cropbox 가 전체크기임
		cropLeft = imageX;
		cropRight = imageX + boxWidth;
		cropTop = imageY;
		cropBottom = imageY + boxHeight;

		// The crop box works in this scaled bitmap's pixels, so saveCrop crops at display
		// resolution rather than file resolution.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) boxWidth, (int) boxHeight, true);

		// open handle bitmaps
		this.handleVertical = BitmapFactory.decodeResource(this.getResources(), R.drawable.handle_v);
		this.handleHorizontal = BitmapFactory.decodeResource(this.getResources(), R.drawable.handle_h);

		// construct new paint
		this.paint = new Paint();
		paint.setColor(0xFFFF00FF);
		paint.setStrokeWidth(3);

	}

	/**
	 * All three bitmaps are recycled and the fields set to null, so onDraw, rotate90 and saveCrop
	 * must not run afterwards.
	 */
	public void recycleBitmaps() {

		this.handleVertical.recycle();
		this.handleHorizontal.recycle();
		this.bitmap.recycle();

		this.handleVertical = null;
		this.handleHorizontal = null;
		this.bitmap = null;
	}

	public void rotate90() {

		// rotateBitmap recycles the previous bitmap when it makes a new one. Width and height then
		// swap, e.g. 1080x810 becomes 810x1080, and the crop box is reset to the full image.
		this.bitmap = rotateBitmap(this.bitmap, 90);

		boxWidth = bitmap.getWidth();
		boxHeight = bitmap.getHeight();

		// Always evaluates to 0, so the image stays anchored at the top-left corner.
		imageX = (boxWidth / 2) - (boxWidth / 2); // 크롭 이미지에서 offset
		imageY = (boxHeight / 2) - (boxHeight / 2);

		// 초기에 cropbox 가 전체크기임
		cropLeft = imageX;
		cropRight = imageX + boxWidth;
		cropTop = imageY;
		cropBottom = imageY + boxHeight;

		invalidate();
	}

	private Bitmap rotateBitmap(Bitmap source, int angle) {
		// An angle of 0 or a null source returns the input unchanged, without allocating anything.
		if (angle == 0 || source == null)
			return source;

		Matrix matrix = new Matrix();
		// With a rotation matrix, createBitmap sizes the output to the rotated bounds, so a
		// 90-degree turn swaps the dimensions.
		matrix.setRotate(angle, (float) source.getWidth() / 2, (float) source.getHeight() / 2);
		try {
			Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
			// createBitmap can return the same instance, which must not be recycled, so the source
			// is recycled only when a distinct bitmap came back.
			if (source != b2) {
				source.recycle();
				source = b2;
			}
		} catch (OutOfMemoryError ex) {
			// 메모리부족시 원본을 그대로 리턴
			logError(ex);
		}

		return source;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// draw entire original image
		canvas.drawBitmap(this.bitmap, imageX, imageY, null);

		// draw crop box
		canvas.drawLine(cropLeft, cropTop, cropRight, cropTop, paint);
		canvas.drawLine(cropRight, cropTop, cropRight, cropBottom, paint);
		canvas.drawLine(cropLeft, cropTop, cropLeft, cropBottom, paint);
		canvas.drawLine(cropLeft, cropBottom, cropRight, cropBottom, paint);

		// draw anchors
		float offset = 19;
		// Top and bottom handles are drawn at the horizontal midpoint of their edges, and left and
		// right handles at the vertical midpoint. Each is shifted 19 pixels up and left.
		canvas.drawBitmap(handleVertical, (cropRight + cropLeft) / 2 - offset, cropTop - offset, null);
		canvas.drawBitmap(handleVertical, (cropRight + cropLeft) / 2 - offset, cropBottom - offset, null);

		canvas.drawBitmap(handleHorizontal, cropLeft - offset, (cropBottom + cropTop) / 2 - offset, null);
		canvas.drawBitmap(handleHorizontal, cropRight - offset, (cropBottom + cropTop) / 2 - offset, null);
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {
		// get event coords
		int ex = (int) event.getX();
		int ey = (int) event.getY();

		// handle touch down

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// record position
			lastTouchX = ex;
			lastTouchY = ey;

			// check left and right anchors

			if (ex > cropLeft - handleRadius && ex < cropLeft + handleRadius) {
				this.dragLeft = true;
			} else if (ex > cropRight - handleRadius && ex < cropRight + handleRadius) {
				this.dragRight = true;
			}
			if (ey > cropTop - handleRadius && ey < cropTop + handleRadius) {
				this.dragTop = true;
			} else if (ey > cropBottom - handleRadius && ey < cropBottom + handleRadius) {
				this.dragBottom = true;
			}

			if (!dragLeft && !dragRight && !dragTop && !dragBottom) {
				// The whole box moves only when the touch is more than handleRadius inside every
				// edge. For a box spanning x 0..1080, a touch at x=20 grabs the left edge, while
				// x=40 (with a matching y) moves the box.
				if (((ex > cropLeft + handleRadius)) && (ex < (cropRight - handleRadius)) && (ey > cropTop + handleRadius) && (ey < cropBottom - handleRadius))
					dragMove = true;
			} else {
				dragMove = false;
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (dragLeft) {
				cropLeft = ex;
			}
			if (dragRight) {
				cropRight = ex;
			}
			if (dragTop) {
				cropTop = ey;
			}
			if (dragBottom) {
				cropBottom = ey;
			}

			// If the box has become too narrow, the right edge is pushed to cropLeft +
			// handleRadius. The rest of this event, including the redraw and the last-touch
			// update, is then skipped. The height check runs only when the width is fine.
			if ((cropRight <= cropLeft + handleRadius)) {
				cropRight = cropLeft + handleRadius;

			} else if ((cropBottom <= cropTop + handleRadius)) {
				cropBottom = cropTop + handleRadius;
			} else {

				if (dragMove) {

					// The delta is previous minus current, so subtracting it moves the box with
					// the finger: moving from x=500 to x=520 gives deltaX = -20, and every edge
					// shifts +20.
					deltaX = lastTouchX - ex;
					deltaY = lastTouchY - ey;

					cropLeft = cropLeft - deltaX;
					cropRight = cropRight - deltaX;
					cropTop = cropTop - deltaY;
					cropBottom = cropBottom - deltaY;

					// 사진 영역 밖으로 못나가게한다
					if (cropLeft <= 0) {
						cropRight = cropRight - cropLeft;
						cropLeft = 0;
					}
					// The overshoot past the last pixel column is taken off both edges so the
					// width is kept. Example with boxWidth 1080: 900..1100 becomes 879..1079.
					if (cropRight >= imageX + boxWidth) {
						cropLeft = cropLeft - (cropRight - (imageX + boxWidth - 1));
						cropRight = imageX + boxWidth - 1;
					}
					if (cropTop <= 0) {
						cropBottom = cropBottom - cropTop;
						cropTop = 0;
					}
					if (cropBottom >= imageY + boxHeight) {
						cropTop = cropTop - (cropBottom - (imageY + boxHeight - 1));
						cropBottom = imageY + boxHeight - 1;
					}

				}
				invalidate();
				// update last touch
				lastTouchX = ex;
				lastTouchY = ey;

			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dragMove = false;
			this.dragBottom = false;
			this.dragTop = false;
			this.dragLeft = false;
			this.dragRight = false;
			return true;
		}

		return false;
	}

	public void saveCrop() {

		Bitmap result = null;
		// Clamps the box to the bitmap and keeps it at least 1 pixel wide and tall. Without this,
		// createBitmap would throw for a region outside the bitmap or of zero size.
		if (cropTop < imageY) {
			cropTop = imageY;
		}

		if (cropLeft < imageX) {
			cropLeft = imageX;
		}
		if (cropRight > imageX + this.bitmap.getWidth()) {
			cropRight = imageX + this.bitmap.getWidth();
		}
		if (cropBottom > imageY + this.bitmap.getHeight()) {
			cropBottom = imageY + this.bitmap.getHeight();
		}
		if (cropLeft > cropRight - 1) {
			cropLeft = cropRight - 1;
		}
		if (cropTop > cropBottom - 1) {
			cropTop = cropBottom - 1;
		}

		// Box coordinates are turned into bitmap-relative offsets by subtracting the image origin.
		result = Bitmap.createBitmap(bitmap, (int) (cropLeft - imageX), (int) (cropTop - imageY), (int) (cropRight - cropLeft), (int) (cropBottom - cropTop));
		byte[] data = toJpegBytes(result);
		// Always writes to cropImagePath, at the scaled resolution, even when the source was cropFallbackPath.
		File targetFile = new File(AppState.cropImagePath);
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
			fileOutputStream.write(data);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			logError(e);
		}
	}

	public byte[] toJpegBytes(Bitmap source) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG at quality 100, the highest quality setting.
		source.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return bos.toByteArray();
	}

	public void logMessage(String msg) {
	}

	public void logError(Throwable e) {
		Log.e(TAG, e.getMessage(), e);
	}

}
