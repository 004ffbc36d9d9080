/*
 * Receives command ids from the SemVoipInterfaceManager and turns two of them into empty messages
 * on the Handler that VoIPInterfaceImpl keeps. Command 6 posts the message id registered for
 * callback type 0, and command 2 posts the id for type 1; any other id is only logged.
 */
package com.bellevik.voip2;

import android.util.Log;

import com.samsung.android.voip.SemVoipInterfaceManager;

class VoIPCommandListener implements SemVoipInterfaceManager.CommandListener{

	@Override
	public void onCommandReceived(int cmdId) {		
		 Log.d(VoIPInterfaceImpl.logTag,"onCommandReceived " + cmdId);
		 if(cmdId == 6 ) // answer command
	        {
			 	int msg_id = VoIPInterfaceImpl.getCallbackMsgId(0);
	            if (VoIPInterfaceImpl.debug) Log.d(VoIPInterfaceImpl.logTag, "answerVoIPCall() msg_id : "+msg_id);
                // A message goes out only when a handler is set and an id is registered, because
                // getCallbackMsgId returns -1 when the type has no mapping.
                if(VoIPInterfaceImpl.handler!= null && msg_id >= 0)VoIPInterfaceImpl.handler.sendEmptyMessage(msg_id);
                else if (VoIPInterfaceImpl.debug) Log.d(VoIPInterfaceImpl.logTag, "answerVoIPCall() fail");
	            	            
	        }
	        else if(cmdId == 2 ) // hangup command
	        {
	        	int msg_id = VoIPInterfaceImpl.getCallbackMsgId(1);	            
	            if (VoIPInterfaceImpl.debug) Log.d(VoIPInterfaceImpl.logTag, "hangupVoIPCall() msg_id : "+msg_id);
                if(VoIPInterfaceImpl.handler != null && msg_id >= 0)VoIPInterfaceImpl.handler.sendEmptyMessage(msg_id);
                else  if (VoIPInterfaceImpl.debug) Log.d(VoIPInterfaceImpl.logTag, "hangupVoIPCall() fail");
	        }
	}

}
