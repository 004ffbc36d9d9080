/*
 * Dispatches messages for the owner view on the given looper. Message 4 shows the String in obj, 5
 * refreshes the list, 64 fills in and shows regTable, and 65 hides it. Other messages go to the
 * base Handler, and any exception is printed and dropped.
 */
package com.bellevik.ultari.control.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bellevik.ultari.R;

class TreeMessageHandler extends Handler {
	final BaseTabView owner;
	
	TreeMessageHandler(BaseTabView owner, Looper mUserMessageLooper) {
		super(mUserMessageLooper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 4) {
				owner.showMessage((String)msg.obj);
			} else if (msg.what == 5) {
				owner.refreshList();
			} else if (msg.what == 64) {
				// Message 64 needs obj to be a String array with at least two entries; the text
				// views are found through the activity, while the table comes from rootView.
				String[] strs = (String[])msg.obj;			
				TableLayout ly = (TableLayout) owner.rootView.findViewById(R.id.regTable);
				TextView tv1 = (TextView) owner.getActivity().findViewById(R.id.regTableTxt1);
				TextView tv2 = (TextView) owner.getActivity().findViewById(R.id.regTableTxt2);
				tv1.setText(strs[0]);
				tv2.setText(strs[1]);
				ly.setVisibility(View.VISIBLE);
			} else if (msg.what == 65) {
				if (owner.rootView != null) {
					TableLayout ly = (TableLayout) owner.rootView.findViewById(R.id.regTable);
					ly.setVisibility(View.INVISIBLE);
				}
			} else {
				super.handleMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
