/*
 * Runs on the activity's thread and drives the scan loop between the camera and the decoding
 * thread. It starts the reader thread and the preview, then asks the camera for one preview frame
 * at a time, delivered to the reader thread. Each decode failure requests another frame, while a
 * success stops the loop and hands the result to the activity. State gates the loop: PREVIEW while
 * scanning, SUCCESS after a result, DONE after quitSynchronously.
 */
package com.eldelor.wizsign.others.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.eldelor.wizsign.others.qrcode.camera.CameraManager;

import java.util.Vector;

public final class ReaderActivityHandler extends Handler {

	private static final String TAG = ReaderActivityHandler.class.getSimpleName();

	private ReaderActivity activity;
	private ReaderThread readerThread;
	private State state;

	/**
	 * The message codes are resource ids looked up by name at construction. ReaderHandler resolves
	 * the same names, so both sides agree on the codes.
	 */
	int auto_focus = 0;
	int restart_preview = 0;
	int decode_succeeded = 0;
	int decode_failed = 0;
	int return_scan_result = 0;
	int decode = 0;
	int quit = 0;

	public ReaderActivityHandler(ReaderActivity activity,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		readerThread = new ReaderThread(activity, decodeFormats,
				characterSet, new ViewfinderResultPointCallback(
						activity.getViewfinderView()));
		readerThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode, which only acts in that state, request
		// the first frame.
		state = State.SUCCESS;

		Resources resource = this.activity.getResources();
		auto_focus = resource.getIdentifier("auto_focus", "id", this.activity.getPackageName());
		restart_preview = resource.getIdentifier("restart_preview", "id", this.activity.getPackageName());
		decode_succeeded = resource.getIdentifier("decode_succeeded", "id", this.activity.getPackageName());
		decode_failed = resource.getIdentifier("decode_failed", "id", this.activity.getPackageName());
		return_scan_result = resource.getIdentifier("return_scan_result", "id", this.activity.getPackageName());
		decode = resource.getIdentifier("decode", "id", this.activity.getPackageName());
		quit = resource.getIdentifier("quit", "id", this.activity.getPackageName());

		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == auto_focus) {
			// Autofocus is requested again after each completion only while scanning, so it stops
			// once a barcode is found or the handler quits.
			if (state == State.PREVIEW) {
				CameraManager
						.get()
						.requestAutoFocus(ReaderActivityHandler.this, auto_focus);
			}
		} else if (message.what == restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == decode_succeeded) {
			// Leaving PREVIEW stops the autofocus loop, and no further frame is requested.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null
					: (Bitmap) bundle.getParcelable("barcode_bitmap");
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == decode_failed) {
			// We're decoding as fast as possible, so when one decode fails,
			// start another.
			state = State.PREVIEW;
			// A failed frame immediately asks for the next one, keeping the reader thread busy
			// until a decode succeeds.
			CameraManager.get().requestPreviewFrame(readerThread.getHandler(),
					decode);
		} else if (message.what == return_scan_result) {
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		}
	}

	public void quitSynchronously() {
		// Setting DONE stops the autofocus loop before the preview itself is stopped.
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message quit = Message.obtain(readerThread.getHandler(), this.quit);
		quit.sendToTarget();
		try {
			// Waits for the reader thread to handle quit and end. An interruption skips the wait.
			readerThread.join();
		} catch (InterruptedException ie) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(decode_succeeded);
		removeMessages(decode_failed);
	}

	private void restartPreviewAndDecode() {
		// This only acts after a success, so repeated restart messages while scanning do not queue
		// extra frame requests.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(readerThread.getHandler(),
					decode);
			CameraManager.get().requestAutoFocus(ReaderActivityHandler.this,
					auto_focus);
			activity.drawViewfinder();
		}
	}

	enum State {
		PREVIEW, SUCCESS, DONE
	}
}
