/*
 * Measures UDP packet loss and round-trip delay against an echo server. The calls run in this
 * order. First, open resets the shared counters, binds a local socket and starts the receiving
 * thread. Next, sendEchoRequest is called once per sequence number. Last, checkPacketLoss closes
 * the socket, which ends the receiver, and judges the counts. The request buffer, sent count and
 * reply list are static and shared by all instances, so only one check should run at a time.
 */
package com.sample.https;

import android.content.Intent;
import android.util.Log;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

public class UdpEchoCheckClient implements UIConstants, Runnable {

	public static final String TAG = "SMV";

	/**
	 * These are compared with the big-endian word at offset 4. MSG_ID_REPLY is the only id that
	 * parseResponse records.
	 */
	private static final int MSG_ID_REQUEST = 0x10000000;
	private static final int MSG_ID_REPLY = 0x10000001;
	private static final int MSG_ID_ALT = 0x100000A7;
	
	private static final int OPTION_CODE = 0xA7;

	private static final int WORD_SIZE = 4;
	private static final int PACKET_SIZE = 24;

	/**
	 * Caps the sequence numbers: buildRequest refuses larger ones, and sendTimes has one slot for
	 * each number from 0 to this value.
	 */
	public static int sendLoopCount = 5;
	public static int defaultLossRatioLimit = 20;
	public static int defaultReplyDeltaLimit = 300;

	private static int bufferSize = 128;
	private static byte[] requestPacket = null;
	private static byte[] requestBuffer = new byte[bufferSize];
	private static Vector<EchoReply> replies = new Vector<EchoReply>();
	public static int requestOffset = 0;
	public static int sentCount = 0;

	String host;
	int port;

	DatagramSocket socket = null;

	/**
	 * A check fails when the loss percentage exceeds this limit or the mean delay exceeds
	 * replyDeltaLimit, which open overwrites with its timeout argument.
	 */
	private int lossRatioLimit = 20;
	private int replyDeltaLimit = 200;
	/**
	 * The size is fixed from sendLoopCount when the instance is created, so changing the static
	 * count later does not resize the array.
	 */
	private long[] sendTimes = new long[sendLoopCount + 1];

	/**
	 * UDP Echo Check socket 생성 및 implement
	 * 
	 * @param hostName
	 *            host address, 서버주소
	 * @param sPort
	 *            port number of string, 포트
	 * @param iTimeoutMilliSec
	 *            reply delta limit in milli second, 응답 시간 임계치
	 * @return 소켓 생성 성공 여부
	 */
	public boolean open(String hostName, String sPort, int iTimeoutMilliSec) {

		boolean isSuccess = false;

		try {

			if (hostName.isEmpty() == true || sPort.isEmpty() == true) {
				Utils.writeLog("[UDPEchoCheckClient] createSocket Invalid Parameter - host : " + hostName + ", port : " + sPort, 3);
			} else {
				this.replyDeltaLimit = iTimeoutMilliSec;
				UdpEchoCheckClient.sentCount = 0;
				UdpEchoCheckClient.requestOffset = 0;

				if (replies.size() > 0) {
					replies.removeAllElements();
				}

				host = hostName;
				port = Integer.parseInt(sPort);

				Utils.writeLog("[UDPEchoCheckClient] createSocket hostname : " + host + ", sendport : " + port + ", TimeoutPacketReplyDelta : "
						+ this.replyDeltaLimit, 0);

				// The local port is bound to the same number as the remote port. If that port is
				// already taken, the constructor throws and open returns false.
				this.socket = new DatagramSocket(port);
				if (this.socket != null) {
					startReceiving();
					isSuccess = true;
				}
			}
		} catch (Exception ex) {
			Utils.writeLog("[UDPEchoCheckClient] createSocket Exception:" + ex.toString(), 3);
		}

		return isSuccess;
	}

	public int sendEchoRequest(int numSeq) throws IOException {

		Utils.writeLog("[UDPEchoCheckClient] sendEchoCheckData[S] Seq:" + numSeq, 1);

		// This is counted before the packet is built or sent, so a send that throws still counts
		// as a lost packet.
		UdpEchoCheckClient.sentCount++;

		buildRequest(numSeq);

		// The timestamp is taken before the DNS lookup, so lookup time is part of the measured
		// delay. numSeq must lie within 0..sendLoopCount to index this array.
		this.sendTimes[numSeq] = System.currentTimeMillis();

		InetAddress addr = InetAddress.getByName(host);
		DatagramPacket pkt = new DatagramPacket(requestPacket, requestPacket.length, addr, port);
		socket.send(pkt);

		Utils.writeLog("[UDPEchoCheckClient] sendEchoCheckData[E]", 1);
		return 0;
	}

