/*
 * Receives the org-lock and group-added broadcasts that FavoriteFragment registers it for, and
 * acts on its owner fragment. A lock change shows a toast and rechecks the empty state, but only
 * while the favourites tab is on screen; a group addition reloads the list. Any other action is
 * ignored, and any exception is logged through the owner.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;

class FavoriteReceiver extends BroadcastReceiver {

		FavoriteReceiver(FavoriteFragment owner) {
			this.owner = owner;
		}

		final FavoriteFragment owner;
		
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null action throws on the first equals call, outside the try block, so it is not
			// logged.
			String action = intent.getAction();
			try
			{
				// A "content" extra of "0" shows the register-device toast, and any other value
				// shows the change-mode toast. Both appear only when viewPager.getCurrentItem() equals
				// AppState.favoriteTabIndex.
				if(action.equals("msg_change_org_lock"))
				{
					// A missing "content" extra makes the equals call below throw; the catch block
					// logs it and no toast appears.
					String locked = intent.getStringExtra("content");
					if(locked.equals("0"))
					{
						if(MainActivity.getInstance().viewPager.getCurrentItem() == AppState.favoriteTabIndex)
						{
							View layout = owner.getActivity().getLayoutInflater().inflate(R.layout.toast_layout,(ViewGroup) owner.getActivity().findViewById(R.id.toast_layout_root));
				        	
				        	TextView text = (TextView) layout.findViewById(R.id.toast_text);
				        	text.setText(owner.getString(R.string.register_device_message));
				        	text.setTypeface(AppState.regularTypeface);
				        	Toast toast = new Toast(owner.getActivity());
				        	toast.setGravity(Gravity.CENTER, 0, 0);
				        	toast.setDuration(Toast.LENGTH_SHORT);
					    
				        	toast.setView(layout);
				        	toast.show();
				        	
				        	owner.updateEmptyState();
						}
					}
					else
					{
						if(MainActivity.getInstance().viewPager.getCurrentItem() == AppState.favoriteTabIndex)
						{
							View layout = owner.getActivity().getLayoutInflater().inflate(R.layout.toast_layout,(ViewGroup) owner.getActivity().findViewById(R.id.toast_layout_root));
				        	
				        	TextView text = (TextView) layout.findViewById(R.id.toast_text);
				        	text.setText(owner.getString(R.string.change_mode_message));
				        	text.setTypeface(AppState.regularTypeface);
				        	Toast toast = new Toast(owner.getActivity());
				        	toast.setGravity(Gravity.CENTER, 0, 0);
				        	toast.setDuration(Toast.LENGTH_SHORT);
					    
				        	toast.setView(layout);
				        	toast.show();
				        	
				        	owner.updateEmptyState();
						}
					}
				}
				else if(action.equals("msg_favorite_group_add"))
				{
					// A new group was added, so the fragment restarts its background load.
					owner.reloadData();
				}
			}
			catch(Exception e)
			{
				owner.logError(e);
			}
		}		
		
	}
