/*
 * Wraps one FTP connection for uploading and downloading files, and reports each outcome to the
 * caller's Handler as a Message whose what field is one of the status constants. A caller goes
 * through connect (or login, which connects on demand), may cd to pick the remote directory, then
 * calls upload or download, and finishes with logout and disconnect. All methods share the one
 * FTPClient and the Handler. connect arms a delayed interrupt message on the Handler as a watchdog
 * and removes it once the socket attempt returns.
 */
package com.sec.ftp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.AmcUserPreference;
import com.bellevik.ui.R;
import com.oroinc.net.ftp.FTPClient;
import com.oroinc.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SMV_FTPClient {

	private static final String TAG = "SMV";
	/**
	 * Shared by every method, so the connection and working directory carry over from one call to
	 * the next, and cd decides where upload stores and where download looks.
	 */
	FTPClient ftpClient;
	/**
	 * Receives every status message; connect, login, upload and download send to it without a null
	 * check, so it must be set.
	 */
	Handler m_handler = null;
	String server;
	int port;
	/**
	 * Kept only for callers: login uses its own arguments and connect needs neither.
	 */
	public String id;
	public String password;

	public static final int UPLOAD_SUCCESS = 0;
	public static final int DOWNLOAD_SUCCESS = 1;

	public static final int UPLOAD_FAIL = 10;
	public static final int DOWNLOAD_FAIL = 10;
	public static final int CONNECT_FAIL = 20;
	public static final int LOGIN_FAIL = 30;
	
	/**
	 * Watchdog delay in milliseconds for the connect interrupt message, separate from the 5000 ms
	 * socket timeouts set in the constructor.
	 */
	int nTimeout = 10000; /* 10 seconds */

	public SMV_FTPClient(final Handler handler, final String server,
			final int port, final String id, final String password) {
		this.server = server;
		this.port = port;
		this.id = id;
		this.password = password;

		this.ftpClient = new FTPClient();
		this.m_handler = handler;

		// Both values are milliseconds, so a stalled data transfer or a silent connect gives up
		// after 5 seconds; login later raises the socket timeout to 60 seconds.
		ftpClient.setDataTimeout(5000);
		ftpClient.setDefaultTimeout(5000);
	}

	// FTP server 接続
	public boolean connect() throws InterruptedException {
		boolean result = false;
		int reply;

		try {
			// delayed interrupt message, cancelled once the connection returns
			Message interruptMsg = new Message();
			interruptMsg.what = AmcUserPreference.MSG_FTP_CONNECT_THREAD_INTERRUPT;
			// arg1 carries a string resource id for the Handler to use, while what selects the
			// interrupt action.
			interruptMsg.arg1 = R.string.toast_log_upload_fail;
			m_handler.sendMessageDelayed(interruptMsg, nTimeout);
			
			// An IOException here skips the cancel below; the catch block then cancels the delayed
			// 207 message.
			ftpClient.connect(server, port);
			
			m_handler.removeMessages(AmcUserPreference.MSG_FTP_CONNECT_THREAD_INTERRUPT);
			// isPositiveCompletion accepts only 2xx replies, so a 220 greeting counts as success
			// while a 421 reply closes the socket and reports CONNECT_FAIL.
			reply = ftpClient.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftpClient.disconnect();
				result = false;
				Log.d(TAG, "[FTPClient] FTP connect fail");

				// failure handler
				Message msg = Message.obtain(m_handler, CONNECT_FAIL);
				m_handler.sendMessage(msg);
			} else {
				Log.d(TAG, "[FTPClient] FTP connect success");
				result = true;
			}
		} catch (IOException e) {
			m_handler.removeMessages(AmcUserPreference.MSG_FTP_CONNECT_THREAD_INTERRUPT);
			try {
				// A zero-length sleep does nothing except turn a pending interrupt into
				// InterruptedException; rethrowing it lets the caller tell an interrupted attempt
				// from an ordinary failure, and in that case no CONNECT_FAIL is sent.
				Thread.sleep(0);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				throw e1;
			}
			result = false;
			// The socket may be half open after the exception, so it is closed first; if even that
			// fails, the failure message is sent and the method returns early.
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException f) {
					Message msg = Message.obtain(m_handler, CONNECT_FAIL);
					m_handler.sendMessage(msg);
					return result;
				}
			}
			Log.d(TAG, "[FTPClient] FTP connect Exception()");

			Message msg = Message.obtain(m_handler, CONNECT_FAIL);
			m_handler.sendMessage(msg);
		}

		return result;
	}

	// id, password으로 login
	public boolean login(String id, String password) throws InterruptedException {
		boolean result;

		try {
			if (!ftpClient.isConnected()) {
				connect();
			}

			// 1000*60 gives 60000 ms, a one-minute read timeout for the rest of the session.
			ftpClient.setSoTimeout(1000*60); // timeout

			if (ftpClient.login(id, password)) {
				result = true;
			} else {
				result = false;

				// failure handler
				Message msg = Message.obtain(m_handler, LOGIN_FAIL);
				m_handler.sendMessage(msg);
			}
		} catch (InterruptedException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} catch (IOException ioe) {
			result = false;
			ioe.printStackTrace();

			// failure handler
			Message msg = Message.obtain(m_handler, LOGIN_FAIL);
			m_handler.sendMessage(msg);
		}

		return result;
	}

	// 해당 directory로 이동, 존재하지 않으면 생성 후 이동.
	public boolean cd(String path) {
		boolean result = true;
		boolean bResult = false;

		try {
			bResult = ftpClient.changeWorkingDirectory(path);
			if (!bResult) {
				ftpClient.makeDirectory(path);
				if (!ftpClient.changeWorkingDirectory(path)) {
					result = false;
				}
			}
		} catch (IOException ioe) {
			result = false;
			ioe.printStackTrace();
		}

		return result;
	}

	// file을 upload
	public boolean upload(String upFile) throws InterruptedException {
		boolean result = false;
		FileInputStream input = null;
		File uploadFile = new File(upFile);
 
		AmcReceiver.writeLog("[FTPClient] new File path : " + upFile, 2);
		AmcReceiver.writeLog("[FTPClient] return File path : " + uploadFile.getPath(), 2);
		
		try {
			// A missing local file throws FileNotFoundException, an IOException, and is reported
			// as UPLOAD_FAIL with result left false.
			input = new FileInputStream(uploadFile);
			boolean isSuccess = ftpClient.storeFile(uploadFile.getName(), input);

			if (isSuccess) {
				result = true;
				Log.d(TAG, "[FTPClient] File Upload success");

				Message msg = Message.obtain(m_handler, UPLOAD_SUCCESS);
				m_handler.sendMessage(msg);
			} else {
				result = false;
				Log.d(TAG, "[FTPClient] File Upload fail");

				// failure handler
				Message msg = Message.obtain(m_handler, UPLOAD_FAIL);
				m_handler.sendMessage(msg);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();

			// failure handler
			Message msg = Message.obtain(m_handler, UPLOAD_FAIL);
			m_handler.sendMessage(msg);
			
		} catch (Exception e) {
			e.printStackTrace();

			// failure handler
			Message msg = Message.obtain(m_handler, UPLOAD_FAIL);
			m_handler.sendMessage(msg);
			
		} finally {
			// input stays null when opening failed, so only an opened stream is closed; a close
			// error is logged and leaves the result unchanged.
			if (input != null) {
				try {
					input.close();
				} catch (IOException f) {
					// ERROR handle
					Log.e(TAG, "[FTPClient] File close error : " + f.toString());
				}
			}
		}

		return result;
	}

	// file을 download
	public boolean download(String downFile, String saveFilePath) {
		boolean result = false;
		FileOutputStream output = null;
		File saveFile = new File(saveFilePath);

		AmcReceiver.writeLog("[FTPClient] new File path : " + saveFilePath, 2);
		AmcReceiver.writeLog("[FTPClient] return File path : " + saveFile.getPath(), 2);
		
		try {
			// Opening the stream creates or truncates the local file before any data arrives, so a
			// failed retrieval can leave an empty or partial file at saveFilePath.
			output = new FileOutputStream(saveFile);
			boolean isSuccess = ftpClient.retrieveFile(downFile, output);

			if (isSuccess) {
				result = true;
				Log.d(TAG, "[FTPClient] File Download success");

				Message msg = Message.obtain(m_handler, DOWNLOAD_SUCCESS);
				// Only the two non-exception branches attach the remote name in obj; the exception
				// branches below send DOWNLOAD_FAIL with obj null, so handlers must accept both.
				msg.obj = downFile; // file name
				m_handler.sendMessage(msg);
			} else {
				result = false;
				Log.d(TAG, "[FTPClient] File Download fail");

				// failure handler
				Message msg = Message.obtain(m_handler, DOWNLOAD_FAIL);
				msg.obj = downFile; // file name
				m_handler.sendMessage(msg);
			}
		} catch (IOException ioe) {
			result = false;
			ioe.printStackTrace();

			// failure handler
			Message msg = Message.obtain(m_handler, DOWNLOAD_FAIL);
			m_handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();

			// failure handler
			Message msg = Message.obtain(m_handler, DOWNLOAD_FAIL);
			m_handler.sendMessage(msg);
			
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException f) {
					// ERROR handle
					Log.e(TAG, "[FTPClient] File close error : " + f.toString());
				}
			}
		}

		return result;
	}

	// logout
	public boolean logout() {
		boolean result = false;

		try {
			result = ftpClient.logout();
		} catch (IOException ioe) {
			result = false;
			ioe.printStackTrace();
		}

		return result;
	}

	// disconnect
	public void disconnect() {
		try {
			ftpClient.disconnect();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

}
