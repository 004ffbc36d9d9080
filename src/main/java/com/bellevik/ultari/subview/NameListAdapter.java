/*
 * Supplies the rows of the name-login list. Each row shows a NameEntry's title and subtitle. A tap
 * starts a login for that entry through NameItemClickListener, which reaches the dialog via this
 * adapter's dialog field.
 */
package com.bellevik.ultari.subview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

import java.util.ArrayList;
import java.util.List;

public class NameListAdapter extends ArrayAdapter<NameEntry> {
  final NameLoginDialog dialog;
  private Context context;
  private int layoutResourceId;
  private ArrayList<NameEntry> items;
  private LayoutInflater inflater;

  public NameListAdapter(NameLoginDialog dialog, Context context, int layoutResourceId,
          List<NameEntry> objects) {
    super(context, layoutResourceId, objects);

    this.dialog = dialog;

    this.context = context;
    this.layoutResourceId = layoutResourceId;
    // The list passed in must be an ArrayList because of this cast.
    this.items = (ArrayList<NameEntry>) objects;

    // The context must be an Activity because of this cast.
    inflater = (LayoutInflater) ((Activity) this.context)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    NameEntry data = items.get(position);

    if (view == null) {
      view = inflater.inflate(layoutResourceId, null);
    }

    TextView titleLabel = (TextView) view.findViewById(R.id.namelogin_name_title);
    TextView desLabel = (TextView) view.findViewById(R.id.namelogin_name_des);
    RelativeLayout outerLayout = (RelativeLayout) view.findViewById(R.id.namelogin_name_outer);
    // The row's outer layout carries the entry as its tag, and the click listener reads it back.
    // Each bind attaches a new listener, which replaces the one the recycled row had.
    outerLayout.setTag(data);
    outerLayout.setClickable(true);
    outerLayout.setOnClickListener(new NameItemClickListener(this));

    if (data != null) {
      titleLabel.setText(data.getTitle());
      desLabel.setText(data.getSubtitle());
      titleLabel.setTypeface(AppState.regularTypeface);
      desLabel.setTypeface(AppState.regularTypeface);
    }

    return view;
  }
}
