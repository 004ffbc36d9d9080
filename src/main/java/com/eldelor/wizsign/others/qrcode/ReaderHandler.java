/*
 * Runs on the decoding thread and turns camera preview frames into barcode results with ZXing.
 * Each decode message carries one frame, which is rotated, decoded and answered with
 * decode_succeeded or decode_failed to the activity's handler; that handler then asks for the next
 * frame or stops. A quit message ends the thread's looper, and any message after that is ignored.
 */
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

public class ReaderHandler extends Handler {

	private static final String TAG = ReaderHandler.class.getSimpleName();

	private final ReaderActivity activity;
	private final MultiFormatReader multiFormatReader;
	private boolean running = true;

	/**
	 * These are resolved by resource name, so they equal the codes that ReaderActivityHandler
	 * uses.
	 */
	int decode_succeeded = 0;
	int decode_failed = 0;
	int decode = 0;
	int quit = 0;

	ReaderHandler(ReaderActivity activity, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);

		this.activity = activity;

		Resources resource = this.activity.getResources();
		decode_succeeded = resource.getIdentifier("decode_succeeded", "id", this.activity.getPackageName());
		decode_failed = resource.getIdentifier("decode_failed", "id", this.activity.getPackageName());
		decode = resource.getIdentifier("decode", "id", this.activity.getPackageName());
		quit = resource.getIdentifier("quit", "id", this.activity.getPackageName());
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}

		if (message.what == decode) {
			// The frame bytes come in obj, with the width in arg1 and the height in arg2.
			decode((byte[]) message.obj, message.arg1, message.arg2);

		} else if (message.what == quit) {
			running = false;
			// Quits the looper of the thread running this handler, ending its message loop.
			// quitSynchronously then waits on that thread.
			Looper.myLooper().quit();
		}
	}

	/**
	 * Rotate the preview frame by 90 degrees, decode it and time how long it
	 * took. For efficiency, reuse the same reader objects from one decode to
	 * the next.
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
		// Only the first width*height bytes, the luminance values, are rotated. The rest of the
		// copy stays zero.
		byte[] rotatedData = new byte[data.length];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) moves to row x, column height-1-y, which is a clockwise turn. With
				// width 4 and height 3, pixel (0,0) lands at index 2, the end of the first rotated
				// row.
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}

		int tmp = width; // Here we are swapping width and height of the rotated frame
		width = height;
		height = tmp;

		PlanarYUVLuminanceSource source = CameraManager.get()
				.buildLuminanceSource(rotatedData, width, height);

		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// A ReaderException only means that this frame holds no readable barcode. rawResult
			// stays null and decode_failed is sent.
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			// Resetting after every attempt clears the reader's state, so each frame is decoded on
			// its own.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode in " + (end - start) + " ms");

			Message message = Message.obtain(activity.getHandler(),
					decode_succeeded, rawResult);

			Bundle bundle = new Bundle();
			// ReaderActivityHandler reads the bitmap back under this key and passes it to
			// handleDecode.
			bundle.putParcelable("barcode_bitmap",
					source.renderCroppedGreyscaleBitmap());
			message.setData(bundle);
			message.sendToTarget();

		} else {
			Message message = Message
					.obtain(activity.getHandler(), decode_failed);
			message.sendToTarget();
		}
	}
}
