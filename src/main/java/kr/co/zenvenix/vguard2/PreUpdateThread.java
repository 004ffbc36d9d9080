/*
 * Probes the update server with a TCP connect of up to 2 seconds and, if it connects, asks
 * UpdateManager to run a pre-update up to twice. The outcome is stored in status for getStatus.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;

class PreUpdateThread extends Thread
{
	private Context context = null;
	/**
	 * 0 until run assigns it; then 1 means an error, -1 means nothing left to update, and 2 means
	 * updating.
	 */
	private int status = 0;
	private UpdateManager updater = null;
	private int result = 0;

	public PreUpdateThread(Context context)
	{
		this.status = 0;
		this.context = context;
		this.result = 0;
	}

	@Override
	public void run()
	{
		Socket serverSocket = new Socket();
		try {
			java.net.SocketAddress sockaddr = new InetSocketAddress(VGuard.hostIP, VGuard.hostPort);
			serverSocket.connect(sockaddr, 2000);

			if (serverSocket != null) {
				if (serverSocket.isConnected()) {
					System.out.println("[VG PreUpdate] Try PreUpdating");
					updater = new UpdateManager(context);
					result = updater.runPreUpdate(context, VGuard.AuthKey);
					// A result of zero or less triggers one retry, and the retry alone decides:
					// negative gives 1, zero gives -1, positive gives 2.
					if( result <= 0){
						System.out.println("[VG PreUpdate] Re-try PreUpdating");
						result = updater.runPreUpdate(context, VGuard.AuthKey);            			
						if( result < 0){
							status = 1;//setting error
						}else if( result == 0){
							status = -1;//no more updating
						}else{
							status = 2;//updating 
						}
					}else {
						status = 2;//updating 
					}
					serverSocket.close();
				}
			}
		} catch (Exception e) {
			System.out.println("[VG PreUpdate] socket error");
			e.printStackTrace();
			status = 1;//setting error
		}
		finally{
			System.out.println("[VG PreUpdate] Pre Engine Checking Revision2");
			try {
				// Runs even after the earlier close or a failed connect; closing an already closed
				// Socket has no effect, and any exception is ignored.
				serverSocket.close();
			} catch (Exception e) {
			}
		}
	}

	public int getStatus(){
		return status;
	}

}
