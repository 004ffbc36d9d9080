/*
 * List adapter for one-touch call entries, each shown with its short number, name, formatted phone
 * number, and call and message controls. getView reuses rows through ItemViewHolder tags and tags
 * each control with its entry. It then attaches listeners that post that entry to the owning call
 * view's UI handler. The adapter starts empty, and prependItem, sortByName and removeByNumber
 * change the list in place through ArrayAdapter's insert and remove.
 */
package com.bellevik.ultari.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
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
import com.bellevik.ultari.subdata.CallEntry;

import java.util.Locale;

/**
 * Arrayadapter for list view
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class OnetouchCallAdapter extends ArrayAdapter<CallEntry> {
	private Context context;
	
	//사용자 데이터 메인 액티비티 객체 
	public OnetouchCallView callView;
	
	/**
	 * 생성자
	 */
	public OnetouchCallAdapter(Context context, OnetouchCallView calls) {
		// The built-in layout id only satisfies the superclass constructor; getView inflates its
		// own row layout instead.
		super(context, android.R.layout.simple_list_item_1);
		
		this.context = context;
		callView = calls;
		
	}
	
	//목록 맨 앞에 항목 추가 
	public void prependItem(CallEntry entry) { 
        insert(entry, 0);
    }
	
	
	/**
	 * Get view and resource for list view item
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		View rowView = null;
		
		try {
			//아이템 대한 기본설정
			if( convertView != null ) {
				rowView = convertView;
				// A recycled row already carries the holder set when it was first inflated, so no
				// lookups are repeated.
				viewHolder = (ItemViewHolder)rowView.getTag();
			}
			else {
				LayoutInflater inflater = callView.getLayoutInflater();
				rowView = inflater.inflate(R.layout.onetouch_call_item, null);
	
				viewHolder = new ItemViewHolder(this);
				viewHolder.icon = (ImageView)rowView.findViewById(R.id.multicall_image);
				viewHolder.shortNumView= (TextView)rowView.findViewById(R.id.onetouch_short_number);
				viewHolder.nameView = (TextView)rowView.findViewById(R.id.onetouch_name);
				viewHolder.numberView = (TextView)rowView.findViewById(R.id.onetouch_number);
				viewHolder.callLayout = (RelativeLayout)rowView.findViewById(R.id.onetouch_call_relative);
				viewHolder.smsLayout = (RelativeLayout)rowView.findViewById(R.id.onetouch_sms_relative);
				viewHolder.callButton = (Button)rowView.findViewById(R.id.onetouch_call_button);
				viewHolder.smsButton = (Button)rowView.findViewById(R.id.onetouch_sms_button);
				
				rowView.setTag(viewHolder);
			}
			
			AppState.writeLog(context, "AtSmart", "[OnetouchItem] getView start", 0);
			
			final CallEntry entry = getItem(position);
			
			//사용자 데이터가 있는 경우
			if( entry != null ) {
				//단축번호 삽입
				viewHolder.shortNumView.setText(entry.shortNum);
				viewHolder.shortNumView.setTypeface(AppState.boldTypeface);
		
				//이름 삽입
				viewHolder.nameView.setText(entry.name);
				viewHolder.nameView.setTypeface(AppState.boldTypeface);
				
				//전화번호 삽입
				viewHolder.numberView.setText(PhoneNumberUtils.formatNumber(entry.number, Locale.getDefault().getCountry()));
				viewHolder.numberView.setTypeface(AppState.regularTypeface);

				AppState.writeLog(context, "AtSmart", "[OnetouchItem] getView start shortNum:"+entry.shortNum+", name:"+entry.name+", callNum:"+entry.number, 0);
				
				// Each control holds the entry as its tag because the listeners read it back from
				// the clicked view. The call area and call button post one message code, and the
				// message area and button post another.
				viewHolder.callLayout.setTag(entry);
				viewHolder.callLayout.setOnClickListener(new DialClickListener(this));
				
				viewHolder.callButton.setTag(entry);
				viewHolder.callButton.setOnClickListener(new CallClickListener(this));
				
				viewHolder.smsLayout.setTag(entry);
				viewHolder.smsLayout.setOnClickListener(new HangupClickListener(this));
				
				viewHolder.smsButton.setTag(entry);
				viewHolder.smsButton.setOnClickListener(new SmsClickListener(this));
				
				viewHolder.callLayout.setVisibility(View.VISIBLE);
				viewHolder.callButton.setVisibility(View.VISIBLE);
				viewHolder.smsLayout.setVisibility(View.VISIBLE);
				viewHolder.smsButton.setVisibility(View.VISIBLE);
			}
			else {
				// A null entry blanks the texts and hides all controls, which also clears state
				// left by a recycled row.
				viewHolder.shortNumView.setText("");
				viewHolder.nameView.setText("");
				viewHolder.numberView.setText("");
				AppState.writeLog(context, "AtSmart", "[OnetouchItem] getView start set 0", 0);
				
				viewHolder.callLayout.setVisibility(View.GONE);
				viewHolder.callButton.setVisibility(View.GONE);
				viewHolder.smsLayout.setVisibility(View.GONE);
				viewHolder.smsButton.setVisibility(View.GONE);
			}
			
			
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		
	    return rowView;
	}
	
	//단축번호순 정렬
	public void sortByName() {
		try {
			//데이터 교환
			for( int i = 0 ; i < getCount(); i++ ) {
				for( int j = 0 ; j < i; j++ ) {
					if( getItem(i).shortNum.compareTo(getItem(j).shortNum) > 0) {
						CallEntry entry = getItem(i);
						remove(entry);
						insert(entry, j);
					}
				}
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public void removeByNumber(String shortNum) {
		try {
			// Removes entries whose short number equals the argument; a null short number raises a
			// NullPointerException, which is printed and ends the scan.
			for( int i = 0 ; i < getCount(); i++ ) {
				if( getItem(i).shortNum.equals(shortNum)) {
					remove(getItem(i));
				}
			}
		}
		catch( NullPointerException e ) {
			e.printStackTrace();
		}
	}
}
