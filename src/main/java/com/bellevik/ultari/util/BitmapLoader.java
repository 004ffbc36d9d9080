package com.bellevik.ultari.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Loads photos from files at a bounded size, and opens the connection to the file server (its
 * host and port are the FILE_SERVER_IP/PORT settings, else the network-mode ones of AppState).
 */
public class BitmapLoader {

	/** The file decoded so that neither side is far above width x height; null when unreadable. */
	public static Bitmap load(String path, int width, int height) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (options.outWidth / (scale * 2) >= width && options.outHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, decode);
	}

	/** As load, then scaled to exactly width x height. */
	public static Bitmap loadScaled(String path, int width, int height) {
		Bitmap bitmap = load(path, width, height);
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap decodeScaled(String path, int width, int height) {
		return load(path, width, height);
	}

	public static Socket openSocket() throws Exception {
		// the FILE_SERVER_IP and FILE_SERVER_PORT settings, else the network mode's built-in ones
		String host = PreferenceStore.getInstance(AppState.appContext).getValue("FILE_SERVER_IP");
		String port = PreferenceStore.getInstance(AppState.appContext).getValue("FILE_SERVER_PORT");
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host.equals("") ? AppState.getNetworkModeLabelThird(AppState.appContext) : host,
				Integer.parseInt(port.equals("") ? AppState.getNetworkModeLabelFourth(AppState.appContext) : port)), 10000);
		return socket;
	}
}
