/*
 * Runnable that, when a contact-detail row's value text spans more than one line, edits the
 * existing LinearLayout params in place. The row layout gets wrap-content height with 5 dp top and
 * bottom margins, and the text gets wrap-content height.
 */
package com.bellevik.ultari.subview;

import android.widget.LinearLayout;

import com.bellevik.ultari.AppState;

class WrapLineLayoutAltTask implements Runnable {
	final ContactDetailAdapter holder;
	private final ViewHolder item;
	WrapLineLayoutAltTask(final ContactDetailAdapter holder,final ViewHolder item){
		this.holder = holder;
		this.item = item;
	}
	
    @Override
    public void run() {

    	if(item.valueText.getLineCount() > 1) {				
		
			LinearLayout.LayoutParams chatLayout = (LinearLayout.LayoutParams) item.numberRowLayout.getLayoutParams();
			chatLayout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			chatLayout.setMargins(0, AppState.dpToPx(5), 0, AppState.dpToPx(5));
			
			// The params object is passed back through setLayoutParams because editing it in place
			// does not by itself make the view lay out again.
			item.numberRowLayout.setLayoutParams(chatLayout);

			LinearLayout.LayoutParams messageLayout = (LinearLayout.LayoutParams) item.valueText.getLayoutParams();
			messageLayout.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			item.valueText.setLayoutParams(messageLayout);			
			
		} 
    	
    }	

}
