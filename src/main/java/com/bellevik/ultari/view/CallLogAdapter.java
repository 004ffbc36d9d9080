/*
 * Binds call-log entries held as ContactInfo objects to list rows and handles taps on each row's
 * buttons. getView reuses rows through an ItemViewHolder kept in the row's tag. For each row it
 * picks either a notice layout or a content layout. In the content layout it formats the name and
 * number, shows or disables the voice and video controls based on edit mode and
 * AppState.SITE_CODE, loads a photo, and sets the date and call-type icon. Every button and click
 * layout carries its ContactInfo as a tag and sends clicks to onClick. onClick starts a call or
 * toggles the item's check state. The items list is shared with CallLogHandler, which edits
 * entries on the main looper and calls notifyDataSetChanged so getView rebinds them.
 */
package com.bellevik.ultari.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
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
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.TextUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves as the click listener for every row's buttons and layouts, so onClick tells
 * them apart only by view id and reads the row's data from the view tag.
 */
class CallLogAdapter extends ArrayAdapter<ContactInfo> implements View.OnClickListener {
    
    /**
     * This is the same list object passed to super, cast to ArrayList. Edits that CallLogHandler
     * makes to its entries are therefore what getView reads on the next redraw, and the
     * constructor needs an ArrayList or the cast throws.
     */
    ArrayList<ContactInfo> items;
    private LayoutInflater inflater;
    private int layoutResource;
    private  Context context;
    
    /**
     * Supplies editMode, resources, strings, the activity and error logging to both the adapter
     * and its handler.
     */
    final CallLogFragment2 owner;
    
    /**
     * Bound to the main looper, so updates that CallLogHandler makes to items, and the redraw that
     * follows, run on the UI thread.
     */
    public Handler handler = new CallLogHandler(this, Looper.getMainLooper());
    
    public CallLogAdapter(CallLogFragment2 owner, Context context, int layoutResource,
            List<ContactInfo> objects) {
        super(context, layoutResource, objects);
        this.owner = owner;
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = (ArrayList<ContactInfo>) objects;
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding runs in three guarded stages: get the item and holder, wire the click targets
        // and site-specific layout, then fill the content. A failure in the first stage logs the
        // error and returns the view as it stands.
        View view = convertView;
        ContactInfo item = null;
    	ItemViewHolder holder = null;
        try {
        	item = items.get(position);

            if (view == null) {
                view = inflater.inflate(layoutResource, null);
                holder = new ItemViewHolder(this);
                holder.mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
                holder.topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
                holder.noticeLayout = (LinearLayout) view.findViewById(R.id.ll_notice);
                holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

                holder.photoView = (UserImageView) view.findViewById(R.id.iv_photo);
                
                holder.groupText = (TextView) view.findViewById(R.id.tv_group);
                holder.groupText.setTypeface(AppState.regularTypeface);
                
                holder.noticeText = (TextView) view.findViewById(R.id.tv_notice);
                holder.noticeText.setTypeface(AppState.regularTypeface);
                
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.nameText.setTypeface(AppState.regularTypeface);
                
                holder.phoneText = (TextView) view.findViewById(R.id.tv_phone);
                holder.phoneText.setTypeface(AppState.regularTypeface);

                holder.videoButton = (Button) view.findViewById(R.id.btn_video);
                holder.checkButton = (Button) view.findViewById(R.id.btn_check);

                holder.callTypeIcon = (ImageView) view.findViewById(R.id.iv_calltype);
                holder.delimiterIcon = (ImageView) view.findViewById(R.id.iv_delim1);

                holder.dateText = (TextView) view.findViewById(R.id.tv_date);
                holder.dateText.setTypeface(AppState.regularTypeface);
                
                holder.callButton = (Button) view.findViewById(R.id.btn_call);
                
                holder.callLayout = (RelativeLayout) view.findViewById(R.id.rl_call);
                holder.videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video);

                // Cache the view holder to avoid look ups
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }
        } catch (Exception e) {
            owner.logError(e);
            return view;
        }

