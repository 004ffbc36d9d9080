/*
 * Runnable that grows a contact-detail row once its value text wraps. It sets wrap-content height
 * and 5 dp vertical margins on the row's current params, and wrap-content height on the text's.
 */
package com.bellevik.ultari.subview;

import android.widget.LinearLayout;

import com.bellevik.ultari.AppState;

class WrapLineLayoutTask implements Runnable {
	final ContactDetailAdapter holder;
	private final ViewHolder item;
	WrapLineLayoutTask(final ContactDetailAdapter holderR,final ViewHolder itemR){
		this.holder = holderR;
		this.item = itemR;
	}
	
    @Override
    public void run() {

    	// getLineCount is 0 before the TextView has been laid out, so this only takes effect when
    	// run after layout; the casts require both parents to be LinearLayouts.
    	if(item.valueText.getLineCount() > 1) {				
		
			LinearLayout.LayoutParams chatLayout = (LinearLayout.LayoutParams) item.numberRowLayout.getLayoutParams();
			chatLayout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			chatLayout.setMargins(0, AppState.dpToPx(5), 0, AppState.dpToPx(5));
			
			item.numberRowLayout.setLayoutParams(chatLayout);

			LinearLayout.LayoutParams messageLayout = (LinearLayout.LayoutParams) item.valueText.getLayoutParams();
			messageLayout.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			item.valueText.setLayoutParams(messageLayout);

		} 
    	
    	
    }	

}
