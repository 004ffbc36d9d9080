/*
 * Selects the row's TextView while a finger is down and clears it on ACTION_UP or ACTION_CANCEL,
 * so the text shows a pressed state during the touch.
 */
package com.bellevik.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class RecordTouchListener implements View.OnTouchListener {
	final RecordListAdapter adapter;
	private final TextView textView;

	RecordTouchListener(RecordListAdapter adapter, TextView textView) {
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		int i = motionevent.getAction();
		if (i == MotionEvent.ACTION_DOWN) {
			textView.setSelected(true);
		} else if (i == MotionEvent.ACTION_UP||i == MotionEvent.ACTION_CANCEL) {
			textView.setSelected(false);
		}
		// false leaves the touch unconsumed, so click and long-click listeners on the view still
		// receive it.
		return false;
	}

}
