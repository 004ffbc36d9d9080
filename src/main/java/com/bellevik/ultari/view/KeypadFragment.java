/*
 * Implements a phone dial pad as a support-library Fragment. Each key tap appends a digit, star or
 * hash to the text in numberText, reformats it with setFormattedNumber, right-aligns it once it
 * passes 11 characters, and posts message code updateWhat to uiHandler on the main looper. The
 * call key dials the entered text through CallUtil, with per-site variations chosen by
 * AppState.SITE_CODE; when the field is empty it instead refills the field with the last outgoing
 * number. searchNumber clears searchResults and can start a ContactSearchTask on a new thread;
 * addSortedSearchResult keeps that list ordered by match index, and openResultDialog passes a copy
 * to ContactResultDialog through AppState.groupedUserCache. A single shared instance lives in a
 * static field that getInstance creates and onDestroy clears.
 */
package com.bellevik.ultari.view;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.control.NoticeDialog;
import com.bellevik.ultari.subdata.ContactRecord;
import com.bellevik.ultari.subview.ContactAddView;
import com.bellevik.ultari.subview.ContactResultDialog;
import com.bellevik.ultari.util.AppLog;
import com.bellevik.ultari.util.CallUtil;
import com.samsung.android.sdk.cover.ScoverManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click, long-click and touch listener. onClick dispatches on view id, and in
 * onCreateView the long-click listener is registered only on the backspace key.
 */
