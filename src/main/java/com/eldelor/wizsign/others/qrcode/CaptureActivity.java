/*
 * Runs a barcode-scan screen: once its preview surface exists it opens the camera through
 * CameraManager and creates a CaptureActivityHandler. Decoded results come back to handleDecode,
 * which wraps them in a ResultHandler from ResultHandlerFactory. The handler sits in a static
 * field shared by every instance, and CameraManager is initialised in onCreate, ahead of the open
 * in initCamera and the close in onPause. Pausing stops the handler, closes the camera and
 * finishes the activity, so a scan never resumes after a pause.
 */
package com.eldelor.wizsign.others.qrcode;

import android.app.Activity;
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
import com.eldelor.wizsign.others.qrcode.result.ResultHandler;
import com.eldelor.wizsign.others.qrcode.result.ResultHandlerFactory;

import java.io.IOException;
import java.util.Vector;

/**
 *
 * This activity opens the camera and hands decoded barcodes to a result
 * handler.
 *
 */
public class CaptureActivity extends Activity implements
		SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * Static, so it outlives one instance; onCreate and onPause reset it to null so that
	 * initCamera builds a fresh one.
	 */
	public static CaptureActivityHandler handler;

	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private Result lastResult;
	private Source source;

	public Handler getHandler() {
		return handler;
	}


	public void drawViewfinder() {
	}

	public ViewfinderView getViewfinderView() {
		return null;
	}

	@Override
	public void onCreate(Bundle icicle) {

		// Window features have to be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    //Camera initialization.
	    CameraManager.init(getApplication());

		handler = null;
		lastResult = null;
		hasSurface = false;

		source = Source.NONE;
	}

	@Override
	protected void onResume() {
		super.onResume();

		decodeFormats = null;
		characterSet = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();

		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	static final int ACTIVITY_REQUEST_CODE_CAPTURE = 1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			// Focus and camera keys are consumed so they do nothing while scanning.
			case KeyEvent.KEYCODE_FOCUS:
			case KeyEvent.KEYCODE_CAMERA:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// hasSurface limits initCamera to one call per surface, and surfaceDestroyed clears it so
		// a new surface opens the camera again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * A barcode has been decoded; builds a result handler for it and passes
	 * it on.
	 *
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            The barcode image
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		lastResult = rawResult;

		ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(
				CaptureActivity.this, rawResult);

		handleDecodeInternally(rawResult, resultHandler, barcode);
	}

	protected void handleDecodeInternally(Result rawResult,
			ResultHandler resultHandler, Bitmap barcode) {
		if (launchSmartChannelIntentIfResultIsText(resultHandler)) {

		}
	}

	/**
	 * True only when the result handler is a SmartChannelHandler that reports it can launch; every
	 * other handler type gives false.
	 */
	boolean launchSmartChannelIntentIfResultIsText(ResultHandler handler) {
		if (handler instanceof SmartChannelHandler) {
			SmartChannelHandler smartHandler = (SmartChannelHandler) handler;

			return smartHandler.canLaunchSmartChannelActivity();
		}

		return false;
	}

	protected void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// An existing handler is reused. If openDriver throws, no handler is created and the
			// error is only logged.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						characterSet);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializating camera", e);
		}
	}



}
