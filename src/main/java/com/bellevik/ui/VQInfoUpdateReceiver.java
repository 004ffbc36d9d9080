/*
 * Sends voice-quality reports during a call each time an alarm fires. setAlarm resets the shared
 * static counter and start time and starts or stops the alarm through AmcCommonManager.alarm.
 * While call_state is 3 or 5, onReceive compares the first comma field of the network info against
 * the "vqinfo_level_mos" threshold, and only a lower value leads to a notify built by makeBody.
 * The first alarm after a reset is skipped, and the alarm stops after ten sent notifies.
 */
package com.bellevik.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VQInfoUpdateReceiver extends BroadcastReceiver implements UIConstants{
	/**
	 * 0 after a reset, 1 after the skipped first alarm, then one more per sent notify; makeBody
	 * puts its current value last in the body.
	 */
	public static int VQINFO_NOTIFY_SEND_COUNT = 0;
	/**
	 * Set by setAlarm(true) to the current time in milliseconds and formatted as the first body
	 * field.
	 */
	public static long VQINFO_CALL_START_TIME = 0;
	private static final String COMMA_SEPERATOR = ",";
	
	@Override public void onReceive(Context context, Intent intent) {
		Utils.writeLog("[VQInfoUpdateReceiver] << VQInfoUpdateReceiver onReceive[S] >>", 0);
		try {
			// Any state other than 3 or 5 is only logged, and the alarm is left running.
			switch(SmvMain.call_state) {
			case 3:
			case 5:
				if(VQINFO_NOTIFY_SEND_COUNT == 0) {
					VQINFO_NOTIFY_SEND_COUNT++;
					Utils.writeLog("[VQInfoUpdateReceiver] first alarm skip. just return!", 1);
					return;
				}
				String vqinfoValue = SmvMain.rs.SNAEAndroid_getNetworkInfo();
				if(TextUtils.isEmpty(vqinfoValue)) {
					Utils.writeLog("[VQInfoUpdateReceiver] getNetworkInfo value is empty. vqinfo alarm skip", 0);
					return;
				}
				//compare mosValue with preference
				String prefMosValue = AmcCommonManager.getGlobalSp().getString("vqinfo_level_mos", "3.0");
				
				String currentMosValue = getMosValue(vqinfoValue);
				Utils.writeLog("[VQInfoUpdateReceiver] prefMosValue : "+prefMosValue, 1);
				Utils.writeLog("[VQInfoUpdateReceiver] currentMosValue : "+currentMosValue, 1);
				
				// With the default threshold "3.0", a value of "2.5" is reported, while "3.0" or
				// higher, or an empty first field, ends here without raising the counter. A
				// non-numeric value throws and is caught below.
				if(TextUtils.isEmpty(currentMosValue) || Float.parseFloat(currentMosValue) >= Float.parseFloat(prefMosValue)) {
					Utils.writeLog("[VQInfoUpdateReceiver] RequestVQInfoNotify skip. cause : mosValue is not bad or empty", 1);
					break;
				}
				
				int nStackID = intent.getIntExtra("stack", 0);
				String callID = SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).strDialogKey;
				String notifyBody = makeBody(vqinfoValue);
				if(TextUtils.isEmpty(notifyBody)) {
					Utils.writeLog("[VQInfoUpdateReceiver] RequestVQInfoNotify skip. cause : failed to make notifyBody Message", 0);
					return;
				}
				// The counter rises whether or not the request succeeded, so failed sends also
				// count toward the limit.
				int ret = RegisterService.sipManager.RequestVQInfoNotify(nStackID, callID, notifyBody);
				VQINFO_NOTIFY_SEND_COUNT++;
				// Since the skipped first alarm set the count to 1, the tenth sent notify brings
				// it to 11 and stops the alarm, which resets the count to 0.
				if(VQINFO_NOTIFY_SEND_COUNT > 10) {
					Utils.writeLog("[VQInfoUpdateReceiver] alarm end. cause : notify count over 10", 2);
					setAlarm(false, 0);
				}
				if(ret == 0){
					Utils.writeLog("[VQInfoUpdateReceiver] RequestVQInfoNotify call succeed.", 1);
				}else{
					Utils.writeLog("[VQInfoUpdateReceiver] RequestVQInfoNotify call failed. return code : "+ret, 3);
				}
				break;
			default:
				Utils.writeLog("[VQInfoUpdateReceiver] Voipcall state is not incall. call_state : "+SmvMain.call_state, 2);
				break;
			}
		}catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[VQInfoUpdateReceiver] onReceive error : "+e.toString(), 3);
		}
		Utils.writeLog("[VQInfoUpdateReceiver] << VQInfoUpdateReceiver onReceive[E] >>", 0);
	}

	/**
	 * Returns the text before the first comma, or the whole string if it has none; null only if
	 * splitting throws.
	 */
	private String getMosValue(String vqinfoValue) {
		try {
			String[] splits = vqinfoValue.split(COMMA_SEPERATOR);
			if(splits.length > 0) {
				return splits[0];
			}
		}catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[VQInfoUpdateReceiver] getMosValue() error() : "+e.toString(), 3);
		}
		return null;
	}
	
	@SuppressLint("SimpleDateFormat") private String makeBody(String vqinfoValue) {
		String result = null;
		try {
			// Fields in order: call start, SIP id, called number, MAC address, local IP, notify
			// time, raw network info and send count, joined by commas. Times use the default time
			// zone, and a null field is appended as "null".
			SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String callStartTime = simpleDataFormat.format(new Date(VQINFO_CALL_START_TIME));
			String sipID = AmcCommonManager.getGlobalSp().getString("sip_id", "");
			String calledNumber = AmcCommonManager.caller;
			String macAddress = WifiUtils.getMacAddress(SmvMain.mContext);
			String ipAddress = AmcCommonManager.getLocalIPAddress();
			String notifyTime = simpleDataFormat.format(new Date());
			
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(callStartTime).append(COMMA_SEPERATOR);
			sBuffer.append(sipID).append(COMMA_SEPERATOR);
			sBuffer.append(calledNumber).append(COMMA_SEPERATOR);
			sBuffer.append(macAddress).append(COMMA_SEPERATOR);
			sBuffer.append(ipAddress).append(COMMA_SEPERATOR);
			sBuffer.append(notifyTime).append(COMMA_SEPERATOR);
			sBuffer.append(vqinfoValue).append(COMMA_SEPERATOR);
			sBuffer.append(Integer.toString(VQINFO_NOTIFY_SEND_COUNT));
			Utils.writeLog("[VQInfoUpdateReceiver] makeBody() return : "+sBuffer.toString(), 3);
			result =  sBuffer.toString();
		} catch (Exception e) {
			e.toString();
			Utils.writeLog("[VQInfoUpdateReceiver] makeBody() error : "+e.toString(), 3);
		}
		return result;
	}

	/**
	 * Starting passes 5000 to AmcCommonManager.alarm and stopping passes 0; both clear the
	 * counter, and only starting records a call start time.
	 */
	public static void setAlarm(boolean isOnAlarm, int alarmIdx) {
		try {
			if(isOnAlarm) {
				VQINFO_NOTIFY_SEND_COUNT = 0;
				VQINFO_CALL_START_TIME = System.currentTimeMillis();
				AmcCommonManager.alarm(5000, VQInfoUpdateReceiver.class, alarmIdx);
			}else {
				VQINFO_NOTIFY_SEND_COUNT = 0;
				VQINFO_CALL_START_TIME = 0;
				AmcCommonManager.alarm(0, VQInfoUpdateReceiver.class, alarmIdx);
			}
		} catch (Exception e) {
			e.toString();
			Utils.writeLog("[VQInfoUpdateReceiver] setAlarm() error : "+e.toString(), 3);
		}
	}
}