	public void buildRequest(int numSeq) {

		try {

			if (numSeq > sendLoopCount) {
				Utils.writeLog("[UDPEchoCheckClient] SetRequestData() SendLoopCount over limit Seq : " + numSeq + ", SendLoopCount:" + sendLoopCount,
						3);
				return;
			} else {

				Utils.writeLog("[UDPEchoCheckClient] SetRequestData() [S]", 0);
				Utils.writeLog("[UDPEchoCheckClient] Seq:" + numSeq, 1);

				// Rewinds the write position and zeroes the shared buffer, which puts the type
				// word at offset 4 and the sequence at offset 16. parseResponse reads replies at
				// those same offsets.
				requestOffset = 0;
				for (int i = 0; i < bufferSize; i++)
					requestBuffer[i] = 0;

				// six big-endian words, the sequence number is the fifth
				appendWord(intToBytes(0));
				appendWord(intToBytes(MSG_ID_REQUEST));
				appendWord(intToBytes(MSG_ID_ALT));
				appendWord(intToBytes(OPTION_CODE));
				appendWord(intToBytes(numSeq));
				appendWord(intToBytes(0));

				// Only the six words are copied out of the 128-byte buffer: 6 × 4 = 24 bytes.
				requestPacket = new byte[PACKET_SIZE];
				System.arraycopy(requestBuffer, 0, requestPacket, 0, PACKET_SIZE);
			}
		} catch (Exception ex) {
			Utils.writeLog("[UDPEchoCheckClient] SetRequestData :" + ex.toString(), 3);
		}

		Utils.writeLog("[UDPEchoCheckClient] SetRequestData() [E]", 0);
	}

	/***
	 * 패킷 로스 감지(Packet Loss Check, Echo Check) 함수, 모든 패킷이 버려진 경우 패킷 로스 패킷의 응답 시간의 타임아웃
	 * 패킷 로스 비율의 널뛰는 경우를 센다.
	 * 
	 * 로그를 출력하고 부가적으로 화면에 테스트 정보를 보낸다. 응답 패킷이 하나도 없는 경우, 항상 무조건 패킷 로스
	 * 
	 * @param isUser
	 *            화면에 테스트 정보를 보낼지 여부
	 * @return isPacketLoss 패킷 로스 감지 유무
	 */
	public boolean checkPacketLoss(boolean isUser) {

		boolean isPacketLoss = true;

		try {

			// Closing the socket makes the blocked receive in run throw, so the receiver stops
			// adding replies before they are counted.
			if (this.socket != null) {
				this.socket.close();
			}

			/**
			 * 받은 응답 패킷의 갯수
			 */
			int nRecvCount = replies.size();
			Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply nRecvCount:" + nRecvCount + ", sendcount : "
					+ UdpEchoCheckClient.sentCount, 1);

			/**
			 * 송신한 패킷 수와 수신한 패킷 수의 차이를 패킷 로스 개수로 본다.
			 */
			int nLossCount = (UdpEchoCheckClient.sentCount - nRecvCount);
			// Every stored reply counts, duplicates included, so more replies than sends would
			// make nLossCount negative.
			Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply Packet Loss Count:" + nLossCount, 1);

			// With no replies the result is always loss, and the average below is never divided by
			// zero.
			if (nRecvCount == 0) {
				Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply All Packet Loss return TRUE", 3);

				if (isUser == true) {
					Intent intent = new Intent("incall_state_debugview3");
					intent.putExtra("debugview3", "EchoReply nRecv:" + nRecvCount + ", send : " + UdpEchoCheckClient.sentCount);
					new Utils(SmvMain.mContext).sendBroadcasting(intent);
				}

				return isPacketLoss;
			}

			/**
			 * 패킷 로스율을 % 단위로 계산한다.
			 */
			int nPacketLossRatio = (nLossCount * 100) / UdpEchoCheckClient.sentCount;
			// The ratio is an integer percentage, truncated: 5 sent and 4 received gives 1*100/5 =
			// 20, which does not exceed the limit of 20.
			Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply nPacketLossRatio:" + nPacketLossRatio, 1);

			/**
			 * 응답시간의 합을 구한다. Integer형 형변환을 한다.
			 */
			int nTotalReplyDuration = 0;
			EchoReply udpMsg = null;

			for (int i = 0; i < nRecvCount; i++) {
				udpMsg = replies.get(i);
				nTotalReplyDuration += udpMsg.recvDelta;
			}

			Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply nTotalReplyDuraion:" + nTotalReplyDuration, 1);

			/**
			 * Reply 패킷의 평균 응답시간을 구한다. PacketReplyDelta의 평균을 구한다.
			 */
			int nPacketReplyDeltaAvg = nTotalReplyDuration / nRecvCount;
			// The mean is truncated as well: deltas of 100, 150, 170 and 180 sum to 600, an
			// average of 150 ms, under a 200 ms limit.
			Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply nPacketReplyDeltaAvg:" + nPacketReplyDeltaAvg, 1);

			// The list is cleared only on this path. The all-loss return above leaves it as it is,
			// and open clears it before the next check.
			replies.removeAllElements();

			if (isUser == true) {
				Intent intent = new Intent("incall_state_debugview3");
				intent.putExtra("debugview3", "EchoReply nRecv:" + nRecvCount + ", send : " + UdpEchoCheckClient.sentCount + ", nEchoDeltaAvg : "
						+ nPacketReplyDeltaAvg);

				new Utils(SmvMain.mContext).sendBroadcasting(intent);
			}

			// Both comparisons are strict, so a value exactly at a limit still passes.
			if (nPacketReplyDeltaAvg > replyDeltaLimit || nPacketLossRatio > lossRatioLimit)
				isPacketLoss = true;
			else
				isPacketLoss = false;

		} catch (Exception ex) {
			Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply Exception :" + ex.toString(), 3);
			isPacketLoss = true;
		}

