/*
 * Highlights a row's text while it is pressed: ACTION_DOWN selects the TextView and ACTION_UP or
 * ACTION_CANCEL deselects it, cancel covering a press that a parent takes over.
 */
package com.bellevik.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellevik.util.Utils;

class PublicSsidTouchListener implements View.OnTouchListener {
	final PublicSSIDListAdapter adapter;
	private final TextView textView;

	PublicSsidTouchListener(PublicSSIDListAdapter publicssidlistadapter, TextView textview) {
		adapter = publicssidlistadapter;
		textView = textview;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		Utils.writeLog("[PublicSSIDListAdapter] onTouch ", 0);

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			textView.setSelected(true);
		} else if (action == MotionEvent.ACTION_UP||action == MotionEvent.ACTION_CANCEL) {
			textView.setSelected(false);
		}
		
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;

	}

}
