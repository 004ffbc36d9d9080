/*
 * Runs a password change request off the calling thread and reports progress to the static
 * ProvPasswordCheckClient.mCallBackHandler. run sends 10005 first, then, while holding the shared
 * syncObj2 lock, either calls client.changeProvPassword or, if the server address or a password is
 * blank, sends 10000; an exception also sends 10000. 10006 is sent at the end on every path, and
 * each send is skipped while the handler is null.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class ProvPasswordChangeThread extends Thread {
	final ProvPasswordCheckClient client;

	String provIp;
	int port;
	String macAddr;
	String mobileNum;
	String profileId;
	String oldPassword;
	String newPassword;

	public ProvPasswordChangeThread(ProvPasswordCheckClient client,String name, String prov_ip, int port, String mac,
			String mobile, String profileID, String oldPW, String newPW) {
		super(name);

		this.provIp = prov_ip;
		this.port = port;
		this.macAddr = mac;
		this.mobileNum = mobile;
		this.profileId = profileID;
		this.oldPassword = oldPW;
		this.newPassword = newPW;
		this.client = client;

	}

	@Override
	public void run() {
				
		Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread run() [S]", 0);
		 
		// Clears the static cancel flag shared through ProvPasswordCheckClient before any work
		// starts.
		ProvPasswordCheckClient.mIsCancelled = false;
		if (ProvPasswordCheckClient.mCallBackHandler != null ) 
			ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10005);
		
		try {
			

			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread sm_prov_ip :" + provIp, 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread sm_port :" + port, 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread sm_macAddr :" + macAddr, 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread sm_mobileNum :" + mobileNum, 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread sm_profileID :" + profileId, 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread sm_oldPW :****", 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread sm_newPW :****", 0);

			// Holding syncObj2 means two threads never run this blank check and changeProvPassword
			// call at the same time.
			synchronized (ProvPasswordCheckClient.syncObj2) {
				
				// Only the server address and both passwords are checked; trim makes "  " count as
				// empty, and a null value throws, which the catch turns into 10000. macAddr,
				// mobileNum and profileId are passed on unchecked.
				if (provIp.trim().isEmpty()
					|| oldPassword.trim().isEmpty()
					|| newPassword.trim().isEmpty()) 
				{
					if(ProvPasswordCheckClient.mCallBackHandler != null) {
						// Any queued 10000 is removed before sending, so repeated failures leave
						// at most one pending.
						ProvPasswordCheckClient.mCallBackHandler.removeMessages(10000);
						ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10000);
					}
	
					Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordChangeThread exit with error !", 0);

				}
				else {
					client.changeProvPassword(provIp, port, macAddr, mobileNum,profileId, oldPassword, newPassword);
				}
			}
		} catch (Exception e) {
			
			if(ProvPasswordCheckClient.mCallBackHandler != null) {
				ProvPasswordCheckClient.mCallBackHandler.removeMessages(10000);
				ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10000);
			}
			e.printStackTrace();
		}

		if(ProvPasswordCheckClient.mCallBackHandler != null) ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10006);
			
 	
		Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread run() [E]", 0);

	}
}
