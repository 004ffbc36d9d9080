/*
 * Shows the detail screen for one call-log entry: the contact name, number and photo, up to three
 * recent call records, and buttons to call, message, delete, view history or star the contact.
 * onCreate takes a ContactInfo list from one of two call-log fragment singletons, chosen by
 * AppState.SITE_CODE, copies fields from it into strings and fills the views. Several ContactInfo
 * getters carry call data here: getEmail holds the call type, getOrganization the date and
 * getTitle the duration. onResume calls refreshData, which runs selectFavorite against the
 * contacts provider to set isFavorite, isStarred, favoriteName and favoriteContactId. The favorite
 * button depends on those fields: toggleFavorite flips the matched contact's starred column and
 * then posts a delayed message to handler.
 */
package com.bellevik.ultari.subview;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.ImageViewerByBitmap;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.service.AtSmartServiceStarter;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.ItemListDialog;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.CallLogFragment;
import com.bellevik.ultari.view.CallLogFragment2;
import com.bellevik.ultari.view.FavoriteFragment2;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the click listener for every button, both layouts and the photo, so all taps
 * go through onClick.
 */
public class CallLogDetailView extends MessengerActivity implements OnClickListener {

	////////////////////////////////////////////////////////////////////
	//                      VARIABLES
	////////////////////////////////////////////////////////////////////	
	
	private TextView titleView;
	private TextView subtitleView;
	LinearLayout menuLayout;
	Button favoriteButton;
	TextView favoriteLabel;
	
	/**
	 * Holds the same list object that the chosen fragment exposes, because the assignment does not
	 * copy it. Index 0 is treated as the newest entry and supplies most of the shown fields.
	 */
	ArrayList<ContactInfo> callLogItems = null;
	
	private Button backButton;	
	private Button deleteButton;
	private Button phoneCallButton;
	private Button callButton;
	private Button moreButton;
	private Button smsButton;
	private Button historyButton;
	
	private RelativeLayout callLayout;
	private RelativeLayout messageLayout;
	
	private TextView nameView = null;
	private TextView companyView;
	private TextView numberView = null;
	private TextView firstTypeView;
	private TextView firstDateView;
	private TextView firstDurationView;
	private TextView secondTypeView;
	private TextView secondDateView;
	private TextView secondDurationView;
	private TextView thirdTypeView;
	private TextView thirdDateView;
	private TextView thirdDurationView;
	
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
    
	private String displayName = null;
	private String phoneNumber = null;
	private String imageUrl = null;
	private String contactUid = null;
	/**
	 * callType, callDate and duration first hold entry 0. onCreate overwrites them with entries 1
	 * and 2 as it fills the second and third rows, so after onCreate they hold the last row shown.
	 */
	private String callType;
	private String callDate;
	private String duration;
	private String contactLookupKey = null;
	/**
	 * Comes from ContactInfo.getId() and is passed to loadContactPhoto as a contact id.
	 */
	private long photoId;
	private String itemId;
	private String formattedNumber;
    /**
     * Tracks whether the "more" menu is expanded. Each tap on the more button flips it.
     */
    private boolean menuOpen;
    private UserImageView photoView = null;
    
    /**
     * toggleFavorite treats this empty string the same as null and falls back to displayName.
     */
    private String favoriteName = "";
    /**
     * Stays null until selectFavorite finds a matching contact. While it is null, toggleFavorite
     * selects the contact by display name instead of by _id.
     */
    private String favoriteContactId = null;
    /**
     * refreshData only ever sets this to true, never back to false. toggleFavorite reads it to
     * decide whether to clear or set the star.
     */
    boolean isStarred;
    int selectedIndex = 0;
    
	/**
	 * Picks the entry that supplies displayName. Number, date, duration and photo fields are
	 * always read from entry 0.
	 */
	private int itemIndex = 0;
	private String companyName = "";
	private String photoPath = null;
	
	/**
	 * True whenever selectFavorite matched a contact, starred or not. It decides whether the
	 * favorite button opens the add-contact screen or toggles the star.
	 */
	private boolean isFavorite;
	
	/**
	 * Built on the main looper, so the delayed messages posted by toggleFavorite are handled on
	 * the UI thread.
	 */
	public Handler handler = new CallLogDetailHandler(this, Looper.getMainLooper());
	
	////////////////////////////////////////////////////////////////////
	//                      onCreate
	////////////////////////////////////////////////////////////////////

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Android requires this call before setContentView; requesting the feature after the
		// content is set throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// the build variant code is fixed to 14, the other cases are unused
		switch(AppState.SITE_CODE){
		// Site codes 33 and 35 pass a literal integer layout id. Every other code uses
		// call_log_detail.
		case 33:
		case 35:
			this.setContentView(2130903092);
			break;
		default:
			this.setContentView(R.layout.call_log_detail);
			break;
		}
		
