/*
 * Watches the search box and switches the fragment between its two list modes. Empty text restores
 * the grouped list and the idle search icon. Any other text shows the clear button, keeps focus
 * and starts a background filter pass.
 */
package com.bellevik.ultari.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bellevik.ultari.R;

class ContactSearchWatcher implements TextWatcher
{
	final ContactFragment fragment;

	ContactSearchWatcher ( ContactFragment cf )
	{
		fragment = cf;
	}

	public void afterTextChanged ( Editable s )
	{
	}

	public void beforeTextChanged ( CharSequence s, int start, int count, int after )
	{
	}

	public void onTextChanged ( CharSequence s, int start, int before, int count )
	{
		try
		{
			fragment.searchText = fragment.searchBox.getText ().toString ();

			// Comparing with lastText makes a repeated notification with unchanged text do
			// nothing, so no extra filter thread is started.
			if ( !fragment.lastText.equals ( fragment.searchText ) )
			{
				fragment.lastText = fragment.searchText;

				synchronized ( this )
				{
					// count is the number of chars just inserted, so this branch runs only when
					// the box has become empty.
					if ( fragment.searchText.length () == 0 && count == 0 )
					{
						fragment.clearButton.setVisibility ( View.GONE );
						fragment.searchIcon.setBackgroundResource ( R.drawable.title_ic_search );

						fragment.displayBasicList ();
					}
					else
					{
						fragment.clearButton.setVisibility ( View.VISIBLE );
						fragment.searchBox.requestFocus ();
						fragment.searchBox.setFocusable ( true );
						fragment.searchIcon.setBackgroundResource ( R.drawable.searchbar_searchbtn_activated );

						fragment.startFilter ();
					}
				}
			}
		}
		catch ( Exception ex )
		{
			fragment.logException ( ex );
		}
	}
};