public class KeypadFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	private static final String LOG_TAG = "AtSmart";
	/**
	 * Backing field for getInstance; being static, it outlives any one view hierarchy.
	 */
	private static KeypadFragment instance = null;
	/**
	 * Scratch copy of the displayed number. Each key press rebuilds it from numberText, so
	 * separators inserted by an earlier setFormattedNumber call are part of it.
	 */
	private String numberBuffer = "";
	/**
	 * Hidden by searchNumber whenever text is entered; a click on it opens the result dialog.
	 */
	ImageButton resultsButton;
	
	//title
	private TextView titleText;
	//mycontact componnet
	TextView contactNameText;
	/**
	 * Its text is what a click on copyNumberLayout copies into the number field.
	 */
	TextView resultNumberText;
	TextView contactTypeText;
	//contact photo
	CircleImageView contactPhoto;
	private ImageView photoImage;
	
	private ImageView imageView;
	
	//compoent
	TextView numberText;
	private TextView addNumberText;
	private TextView addNumberButtonText;
	
	/**
	 * Starts out GONE; a click on it copies resultNumberText into the number field.
	 */
	LinearLayout copyNumberLayout;
	LinearLayout hiddenLayout;
	//rear
	private LinearLayout searchLayout;

	// keypad hintView
	private TextView hintLabel1;
	/**
	 * The hint labels are looked up only in the default layout branch of onCreateView, so under
	 * site code 23 they stay null.
	 */
	private TextView hintLabel2;
	private TextView hintLabel3;
	private TextView hintLabel4;
	private TextView hintLabel5;
	private TextView hintLabel6;
	private TextView hintLabel7;
	private TextView hintLabel8;
	private TextView hintLabel9;
	private TextView hintLabel10;
	private TextView hintLabel11;
	private TextView hintLabel12;
	private TextView hintLabel13;
	private TextView hintLabel14;
	private TextView hintLabel15;
	private TextView hintLabel16;
	private TextView hintLabel17;
	private TextView hintLabel18;
	private TextView hintLabel19;
	private TextView hintLabel20;
	private TextView hintLabel21;
	private TextView hintLabel22;
	private TextView hintLabel23;
	private TextView hintLabel24;
	private TextView hintLabel25;
	private TextView hintLabel26;
	private TextView hintLabel27;

	
	//Organization
	RelativeLayout organizationLayout;

	//컨텍스트 레이아웃
	LinearLayout contactLayoutA;
	LinearLayout contactLayoutB;
	
	private Button callButton;
	private Button addContactButton;
	private View rootView;
	
	/**
	 * Every digit, star and hash key layout is wired to onClick, which tells them apart by view
	 * id.
	 */
	private RelativeLayout key0Layout;
	private RelativeLayout key1Layout;
	private RelativeLayout key2Layout;
	private RelativeLayout key3Layout;
	private RelativeLayout key4Layout;
	private RelativeLayout key5Layout;
	private RelativeLayout key6Layout;
	private RelativeLayout key7Layout;
	private RelativeLayout key8Layout;
	private RelativeLayout key9Layout;
	/**
	 * Starts out INVISIBLE and is shown by searchNumber once the field holds text; its long press
	 * clears the whole field.
	 */
	RelativeLayout backspaceLayout;
	private RelativeLayout starKeyLayout;
	private RelativeLayout hashKeyLayout;
	/**
	 * Background tinted by onTouch while pressed and made transparent again on release.
	 */
	private RelativeLayout touchArea = null;
	
	/**
	 * Like the hint labels, these are assigned only in the default layout branch and stay null for
	 * site 23.
	 */
	private TextView labelText1;
	private TextView labelText2;
	private TextView labelText3;
	private TextView labelText4;
	private TextView labelText5;
	
	/**
	 * Created in onCreate only below API level 29, so it stays null on newer devices.
	 */
	protected ScoverManager coverManager;

	/**
	 * Holds the matches for the current text; searchNumber clears it, addSortedSearchResult
	 * inserts into it in order, and openResultDialog copies it.
	 */
	ArrayList<ContactRecord> searchResults = null;

	/**
	 * Message code posted to uiHandler after the displayed number changes; it is static, so every
	 * instance shares the same value.
	 */
	static int updateWhat = 100;

	/**
	 * Bound to the main looper, so messages sent to it from any thread are handled on the UI
	 * thread by KeypadDialogHandler, which is given this fragment.
	 */
	public Handler uiHandler = new KeypadDialogHandler(this ,Looper.getMainLooper());

	public LayoutInflater inflater;

	/**
	 * Below API level 29 it puts the cover manager into window mode for this activity's window;
	 * any failure is only logged, so creation still completes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			if(Build.VERSION.SDK_INT < 29) {
				coverManager = new ScoverManager(getActivity());
				coverManager.setCoverModeToWindow(getActivity().getWindow(), 0);
			}

		} catch(Exception ex) {
			Log.e(LOG_TAG, "[KeypadView] onCreate Exception :"+ex.toString());
		}
	}

	/**
	 * Creates the instance lazily and without synchronization, so it should only be called from
	 * one thread. onDestroy() resets the instance to null, and the next call creates a fresh fragment.
	 */
	public static KeypadFragment getInstance() {
		if(instance == null) {
			instance=new KeypadFragment();
		}
		return instance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(instance != null) {
			instance = null;
		}		
	}

	/**
	 * Inflates one of two layouts chosen by site code, looks up the controls, registers this
	 * fragment as listener, then applies the site and feature switches for the call button,
	 * organization entry, title and live search. Any exception after inflation is logged and the
	 * view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// fixed build variant
		switch(AppState.SITE_CODE) {
		// Site 23 uses its own layout and skips every hint and number label lookup below.
		case 23:
			rootView = inflater.inflate(R.layout.keypad_view_a, null);
			break;
		default:
			rootView = inflater.inflate(R.layout.keypad_view, null);
			hintLabel6 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_6_text);
			hintLabel6.setTypeface(AppState.regularTypeface);
			hintLabel18 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_18_text);
			hintLabel18.setTypeface(AppState.regularTypeface);
			hintLabel1 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_1_text);
			hintLabel1.setTypeface(AppState.regularTypeface);
			hintLabel7 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_7_text);
			hintLabel7.setTypeface(AppState.regularTypeface);
			hintLabel8 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_8_text);
			hintLabel8.setTypeface(AppState.regularTypeface);
			labelText1 = (TextView)rootView.findViewById(R.id.keypad_number_1_text);
			labelText1.setTypeface(AppState.regularTypeface);
			labelText2 = (TextView)rootView.findViewById(R.id.keypad_number_2_text);
			labelText2.setTypeface(AppState.regularTypeface);
			hintLabel20 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_20_text);
			hintLabel20.setTypeface(AppState.regularTypeface);
			labelText3 = (TextView)rootView.findViewById(R.id.keypad_number_3_text);
			labelText3.setTypeface(AppState.regularTypeface);
			hintLabel21 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_21_text);
			hintLabel21.setTypeface(AppState.regularTypeface);
			labelText4 = (TextView)rootView.findViewById(R.id.keypad_number_4_text);
			labelText4.setTypeface(AppState.regularTypeface);
			hintLabel12 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_12_text);
			hintLabel12.setTypeface(AppState.regularTypeface);
			hintLabel22 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_22_text);
			hintLabel22.setTypeface(AppState.regularTypeface);
			labelText5 = (TextView)rootView.findViewById(R.id.keypad_number_5_text);
			labelText5.setTypeface(AppState.regularTypeface);
			hintLabel13 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_13_text);
			hintLabel13.setTypeface(AppState.regularTypeface);
			hintLabel23 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_23_text);
			hintLabel23.setTypeface(AppState.regularTypeface);
			hintLabel2 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_2_text);
			hintLabel2.setTypeface(AppState.regularTypeface);
			hintLabel14 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_14_text);
			hintLabel14.setTypeface(AppState.regularTypeface);
			hintLabel24 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_24_text);
			hintLabel24.setTypeface(AppState.regularTypeface);
			hintLabel3 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_3_text);
			hintLabel3.setTypeface(AppState.regularTypeface);
			hintLabel15 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_15_text);
			hintLabel15.setTypeface(AppState.regularTypeface);
			hintLabel25 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_25_text);
			hintLabel25.setTypeface(AppState.regularTypeface);
			hintLabel4 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_4_text);
			hintLabel4.setTypeface(AppState.regularTypeface);
			hintLabel16 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_16_text);
			hintLabel16.setTypeface(AppState.regularTypeface);
			hintLabel26 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_26_text);
			hintLabel26.setTypeface(AppState.regularTypeface);
			hintLabel5 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_5_text);
			hintLabel5.setTypeface(AppState.regularTypeface);
			hintLabel17 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_17_text);
			hintLabel17.setTypeface(AppState.regularTypeface);
			hintLabel27 = (TextView)rootView.findViewById(R.id.keypad_hintlabel_27_text);
			hintLabel27.setTypeface(AppState.regularTypeface);
			break;
		}
		
		try {
			// Pan mode keeps the keypad in place instead of resizing it when a soft keyboard
			// appears.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			
			touchArea = (RelativeLayout)rootView.findViewById(R.id.main_background_layout);
			
			contactNameText = (TextView) rootView.findViewById(R.id.keypad_contactname_text);
			resultNumberText = (TextView) rootView.findViewById(R.id.keypad_resultnumber_text);
			contactTypeText = (TextView) rootView.findViewById(R.id.keypad_contacttype_text);
			contactNameText.setTypeface(AppState.regularTypeface);
			resultNumberText.setTypeface(AppState.regularTypeface);
			contactTypeText.setTypeface(AppState.regularTypeface);
			
			addNumberText = (TextView) rootView.findViewById(R.id.keypad_addlabel_text);
			addNumberText.setTypeface(AppState.regularTypeface);
			
			contactPhoto = (CircleImageView) rootView.findViewById(R.id.tabtop_header_photo_image);
			photoImage = (ImageView) rootView.findViewById(R.id.keypad_photo_image);
			
			numberText = (TextView) rootView.findViewById(R.id.number_text);
			numberText.setTypeface(AppState.regularTypeface);
			numberText.setText("");
			// Long press on the number field is turned off; its text changes only through the key
			// handlers and setFormattedNumber.
			numberText.setLongClickable(false);
			
			addContactButton =(Button)rootView.findViewById(R.id.keypad_addcontact_btn);
			addContactButton.setOnClickListener(this);
			
			addNumberButtonText = (TextView)rootView.findViewById(R.id.keypad_addlabel_text);
			// Found by the same id as addNumberText, so it is the same view; its clicks take the
			// add-contact path.
			addNumberButtonText.setOnClickListener(this);
			
			key0Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_0_key);
			key0Layout.setOnClickListener(this);
			key1Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_1_key);
			key1Layout.setOnClickListener(this);
			key2Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_2_key);
			key2Layout.setOnClickListener(this);
			key3Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_3_key);
			key3Layout.setOnClickListener(this);
			key4Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_4_key);
			key4Layout.setOnClickListener(this);
			key5Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_5_key);
			key5Layout.setOnClickListener(this);
			key6Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_6_key);
			key6Layout.setOnClickListener(this);
			key7Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_7_key);
			key7Layout.setOnClickListener(this);
			key8Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_8_key);
			key8Layout.setOnClickListener(this);
			key9Layout = (RelativeLayout) rootView.findViewById(R.id.keypad_9_key);
			key9Layout.setOnClickListener(this);
			starKeyLayout = (RelativeLayout) rootView.findViewById(R.id.keypad_star_key);
			starKeyLayout.setOnClickListener(this);
			hashKeyLayout = (RelativeLayout) rootView.findViewById(R.id.keypad_hash_key);
			hashKeyLayout.setOnClickListener(this);
			
			callButton = (Button) rootView.findViewById(R.id.keypad_call_key);
			callButton.setOnClickListener(this);
			switch(AppState.SITE_CODE) {
			case 23:
				photoImage.setVisibility(View.GONE);
				break;
			}
			// The call button background depends only on whether this is the standard build.
			if (AppState.isStandardBuild()) {
				callButton.setBackgroundResource(R.drawable.keypad_call_btn);
			} else {
				callButton.setBackgroundResource(R.drawable.keypad_call_btn_a);
			}

			backspaceLayout = (RelativeLayout) rootView.findViewById(R.id.keypad_backspace_key);
			backspaceLayout.setOnClickListener(this);
			backspaceLayout.setOnLongClickListener(this);
			// Stays hidden until searchNumber finds text in the field.
			backspaceLayout.setVisibility(View.INVISIBLE);
			
			resultsButton = (ImageButton) rootView.findViewById(R.id.keypad_callresult_btn);
			resultsButton.setOnClickListener(this);
			
			contactTypeText.setOnClickListener(this);
			
	 		searchResults = new ArrayList<ContactRecord>();
			
			organizationLayout = (RelativeLayout) rootView.findViewById(R.id.main_organization_layout);
			// The organization entry is clickable only when the feature is enabled; otherwise it
			// is hidden but still takes up its space.
			if(AppState.isOrganizationEnabled()) {
				organizationLayout.setVisibility(View.VISIBLE);
				organizationLayout.setOnClickListener(this);
			}
			else {
				organizationLayout.setVisibility(View.INVISIBLE);
			}
			
			titleText = (TextView) rootView.findViewById(R.id.keypad_ab_text);
			titleText.setTypeface(AppState.regularTypeface);
			
			// Sites without their own title string fall back to the app name.
			switch(AppState.SITE_CODE) {
			
				case 5:
					titleText.setText(getString(R.string.keypad_title_5));
					break;
				case 9:
					titleText.setText(getString(R.string.keypad_title_9));
					break;
				case 14:
					titleText.setText(getString(R.string.keypad_title_14));
					break;
				case 16:
					titleText.setText(getString(R.string.keypad_title_16));
					break;
				case 23:
					titleText.setText(getString(R.string.keypad_title_23));
					titleText.setTypeface(AppState.regularTypeface);
					break;
				case 28:
					titleText.setText(getString(R.string.keypad_title_28));
					break;
				case 33:
					titleText.setText(getString(R.string.keypad_title_33));
					break;
				case 40:
					titleText.setText(getString(R.string.keypad_title_40));
					break;
				case 43:
					titleText.setText(getString(R.string.keypad_title_43));
					break;
				default:
					titleText.setText(getString(R.string.app_name));
			}

			
			searchLayout = (LinearLayout) rootView.findViewById(R.id.keypad_search_layout);
			searchLayout.setOnClickListener(this);
			
			copyNumberLayout =(LinearLayout)rootView.findViewById(R.id.keypad_call_selected_layout);
			copyNumberLayout.setVisibility(View.GONE);
			copyNumberLayout.setOnClickListener(this);
			
			hiddenLayout = (LinearLayout)rootView.findViewById(R.id.keypad_hiddenattach_layout);
			hiddenLayout.setVisibility(View.GONE);
			
			contactLayoutA = (LinearLayout) rootView.findViewById(R.id.contact_Search_layout_a);
			contactLayoutB = (LinearLayout) rootView.findViewById(R.id.contact_Search_layout_b);
			// With live search, the second contact area is shown and a KeypadTextWatcher is
			// attached, so every change to numberText is reported to it. Otherwise the first area
			// is shown and no watcher is attached.
			if(AppState.isLiveSearchEnabled()) {
				contactLayoutA.setVisibility(View.GONE);
				contactLayoutB.setVisibility(View.VISIBLE);

				numberText.addTextChangedListener(new KeypadTextWatcher(this));
			}
			else {
				contactLayoutA.setVisibility(View.VISIBLE);
				contactLayoutB.setVisibility(View.GONE);
			}
		}catch(Exception ex) {
			logException(ex);
		}
		return rootView;	
	}
		

	/**
	 * Vibrates on every click, then dispatches by view id. Any exception is logged rather than
	 * thrown, so a failing key leaves the field as it was before the failing step.
	 */
	@Override
	public void onClick(View v) {
		try{		
			AppLog.getVibrator(getActivity()).vibrate(AppLog.vibratePattern, -1);
			switch (v.getId()) {
			case R.id.keypad_addcontact_btn :
			case R.id.keypad_addlabel_text :
				Intent addIntent =new  Intent(getActivity(), ContactAddView.class);
				// Passes the trimmed number without dashes, e.g. "010-1234-5678" becomes
				// "01012345678".
				addIntent.putExtra("number", numberText.getText().toString().trim().replaceAll("-", ""));
				addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(addIntent);
				break;
				
			case R.id.keypad_call_selected_layout:
				String contactName = resultNumberText.getText().toString();
				// An empty result leaves the field untouched and posts no update.
				if(!contactName.equals("")){
					
					
					setFormattedNumber(contactName);
					// Past 11 characters the text is right-aligned and vertically centered;
					// shorter text is centered. The length includes separators, so "010-1234-5678"
					// (13 characters) is right-aligned.
					if(numberText.getText().length()>11)
						numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
					else
						numberText.setGravity(Gravity.CENTER);
					uiHandler.sendEmptyMessage(updateWhat);
				}
				break;
				
			case R.id.keypad_backspace_key:
				numberBuffer = numberText.getText().toString();
				// Empty text is left as it is and no update is posted. Otherwise the last
				// displayed character is dropped, e.g. "010-123" becomes "010-12", and the result
				// is reformatted.
				if(numberBuffer.length() >= 1) {
					numberBuffer = numberBuffer.substring(0, numberBuffer.length() -1); 

					setFormattedNumber(numberBuffer);
					if(numberText.getText().length()>11)
						numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
					else
						numberText.setGravity(Gravity.CENTER);
					uiHandler.sendEmptyMessage(updateWhat);
				}
				break;
			case R.id.keypad_0_key:
				numberBuffer = numberText.getText().toString();
				// Appends to the displayed, already formatted text; setFormattedNumber then
				// reformats the whole string. The other digit keys and the star and hash keys
				// below follow the same steps.
				numberBuffer = numberBuffer + "0";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_1_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "1";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_2_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "2";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_3_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "3";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_4_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "4";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_5_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "5";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_6_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "6";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_7_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "7";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_8_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "8";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_9_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "9";
				setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_star_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "*";

					setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			case R.id.keypad_hash_key:
				numberBuffer = numberText.getText().toString();
				numberBuffer = numberBuffer + "#";

					setFormattedNumber(numberBuffer);
				if(numberText.getText().length()>11)
					numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				else
					numberText.setGravity(Gravity.CENTER);
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			// The search area, the contact type label and the result button all open the result
			// dialog with the current searchResults.
			case R.id.keypad_search_layout:
			case R.id.keypad_contacttype_text:
			case R.id.keypad_callresult_btn:
					openResultDialog(); 
				break;
			// Opens GroupSearchView with the extra "type" set to "organization".
			case R.id.main_organization_layout:
				Bundle groupSearchExtra = new Bundle();
				groupSearchExtra.putString("type", "organization");
				Intent intent = new Intent(getActivity(), GroupSearchView.class);//조직도
				intent.putExtras(groupSearchExtra);
				startActivity(intent);
				break;
				
			case R.id.keypad_call_key:
				// With an empty field the call key recalls the last number instead of dialing.
				if (numberText.getText().toString().trim().equals("")) {	// Last call			
					switch(AppState.SITE_CODE) {
					// Site 35 reads the last number from the call list in PreferenceStore rather
					// than from the system call log. With no entry it shows the toast; otherwise
					// it fills the field and posts the update itself. Either way it returns before
					// the shared post at the end.
					case 35:
						String lastCallNumber = getLastCallNumber();
						if(lastCallNumber == null) {
							View layout = getActivity().getLayoutInflater().inflate(R.layout.keypad_last_call_toast, (ViewGroup) getActivity().findViewById(R.id.alert_toast_layout_root));
							TextView noLog = (TextView) layout.findViewById(R.id.keypad_last_call_toast_text);
							noLog.setText(getString(R.string.keypad_last_call_null));
							noLog.setTypeface(AppState.regularTypeface);
							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
							AppState.writeLog(getActivity(), LOG_TAG, "[KeyPadView] fmc Last Call Number null", 0);
						} else {
							// Dashes are stripped before formatting, e.g. "010-1234-5678" becomes
							// "01012345678".
							lastCallNumber = lastCallNumber.replaceAll("-", "");
							AppState.writeLog(getActivity(), LOG_TAG, "[KeyPadView] fmc Last Call Number:" + lastCallNumber, 0);
							setFormattedNumber(lastCallNumber);
							if(numberText.getText().length()>11)
								numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
							else
								numberText.setGravity(Gravity.CENTER);
							uiHandler.sendEmptyMessage(updateWhat);
						}
						return;
					default:
						AppState.writeLog(getActivity(), LOG_TAG, "[KeyPadView] fmc Last Call Number end", 0);
						// Other sites read the newest outgoing entry from the system call log.
						Cursor c = queryLastCallLog();
						if (c != null && c.moveToFirst()) {
							// The cursor is closed as soon as column 0 has been read; the branch
							// with no row closes it separately.
							String callNumber = c.getString(0);
							c.close();
							Log.d(LOG_TAG, "[KeyPadView] Last Call Number: " + callNumber);
							boolean invalid = false;
							// Only numbers shorter than 3 characters are checked further. Tracing
							// the checks: "" is marked invalid because both clauses are true; "-1"
							// passes isNumeric once the dash is removed, and Integer.parseInt
							// gives -1, so it is invalid; "12" parses to 12, so it is kept. An
							// exception from parseInt also marks the number invalid.
							if(callNumber.toString().length() < 3) {
								try {
									if ((callNumber.equals("") || isNumeric(callNumber.replaceAll("-","")))
											&& (callNumber.equals("") || Integer.parseInt(callNumber) < 0)) {
										invalid = true;
									}
								}
								catch (Exception e) {
									invalid = true;
								}
							}
							// An invalid number shows the same no-last-call toast; a valid one
							// fills the field. Either way the update is posted at the end of the
							// case.
							if(invalid) {
								View layout = getActivity().getLayoutInflater().inflate(R.layout.keypad_last_call_toast, (ViewGroup) getActivity().findViewById(R.id.alert_toast_layout_root));
								TextView noLog = (TextView) layout.findViewById(R.id.keypad_last_call_toast_text);
								noLog.setText(getString(R.string.keypad_last_call_null));
								noLog.setTypeface(AppState.regularTypeface);
								
								Toast toast = new Toast(getActivity());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setDuration(Toast.LENGTH_SHORT);
								toast.setView(layout);
								toast.show();
							} else {
								setFormattedNumber(callNumber);
								if(numberText.getText().length()>11)
									numberText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
								else
									numberText.setGravity(Gravity.CENTER);
							}
						} else {
							// Reached when no cursor came back or it has no row; the same toast is
							// shown, and a returned cursor is still closed.
							View layout = getActivity().getLayoutInflater().inflate(R.layout.keypad_last_call_toast, (ViewGroup) getActivity().findViewById(R.id.alert_toast_layout_root));
							TextView noLog = (TextView) layout.findViewById(R.id.keypad_last_call_toast_text);
							noLog.setText(getString(R.string.keypad_last_call_null));
							noLog.setTypeface(AppState.regularTypeface);
							
							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
							if (c != null)
								c.close();
							Log.d(LOG_TAG, "[KeyPadView] Last Call Number null");
						}
						break;
					}

				} else {
					// Call
					String callNumber = numberText.getText().toString().trim();
					
					// Dialing varies by site. Site 12 prefixes an entry of exactly 4 characters
					// with "#7", so "1234" becomes "#71234". Site 23 checks PreferenceStore first
					// and, for a stored number, shows a NoticeDialog instead of dialing. All three
					// branches clear the field afterwards.
					switch(AppState.SITE_CODE) {
					case 12:
						if (callNumber.length() == 4)
							callNumber = "#7" + callNumber;
						CallUtil.sendCallByType(callNumber, 0, MainActivity.getInstance());
						numberText.setText("");
						break;
					case 23:
						if (PreferenceStore.getInstance(getActivity()).containsNumber(callNumber)) {

							String custName = "";
							String connDate = "";

							// Takes columns 1 and 2 of the first record as name and date; both
							// stay empty when no record comes back.
							ArrayList<ArrayList<String>> arr = PreferenceStore.getInstance(getActivity()).getNumberRecords(callNumber);
							if (arr != null && arr.size() > 0) {
								custName = arr.get(0).get(1);
								connDate = arr.get(0).get(2);
							}

							new NoticeDialog(getActivity(), connDate, callNumber, custName).show();
						} else {
							CallUtil.dialNumber(callNumber, 3, 0, MainActivity.getInstance());
						}
						numberText.setText("");
						break;
					default:
						CallUtil.sendCallByType(callNumber, 0, MainActivity.getInstance());
						numberText.setText("");
						break;
					}
				}
				// Posted after both recall and dial, so the handler sees the filled or cleared
				// field.
				uiHandler.sendEmptyMessage(updateWhat);
				break;
			}
		}catch(Exception ex) {
			logException(ex);
		}
	}
	
	/**
	 * Accepts anything Double.parseDouble accepts, so decimals and exponents such as "1.5" or
	 * "1e3" count as numeric, while "" and "ab" do not.
	 */
	public static boolean isNumeric(String str)  {  
		  try  
		  {  
	    	  Double.parseDouble(str);  
	    	  return true;
		  }  
		  catch(NumberFormatException nfe)  
		  {  
		    return false;
		  }  
	} 
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Brings the view state in line with the current text. Empty text, ignoring dashes and
	 * surrounding spaces, sends message 6; otherwise the backspace key is shown and the previous
	 * result views are hidden. Messages go to the handler of the shared instance returned by
	 * getInstance.
	 */
	final void searchNumber() {
		switch(AppState.SITE_CODE) {
		// Site 20 only toggles the views; it never clears searchResults or starts a search.
		case 20:
			if (numberText.getText().toString().trim().replaceAll("-", "").equals("")) {
	
				Message msg = getInstance().uiHandler.obtainMessage(6, null);
				getInstance().uiHandler.sendMessage(msg);
			} else {
				backspaceLayout.setVisibility(View.VISIBLE);
				contactNameText.setVisibility(View.INVISIBLE);
				resultNumberText.setVisibility(View.INVISIBLE);
				contactTypeText.setVisibility(View.INVISIBLE);
				contactPhoto.setVisibility(View.INVISIBLE);
				resultsButton.setVisibility(View.INVISIBLE);
				Log.d(LOG_TAG, "Contoso searchNumberData return");
			}
			return;
		default:
			break;
		}
		
		if(searchResults == null)
			searchResults = new ArrayList<ContactRecord>();
		
		try {
			// Cleared before every search so earlier matches are not kept; this also happens when
			// the text is empty.
			searchResults.clear();
			if (numberText.getText().toString().trim().replaceAll("-", "").equals("")) {
	
				Message msg = getInstance().uiHandler.obtainMessage(6, null);
				getInstance().uiHandler.sendMessage(msg);
			} else {
				backspaceLayout.setVisibility(View.VISIBLE);
				contactNameText.setVisibility(View.INVISIBLE);
				resultNumberText.setVisibility(View.INVISIBLE);
				contactTypeText.setVisibility(View.INVISIBLE);
				contactPhoto.setVisibility(View.INVISIBLE);
				resultsButton.setVisibility(View.INVISIBLE);
				// Without the contact tab, the views are updated but no search runs.
				if (!AppState.isContactTabEnabled()) {
					AppState.writeLog(getActivity(), LOG_TAG, "[KeypadView] not use contactTab. search continue", 0);
					return;
				} else {
					// The search runs on its own thread and is handed this fragment.
					final ContactSearchTask searchTask = new ContactSearchTask(this);
					Thread thread = new Thread(searchTask);
					thread.start();
				}
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}
	
	/**
	 * Builds the contact URI from the id and decodes its photo stream; returns null when the
	 * contact has no photo stream.
	 */
	private Bitmap loadContactPhoto(long contactId) {
		Log.d(LOG_TAG, "[KeypadView] openPhoto ContactId : "+ contactId);
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getActivity().getContentResolver(), uri);

		if (input != null) {
			return BitmapFactory.decodeStream(input);
		}
		return null;
	}
		
	/**
	 * Appends at the end without ordering. The phone argument is stored in email, number in phone,
	 * and the match index in type.
	 */
	private void addSearchResult(Long id, String name, String phone, String number, int matchIndex) {
		try {
			Log.i(LOG_TAG, "searchNumberDataAddIndex :"+ id + " , name:"+name+ ", type:"+phone + " , number:"+number + ", matchIndex : "+matchIndex);
			ContactRecord cr = new ContactRecord();
			cr.id = id;
			cr.name = name;
			cr.email = phone;
			cr.phone = number;
			cr.type = matchIndex;
			searchResults.add(cr);
			
			Log.i(LOG_TAG, "searchNumberData2 size:" + searchResults.size());
		} catch(Exception ex) {
			logException(ex);
		}
	}
	
	/**
	 * Inserts before the first record whose type is greater than matchIndex, so the list stays
	 * ascending by match index and equal indexes keep arrival order. Example: types [0, 2, 2, 5]
	 * with matchIndex 2 make pos reach 3, and the record goes in before the 5. If no type is
	 * larger, pos equals the list size and the record goes last.
	 */
	private void addSortedSearchResult(Long id, String name,
			String phone, String number, int matchIndex) {
		try {
			Log.i(LOG_TAG, "[KeypadView] searchNumberDataAddSortIndex :"+ id + " , name:"+name+ ", type:"+phone + " , number:"+number + ", matchIndex : "+matchIndex);

			ContactRecord cr = new ContactRecord();
			cr.id = id;
			cr.name = name;
			cr.email = phone;
			cr.phone = number;
			cr.type = matchIndex;

			int pos = 0;
			int index = 0;

			boolean flag = false;
			if (searchResults.size() != 0) {
				for (; index < searchResults.size(); index++) {
					ContactRecord rc = new ContactRecord();
					rc = searchResults.get(index);
					if (matchIndex < rc.type) {
						flag = true;
						searchResults.add(index, cr);
						break;
					} else {
						pos++;
					}
				}

				if (!flag) {
					searchResults.add(pos, cr);
				}
			} else {
				searchResults.add(0, cr);
			}
			
			Log.i(LOG_TAG, "[KeypadView] searchNumberData2 size:" + searchResults.size());
		} catch (Exception ex) {
			Log.i(LOG_TAG, "[KeypadView] searchNumberData2 Exception:" + ex.toString());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Synchronized on this fragment, so callers decode one at a time. Formats the number, parses
	 * the value from AppState.lookupContactName as a contact id, and decodes that contact's photo
	 * through the app context's content resolver. Returns null when the lookup gives "" or
	 * decoding fails, and closes any stream that was opened.
	 */
	public synchronized Bitmap getContactPhoto(String number) {
		Bitmap photo = null;
		InputStream in = null;	    

		String contacnNo = AppState.lookupContactName(PhoneNumberUtils.formatNumber(number));

		if(!contacnNo.equals("")) {
			long aid = Long.parseLong(contacnNo);
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, aid);
			in = ContactsContract.Contacts.openContactPhotoInputStream(AppState.getAppContext().getContentResolver(), uri);
		}

	    try {
			if (in != null) {
				photo = BitmapFactory.decodeStream(in);
			}
		} catch(Exception ex) {
			// decoding failed; no photo is returned
		}  finally {
			try {
				if(in != null)
					in.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}

		return photo;
	}
	
	/**
	 * Stores a copy of searchResults in AppState.groupedUserCache under the current text without
	 * dashes and sends the same text as "findStr", so the dialog can find the list by that key.
	 * The cache is emptied first, so only this entry remains.
	 */
	private void openResultDialog() {

		try {  	
			ArrayList<ContactRecord> resultItems = new ArrayList<ContactRecord>();
			
			// The list is copied, so a later search that clears searchResults leaves the
			// handed-over list intact; the records themselves are shared.
			for (int i = 0; i < searchResults.size(); i++) {
				ContactRecord cr = searchResults.get(i);
				resultItems.add(cr);
			}
			
			if(AppState.groupedUserCache == null)
				AppState.groupedUserCache = new HashMap<String, ArrayList<ContactRecord>>();
			
			AppState.groupedUserCache.clear();
			Intent intent = new Intent(getActivity(), ContactResultDialog.class);
			String strTemp = numberText.getText().toString().trim().replaceAll("-", "");
			
			intent.putExtra("findStr", strTemp);
			AppState.groupedUserCache.put(strTemp, resultItems);
	   	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   	    // Started from MainActivity with FLAG_ACTIVITY_NEW_TASK rather than from this
	   	    // fragment.
	   	    MainActivity.getInstance().startActivity(intent);
		} catch (Exception ex) {
			logException(ex);
		}
	}
	
	/**
	 * Clears the whole field and reruns searchNumber, which then sends message 6. Returning true
	 * consumes the long press, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
			numberText.setText("");
			searchNumber();
		return true;
	}
	
	/**
	 * Tints touchArea while a finger is down and makes it transparent on release. Returning false
	 * lets the view's own click handling run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchArea.setBackgroundColor(0xFF8D9DD8);
			} 
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				touchArea.setBackgroundColor(Color.TRANSPARENT);
			}
		} 
		catch (Exception ex) {
			logException(ex);
		}
		return false;
	}
	
	/**
	 * Returns the number of the newest outgoing call: type 2 is CallLog.Calls.OUTGOING_TYPE, and
	 * "LIMIT 1" is appended to the date-descending sort order. The cursor may be null, and the
	 * caller must close it.
	 */
	private Cursor queryLastCallLog() {
 		final String[] lastCallLogCols = { CallLog.Calls.NUMBER };
 		return getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, lastCallLogCols, "type = 2", null, "date DESC LIMIT 1"); 
	}
	
	/**
	 * Uses the stored app context, falling back to MainActivity's application context; when
	 * neither exists the message is dropped.
	 */
	public void logMessage(String msg, int logLevel) {
		Context context = null;
		if(AppState.appContext != null) {
			context = AppState.appContext;
		} else if(MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		if(context != null) {
			AppState.writeLog(context, LOG_TAG, msg, logLevel);
		}
	}
	
	/**
	 * Picks a context the same way as logMessage; when neither context exists the throwable is not
	 * recorded.
	 */
	public void logException(Throwable t) {
		Context context = null;
		if(AppState.appContext != null) {
			context = AppState.appContext;
		} else if(MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		if(context != null) {
			AppState.logThrowable(context, t);
		}
	}

	/**
	 * Site 35 shows the number unchanged; other sites pass it through
	 * PhoneNumberUtils.formatNumber, whose separators depend on the number and the device locale.
	 * Every call is also written to the app log.
	 */
	private void setFormattedNumber(String number) {
		AppState.writeLog(getActivity(), LOG_TAG, "[KeypadView] formatterNumber number:" + number, 0);
		switch(AppState.SITE_CODE) {
		case 35:
			numberText.setText(number);
			break;
		default:
			numberText.setText(PhoneNumberUtils.formatNumber(number));
			break;
		}
	}

	/**
	 * Returns column 1 of the first stored call-list entry, or null when the list is empty, which
	 * makes onClick show the no-last-call toast.
	 */
	private String getLastCallNumber() {
		ArrayList<ArrayList<String>> resultList = PreferenceStore.getInstance(getActivity()).getCallLogList();
		if(resultList.size() > 0) {
			return resultList.get(0).get(1);
		}
		return null;
	}
}
