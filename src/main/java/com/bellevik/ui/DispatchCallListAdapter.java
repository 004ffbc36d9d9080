/*
 * Feeds DispatchCallInfo entries to a list, one row per dispatch call showing either a name and
 * number or the number alone, a connecting label and an end button. getView reuses recycled rows
 * through a DispatchViewHolder kept as the row's tag, so the view lookups run only when a row is
 * first inflated. Each row's end button gets a DispatchDeleteClickListener bound to that row's
 * position. An exception while binding a row is logged, and the row view is still returned.
 */
package com.bellevik.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.util.ArrayList;

class DispatchCallListAdapter extends BaseAdapter {
	final InCallScreen	screen;
	Context				context;
	int					layoutId;
	LayoutInflater		inflater;
	/**
	 * Taken from the constructor argument through an unchecked cast; getCount and getView index it
	 * by position, so positions must stay within its size.
	 */
	ArrayList<DispatchCallInfo>	items;

	// receives the list of dispatch call information and prepares the inflater.
	public DispatchCallListAdapter(InCallScreen screen, Context context, int layoutId, ArrayList e) {
		this.screen = screen;
		this.context = context;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = (ArrayList<DispatchCallInfo>) e;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the DispatchCallInfo entry, so getItem and
		// getItemId give the same value.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View componentView, ViewGroup parent) {
		DispatchViewHolder holder = null;
		try {
			if( componentView == null ) {
				componentView = inflater.inflate(layoutId, null);
	
				holder = new DispatchViewHolder(this);
	
				holder.nameText = (TextView) componentView.findViewById(R.id.name_DispatchCallEntry);
				holder.numberText = (TextView) componentView.findViewById(R.id.number_DispatchCallEntry);
				holder.stateText = (TextView) componentView.findViewById(R.id.statelabel_DispatchCallEntry);
				holder.phoneText = (TextView) componentView.findViewById(R.id.phonenumber_DispatchCallEntry);

				holder.endButton = (Button) componentView.findViewById(R.id.btnEndCall_DispatchCallEntry);
				holder.endButton.setBackgroundResource(R.drawable.conference_call_endcall);

				componentView.setTag(holder);
			} else {
				holder = (DispatchViewHolder) componentView.getTag();
			}
	
			if( items != null ) {
					String strDisplayName = items.get(position).strDisplayName;
					String strDisplayNumber = items.get(position).strDisplayNumber;
	
					// With no display name, the name and number fields are hidden and the number
					// goes to phoneText; e.g. an empty name with number 1234 shows only 1234. Both
					// branches set every field's visibility because a recycled row may still carry
					// the other layout.
					if( TextUtils.isEmpty(strDisplayName) ) {
						holder.nameText.setVisibility(View.GONE);
						holder.numberText.setVisibility(View.GONE);
						holder.phoneText.setText(strDisplayNumber);
						holder.phoneText.setVisibility(View.VISIBLE);
						screen.setMarquee(holder.phoneText);
					} else {
						holder.nameText.setText(strDisplayName);
						holder.nameText.setVisibility(View.VISIBLE);
						holder.numberText.setText(strDisplayNumber);
						holder.numberText.setVisibility(View.VISIBLE);
						holder.phoneText.setVisibility(View.GONE);
						screen.setMarquee(holder.numberText);
					}
	
	
					// State 10 shows the connecting label and dims the three text fields at 0.5;
					// any other state clears the label and passes false for the same fields.
					switch(items.get(position).nCallState) {
						case 10:
							holder.stateText.setText(R.string.dispatch_call_connecting);
							InCallScreen.setAlphaBlending(holder.nameText, true, 0.5f);
							InCallScreen.setAlphaBlending(holder.numberText, true, 0.5f);
							InCallScreen.setAlphaBlending(holder.phoneText, true, 0.5f);
							break;
						default:
							holder.stateText.setText("");
							InCallScreen.setAlphaBlending(holder.nameText, false, 0.5f);
							InCallScreen.setAlphaBlending(holder.numberText, false, 0.5f);
							InCallScreen.setAlphaBlending(holder.phoneText, false, 0.5f);
							break;
					}
			}
	
			// A new listener is set on every bind because a recycled row's button would otherwise
			// keep the position it was first drawn for.
			holder.endButton.setOnClickListener(new DispatchDeleteClickListener(this, position));
		} catch( Exception e ) {
			Utils.writeLog("[InCallScreen] ListAdapter error : " + e.toString(), 3);
			e.printStackTrace();
		}
		return componentView;
}

} // End Class
