/*
 * Backs the list of group members shown by the group search view. Each row reuses a holder and is
 * filled from its GroupItem, from the shared AppState status maps and flags, and from bitmaps and
 * the inflater owned by the search view. In view mode 1 the checkbox is hidden; otherwise it is
 * bound to a GroupCheckClickListener that flips the item and notifies the view. setItemChecked
 * compares keys with any separator suffix removed, so every entry sharing a base key changes
 * together.
 */
package com.bellevik.ultari.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.GroupItem;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.GroupSearchView;

public class GroupSearchAdapter extends ArrayAdapter<GroupItem> {
	Context context;
	GroupSearchView searchView;
	/**
	 * A value of 1 hides the row checkbox; any other value shows it.
	 */
	short viewMode;

	public GroupSearchAdapter(Context context, GroupSearchView view, short viewMode) {
		super(context, android.R.layout.simple_list_item_1);

		this.context = context;
		this.searchView = view;
		this.viewMode = viewMode;
	}

	public void addItem(GroupItem element) {
		// Inserting at index 0 puts each new item at the top, so items appear in reverse order of
		// adding.
		insert(element, 0);
	}
	
	public void setItemChecked(final String key, boolean checked) {
		String targetKey = key;
		
		// Example: for a key made of "abc", the separator, then "2", only "abc" is compared.
		// Because the test is ind > 0, a key that begins with the separator is compared whole.
		int ind = targetKey.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
		if (ind > 0) {
			targetKey = targetKey.substring(0, ind);
		}

		try {
			// Every item with a matching base key is updated, not just the first; an exception
			// stops the loop and leaves the remaining items unchanged.
			for (int i = 0; i < getCount(); i++) {
				String itemKey = getItem(i).key;
				
				int index = itemKey.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
				if (index > 0) {
					itemKey = itemKey.substring(0, index);
				}
				
				if (itemKey.equals(targetKey))
					getItem(i).checked = checked;
			}
		}
		catch (Exception e) { e.printStackTrace(); }
	}


	@Override
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		GroupSearchViewHolder holder = null;
		
