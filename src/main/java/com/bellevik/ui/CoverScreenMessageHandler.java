/*
 * Applies cover screen messages to the SViewCoverScreenDialog it was built with. It dismisses the
 * dialog, refreshes its enabled state from SmvMain.call_state, switches between the call wait and
 * normal layouts, disables the clock, copies caller details from InCallScreen, or takes a wake
 * lock for an incoming call. The cases read static state from SmvMain, InCallScreen,
 * AmcCommonManager and SipManager, so that state must be set before the message is handled. An
 * exception in any case is logged and swallowed, and the dialog keeps whatever updates were made
 * before the failure.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;

class CoverScreenMessageHandler extends Handler {
	final SViewCoverScreenDialog dialog;

	CoverScreenMessageHandler(SViewCoverScreenDialog mDialog) {
        dialog = mDialog;
    }
	
	@Override
	public void handleMessage(Message msg) {
		try{
			switch (msg.what) {
				case SViewCoverScreen.FINISH_COVERVIEW: {
					Utils.writeLog("[SViewCoverScreenDialog] Handle FINISH_COVERVIEW received", 0);
		        	dialog.dismiss();
					break;
				}
				case SViewCoverScreen.STATE_CHANGE_VIEW: {
					Utils.writeLog("[SViewCoverScreenDialog] Handle STATE_CHANGE_VIEW received", 0);
					dialog.setEnable(SmvMain.call_state);
					break;
				}
				case SViewCoverScreen.LAYOUT_CHANGE_NEW_CALL: {
					Utils.writeLog("[SViewCoverScreenDialog] Handle LAYOUT_CHANGE_NEW_CALL received. call setCallWaitScreen(true)", 0);
					dialog.setCallWaitScreen(true);
					break;
				}
				case SViewCoverScreen.LAYOUT_CHANGE_ORIGIN: {
					Utils.writeLog("[SViewCoverScreenDialog] Handle LAYOUT_CHANGE_ORIGIN received. call setCallWaitScreen(false)", 0);
					dialog.setCallWaitScreen(false);
					break;
				}
				case SViewCoverScreen.CLOCK_DISABLE: {
					Utils.writeLog("[SViewCoverScreenDialog] Handle CLOCK_DISABLE received", 0);
					SViewCoverScreen.setClockViewDisable(true);
					break;
				}
				case SViewCoverScreen.CALLINFO_CHANGE_VIEW: {
					Utils.writeLog("[SViewCoverScreenDialog] Handle CALLINFO_CHANGE_VIEW received", 0);
					// The active call's reason text doubles as the conference title when it is not
					// empty.
					String nReasonText = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nReasonText;
					// Conference mode is chosen when the active call exists, has focus and carries
					// a reason text, or when call_state is 10 or 11 whatever the call info says.
					// For example, state 11 with an empty reason shows the generic conference
					// string.
					if((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID) 
							&& SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).bIsfocus
							&& nReasonText != null && !nReasonText.isEmpty()) || SmvMain.call_state == 11 || SmvMain.call_state == 10) {
						Utils.writeLog("[SViewCoverScreen] It is conference mode", 0);
						if(nReasonText != null && !nReasonText.isEmpty()) {							
							dialog.tvCallerName.setText(nReasonText);
						}
						else {
							dialog.tvCallerName.setText(R.string.incomingcall_conference);
						}
						
						SViewCoverScreenDialog.tvCallerNumber.setText(InCallScreen.tvCallee.getText());
						if(dialog.mIsBigScreenCover) {
							dialog.ivCaller.setBackgroundResource(R.drawable.coa_conf_image_note3);
						}
						// This break leaves the switch early, so the conference path never reaches
						// updateCurrentAddressUI below.
						break;
					}
					else {
						Utils.writeLog("[SViewCoverScreen] It is just incall mode(not conference)", 0);
						dialog.tvCallerName.setText(InCallScreen.tvInCallName.getText());
						SViewCoverScreenDialog.tvCallerNumber.setText(InCallScreen.tvCallee.getText());
						// Position, department, separator bar, panel and caller image are updated
						// only when mIsBigScreenCover is set.
						if(dialog.mIsBigScreenCover){
							if(InCallScreen.tvInCallPosition != null){
								String sttvIncallPosition = InCallScreen.tvInCallPosition.getText().toString();
								if(TextUtils.isEmpty(sttvIncallPosition)){
									dialog.tvInCallPosition.setText("");
									dialog.tvInCallPosition.setVisibility(View.GONE);
								}else {
									dialog.tvInCallPosition.setText(sttvIncallPosition);
									dialog.tvInCallPosition.setVisibility(View.VISIBLE);
								}
							}
							if(InCallScreen.tvInCallDept != null){
								String sttvIncallDept = InCallScreen.tvInCallDept.getText().toString();
								if(TextUtils.isEmpty(sttvIncallDept)){
									dialog.tvInCallDept.setText("");
									dialog.tvInCallDept.setVisibility(View.GONE);
									dialog.ivPositionBar.setVisibility(View.GONE);
								}else {
									dialog.tvInCallDept.setText(sttvIncallDept);
									dialog.tvInCallDept.setVisibility(View.VISIBLE);
									// The separator bar shows only when position and department
									// are both visible. The position visibility read here is the
									// one set above, or the earlier value if InCallScreen has no
									// position view.
									if(dialog.tvInCallPosition.getVisibility() == View.VISIBLE){
										dialog.ivPositionBar.setVisibility(View.VISIBLE);
									}else {
										dialog.ivPositionBar.setVisibility(View.GONE);
									}
								}
							}
							// The panel is hidden only when position and department are both not
							// visible. For example, an empty position with a non-empty department
							// keeps it visible.
							if(dialog.tvInCallPosition.getVisibility() == View.VISIBLE || dialog.tvInCallDept.getVisibility() == View.VISIBLE){
								dialog.mCalleePositionPanel.setVisibility(View.VISIBLE);
							}else{
								dialog.mCalleePositionPanel.setVisibility(View.GONE);
							}
							
							dialog.setCallerImage(InCallScreen.tvCallee.getText().toString());
						}
					}

					dialog.updateCurrentAddressUI(InCallScreen.tvCurrentAddress);
					break;
				}
				case SViewCoverScreen.INCOMING_CALL_WAKE_LOCK: {
					Utils.writeLog("[SViewCoverScreenDialog] Handle INCOMING_CALL_WAKE_LOCK received", 0);
					// Only call state 1 asks AmcCommonManager for a screen wake lock, passing 0;
					// every other state ignores the message.
					switch(SmvMain.call_state){
					case 1:
						AmcCommonManager.setScreenWakeLock(0);
						break;
						default:
							break;
					}
					break;
				}
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreenDialog] mHandler error : " + e.toString(), 3);
		}
	}
};
