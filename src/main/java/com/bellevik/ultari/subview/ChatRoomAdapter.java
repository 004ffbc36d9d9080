package com.bellevik.ultari.subview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.ChatRoomData;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.ChatRoomManager;

import java.util.Comparator;

/**
 * The rows of the chat room list (view.ChatRoomManager), one a room (ChatRoomData): the other
 * member's picture, the room's name or its members' names, the last talk (images of its tags
 * through ChatRoomImageGetter), its time and the unread count. Its handler (ChatRoomUpdateHandler)
 * brings one room up to date (151) or shows a thumbnail (9) on the main looper; ChatRoomDbHandler
 * and ChatRoomImageLoadTask report to it through dbUpdated and loadedBitmap.
 */
public class ChatRoomAdapter extends ArrayAdapter<ChatRoomData> {

	public final Context context;
	public final ChatRoomManager parent;
	public final Handler handler;
	final Html.ImageGetter imageGetter = new ChatRoomImageGetter(this);
	boolean dbUpdated = false;
	/** the user whose thumbnail message 9 shows */
	String userId = "";
	Bitmap loadedBitmap;

	public ChatRoomAdapter(ChatRoomManager parent) {
		super(parent.getActivity(), 0);
		this.parent = parent;
		this.context = parent.getActivity();
		this.handler = new ChatRoomUpdateHandler(this, Looper.getMainLooper());
	}

	public void addRoom(ChatRoomData room) {
		add(room);
	}

	public void removeRoom(String roomId) {
		for (int i = getCount() - 1; i >= 0; i--) {
			if (getItem(i).roomId.equals(roomId)) remove(getItem(i));
		}
	}

	/** newest talk first */
	public void updateView() {
		sort(new Comparator<ChatRoomData>() {
			public int compare(ChatRoomData x, ChatRoomData y) {
				return y.lastDate.compareTo(x.lastDate);
			}
		});
	}

	/** The drawable name an image tag such as "/smile/" stands for. */
	public String toResourceName(String source) {
		return source.replace("/", "").trim().toLowerCase();
	}

	public Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	@Override
	public View getView(int position, View row, ViewGroup group) {
		ChatRoomViewHolder holder;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.chat_room_item, group, false);
			holder = new ChatRoomViewHolder(this);
			holder.userImage = (UserImageView) row.findViewById(R.id.chat_room_image);
			holder.nameView = (TextView) row.findViewById(R.id.chat_room_title);
			holder.messageView = (TextView) row.findViewById(R.id.chat_room_message);
			holder.timeView = (TextView) row.findViewById(R.id.chat_room_time);
			holder.countView = (TextView) row.findViewById(R.id.chat_room_count);
			row.setTag(holder);
		} else {
			holder = (ChatRoomViewHolder) row.getTag();
		}
		ChatRoomData room = getItem(position);
		holder.nameView.setText(room.roomName != null && !room.roomName.equals("") ? room.roomName : TextUtil.buildTitle(room.userNames, room.userIds));
		holder.messageView.setText(Html.fromHtml(room.lastMessage.replace("\n", "<br />"), imageGetter, null));
		holder.timeView.setText(TextUtil.formatTime(room.lastDate));
		holder.countView.setText(Integer.toString(room.unreadCount));
		holder.countView.setVisibility(room.unreadCount > 0 ? View.VISIBLE : View.GONE);
		// the picture of the first other member
		for (String id : TextUtil.splitComma(room.userIds)) {
			if (!id.equalsIgnoreCase(AppState.getCachedUserId())) {
				holder.userImage.setUserId(id);
				break;
			}
		}
		return row;
	}
}
