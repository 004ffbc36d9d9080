package boommba.com.apps.prototypes.customphoto.cropoverlay.utils;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the photo cropper library's image helpers: the file URI of a path.
 */
public class ImageUtils {

	public static Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}
}
