/*
 * Background task that reads, for each item in organizationView.items, the room list stored under
 * that item's id. For every item it sends message 258 with the id as obj, and arg1 set to 1 when
 * rooms exist and 0 when the list is null or empty. An empty or null items list sends nothing.
 */
package com.bellevik.ultari.view;

import android.os.AsyncTask;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;

class PartMessageCheckTask extends AsyncTask<Void, Void, Void> {
	PartMessageCheckTask(OrganizationView organizationView) {
		this.organizationView = organizationView;
	}

	final OrganizationView organizationView;

	protected Void checkPartMessages(Void... params) {
		if (organizationView.items != null) {
			if (organizationView.items.size() > 0) {
				for (int i = 0; i < organizationView.items.size(); i++) {
					// Each item is cast to SimpleOrganizationItem, so an item of any other type
					// throws ClassCastException and ends the loop.
					String partId = ((SimpleOrganizationItem) organizationView.items.get(i)).id;
					ArrayList<ArrayList<String>> rooms = PreferenceStore.get(AppState.appContext).loadRoomList(partId);
					if ((rooms != null) && (rooms.size() != 0)) {
						Message loadMsg = new Message();
						loadMsg.what = 258;
						loadMsg.obj = partId;
						loadMsg.arg1 = 1;
						organizationView.handler.sendMessage(loadMsg);
					} else {
						Message loadMsg = new Message();
						loadMsg.what = 258;
						loadMsg.obj = partId;
						loadMsg.arg1 = 0;
						organizationView.handler.sendMessage(loadMsg);
					}
				}
			}
		}
		return null;
	}

	protected void handleResult(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		Void result = null;
		result = checkPartMessages(params);
		return result;
	}

	/**
	 * The result is always null, so the base onPostExecute is called without further handling.
	 */
	protected void onPostExecute(Void result) {
		handleResult(result);
	}
}
