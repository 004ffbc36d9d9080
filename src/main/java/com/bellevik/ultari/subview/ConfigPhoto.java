/*
 * The photo flow runs in order. onCreate fixes two file paths under external storage. A pick
 * copies the chosen gallery image to userPhotoPath and starts PhotoEdit. PhotoEdit's result
 * decodes the cropped file, shows a horizontal progress dialog and starts an Uploader thread, kept
 * in callback. The thread talks to the server over a socket, posts progress through the
 * main-looper handler as message 41, and on failure dismisses the dialog and calls
 * finishUpload(false) on the UI thread.
 */
package com.bellevik.ultari.subview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.Globals;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.util.BitmapLoader;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * The user's profile photo: shows it, picks a new one from the gallery, has it cropped in
 * PhotoEdit, then uploads the crop to the file server under the user's id ("PUTA" as the other
 * uploads do), reporting progress to PhotoHandler (message 41, "complete" 0..100).
 */
public class ConfigPhoto extends MessengerActivity implements View.OnClickListener {

	/**
	 * Request codes tell onActivityResult whether a result came from the gallery pick or from
	 * PhotoEdit.
	 */
	static final int REQUEST_PICK = 1000;
	static final int REQUEST_CROP = 1001;

	Context context;
	UserImageView photoView;
	Bitmap photoBitmap;
	ProgressDialog progressDialog;
	Uploader callback;
	Button pickButton;
	Button closeButton;
	/**
	 * Bound to the main looper so messages sent from the Uploader thread are handled on the UI
	 * thread.
	 */
	public Handler handler = new PhotoHandler(this, Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.config_photo);
		photoView = (UserImageView) findViewById(R.id.config_photo_image);
		pickButton = (Button) findViewById(R.id.config_photo_pick);
		pickButton.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.config_photo_close);
		closeButton.setOnClickListener(this);
		File dir = new File(Environment.getExternalStorageDirectory(), "AtSmart");
		// Both paths are static and reset on every onCreate; onActivityResult reads them for the
		// copy and for choosing the file to upload.
		Globals.userPhotoPath = new File(dir, "myPhoto2.jpg").getPath();
		Globals.serverPhotoPath = new File(dir, "myPhoto.jpg").getPath();
		handler.sendEmptyMessage(48);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		} else if (v == pickButton) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop leaves the photo, dialog and uploader as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
				copy(data.getData(), new File(Globals.userPhotoPath));
				startActivityForResult(new Intent(this, PhotoEdit.class), REQUEST_CROP);
			} else if (requestCode == REQUEST_CROP) {
				// Uses serverPhotoPath when that file exists and otherwise falls back to the
				// uncropped copy at userPhotoPath.
				File cropped = new File(Globals.serverPhotoPath).exists() ? new File(Globals.serverPhotoPath) : new File(Globals.userPhotoPath);
				photoBitmap = BitmapFactory.decodeFile(cropped.getPath());
				handler.sendEmptyMessage(48);
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setOnCancelListener(new PhotoCancelListener(this));
				progressDialog.show();
				callback = new Uploader(this, AppState.getUserId(context), cropped);
				callback.start();
			}
		} catch (Exception e) {
			// Any failure in the copy, decode or setup is only logged, so no further step of the
			// flow runs.
			logException(e);
		}
	}

	/** Copies the picked image to the file PhotoEdit crops. */
	void copy(Uri source, File target) throws Exception {
		// Creates the storage folder on first use; the result of mkdirs is not checked.
		target.getParentFile().mkdirs();
		InputStream in = getContentResolver().openInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				// The loop ends when read returns 0 or -1.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** The upload ended: the new photo replaces the cached one, or the old one comes back. */
	void finishUpload(boolean ok) {
		callback = null;
		if (ok && photoBitmap != null) {
			// The new photo is stored under the user's id with a "[200:200]" prefix.
			AppState.putUserImage("[200:200]" + AppState.getUserId(context), photoBitmap);
		} else {
			// On failure the freshly decoded bitmap is dropped, so message 48 goes out with
			// photoBitmap null.
			photoBitmap = null;
		}
		handler.sendEmptyMessage(48);
	}

	/** Sends the photo file to the file server, progress as message 41. */
	static class Uploader extends Thread {
		final ConfigPhoto photo;
		final String userId;
		final File file;
		/**
		 * Volatile because cancel may run on a different thread from run; closing the socket makes
		 * a blocked read or write in run throw into the failure path.
		 */
		private volatile Socket socket;

		Uploader(ConfigPhoto photo, String userId, File file) {
			this.photo = photo;
			this.userId = userId;
			this.file = file;
		}

		void cancel() {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
		}

		private void report(int complete) {
			Message msg = photo.handler.obtainMessage(41);
			Bundle data = new Bundle();
			data.putInt("complete", complete);
			msg.setData(data);
			photo.handler.sendMessage(msg);
		}

		@Override
		public void run() {
			FileInputStream in = null;
			try {
				socket = BitmapLoader.openSocket();
				// Commands and replies use the EUC-KR charset; the file bytes are written straight
				// to the raw output stream afterwards.
				OutputStreamWriter writer = new OutputStreamWriter(socket.getOutputStream(), "EUC-KR");
				InputStreamReader reader = new InputStreamReader(socket.getInputStream(), "EUC-KR");
				writer.write("PUTA\t" + userId + "\tdefault.png\tM");
				writer.flush();
				char[] answer = new char[1024];
				int read = reader.read(answer, 0, answer.length);
				// One read of up to 1024 chars must contain "ready"; an end of stream or any other
				// reply goes to the failure path.
				if (read < 0 || new String(answer, 0, read).indexOf("ready") < 0) {
					throw new IllegalStateException("not ready");
				}
				report(0);
				in = new FileInputStream(file);
				OutputStream out = socket.getOutputStream();
				byte[] buffer = new byte[4096];
				// total is at least 1 so an empty file cannot divide by zero; e.g. 4096 of 10000
				// bytes sent reports 40.
				long sent = 0, total = Math.max(1, file.length());
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					sent += n;
					// One progress message per chunk, capped at 99 so that 100 comes only after
					// the server's final reply.
					report((int) Math.min(99, sent * 100 / total));
				}
				out.flush();
				// "finish\f" follows the file bytes; the reply read next is not examined, and
				// report(100) follows whenever that read returns.
				writer.write("finish\f");
				writer.flush();
				reader.read(answer, 0, answer.length);
				report(100);
			} catch (Exception e) {
				// The dialog and finishUpload touch views, so they run on the UI thread rather
				// than on this worker thread.
				photo.runOnUiThread(new Runnable() {
					public void run() {
						if (photo.progressDialog != null) {
							photo.progressDialog.dismiss();
							photo.progressDialog = null;
						}
						photo.finishUpload(false);
					}
				});
			} finally {
				// Closing here runs on success, failure and cancel; errors while closing are
				// ignored.
				try {
					if (in != null) {
						in.close();
					}
					if (socket != null) {
						socket.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
