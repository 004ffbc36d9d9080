/*
 * Changes the call list's adapter and empty-state views on the main thread, according to the
 * message code sent to fragment.uiHandler. Code 54 clears the adapter, and 112 appends the first
 * page of the ContactInfo list in obj. Code 129 shows the empty layout in place of the list, and
 * 131 does the reverse. Code 97 is ignored, and any other code goes to Handler's default handling.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bellevik.ultari.subdata.ContactInfo;

import java.util.ArrayList;

class CallViewHandler extends Handler {
	final CallLogFragment fragment;

	CallViewHandler(CallLogFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {

		try {
			if (message.what == 54) {
				Log.d("AtSmart", "[CallView] callViewHandler adapter clear");
				fragment.adapter.clear();
			} else if (message.what == 112) {

				Log.d("AtSmart", "[CallView] callViewHandler user add");

				ArrayList<ContactInfo> list = (ArrayList<ContactInfo>) message.obj;

				// At most pageSize rows are appended. With pageSize 40, a list of 95 adds 40 rows
				// and a list of 12 adds all 12; rows past the first page are not added here.
				int size = fragment.pageSize;
				if(list.size() < size) size = list.size();

				for (int i = 0; i < size; i++) {
					fragment.adapter.insert(list.get(i), fragment.adapter.getCount());
				}

				fragment.adapter.notifyDataSetChanged();

			} else if (message.what != 97) {

				if (message.what == 129) {
					if (fragment.listView != null)
						fragment.listView.setVisibility(View.GONE);

					if (fragment.emptyLayout != null)
						fragment.emptyLayout.setVisibility(View.VISIBLE);
				} else if (message.what == 131) {
					if (fragment.listView != null)
						fragment.listView.setVisibility(View.VISIBLE);

					if (fragment.emptyLayout != null)
						fragment.emptyLayout.setVisibility(View.GONE);
				} else {
					super.handleMessage(message);
				}
			}
		} catch (Exception e) {
			fragment.logError(e);
		}

	}
}
