package com.bellevik.ultari.subview;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ChatRoomImageGetter implements Html.ImageGetter {
    final ChatRoomAdapter adapter;

    ChatRoomImageGetter(ChatRoomAdapter adapter) {
    	this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
    	try {
    		// When the name is not found in "com.bellevik.ui", the id is 0 and getDrawable throws, so
    		// null is returned.
    		int resId = adapter.parent.getResources().getIdentifier(adapter.toResourceName(source), "drawable", "com.bellevik.ui");
        	drawable = adapter.context.getResources().getDrawable(resId);
        	// Every image is sized 50 by 50 pixels.
        	drawable.setBounds(0, 0, 50, 50);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
        return drawable;
    }
}
