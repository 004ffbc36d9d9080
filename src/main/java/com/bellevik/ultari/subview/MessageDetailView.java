/*
 * Builds the note screen from the row that findRow returns: title, sender, formatted date and text
 * are set, the row is marked read, and the attachments column is parsed into attachments, whose
 * names fill attachView. The text then goes to an EmojiTagScanner thread, and scanImageTags and
 * checkPendingDownloads start further worker threads. handler is bound to the main looper. A tap
 * on the attachment list downloads the first attachment under a progress dialog, and openFile
 * hands a finished file to another app.
 */
package com.bellevik.ultari.subview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * One note, opened from the note list with its "msgId". Its row of PreferenceStore (0 id,
 * 1 sender id, 4 date, 5 title, 6 text, 8 attachments as "ATTACH://msgId/size,w,h/name"
 * lines) is shown and marked read.
 * Emoji codes and "/stem/" image tags in the text are drawn by EmojiTagScanner and
 * ImageTagScanner; missing images are fetched by AttachmentDownloader.
 */
public class MessageDetailView extends MessengerActivity implements View.OnClickListener {

	/** An attachment named in the note's row. */
	static class NoteAttachment {
		final String fileName;
		final int size;

		NoteAttachment(String fileName, int size) {
			this.fileName = fileName;
			this.size = size;
		}
	}

	/**
	 * Stays "" until onCreate reads the "msgId" extra; getStringExtra gives null when the extra is
	 * absent, and findRow then finds nothing, because no String equals null.
	 */
	String messageId = "";
	SpannableStringBuilder spannableText = new SpannableStringBuilder("");
	final ArrayList<NoteAttachment> attachments = new ArrayList<NoteAttachment>();
	final ArrayList<MissingAttachment> missingAttachments = new ArrayList<MissingAttachment>();
	/**
	 * Filled in onCreate with the display size in pixels.
	 */
	final Point displaySize = new Point();
	public Handler handler = new MessageHandler(this, Looper.getMainLooper());
	/**
	 * Non-null while a download is under way; onClick starts no second download while it is set.
	 */
	AttachmentDownloader downloadTask;
	ProgressDialog progressDialog;

	TextView titleView;
	TextView senderView;
	TextView dateView;
	TextView contentView;
	View loadingView;
	ImageView imageView;
	TextView attachView;
	private Button closeButton;
	private Button deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_view);
		// Read before anything else, so displaySize is ready before any scanner thread starts.
		getWindowManager().getDefaultDisplay().getSize(displaySize);

		titleView = (TextView) findViewById(R.id.note_title);
		senderView = (TextView) findViewById(R.id.note_sender);
		dateView = (TextView) findViewById(R.id.note_date);
		contentView = (TextView) findViewById(R.id.note_content);
		loadingView = findViewById(R.id.note_loading);
		imageView = (ImageView) findViewById(R.id.note_image);
		attachView = (TextView) findViewById(R.id.note_attachments);
		attachView.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.note_close);
		closeButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.note_delete);
		deleteButton.setOnClickListener(this);

		messageId = getIntent().getStringExtra("msgId");
		ArrayList<String> row = findRow(messageId);
		// With no row, only the text is cleared: the title, sender and date stay empty, nothing is
		// marked read, and no scan thread is started.
		if (row == null) {
			contentView.setText("");
			return;
		}
		titleView.setText(row.get(5));
		senderView.setText(row.get(1));
		dateView.setText(TextUtil.formatDate(row.get(4)));
		// Opening the note marks it read, whether it was found among received or sent notes.
		PreferenceStore.getInstance(getApplicationContext()).updateField(messageId, "cRead", "Y");
		// The row may have fewer than nine columns or a null attachments column; then the note has
		// no attachments.
		if (row.size() > 8 && row.get(8) != null) {
			for (String line : row.get(8).split("\n")) {
				if (line.startsWith("ATTACH://")) {
					String[] tokens = TextUtil.splitTokens(line);
					// A line with fewer than three tokens is skipped. Otherwise the first comma
					// field of token 1 is the size (for "2048,640,480" it is 2048) and token 2 is
					// the file name.
					if (tokens.length > 2) {
						int size = 0;
						// An unparsable size leaves 0, and the attachment is still listed.
						try {
							size = Integer.parseInt(tokens[1].split(",")[0]);
						} catch (Exception e) {
						}
						attachments.add(new NoteAttachment(tokens[2], size));
					}
				}
			}
		}
		StringBuilder names = new StringBuilder();
		for (NoteAttachment a : attachments) {
			// Names are joined with newlines and have no leading newline; for a.jpg and b.pdf the
			// list reads "a.jpg\nb.pdf".
			names.append(names.length() == 0 ? "" : "\n").append(a.fileName);
		}
		attachView.setText(names.toString());
		attachView.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);

		// A null text column shows as an empty note.
		spannableText = new SpannableStringBuilder(row.get(6) == null ? "" : row.get(6));
		contentView.setText(spannableText);
		// The scan starts only after the text is set, so it works on the text already shown.
		new Thread(new EmojiTagScanner(this)).start();
	}

	/** The stored row of the note, received or sent; null when there is none. */
	ArrayList<String> findRow(String id) {
		PreferenceStore store = PreferenceStore.getInstance(getApplicationContext());
		// Received notes are searched first, then sent ones; the first row whose column 0 equals
		// id wins, and a null list is skipped.
		for (boolean received : new boolean[] { true, false }) {
			ArrayList<ArrayList<String>> rows = store.getMessageList(received);
			if (rows == null) {
				continue;
			}
			for (ArrayList<String> row : rows) {
				if (row.get(0).equals(id)) {
					return row;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		} else if (v == deleteButton) {
			new AlertDialog.Builder(this).setMessage(getString(R.string.confirm))
					.setPositiveButton(getString(R.string.yes), new ExitConfirmListener(this))
					.setNegativeButton(getString(R.string.no), new DismissListener(this)).show();
		} else if (v == attachView && attachments.size() > 0 && downloadTask == null) {
			// Only the first listed attachment is downloaded, however many there are.
			NoteAttachment a = attachments.get(0);
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Cancelling the progress dialog goes to CancelDownloadListener.
			progressDialog.setOnCancelListener(new CancelDownloadListener(this));
			progressDialog.show();
			downloadTask = new AttachmentDownloader(this, messageId, a.fileName, -1);
		}
	}

	/** Starts the scan of "/stem/" image tags off the UI thread. */
	void scanImageTags() {
		new Thread(new ImageTagScanner(this)).start();
	}

	/** Shows the text once no download is pending; else looks again in a while. */
	void checkPendingDownloads() {
		new Thread(new DelayedHideRunnable(this)).start();
	}

	Bitmap loadBitmap(Context context, String path) {
		// The context is not used; decodeFile returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	/** "512 B", "2.0 KB", "1.5 MB". */
	String formatSize(int bytes) {
		// 1023 gives "1023 B", 1536 gives "1.5 KB", and 1048576 gives "1.0 MB"; String.format uses
		// the default locale, so the decimal mark can be a comma.
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024 * 1024) {
			return String.format("%.1f KB", bytes / 1024f);
		}
		return String.format("%.1f MB", bytes / (1024f * 1024f));
	}

	void showMessage(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/** Opens the downloaded file with the app that takes its type. */
	void openFile(String path) {
		// Text after the last dot, lowercased; with no dot, lastIndexOf gives -1 and the whole
		// path is used.
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			showMessage(path);
		}
	}
}
