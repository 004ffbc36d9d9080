/*
 * Binds call-history records to rows of the call_item layout. For each row, getView formats the
 * date and duration and picks an icon from the call type. It attaches call, chat and row listeners
 * that each carry the record, then shows or hides buttons by the global site code and by whether
 * the record has a number. formatDuration turns a seconds string into the duration text, and
 * refresh asks attached list views to redraw.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallLogAdapter extends ArrayAdapter<CallRecord>  {
	Context context;
    private List<CallRecord> items; 
    
    public CallLogAdapter(Context context, int layoutResourceId, List<CallRecord> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A non-null convertView is a recycled row, so every widget state below is set again for
    	// each position rather than assumed fresh.
    	View view = convertView;
        try {
            if (view == null) {
    			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			view = inflater.inflate(R.layout.call_item, parent, false);
            }
           
    		CallRecord item = getItem(position);

    		TextView itemDate = (TextView) view.findViewById(R.id.call_item_date);
    		TextView itemDuration = (TextView) view.findViewById(R.id.call_item_duration);
    		ImageView icon = (ImageView) view.findViewById(R.id.call_item_image);
    		
    		Button itemCall = (Button) view.findViewById(R.id.im_call_item_call_button);
    		itemCall.setOnClickListener(new CallLogCallListener(this, item));

            Button chatBtn = (Button)view.findViewById(R.id.im_call_item_chat_button);
            // Site code 5 shrinks the chat button to 25 by 30 dp, converted with the screen
            // density, and centers it; at a density of 2.0 that is 50 by 60 pixels.
            switch(AppState.SITE_CODE) {
			case 5:
				try {
		    		Resources r = getContext().getResources();
		    		DisplayMetrics metrics = r.getDisplayMetrics();
		    		int btnwidth = Math.round(25.0F * metrics.density);
		    		int btnheight = Math.round(metrics.density * 30.0F);
		    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnwidth,btnheight);
		    		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		    		chatBtn.setLayoutParams(params);
				}
				catch( Exception e ) {
					e.printStackTrace();
				}
				break;
			default:
				break;
            }
            chatBtn.setOnClickListener(new ChatButtonListener(this, item));
            
			itemDate.setTypeface(AppState.regularTypeface);
			itemDuration.setTypeface(AppState.regularTypeface);

			//날짜, 시간 설정
			Date date = TextUtil.parseDate(item.getDate());
	    	// The pattern gives the date, an AM/PM marker and 12-hour time, so a call at 14:05
	    	// shows its date, the locale's PM marker and 02:05.
	    	String newstring = new SimpleDateFormat("yyyy-MM-dd a hh:mm").format(date);
			itemDate.setText(newstring);

			//통화 시간 설정
	    	itemDuration.setText(formatDuration(item.getDuration()));
	    	
	    	//통화 타입(걸려온, 걸은, 부재중) 설정하기
			String type = item.getType();
	    	// Types are compared with localized resource strings; a type matching none of them
	    	// leaves the icon's background unchanged.
	    	if( type.equals(context.getString(R.string.incoming)) )
				icon.setBackgroundResource(R.drawable.callin);
			else if( type.equals(context.getString(R.string.outcomming)) )
				icon.setBackgroundResource(R.drawable.callout);
			else if( type.equals(context.getString(R.string.missedcall)) )
				icon.setBackgroundResource(R.drawable.missedcall);
			else if( type.equals(context.getString(R.string.group)) )
				icon.setBackgroundResource(R.drawable.group1);
			
			RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.im_call_item);
			RelativeLayout crl = (RelativeLayout)view.findViewById(R.id.im_call_item_call);
			crl.setOnClickListener(new ChatCallListener(this, item));
			rl.setOnClickListener(new ChatMessageListener(this, item));

			// All four controls are made visible first because a recycled row may still carry GONE
			// from an earlier record.
			crl.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			chatBtn.setVisibility(View.VISIBLE);
			itemCall.setVisibility(View.VISIBLE);
			
	    	//번호 유무에 따라 버튼 표시 설정
	    	String number = item.getNumber();
	    	if( (number != null) && !number.equals("") ) {
	    		// Site code 3 treats a number of 4 to 8 characters as short. Such rows hide the
	    		// call button and call area and keep chat, while other lengths hide the chat
	    		// button and message area. Other site codes keep all four and only set button
	    		// backgrounds.
	    		switch(AppState.SITE_CODE) {
	    		case 3:
	    			if( number.length() >= 4 && number.length() <= 8 ) {
						itemCall.setVisibility(View.GONE);
						crl.setVisibility(View.GONE);
	    			}
	    			else {
    					chatBtn.setVisibility(View.GONE);
						rl.setVisibility(View.GONE);
	    			}
	    			break;
	    			
				default:
	    			itemCall.setBackgroundResource(R.drawable.callbtn_bg);
	    			chatBtn.setBackgroundResource(R.drawable.chat);
	    			break;
				}
	    	}
	    	else {
    			itemCall.setBackgroundResource(R.drawable.call_item_newbg2);
    			chatBtn.setBackgroundResource(R.drawable.callreg);
	    	}
    		
    		return view;
		}
    	catch( Exception e ) {
    		// Any failure while binding, such as an unparsable date or duration, is printed, and
    		// the row is returned as far as it was bound.
    		e.printStackTrace();
    	}
    	
    	return view;
    }
    
    /**
     * Splits a seconds count into days, hours, minutes and seconds but prints only the last three.
     * For example, 90061 gives day 1, hour 1, minute 1 and second 1, so the text reads (1시간 1분
     * 1초). A non-numeric string throws NumberFormatException to the caller.
     */
    private String formatDuration(String duration) {
    	int iDuration = Integer.parseInt(duration);
    	
    	int day = iDuration / (24 * 60 * 60);
		int hour = (iDuration-day*60*60*24)/3600;
    	int minute = (iDuration-day*60*60*24-hour*3600)/60;
    	int second = iDuration % 60;
    	
    	String formated = "("+hour+"시간 "+minute+"분 "+second+"초)";
    	
        return formated;    	
    }
    
    /**
     * Refresh list view
     */
    public void refresh() {
    	setNotifyOnChange(true);
		notifyDataSetChanged();
    }
}
