/*
 * Runs one request/response exchange on its own thread. It waits for MvsClient.RUN_LOCK, then
 * sends whatever MvsClient.requestData holds at that moment; any exception thrown is only printed.
 */
package com.sample.https;

import com.bellevik.util.Utils;

class ClientThread extends Thread {

	final MvsClient client;
	
	public ClientThread(MvsClient client, String name) {
		
		super(name);
		
		this.client = client;
		
	}
	
	@Override
	public void run() {
		
		Utils.writeLog("[MVSClient] MVSClientThread run() [S]", 0);
        
		try {
		
			synchronized (MvsClient.RUN_LOCK) {
		
				MvsClient.sendAndReceive(MvsClient.requestData);
		
			}
		
		} catch ( Exception e ) {
			
			e.printStackTrace();
			
		}
		
		Utils.writeLog("[MVSClient] MVSClientThread run() [E]", 0);
	}
	
}
