/*
 * Opens the detail screen for a tapped contact row. Header rows and null items are ignored.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.subview.ContactDetail;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
	final ContactFragment fragment;

	ContactItemClickListener ( ContactFragment cf )
	{
		fragment = cf;
	}

	public void onItemClick ( AdapterView<?> parent, View v, int position, long id )
	{
		try
		{
			Contact data = (Contact) parent.getItemAtPosition ( position );
			if ( data == null )
				return;

			// Starred rows are the letter headers built by displayBasicList, so only real contacts
			// open ContactDetail, which receives the contact's id as "contactId".
			if ( !data.isStarred () )
			{
				Intent i = new Intent ( fragment.context, ContactDetail.class );
				i.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
				i.putExtra ( "contactId", data.getContactId () );
				fragment.startActivity ( i );
			}
		}
		catch ( Exception ex )
		{
			fragment.logException ( ex );
		}
	}
};
