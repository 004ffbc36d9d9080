/*
 * Runs on a background thread started by ContactFragment.startFilter. It matches the current
 * search text against every contact in a copy of AppState.itemList, then posts a
 * ContactFilterResult to the UI thread that carries its matches and the query it used.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.subdata.Contact;

import java.util.ArrayList;

class ContactFilterTask implements Runnable
{
	ArrayList<Contact> matched = null;
	final ContactFragment fragment;
	String query = "";

	ContactFilterTask ( ContactFragment cf )
	{
		fragment = cf;
	}

	public void run ()
	{
		matched = new ArrayList<Contact> ();
		matched.clear ();

		// Captured once, so the result can tell whether the search text has changed since this
		// pass began.
		query = fragment.searchText;
		
		try
		{
			ArrayList<Contact> itemArray = new ArrayList<Contact> ();
			itemArray.clear ();
			// A copy, so later changes to AppState.itemList do not alter the list this loop walks.
			itemArray.addAll ( AppState.itemList );
			
			for ( Contact data : itemArray )
			{
				// Contacts whose getPagerPhoneNumber is null are skipped by both passes.
				if ( data.getPagerPhoneNumber () != null )
				{
					boolean addedContact = false;

					// Spaces are removed and both sides are uppercased, so the query "ki m"
					// matches the value "KIM SU".
					String search = query.replaceAll ( " ", "" ).trim ();
					search = search.toUpperCase ();
					String target = data.getPagerPhoneNumber ().replaceAll ( " ", "" ).trim ();
					target = target.toUpperCase ();

					if ( fragment.matchesQuery ( target, search ) || target.indexOf ( search ) >= 0 )
					{
						matched.add ( data );
						addedContact = true;
					}
					
					if ( !addedContact )
					{
						if ( data.dataItems != null )
						{
							if ( data.dataItems.size () > 0 )
							{
								// Hyphens are dropped only in the number pass, so the query
								// "010-12" becomes "01012" and matches the number "010-1234-5678"
								// as "01012345678". The break adds each contact at most once.
								search = search.replaceAll ( "-", "" ).trim ();
								for ( int i=0; i<data.dataItems.size (); i++ )
								{
									target = data.dataItems.get( i ).number.replaceAll ( "-", "" ).replaceAll ( " ", "" ).trim ();
									target = target.toUpperCase ();
									
									
									if ( target.indexOf ( search ) >= 0 )
									{
										matched.add ( data );
										break;
									}
								}
							}
						}
					}
				}
			}
			
			itemArray.clear ();
			
			fragment.getActivity ().runOnUiThread ( new ContactFilterResult ( this ) );
		}
		catch ( Exception ex )
		{
			fragment.logException ( ex );
		}
	}
};
