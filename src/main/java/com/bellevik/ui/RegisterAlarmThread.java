/*
 * Runs one registration attempt for a single SIP stack on its own thread, after a 300 ms pause. If
 * the stack's stored protocol is not "0" and SIP is not yet initialized, it first initializes that
 * stack from the shared settings. If either stack then reports OK, it enables SRTP and pushes
 * device info, the User-Agent, the codec list and the G729 priority. It then applies any local IP
 * change, arms the register timeout and sends REGISTER. The result updates the per-stack failure
 * flags held in RegisterAlarmReceiver, which carry state from one run to the next.
 */
package com.bellevik.ui;

import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.sip.SIP_INIT_RET_STATE;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

import java.util.Vector;

class RegisterAlarmThread extends Thread {

	final RegisterAlarmReceiver alarmReceiver;
	/**
	 * Stack index 0 selects the primary settings, init result and failure flag; 1 selects the
	 * secondary ones. Any other value skips initialization but is still passed to Register and
	 * used as the index into m_nRegisterTryType.
	 */
	private final int stackIndex;

	RegisterAlarmThread(final RegisterAlarmReceiver alarmReceiver, final int stackIndex) {
		this.alarmReceiver = alarmReceiver;
		this.stackIndex = stackIndex;
	}

	@Override
	public void run() {

		// No Runnable is given to the Thread constructor, so this call does nothing.
		super.run();
		try {
			// An interrupt during this pause jumps to the catch at the end, so nothing is
			// registered.
			sleep(300);
			final String strProtocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, stackIndex,
					AmcCommonManager.getGlobalSp());
			Utils.writeLog("[RegisterAlarmReceiver] [register] protocol(0:UDP, 1:TCP, 2:TLS) : " + strProtocol, 1);
			Utils.writeLog("[RegisterAlarmReceiver] [register] SmvMain.m_bSipInit: " + SmvMain.m_bSipInit, 1);

			// TCP/TLS transport needs SIP init before registering, if not done yet
			if (!strProtocol.equals("0") && !SmvMain.m_bSipInit) {
				Utils.writeLog("[RegisterAlarmReceiver] ------------ SIP initialize TCP/TLS [S] ------------ nStack : "
						+ stackIndex, 3);

				if (stackIndex == 0) {
					// Initialization is skipped when the server address is empty or the port is
					// not positive. A non-numeric port throws NumberFormatException, which the
					// InterruptedException handler does not catch, so the thread ends.
					if (AmcCommonManager.ip.length() > 0
							&& Integer.parseInt(AmcCommonManager.nPort) > 0) {

						// When HIPRI mobile routing is enabled, a route to the server host is
						// requested before the stack opens its transport.
						if (HipriService.enabledHIPRIMobile)
							HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip);

						SmvMain.m_nPrimary_Init = SIP_INIT_RET_STATE.swigToEnum(RegisterService.sipManager.Initialize(
								0,
								AmcCommonManager.nTLSMode,
								AmcCommonManager.id,
								AmcCommonManager.authId,
								AmcCommonManager.pwd,
								Integer.parseInt(AmcCommonManager.nMyPort),
								Integer.parseInt(AmcCommonManager.nPort),
								AmcCommonManager.ip,
								AmcCommonManager.domain,
								Integer.parseInt(AmcCommonManager.arrPort[0]),
								Integer.parseInt(AmcCommonManager.arrPort[1]),
								AmcCommonManager.nTransPortType,
								AmcCommonManager.strDeviceLocalIP,
								AmcCommonManager.callId,
								Integer.parseInt(AmcCommonManager.nFMCExpireTime),
								AmcCommonManager.logPath,
								2,
								AmcCommonManager.strCharset,
								AmcCommonManager.strMacAddress,
								AmcCommonManager.strMobileNumber,
								AmcCommonManager.nMultiDeviceIndex,
								AmcCommonManager.nTlsFormat,
								AmcCommonManager.nTlsVersion,
								false
						));
					}
				} else if (stackIndex == 1) {
					// Same as the primary branch, but it reads the "2"-suffixed settings. The two
					// ports in arrPort are shared by both stacks.
					if (AmcCommonManager.ip2.length() > 0
							&& Integer.parseInt(AmcCommonManager.nPort2) > 0) {

						if (HipriService.enabledHIPRIMobile)
							HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip2);

						SmvMain.m_nSecondary_Init = SIP_INIT_RET_STATE.swigToEnum(RegisterService.sipManager.Initialize(
								1,
								AmcCommonManager.nTLSMode2,
								AmcCommonManager.id,
								AmcCommonManager.authId,
								AmcCommonManager.pwd,
								Integer.parseInt(AmcCommonManager.nMyPort2),
								Integer.parseInt(AmcCommonManager.nPort2),
								AmcCommonManager.ip2,
								AmcCommonManager.domain2,
								Integer.parseInt(AmcCommonManager.arrPort[0]),
								Integer.parseInt(AmcCommonManager.arrPort[1]),
								AmcCommonManager.nTransPortType2,
								AmcCommonManager.strDeviceLocalIP,
								AmcCommonManager.callId,
								Integer.parseInt(AmcCommonManager.nFMCExpireTime2),
								AmcCommonManager.logPath,
								2,
								AmcCommonManager.strCharset,
								AmcCommonManager.strMacAddress,
								AmcCommonManager.strMobileNumber,
								AmcCommonManager.nMultiDeviceIndex,
								AmcCommonManager.nTlsFormat,
								AmcCommonManager.nTlsVersion,
								false
						));
					}
				}
				Utils.writeLog("[RegisterAlarmReceiver] ------------ SIP initialize TCP/TLS [E] ------------", 2);
				// Both init results are checked, so an earlier OK on the other stack also counts.
				// Once m_bSipInit is set, later runs skip this whole block for both stacks.
				if (SmvMain.m_nPrimary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK
						|| SmvMain.m_nSecondary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK) {
					SmvMain.m_bSipInit = true;
					SmvMain.rs.EnableSRTP();

					// A failure here is only logged and does not stop the codec setup below.
					try {
						String strInfo = AmcCommonManager.getPsecDeviceInfoString();
						Utils.writeLog("[RegisterAlarmReceiver] Push policy is enabled. getPsecDeviceInfo. strInfo="
								+ strInfo, 0);
						RegisterService.sipManager.SetPSecDeviceInfo(0, strInfo);
					} catch (Exception e) {
						e.printStackTrace();
						Utils.writeLog("[RegisterAlarmReceiver] setPsecDeviceInfo() error : " + e.toString(), 3);
					}

					// set User-Agent
					AmcCommonManager.setSipUserAgent(SmvMain.mContext);

					// send codec info to stack
					String strDtmfMethod = AmcCommonManager.getGlobalSp().getString(
							"dtmf_inoutband", "o");
					// The codec list comes from the ptime preference and the register type. A null
					// list is guarded only in the debug loop and is passed to SetAudioCodec as it
					// is. DTMF defaults to "o".
					Vector strCodecInfo = AmcCommonManager.getCodecInfo(PreferenceUtils.getCodecPtime(SmvMain.m_nRegisterType,
							AmcCommonManager.getGlobalSp()), SmvMain.m_nRegisterType);

					// for debug
					if (strCodecInfo != null && strCodecInfo.size() > 0) {
						AudioCodecInfo codecInfo;
						Utils.writeLog("[RegisterAlarmReceiver] strCodecInfo size : " + strCodecInfo.size(), 1);
						for (int i = 0; i < strCodecInfo.size(); i++) {
							codecInfo = (AudioCodecInfo) strCodecInfo.get(i);
							Utils.writeLog("[RegisterAlarmReceiver] codecInfo(" + i + ") codecName : "
									+ codecInfo.strCodecName + ", payload : "
									+ codecInfo.nPayloadType + ", pTime : "
									+ codecInfo.strPTime, 0);
						}
					}
					// A return of 0 means success. A failure is only logged and registration still
					// goes ahead.
					if (SmvMain.rs.SetAudioCodec(strCodecInfo, strDtmfMethod) == 0) {
						Utils.writeLog("[RegisterAlarmReceiver] SetAudioCodec success", 1);
					} else {
						Utils.writeLog("[RegisterAlarmReceiver] SetAudioCodec failed", 3);
					}
					// Register type 3 reads "mvoip_codec_setting" and type 2 reads
					// "public_wifi_codec_setting". Every other type forces G729 priority off.
					if (SmvMain.m_nRegisterType == 3) {
						boolean priorityG729 = AmcCommonManager.getUserSp().getBoolean(
								"mvoip_codec_setting", false);
						RegisterService.sipManager.SetPriorityG729(priorityG729);
					} else if (SmvMain.m_nRegisterType == 2) {
						boolean priorityG729 = AmcCommonManager.getUserSp().getBoolean(
								"public_wifi_codec_setting", false);
						RegisterService.sipManager.SetPriorityG729(priorityG729);
					} else {
						RegisterService.sipManager.SetPriorityG729(false);
					}
				}
			}
			// process local ip change
			boolean localIPResult = RegisterAlarmReceiver.onLocalIPSetting(stackIndex);

			// Try type and timeout are both set to 3 before Register, so the timeout is armed even
			// if Register fails at once.
			AmcCommonManager.m_nRegisterTryType[stackIndex] = 3;
			AmcCommonManager.checkRegisterTimeout(3, stackIndex);
			// A result of 0 is success, and 2003 or 2004 is handled as an alive-check failure. Any
			// other nonzero value is only logged.
			final int result = RegisterService.sipManager.Register(stackIndex, true);

			Utils.writeLog("[RegisterAlarmReceiver] SendRegisterAlarm RegisterService.sipManager.Register Result(" +
					((stackIndex == 0) ? "STACK_PRIMARY)" : "STACK_SECONDARY)") +
					" : " + ((result == 0) ? "TRUE" : "FALSE"), 1);
			Utils.writeLog("[RegisterAlarmReceiver] onLocalIPSetting Result(" + localIPResult + ")", 1);

			if (result == 0) {
				if (stackIndex == 0) {
					// Clearing the flag means the next 2003 or 2004 counts as a first failure
					// again.
					RegisterAlarmReceiver.mIsPrimaryFunctionFailed = false;
				} else {
					RegisterAlarmReceiver.mIsSecondaryFunctionFailed = false;
				}

				if (localIPResult) {
					Utils.writeLog("[RegisterAlarmReceiver] SipManager.getLocalIP(" +
							((stackIndex == 0) ? "STACK_PRIMARY)" : "STACK_SECONDARY)") + " : " +
							RegisterService.sipManager.getLocalIP(stackIndex), 1);
				}

				if (AmcCommonManager.m_bUltari)
					new Utils(SmvMain.mContext).sendBroadcastExplicit("wevoip_send_register",
							"com.bellevik.ui");
			} else if (result == 2003 || result == 2004) {
				// The alarm wake lock is released on every 2003 or 2004 result, a first failure
				// too, before onArrangeTimeout is called.
				AmcCommonManager.setAlarmWakeLock(SmvMain.mContext, 1);

				// For call states 1–6 and 10–12 the switch only logs, and control still reaches
				// onArrangeTimeout below without the first-failure check.
				switch (SmvMain.call_state) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 10:
				case 11:
				case 12:
					Utils.writeLog("[RegisterAlarmReceiver] onArrangeTimeout skip! caused by call_state is Incall : "
							+ SmvMain.call_state, 1);
					break;
				// The first failure on a stack only sets its flag and returns. The next one finds
				// the flag set and falls through. Example with call_state 0 on stack 0: the first
				// 2003 returns, and the second calls onArrangeTimeout(0, 0, 0). The flag stays set
				// until a success, so every later failure escalates too.
				default:
					if (stackIndex == 0) {
						if (!RegisterAlarmReceiver.mIsPrimaryFunctionFailed) {
							RegisterAlarmReceiver.mIsPrimaryFunctionFailed = true;
							Utils.writeLog("[RegisterAlarmReceiver] alive check register function 1st time fail. just skip! stack : "
									+ stackIndex, 2);
							return;
						}
					} else {
						if (!RegisterAlarmReceiver.mIsSecondaryFunctionFailed) {
							RegisterAlarmReceiver.mIsSecondaryFunctionFailed = true;
							Utils.writeLog("[RegisterAlarmReceiver] alive check register function 1st time fail. just skip! stack : "
									+ stackIndex, 2);
							return;
						}
					}
					break;
				}

				Utils.writeLog("[RegisterAlarmReceiver] alive check register function 2nd times fail. call onArrangeTimeout() : "
						+ stackIndex, 2);
				AmcCommonManager.onArrangeTimeout(stackIndex, SmvMain.call_state, 0);
			}
		} catch (final InterruptedException e) {
			Utils.writeLog("[RegisterAlarmReceiver] InterruptedException in RegisterAlarmReceiver", 3);
			e.printStackTrace();
		}
	}
}
