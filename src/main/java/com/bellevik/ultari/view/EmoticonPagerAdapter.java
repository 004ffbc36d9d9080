/*
 * Splits the full emoticon name array into pages of chatWindow.emoticonPageSize names and serves
 * each page to a ViewPager as an inflated grid. For each page, instantiateItem copies that page's
 * slice into a new array, gives it to an EmoticonAdapter, attaches an EmoticonClickListener that
 * reaches the chat window through this adapter, and adds the view to the pager. destroyItem
 * removes it again, and no pager state is saved.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.bellevik.ui.R;

public class EmoticonPagerAdapter extends PagerAdapter {

	private Context context;
	private String[] emoticonNames;
	private LayoutInflater inflater;
	final ChatWindow chatWindow;

	public EmoticonPagerAdapter(ChatWindow chatWindow, Context context, String[] emoticonNames) {
		this.chatWindow=chatWindow;
		this.context = context;
		this.emoticonNames = emoticonNames;
		inflater = LayoutInflater.from(context);
	}

	// Number of pages, with one extra page for a partially filled last page
	@Override
	public int getCount() {
		// With 50 names and a page size of 21, 50/21 is 2 and 2*21 is 42, which is less than 50,
		// so there are 3 pages; with exactly 42 names there are 2.
		return emoticonNames.length/chatWindow.emoticonPageSize*chatWindow.emoticonPageSize<emoticonNames.length? emoticonNames.length/chatWindow.emoticonPageSize+1 : emoticonNames.length/chatWindow.emoticonPageSize;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		Object obj=null;
		int sN=position+1;
		// eN is the exclusive end index of this page, so position 1 with a page size of 21 gives
		// 42.
		int eN=sN*chatWindow.emoticonPageSize;
		try {
			final View v = inflater.inflate(R.layout.ultari_emoticon_grid, null);
			obj=v;
			// The test is strict, so a full last page also uses the else branch, where the array
			// size works out the same: 42 names at position 1 gives 42-21=21.
			if (eN<emoticonNames.length){
				String[] names=new String[chatWindow.emoticonPageSize];
				for(int i=position*chatWindow.emoticonPageSize, j=0; i < eN; i++, j++) {
					names[j] = emoticonNames[i];
				}
				GridView gridView = (GridView) v.findViewById(R.id.gridEmoticon);
				gridView.setAdapter(new EmoticonAdapter(chatWindow, context, position, names));
				gridView.setOnItemClickListener(new EmoticonClickListener(this));
			}else {
				// A short last page gets only the remaining names, so 50 names at position 2 gives
				// 50-42=8.
				String[] names=new String[emoticonNames.length - position*chatWindow.emoticonPageSize];
				for(int i=position*chatWindow.emoticonPageSize, j=0; i < emoticonNames.length; i++, j++) {
					names[j] = emoticonNames[i];
				}
				GridView gridView = (GridView) v.findViewById(R.id.gridEmoticon);
				gridView.setAdapter(new EmoticonAdapter(chatWindow, context, position, names));
				gridView.setOnItemClickListener(new EmoticonClickListener(this));
			}
			((ViewPager) container).addView(v, 0);
		}catch(Exception e) {
			chatWindow.handleException(e);
		}
		
		// The inflated view itself is the key, which is why isViewFromObject compares by identity.
		return obj;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}
	
	@Override
	public void restoreState(Parcelable pParcelabele, ClassLoader pClassLoader) { }
 
	/**
	 * Returning null saves nothing, and restoreState ignores what it receives.
	 */
	@Override
	public Parcelable saveState() { return null; }


}
