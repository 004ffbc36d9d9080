/*
 * Performs a one-shot send on the service's socket: what 1 sends a tab-separated "MvoipICN" packet
 * built from packetId and packetValue, then schedules what 0 three seconds later. What 0 closes
 * and nulls the socket and stops the service. If either value is null, nothing is sent and no
 * shutdown is scheduled.
 */
package com.bellevik.ultari.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class UpdateVoipStateHandler extends Handler 
{
	final UpdateVoipStateService service;

	UpdateVoipStateHandler(UpdateVoipStateService service, Looper looper)
	{
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message message)
	{
		try
		{
			if (message.what == 0){
				Log.d("AtSmart", "[UpdateVoipSateService] close socket. packet:" + this.service.packetValue + ", id:"+this.service.packetId);
				if (this.service.socket != null) {
					try {
						this.service.socket.close();
						this.service.socket = null;
					} catch (Exception closeError) {
						closeError.printStackTrace();
					}
				}
				// Runs even when the socket was already null or closing threw, so the service
				// always stops on what 0.
				this.service.stopSelf();
			}else if (message.what == 1) {
				Log.d("AtSmart", "[UpdateVoipSateService] handler. packet:" + this.service.packetValue+ ", id:"+this.service.packetId);
				if( (this.service.packetId ==null)
						 || (this.service.packetValue ==null) ) 
				{
					// nothing to send without both packetId and packetValue
				}else {
					try {
						this.service.sendPacket("MvoipICN" + "\t" + this.service.packetId + "\t" + this.service.packetValue,this.service.socket);
					} finally {
						// Closes the socket and stops the service 3 seconds after the send attempt.
						this.service.handler.sendEmptyMessageDelayed(0, 3000L);
					}
				}

			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
