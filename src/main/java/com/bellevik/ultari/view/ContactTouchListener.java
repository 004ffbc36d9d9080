/*
 * On each touch-down in the search box, it focuses the box, moves the cursor to the end and shows
 * the active search icon. It returns false so the EditText still handles the touch itself.
 */
package com.bellevik.ultari.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bellevik.ultari.R;

class ContactTouchListener implements View.OnTouchListener
{
	final ContactFragment fragment;

	ContactTouchListener ( ContactFragment cf )
	{
		fragment = cf;
	}

	public boolean onTouch ( View view, MotionEvent ev )
	{
		EditText edt = (EditText) view;

		if ( ev.getAction () == MotionEvent.ACTION_DOWN )
		{
			edt.requestFocus ();
			fragment.searchBox.setFocusable ( true );
			fragment.searchBox.setSelection ( fragment.searchBox.length () );

			fragment.searchIcon.setBackgroundResource ( R.drawable.searchbar_searchbtn_activated );
		}

		return false;
	}
}
