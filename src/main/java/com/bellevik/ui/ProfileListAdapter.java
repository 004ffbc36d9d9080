/*
 * Binds ProfileItem rows to a list whose toggles act as a single choice. getView inflates a row
 * once, stores a ProfileViewHolder as its tag and registers it in profileList.holderList; bindView
 * then copies name, summary and active state into it. A row click reaches handleToggleClick
 * through the container's tag, flips that row, forces every other item and registered holder off,
 * records the name in profileList.sCurrent and sends message 3 (on) or 4 (off) to
 * profileList.handler.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bellevik.util.Utils;

import java.util.List;

class ProfileListAdapter extends ArrayAdapter<ProfileItem> implements
		View.OnClickListener {

	final ProfileList profileList;

	ProfileListAdapter(ProfileList profilelist, Activity activity,
			List<ProfileItem> items) {
		super(activity, R.layout.profile_list_item, items);
		
		this.profileList = profilelist;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		try {

			if (view == null) {
				final LayoutInflater inflater = (LayoutInflater) SmvMain.mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = inflater.inflate(R.layout.profile_list_item, null);

				// Only newly inflated rows get a holder and join holderList; recycled views keep
				// theirs, so holderList grows with the number of row views created, not with the
				// item count.
				final ProfileViewHolder holder = new ProfileViewHolder();
				holder.container = view.findViewById(R.id.profileLayout);
				holder.nameView = (TextView) view.findViewById(R.id.profileName);
				holder.statusView = (TextView) view.findViewById(R.id.profileConnect);
				holder.toggleButton = (ToggleButton) view.findViewById(R.id.sbToggle);

				view.setTag(holder);
			
				// The whole row handles the click; its tag points back to the row view.
				holder.container.setOnClickListener(this);
				holder.container.setTag(view);
				profileList.holderList.add(holder);
				
			}

			bindView(view, position);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ProfileAdapter] getView error : " + e.toString(), 3);
		}
		
		return view;
	}

	/**
	 * Expects a view made by getView, because it casts the tag to ProfileViewHolder; a view
	 * without one fails and is only logged. Updating the holder's position on every bind is how a
	 * recycled row's click finds its current item.
	 */
	public void bindView(View view, int position) {

		try {

			final ProfileViewHolder holder = (ProfileViewHolder) view.getTag();
			holder.position = position;

			view.setTag(holder);
			
			if (ProfileListAdapter.this.getCount() > 0) {
				ProfileItem item;
				item = ProfileListAdapter.this.getItem(position);

				if (item != null) {
					holder.nameView.setText(item.getName());
					holder.statusView.setText(item.getSummary());

					// Checked state and background both follow active, e.g. active true gives a
					// checked toggle with btn_profile_2.
					holder.toggleButton.setChecked(item.active);

					holder.toggleButton.setBackgroundResource(item.active ? R.drawable.btn_profile_2 : R.drawable.btn_profile);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ProfileList] bindView error : " + e.toString(), 3);
		}

	}

	@Override
	public void onClick(View paramView) {
		handleToggleClick(paramView);
	}

	/**
	 * Synchronized on the adapter, so two clicks are handled one after the other. Any failure,
	 * such as a view without the expected tags, is only printed.
	 */
	public synchronized void handleToggleClick(View checkView) {

		try {
			if (ProfileListAdapter.this.getCount() > 0) {

				Utils.writeLog("[ProfileList] ---- onRegisterByToggle ----", 0);

				// The clicked view is tagged with its row view.
				View view = (View) checkView.getTag();

				// Gets the tagged holder view.
				ProfileViewHolder tagView = (ProfileViewHolder) view.getTag();
				Utils.writeLog("[ProfileList] tagView.accoutPosition : " + tagView.position, 1);

				// Getting account data
				ProfileItem item = ProfileListAdapter.this.getItem(tagView.position);
				if (item != null) {
					boolean isActive;

					tagView.toggleButton.toggle();
					isActive = tagView.toggleButton.isChecked();

					Utils.writeLog("[ProfileList] isActive when click : " + isActive, 1);

					item.active = isActive;
					// sCurrent takes the clicked name whether the row was switched on or off.
					profileList.sCurrent = item.getName();

					Utils.writeLog("[ProfileList] selected sCurrent : "+ profileList.sCurrent, 1);

					tagView.statusView.setText(item.active ?
							SmvMain.mContext.getString(R.string.use_profile) :
							SmvMain.mContext.getString(R.string.notuse_profile));

					tagView.toggleButton.setBackgroundResource(item.active ? R.drawable.btn_profile_2 : R.drawable.btn_profile);

					// Only the model changes here; this method does not rebind rows, so the holder
					// loop below resets the visible toggles itself.
					for (int j = 0; j < ProfileListAdapter.this.getCount(); j++) {
						ProfileItem other = ProfileListAdapter.this.getItem(j);
						if (j != tagView.position && other != null) {
							other.active = false;
						}
					}

					// Handle other as off
					for (int i = 0; i < profileList.holderList.size(); i++) {
						
						// Each holder in holderList is compared with the clicked row's holder.
						if(profileList.holderList.get(i) != tagView)
						{
							ProfileViewHolder holder = profileList.holderList.get(i);
						
							if (holder != null) {
								// The toggle is flipped and then forced off, so each other row
								// ends unchecked whatever its prior state, with the not-in-use
								// text and the plain background.
								holder.toggleButton.toggle();
								holder.toggleButton.setChecked(false);
								holder.statusView.setText(SmvMain.mContext.getString(R.string.notuse_profile));
								holder.toggleButton.setBackgroundResource(R.drawable.btn_profile);
							}
						}
					}

					// ProfileListHandler dispatches 3 to profileList.onRegistering and 4 to
					// profileList.onLogout.
					if (isActive) {
						profileList.handler.sendEmptyMessage(3);

					} else {
						profileList.handler.sendEmptyMessage(4);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