		// Any exception while binding views goes to logException. Views not yet reached keep
		// whatever state the layout gives them.
		try {
			
			titleView = (TextView) findViewById(R.id.title);
			subtitleView = (TextView) findViewById(R.id.subtitle);
			
			titleView.setTypeface(AppState.regularTypeface);
			subtitleView.setTypeface(AppState.regularTypeface);
			
			if (getIntent() != null) {
				try {
					
					// Falls back to 0 when the launching intent did not supply the extra.
					selectedIndex = getIntent().getIntExtra("selectedItemArrayIndex", 0);
					
					switch(AppState.SITE_CODE){
					case 20:
					case 32:
					case 35:
					case 37:
					case 42:
					case 46:
						// companyView is bound only in this branch. The site-35 formatting step
						// below writes the company name into it.
						callLogItems = CallLogFragment2.getInstance().items;
						itemIndex = 0;
						companyView = (TextView) findViewById(R.id.company_name);
						break;
					case 30:
					case 31:
						
						callLogItems = CallLogFragment.getInstance().detailItems;
						// Sites 30 and 31 take the name from the tapped position. For example,
						// with selectedIndex 2 the name comes from item 2 while the number, date
						// and duration still come from item 0.
						itemIndex =  selectedIndex;
						break;
					default:
						callLogItems = CallLogFragment.getInstance().detailItems;
						itemIndex = 0;
						break;
					}				
					
					if(callLogItems != null){
						
						displayName = callLogItems.get(itemIndex).getName();
						if(callLogItems.get(itemIndex).uri == null){
							displayName = callLogItems.get(itemIndex).getName();
						}else{
							// When the entry has a uri, the image url, lookup key and contact uid
							// come from item 0, regardless of itemIndex.
							imageUrl = callLogItems.get(0).uri;
							contactLookupKey =  callLogItems.get(0).getDisplayName();
							contactUid = callLogItems.get(0).rawName;				
						}
						
						// Field mapping used throughout: getNumber gives the number,
						// getOrganization the call date, getTitle the duration, getEmail the call
						// type, getId the photo/contact id, getType the item id, getDepartment the
						// company and getAddress the photo path.
						phoneNumber = callLogItems.get(0).getNumber();
						callDate = callLogItems.get(0).getOrganization();
						duration = callLogItems.get(0).getTitle();
						callType = callLogItems.get(0).getEmail();
						photoId = callLogItems.get(0).getId();
						itemId = callLogItems.get(0).getType();
						companyName = callLogItems.get(0).getDepartment();
						photoPath = callLogItems.get(0).getAddress();
						
					}
					
				} catch (Exception e) {
					// An empty list makes get() throw here. The error is printed and setup
					// continues with these fields still null.
					e.printStackTrace();
				}
			}
			
			// BUTTONS //
			backButton = (Button) findViewById(R.id.backButton);
			backButton.setOnClickListener(this);
			backButton.setBackgroundResource(R.drawable.icon_chat_none);
			
			deleteButton = (Button) findViewById(R.id.delete);
			deleteButton.setOnClickListener(this);
			deleteButton.setTypeface(AppState.regularTypeface);
			
			menuLayout = (LinearLayout) findViewById(R.id.menu_wrapper);
			moreButton = (Button) findViewById(R.id.more);
			moreButton.setOnClickListener(this);
			moreButton.setTypeface(AppState.regularTypeface);
			
			favoriteButton = (Button) findViewById(R.id.favorite);
			favoriteButton.setOnClickListener(this);
			
			phoneCallButton = (Button) findViewById(R.id.phone_call2);
			phoneCallButton.setOnClickListener(this);
			
			historyButton = (Button) findViewById(R.id.histroy);
			historyButton.setOnClickListener(this);
			historyButton.setTypeface(AppState.regularTypeface);
			
			smsButton = (Button) findViewById(R.id.sms);
			smsButton.setOnClickListener(this);
			
			callButton = (Button) findViewById(R.id.call);
			callButton.setOnClickListener(this);

			// ICONS
			firstIcon = (ImageView) findViewById(R.id.first_icon);
			secondIcon = (ImageView) findViewById(R.id.second_icon);
			thirdIcon = (ImageView) findViewById(R.id.third_icon);
			
			// TEXT VIEWS
			nameView = (TextView) findViewById(R.id.name);
			favoriteLabel = (TextView)findViewById(R.id.favoriteLabel);
			numberView = (TextView) findViewById(R.id.contact_number);
			firstTypeView = (TextView) findViewById(R.id.first_type_text);
			firstDateView = (TextView) findViewById(R.id.first_text);
			firstDurationView = (TextView) findViewById(R.id.first_duration_text);
			secondTypeView = (TextView) findViewById(R.id.second_type_text);
			secondDateView = (TextView) findViewById(R.id.second_text);
			secondDurationView = (TextView) findViewById(R.id.second_duration_text);
			thirdTypeView = (TextView) findViewById(R.id.third_type_text);
			thirdDateView = (TextView) findViewById(R.id.third_text);
			thirdDurationView = (TextView) findViewById(R.id.third_duration_text);
			
			
			// callLogItems is dereferenced without a null check, so a null list ends setup in the
			// outer catch.
			int callLeg = callLogItems.size();
			this.nameView.setTypeface(AppState.regularTypeface);
			this.numberView.setTypeface(AppState.regularTypeface);
			
			this.nameView.setText(displayName);
			this.smsButton.setVisibility(View.VISIBLE);
			this.phoneCallButton.setVisibility(View.VISIBLE);
			
			this.callButton.setVisibility(View.VISIBLE);
			this.callLayout = (RelativeLayout) findViewById(R.id.call_layout);
			this.messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
			
			callLayout.setOnClickListener(this);
			messageLayout.setOnClickListener(this);
			
			// Site 35 shows the raw number plus the company name. Every other site formats the
			// number with PhoneNumberUtils, which can insert dashes that later steps strip out
			// again.
			switch(AppState.SITE_CODE){
			case 35:
				formattedNumber = phoneNumber;
				
				if(companyName != null)
					companyView.setText(companyName);
				
				break;
			default:
				formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber);
				break;
			}
			
