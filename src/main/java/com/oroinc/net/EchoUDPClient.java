package com.oroinc.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/***
 * The EchoUDPClient class implements the UDP version of the 
 * RFC 862 echo protocol.
 * To use it, just send datagrams with the send() methods.    The echoed 
 * datagrams will be received from the server and can be retrieved by 
 * calling receive().
 * <p>
 *
 ***/
public final class EchoUDPClient extends DiscardUDPClient
{
    /*** The echo port.  It is set to 7 according to RFC 862. ***/
    public static final int echoPort = 7;

    private DatagramPacket packet2 = new DatagramPacket(new byte[0], 0);

    public int receive(byte[] data)
            throws IOException
    {
        return receive(data, data.length);
    }

    public int receive(byte[] data, int length)
            throws IOException
    {
        // setData resets the length to the full array. setLength then caps how much a reply may
        // fill, and any excess of a larger datagram is dropped.
        packet2.setData(data);
        packet2.setLength(length);
        socket.receive(packet2);
        // The received byte count, at most length.
        return packet2.getLength();
    }

    /*** 
     * Sends a datagram to the echo server at default echo port. 
     ***/
    public void send(byte[] data, int length, InetAddress host)
            throws IOException
    {
        // Overrides the Discard defaults so these sends go to port 7 instead of 9.
        send(data, length, host, echoPort);
    }

    /*** 
     * Sends a whole array as a datagram to the echo server at default echo port.
     ***/
    public void send(byte[] data, InetAddress host)
            throws IOException
    {
        send(data, data.length, host, echoPort);
    }
}
