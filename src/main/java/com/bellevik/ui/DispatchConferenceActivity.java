/*
 * Lets the user collect up to MAX_COUNT phone numbers and start a dispatch conference call with
 * them through RegisterService. Typed numbers go into arrayNumber, shown by a DispatchListAdapter,
 * either from the add button or the keyboard Done action. Button clicks only post messages to
 * mHandler, while the Done action calls onAddList directly. The activity finishes on onStop, after
 * a started conference, after a call failure, or when the cancel popup returns result 1. onDestroy
 * strips view backgrounds and drops the list through initResource.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class DispatchConferenceActivity extends Activity implements UIConstants, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener
{
	// ***************** Handler **************************
	private static final int START_POPUP           = 100;
	/**
	 * Message codes that onClick posts to mHandler, one per button; START_POPUP is the request
	 * code for the cancel popup.
	 */
	private static final int MSG_CANCEL            = 10;
	private static final int MSG_CONFERENCE_CALL   = 11;
	private static final int MSG_ADD_LIST		   = 12;
	/**
	 * List size at which updateDispatchInfo disables the number field and add button; onAddList
	 * has no check of its own.
	 */
	private static final int MAX_COUNT			   = 10;
	// ************************************************
	
	Handler mHandler							= new ConferenceHandler(this);
	
	Button btnCancel							= null;
	Button btnConferenceCall					= null;
	Button btnAddlist							= null;
	
	EditText etNumber							= null;
	
	TextView tvInfo								= null;
	TextView tvListCountInfo					= null;

	ViewGroup vgButtonPanel						= null;
	ViewGroup vgMainPanel						= null;
	ViewGroup vgAddCallNumberPanel				= null;
	ViewGroup vgInfoPanel						= null;
	
	ImageView ivPaperRighr						= null;
	ImageView ivPaperBG							= null;
	ImageView ivTopBG							= null;
	ImageView ivTopHighlight					= null;
	ImageView ivTopStitch						= null;	
    ImageView ivTopLine							= null;
    ImageView ivListLine						= null;
	
	/**
	 * Normal and pressed icons for the two top buttons; onTouch swaps between each pair, so both
	 * icons of a pair get the same bounds.
	 */
	Drawable dCancelIcon_nor					= null;
	Drawable dCancelIcon_sel					= null;
	Drawable dCheckIcon_nor						= null;
	Drawable dCheckIcon_sel						= null;
	
	ListView lvDispatchNumber					= null;
	
	/**
	 * Numbers in the order added, with no duplicates and never the user's own sip_id; created in
	 * initScreen and set to null in initResource.
	 */
	ArrayList<String> arrayNumber				= null;
	
	DispatchListAdapter adapter					= null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // A failure here is logged and swallowed, so the activity stays up with whatever views
        // were wired before the failure.
        try
        {
        	Utils.writeLog("[DispatchConferenceActivity] ############ onCreate ############", 0);
        	setContentView(R.layout.dispatch_conference_activity);
        	initScreen();
        }
        catch (Exception ex)
        {
        	Utils.writeLog("[DispatchConferenceActivity] onCreate error : " + ex.toString(), 3);
			ex.printStackTrace();
        }
	}
	
    @Override
	protected void onResume() 
	{
		super.onResume();
		try
		{
			Utils.writeLog("[DispatchConferenceActivity] ############ onResume ############", 0);
		}
		catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] onResume error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
	}
    @Override
	protected void onStop() 
	{
		super.onStop();
		try
		{
			Utils.writeLog("[DispatchConferenceActivity] ############ onStop ############", 0);

			// Finishing on stop means the screen and its list are not kept once it stops being
			// visible.
			finish();
		}
		catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] onStop error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
	}
   
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	try
        {
        	Utils.writeLog("[DispatchConferenceActivity] ############ onDestroy ############", 0);
        	
        	// Runs after super.onDestroy, releasing drawables from every held view and dropping
        	// the number list.
        	initResource();
        }
    	catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] onDestroy error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
    }
    
    /**
     * Looks up and styles every view, builds the icon drawables and attaches an empty list to the
     * ListView; it must run after setContentView, since every findViewById depends on the layout.
     */
    private void initScreen()
	{
    	try
    	{
    		Utils.writeLog("[DispatchConferenceActivity] initScreen [S]", 0);
    		
    		lvDispatchNumber = (ListView)findViewById(R.id.listview_dispatch);
    		
    		btnCancel = (Button)findViewById(R.id.btn_cancel); 
    		btnCancel.setOnClickListener(this);
			btnCancel.setOnTouchListener(this);
			// Fully transparent ARGB background, so only the text and the compound icon of the
			// button show.
			btnCancel.setBackgroundColor(0x00000000);
			// The colour resource is read in its string form and parsed, so it must be a value
			// Color.parseColor accepts, such as #RRGGBB.
			btnCancel.setTextColor(Color.parseColor(SmvMain.mContext.getString(R.color.top_button_text)));
    		
    		btnConferenceCall = (Button)findViewById(R.id.btn_dispatch); 
    		btnConferenceCall.setOnClickListener(this);
    		btnConferenceCall.setOnTouchListener(this);
    		btnConferenceCall.setBackgroundColor(0x00000000);
    		btnConferenceCall.setTextColor(Color.parseColor(SmvMain.mContext.getString(R.color.top_button_text)));
			
    		btnAddlist = (Button)findViewById(R.id.btn_add_list);
    		btnAddlist.setBackgroundResource(R.drawable.button_add_bg_selector);
    		btnAddlist.setOnClickListener(this);
		
			etNumber = (EditText)findViewById(R.id.et_add_number);
			etNumber.setOnEditorActionListener(this);
			etNumber.addTextChangedListener(new NumberTextWatcher(this));
			
			tvInfo = (TextView)findViewById(R.id.tv_info);
			tvInfo.setText(R.string.dispatch_describe);
			
			tvListCountInfo = (TextView)findViewById(R.id.tv_dispatch_count);
			tvListCountInfo.setText("");
			
			ivPaperRighr = (ImageView)findViewById(R.id.paper_right);
			ivPaperRighr.setBackgroundResource(R.drawable.dispatch_list_lines_right);
			ivPaperBG = (ImageView)findViewById(R.id.paper_bg);
			ivPaperBG.setBackgroundResource(R.drawable.dispatch_list_lines_bg);
			ivTopBG = (ImageView)findViewById(R.id.iv_top_bg);
			ivTopBG.setBackgroundResource(R.drawable.top_btn);
			ivTopHighlight = (ImageView)findViewById(R.id.iv_top_high_light);
			ivTopHighlight.setBackgroundResource(R.drawable.top_btn_high);
			ivTopStitch = (ImageView)findViewById(R.id.iv_top_stich);
			ivTopStitch.setBackgroundResource(R.drawable.top_btn_stitch);
			ivTopLine = (ImageView)findViewById(R.id.iv_top_line);
			ivTopLine.setBackgroundResource(R.drawable.button_top_line);
			ivListLine = (ImageView)findViewById(R.id.iv_list_line);
			ivListLine.setBackgroundResource(R.drawable.dispatch_list_lines_line);
			
			// setCompoundDrawables uses the drawable's own bounds, so bounds are set here from
			// margins kept as string resources; a value that is not an integer throws
			// NumberFormatException, and the catch below skips the rest of initScreen.
			dCancelIcon_nor = getResources().getDrawable(R.drawable.dispatch_cancel_bt_icon);
			dCancelIcon_nor.setBounds(Integer.parseInt(getString(R.string.left_margin_2)),
					Integer.parseInt(getString(R.string.top_margin_2)),
					Integer.parseInt(getString(R.string.right_margin_2)),
					Integer.parseInt(getString(R.string.bottom_margin_2)));
			dCancelIcon_sel = getResources().getDrawable(R.drawable.dispatch_cancel_bt_sel_icon);
			dCancelIcon_sel.setBounds(Integer.parseInt(getString(R.string.left_margin_2)),
					Integer.parseInt(getString(R.string.top_margin_2)),
					Integer.parseInt(getString(R.string.right_margin_2)),
					Integer.parseInt(getString(R.string.bottom_margin_2)));
			
			dCheckIcon_nor = getResources().getDrawable(R.drawable.dispatch_ok_bt_icon);
			dCheckIcon_nor.setBounds(Integer.parseInt(getString(R.string.left_margin_3)),
					Integer.parseInt(getString(R.string.top_margin_3)),
					Integer.parseInt(getString(R.string.right_margin_3)),
					Integer.parseInt(getString(R.string.bottom_margin_3)));
			// Same bounds as the normal check icon, so swapping the two in onTouch does not move
			// the icon.
			dCheckIcon_sel = getResources().getDrawable(R.drawable.dispatch_ok_bt_sel_icon);
			dCheckIcon_sel.setBounds(Integer.parseInt(getString(R.string.left_margin_3)),
					Integer.parseInt(getString(R.string.top_margin_3)),
					Integer.parseInt(getString(R.string.right_margin_3)),
					Integer.parseInt(getString(R.string.bottom_margin_3)));
			
			btnCancel.setCompoundDrawables(dCancelIcon_nor, null, null, null);
			btnConferenceCall.setCompoundDrawables(dCheckIcon_nor, null, null, null);
			
			lvDispatchNumber.setDivider(getResources().getDrawable(R.drawable.dispatch_list_lines));
			
			vgButtonPanel = (ViewGroup)findViewById(R.id.button_panel);
			vgButtonPanel.setBackgroundResource(R.drawable.top_panel_bg);
			vgMainPanel = (ViewGroup)findViewById(R.id.mian_panel);
			vgAddCallNumberPanel = (ViewGroup)findViewById(R.id.add_call_number_panel);
			vgAddCallNumberPanel.setBackgroundResource(R.drawable.editbox_bg);
			vgInfoPanel = (ViewGroup)findViewById(R.id.info_panel);
			
			arrayNumber = new ArrayList<String>();
			arrayNumber.clear();
			
			// onAddList appends to arrayNumber and then calls notifyDataSetChanged on this adapter
			// to refresh the list.
			adapter = new DispatchListAdapter(this, this, R.layout.dispatch_list_item, arrayNumber);
			adapter.notifyDataSetChanged();
			lvDispatchNumber.setAdapter(adapter);
    		
    		Utils.writeLog("[DispatchConferenceActivity] initScreen [E]", 0);
    	}
    	catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] initScreen error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
	}
    /**
     * Called only from onDestroy: detaches the backgrounds of every view field, then nulls the
     * icon drawables and the number list, so arrayNumber is null afterwards.
     */
    private void initResource() 
	{
    	try
        {
        	Utils.writeLog("[DispatchConferenceActivity] initResource [S]", 0);
        	
        	//background redrawable
        	unbindDrawables(lvDispatchNumber);
        	unbindDrawables(btnCancel);
        	unbindDrawables(btnConferenceCall);
        	unbindDrawables(btnAddlist);
        	unbindDrawables(etNumber);
        	unbindDrawables(tvInfo);
        	unbindDrawables(tvListCountInfo);
        	unbindDrawables(vgButtonPanel);
        	unbindDrawables(vgMainPanel);
        	unbindDrawables(vgAddCallNumberPanel);
        	unbindDrawables(vgInfoPanel);
        	unbindDrawables(ivPaperRighr);
        	unbindDrawables(ivPaperBG);
        	unbindDrawables(ivTopBG);
        	unbindDrawables(ivTopHighlight);
        	unbindDrawables(ivTopStitch);
        	unbindDrawables(ivTopLine);
        	unbindDrawables(ivListLine);
        	
        	//drawable
        	dCancelIcon_nor										= null;
        	dCancelIcon_sel										= null;
        	dCheckIcon_nor										= null;
        	dCheckIcon_sel										= null;
        	
        	arrayNumber.clear();
        	arrayNumber											= null;
        	
        	Utils.writeLog("[DispatchConferenceActivity] initResource [E]", 0);
        }
    	catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] initResource error : " + ex.toString(), 3);
			ex.printStackTrace();
		}    	
	}
    /**
     * Recursively clears the view's background, first removing the drawable's callback so it no
     * longer refers back to the view, then does the same for each child; a plain view returns
     * before the removeAllViews step.
     */
    private void unbindDrawables(View view) 
	{
		if (view != null) 
		{
			try 
			{
				if (view.getBackground() != null) 
				{
					view.getBackground().setCallback(null);
					view.setBackgroundDrawable(null);
				}
				if (!(view instanceof ViewGroup)) 
				{
					return;
				}
				int i = 0;
				while (i < ((ViewGroup) view).getChildCount()) 
				{
					unbindDrawables(((ViewGroup) view).getChildAt(i));
					i++;
				}
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				Utils.writeLog("[DispatchConferenceActivity] unbindDrawables error : " + ex.toString(), 3);
				return;
			}
			// Reached only for a ViewGroup; an AdapterView such as the ListView throws
			// UnsupportedOperationException from removeAllViews, which this empty catch absorbs.
			try 
			{
				((ViewGroup) view).removeAllViews();
			} 
			catch (Exception ex) 
			{
			}
		}
	}
    
	/**
	 * Buttons are told apart by identity; each click only posts a message, so the work runs later
	 * on mHandler's looper rather than inside the click callback.
	 */
	@Override
	public void onClick(View v) 
	{
		try
		{
			if(v == btnCancel)
			{
				Utils.writeLog("[DispatchConferenceActivity] btnCancel click", 0);
				
				mHandler.sendEmptyMessage(MSG_CANCEL);
			}
			else if(v == btnConferenceCall)
			{
				Utils.writeLog("[DispatchConferenceActivity] btnConferenceCall click", 0);
				
				mHandler.sendEmptyMessage(MSG_CONFERENCE_CALL);
			}
			else if (v == btnAddlist)
			{
				Utils.writeLog("[DispatchConferenceActivity] btnAddlist click", 0);
				mHandler.sendEmptyMessage(MSG_ADD_LIST);
			}
		}
		catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] onClick error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only IME_ACTION_DONE adds the typed number; returning true for every action marks it
	 * handled, so TextView skips its own default handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		switch(actionId)
		{
		case EditorInfo.IME_ACTION_DONE: 
			try
			{
				onAddList();
			}
			catch (Exception ex)
			{
				try
				{
					Utils.writeLog("[DispatchConferenceActivity] EditorInfo IME_ACTION_DONE error : " + ex.toString(), 3);
					ex.printStackTrace();
				}
				catch (Exception inEx)
				{
					inEx.printStackTrace();
					Utils.writeLog("[DispatchConferenceActivity] onEditorAction error : " + inEx.toString(), 3);
				}
			}
			break;
		}
		
		return true;
	}
	
	/**
	 * Opens DispatchPopupActivity with request code START_POPUP; the answer arrives in
	 * onActivityResult, where result 1 closes this screen.
	 */
	final void onCancelClick()
    {     
        try
        {
        	Utils.writeLog("[DispatchConferenceActivity] ---- onCancelClick ----", 0);
        	
        	startActivityForResult(new Intent(this, DispatchPopupActivity.class), START_POPUP);
        }
        catch (Exception ex)
        {
            Utils.writeLog("[DispatchConferenceActivity] onCancelClick error : " + ex.toString(), 3);
            ex.printStackTrace();
        }
	}
	
	/**
	 * Checks in order that SIP is registered, the list is non-empty and a dispatch feature code is
	 * stored, then passes arrayNumber to RegisterService. Return 0 reports state 10 and closes the
	 * screen; 1017 and 2004 clear the shared dispatchCallInfo; any other value is ignored and the
	 * screen stays open.
	 */
	final void onConferenceCall()
    {     
        try
        {
        	Utils.writeLog("[DispatchConferenceActivity] ---- onConferenceCall ----", 0);
        	
        	// When not registered, posts message 79 with the voip_not_register string and stops
        	// before touching the list.
        	if( !SmvMain.m_bRegister )
        	{
        		Utils.writeLog("[RegisterService] Is not sip register state", 2);
				Message cmdMsg = new Message();
				cmdMsg.what = 79;
				cmdMsg.arg1 = R.string.voip_not_register;
				cmdMsg.arg2 = 1;
				SmvMain.mMainHandler.sendMessage(cmdMsg);
        		return;
        	}
        	
        	// An empty list returns silently, with no message to the user.
        	if(arrayNumber.size() == 0)
        	{
        		Utils.writeLog("[RegisterService] Conference Call skip (Number size : " + arrayNumber.size() + ")", 1);
        		return;
        	}
        	
        	String strFeatureCode = "";
    		SharedPreferences sp = AmcCommonManager.getGlobalSp();
    		strFeatureCode = sp.getString("dispatch_feature_code", "");
    		Utils.writeLog("[RegisterService] strFCDispatch : " + strFeatureCode, 1);
    		
    		// The feature code is only checked and logged here; it is not passed to the request.
    		if(strFeatureCode == null || strFeatureCode.equals("")) 
    		{
				Utils.writeLog("[RegisterService] Do not have the feature code you entered", 2);
				Message cmdMsg = new Message();
				cmdMsg.what = 79;
				cmdMsg.arg1 = R.string.toast_dispatch_err;
				cmdMsg.arg2 = 1;
	            SmvMain.mMainHandler.sendMessage(cmdMsg);
    			return;
    		}
    		
           	int nRet; 
           	nRet = RegisterService.onRequestDispatchConference(arrayNumber);
           	switch(nRet)
           	{
           	case 0:
           		AmcCommonManager.onState(10, null);
           		DispatchConferenceActivity.this.finish();
           		break;
           		
           	// Logged as an incoming call during the request; the screen stays open with its list
           	// intact.
           	case 1017:
           		Utils.writeLog("[DispatchConferenceActivity] IncomingCall when RequestCall", 3);
           		if (AmcCommonManager.dispatchCallInfo != null)
           		{
           			AmcCommonManager.dispatchCallInfo.clear();
                	AmcCommonManager.dispatchCallInfo = null;
           		}
    			break;
           		
        	// Logged as ERR_SIP_UA_FTN_CALL_FAIL. After the failure message and finish, the
        	// registering flag is reset and registration is rechecked: through onProvision first
        	// when m_bProvVersion is set, and onCheckRegister only if onProvision returns false.
        	case 2004:
                {
                	Utils.writeLog("[DispatchConferenceActivity] ERR_SIP_UA_FTN_CALL_FAIL returns [S]", 0);
                	
                	Message cmdMsg = new Message();
    				cmdMsg.what = 79;
    				cmdMsg.arg1 = R.string.voip_call_fail;
    				cmdMsg.arg2 = 1;
    	            SmvMain.mMainHandler.sendMessage(cmdMsg);
    	            
    	            if (AmcCommonManager.dispatchCallInfo != null)
               		{
               			AmcCommonManager.dispatchCallInfo.clear();
                    	AmcCommonManager.dispatchCallInfo = null;
               		}
    	            
    	            DispatchConferenceActivity.this.finish();
    	            
        			SmvMain.m_bRegisteringNow = false;
                	Utils.writeLog("[DispatchConferenceActivity] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)", 0);
                	if (AmcCommonManager.m_bProvVersion)
                	{
                		if( !AmcCommonManager.onProvision(SmvMain.mContext, false) )
                		{
                			AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                		}
                	}
                	else
                		AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
                	Utils.writeLog("[DispatchConferenceActivity] ERR_SIP_UA_FTN_CALL_FAIL returns [E]", 0);
                }
                break;
           	}
           	
        }
        catch (Exception ex)
        {
            Utils.writeLog("[DispatchConferenceActivity] onConferenceCall error : " + ex.toString(), 3);
            ex.printStackTrace();
        }
	}
	
	/**
	 * Validates the typed number and appends it. Empty input returns silently, while the user's
	 * own sip_id or an already listed number posts message 79 with a string resource and leaves
	 * the text in place. Matching is exact string equality, so with 1001 listed, typing 1001 is
	 * refused but 01001 is added.
	 */
	final void onAddList()
    {     
        try
        {
        	Utils.writeLog("[DispatchConferenceActivity] ---- onAddList ----", 0);
        	
        	String strNumber = etNumber.getText().toString();
        	
        	if(strNumber == null || strNumber.equals(""))
        		return;
        		
        	Utils.writeLog("[DispatchConferenceActivity] add Number : " + strNumber, 1);
        	SharedPreferences sp = AmcCommonManager.getGlobalSp();
    		String strMyNumber = sp.getString("sip_id", "");
    		
    		if(strNumber.equals(strMyNumber))
    		{
    			Utils.writeLog("[DispatchConferenceActivity] my phone number : " + strNumber + ")", 0);
    			Message cmdMsg = new Message();
				cmdMsg.what = 79;
				cmdMsg.arg1 = R.string.my_number_list;
				cmdMsg.arg2 = 1;
	            SmvMain.mMainHandler.sendMessage(cmdMsg);
        		return;
    		}
        		
        	for(String temp : arrayNumber)
        	{
        		if(strNumber.equals(temp))
        		{
        			Utils.writeLog("[DispatchConferenceActivity] Already in a call(phone number : " + strNumber + ")", 0);
        			Message cmdMsg = new Message();
    				cmdMsg.what = 79;
    				cmdMsg.arg1 = R.string.exist_number_list;
    				cmdMsg.arg2 = 1;
    	            SmvMain.mMainHandler.sendMessage(cmdMsg);
        			return;
        		}
        	}
        	
        	// Only here does the list grow; updateDispatchInfo then clears the field and applies
        	// the MAX_COUNT limit.
        	arrayNumber.add(strNumber);
        	adapter.notifyDataSetChanged();
        	
        	updateDispatchInfo();
        	
        }
        catch (Exception ex)
        {
            Utils.writeLog("[DispatchConferenceActivity] onAddList error : " + ex.toString(), 3);
            ex.printStackTrace();
        }
	}
	
	/**
	 * Refreshes the count label, clears the input and disables input at MAX_COUNT entries. For
	 * example, the tenth add shows 10 and disables both etNumber and btnAddlist, and nothing in
	 * this class enables them again.
	 */
	private void updateDispatchInfo()
	{
		try
		{
			int count = 0;
			count = arrayNumber.size();
			
			// With an empty list the label keeps its previous text instead of showing 0.
			if(count >= 1)
				tvListCountInfo.setText(String.valueOf(count));
			
			etNumber.setText("");
			
			if	(MAX_COUNT <= count)
			{
				etNumber.setEnabled(false);
				btnAddlist.setEnabled(false);
			}
			// The separator line under the list is shown only when at least one number is present.
			if (arrayNumber.size() == 0)
				ivListLine.setVisibility(View.GONE);
			else
				ivListLine.setVisibility(View.VISIBLE);
		}
		catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] updateDispatchInfo error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Registered only on btnCancel and btnConferenceCall: a press shows black text and the
	 * selected icon, and a release restores white text and the normal icon.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try
		{
			Button btnView = (Button)findViewById(v.getId());
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				btnView.setTextColor(Color.parseColor(getString(R.color.black)));
				if(v == btnCancel)
					btnView.setCompoundDrawables(dCancelIcon_sel, null, null, null);
				else if (v == btnConferenceCall)
					btnView.setCompoundDrawables(dCheckIcon_sel, null, null, null);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				btnView.setTextColor(Color.parseColor(getString(R.color.white)));
				if(v == btnCancel)
					btnView.setCompoundDrawables(dCancelIcon_nor, null, null, null);
				else if (v == btnConferenceCall)
					btnView.setCompoundDrawables(dCheckIcon_nor, null, null, null);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Dragging more than 13 px outside the button restores the normal look early; with
				// a width of 200, x = 213 or more resets it, while x = 212 does not.
				if ((event.getX() <= 0 - 13 || event.getX() >= v.getWidth() + 13 || event.getY() <= 0 - 13
						|| event.getY() >= v.getHeight() + 13)) {
					btnView.setTextColor(Color.parseColor(getString(R.color.white)));
					if(v == btnCancel)
						btnView.setCompoundDrawables(dCancelIcon_nor, null, null, null);
					else if (v == btnConferenceCall)
						btnView.setCompoundDrawables(dCheckIcon_nor, null, null, null);
				}
			}
		}
		catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] onTouch error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
		
		// Returning false leaves the event to the button's own handling, so onClick still fires on
		// release.
		return false;
	}

	/**
	 * Only START_POPUP with result 1 finishes this screen; any other request or result code is
	 * only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			Utils.writeLog("[DispatchConferenceActivity] requestCode : " +requestCode+" resultCode : "+resultCode, 1);
			switch (requestCode)
			{
				case START_POPUP:
					switch (resultCode)
					{
					case 1:
					{
						DispatchConferenceActivity.this.finish();
					}
					break;
					}
				break;
			}
		}
		catch (Exception ex)
		{
			Utils.writeLog("[DispatchConferenceActivity] onActivityResult error : " + ex.toString(), 3);
			ex.printStackTrace();
		}
	}
	
}
