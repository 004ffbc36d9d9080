/*
 * On drawer close, hides the top arrow image if present, then has the screen recompute the dialer
 * bottom margin.
 */
package com.bellevik.ui;

import android.view.View;

class ArrowDrawerCloseListener implements CustomSlidingDrawer.OnDrawerCloseListener{
	final InCallScreen screen;
	ArrowDrawerCloseListener(InCallScreen screen){
		this.screen=screen;
	}
	@Override
	public void onDrawerClosed(){
		if(screen.ivTopArrow != null )
			screen.ivTopArrow.setVisibility(View.GONE);
		
		screen.setDialerBottomMargin();
	}
}
