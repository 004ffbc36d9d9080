package com.bellevik.voip;

import android.os.IVoIPCallbackInterface;
import android.util.Log;

/**
 * Receives binder calls from the VoIP service and forwards them to the handler set through
 * VoIPProxy. The types 0, 1 and 4 must match those registered with addVoIPCallMsgId.
 */
class VoIPCallback extends IVoIPCallbackInterface.Stub {
	
	// callback types used as keys into the message id map:
	// answer 	: 0
	// hang up 	: 1
	// foreground 	: 4
	
	@Override
	public boolean answerVoIPCall() {
		/*
		 * Here, VoIP Service sent a message to VoIP Application to answer on incoming call.
		 * Send callback message to VoIP Applicatoin.
		 */
		int msgId = VoIPProxy.getMsgId(0); 
		if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "answerVoIPCall() msg_id : " + msgId);
		// Nothing is sent when no handler is set or type 0 has no mapping. The method still
		// returns true.
		if(VoIPProxy.callbackHandler == null || msgId < 0 ) {
			if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "answerVoIPCall() fail");
		}
		else {
			// Posts an empty message with what = msgId to the handler's own thread, not the binder
			// thread this runs on.
			VoIPProxy.callbackHandler.sendEmptyMessage(msgId);
		}
		return true;
	}

	@Override
	public boolean hangupVoIPCall() {
		/*
		 * Here, VoIP Service sent a message to VoIP Application to hang up current call.
		 * Send callback message to VoIP Applicatoin. 
		 */	
		int msgId = VoIPProxy.getMsgId(1); 
		if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "hangupVoIPCall() msg_id : " + msgId);
		if(VoIPProxy.callbackHandler == null || msgId < 0 ) {
			if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "hangupVoIPCall() fail");
		}
		else {
			VoIPProxy.callbackHandler.sendEmptyMessage(msgId);
		}
		return true;
	}

	/**
	 * Hold, resume and mute are acknowledged with true but never reach the application.
	 */
	@Override
	public boolean holdVoIPCall() {
		if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "holdVoIPCall() not used");
		return true;
	}

	@Override
	public boolean resumeVoIPCall() {
		if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "resumeVoIPCall() not used");
		return true;
	}

	@Override
	public boolean moveVoIPToTop() {
		/*
		 * Here, VoIP Application will be moved to foreground.
		 */
		int msgId = VoIPProxy.getMsgId(4); 
		if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "moveVoIPToTop() msg_id : " + msgId);
		if(VoIPProxy.callbackHandler == null || msgId < 0 ) {
			if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "moveVoIPToTop() fail");
		}
		else {
			VoIPProxy.callbackHandler.sendEmptyMessage(msgId);
		}
		return true;
	}

	@Override
	public boolean muteVoIPCall() {
		if(VoIPProxy.debug) Log.d(VoIPProxy.TAG, "moveVoIPToTop() not used");
		return true;
	}


}
