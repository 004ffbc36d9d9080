package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;

/**
 * Stand-in for the subsampling-scale-image-view library's zoomable view: shows the source bitmap
 * whole, with setScaleAndCenter applied as a matrix (scale limits kept to clamp it). Decoder
 * classes are kept but not used, as a bitmap source needs none.
 */
public class SubsamplingScaleImageView extends ImageView {

	public static final int SCALE_TYPE_CENTER_INSIDE = 1;
	public static final int SCALE_TYPE_CENTER_CROP = 2;
	public static final int SCALE_TYPE_CUSTOM = 3;

	private float minScale = 0.1f;
	private float maxScale = 2f;
	private float doubleTapZoomScale = 1f;
	private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
	private int doubleTapZoomStyle = 1;
	private Class<? extends ImageDecoder> bitmapDecoderClass;
	private Class<? extends ImageRegionDecoder> regionDecoderClass;

	public SubsamplingScaleImageView(Context context) {
		this(context, null);
	}

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setImage(ImageSource source) {
		setScaleType(ScaleType.FIT_CENTER);
		setImageBitmap(source.bitmap);
	}

	public void setBitmapDecoderClass(Class<? extends ImageDecoder> decoderClass) {
		this.bitmapDecoderClass = decoderClass;
	}

	public void setRegionDecoderClass(Class<? extends ImageRegionDecoder> decoderClass) {
		this.regionDecoderClass = decoderClass;
	}

	public void setMinimumScaleType(int scaleType) {
		this.minimumScaleType = scaleType;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public void setDoubleTapZoomScale(float scale) {
		this.doubleTapZoomScale = scale;
	}

	public void setDoubleTapZoomStyle(int style) {
		this.doubleTapZoomStyle = style;
	}

	public void setTileBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	/** Scales the image (within the min and max scale) and puts the source point at the centre. */
	public void setScaleAndCenter(float scale, PointF center) {
		float s = Math.max(minScale, Math.min(maxScale, scale));
		Matrix matrix = new Matrix();
		matrix.postScale(s, s);
		matrix.postTranslate(getWidth() / 2f - center.x * s, getHeight() / 2f - center.y * s);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	public float getMaxScale() {
		return maxScale;
	}
}
