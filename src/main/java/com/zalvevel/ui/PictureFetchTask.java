/*
 * Background job that downloads the popup's photo with the login held in PCIDClient and hands the
 * bitmap to the PopUpUI handler as a REQUEST_CODE_PICTURE message, which PopUpHandler shows in the
 * photo view. A null or empty URL, a null download result or an IOException ends the task with a
 * log entry or stack trace and no message.
 */
package com.zalvevel.ui;

import android.graphics.Bitmap;
import android.os.Message;

import com.bellevik.util.Utils;
import com.zalvevel.https.PCIDClient;

import java.io.IOException;

class PictureFetchTask implements Runnable
{
	private final String pictureUrl;
	final PopUpUI popUpUI;

	PictureFetchTask(PopUpUI popupUI, String pictureUrl)
	{
		this.popUpUI = popupUI;
		this.pictureUrl = pictureUrl;
	}

	public void run()
	{
		if (pictureUrl == null || pictureUrl.equals(""))
		{
			Utils.writeLog("[PopUpUI] Picture url is empty", 2);
			return;
		}

		Utils.writeLog("[PopUpUI] --------- getPicture ---------", 0);

		Bitmap bitmap = null;
		try
		{
			// Uses the shared static credentials from PCIDClient rather than credentials passed to
			// this task.
			bitmap = PopUpUI.downloadBitmap(this.pictureUrl, PCIDClient.m_strID, PCIDClient.m_strPWD);
			if (bitmap != null) 
			{
				Utils.writeLog("[PopUpUI] ----getPicture success ---", 0);
                Message message = new Message();
                message.what = PopUpUI.REQUEST_CODE_PICTURE;
                message.obj = bitmap;
                
                // handler is read from PopUpUI when the download finishes; if it is null by then,
                // the bitmap is discarded.
                if (popUpUI.handler != null) 
                {
                    popUpUI.handler.sendMessage(message);
                    Utils.writeLog("[PopUpUI] ----getPicture done send message---", 0);
                } 
                else 
                {
                    Utils.writeLog("[PopUpUI] ----getPicture done send message failed. caused by handler is null---", 0);
                }				
			}
			else
			{
				Utils.writeLog("[PopUpUI] ----getPicture Fail ---", 0);
			}
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
	}
}
