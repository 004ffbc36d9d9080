/*
 * When the content drawer opens, hides the top panel layer if the layout has one, plus the panel's
 * top content layout, undoing what the close listener shows.
 */
package com.bellevik.ui;

import android.view.View;

class ContentPanelOpenListener implements CustomSlidingDrawer.OnDrawerOpenListener{
final InCallScreen screen;
	
	ContentPanelOpenListener(InCallScreen screen){
		this.screen=screen;
	}
	@Override
	public void onDrawerOpened() {
		if( screen.findViewById(R.id.top_panel_layer) != null  )
			screen.findViewById(R.id.top_panel_layer).setVisibility(View.GONE);
		
		screen.mSlideIncomingContentPanel.setContentTopLayoutVisibility(View.GONE);
	}	

}