			// A null or empty number takes the else branch, which greys out the icons and disables
			// messaging and both layouts.
			if (formattedNumber != null && !formattedNumber.equals("")) {
				
				switch(AppState.SITE_CODE){
				case 3:
					numberView.setText(formattedNumber);
					// The dash-free number is stored back into formattedNumber, so the sms handler
					// later sees it already stripped. For example, "12-3456" becomes "123456", six
					// characters, and takes the short-number branch; "000-0000-0000" becomes
					// eleven characters and takes the other branch.
					formattedNumber = formattedNumber.replaceAll("-", "");
					if (formattedNumber.length() >= 4 && formattedNumber.length() <= 8) {
			        	// Numbers of 4 to 8 characters show only callLayout. Longer or shorter
			        	// ones show only messageLayout, and in both cases the separate sms, phone
			        	// and call buttons are hidden.
			        	this.callLayout.setVisibility(View.VISIBLE);
			        	this.messageLayout.setVisibility(View.GONE);
			        	
						this.callLayout.setEnabled(false);
						this.messageLayout.setEnabled(true);
						this.smsButton.setBackgroundResource(R.drawable.btn_detail_message);
						this.phoneCallButton.setBackgroundResource(R.drawable.btn_detail_call);
				        this.smsButton.setVisibility(View.GONE);
				        this.phoneCallButton.setVisibility(View.GONE);
			        }else{
			        	this.callLayout.setVisibility(View.GONE);
			        	this.messageLayout.setVisibility(View.VISIBLE);
			        	
			        	this.callLayout.setEnabled(true);
						this.messageLayout.setEnabled(false);
			            this.callButton.setBackgroundResource(R.drawable.btn_detail_fmc);
			            this.callButton.setVisibility(View.GONE);
			        }
					break;
				default:
					this.numberView.setText(formattedNumber);
	                this.smsButton.setBackgroundResource(R.drawable.btn_detail_message);
	                this.phoneCallButton.setBackgroundResource(R.drawable.btn_detail_call);
	                this.callButton.setBackgroundResource(R.drawable.btn_detail_fmc);
					break;
				}

			} else {

				this.smsButton.setBackgroundResource(R.drawable.icon_message_none);
				this.numberView.setText("");
				this.phoneCallButton.setBackgroundResource(R.drawable.icon_mobile_none);
				this.callButton.setBackgroundResource(R.drawable.icon_call_fmc_none);
				
				this.smsButton.setEnabled(false);
				this.callLayout.setEnabled(false);
				this.messageLayout.setEnabled(false);
			}
			
			this.firstTypeView.setTypeface(AppState.regularTypeface);
			this.firstDateView.setTypeface(AppState.regularTypeface);
			this.firstDurationView.setTypeface(AppState.regularTypeface);
			this.secondTypeView.setTypeface(AppState.regularTypeface);
			this.secondDateView.setTypeface(AppState.regularTypeface);
			this.secondDurationView.setTypeface(AppState.regularTypeface);
			this.thirdTypeView.setTypeface(AppState.regularTypeface);
			this.thirdDateView.setTypeface(AppState.regularTypeface);
			this.thirdDurationView.setTypeface(AppState.regularTypeface);
			
