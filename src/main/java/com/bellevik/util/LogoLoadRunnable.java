/*
 * Downloads the configured logo image, stores it as a PNG in the logo folder under the package
 * data path, and tells the UI through an action_logo_bitmap broadcast. The old file for the chosen
 * logo type is deleted first, so a failed download leaves no file of that name behind. A null
 * bitmap or an exception always broadcasts. A successful save broadcasts only while the call state
 * is one of the listed cases.
 */
package com.bellevik.util;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.zalvevel.ui.PopUpUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

class LogoLoadRunnable implements Runnable
{
	final LogoDownload downloader;

	LogoLoadRunnable(LogoDownload downloader)
	{
		this.downloader = downloader;
	}

	public void run()
	{
		try
		{
			FileOutputStream fos = null;
			Bitmap downBitmap = null;
			File downloadFile = null;
			String logoName = "";

			// Type 11 selects public_logo.png; every other value selects private_logo.png.
			if (this.downloader.nLogoType == 11)
			{
				logoName = "public_logo.png";
			}
			else
			{
				logoName = "private_logo.png";
			}

			if (this.downloader.isLogoFileExists(logoName))
			{
				this.downloader.deleteLogoFile(logoName);
			}

			StringBuffer url = new StringBuffer();
			url.append(this.downloader.strLogoProtocol).append("://");
			url.append(this.downloader.strLogoFileIP).append(":").append(this.downloader.strLogoPort);
			url.append(this.downloader.strLogoFileURL);
			String strUrl = url.toString();

			Utils.writeLog("[LogoDownload] Picture URL: " + strUrl, 1);

			// Only the last path segment is percent-encoded, so the slashes, host and port stay as
			// they are.
			String strFileName = strUrl.substring(strUrl.lastIndexOf('/') + 1, strUrl.length());

			String fileNameEncoding = AmcCommonManager.getGlobalSp().getString("charset_setting", "euc-kr");
			Utils.writeLog("[LogoDownload] filename encode charset : " + fileNameEncoding, 1);
			// URLEncoder uses form encoding, which turns a space into '+', so '+' is replaced with
			// %20 for use in a path; for example, my logo.png becomes my%20logo.png. The charset
			// comes from the charset_setting global preference and defaults to euc-kr.
			String decodeFileName = URLEncoder.encode(strFileName, fileNameEncoding).replace("+", "%20");

			String encodeUrl = strUrl.substring(0, strUrl.lastIndexOf('/') + 1) + decodeFileName;
			Utils.writeLog("[LogoDownload] Picture Dec URL: " + encodeUrl, 1);

			try
			{
				downBitmap = PopUpUI.downloadBitmap(encodeUrl, this.downloader.strLogoId, this.downloader.strLogoPw);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Utils.writeLog("[LogoDownload] OpenHttpConnection error : " + e.toString(), 3);
			}

			// An IOException from the download also leaves downBitmap null, so it ends here with a
			// broadcast and an early return.
			if (downBitmap == null)
			{
				Utils.writeLog("[LogoDownload] get bitmap null", 2);

				Intent intent = new Intent("action_logo_bitmap");
		        Utils utils = new Utils(SmvMain.mContext);
		        utils.sendBroadcasting(intent);
				return;
			}

			downloadFile = new File(SmvMain.PACKAGE_DATA_PATH + "logo/" + logoName);

			File logoDir = new File(SmvMain.PACKAGE_DATA_PATH + "logo/");
			// The logo folder, with any missing parents, is created before the file so that
			// createNewFile and the stream can open it.
			if (!logoDir.isDirectory())
			{
				File newLogoDir = new File(SmvMain.PACKAGE_DATA_PATH + "logo/");
				newLogoDir.mkdirs();
			}

			try
			{
				downloadFile.createNewFile();
				fos = new FileOutputStream(downloadFile);
				// The bitmap is written as PNG. A false result is only logged, and the created
				// file stays in place.
				if (downBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
				{
					Utils.writeLog("[LogoDownload] Logo file create success", 0);
				}
				else
				{
					Utils.writeLog("[LogoDownload] Logo file create fail", 2);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Utils.writeLog("[LogoDownload] Logo file create error : " + e.toString(), 3);
			}
			finally
			{
				// fos is null if the file could not be created or opened, so close is tried only
				// on an opened stream.
				if (fos != null)
				{
					try
					{
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						Utils.writeLog("[LogoDownload] OutputStream close error : " + e.toString(), 3);
					}
				}
			}
			
			switch (SmvMain.call_state)
            {
	           case UIConstants.UA_STATE_INCOMING_CALL:
	           case UIConstants.UA_STATE_OUTGOING_CALL:
	           case UIConstants.UA_STATE_INCALL:
	           case UIConstants.UA_STATE_HOLD_SENDED:
	           case UIConstants.UA_STATE_HOLD_RECEIVED:
	           case UIConstants.UA_STATE_TRANSFER:
	           case UIConstants.UA_STATE_DISPATCH_OUTGOING_CALL:
	           case UIConstants.UA_STATE_DISPATCH_INCALL:
	        	   Intent intent = new Intent("action_logo_bitmap");
		           Utils utils = new Utils(SmvMain.mContext);
		           utils.sendBroadcasting(intent);

                   break;
	           default:
	               break;
           }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[LogoDownload] loadLogoImage error : " + e.toString(), 3);

			Intent intent = new Intent("action_logo_bitmap");
	        Utils utils = new Utils(SmvMain.mContext);
	        utils.sendBroadcasting(intent);
		}
	}
}
