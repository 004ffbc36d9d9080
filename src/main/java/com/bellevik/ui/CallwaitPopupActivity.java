/*
 * A dimmed popup that lets the user accept or decline a second incoming call while another call is
 * active. onCreate plays a wait tone, builds the screen from the static inviteInfo and registers
 * its handler with RegisterService and InCallScreen; onDestroy clears the views, stops the tone,
 * drops inviteInfo and unregisters from RegisterService. Accepting ends the active call through
 * onEndCall, resets audio, makes the waiting call active and accepts it. Declining, by button or
 * back key, rejects the waiting call with 603. Both accept and decline set
 * InCallScreen.isCallwaitReject, which makes the next onCreate clear the flag and close at once.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.phone.PhoneFormatter;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;
import com.zalvevel.ui.PopupInfo;

public class CallwaitPopupActivity extends Activity implements View.OnClickListener, UIConstants
{
	public static final int MSG_CALLWAIT_PCID_INFO_CHANGE = 1;
	
	/**
	 * Invite of the waiting call; it must be set before the activity starts, since initScreen,
	 * onClick, onKeyDown and the static accept and decline methods all read its fields, and
	 * onDestroy sets it back to null through initResource.
	 */
	public static RECEIVED_INVITE_INFO inviteInfo = null;
	
	/**
	 * Static, so these views outlive the activity instance; initScreen reassigns them at each
	 * creation and onDestroy empties their text.
	 */
	public static TextView tvName;
	public static TextView tvDept;
	public static TextView tvNumber;
	public static TextView tvPosition;
	public static TextView tvAddress;
	TextView tvTitle;
	Button btnAccept;
	Button btnDecline;
	ImageView ivPicture;
	ViewGroup vgMain;
	
	private LinearLayout mPositionLayout;
	private ImageView ivPositionBar;
	private RelativeLayout mAddressLayout;
	
	/**
	 * RESULT_FIRST_USER is 1, so these two codes are 1 and 2, inside the range Android leaves to
	 * apps.
	 */
	static final int RESULT_ACCEPT = RESULT_FIRST_USER + 0;
	static final int RESULT_DECLINE = RESULT_FIRST_USER + 1;
	
	/** Handler for call wait popup activity, registered with RegisterService and InCallScreen */
	Handler mHandler = new CallwaitPopupHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// finish() only schedules the close, so onCreate returns at once without the tone or
			// handler registration.
			if (InCallScreen.isCallwaitReject) {
				InCallScreen.isCallwaitReject = false;
				finish();
				return;
			}
			
			Utils.writeLog("[CallwaitPopupActivity] ############### onCreate ###############", 0);
			
			// A new LayoutParams replaces the window's attributes, so the content behind the popup
			// is dimmed by 0.75.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = 0.75f;
			getWindow().setAttributes(params);

			// A null invite is only logged here, and screen setup still runs.
			if (inviteInfo == null) {
				Utils.writeLog("[CallwaitPopupActivity] inviteInfo is null", 2);
			}
			setContentView(R.layout.callwait_popup_landscape_hd2);
			initScreen();
			
			// Any file still playing is stopped first so the wait tone is the only playback.
			if (SmvMain.IsPlayingFile()) {
				SmvMain.StopPlayFile();
			}
			
			// play callwait ogg
			SmvMain.StartPlayFile("call_wait.ogg");
			
			// Registered after the views are set up; onDestroy later clears
			// RegisterService.callwaitPopupHandler.
			RegisterService.InitCallwaitHandler(mHandler);
			InCallScreen.setCallwaitPopupHandler(mHandler);
			
		} 
		catch (Exception e) {
			Utils.writeLog("[CallwaitPopupActivity] onCreate Error : " + e.toString(), 3);
			e.printStackTrace();
		}

	} // end onCreate

	/**
	 * Derives the caller's number, loads the photo and name for it and wires both buttons.
	 * onCheckPremiumCIDScreen then runs last and may replace name, number and photo. An exception
	 * stops setup at that point and is only logged.
	 */
	private void initScreen() {
		try {

			vgMain = (ViewGroup) findViewById(R.id.vgCallwaitPopup);
			vgMain.setBackgroundResource(R.drawable.ip_hd_callwait_call);
			
			tvTitle = (TextView) findViewById(R.id.tvIncomingCall);
			tvTitle.setText(R.string.INCOMING_CALL_INFO);
			
			// Number choice: a non-blank PAI or diversion ID wins and is trimmed, otherwise a
			// non-empty FID (not trimmed), otherwise the localized UNKNOWN string. For example, a
			// blank PAI with FID set gives the number mapped from the FID. onClick and onKeyDown
			// repeat this choice, so the number they pass on matches the one shown.
			String phoneNumber = "";
			if (!inviteInfo.strPAIorDiversionID.trim().equals("")) {
				Utils utils = new Utils(SmvMain.mContext);
            	phoneNumber = utils.getIDToPhonenumber(inviteInfo.strPAIorDiversionID.trim());
    		} else {
	    		if (null != inviteInfo.strFID && inviteInfo.strFID.length() > 0) {
					Utils utils = new Utils(SmvMain.mContext);
	            	phoneNumber = utils.getIDToPhonenumber(inviteInfo.strFID);
				}else{
					phoneNumber = SmvMain.mContext.getString(R.string.UNKNOWN);
				}
    		}

			// photo
			ivPicture = (ImageView) findViewById(R.id.ivPhoto);
			// Before layout a view reports 0 width and height, so the dimension resources give the
			// size used for the contact image.
			int width = ivPicture.getWidth();
			int height = ivPicture.getHeight();
			if (width == 0) {
				width = (int) getResources().getDimension(R.dimen.incallscreen_photo_width);
			}
			if (height == 0) {
				height = (int) getResources().getDimension(R.dimen.incallscreen_photo_height);
			}
			Bitmap bitmap = InCallScreen.getContactImage(phoneNumber, width, height);
			ivPicture.setImageBitmap(bitmap);
			ivPicture.setBackgroundResource(R.drawable.photo_frame);
			
			tvName = (TextView) findViewById(R.id.tvName);
			tvName.setText(InCallScreen.getContactName(phoneNumber, inviteInfo.strFromName));
			// Marquee scrolling runs only on a selected view, so setSelected(true) starts it for
			// long names.
			tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tvName.setSelected(true);
			
			// Department text stays empty here and is filled only from premium caller-ID info.
			tvDept = (TextView) findViewById(R.id.tvDept);
			
			tvNumber = (TextView) findViewById(R.id.tvNumber);
			tvNumber.setText(phoneNumber);
			tvNumber.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tvNumber.setSelected(true);
			
			//decline call button
			btnDecline = (Button) findViewById(R.id.btnIncomingDecline);
			btnDecline.setBackgroundResource(R.drawable.ip_hd_calling_call_end_btn);
			btnDecline.setOnClickListener(this);
			
			//accept call button
			btnAccept = (Button) findViewById(R.id.btnIncomingAccept);
			btnAccept.setBackgroundResource(R.drawable.ip_hd_calling_call_accept_btn);
			btnAccept.setOnClickListener(this);
			
        	// Position and address views are filled only by onCheckPremiumCIDScreen.
        	mPositionLayout = (LinearLayout) findViewById(R.id.hdincoming_position_layout);
            tvPosition = (TextView) findViewById(R.id.tvPosition);
            ivPositionBar = (ImageView) findViewById(R.id.ivPositionBar);
        	mAddressLayout = (RelativeLayout) findViewById(R.id.hdincoming_address_layout);
        	tvAddress = (TextView) findViewById(R.id.tvAddress);
        	
			// Runs last, so premium info overrides the name, number and photo set above.
			onCheckPremiumCIDScreen(phoneNumber);
		} catch (Exception e) {
			Utils.writeLog("[CallwaitPopupActivity] initScreen Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs from onDestroy. After the popup closes, inviteInfo stays null until it is set again.
	 * vgMain goes last because its recursion also removes all child views.
	 */
	private void initResource() {	
		try {
			unbindDrawables(btnAccept);
			unbindDrawables(btnDecline);
			unbindDrawables(ivPicture);
			unbindDrawables(tvName);
			unbindDrawables(tvDept);
			unbindDrawables(tvNumber);
			unbindDrawables(tvTitle);
			unbindDrawables(vgMain);
			
			inviteInfo = null;
		} 
		catch (Exception e) {
			Utils.writeLog("[CallwaitPopupActivity] initScreen Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * The drawable's callback is cleared before the background is removed, which breaks the link
	 * from the drawable back to the view. Groups are walked depth-first and then emptied.
	 * removeAllViews throws on some groups such as AdapterView, and that failure is swallowed so
	 * the rest of the cleanup still runs.
	 */
	@SuppressWarnings("deprecation")
	private void unbindDrawables(View view) {
		if (view != null) { 
			try	{
				if (view.getBackground() != null)	{
					view.getBackground().setCallback(null);
					view.setBackgroundDrawable(null);
				}
				
				if (view instanceof ViewGroup) {
					for (int i=0; i<((ViewGroup) view).getChildCount(); i++) {
						unbindDrawables(((ViewGroup) view).getChildAt(i));
					}
					try {
						((ViewGroup) view).removeAllViews();
					} 
					catch(Exception e) {}
				}
			} 
			catch (Exception e)	{
				Utils.writeLog("[CallwaitPopupActivity] unbindDrawables Error : " + e.toString(), 3);
				e.printStackTrace();
			}
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			Utils.writeLog("[CallwaitPopupActivity] ############### onDestroy ###############", 0);
			
			// The static views would otherwise keep the last caller's details after this activity
			// is gone.
			if (tvDept != null) {
				tvDept.setText("");
			}
			if (tvName != null) {
				tvName.setText("");
			}
			if (tvNumber != null) {
				tvNumber.setText("");
			}
			if (tvPosition != null) {
				tvPosition.setText("");
			}
			if (tvAddress != null) {
				tvAddress.setText("");
			}
			
			initResource();
			
			// Stops the tone for closes that did not pass through onClick.
			if (SmvMain.IsPlayingFile()) {
				SmvMain.StopPlayFile();
			}
			
			RegisterService.callwaitPopupHandler = null;
		} 
		catch (Exception e) {
			Utils.writeLog("[CallwaitPopupActivity] onDestroy Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	} // end onDestroy

	/**
	 * After deriving the number, decline rejects the waiting call and accept switches to it, each
	 * followed by finish(). A click on any other view only stops the tone.
	 */
	@Override
	public void onClick(View v) {
		try {
			String phoneNumber = "";
			if (!inviteInfo.strPAIorDiversionID.trim().equals("")) {
				Utils utils = new Utils(SmvMain.mContext);
            	phoneNumber = utils.getIDToPhonenumber(inviteInfo.strPAIorDiversionID.trim());
    		} else {
	    		if (null != inviteInfo.strFID && inviteInfo.strFID.length() > 0) {
					Utils utils = new Utils(SmvMain.mContext);
	            	phoneNumber = utils.getIDToPhonenumber(inviteInfo.strFID);
				}else{
					phoneNumber = SmvMain.mContext.getString(R.string.UNKNOWN);
				}
    		}

			if (v == btnDecline) {
				onCallwaitDecline(phoneNumber);
				finish();
			}
			else if (v == btnAccept) {
				onCallwaitAccept(phoneNumber);
				finish();
			}
			
			// finish() does not end the activity right away, so the tone is still stopped after
			// either button.
			if (SmvMain.IsPlayingFile()) {
				SmvMain.StopPlayFile();
			}
		} 
		catch (Exception e) {
			Utils.writeLog("[CallwaitPopupActivity] onClick Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	} // end onClick

	/**
	 * Back declines the waiting call using the same number choice but does not consume the key:
	 * the result of super.onKeyDown is returned, so default back handling still applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	
			try {
					String phoneNumber = "";
					if (!inviteInfo.strPAIorDiversionID.trim().equals("")) {
						Utils utils = new Utils(SmvMain.mContext);
		            	phoneNumber = utils.getIDToPhonenumber(inviteInfo.strPAIorDiversionID.trim());
		    		} else {
			    		if (null != inviteInfo.strFID && inviteInfo.strFID.length() > 0) {
							Utils utils = new Utils(SmvMain.mContext);
			            	phoneNumber = utils.getIDToPhonenumber(inviteInfo.strFID);
						}else{
							phoneNumber = SmvMain.mContext.getString(R.string.UNKNOWN);
						}
		    		}
					
					onCallwaitDecline(phoneNumber);
				}
				catch (Exception e) {
					e.printStackTrace();
					Utils.writeLog("[InCallScreen] onkeyDown error : " + e.toString(), 3);
				}
			break;
		}

		return super.onKeyDown(keyCode, event);
	} // end onKeyDown
	
	/**
	 * Passes 603, the SIP Decline status. m_bReject is raised only around writeCallLog and lowered
	 * before the reject, so only that log write sees it set. A non-zero reject result is only
	 * logged, and isCallwaitReject is set either way.
	 */
	public static void onCallwaitDecline(String phoneNumber) {
		try {
			AmcCommonManager.m_bReject = true;
			Utils.writeCallLog(inviteInfo.strCallID);
			AmcCommonManager.m_bReject = false;
			int nRet = SipManager.RejectCall(inviteInfo.strCallID, 603, 603, "None");
			Utils.writeLog("[CallwaitPopupActivity] RejectCall(Rtn : " + nRet + ")", 1);		
			if (nRet != 0) {
				Utils.writeLog("[CallwaitPopupActivity] RejectCall failed", 1);
			}
			
			InCallScreen.isCallwaitReject = true;
		} 
		catch (Exception e) {
			Utils.writeLog("[CallwaitPopupActivity] onCallwaitDecline Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * The steps run in this order. The active call is ended and logged while activeCallID still
	 * names it. Audio processing and mode are then reset. Only after that is activeCallID switched
	 * to the waiting call, before acceptCall runs. The current call_state goes to onEndCall to
	 * choose reject, cancel or terminate.
	 */
	public static void onCallwaitAccept(String phoneNumber) {
		try {
			// end the current call before accepting the waiting one
			onEndCall(SmvMain.call_state);
			Utils.writeCallLog(AmcCommonManager.activeCallID);
			SmvMain.rs.StopAudioSNAE();
			SmvMain.setNXPMode(0);
			SmvMain.setMode(AudioManager.MODE_NORMAL);

			// Switched only after onEndCall and writeCallLog, which both use activeCallID to find
			// the old call.
			AmcCommonManager.activeCallID = inviteInfo.strCallID;
			// last_call_state keeps the state of the call that was just ended.
			SmvMain.last_call_state = SmvMain.call_state;
			
			AmcCommonManager.onState(12, phoneNumber);
			
			InCallScreen.isCallwaitReject = true;
			
			AmcCommonManager.acceptCall();
		} 
		catch (Exception e) {
			Utils.writeLog("[CallwaitPopupActivity] onCallwaitAccept Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns -1 when there is no active call ID or when an exception comes before a SIP result;
	 * otherwise it returns the chosen SIP call's result. Before ending the call, its popup entry
	 * is removed by number. That number is the trimmed PAI or diversion ID if non-blank, else the
	 * To ID when nSendRecvStatus is 1, else the From ID. If callInfoLst has no entry for the call,
	 * the removal uses an empty string.
	 */
	public static int onEndCall(int nCallState)
	{
		int rtn = -1;
		if (AmcCommonManager.activeCallID != null)
		{
			try{
				String strTmpNumber = "";
				if(SipManager.callInfoLst.Find(AmcCommonManager.activeCallID))
				{
					if(!SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strPAIorDiversionID.trim().equals(""))
					{
						Utils utils = new Utils(SmvMain.mContext);
		            	strTmpNumber = utils.getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strPAIorDiversionID.trim());
		    		}
		    		else
		    		{
			    		if(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus == 1)
		    			{
		    				Utils utils = new Utils(SmvMain.mContext);
			            	strTmpNumber = utils.getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strToID);
		    			}
			    		else
		    			{
			    			Utils utils = new Utils(SmvMain.mContext);
			            	strTmpNumber = utils.getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strFID);
		    			}
		    		}
				}

				AmcCommonManager.popupInfoList.removeById(strTmpNumber);
				
				Utils.writeLog("[CallwaitPopupActivity] first call state : " + SmvMain.call_state, 1);
				// reject an incoming call, cancel an outgoing one, otherwise terminate
				switch (nCallState)
				{
				case 1 :
					rtn = SipManager.RejectCall(AmcCommonManager.activeCallID, 603, 603, "None");
					Utils.writeLog("[CallwaitPopupActivity] RejectCall rtn : " + rtn, 1);
					break;
				case 2 :
				case 10 :
					rtn = RegisterService.sipManager.CancelCall(AmcCommonManager.activeCallID);
					Utils.writeLog("[CallwaitPopupActivity] CancelCall rtn : " + rtn, 1);
					break;
				default:
					rtn = RegisterService.sipManager.TerminateCall(AmcCommonManager.activeCallID, null);
					Utils.writeLog("[CallwaitPopupActivity] TerminateCall rtn : " + rtn, 1);
					break;
				}
			} 
			catch (Exception e) {
				Utils.writeLog("[CallwaitPopupActivity] onEndCall Error : " + e.toString(), 3);
				e.printStackTrace();
			}
		}
		
		return rtn;
	   }
	
	 /**
	  * check screen by premiumCID
	  */
	 final void onCheckPremiumCIDScreen( String strIncoming ){
		 // Applies premium caller-ID info for the number: name, photo, formatted number, position,
		 // department and an address line. Empty values fall back or hide their views. Any
		 // exception is logged and leaves the screen as initScreen set it.
		 try{
		        String incomingNumber = strIncoming;
		        // A null number becomes empty so the lookups below can run.
		        if ( incomingNumber == null ) incomingNumber = "";
		        Utils.writeLog("[CallwaitPopupActivity] onCheckPremiumCIDScreen() incomingNumber : "+incomingNumber, 1);
		        
		        // Nothing changes unless popupInfoList holds an entry for this exact number
		        // string.
		        if( AmcCommonManager.popupInfoList.containsId( incomingNumber ) == true  )
		        {
		        	Utils.writeLog("[CallwaitPopupActivity] Found premiumCID info", 1);
		        	PopupInfo info = AmcCommonManager.popupInfoList.findById( incomingNumber );
		        	String sName = info.realName;
		        	String sPosition = info.position;
		        	String sDept = info.department;
		        	String sPhotoName = info.imageName;
		        	Bitmap bmPicture = AmcCommonManager.popupInfoList.findById( incomingNumber ).photoBitmap;

		        	// An empty real name falls back to the contact name, and null becomes empty.
		        	if( TextUtils.isEmpty( sName ) == true )
		        	{
		        		sName = InCallScreen.getContactName(incomingNumber, null );
		        		if (sName == null) sName = "";
		        	}
		        	
		        	// Missing photos use the same size fallback as initScreen.
		        	if( bmPicture == null )
		        	{
		    			int width = ivPicture.getWidth();
		    			int height = ivPicture.getHeight();
		    			if (width == 0) {
		    				width = (int) getResources().getDimension(R.dimen.incallscreen_photo_width);
		    			}
		    			if (height == 0) {
		    				height = (int) getResources().getDimension(R.dimen.incallscreen_photo_height);
		    			}
		        		Utils.writeLog("[CallwaitPopupActivity] premiumCID bmPicture is null so getContactImage", 3);
		        		bmPicture = InCallScreen.getContactImage(incomingNumber, width, height);
		        	}
		        	ivPicture.setImageBitmap( bmPicture );
		        	
		        	tvName.setText( sName );
		        	
		        	// Every number except the localized anonymous string is shown formatted by
		        	// PhoneFormatter.
		        	if(incomingNumber.equals(SmvMain.mContext.getString(R.string.anonymous)) == false) {
		        		PhoneFormatter formatter = new PhoneFormatter();
		        		tvNumber.setText(formatter.formatNumber(incomingNumber));
		        	} else {
		        		tvNumber.setText( incomingNumber );
		        	}

		    		// The separator bar shows only when position and department are both visible,
		    		// while the position layout shows when either one is. For example, a set
		    		// position with an empty department hides the bar but keeps the layout.
		    		if(TextUtils.isEmpty(sPosition))
		    		{
		        		tvPosition.setText("");
		        		tvPosition.setVisibility(View.GONE);
		    		}
		    		else
		    		{
		        		tvPosition.setText(sPosition);
		        		tvPosition.setVisibility(View.VISIBLE);
		    		}
		    		
		        	if( TextUtils.isEmpty( sDept ) == false )
		        	{
		        		tvDept.setText(sDept);
		        		tvDept.setVisibility(View.VISIBLE);
		        		if(tvPosition.getVisibility() == View.VISIBLE)
		        			ivPositionBar.setVisibility(View.VISIBLE);
		        		else
		        			ivPositionBar.setVisibility(View.GONE);
		        	}
		        	else
		        	{
		        		tvDept.setText("");
		        		tvDept.setVisibility(View.GONE);
		        		ivPositionBar.setVisibility(View.GONE);
		        	}

		    		if((tvPosition.getVisibility()==View.VISIBLE) || (tvDept.getVisibility()==View.VISIBLE))
		    		{
		    			mPositionLayout.setVisibility(View.VISIBLE);
		    		}
		    		else
		    		{
		    			mPositionLayout.setVisibility(View.GONE);
		    		}
		    		
		    		// The address line shows the entry's imageName text. When that is empty, the
		    		// address layout is hidden unless it is already gone.
		    		if( TextUtils.isEmpty( sPhotoName ) == false )
		    		{
		    			tvAddress.setText(sPhotoName);
		    			mAddressLayout.setVisibility(View.VISIBLE);
		    		}
		    		else if(mAddressLayout.getVisibility() != View.GONE )
		    		{
		    			tvAddress.setText("");
		    			mAddressLayout.setVisibility(View.GONE);
		    		}
		        	
		        	// mark the popup info as read
		        	info = AmcCommonManager.popupInfoList.findById( incomingNumber );
		        	info.read = true;
		        	
		        	// When the cover-screen handler is set, it is told of the new call layout
		        	// after the entry is marked read.
		        	if(InCallScreen.mSViewCoverScreenHandler != null)
		        		InCallScreen.mSViewCoverScreenHandler.sendEmptyMessage(SViewCoverScreen.LAYOUT_CHANGE_NEW_CALL);
		        }
		        else
		        {
		        	Utils.writeLog("[CallwaitPopupActivity] Could not found premiumCID info", 1);
		        }
		 } catch( Exception e){
			 e.printStackTrace();
			 Utils.writeLog("[CallwaitPopupActivity] onCheckPremiumCIDScreen() error : "+e.toString(), 3);
		 }
	 }
}
