/*
 * Runs as a background service that puts a call-status window over the phone cover's viewing area
 * and keeps it in step with the in-call screen. onCreate inflates one of two layouts, depending on
 * whether the cover window is taller than a third of the screen, then binds views in initScreen
 * and applies the current call state. onStartCommand adds the view to the window manager and, on
 * the large layout, applies the waiting-call arrangement. After that, other screens post codes to
 * mHandler, which calls setEnable or setCallWaitScreen. Call data is read from static fields of
 * SmvMain, InCallScreen, AmcCommonManager and CallwaitPopupActivity, and the slide widget's
 * handles accept or end the call.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.phone.IncomingCallWidget;
import com.bellevik.phone.IncomingCallWidget.OnTriggerListener;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;
import com.zalvevel.ui.PopupInfo;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import java.lang.reflect.Field;
import java.util.Locale;

/* Service that shows the call screen in a window on the S View cover. */
public class SViewCoverScreen extends Service  implements View.OnClickListener, OnTriggerListener, UIConstants {
	
	private ImageView ivCoverBackground, ivNewCallBackground;
	ImageView ivCaller;
	private Button btnSpeaker, btnMute;
	TextView tvCallerName, tvCallState;
	private TextView tvNewCaller, tvCurrentAddress, tvRecord;
	public TextView tvInCallPosition, tvInCallDept;
	private ViewGroup mNetworkStatus, mNewCallPanel, mRecordPanel, ivNetworkBackground, detailPanel;    
	ViewGroup mCalleePositionPanel;
	private ImageView ivNetworkHold, ivNetworkMute, ivRecord;
	ImageView ivPositionBar;
	NetworkStatusView mNetworkBarGraph;
	private Chronometer chronometerNewCall, mChronometer;
	private ImageView ivSRTP;	 
	TextView tvNetworkState;
	private TextView tvDupleGuide;
	private IncomingCallWidget incomingCallWidget;
    /**
     * Window parameters built in addWindowView. They stay null until then, which is how setEnable
     * tells whether there is a live window to update.
     */
    WindowManager.LayoutParams mParams = null;
	/**
	 * Message codes posted to mHandler by other screens. handleMessage acts on 101, 103, 105, 106
	 * and 107; any other code reaches its default branch and is ignored.
	 */
	public static final int STATE_CHANGE_VIEW = 101;
    public static final int FINISH_COVERVIEW = 100;
    public static final int FINISH_COVERVIEW_STOPSERVICE = 102;
    public static final int CALLINFO_CHANGE_VIEW = 104;
    public static final int INCOMING_CALL_WAKE_LOCK = 105;
    public static final int CLOCK_DISABLE = 103;
    public static final int LAYOUT_CHANGE_NEW_CALL = 106;
    public static final int LAYOUT_CHANGE_ORIGIN = 107;
    
    /**
     * Target size in pixels for the caller photo, read from dimensions only in the large-layout
     * branch of initScreen. setCallerImage scales every photo to this size, and on the small
     * layout both values remain 0.
     */
    private int callerWidth, callerHeight;
    
    private RoundRectDrawable roundRectDrawable;
    
    static Activity myActivity;
    WindowManager wm = null;
    View view;
    /**
     * Cover SDK objects shared by all the static helpers. initializeScover creates them lazily on
     * the first query, and later queries reuse them.
     */
    private static Scover mScover;
    private static ScoverManager mCoverManager;
    static Handler mInCallScreenHandler = null;  
    /**
     * Static so other classes can reach the number view; initScreen reassigns it each time it
     * runs.
     */
    public static TextView tvCallerNumber; 
    
    /**
     * Chooses between the two layouts by comparing the cover window height with a third of the
     * screen height, using integer division. For example, a 1920 px screen gives a threshold of
     * 640, so a 700 px cover window counts as large and a 600 px one does not. Returns false when
     * the SDK is unsupported, when no manager or cover state is available, or when any step
     * throws. Every call queries the cover state again.
     */
    public static boolean isLargeSizeSCoverScreen() {
		int nCoverHeight = 0, nDeviceHeight = 0;
		boolean bListViewCover = false;

		try {
			if (SmvMain.IS_SCOVER_SDK_SUPPORTED) {
				if(mCoverManager == null) initializeScover();			
				if(mCoverManager!= null) {
					ScoverState scoverState = mCoverManager.getCoverState();
					if(scoverState != null) {		
						nCoverHeight = scoverState.getWindowHeight();
						nDeviceHeight = new Utils(SmvMain.mContext).getScreenHeight();
						Utils.writeLog("[SViewCoverScreen] isLargeSizeSCoverScreen() nCoverHeight:" + nCoverHeight + ", nDeviceHeight:" + nDeviceHeight, 1);
						if(nCoverHeight > nDeviceHeight/3) {
							bListViewCover = true;
						} else {
							 bListViewCover = false;
						}							
					}			
				}
		    }
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] isLargeSizeSCoverScreen() error : " + e.toString(), 3);
		}		
		
