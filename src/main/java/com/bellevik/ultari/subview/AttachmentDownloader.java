/*
 * Streams one attachment over a raw socket on its own thread, parses the HTTP response head by
 * hand, writes the body to a file and then reports to MessageDetailView's handler. The constructor
 * starts the thread itself, so cancel can be called right away. cancel sets a volatile flag and
 * closes the socket, which unblocks a pending read. missingAttachments is shared with the view and
 * is changed only under its lock.
 */
package com.bellevik.ultari.subview;

import android.os.Environment;
import android.os.Message;

import com.bellevik.ultari.util.BitmapLoader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Fetches one attachment of a note from the file server ("GET /<messageId>/<fileName>") into
 * Downloads/AtSmart/MessageAttach/<messageId>/. An inline image (position >= 0) is then taken off
 * the missing list and reported as message 149; a file opened by a tap (position < 0) reports
 * its progress as message 99.
 */
class AttachmentDownloader extends Thread {
	final MessageDetailView view;
	final String messageId;
	final String fileName;
	final int position;
	final File file;
	private volatile boolean cancelled = false;
	private Socket socket;

	AttachmentDownloader(MessageDetailView view, String messageId, String fileName, int position) {
		this.view = view;
		this.messageId = messageId;
		this.fileName = fileName;
		this.position = position;
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AtSmart"
				+ File.separator + "MessageAttach" + File.separator + messageId);
		this.file = new File(dir, fileName);
		start();
	}

	void cancel() {
		cancelled = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			file.getParentFile().mkdirs();
			socket = BitmapLoader.openSocket();
			OutputStream os = socket.getOutputStream();
			// A bare request line with no Host or other headers, encoded as EUC-KR, so a non-ASCII
			// file name is sent in that charset.
			os.write(("GET /" + messageId + "/" + fileName + " HTTP/1.1\r\n\r\n").getBytes("EUC-KR"));
			os.flush();
			InputStream in = socket.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				StringBuilder header = new StringBuilder();
				// length stays -1 without a Content-Length header, and the body is then read until
				// the server closes the connection.
				long length = -1, received = 0;
				boolean inBody = false;
				int count;
				while (!cancelled && (count = in.read(buffer)) >= 0) {
					int start = 0;
					if (!inBody) {
						// ISO-8859-1 maps each byte to one char, so header.length() equals the
						// bytes read so far and works as a byte offset.
						header.append(new String(buffer, 0, count, "ISO-8859-1"));
						int end = header.indexOf("\r\n\r\n");
						if (end < 0) {
							continue;
						}
						// A non-2xx status stops reading with inBody false, so ok ends false and
						// nothing is written to the file.
						if (!header.toString().matches("(?s)HTTP/\\S+ 2\\d\\d.*")) {
							break;
						}
						int lengthAt = header.indexOf("Content-Length:");
						if (lengthAt >= 0) {
							length = Long.parseLong(header.substring(lengthAt + 15, header.indexOf("\r\n", lengthAt)).trim());
						}
						// The head and the body can share one read. With count 500 and the blank
						// line found at end 296, the body holds 500 - 296 - 4 = 200 bytes, so
						// start = 500 - 200 = 300.
						start = count - (header.length() - end - 4);
						inBody = true;
					}
					out.write(buffer, start, count - start);
					received += count - start;
					// Progress is sent only for a tapped file with a known length, capped at 99 so
					// that 100 comes only at the end; 512 of 2048 bytes gives 25.
					if (position < 0 && length > 0) {
						Message msg = view.handler.obtainMessage(99);
						msg.arg1 = (int) Math.min(99, received * 100 / length);
						view.handler.sendMessage(msg);
					}
					// With a known length, the loop stops once that many body bytes have arrived,
					// without waiting for the server to close.
					if (length >= 0 && received >= length) {
						break;
					}
				}
				// ok needs only a parsed head and no cancel; received is not compared with length
				// here.
				ok = !cancelled && inBody;
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// cancel closes the socket, so a blocked read throws and ends up here as well; ok
			// stays false.
			view.logException(e);
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
		}
		// A tapped file gets one final message 99, with arg1 100 on success and -1 otherwise.
		if (position < 0) {
			Message msg = view.handler.obtainMessage(99);
			msg.arg1 = ok ? 100 : -1;
			view.handler.sendMessage(msg);
			return;
		}
		// The entry for this position is removed whether or not the download worked, under the
		// shared list's lock; only the first match is removed.
		synchronized (view.missingAttachments) {
			for (int i = 0; i < view.missingAttachments.size(); i++) {
				if (view.missingAttachments.get(i).position == position) {
					view.missingAttachments.remove(i);
					break;
				}
			}
		}
		try {
			JSONObject data = new JSONObject();
			data.put("FILE_PATH", file.getCanonicalPath());
			data.put("FILE_NAME", fileName);
			data.put("INDEX", position);
			// Message 149 carries the file's canonical path, name and position as JSON in obj,
			// with arg1 100 or -1.
			Message msg = view.handler.obtainMessage(149, data);
			msg.arg1 = ok ? 100 : -1;
			view.handler.sendMessage(msg);
		} catch (Exception e) {
			view.logException(e);
		}
	}
}
