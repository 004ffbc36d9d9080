package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.util.BitmapLoader;
import com.bellevik.ultari.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageLoadTask extends AsyncTask<ChatFileMessage, Void, Void> {
	final ChatContext adapter;
	ChatFileMessage item = null;
	Bitmap bitmap;
	
	public ImageLoadTask(ChatContext adapter) {
		super();
		this.adapter = adapter;
	}
	
    @Override
    protected Void doInBackground(final ChatFileMessage... params) {
    	
    	// One message per task; item and bitmap are read again in onPostExecute.
    	item = params[0];
		bitmap = null;
		
		try {
			File tgtFile = item.getFile(adapter.context);
			// The item is ready once its file is on this device, else fetched from the file
			// server; an unready file leaves bitmap null, which onPostExecute then sets on the view.
			if (item.fileReady == false) {
				item.fileReady = tgtFile.exists() || fetch(item.msgId, tgtFile);
			}
			if (item.fileReady == false) {
				return null;
			}
			// Cache hits by msgId skip decoding; cached bitmaps are already rotated.
			bitmap = adapter.bitmapCache.get(item.msgId);
			if (bitmap != null) return null;
			
			int degree = 0;
			// Only paths ending in jpg or jpeg are checked for EXIF; a read failure leaves degree
			// 0.
			try {
				String path = tgtFile.getCanonicalPath().toLowerCase();
				if (path.endsWith("jpg") || path.endsWith("jpeg")) {
					ExifInterface exif = new ExifInterface(tgtFile.getCanonicalPath());
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					degree = adapter.getRotationDegree(orientation);
				}
			} catch (Exception e) {
				// 회전 정보를 읽지 못하면 회전하지 않는다.
			}
			
			bitmap = BitmapUtil.decodeScaledBitmap(tgtFile.getCanonicalPath(), adapter.maxImageSize);
			if (degree > 0) {
				bitmap = adapter.rotateBitmap(bitmap, degree);
			}
			
			adapter.bitmapCache.put(item.msgId, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }

	/** The file of talk msgId as it was put on the file server ("GET /msgId/msgId"), saved as tgtFile. */
	private static boolean fetch(String msgId, File tgtFile) throws Exception {
		Socket socket = BitmapLoader.openSocket();
		try {
			socket.getOutputStream().write(("GET /" + msgId + "/" + msgId + " HTTP/1.1\r\n\r\n").getBytes("EUC-KR"));
			InputStream in = socket.getInputStream();
			// the body follows the header's blank line ("\r\n\r\n"); no header, no file
			StringBuilder head = new StringBuilder();
			for (int last = 0; last != 0x0d0a0d0a; ) {
				int c = in.read();
				if (c < 0) return false;
				last = last << 8 | c;
				head.append((char) c);
			}
			// only a 200 status carries the file
			if (!head.toString().matches("(?s)HTTP/\\d\\.\\d 200\\b.*")) return false;
			// the body ends after Content-Length bytes, or where the server closes when it gives none
			Matcher length = Pattern.compile("\r\nContent-Length: *(\\d+)").matcher(head);
			long left = length.find() ? Long.parseLong(length.group(1)) : -1;
			FileOutputStream out = new FileOutputStream(tgtFile);
			boolean done = false;
			try {
				byte[] buf = new byte[4096];
				for (int n; left != 0 && (n = in.read(buf, 0, left < 0 ? buf.length : (int) Math.min(buf.length, left))) >= 0; ) {
					out.write(buf, 0, n);
					if (left > 0) left -= n;
				}
				done = left <= 0;
			} finally {
				out.close();
				if (!done) tgtFile.delete();
			}
			return done;
		} finally {
			socket.close();
		}
	}

   @Override
    protected void onPostExecute(final Void result) {
	   super.onPostExecute(result);
	   
	   try {
		   ImageView fileImage = item.getFileImageView();
		   if (fileImage != null) {
			   fileImage.setImageBitmap(bitmap);
		   }
		   Log.d("AtSmart", "[ChatItem] ImageFileLoad end parent:" + adapter.parent + ", lastItemVisible:" + adapter.parent.lastItemVisible + ", isScrollStates:" + adapter.parent.scrollState + ", count:" + adapter.getCount());
		   // Scrolls to the end only if the user was at the last item and not scrolling.
		   if (adapter.parent != null && adapter.parent.lastItemVisible && adapter.parent.scrollState == 0) {
			  adapter.parent.scrollToPosition(adapter.getCount() - 1);
		   }
	   }catch (Exception e) {
		   Log.e("AtSmart", "[ChatItem] ImageFileLoad onPostExecute Exception " + e.getMessage(), e);
	   }
	}
}
