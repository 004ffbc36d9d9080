/*
 * Runs on the UI thread after a filter pass and shows its matches only if the query still equals
 * the current search text, so results of older queries are dropped.
 */
package com.bellevik.ultari.view;

class ContactFilterResult implements Runnable
{
	final ContactFilterTask task;

	ContactFilterResult ( ContactFilterTask cft )
	{
		task = cft;
	}

	public void run ()
	{
		try
		{
			if ( task.query.equals ( task.fragment.searchText ) )
			{
				task.fragment.displayList.clear ();
		    	task.fragment.displayList.addAll ( task.matched );
		    	task.fragment.adapter.notifyDataSetChanged ();
			}
		}
		catch ( Exception ex )
		{
			task.fragment.logException ( ex );
		}
	}
};
