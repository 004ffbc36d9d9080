/*
 * Shows each favorite group as a name button and lets a tap on it ask whether to add the current
 * user to that group. Rows come from the list view's groupItems, and each button carries its
 * FavoriteGroup as a tag. A tap opens a yes/no AlertDialog. Yes goes to a FavoriteGroupAddListener
 * holding the tapped group, and no goes to FavoriteGroupCancelListener.
 */
package com.bellevik.ultari.subview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.FavoriteGroup;

import java.util.List;

public class FavoriteGroupAdapter extends ArrayAdapter implements android.view.View.OnClickListener
{
	private List<FavoriteGroup> groups;
	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	final FavoriteGroupListView listView;
	
	public FavoriteGroupAdapter(FavoriteGroupListView listview, Context context, int layoutResId, List objects)
	{
		super(context, layoutResId, objects);
		this.listView = listview;
		this.context = context;
		this.layoutResId = layoutResId;
		// Rows are read from listview.groupItems, while the superclass counts the objects list.
		// The two must be the same list, or getView can index past the end or skip entries.
		groups = listview.groupItems;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View view, ViewGroup parent)
	{
		View row = view;
		FavoriteGroupViewHolder box;
		
		if (row == null)
		{
			// Inflating against parent without attaching gives the row the list's layout
			// parameters.
			row = inflater.inflate(R.layout.widget_group_name_button, parent, false);
			box = new FavoriteGroupViewHolder(this);
			box.nameButton = (Button)row.findViewById(R.id.messenger_group_name_button);
			row.setTag(box);
		}
		else
		{
			box = (FavoriteGroupViewHolder)row.getTag();
		}

		FavoriteGroup group = groups.get(position);
		
		if (group != null)
		{
			// A group without a path hides its button. INVISIBLE still reserves the row's space.
			if (group.path != null)
			{
				box.nameButton.setText(group.name);
				// The tag carries the group to onClick, which reads it back from the clicked
				// button.
				box.nameButton.setTag(group);
				box.nameButton.setOnClickListener(this);
				box.nameButton.setVisibility(View.VISIBLE);
			}
			else
			{
				box.nameButton.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			box.nameButton.setVisibility(View.INVISIBLE);
		}
		
		return row;
	}
	
	public void onClick(View view)
	{
		if (view.getId() == R.id.messenger_group_name_button)
		{
			// The button's tag is the FavoriteGroup set in getView.
			final FavoriteGroup info = (FavoriteGroup)view.getTag();
			Log.d("AtSmart", (new StringBuilder("test select group:")).append(info.path).append(", name:").append(info.name).toString());
			AlertDialog.Builder dialog = new AlertDialog.Builder(listView);
			dialog.setTitle(listView.getString(R.string.FavoriteGroupAlarm));
			// setCancelable(false) means the back key and outside taps do not close the dialog;
			// only the two buttons do.
			dialog.setMessage(listView.getString(R.string.FavoriteGroupAddMessage))
				.setCancelable(false)
				.setPositiveButton(listView.getString(R.string.fav_yes), new FavoriteGroupAddListener(this, info))
				.setNegativeButton(listView.getString(R.string.fav_no), new FavoriteGroupCancelListener(this));
			
			AlertDialog alert = dialog.create();
			alert.show();
		}
	}
}
