/*
 * Binds call records to rows of calllog_row_item_more2, showing each call's date, duration and
 * direction icon, and attaches four click listeners that act on that row's record. getView reuses
 * a recycled row when one is passed in, then fills the row inside one try block, so a failure
 * leaves a partly filled row rather than crashing the list. AppState.SITE_CODE changes the message
 * button's size and which actions stay visible. refresh redraws the rows from the backing list.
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

/**
 * 개인 전화 목록 이력 아답터 클래스
 */
public class CallLogMoreAdapter extends ArrayAdapter<CallRecord> {

	private final static String TAG = "/AtSmart/m_CallLogMore_Adapter";

	/**
	 * Read by the row listeners through adapter.context when they are clicked, and used here to
	 * resolve the call-type strings.
	 */
	Context context;
	
	private List<CallRecord> items;


	public CallLogMoreAdapter(Context context, int resourceId,
			List<CallRecord> items) {
		super(context, resourceId, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			try {
				LayoutInflater mInflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflating against parent with attachToRoot false gives the row the parent's
				// layout params without adding it to the parent. If inflation throws, the
				// still-null view is returned.
				view = mInflater.inflate(R.layout.calllog_row_item_more2, parent, false);
			} catch (Exception e) {
				e.printStackTrace();
				return view;
			}
		}
		
		try {
			CallRecord p = getItem(position);

			// dateView gets the formatted date and time, durationView the call duration.
			TextView dateView = (TextView) view.findViewById(R.id.callTextTime);
			TextView durationView = (TextView) view.findViewById(R.id.callTextName);

			ImageView imgCallType = (ImageView) view.findViewById(R.id.calllog_calltype);

			Button btnQuickCall = (Button) view.findViewById(R.id.callAvate);
			// Listeners are created anew on every bind, so a recycled row acts on the record it
			// shows now and not on the one it showed before.
			btnQuickCall.setOnClickListener(new CallButtonListener(this, p));

			Button btnChatCall = (Button) view.findViewById(R.id.callConfirm);

			switch (AppState.SITE_CODE) {
			case 5:
				try {
					Resources r = getContext().getResources();
					DisplayMetrics metrics = r.getDisplayMetrics();
					
					// Density-independent sizes are converted to pixels: at density 2.0 the button
					// becomes 50 by 60 pixels, centred in its parent.
					int width = Math.round(25 * metrics.density);
					int height = Math.round(30 * metrics.density);

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					btnChatCall.setLayoutParams(lp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			btnChatCall.setOnClickListener(new MessageButtonListener(this, p));

			dateView.setTypeface(AppState.regularTypeface);
			durationView.setTypeface(AppState.regularTypeface);

			Date d = TextUtil.toDate(p.getDateTime());

			// The pattern gives a 12-hour clock with an AM/PM marker placed between the date and
			// the time, using the default locale.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd a hh:mm");
			String dateText = format.format(d);

			String durationText = formatDuration(p.getDuration());

			dateView.setText(dateText);
			durationView.setText(durationText);

			String type = p.getType();
			// The stored type is matched against localized string resources, so it must equal that
			// text exactly. A type that matches none of them leaves whatever background the
			// recycled icon already had, and a null type throws into the catch below.
			if (type.equals(context.getString(R.string.callrecord_outgoing))) {
				imgCallType.setBackgroundResource(R.drawable.ic_phone_outbound);
			} else if (type.equals(context.getString(R.string.callrecord_incoming))) {
				imgCallType.setBackgroundResource(R.drawable.ic_phone_inbound);
			} else if (type.equals(context.getString(R.string.callrecord_missed))) {
				imgCallType.setBackgroundResource(R.drawable.ic_phone_missed);
			} else if( type.equals(context.getString(R.string.call_reject)))
			{
				imgCallType.setBackgroundResource(R.drawable.ic_more);
			}

			RelativeLayout layoutChat = (RelativeLayout) view.findViewById(R.id.layout_sendMessage);
			RelativeLayout layoutCall = (RelativeLayout) view.findViewById(R.id.layout_quick_call);

			layoutCall.setOnClickListener(new CallLayoutListener(this, p));
			layoutChat.setOnClickListener(new LayoutActionListener(this, p));

			// All four action views are made visible first, because a recycled row may have had
			// some of them hidden by the SITE_CODE 3 branch below.
			layoutChat.setVisibility(View.VISIBLE);
			layoutCall.setVisibility(View.VISIBLE);
			btnChatCall.setVisibility(View.VISIBLE);
			btnQuickCall.setVisibility(View.VISIBLE);

			String phonenumber = p.getPhoneNumber();
			if (phonenumber == null || phonenumber.equals(""))
			{
				// A missing or empty number gets the call_red_in_0 and check_dark_bg_0 backgrounds
				// instead of the usual pair.
				btnQuickCall.setBackgroundResource(R.drawable.call_red_in_0);
				btnChatCall.setBackgroundResource(R.drawable.check_dark_bg_0);
			}
			else
			{
				switch (AppState.SITE_CODE) {
				case 3:
					// 번호 길이에 따라 전화 또는 메시지 버튼만 남긴다.
					if (phonenumber.length() >= 4 && phonenumber.length() <= 8) {
						// Example: "0123" has length 4, so the call button and layout are hidden
						// and only messaging stays; an 11-digit number instead hides the message
						// controls. Both paths return early, so the backgrounds below are not set
						// for SITE_CODE 3.
						btnQuickCall.setVisibility(View.GONE);
						layoutCall.setVisibility(View.GONE);
						return view;
					}
					btnChatCall.setVisibility(View.GONE);
					layoutChat.setVisibility(View.GONE);
					return view;
				}
				
				btnQuickCall.setBackgroundResource(R.drawable.call_red_in);
				btnChatCall.setBackgroundResource(R.drawable.check_dark_bg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * The duration string is read as seconds. For "3725": hours = 3725/3600 = 1, minutes =
	 * (3725-3600)/60 = 2, seconds = 3725%60 = 5, giving "(1시간 2분 5초)". Non-numeric text throws
	 * NumberFormatException, which getView catches after the date has already been set.
	 */
	private String formatDuration(String duration) {
		int iDuration = Integer.parseInt(duration);
		
		int dDay = iDuration / (24 * 60 * 60);
		int dHour = (iDuration - (dDay * 24 * 60 * 60)) / (60 * 60);
		int dMin = (iDuration - (dDay * 24 * 60 * 60) - (dHour * 60 * 60)) / 60;
		int dSec = iDuration % 60;
		
		return "(" + dHour + "시간 " + dMin + "분 " + dSec + "초)";
	}

	public void refresh() {
		// setNotifyOnChange(true) makes later ArrayAdapter changes such as add or remove redraw
		// the list automatically; notifyDataSetChanged redraws it now.
		setNotifyOnChange(true);
		notifyDataSetChanged();
	}
}
