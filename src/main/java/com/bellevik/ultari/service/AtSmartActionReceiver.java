/*
 * Turns broadcast intents into outgoing text messages for the service it is built with. The action
 * string picks one branch. Most branches read an extra, often put a command word and tab-separated
 * fields in front of it, and pass the text to service.sendPlainMessage. Failures are then logged
 * through the service or printed. A few branches act locally instead: the screen on and off
 * actions set ISSCREENVISIBLE, msg_restart_service closes the socket and reader, and
 * msg_service_stop unregisters the command receiver and stops the service. An unmatched action is
 * only logged.
 */
package com.bellevik.ultari.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;

class AtSmartActionReceiver extends BroadcastReceiver {
	/**
	 * Owning service whose send, logging, socket, reader and receiver members most branches use.
	 */
	final AtSmartService service;
	AtSmartActionReceiver(AtSmartService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Every action is logged at level 0 before matching, including those that no branch
		// handles.
		service.log("[AtSmartService] BroadcastReceiver action:" + action,
				0);
		if (action.equals("msg_send_nick")) {

			String nick = intent.getStringExtra("NICK");
			try {
				// Fields are joined with a tab, so a nick of abc gives Nick<TAB>abc. A missing
				// NICK extra is concatenated as the text null.
				service.sendPlainMessage("Nick" + "	" + nick);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("msg_password_change")) {

			String talkStr = intent.getStringExtra("MESSAGE");
			// Unlike the nick branch, a missing MESSAGE extra sends nothing here.
			if (talkStr != null) {
				try {
					service.sendPlainMessage(talkStr);
				} catch (Exception e) {
					service.logException(e);
				}
			}
		} else if (action.equals("am_register")) {

			service.sendRegisterInfo();
		} else if (action.equals("am_checkreserved")) {

			try {
				// Sends the fixed text hi. A failure here goes only to the stack trace, not to the
				// service log.
				service.sendPlainMessage("hi");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("am_request_logout")) {

			try {
				// The content extra is forwarded unchanged, so the sender must build the whole
				// command text. The login, organization, search, user status, getid, device info
				// and user detail branches follow the same pattern.
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("am_request_login")) {

			try {
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("am_request_myfolder")) {

			try {
				// The user id comes from AppState, not from the intent, so user u1 gives
				// MyFolderRequest<TAB>u1.
				String msg = "MyFolderRequest" + "	"
						+ AppState.getUserId(context);
				service.sendPlainMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("am_request_organization")) {

			try {
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("am_request_search")) {
			// 검색요청
			try {
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("am_request_userstatus")) {
			// 사용자 상태 요청
			try {
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("am_msg_getid")) {
			try {
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (action.equals("ACTION.KEEPALIVE.AtSmartService")) {
			try {
				service.log(
						"[AtSmartService] Service Broadcast keepAliveAction start.. acquireCpuLock noop send..",
						0);

				// The keepalive sends noop. A failure is also written to the service log at level
				// 3.
				service.sendPlainMessage("noop");
			} catch (Exception e) {
				e.printStackTrace();
				service.log("Service KeepAlive exc:" + e.toString(),
						3);
			}
		} else if (action.equals("msg_userinfo")) {
			String talkStr = intent.getStringExtra("MESSAGE");
			if (talkStr != null) {
				try {
					service.sendPlainMessage(talkStr);
				} catch (Exception e) {
					service.logException(e);
				}
			}
		} else if (action.equals("msg_newChat_broadcast")) {
			String user = intent.getStringExtra("MESSAGE");
			String message = intent.getStringExtra("MESSAGEID");
			try {
				// Field order is message id, then user: MESSAGEID abc with MESSAGE bob gives
				// NOTIFY<TAB>abc<TAB>bob.
				service.sendPlainMessage("NOTIFY" + "	" + message + "	" + user);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("msg_readComplete_broadcast")) {
			// 읽음확정 메시지 전송
			String talkStr = intent.getStringExtra("MESSAGE");
			service.log("[AtSmartService] MSG_READ_COMPLETE talkStr:" + talkStr,
					0);

			// read complete용 임시 message id
			String msgid = TextUtil.generateMessageId();
			try {
				// The generated id gets the [RC]_ prefix and takes the message-id field, with the
				// MESSAGE text after it.
				service.sendPlainMessage("NOTIFY" + "	" + "[RC]_" + msgid
						+ "	" + talkStr);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("msg_restart_service")) {
			service.log("[AtSmartService] AtSmartService restart",
					0);
			// The reader is handled inside the socket check, so it is closed only when a socket
			// was present. Each field is set to null only if its close returns without throwing.
			if (service.socket != null) {
				try {
					service.socket.closeSocket();
					service.socket = null;
				} catch (Exception exc) {
				}

				if (service.reader != null) {
					try {
						service.reader.close();
						service.reader = null;
					} catch (Exception exc) {
					}
				}
			}
		} else if (action.equals("msg_myfolder_user_add")) {
			String info = intent.getStringExtra("MESSAGE");
			try {
				// Each MYFOLDER branch puts its command word and a tab in front of the MESSAGE
				// extra.
				service.sendPlainMessage("MYFOLDER_USER_ADD" + "	" + info);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("msg_myfolder_user_del")) {
			String info = intent.getStringExtra("MESSAGE");
			try {
				service.sendPlainMessage("MYFOLDER_USER_DEL" + "	" + info);
			} catch (Exception e) {
				service.logException(e);
			}
			// 폴더 추가
		} else if (action.equals("msg_myfolder_group_add")) {
			String msg = intent.getStringExtra("MESSAGE");
			try {
				service.sendPlainMessage("MYFOLDER_GROUP_ADD" + "	" + msg);
			} catch (Exception e) {
				service.logException(e);
			}
			// groupmod
		} else if (action.equals("msg_myfolder_group_mod")) {
			String msg = intent.getStringExtra("MESSAGE");
			try {
				service.sendPlainMessage("MYFOLDER_GROUP_MOD" + "	" + msg);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("msg_myfolder_group_del")) {
			String msg = intent.getStringExtra("MESSAGE");
			try {
				service.sendPlainMessage("MYFOLDER_GROUP_DEL" + "	" + msg);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("msg_myfolder_sub_group_add")) {
			String msg = intent.getStringExtra("MESSAGE");
			try {
				service.sendPlainMessage("MYFOLDER_SUB_GROUP_ADD" + "	" + msg);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("voip_call_state")) {
			String voipstate = intent.getStringExtra("call_state");
			Integer.parseInt(voipstate);

		} else if (action
				.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
			// ignored
		} else if (action.equals("msg_personal_agree")) {
			// 개인정보 제공 및 위치기반 이용동의 정보
			String message = intent.getStringExtra("MESSAGE");
			if (message != null) {
				try {
					service.sendPlainMessage(message);
				} catch (Exception e) {
					service.logException(e);
				}
			}
		} else if (action.equals("msg_user_mobile_info")) {
			String message = intent.getStringExtra("MESSAGE");
			if (message != null) {
				try {
					service.sendPlainMessage(message);
				} catch (Exception e) {
					service.logException(e);
				}
			}
		} else if (action.equals("msg_send_state")) {
			String valueStr = intent.getStringExtra("VALUE");
			try {
				// SendStateTask broadcasts this action with VALUE set to a state digit, so user u1
				// in state 2 gives MobileICN<TAB>u1<TAB>2.
				service.sendPlainMessage("MobileICN"
						+ "	"
						+ AppState
								.getUserId(context)
						+ "	" + valueStr);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("msg_message_broadcast")) {
			String message = intent.getStringExtra("MESSAGE");
			try {
				service.sendPlainMessage("MESSAGE" + "	" + message);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			// The screen events only store N or Y under ISSCREENVISIBLE and send nothing.
			PreferenceStore.getInstance(context).putString("ISSCREENVISIBLE",
					"N");
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			PreferenceStore.getInstance(context).putString("ISSCREENVISIBLE",
					"Y");
		} else if (action.equals("msg_device_info")) {
			try {
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("am_request_user_detail")) {
			try {
				String content = intent.getStringExtra("content");
				service.sendPlainMessage(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("msg_service_stop")) {
			try {
				// A failed unregister is ignored, so the stop steps below still run.
				service.unregisterReceiver(service.commandReceiver);
			} catch (Exception ex) {

			}
			try {
				// The static running flag is cleared before the alarm call, the socket close and
				// stopService.
				AtSmartService.running = false;
				service.registerNotifyAlarm(false, 30);

				if (service.socket != null) {
					try {
						service.socket.closeSocket();
					} catch (Exception e) {
					}
				}

				service.stopService(new Intent(service.getApplicationContext(),
						AtSmartService.class));
			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("am_msg_voip_state")) {
			// voip state to remote system
			String voipState = intent.getStringExtra("VALUE");
			String userId = intent.getStringExtra("ID");
			try {
				// An empty or missing ID only writes a debug log. Otherwise the text is MvoipICN,
				// the ID and the VALUE extra, joined by tabs.
				if (userId == null || userId.equals("")) {
					Log.d("AtSmart",
							"Service MSG_SEND_VOIP_STATE id null");

				} else {

					Log.d("AtSmart",
							"Service MSG_SEND_VOIP_STATE id:" + userId);
					service.sendPlainMessage("MvoipICN" + "	" + userId
							+ "	" + voipState);

				}

			} catch (Exception e) {
				service.logException(e);
			}
		} else if (action.equals("am_msg_request_default_pwd")) {
			try {
				AppState.writeLog(context,
						"AtSmart", "[Service] AM_MSG_REQUEST_DEFAULT_PWD",
						0);
				// Sends MvoipDefaultPwd with the current user id, after writing the request to the
				// log through AppState.
				service.sendPlainMessage("MvoipDefaultPwd" + "	"
			        + AppState.getUserId(service.getApplicationContext()));
			} catch (Exception e) {
				service.logException(e);
			}
		}
	}

}