		Utils.writeLog("[UDPEchoCheckClient] checkTimeoutReply Result :" + isPacketLoss, 1);

		return isPacketLoss;
	}

	public int startReceiving() {

		Utils.writeLog("[UDPEchoCheckClient] ReceiveThreadStart", 0);

		// A daemon thread, so a receiver left blocking does not keep the process alive.
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
		return 0;
	}

	@Override
	public void run() {

		try {

			if (this.socket != null) {

				Log.i(TAG, "[UDPEchoCheckClient] receive run start");

				// Runs until receive throws, normally because checkPacketLoss closed the socket.
				// Each datagram gets a fresh 128-byte buffer, and longer datagrams are cut to that
				// size.
				while (true) {
					byte[] packet = new byte[bufferSize];
					DatagramPacket dgPacket = new DatagramPacket(packet, packet.length);
					socket.receive(dgPacket);

					parseResponse(packet);
				}
			}

			Log.e(TAG, "[UDPEchoCheckClient] socketudp null skip.....");

		} catch (IOException ex) {
			this.socket.close();
			Log.e(TAG, "[UDPEchoCheckClient] IOException in SocketConnect");
			ex.printStackTrace();
		}
		Log.d(TAG, "[UDPEchoCheckClient] end of receive thread(..)");
	}

	public synchronized void parseResponse(byte[] data) {
		try {
			EchoReply udpMsg;

			Utils.writeLog("[UDPEchoCheckClient] parseResponsedData [S]", 0);
			int msgType = bytesToInt(extractTypeBytes(data));
			Utils.writeLog("[UDPEchoCheckClient] mvsMsg.nType:" + Integer.toHexString(msgType), 0);

			switch (msgType) {
			case MSG_ID_REPLY:
				Utils.writeLog("[UDPEchoCheckClient] UDP_REPLY_MSG_ID", 0);
				udpMsg = new EchoReply();
				udpMsg.seq = bytesToInt(extractSeqBytes(data));
				// The delay is the current time minus the send time stored for the reply's
				// sequence. A sequence outside sendTimes throws, is logged, and leaves the reply
				// uncounted.
				udpMsg.recvDelta = (System.currentTimeMillis() - this.sendTimes[udpMsg.seq]);

				Utils.writeLog("[UDPEchoCheckClient] udpMsg.nSeq:" + udpMsg.seq, 0);
				Utils.writeLog("[UDPEchoCheckClient] udpMsg.nRecvDelta:" + udpMsg.recvDelta, 0);
				replies.add(udpMsg);

				Utils.writeLog("[UDPEchoCheckClient] parseResponsedData [E]", 0);
				break;

			default:
				Utils.writeLog("[UDPEchoCheckClient] server responsed unkown message id => " + msgType, 3);
				break;
			}

		} catch (Exception ex) {
			Utils.writeLog("[UDPEchoCheckClient] parseResponsedData Exception :" + ex.toString(), 3);
		}
	}

	/**
	 * Reads at offset 4, and extractSeqBytes at offset 16, matching what buildRequest writes. The
	 * 128-byte receive buffer always covers both.
	 */
	public byte[] extractTypeBytes(byte[] packet) {
		byte[] typeBytes = new byte[4];
		System.arraycopy(packet, 4, typeBytes, 0, typeBytes.length);
		return typeBytes;
	}

	public byte[] extractSeqBytes(byte[] packet) {
		byte[] seqBytes = new byte[4];
		System.arraycopy(packet, 16, seqBytes, 0, seqBytes.length);
		return seqBytes;
	}

	/**
	 * Writes at requestOffset and always advances by WORD_SIZE, so each word must be 4 bytes long.
	 * requestOffset must be reset to 0 before each request, as buildRequest does.
	 */
	public void appendWord(byte[] word) {
		System.arraycopy(word, 0, requestBuffer, requestOffset, word.length);
		requestOffset += WORD_SIZE;
	}

	/**
	 * Big-endian order: 0xA7 becomes {0, 0, 0, 0xA7}.
	 */
	public final byte[] intToBytes(int word) {
		return new byte[] { (byte) (word >>> 24), (byte) (word >>> 16), (byte) (word >>> 8), (byte) word };
	}

	/**
	 * Big-endian inverse of intToBytes. The top byte is left signed so that it carries the sign:
	 * {0x10, 0, 0, 0x01} gives 0x10000001.
	 */
	public final int bytesToInt(byte[] bytes) {
		return (bytes[0] << 24) + ((bytes[1] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);
	}
}
