/*
 * Feeds one page of emoticon names to a grid, drawing each cell as a square ImageView with the
 * drawable whose resource name equals the item string. A view passed back by the grid is reused
 * and only its image is changed; any exception goes to the chat window's exception handler.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class EmoticonAdapter extends BaseAdapter {

	private Context context;
	private String[] emoticonNames;
	final ChatWindow chatWindow;

	public EmoticonAdapter(ChatWindow chatWindow, Context context, int page, String[] emoticonNames) {
		this.chatWindow=chatWindow;
		this.context = context;
		this.emoticonNames = emoticonNames;
	}

	@Override
	public int getCount() {
		return emoticonNames.length;
	}

	@Override
	public Object getItem(int position) {
		return emoticonNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		// Five cells fit across the screen width, so a 1080 px wide display gives 216 px square
		// cells.
		final int dm = chatWindow.displayMetrics.widthPixels / 5;
		
		try {
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(dm, dm));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView=(ImageView)convertView;
			}
			 
			// An unknown name resolves to 0.
			int resId=context.getResources().getIdentifier(emoticonNames[position], "drawable", "com.bellevik.ui");
			
			imageView.setImageResource(resId);
		}catch(Exception e) {
			// If the exception happens before an ImageView is created or cast, null is returned.
			chatWindow.handleException(e);
		}
		
		return imageView;
	}

}
