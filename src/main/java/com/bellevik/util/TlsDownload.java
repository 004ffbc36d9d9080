/*
 * Downloads a profile's CA certificate, device certificate and device key into temporary files in
 * the app data directory, over http/https or ftp/tftp, and reports failures through
 * AmcCommonManager. reqDownloadFile fills four parallel lists (local names, local paths, remote
 * names, remote paths) in which index 0, 1 and 2 name the same file, and starts
 * ProvisioningService if its flag says it is not running. For http/https it starts one thread per
 * file and posts a delayed timeout message for each; for ftp/tftp it starts a single thread that
 * is given only this instance, the host and the port. Download threads call processResponse, which
 * posts DOWNLOAD_SUCCESS or DOWNLOAD_FAIL to mHandler. tlsDownloadFail counts outcomes against the
 * list size to decide when to report.
 */
package com.bellevik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.sample.https.ProvisioningService;
import com.sec.ftp.SMV_FTPClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class TlsDownload implements UIConstants
	{
	String strProfileName = null;
	String strType = null;
	String strDownloadPath = null;
	String strSaveFilePath = null;
	String strIp = null;
	String strPort = null;
	String strCaDir = null;
	String strDeviceCaDir = null;
	String strFormat = null;
	String userName = null;
	String password = null;

	/**
	 * Index i in all four lists refers to one file: 0 is the CA cert, 1 the device cert, 2 the
	 * device key. The size of this list, 3 once filled, is the total that tlsDownloadFail compares
	 * against.
	 */
	ArrayList<String> listSaveFilePath = null;
	ArrayList<String> listSaveFileName = null;

	ArrayList<String> listDownLoadFileName = null;
	ArrayList<String> listDownLoadFilePath = null;

	/**
	 * Set to zero only by the constructor. reqDownloadFile does not reset them, so each request
	 * starts from zero only on a fresh instance.
	 */
	int nSuccessCount = 0;
	int nFailCount = 0;

	/**
	 * Holds the single thread used for ftp and tftp downloads.
	 */
	Thread TlsDownloadThread;

	/**
	 * Delay in milliseconds before each per-file http timeout message is delivered.
	 */
	private static final int nTimeout = 5000;

	final String FTP_ID = "Administrator";

	/**
	 * Prefix for local file names, so the CA file in PEM format is saved as "temp_caCert.pem".
	 */
	private static final String TEMPFILE = "temp_";
	private static final String PHONE_CERT_FILENAME = "cert";
	private static final String PHONE_KEY_FILENAME = "key";
	private static final String CA_CERT_FILENAME = "caCert";
	private static final String PEM_EXTENSION = ".pem";
	private static final String DER_EXTENSION = ".der";
	private static final String KEY_EXTENSION = ".key";

	/**
	 * strType is trimmed before it is compared, while strFormat is compared without regard to
	 * case.
	 */
	public TlsDownload(String strProfileName, String strType, String strIp, String strPort, String strCaDir,
	        String strDeviceCaDir, String strFormat, String userName, String password)
		{
		try
			{
			this.strProfileName = strProfileName;
			this.strType = strType;
			this.strIp = strIp;
			this.strPort = strPort;
			this.strCaDir = strCaDir;
			this.strDeviceCaDir = strDeviceCaDir;
			this.strFormat = strFormat;
			this.userName = userName;
			this.password = password;
			nSuccessCount = 0;
			nFailCount = 0;
			}
		catch (Exception e)
			{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] TlsDownload error : " + e.toString(), 3);
			}
		}

	private String getDownloadFilePath(String strType, String strIp, String strPath, String strFile)
		{
		String strDownloadFilePath = "";
		try
			{
			strDownloadFilePath = strType + "://" + strIp + strPath + "/" + strFile;
			Utils.writeLog("[TlsDownload] getDownloadFilePath : " + strDownloadFilePath, 1);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] getDownloadFilePath error : " + e.toString(), 3);
			}
		return strDownloadFilePath;
		}

	/**
	 * No separator is inserted, so the file lands in the intended directory only if
	 * PACKAGE_DATA_PATH ends with one.
	 */
	private String getSaveFilePath(String strSaveFileName)
		{
		String strSaveFilePath = "";
		try
			{
			strSaveFilePath = SmvMain.PACKAGE_DATA_PATH + strSaveFileName;
			Utils.writeLog("[TlsDownload] getSaveFilePath : " + strSaveFilePath, 1);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] getSaveFilePath error : " + e.toString(), 3);
			}
		return strSaveFilePath;
		}

	/**
	 * Returns false on every path. Download results arrive asynchronously through mHandler and the
	 * counters, and the method only starts the work or reports a mismatch.
	 */
	public boolean reqDownloadFile()
		{
		try
			{
			if (!SmvMain.m_bToastInvisible)
				{
				new Utils(SmvMain.mContext).showToastById(R.string.request_tlscertdownload, Toast.LENGTH_LONG);
				}

			// http and https download each file on its own thread; ftp and tftp use one download thread.
			if (strType.trim().equals("https") || strType.trim().equals("http"))
				{
				// Tls Download
				listSaveFilePath = new ArrayList<String>();
				listSaveFileName = new ArrayList<String>();
				listDownLoadFilePath = new ArrayList<String>();
				listDownLoadFileName = new ArrayList<String>();

				String strFileExtension = "";
				// Any format other than "pem" or "der" leaves the extension empty, and that
				// selects the format-mismatch branch.
				if (strFormat.equalsIgnoreCase("pem"))
					{
					strFileExtension = PEM_EXTENSION;
					}
				else if (strFormat.equalsIgnoreCase("der"))
					{
					strFileExtension = DER_EXTENSION;
					}

				if (!strFileExtension.equals(""))
					{
					listSaveFileName.add(CA_CERT_FILENAME + strFileExtension);
					listSaveFileName.add(PHONE_CERT_FILENAME + strFileExtension);
					listSaveFileName.add(PHONE_KEY_FILENAME + strFileExtension);

					listSaveFilePath.add(getSaveFilePath(TEMPFILE + listSaveFileName.get(0)));
					listSaveFilePath.add(getSaveFilePath(TEMPFILE + listSaveFileName.get(1)));
					listSaveFilePath.add(getSaveFilePath(TEMPFILE + listSaveFileName.get(2)));

					// The remote device file names are built from the lower-cased MAC. For MAC
					// "aabbccddeeff", pem gives "aabbccddeeff.der.pem" and "aabbccddeeff.key.pem",
					// while der gives "aabbccddeeff.der" and "aabbccddeeff.key.der".
					String strMacAddress = WifiUtils.getMacAddressID(SmvMain.mContext).toLowerCase();
					Utils.writeLog("[TlsDownload] macAddress : " + strMacAddress, 1);

					listDownLoadFileName.add(CA_CERT_FILENAME + strFileExtension);
					listDownLoadFileName
					        .add(strMacAddress + DER_EXTENSION + (strFileExtension.equals(PEM_EXTENSION) ? strFileExtension : ""));
					listDownLoadFileName.add(strMacAddress + KEY_EXTENSION + strFileExtension);

					// The CA file comes from strCaDir, and the device cert and key both come from
					// strDeviceCaDir.
					listDownLoadFilePath.add(getDownloadFilePath(strType, strIp, strCaDir, listDownLoadFileName.get(0)));
					listDownLoadFilePath
					        .add(getDownloadFilePath(strType, strIp, strDeviceCaDir, listDownLoadFileName.get(1)));
					listDownLoadFilePath
					        .add(getDownloadFilePath(strType, strIp, strDeviceCaDir, listDownLoadFileName.get(2)));

					// The service is started only when its static isRunning flag is false, so a
					// second request does not start it again.
					if (ProvisioningService.isRunning == false)
						{
						Utils.writeLog("[TlsDownload] start provisioning service", 1);
						Intent intentProvisioningService = new Intent(SmvMain.mContext, ProvisioningService.class);
						SmvMain.mContext.startService(intentProvisioningService);
						}
					else
						{
						Utils.writeLog("[TlsDownload] skip provisioning service(In service)", 1);
						}
					// The loop index becomes nCount, which picks the timeout message code (300 +
					// i) for that file.
					for (int i = 0; i < listDownLoadFilePath.size(); i++)
						{
						HttpDownloadFile(i, strType, strPort, listDownLoadFilePath.get(i),
						        listSaveFilePath.get(i), userName, password);
						}
					// Returns as soon as the threads have started, without waiting for them to
					// finish.
					return false;
					}
				else
					{
					Utils.writeLog("[TlsDownload] TLS cert format mismatch", 2);
					if (!SmvMain.m_bToastInvisible)
						{
						new Utils(SmvMain.mContext).showToastById(R.string.toast_tlscertformatmismatch,
						        1);
						}
					// Reports failure together with the flag that getCurrentTLSCertDownload last
					// stored.
					AmcCommonManager.profileMappingResultProcess(false,
					        getCurrentTLSCertDownload());
					}
				}
			// Tls Download ftp, tftp
			else if (strType.trim().equals("ftp") || strType.trim().equals("tftp"))
				{
				// Tls Download
				listSaveFilePath = new ArrayList<String>();
				listSaveFileName = new ArrayList<String>();
				listDownLoadFilePath = new ArrayList<String>();
				listDownLoadFileName = new ArrayList<String>();

				String strFileExtension = "";
				if (strFormat.equalsIgnoreCase("pem"))
					{
					strFileExtension = PEM_EXTENSION;
					}
				else if (strFormat.equalsIgnoreCase("der"))
					{
					strFileExtension = DER_EXTENSION;
					}

				if (!strFileExtension.equals(""))
					{
					listSaveFileName.add(CA_CERT_FILENAME + strFileExtension);
					listSaveFileName.add(PHONE_CERT_FILENAME + strFileExtension);
					listSaveFileName.add(PHONE_KEY_FILENAME + strFileExtension);

					listSaveFilePath.add(getSaveFilePath(TEMPFILE + listSaveFileName.get(0)));
					listSaveFilePath.add(getSaveFilePath(TEMPFILE + listSaveFileName.get(1)));
					listSaveFilePath.add(getSaveFilePath(TEMPFILE + listSaveFileName.get(2)));

					// For ftp, the lists hold directories rather than URLs. The names are kept in
					// a separate list, to be paired with these directories by index.
					listDownLoadFilePath.add(strCaDir);
					listDownLoadFilePath.add(strDeviceCaDir);
					listDownLoadFilePath.add(strDeviceCaDir);

					String strMacAddress = WifiUtils.getMacAddressID(SmvMain.mContext).toLowerCase();
					Utils.writeLog("[TlsDownload] macAddress : " + strMacAddress, 1);

					listDownLoadFileName.add(CA_CERT_FILENAME + strFileExtension);
					listDownLoadFileName
					        .add(strMacAddress + DER_EXTENSION + (strFileExtension.equals(PEM_EXTENSION) ? strFileExtension : ""));
					listDownLoadFileName.add(strMacAddress + KEY_EXTENSION + strFileExtension);

					if (ProvisioningService.isRunning == false)
						{
						Utils.writeLog("[TlsDownload] start provisioning service", 1);
						Intent intentProvisioningService = new Intent(SmvMain.mContext, ProvisioningService.class);
						SmvMain.mContext.startService(intentProvisioningService);
						}
					else
						{
						Utils.writeLog("[TlsDownload] skip provisioning service(In service)", 1);
						}

					// The FTP runnable receives only this instance, the IP and the port, so it
					// reads the lists from the instance fields filled above.
					FtpDownloadFile(strIp, strPort, listDownLoadFilePath, listDownLoadFileName, listSaveFilePath);
					}
				else
					{
					Utils.writeLog("[TlsDownload] TLS cert format mismatch", 2);
					if (!SmvMain.m_bToastInvisible)
						{
						new Utils(SmvMain.mContext).showToastById(R.string.toast_tlscertformatmismatch,
						        1);
						}
					AmcCommonManager.profileMappingResultProcess(false,
					        getCurrentTLSCertDownload());
					}
				}
			else
				{
				// Reached for any type other than http, https, ftp or tftp after trimming.
				Utils.writeLog("[TlsDownload] TLS cert type mismatch", 2);
				if (!SmvMain.m_bToastInvisible)
					{
					new Utils(SmvMain.mContext).showToastById(R.string.toast_tlscerttypemismatch,
					        1);
					}
				AmcCommonManager.profileMappingResultProcess(false,
				        getCurrentTLSCertDownload());
				}
			}
		catch (Exception e)
			{
			// Any exception is only printed, and the method falls through to return false.
			e.printStackTrace();
			}
		return false;
		}

	private void HttpDownloadFile(int nCount, String strType, String strPort, String strDownloadPath,
	        String strSavePath, String userName, String password)
		{
		Thread clientDL = new Thread(
		        new HttpDownloadRunnable(this, strType, strPort, strDownloadPath, userName, password, strSavePath, nCount));
		clientDL.start();
		try
			{
			// timeout message for this file, handled unless the download finishes first
			Message msg = new Message();
			// An nCount of 0, 1 or 2 gives a code of 300, 301 or 302, matching
			// MSG_HTTP_TIMEOUT_FILE1 to FILE3. The thread is attached as obj, so the handler can
			// reach that download's thread.
			msg.what = MSG_HTTP_TIMEOUT_FILE1 + nCount;
			msg.obj = clientDL;
			// The message is posted after the thread has started and is delivered 5000 ms later.
			mHandler.sendMessageDelayed(msg, nTimeout);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] HttpDownloadFile sendMessage error : " + e.toString(), 3);
			}
		}

	/**
	 * Copies the response body to strSavePath, overwriting any existing file. value is passed back
	 * as msg.obj, so the handler can tell which file the result belongs to.
	 */
	final void processResponse(HttpURLConnection httpUrlConnection, String value, String strSavePath)
		{
		File profileFile = null;
		InputStream is = null;
		FileOutputStream os = null;
		if (httpUrlConnection != null)
			{
			try
				{
				is = httpUrlConnection.getInputStream();

				// create a file
				profileFile = new File(strSavePath);
				Utils.writeLog("[TlsDownload] new File path : " + strSavePath, 2);
				Utils.writeLog("[TlsDownload] return File path : " + profileFile.getPath(), 2);
				os = new FileOutputStream(profileFile);

				int bufferUnit = 1024;
				byte[] buffer = new byte[bufferUnit];

				// read from server back to a local file
				int nSize = 0;
				// Copies in chunks of at most 1024 bytes until read returns 0 or -1.
				while ((nSize = is.read(buffer)) > 0)
					{
					os.write(buffer, 0, nSize);
					}
				os.close();
				is.close();

				// Success is posted only after both streams have closed without error.
				Message msg = new Message();
				msg.what = SMV_FTPClient.DOWNLOAD_SUCCESS;
				msg.obj = value;
				mHandler.sendMessage(msg);
				}
			catch (IOException e)
				{
				// Each stream is closed on its own, so a failure closing one does not skip the
				// other.
				if (os != null)
					{
					try
						{
						os.close();
						}
					catch (IOException ioex)
						{
						ioex.printStackTrace();
						Utils.writeLog("[TlsDownload] IOException!!" + ioex.toString(), 3);
						}
					}
				if (is != null)
					{
					try
						{
						is.close();
						}
					catch (IOException ioex)
						{
						ioex.printStackTrace();
						Utils.writeLog("[TlsDownload] IOException!!" + ioex.toString(), 3);
						}
					}
				try
					{
					// If the thread was interrupted, sleep throws and the method returns without
					// posting DOWNLOAD_FAIL.
					Thread.sleep(0);
					}
				catch (InterruptedException ie)
					{
					Utils.writeLog("[TlsDownload] InterruptedException!!" + e.toString(), 3);
					return;
					}
				e.printStackTrace();
				Message msg = new Message();
				msg.what = SMV_FTPClient.DOWNLOAD_FAIL;
				msg.obj = value;
				mHandler.sendMessage(msg);
				return;
				}
			}
		else
			{
			// A null connection is treated as a failed download of this file.
			try
				{
				Utils.writeLog("[TlsDownload] entity is null", 2);
				Message msg = new Message();
				msg.what = SMV_FTPClient.DOWNLOAD_FAIL;
				msg.obj = value;
				mHandler.sendMessage(msg);
				}
			catch (Exception e)
				{
				e.printStackTrace();
				Utils.writeLog("[TlsDownload] processResponse sendmessage error : " + e.toString(), 3);
				}
			}
		}

	/**
	 * Starts one thread for all three files and keeps it in TlsDownloadThread.
	 */
	private void FtpDownloadFile(String strIp, String strPort, ArrayList<String> strDownLoadFilePath,
	        ArrayList<String> strSaveFileName, ArrayList<String> strSavePath)
		{
		TlsDownloadThread = new Thread(new FtpDownloadRunnable(this, strIp, strPort));
		TlsDownloadThread.start();
		}

	/**
	 * Stores "1" for true and "0" for false under "tls_cert_type" in the temp preference file.
	 * commit writes synchronously.
	 */
	final void tlsDownloadResult(boolean bResult)
		{
		try
			{
			Utils.writeLog("[TlsDownload] SmvMain.tempPrefFileName : " + SmvMain.tempPrefFileName, 1);
			CustomSecureSharedPreference UserPrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext,
			        SmvMain.tempPrefFileName, Context.MODE_MULTI_PROCESS);

			String strOK = "0";
			if (bResult)
				strOK = "1";
			SharedPreferences.Editor editor = UserPrefs.edit();
			editor.putString("tls_cert_type", strOK);
			editor.commit();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] tlsDownloadResult error : " + e.toString(), 3);
			}
		}

	/**
	 * Reports only once every file has an outcome. For example, with nSuccessCount at 2, the first
	 * failure makes the sum 3, equal to the list size. If the list was never built, the resulting
	 * exception is caught and logged.
	 */
	final void tlsDownloadFail()
		{
		try
			{
			nFailCount++;
			if ((nFailCount + nSuccessCount) == listSaveFilePath.size())
				{
				if (!SmvMain.m_bToastInvisible)
					{
					new Utils(SmvMain.mContext).showToastById(R.string.toast_failtlscertdownload, Toast.LENGTH_LONG);
					}
				AmcCommonManager.profileMappingResultProcess(false, getCurrentTLSCertDownload());
				}
			}
		catch (Exception e)
			{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] tlsDownloadFail error : " + e.toString(), 3);
			}
		}

	/**
	 * Reads from managerPrefFileName, which is not the file tlsDownloadResult writes. Returns true
	 * only when "tls_cert_type" is "1"; a missing key defaults to "0", and a null preference
	 * object gives false.
	 */
	final boolean getCurrentTLSCertDownload()
		{
		try
			{
			Utils.writeLog("[TlsDownload] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
			CustomSecureSharedPreference UserPrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext,
			        SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

			if (UserPrefs != null)
				{
				String strTlsCertDownload = UserPrefs.getString("tls_cert_type", "0");
				if (strTlsCertDownload.equals("1"))
					{
					return true;
					}
				else
					{
					return false;
					}
				}
			else
				{
				return false;
				}
			}
		catch (Exception e)
			{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] tlsDownloadFail error : " + e.toString(), 3);
			}
		return false;
		}

	/**
	 * Timeout codes are FILE1 plus the file index, 0 to 2.
	 */
	static final int MSG_HTTP_TIMEOUT_FILE1 = 300;
	static final int MSG_HTTP_TIMEOUT_FILE2 = 301;
	static final int MSG_HTTP_TIMEOUT_FILE3 = 302;

	/**
	 * Created during instance initialisation with this instance, so every message posted above
	 * goes to the handler tied to this download.
	 */
	Handler mHandler = new TlsDownloadHandler(this);

	}
