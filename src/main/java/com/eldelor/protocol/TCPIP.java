/*
 * Carries CMP messages over one TCP socket. bindAddress and setTimeOut fill in host, port and the
 * limit, connect then opens the socket and both streams, and only after that can send and recv be
 * used.
 */
package com.eldelor.protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * CMP over a plain TCP connection; the binding is "host:port".
 */
public class TCPIP implements CMPTransport {
	private String host;
	private int port;
	private int timeOut;
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	public void setTimeOut(int sec) {
		// Socket wants milliseconds, so 5 becomes 5000; if never set it stays 0, and connect and
		// reads wait without limit.
		this.timeOut = sec * 1000;
	}

	public boolean bindAddress(String binding) {
		// The last colon splits, so "a:b:80" gives host "a:b"; colon <= 0 rejects null, no colon
		// and an empty host such as ":80".
		int colon = binding == null ? -1 : binding.lastIndexOf(':');
		if (colon <= 0) {
			return false;
		}
		try {
			this.port = Integer.parseInt(binding.substring(colon + 1).trim());
		} catch (NumberFormatException e) {
			return false;
		}
		this.host = binding.substring(0, colon).trim();
		return true;
	}

	public void connect() throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), timeOut);
		socket.setSoTimeout(timeOut);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	public void close() throws IOException {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	public void send(byte[] message) throws IOException {
		out.write(message);
		out.flush();
	}

	/** Reads exactly len bytes. */
	public byte[] recv(int len) throws IOException {
		byte[] buf = new byte[len];
		// readFully blocks until len bytes arrive; an early end of stream throws EOFException.
		in.readFully(buf);
		return buf;
	}
}
