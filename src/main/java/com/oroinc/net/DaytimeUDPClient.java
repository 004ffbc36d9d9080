package com.oroinc.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/***
 * The DaytimeUDPClient class is used to retrieve the day time 
 * from a host using the Daytime protocol as specified in RFC 867. 
 * <p>
 * <p>
 *
 ***/

public final class DaytimeUDPClient extends DatagramSocketClient
{
    /*** The default daytime port.  It is set to 13 according to RFC 867. ***/
    public static final int daytimePort = 13;

    /**
     * One byte serves as the request; RFC 867 servers ignore the datagram's contents.
     */
    private byte[] sendBuffer = new byte[1];
    private byte[] receiveBuffer = new byte[256];

    public String getTime(InetAddress host)
            throws IOException
    {
        return getTime(host, daytimePort);
    }

    public String getTime(InetAddress host, int port)
            throws IOException
    {
        DatagramPacket sendPacket =
            new DatagramPacket(sendBuffer, sendBuffer.length, host, port);
        DatagramPacket receivePacket =
            new DatagramPacket(receiveBuffer, receiveBuffer.length);

        socket.send(sendPacket);
        socket.receive(receivePacket);
        // A reply longer than 256 bytes is cut to the buffer. The bytes are decoded with the
        // platform default charset.
        return new String(receivePacket.getData(), 0, receivePacket.getLength());
    }

}
