/*
 * Shows the incoming-call screen as a system overlay window from a started service, filled from
 * DialogActivity.number. onCreate inflates the layout, binds the views and registers mHandler with
 * DialogActivity. onStartCommand then adds the layout to the window manager, but only on the first
 * start. handleMessage reacts to the four message codes declared here, which DialogScoverActivity
 * also switches on, and ends the flow with stopSelf. onDestroy then releases the widget and views
 * and takes the overlay off the screen.
 */
package com.bellevik.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.phone.IncomingCallWidget;
import com.bellevik.util.Utils;

import java.util.Locale;

public class DialogService extends Service implements IncomingCallWidget.OnTriggerListener, UIConstants {
	/**
	 * Message codes shared with DialogScoverActivity. The close path is REQUEST_FINISH, then
	 * FINISH 300 ms later.
	 */
	static final int DIALOG_SERVICE_CONNECT = 100;
	static final int DIALOG_SERVICE_WAIT = 101;
	static final int DIALOG_SERVICE_REQUEST_FINISH = 102;
	static final int DIALOG_SERVICE_FINISH = 103;
	/**
	 * Static, so a single handler is held for the whole process; it is set through
	 * setDialogActivityHandler.
	 */
	static Handler mDialogActivityHandler;
	
    	private final Handler mHandler = new DialogServiceHandler(this);
	
	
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
	
	/**
	 * Also serves as a marker: addWindowView adds the view only while mParams is still null.
	 */
	WindowManager.LayoutParams mParams = null;
	WindowManager wm = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	static void setDialogActivityHandler(Handler handler) {
		 mDialogActivityHandler = handler; 
	}
    
	@Override
	public void onGrabbedStateChange(View v, int grabbedState) {
		// nothing
	}
	
	/**
	 * Codes other than the four constants above are ignored; any exception is logged, not thrown.
	 */
	final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// Retries every 100 ms until initScreen has set tvIncomingCall.
			case DIALOG_SERVICE_CONNECT:
				Utils.writeLog("[DialogService] mHandle DIALOG_SERVICE_CONNECT received", 1);
				if(tvIncomingCall != null)
					tvIncomingCall.setText(R.string.incoming_call);
				else
					mHandler.sendEmptyMessageDelayed(DIALOG_SERVICE_CONNECT, 100);
				break;
				
			// Needs both text views. It rebuilds the widget with the left handle hidden and shows
			// the waiting and guide texts; otherwise it retries every 100 ms.
			case DIALOG_SERVICE_WAIT:                                     
				Utils.writeLog("[DialogService] mHandle DIALOG_SERVICE_WAIT received", 1);
				if(tvIncomingCall != null && tvDupleGuide != null) {
					setTriggerWiget(false);
					tvIncomingCall.setText(R.string.waiting_incoming_call);
					tvDupleGuide.setText(R.string.duple_incoming_call);
					tvDupleGuide.setVisibility(View.VISIBLE);
				} else
					mHandler.sendEmptyMessageDelayed(DIALOG_SERVICE_WAIT, 100);
				break;
				
			// Calls setClockViewDisable(false) now and stops the service 300 ms later, through the
			// FINISH message.
			case DIALOG_SERVICE_REQUEST_FINISH:
				Utils.writeLog("[DialogService] mHandle DIALOG_SERVICE_REQUEST_FINISH received", 1);
				SViewCoverScreen.setClockViewDisable(false);
				mHandler.sendEmptyMessageDelayed(DIALOG_SERVICE_FINISH, 300);
				break;
			
