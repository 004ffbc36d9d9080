package com.eldelor.wizsign.others.qrcode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.eldelor.wizsign.others.qrcode.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera: a device, so a plain stand-in. A still image handed in with setFrame() is the
 * preview; each preview-frame request gets its luminance (Y plane) rows, as a camera's YUV frame.
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private static Bitmap frame;

	private boolean open;
	private boolean previewing;

	private CameraManager(Context context) {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** The picture the camera sees from now on. */
	public static void setFrame(Bitmap image) {
		frame = image;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (frame == null) {
			throw new IOException("no camera image");
		}
		open = true;
	}

	public void closeDriver() {
		open = false;
		previewing = false;
	}

	public void startPreview() {
		previewing = open;
	}

	public void stopPreview() {
		previewing = false;
	}

	/** Hands the next frame to handler as message what (obj: Y plane, arg1: width, arg2: height). */
	public void requestPreviewFrame(Handler handler, int what) {
		if (handler == null || !previewing || frame == null) {
			return;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] y = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			y[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
		}
		Message message = handler.obtainMessage(what, width, height, y);
		message.sendToTarget();
	}

	/** A still image is always in focus: nothing to wait for. */
	public void requestAutoFocus(Handler handler, int what) {
	}

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
	}
}
