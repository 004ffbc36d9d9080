/*
 * Downloads one file over HTTP or HTTPS through HttpDigestClient with the given user id and
 * password, using 5-second connect and read timeouts. When the configured port differs from the
 * scheme's default, it replaces the URL's port. A 200 response goes to the downloader's
 * processResponse, and every other outcome posts DOWNLOAD_FAIL to the downloader's mHandler. At
 * the end it withdraws its own pending timeout message, keyed by threadIndex.
 */
package com.bellevik.util;

import android.os.Message;

import com.sample.https.HttpDigestClient;
import com.sec.ftp.SMV_FTPClient;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class HttpDownloadRunnable implements Runnable
{
	final TlsDownload downloader;
	private final String protocol;
	private final String port;
	private final String url;
	private final String userId;
	private final String password;
	private final String savePath;
	private final int threadIndex;


	HttpDownloadRunnable(TlsDownload downloader, String strProtocol, String strPort, String strUrl, String strUserId, String strPassword, String strSavePath, int seq)
	{
		this.downloader = downloader;
		this.protocol = strProtocol;
		this.port = strPort;
		this.url = strUrl;
		this.userId = strUserId;
		this.password = strPassword;
		this.savePath = strSavePath;
		this.threadIndex = seq;
	}

	public void run()
	{
		URL newUrlPortChanged = null;

		String strProtocol = protocol.trim();
		// port must parse as an integer. This parse sits outside both try blocks, so a
		// NumberFormatException leaves run at once.
		int nPort = Integer.valueOf(port.trim());
		String strUrl = url;
		try
		{
			if ((("http".equals(strProtocol)) && (nPort != 80)) || (("https".equals(strProtocol)) && (nPort != 443)))
			{
				URL temUrlToPortChange = new URL(strUrl);

				Utils.writeLog("[TlsDownload] temUrlToPortChange : " + temUrlToPortChange.toString(), 1);
				newUrlPortChanged = new URL(temUrlToPortChange.getProtocol(), temUrlToPortChange.getHost(), nPort, temUrlToPortChange.getFile());
			}
			else
			{
				newUrlPortChanged = new URL(strUrl);
			}

			Utils.writeLog("[TlsDownload] newUrlPortChanged : " + newUrlPortChanged.toString() + " Port : " + nPort, 1);

		}
		catch (MalformedURLException e)
		{
			Utils.writeLog("[TlsDownload] URL Object create Exception!!!" + e.toString(), 3);
			e.printStackTrace();
		}


		try
		{
			HttpDigestClient httpManager = new HttpDigestClient();
			httpManager.setLogPrefix("[TlsDownload]");
			httpManager.setReadTimeout(5000);
			httpManager.setConnectTimeout(5000);

			HttpURLConnection connect = httpManager.getResponse(newUrlPortChanged, userId, password);

			Utils.writeLog("[TlsDownload] HttpCommon getResponse result : " + httpManager.getStatus(), 1);
			Thread.sleep(0);

			if (connect != null)
			{
				if (connect.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					this.downloader.processResponse(connect, url, savePath);
				}
				else
				{
					// The failure message carries url as obj so the handler can log which file
					// failed.
					Message msgDownloadFail = new Message();
					msgDownloadFail.what = SMV_FTPClient.DOWNLOAD_FAIL;
					msgDownloadFail.obj = url;
					this.downloader.mHandler.sendMessage(msgDownloadFail);
					Utils.writeLog("[TlsDownload] not HTTP_OK ReturnCode :" + connect.getResponseCode(), 2);
				}
				connect.disconnect();
				Utils.writeLog("[TlsDownload] Connection closed", 1);
			}
			else
			{
				Message msgDownloadFail = new Message();
				msgDownloadFail.what = SMV_FTPClient.DOWNLOAD_FAIL;
				msgDownloadFail.obj = url;
				this.downloader.mHandler.sendMessage(msgDownloadFail);
				Utils.writeLog("[TlsDownload] getFile Failed! Connect response is null", 3);
			}

		}
		catch (InterruptedException e)
		{
			// An interrupt returns at once, skipping both the failure message and the
			// removeMessages call below.
			Utils.writeLog("[TlsDownload] InterruptedException!!" + e.toString(), 3);
			return;
		}
		catch (Exception ex)
		{
			try
			{
				Thread.sleep(0);
			}
			catch (InterruptedException e)
			{
				Utils.writeLog("[TlsDownload] InterruptedException!!" + e.toString(), 3);
				return;
			}
			ex.printStackTrace();
			Utils.writeLog("[TlsDownload] HttpDownloadFile error :" + ex.toString(), 3);
			// This path posts DOWNLOAD_FAIL without obj, so the handler logs the file as null.
			this.downloader.mHandler.sendEmptyMessage(SMV_FTPClient.DOWNLOAD_FAIL);
		}

		// cancel the HTTP timeout message of this thread
		this.downloader.mHandler.removeMessages(TlsDownload.MSG_HTTP_TIMEOUT_FILE1 + threadIndex);
	}
}
