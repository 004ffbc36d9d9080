package com.bellevik.ultari.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.util.BitmapLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A user's photo. The id may carry a size, as "[100:100]user01"; the photo comes from
 * AppState's image cache, else from the file server ("GET /<id>" over BitmapLoader's socket),
 * and a fetched photo goes into the cache and is shown through UserImageHandler. A rounded view
 * draws it inside a circle.
 */
public class UserImageView extends ImageView {

	public String userId = "";
	public Bitmap bitmap = null;
	public boolean detailMode = false;
	final UserImageHandler handler = new UserImageHandler(this, Looper.getMainLooper());
	private boolean rounded = false;
	private final Path clip = new Path();

	public UserImageView(Context context) {
		super(context);
	}

	public UserImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRounded(boolean rounded) {
		this.rounded = rounded;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rounded) {
			clip.reset();
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}

	public void setDetailMode(boolean detailMode) {
		this.detailMode = detailMode;
	}

	/** Shows the cached photo of the id at once, else fetches it. */
	public void setUserId(String id) {
		setUserIdAndLoad(id, false);
	}

	public void setUserImage(String id, boolean reload) {
		setUserIdAndLoad(id, reload);
	}

	/** Fetches the photo again even when one is cached. */
	public void loadPhoto(String id) {
		setUserIdAndLoad(id, true);
	}

	public void setUserIdAndLoad(String id, boolean reload) {
		if (id == null || id.equals("")) {
			return;
		}
		userId = id;
		Bitmap cached = AppState.getUserImage(id);
		if (cached != null && !reload) {
			bitmap = cached;
			setImageBitmap(cached);
			return;
		}
		final String key = id;
		new Thread() {
			public void run() {
				Bitmap fetched = fetchImage(key);
				if (fetched != null && key.equals(userId)) {
					AppState.putUserImage(key, fetched);
					handler.sendEmptyMessage(9);
				}
			}
		}.start();
	}

	/** The image the file server gives for the path; null when it gives none. */
	public static Bitmap fetchImage(String path) {
		Socket socket = null;
		try {
			socket = BitmapLoader.openSocket();
			OutputStream os = socket.getOutputStream();
			os.write(("GET /" + path + " HTTP/1.1\r\n\r\n").getBytes("EUC-KR"));
			os.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// the body ends after Content-Length bytes, or where the server closes when it gives none
			long end = -1;
			while ((end < 0 || buf.size() < end) && (count = in.read(buffer)) >= 0) {
				buf.write(buffer, 0, count);
				String head = end < 0 ? new String(buf.toByteArray(), "ISO-8859-1") : "";
				int at = head.indexOf("\r\n\r\n"), lengthAt = head.indexOf("Content-Length:");
				if (at >= 0) {
					end = lengthAt >= 0 && lengthAt < at ? at + 4 + Long.parseLong(head.substring(lengthAt + 15, head.indexOf("\r\n", lengthAt)).trim()) : Long.MAX_VALUE;
				}
			}
			byte[] data = buf.toByteArray();
			int start = new String(data, "ISO-8859-1").indexOf("\r\n\r\n");
			start = start < 0 ? 0 : start + 4;
			return BitmapFactory.decodeByteArray(data, start, data.length - start);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
		}
	}

	void logError(Exception e) {
		AppState.writeLog(getContext(), "AtSmart", "[UserImageView] " + e, 3);
	}
}
