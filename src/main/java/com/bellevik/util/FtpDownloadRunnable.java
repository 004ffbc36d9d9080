/*
 * Logs in to the FTP server at ip and port, using the password stored under the FTP-PW custom
 * preference. It then walks the downloader's three parallel lists, changing to each remote
 * directory and downloading one file into its save path. A failed cd or download is only logged
 * and the loop moves on. Logout follows only a successful login, and disconnect runs in a finally
 * block whenever connect succeeded.
 */
package com.bellevik.util;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.sec.ftp.SMV_FTPClient;

/**
 * Downloads all listed files over one FTP session. Results reach the downloader only through
 * SMV_FTPClient, which is given mHandler.
 */
class FtpDownloadRunnable implements Runnable
{
	final TlsDownload downloader;
	private final String ip;
	private final String port;

	FtpDownloadRunnable(TlsDownload downloader, String ip, String port)
	{
		this.downloader = downloader;
		this.ip = ip;
		this.port = port;
	}

	public void run()
	{
		try
		{
			int nport =0;
			Utils.writeLog("[TlsDownload] IP : " + this.ip, 0);
			Utils.writeLog("[TlsDownload] Port : " + this.port, 0);
			String strId = "Administrator";
			Utils.writeLog("[TlsDownload] ID  : " + strId, 0);
			try
			{
				// If port is not a number, the exception is only printed and nport stays 0, which
				// is still passed to the client.
				nport = Integer.valueOf(this.port);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			String strPw = new Utils(SmvMain.mContext).getCustomPreference("FTP-PW");

			SMV_FTPClient ftpClient = new SMV_FTPClient(this.downloader.mHandler, this.ip, nport, "Administrator", strPw);
			if (ftpClient.connect())
			{
				try
				{
				Utils.writeLog("FTP Connect!!!!", 2);
				if (ftpClient.login(ftpClient.id, ftpClient.password))
				{
					// Thread.sleep(0) throws InterruptedException if this thread was interrupted,
					// which ends the run through the catch below.
					Thread.sleep(0);

					// The phone number is read and logged only; the loop below does not use it.
					String strPhoneNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
					Utils.writeLog("[TlsDownload] foldername(=strPhoneNumber) to cd : " + strPhoneNumber, 0);

					// Entry i of listDownLoadFilePath, listDownLoadFileName and listSaveFilePath
					// describes one file, so the last two must be at least as long as the first.
					for (int i = 0; i < this.downloader.listDownLoadFilePath.size(); i++)
					{
						if (ftpClient.cd(this.downloader.listDownLoadFilePath.get(i)))
						{
							Thread.sleep(0);
							if (ftpClient.download(this.downloader.listDownLoadFileName.get(i), this.downloader.listSaveFilePath.get(i)))
							{
								Utils.writeLog("download() success", 0);
							}
							else
							{
								Utils.writeLog("download() fail", 3);
							}
						}
						else
						{
							Utils.writeLog("cd() fail", 3);
						}
					}
					ftpClient.logout();
				}
				else
				{
					Utils.writeLog("login() fail", 3);
				}
				}
				finally
				{
					ftpClient.disconnect();
				}
			}
			else
			{
				Thread.sleep(0);
				Utils.writeLog("connect() fail", 3);
			}

		}
		catch (InterruptedException e)
		{
			Utils.writeLog("[TlsDownload] onLogUpload InterruptedException", 3);
			e.printStackTrace();
		}
		catch (Exception e)
		{
			Utils.writeLog("[TlsDownload] onLogUpload Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
}
