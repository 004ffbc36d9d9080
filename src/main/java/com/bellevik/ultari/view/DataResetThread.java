/*
 * Reads every favorite row from the favorite store on its own thread and posts each row to the
 * view's handler as a what-2 message, so the part rows are built on the handler's looper. When the
 * store returns null, it sends 129 to the fragment's handler instead. The view's partIds list is
 * filled from this thread as each row is posted.
 */
package com.bellevik.ultari.view;

import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;

class DataResetThread extends Thread {
	final FavoritePartView view;

	public DataResetThread(FavoritePartView viewOuter) {
		view = viewOuter;
		// The thread starts itself, so `new DataResetThread(view)` is enough, and the field is set
		// before run can read it.
		start();
	}

	public void run() {
		try {
			Log.d("AtSmart", "[FavoritePartView] reset Data run start");
			ArrayList<ArrayList<String>> items = PreferenceStore.getFavoriteDb(AppState.appContext).loadAll();
			ArrayList<String> params;

			if(items != null) {
				Iterator<ArrayList<String>> iter = items.iterator();
				while(iter.hasNext()) {
					ArrayList<String> item = iter.next();
					params = new ArrayList<String>();

					params.add(item.get(0));
					params.add(item.get(1));
					params.add(item.get(2));
					params.add(item.get(3));

					view.partIds.add(item.get(0));
					Message msgS = view.handler.obtainMessage(2, params);
					view.handler.sendMessage(msgS);
				}
			} else {
				Log.d("AtSmart", "[FavoritePartView] reset Data null");
				FavoriteFragment2.getInstance().messageHandler.sendEmptyMessage(129);
			}
			// This is set after either branch, and while it stays true the receiver's reset action
			// skips resetPartList.
			FavoritePartView.isRunning = true;
			Log.d("AtSmart", "[FavoritePartView] reset Data run finish");
		} catch(Exception e) {
			view.logError(e);
		}
	}
}
