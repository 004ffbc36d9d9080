/*
 * An ArrayAdapter of ContentItem that builds each card from the favorite_card layout, reuses
 * recycled cards through the FavoriteCardHolder kept in their tag, and binds only the text line
 * per position.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.ContentItem;

import java.util.List;

/** The starred contacts of the favourite tab, one card a contact: its name and summary. */
public class FavoriteCardAdapter extends ArrayAdapter<ContentItem> {
	final FavoriteFragment owner;
	final LayoutInflater inflater;

	public FavoriteCardAdapter(FavoriteFragment owner, Context context, List<ContentItem> items) {
		super(context, R.layout.favorite_card, items);
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		FavoriteCardHolder holder;
		if (row == null) {
			row = inflater.inflate(R.layout.favorite_card, parent, false);
			holder = new FavoriteCardHolder(this);
			holder.userImage = (UserImageView) row.findViewById(R.id.fav_card_image);
			holder.nameText = (TextView) row.findViewById(R.id.fav_card_name);
			row.setTag(holder);
		} else {
			holder = (FavoriteCardHolder) row.getTag();
		}
		ContentItem item = getItem(position);
		// Name and summary are joined by two spaces: name A with summary B gives "A  B", while a
		// null summary leaves just "A".
		holder.nameText.setText(item.name + (item.getSummary() == null ? "" : "  " + item.getSummary()));
		return row;
	}
}
