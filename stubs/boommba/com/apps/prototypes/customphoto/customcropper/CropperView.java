package boommba.com.apps.prototypes.customphoto.customcropper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for the photo cropper library's image view: the image centred at a scale that a
 * pinch changes within the minimum and maximum, moved by a drag, and kept covering the crop
 * bounds the provider gives.
 */
public class CropperView extends ImageView {

	private float minimumScale = 1f, mediumScale = 2f, maximumScale = 3f, scale = 1f;
	private float dx, dy, lastX, lastY;
	private CropperViewAttacher.IGetImageBounds boundsProvider;
	private final ScaleGestureDetector scaleDetector;

	public CropperView(Context context) {
		this(context, null);
	}

	public CropperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setScale(scale * detector.getScaleFactor());
				return true;
			}
		});
	}

	public void setBoundsProvider(CropperViewAttacher.IGetImageBounds provider) {
		this.boundsProvider = provider;
	}

	public void setMinimumScale(float s) {
		minimumScale = s;
	}

	public void setMediumScale(float s) {
		mediumScale = s;
	}

	public void setMaximumScale(float s) {
		maximumScale = s;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float s) {
		scale = Math.max(minimumScale, Math.min(maximumScale, s));
		updateMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		dx = dy = 0;
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			dx += event.getX() - lastX;
			dy += event.getY() - lastY;
			lastX = event.getX();
			lastY = event.getY();
			updateMatrix();
		}
		return true;
	}

	private void updateMatrix() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0) {
			return;
		}
		float w = d.getIntrinsicWidth() * scale, h = d.getIntrinsicHeight() * scale;
		float left = (getWidth() - w) / 2 + dx, top = (getHeight() - h) / 2 + dy;
		if (boundsProvider != null) {
			Rect crop = boundsProvider.getImageBounds();
			if (w >= crop.width()) {
				left = Math.min(crop.left, Math.max(crop.right - w, left));
			}
			if (h >= crop.height()) {
				top = Math.min(crop.top, Math.max(crop.bottom - h, top));
			}
			dx = left - (getWidth() - w) / 2;
			dy = top - (getHeight() - h) / 2;
		}
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postTranslate(left, top);
		setImageMatrix(m);
	}
}
