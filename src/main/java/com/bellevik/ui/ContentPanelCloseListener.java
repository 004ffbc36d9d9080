/*
 * When the content drawer closes, makes the top panel layer visible if the layout has one, and
 * shows the panel's own top content layout again.
 */
package com.bellevik.ui;

import android.view.View;

class ContentPanelCloseListener implements CustomSlidingDrawer.OnDrawerCloseListener{
	final InCallScreen screen;
	ContentPanelCloseListener(InCallScreen screen){
		this.screen=screen;
	}
	@Override
	public void onDrawerClosed() {
		if( screen.findViewById(R.id.top_panel_layer) != null )
			screen.findViewById(R.id.top_panel_layer).setVisibility(View.VISIBLE);
		
		screen.mSlideIncomingContentPanel.setContentTopLayoutVisibility(View.VISIBLE);
	}
}
