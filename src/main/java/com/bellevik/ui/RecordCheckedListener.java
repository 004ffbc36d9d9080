/*
 * Mirrors a record row's checkbox into the row: checked shows both the extra view and the image;
 * unchecked removes the view from layout with GONE but only hides the image with INVISIBLE,
 * keeping its space. The state is stored under the row position in RecordScreen.checkList.
 */
package com.bellevik.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

class RecordCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final RecordListAdapter adapter;
	private final View view;
	private final ImageView imageView;
	private final int position;

	RecordCheckedListener(RecordListAdapter adapter, View view, ImageView imageView, int position) {
		this.adapter = adapter;
		this.view = view;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean flag) {
		if (flag) {
			view.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
			imageView.setVisibility(View.INVISIBLE);
		}
		
		RecordScreen.checkList.put(position, flag);
	}


}
