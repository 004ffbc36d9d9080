/*
 * An ArrayAdapter over FavoriteItem rows that inflates the layout given at construction and
 * recycles rows through a ContactSelectViewHolder stored as each row's tag. Only the name is bound
 * per position; the other views are looked up once per new row and kept on the holder.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.FavoriteItem;

import java.util.List;

/** The favourite users list of FavoriteFragment2: one row a user, its name and its actions. */
public class ContactSelectDialog extends ArrayAdapter<FavoriteItem> {
	final FavoriteFragment2 owner;
	/**
	 * layoutId serves both the superclass and every inflation in getView, so new rows always use
	 * the layout given at construction.
	 */
	final int layoutId;
	final LayoutInflater inflater;

	public ContactSelectDialog(FavoriteFragment2 owner, Context context, int layoutId, List<FavoriteItem> items) {
		super(context, layoutId, items);
		this.owner = owner;
		this.layoutId = layoutId;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ContactSelectViewHolder holder;
		if (row == null) {
			// Inflating with the parent and false takes the parent's layout params without
			// attaching the row, which the list does itself.
			row = inflater.inflate(layoutId, parent, false);
			holder = new ContactSelectViewHolder(this);
			holder.topLayout = (RelativeLayout) row.findViewById(R.id.fav_select_top);
			holder.bottomLayout = (RelativeLayout) row.findViewById(R.id.fav_select_bottom);
			holder.userImage = (UserImageView) row.findViewById(R.id.fav_select_image);
			holder.nameView = (TextView) row.findViewById(R.id.fav_select_name);
			holder.typeIcon = (ImageView) row.findViewById(R.id.fav_select_type);
			holder.callButton = (Button) row.findViewById(R.id.fav_select_call);
			holder.videoButton = (Button) row.findViewById(R.id.fav_select_video);
			holder.messageButton = (Button) row.findViewById(R.id.fav_select_message);
			holder.buttonBar = (LinearLayout) row.findViewById(R.id.fav_select_bar);
			row.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookups run once per
			// created row, not once per bind.
			holder = (ContactSelectViewHolder) row.getTag();
		}
		holder.nameView.setText(getItem(position).getName());
		return row;
	}
}