		try {
			// A row is inflated only when there is no view to recycle; its child views are looked
			// up once and kept in the holder tag, which recycled rows read back.
			if (row == null) {
				row = searchView.inflater.inflate(R.layout.group_search_list_item2, null);
				holder = new GroupSearchViewHolder(this);
				holder.photo = (UserImageView) row.findViewById(R.id.photo);
				holder.name = (TextView) row.findViewById(R.id.name);
				holder.statusIcon = (ImageView) row.findViewById(R.id.status_icon);
				holder.typeIcon = (ImageView) row.findViewById(R.id.type_icon);
				holder.levelIcon = (ImageView) row.findViewById(R.id.emergency_icon);
				holder.infoText = (TextView) row.findViewById(R.id.info_text);
				holder.checkBox = (ImageView) row.findViewById(R.id.check_box);
				holder.nickLayout = (LinearLayout) row.findViewById(R.id.nick_layout);
				holder.nickText = (TextView) row.findViewById(R.id.nick_name);
				holder.rowLayout = (LinearLayout) row.findViewById(R.id.row);
				
				row.setTag(holder);
			}
			else {
				holder = (GroupSearchViewHolder) row.getTag();
			}
			
			int level = getItem(position).level;

			String statusText = "";
			String idText = "";
			String nickText = "";
			
			holder.photo.setUserIdAndLoad(getItem(position).key, false);
			holder.name.setTypeface(AppState.regularTypeface);
			
			nickText = TextUtil.formatLabel(getItem(position).nickname, level);
			holder.name.setText(TextUtil.formatDisplayName(getItem(position).displayText));
			
			// The status map must hold a value for the item key, or this line throws and the rest
			// of the row keeps what the recycled view showed. Values "0" to "5" pick the offline,
			// online, busy, leave, do-not-disturb and meeting icon and text; any other value
			// leaves the icon as it was and the status text empty.
			if (AppState.userStatusMap.get(getItem(position).key).equals("0")) {
				holder.statusIcon.setImageBitmap(searchView.statusIcon0);
				statusText = context.getString(R.string.search_offline);
			}
			else if (AppState.userStatusMap.get(getItem(position).key).equals("1")) {
				holder.statusIcon.setImageBitmap(searchView.statusIcon1);
				statusText = context.getString(R.string.search_online);
			}
			else if (AppState.userStatusMap.get(getItem(position).key).equals("2")) {
				holder.statusIcon.setImageBitmap(searchView.statusIcon2);
				statusText = context.getString(R.string.search_busy);
			}
			else if (AppState.userStatusMap.get(getItem(position).key).equals("3")) {
				holder.statusIcon.setImageBitmap(searchView.statusIcon3);
				statusText = context.getString(R.string.search_leave);
			}
			else if (AppState.userStatusMap.get(getItem(position).key).equals("4")) {
				holder.statusIcon.setImageBitmap(searchView.statusIcon4);
				statusText = context.getString(R.string.search_dnd);
			}
			else if (AppState.userStatusMap.get(getItem(position).key).equals("5")) {
				holder.statusIcon.setImageBitmap(searchView.statusIcon5);
				statusText = context.getString(R.string.search_meeting);
			}
			
			if (AppState.showUserType) {
				// Levels 0 to 5 each pick a type icon; any other level makes the icon view visible
				// with whatever bitmap it already held.
				if (level == 0) { 
					holder.typeIcon.setImageBitmap(searchView.typeIcon0); 
				}
				else if (level == 1) {
					holder.typeIcon.setImageBitmap(searchView.typeIcon1); 
				}
				else if (level == 2) {
					holder.typeIcon.setImageBitmap(searchView.typeIcon2); 
				}
				else if (level == 3) {
					holder.typeIcon.setImageBitmap(searchView.typeIcon3); 
				}
				else if (level == 4) {
					holder.typeIcon.setImageBitmap(searchView.typeIcon4); 
				}
				else if (level == 5) {
					holder.typeIcon.setImageBitmap(searchView.typeIcon5);
				}

				holder.typeIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.typeIcon.setVisibility(View.GONE);
			}
			
			if (AppState.extraStatusEnabled) {
				holder.levelIcon.setVisibility(View.VISIBLE);
				String state = AppState.userExtraStatusMap.get(getItem(position).key);
							
				// Whitespace is trimmed: "1" shows the on icon, "2" or "3" the warning icon, and
				// anything else, a missing entry included, the off icon.
				if (state != null && state.trim().equals("1")) {
					holder.levelIcon.setImageBitmap(searchView.levelOnIcon);
				}
				else if (state != null && (state.trim().equals("2") || state.trim().equals("3"))) {
					holder.levelIcon.setImageBitmap(searchView.levelWarnIcon);
				}
				else {
					holder.levelIcon.setImageBitmap(searchView.levelOffIcon);
				}
			}
			else {
				holder.levelIcon.setVisibility(View.GONE);
			}
		
			holder.infoText.setTypeface(AppState.regularTypeface);
			
			String title = getItem(position).displayText;
			// displayText must hold at least three '#'-separated fields; the third is the id text,
			// e.g. "a#b#c" gives "c". Fewer fields throw, the exception is caught, and the row is
			// returned partly filled.
			idText = title.split("#")[2];
			
			// The nickname layout is hidden on every bind, so the row visibility check at the end
			// depends only on the checkbox.
			holder.nickLayout.setVisibility(View.GONE);
			
			// application id is fixed at build time
			switch (AppState.SITE_CODE) {
				// Site code 3 shows the status text before the id, e.g. "<status> | c"; other site
				// codes show the id alone. Both branches fill the nickname text when it is null or
				// non-blank.
				case 3:
					holder.infoText.setText(statusText + " | " + idText);
					
					if (nickText == null || !nickText.trim().equals("")) {
						holder.nickText.setText(TextUtil.formatLabel(getItem(position).nickname, level));
					}
					break;
					
				default:
					holder.infoText.setText(idText);
					
					if (nickText == null || !nickText.trim().equals("")) {
						holder.nickText.setText(TextUtil.formatLabel(getItem(position).nickname, level));
					}
					break;
			}

			if (viewMode == 1) {
				holder.checkBox.setVisibility(View.GONE);
			}
			else {
				if (getItem(position).checked) {
					holder.checkBox.setBackgroundResource(R.drawable.cm_check_sa);
				}
				else {
					holder.checkBox.setBackgroundResource(R.drawable.cm_check_mr);
				}
				
				// The item is stored as the checkbox tag so the click listener can tell which item
				// was tapped; a new listener is attached on every bind.
				holder.checkBox.setTag(getItem(position));
				holder.checkBox.setOnClickListener(new GroupCheckClickListener(this));
			}

			Log.d("AtSmart", "GroupSearchResultItem name:" + getItem(position).displayText
					+ ", check getVisibility:" + holder.checkBox.getVisibility()
					+ ", nick getVisibility:" + holder.nickLayout.getVisibility());
			
			// Since the nickname layout is always hidden here, the inner row layout is hidden
			// exactly when the checkbox is, i.e. in view mode 1.
			if (holder.checkBox.getVisibility() == View.GONE &&
					holder.nickLayout.getVisibility() == View.GONE) {
				
				holder.rowLayout.setVisibility(View.GONE);
			}
			else {
				holder.rowLayout.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e) { e.printStackTrace(); }
		
		return row;
	}
}
