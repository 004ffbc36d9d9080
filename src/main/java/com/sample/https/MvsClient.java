/*
 * Builds fixed-layout binary requests, sends each over a new TCP or TLS connection on a background
 * thread, and turns the reply into a queued message for an Android Handler. A request method calls
 * setRequestData, which fills requestBuffer with header and body, optionally encrypts the body,
 * copies the frame into requestData and starts a ClientThread. That thread runs sendAndReceive
 * under RUN_LOCK, and parseResponse decodes the reply, appends it to responseQueue and posts
 * MSG_RESPONSE. The handler then calls getMessage to take it. Nearly all state is static, so every
 * instance shares one connection, buffer and queue, and init must set handler and server first.
 */
package com.sample.https;

import android.os.Handler;
import android.os.Message;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public class MvsClient implements UIConstants
{

	public static final String TAG	= "SMV";

	// Message ID
	public static final int MSG_RESPONSE				=	4001;
	/**
	 * MSG_TIMEOUT and MSG_ERROR are posted from sendAndReceive or setRequestData, with arg1 set to
	 * currentMsgId so the handler knows which request failed.
	 */
	public static final int MSG_TIMEOUT					=	4002;
	public static final int MSG_ERROR					=	4003;

	/**
	 * Each request ID has a paired response ID; parseResponse and parseBody switch on the response
	 * IDs read from bytes 4 to 7 of the reply.
	 */
	public static final int MSG_CLICK_TO_DIAL_REQ		= 	0xA3010101;
	public static final int MSG_CLICK_TO_DIAL_RES		= 	0xA3020101;
	public static final int MSG_CANCEL_CLICK_TO_DIAL_REQ = 0xA3010102;
	public static final int MSG_CANCEL_CLICK_TO_DIAL_RES = 0xA3020102;
	public static final int MSG_GET_MWI_REQ				= 	0xA3010201;
	public static final int MSG_GET_MWI_RES				= 	0xA3020201;
	public static final int MSG_GET_DND_REQ				= 	0xA3010202;
	public static final int MSG_GET_DND_RES				= 	0xA3020202;
	public static final int MSG_SET_DND_REQ				= 	0xA3010302;
	public static final int MSG_SET_DND_RES				= 	0xA3020302;
	public static final int MSG_SET_MTR_REQ				= 	0xA3020103;
	public static final int MSG_SET_MTR_RES				=   0xA3020203;


	// Message Field Size
	public static final int FIELD_SIZE					=	32;
	/**
	 * Integers travel as 4-byte big-endian words and strings as fixed 32-byte fields; writeWord,
	 * writeField and readBlock all step by these sizes.
	 */
	public static final int INT_SIZE					=	4;
	/**
	 * 40 = body-length word (4) + message-ID word (4) + one 32-byte field, so the body of both
	 * requests and responses starts at this offset.
	 */
	public static final int HEADER_SIZE					=	40;

	
	// Server socket parameters
	static final Object RUN_LOCK		= new Object();
	/**
	 * RUN_LOCK above keeps ClientThread runs one at a time, because they share the static socket
	 * and stream fields; QUEUE_LOCK guards taking from responseQueue in getMessage.
	 */
	private static final Object QUEUE_LOCK		= new Object();
	/**
	 * Connection settings are static, so every MvsClient instance shares them and init overwrites
	 * them.
	 */
	public  static String serverHost 	= "hostname";
	public  static int serverPort		= 0;		
	public  static boolean useTls		= true;
	public  static boolean encrypt		= false;

	/**
	 * The finished frame that the next ClientThread sends; setRequestData sets it, and it is set
	 * back to null after each exchange, whether it succeeded or not, and by closeForcibly.
	 */
	public  static byte[] requestData	= null;
	/**
	 * requestBuffer is where a request is assembled. padBuffer is copied over it 8 times (8 x 512
	 * = 4096) before each build, so no bytes from an earlier request remain.
	 */
	public	static byte[] requestBuffer = new byte[4096];
	public  static byte[] padBuffer		= new byte[512];
	
	/**
	 * timeoutMs limits both the connect and each blocking read. retryDelayMs is how long timeout
	 * and error notices wait before they reach the handler.
	 */
	public	static int timeoutMs		= 3000;
	public	static int retryDelayMs		= 1000;
	
	// TCP socket parameters
	public static Socket	socket		= null;
	/**
	 * The streams and socket are static so closeForcibly can close them from another thread while
	 * an exchange is blocked.
	 */
	public static OutputStream outputStream	= null;
	public static InputStream inputStream	= null;
	
	// Access Handlers
	static Handler handler = null;
	
	/**
	 * FIFO of parsed responses: parseResponse appends to the end and getMessage removes from the
	 * front.
	 */
	private static Vector<MvsMessage> responseQueue = new Vector<MvsMessage>();
	
	// Send Message Info
	public static int currentMsgId		= 0;
	/**
	 * currentMsgId is the ID of the last request built and is copied into arg1 of every handler
	 * message. writeOffset is the write cursor into requestBuffer and is reset to 0 for each
	 * request.
	 */
	public static int writeOffset		= 0; 
	
	// Cryptor
	static CryptoUtil cipher = null;
	
	// Encryption Info
	public static int encryptedLength	= 0;
	
	// Client Thread
	ClientThread clientThread = null;
	
	/**
	 * Only stores the arguments in the shared static fields. Until it runs, handler stays null, so
	 * no notice is posted, and the host and port keep their placeholder defaults.
	 */
	public void init(Handler handler, String serverIP, int serverPort, boolean tls, boolean enc, int timeout)
	{
		Utils.writeLog("[MVSClient] initMVS - ServerIP:" + serverIP + ", ServerPort:" + serverPort + ", TLS:" + tls + ", Encrypt:" + enc + ", timeout:" + timeout, 0);
		
		MvsClient.handler	= handler;
		MvsClient.serverHost = serverIP;
		MvsClient.serverPort = serverPort;
		MvsClient.useTls	 = tls;
		MvsClient.encrypt	 = enc;
		MvsClient.timeoutMs = timeout;
	}
	
	public static void sendAndReceive(byte[] sendData) {
		
    	// The reply is read into a fixed 4096-byte buffer, so any bytes beyond that are never
    	// read.
    	byte[] inBuffer	= new byte[4096];
    	
    	Utils.writeLog("[MVSClient] Sending byte size is " + (sendData != null ? sendData.length : 0), 3);
    	
        try {
        	
        	if ( useTls == true ) {
            
               	SSLContext sc = SSLContext.getInstance("TLS", "HarmonyJSSE");
             	SecureRandom secureRandom = new SecureRandom();
             	secureRandom.nextInt();

             	sc.init(null, createTrustManagers(), secureRandom);

                // The socket is published before connect so closeForcibly can close it while the
                // connect or handshake is still in progress.
                SSLSocket sslSocket = (SSLSocket) sc.getSocketFactory().createSocket();
                socket = sslSocket;
                sslSocket.connect(new InetSocketAddress(serverHost, serverPort), timeoutMs);
             	
             	Utils.writeLog("[MVSClient] socket connected.", 1);
            
                // The handshake is started explicitly before any data is written, so the trust
                // managers from createTrustManagers are applied here, not on the first write.
                sslSocket.startHandshake();
            
             	Utils.writeLog("[MVSClient] socket handshaked.", 1);
             	
             	socket = sslSocket;
             	
        	} else {
        		
        		socket = new Socket();
        		socket.connect(new InetSocketAddress(serverHost, serverPort), timeoutMs);

        	}
        	
        	// After this a read that waits longer than timeoutMs throws SocketTimeoutException,
        	// which the catch block reports as MSG_TIMEOUT.
        	socket.setSoTimeout(timeoutMs);
        	
        	Utils.writeLog("[MVSClient] createSocket -  serverName : " + serverHost + ", serverPort : " + serverPort + ", m_timeout : " + timeoutMs, 0);
        	
        	outputStream	= socket.getOutputStream();
        	
        	// With null data nothing is written, but the stream is still flushed and a reply is
        	// still awaited.
        	if ( sendData != null ) {
        		
        		outputStream.write(sendData);
        	}
        	
        	outputStream.flush();
        	
        	Utils.writeLog("[MVSClient] created output streams.", 0);
        	
        	inputStream	= socket.getInputStream();

        	// The answer may arrive in parts: read until its header and the body length it gives are in.
        	int readLen = 0, len;
        	// The body length in bytes 0 to 3 is consulted only once the 40-byte header is in,
        	// because the short-circuit skips it before then. For example, a body length of 72
        	// keeps reading until 112 bytes arrive, the buffer fills, or read returns 0 or -1.
        	while (readLen < inBuffer.length && (readLen < HEADER_SIZE || readLen < HEADER_SIZE + bytesToInt(readBlock(inBuffer, 0)))
        			&& (len = inputStream.read(inBuffer, readLen, inBuffer.length - readLen)) > 0) {
        		readLen += len;
        	}
        	
        	Utils.writeLog("[MVSClient] created input streams.", 0);
	        
        	// The whole buffer is parsed even if fewer bytes arrived; bytes never received are
        	// still zero from the allocation.
        	parseResponse(inBuffer);
        	
        	inputStream.close();
        	outputStream.close();
        	socket.close();
        	
        	inputStream		= null;
        	outputStream	= null;
        	socket			= null;
        	
        	// Clearing requestData keeps a later ClientThread from sending this frame again.
        	if ( requestData != null ) {
        		
        		requestData = null;
        	}

        	Utils.writeLog("closed io stream and socket !!", 0);

        } catch (Exception ex) {
        	Message msg	= null;
        	
        	// SocketTimeoutException is a subclass of IOException, so it must be tested first, or
        	// timeouts would be reported as MSG_ERROR.
        	if ( ex instanceof SocketTimeoutException ) {
        		
        		Utils.writeLog("[MVSClient] SocketTimeoutException!!! : " + ex.toString(), 3);
        		
        		// The notice is delayed by retryDelayMs, and the null check skips posting when
        		// init has not supplied a handler.
        		msg = Message.obtain(handler, MSG_TIMEOUT);
        		msg.arg1 = currentMsgId;
        		
        		if ( handler != null ) {
        		
        			handler.sendMessageDelayed(msg, retryDelayMs);
        		}
        	
        		if ( requestData != null ) {
        		
        			requestData = null;
        		}    		
			
        		ex.printStackTrace();
        	
        	} else if ( ex instanceof IOException ) {
        		
        		Utils.writeLog("[MVSClient] IOException!!!" + ex.toString(), 3);
        		
        		msg = Message.obtain(handler, MSG_ERROR);
        		msg.arg1 = currentMsgId;

        		if ( handler != null ) {
        		
        			handler.sendMessageDelayed(msg, retryDelayMs);
        		}
        	
        		if ( requestData != null ) {
        		
        			requestData = null;
        		}    		
			
        		ex.printStackTrace();
        		
        	} else {
        		
        		// Any other failure, including runtime exceptions thrown while parsing the reply,
        		// is also reported as MSG_ERROR.
        		Utils.writeLog("[MVSClient] Exception!!! : " + ex.toString(), 3);
        		
        		msg = Message.obtain(handler, MSG_ERROR);
        		msg.arg1 = currentMsgId;
        		
        		if ( handler != null ) {
        		
        			handler.sendMessageDelayed(msg, retryDelayMs);
        		}
        			
        		if ( requestData != null ) {
        		
        			requestData = null;
        		}    		
			
        		ex.printStackTrace();
        	}
        
        } finally { 
        	
        	// After a successful exchange these fields are already null, so this cleanup only does
        	// work after a failure; close errors are printed and not rethrown.
        	try {
        		if	    ( inputStream != null  ) inputStream.close();
        		if		( outputStream != null ) outputStream.close();
        		if		( socket != null	   ) {
        			
        			socket.close();
        		
        			Utils.writeLog("closed io stream and socket in final !!", 0);
        		}
         	
        		inputStream		= null;
        		outputStream	= null;
        		socket			= null;
        	
        		if ( requestData != null ) {
        		
        			requestData = null;
        		}
        	
        	} catch ( Exception e ) {
        		
        		e.printStackTrace();
        		
        	}
        } 
    }

	/**
	 * Fills the common response header from the three header blocks: body length from bytes 0 to
	 * 3, message ID from bytes 4 to 7, and the 32-byte key field from bytes 8 to 39, decoded with
	 * the platform charset and trimmed.
	 */
	public static void parseHeader(ResponseMVS status, byte[] data) {
		byte[] resp = null;
		
		resp		= readBlock(data, 0);
		status.BodyLen	= bytesToInt(resp);
		
		resp = readBlock(data, 1);
		status.MsgID	= bytesToInt(resp);
		
		resp = readBlock(data, 2);
		status.publicKey	= new String(resp).trim();	
	}
	
	/**
	 * Supplies the trust managers for the TLS context in sendAndReceive; certificate checks are
	 * delegated to SocketTrustManager during the handshake.
	 */
	public static TrustManager[] createTrustManagers() {
		return new TrustManager[] { new SocketTrustManager() };
	}

	/**
	 * Reads the fields every response body starts with: a 4-byte result at offset 40 and a 64-byte
	 * reason string at 44. It returns 68, the body offset just past them, so callers read any
	 * extra fields from 40 + 68 = 108 onward.
	 */
	public static int parseBodyHeader(ResponseMVS status, byte[] data) {
		int fieldOffset = HEADER_SIZE;
		int offset		= 0;
		int sidtesize	= 4;
		int bodylen		= 64;
		
		byte[] nResult = new byte[sidtesize];
		byte[] sResult = new byte[bodylen];
		
		System.arraycopy(data, fieldOffset, nResult, 0, nResult.length);
		status.result	= bytesToInt(nResult);
		offset += nResult.length;
		
		System.arraycopy(data, fieldOffset + offset, sResult, 0, sResult.length);
		status.reason	= new String(sResult).trim();
		offset += sResult.length;
					
		return offset;
	}

	/**
	 * Dispatches on the MsgID that parseHeader stored, so parseHeader must run first. The casts
	 * below need status to be the subclass matching that ID, which parseResponse ensures by
	 * creating the object per type.
	 */
	public static void parseBody(ResponseMVS status, byte[] data) {
		
		int fieldOffset = HEADER_SIZE;
		int offset		= 0;
		int sidtesize	= 4;
		
		byte[] nResult	= new byte[sidtesize];
		
		if (status.MsgID == MSG_CLICK_TO_DIAL_RES)
		{
			parseBodyHeader(status, data);
		}
		else if (status.MsgID == MSG_CANCEL_CLICK_TO_DIAL_RES)
		{
			parseBodyHeader(status, data);
		}
		else if (status.MsgID == MSG_GET_MWI_RES)
		{
			ResGetMWIInfo info	= (ResGetMWIInfo) status;
			
			offset = parseBodyHeader(info, data);			
			
			// MWI fields follow the result and reason: mwi at byte 108, newmsgs at 112 and oldmsgs
			// at 116.
			System.arraycopy(data, fieldOffset + offset, nResult, 0, nResult.length);
			info.mwi = bytesToInt(nResult);
			offset += nResult.length;
			
			System.arraycopy(data, fieldOffset + offset, nResult, 0, nResult.length);
			info.newmsgs = bytesToInt(nResult);
			offset += nResult.length;
			
			System.arraycopy(data, fieldOffset + offset, nResult, 0, nResult.length);
			info.oldmsgs = bytesToInt(nResult);
			offset += nResult.length;
		}
		else if (status.MsgID == MSG_GET_DND_RES)
		{
			ResGetDNDInfo dndInfo = (ResGetDNDInfo) status;
			
			offset = parseBodyHeader(dndInfo, data);
			
			// The DND status is the single word at byte 108.
			System.arraycopy(data, fieldOffset + offset, nResult, 0, nResult.length);
			dndInfo.dndStatus	= bytesToInt(nResult);
			offset += nResult.length;
		}
		else if (status.MsgID == MSG_SET_DND_RES)
		{
			ResSetDNDInfo setDndInfo =(ResSetDNDInfo) status;
			
			offset = parseBodyHeader(setDndInfo, data);
			
			System.arraycopy(data, fieldOffset + offset, nResult, 0, nResult.length);
			setDndInfo.dndStatus	= bytesToInt(nResult);
			offset += nResult.length;
		}
		else if (status.MsgID == MSG_SET_MTR_RES)
		{
			// This response carries only the result and reason.
			ResSetMTRInfo	mtr	= (ResSetMTRInfo) status;
			
			offset = parseBodyHeader(mtr, data);						
		}
	}	
	
 	public static synchronized void parseResponse(byte[] inBuffer) 
 	{
 		Utils.writeLog("[MVSClient] parseResponsedData [S]", 0);
 		
 		// Bytes 4 to 7 of the reply hold the message ID and choose which response object is built
 		// and filled.
 		MvsMessage mvsMsg = new MvsMessage();
 		
 		// Parse Message ID
 		mvsMsg.type = bytesToInt(readBlock(inBuffer, 1));
 		
 		Utils.writeLog("[MVSClient] mvsMsg.nType:" + Integer.toHexString(mvsMsg.type), 3);
 		
 		// Parse Response body
 		switch ( mvsMsg.type )
 		{        
 			
	       	case MSG_CLICK_TO_DIAL_RES:        		
	       		
	       		Utils.writeLog("[MVSClient] MVS_RES_CLICK_TO_DIAL", 3);
	       		
	       		mvsMsg.clickToDialRes = new ResClickToDial();
	       		
	       		parseHeader(mvsMsg.clickToDialRes, inBuffer);
	       		parseBody(mvsMsg.clickToDialRes, inBuffer);
	       		
	       		break;
	       		
	       	case MSG_CANCEL_CLICK_TO_DIAL_RES:
	       		
	       		Utils.writeLog("[MVSClient] MVS_RES_CANCEL_CLICK_TO_DIAL", 3);
	       		
	       		mvsMsg.cancelClickToDialRes = new ResCancelClickToDial();
	       		
	       		parseHeader(mvsMsg.cancelClickToDialRes, inBuffer);
	       		parseBody(mvsMsg.cancelClickToDialRes, inBuffer);
	       		
        		break;
        		
	       	case MSG_GET_MWI_RES:
	       	{
	       		Utils.writeLog("[MVSClient] MVS_RES_GET_MWI_INFO", 3);
	       		
	       		mvsMsg.mwiInfo = new ResGetMWIInfo();
	       		
	       		parseHeader(mvsMsg.mwiInfo, inBuffer);
	       		parseBody(mvsMsg.mwiInfo, inBuffer);
	       		
        		break;
        	}
        		
	       	case MSG_GET_DND_RES:
	       		
	       		Utils.writeLog("[MVSClient] MVS_RES_GET_DND_INFO", 3);
	       		
	       		mvsMsg.dndInfo = new ResGetDNDInfo();
	       		
	       		parseHeader(mvsMsg.dndInfo, inBuffer);
	       		parseBody(mvsMsg.dndInfo, inBuffer);
	       		
        		break;
        		
	       	case MSG_SET_MTR_RES:
	       		
	       		Utils.writeLog("[MVSClient] MVS_RES_SET_MTR_INFO", 3);
	       		
	       		mvsMsg.setMtrInfo = new ResSetMTRInfo();
	       		
	       		parseHeader(mvsMsg.setMtrInfo, inBuffer);
	       		parseBody(mvsMsg.setMtrInfo, inBuffer);
	       		
        		break;
        		
	       	case MSG_SET_DND_RES:
	       		
	       		Utils.writeLog("[MVSClient] MVS_RES_SET_DND_INFO", 3);
	       		
	       		mvsMsg.setDndInfo = new ResSetDNDInfo();
	       		
	       		parseHeader(mvsMsg.setDndInfo, inBuffer);
	       		parseBody(mvsMsg.setDndInfo, inBuffer);
	       		
        		break;
        		
	       	// An unknown ID is still queued, with every response field null, and MSG_RESPONSE is
	       	// still posted.
	       	default:
	       		
        		Utils.writeLog("[MVSClient] server responsed unkown message id => " + mvsMsg.type, 3);
        		
        		break;
        		
 		}
 		
 		// Add message to be in response queue
 		responseQueue.add(mvsMsg);
 		
 		// Notify the handler with MSG_RESPONSE
		Message msg = Message.obtain(handler, MSG_RESPONSE);
		// arg1 carries the ID of the request that was sent, not the response ID, which the handler
		// reads from the queued message's type.
		msg.arg1 = currentMsgId;
		
		if ( handler != null ) {
		
			handler.sendMessage(msg);
		}
		
 		Utils.writeLog("[MVSClient] parseResponsedData [E]", 0);
	}

 	/**
 	 * Returns a copy of a header block: index 0 gives bytes 0 to 3, index 1 gives bytes 4 to 7,
 	 * and index 2 gives the 32 bytes 8 to 39. The layout matches the header only for indexes 0 to
 	 * 2, because the offset always steps by 4.
 	 */
 	public static byte[] readBlock(byte[] buffer, int index) {
 		int offset		 = index * INT_SIZE;
 		int blocksize	 = (index < 2) ? INT_SIZE : FIELD_SIZE;
 		byte[] destArray = new byte[blocksize];
 		
 	    System.arraycopy(buffer, offset, destArray, 0, destArray.length);
 	    
 	    return destArray;
 	}
 	
	/**
	 * Removes and returns the oldest queued response, or null when the queue is empty; it is meant
	 * to be called once per MSG_RESPONSE.
	 */
	public MvsMessage getMessage() {
		
		Utils.writeLog("[MVSClient] MVS GetMessage() [S] ============", 0);
		
		MvsMessage msg = null;
		
		synchronized(QUEUE_LOCK) {
			
			try {
				
				if ( responseQueue.size() > 0 ) {
			
					msg = (MvsMessage)responseQueue.firstElement();
				
					responseQueue.remove(msg);
				}

			} catch ( Exception e ) {
			
				e.printStackTrace();
			}
		}
		
		Utils.writeLog("[MVSClient] MVS GetMessage() [E] ============", 0);
		
		return msg;
	}
	
	/**
	 * Each call creates a new low-priority ClientThread and replaces the reference to the previous
	 * one without waiting for it; RUN_LOCK is what keeps their exchanges in order.
	 */
	public void startThread() {

		try {
		
			clientThread = new ClientThread(this, "<MVSClientThread>");
			clientThread.setPriority(Thread.MIN_PRIORITY);
			clientThread.start();
		
		} catch ( Exception e ) {
		
			e.printStackTrace();
		
		}
	}
	
	/**
	 * Closes the shared streams and socket from the calling thread; closing a socket makes I/O
	 * blocked on it throw, which sendAndReceive reports as MSG_ERROR. It also drops a pending
	 * requestData.
	 */
	public void closeForcibly() {
		
		try {
			
    		if	   ( inputStream != null  ) inputStream.close();
    		if	   ( outputStream != null ) outputStream.close();
			
    		if	   ( socket != null	 ) {
			
    			socket.close();
    		
    			Utils.writeLog("closed io stream and socket forcely !!", 0);
    		}
     	
    		inputStream		= null;
    		outputStream	= null;
    		socket			= null;
    	
    		if ( requestData != null ) {
    		
    			requestData = null;
    		
    		}
		
		} catch ( Exception e ) {
			
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Each request method only builds the frame through setRequestData, which also starts the
	 * thread that sends it; the reply arrives later through the handler.
	 */
	public void requestClickToDial(String pKey, String mobileNum, String passwd, String push) {
		Utils.writeLog("[MVSClient] ReqClickToDial() [S]", 0);
		
		setRequestData(MSG_CLICK_TO_DIAL_REQ, pKey, mobileNum, passwd, push, 0);
		
		Utils.writeLog("[MVSClient] ReqClickToDial() [E]", 0);
	}
	
	public void requestCancelClickToDial(String pKey, String mobileNum, String passwd, String push) {
		Utils.writeLog("[MVSClient] ReqCancelClickToDial() [S]", 0);
		
		setRequestData(MSG_CANCEL_CLICK_TO_DIAL_REQ, pKey, mobileNum, passwd, push, 0);
		
		Utils.writeLog("[MVSClient] ReqCancelClickToDial() [E]", 0);
	}
	
	public void requestGetMwiInfo(String pKey, String mobileNum, String passwd) {
		Utils.writeLog("[MVSClient] ReqGetMWIInfo() [S]", 0);
		
		setRequestData(MSG_GET_MWI_REQ, pKey, mobileNum, passwd, null, 0);
		
		Utils.writeLog("[MVSClient] ReqGetMWIInfo() [E]", 0);
	}
	
	public void requestGetDndInfo(String pKey, String mobileNum, String passwd) {
		Utils.writeLog("[MVSClient] ReqGetDNDInfo() [S]", 0);
		
		setRequestData(MSG_GET_DND_REQ, pKey, mobileNum, passwd, null, 0);
		
		Utils.writeLog("[MVSClient] ReqGetDNDInfo() [E]", 0);
	}
	
	public void requestSetDndInfo(String pKey, String mobileNum, String passwd, int nStatus) {
		Utils.writeLog("[MVSClient] ReqSetDNDInfo() [S]", 0);
		
		setRequestData(MSG_SET_DND_REQ, pKey, mobileNum, passwd, null, nStatus);
		
		Utils.writeLog("[MVSClient] ReqSetDNDInfo() [E]", 0);
	}
	
	public void requestSetMtrInfo(String pKey, String mobileNum, String passwd, int nStatus) {
		Utils.writeLog("[MVSClient] ReqSetMTRInfo() [S]", 0);
		
		setRequestData(MSG_SET_MTR_REQ, pKey, mobileNum, passwd, null, nStatus);
		
		Utils.writeLog("[MVSClient] ReqSetMTRInfo() [E]", 0);
	}
	
	/**
	 * The header holds the body length, msgId and pKey in its 32-byte slot, then pKey again as the
	 * first body field. For click-to-dial the four fields give 4 x 32 = 128 body bytes, matching
	 * bodyLength. pKey, mobileNum and passwd must be non-null, and push too for the click-to-dial
	 * IDs, since getBytes is called on each.
	 */
	public void setRequestData(int msgId, String pKey, String mobileNum, String passwd, String push, int nStatus)
	{
		Utils.writeLog("[MVSClient] SetRequestData() [S]", 0);
		
		Utils.writeLog("[MVSClient] BodyLen:" + 128 + ", MsgID:0x"
            	 			+ Integer.toHexString(msgId)
            	 			+ ", mPublicKey:" + pKey
            	 			+ ", mobileNum:" + pKey
            	 			+ ", extNum:" + mobileNum
            	 			+ ", password:****"
            	 			+ ", calleeNum:" + push
            	 			+ ", nStatus:" + nStatus, 1);
		
		// Set before sending, so every later handler message can report this ID in arg1.
		currentMsgId = msgId;
		
		writeOffset	= 0;
		
		// Fill padding data
		for ( int i = 0; i < 8 ; i++ ) {
			
			// 8 x 512 bytes overwrite the whole 4096-byte buffer, leaving unused field bytes as
			// padding rather than leftovers from the last request.
			System.arraycopy(padBuffer, 0, requestBuffer, i * 512, padBuffer.length);
		}
		
		// Write message body length and id
		int bodylen = bodyLength(msgId);
    	writeWord(intToBytes(bodylen));
    	writeWord(intToBytes(msgId));
    	
    	writeField(pKey.getBytes());
    	
    	if		( msgId == MSG_CLICK_TO_DIAL_REQ )
    	{
    		writeField(pKey.getBytes());
    		writeField(mobileNum.getBytes());
    		writeField(passwd.getBytes());
    		writeField(push.getBytes());
    	}
    	else if ( msgId == MSG_CANCEL_CLICK_TO_DIAL_REQ )
    	{
    		writeField(pKey.getBytes());
    		writeField(mobileNum.getBytes());
    		writeField(passwd.getBytes());
    		writeField(push.getBytes());
    	}
    	else if ( msgId == MSG_GET_MWI_REQ  || msgId == MSG_GET_DND_REQ )
    	{
    		writeField(pKey.getBytes());
    		writeField(mobileNum.getBytes());
    		writeField(passwd.getBytes());
		}
    	else if ( msgId == MSG_SET_DND_REQ  || msgId == MSG_SET_MTR_REQ )
    	{
    		writeField(pKey.getBytes());
    		writeField(mobileNum.getBytes());
    		writeField(passwd.getBytes());
    		// Set requests add a status word after the three fields: 3 x 32 + 4 = 100 body bytes,
    		// as bodyLength returns for them.
    		writeWord(intToBytes(nStatus));
    	}
    	
    	// Nothing else to write!
    	
    	if ( encrypt ) {
    	
    		// encryptBody replaces the body in requestBuffer and reports its new size in
    		// encryptedLength, which stays 0 if encryption failed.
    		encryptBody(msgId, pKey);
    		
    		// On failure the method returns before requestData is set or a thread is started, so
    		// no request is sent and the handler only gets MSG_ERROR.
    		if ( encryptedLength == 0 ) {
    			Message msg = Message.obtain(handler, MSG_ERROR);
    			msg.arg1 = currentMsgId;
    			if ( handler != null ) {
    				handler.sendMessage(msg);
    			}
    			return;
    		}
    		
    		// Write body length
    		System.arraycopy(intToBytes(encryptedLength), 0, requestBuffer, 0, INT_SIZE);
    		
    		// The body-length word has just been overwritten with the encrypted size, so the frame
    		// is the 40-byte header plus the encrypted bytes.
    		requestData = new byte[encryptedLength + HEADER_SIZE];
    	    	
    		System.arraycopy(requestBuffer, 0, requestData, 0, encryptedLength + HEADER_SIZE);
    	
    	} else {
    		
    		// Without encryption the frame is the header plus bodyLength(msgId) bytes of
    		// requestBuffer; anything written beyond that is not sent.
    		requestData = new byte[bodylen + HEADER_SIZE];
    	    	
    		// Refresh message data to send
    		System.arraycopy(requestBuffer, 0, requestData, 0, bodylen + HEADER_SIZE);
    		
    	}
    	
    	{
    		String hex = "";
    		
    		for ( int i = 0; i< requestData.length ; i++ ) {

    			// Breaks the dump at byte 40 and every 50 bytes after it (90, 140, ...), so the
    			// header prints on its own first line.
    			hex += ((i == HEADER_SIZE || (i - HEADER_SIZE) % 50 == 0) ? "\n" : " ") + Integer.toHexString(requestData[i] & 0xff);
    			
    		}
        		
    		Utils.writeLog("[MVSClient] " + hex, 1);
    	}

    	// Sending happens on the new thread, so this returns before the request goes out.
    	startThread();
    	
    	Utils.writeLog("[MVSClient] SetRequestData() [E]", 0);
	}
	
	/**
	 * Body sizes: 128 for click-to-dial, 100 for set DND and set MTR, and 96 for every other ID.
	 */
	public static int bodyLength(int msgId) {

		return msgId == MSG_CLICK_TO_DIAL_REQ ? 128 :
			(msgId == MSG_SET_DND_REQ || msgId == MSG_SET_MTR_REQ)  ? 100 : 96;
	}
	
	/**
	 * Encrypts the plain body and writes the result back over requestBuffer from byte 40. The
	 * 128-byte source buffer is decoded whole, so bytes past bodyLength (zero from allocation) are
	 * part of the string that is encrypted.
	 */
	public static void encryptBody(int msgId, String pKey) {

		byte[] bodyData		= new byte[128];
		int	   bodyLength	= bodyLength(msgId);
		int	   bodyOffset	= HEADER_SIZE;
		
		encryptedLength = 0;
		
		System.arraycopy(requestBuffer, bodyOffset, bodyData, 0, bodyLength);

		// Encrypt body
		// 1. Get key
		Utils util = new Utils(SmvMain.mContext);
		
		String key = util.getCustomPreference("MVS-Key");
		
		// The key is the first 16 characters of pKey followed by the stored preference; if
		// together they are shorter than 16 characters, substring throws outside the try, and the
		// exception leaves setRequestData.
		key = (pKey + key).substring(0, 16);
		
		try {
			
			// 2. Encryption
			if ( cipher == null ) {

				// The cipher is static and created once; later calls only re-key it, since pKey
				// can differ per request.
				cipher = new CryptoUtil(key);
			
			} else {
			
				cipher.setKey(key);
			
			}
			
			// Body Source
			String bodyStr = new String(bodyData, "UTF-8");
			
			Utils.writeLog("[MVSClient] Body Source Size:" + bodyStr.length(), 3);
			
			// The result is a hex string, and its character bytes, not raw cipher bytes, become
			// the body sent.
			String encStr = cipher.encryptAesHex(bodyStr);

			Utils.writeLog("[MVSClient] Encrypted Size:" + encStr.length(), 3);
			Utils.writeLog("[MVSClient] Encryped:" + encStr, 3);
			
			byte[] encByte = encStr.getBytes();
	        
			String hex = "";
			
	    	for ( int i = 0 ;i < encByte.length ;i++) {
	    		
    			hex += " " + Integer.toHexString(encByte[i] & 0xff);
	    		
	    	}
	    	
	    	Utils.writeLog("[MVSClient] enc byte value:" + hex, 3);
			
    		// If the hex bytes do not fit in the buffer after byte 40, arraycopy throws, the catch
    		// prints it, and encryptedLength stays 0.
    		System.arraycopy(encByte, 0, requestBuffer, bodyOffset, encByte.length);
    		
    		encryptedLength = encByte.length;
    		
		} catch ( Exception e ) {
			
			e.printStackTrace();
			
		}
    		
	}

	/**
	 * Copies up to the buffer length but always advances the cursor by 4, so callers pass the
	 * 4-byte arrays from intToBytes.
	 */
	public static void writeWord(byte[] buffer) {
		
		System.arraycopy(buffer, 0, requestBuffer, writeOffset, buffer.length);
		writeOffset += INT_SIZE; 
	}
	
	/**
	 * Copies the value's bytes at the cursor and always advances 32, whatever the value's length;
	 * shorter values leave padding in the rest of the slot, and values are expected to fit within
	 * 32 bytes.
	 */
	public static void writeField(byte[] buffer) {
		
		System.arraycopy(buffer, 0, requestBuffer, writeOffset, buffer.length);
		writeOffset += FIELD_SIZE; 
	}
	
	/**
	 * Big-endian encoding: 128 becomes 00 00 00 80.
	 */
	public static final byte[] intToBytes(int v) {
		
		return new byte[] {
				(byte) (v >>> 24), 
				(byte) (v >>> 16), 
				(byte) (v >>>  8), 
				(byte) (v)
		};
	}
	
	/**
	 * Inverse of intToBytes. Only d[0] keeps its sign, so {0xA3, 0x02, 0x01, 0x01} gives
	 * 0xA3020101, a negative int that still equals the matching constant; it needs at least 4
	 * bytes.
	 */
	public static final int bytesToInt(byte[] d) {
		
		return ( d[0] << 24 ) + ((d[1] & 0xFF) << 16) + ((d[2] & 0xFF) << 8) + (d[3] & 0xFF);
	}

}
