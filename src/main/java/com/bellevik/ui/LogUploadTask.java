/*
 * Logs in, changes into rootPath/folderName and sends each file from getLogUploadFile, storing
 * their count in g_nTotal for the handler's tallies. g_bCancel is checked before connecting and
 * again after login, and clearing g_bFTPSend stops the file loop. Each failure before the loop
 * releases the progress dialog with the same bProgressDelay/bProgressResponse pattern the handler
 * uses; an interrupt ends the run without touching it.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;
import com.sec.ftp.SMV_FTPClient;
import com.dordaria.service.ServerInfo;

import java.io.File;

/**
 * Uploads log files over FTP on a background thread. On private Wi-Fi it uses the private server
 * fields, otherwise the public ones. SMV_FTPClient receives m_FTPhandler.
 */
class LogUploadTask implements Runnable {
	final AmcUserPreference preference;
	private final ServerInfo serverInfo;
	private final String folderName;

	LogUploadTask(AmcUserPreference preference, ServerInfo serverInfo, String folderName) {
		this.preference = preference;
		this.serverInfo = serverInfo;
		this.folderName = folderName;
	}

	public void run() {
		try {
			SMV_FTPClient ftp = null;
			String rootPath = null;
			// Set true before anything else; clearing it elsewhere stops the file loop below.
			AmcUserPreference.g_bFTPSend = true;
			Utils.writeLog("[AmcUserPreference] onLogUpload[S]", 0);
			if (WifiUtils.isPrivateWifiConnected()) {
				Utils.writeLog("[AmcUserPreference] onLogUpload Private OfficeZone server ip : " + serverInfo.ipAddress, 0);
				// A non-numeric port makes parseInt throw, which the generic catch at the bottom
				// turns into a dialog release.
				ftp = new SMV_FTPClient(preference.m_FTPhandler, serverInfo.ipAddress, Integer.parseInt(serverInfo.port), serverInfo.id, serverInfo.pw);
				rootPath = serverInfo.url;
			} else {
				Utils.writeLog("[AmcUserPreference] onLogUpload Public Hotspot/LTE zone server ip : " + serverInfo.publicIpAddress, 0);
				ftp = new SMV_FTPClient(preference.m_FTPhandler, serverInfo.publicIpAddress, Integer.parseInt(serverInfo.publicPort), serverInfo.publicId, serverInfo.publicPw);
				rootPath = serverInfo.publicUrl;
			}

			if (AmcUserPreference.g_bCancel) {
				/** FTP 설정 Cancel 요청 수신 */
				Utils.writeLog("Connect()시점에 FTP 업로드를 중지합니다.", 2);
			} else if (ftp.connect()) {
				Utils.writeLog("FTP Connect!!!!", 2);
				if (ftp.login(ftp.id, ftp.password)) {
					if (AmcUserPreference.g_bCancel) {
						/** FTP 설정 Cancel 요청 수신 */
						Utils.writeLog("login()시점에 FTP 업로드를 중지합니다.", 2);
						ftp.logout();
						ftp.disconnect();
					} else {
						// On Android, sleep(0) throws InterruptedException if the thread has been
						// interrupted, so each such call is a checkpoint where an interrupt ends
						// the run through the catch at the bottom.
						Thread.sleep(0);
						Utils.writeLog("[AmcUserPreference] foldername(=strPhoneNumber) to cd : " + folderName, 0);
						// For rootPath "/logs" and folderName "dev1" this gives "/logs/dev1".
						String cdpath = rootPath + "/" + folderName;
						if (ftp.cd(cdpath)) {
							/** ##Log File Upload## */
							File[] uploadFiles = preference.getLogUploadFile();
							// This is the count the handler compares its success and failure
							// tallies against.
							preference.g_nTotal = uploadFiles.length;
							Utils.writeLog("[AmcUserPreference] Upload LogFile Total Count : " + preference.g_nTotal, 0);
							Thread.sleep(0);
							for (int i = 0; i < preference.g_nTotal; i++) {
								Thread.sleep(0);
								if (AmcUserPreference.g_bFTPSend == false) {
									/** 로그 파일 업로드 종료 */
									break;
								}
								// The path is built from the file name under /sdcard/smv, not from
								// the File object's own directory.
								String filePath = "/sdcard/smv/" + uploadFiles[i].getName();
								if (filePath.contains(".log")) {
									if (ftp.upload(filePath)) {
										Utils.writeLog((i + 1) + "번째 로그 파일 " + uploadFiles[i].getName() + " 전송 성공", 0);
									} else {
										Utils.writeLog("upload() fail", 3);
									}
								} else {
									// Files whose path lacks ".log" are deleted instead of
									// uploaded; a failed delete leaves no log line.
									if (uploadFiles[i].delete()) {
										Utils.writeLog("[AmcUserPreference] delete file : " + uploadFiles[i].getName(), 2);
									}
								}
							}
						} else {
							// A cd failure releases the dialog, then still falls through to logout
							// and disconnect.
							Utils.writeLog("cd() fail", 3);
							if (!AmcUserPreference.bProgressDelay) {
								AmcUserPreference.bProgressResponse = true;
							} else {
								preference.dissMissDialog(preference.dialog, 108);
							}
						}
						ftp.logout();
						/** Disconnect */
						ftp.disconnect();
					}
				} else {
					Utils.writeLog("login() fail", 3);
					// A login failure disconnects without logout, then releases the dialog.
					ftp.disconnect();
					if (!AmcUserPreference.bProgressDelay) {
						AmcUserPreference.bProgressResponse = true;
					} else {
						preference.dissMissDialog(preference.dialog, 108);
					}
				}
			} else {
				Thread.sleep(0);
				Utils.writeLog("connect() fail", 3);
				if (!AmcUserPreference.bProgressDelay) {
					AmcUserPreference.bProgressResponse = true;
				} else {
					preference.dissMissDialog(preference.dialog, 108);
				}
			}
		} catch (InterruptedException ie) {
			// An interrupt ends the run with only a log; the dialog flags are left as they are.
			Utils.writeLog("[AmcUserPreference] onLogUpload InterruptedException" + ie.toString(), 3);
			ie.printStackTrace();
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] onLogUpload Error : " + e.toString(), 3);
			e.printStackTrace();
			// Any other error, such as a bad port number, still releases the progress dialog.
			if (!AmcUserPreference.bProgressDelay) {
				AmcUserPreference.bProgressResponse = true;
			} else {
				preference.dissMissDialog(preference.dialog, 108);
			}
		}
	}
}
