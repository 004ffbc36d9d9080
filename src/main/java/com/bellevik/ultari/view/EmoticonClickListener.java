/*
 * Handles a tap on an emoticon grid cell by logging the item's name, putting that name's drawable
 * and text into the chat window's preview views, and then showing the preview layout.
 */
package com.bellevik.ultari.view;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class EmoticonClickListener implements OnItemClickListener {

	final EmoticonPagerAdapter pagerAdapter;
	
	EmoticonClickListener(EmoticonPagerAdapter pagerAdapter) {
		this.pagerAdapter=pagerAdapter;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    pagerAdapter.chatWindow.writeLog("[ChatWindow] EMOTICON Item Click msg"+((Adapter) parent.getAdapter()).getItem(position).toString(), 0);
	    
	    // The item name doubles as a drawable resource name in com.bellevik.ui. An unknown name
	    // resolves to 0.
	    int resId=pagerAdapter.chatWindow.getResources().getIdentifier(((Adapter) parent.getAdapter()).getItem(position).toString(), "drawable", "com.bellevik.ui");
	    pagerAdapter.chatWindow.emoticonPreviewImage.setBackgroundResource(resId);
	    // The preview text comes from emoticonTextMap under the same name, so the stored value
	    // must be a CharSequence or the cast throws.
	    pagerAdapter.chatWindow.emoticonPreviewText.setText((CharSequence) pagerAdapter.chatWindow.emoticonTextMap.get(((Adapter) parent.getAdapter()).getItem(position).toString()));
	    
	    // The preview layout is shown only after both its image and its text are set.
	    pagerAdapter.chatWindow.emoticonPreviewLayout.setVisibility(View.VISIBLE);
    }

}
