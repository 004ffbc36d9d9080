/*
 * A full-screen camera screen that scans barcodes and shows the decoded text in a dialog. When the
 * preview surface appears, initCamera opens the camera driver and creates the static
 * ReaderActivityHandler, which starts the decoding thread and the preview. Decoded results come
 * back through handleDecode. Pausing stops the handler, closes the camera and finishes the
 * activity, so each scan session lasts one visible period.
 */
package com.eldelor.wizsign.others.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.eldelor.wizsign.others.qrcode.camera.CameraManager;

import java.io.IOException;
import java.util.Vector;

public class ReaderActivity extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = ReaderActivity.class.getSimpleName();
	
	private Result lastResult;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private Source source;
	/**
	 * This field is static and public. onCreate resets it to null and onPause quits and clears it,
	 * so initCamera builds a fresh handler for each session.
	 */
	public static ReaderActivityHandler handler;

	static final int ACTIVITY_REQUEST_CODE_CAPTURE = 1;

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Initialises the shared camera manager that initCamera and onPause later reach through
		// CameraManager.get.
		CameraManager.init(getApplication());

		handler = null;
		lastResult = null;
		hasSurface = false;
		source =Source.NONE;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// These null values are what initCamera passes on to a newly created handler.
		decodeFormats = null;
		characterSet = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The handler is stopped first, and its quitSynchronously joins the decoding thread before
		// the camera driver is closed.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}

		CameraManager.get().closeDriver();

		// Finishing here ends the activity whenever it leaves the foreground instead of keeping it
		// for a later resume.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean nRet;
		nRet = true;

		// Back closes the scanner, and the key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		} else if (keyCode == KeyEvent.KEYCODE_FOCUS
				|| keyCode == KeyEvent.KEYCODE_CAMERA) {
			// Handle these events so they don't launch the Camera app
			nRet = true;

		} else {
			nRet = super.onKeyDown(keyCode, event);
		}

		return nRet;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// hasSurface keeps the camera from being opened twice for the same surface.
		// surfaceDestroyed resets it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w,
			int h) {
	}

	public ViewfinderView getViewfinderView() {
		return null;
	}

	protected void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (handler == null) {
				handler = new ReaderActivityHandler(ReaderActivity.this,
						decodeFormats, characterSet);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			// Any failure to open the camera or start the preview ends in an error dialog instead
			// of propagating.
			displayCameraErrorAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializating camera", e);
			displayCameraErrorAndExit();
		}
	}

	private void displayCameraErrorAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Sorry, the camera could not be started.");
		builder.setPositiveButton(android.R.string.ok, new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	public void drawViewfinder() {
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Only the most recent result is kept here. The decoded text is shown by
		// handleDecodeInternally.
		lastResult = rawResult;

		handleDecodeInternally(rawResult);
	}

	protected void handleDecodeInternally(Result rawResult) {
		String resultString = rawResult.getText();

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(resultString).setPositiveButton(android.R.string.ok, null).show();
	}

	enum Source {
		NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
	}
}
