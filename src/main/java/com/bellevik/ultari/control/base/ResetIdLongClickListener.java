/*
 * Consumes every long click by returning true, and its only action is to set the pressed view's id
 * to 1002.
 */
package com.bellevik.ultari.control.base;

import android.view.View;

class ResetIdLongClickListener implements View.OnLongClickListener {
	final BaseTabView owner;
	
	ResetIdLongClickListener(BaseTabView fragmentMessageTree) {
		this.owner = fragmentMessageTree;
	}

	@Override
	public boolean onLongClick(View v) {
		v.setId(1002);
		return true;
	}
}
