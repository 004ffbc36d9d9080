/*
 * Processes cover screen messages on the thread it was created on, turning call-state and
 * call-info changes into view updates. Finishing takes two steps: FINISH_COVERVIEW may re-enable
 * the clock view, then schedules FINISH_COVERVIEW_STOPSERVICE 300 ms later, which stops the cover
 * screen service. Most cases read shared static state from the main activity, the in-call screen
 * and the SIP call list. An exception from any case is caught and logged, so the handler keeps
 * processing later messages.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;

class CoverScreenHandler extends Handler {
	final SViewCoverScreen screen;

	CoverScreenHandler(SViewCoverScreen screen) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this must
		// be built on a thread with a Looper, and the view updates below need that to be the UI
		// thread.
		super();
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case SViewCoverScreen.STATE_CHANGE_VIEW:
				
				screen.setEnable(SmvMain.call_state);

				break;
			case SViewCoverScreen.FINISH_COVERVIEW:
				Utils.writeLog(
						"[SViewCoverScreen] ---- mHandler : FINISH_COVERVIEW ----",
						0);
				// The clock view is re-enabled only when telephony reports idle and the app's call
				// state is 0, 7 or 8; in every other combination it is left unchanged.
				switch (AmcCommonManager.getTm().getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:
					switch (SmvMain.call_state) {
					case 0:
					case 7:
					case 8:
						SViewCoverScreen.setClockViewDisable(false);
						break;
					default:
						break;
					}
					break;
				}

				// The service is stopped by a second message 300 ms later rather than directly
				// here.
				screen.mHandler.sendEmptyMessageDelayed(
						SViewCoverScreen.FINISH_COVERVIEW_STOPSERVICE, 300);
				break;
			case SViewCoverScreen.FINISH_COVERVIEW_STOPSERVICE:
				Utils.writeLog(
						"[SViewCoverScreen] mHandler : FINISH_COVERVIEW_STOPSERVICE",
						0);
				
				Intent callIntent = new Intent(SmvMain.mContext,SViewCoverScreen.class);
				SmvMain.mContext.stopService(callIntent);

				break;
			case SViewCoverScreen.CLOCK_DISABLE:
				Utils.writeLog(
						"[SViewCoverScreen] mHandler : CLOCK_DISABLE [setClockViewDisable() call]",
						0);
				SViewCoverScreen.setClockViewDisable(true);
				break;
			case SViewCoverScreen.CALLINFO_CHANGE_VIEW: {
				Utils.writeLog(
						"[SViewCoverScreen] mHandler : CALLINFO_CHANGE_VIEW Received",
						0);
				String _confName = SipManager.callInfoLst.getCallInfo(
						AmcCommonManager.activeCallID).nReasonText;
				
				// Conference mode holds when the active call is in the list, has focus and carries
				// a non-empty reason text, or when the call state is 10 or 11; in the latter case
				// with no reason text the name falls back to the conference label.
				if ((SipManager.callInfoLst.Find(AmcCommonManager.activeCallID)
						&& (SipManager.callInfoLst
								.getCallInfo(AmcCommonManager.activeCallID).bIsfocus) && (_confName != null && !_confName
							.isEmpty()))
						|| SmvMain.call_state == 11
						|| SmvMain.call_state == 10) {
					Utils.writeLog(
							"[SViewCoverScreen] It is conference mode",
							0);
					if (_confName != null && !_confName.isEmpty()) {
						screen.tvCallerName.setText(_confName);
					} else {
						screen.tvCallerName.setText(R.string.labelConferenceCall);
					}
					SViewCoverScreen.tvCallerNumber.setText(InCallScreen.tvCallee.getText());
					if (SViewCoverScreen.isLargeSizeSCoverScreen()) {
						screen.ivCaller.setBackgroundResource(R.drawable.coa_conf_image_note3);
					}
				} else {
					Utils.writeLog(
							"[SViewCoverScreen] It is just incall mode(not conference)",
							0);
					screen.tvCallerName.setText(InCallScreen.tvInCallName.getText());
					SViewCoverScreen.tvCallerNumber.setText(InCallScreen.tvCallee.getText());
					// Position, department, separator bar and caller photo are filled only on the
					// large cover layout.
					if (SViewCoverScreen.isLargeSizeSCoverScreen()) {
						if (InCallScreen.tvInCallPosition != null) {
							String mTextInCall = InCallScreen.tvInCallPosition.getText()
									.toString();
							// Each field is copied from the in-call screen; an empty source clears
							// the cover field and sets it GONE so it takes no space.
							if (TextUtils.isEmpty(mTextInCall)) {
								screen.tvInCallPosition.setText("");
								screen.tvInCallPosition.setVisibility(View.GONE);
							} else {
								screen.tvInCallPosition.setText(mTextInCall);
								screen.tvInCallPosition.setVisibility(View.VISIBLE);
							}
						}

						if (InCallScreen.tvInCallDept != null) {
							String mTextInCall = InCallScreen.tvInCallDept.getText()
									.toString();
							if (TextUtils.isEmpty(mTextInCall)) {
								screen.tvInCallDept.setText("");
								screen.tvInCallDept.setVisibility(View.GONE);
								screen.ivPositionBar.setVisibility(View.GONE);
							} else {
								screen.tvInCallDept.setText(mTextInCall);
								screen.tvInCallDept.setVisibility(View.VISIBLE);
								// The separator bar shows only when both position and department
								// are visible; position was updated just above, so its visibility
								// is already current here.
								if (screen.tvInCallPosition.getVisibility() == View.VISIBLE) {
									screen.ivPositionBar.setVisibility(View.VISIBLE);
								} else {
									screen.ivPositionBar.setVisibility(View.GONE);
								}
							}
						}

						// The whole panel is hidden when neither field is visible, for example
						// when both position and department are empty and therefore GONE.
						if (screen.tvInCallPosition.getVisibility() == View.VISIBLE
								|| screen.tvInCallDept.getVisibility() == View.VISIBLE)
							screen.mCalleePositionPanel.setVisibility(View.VISIBLE);
						else
							screen.mCalleePositionPanel.setVisibility(View.GONE);

						screen.setCallerImage(InCallScreen.tvCallee.getText()
								.toString());
					}
					screen.updateCurrentAddressUI(InCallScreen.tvCurrentAddress);
				}
			}
				break;
			case SViewCoverScreen.INCOMING_CALL_WAKE_LOCK:
				Utils.writeLog(
						"[SViewCoverScreen] mHandler : INCOMING_CALL_WAKE_LOCK, SmvMain.call_state : "
								+ SmvMain.call_state, 0);
				switch (SmvMain.call_state) {
				// Only call state 1 requests the screen wake lock through setScreenWakeLock(0);
				// every other state does nothing.
				case 1:
					AmcCommonManager.setScreenWakeLock(0);
					break;
				default:
					break;
				}
				break;
			// LAYOUT_CHANGE_NEW_CALL and LAYOUT_CHANGE_ORIGIN switch the cover between the
			// call-waiting layout and the normal one.
			case SViewCoverScreen.LAYOUT_CHANGE_NEW_CALL:
				Utils.writeLog(
						"[SViewCoverScreen] mHandler : LAYOUT_CHANGE_NEW_CALL, call setCallWaitScreen(true)",
						0);
				screen.setCallWaitScreen(true);
				break;
			case SViewCoverScreen.LAYOUT_CHANGE_ORIGIN:
				Utils.writeLog(
						"[SViewCoverScreen] mHandler : LAYOUT_CHANGE_NEW_CALL, call setCallWaitScreen(false)",
						0);
				screen.setCallWaitScreen(false);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SViewCoverScreen] mHandler error : " + e.toString(), 3);
		}
	}
}
