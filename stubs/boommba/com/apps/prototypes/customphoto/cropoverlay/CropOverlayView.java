package boommba.com.apps.prototypes.customphoto.cropoverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import boommba.com.apps.prototypes.customphoto.cropoverlay.bounds.CropEdge;

/**
 * Stand-in for the photo cropper library's overlay: a centred square crop area, four fifths of
 * the shorter side, whose sides it writes to CropEdge; the outside is dimmed.
 */
public class CropOverlayView extends View {

	private final Paint dim = new Paint();
	private final Paint border = new Paint();

	public CropOverlayView(Context context) {
		this(context, null);
	}

	public CropOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dim.setColor(0x99000000);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(3);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h) * 0.8f;
		CropEdge.LEFT.setPosition((w - side) / 2);
		CropEdge.RIGHT.setPosition((w + side) / 2);
		CropEdge.TOP.setPosition((h - side) / 2);
		CropEdge.BOTTOM.setPosition((h + side) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float l = CropEdge.LEFT.getPosition(), t = CropEdge.TOP.getPosition();
		float r = CropEdge.RIGHT.getPosition(), b = CropEdge.BOTTOM.getPosition();
		canvas.drawRect(0, 0, getWidth(), t, dim);
		canvas.drawRect(0, b, getWidth(), getHeight(), dim);
		canvas.drawRect(0, t, l, b, dim);
		canvas.drawRect(r, t, getWidth(), b, dim);
		canvas.drawRect(l, t, r, b, border);
	}
}
