package boommba.com.apps.prototypes.customphoto.customcropper;

import android.graphics.Rect;

/**
 * Stand-in for the photo cropper library's attacher: only the bounds callback the app hands in.
 */
public class CropperViewAttacher {

	public interface IGetImageBounds {
		Rect getImageBounds();
	}
}
