/*
 * Runs on the main looper and turns integer message codes into actions on the owning
 * FavoriteFragment: clearing or adding to its contact adapter, reloading, refreshing dataView,
 * opening a context menu for a view, showing or hiding emptyLayout, and passing codes 52 and 67 on
 * to FavoritePartView's handler. Unknown codes go to Handler's default handling, and every
 * exception is logged through the owner.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bellevik.ultari.subdata.ContentItem;

class FavoriteHandler extends Handler {

		FavoriteHandler(FavoriteFragment owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}
	
		final FavoriteFragment owner;
		
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			try
    		{
				if(msg.what == 54)
        		{
        			if(owner.contactAdapter != null)
        			{
        				owner.contactAdapter.clear();
        			}
        		}
        		else if(msg.what == 145)
        		{
        			// the favourites changed elsewhere: reload them
        			owner.reloadData();
        		}
        		else if(msg.what == 48)
        		{
        			// Hiding and showing dataView right after invalidate makes the view lay itself
        			// out and draw again.
        			if(owner.dataView != null)
        			{
        				owner.dataView.invalidate();
        				owner.dataView.setVisibility(android.view.View.GONE);
        				owner.dataView.setVisibility(android.view.View.VISIBLE);
        			}
        		}
        		else if(msg.what == 112)
    			{
    				// msg.obj must be a ContentItem; a different type throws ClassCastException,
    				// which the outer catch logs.
    				ContentItem item = (ContentItem)msg.obj;
    				if(owner.contactAdapter != null)
    				{
						// An item counts as present only when a row has both the same summary and
						// the same name; rows with a null summary or name never match.
						boolean exist = false;
						for(int i=0;i<owner.contactAdapter.getCount();i++)
						{
							if(owner.contactAdapter.getItem(i).getSummary() != null)
							{
								if(owner.contactAdapter.getItem(i).getSummary().equals(item.getSummary()))
								{
									if(((ContentItem)owner.contactAdapter.getItem(i)).name != null)
									{
										if(((ContentItem)owner.contactAdapter.getItem(i)).name.equals(item.name))
										{
											exist = true;
										}
									}
								}
							}
						}
						
						// New items are appended at the end, so a repeated message does not add
						// the same row twice.
						if(!exist)
						{
							owner.contactAdapter.insert(item, owner.contactAdapter.getCount());
						}
					}
    			}
        		else if(msg.what == 97)
        		{
        			// ignored
        		}
    			else if(msg.what == 105)
    			{
    				// msg.obj is the view to act on; it is registered only long enough to open its
    				// menu, so a later long-press on it opens no menu.
    				owner.registerForContextMenu((View)msg.obj);
    				
				
    				owner.getActivity().openContextMenu((View)msg.obj);
    				owner.unregisterForContextMenu((View)msg.obj);
    			}
    			else if(msg.what == 129)
    			{
    				owner.logMessage("[ExFavoriteView] AM DATA HIDE", 0);
    				if(owner.emptyLayout != null)
    				{
    					owner.emptyLayout.setVisibility(View.VISIBLE);
    				}
    			}
    			else if(msg.what == 131)
    			{
    				owner.logMessage("[ExFavoriteView] AM DATA SHOW", 0);
    				if(owner.emptyLayout != null)
    				{
    					owner.emptyLayout.setVisibility(View.GONE);
    				}
    			}
    			else if(msg.what == 52)
    			{
    				owner.logMessage("[ExFavoriteView] AM RESTART SERVICE", 0);
    				// Forwards the same code to FavoritePartView and uncovers the group-tab
    				// content; code 67 below does the opposite and covers it.
    				FavoritePartView partView = FavoritePartView.getInstance();
    				partView.handler.sendEmptyMessage(52);
    				
    				if(owner.emptyLayout != null)
    				{
    					owner.emptyLayout.setVisibility(View.GONE);
    				}
    			}
    			else if(msg.what == 67)
    			{
    				try
    				{
    					owner.logMessage("[ExFavoriteView] AM STOP SERVICE", 0);
        				FavoritePartView partView = FavoritePartView.getInstance();
        				partView.handler.sendEmptyMessage(67);
    				
        				if(owner.emptyLayout != null)
        				{
        					owner.emptyLayout.setVisibility(View.VISIBLE);
        				}
    				}
    				catch(Exception e)
    				{
    					owner.logError(e);
    				}
    			}
        		else
        		{
        			super.handleMessage(msg);
        		}
    		}
    		catch(Exception e)
    		{
    			owner.logError(e);
    		}
		}
	}
