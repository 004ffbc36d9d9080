package com.eldelor.protocol;

import java.io.IOException;

/**
 * A byte transport to a CMP server: bound to an address, then connected, written and read.
 */
public interface CMPTransport {
	void setTimeOut(int sec);

	boolean bindAddress(String binding);

	void connect() throws IOException;

	void close() throws IOException;

	void send(byte[] message) throws IOException;

	byte[] recv(int len) throws IOException;
}
