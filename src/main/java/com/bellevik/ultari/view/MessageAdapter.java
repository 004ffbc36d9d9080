package com.bellevik.ultari.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

/**
 * Backed by the fragment's messages list. Refilling that list and calling notifyDataSetChanged
 * redraws the rows.
 */
class MessageAdapter extends ArrayAdapter<MessageItem> {
	final MessageListFragment fragment;
	
    Context context;
    
    public MessageAdapter(MessageListFragment messageListFragment, Context context, ArrayList objects) {
    	super(context, R.layout.message_row, objects);
    	fragment = messageListFragment;
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;
        try {
    	// Inflates only when there is no recycled row. The holder is kept in the row's tag so
    	// recycled rows skip the findViewById lookups.
    	if (row == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.message_row, parent, false);
            holder = new ViewHolder(MessageAdapter.this);
            holder.titleView = (TextView)row.findViewById(R.id.msgTitleTextView);
            holder.summaryView = (TextView)row.findViewById(R.id.msgSummaryTextView);
            holder.dateView = (TextView)row.findViewById(R.id.msgDateTextView);
            holder.iconView = (ImageView)row.findViewById(R.id.logoView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }
        
        MessageItem item = getItem(position);
        
        // Typefaces are applied on every bind, including for recycled rows.
        holder.titleView.setTypeface(AppState.regularTypeface);
        holder.summaryView.setTypeface(AppState.regularTypeface);
        holder.dateView.setTypeface(AppState.regularTypeface);
        
        // a title containing the check mark loses its first character
        if (item.title != null && !item.title.equals("")) {
        	if (item.title.indexOf("√") >= 0)
        		item.title = item.title.substring(1);
        } else {
        	// A null or empty title is replaced by a fallback string, and that string is written
        	// back into the item.
        	item.title = fragment.getString(R.string.default_title);
        }
        
        holder.titleView.setText(item.title);
        holder.summaryView.setText(item.summary);
        holder.dateView.setText(TextUtil.formatDate(item.date));
        
        // Only the exact value "Y" counts as read; any other value gets the second icon.
        if (item.isRead.equals("Y"))
        	holder.iconView.setBackgroundResource(R.drawable.notice_read);
        else
        	holder.iconView.setBackgroundResource(R.drawable.notice_unread);
        
        } catch(Exception ex) {fragment.handleError(ex);}
        
        // If binding throws, the row is still returned, possibly only partly filled.
        return row;
    }
}
