/*
 * Background loop that keeps the mobile connection requested while HipriService.startHIPRIMobile
 * is true. Whenever connectHIPRIMobile is false it calls the API 23+ or the older enable method,
 * then sleeps 3 s if still disconnected or 3 min once connected.
 */
package com.bellevik.ui;

import android.os.Build;

import com.bellevik.util.Utils;

class HipriMonitorTask implements Runnable {
	final HipriService service;
	HipriMonitorTask(HipriService service)
	{
		super();
		this.service = service;
	}
	public void run()
	{
		// The flag is checked once per pass, so clearing it ends the loop only after the current
		// sleep.
		while(HipriService.startHIPRIMobile==true)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if(!HipriService.connectHIPRIMobile)
				{
					Utils.writeLog("[HipriService] [JH_HIPRI] connectHIPRIMobile is not true! -Api23-", 0);
					service.enableMobileConnectionApi23();
				}
			}
			else
			{
				if(!HipriService.connectHIPRIMobile)
				{
					Utils.writeLog("[HipriService] [JH_HIPRI] connectHIPRIMobile is not true!", 0);
					service.enableMobileConnection();
				}
			}
			
			try
			{
				if(!HipriService.connectHIPRIMobile)
				{
					Thread.sleep(3000*1);		 					
				}
				else
				{
					Thread.sleep(60000*3);
				}	
				Utils.writeLog("[HipriService] [JH_HIPRI] HIPRI ThreadID: "+HipriService.pingerThread.getId(), 0);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
				Utils.writeLog("[HipriService] startHIPRIMobileConnection InterruptedException error : "+e.toString(), 0);
			}
		}
	}
}
