/*
 * Binds ContactInfo entries to call-log list rows, reusing each inflated row through a
 * CallLogViewHolder stored in the row's tag. An entry with isSelected true is drawn as a section
 * header showing its note; any other entry is drawn as a call row with name, number, time, a
 * direction icon, a contact photo loaded by Glide, and call and check controls. Each clickable
 * control gets the entry as its tag and this adapter as its listener, so onClick reads the entry
 * back from the tag to place a call or flip its check state. Layout and call routing vary with
 * AppState.SITE_CODE and the fragment's checkShow flag, and exceptions go to the fragment's
 * logError.
 */
package com.bellevik.ultari.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.util.CallUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment supplies the checkShow flag, resources, strings, the host activity and error
 * logging used while binding and clicking.
 */
class CallLogAdapter2 extends ArrayAdapter<ContactInfo> implements View.OnClickListener {
	final CallLogFragment callView;
	private Context context;
	private int itemLayout;
	private ArrayList<ContactInfo> items;
	private LayoutInflater inflater;

    /**
     * objects must really be an ArrayList of ContactInfo and c must be an Activity, because both
     * are cast below and a mismatch throws ClassCastException here.
     */
    public CallLogAdapter2(final CallLogFragment callLogFragment, Context c, int itemLayout, List objects) {
        super(c, itemLayout, objects);
        this.callView = callLogFragment;
        this.context = c;
        this.itemLayout = itemLayout;
        this.items = (ArrayList<ContactInfo>)objects;
        this.inflater = (LayoutInflater)((Activity)context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View row, ViewGroup pnt) {
		ContactInfo di;
		CallLogViewHolder holder;

		try {
			di = items.get(position);
			// A fresh row is inflated without a parent and every child is looked up once; recycled
			// rows take the holder from their tag and skip findViewById.
			if (row == null) {
				row = inflater.inflate(itemLayout, null);
				holder = new CallLogViewHolder(this);
				holder.infoLayout = (LinearLayout)row.findViewById(R.id.calllog_info);
				holder.rowLayout = (LinearLayout)row.findViewById(R.id.calllog_item);
				holder.headerLayout = (LinearLayout)row.findViewById(R.id.calllog_category);
				holder.contentLayout = (LinearLayout)row.findViewById(R.id.calllog_division_layout);
				holder.photoView = (CircleImageView) row.findViewById(R.id.photoView);
				holder.headerText = (TextView)row.findViewById(R.id.text_header);
				holder.nameView = (TextView) row.findViewById(R.id.nameView);
				holder.numberView = (TextView) row.findViewById(R.id.numberView);
				holder.callButton = (Button)row.findViewById(R.id.callButton);
				holder.checkButton = (Button)row.findViewById(R.id.checkButton);
				holder.iconView = (ImageView)row.findViewById(R.id.iconView);
				holder.actionIconView = (ImageView)row.findViewById(R.id.actionIconView);
				holder.timeView = (TextView)row.findViewById(R.id.textview_time);
				holder.fmcCallButton = (Button)row.findViewById(R.id.fmc_btn_call);
				holder.fmcLayout = (RelativeLayout)row.findViewById(R.id.fmc_layout_call);
				holder.defaultLayout = (RelativeLayout)row.findViewById(R.id.layout_call);
				row.setTag(holder);
			} else {
				holder = (CallLogViewHolder) row.getTag();
			}

			// Tags and listeners are set on every bind because a recycled row may have shown a
			// different entry, and onClick relies on the tag to know which entry was tapped.
			try {
				holder.callButton.setTag(di);
				holder.callButton.setOnClickListener(this);
				holder.checkButton.setTag(di);
				holder.checkButton.setOnClickListener(this);

				holder.fmcCallButton.setTag(di);
				holder.fmcCallButton.setOnClickListener(this);
				holder.fmcLayout.setTag(di);
				holder.fmcLayout.setOnClickListener(this);
				holder.defaultLayout.setTag(di);
				holder.defaultLayout.setOnClickListener(this);
				// For site 5 the FMC button is resized from dp to pixels, with paddingX as width,
				// paddingY as height and the 13 dp value as right margin; at density 2.0 this
				// gives a 50 by 60 px button with a 26 px margin.
				switch(AppState.SITE_CODE) {
				case 5:
					Resources r = callView.getResources();
					float _textSize = 13;
					int textPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _textSize, r.getDisplayMetrics()));

					float _paddingX = 25;
					int paddingX = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _paddingX, r.getDisplayMetrics()));

					float _paddingY = 30;
					int paddingY = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _paddingY, r.getDisplayMetrics()));

					RelativeLayout.LayoutParams reLayoutParam = new RelativeLayout.LayoutParams(paddingX, paddingY);
					reLayoutParam.rightMargin = textPx;
					// -1 is the value of RelativeLayout.TRUE, so this turns the centering rule on.
					reLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					holder.fmcCallButton.setLayoutParams(reLayoutParam);
					break;
				}
			} catch (Exception e) {
				callView.logError(e);
			}

			// A null entry keeps whatever content the recycled row last showed.
			if (di == null) {
				return row;
			}

			// Header entries hide the call-row parts and show only the header text.
			if (di.isSelected()) {
				holder.contentLayout.setVisibility(View.GONE);
				holder.rowLayout.setVisibility(View.GONE);
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.headerText.setText(di.getNote());
			} else {
				holder.rowLayout.setVisibility(View.VISIBLE);
				holder.headerLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.VISIBLE);
				
				if (callView.checkShow == false) {
					holder.checkButton.setVisibility(View.GONE);
				} else {
					holder.checkButton.setVisibility(View.VISIBLE);
				}
				
				// The type string holds the check state; any value other than "false" is drawn as
				// checked, and a null type throws and goes to logError.
				if (di.getType().equals("false")) {
					holder.checkButton.setBackgroundResource(R.drawable.btn_ico_f_uncheck);
				} else {
					holder.checkButton.setBackgroundResource(R.drawable.btn_ico_f_check);
				}
				
				// Without a uri the name may be a raw number, so a numeric name longer than four
				// characters is formatted: "1234" is shown as is, while an 11-digit name passes
				// through formatNumber.
				if (di.uri == null) {
					try {
						if (CallLogFragment.isNumeric(di.getName()) && di.getName().length() > 4) {
							holder.nameView.setText(PhoneNumberUtils.formatNumber(di.getName()));
						} else {
							holder.nameView.setText(di.getName());
						}
					} catch (Exception e) {
					}
				} else {
					holder.nameView.setText(di.getName());
				}
				
				// The same length rule applies to the number. A null number is shown as empty.
				if (di.getNumber() != null && di.getNumber().length() > 4)
					holder.numberView.setText(PhoneNumberUtils.formatNumber(di.getNumber()));
				else
					holder.numberView.setText(di.getNumber());
				
				// Outside selection mode every call control starts visible and is then narrowed by
				// the number and the site.
				if (callView.checkShow == false) {
					holder.actionIconView.setVisibility(View.VISIBLE);
					holder.callButton.setVisibility(View.VISIBLE);
					holder.defaultLayout.setVisibility(View.VISIBLE);
					holder.fmcCallButton.setVisibility(View.VISIBLE);
					holder.fmcLayout.setVisibility(View.VISIBLE);
					String number = di.getNumber();
					
					if (number != null && !number.equals("")) {
						holder.callButton.setBackgroundResource(R.drawable.calllog_list_ico_call);
						holder.fmcCallButton.setBackgroundResource(R.drawable.btn_fmc_call);

						holder.callButton.setEnabled(true);
						holder.defaultLayout.setEnabled(true);
						holder.fmcCallButton.setEnabled(true);
						holder.fmcLayout.setEnabled(true);
						switch(AppState.SITE_CODE) {
						case 3:
							// For site 3 the number length picks one route: a 4 to 8 character
							// number such as "1234" keeps only the FMC controls, while an
							// 11-character number keeps only the default call controls.
							if (number.length() >= 4 && number.length() <= 8) {
								holder.actionIconView.setVisibility(View.GONE);
								holder.callButton.setVisibility(View.GONE);
								holder.defaultLayout.setVisibility(View.GONE);
								holder.callButton.setEnabled(false);
								holder.defaultLayout.setEnabled(false);
							} else {
								holder.actionIconView.setVisibility(View.GONE);
								holder.fmcCallButton.setVisibility(View.GONE);
								holder.fmcLayout.setVisibility(View.GONE);
								holder.fmcCallButton.setEnabled(false);
								holder.fmcLayout.setEnabled(false);
							}
							break;
						default:
							break;
						}
					} else {
						// With a null or empty number the controls stay visible but are dimmed and
						// disabled, so taps do nothing.
						holder.callButton.setBackgroundResource(R.drawable.calllog_list_btn_ico_call_dim);
						holder.fmcCallButton.setBackgroundResource(R.drawable.btn_fmc_call_disabled);
						holder.callButton.setEnabled(false);
						holder.defaultLayout.setEnabled(false);
						holder.fmcCallButton.setEnabled(false);
						holder.fmcLayout.setEnabled(false);
					}
				} else {
					// In selection mode every call control is hidden and disabled, leaving the
					// check button as the row's action.
					holder.fmcLayout.setEnabled(false);
					holder.defaultLayout.setEnabled(false);

					holder.callButton.setEnabled(false);
					holder.fmcCallButton.setEnabled(false);
					holder.actionIconView.setVisibility(View.GONE);
					holder.callButton.setVisibility(View.GONE);
					holder.fmcCallButton.setVisibility(View.GONE);
					holder.defaultLayout.setVisibility(View.GONE);
					holder.fmcLayout.setVisibility(View.GONE);
				}
				
				// The old photo is cleared first so a recycled row does not show the previous
				// contact while Glide loads.
				holder.photoView.setImageResource(0);
				holder.photoView.setImageBitmap(null);

				// The contact id is appended to the Contacts URI; Glide decodes it as a bitmap
				// cropped to 150 by 150 and falls back to the default icon on failure.
				Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, di.getId());
				if (person != null && !person.toString().equals("")) {
					com.bumptech.glide.Glide.with(callView.getActivity()).
						load(person).
						asBitmap().
						placeholder(R.drawable.contacts_individual_normal).
						error(R.drawable.contacts_individual_normal).
						centerCrop().
						override(150, 150).
						into(holder.photoView);
				} else {
					holder.photoView.setImageResource(R.drawable.contacts_individual_normal);
				}

				// The organization field holds a date-time string; "a hh:mm" puts the AM/PM marker
				// before 12-hour time, so 14:05 shows as "PM 02:05" in an English locale.
				Date currentTime = CallLogFragment.parseDateTime(di.getOrganization());
				SimpleDateFormat transFormat = new SimpleDateFormat("a hh:mm");
				String dateString = transFormat.format(currentTime);
				
				holder.timeView.setText(dateString);
				
				// The email field holds a call-type label matched against string resources; an
				// unmatched label leaves the icon set by an earlier binding.
				String type = di.getEmail();
				if (type.equals(callView.getString(R.string.define_call_list_incoming))) {
					holder.iconView.setBackgroundResource(R.drawable.calllog_one_ico_in02);
				} else if (type.equals(callView.getString(R.string.define_call_list_outgoing))) {
					holder.iconView.setBackgroundResource(R.drawable.calllog_one_ico_out02);
				} else if (type.equals(callView.getString(R.string.define_call_list_missed_call))) {
					holder.iconView.setBackgroundResource(R.drawable.calllog_one_ico_missed02);
				} else if (type.equals(callView.getString(R.string.define_call_list_dialing))) {
					holder.iconView.setBackgroundResource(R.drawable.calllog_one_ico_busy);
				}
			}
		} catch (Exception e) {
			callView.logError(e);
		}
		return row;
    }	
    
    /**
     * The cast round-trip detects overflow: 2147483648L becomes -2147483648, differs from the
     * original and throws, while 3L returns 3.
     */
    public int toInt(long value) {
        if((int)value != value) {
            throw new IllegalArgumentException(value
                + " cannot be cast to int without changing its value.");
        }
        return (int)value;
    }
    
    /**
     * Returns null when the contact has no photo stream or decoding fails; the stream is closed in
     * finally whether or not decoding succeeded.
     */
    private Bitmap loadContactPhoto(long contactId) {
		Bitmap photo = null;
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
        try {
	        if (inputStream != null) {
	        		photo = BitmapFactory.decodeStream(inputStream);
	        }
        } catch (Exception e) {
		} finally {
        		if (inputStream != null) {
        			try {
        				inputStream.close();
        			} catch (Exception e) {}
        		}
        }
        
		return photo;
    }
    
    /**
     * Dispatches on the tapped view's id; the ContactInfo comes from the tag set in getView, so a
     * view without that tag throws and goes to logError.
     */
    @Override
    public void onClick(View view) {
		try {
			final ContactInfo sh = (ContactInfo)view.getTag();
			if (view.getId() == R.id.callButton || view.getId() == R.id.layout_call) {
				AppState.writeLog(context, "AtSmart", "[CallView] test default call:"+sh.getNumber(), 0);
				CallUtil.sendCallByType(sh.getNumber(), 1, callView.getActivity().getApplicationContext());
			} else if (view.getId() == R.id.checkButton) {
				// The new state is written into the entry itself, so it survives row recycling and
				// is what the delete-selected handler reads; the background is updated at once
				// without rebinding.
				if (sh.getType().equals("false")) {
					sh.setType("true");
					view.setBackgroundResource(R.drawable.btn_ico_f_check);
				} else {
					sh.setType("false");
					view.setBackgroundResource(R.drawable.btn_ico_f_uncheck);
				}
			} else if (view.getId() == R.id.fmc_btn_call || view.getId() == R.id.fmc_layout_call) {
				// FMC taps are routed by site: 38 uses sendFmcCall, 23 uses dialNumber, and every
				// other site uses sendCallByType with type 0.
				switch(AppState.SITE_CODE) {
				case 38:
					AppState.writeLog(context, "AtSmart", "[CallView] test fmc call:"+sh.getNumber(), 0);
					CallUtil.sendFmcCall(sh.getNumber(), 4, 0, callView.getActivity().getApplicationContext());
					break;
				case 23:
					CallUtil.dialNumber(sh.getNumber(), 3, 0, MainActivity.getInstance());
					break;
				default:
					CallUtil.sendCallByType(sh.getNumber(), 0, MainActivity.getInstance());
					break;
				}
			}
		} catch (Exception e) {
			callView.logError(e);
		}
    }
}
