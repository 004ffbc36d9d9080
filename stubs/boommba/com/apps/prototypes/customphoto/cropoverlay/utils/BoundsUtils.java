package boommba.com.apps.prototypes.customphoto.cropoverlay.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for the photo cropper library's bounds helper: where the image view draws its image,
 * in the view's coordinates (the whole snapshot when it has none).
 */
public class BoundsUtils {

	public static Rect getBitmapBounds(Bitmap snapshot, ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			return new Rect(0, 0, snapshot.getWidth(), snapshot.getHeight());
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		view.getImageMatrix().mapRect(rect);
		return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
	}
}
