/*
 * Runs the camera decode loop of the capture screen. The constructor starts a decode thread with
 * its own looper and handler, starts the preview and asks for one frame to go to that handler. The
 * decode side answers this handler: decode_succeeded hands the result and any bitmap to the
 * activity, and decode_failed requests the next frame. quitSynchronously stops the preview, tells
 * the decode thread to quit, waits for it and drops pending results.
 */
package com.eldelor.wizsign.others.qrcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldelor.wizsign.others.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/** Drives the capture screen: asks the camera for frames, has a decode thread read them, and hands a result on. */
public final class CaptureActivityHandler extends Handler {
	private final CaptureActivity activity;
	private final Thread decodeThread;
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler decodeHandler;
	private final int decode_succeeded;
	private final int decode_failed;
	private final int decode;
	private final int quit;

	CaptureActivityHandler(final CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Resources res = activity.getResources();
		// Message codes are looked up by resource name at run time; getIdentifier gives 0 for a
		// name the package lacks.
		decode_succeeded = res.getIdentifier("decode_succeeded", "id", activity.getPackageName());
		decode_failed = res.getIdentifier("decode_failed", "id", activity.getPackageName());
		decode = res.getIdentifier("decode", "id", activity.getPackageName());
		quit = res.getIdentifier("quit", "id", activity.getPackageName());

		final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// No formats given means QR codes only.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				decodeHandler = new DecodeHandler(activity, hints);
				// The handler is made on the decode thread after Looper.prepare, so it runs there;
				// countDown then frees callers waiting in decodeHandler().
				ready.countDown();
				Looper.loop();
			}
		};
		decodeThread.start();
		CameraManager.get().startPreview();
		// decodeHandler() waits on the latch, so the frame request is not sent before the decode
		// thread has made its handler.
		CameraManager.get().requestPreviewFrame(decodeHandler(), decode);
	}

	private Handler decodeHandler() {
		try {
			ready.await();
		} catch (InterruptedException e) {
			// continue
		}
		return decodeHandler;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == decode_succeeded) {
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == decode_failed) {
			// A failed decode just asks for another frame, so scanning goes on until a success or
			// quit.
			CameraManager.get().requestPreviewFrame(decodeHandler(), decode);
		}
	}

	public void quitSynchronously() {
		CameraManager.get().stopPreview();
		// The quit message goes through the decode thread's queue, and join then waits for that
		// thread to end.
		Message.obtain(decodeHandler(), quit).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		// Results posted before the decode thread stopped are dropped, so none reach the activity
		// after quitting.
		removeMessages(decode_succeeded);
		removeMessages(decode_failed);
	}
}
