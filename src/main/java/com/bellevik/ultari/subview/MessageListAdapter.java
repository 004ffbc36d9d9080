/*
 * Binds MessageItem entries to notice rows and handles their buttons. getView fills a cached
 * MessageViewHolder and tags each button with a NoticeButtonTag that holds an action, the item and
 * the row view. onClick reads that tag back and branches to delete, mark-read or open. Read state
 * and deletions go both to the adapter's items and to PreferenceStore, and each change ends with
 * host.countUnread() so the fragment's unread count follows. An item's info text is split on
 * newlines: the text before the first newline is the sender id, and the text between the first and
 * last newline is the sender name.
 */
package com.bellevik.ultari.subview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.NoticeButtonTag;
import com.bellevik.ultari.subdata.MessageItem;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.NoticeBoardFragment2;

@SuppressLint("DefaultLocale")
public class MessageListAdapter extends ArrayAdapter<MessageItem> implements View.OnClickListener {
  /**
   * The host supplies the inflater, the activity for dialogs, exception logging and the unread
   * recount.
   */
  NoticeBoardFragment2 host;
  Context context;

  public MessageListAdapter(Context _context, NoticeBoardFragment2 _host) {
    super(_context, android.R.layout.simple_list_item_1);

    host = _host;
    context = _context;
  }

  public void setStatus(String status) {

  }

  @Override
  @SuppressLint({ "InflateParams", "ViewHolder" })
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    MessageViewHolder holder;

    try {
      // A recycled row already carries its holder in the view tag, so findViewById runs only when
      // a row is first inflated.
      if (view != null) {
        holder = (MessageViewHolder) view.getTag();
      } else {
        LayoutInflater inflater = host.inflater;

        // The row is inflated without a parent, hence the InflateParams suppression; the list
        // attaches the returned view itself.
        view = inflater.inflate(R.layout.list_item_notice_view, null);

        holder = new MessageViewHolder(this);
        holder.container = (LinearLayout) view.findViewById(R.id.list_item_notice_container);
        holder.icon = (ImageView) view.findViewById(R.id.list_item_notice_dot);
        holder.title = (TextView) view.findViewById(R.id.list_item_notice_task);
        holder.sender = (TextView) view.findViewById(R.id.list_item_notice_project);
        holder.body = (TextView) view.findViewById(R.id.list_item_notice_title);
        holder.timeLabel = (TextView) view.findViewById(R.id.list_item_notice_time);
        holder.detailButton = (Button) view.findViewById(R.id.list_item_notice_detail);
        holder.actionButton = (Button) view.findViewById(R.id.list_item_notice_read);

        view.setTag(holder);
      }

      MessageItem msgItem = getItem(position);

      if (msgItem.read) {
        holder.icon.setBackgroundResource(R.drawable.read_noti);
      } else {
        holder.icon.setBackgroundResource(R.drawable.unread_noti);
      }

      holder.title.setTypeface(AppState.regularTypeface);
      holder.title.setText(Html.fromHtml(msgItem.title));

      holder.sender.setTypeface(AppState.regularTypeface);
      // Without a newline, the whole info text is the sender. Otherwise the name between the first
      // and last newline is shown, so "id\nKim\nx" shows Kim.
      if (msgItem.info.indexOf("\n") == -1) {
        holder.sender.setText(context.getString(R.string.noti_from) + msgItem.info);
      } else {
        String senderName = msgItem.info.substring(msgItem.info.indexOf("\n") + 1, msgItem.info.lastIndexOf("\n"));
        holder.sender.setText(context.getString(R.string.noti_from) + senderName);
      }

      holder.timeLabel.setTypeface(AppState.regularTypeface);
      // The formatted time is shortened to fit half the screen width, measured with the label's
      // own paint.
      holder.timeLabel.setText(TextUtil.ellipsize(TextUtil.formatTime(msgItem.time), 1.0F * TextUtil.getScreenWidth(context) / 2.0F, holder.timeLabel.getPaint())
      );

      holder.body.setTypeface(AppState.regularTypeface);
      // Newlines become <br /> before HTML parsing, because Html.fromHtml treats a plain newline
      // as whitespace and would join the lines.
      holder.body.setText(Html.fromHtml(msgItem.body.replace("\n", "<br />")));

      // The tag carries the row view so that onClick can switch the dot icon directly.
      holder.detailButton.setTag(new NoticeButtonTag(AppState.noticeActionOpen, msgItem, view));
      holder.detailButton.setOnClickListener(this);

      holder.actionButton.setTypeface(AppState.regularTypeface);
      // Read rows offer Delete and unread rows offer Read on the same button, so the button's tag
      // and text are rebuilt on every bind instead of kept from the recycled row.
      if (msgItem.read) {
        holder.actionButton.setTag(new NoticeButtonTag(AppState.noticeActionDelete, msgItem, view));
        holder.actionButton.setText(context.getString(R.string.menu_delete));
      } else {
        holder.actionButton.setTag(new NoticeButtonTag(AppState.noticeActionRead, msgItem, view));
        holder.actionButton.setText(context.getString(R.string.label_read));
      }
      holder.actionButton.setOnClickListener(this);

    } catch (Exception ex) {
      host.logException(ex);
    }

