/*
 * Shows call details on a flip-cover window. A Dialog is put into cover mode through ScoverManager
 * and copies caller name, number, photo, position, timer and network icons from InCallScreen's
 * static views. It offers an IncomingCallWidget slider to answer or end, plus speaker and mute
 * buttons that message RegisterService.UIHandler. onCreate inflates the large or small cover
 * layout, binds and fills the views in initScreen, then lays them out for SmvMain.call_state in
 * setEnable, adding the call-wait layout on the large cover. setEnable and setCallWaitScreen rely
 * on initScreen having bound the views, and dismiss releases mHandler's registrations and the
 * drawables through initResource.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.bellevik.ui.SViewCoverScreen.RoundRectDrawable;
import com.bellevik.util.Utils;
import com.zalvevel.ui.PopupInfo;
import com.samsung.android.sdk.cover.ScoverManager;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Receives slider triggers through onTrigger and speaker and mute taps through onClick. Many
 * fields are bound only in the layout for one cover size and stay null on the other, so code
 * reading them has to match the cover size it runs on.
 */
public class SViewCoverScreenDialog extends Dialog implements OnClickListener, OnTriggerListener, UIConstants {
    /**
     * Root of the inflated layout; setTriggerWiget and initResource cast it to RelativeLayout to
     * add and remove the slider, so the root of both layouts has to be a RelativeLayout.
     */
    private View view;
    
    /**
     * Slider for answering and ending; every setTriggerWiget call builds it from scratch, and it
     * is null before the first call and after initResource.
     */
    private IncomingCallWidget incomingCallWidget;
    /**
     * Bound only on the large cover; it is made visible only when the department text it copies is
     * non-empty.
     */
    public TextView tvInCallDept;
    private Button btnSpeaker;
    private Button btnMute;
    static Activity myActivity;
    private ImageView ivCoverBackground;
    private ImageView ivNewCallBackground;
    /**
     * Separator between position and department; it is made visible only when the department is
     * shown and the position is already visible, so the position has to be set before the
     * department.
     */
    ImageView ivPositionBar;
    
    /* new call area */
    private ViewGroup mNewCallPanel;
    /**
     * Holds the name from InCallScreen.tvInCallName, or the callee text when that is empty, while
     * a waiting call is shown.
     */
    private TextView tvNewCaller;
    /**
     * Runs from the same base as mChronometer in call-wait mode, so both show the same elapsed
     * time; it is stopped when that mode ends.
     */
    private Chronometer chronometerNewCall;
    /**
     * Gets a top margin taken from a dimension in call-wait mode, and a zero margin otherwise.
     */
    private ViewGroup detailPanel;
    ImageView ivCaller;
    /**
     * Static, so each dialog's initScreen replaces the reference, and a write from any instance
     * goes to the view of the dialog that ran initScreen last.
     */
    public static TextView tvCallerNumber;
    /**
     * Pixel size read from dimensions in the large-cover branch of initScreen; it stays zero on
     * the small cover. setCallerImage scales photos to this size.
     */
    private int callerWidth;
    private int callerHeight;
    /**
     * Rounded photo drawable currently on ivCaller, kept so clearRoundRectDrawable can release its
     * bitmap before a new one replaces it or the dialog is dismissed.
     */
    private RoundRectDrawable roundRectDrawable;
    
    /* existing call area */
    TextView tvCallerName;
    
    /**
     * Status label whose width, padding and background setCallStatePanel sets for the current
     * state.
     */
    TextView tvCallState;
    
    /**
     * Hidden in setEnable states 0, 1, 2, 8 and 10, and shown in 3 to 6 and 11, the states that
     * start mChronometer.
     */
    private ViewGroup mNetworkStatus;
    /**
     * Bar level is copied from InCallScreen.ivAntenaNor once, in initScreen.
     */
    NetworkStatusView mNetworkBarGraph;
    private ImageView ivNetworkMute;
    private ImageView ivNetworkHold;
    private ImageView ivRecord;
    /**
     * Shown in setEnable's running-timer states only when RegisterService.m_nCrypt is non-zero.
     */
    private ImageView ivSRTP;
    TextView tvNetworkState;
    
    /**
     * Main call timer. setEnable sets its base from whichever of AmcCommonManager.ccCall and
     * ccCall_second has the active call id, and setCallWaitScreen copies that base to
     * chronometerNewCall.
     */
    private Chronometer mChronometer;
    
    /**
     * ViewGroup that gets the transparent status background only when the chosen state leaves
     * bBackground true, and is made invisible otherwise.
     */
    private ViewGroup ivNetworkBackground;
    
    /**
     * Shown in state 1 in place of tvCallState, and only when the platform telephony state is
     * CALL_STATE_OFFHOOK.
     */
    private TextView tvDupleGuide;
    /**
     * Bound only on the small cover, where it shows the cover_ready text in its ready color.
     */
    private TextView tvRecord;
    /**
     * Visible in the running-timer states when InCallScreen.m_bRecord or m_bSystemRecord is set.
     */
    private ViewGroup mRecordPanel;
    
    /**
     * Large cover only; uses INVISIBLE rather than GONE when empty, so its layout space is kept.
     */
    private TextView tvCurrentAddress;
    public TextView tvInCallPosition;
    
    /**
     * Visible when either the position or the department view is visible, and GONE when neither
     * is.
     */
    ViewGroup mCalleePositionPanel;
    
    /**
     * Set in onCreate, so it is false before that runs; it picks the layout and therefore which
     * fields are bound.
     */
    boolean mIsBigScreenCover = false;
    
    /**
     * Given to the two-argument constructor and applied in onCreate, and only on the large cover.
     */
    private boolean mIsCallWait = false;
    
    /**
     * Receives messages for this dialog. initScreen hands it to InCallScreen and call-wait mode
     * hands it to RegisterService; initResource drops both references.
     */
    Handler mHandler = new CoverScreenMessageHandler(this);
    
    /**
     * Posted 500 ms after setEnable enters state 0 or 8.
     */
    Runnable endStateRunnable = new CoverDialogCallStateBlinkRunnable(this);
    
    /**
     * Context passed to the constructor; used for ScoverManager, inflation, resources and the
     * slider.
     */
    Context mContext;
    

