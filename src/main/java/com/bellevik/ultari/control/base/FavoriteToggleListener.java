/*
 * Adds or removes a tree item as a favorite, choosing by item.altIcon: false adds, true removes.
 * Both paths return early when FavoriteFragment2 has no instance. Adding first checks
 * FavoritePartView's partIds for the itemKey; a match only shows an already-added toast, otherwise
 * the key, title and sortKey are stored in PreferenceStore. A successful add, or any remove, then
 * shows a toast and sets FavoritePartView.isRunning to false. It also broadcasts
 * msg_favorite_part_reset with the userId and MESSAGE 0N or 0FF, and updates the owner's checked
 * state. Any exception is printed and swallowed.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.FavoriteFragment2;
import com.bellevik.ultari.view.FavoritePartView;

class FavoriteToggleListener implements DialogInterface.OnClickListener {
	final BaseTabView owner;
	private final TreeItem item;
	FavoriteToggleListener(BaseTabView owner, TreeItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (!item.altIcon) {
				// Checked before FavoritePartView is read, so nothing is stored or broadcast while
				// the favorite fragment is absent.
				if (FavoriteFragment2.getInstance() == null) return;
				boolean duplicated = false;
				
				// partIds is read through FavoritePartView.getInstance(); an exception here is
				// caught by the outer handler and ends the click with no toast.
				for (String id:FavoritePartView.getInstance().partIds) {
					if (id.equals(item.itemKey)) {
						duplicated = true;
						break;
					}
				}
				if (duplicated) {
					LayoutInflater inflater = owner.getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) owner.getActivity().findViewById(R.id.custom_toast_layout_id));
					TextView txtMsg = (TextView) layout.findViewById(R.id.custom_toast_message);
					txtMsg.setText(owner.getString(R.string.title_already_added));
					txtMsg.setTypeface(AppState.regularTypeface);
					Toast toast = new Toast(owner.getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
				
				if (!duplicated && FavoriteFragment2.getInstance() != null) {
					PreferenceStore.getInstance(owner.context).insert(item.itemKey, "0", item.title, item.sortKey);
					LayoutInflater inflater = owner.getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) owner.getActivity().findViewById(R.id.custom_toast_layout_id));
					TextView txtMsg = (TextView) layout.findViewById(R.id.custom_toast_message);
					txtMsg.setText(owner.getString(R.string.title_favorite_added));
					txtMsg.setTypeface(AppState.regularTypeface);
					Toast toast = new Toast(owner.getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
					// isRunning is cleared before the reset broadcast is sent.
					FavoritePartView.isRunning = false;
					Intent intent = new Intent("msg_favorite_part_reset");
	    			intent.putExtra("userId", item.itemKey);
	    			intent.putExtra("MESSAGE", "0N");
	 	            // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
	 	            // runtime; manifest-declared receivers are not started.
	 	            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	    			owner.getActivity().sendBroadcast(intent);
	    			owner.setChecked(item.itemKey, true);
					Log.e("MessengerTree", "add id:"+item.itemKey+", high:"+item.typeCode+", text:"+item.title);
					
				}
			} else {
				if (FavoriteFragment2.getInstance() == null) return;
				// favorite remove 	
				PreferenceStore.getInstance(owner.context).remove(item.itemKey);
				LayoutInflater inflater = owner.getActivity().getLayoutInflater();
				View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) owner.getActivity().findViewById(R.id.custom_toast_layout_id));
				TextView txtMsg = (TextView) layout.findViewById(R.id.custom_toast_message);
				txtMsg.setText(owner.getString(R.string.title_favorite_removed));
				txtMsg.setTypeface(AppState.regularTypeface);
				Toast toast = new Toast(owner.getActivity());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				FavoritePartView.isRunning = false;
				Intent intent = new Intent("msg_favorite_part_reset");
    			intent.putExtra("userId", item.itemKey);
    			intent.putExtra("MESSAGE", "0FF");
 	            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
    			owner.getActivity().sendBroadcast(intent);
    			Log.e("MessengerTree", "remove id:"+item.itemKey+", high:"+item.typeCode+", text:"+item.title);
    			owner.setChecked(item.itemKey, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
