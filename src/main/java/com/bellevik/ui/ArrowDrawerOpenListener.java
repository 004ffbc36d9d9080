/*
 * On drawer open, shows the top arrow image if present, then has the screen recompute the dialer
 * bottom margin, mirroring the close listener.
 */
package com.bellevik.ui;

import android.view.View;

class ArrowDrawerOpenListener implements CustomSlidingDrawer.OnDrawerOpenListener{
	 final InCallScreen screen;
	 ArrowDrawerOpenListener(InCallScreen screen){
		 this.screen=screen;
	 }
	@Override
	public void onDrawerOpened() {
		if(screen.ivTopArrow != null )
			screen.ivTopArrow.setVisibility(View.VISIBLE);

        screen.setDialerBottomMargin(); 
	}
	
}
