package com.bellevik.ultari.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image sizes, thumbnails and round icons of the chat and the trees.
 */
public class BitmapUtil {

	public static final int THUMBNAIL_SIZE = 300;

	public static boolean isImageFile(String path) {
		if (path == null || path.lastIndexOf('.') < 0) {
			return false;
		}
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp");
	}

	/** The rotation that the file's EXIF data asks for, in degrees. */
	public static int readDegree(String path) {
		try {
			return degreeOf(new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Degrees for an EXIF orientation. */
	public static int degreeOf(int orientation) {
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/** {sample scale (a power of two), width, height, EXIF degree}; scale makes both sides fit maxSize. */
	public static int[] getScaledImageSize(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int scale = 1;
		if (width <= 0 || height <= 0) {
			return new int[] { 0, 0, 0, 0 };
		}
		while (maxSize > 0 && (width / scale > maxSize || height / scale > maxSize)) {
			scale *= 2;
		}
		return new int[] { scale, width, height, readDegree(path) };
	}

	/** The file decoded at the scale of getScaledImageSize, turned upright. */
	public static Bitmap decodeScaledBitmap(String path, int maxSize) {
		int[] size = getScaledImageSize(path, maxSize);
		if (size[0] == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = size[0];
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return rotate(bitmap, size[3]);
	}

	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The image at thumbnail size, for makeThumbnails. */
	public static Bitmap readImageInfo(String path) {
		return decodeScaledBitmap(path, THUMBNAIL_SIZE);
	}

	/** Writes the thumbnail to destPath (a plain name goes in the cache folder); {destPath, width, height}. */
	public static String[] makeThumbnails(Context context, Bitmap thumbnail, String destPath) throws Exception {
		if (!new File(destPath).isAbsolute()) destPath = new File(context.getCacheDir(), destPath).getAbsolutePath();
		FileOutputStream out = new FileOutputStream(destPath);
		try {
			Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			thumbnail.compress(format, 90, out);
		} finally {
			out.close();
		}
		return new String[] { destPath, String.valueOf(thumbnail.getWidth()), String.valueOf(thumbnail.getHeight()) };
	}

	/** A round copy of the image, for photos in lists and trees. */
	public static Bitmap prepareBitmap(Bitmap source) {
		if (source == null) {
			return null;
		}
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (source.getWidth() - size) / 2;
		int top = (source.getHeight() - size) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
