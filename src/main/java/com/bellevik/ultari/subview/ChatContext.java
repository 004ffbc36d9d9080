/*
 * Binds each ChatFileMessage to a recycled chat_item row. getView builds or reuses a
 * ChatItemViewHolder, then hides the name and photo for the user's own messages and aligns them to
 * the end. It then shows either the text or, for an image file name, the cached bitmap, or a blank
 * slot while an ImageLoadTask loads it on the thread pool. Each item is handed the row's photo,
 * image and progress-bar views, so later updates reach whatever row it is drawn in. The handler
 * runs on the main looper and is shared with the sender-photo cache.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.util.BitmapUtil;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.ChatWindow;

import java.util.List;

/**
 * The rows of a chat room: each message with its sender's name and photo (the user's own on the
 * other side), its time and unread count; an image file shows as a picture loaded off the UI
 * thread (ImageLoadTask, kept in bitmapCache). ChatHandler applies downloads and photo updates.
 */
public class ChatContext extends ArrayAdapter<ChatFileMessage> {

	/**
	 * parent and context hold the same ChatWindow; both names are used below.
	 */
	final ChatWindow parent;
	final ChatWindow context;
	final int maxImageSize;
	public final ChatHandler handler;
	final UserImageCache profileImages;
	final BitmapCache bitmapCache;

	public ChatContext(ChatWindow parent, List<ChatFileMessage> items) {
		super(parent, 0, items);
		this.parent = parent;
		this.context = parent;
		// 200 density-independent pixels converted to pixels, e.g. density 2.0 gives 400 and
		// density 1.5 gives 300.
		this.maxImageSize = Math.round(200 * parent.getResources().getDisplayMetrics().density);
		this.handler = new ChatHandler(this, Looper.getMainLooper());
		this.profileImages = new UserImageCache(this, handler);
		// The cache budget is one eighth of the heap limit, e.g. a 256 MB limit gives 32 MB; the
		// min keeps the cast in int range when maxMemory reports Long.MAX_VALUE for no limit.
		this.bitmapCache = new BitmapCache(this, (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ChatItemViewHolder holder;
		View view = convertView;
		// Inflation and the findViewById calls happen only for a new row; the holder stored as the
		// tag lets a recycled row skip them.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.chat_item, group, false);
			holder = new ChatItemViewHolder(this);
			holder.itemView = view;
			holder.rootLayout = (RelativeLayout) view.findViewById(R.id.chat_item_root);
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.chat_item_content);
			holder.nameText = (TextView) view.findViewById(R.id.chat_item_name);
			holder.messageText = (TextView) view.findViewById(R.id.chat_item_message);
			holder.timeText = (TextView) view.findViewById(R.id.chat_item_time);
			holder.unreadText = (TextView) view.findViewById(R.id.chat_item_unread);
			holder.userImage = (CircleImageView) view.findViewById(R.id.chat_item_photo);
			holder.profileImage = (ImageView) view.findViewById(R.id.chat_item_image);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.chat_item_progress);
			view.setTag(holder);
		} else {
			holder = (ChatItemViewHolder) view.getTag();
		}
		ChatFileMessage item = getItem(position);
		// A recycled row now shows a different message, so the holder is pointed at the current
		// one.
		holder.userData = item;
		boolean mine = TextUtil.isMyId(context, item.userId);

		holder.nameText.setText(mine ? "" : TextUtil.extractName(item.userName));
		holder.nameText.setVisibility(mine ? View.GONE : View.VISIBLE);
		holder.userImage.setVisibility(mine ? View.GONE : View.VISIBLE);
		holder.timeText.setText(TextUtil.formatTime(item.talkDate));
		holder.unreadText.setText(item.unreadCount > 0 ? String.valueOf(item.unreadCount) : "");
		holder.contentLayout.setGravity(mine ? android.view.Gravity.END : android.view.Gravity.START);

		if (!mine) {
			// The item keeps this row's photo view so a photo arriving later can be set on it;
			// after recycling, the newer item refers to the same view.
			item.userImageView = holder.userImage;
			Bitmap photo = profileImages.requestUserImage(item);
			if (photo != null) {
				holder.userImage.setImageBitmap(photo);
			} else {
				// Clearing matters on a recycled row, which would otherwise keep the previous
				// sender's photo until the new one arrives.
				holder.userImage.setImageBitmap(null);
			}
		}

		item.fileImageView = holder.profileImage;
		item.progressBar = holder.progressBar;
		boolean image = item.fileName != null && BitmapUtil.isImageFile(item.fileName);
		// The bar shows only strictly between 0 and 100, so progress 0 (not started) and 100
		// (done) both hide it.
		holder.progressBar.setVisibility(item.progress > 0 && item.progress < 100 ? View.VISIBLE : View.GONE);
		holder.progressBar.setProgress(item.progress);
		if (image) {
			holder.messageText.setVisibility(View.GONE);
			holder.profileImage.setVisibility(View.VISIBLE);
			// Bitmaps are keyed by msgId; every getView that misses the cache clears the old
			// picture and starts another load task.
			Bitmap cached = bitmapCache.get(item.msgId);
			if (cached != null) {
				holder.profileImage.setImageBitmap(cached);
			} else {
				holder.profileImage.setImageBitmap(null);
				// THREAD_POOL_EXECUTOR lets several image loads run at once instead of queuing on
				// AsyncTask's serial executor.
				new ImageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
			}
		} else {
			holder.profileImage.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.VISIBLE);
			// A non-empty file name takes precedence; a null or "" name falls back to the message
			// content.
			holder.messageText.setText(item.fileName != null && !item.fileName.equals("") ? item.fileName : item.content);
		}
		return view;
	}

	/** True when the transfer of the item ended without an error. */
	boolean getTransferResult(ChatFileMessage item) {
		return !item.sendError;
	}

	/** Degrees for an EXIF orientation. */
	int getRotationDegree(int orientation) {
		return BitmapUtil.degreeOf(orientation);
	}

	Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		return BitmapUtil.rotate(bitmap, degree);
	}
}