			// callLeg sets how many rows appear. 0 hides all three icons, 1 and 2 show that many,
			// and 3 or more fill three rows. Entries past index 2 appear only in the history
			// dialog.
			if(callLeg == 0){
				
				this.firstIcon.setVisibility(View.INVISIBLE);
				this.secondIcon.setVisibility(View.INVISIBLE);
				this.thirdIcon.setVisibility(View.INVISIBLE);
				
			}else if(callLeg == 1){

				this.firstIcon.setVisibility(View.VISIBLE);
				this.secondIcon.setVisibility(View.INVISIBLE);
				this.thirdIcon.setVisibility(View.INVISIBLE);
				
				// The icon is chosen by comparing the type text with localized string resources. A
				// type that matches none of them leaves the icon's background as the layout
				// defines it.
				if(callType.equals(getString(R.string.call_in))){
					this.firstIcon.setBackgroundResource(R.drawable.img_incomingcall);	
				} else if(callType.equals(getString(R.string.call_out))){
					this.firstIcon.setBackgroundResource(R.drawable.img_sendcall);
				} else if(callType.equals(getString(R.string.call_missed))){
					this.firstIcon.setBackgroundResource(R.drawable.img_missedcall);
				} else if(callType.equals(getString(R.string.call_reject))){
					this.firstIcon.setBackgroundResource(R.drawable.img_refusecall);
				}
				
				// The raw duration from the list is passed through
				// AtSmartServiceStarter.formatDuration before it is shown.
				duration = AtSmartServiceStarter.formatDuration(duration);
				
				if(callType != null) {
					this.firstTypeView.setText(callType);
				}
				
				if(callDate != null) {
					
					Date parsedDate = TextUtil.parseDate(callDate);
					// The pattern puts the AM/PM marker before a 12-hour time; for example, 14:05
					// is shown as "PM 02:05" after the date. The marker text depends on the
					// default locale.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm"); 
					String dateText =  sdf.format(parsedDate);
					
					this.firstDateView.setText(dateText);
				}
				if(duration != null){
					this.firstDurationView.setText(duration);
				}
				
			}else if(callLeg == 2){

				this.firstIcon.setVisibility(View.VISIBLE);
				this.secondIcon.setVisibility(View.VISIBLE);
				this.thirdIcon.setVisibility(View.INVISIBLE);
				
				if(callType.equals(getString(R.string.call_in))){
					this.firstIcon.setBackgroundResource(R.drawable.img_incomingcall);	
				} else if(callType.equals(getString(R.string.call_out))){
					this.firstIcon.setBackgroundResource(R.drawable.img_sendcall);
				} else if(callType.equals(getString(R.string.call_missed))){
					this.firstIcon.setBackgroundResource(R.drawable.img_missedcall);
				} else if(callType.equals(getString(R.string.call_reject))){
					this.firstIcon.setBackgroundResource(R.drawable.img_refusecall);
				}
				
				duration = AtSmartServiceStarter.formatDuration(duration);
				
				if(callType != null) {
					this.firstTypeView.setText(callType);
				}
				
				if(callDate != null) {
					
					Date parsedDate = TextUtil.parseDate(callDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm"); 
					String dateText =  sdf.format(parsedDate);
					
					this.firstDateView.setText(dateText);
				}
				if(duration != null){
					this.firstDurationView.setText(duration);
				}
				
				// The second row reuses the same three fields, overwriting the first entry's
				// values that were just displayed.
				callType = callLogItems.get(1).getEmail();
				callDate = callLogItems.get(1).getOrganization();
				duration = callLogItems.get(1).getTitle();
					
				if(callType.equals(getString(R.string.call_in))){
					this.secondIcon.setBackgroundResource(R.drawable.img_incomingcall);	
				} else if(callType.equals(getString(R.string.call_out))){
					this.secondIcon.setBackgroundResource(R.drawable.img_sendcall);
				} else if(callType.equals(getString(R.string.call_missed))){
					this.secondIcon.setBackgroundResource(R.drawable.img_missedcall);
				} else if(callType.equals(getString(R.string.call_reject))){
					this.secondIcon.setBackgroundResource(R.drawable.img_refusecall);
				}
				
				duration = AtSmartServiceStarter.formatDuration(duration);
				
				if(callType != null){
					this.secondTypeView.setText(callType);	
				} 
				if(callDate != null) {
					
					Date parsedDate = TextUtil.parseDate(callDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm"); 
					String dateText =  sdf.format(parsedDate);
					
					this.secondDateView.setText(dateText);
				}
				if(duration != null){
					this.secondDurationView.setText(duration);	
				}
				
			}else {
				
				// With three or more entries, icon visibility is not changed here, so all three
				// icons keep their layout visibility.
				if(callType.equals(getString(R.string.call_in))){
					this.firstIcon.setBackgroundResource(R.drawable.img_incomingcall);	
				} else if(callType.equals(getString(R.string.call_out))){
					this.firstIcon.setBackgroundResource(R.drawable.img_sendcall);
				} else if(callType.equals(getString(R.string.call_missed))){
					this.firstIcon.setBackgroundResource(R.drawable.img_missedcall);
				} else if(callType.equals(getString(R.string.call_reject))){
					this.firstIcon.setBackgroundResource(R.drawable.img_refusecall);
				}
				
				duration = AtSmartServiceStarter.formatDuration(duration);
				
				if(callType != null) {
					this.firstTypeView.setText(callType);
				}
				
				if(callDate != null) {
					
					Date parsedDate = TextUtil.parseDate(callDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm"); 
					String dateText =  sdf.format(parsedDate);
					
					this.firstDateView.setText(dateText);
				}
				if(duration != null){
					this.firstDurationView.setText(duration);
				}
				
				callType = callLogItems.get(1).getEmail();
				callDate = callLogItems.get(1).getOrganization();
				duration = callLogItems.get(1).getTitle();
					
				if(callType.equals(getString(R.string.call_in))){
					this.secondIcon.setBackgroundResource(R.drawable.img_incomingcall);	
				} else if(callType.equals(getString(R.string.call_out))){
					this.secondIcon.setBackgroundResource(R.drawable.img_sendcall);
				} else if(callType.equals(getString(R.string.call_missed))){
					this.secondIcon.setBackgroundResource(R.drawable.img_missedcall);
				} else if(callType.equals(getString(R.string.call_reject))){
					this.secondIcon.setBackgroundResource(R.drawable.img_refusecall);
				}
				
				duration = AtSmartServiceStarter.formatDuration(duration);
				
				if(callType != null){
					this.secondTypeView.setText(callType);	
				} 
				if(callDate != null) {
					
					Date parsedDate = TextUtil.parseDate(callDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm"); 
					String dateText =  sdf.format(parsedDate);
					
					this.secondDateView.setText(dateText);
				}
				if(duration != null){
					this.secondDurationView.setText(duration);	
				}
				
				
				// The third row reads entry 2, which exists because this branch runs only when
				// callLeg is at least 3.
				callType = callLogItems.get(2).getEmail();
				callDate = callLogItems.get(2).getOrganization();
				duration = callLogItems.get(2).getTitle();
					
				if(callType.equals(getString(R.string.call_in))){
					this.thirdIcon.setBackgroundResource(R.drawable.img_incomingcall);	
				} else if(callType.equals(getString(R.string.call_out))){
					this.thirdIcon.setBackgroundResource(R.drawable.img_sendcall);
				} else if(callType.equals(getString(R.string.call_missed))){
					this.thirdIcon.setBackgroundResource(R.drawable.img_missedcall);
				} else if(callType.equals(getString(R.string.call_reject))){
					this.thirdIcon.setBackgroundResource(R.drawable.img_refusecall);
				}
				
				duration = AtSmartServiceStarter.formatDuration(duration);
				
				if(callType != null){
					this.thirdTypeView.setText(callType);	
				} 
				if(callDate != null) {
					
					Date parsedDate = TextUtil.parseDate(callDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm"); 
					String dateText =  sdf.format(parsedDate);
					
					this.thirdDateView.setText(dateText);
				}
				if(duration != null){
					this.thirdDurationView.setText(duration);	
				}
			}
			
			photoView = (UserImageView)findViewById(R.id.user_profile_photo_img);
			// Detail mode is turned on before the image is set by either branch below.
			photoView.setDetailMode(true);
			photoView.setOnClickListener(this);
			
			switch(AppState.SITE_CODE){
			case 32:
			case 35:
			case 37:
			case 42:
			case 46:
				
				if(photoPath != null && !photoPath.equals("")){
					// For these sites the photo is located by a user id: the fixed prefix string
					// is passed unchanged ahead of photoPath. An empty path shows the default
					// profile image.
					photoView.setUserId("[300:400]" + photoPath);
				}else{
					photoView.setImageResource(R.drawable.img_profile);		
				}
				break;
			default:
				
				Bitmap sourceBitmap;
		        // Other sites read the phone's own contact photo by photoId. A null bitmap,
		        // meaning no photo stream was found, falls back to the default image.
		        sourceBitmap = loadContactPhoto(photoId);
		        
		        Log.d("AtSmart", "photoId:"+photoId+" , bmp:"+sourceBitmap);
		        
				if (sourceBitmap != null) {			
					photoView.setImageBitmap(sourceBitmap);	
				} else {
					photoView.setImageResource(R.drawable.img_profile);		
				}
				break;
			}
						
			//menu
			menuOpen = false;
			
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	protected void onResume() {
		
		Log.e("AtSmart", "[CallLogDetailView] onResume");
		super.onResume();
		
		// Runs on every resume, so the favorite state is re-read after any screen that was in
		// front returns.
		refreshData();
		
	}
	
	public void refreshData() {
		try {		

			int selFav;
			
			Log.d("AtSmart", "[CallLogDetailView] resetData()");
			
			// isFavorite is cleared before each lookup, while isStarred is not.
			isFavorite = false;
			selFav = selectFavorite(phoneNumber);
			
			Log.d("AtSmart", "[CallLogDetailView] resetData select Fovorite cnt :" + selFav);
			
			// selectFavorite returns 2 for a matched contact that is not starred, 1 for a starred
			// one, and 0 for no match or any failure.
			if(selFav == 2) {
				isFavorite = true;
				
			}else if(selFav == 1){
				isFavorite = true;
				isStarred = true;
			}
			
			// With no saved contact the button offers "new contact", and its visibility is gated
			// by AppState.isFeatureW().
			if(!isFavorite){
				
				favoriteLabel.setTypeface(AppState.regularTypeface);
				favoriteLabel.setText(getString(R.string.new_contact));		
				favoriteButton.setBackgroundResource(R.drawable.btn_add_contact);
				
				if(AppState.isFeatureW()){
					favoriteLabel.setVisibility(View.VISIBLE);
					favoriteButton.setVisibility(View.VISIBLE);
				}else{
					favoriteLabel.setVisibility(View.INVISIBLE);
					favoriteButton.setVisibility(View.INVISIBLE);
				}
				
			}else{								
				
				// Both states use the same bookmark label and differ only in the button drawable.
				if(isStarred){
					favoriteLabel.setText(getString(R.string.bookmark));
					favoriteButton.setBackgroundResource(R.drawable.detailinfo_favories);	
				}else{
					favoriteLabel.setText(getString(R.string.bookmark));
					favoriteButton.setBackgroundResource(R.drawable.detailinfo_favories_act);
				}
				
				// For a saved contact, visibility of the label and button is gated by
				// AppState.isFeatureS() instead.
				if(AppState.isFeatureS()){
					favoriteLabel.setVisibility(View.VISIBLE);
					favoriteButton.setVisibility(View.VISIBLE);
				}else{
					favoriteLabel.setVisibility(View.INVISIBLE);
					favoriteButton.setVisibility(View.INVISIBLE);
				}
				
			}		
			
		} catch (Exception e) {
			logException(e);
		}
	}
	
	////////////////////////////////////////////////////////////////////
	//                     Life-cycle 	
	////////////////////////////////////////////////////////////////////	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	////////////////////////////////////////////////////////////////////
	//                     EVENT HANDLER
	////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {

		try {
			
			String dialNumber;

			if (v.getId() == R.id.delete) { // delete

				// check Delete
				String message = getApplicationContext().getString(R.string.call_delete_Msg);
				
				// These site codes show a different confirmation text. The dialog itself is the
				// same for all sites.
				switch(AppState.SITE_CODE){
				case 20:
				case 32:
				case 35:
				case 37:
				case 42:
				case 46:
					message = getApplicationContext().getString(R.string.record_del_select);
					break;
				default:
					break;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getApplicationContext().getString(R.string.app_name));
				// Not cancelable, so back or an outside tap cannot dismiss it; the user must pick
				// OK or Cancel.
				builder.setMessage(message).setCancelable(false);
				builder.setPositiveButton(getApplicationContext().getString(R.string.ok),
						new CallLogDeleteListener(this));
				builder.setNegativeButton(getString(R.string.cancel),
						new NegativeClickListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
				
			} else if (v.getId() == R.id.more) {
				
				// Toggles the menu: GONE when closed, VISIBLE when open.
				this.menuOpen = !this.menuOpen;
	        	if(this.menuOpen){
	        		this.menuLayout.setVisibility(View.VISIBLE);	        		
	        	}else{
	        		this.menuLayout.setVisibility(View.GONE);
	        	}
	        	
			} else if (v.getId() == R.id.favorite) {
				
				// Guards against an empty list. The refresh steps after this block still run
				// either way.
				if(callLogItems.size() > 0) {
					
					// if Saved or Not
					if(!isFavorite){
						// if Not: go to Contact Add Page
						Intent contactDetailIntent = new Intent(this, ContactAddView.class);
						// The number is read back from numberView with dashes removed. In the
						// empty-number case this passes an empty string.
						contactDetailIntent.putExtra("number", numberView.getText().toString().trim().replaceAll("-", ""));
						contactDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(contactDetailIntent);
					}else{
						// if Saved: toggle the star
						toggleFavorite();
					}
				}
				
				// After adding or starring, the favorites list is reset, and whichever call-log
				// fragment this site uses reloads so both reflect the change.
				FavoriteFragment2.getInstance().enabled = true;
				FavoriteFragment2.getInstance().resetData();
				
				switch(AppState.SITE_CODE){
				case 20:
				case 32:
				case 35:
				case 37:
				case 42:
				case 46:
					if(CallLogFragment2.getInstance() != null){
						CallLogFragment2.getInstance().hasMore = true;
						CallLogFragment2.getInstance().loadCallLog();
					}
					break;
				default:
					
					if(CallLogFragment.getInstance() != null){
						CallLogFragment.getInstance().loadComplete = true;
						CallLogFragment.getInstance().loadCallLog();
					}
					break;
				}
				
				// Every menu action collapses the menu. menuOpen is not reset, so the next "more"
				// tap may need two presses to reopen it.
				menuLayout.setVisibility(View.GONE);
				
			} else if (v.getId() == R.id.phone_call2 || v.getId() == R.id.message_layout) {
				
				if(callLogItems.size() > 0) {
					// message_layout shares this path with phone_call2. sendCallByType receives
					// type 1 here and type 0 in the default call branch.
					CallUtil.sendCallByType(callLogItems.get(0).getNumber(), 1, getApplicationContext());
				}
				menuLayout.setVisibility(View.GONE);
				
			} else if (v.getId() == R.id.call || v.getId() == R.id.call_layout) {
				
				if(callLogItems.size() > 0) {
					
					// Sites 23 and 38 dial through CallUtil.dialNumber and CallUtil.sendFmcCall
					// respectively. All other sites use sendCallByType.
					switch(AppState.SITE_CODE){
					case 23:
						CallUtil.dialNumber(callLogItems.get(0).getNumber(), 3, 0, this);
						break;
					case 38:
						AppState.writeLog(getApplicationContext(), "AtSmart",
								"[CallLogDetailView] test fmc call:" + callLogItems.get(0).getNumber(), 0);
						CallUtil.sendFmcCall(callLogItems.get(0).getNumber(), 4, 0, getApplicationContext());
						break;
					default:
						CallUtil.sendCallByType(callLogItems.get(0).getNumber(), 0, this);
						break;
					}
					
				}
				
				menuLayout.setVisibility(View.GONE);
				
			} else if (v.getId() == R.id.sms) {
				
				// Dashes are stripped before building the "smsto:" uri. ACTION_SENDTO then opens a
				// messaging app addressed to that number.
				dialNumber = formattedNumber.replaceAll("-", "");
				Uri uri = Uri.parse("smsto:"+dialNumber);
				startActivity(new Intent(Intent.ACTION_SENDTO, uri));				
				
			} else if (v.getId() == R.id.histroy) {
				
				if(callLogItems.size() > 0) {
					
					// The dialog lists every entry in callLogItems, not only the three rows shown,
					// under a title of the name, a tab and the number in parentheses.
					ItemListDialog dig = new ItemListDialog(this,
							callLogItems, displayName + "\t(" + phoneNumber + ")");
					// Attributes are copied from the dialog's own window, widened to MATCH_PARENT,
					// and applied after show() so the dialog fills the screen.
					LayoutParams layout = new LayoutParams();
					layout.copyFrom(dig.getWindow().getAttributes());
					layout.width = LayoutParams.MATCH_PARENT;
					layout.height = LayoutParams.MATCH_PARENT;
					dig.show();
					dig.getWindow().setAttributes(layout);	
					
				}
				
				menuLayout.setVisibility(View.GONE);
				
			} else if (v.getId() != R.id.backButton && v == photoView) {
				
				switch(AppState.SITE_CODE){
				case 32:
				case 35:
				case 37:
				case 42:
				case 46:
					Intent intent = null;
					UserImageView imageButton = (UserImageView) findViewById(R.id.user_profile_photo_img);
					
					// The cast assumes the photo's drawable is a BitmapDrawable. The bitmap is
					// handed to the viewer through a static field, not through the intent.
					ImageViewerByBitmap.sharedBitmap = ((BitmapDrawable)imageButton.getDrawable()).getBitmap();
					log("[CallLogDetailView] PHOTO CLICK w:" + ImageViewerByBitmap.sharedBitmap.getWidth()
							+ ", h:" + ImageViewerByBitmap.sharedBitmap.getHeight(), 0);
					
					intent = new Intent(AppState.getAppContext(),
							ImageViewerByBitmap.class);
					// The activity is started from the application context, and Android requires
					// FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
					// context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppState.getAppContext().startActivity(intent);
					break;
				default:
					break;
				}
							
			}			

		} catch (Exception e) {
			logException(e);
		}
	}

	private void toggleFavorite() {
		try {
			
			// When selectFavorite found no contact name, the call-log name is used as the
			// selection value instead.
			if(favoriteName == null || favoriteName.equals("")){
				favoriteName = displayName;
			}
			
			Log.e("AtSmart", "[CallLogdetailView] Favorite Check: " + this.isStarred + " , userName: "+favoriteName);
			
	        if (this.isStarred) {
	        	
	        	ContentValues values = new ContentValues();
	        	// Selects by contact _id when one is known, otherwise by exact display name.
	        	String select = favoriteContactId != null ? "_id= ?" : "display_name= ?";
	            String[] selectArgs = new String[]{favoriteContactId != null ? favoriteContactId : favoriteName};
	            values.put("starred", 0);
	        	
	            // The selection matches on the contact id found by selectFavorite, falling back
	            // to display_name only when no id is known.
	            getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, select, selectArgs);
	        	// After clearing the star, message 105 is posted with a 200 ms delay. The starring
	        	// branch below posts 104 the same way.
	        	handler.sendEmptyMessageDelayed(105, 200);
	            
	            // The toast uses the app's custom layout so its text can use the app typeface.
	            View vi = getLayoutInflater().inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_layout));
	            TextView toastText=(TextView)vi.findViewById(R.id.textToShow);
	            toastText.setTypeface(AppState.regularTypeface);
	            toastText.setText(getString(R.string.favorite_del_msg));
	            Toast toast=new Toast(getApplicationContext());
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.setDuration(Toast.LENGTH_SHORT);
	            toast.setView(vi);
	            toast.show();

	        } else {
	        	
	        	ContentValues values = new ContentValues();
	        	String select = favoriteContactId != null ? "_id= ?" : "display_name= ?";
	            String[] selectArgs = new String[]{favoriteContactId != null ? favoriteContactId : favoriteName};
	            // Same update as the branch above, but it writes starred = 1.
	            values.put("starred", 1);
	            
	            getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, select, selectArgs);
	            handler.sendEmptyMessageDelayed(104, 200);
	            
	            View vi = getLayoutInflater().inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_layout));
	            TextView toastText=(TextView)vi.findViewById(R.id.textToShow);
	            toastText.setTypeface(AppState.regularTypeface);
	            toastText.setText(getString(R.string.favorite_add_msg));
	            Toast toast=new Toast(getApplicationContext());
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.setDuration(Toast.LENGTH_SHORT);
	            toast.setView(vi);
	            toast.show();
	        }
	        
			
		} catch (Exception e) {
			logException(e);
		}
	}
	
	private Bitmap loadContactPhoto(long photoId2) {
	    // photoId2 is appended to the Contacts uri as a contact id. openContactPhotoInputStream
	    // returns null when that contact has no photo.
	    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoId2);
	    InputStream input = Contacts.openContactPhotoInputStream(getContentResolver(), uri);
	    if (input == null) {
	        return null;
	    }
	    try {
	        return BitmapFactory.decodeStream(input);
	    } finally {
	        // The stream is closed in finally, so it is released even when decoding throws.
	        try {
	            input.close();
	        } catch (IOException e) {
	            logException(e);
	        }
	    }
	}
	
	/**
	 * Looks up the first contact matching phoneNum. As a side effect it stores that contact's
	 * display name in favoriteName and its id in favoriteContactId, which toggleFavorite later
	 * uses as its selection value.
	 */
	public int selectFavorite(String phoneNum) {
        
		Cursor favoriteList=null;
		ContentResolver resolver = null;
        String displayName = null;
        
        Log.d("AtSmart", "[CallLogDetailView] selectFavorite phoneNum :" + phoneNum);
        
        // A null or empty number returns 0 without touching favoriteName or favoriteContactId.
        if (phoneNum != null && !phoneNum.equals("")) {
        
        	try{
        		// Prefers the resolver from AppState's stored context and falls back to this
        		// activity's application context only if that access throws.
        		resolver = AppState.appContext.getContentResolver();
	        }catch(Exception e){
	        	try{
	        		resolver = getApplicationContext().getContentResolver();
	        	}catch(Exception e2){
	        		logException(e2);
	        		return 0;
	        	}
	        }
        
	        try{
		        // PhoneLookup matches the encoded number against stored contact numbers. The
		        // projection asks only for the name, starred flag and id.
		        favoriteList = resolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum)), new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup.STARRED, PhoneLookup._ID, }, null, null, null);
		        
		        Log.d("AtSmart", "[CallLogDetailView] selectFavorite count:"+favoriteList.getCount());
		        
		        if(favoriteList != null && favoriteList.getCount() > 0) {
		            
		            // Only the first matching row is used when several contacts share the number.
		            if (favoriteList.moveToFirst()) { 
		            	
		            	displayName = favoriteList.getString(favoriteList.getColumnIndex(PhoneLookup.DISPLAY_NAME));
		                Log.d("AtSmart", "[CallLogDetailView] selectFavorite displayName:"+displayName);
		                this.favoriteName = displayName;
		                this.favoriteContactId = favoriteList.getString(favoriteList.getColumnIndex(PhoneLookup._ID));
		                
		            	String stared = favoriteList.getString(favoriteList.getColumnIndex(PhoneLookup.STARRED));
		            	Log.d("AtSmart", "[CallLogDetailView] selectFavorite stared:"+stared);
		            	
		                // The starred column is read as a string: "1" gives 1, any other non-empty
		                // value such as "0" gives 2, and null or empty gives 0.
		                if(stared != null && !stared.equals("")){
		                    if(stared.equals("1")){
		                        return 1;
		                    }else{
		                        return 2;
		                    }
		                }else{
		                    return 0;
		                }
		            }
		        }else{
		        	return 0;
		        }
	        }catch(Exception e){
	        	logException(e);
	        }finally{
	        	if(favoriteList != null){
	        		favoriteList.close();
	        	}
	        }
        }
        // Also reached after a logged query exception, so a failed lookup counts as "not a
        // contact".
        return 0;
    }
	
}
