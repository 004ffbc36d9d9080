/*
 * Opens a plain or TLS client socket within a time limit: a daemon worker thread makes the
 * connection while the caller waits on it with join. connect stores the target in fields and
 * starts the worker on run. After the wait it returns the socket the worker stored, or throws
 * SocketTimeoutException. Under the same lock, run checks timedOut and closes any socket that
 * arrives after the caller gave up. Both threads share the fields, so one instance serves one
 * connect at a time.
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

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public class SocketConnector implements Runnable {
	long timeoutMillis;

	String host;
	int port;
	boolean useSsl = false;
	boolean timedOut = false;

	Socket socket = null;

	static TrustManager[] trustManagers = null;

	public SocketConnector(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public Socket connect(String host, int port, boolean secure) throws SocketTimeoutException {

		this.host = host;
		this.port = port;
		this.socket = null;
		this.useSsl = secure;
		this.timedOut = false;

		Thread connectThread = new Thread(this);
		connectThread.setDaemon(true);
		connectThread.start();

		try {
			// A timeout of zero makes join wait without limit. Join also returns early as soon as
			// the worker ends, even after a failed connect.
			connectThread.join(timeoutMillis);
		} catch (InterruptedException ex) {
			connectThread.interrupt();
		}

		synchronized (this) {
			// A failed connect also leaves socket null, so errors such as a refused connection are
			// also thrown as SocketTimeoutException.
			if (this.socket == null) {
				this.timedOut = true;
				throw new SocketTimeoutException("mvs socket time out! ");
			} else {
				return this.socket;
			}
		}
	}

	@Override
	public void run() {
		try {

			if (useSsl) {
				SSLContext sc = SSLContext.getInstance("TLS");
				SecureRandom secRand = new SecureRandom();
				 secRand.nextInt();
				sc.init(null, getTrustManagers(), secRand);

				SSLSocket sockSsl = (SSLSocket)sc.getSocketFactory().createSocket();
				try {
					sockSsl.connect(new InetSocketAddress(host, port), (int)timeoutMillis);
					Log.e("SMV", "socket connected.");
					sockSsl.startHandshake();
					Log.e("SMV", "socket handshaked.");
				} catch (IOException ex) {
					sockSsl.close();
					throw ex;
				}
				this.socket = sockSsl;
			}
			else {
				this.socket = new Socket(host, port);
			}
			
			this.socket.setSoTimeout((int)timeoutMillis);

		}
		catch (IOException ex) {
			Log.e("SMV","[SocketConnect] IOException in SocketConnect");
			ex.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (KeyManagementException e) {
			e.printStackTrace();
		}
		// the caller already gave up waiting, so drop the late socket
		synchronized (this) {
			if (timedOut) {
				try {
					if (this.socket != null)
						this.socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.socket = null;
			}
		}
		Log.d("SMV", "[SocketConnect] end of createSocket(..)");
	}
	
	/**
	 * Builds one array on first use, which every later TLS context reuses.
	 */
	private static TrustManager[] getTrustManagers() {
		if (trustManagers == null) {
			trustManagers = new TrustManager[] {new SocketTrustManager()};
		}
		return trustManagers;
	}
}
