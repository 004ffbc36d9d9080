/*
 * Shows an incoming-call screen as a dialog window on a cover display, filled with the picture,
 * name and number for DialogActivity.number. The constructor prepares the window for the cover
 * before onCreate inflates the layout. initScreen then binds the views and registers mHandler
 * through DialogActivity.setDialogServiceHandler. handleMessage reacts to the message codes
 * declared in DialogService, moving the text from incoming to waiting and then closing the dialog.
 * dismiss releases the widget and views through initResource.
 */
package com.bellevik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.phone.IncomingCallWidget;
import com.bellevik.util.Utils;
import com.samsung.android.sdk.cover.ScoverManager;

import java.lang.reflect.Field;
import java.util.Locale;

public class DialogScoverActivity extends Dialog implements IncomingCallWidget.OnTriggerListener, UIConstants {
	private Context mContext;
    	/**
    	 * Built around this dialog and registered with DialogActivity in initScreen; handleMessage
    	 * also posts its delayed retries and the final close step to it.
    	 */
    	private final Handler mHandler = new DialogScoverHandler(this);
	IncomingCallWidget mIncomingCallWidget;
	View view;
	
	ImageView ivCaller;
	ViewGroup mPositionLayout;
	TextView tvPosition;
	TextView tvInCallDept;
	TextView tvCallerName;
	TextView tvCallerNumber;
	TextView tvIncomingCall;
	TextView tvDupleGuide;

	String number;
	private int callerWidth;
	private int callerHeight;
    
    public DialogScoverActivity(Context context) {
    	super(context);
    	mContext = context;
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the lock screen; it is set here so
		// it is in place before the dialog is first shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		ScoverManager scoverManager = new ScoverManager(mContext);
		scoverManager.setCoverModeToWindow(getWindow(), 1);
		// Runs after the cover mode is set, and reads the window's current attributes, so only the
		// type is changed.
		setScoverDialogAttributes();
    }

	/**
	 * Sets the window type to the cover dialog window type, found by reflection. If the field is
	 * missing on this platform, the exception is only logged and the window keeps its type.
	 */
	private void setScoverDialogAttributes() {
		WindowManager.LayoutParams lpParams = getWindow().getAttributes();
		try {
			// The cover dialog window type is looked up by reflection
			Field field = WindowManager.LayoutParams.class.getField("TYPE_SVIEW_COVER_DIALOG");
			if(field != null) {
				// Field.getInt ignores its argument for a static field, so passing the Field
				// object itself still reads the static value.
				int uFlag = field.getInt(field);
				Utils.writeLog("[DialogScoverActivity] field : "+uFlag, 2);
				lpParams.type = uFlag;
			}
			else {
				Utils.writeLog("[DialogScoverActivity] field is null", 2);
			}
		}
		catch(NoSuchFieldException ne) {
			Utils.writeLog("[DialogScoverActivity] NoSuchFieldException : "+ne.toString(), 3);
		}
		catch(IllegalArgumentException ie) {
			Utils.writeLog("[DialogScoverActivity] IllegalArgumentException : "+ie.toString(), 3);
		}
		catch(IllegalAccessException ae) {
			Utils.writeLog("[DialogScoverActivity] IllegalAccessException : "+ae.toString(), 3);
		}
		// Runs whatever the reflection outcome, so after a caught exception the attributes are
		// written back with the type unchanged.
		getWindow().setAttributes(lpParams);
	}
	/**
	 * Grab changes on the widget need no action here; only onTrigger reacts to the widget.
	 */
	@Override
	public void onGrabbedStateChange(View v, int grabbedState) {
		// nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.writeLog("[DialogServiceActivity] ############ onCreate ############", 1);
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_service, null);
		setContentView(view);
		
