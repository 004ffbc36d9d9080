/*
 * List adapter for the dispatch conference numbers. Each row shows a number string with marquee
 * scrolling and a remove button bound to a RemoveNumberClickListener for that row's position, and
 * only the first row shows the icon. Views are recycled by keeping a ListItemViewHolder in each
 * row's tag.
 */
package com.bellevik.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.util.ArrayList;

class DispatchListAdapter extends BaseAdapter{
	   final DispatchConferenceActivity activity;
    Context context;
    ArrayList<String> items;
    LayoutInflater inflater;
    int layoutResId;
    /**
     * The list is held by reference, so changes made to it show up once notifyDataSetChanged is
     * called.
     */
    public DispatchListAdapter(DispatchConferenceActivity activity, Context context, int layoutResId, ArrayList items) {
    	super();
        this.activity = activity;
        this.context = context;
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
    	ListItemViewHolder holder = null;
    	try
    	{
	        // A recycled view already carries its holder in its tag, so findViewById runs only
	        // when a row is first inflated.
	        if (convertView != null) {
	        	holder = (ListItemViewHolder) v.getTag();
	        } else {
				v = inflater.inflate(layoutResId, null);
		        holder = new ListItemViewHolder(this);
		        holder.text = (TextView)v.findViewById(R.id.tvList);
		        holder.text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		        // Selecting the view is what lets the MARQUEE ellipsize scroll, since marquee runs
		        // only on a selected or focused view.
		        holder.text.setSelected(true);
		        holder.button = (Button)v.findViewById(R.id.ibtnRemoveNumber);
		        holder.button.setBackgroundResource(R.drawable.amc_call_record_dispatch_list_remove_button_selector);
		        holder.icon = (ImageView)v.findViewById(R.id.ivListIcon);
		        holder.icon.setBackgroundResource(R.drawable.call_icon_divider);
	            v.setTag(holder);
	        }  
			// Visibility is set on every bind because a recycled view may previously have been row
			// 0.
			if(position == 0)
			{
				holder.icon.setVisibility(View.VISIBLE);
			}
			else
			{
		        holder.icon.setVisibility(View.GONE);
			}
	        holder.text.setText(items.get(position));
			// A new listener is attached on each bind so the captured position matches the row now
			// shown.
			holder.button.setOnClickListener(new RemoveNumberClickListener(this, position));
    	}
        catch(Exception e)
        {
			Utils.writeLog("[DispatchConferenceActivity] ListAdapter error : "+e.toString(), 3);
        }
			
		return v;
    }
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}    
}
