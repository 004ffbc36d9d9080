/*
 * Opens a plain or TLS socket within a hard time limit by connecting on a daemon worker thread.
 * createSocket records host, port and mode in fields, starts run() on a new thread and joins for
 * timeout ms; if no socket has appeared, it marks isTimeOut and throws SocketTimeoutException.
 * run() connects, and under the same lock closes and drops its socket when the caller has already
 * given up, so a late connection is not left open. One instance holds the state of one request at
 * a time.
 */
package com.sample.https;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SocketConnect implements Runnable {
	String hostname;
	int port;
	Socket socket = null;
	boolean isTimeOut = false;
	long timeout;
	boolean bTls = false;
	static TrustManager[] trustAllCerts = null;	

	/**
	 * timeout bounds the join, the TLS connect and each later read; zero means no limit for all
	 * three.
	 */
	public SocketConnect(long timeout) {
		this.timeout = timeout;
	}

	public Socket createSocket(String hostname, int port, boolean bTls) throws SocketTimeoutException {
		this.hostname = hostname;
		this.port = port;
		socket = null;
		this.bTls = bTls;
		isTimeOut = false;		
		
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
		try {
			t.join(timeout); // time for connection, if zero, wait until done
		} catch (InterruptedException e) {
			// The worker is interrupted too; the result still depends on whether it had already
			// set socket.
			t.interrupt();
		}
		synchronized (this) {
		// Errors inside run leave socket null, so they also surface here as
		// SocketTimeoutException.
		if (socket == null) { // not connected
			isTimeOut = true;
			throw new SocketTimeoutException("mvs socket time out! ");
		}
		return socket;
		}
	}

	@Override
	public void run() {
		try {
			if(bTls) {
				//=== 플랫폼 기본 인증서 검증으로 통신함
				SSLContext sc = SSLContext.getInstance("TLS");
				SecureRandom srand = new SecureRandom();
				srand.nextInt();
				// Null key and trust managers make the context use the platform defaults.
				sc.init(null, null, srand);

				SSLSocketFactory sf = sc.getSocketFactory();
				SSLSocket sslS = (SSLSocket) sf.createSocket();
				try {
				
				sslS.connect(new InetSocketAddress(hostname,port), (int) timeout);
				Log.e("SMV", "socket connected.");
				
				sslS.startHandshake();
				Log.e("SMV", "socket handshaked.");
				
				// The handshake alone does not check the host name, so the default
				// HostnameVerifier is applied to the session and a mismatch closes the socket.
				if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslS.getSession())) {
					sslS.close();
					throw new SSLPeerUnverifiedException("host name mismatch: " + hostname);
				}
				} catch (IOException e) {
					try { sslS.close(); } catch (IOException ce) { }
					throw e;
				}
				
				socket = sslS;
			} else {
				// This path has no connect timeout of its own; only the join in createSocket
				// bounds the wait.
				socket = new Socket(hostname, port);
			}
			
			socket.setSoTimeout((int) timeout);
			
		} catch (IOException ioe) {
			Log.e("SMV", "[SocketConnect] IOException in SocketConnect");
			ioe.printStackTrace();			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		 
		// Pairs with the lock in createSocket: whichever side takes it second sees the other's
		// decision, so a late socket is closed here instead of being returned.
		synchronized (this) {
		if (isTimeOut) {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			socket = null;
		}
		}
		Log.d("SMV", "[SocketConnect] end of createSocket(..)");
	}
	
		/**
		* Trust every server - don't check for any certificate
		*/
		private static TrustManager[] trustAllHosts() 
		{
	  		if (trustAllCerts == null) 
	  		{
	   			trustAllCerts = new TrustManager[] { new X509TrustManager() 
	   			{
	    			public java.security.cert.X509Certificate[] getAcceptedIssuers() 
	    			{
	     				return new java.security.cert.X509Certificate[]{};
	    			}
	 
	    			public void checkClientTrusted(X509Certificate[] chain,String authType) throws CertificateException 
	    			{
	    			}
	 
	    			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException 
	    			{
	    			}
	   			}};
	  		}
	  	
	  		return trustAllCerts;
		}
}
