/*
 * Receives call-control requests from the system voip service over binder and forwards them as
 * empty messages to the application's handler held in SecVoIPInterface. Answer, hang-up and
 * move-to-top each look up the message id registered for their type and post it. Hold, resume and
 * mute only log. Every method returns true whatever happened.
 */
package com.bellevik.voip;

import android.os.IVoIPCallbackInterface;
import android.util.Log;

class SecVoIPCallback extends IVoIPCallbackInterface.Stub {

	@Override
	public boolean answerVoIPCall() {
		// message id registered for type 0 (answer)
		int msg_id = SecVoIPInterface.getMsgId(0);
		if(SecVoIPInterface.debug)
			Log.d(SecVoIPInterface.TAG, "answerVoIPCall() msg_id : "+msg_id);

		// A message is sent only when a handler is set and this type has a mapping. getMsgId gives
		// -1 for an unmapped type, so nothing is posted and the request is dropped.
		if (SecVoIPInterface.callbackHandler != null && msg_id >=0){
			SecVoIPInterface.callbackHandler.sendEmptyMessage(msg_id);
		}
		else{
			if(SecVoIPInterface.debug)
				Log.d(SecVoIPInterface.TAG, "answerVoIPCall() fail");
		}

		// true is returned whether or not a message was posted.
		return true;
	}

	@Override
	public boolean hangupVoIPCall() {
		// message id registered for type 1 (hang up)
		int msg_id = SecVoIPInterface.getMsgId(1);
		if(SecVoIPInterface.debug)
			Log.d(SecVoIPInterface.TAG, "hangupVoIPCall() msg_id : "+msg_id);

		// The same check as in answerVoIPCall, applied to the hang-up type.
		if (SecVoIPInterface.callbackHandler != null && msg_id >=0){
			SecVoIPInterface.callbackHandler.sendEmptyMessage(msg_id);
		}
		else{
			if(SecVoIPInterface.debug)
				Log.d(SecVoIPInterface.TAG, "hangupVoIPCall() fail");
		}
		return true;
	}

	@Override
	public boolean holdVoIPCall() {
		if(SecVoIPInterface.debug)
			Log.d(SecVoIPInterface.TAG, "holdVoIPCall() not used");
		return true;
	}

	@Override
	public boolean resumeVoIPCall() {
		if(SecVoIPInterface.debug)
			Log.d(SecVoIPInterface.TAG, "resumeVoIPCall() not used");
		return true;
	}

	@Override
	public boolean moveVoIPToTop() {
		// message id registered for type 4 (move to top)
		int msg_id = SecVoIPInterface.getMsgId(4);
		if(SecVoIPInterface.debug)
			Log.d(SecVoIPInterface.TAG, "moveVoIPToTop() msg_id : "+msg_id);

		if (SecVoIPInterface.callbackHandler != null && msg_id >=0){
			SecVoIPInterface.callbackHandler.sendEmptyMessage(msg_id);
		}
		else{
			if(SecVoIPInterface.debug)
				Log.d(SecVoIPInterface.TAG, "moveVoIPToTop() fail");
		}
		return true;
	}

	@Override
	public boolean muteVoIPCall() {
		if(SecVoIPInterface.debug)
			Log.d(SecVoIPInterface.TAG, "moveVoIPToTop() not used");
		return true;
	}

}