		// Copied before initScreen, which reads number for the picture, the contact name and the
		// number text.
		number = DialogActivity.number;
		initScreen();
	}

	@Override
	public void dismiss() {
		// The window is dismissed first and the cleanup runs after; any exception from the cleanup
		// is logged, so dismiss itself does not throw it.
		super.dismiss();
		Utils.writeLog("[DialogServiceActivity] ############ dismiss ############", 0);
		try {
			initResource();
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogServiceActivity] onDestroy error : "+e.toString(), 3);
		}
	}
	
	private void initScreen() {
		try {
			Utils.writeLog("[DialogServiceActivity] ############ initScreen ############", 0);
			// The handler is registered before the views are looked up; the null checks in
			// handleMessage and its 100 ms retries cover a message that finds the views not yet
			// set.
			DialogActivity.setDialogServiceHandler(mHandler);
			
			// getDimension returns pixels as a float; the cast drops the fraction, so 96.7 becomes
			// 96.
			callerWidth = (int) (mContext.getResources().getDimension(R.dimen.pic_caller_width)); 
			callerHeight = (int) (mContext.getResources().getDimension(R.dimen.pic_caller_height));
	  	    
			// If any lookup or call from here on throws, the catch skips the remaining steps and
			// later fields stay null; handleMessage then keeps retrying instead of updating the
			// text.
			ivCaller =((ImageView)view.findViewById(R.id.iv_caller));
  	    	ivCaller.setImageBitmap(InCallScreen.getContactImage(number, callerWidth, callerHeight));
  	    	
  	    	mPositionLayout = ((ViewGroup)view.findViewById(R.id.position_layout));
  	    	tvPosition = ((TextView)view.findViewById(R.id.tv_position));
  	    	tvInCallDept = ((TextView)view.findViewById(R.id.tv_incall_dept));
			
			tvCallerName = ((TextView)view.findViewById(R.id.tv_caller_name));
			tvCallerName.setText(InCallScreen.getContactName(number, null));
			tvCallerNumber = ((TextView)view.findViewById(R.id.tv_caller_number));
			tvCallerNumber.setText(number);
			
			tvIncomingCall = ((TextView)view.findViewById(R.id.tv_callstate));
			tvDupleGuide = ((TextView)view.findViewById(R.id.tv_duple_guide));
			
		    // The cast requires tvIncomingCall's parent in dialog_service to be a RelativeLayout.
		    // The params object is edited in place, without a setLayoutParams call.
		    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvIncomingCall.getLayoutParams();
		    // Locale.equals compares language, country and variant, so only ko_KR takes this
		    // branch; ko with no country, or en_US, gets the _eng width and background.
		    if(mContext.getResources().getConfiguration().locale.equals(Locale.KOREA)) {

		    	param.width = (int) (mContext.getResources().getDimension(R.dimen.view_width_lock));
		    	tvIncomingCall.setBackgroundResource(R.drawable.lock_call_name_bar);
		    }
		    else {
		    	param.width = (int) (mContext.getResources().getDimension(R.dimen.view_width_lock_eng));
		    	tvIncomingCall.setBackgroundResource(R.drawable.lock_call_name_bar_eng);
		    }
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogServiceActivity] initScreen error : "+e.toString(), 3);
		}
	}
	
	private void initResource() {
		try {
			// The static handler is cleared first, so DialogActivity stops holding this dialog's
			// handler once it is dismissed.
			DialogActivity.mDialogServiceHandler = null;
			Utils.writeLog("[DialogServiceActivity] ############ initResource ############", 0);
			// The listener is detached before the children are removed, so the discarded widget
			// cannot call onTrigger on this dialog.
			if(mIncomingCallWidget != null) {
				mIncomingCallWidget.setOnTriggerListener(null);
				mIncomingCallWidget.removeAllViewsInLayout();
				mIncomingCallWidget.removeAllViews();
				mIncomingCallWidget = null;
			}
			// Each view bound in initScreen is passed in turn to Utils.unbindDrawables; an
			// exception from any of them skips the rest and is logged.
			Utils.unbindDrawables(ivCaller);
			Utils.unbindDrawables(tvPosition);
			Utils.unbindDrawables(tvInCallDept);
			Utils.unbindDrawables(tvCallerName);
			Utils.unbindDrawables(tvCallerNumber);
			Utils.unbindDrawables(tvIncomingCall);
			Utils.unbindDrawables(tvDupleGuide);
			Utils.unbindDrawables(mPositionLayout);
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogServiceActivity] initResource error : "+e.toString(), 3);
		}
	}
	
	/**
	 * Recreates the incoming call widget and adds it to the layout.
	 */
	public void setTriggerWiget(boolean bVisibleLeftHandle) {
		try {
			Utils.writeLog("[DialogServiceActivity] setTriggerWiget() called. bVisibleLeftHandle : "+bVisibleLeftHandle, 0);
		    // The old widget is detached and removed before a new one is built, so repeated calls
		    // leave one widget and only the newest calls back. Casting view requires the layout
		    // root to be a RelativeLayout; otherwise the exception is logged and no widget is
		    // added.
		    if (mIncomingCallWidget != null) {
		    	mIncomingCallWidget.setOnTriggerListener(null);
		    	((RelativeLayout)view).removeView(mIncomingCallWidget);
		    	mIncomingCallWidget.removeAllViewsInLayout();
		    	mIncomingCallWidget.removeAllViews();
		    
				mIncomingCallWidget = null;
			}
			// The left handle's visibility comes from the argument; the WAIT case in handleMessage
			// passes false.
			mIncomingCallWidget = new IncomingCallWidget(mContext, true, true, bVisibleLeftHandle);
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mIncomingCallWidget.setEnabled(true);
			mIncomingCallWidget.onHandleHint(R.string.lockscreen_answer_magic_activate);
			mIncomingCallWidget.onHandleHintClear(R.string.lockscreen_decline_magic_activate);
			mIncomingCallWidget.setOnTriggerListener(this);
			((RelativeLayout)view).addView(mIncomingCallWidget, rlParam);
			
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogServiceActivity] setTriggerWiget error : "+e.toString(), 3);
		}
	}
	
	/**
	 * Cancels the request when the right handle is triggered.
	 */
	@Override
	public void onTrigger(View v, int whichHandle) {
		try {
			Utils.writeLog("[DialogServiceActivity] onTrigger(Left:1, Right:2) called. whichHandle : "+whichHandle, 0);
			// Only handle 2 acts; 1 and any other value are logged and ignored.
			switch(whichHandle) {
				case 2:
					DialogActivity.cancelRequest();
					break;
				default:
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogServiceActivity] onTrigger error : "+e.toString(), 3);
		}
	}

	/**
	 * Codes other than the four DialogService constants fall through the switch unhandled, and any
	 * exception is logged rather than thrown.
	 */
	final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// Retries every 100 ms until initScreen has set tvIncomingCall, then shows the
			// incoming-call text.
			case DialogService.DIALOG_SERVICE_CONNECT:
				Utils.writeLog("[DialogServiceActivity] mHandler DIALOG_SERVICE_CONNECT received", 1);
				if(tvIncomingCall != null)
					tvIncomingCall.setText(R.string.incoming_call);
				else
					mHandler.sendEmptyMessageDelayed(DialogService.DIALOG_SERVICE_CONNECT, 100);
				break;
				
			// Needs both text views. It rebuilds the widget with the left handle hidden, shows the
			// waiting text and reveals the guide; otherwise it retries every 100 ms.
			case DialogService.DIALOG_SERVICE_WAIT:                                     
				Utils.writeLog("[DialogServiceActivity] mHandler DIALOG_SERVICE_WAIT received", 1);
				if(tvIncomingCall != null && tvDupleGuide != null) {
					setTriggerWiget(false);
					tvIncomingCall.setText(R.string.waiting_incoming_call);
					tvDupleGuide.setText(R.string.duple_incoming_call);
					tvDupleGuide.setVisibility(View.VISIBLE);
				} else
					mHandler.sendEmptyMessageDelayed(DialogService.DIALOG_SERVICE_WAIT, 100);
				break;
				
			// First step of a two-step close: setClockViewDisable(false) is called now, and FINISH
			// is posted 300 ms later, so the dialog closes about 300 ms after the request.
			case DialogService.DIALOG_SERVICE_REQUEST_FINISH:
				Utils.writeLog("[DialogServiceActivity] mHandler DIALOG_SERVICE_REQUEST_FINISH received", 1);
				SViewCoverScreen.setClockViewDisable(false);
				mHandler.sendEmptyMessageDelayed(DialogService.DIALOG_SERVICE_FINISH, 300);
				break;
			
			// dismiss also runs initResource, which clears the static handler and releases the
			// views.
			case DialogService.DIALOG_SERVICE_FINISH:
				Utils.writeLog("[DialogServiceActivity] mHandler DIALOG_SERVICE_FINISH received", 1);
				this.dismiss();
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogServiceActivity] handleMessage error : "+e.toString(), 3);
		}
	}
}
