package com.oroinc.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/***
 * The DiscardUDPClient class implements the discard protocol in UDP form.
 * To use it, just send datagrams with the send() methods.
 * The data you send will be discarded by the UDP/Discard service on the 
 * remote server.
 * <p>
 *
 ***/
public class DiscardUDPClient extends DatagramSocketClient
{
    /*** The Discard port.  It is set to 9 according to RFC 863. ***/
    public static final int discardPort = 9;

    /**
     * Reused for every send. Data, length, address and port are all reset on each call before the
     * packet goes out.
     */
    DatagramPacket packet = new DatagramPacket(new byte[0], 0);

    public DiscardUDPClient()
    {
    }

    /*** Sends a datagram to the Discard server at the default discard port. ***/
    public void send(byte[] data, int length, InetAddress host)
            throws IOException
    {
        send(data, length, host, discardPort);
    }

    /*** 
     * Sends a datagram to the Discard server at a specified port. 
     * It is possible to specify an arbitrary port in case the Discard 
     * server has been started at a non-standard port.  For example you 
     * might wish to run a Discard server on your local machine but at 
     * port 3379 so that you don't need to be superuser to test it. 
     ***/
    public void send(byte[] data, int length, InetAddress host, int port)
            throws IOException
    {
        // setData must come first because it resets the length to the whole array. setLength then
        // throws IllegalArgumentException if length exceeds data.length.
        packet.setData(data);
        packet.setLength(length);
        packet.setAddress(host);
        packet.setPort(port);
        socket.send(packet);
    }

    /*** Sends a datagram to the Discard server at the default discard port. ***/
    public void send(byte[] data, InetAddress server)
            throws IOException
    {
        // Sends the whole array.
        send(data, data.length, server, discardPort);
    }
}
