package com.bellevik.ultari.util;

import android.content.Context;

import com.sample.https.SocketTrustManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

/**
 * The TLS connection to the messenger server (host and port from the app's settings). Packets
 * are written as UTF-8 text; the caller frames them with a form feed. The server's certificate
 * chain is checked by SocketTrustManager.
 */
public class UltariSSLSocket {

	private final SSLSocket socket;
	private final OutputStream out;

	public UltariSSLSocket(Context context, String host, int port) throws Exception {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, new TrustManager[] { new SocketTrustManager() }, null);
		socket = (SSLSocket) sslContext.getSocketFactory().createSocket();
		try {
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.startHandshake();
			out = socket.getOutputStream();
		} catch (Exception e) {
			try {
				socket.close();
			} catch (Exception ignored) {
			}
			throw e;
		}
	}

	public void setTimeout(int millis) throws Exception {
		socket.setSoTimeout(millis);
	}

	public InputStream getInputStream() throws Exception {
		return socket.getInputStream();
	}

	public InputStream openInputStream() throws Exception {
		return getInputStream();
	}

	/** Writes the text; false when the connection is gone. */
	public synchronized boolean send(String data) {
		try {
			out.write(data.getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isConnected() {
		return socket.isConnected() && !socket.isClosed();
	}

	public String getName() {
		return socket.getInetAddress() + ":" + socket.getPort() + "/" + socket.getLocalPort();
	}

	public void close() {
		try {
			socket.close();
		} catch (Exception e) {
		}
	}

	public void closeSocket() {
		close();
	}
}
