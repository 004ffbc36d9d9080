/*
 * Runnable that, when a contact-detail row's value text wraps past one line, gives the row layout
 * and the text one new full-width, wrap-content LinearLayout params object, centered with 5 dp top
 * and bottom margins.
 */
package com.bellevik.ultari.subview;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.bellevik.ultari.AppState;

class CenteredLineLayoutTask implements Runnable {
	final ContactDetailAdapter holder;
	private final ViewHolder item;
	CenteredLineLayoutTask(final ContactDetailAdapter holder,final ViewHolder item){
		this.holder = holder;
		this.item = item;
	}
	
    @Override
    public void run() {

    	// getLineCount returns 0 until the TextView has been laid out, so a run before layout, or
    	// a single line, leaves the row unchanged.
    	if(item.valueText.getLineCount() > 1) {
			
			LinearLayout.LayoutParams messageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			messageLayout.gravity = Gravity.CENTER;
			messageLayout.setMargins(0, AppState.dpToPx(5), 0, AppState.dpToPx(5));

			// One params instance is shared by both views, so a later edit to either view's params
			// affects the other.
			item.numberRowLayout.setLayoutParams(messageLayout);
			item.valueText.setLayoutParams(messageLayout);
			
		}
    	
    }	

}
