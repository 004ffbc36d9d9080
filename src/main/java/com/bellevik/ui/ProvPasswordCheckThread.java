/*
 * Checks, on its own thread and under the shared syncObj1 lock, whether a profile's password must
 * be changed. Like the change thread it sends 10005 to mCallBackHandler on start, 10000 for a
 * blank server address or profile id or for an exception, and 10006 at the end on every path.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class ProvPasswordCheckThread extends Thread {
	
	final ProvPasswordCheckClient client;
	
	String provIp;
	int port;
	String profileId;

	public ProvPasswordCheckThread(ProvPasswordCheckClient client, String name, String prov_ip, int port, String profileId) {
		super(name);
		this.provIp = prov_ip;
		this.port = port;
		this.profileId = profileId;
		this.client = client;

	}

	@Override
	public void run() {

		ProvPasswordCheckClient.mIsCancelled = false;
		Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread run() [S]", 0);

		if(ProvPasswordCheckClient.mCallBackHandler != null ) ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10005);

		try {
		
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread sm_prov_ip :" + provIp, 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread sm_port :" + port, 0);
			Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread sm_profile_id :" + profileId, 0);

			synchronized (ProvPasswordCheckClient.syncObj1) {

				// The flag was reset at the top of run, so it is true here only if another thread
				// set it while this one waited for the lock. interrupt() only marks this thread as
				// interrupted and does not leave run, so the checks and request below still
				// follow.
				if (ProvPasswordCheckClient.mIsCancelled) {
										
					Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread stopped", 0);
					
					interrupt();
				}

				// A null provIp or profileId throws from trim, which the catch turns into 10000.
				if (provIp.trim().isEmpty()
						|| 	profileId.trim().isEmpty() ) {

					if(ProvPasswordCheckClient.mCallBackHandler != null) {
						ProvPasswordCheckClient.mCallBackHandler.removeMessages(10000);
						ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10000);
					}
					
			
					Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread exit with error !", 0);

				} else {
					client.checkProvPasswordNeedToBeChanged(provIp, port, profileId);
				}
			}

		} catch (Exception e) {
			if(ProvPasswordCheckClient.mCallBackHandler != null)
			{
				ProvPasswordCheckClient.mCallBackHandler.removeMessages(10000);
				ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10000);
			}
			e.printStackTrace();
		}
	
		if(ProvPasswordCheckClient.mCallBackHandler != null) ProvPasswordCheckClient.mCallBackHandler.sendEmptyMessage(10006);
 	
		Utils.writeLog("[ProvPasswordCheckClient] ProvPasswordCheckThread run() [E]", 0);

	}	

}
