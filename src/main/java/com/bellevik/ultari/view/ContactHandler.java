/*
 * Handles messages on the main looper for the contact fragment. Code 54 empties the adapter and
 * resets the fragment's previousQuery and previousSection; any other code goes to the base
 * Handler.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class ContactHandler extends Handler
{
	final ContactFragment fragment;

	ContactHandler ( ContactFragment cf, Looper looper )
	{
		super ( looper );
		fragment = cf;
	}

	@Override
	public void handleMessage ( Message msg )
	{
		try
		{
			switch ( msg.what )
			{
				case 54:
					Log.d ( "AtSmart", "[ContactView] ContactViewHandler AM_REFRESH" );
					fragment.adapter.clear ();
					fragment.previousQuery = "";
					fragment.previousSection = "";
					break;
				default:
					super.handleMessage ( msg );
					break;
			}
		}
		catch ( Exception ex )
		{
			fragment.logException ( ex );
		}
	}
};
