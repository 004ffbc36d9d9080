/*
 * Sends one HTTP request, chosen by how many strings are passed. One argument posts m_params to a
 * URL through responseRegisterOP, two post a raw parameter string, and three or more call
 * responseRegisterOI with a session id and a command. The server's reply string is returned, or
 * null when no branch sends anything or any call throws.
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;

import com.eldelor.wizsign.others.Connection;

import java.util.Map;

public class QRCodeTask extends AsyncTask<String, String, String> {
	
	Map<String, String> m_params = null;
	
	public QRCodeTask()
	{
		super();
	}
	
	public QRCodeTask(Map<String, String> params)
	{
		super();
		m_params = params;
	}
	
	@Override
	protected String doInBackground(String... qrdata) {
		String resmsg = null;
		Connection conn = new Connection();
		try{
			// With one argument and no params map from the second constructor, nothing is sent and
			// null is returned.
			if(qrdata.length == 1){
				String url = qrdata[0];
				if(m_params!= null)
				{
					resmsg = conn.responseRegisterOP(url,m_params);
				}
			}else if(qrdata.length == 2){
				String url = qrdata[0];
				String paramstr = qrdata[1];
				resmsg = conn.communicateGeneralHttpPost(url, paramstr);
			}else {
				String url = qrdata[0];
				String sessionId = qrdata[1];
				String command = qrdata[2];
				// Commands other than Register or Operation leave resmsg null. Operation reads a
				// fourth argument as the device id.
				if(command.equalsIgnoreCase("Register")){
					resmsg = conn.responseRegisterOI(url,sessionId, command, null);
				}else if(command.equalsIgnoreCase("Operation")){
					String deviceId = qrdata[3]; 
					resmsg = conn.responseRegisterOI(url,sessionId, command, deviceId);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return resmsg;
		
	}
}