    return view;
  }

  @Override
  public void onClick(View v) {
    // Only the two row buttons register this listener, and getView tags both of them before
    // registering.
    NoticeButtonTag holder = (NoticeButtonTag) v.getTag();

    if (holder.action == AppState.noticeActionDelete) {
      try {
        // With confirmation on, deletion waits for the dialog's positive button, which runs
        // DeleteConfirmListener. setCancelable(false) stops back from dismissing the dialog, so
        // one of the two buttons must be chosen.
        if (AppState.isDeleteConfirmEnabled()) {
          MessageItem item = holder.item;

          AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
          builder.setIcon(R.drawable.up_icon);
          builder.setTitle(context.getString(R.string.menu_delete));

          builder.setMessage(context.getString(R.string.confirm_message_delete))
              .setCancelable(false)
              .setPositiveButton(context.getString(R.string.menu_delete), new DeleteConfirmListener(this, item))
              .setNegativeButton(context.getString(R.string.label_cancel), new CancelClickListener(this));

          AlertDialog alert = builder.create();

          alert.show();
        } else {
          deleteItem(holder.item);
        }
      } catch (Exception ex) {
        host.logException(ex);
      }
    } else if (holder.action == AppState.noticeActionRead) {
      try {
        // The flag is set in memory and in the store's cRead column, then the list is redrawn and
        // the unread count recomputed.
        holder.item.read = true;
        PreferenceStore.getInstance(context).updateField(holder.item.id, "cRead", "Y");
        notifyDataSetChanged();
        host.countUnread();

        // The dot on the row captured at bind time switches at once, ahead of the rebind that
        // notifyDataSetChanged triggers.
        ImageView iconView = (ImageView) holder.view.findViewById(R.id.list_item_notice_dot);
        if (iconView != null) {
          iconView.setBackgroundResource(R.drawable.read_noti);
        }

        NotificationManager nm = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels any status-bar notification posted under AppState.DEFAULT_RESOURCE_ID and under
        // id 1.
        nm.cancel(AppState.DEFAULT_RESOURCE_ID);
        nm.cancel(1);
      } catch (Exception ex) {
        host.logException(ex);
      }
    } else if (holder.action == AppState.noticeActionOpen) {
      try {
        holder.item.read = true;
        PreferenceStore.getInstance(context).updateField(holder.item.id, "cRead", "Y");
        notifyDataSetChanged();
        host.countUnread();
        // Info without a newline carries no sender id, so the item cannot open a chat and a
        // message is shown instead.
        if (holder.item.info.indexOf("\n") < 0) {
          DialogHelper.showMessage(host.getActivity(), context.getString(R.string.confirm_cannot_open));
        } else {
          String senderId = holder.item.info.substring(0, holder.item.info.indexOf("\n"));
          String senderName = holder.item.info.substring(holder.item.info.indexOf("\n") + 1,
                  holder.item.info.lastIndexOf("\n"));

          // The room key pairs the sender id with this user's id, as in "a,b". The room id is the
          // normalized key with commas turned into underscores, so a normalized "a,b" becomes
          // "a_b".
          String roomKey = senderId + "," + AppState.getUserId(context);
          String roomName = TextUtil.normalizeKey(roomKey);

          String encodedUserName = TextUtil.encodeText(AppState.getUserName());
          String users = senderName + "," + encodedUserName;

          users = TextUtil.buildRoomInfo(users, roomKey);

          String id = roomName.replace(",", "_");

          // A room with no stored messages is first inserted with the current time and the initial
          // message, before the chat notification refers to it.
          if (PreferenceStore.getInstance(context).findRoomMessages(id).size() == 0) {
            PreferenceStore.getInstance(context).insertRoom(id, roomName, users, TextUtil.getCurrentTime(), context.getString(R.string.init_msg));
          }

          DialogHelper.showChatNotification(context, id, roomName, users);
        }
      } catch (Exception ex) {
        host.logException(ex);
      }
    }
  }

  /**
   * Null is ignored. Removing the item from the adapter updates the list; the store row is then
   * deleted by id and the unread count recomputed.
   */
  public void deleteItem(MessageItem item) {
    if (item == null) {
      return;
    }

    try {
      remove(item);
      PreferenceStore.getInstance(context).deleteMessage(item.id);
      host.countUnread();
    } catch (Exception ex) {
      host.logException(ex);
    }
  }
}
