package boommba.com.apps.prototypes.customphoto.cropoverlay.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Stand-in for the photo cropper library's bounds helper: where a snapshot of the image view lies
 * in the coordinates of the crop edges (the view's place in the panel the overlay shares).
 */
public class BoundsUtils {

	public static Rect getBitmapBounds(Bitmap snapshot, ImageView view) {
		return new Rect(view.getLeft(), view.getTop(), view.getLeft() + snapshot.getWidth(), view.getTop() + snapshot.getHeight());
	}
}
