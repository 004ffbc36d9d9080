/*
 * Holds one echo reply: its sequence number and the milliseconds since that request was sent.
 */
package com.sample.https;

public class EchoReply {

	public int seq = 0;
	public long recvDelta = 0;
}
