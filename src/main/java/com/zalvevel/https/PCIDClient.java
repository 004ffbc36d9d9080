/*
 * Fetches a caller profile over HTTP for one phone number and reports the outcome to an Android
 * Handler. ReqProfileInfo stores the URL and credentials in static fields through SetRequestInfo,
 * then starts a low-priority worker thread. Connect sends the request; on HTTP 200,
 * processResponse reads the body and processParse turns it into a PCIDMessage that it appends to
 * msgList. Each outcome reaches m_handler as RECEIVED_DATA, SOCKET_TIMEOUT or REQUEST_FAIL, and
 * the receiver drains the queue with GetMessage. InitHandler must run before any request, because
 * every reporting path calls methods on m_handler.
 */
package com.zalvevel.https;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.sample.https.HttpDigestClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Vector;

public class PCIDClient {

	public static String TAG = "SMV";

	// Activity로 넘겨줄 message 정의
	public static final int RECEIVED_DATA = 3001;
	public static final int SOCKET_TIMEOUT = 3002;
	/**
	 * REQUEST_FAIL carries the HTTP status in arg1 only when the server answered with a non-200
	 * code. On the other failure paths arg1 keeps the 0 that Message.obtain gives it.
	 */
	public static final int REQUEST_FAIL = 3003;
	public static final int SSL_EXCEPTION = 3010;

	/**
	 * These fields are static, so all instances and threads share them. processParse reads
	 * m_strCid back after the response arrives, so a later SetRequestInfo that runs before then
	 * changes the cid attached to the earlier result.
	 */
	static String m_strPort, m_strData, m_strUrl, m_strCid;

	static Handler m_handler = null;

	// 동기화를위해 2개의 객체를 정의..
	final static Object connectLock = new Object();
	/**
	 * This lock makes GetMessage's read-then-remove a single step for every caller of GetMessage.
	 */
	private static final Object messageListLock = new Object();

	// 수신된 메시지를 모아놓는 벡터
	private static Vector<PCIDMessage> msgList = new Vector<PCIDMessage>();

	// 서버접속에 필요한 정보
	public static String m_strID = "fmc";
	/**
	 * Connect reads these two fields for authentication, and they keep these defaults until
	 * SetRequestInfo replaces them.
	 */
	public static String m_strPWD = "";

	public static FakeSocketFactory sslSocketFactory = new FakeSocketFactory();

	static PCIDClientThread m_PCIDClientThread = null;
	static String m_strPhoneNumber = null;

	public PCIDClient() {

	}

	/**
	 * Activity Handler 설정
	 * 
	 * @param handler
	 *            : Activity Handler
	 */
	public void InitHandler(Handler handler) {
		// The handler is stored in a static field, so the handler set last by any instance
		// receives every report.
		m_handler = handler;
	}

	/**
	 * 연결 시작
	 * 
	 */
	public static int Connect(String url) {

		// The connection is declared outside the try so the catch block can disconnect one that
		// was opened before the failure.
		HttpURLConnection response = null;
		try {
			String pcid_id = m_strID;
			String pcid_pw = m_strPWD;

			Log.i(TAG, "[PCIDClient] getFile Start");
			HttpDigestClient oClient = new HttpDigestClient();
			oClient.setLogPrefix("[PCIDClient]");
			// Connecting and reading each time out after 5000 ms. A timeout that surfaces as
			// SocketTimeoutException is reported as SOCKET_TIMEOUT instead of REQUEST_FAIL.
			oClient.setConnectTimeout(5000);
			oClient.setReadTimeout(5000);
			response = oClient.getResponse(new URL(url), pcid_id, pcid_pw);

			Log.i(TAG, "[PCIDClient] HttpCommon getResponse result : " + oClient.getStatus());
			if (response != null) {
				int nReturnCode = response.getResponseCode();
				if (nReturnCode == HttpURLConnection.HTTP_OK) {
					Log.i(TAG, "[PCIDClient] getFile Success : " + nReturnCode);
					// processResponse reports both its own success and its own failure, so this
					// branch sends nothing itself.
					processResponse(response);
				} else {
					Log.e(TAG, "[PCIDClient] getFile Failed! nReturnCode : " + nReturnCode);
					Message msg = Message.obtain(m_handler, REQUEST_FAIL);
					// The status code travels in arg1; for example, a 401 answer produces
					// REQUEST_FAIL with arg1 set to 401.
					msg.arg1 = nReturnCode;
					m_handler.sendMessage(msg);
				}
				if(response!= null) {
					response.disconnect();
					Log.i(TAG, "[PCIDClient] Connection closed");
				}
			} else {
				Log.e(TAG, "[PCIDClient] getFile Failed! Connect response is null");
				Message msg = Message.obtain(m_handler, REQUEST_FAIL);
				m_handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "[PCIDClient] Exception");
			if (response != null) {
				response.disconnect();
			}
			// Only a socket timeout gets its own code. Any other exception, including a malformed
			// URL thrown by new URL, maps to REQUEST_FAIL.
			Message msg = Message.obtain(m_handler, (e instanceof SocketTimeoutException) ? SOCKET_TIMEOUT : REQUEST_FAIL);
			m_handler.sendMessage(msg);
		}

		// The return value carries no outcome; results travel only through the handler.
		return 0;
	}

