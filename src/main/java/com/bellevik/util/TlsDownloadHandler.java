/*
 * Receives the outcome messages of the TLS certificate downloads and drives the steps that follow
 * them. Each DOWNLOAD_SUCCESS raises nSuccessCount. When the count reaches the size of
 * listSaveFilePath, the handler copies the saved files into the package data folder, exports the
 * downloaded profile, sends follow-up refresh and info messages, and passes the export result to
 * profileMappingResultProcess. Connect, login and download failures go to tlsDownloadFail, and the
 * HTTP timeout messages first interrupt the worker thread. Any exception while handling a message
 * is logged and dropped.
 */
package com.bellevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.AmcUserPreference;
import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.sec.ftp.SMV_FTPClient;
import com.zalvevel.ui.PccReceiver;

import java.io.File;

class TlsDownloadHandler extends Handler
{
	final TlsDownload downloader;

	TlsDownloadHandler(TlsDownload downloader)
	{
		this.downloader = downloader;
	}

	public void handleMessage(Message msg)
	{
		try
		{
			boolean bresult = false;
			Thread httpConnectThread = null;

			switch (msg.what)
			{
				case SMV_FTPClient.DOWNLOAD_SUCCESS:
					Utils.writeLog("[TlsDownload] ---- MSG_DOWNLOAD_SUCCESS (file : " + msg.obj + ") ----", 0);
					// The counts live on the downloader, so they carry over between messages of
					// one batch; this handler does not reset them.
					this.downloader.nSuccessCount += 1;
					// Reaching exactly the list size ends the batch as a success; for example,
					// with 3 files the third success triggers the copy.
					if (this.downloader.nSuccessCount == this.downloader.listSaveFilePath.size())
					{
						Utils utils = new Utils(SmvMain.mContext);
						if (SmvMain.m_bToastInvisible == false)
							utils.showToastById(R.string.tls_cert_download_complete, Toast.LENGTH_LONG);
						Utils.writeLog("[TlsDownload] total file copy : " + this.downloader.listSaveFilePath.size(), 1);
						// i works as a flag: it starts at 1 and drops to 0 if any single copy
						// throws, while the loop still tries every remaining file.
						int i = 1;
						for (int j = 0; j < this.downloader.listSaveFilePath.size(); j++)
						{
							try
							{
								File savedFile = new File(this.downloader.listSaveFilePath.get(j));
								// Each file is copied into the package data folder under its
								// listSaveFileName entry, so listSaveFileName must be as long as
								// listSaveFilePath.
								File packageFile = new File(SmvMain.PACKAGE_DATA_PATH + this.downloader.listSaveFileName.get(j));
								utils.copyFile(savedFile, packageFile);
								Utils.writeLog("[TlsDownload] file copy success(file : " + j + ")", 1);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Utils.writeLog("[TlsDownload] file copy fail" + e.toString(), 3);
								i = 0;
							}
						}
						if (i != 0)
						{
							// tlsDownloadResult(true) runs only when every copy succeeded; a copy
							// failure only shows a toast.
							this.downloader.tlsDownloadResult(true);
							if (SmvMain.m_bToastInvisible == false)
								utils.showToastById(R.string.tls_cert_download_reboot, Toast.LENGTH_LONG);
						}
						else
						{
							if (SmvMain.m_bToastInvisible == false)
								utils.showToastById(R.string.tls_cert_copy_fail, Toast.LENGTH_LONG);
						}
						try
						{
							// The profile export runs whether or not the copies succeeded, and its
							// result is what profileMappingResultProcess receives below.
							bresult = AmcCommonManager.exportDownloadedProfile(this.downloader.strProfileName);
							if (bresult)
							{
								Utils.writeLog("[TlsDownload] exportDownloadedProfile completed !!!!", 0);
								AmcCommonManager.saveDateFile();

								CustomSecureSharedPreference adminSp = CustomSecureSharedPreference
										.getPreference(SmvMain.mContext,
												SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

								String strAdminPolicyOverwrite = adminSp.getString(
										"admin_useroption_policy_overwrite", "0");
								boolean bUserPolicyisWrtie = AmcCommonManager.getUserSp()
										.getBoolean(
												"user_useroption_policy_overwrite_iswrite",
												false);

								Utils.writeLog("[TlsDownload] strAdminPolicyOverwrite : "
										+ strAdminPolicyOverwrite, 1);
								Utils.writeLog("[TlsDownload] bUserPolicyisWrtie : "
										+ bUserPolicyisWrtie, 1);

								// For admin_useroption_policy_overwrite, 0 sends nothing, 1 sends
								// the refresh only while the user flag is still false, 2 always
								// sends it, and any other value sends nothing.
								if (!strAdminPolicyOverwrite.equalsIgnoreCase("0"))
								{
									if (strAdminPolicyOverwrite.equalsIgnoreCase("1"))
									{
										if (!bUserPolicyisWrtie)
										{
											SmvMain.mMainHandler.sendEmptyMessage(UIConstants.MSG_REFRESH_USEROPTION_PROFILE);
											Utils.writeLog("[TlsDownload] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
										}
									}
									else if (strAdminPolicyOverwrite.equalsIgnoreCase("2"))
									{
										SmvMain.mMainHandler.sendEmptyMessage(UIConstants.MSG_REFRESH_USEROPTION_PROFILE);
										Utils.writeLog("[TlsDownload] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
									}
								}

								// The rx gain refresh depends only on this admin flag, not on the
								// overwrite policy above.
								Boolean bAdminUserOptionRxGainSet = adminSp
										.getBoolean(
												"admin_useroption_call_gain_rx_set",
												false);

								Utils.writeLog(
										"[TlsDownload] bAdminUserOptionRxGainSet : "
												+ bAdminUserOptionRxGainSet, 1);
								if (bAdminUserOptionRxGainSet)
								{
									SmvMain.mMainHandler
											.sendEmptyMessage(UIConstants.MSG_REFRESH_USEROPTION_RXGAIN_PROFILE);
								}

								Utils.writeLog("[TlsDownload] -------- PREF_USER_USEROPTION_POLICY_OVERWRITE_ISWRITE TRUE --------", 0);
								// The user flag is set after the checks above, so under policy 1
								// later successful exports skip the refresh while the flag stays
								// true.
								SharedPreferences.Editor customEditor = AmcCommonManager.getUserSp().edit();
								customEditor.putBoolean("user_useroption_policy_overwrite_iswrite", true);
								customEditor.commit();

								Utils profileUtils = new Utils(SmvMain.mContext);
								profileUtils.sendBroadcasting("profile_download_success");

								try
								{
									// The server, user and Wi-Fi settings are copied from the
									// global preferences into a Bundle, each defaulting to an
									// empty string, and sent to PccReceiver.profileHandler. A
									// failure there is logged and does not change bresult.
									Message weWorkMsg = new Message();
									Bundle weWorkBundle = new Bundle();
									weWorkMsg.what = UIConstants.MSG_WE_WORK_INFO;
									weWorkBundle.putString("we_work_svr_ip", AmcCommonManager.getGlobalSp().getString("we_work_ip", ""));
									weWorkBundle.putString("we_work_svr_port", AmcCommonManager.getGlobalSp().getString("we_work_port", ""));
									weWorkBundle.putString("we_work_svr_pub_ip", AmcCommonManager.getGlobalSp().getString("we_work_pub_ip", ""));
									weWorkBundle.putString("we_work_svr_pub_port", AmcCommonManager.getGlobalSp().getString("we_work_pub_port", ""));
									weWorkBundle.putString("we_work_usr_id", AmcCommonManager.getGlobalSp().getString("we_work_id", ""));
									weWorkBundle.putString("we_work_usr_pwd", AmcCommonManager.getGlobalSp().getString("we_work_pwd", ""));
									weWorkBundle.putString("fmc_SSID", AmcCommonManager.getGlobalSp().getString("wifi_ssid", ""));
									weWorkBundle.putString("we_work_svr_type", AmcCommonManager.getGlobalSp().getString("we_work_type", ""));
									weWorkBundle.putString("we_work_svr_pub_type", AmcCommonManager.getGlobalSp().getString("we_work_pub_type", ""));
									weWorkMsg.obj = weWorkBundle;

									PccReceiver.profileHandler.sendMessage(weWorkMsg);
								}
								catch (Exception e)
								{
									Utils.writeLog("[TlsDownload] PccReceiver MSG_WE_WORK_INFO sendMessage fail !!!! " + e.toString(), 3);
									e.printStackTrace();
								}
							}
						}
						catch (Exception e)
						{
							// a failure after a successful export still counts as success
							Utils.writeLog("[TlsDownload] exportDownloadedProfile fail !!!! " + e.toString(), 3);
							e.printStackTrace();
						}

						// The second argument is true on this path, while the failure paths pass
						// getCurrentTLSCertDownload().
						AmcCommonManager.profileMappingResultProcess(bresult, true);

					}
					else
					{
						// When not every file succeeded, the batch ends once successes and
						// failures together reach the list size. For example, with 3 files, 1
						// failure plus a second success makes 3 and is reported as a failure. This
						// handler never changes nFailCount.
						if (this.downloader.nFailCount + this.downloader.nSuccessCount == this.downloader.listSaveFilePath.size())
						{
							if (SmvMain.m_bToastInvisible == false)
							{
								Utils utils = new Utils(SmvMain.mContext);
								utils.showToastById(R.string.tls_cert_download_fail, Toast.LENGTH_LONG);
							}

							AmcCommonManager.profileMappingResultProcess(false, this.downloader.getCurrentTLSCertDownload());
						}
					}
					break;
				// DOWNLOAD_FAIL, CONNECT_FAIL and LOGIN_FAIL are handled alike; only the log line
				// differs.
				case SMV_FTPClient.DOWNLOAD_FAIL:
					Utils.writeLog("[TlsDownload] ---- MSG_DOWNLOAD_FAIL (file : " + msg.obj + ") ----", 0);
					this.downloader.tlsDownloadFail();
					break;
				case SMV_FTPClient.CONNECT_FAIL:
					Utils.writeLog("[TlsDownload] ---- MSG_CONNECT_FAIL  ----", 0);
					this.downloader.tlsDownloadFail();
					break;
				case SMV_FTPClient.LOGIN_FAIL:
					Utils.writeLog("[TlsDownload] ---- MSG_LOGIN_FAIL  ----", 0);
					this.downloader.tlsDownloadFail();
					break;
				case AmcUserPreference.MSG_FTP_CONNECT_THREAD_INTERRUPT:
				{
					try
					{
						Utils.writeLog("[TlsDownload] ----  Thread Timeout ----", 0);
						Utils timeoutUtils = new Utils(SmvMain.mContext);
						if (SmvMain.m_bToastInvisible == false)
							timeoutUtils.showToastById(R.string.tls_cert_download_fail, Toast.LENGTH_LONG);

						// Only the downloader's TlsDownloadThread is interrupted; a null or dead
						// thread is just logged, and the failure is reported either way.
						if (this.downloader.TlsDownloadThread != null && this.downloader.TlsDownloadThread.isAlive())
						{
							Utils.writeLog("[TlsDownload] Thread interrupt", 0);
							this.downloader.TlsDownloadThread.interrupt();
						}
						else
						{
							Utils.writeLog("[TlsDownload] Thread is not alive", 0);
						}

						// Unlike the other failures, this case reports straight to
						// profileMappingResultProcess instead of calling tlsDownloadFail.
						AmcCommonManager.profileMappingResultProcess(false, this.downloader.getCurrentTLSCertDownload());
					}
					catch (Exception e)
					{
						Utils.writeLog("[TlsDownload] MSG_FTP_CONNECT_THREAD_INTERRUPT Error : " + e.toString(), 3);
						e.printStackTrace();
					}
					break;
				}
				case TlsDownload.MSG_HTTP_TIMEOUT_FILE1:
				{
					Utils.writeLog("[TlsDownload] ---- MSG_HTTP_TIMEOUT(msg.what : "+msg.what+") ----", 0);

					// msg.obj must hold the Thread doing the HTTP download; anything else makes
					// the cast throw, which the outer catch only logs.
					httpConnectThread = (Thread)msg.obj;

					if (httpConnectThread != null && httpConnectThread.isAlive() == true) {
						Utils.writeLog("[MVS_ProfileClient] Thread interrupt", 0);

						httpConnectThread.interrupt();
					} else {
						Utils.writeLog("[MVS_ProfileClient] Thread is not alive",0);
					}

					this.downloader.tlsDownloadFail();

					break;
				}
				case TlsDownload.MSG_HTTP_TIMEOUT_FILE2:
				{
					Utils.writeLog("[TlsDownload] ---- MSG_HTTP_TIMEOUT(msg.what : "+msg.what+") ----", 0);

					// Same handling as the first timeout case, for the thread whose message id is
					// MSG_HTTP_TIMEOUT_FILE2.
					httpConnectThread = (Thread) msg.obj;

					if (httpConnectThread != null && httpConnectThread.isAlive() == true)
					{
						Utils.writeLog("[MVS_ProfileClient] Thread interrupt", 0);

						httpConnectThread.interrupt();
					}
					else
					{
						Utils.writeLog("[MVS_ProfileClient] Thread is not alive", 0);
					}

					this.downloader.tlsDownloadFail();

					break;
				}
				case TlsDownload.MSG_HTTP_TIMEOUT_FILE3:
				{
					Utils.writeLog("[TlsDownload] ---- MSG_HTTP_TIMEOUT(msg.what : "+msg.what+") ----", 0);

					// Same handling again, for MSG_HTTP_TIMEOUT_FILE3.
					httpConnectThread = (Thread)msg.obj;

					if (httpConnectThread != null && httpConnectThread.isAlive() == true) {
						Utils.writeLog("[MVS_ProfileClient] Thread interrupt", 0);

						httpConnectThread.interrupt();
					} else {
						Utils.writeLog("[MVS_ProfileClient] Thread is not alive",0);
					}

					this.downloader.tlsDownloadFail();

					break;
				}
				default:
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[TlsDownload] mHandler error : " + e.toString(), 3);
		}
	}
}
