/*
 * Background job started from PcidInfoHandler. It waits until PccReceiver.callbackHandler exists,
 * asks PopUpUI to fetch the caller's photo asynchronously, and then sends the prepared info change
 * message to that same handler. Third-party PCID types use the URL as given, while other types
 * first pass it through PopUpUI.getPictureUrl. The message is sent whether or not a picture URL
 * was present.
 */
package com.zalvevel.ui;

import android.os.Message;
import android.os.SystemClock;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;
import com.zalvevel.https.PCIDClient;

class PopupPictureTask implements Runnable
{
	private final String cid;
	private final String pictureUrl;
	private final Message message;
	
	PopupPictureTask(PcidInfoHandler handler, String pictureUrl, String cid, Message message)
	{
		this.pictureUrl = pictureUrl;
		this.cid = cid;
		this.message = message;
	}
	public void run()
	{
		// Polls every 50 ms with no time limit until the callback handler is set, holding this
		// thread until then.
		while (PccReceiver.callbackHandler == null) 
		{
            SystemClock.sleep(50);
        }  		
		if (this.pictureUrl != null && !this.pictureUrl.equals(""))
		{
			if (SmvMain.m_bPcidType == UIConstants.PCID_TYPE_3RD_PARTY)
			{
				PopUpUI.fetchImageAsync(
						PccReceiver.callbackHandler, this.cid, this.pictureUrl, PCIDClient.m_strID, 
						PCIDClient.m_strPWD, false);			
			}
			else
			{
				String url = PopUpUI.getPictureUrl(this.pictureUrl, "");
				PopUpUI.fetchImageAsync(
						PccReceiver.callbackHandler, this.cid, url, 
						PCIDClient.m_strID, PCIDClient.m_strPWD, false);	
			}
		}
		else
		{
			Utils.writeLog("[PccReceiver] Picture url is empty", 2);
		}
		
        try 
        {
            if (PccReceiver.callbackHandler != null) 
            {
               	// This message goes out as soon as fetchImageAsync has returned, whatever the
               	// outcome of the fetch.
               	PccReceiver.callbackHandler.sendMessage(this.message);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            Utils.writeLog(e.toString(), 3);	
        }		
	}
}
