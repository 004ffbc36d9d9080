package com.eldelor.wizsign.others.qrcode;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.eldelor.wizsign.others.qrcode.camera.CameraManager;

import java.util.Hashtable;

/**
 * Decodes camera preview frames and reports the outcome to the capture
 * activity's handler.
 *
 */
final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureActivity activity;
	/**
	 * Once a quit message arrives, every later message is ignored.
	 */
	private boolean running = true;

	private final MultiFormatReader multiFormatReader;

	int decode_succeeded = 0;
	int decode_failed = 0;
	int decode = 0;
	int quit = 0;

	DecodeHandler(CaptureActivity activity,
			Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;

		final Resources resources = this.activity.getResources();
		// Ids are looked up by resource name at runtime. A missing name yields 0, so ids may then
		// collide and the decode branch is tested first.
		decode_succeeded = resources.getIdentifier("decode_succeeded", "id",
				this.activity.getPackageName());
		decode_failed = resources.getIdentifier("decode_failed", "id",
				this.activity.getPackageName());
		decode = resources.getIdentifier("decode", "id",
				this.activity.getPackageName());
		quit = resources.getIdentifier("quit", "id",
				this.activity.getPackageName());
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == quit) {
			running = false;
			// Stops the looper of the thread this handler runs on.
			Looper.myLooper().quit();
		}
	}

	/**
	 * Decode a preview frame, and time how long it took. For efficiency,
	 * reuse the same reader object from one decode to the next.
	 *
	 * @param data
	 *            The YUV preview frame.
	 * @param width
	 *            The width of the preview frame.
	 * @param height
	 *            The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height) {

		long start = System.currentTimeMillis();
		Result rawResult = null;

		// rotate the frame 90 degrees clockwise
		byte[] rotatedData = new byte[data.length];
		// Rotates only the first width*height luminance bytes; the rest of rotatedData stays zero.
		// Example: width 4, height 2, so pixel (x=1, y=0) moves to 1*2 + 2 - 0 - 1 = 3. The result
		// is height wide and width tall, hence the swapped arguments below.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}

		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, height, width);

		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
		} finally {
			// Reset after every attempt so no reader state carries over to the next frame. A
			// ReaderException means no barcode was found and is reported as decode_failed.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode in " + (end - start) + " ms");
			Message message = Message.obtain(this.activity.getHandler(),
					decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap",
					source.renderCroppedGreyscaleBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(this.activity.getHandler(),
					decode_failed);
			message.sendToTarget();
		}
	}

}