    /**
     * Same as the two-argument form with call wait off. A failure here is only logged, so the
     * dialog can exist without cover mode.
     */
    public SViewCoverScreenDialog(Context context) {
        super(context, R.style.CoverDialog);
        try {
            // Must be assigned before initializeDialog, which passes it to ScoverManager.
            mContext = context;
            initializeDialog();
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] SViewCoverScreenDialog(Context) error : "+e.toString(), 3);
        }
    }
    
    /**
     * Stores the call-wait flag only; the views do not exist until onCreate, where the flag is
     * applied.
     */
    public SViewCoverScreenDialog(Context context, boolean bCallWait) {
        super(context, R.style.CoverDialog);
        try {
            mContext = context;
            mIsCallWait = bCallWait;
            initializeDialog();
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] SViewCoverScreenDialog(Context, isCallWait) error : "+e.toString(), 3);
        }
    }
    
    /**
     * Prepares the window before it is shown: it lets the window show over the lock screen,
     * switches it to cover mode, then sets the window type.
     */
    private void initializeDialog() {
        try {
            // FLAG_SHOW_WHEN_LOCKED lets the dialog appear above the keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            ScoverManager coverManager = new ScoverManager(mContext);
            coverManager.setCoverModeToWindow(getWindow(), 1);
            
            // Runs after cover mode is set and reads the window attributes afresh.
            setScoverDialogAttributes();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] initializeDialog() error : "+e.toString(), 3);
        }
    }
    
    /**
     * Looks up TYPE_SVIEW_COVER_DIALOG on WindowManager.LayoutParams by name at run time. When the
     * platform lacks that public field, NoSuchFieldException is logged and the window keeps its
     * type; the attributes are written back either way.
     */
    private void setScoverDialogAttributes() {
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            
            try {
                // getField finds only public fields, inherited ones included.
                Field field = WindowManager.LayoutParams.class.getField("TYPE_SVIEW_COVER_DIALOG");
                if(field != null) {
                    // For a static field the object argument of getInt is ignored, so passing the
                    // Field itself still reads the constant.
                    int flagSViewCoverDialog = field.getInt(field);
                    Utils.writeLog("[SViewCoverScreenDialog] field : " + flagSViewCoverDialog, 2);
                    // The cover dialog type replaces the current window type.
                    layoutParams.type = flagSViewCoverDialog;
                }
                else {
                    Utils.writeLog("[SViewCoverScreenDialog] field is null", 2);
                }
            }
            catch(NoSuchFieldException e) {
                Utils.writeLog("[SViewCoverScreenDialog] NoSuchFieldException : "+e.toString(), 3);
            }
            catch(IllegalArgumentException e) {
                Utils.writeLog("[SViewCoverScreenDialog] IllegalArgumentException : "+e.toString(), 3);
            }
            catch(IllegalAccessException e) {
                Utils.writeLog("[SViewCoverScreenDialog] IllegalAccessException : "+e.toString(), 3);
            }
            
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] setScoverDialogAttributes() error : "+e.toString(), 3);
        }
    }
    
    /**
     * Switches the large-cover layout between call-wait mode and normal mode; it dereferences
     * large-only views, so only the large cover may call it. In call-wait mode the top panel keeps
     * the current call's name and elapsed time, the main area shows the waiting caller from
     * CallwaitPopupActivity.inviteInfo, and slider events go to
     * CoverDialogCallwaitTriggerListener. Normal mode lays the views out again for
     * SmvMain.call_state, reloads the caller from InCallScreen and makes this dialog the slider
     * listener again.
     */
    public void setCallWaitScreen(boolean bCallWait) {
        Utils.writeLog("[SViewCoverScreenDialog] #### setCallWaitScreen ####", 0);
        try {
            if(bCallWait) {
                // Lets RegisterService reach this dialog while the waiting call is pending; the
                // else branch and initResource clear it.
                RegisterService.InitCallwaitSViewCoverHandler(mHandler);
                
                mNewCallPanel.setVisibility(View.VISIBLE);
                
                // Moves the detail panel down by a dimension while the new-call panel is shown;
                // the else branch puts the margin back to 0.
                RelativeLayout.LayoutParams detailPanelParams = (RelativeLayout.LayoutParams)detailPanel.getLayoutParams();
                int detailPanelTopPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.incomeing_detailPanelTopPadding);
                detailPanelParams.topMargin = detailPanelTopPadding;
                detailPanel.setLayoutParams(detailPanelParams);
                
                // The margin code below needs a slider; a missing one is created with the left
                // handle shown.
                if (incomingCallWidget == null)
                    setTriggerWiget(true);

                RelativeLayout.LayoutParams widgetParams = (RelativeLayout.LayoutParams)incomingCallWidget.getLayoutParams();
                int widgetTopMargin = (int)SmvMain.mContext.getResources().getDimension(R.dimen.incomeing_widgetTopMargin);
                widgetParams.topMargin = widgetTopMargin;
                incomingCallWidget.setLayoutParams(widgetParams);
    
                mNetworkStatus.setVisibility(View.INVISIBLE);
                incomingCallWidget.setLeftHandle(true);
                ivNewCallBackground.setVisibility(View.VISIBLE);
                
                // GONE rather than INVISIBLE, so the buttons give up their layout space in this
                // mode.
                btnSpeaker.setVisibility(View.GONE);
                btnMute.setVisibility(View.GONE);
                
                tvCallState.setVisibility(View.VISIBLE);
                tvCallState.setText(R.string.cover_new_call);
                // State 1 gives tvCallState the width and background that setCallStatePanel uses
                // with the cover_new_call text.
                setCallStatePanel(1);

                // Falls back to the callee text when the name is empty; for example, name "" and
                // callee "0212345678" give "0212345678".
                String strName = InCallScreen.tvInCallName.getText().toString();
                if (strName == null || strName.equals(""))
                    strName = InCallScreen.tvCallee.getText().toString();
                tvNewCaller.setText(strName);
                
                // Copying mChronometer's base makes this timer show the ongoing call's elapsed
                // time rather than a count from zero.
                chronometerNewCall.setBase(mChronometer.getBase());
                chronometerNewCall.setOnChronometerTickListener(new CallTimerTickListener(this));
                chronometerNewCall.setVisibility(View.VISIBLE);
                chronometerNewCall.setFormat("%s");
                InCallScreen.setFormatChronometerTime(chronometerNewCall);
                chronometerNewCall.start();
                
                // Without invite info, the caller views, slider listener and address stay as they
                // were, and only the layout and wake lock change.
                if(CallwaitPopupActivity.inviteInfo != null) {
                    String c2cCalleeID;
                    
                    // Picks the waiting caller's id: the trimmed PAI or diversion id when
                    // non-empty, else strFID when non-empty, else a no-info string. The first
                    // field is trimmed unconditionally, so it must be non-null here.
                    if(!CallwaitPopupActivity.inviteInfo.strPAIorDiversionID.trim().equals(""))
                        c2cCalleeID = new Utils(SmvMain.mContext).getIDToPhonenumber(CallwaitPopupActivity.inviteInfo.strPAIorDiversionID.trim());
                    else if(CallwaitPopupActivity.inviteInfo.strFID != null && CallwaitPopupActivity.inviteInfo.strFID.length() > 0)
                        c2cCalleeID = new Utils(SmvMain.mContext).getIDToPhonenumber(CallwaitPopupActivity.inviteInfo.strFID);
                    else
                        c2cCalleeID = SmvMain.mContext.getString(R.string.inCallCalleeNoInfoText);
                    
                    // Uses the SIP display name when the active call is found, focused and carries
                    // a non-empty nReasonText, or when SmvMain.call_state is 10 or 11. In that
                    // case the number comes from InCallScreen.tvCallee and the photo is a fixed
                    // blue icon.
                    String sipmsgDisplayName = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nReasonText;
                    if((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID) && SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).bIsfocus && sipmsgDisplayName != null && !sipmsgDisplayName.isEmpty())
                        || SmvMain.call_state == 11 || SmvMain.call_state == 10) {
                        if(sipmsgDisplayName != null && !sipmsgDisplayName.isEmpty())
                            tvCallerName.setText(sipmsgDisplayName);
                        else
                            tvCallerName.setText(R.string.callScreenRemoteMoIMSname);
                        
                        tvCallerNumber.setText(InCallScreen.tvCallee.getText());
                        ivCaller.setBackgroundResource(R.drawable.call_cover_people_blue);
                    }
                    else {
                        // A popup entry counts only when its popupId equals the id exactly; then
                        // position, department and name come from CallwaitPopupActivity's views.
                        PopupInfo c2cPopupInfo = AmcCommonManager.popupInfoList.findById(c2cCalleeID);
                        if(c2cPopupInfo != null && c2cCalleeID.equals(c2cPopupInfo.popupId)) {
                            Utils.writeLog("[SViewCoverScreenDialog][setCallWaitScreen]popupInfo.strKey : " + c2cPopupInfo.popupId, 1);
                            
                            // Position is set before department because the separator bar below
                            // checks whether the position is visible.
                            if(CallwaitPopupActivity.tvPosition != null) {
                                String position = CallwaitPopupActivity.tvPosition.getText().toString();
                                if(TextUtils.isEmpty(position)) {
                                    tvInCallPosition.setText("");
                                    tvInCallPosition.setVisibility(View.GONE);
                                }
                                else {
                                    tvInCallPosition.setText(position);
                                    tvInCallPosition.setVisibility(View.VISIBLE);
                                }
                            }
                            if(CallwaitPopupActivity.tvDept != null) {
                                String dept = CallwaitPopupActivity.tvDept.getText().toString();
                                if(TextUtils.isEmpty(dept)) {
                                    tvInCallDept.setText("");
                                    tvInCallDept.setVisibility(View.GONE);
                                    
                                    ivPositionBar.setVisibility(View.GONE);
                                }
                                else {
                                    tvInCallDept.setText(dept);
                                    tvInCallDept.setVisibility(View.VISIBLE);
                                    
                                    if(tvInCallPosition.getVisibility() == View.VISIBLE)
                                        ivPositionBar.setVisibility(View.VISIBLE);
                                    else
                                        ivPositionBar.setVisibility(View.GONE);
                                }
                            }
                            
                            if(tvInCallPosition.getVisibility() == View.VISIBLE || tvInCallDept.getVisibility() == View.VISIBLE) {
                                mCalleePositionPanel.setVisibility(View.VISIBLE);
                            }
                            else {
                                mCalleePositionPanel.setVisibility(View.GONE);
                            }
                            
                            // Name fallback: the popup's name text; if that is empty, the contact
                            // name for the id and strFromName, with a null result becoming "".
                            // When tvName itself is null, callerName stays null.
                            String callerName = null;
                            if(CallwaitPopupActivity.tvName != null) {
                                callerName = CallwaitPopupActivity.tvName.getText().toString();
                                if(TextUtils.isEmpty(callerName)) {
                                    callerName = InCallScreen.getContactName(c2cCalleeID, CallwaitPopupActivity.inviteInfo.strFromName);
                                    if(callerName == null)
                                        callerName = "";
                                }
                            }
                            
                            tvCallerName.setText(callerName);
                        }
                        else {
                            // No matching popup entry, so the name comes straight from the contact
                            // lookup.
                            tvCallerName.setText(InCallScreen.getContactName(c2cCalleeID, CallwaitPopupActivity.inviteInfo.strFromName));
                        }
                        
                        // Number, photo and address follow the waiting caller's id chosen above,
                        // not InCallScreen's current callee.
                        tvCallerNumber.setText(c2cCalleeID);
                        setCallerImage(c2cCalleeID);
                        
                        updateCurrentAddressUI(CallwaitPopupActivity.tvAddress);
                    }
                    
                    // Replaces this dialog as listener, so onTrigger gets no slider events in
                    // call-wait mode until the else branch or a new setTriggerWiget call makes
                    // this dialog the listener again.
                    incomingCallWidget.setOnTriggerListener(new CoverDialogCallwaitTriggerListener(this));
                }
                
                // Re-acquire the screen wake lock so the screen turns on.
                AmcCommonManager.setScreenWakeLock(0);
                AmcCommonManager.setScreenWakeLock(1);
            }
            else {
                // Unlike initResource, this clears the reference without checking that it holds
                // this dialog's handler.
                RegisterService.callwaitSViewCoverHandler = null;
                
                // Undoes the call-wait layout: the panel is hidden and both the detail margin and
                // the slider margin go back to 0.
                mNewCallPanel.setVisibility(View.INVISIBLE);
                
                RelativeLayout.LayoutParams detailPanelParams = (RelativeLayout.LayoutParams)detailPanel.getLayoutParams();
                int detailPanelTopPadding = 0;
                detailPanelParams.topMargin = detailPanelTopPadding;
                detailPanel.setLayoutParams(detailPanelParams);
                
                // The else pairs with the inner if, so a slider is built only when none exists,
                // with the left handle only when SmvMain.call_state is 1.
                if (incomingCallWidget == null)
                    if(SmvMain.call_state == 1)
                        setTriggerWiget(true);
                    else
                        setTriggerWiget(false);

                RelativeLayout.LayoutParams widgetParams = (RelativeLayout.LayoutParams)incomingCallWidget.getLayoutParams();
                int widgetTopMargin = 0;
                widgetParams.topMargin = widgetTopMargin;
                incomingCallWidget.setLayoutParams(widgetParams);
                
                mNetworkStatus.setVisibility(View.VISIBLE);
                ivNewCallBackground.setVisibility(View.INVISIBLE);
                boolean bBackground = true;
                // Lays out by the global SmvMain.call_state. bBackground stays true only in the
                // default branch; for example, state 3 shows the transparent network background
                // while states 0, 1, 2 and 10 hide it.
                switch(SmvMain.call_state) {
                case 0:
                    incomingCallWidget.setLeftHandle(false);
                    incomingCallWidget.setVisibility(View.INVISIBLE);
                    btnSpeaker.setVisibility(View.INVISIBLE);
                    btnMute.setVisibility(View.INVISIBLE);
                    tvCallState.setVisibility(View.INVISIBLE);
                    bBackground = false;
                    // Any file playback is stopped in state 0 and in the default branch.
                    if (SmvMain.IsPlayingFile())
                        SmvMain.StopPlayFile();
                    break;

                case 1:
                    incomingCallWidget.setLeftHandle(true);
                    incomingCallWidget.setVisibility(View.VISIBLE);
                    btnSpeaker.setVisibility(View.INVISIBLE);
                    btnMute.setVisibility(View.INVISIBLE);
                    tvCallState.setVisibility(View.VISIBLE);
                    tvCallState.setText(R.string.cover_new_call);
                    bBackground = false;
                    setCallStatePanel(1);
                    break;

                case 2:
                case 10:
                    incomingCallWidget.setLeftHandle(false);
                    incomingCallWidget.setVisibility(View.VISIBLE);
                    btnSpeaker.setVisibility(View.VISIBLE);
                    btnMute.setVisibility(View.VISIBLE);
                    tvCallState.setVisibility(View.VISIBLE);
                    bBackground = false;
                    tvCallState.setText(R.string.cover_outgoing_call);
                    setCallStatePanel(2);
                    break;

                default:
                    incomingCallWidget.setLeftHandle(false);
                    incomingCallWidget.setVisibility(View.VISIBLE); 
                    btnSpeaker.setVisibility(View.VISIBLE);
                    btnMute.setVisibility(View.VISIBLE);
                    tvCallState.setVisibility(View.INVISIBLE);
                    if (SmvMain.IsPlayingFile())
                        SmvMain.StopPlayFile();
                    break;
                }
                
                if (bBackground) {
                    ivNetworkBackground.setBackgroundResource(R.drawable.status_call_transparent);
                    ivNetworkBackground.setVisibility(View.VISIBLE);
                }
                else {
                    ivNetworkBackground.setVisibility(View.INVISIBLE);
                }
                // Makes this dialog the slider listener again, so onTrigger handles answer and
                // end.
                incomingCallWidget.setOnTriggerListener(this);
                
                // The call-wait timer is stopped as well as hidden, so its tick listener is no
                // longer called.
                chronometerNewCall.setVisibility(View.INVISIBLE);
                chronometerNewCall.stop();
                
                // Same display-name rule as in initScreen, with InCallScreen's views as the
                // source.
                String sipmsgDisplayName = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nReasonText;
                if((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID) && SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).bIsfocus && sipmsgDisplayName != null && !sipmsgDisplayName.isEmpty())
                    || SmvMain.call_state == 11 || SmvMain.call_state == 10) {
                    if(sipmsgDisplayName != null && !sipmsgDisplayName.isEmpty())
                        tvCallerName.setText(sipmsgDisplayName);
                    else
                        tvCallerName.setText(R.string.callScreenRemoteMoIMSname);
                    
                    tvCallerNumber.setText(InCallScreen.tvCallee.getText());
                    ivCaller.setBackgroundResource(R.drawable.call_cover_people_blue);
                }
                else {
                    if(InCallScreen.tvInCallPosition != null) {
                        String position = InCallScreen.tvInCallPosition.getText().toString();
                        if(TextUtils.isEmpty(position)) {
                            tvInCallPosition.setText("");
                            tvInCallPosition.setVisibility(View.GONE);
                        }
                        else {
                            tvInCallPosition.setText(position);
                            tvInCallPosition.setVisibility(View.VISIBLE);
                        }
                    }
                    if(InCallScreen.tvInCallDept != null) {
                        String dept = InCallScreen.tvInCallDept.getText().toString();
                        if(TextUtils.isEmpty(dept)) {
                            tvInCallDept.setText("");
                            tvInCallDept.setVisibility(View.GONE);
                            
                            ivPositionBar.setVisibility(View.GONE);
                        }
                        else {
                            tvInCallDept.setText(dept);
                            tvInCallDept.setVisibility(View.VISIBLE);
                            
                            if(tvInCallPosition.getVisibility() == View.VISIBLE)
                                ivPositionBar.setVisibility(View.VISIBLE);
                            else
                                ivPositionBar.setVisibility(View.GONE);
                        }
                    }
                    
                    if(tvInCallPosition.getVisibility() == View.VISIBLE || tvInCallDept.getVisibility() == View.VISIBLE) {
                        mCalleePositionPanel.setVisibility(View.VISIBLE);
                    }
                    else {
                        mCalleePositionPanel.setVisibility(View.GONE);
                    }
                    
                    // No fallback here: an empty InCallScreen name leaves tvCallerName empty.
                    tvCallerName.setText(InCallScreen.tvInCallName.getText());
                    tvCallerNumber.setText(InCallScreen.tvCallee.getText());
                    setCallerImage(InCallScreen.tvCallee.getText().toString());
                    
                    updateCurrentAddressUI(InCallScreen.tvCurrentAddress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] setCallWaitScreen error : "+e.toString(), 3);
        }
    }
    
    /**
     * Builds the content in a fixed order: layout by cover size, screen timeout, setContentView,
     * then initScreen, whose findViewById calls need the content set. After that come setEnable
     * for the current state, two delayed handler messages, the call-wait layout on the large cover
     * and a broadcast. An exception stops the sequence where it occurs and is logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.writeLog("[SViewCoverScreenDialog] onCreate !!!!!!!!!!!!!!!!!!!", 0);
        
        try {
            mIsBigScreenCover = SViewCoverScreen.isLargeSizeSCoverScreen();
            Utils.writeLog("[SViewCoverScreenDialog] isLargeSizeSCoverScreen : "+mIsBigScreenCover, 0);
            
            LayoutInflater lfInflater = LayoutInflater.from(mContext);
            // The two layouts carry different view ids, which is why initScreen and initResource
            // branch on this flag.
            if(mIsBigScreenCover == true) {
                view = lfInflater.inflate(R.layout.activity_cover, null);
            }
            else {
                // Small Size S Cover Screen
                view = lfInflater.inflate(R.layout.activity_cover_small, null);
            }

            // States 2 and 10 get the longer values of setScreenTimeout, and every other state
            // gets the shorter ones.
            if (SmvMain.call_state == 2 || SmvMain.call_state == 10)
                setScreenTimeout(true);
            else
                setScreenTimeout(false);
            
            setContentView(view);
 
            initScreen();
            // Uses the global SmvMain.call_state as the state to lay out.
            setEnable(SmvMain.call_state);
            
            // Both messages reach mHandler 300 ms later, after the content and the state layout
            // are in place.
            mHandler.sendEmptyMessageDelayed(SViewCoverScreen.CLOCK_DISABLE, 300);
            mHandler.sendEmptyMessageDelayed(SViewCoverScreen.INCOMING_CALL_WAKE_LOCK, 300);
            
            // The small cover never gets the call-wait layout, which needs views bound only on the
            // large cover.
            if(mIsBigScreenCover == true)
                setCallWaitScreen(mIsCallWait);
            
            Utils utils = new Utils(SmvMain.mContext);
            utils.sendBroadcasting("action_stop_service_choose_cover");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] onCreate error : "+e.toString(), 3);
        }
    }

    /**
     * Sets the LayoutParams fields userActivityTimeout and screenDimDuration, found by name at run
     * time. If either is missing, the exception is logged and the attributes stay as they were.
     * Outgoing gives 30000 and 20000; otherwise 8000 and 0.
     */
    private void setScreenTimeout(boolean bIsOutgoingCall) {
        Utils.writeLog("[SViewCoverScreenDialog] setScreenTimeout() isOutgoingCall : "+bIsOutgoingCall, 1);
        
        try {
            WindowManager.LayoutParams stParam = getWindow().getAttributes();
            // getClass() gives the runtime class of the attributes object, and getField also finds
            // inherited public fields.
            Field timeoutfield = stParam.getClass().getField("userActivityTimeout");
            Field dimFiled = stParam.getClass().getField("screenDimDuration");
            
            if(bIsOutgoingCall) {
                timeoutfield.setLong(stParam, 30000L);
                dimFiled.setLong(stParam, 20000L);
            }
            else {
                timeoutfield.setLong(stParam, 8000L);
                dimFiled.setLong(stParam, 0l);
            }
            
            // The new values take effect only once they are written back with setAttributes.
            getWindow().setAttributes(stParam);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] setScreenTimeout() error : "+e.toString(), 3);
        }
    }
    
    /**
     * Binds the views of the inflated layout and fills them from InCallScreen's static views. The
     * large cover gets photo, speaker and mute, call-wait panel, position, department and address;
     * the small cover gets only the ready text. Both then get background, name, number, state,
     * network and record views, with the caller source chosen by the same display-name rule as
     * setCallWaitScreen. Must run after setContentView and before setEnable.
     */
    public void initScreen() {
        try {
            Utils.writeLog("[SViewCoverScreenDialog] ###### initScreen ######", 0);
            // Gives InCallScreen this dialog's handler; initResource sets that static back to
            // null.
            InCallScreen.initSViewCoverHandler(mHandler);
            
            if(mIsBigScreenCover == true) {
                ivCaller = (ImageView)findViewById(R.id.im_caller);

                // speaker, mute button
                btnSpeaker = (Button) findViewById(R.id.call_cover_btn_speaker);
                btnMute = (Button) findViewById(R.id.call_cover_btn_mute);

                btnSpeaker.setOnClickListener(this);
                btnMute.setOnClickListener(this);
                
                // getDimension returns pixels as a float, and the cast truncates; for example,
                // 96.75 becomes 96.
                callerWidth = (int)mContext.getResources().getDimension(R.dimen.coverImageWidth);
                callerHeight = (int)mContext.getResources().getDimension(R.dimen.coverImageHeight);
                
                // new call
                mNewCallPanel = (ViewGroup)findViewById(R.id.newCallPanel);
                tvNewCaller = (TextView)findViewById(R.id.tvNewCallName);
                chronometerNewCall = (Chronometer)findViewById(R.id.newcall_timer_chronometer);
                
                detailPanel = (ViewGroup)findViewById(R.id.call_cover_detail_panel);
                
                ivNewCallBackground = (ImageView)findViewById(R.id.newCall_network_background);
                
                mCalleePositionPanel = (ViewGroup)findViewById(R.id.inCallPositionPanel);
                tvInCallPosition = (TextView)findViewById(R.id.tvInCallPosition);
                // Starts GONE, so it stays hidden when InCallScreen has no position view.
                tvInCallPosition.setVisibility(View.GONE);
                if(InCallScreen.tvInCallPosition != null) {
                    String position = InCallScreen.tvInCallPosition.getText().toString();
                    if(TextUtils.isEmpty(position)) {
                        tvInCallPosition.setText("");
                        tvInCallPosition.setVisibility(View.GONE);
                    }
                    else {
                        tvInCallPosition.setText(position);
                        tvInCallPosition.setVisibility(View.VISIBLE);
                    }
                }
                
                ivPositionBar = (ImageView)findViewById(R.id.ivPositionBar);
                
                tvInCallDept = (TextView)findViewById(R.id.tvInCallDept);
                tvInCallDept.setVisibility(View.GONE);
                if(InCallScreen.tvInCallDept != null) {
                    String dept = InCallScreen.tvInCallDept.getText().toString();
                    if(TextUtils.isEmpty(dept)) {
                        tvInCallDept.setText("");
                        tvInCallDept.setVisibility(View.GONE);
                        
                        ivPositionBar.setVisibility(View.GONE);
                    }
                    else {
                        tvInCallDept.setText(dept);
                        tvInCallDept.setVisibility(View.VISIBLE);
                        
                        if(tvInCallPosition.getVisibility() == View.VISIBLE)
                            ivPositionBar.setVisibility(View.VISIBLE);
                        else
                            ivPositionBar.setVisibility(View.GONE);
                    }
                }
                
                if(tvInCallPosition.getVisibility() == View.VISIBLE || tvInCallDept.getVisibility() == View.VISIBLE) {
                    mCalleePositionPanel.setVisibility(View.VISIBLE);
                }
                else {
                    mCalleePositionPanel.setVisibility(View.GONE);
                }
                
                // Looked up on the inflated root rather than through the dialog; it is the same
                // view tree.
                tvCurrentAddress = (TextView)view.findViewById(R.id.tvInCallAddress);
                tvCurrentAddress.setVisibility(View.INVISIBLE);
                if(InCallScreen.tvCurrentAddress != null) {
                    String address = InCallScreen.tvCurrentAddress.getText().toString();
                    if(TextUtils.isEmpty(address)) {
                        tvCurrentAddress.setText("");
                        tvCurrentAddress.setVisibility(View.INVISIBLE);
                    }
                    else {
                        tvCurrentAddress.setText(address);
                        tvCurrentAddress.setVisibility(View.VISIBLE);
                    }
                }
            }
            else {
                // Small cover: only tvRecord is bound here, so the large-only fields stay null.
                tvRecord = (TextView)findViewById(R.id.tvRecord);
                tvRecord.setText(R.string.cover_ready);
                tvRecord.setTextColor(mContext.getResources().getColor(R.color.cover_readytext_color));
            }
            
            // background
            ivCoverBackground = (ImageView) findViewById(R.id.call_cover_background);
            ivCoverBackground.setBackgroundResource(R.drawable.call_cover_background);
            
            // name
            tvCallerName = (TextView) findViewById(R.id.tvCallerName);
            
            // number
            tvCallerNumber = (TextView) findViewById(R.id.tvCallerNumber);
            
            // new call state
            tvCallState = (TextView) findViewById(R.id.tvCallState);

            mNetworkStatus = (ViewGroup)findViewById(R.id.ivNetworkStatus);

            mNetworkBarGraph = (NetworkStatusView)findViewById(R.id.ivNetworkBarGraph);  // network bar graph
            tvNetworkState = (TextView) findViewById(R.id.tvNetworkStatus); // network state text
            
            mChronometer = (Chronometer)findViewById(R.id.call_cover_timer_chronometer); // call timer
            
            ivNetworkBackground = (ViewGroup)findViewById(R.id.network_background);
            
            ivNetworkHold = (ImageView) findViewById(R.id.network_hold);
            ivNetworkMute = (ImageView) findViewById(R.id.network_mute);
            ivSRTP = (ImageView) findViewById(R.id.network_srtp);
            
            // bringToFront moves the SRTP icon to the top of its parent's child order, so it draws
            // over its siblings.
            ivSRTP.bringToFront();

            // Copies the current signal level once; invalidate redraws the graph with it.
            mNetworkBarGraph.setLevel(InCallScreen.ivAntenaNor.getLevel());
            mNetworkBarGraph.invalidate();

            tvDupleGuide = (TextView) findViewById(R.id.tvDupleGuide);
            tvDupleGuide.setVisibility(View.INVISIBLE);
            
            mRecordPanel = (ViewGroup)findViewById(R.id.record_status);
            ivRecord = (ImageView)findViewById(R.id.record_btn);
            ivRecord.setBackgroundResource(R.drawable.status_record_off);
            
            // The SIP nReasonText is shown when the active call is found, focused and has a
            // non-empty one. States 10 and 11 also take this branch and show
            // callScreenRemoteMoIMSname when the text is empty.
            String sipmsgDisplayName = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nReasonText;
            if((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID) && SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).bIsfocus && sipmsgDisplayName != null && !sipmsgDisplayName.isEmpty())
                || SmvMain.call_state == 11 || SmvMain.call_state == 10) {
                if(sipmsgDisplayName != null && !sipmsgDisplayName.isEmpty())
                    tvCallerName.setText(sipmsgDisplayName);
                else
                    tvCallerName.setText(R.string.callScreenRemoteMoIMSname);
                
                tvCallerNumber.setText(InCallScreen.tvCallee.getText());
                // ivCaller is bound only on the large cover, hence the checks.
                if(mIsBigScreenCover == true)
                    ivCaller.setBackgroundResource(R.drawable.call_cover_people_blue);
            }
            else {
                // Otherwise name, number and address mirror InCallScreen, and the photo is looked
                // up by the callee number.
                tvCallerName.setText(InCallScreen.tvInCallName.getText());
                tvCallerNumber.setText(InCallScreen.tvCallee.getText());
                if(mIsBigScreenCover == true)
                    setCallerImage(InCallScreen.tvCallee.getText().toString());
                
                updateCurrentAddressUI(InCallScreen.tvCurrentAddress);
            }
            
            // The tick listener is built with this dialog and is called on each tick while
            // mChronometer runs.
            mChronometer.setOnChronometerTickListener(new NetworkStateTickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] initScreen error : "+e.toString(), 3);
        }
    }
    
    /**
     * super.dismiss runs first, then initResource releases handlers and drawables; a failure in
     * the release is only logged.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        
        try {
            Utils.writeLog("[SViewCoverScreenDialog] ----- dismiss() -----", 1);
            initResource();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] onDestroy error : "+e.toString(), 3);
        }
    }
    
    /**
     * Chooses the caller photo: the popup photo when an entry's popupId equals the normalized
     * number, otherwise InCallScreen.getContactImage at callerWidth by callerHeight. A found
     * bitmap is scaled to that size and set as a rounded background with radius 10; with no
     * bitmap, both image and background are cleared. Writes ivCaller, so it belongs to the large
     * cover.
     */
    final void setCallerImage(String incomingNumber) {
        try {
            Bitmap bitmap = null;
            Bitmap photoBitmap = null;
            Utils.writeLog("[SViewCoverScreenDialog][setCallerImage] incomingNumber : "+incomingNumber, 1);
            // normalizeNumber drops formatting characters; for example, "010-1234-5678" becomes
            // "01012345678", the form compared with popup ids.
            String incomingNumberDigit = PhoneNumberUtils.normalizeNumber(incomingNumber);
            Utils.writeLog("[SViewCoverScreenDialog][setCallerImage] normalizeNumber incomingNumberDigit : "+incomingNumberDigit, 1);
            
            PopupInfo c2cPopupInfo = AmcCommonManager.popupInfoList.findById(incomingNumberDigit);
            if(c2cPopupInfo != null) {
                Utils.writeLog("[SViewCoverScreenDialog][setCallerImage] popupInfo.strKey : " + c2cPopupInfo.popupId, 1);
                // The entry's photo is used only when its popupId equals the normalized number
                // exactly.
                if(incomingNumberDigit.equals(c2cPopupInfo.popupId)) {
                    photoBitmap = c2cPopupInfo.photoBitmap;
                }
            }
            
            if(photoBitmap != null) {
                Utils.writeLog("[SViewCoverScreenDialog] set PremiumCID image", 0);
                bitmap = photoBitmap;
            }
            else {
                Utils.writeLog("[SViewCoverScreenDialog] set contact or default image", 0);
                bitmap = InCallScreen.getContactImage(incomingNumberDigit, callerWidth, callerHeight);	
            }
            
            if (bitmap != null)
            	bitmap = Bitmap.createScaledBitmap(bitmap, callerWidth, callerHeight,true);
            
            if (bitmap != null) {
                // The previous drawable's bitmap is released before the new drawable takes its
                // place.
                clearRoundRectDrawable();
                roundRectDrawable = new RoundRectDrawable(bitmap);
                roundRectDrawable.setRadius(10);
                // The photo goes in the background, which is why the reset branch clears both the
                // image and the background.
                ivCaller.setBackgroundDrawable(roundRectDrawable);
            } else {
                // Reset image iv if not available.
                ivCaller.setImageBitmap(null);
                ivCaller.setBackgroundDrawable(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] setCallerImage error : "+e.toString(), 3);
        }
    }

    /**
     * Passes the current drawable to initBitmap and drops the reference; with no drawable it does
     * nothing, so repeated calls change nothing.
     */
    private void clearRoundRectDrawable() {
        try {
            if (roundRectDrawable != null) {
                roundRectDrawable.initBitmap();
                roundRectDrawable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] clearRoundRectDrawable() error : "+e.toString(), 3);
        }
    }
    
    /**
     * Releases what this dialog registered or holds: handler references, the slider and the
     * drawables of each bound view. The work is split by cover size because each layout binds
     * different fields. Called from dismiss.
     */
    public void initResource() {
        try {
            Utils.writeLog("[SViewCoverScreenDialog] ----- initResource -----", 1);
            InCallScreen.mSViewCoverScreenHandler = null;
            // Cleared only if it still holds this dialog's handler, so a newer dialog's
            // registration is kept.
            if (RegisterService.callwaitSViewCoverHandler == mHandler)
                RegisterService.callwaitSViewCoverHandler = null;
            
            // The listener is cleared as the slider leaves the layout, so the removed slider no
            // longer calls back into this dialog.
            if (incomingCallWidget != null) {
                ((RelativeLayout)view).removeView(incomingCallWidget);
                incomingCallWidget.setOnTriggerListener(null);
                incomingCallWidget = null;
            }
            
            if(mIsBigScreenCover == true) {
                clearRoundRectDrawable();
                ivCaller.setImageBitmap(null);
                Utils.unbindDrawables(ivCaller); // Avoiding memory leak
                Utils.unbindDrawables(btnSpeaker);
                Utils.unbindDrawables(btnMute);
                
                Utils.unbindDrawables(mNewCallPanel);
                Utils.unbindDrawables(tvNewCaller);
                // The tick listener is removed before unbinding, so the timer no longer calls back
                // into this dialog.
                chronometerNewCall.setOnChronometerTickListener(null);
                Utils.unbindDrawables(chronometerNewCall);
                Utils.unbindDrawables(detailPanel);
                Utils.unbindDrawables(ivNewCallBackground);
                Utils.unbindDrawables(tvInCallPosition);
                Utils.unbindDrawables(tvInCallDept);
                Utils.unbindDrawables(mCalleePositionPanel);
                Utils.unbindDrawables(ivPositionBar);
            }
            else {
                Utils.unbindDrawables(tvRecord);
            }
            
            Utils.unbindDrawables(ivCoverBackground); // Avoiding memory leak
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
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] initResource error : "+e.toString(), 3);
        }
    }
    
    /**
     * Discards any existing slider (its children, its place in the root and its listener) and adds
     * a new one to the root with full width and wrap-content height. The third constructor
     * argument follows mIsBigScreenCover and the fourth is the left-handle flag. Margins set on
     * the old slider are lost, which is why setCallWaitScreen sets its margin after this call.
     */
    public void setTriggerWiget(boolean bVisibleLeftHandle) {
        try {
            Utils.writeLog("[SViewCoverScreenDialog] setTriggerWiget() bVisibleLeftHandle : "+bVisibleLeftHandle, 1);
            if(incomingCallWidget != null) {
                incomingCallWidget.removeAllViewsInLayout();
                incomingCallWidget.removeAllViews();
                ((RelativeLayout)view).removeView(incomingCallWidget);
                incomingCallWidget.setOnTriggerListener(null);
                incomingCallWidget = null;
            }
            
            if(mIsBigScreenCover == true) {
                incomingCallWidget = new IncomingCallWidget(mContext, true, true, bVisibleLeftHandle);
            }
            else {
                incomingCallWidget = new IncomingCallWidget(mContext, true, false, bVisibleLeftHandle);
            }
            
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            incomingCallWidget.setEnabled(true);
            incomingCallWidget.onHandleHint(R.string.widgetGrabText);
            incomingCallWidget.onHandleHintClear(R.string.widgetCleargrabText);
            // This dialog becomes the listener; setCallWaitScreen may replace it afterwards.
            incomingCallWidget.setOnTriggerListener(this);
            ((RelativeLayout)view).addView(incomingCallWidget, lp);
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] setTriggerWiget error : "+e.toString(), 3);
        }
    }

    /**
     * Lays out the cover for newState in three steps. It sets the main timer base and the screen
     * timeout, then the per-state visibility of state text, network status, slider, icons and
     * buttons, then the small-cover name and number layout and the network background. States with
     * no case only hide the network background.
     */
    public void setEnable(int newState){
        try {
            boolean bBackground = true;
            boolean bShowOrientationPanel = false;
            Utils.writeLog("[SViewCoverScreenDialog] setEnable(state : "+newState+")", 2);
            int left_padding = 0;

            // The base comes from whichever call record holds activeCallID; if both did,
            // ccCall_second would win because it is checked last. activeCallID must be non-null
            // for equals.
            if(AmcCommonManager.ccCall != null) {
                Utils.writeLog("[SViewCoverScreenDialog] Call primary id : "+AmcCommonManager.ccCall.callId, 1);
                if(AmcCommonManager.activeCallID.equals(AmcCommonManager.ccCall.callId)) {
                    mChronometer.setBase(AmcCommonManager.ccCall.timestamp);
                }
            }
            if(AmcCommonManager.ccCall_second != null) {
                Utils.writeLog("[SViewCoverScreenDialog] Call secondary id : "+AmcCommonManager.ccCall_second.callId, 1);
                if(AmcCommonManager.activeCallID.equals(AmcCommonManager.ccCall_second.callId)) {
                    mChronometer.setBase(AmcCommonManager.ccCall_second.timestamp);
                }
            }
            
            left_padding = (int)mContext.getResources().getDimension(R.dimen.callerImageLeftPadding_watch);

            // Follows SmvMain.call_state rather than newState; when called from onCreate the two
            // are the same.
            if (SmvMain.call_state == 2 || SmvMain.call_state == 10)
                setScreenTimeout(true);
            else
                setScreenTimeout(false);

            switch(newState) {
            // Ended states show cover_call_ended, hide the slider and icons, and post
            // endStateRunnable after 500 ms; each entry into these states posts it again.
            case 0:
            case 8:
                tvCallState.setVisibility(View.VISIBLE);
                
                mNetworkStatus.setVisibility(View.INVISIBLE);
                
                tvCallState.setText(R.string.cover_call_ended);
                setCallStatePanel(newState);
                
                if(incomingCallWidget != null)
                    incomingCallWidget.setVisibility(View.INVISIBLE);
                ivNetworkHold.setVisibility(View.GONE);
                ivNetworkMute.setVisibility(View.GONE);
                mRecordPanel.setVisibility(View.GONE);
                tvDupleGuide.setVisibility(View.INVISIBLE);
                ivSRTP.setVisibility(View.GONE);
                
                mHandler.postDelayed(endStateRunnable, 500);
                
                if(mIsBigScreenCover == true) {
                    btnMute.setEnabled(false);
                    btnSpeaker.setEnabled(false);
                    btnSpeaker.setVisibility(View.INVISIBLE);
                    // clearAnimation drops the faded alpha that the outgoing state kept on the
                    // mute button.
                    btnMute.clearAnimation();
                    btnMute.setVisibility(View.INVISIBLE);
                }
                
                bBackground = false;
                break;

            case 1:
                // When the platform phone already has a call off hook, tvDupleGuide takes the
                // place of the new-call text.
                if(AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                    tvDupleGuide.setVisibility(View.VISIBLE);
                    tvCallState.setVisibility(View.INVISIBLE);
                }
                else {
                    tvDupleGuide.setVisibility(View.INVISIBLE);

                    tvCallState.setVisibility(View.VISIBLE);
                    tvCallState.setText(R.string.cover_new_call);
                    setCallStatePanel(newState);
                }
                
                mNetworkStatus.setVisibility(View.INVISIBLE);
                // A fresh slider with the left handle, the handle that onTrigger maps to
                // acceptCall.
                setTriggerWiget(true);
                incomingCallWidget.setVisibility(View.VISIBLE);
                ivSRTP.setVisibility(View.GONE);
                
                if(mIsBigScreenCover == true) {
                    btnSpeaker.setVisibility(View.INVISIBLE);
                    btnMute.setVisibility(View.INVISIBLE);
                }
                
                bBackground = false;
                break;
                
            // Outgoing states: speaker is usable, while mute is shown but disabled and kept at
            // half opacity.
            case 2:
            case 10:
                tvCallState.setVisibility(View.VISIBLE);
                tvCallState.setText(R.string.cover_outgoing_call);
                setCallStatePanel(newState);
                
                mNetworkStatus.setVisibility(View.INVISIBLE);
                
                setTriggerWiget(false);
                ivSRTP.setVisibility(View.GONE);
                tvDupleGuide.setVisibility(View.INVISIBLE);

                if(mIsBigScreenCover == true) {
                    btnSpeaker.setVisibility(View.VISIBLE);
                    btnMute.setVisibility(View.VISIBLE);
                    btnSpeaker.setEnabled(true);
                    
                    if (InCallScreen.m_bSpeaker)
                        btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker_press);
                    else
                        btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker);
                    
                    if (InCallScreen.m_bMute == true)
                        btnMute.setBackgroundResource(R.drawable.call_cover_mute_press);
                    else
                        btnMute.setBackgroundResource(R.drawable.call_cover_mute);
                    
                    btnMute.setEnabled(false);
                    
                    // Fades mute from 1 to 0.5 and holds it there through fillAfter.
                    setAlphaBlending(btnMute, true, 0.5f);
                }
                
                bShowOrientationPanel = true;
                bBackground = false;
                break;

            // States 3 and 11 show network status and the running call timer; on the large cover
            // they also reset the call-wait layout and re-enable both buttons.
            case 3:
            case 11:
                tvCallState.setVisibility(View.INVISIBLE);
                
                mNetworkStatus.setVisibility(View.VISIBLE);
                tvDupleGuide.setVisibility(View.INVISIBLE);
                
                setTriggerWiget(false);
                mChronometer.setVisibility(View.VISIBLE);
                mChronometer.setFormat("%s");
                InCallScreen.setFormatChronometerTime(mChronometer);
                mChronometer.start();
                // The SRTP icon is shown only when RegisterService.m_nCrypt is non-zero.
                if(RegisterService.m_nCrypt != 0 )
                    ivSRTP.setVisibility(View.VISIBLE);
                else
                    ivSRTP.setVisibility(View.GONE);
                ivNetworkHold.setVisibility(View.GONE);
                if(mIsBigScreenCover == true) {
                    // setCallWaitScreen(false) lays views out again by SmvMain.call_state, not by
                    // newState.
                    setCallWaitScreen(false);
                    btnMute.setEnabled(true);
                    if (InCallScreen.m_bMute) {
                        ivNetworkMute.setVisibility(View.VISIBLE);
                        ivNetworkMute.setBackgroundResource(R.drawable.status_mute);
                        btnMute.setBackgroundResource(R.drawable.call_cover_mute_press);
                    }
                    else {
                        ivNetworkMute.setVisibility(View.GONE);
                        btnMute.setBackgroundResource(R.drawable.call_cover_mute);
                    }
                    // Animates mute back from 0.5 to 1 without fillAfter, undoing the fade kept by
                    // the outgoing state.
                    setAlphaBlending(btnMute, false, 0.5f);
                    btnSpeaker.setEnabled(true);
                    if (InCallScreen.m_bSpeaker)
                        btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker_press);
                    else
                        btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker);
                    setAlphaBlending(btnSpeaker, false, 0.5f);
                    btnMute.setVisibility(View.VISIBLE);
                    btnSpeaker.setVisibility(View.VISIBLE);
                }
                else {
                    if (InCallScreen.m_bMute) {
                        ivNetworkMute.setVisibility(View.VISIBLE);
                        ivNetworkMute.setBackgroundResource(R.drawable.status_mute);
                    }
                    else {
                        ivNetworkMute.setVisibility(View.GONE);
                    }
                }
                
                bShowOrientationPanel = true;
                if (InCallScreen.m_bRecord == false && InCallScreen.m_bSystemRecord == false) {
                    mRecordPanel.setVisibility(View.GONE);
                } else {
                    mRecordPanel.setVisibility(View.VISIBLE);
                }
                break;
                
            // States 4 to 6 match 3 and 11 plus the hold icon, but they do not reset the call-wait
            // layout.
            case 4:
            case 5:
            case 6: {
                    tvCallState.setVisibility(View.INVISIBLE);

                    mNetworkStatus.setVisibility(View.VISIBLE);
                    tvDupleGuide.setVisibility(View.INVISIBLE);
                    
                    setTriggerWiget(false);
                    mChronometer.setVisibility(View.VISIBLE);
                    mChronometer.setFormat("%s");
                    InCallScreen.setFormatChronometerTime(mChronometer);
                    mChronometer.start();

                    // The hold icon is shown in all of these states, while 3 and 11 set it GONE.
                    ivNetworkHold.setVisibility(View.VISIBLE);
                    ivNetworkHold.setBackgroundResource(R.drawable.status_hold);

                    if(mIsBigScreenCover == true) {
                        btnMute.setEnabled(true);
                        if (InCallScreen.m_bMute) {
                            ivNetworkMute.setVisibility(View.VISIBLE);
                            ivNetworkMute.setBackgroundResource(R.drawable.status_mute);
                            btnMute.setBackgroundResource(R.drawable.call_cover_mute_press);
                        }
                        else {
                            ivNetworkMute.setVisibility(View.GONE);
                            btnMute.setBackgroundResource(R.drawable.call_cover_mute);
                        }
                        setAlphaBlending(btnMute, false, 0.5f);
                        btnSpeaker.setEnabled(true);
                        if (InCallScreen.m_bSpeaker)
                            btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker_press);
                        else
                            btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker);
                        setAlphaBlending(btnSpeaker, false, 0.5f);
                        btnSpeaker.setVisibility(View.VISIBLE);
                        btnMute.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (InCallScreen.m_bMute) {
                            ivNetworkMute.setVisibility(View.VISIBLE);
                            ivNetworkMute.setBackgroundResource(R.drawable.status_mute);
                        }
                        else {
                            ivNetworkMute.setVisibility(View.GONE);
                        }
                    }
                    
                    bShowOrientationPanel = true;
                    if (InCallScreen.m_bRecord == false && InCallScreen.m_bSystemRecord == false) {
                        mRecordPanel.setVisibility(View.GONE);
                    }
                    else {
                        mRecordPanel.setVisibility(View.VISIBLE);
                    }
                    
                    if(RegisterService.m_nCrypt != 0)
                        ivSRTP.setVisibility(View.VISIBLE);
                    else
                        ivSRTP.setVisibility(View.GONE);
                        
               }
           break;

            // Unlisted states change nothing except the network background.
            default:
                bBackground = false;
                break;
            }

            // Asks for the cover size again instead of reading mIsBigScreenCover; both come from
            // isLargeSizeSCoverScreen.
            if(!SViewCoverScreen.isLargeSizeSCoverScreen()) {          		
                // bShowOrientationPanel is true in states 2, 10, 3, 11 and 4 to 6, where name and
                // number wrap their text and shift right by left_padding; in other states they
                // fill the width with no margin.
                if (bShowOrientationPanel) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tvCallerName.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.leftMargin = left_padding;
                    tvCallerName.setLayoutParams(params);

                    RelativeLayout.LayoutParams numberparams = (RelativeLayout.LayoutParams)tvCallerNumber.getLayoutParams();
                    numberparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    numberparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                    numberparams.leftMargin = left_padding;
                    tvCallerNumber.setLayoutParams(numberparams);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tvCallerName.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.leftMargin = 0;
                    tvCallerName.setLayoutParams(params);

                    RelativeLayout.LayoutParams numberparams = (RelativeLayout.LayoutParams)tvCallerNumber.getLayoutParams();
                    numberparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    numberparams.leftMargin = 0;
                    tvCallerNumber.setLayoutParams(numberparams);
                }
            }

            // bBackground stays true only in states 3, 11 and 4 to 6.
            if (bBackground) {
                ivNetworkBackground.setBackgroundResource(R.drawable.status_call_transparent);
                ivNetworkBackground.setVisibility(View.VISIBLE);
            } else {
                ivNetworkBackground.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] setEnable error : "+e.toString(), 3);
        }
    }
    
    /**
     * With bAddTo true it fades from 1 to fAlpha and holds that alpha. With false it animates from
     * fAlpha back to 1 and, without fillAfter, leaves the view at its normal alpha.
     */
    private void setAlphaBlending(View v, boolean bAddTo, float fAlpha) {
        try {
            AlphaAnimation alphaAnim;
            if(bAddTo)
                alphaAnim = new AlphaAnimation(1f, fAlpha);
            else
                alphaAnim = new AlphaAnimation(fAlpha, 1f);
                
            alphaAnim.setFillAfter(bAddTo);
            v.startAnimation(alphaAnim);
        } catch (Exception e) {
            Utils.writeLog("[SViewCoverScreenDialog] setAlphaBlending error : "+e.toString(), 3);
            e.printStackTrace();
        }
    }


    @Override
    public void onTrigger(View v, int whichHandle) {
        // whichHandle : 1 = left handle (accept), 2 = right handle (end)
        try {
            Utils.writeLog("[SViewCoverScreenDialog] onTrigger(1:LEFT, 2:RIGHT) - "+whichHandle, 1);
            // Other handle values are ignored; this runs only while this dialog is the slider's
            // listener.
            switch (whichHandle) {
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
            Utils.writeLog("[SViewCoverScreenDialog] onTrigger() ERROR (reason : "+e.toString()+")", 3);
            e.printStackTrace();
        }
    }

    @Override
    public void onGrabbedStateChange(View v, int grabbedState) {
        // unused
    }
    
    /**
     * Sizes tvCallState and sets its background for state 1, states 2 and 10, or states 0 and 8,
     * with separate widths for the Korean locale. Unlisted states keep their width and background
     * but still get the padding.
     */
    public void setCallStatePanel(int call_state) {
        try {
            Utils.writeLog("[SViewCoverScreenDialog] setCallStatePanel() state : "+call_state, 1);
            
            RelativeLayout.LayoutParams stateParams = (RelativeLayout.LayoutParams)tvCallState.getLayoutParams();
            int topPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_topPadding);
            int rightPadding = 0;
            switch(call_state) {
            case 2:
            case 10:
                // Locale.equals compares language, country and the remaining fields, so only
                // exactly Korean-Korea matches; for example, plain Korean with no country takes
                // the other branch.
                if(mContext.getResources().getConfiguration().locale.equals(Locale.KOREA)) {
                    stateParams.width = ((int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_in_panelWidthKr));
                    rightPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_outgoing_incomingRightPadding);
                    tvCallState.setBackgroundResource(R.drawable.ic_cover_bg_out);
                }
                else {
                    stateParams.width = ((int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_in_panelWidth));
                    rightPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_outgoing_incomingRightPadding);
                    tvCallState.setBackgroundResource(R.drawable.ic_cover_bg_out_eng);
                }
                break;
                
            case 1:
                if(mContext.getResources().getConfiguration().locale.equals(Locale.KOREA)) {
                    stateParams.width = ((int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_in_panelWidthKr));
                    rightPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_outgoing_incomingRightPadding);
                    tvCallState.setBackgroundResource(R.drawable.ic_cover_bg_in);
                }
                else {
                    stateParams.width = ((int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_in_panelWidth));
                    rightPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_outgoing_incomingRightPadding);
                    tvCallState.setBackgroundResource(R.drawable.ic_cover_bg_in_eng);
                }
                break;
                
            // For ended states, Korean uses the same right padding as states 1, 2 and 10, while
            // other locales use the idle padding; the background is the same for both.
            case 0:
            case 8:
                if(mContext.getResources().getConfiguration().locale.equals(Locale.KOREA)) {
                    stateParams.width = ((int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_idle_panelWidthKr));
                    rightPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_outgoing_incomingRightPadding);
                }
                else {
                    stateParams.width = ((int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_idle_panelWidth));
                    rightPadding = (int)SmvMain.mContext.getResources().getDimension(R.dimen.call_state_idle_cantHoldRightPadding);
                }
                tvCallState.setBackgroundResource(R.drawable.ic_cover_bg_end);
                break;
                
            default:
                break;
            }
            
            tvCallState.setLayoutParams(stateParams);
            // Only top and right padding get values here; left and bottom are set to 0.
            tvCallState.setPadding(0, topPadding/* top */, rightPadding/* right */, 0/* buttom */);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] setCallStatePanel error : "+e.toString(), 3);
        }
    }
    
    @Override
    public void onClick(View v) {
        try {
            // Redraws the button for the opposite of InCallScreen.m_bSpeaker and sends message 201
            // to RegisterService.UIHandler after 100 ms; the flag itself is not changed here. With
            // no UIHandler the tap does nothing.
            if (v == btnSpeaker) {
                Utils.writeLog("[SViewCoverScreenDialog] btnSpeaker Clicked (RegisterService.UIHandler = "+RegisterService.UIHandler+")", 1);
                if(RegisterService.UIHandler != null) {
                    if(InCallScreen.m_bSpeaker)
                        btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker);
                    else
                        btnSpeaker.setBackgroundResource(R.drawable.call_cover_speaker_press);
                    RegisterService.UIHandler.sendEmptyMessageDelayed(201, 100);
                }
            } else if (v == btnMute) {
                Utils.writeLog("[SViewCoverScreenDialog] btnMute Clicked (RegisterService.UIHandler = "+RegisterService.UIHandler+")", 1);
                if(RegisterService.UIHandler != null) {
                    // Same pattern for mute with message 202: the status icon and button show the
                    // opposite of InCallScreen.m_bMute, and the status icon gets its drawable only
                    // if it has none.
                    if (InCallScreen.m_bMute) {
                        // mute->mike on
                        ivNetworkMute.setVisibility(View.GONE);
                        btnMute.setBackgroundResource(R.drawable.call_cover_mute);
                    } else {
                        // mike on -> mute
                        if(ivNetworkMute.getBackground() == null)
                            ivNetworkMute.setBackgroundResource(R.drawable.status_mute);
                        ivNetworkMute.setVisibility(View.VISIBLE);
                        btnMute.setBackgroundResource(R.drawable.call_cover_mute_press);
                    }
                    RegisterService.UIHandler.sendEmptyMessageDelayed(202, 100);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            Utils.writeLog("[SViewCoverScreenDialog] onClick error : "+e.toString(), 3);
        }
    }
    
    /** Copies the address text of the given view into the cover's address view.
     * @param viewAddress the src that contains the address.
     */
    final void updateCurrentAddressUI(TextView viewAddress) {
        // A null source leaves the cover view untouched. An empty one hides the view as INVISIBLE,
        // and nothing is done when the view is already INVISIBLE.
        if (viewAddress != null) {
            try {
                    String address = viewAddress.getText().toString();
                    if (!TextUtils.isEmpty(address)) {
                        tvCurrentAddress.setText(address);
                        tvCurrentAddress.setVisibility(View.VISIBLE);
                    } else if (tvCurrentAddress.getVisibility() != View.INVISIBLE) {
                        tvCurrentAddress.setText("");
                        tvCurrentAddress.setVisibility(View.INVISIBLE);
                    }
            } catch(Exception e) {
                e.printStackTrace();
                Utils.writeLog("[SViewCoverScreenDialog] onClick error : "+e.toString(), 3);
            }
        }
    }
}
