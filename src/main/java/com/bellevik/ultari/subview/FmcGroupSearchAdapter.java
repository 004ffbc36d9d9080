/*
 * Lists FmcGroupMember search results for FmcGroupSearchView in ArrayAdapter's own storage, which
 * starts empty. Rows are inflated from fmc_group_search_item once and reused through a RowHolder
 * tag. Each row shows the member's photo by userId, a name-and-title line and a detail line. A
 * failure while binding is printed and the row is still returned.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.FmcGroupMember;
import com.bellevik.ultari.view.FmcGroupSearchView;

public class FmcGroupSearchAdapter extends ArrayAdapter<FmcGroupMember>
{
	Context context;
	private LayoutInflater inflater;
	
	FmcGroupSearchView searchView;
	short mode;
	
	public FmcGroupSearchAdapter(Context ctx, FmcGroupSearchView searchview, short mode)
	{
		super(ctx, android.R.layout.simple_list_item_1);
		context = ctx;
		searchView = searchview;
		this.mode = mode;
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(FmcGroupMember username)
	{
		// Each new member goes to index 0, so adding A and then B yields B, A. ArrayAdapter.insert
		// also notifies the list of the change by default.
		insert(username, 0);
	}
	
	public View getView(int position, View view, ViewGroup parent)
	{
		View row = view;
		RowHolder box = null;

		try
		{
			if (row != null)
			{
				box = (RowHolder)row.getTag();
			}
			else
			{
				row = inflater.inflate(R.layout.fmc_group_search_item, null);
				box = new RowHolder(this);
				box.photo = (UserImageView)row.findViewById(R.id.main_search_list_item_photo);
				box.nameText = (TextView)row.findViewById(R.id.main_search_list_item_name_text);
				box.detailText = (TextView)row.findViewById(R.id.main_search_list_item_sub_text);
				row.setTag(box);
			}
			
			FmcGroupMember item = getItem(position);
			box.photo.setUserImage(item.userId, false);
			// Name and title are joined with a single space, e.g. "Lee" and "Manager" give "Lee
			// Manager". A null title appears as the text null, because StringBuilder appends null
			// that way.
			box.nameText.setText((new StringBuilder(String.valueOf(item.name))).append(" ").append(item.title).toString());
			box.detailText.setText(item.detail);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return row;
	}
}