		Utils.writeLog("[SViewCoverScreen] isLargeSizeSCoverScreen() isBigSCover : " +bListViewCover, 1);
		return bListViewCover;	
	}
    
	/**
	 * Switches the large layout between two arrangements. With bShow true it shows the
	 * waiting-call arrangement: the current call moves into the new-call panel and the main area
	 * shows the waiting caller with a slide widget. With bShow false it restores the normal
	 * arrangement for the current call_state. It uses views bound only in the large branch of
	 * initScreen. Any exception is logged and the remaining steps are skipped.
	 */
	public void setCallWaitScreen(boolean bShow) {
		Utils.writeLog("[SViewCoverScreen] #### setCallWaitScreen ####", 0);
		
		try {
			if (bShow) {
				// Hands this handler to the registration service so it can post layout changes
				// while a second call waits. The false branch and onDestroy clear it again.
				RegisterService.InitCallwaitSViewCoverHandler(mHandler);
				// layout update
				mNewCallPanel.setVisibility(View.VISIBLE);
				// Pushes the detail panel down by cover_margin1 to make room for the new-call
				// panel shown above it.
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailPanel
						.getLayoutParams();
				params.topMargin = (int) SmvMain.mContext.getResources()
						.getDimension(R.dimen.cover_margin1);
				detailPanel.setLayoutParams(params);

				// trigger update       
				if (incomingCallWidget == null) {
					setTriggerWiget(true);
				}
				
                final RelativeLayout.LayoutParams widgetParams = (RelativeLayout.LayoutParams) incomingCallWidget.getLayoutParams();				
				widgetParams.topMargin = (int) SmvMain.mContext.getResources()
				.getDimension(R.dimen.cover_margin2);
				incomingCallWidget.setLayoutParams(widgetParams);

				// networkstate update
				mNetworkStatus.setVisibility(View.INVISIBLE);            
				incomingCallWidget.setLeftHandle(true);

				// calling image  
				ivNewCallBackground.setVisibility(View.VISIBLE);
				
			    // calling button
                btnSpeaker.setVisibility(View.GONE);
                btnMute.setVisibility(View.GONE);
                
                // caller state update
                tvCallState.setVisibility(View.VISIBLE);
                tvCallState.setText(R.string.InComingCall);
				setCallStatePanel(1);
				
				// The small panel names the call already in progress: its display name when set,
				// otherwise the callee number text.
				String strDisplayName = InCallScreen.tvInCallName.getText().toString();
				if(strDisplayName == null || strDisplayName.equals("")) {
					strDisplayName =  InCallScreen.tvCallee.getText().toString();
				}				
				tvNewCaller.setText(strDisplayName);
			       
				// Sharing the main chronometer's base makes the small panel continue the current
				// call's elapsed time instead of starting from zero.
				chronometerNewCall.setBase(mChronometer.getBase());	
				chronometerNewCall.setOnChronometerTickListener(new InCallChronometerListener(SViewCoverScreen.this));
				chronometerNewCall.setVisibility(View.VISIBLE);
				chronometerNewCall.setFormat("%s"); //$NON-NLS-1$
				InCallScreen.setFormatChronometerTime(chronometerNewCall);		
				chronometerNewCall.start();
				
				// The waiting caller's number comes from the invite: the PAI or diversion id when
				// non-blank, else the from id when non-empty, else the unknown-caller string.
				// Without an invite, the main area and the trigger listener are left unchanged.
				if (CallwaitPopupActivity.inviteInfo != null) {
		   			if(!CallwaitPopupActivity.inviteInfo.strPAIorDiversionID.trim().equals("")) {
		   				strDisplayName = (new Utils(SmvMain.mContext)).getIDToPhonenumber(CallwaitPopupActivity.inviteInfo.strPAIorDiversionID.trim());  
		   			} else if(CallwaitPopupActivity.inviteInfo.strFID != null && CallwaitPopupActivity.inviteInfo.strFID.length() > 0) {
		   				strDisplayName = (new Utils(SmvMain.mContext)).getIDToPhonenumber(CallwaitPopupActivity.inviteInfo.strFID);
		   			} else {
		   				strDisplayName = SmvMain.mContext.getString(R.string.it_unknown);
		   			}
		   			
		   			// Conference case. It is taken when the active call is found, has focus and
		   			// carries non-empty reason text, or whenever call_state is 10 or 11. For
		   			// example, call_state 11 with no reason text shows the Conference label and
		   			// the group image.
		   			String nReasonText = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nReasonText;
		   			if((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID) && SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).bIsfocus
		   					&& (nReasonText != null && !nReasonText.isEmpty()))|| ((SmvMain.call_state == 11) || (SmvMain.call_state == 10))) {
		   				if(nReasonText != null  && !nReasonText.isEmpty()) {
		   					tvCallerName.setText(nReasonText);
		   	    		} else {
		   	    			tvCallerName.setText(R.string.Conference);
		   	    		}	
		   				tvCallerNumber.setText(InCallScreen.tvCallee.getText());
		   				ivCaller.setBackgroundResource(R.drawable.calldet_p_image02);
		   			} else {
		   				// Premium caller info is used only when the popup list has an entry whose
		   				// id equals the number exactly. The name then falls back to the contact
		   				// name when the popup's name view is empty.
		   				PopupInfo popupInfo = AmcCommonManager.popupInfoList.findById(strDisplayName);
		   				if(popupInfo != null) {
		   					if(strDisplayName.equals(popupInfo.popupId)) {    
		   						Utils.writeLog("[SViewCoverScreenDialog][setCallWaitScreen]popupInfo.strKey : " + popupInfo.popupId, 1);  
		   						
		   						String strText = null;
			   		   			
			   		   			if(CallwaitPopupActivity.tvPosition != null) {        
			                		strText = CallwaitPopupActivity.tvPosition.getText().toString();
			   						if (TextUtils.isEmpty(strText)) {
			   							tvInCallPosition.setText("");
			   							tvInCallPosition.setVisibility(View.GONE);
			   						} else {
			   							tvInCallPosition.setText(strText);
			   							tvInCallPosition.setVisibility(View.VISIBLE);
			   						}
			            		}
			            		
			            		if(CallwaitPopupActivity.tvDept != null) {
			            			strText = CallwaitPopupActivity.tvDept.getText().toString();
			   						if (TextUtils.isEmpty(strText)) {    
			   							tvInCallDept.setText("");
			   							tvInCallDept.setVisibility(View.GONE);    
			   							ivPositionBar.setVisibility(View.GONE); 
			   						} else {
			   							tvInCallDept.setText(strText);
			   							tvInCallDept.setVisibility(View.VISIBLE);  
			   							// The separator bar appears only when position and
			   							// department are both visible. For example, an empty
			   							// position with department text leaves the bar gone but
			   							// the panel visible.
			   							if(tvInCallPosition.getVisibility() == View.VISIBLE) {
			   								ivPositionBar.setVisibility(View.VISIBLE);
			   							} else {
			   								ivPositionBar.setVisibility(View.GONE);
			   							}
			   						}
			   					}
			   					
			   					if(tvInCallPosition.getVisibility() ==  View.VISIBLE || tvInCallDept.getVisibility() ==  View.VISIBLE) {
			   						mCalleePositionPanel.setVisibility(View.VISIBLE);
			   					} else {
			   						mCalleePositionPanel.setVisibility(View.GONE); 
			   					}
		   					
		   						strText = null; 
		   						if(CallwaitPopupActivity.tvName != null) {
		   							strText = CallwaitPopupActivity.tvName.getText().toString();
		   							if (TextUtils.isEmpty(strText)) {
		   								strText = InCallScreen.getContactName(strDisplayName, CallwaitPopupActivity.inviteInfo.strFromName);
		   								if (strText == null) {
		   									strText = "";
		   								}
		   							} 
		   						} 
		   						tvCallerName.setText(strText);
		   					} else {
		   						tvCallerName.setText(InCallScreen.getContactName(strDisplayName, CallwaitPopupActivity.inviteInfo.strFromName));   
		   					}  
		   				} else {
		   					tvCallerName.setText(InCallScreen.getContactName(strDisplayName, CallwaitPopupActivity.inviteInfo.strFromName));
		   				}
		         		tvCallerNumber.setText(strDisplayName);
		   				setCallerImage(strDisplayName);
		   				updateCurrentAddressUI(CallwaitPopupActivity.tvAddress);
		   			}
   					// While the call waits, slide events go to the waiting-call listener instead
   					// of this service; the false branch makes this service the listener again.
   					incomingCallWidget.setOnTriggerListener(new CallwaitTriggerListener(SViewCoverScreen.this));	
				}
				
				AmcCommonManager.setScreenWakeLock(0);
				AmcCommonManager.setScreenWakeLock(1);
			} else {
				// The handler is cleared first so the registration service stops posting
				// waiting-call layout changes to this screen.
				RegisterService.callwaitSViewCoverHandler = null;
			    mNewCallPanel.setVisibility(View.INVISIBLE);
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailPanel.getLayoutParams();
			    params.topMargin = 0;
				detailPanel.setLayoutParams(params);
				// trigger update       
				if (incomingCallWidget == null) {
					if(SmvMain.call_state ==  1) {
						setTriggerWiget(true);
					} else {
						setTriggerWiget(false);
					}
				}
				
                final RelativeLayout.LayoutParams widgetParams = (RelativeLayout.LayoutParams) incomingCallWidget.getLayoutParams();				
				widgetParams.topMargin = 0;
				incomingCallWidget.setLayoutParams(widgetParams);
			    mNetworkStatus.setVisibility(View.VISIBLE);
			    ivNewCallBackground.setVisibility(View.INVISIBLE);
			    boolean bBackground = false;
				// Restores the controls per call state. State 0 hides the widget, buttons and
				// label. State 1 shows the answer handle and the incoming label. States 2 and 10
				// show the buttons and the in-call label. Any other state shows the widget and
				// buttons, hides the label and turns on the background line. State 0 and the
				// default case also stop any file playback.
				switch(SmvMain.call_state) {
				case 0:
					incomingCallWidget.setLeftHandle(false);
					incomingCallWidget.setVisibility(View.INVISIBLE);
					
					btnSpeaker.setVisibility(View.INVISIBLE);
					btnMute.setVisibility(View.INVISIBLE);
					
					tvCallState.setVisibility(View.INVISIBLE);
					
	                if (SmvMain.IsPlayingFile()) {
	            		SmvMain.StopPlayFile();
	            	}    
					break;
				case 1:
					incomingCallWidget.setLeftHandle(true);
					incomingCallWidget.setVisibility(View.VISIBLE);  
					
					btnSpeaker.setVisibility(View.INVISIBLE);
					btnMute.setVisibility(View.INVISIBLE);
					
					tvCallState.setVisibility(View.VISIBLE);
					tvCallState.setText(R.string.InComingCall);
					setCallStatePanel(1);
					break;
				case 2:
				case 10:
					incomingCallWidget.setLeftHandle(false);
					incomingCallWidget.setVisibility(View.VISIBLE);
					
					btnSpeaker.setVisibility(View.VISIBLE);
					btnMute.setVisibility(View.VISIBLE);
					                                                                                             
					tvCallState.setVisibility(View.VISIBLE);
					tvCallState.setText(R.string.InCall);
					setCallStatePanel(2);
					break;
				default:     
					bBackground = true;
					incomingCallWidget.setLeftHandle(false);
					incomingCallWidget.setVisibility(View.VISIBLE);        
					
					btnSpeaker.setVisibility(View.VISIBLE);
					btnMute.setVisibility(View.VISIBLE);
					
					tvCallState.setVisibility(View.INVISIBLE);
					
	                if (SmvMain.IsPlayingFile()) {
	                	SmvMain.StopPlayFile();
	            	} 
					break;
				}	
				
				if(bBackground) {
					ivNetworkBackground.setBackgroundResource(R.drawable.cal_dt_line);
					ivNetworkBackground.setVisibility(View.VISIBLE);
				} else {
					ivNetworkBackground.setVisibility(View.INVISIBLE);
				}
				
				incomingCallWidget.setOnTriggerListener(this);	
				chronometerNewCall.setVisibility(View.INVISIBLE);
				chronometerNewCall.stop();            
				
				String strText = "";
				// Same conference test as in the true branch. Otherwise the caller name, number,
				// photo, position, department and address are copied from the in-call screen's
				// current views.
				String nReasonText = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nReasonText;
	   			if((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID) && SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).bIsfocus
	   					&& (nReasonText != null && !nReasonText.isEmpty()))|| ((SmvMain.call_state == 11) || (SmvMain.call_state == 10))) {
	   				if(nReasonText != null  && !nReasonText.isEmpty()) {
	   					tvCallerName.setText(nReasonText);
	   	    		} else {
	   	    			tvCallerName.setText(R.string.Conference);
	   	    		}	
	   				tvCallerNumber.setText(InCallScreen.tvCallee.getText());
	   				ivCaller.setBackgroundResource(R.drawable.calldet_p_image02);
	   			} else {
	                if(InCallScreen.tvInCallPosition != null) {        
	                	strText = InCallScreen.tvInCallPosition.getText().toString();
						if (TextUtils.isEmpty(strText)) {
							tvInCallPosition.setText("");
							tvInCallPosition.setVisibility(View.GONE);
						} else {
							tvInCallPosition.setText(strText);
							tvInCallPosition.setVisibility(View.VISIBLE);
						}
	        		}
	        		
	        		if(InCallScreen.tvInCallDept != null) {
	        			strText = InCallScreen.tvInCallDept.getText().toString();
						if (TextUtils.isEmpty(strText)) {    
							tvInCallDept.setText("");
							tvInCallDept.setVisibility(View.GONE);    
							ivPositionBar.setVisibility(View.GONE); 
						} else {
							tvInCallDept.setText(strText);
							tvInCallDept.setVisibility(View.VISIBLE);  
							if(tvInCallPosition.getVisibility() == View.VISIBLE) {
								ivPositionBar.setVisibility(View.VISIBLE);
							} else {
								ivPositionBar.setVisibility(View.GONE);
							}
						}
					}   
					
					if(tvInCallPosition.getVisibility() ==  View.VISIBLE || tvInCallDept.getVisibility() ==  View.VISIBLE) {
						mCalleePositionPanel.setVisibility(View.VISIBLE);
					} else {
						mCalleePositionPanel.setVisibility(View.GONE); 
					}
					tvCallerName.setText(InCallScreen.tvInCallName.getText());
					tvCallerNumber.setText(InCallScreen.tvCallee.getText());
					setCallerImage(InCallScreen.tvCallee.getText().toString());   
					updateCurrentAddressUI(InCallScreen.tvCurrentAddress);
				}              
			}		
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] setCallWaitScreen error : " + e.toString(), 3);
		}
	}
	    
    public static void initInCallScreenHandler(Handler initHandler) {    
		mInCallScreenHandler = initHandler;
	}       
	
	public static void initActivity(Activity activity) {
		myActivity = activity;
	}
	
	/**
	 * Builds the view before onStartCommand adds it to a window, so setEnable here finds mParams
	 * null and skips the timeout update. Both delayed messages run 300 ms later on the main
	 * looper: one suppresses the cover's clock view through setClockViewDisable, the other calls
	 * the manager's popup wake-up.
	 */
	@Override
	public void onCreate() {
		try {
			Utils.writeLog("[SViewCoverScreen] ###### onCreate() ######", 1);
			
			LayoutInflater inflater = LayoutInflater.from(this);
			if(isLargeSizeSCoverScreen()) {
				view = inflater.inflate(R.layout.call_list_cover_main, null);  
			} else {
				view = inflater.inflate(R.layout.saccoverview, null);
			}
		
			initScreen();  
			setEnable(SmvMain.call_state);
			
			mHandler.sendEmptyMessageDelayed(CLOCK_DISABLE, 300);   
			mHandler.sendEmptyMessageDelayed(INCOMING_CALL_WAKE_LOCK, 300);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] onCreate error : " + e.toString(), 3);
		}
	}

	/**
	 * Created with the default constructor, so it binds to the looper of the thread constructing
	 * the service, which is the main thread. Every view change requested by other screens funnels
	 * through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case CLOCK_DISABLE:
				setClockViewDisable(true);
				break;
			case STATE_CHANGE_VIEW:
				setEnable(SmvMain.call_state);
				break;
			case INCOMING_CALL_WAKE_LOCK:
				AmcCommonManager.popupWakeUp();  
				break;
			case LAYOUT_CHANGE_NEW_CALL:
				setCallWaitScreen(true);
				break;
			case LAYOUT_CHANGE_ORIGIN:
				setCallWaitScreen(false);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * setEnable posts this 500 ms after entering state 0 or 8; the runnable receives this service.
	 */
	Runnable endStateRunnable = new CallStateBlinkRunnable(this);

	/**
	 * Binds the views of whichever layout onCreate inflated and fills them from the in-call
	 * screen. It first registers mHandler with InCallScreen so later call-state changes reach this
	 * cover view. The large branch also wires the speaker and mute buttons and reads the photo
	 * size; the small branch binds only the record label.
	 */
	public void initScreen() {
		try {
			Utils.writeLog("[SViewCoverScreen] ###### initScreen ######", 0); 
			
			InCallScreen.initSViewCoverHandler(mHandler);
			if(isLargeSizeSCoverScreen()) {
				ivCaller = (ImageView)view.findViewById(R.id.caller_image_new);
				btnSpeaker = (Button) view.findViewById(R.id.scoverSp);
				btnMute = (Button) view.findViewById(R.id.scoverMt);
				
				btnSpeaker.setOnClickListener(this);
				btnMute.setOnClickListener(this);
				
				callerWidth = (int) getApplicationContext().getResources().getDimension(R.dimen.call_det_image01_width);
				callerHeight = (int) getApplicationContext().getResources().getDimension(R.dimen.call_det_image01_height);
				
				mNewCallPanel = (ViewGroup) view.findViewById(R.id.new_call_ly);
				tvNewCaller = (TextView) view.findViewById(R.id.new_caller_name);
				chronometerNewCall = (Chronometer) view.findViewById(R.id.new_elapsed_time);
				detailPanel = (ViewGroup) view.findViewById(R.id.detail_ly);
				ivNewCallBackground = (ImageView) view.findViewById(R.id.new_call_image);
	
				mCalleePositionPanel = (ViewGroup) view.findViewById(R.id.callee_position_ly);
	
				tvInCallPosition = (TextView) view.findViewById(R.id.caller_position);
				// Hidden by default so the row stays collapsed when the in-call screen has no
				// position view.
				tvInCallPosition.setVisibility(View.GONE);
		        if(InCallScreen.tvInCallPosition != null) {
		        	String strText = InCallScreen.tvInCallPosition.getText().toString();
					if (TextUtils.isEmpty(strText)) {
						tvInCallPosition.setText("");
						tvInCallPosition.setVisibility(View.GONE);
					} else {
						tvInCallPosition.setText(strText);
						tvInCallPosition.setVisibility(View.VISIBLE);
					}
	    		}
		        ivPositionBar = (ImageView) view.findViewById(R.id.ivPositionBar);   
				tvInCallDept = (TextView) view.findViewById(R.id.caller_dept);
				tvInCallDept.setVisibility(View.GONE);
		        if(InCallScreen.tvInCallDept != null) {
					String strText = InCallScreen.tvInCallDept.getText().toString();
					if (TextUtils.isEmpty(strText)) {
						tvInCallDept.setText("");
						tvInCallDept.setVisibility(View.GONE);  
						ivPositionBar.setVisibility(View.GONE); 
					} else {
						tvInCallDept.setText(strText);
						tvInCallDept.setVisibility(View.VISIBLE);  
						if(tvInCallPosition.getVisibility() == View.VISIBLE) {
							ivPositionBar.setVisibility(View.VISIBLE);
						} else {
							ivPositionBar.setVisibility(View.GONE);
						}
					}
				}
				
				if(tvInCallPosition.getVisibility() ==  View.VISIBLE || tvInCallDept.getVisibility() ==  View.VISIBLE) {
					mCalleePositionPanel.setVisibility(View.VISIBLE);
				} else {
					mCalleePositionPanel.setVisibility(View.GONE);
				}
				
	
				tvCurrentAddress = (TextView) view.findViewById(R.id.current_address);
				// Starts invisible rather than gone, so its layout space stays reserved. It is
				// shown only when the in-call screen has non-empty address text.
				tvCurrentAddress.setVisibility(View.INVISIBLE);
				if (InCallScreen.tvCurrentAddress != null) {
					String strAddress = InCallScreen.tvCurrentAddress.getText().toString();
					if (TextUtils.isEmpty(strAddress)) {
						tvCurrentAddress.setText("");
						tvCurrentAddress.setVisibility(View.INVISIBLE);
					} else {
						tvCurrentAddress.setText(strAddress);
						tvCurrentAddress.setVisibility(View.VISIBLE);
					}
				}  
				
				
			} else {
				tvRecord = (TextView) view.findViewById(R.id.tvRecord);    
				tvRecord.setText(R.string.stateSRecord);
				tvRecord.setTextColor(getResources().getColor(R.color.cover_font_color));
			}  
			
			ivCoverBackground = (ImageView) view.findViewById(R.id.CoverBackground);
			ivCoverBackground.setBackgroundResource(R.drawable.s_cover_bg);
			
			tvCallerName = (TextView) view.findViewById(R.id.caller_name);
			tvCallerNumber = (TextView) view.findViewById(R.id.tvCallerNumber);  
			tvCallState = (TextView) view.findViewById(R.id.CallState);
			mNetworkStatus = (ViewGroup) view.findViewById(R.id.Netwrk);
			
			mNetworkBarGraph = (NetworkStatusView) view.findViewById(R.id.ivAntena);
			
			tvNetworkState = (TextView) view.findViewById(R.id.NetworkState);
			mChronometer = (Chronometer) view.findViewById(R.id.mChronometer);
			ivNetworkBackground = (ViewGroup) view.findViewById(R.id.NetworkBackground);
			ivNetworkHold = (ImageView) view.findViewById(R.id.netHold);
			ivNetworkMute = (ImageView) view.findViewById(R.id.nivMt);  
			ivSRTP = (ImageView)view.findViewById(R.id.ivSRTP);	
			// Raised above its siblings so overlapping views in the layout do not hide the
			// encryption icon.
			ivSRTP.bringToFront();
			// Copies the current signal level from the in-call screen's antenna drawable, then
			// forces a redraw.
			mNetworkBarGraph.setLevel(InCallScreen.ivAntenaNor.getLevel());
			mNetworkBarGraph.invalidate();
			tvDupleGuide = (TextView)view.findViewById(R.id.tvDupleGuide);
          	tvDupleGuide.setVisibility(View.INVISIBLE);   
			
			mRecordPanel = (ViewGroup)view.findViewById(R.id.llRecord);
			ivRecord = (ImageView) view.findViewById(R.id.ivRecord);    
			ivRecord.setBackgroundResource(R.drawable.s_rec_2);
			
			// Same conference and normal cases as in setCallWaitScreen. The caller photo is set
			// only on the large layout, because only that layout binds ivCaller.
			String nReasonText = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nReasonText;
   			if((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID) && SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).bIsfocus
   					&& (nReasonText != null && !nReasonText.isEmpty()))|| ((SmvMain.call_state == 11) || (SmvMain.call_state == 10))) {
   				if(nReasonText != null  && !nReasonText.isEmpty()) {
   					tvCallerName.setText(nReasonText);
   	    		} else {
   	    			tvCallerName.setText(R.string.Conference);   
   	    		}	
   				tvCallerNumber.setText(InCallScreen.tvCallee.getText());
   				if(isLargeSizeSCoverScreen()) {
   					ivCaller.setBackgroundResource(R.drawable.calldet_p_image02);
   				}
   			} else {   
				tvCallerName.setText(InCallScreen.tvInCallName.getText());
				tvCallerNumber.setText(InCallScreen.tvCallee.getText());
				if(isLargeSizeSCoverScreen()) {
					setCallerImage(InCallScreen.tvCallee.getText().toString());
				}   
				updateCurrentAddressUI(InCallScreen.tvCurrentAddress);
			}
			// Hands each tick of the main chronometer to a NetworkChronometerListener that holds
			// this service.
			mChronometer.setOnChronometerTickListener(new NetworkChronometerListener(SViewCoverScreen.this));   
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] initScreen error : " + e.toString(), 3);
		}
	}

	/**
	 * Adds the window, then on the large layout applies the arrangement named by the boolean extra
	 * bCallWait, which is false when absent. It ends by broadcasting
	 * action_stop_service_choose_cover. START_NOT_STICKY keeps the system from recreating the
	 * service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.writeLog("[SViewCoverScreen] ###### onStartCommand ######", 0);
		try {
			addWindowView();
			
			boolean bCallWait = false;
			if(isLargeSizeSCoverScreen()) {
				bCallWait = intent.getBooleanExtra("bCallWait", false);
				setCallWaitScreen(bCallWait);
			}
			
			(new Utils(SmvMain.mContext)).sendBroadcasting("action_stop_service_choose_cover");
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] onStartCommand error : " + e.toString(), 3);
		}
		
		return START_NOT_STICKY;  
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Places the view in a non-focusable system window pinned top-center that shows over the lock
	 * screen and turns the screen on. TYPE_SYSTEM_ERROR places it above ordinary windows and
	 * requires the system alert window permission.
	 */
	public void addWindowView() {
		try {
			mParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | 
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
				PixelFormat.TRANSPARENT);   
			mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			// Replaces the WRAP_CONTENT height given to the constructor, so the window spans the
			// full height.
			mParams.height = LayoutParams.MATCH_PARENT;
			// screen timeout fields that are not part of the public SDK
			Field f;
	        // getField looks up these public fields by reflection. If they are absent it throws,
	        // the catch below swallows the exception, and the view is not added, leaving wm null.
	        f = mParams.getClass().getField("userActivityTimeout");
	        Field f2 = mParams.getClass().getField("screenDimDuration");
	        
	        // Talking states 2 and 10 get a 30 s user-activity timeout and a 20 s dim period.
	        // Every other state gets 8 s and no dim period, so the screen sleeps sooner while
	        // ringing or idle.
	        switch(SmvMain.call_state) {
			case 2:
			case 10:
				f.setLong(mParams, 30 * 1000);   //sleep 변경 30초 
				f2.setLong(mParams, 20 * 1000); //sleep 팝업 닫힐때 까지 시간 20초 
				break;
			default:
				f.setLong(mParams, 8 * 1000);   //sleep 변경 8초 
				f2.setLong(mParams, 0);         //sleep 팝업 닫힐때 시간 미설정 
				break;
			}
			WindowManager mWm = (WindowManager) SmvMain.mContext.getSystemService(Context.WINDOW_SERVICE);   	
			wm = mWm;
			mWm.addView(view, mParams);  		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}    

	
	/**
	 * Removes the view only when it is attached and currently shown, then nulls view so a second
	 * call does nothing. A hidden view stays attached and the reference is kept.
	 */
	public void removeWindowView() {
		String serviceName = Context.WINDOW_SERVICE;
		try {
			if(view != null && view.isShown()) {
				WindowManager wm = (WindowManager) SmvMain.mContext.getSystemService(serviceName);
				wm.removeView(view);
				view = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Releases the views before detaching the window. initResource needs view still set because it
	 * casts it to remove the widget, and removeWindowView nulls it afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			Utils.writeLog("[SViewCoverScreen] ###### onDestroy() ######", 0);
			initResource();
			RegisterService.callwaitSViewCoverHandler = null;
			removeWindowView();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] onDestroy error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Picks the caller photo in this order: the popup photo when the popup id equals the
	 * normalized number, else the contact image from InCallScreen. The chosen bitmap is scaled to
	 * callerWidth by callerHeight and shown through a RoundRectDrawable with 10 px corners. When
	 * there is no bitmap, both the image and the background are cleared.
	 */
	final void setCallerImage(String strDisplayName) {
    	Bitmap imgBitmap = null;
    	try {	
			Utils.writeLog("[SViewCoverScreen][setCallerImage] incomingNumber : " + strDisplayName, 1); 
			 
			// normalizeNumber drops formatting characters, so "02-123-4567" becomes "021234567"
			// and can match the popup ids exactly.
			String incomingNumberDigit = PhoneNumberUtils.normalizeNumber(strDisplayName);
			Utils.writeLog("[SViewCoverScreenDialog][setCallerImage] normalizeNumber incomingNumberDigit : " + incomingNumberDigit, 1);
			
			PopupInfo popupInfo = AmcCommonManager.popupInfoList.findById(incomingNumberDigit);     
			if(popupInfo != null) {
				Utils.writeLog("[SViewCoverScreen][setCallerImage] popupInfo.strKey : " + popupInfo.popupId, 1); 
				if (incomingNumberDigit.equals(popupInfo.popupId)) {  
					imgBitmap = popupInfo.photoBitmap;
				}
			}
			
			if(imgBitmap != null) {
            	Utils.writeLog("[SViewCoverScreen] set PremiumCID image", 0);
            } else {
            	Utils.writeLog("[SViewCoverScreen] set contact or default image", 0);						 
				imgBitmap = InCallScreen.getContactImage(incomingNumberDigit, callerWidth, callerHeight);
			} 
		
			if (imgBitmap != null) {
				imgBitmap = Bitmap.createScaledBitmap(imgBitmap, callerWidth, callerHeight, true);
				// Recycles the previous drawable's bitmap before the new drawable is installed, so
				// repeated calls do not pile up photo bitmaps.
				clearRoundRectDrawable();
				roundRectDrawable = new RoundRectDrawable(imgBitmap);
				roundRectDrawable.setRadius(10);
				ivCaller.setBackgroundDrawable(roundRectDrawable);    
			} else {
				ivCaller.setImageBitmap(null);     
	    		ivCaller.setBackgroundDrawable(null);
			}	
	
		} catch (Exception e) { 
			e.printStackTrace();     
			Utils.writeLog("[SViewCoverScreen] setCallerImage error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Recycling goes through initBitmap, and the field is nulled so a second call does nothing.
	 */
	private void clearRoundRectDrawable() {
		try {    
			if(roundRectDrawable != null) {
				roundRectDrawable.initBitmap();
				roundRectDrawable = null;
			}	
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] clearRoundRectDrawable error : " + e.toString(), 3);
		}
	}
	
	/**
	 * First detaches this screen from the in-call screen's handler so no update arrives during
	 * teardown. It then removes the slide widget and unbinds the drawables of every bound view.
	 * The large/small split mirrors initScreen, because the views of the other layout were never
	 * bound.
	 */
	public void initResource() {
		try {
			Utils.writeLog("[SViewCoverScreen] ###### initResource() ######", 0);
			InCallScreen.mSViewCoverScreenHandler = null;       
	
			if(incomingCallWidget != null) {
				RelativeLayout rl = (RelativeLayout) view;
				rl.removeView(incomingCallWidget);
	            incomingCallWidget.setOnTriggerListener(null);
				incomingCallWidget = null;    
			}     
			
			if(isLargeSizeSCoverScreen()) {
				clearRoundRectDrawable();
				ivCaller.setImageBitmap(null);
				Utils.unbindDrawables(ivCaller);
				Utils.unbindDrawables(btnSpeaker);
				Utils.unbindDrawables(btnMute);
				Utils.unbindDrawables(mNewCallPanel);
				    
				Utils.unbindDrawables(tvNewCaller);
				chronometerNewCall.setOnChronometerTickListener(null);  
				Utils.unbindDrawables(chronometerNewCall);
				Utils.unbindDrawables(detailPanel);		
				Utils.unbindDrawables(ivNewCallBackground);		
				Utils.unbindDrawables(tvInCallPosition);		
				Utils.unbindDrawables(tvInCallDept);
				Utils.unbindDrawables(mCalleePositionPanel);
				Utils.unbindDrawables(ivPositionBar);   
			} else {
				Utils.unbindDrawables(tvRecord);
			}
			Utils.unbindDrawables(ivCoverBackground);
	
			Utils.unbindDrawables(tvCallerName);   
			Utils.unbindDrawables(tvCallerNumber);
			Utils.unbindDrawables(tvCallState);   
			Utils.unbindDrawables(mNetworkStatus);  
			Utils.unbindDrawables(mNetworkBarGraph);
			Utils.unbindDrawables(tvNetworkState);
	 
			Utils.unbindDrawables(mChronometer);
			Utils.unbindDrawables(incomingCallWidget);
			Utils.unbindDrawables(ivNetworkBackground);
			Utils.unbindDrawables(ivNetworkHold);
			Utils.unbindDrawables(ivNetworkMute);
			    
			Utils.unbindDrawables(ivSRTP);
			Utils.unbindDrawables(tvDupleGuide);
			     
			Utils.unbindDrawables(mRecordPanel);      
			Utils.unbindDrawables(ivRecord);
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] initResource error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Always rebuilds the slide widget. Any existing widget is emptied, removed from the root
	 * layout and has its listener cleared before a new one is made, so at most one is attached.
	 * The third constructor argument is true only on the large layout, and bVisibleLeftHandle sets
	 * whether the answer handle shows. The root view must be a RelativeLayout.
	 */
	public void setTriggerWiget(boolean bVisibleLeftHandle) {
		try {
			Utils.writeLog("[SViewCoverScreen] setTriggerWiget() bVisibleLeftHandle : " + bVisibleLeftHandle, 1);
			
			if(incomingCallWidget != null) {
				incomingCallWidget.removeAllViewsInLayout();
				incomingCallWidget.removeAllViews();
				((RelativeLayout) view).removeView(incomingCallWidget);
				incomingCallWidget.setOnTriggerListener(null);
				incomingCallWidget = null;   
			} 
			
			if(isLargeSizeSCoverScreen()) {
				incomingCallWidget = new IncomingCallWidget(this, true, true, bVisibleLeftHandle);
			} else {
				incomingCallWidget = new IncomingCallWidget(this, true, false, bVisibleLeftHandle);
			}
			
			LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT);
			
	        incomingCallWidget.setEnabled(true);
	
			incomingCallWidget.onHandleHint(R.string.lockscreen_answer_activate_description);
			incomingCallWidget.onHandleHintClear(R.string.lockscreen_answer_deactivate_description);
			incomingCallWidget.setOnTriggerListener(this);
			RelativeLayout rl = (RelativeLayout) view;
	        rl.addView(incomingCallWidget, params);
		} catch(Exception e) {  
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] setTriggerWiget error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Applies a call-state code to the whole view: chronometer base, window screen timeouts, and
	 * the visibility of the state label, network panel, slide widget, icons and buttons. Codes
	 * 0/8, 1, 2/10, 3/11 and 4/5/6 each have a branch; any other code only hides the background
	 * line. onCreate and every STATE_CHANGE_VIEW message call it with SmvMain.call_state.
	 */
	public void setEnable(int nState) {
		try {
			boolean bBackground = true;  
			boolean bIsCalling = false;
			Utils.writeLog("[SViewCoverScreen] setEnable(state : " + nState + ")", 2);
			
			// The chronometer starts from the timestamp of whichever tracked call is active. If
			// both calls matched the id, the secondary one, applied last, would win.
			if(AmcCommonManager.ccCall != null) {
				Utils.writeLog("[SViewCoverScreen] Call primary id : " + AmcCommonManager.ccCall.callId, 1);
				if(AmcCommonManager.activeCallID.equals(AmcCommonManager.ccCall.callId)) {
					mChronometer.setBase(AmcCommonManager.ccCall.timestamp);
				}
			}
			if(AmcCommonManager.ccCall_second != null) {
				Utils.writeLog("[SViewCoverScreen] Call secondary id : " + AmcCommonManager.ccCall_second.callId, 1);
				if(AmcCommonManager.activeCallID.equals(AmcCommonManager.ccCall_second.callId)) {
					mChronometer.setBase(AmcCommonManager.ccCall_second.timestamp);
				}
			}
			
			int margin16 = (int) getResources().getDimension(R.dimen.inCall_margin_16dp);
			// Runs only after addWindowView has created the window. It uses the same 30 s/20 s or
			// 8 s/0 timeouts and pushes them to the live window with updateViewLayout.
			if(mParams != null) {
				Field f = mParams.getClass().getField("userActivityTimeout");
		        Field f2 = mParams.getClass().getField("screenDimDuration");
		        
		        switch(nState) {
				case 2:
				case 10:
					f.setLong(mParams, 30 * 1000);   //sleep 변경 30초 
			        f2.setLong(mParams, 20 * 1000); //sleep 팝업 닫힐때 까지 시간 20초 
			        break;
		        default:
					f.setLong(mParams, 8 * 1000);   //sleep 변경 8초 
			        f2.setLong(mParams, 0);         //sleep 팝업 닫힐때 시간 미설정 
					break;
		        }
		        wm.updateViewLayout(view, mParams);
			}
			
			switch(nState) {
			// States 0 and 8 show the calling label and hide the network panel, widget, icons and
			// record panel. They start the blink runnable after 500 ms and, on the large layout,
			// disable and hide both buttons.
			case 0:
			case 8:
				tvCallState.setVisibility(View.VISIBLE);
				mNetworkStatus.setVisibility(View.INVISIBLE);
				tvCallState.setText(R.string.callstate_calling);
				setCallStatePanel(nState);
				if(incomingCallWidget != null) {
					incomingCallWidget.setVisibility(View.INVISIBLE);
				}
				ivNetworkHold.setVisibility(View.GONE);
				ivNetworkMute.setVisibility(View.GONE);
				mRecordPanel.setVisibility(View.GONE);
				tvDupleGuide.setVisibility(View.INVISIBLE);
				ivSRTP.setVisibility(View.GONE);
				mHandler.postDelayed(endStateRunnable, 500);
				
				if(isLargeSizeSCoverScreen()) {
					btnMute.setEnabled(false);
					btnSpeaker.setEnabled(false);
					btnSpeaker.setVisibility(View.INVISIBLE);
					btnMute.clearAnimation();
					btnMute.setVisibility(View.INVISIBLE);
				}
				bBackground = false;
				break;
			// State 1: when the device's telephony already reports an off-hook call, the
			// duplicate-call guide replaces the incoming label. The widget is rebuilt with the
			// answer handle in either case.
			case 1:
				mNetworkStatus.setVisibility(View.INVISIBLE);
				if(AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
					tvDupleGuide.setVisibility(View.VISIBLE);
					tvCallState.setVisibility(View.INVISIBLE);
				} else {
					tvDupleGuide.setVisibility(View.INVISIBLE);
					tvCallState.setVisibility(View.VISIBLE);
					tvCallState.setText(R.string.InComingCall);  
					setCallStatePanel(nState);
				}
				setTriggerWiget(true);
				incomingCallWidget.setVisibility(View.VISIBLE);      
				
				ivSRTP.setVisibility(View.GONE);
				if(isLargeSizeSCoverScreen()) {
					btnSpeaker.setVisibility(View.INVISIBLE);
					btnMute.setVisibility(View.INVISIBLE);
				}
				bBackground = false;
				break;
			// States 2 and 10: the speaker and mute images follow the in-call flags, but mute
			// stays disabled and faded to half opacity. Fill-after holds it at 0.5 until a later
			// state fades it back.
			case 2:
			case 10:
				tvCallState.setVisibility(View.VISIBLE);
				tvCallState.setText(R.string.InCall);
				setCallStatePanel(nState);
				
				mNetworkStatus.setVisibility(View.INVISIBLE);
				
				setTriggerWiget(false);
				ivSRTP.setVisibility(View.GONE);
				tvDupleGuide.setVisibility(View.INVISIBLE);
				
				if(isLargeSizeSCoverScreen()) {
					btnSpeaker.setVisibility(View.VISIBLE);
					btnMute.setVisibility(View.VISIBLE);     
					btnSpeaker.setEnabled(true);
					if(InCallScreen.m_bSpeaker) {
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_on);
					} else {       
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_off);        
					}
					if(InCallScreen.m_bMute) {
						btnMute.setBackgroundResource(R.drawable.s_mute2);
					} else {
						btnMute.setBackgroundResource(R.drawable.s_mute1);
					}
			
					btnMute.setEnabled(false);
					setAlphaBlending(btnMute, true, 0.5f);
				}
				bIsCalling = true;
				bBackground = false;
				break;
			// States 3 and 11 show the network panel with a running chronometer. The SRTP icon
			// shows when m_nCrypt is non-zero, and the record panel when either record flag is
			// set. On the large layout the waiting-call arrangement is undone and mute is
			// re-enabled and faded back to full opacity.
			case 3:
			case 11:
				tvCallState.setVisibility(View.INVISIBLE);
				mNetworkStatus.setVisibility(View.VISIBLE);
				
				tvDupleGuide.setVisibility(View.INVISIBLE);
				setTriggerWiget(false);
				mChronometer.setVisibility(View.VISIBLE);   
				mChronometer.setFormat("%s"); //$NON-NLS-1$
		    	InCallScreen.setFormatChronometerTime(mChronometer);		
		    	mChronometer.start();
				
				if(RegisterService.m_nCrypt != 0) {
					ivSRTP.setVisibility(View.VISIBLE);		
				} else {
					ivSRTP.setVisibility(View.GONE);	
				}
				
				ivNetworkHold.setVisibility(View.GONE);
				
				if(isLargeSizeSCoverScreen()) {
					setCallWaitScreen(false);
					btnMute.setEnabled(true);
					if(InCallScreen.m_bMute) {
						ivNetworkMute.setVisibility(View.VISIBLE);
						ivNetworkMute.setBackgroundResource(R.drawable.s_icon_call_mute01);
						btnMute.setBackgroundResource(R.drawable.s_mute2);
					} else {
						ivNetworkMute.setVisibility(View.GONE);
						btnMute.setBackgroundResource(R.drawable.s_mute1);
					}
					setAlphaBlending(btnMute, false, 0.5f);
					
					btnSpeaker.setEnabled(true);
					if(InCallScreen.m_bSpeaker) {
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_on);
					} else {
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_off);
					}
			
					setAlphaBlending(btnSpeaker, false, 0.5f);
					btnMute.setVisibility(View.VISIBLE);
					btnSpeaker.setVisibility(View.VISIBLE);
				} else {
					if(InCallScreen.m_bMute) {
						ivNetworkMute.setVisibility(View.VISIBLE);
						ivNetworkMute.setBackgroundResource(R.drawable.s_icon_call_mute01);
					} else {
						ivNetworkMute.setVisibility(View.GONE);
					}
				}
				
				if(InCallScreen.m_bRecord || InCallScreen.m_bSystemRecord) {      
					mRecordPanel.setVisibility(View.VISIBLE);
				} else {    
					mRecordPanel.setVisibility(View.GONE);
				}
				bIsCalling = true;
				break;
			// States 4, 5 and 6 match 3 and 11 and add the hold icon, but they do not reset the
			// waiting-call layout.
			case 4:
			case 5:
			case 6:
				tvCallState.setVisibility(View.INVISIBLE);	
				mNetworkStatus.setVisibility(View.VISIBLE);
				tvDupleGuide.setVisibility(View.INVISIBLE);
				setTriggerWiget(false);
				mChronometer.setVisibility(View.VISIBLE);   
				mChronometer.setFormat("%s"); //$NON-NLS-1$
				InCallScreen.setFormatChronometerTime(mChronometer);		
				mChronometer.start();
				
				ivNetworkHold.setVisibility(View.VISIBLE);
				ivNetworkHold.setBackgroundResource(R.drawable.s_icon_call_hold01);    
				
				if(isLargeSizeSCoverScreen()) {
					btnMute.setEnabled(true);
					if(InCallScreen.m_bMute) {
						ivNetworkMute.setVisibility(View.VISIBLE);
						ivNetworkMute.setBackgroundResource(R.drawable.s_icon_call_mute01);
						btnMute.setBackgroundResource(R.drawable.s_mute2);
					} else {
						ivNetworkMute.setVisibility(View.GONE);
						btnMute.setBackgroundResource(R.drawable.s_mute1);
					}
					setAlphaBlending(btnMute, false, 0.5f);
					
					btnSpeaker.setEnabled(true);  
					if(InCallScreen.m_bSpeaker) {
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_on);
					} else {       
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_off);        
					}
			
					setAlphaBlending(btnSpeaker, false, 0.5f);
			
					btnSpeaker.setVisibility(View.VISIBLE);
					btnMute.setVisibility(View.VISIBLE);
				} else {
					if(InCallScreen.m_bMute) {
						ivNetworkMute.setVisibility(View.VISIBLE);
						ivNetworkMute.setBackgroundResource(R.drawable.s_icon_call_mute01);
					} else {
						ivNetworkMute.setVisibility(View.GONE);
					}
				}
				
				if(InCallScreen.m_bRecord || InCallScreen.m_bSystemRecord) {      
					mRecordPanel.setVisibility(View.VISIBLE);
				} else {    
					mRecordPanel.setVisibility(View.GONE);
				}
				
				if(RegisterService.m_nCrypt != 0) {
					ivSRTP.setVisibility(View.VISIBLE);		
				} else {
					ivSRTP.setVisibility(View.GONE);
				}
				bIsCalling = true;
				break;
			default:
				bBackground = false;
				break;
			}   
			      

			// On the small layout, the talking states (2, 3, 4, 5, 6, 10, 11) make name and number
			// wrap their text with a 16 dp left margin. All other states make them span the width
			// with no margin.
			if(!isLargeSizeSCoverScreen()) {
				if(bIsCalling) {
					RelativeLayout.LayoutParams mLVlayoutParams = (RelativeLayout.LayoutParams) tvCallerName.getLayoutParams();
					mLVlayoutParams.width = LayoutParams.WRAP_CONTENT;
					mLVlayoutParams.leftMargin = margin16;
					tvCallerName.setLayoutParams(mLVlayoutParams);
					RelativeLayout.LayoutParams mrlvlayoutParams = (RelativeLayout.LayoutParams) tvCallerNumber.getLayoutParams();
					mrlvlayoutParams.width = LayoutParams.WRAP_CONTENT;
					mrlvlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
					mrlvlayoutParams.leftMargin = margin16;
					tvCallerNumber.setLayoutParams(mrlvlayoutParams);
				} else {
					RelativeLayout.LayoutParams mLVlayoutParams = (RelativeLayout.LayoutParams) tvCallerName.getLayoutParams();
					mLVlayoutParams.width = LayoutParams.MATCH_PARENT;
					mLVlayoutParams.leftMargin = 0;
					tvCallerName.setLayoutParams(mLVlayoutParams);
					RelativeLayout.LayoutParams mrlvlayoutParams = (RelativeLayout.LayoutParams) tvCallerNumber.getLayoutParams();
					mrlvlayoutParams.width = LayoutParams.MATCH_PARENT;
					mrlvlayoutParams.leftMargin = 0;
					tvCallerNumber.setLayoutParams(mrlvlayoutParams);
				}
			}
			
			// Only the 3/11 and 4/5/6 branches leave bBackground true, so the divider line shows
			// only in those states.
			if(bBackground) {
				ivNetworkBackground.setBackgroundResource(R.drawable.cal_dt_line);
				ivNetworkBackground.setVisibility(View.VISIBLE);
			} else {
				ivNetworkBackground.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] setEnable error : " + e.toString(), 3);
		}
	}
	
	/**
	 * With fadeOut true, animates from full opacity down to nAlpha and keeps that end state
	 * through fillAfter. With false, animates from nAlpha up to 1 without holding it. For example,
	 * (btnMute, true, 0.5f) leaves the button drawn at half opacity.
	 */
	private void setAlphaBlending(View v, boolean fadeOut, float nAlpha) {
		try {
			AlphaAnimation alpha;
			
			if(fadeOut == true) {
				alpha = new AlphaAnimation(1f, nAlpha);
			} else {
				alpha = new AlphaAnimation(nAlpha, 1f);
			}
			alpha.setFillAfter(fadeOut);
			v.startAnimation(alpha);
		} catch(Exception e) {
			Utils.writeLog("[SViewCoverScreen] setAlphaBlending error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Handle 1 (left) accepts the call and handle 2 (right) ends it through the manager; any other
	 * value is ignored.
	 */
	@Override
	public void onTrigger(View v, int whichHandle) {
		try {
			Utils.writeLog("[SViewCoverScreen] onTrigger(1:LEFT, 2:RIGHT) - " + whichHandle, 1);
			
			switch(whichHandle) {
			case 1:
				AmcCommonManager.acceptCall();
				break;
			case 2:
				AmcCommonManager.onArrangeEndCall(true);
				break;
			default:  
				break;
			}
		} catch(Exception e) {   
			Utils.writeLog("[SViewCoverScreen] onTrigger() ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}    
	}
	
	/**
	 * Grab changes need no reaction here; the listener interface requires the method.
	 */
	@Override
	public void onGrabbedStateChange(View v, int grabbedState) {
	}
	
	/**
	 * Reports the cover switch state. It defaults to true (open) when the SDK is unsupported, when
	 * no manager or state is available, or when a call throws.
	 */
	public static boolean isCoveOpen() {
		boolean bOpen = true; 
		try {
			if (SmvMain.IS_SCOVER_SDK_SUPPORTED) {
				if(mCoverManager == null) initializeScover();			
				if(mCoverManager!= null) {     
					ScoverState scoverState = mCoverManager.getCoverState();
					if(scoverState != null) {
			      		bOpen = scoverState.getSwitchState();
					}
				}
			} 
				
			Utils.writeLog("[SViewCoverScreen] isCoverOpen state : " + bOpen, 1);
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] isCoverOpen error : " + e.toString(), 3);
		}
		return bOpen;
	}
	
	/**
	 * Failures inside initialize are logged, but the manager is still created. Only an exception
	 * while constructing Scover or ScoverManager leaves mCoverManager null, which is why callers
	 * check for null after calling this.
	 */
	private static void initializeScover() {
		try {
			mScover = new Scover();
			try {
				mScover.initialize(SmvMain.mContext);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Utils.writeLog("[SViewCoverScreen] IllegalArgument, Scover initialize failed error :" + e.toString(), 3);       
			} catch (SsdkUnsupportedException e) {
				e.printStackTrace();
				Utils.writeLog("[SViewCoverScreen] Unsupported Scover, Scover initialize failed error :" + e.toString(), 3);
			}
			mCoverManager =  new ScoverManager(SmvMain.mContext);
		} catch (Exception e) {   
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] Scover initialize failed error :" + e.toString(), 3);
		}
	}
	
	/**
	 * Returns at once on devices with the cover SDK. Otherwise it broadcasts the cover
	 * state-change action with suppressCoverUI set to bDisable, and only while the cover reads as
	 * closed.
	 */
	public static void setClockViewDisable(boolean bDisable) {
		if(SmvMain.IS_SCOVER_SDK_SUPPORTED) {
			Utils.writeLog("[SViewCoverScreen] SDK Version over jb, setClockView() skip", 0);
			return ;
		}
		
		try {
			if(!isCoveOpen()) {    
				Intent intent = new Intent();
				intent.setAction("com.samsung.cover.STATE_CHANGE"); 
				intent.putExtra("suppressCoverUI", bDisable);
				SmvMain.mContext.sendBroadcast(intent);
			} else {      
				Utils.writeLog("[SViewCoverScreen] setClockViewDisable skip(Is cover open)", 2);
			}
		} catch (Exception e) {
			Utils.writeLog("[SViewCoverScreen] setClockView() ERROR (reason : " + e.toString() + ")", 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Sizes and styles the state label. Width and right padding come from dimensions chosen by
	 * state and by whether the locale equals Locale.KOREA, and states 1 and 2/10 also pick a
	 * locale-specific background. For any other state the width is unchanged and the right padding
	 * becomes 0. The top padding is always cover_call_state_pading_Y.
	 */
	public void setCallStatePanel(int state) {
		int nPading = 0;
		try {
			Utils.writeLog("[SViewCoverScreen] setCallStatePanel() state : " + state, 1);
			
			RelativeLayout.LayoutParams tvCallStateLayout = (RelativeLayout.LayoutParams) tvCallState.getLayoutParams();
			int nTopMargin = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_call_state_pading_Y);
			switch(state) {
			case 0:
			case 8:
				// Locale.equals compares language and country exactly, so a Korean locale without
				// a country takes the else branch.
				if(getResources().getConfiguration().locale.equals(Locale.KOREA)) {
					tvCallStateLayout.width = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_talk_calling_width1);
					nPading = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_call_state_pading_other2geur_paneX);
				} else {
					tvCallStateLayout.width = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_talk_calling_width4);
					nPading = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_call_state_pading_other2geur_paneX2);
				}
				tvCallState.setBackgroundResource(R.drawable.call_dis_status_transparent);
				break;   
			case 1:
				if(getResources().getConfiguration().locale.equals(Locale.KOREA)) {
					tvCallStateLayout.width = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_talk_calling_width2);
					nPading = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_call_state_pading_other2geur_paneX);
					tvCallState.setBackgroundResource(R.drawable.ot_cv_talk_b01);
				} else {
					tvCallStateLayout.width = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_talk_calling_width3);
					nPading = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_call_state_pading_other2geur_paneX);
					tvCallState.setBackgroundResource(R.drawable.s_call_incoming);
				}
				break;
			case 2:
			case 10:
				if(getResources().getConfiguration().locale.equals(Locale.KOREA)) {
					tvCallStateLayout.width = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_talk_calling_width2);
					nPading = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_call_state_pading_other2geur_paneX);
					tvCallState.setBackgroundResource(R.drawable.ot_cv_talk_ch);
				} else {
					tvCallStateLayout.width = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_talk_calling_width3);
					nPading = (int) SmvMain.mContext.getResources().getDimension(R.dimen.cover_call_state_pading_other2geur_paneX);
					tvCallState.setBackgroundResource(R.drawable.s_call_talk);
				}
				break;
			default: 
				break;
			}
			tvCallState.setLayoutParams(tvCallStateLayout);
			tvCallState.setPadding(0, nTopMargin, nPading, 0);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] setCallStatePanel error : " + e.toString(), 3);
		}
	}

	/**
	 * Flips the button image to the opposite of the current in-call flag at once, then after 100
	 * ms asks the registration service's UI handler to change the setting (201 for speaker, 202
	 * for mute). The flags themselves are not changed here. Nothing happens when that handler is
	 * null.
	 */
	@Override    
	public void onClick(View view) {
		try {
			if (view == btnSpeaker) {
				Utils.writeLog("[SViewCoverScreen] btnSpeaker Clicked (RegisterService.UIHandler = " + RegisterService.UIHandler + ")", 1);
				if(RegisterService.UIHandler != null) {
					if(InCallScreen.m_bSpeaker) {
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_off); 
					} else {      
						btnSpeaker.setBackgroundResource(R.drawable.s_speaker_on);
					}
					RegisterService.UIHandler.sendEmptyMessageDelayed(201, 100);
				}
			} else if(view == btnMute) {  
				Utils.writeLog("[SViewCoverScreen] btnMute Clicked (RegisterService.UIHandler = " + RegisterService.UIHandler + ")", 1);
				if(RegisterService.UIHandler != null) {  
					if(InCallScreen.m_bMute) {
						ivNetworkMute.setVisibility(View.GONE);
						btnMute.setBackgroundResource(R.drawable.s_mute1); 
					} else {    
						// The icon's background is otherwise set only by state updates, so it is
						// supplied here if none has been set yet.
						if(ivNetworkMute.getBackground() == null) {
							ivNetworkMute.setBackgroundResource(R.drawable.s_icon_call_mute01);
						}
						ivNetworkMute.setVisibility(View.VISIBLE);    
						btnMute.setBackgroundResource(R.drawable.s_mute2);  
					}
					RegisterService.UIHandler.sendEmptyMessageDelayed(202, 100);  
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] onClick error : " + e.toString(), 3);
			}
		}
	    
	/**
	 * Mirrors the given text view's address into tvCurrentAddress. A null source changes nothing.
	 * Empty text clears and hides the field, but only if it is not already invisible. Any other
	 * text is shown.
	 */
	final void updateCurrentAddressUI(TextView textViewInCallFrgment) {        
		if (textViewInCallFrgment == null) {
			return;
		} 
		
		try {
			String strAddress = textViewInCallFrgment.getText().toString();        
			if (TextUtils.isEmpty(strAddress)) {
				if (tvCurrentAddress.getVisibility() != View.INVISIBLE) {
					tvCurrentAddress.setText("");
					tvCurrentAddress.setVisibility(View.INVISIBLE);
				}
			} else {    
				tvCurrentAddress.setText(strAddress);    
				tvCurrentAddress.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] updateCurrentAddressUI() error : " + e.toString(), 3);
		}
	}

	/* Draws a bitmap clipped to a rectangle with rounded corners. */
	public static class RoundRectDrawable extends Drawable {
		/**
		 * Source bitmap; initBitmap recycles it and nulls the reference.
		 */
		private Bitmap mBitmap;
		private final RectF mRectF;
		private final Paint mPaint;
		/**
		 * Intrinsic size is fixed at construction from the first bitmap; a later setBitmap changes
		 * neither it nor the shader.
		 */
		private final int mBitmapWidth;
		private final int mBitmapHeight;
		private int radius; 
		
		/**
		 * setBitmap runs before the other fields are assigned and does nothing extra here, because
		 * initBitmap finds mBitmap null. The bitmap must be non-null, since its width is read. The
		 * shader clamps, so bounds larger than the bitmap repeat its edge pixels.
		 */
		public RoundRectDrawable(Bitmap bitmap) {
			setBitmap(bitmap);
			mRectF = new RectF();
			
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			
			mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			mBitmapWidth = mBitmap.getWidth();
			mBitmapHeight = mBitmap.getHeight();
			radius = 10;
		}

		/**
		 * Recycles the bitmap unless it is already recycled, then drops the reference. A null or
		 * already recycled bitmap is left as it is.
		 */
		public void initBitmap() {
			try {
				if(mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
					mBitmap = null;
				}	
			}  catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[RoundRectDrawable] initBitmap error : " + e.toString(), 3);
			}
		}
		
		/**
		 * Recycles the current bitmap before storing the new one, so the drawable frees the bitmap
		 * it held.
		 */
		public void setBitmap(Bitmap bitmap) {
			try {
				initBitmap();
				this.mBitmap = bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[RoundRectDrawable] setBitmap error : " + e.toString(), 3);
			}
		}
		
		@Override
		protected void onBoundsChange(Rect bounds) {
			// Keeps the draw rectangle equal to the bounds, so the image fills the view's whole
			// background area.
			super.onBoundsChange(bounds);
			try {
				mRectF.set(bounds);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[RoundRectDrawable] onBoundsChange error : " + e.toString(), 3);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			try {
				// Skips invalidation when the alpha is unchanged.
				if(mPaint.getAlpha() != alpha) {
					mPaint.setAlpha(alpha);
					invalidateSelf();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[RoundRectDrawable] setAlpha error : " + e.toString(), 3);
			}        
		}

		@Override
		public void setDither(boolean dither) {
			try {
				mPaint.setDither(dither);
				invalidateSelf();
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[RoundRectDrawable] setDither error : " + e.toString(), 3);
			}
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because the rounded corners leave transparent pixels.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void draw(Canvas canvas) {
			// Fills the bounds as a rounded rectangle painted by the bitmap shader, so the area
			// outside the corner arcs stays transparent.
			canvas.drawRoundRect(mRectF, radius, radius, mPaint);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}

		@Override
		public int getIntrinsicHeight() {
			return mBitmapHeight;
		}

		@Override
		public int getIntrinsicWidth() {
			return mBitmapWidth;
		}  
		
		/**
		 * Corner radius in pixels for both axes. It applies on the next draw, since nothing is
		 * invalidated here.
		 */
		public void setRadius(int radius) { 
			this.radius = radius;
		}
	}
}