	/**
	 * Picks the external or the default parser according to SmvMain.m_bPcidType, queues the parsed
	 * value and signals RECEIVED_DATA. Returns false only when an exception escapes here, and
	 * processResponse then sends REQUEST_FAIL.
	 */
	public static boolean processParse(final String body) {
		try {

			PCIDMessage pcidMessage = new PCIDMessage();

			String result = body;
			// Removing every newline joins text that spanned lines, so "a\nb" in the body reaches
			// the parser as "ab". This also removes the newline that convertStreamToString appends
			// after each line.
			result = result.replaceAll("\n", "");

			Log.i(TAG, "[PCIDClient] processParse mvMain.m_bPcidType : " + SmvMain.m_bPcidType);

			if (SmvMain.m_bPcidType == UIConstants.PCID_TYPE_3RD_PARTY) {
				final PCIDInfoExternalParser myParser = new PCIDInfoExternalParser();
				myParser.PCIDInfoParsing(result);
				pcidMessage.mPCIDInfoValue = myParser.GetPCIDInfoValue();
				// The cid is assigned after parsing because the external parser resets str_cid to
				// empty. The default parser instead takes str_cid from the response's own cid
				// element.
				pcidMessage.mPCIDInfoValue.str_cid = m_strCid;

			} else {
				final PCIDInfoParser myParser = new PCIDInfoParser();
				myParser.PCIDInfoParsing(result);
				pcidMessage.mPCIDInfoValue = myParser.GetPCIDInfoValue();

			}

			msgList.add(pcidMessage);

			Message msg = Message.obtain(m_handler, RECEIVED_DATA);
			m_handler.sendMessage(msg);
			
			

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public PCIDMessage GetMessage() {
		Log.d(TAG, "GetMessage() [S] ============");
		PCIDMessage msg = null;
		synchronized (messageListLock) {
			try {
				if (msgList.size() > 0) {
					// add appends at the end and this takes element 0, so messages come out in
					// arrival order. The method returns null when the queue is empty.
					msg = msgList.firstElement();
					msgList.remove(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "GetMessage() [E] ============");

		return msg;
	}

	/**
	 * 서버로부터 데이터 요청
	 */
	public void ReqProfileInfo(String mode, String svr, String pp, String cid, String pcid_id, String pcid_pw) {
		Log.d(TAG, "ReqProfileInfo() [S]");
		try {

			// 넘겨 받은 데이터에 따라 접속 URL, 아이디, 비밀번호 등의 정보들을 셋팅함.
			SetRequestInfo(mode, svr, pp, cid, pcid_id, pcid_pw);

			// Each request creates a new thread; the previous thread reference is simply
			// overwritten.
			m_PCIDClientThread = new PCIDClientThread(this, "(PCIDClientThread)");
			m_PCIDClientThread.setPriority(Thread.MIN_PRIORITY);
			m_PCIDClientThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(TAG, "ReqProfileInfo() [E]");
	}

	/**
	 * 접속에 필요한 정보 셋팅
	 */
	static void SetRequestInfo(String mode, String svr, String pp, String cid, String pcid_id, String pcid_pw) {

		m_strData = "";
		m_strCid = cid;

		if (pp.equals("")) {
			m_strUrl = mode + "://" + svr + "/" + "pcid/?" + "type=cid" + "&model=wevoip&" + "number=" + cid + "&id="
					+ pcid_id + "&pwd=*";
		} else {
			m_strUrl = mode + "://" + svr + ":" + pp + "/" + "pcid/?" + "type=cid" + "&model=wevoip&" + "number=" + cid
					+ "&id=" + pcid_id + "&pwd=*";
		}

		m_strPort = pp;
		m_strID = pcid_id;
		// The password is kept only in m_strPWD for Connect; the query string always carries a
		// literal * for pwd.
		m_strPWD = pcid_pw;

		Log.i(TAG, m_strPort);
		Log.i(TAG, m_strUrl);
		Log.i(TAG, m_strData);
	}

	// GET 수신처리
	private static void processResponse(final HttpURLConnection response) {
		if (response != null) {
			String result = null;
			InputStream is = null;
			try {
				is = response.getInputStream();
				result = convertStreamToString(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "[PCIDClient] IOException!!");
			}

			// result is null when the read failed. In that case, and when parsing fails, the
			// handler receives REQUEST_FAIL, so a failed response always produces a report.
			if (result != null) {
				if (!processParse(result)) {
					m_handler.sendMessage(Message.obtain(m_handler, REQUEST_FAIL));
				}
			} else {
				Log.e(TAG, "[PCIDClient] result is null!!");
				m_handler.sendMessage(Message.obtain(m_handler, REQUEST_FAIL));
			}
		}
	}

	// convert InputStream to String
	private static String convertStreamToString(final InputStream is) {

		final StringBuilder sb = new StringBuilder();

		String line = null;

		try {
			final BufferedReader reader;
			// The body is decoded as UTF-8 whatever charset the response declares. readLine drops
			// each line terminator and a single \n is appended instead, so CRLF input comes out as
			// LF.
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (final IOException e) {
			e.printStackTrace();
			// null tells processResponse that reading failed, and any text read before the error
			// is discarded.
			return null;
		} finally {
			try {
				is.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

}
