/*
 * Receives broadcast actions, reads the optional "content" string list and forwards each action to
 * the view's handler under a message code. Part rows, user rows and the load-end signal go through
 * only while the favorite part page is current. The reset action drops the cached lists and
 * recomputes each row's presence flag from the favorite store. Exceptions from any branch are
 * logged through the view.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;

class FavoritePartReceiver extends BroadcastReceiver {
	final FavoritePartView view;
	
	FavoritePartReceiver(FavoritePartView viewOuter) {
		view = viewOuter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Bundle extra = intent.getExtras();
		// This stays null without a "content" extra; the part and user branches then throw on
		// size(), and the outer catch logs it.
		ArrayList<String> multi = null;

		try {
			if (intent.hasExtra("content")) {
				multi = (ArrayList<String>) extra.getStringArrayList("content");
			}

			if(multi != null) {
				Log.d("FavoritePartView", "action:"+action+", param:"+multi.toString());
			} else {
				Log.d("FavoritePartView", "action:"+action);
			}

			if (action.equals("am_msg_part")) {

				// The handler checks the same minimum of four before reading fields.
				if(multi.size() >= 4) {

					// Rows that arrive while another page is shown are dropped and logged.
					if(AppState.viewPageIndex != AppState.favoritePartPageIndex) {
						AppState.writeLog(context, "AtSmart", "[FavoritePartView] MSG_PART viewPageIndex other return", 0);
						return;
					}
					AppState.writeLog(context, "AtSmart", "[FavoritePartView] MSG_PART viewPageIndex favoritePart continue;", 0);

					Message msgS = view.handler.obtainMessage(2, multi);
					view.handler.sendMessage(msgS);
				}
				
			} else if (action.equals("am_msg_user")) { // AM_MESSAGE_USER

				if(multi.size() >= 5) {

					if(AppState.viewPageIndex != AppState.favoritePartPageIndex) {
						AppState.writeLog(context, "AtSmart", "[FavoritePartView] MSG_USER viewPageIndex other return", 0);
						return;
					}
					AppState.writeLog(context, "AtSmart", "[FavoritePartView] MSG_USER viewPageIndex favoritePart continue;", 0);

					// The broadcast list itself becomes the payload, so the handler's padding to
					// nine entries changes this same list.
					Message msgS = view.handler.obtainMessage(54, multi);
					view.handler.sendMessage(msgS);
				}
				
			} else if (action.equals("am_msg_organizationend")) { // AM_MESSAGE_ORGANNIZATION_END		
				// 목록 로딩 끝
				try {
					if(AppState.viewPageIndex != AppState.favoritePartPageIndex) {
						AppState.writeLog(context, "AtSmart", "[FavoritePartView] MSG_ORG_END viewPageIndex other return", 0);
						return;
					}
					AppState.writeLog(context, "AtSmart", "[FavoritePartView] MSG_ORG_END viewPageIndex favoritePart continue;", 0);
					
					view.handler.sendEmptyMessage(65);
 
				} catch(Exception e) { view.logError(e); }

				// The return above exits onReceive, so this runs only when the page check passed
				// or the inner try threw.
				DialogHelper.dismissAll();

			} else if (action.equals("am_msg_icon")) {
				final Message msgS = view.handler.obtainMessage(66, multi);
				view.handler.sendMessage(msgS);

			} else if (action.equals("am_msg_mobile_icon")) {
				final Message msgS = view.handler.obtainMessage(113, multi);
				view.handler.sendMessage(msgS);

			} else if (action.equals("am_msg_phonestatus")) {
				final Message msgS = view.handler.obtainMessage(103, multi);
				view.handler.sendMessage(msgS);

			} else if (action.equals("am_msg_nick")) {
				final Message msgSS = view.handler.obtainMessage(40, multi);
				view.handler.sendMessage(msgSS);
			} else if(action.equals("msg_favorite_part_reset")) {
				// The five cached lists are dropped before resetPartList runs, and it runs only
				// while isRunning is false; DataResetThread sets it to true.
				if(view.cachedMobileList != null) {
					view.cachedMobileList = null;
				}
				if(view.cachedNameList != null) {
					view.cachedNameList = null;
				}
				if(view.cachedStatusList != null) {
					view.cachedStatusList = null;
				}
				if(view.cachedIconList != null) {
					view.cachedIconList = null;
				}
				if(view.cachedPhoneList != null) {
					view.cachedPhoneList = null;
				}

				if(!FavoritePartView.isRunning) {
					view.resetPartList();
				}

	    		// This uses the same presence rule as handler message 2: a row is present when the
	    		// store holds at least one user for its key.
	    		if (view.itemList != null && view.itemList.size() > 0) {
					for (int i = 0; i < view.itemList.size(); i++) {
						String key = view.itemList.get(i).id;
						ArrayList<ArrayList<String>> data = PreferenceStore.getFavoriteDb(AppState.appContext).loadUsers(key);
						if (data == null || data.size() == 0) {
							view.setPartPresent(key, false);
						} else {
							view.setPartPresent(key, true);
						}
					}
				}
	    	}  else if (action.equals("am_msg_not_network")) {

				// Only when the fragment exists and is off its user tab: 130 may show a toast in
				// the view, and 129 goes to the fragment.
				if(FavoriteFragment2.getInstance() != null) {
					if(!FavoriteFragment2.getInstance().isUserTab) {
						view.handler.sendEmptyMessage(130);
						FavoriteFragment2.getInstance().messageHandler.sendEmptyMessage(129);
					}
				}
			} else if (action.equals("am_msg_voip_state")) {
				// Reuses message 103 with the current user's id and the VALUE extra as the state.
				// A missing or non-numeric VALUE fails in Integer.parseInt inside the handler.
				String state = intent.getStringExtra("VALUE");
				ArrayList<String> mParams = new ArrayList<String>();
				mParams.add(AppState.getUserId(context));
				mParams.add(state);

				Message msgS = view.handler.obtainMessage(103, mParams);
				view.handler.sendMessage(msgS);
			}
		} catch(Exception e) { view.logError(e); }
	}
}
