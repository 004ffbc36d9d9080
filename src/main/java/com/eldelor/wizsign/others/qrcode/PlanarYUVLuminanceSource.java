/*
 * Gives zxing a cropped rectangle of a camera frame's luminance bytes, row by row or as one
 * matrix, reading straight from the frame array. Only the Y plane is indexed.
 * renderCroppedGreyscaleBitmap turns the same crop into a grey bitmap.
 */
package com.eldelor.wizsign.others.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/** The Y plane of a camera frame (one byte of luminance a pixel, row by row) as a zxing source. */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
	private final byte[] yuvData;
	private final int dataWidth;
	private final int left;
	private final int top;

	public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
		super(width, height);
		// The crop must end inside the dataWidth x dataHeight frame, which keeps the row offsets
		// below within the Y plane.
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		}
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int width = getWidth();
		// The caller's buffer is reused when long enough, else a new one is made.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y of the crop starts at (y + top) * dataWidth + left: with dataWidth 640, top 10 and
		// left 20, row 0 starts at byte 6420.
		System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		byte[] matrix = new byte[width * height];
		for (int y = 0; y < height; y++) {
			System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
		}
		return matrix;
	}

	/** The cropped frame as a grey image, for the result screen. */
	public Bitmap renderCroppedGreyscaleBitmap() {
		int width = getWidth();
		int height = getHeight();
		int[] pixels = new int[width * height];
		byte[] matrix = getMatrix();
		for (int i = 0; i < pixels.length; i++) {
			int grey = matrix[i] & 0xff;
			// & 0xff turns the signed byte into 0..255, which is copied into red, green and blue
			// with full alpha; grey 0x80 gives 0xFF808080.
			pixels[i] = 0xFF000000 | (grey * 0x00010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
