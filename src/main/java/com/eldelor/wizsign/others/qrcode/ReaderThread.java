/*
 * Builds zxing decode hints and, once started, runs a ReaderHandler on this thread's own looper.
 * getHandler blocks on a latch until run has made that handler, so other threads get a handler
 * bound to this thread.
 */
package com.eldelor.wizsign.others.qrcode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/** The reader's decode thread: runs a ReaderHandler on its own looper. */
final class ReaderThread extends Thread {
	private final ReaderActivity activity;
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	ReaderThread(ReaderActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {
		this.activity = activity;
		// Null or empty formats default to QR codes only.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Passes the callback on so the decoder can report candidate points while it works.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Made after Looper.prepare so its messages are handled on this thread; countDown then
		// releases getHandler.
		handler = new ReaderHandler(activity, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
