/*
 * Keeps nameUpdateView.countView in step with the group rename field. On every change it writes
 * the current length followed by the group_name_count_prefix string, e.g. a seven-character name
 * shows 7 then that string.
 */
package com.bellevik.ultari.subview;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellevik.ultari.R;

class GroupNameUpdateTextWatcher implements TextWatcher
{

	final FavoriteGroupNameUpdateView nameUpdateView;
	
	public void afterTextChanged(Editable editable)
	{
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		try
		{
			// The count comes from the full CharSequence, not from start, before or count, so it
			// always reflects the whole field.
			int total = s.toString().length();
			nameUpdateView.countView.setText((new StringBuilder(String.valueOf(total))).append(nameUpdateView.getString(R.string.group_name_count_prefix)).toString());
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	GroupNameUpdateTextWatcher(FavoriteGroupNameUpdateView nameUpdateView)
	{
		super();
		this.nameUpdateView = nameUpdateView;
	}
}