        try {
            // 버튼의 정보는 data 에서 참조하기 위해 itemdata 객체를 전달한다.
            holder.videoButton.setTag(item);
            holder.videoButton.setOnClickListener(this);
            holder.checkButton.setTag(item);
            holder.checkButton.setOnClickListener(this);
            holder.callButton.setTag(item);
            holder.callButton.setOnClickListener(this);

            holder.callLayout.setTag(item);
            holder.callLayout.setOnClickListener(this);
            holder.videoLayout.setTag(item);
            holder.videoLayout.setOnClickListener(this);
            
            // Site code 5 resizes the call button from dp to pixels. At density 2.0 the button is
            // 50x60 px (25 and 30 dp) with a right margin of 26 px (13 dp). Only site code 35
            // shows the group text here.
            switch (AppState.SITE_CODE) {
                case 5:
                    DisplayMetrics metrics = owner.getResources().getDisplayMetrics();
                    int width = Math.round(13.0F * metrics.density);
                    int width2 = Math.round(25.0F * metrics.density);
                    int height = Math.round(metrics.density * 30.0F);
                    
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width2, height);
                    params.rightMargin = width;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    holder.callButton.setLayoutParams(params);
                    holder.groupText.setVisibility(View.GONE);
                    break;
            case 35:
            	holder.groupText.setVisibility(View.VISIBLE);
                break;
            default:
            	holder.groupText.setVisibility(View.GONE);
            	break;
            }
        } catch (Exception e) {
            owner.logError(e);
        }

         // The item is null only when items holds a null at this position. In that case the row
         // keeps only the wiring done above.
         if (item == null) {
            return view;
        }

        try {
            // A selected entry shows just the notice row with the item's note, and the content and
            // top layouts are hidden.
            if (item.isSelected()) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.topLayout.setVisibility(View.GONE);
                holder.noticeLayout.setVisibility(View.VISIBLE);
                holder.noticeText.setText(item.getNote());
            } else {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.noticeLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);

                // The check button is visible only while the owner is in edit mode.
                if (!this.owner.editMode) {
                	holder.checkButton.setVisibility(View.GONE);
                } else {
                	holder.checkButton.setVisibility(View.VISIBLE);
                }
                	
                // The check state is stored as a string in the type field. Any value other than
                // "false" shows the checked drawable.
                if (item.getType().equals("false")) {
                    holder.checkButton.setBackgroundResource(R.drawable.btn_call_check_off);
                } else {
                    holder.checkButton.setBackgroundResource(R.drawable.btn_call_check_on);
                }

                // Without a uri, a numeric name longer than 4 characters is passed through
                // PhoneNumberUtils.formatNumber, except under site codes 32, 35, 37, 42 and 46,
                // which show it raw. Any exception here is swallowed and leaves nameText
                // unchanged.
                if (item.uri == null) {
                    try {
                        if (CallLogFragment2.isNumeric(item.getName()) && item.getName().length() > 4){
                            switch (AppState.SITE_CODE) {
                            case 32:
                            case 35:
                            case 37:
                            case 42:
                            case 46:
                            	holder.nameText.setText(item.getName());
                                break;
                            default:
                            	holder.nameText.setText(PhoneNumberUtils.formatNumber(item.getName()));
                                break;
                            }
                        } else {
                            holder.nameText.setText(item.getName());
                        }
                    } catch (Exception e) {
                    }
                } else {
                    holder.nameText.setText(item.getName());
                }

                // The same formatting rule applies to the number. A null number or one of 4
                // characters or fewer is set as it is.
                if (item.getNumber() != null && item.getNumber().length() > 4) {
                    switch (AppState.SITE_CODE) {
                    case 32:
                    case 35:
                    case 37:
                    case 42:
                    case 46:
                        holder.phoneText.setText(item.getNumber());
                        break;
                    default:
                        holder.phoneText.setText(PhoneNumberUtils.formatNumber(item.getNumber()));
                        break;
                    }
                } else {
                    holder.phoneText.setText(item.getNumber());
                }
                
                // 편집 모드가 아닌 경우 버튼 표시 후 처리
                if (!this.owner.editMode) {
                    holder.delimiterIcon.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.VISIBLE);
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.callLayout.setVisibility(View.VISIBLE);

                    // 번호가 없다면 영상 전화, 전화 버튼 비활성화
                    String phoneNumber = item.getNumber();
                    if (phoneNumber != null && !phoneNumber.equals("")) {
                    	holder.videoButton.setBackgroundResource(R.drawable.btn_calllog_video);
                        holder.callButton.setBackgroundResource(R.drawable.btn_calllog_call);
                        holder.videoButton.setEnabled(true);
                        holder.videoLayout.setEnabled(true);
                        holder.callButton.setEnabled(true);
                        holder.callLayout.setEnabled(true);
                        
                        // 버튼 표시 처리
                        switch (AppState.SITE_CODE) {
                        // Under site code 3, a number of 4 to 8 characters keeps only the voice
                        // call control, for example "1234". Any other length keeps only the video
                        // control, for example an 11-digit number.
                        case 3:
                        	// 번호에 따라 도메인 번호일 경우 영상통화 버튼을 표시하지 않음.
                            if (phoneNumber.length() >= 4 && phoneNumber.length() <= 8) {
                                holder.delimiterIcon.setVisibility(View.GONE);
                                holder.videoButton.setVisibility(View.GONE);
                                holder.videoLayout.setVisibility(View.GONE);
                                
                                holder.videoButton.setEnabled(false);
                                holder.videoLayout.setEnabled(false);
                            }else{
                                holder.delimiterIcon.setVisibility(View.GONE);
                                holder.callButton.setVisibility(View.GONE);
                                holder.callLayout.setVisibility(View.GONE);
                                
                                
                                holder.callButton.setEnabled(false);
                                holder.callLayout.setEnabled(false);
                            }
                            break;
                        }
                        
                        
                    }else{
                        // A null or empty number keeps both controls visible but shows the
                        // disabled drawables and turns off clicks.
                        holder.videoButton.setBackgroundResource(R.drawable.btn_calllog_video_disabled);
                        holder.callButton.setBackgroundResource(R.drawable.btn_calllog_call_disabled);
                        holder.videoButton.setEnabled(false);
                        holder.videoLayout.setEnabled(false);
                        holder.callButton.setEnabled(false);
                        holder.callLayout.setEnabled(false);
                    }
                } else {
                	// 편집 모드인 경우 모든 버튼 감춤 처리
                    holder.callLayout.setEnabled(false);
                    holder.videoLayout.setEnabled(false);
                    holder.videoButton.setEnabled(false);
                    holder.callButton.setEnabled(false);

                    holder.delimiterIcon.setVisibility(View.GONE);
                    holder.videoButton.setVisibility(View.GONE);
                    holder.callButton.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.callLayout.setVisibility(View.GONE);
                }


                // This switch runs after the edit-mode block, so its settings for videoLayout and
                // delimiterIcon replace the earlier ones. Site codes 32, 35, 37, 42 and 46 take
                // the photo from the account name stored in the address field. Other site codes
                // use the contact id.
                switch (AppState.SITE_CODE) {
                case 32:
                case 35:
                case 37:
                case 42:
                case 46:
                    // 목록에서 사용자 계정명을 읽어옴
                    String empId = item.getAddress();
                    
                    AppState.writeLog(getContext(), "AtSmart", "[CallLogView] getView empid:" + empId +  ", call photo" , 0);
                    
                    // 계정명이 없을 경우 기본 사진, 있을 경우 계정명으로 사진 설정
                    if (empId != null && !empId.equals("")) {
                    	holder.photoView.setUserIdAndLoad(item.getAddress(), false);
                    } else {
                        holder.photoView.setImageResource(R.drawable.u_default_man);
                    }
                    // 영상 버튼 감춤 처리
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.delimiterIcon.setVisibility(View.GONE);
                    break;
                default:
                	// 연락처 id 에 대응되는 사진을 설정해줌
                	Uri imageUri=ContentUris.withAppendedId(
                			ContactsContract.Contacts.CONTENT_URI,
	                		 item.getId());
                    
                    if (imageUri != null && imageUri.toString().equals("") == false) {
                    	// Glide loads the contact URI as a 150x150 center-cropped bitmap and shows
                    	// the default picture while loading or on error.
                    	com.bumptech.glide.Glide.with(owner.getActivity()).load(imageUri).asBitmap().placeholder(R.drawable.u_default_man).error(R.drawable.u_default_man).centerCrop().override(150, 150).into(holder.photoView);
                    } else {
                        holder.photoView.setImageResource(R.drawable.u_default_man);
                    }
                
                	// 영상 버튼 표시 처리
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.delimiterIcon.setVisibility(View.VISIBLE);
                    break;
                }
                
                // 날짜 시간을 여기서 설정해 준다.
                
                Date date = TextUtil.parseDate(item.getOrganization());
                // The pattern uses a 12-hour clock with an AM/PM marker from the default locale,
                // so 14:05 displays as "PM 02:05" in an English locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm");
                String formatDate = sdf.format(date);
                holder.dateText.setText(formatDate);
                // The email field holds the call-type label, which is compared with the localized
                // strings. A label matching none of them leaves the icon unchanged from the row's
                // previous bind.
                String callType = item.getEmail();
                if (callType.equals(owner.getString(R.string.str_call_sub_out))) {
                    holder.callTypeIcon.setBackgroundResource(R.drawable.ic_callout);
                } else if (callType.equals(owner.getString(R.string.str_call_sub_in))) {
                    holder.callTypeIcon.setBackgroundResource(R.drawable.ic_callin);
                } else if (callType.equals(owner.getString(R.string.str_call_sub_miss))) {
                    holder.callTypeIcon.setBackgroundResource(R.drawable.ic_miss);
                } else if (callType.equals(owner.getString(R.string.str_call_sub_rejected))) {
                    holder.callTypeIcon.setBackgroundResource(R.drawable.ic_reject);
                }

                // The department field is used as the group text. An empty group hides it, and a
                // non-empty one keeps the visibility chosen by the site switch above.
                String group = item.getDepartment();
                if (group != null && !group.equals("")) {
                    holder.groupText.setText(group);
                } else {
                    holder.groupText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            owner.logError(e);
        }
        return view;
    }
    
    /**
     * Narrows a long to an int only when nothing is lost, checked by widening the result back. 42L
     * returns 42, while 2147483648L wraps to -2147483648, does not compare equal, and throws.
     */
    public int toInt( long value ) {
        int i = (int) value;
        if ((long) i != value) {
            throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
        }
        return i;
    }

    /**
     * Opens the contact's photo stream from the contact id. It returns null when the contact has
     * no photo or decoding throws, and the stream is closed in the finally block either way.
     */
    private Bitmap loadContactPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
        		contactUri);

        Bitmap photo = null;

        if (photoDataStream != null) {
            try {
                photo = BitmapFactory.decodeStream(photoDataStream);
            } catch (Exception e) {
            } finally {
                try {
                    if (photoDataStream != null) {
                        photoDataStream.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return photo;
    }
    
    @Override
    public void onClick(View v) {
        try {
            // The tag holds the ContactInfo set during getView, so every tapped view refers to its
            // own row.
            ContactInfo item = (ContactInfo) v.getTag();

            if (v.getId() == R.id.btn_video || v.getId() == R.id.rl_video) {
                // Video requests use call type 1 and the application context.
                CallUtil.sendCallByType(item.getNumber(), 1, owner.getActivity()
                        .getApplicationContext());
            } else if (v.getId() == R.id.btn_check) {
                // The toggle flips the string state and the drawable directly on the tapped view,
                // without notifyDataSetChanged. The next getView reads the same type value, so the
                // state persists after recycling.
                if (item.getType().equals("false")) {
                    item.setType("true");
                    v.setBackgroundResource(R.drawable.btn_call_check_on);
                } else {
                    item.setType("false");
                    v.setBackgroundResource(R.drawable.btn_call_check_off);
                }
            } else if (v.getId() == R.id.btn_call || v.getId() == R.id.rl_call) {
                // Site code 23 dials through CallUtil.dialNumber. All other site codes send call
                // type 0, and both paths use MainActivity.getInstance() as the context.
                switch (AppState.SITE_CODE) {
                case 23:
                    CallUtil.dialNumber(item.getNumber(), 3, 0, MainActivity.getInstance());
                    break;
                default:
                    CallUtil.sendCallByType(item.getNumber(), 0, MainActivity.getInstance());
                    break;
                }                
            }
        } catch (Exception e) {
            owner.logError(e);
        }
    }
}
