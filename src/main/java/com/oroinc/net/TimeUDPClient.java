/*
 * Asks a time server for its clock over UDP. It sends a one-byte datagram and reads a four-byte
 * reply as an unsigned 32-bit count of seconds since 1900. getDate converts that count to a Java
 * Date by moving the origin to 1970 and scaling to milliseconds.
 */
package com.oroinc.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Date;

/***
 * The TimeUDPClient class implements the client side of the
 * time protocol described in RFC 868.  All time values exchanged are
 * seconds relative to midnight on 1/1/1900.
 *
 * <p>
 *
 ***/

public final class TimeUDPClient extends DatagramSocketClient
{
    public static final int timePort = 37;
    // Number of seconds between 1900 and 1970
    public static final long SECONDS_1900_TO_1970 = ((365 * 70) + 17) * 86400L;

    /**
     * The request's only content is this single byte, which stays at its initial value of zero.
     */
    private byte sendBuffer [] = new byte [1];
    /**
     * Exactly four bytes of the reply are kept.
     */
    private byte receiveBuffer [] = new byte [4];

    public long getTime(InetAddress host)
            throws IOException
    {
        return getTime(host, timePort);
    }

    public long getTime(InetAddress host, int port)
            throws IOException
    {
        DatagramPacket sendPacket =
            new DatagramPacket(sendBuffer, sendBuffer.length, host, port);
        DatagramPacket receivePacket =
            new DatagramPacket(receiveBuffer, receiveBuffer.length);

        socket.send(sendPacket);
        socket.receive(receivePacket);

        long time = 0L;
        // Bytes are combined big-endian. Since & binds looser than <<, the int shift is masked as
        // a long, so a high byte such as 0x83 stays positive. Bytes 83 AA 7E 80 give 2208988800.
        time |= (receiveBuffer[0] & 0xff) << 24 & 0xffffffffL;
        time |= (receiveBuffer[1] & 0xff) << 16 & 0xffffffffL;
        time |= (receiveBuffer[2] & 0xff) << 8 & 0xffffffffL;
        time |=  receiveBuffer[3] & 0xff & 0xffffffffL;


        return time;
    }

    public Date getDate(InetAddress host)
            throws IOException
    {
        // Subtracting SECONDS_1900_TO_1970 moves the origin to 1970, and ×1000 converts to
        // milliseconds. The reply 2208988800 becomes Date(0).
        return new Date((getTime(host, timePort) - SECONDS_1900_TO_1970) *
                        1000L);
    }

    public Date getDate(InetAddress host, int port)
            throws IOException
    {
        return new Date((getTime(host, port) - SECONDS_1900_TO_1970) *
                        1000L);
    }

}
