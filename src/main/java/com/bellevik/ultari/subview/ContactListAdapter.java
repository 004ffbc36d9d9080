/*
 * Binds ListRowItem entries to contact_row_item_1 rows showing a title, subtitle, icon and user
 * avatar. getView creates a ContactListViewHolder once per inflated row and stores it as the row's
 * tag, so recycled rows skip the view lookups. Any exception during binding goes to logError, and
 * the row is returned as far as it was filled, or null if inflation failed.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;

import java.util.List;

/**
 * 연락처 리스트 항목을 보여주기 위한 어댑터
 */
public class ContactListAdapter extends ArrayAdapter<ListRowItem> {

	private final static String TAG = "/AtSmart/Adapter";

	Context context;
	List<ListRowItem> items;

	public ContactListAdapter(Context context, int resourceId,
			List<ListRowItem> items) {
		super(context, resourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ContactListViewHolder holder = null;
		View view = null;

		try {
			if (convertView != null) {
				view = convertView;
				holder = (ContactListViewHolder) view.getTag();
			} else {
				LayoutInflater mInflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.contact_row_item_1, parent,
						false);

				holder = new ContactListViewHolder(this);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
				holder.avatar = (UserImageView) view.findViewById(R.id.avatar);

				view.setTag(holder);
			}

			ListRowItem item = getItem(position);

			// The avatar view is given only the user id and loads the picture itself.
			holder.avatar.setUserId(item.getUserId());

			holder.title.setText(item.getTitle());
			holder.title.setTypeface(AppState.regularTypeface);
			// The item supplies a drawable resource id, which is set as the icon's background
			// rather than its image.
			holder.icon.setBackgroundResource(item.getIconResId());
			holder.subtitle.setText(item.getSubtitle());
			holder.subtitle.setTypeface(AppState.regularTypeface);
		} catch (Exception e) {
			logError(e);
		}

		return view;
	}

	/**
	 * 연락처 목록 refresh 함수
	 */
	public void refresh() {
		// Turning notify-on-change on makes later add, remove or clear calls redraw automatically,
		// and notifyDataSetChanged redraws now.
		setNotifyOnChange(true);
		notifyDataSetChanged();
	}

	public void onStatus(String status) {
	}

	/**
	 * 에러 로그 처리 함수
	 */
	public void logError(Throwable e) {
		// Logs at error level under TAG together with the throwable's stack trace.
		Log.e(TAG, e.getMessage(), e);
	}
}