			// stopSelf leads to onDestroy, which releases the views and removes the overlay.
			case DIALOG_SERVICE_FINISH:
				Utils.writeLog("[DialogService] mHandle DIALOG_SERVICE_FINISH received", 1);
				this.stopSelf();
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] handleMessage error : "+e.toString(), 3);
		}
	}
	
	@Override
	public void onCreate() {
		Utils.writeLog("[DialogService] ############ onCreate ############", 0);
		try {
			// The view is inflated without a parent, because it is later attached directly to the
			// window manager in addWindowView.
			view = LayoutInflater.from(this).inflate(R.layout.dialog_service, null);		
			number = DialogActivity.number;
			// number must be read before initScreen, which uses it for the picture, name and
			// number text.
			initScreen();
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] onCreate error : "+e.toString(), 3);
		}
	}
	
	@Override
	public void onDestroy() {
		// initResource runs before removeWindowView, so the widget's listener is detached while
		// the view is still attached.
		super.onDestroy();
		Utils.writeLog("[DialogService] ############ onDestroy ############", 0);
		try {
			initResource();
			removeWindowView();
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] onDestroy error : "+e.toString(), 3);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.writeLog("[DialogService] ############ onStartCommand ############", 0);
		try {
			// Every start command calls this, but only the first adds the view; later starts find
			// mParams set and do nothing.
			addWindowView();
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] onStartCommand error : "+e.toString(), 3);
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate this service
		// unless new start intents are pending.
		return START_NOT_STICKY;
	}
	
	public void addWindowView() {
		try {
			Utils.writeLog("[DialogService] ############ addWindowView ############", 0);
			if(mParams == null) {
				// TYPE_SYSTEM_ERROR puts the overlay above normal application windows. The flags
				// make it non-focusable, show it over the lock screen and turn the screen on. They
				// are joined with +, which equals | here because each flag is a distinct single
				// bit.
				mParams = new WindowManager.LayoutParams(
									WindowManager.LayoutParams.MATCH_PARENT,                
									WindowManager.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,             
									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + 
									WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN + 
									WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED + 
									WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,           
									PixelFormat.TRANSPARENT);
				// Anchored at the top and centred horizontally. The height then overrides the
				// WRAP_CONTENT given to the constructor, so the overlay spans the full screen
				// height.
				mParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;                        
				mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				
				// Uses SmvMain.mContext's window manager, as removeWindowView does. mParams is set
				// before addView, so if addView throws, later calls skip the add.
				wm = (WindowManager)SmvMain.mContext.getSystemService(Context.WINDOW_SERVICE);
				wm.addView(view, mParams);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] addWindowView error : "+e.toString(), 3);
		}
	}
	

	
	private void initScreen() {
		try {
			Utils.writeLog("[DialogService] ############ initScreen ############", 0);
			// The handler is registered before the views are looked up; the null checks and
			// retries in handleMessage cover a message that arrives before the views are set.
			DialogActivity.setDialogServiceHandler(mHandler);
						
			// getDimension gives float pixels; the cast truncates them, so 96.7 becomes 96.
			callerWidth =  (int) (getApplicationContext().getResources().getDimension(R.dimen.pic_caller_width)); 
			callerHeight = (int) (getApplicationContext().getResources().getDimension(R.dimen.pic_caller_height));
	  	    
			ivCaller =((ImageView)view.findViewById(R.id.iv_caller));
  	    	ivCaller.setImageBitmap(InCallScreen.getContactImage(number, callerWidth,  callerHeight));
  	    	
  	    	mPositionLayout = ((ViewGroup)view.findViewById(R.id.position_layout));
  	    	tvPosition = ((TextView)view.findViewById(R.id.tv_position));
  	    	tvInCallDept = ((TextView)view.findViewById(R.id.tv_incall_dept));
			
			tvCallerName = ((TextView)view.findViewById(R.id.tv_caller_name));
			tvCallerName.setText(InCallScreen.getContactName(number, null));
			tvCallerNumber = ((TextView)view.findViewById(R.id.tv_caller_number));
			tvCallerNumber.setText(number);
			
			tvIncomingCall = ((TextView)view.findViewById(R.id.tv_callstate));
			tvDupleGuide = ((TextView)view.findViewById(R.id.tv_duple_guide));
			
		    // The cast requires tvIncomingCall's parent to be a RelativeLayout. Only a locale
		    // equal to ko_KR (language, country and variant) gets the non-_eng width and
		    // background.
		    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvIncomingCall.getLayoutParams();
		    if(this.getResources().getConfiguration().locale.equals(Locale.KOREA)) {
		    	param.width = (int) (SmvMain.mContext.getResources().getDimension(R.dimen.view_width_lock));
		    	tvIncomingCall.setBackgroundResource(R.drawable.lock_call_name_bar);
		    }
		    else {
		    	param.width = (int) (SmvMain.mContext.getResources().getDimension(R.dimen.view_width_lock_eng));
		    	tvIncomingCall.setBackgroundResource(R.drawable.lock_call_name_bar_eng);
		    }
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] initScreen error : "+e.toString(), 3);
		}
	}
	
	private void initResource() {
		try {
			Utils.writeLog("[DialogService] ############ initResource ############", 0);
			// The listener is detached first, so the discarded widget cannot call back into the
			// service during teardown.
			if(mIncomingCallWidget != null) {
				mIncomingCallWidget.setOnTriggerListener(null);
				mIncomingCallWidget.removeAllViewsInLayout();
				mIncomingCallWidget.removeAllViews();
				mIncomingCallWidget = null;
			}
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
			Utils.writeLog("[DialogService] initResource error : "+e.toString(), 3);
		}
	}
	
	public void removeWindowView() {
		try {
			// isShown is false unless the view and all its ancestors are visible and attached; in
			// that case nothing is removed and view is kept. Setting view to null stops a second
			// removal.
			if(view != null && view.isShown()) {
				((WindowManager)SmvMain.mContext.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
				view = null;
			}
		} catch(Exception e) {
			// Failures here are only printed, not written through Utils.writeLog.
			e.printStackTrace();
		}
	}
	
	/**
	 * Recreates the incoming call widget and adds it to the layout.
	 */
	public void setTriggerWiget(boolean bVisibleLeftHandle) {
		try {
			Utils.writeLog("[DialogService] setTriggerWiget() called. bVisibleLeftHandle : "+bVisibleLeftHandle, 0);
		    // The old widget is removed before the new one is added, so one widget remains; the
		    // cast needs the layout root to be a RelativeLayout.
		    if (mIncomingCallWidget != null) {
		    	mIncomingCallWidget.setOnTriggerListener(null);
		    	((RelativeLayout)view).removeView(mIncomingCallWidget);
		    	mIncomingCallWidget.removeAllViewsInLayout();
		    	mIncomingCallWidget.removeAllViews();
		    
				mIncomingCallWidget = null;
			}
			mIncomingCallWidget = new IncomingCallWidget(this, true, true, bVisibleLeftHandle);
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mIncomingCallWidget.setEnabled(true);
			mIncomingCallWidget.onHandleHint(R.string.lockscreen_answer_magic_activate);
			mIncomingCallWidget.onHandleHintClear(R.string.lockscreen_decline_magic_activate);
			mIncomingCallWidget.setOnTriggerListener(this);
			((RelativeLayout)view).addView(mIncomingCallWidget, rlParam);
			
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] setTriggerWiget error : "+e.toString(), 3);
		}
	}
	
	/**
	 * Cancels the request when the right handle is triggered.
	 */
	@Override
	public void onTrigger(View v, int whichHandle) {
		try {
			Utils.writeLog("[DialogService] onTrigger(Left:1, Right:2) called. whichHandle : "+whichHandle, 0);
			// Only handle 2 triggers cancelRequest; other values are logged and ignored.
			switch(whichHandle) {
				case 2:
					DialogActivity.cancelRequest();
					break;
				default:
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogService] onTrigger error : "+e.toString(), 3);
		}
	}
	
}
