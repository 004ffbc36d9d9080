package com.oroinc.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/***
 * The CharGenUDPClient class implements a UDP chargen client.
 * To send a chargen message, merely call the send() function, 
 * then immediately afterward, call receive() to get the
 * received bytes.
 * <p>
 * <p>
 ***/

public final class CharGenUDPClient extends DatagramSocketClient
{
    public static final int systatPort = 11;
    public static final int netstatPort = 15;
    public static final int quotePort = 17;
    public static final int chargenPort = 19;

    /*** The default chargen port.  It is set to 19 according to RFC 864. ***/
    public static final int defaultChargenPort = 19;

    /**
     * A reply longer than 512 bytes is cut to fit this buffer.
     */
    private byte[] receiveData = new byte[512];

    private DatagramPacket receivePacket =
        new DatagramPacket(receiveData, receiveData.length);

    /**
     * The request is an empty datagram. Only its address and port matter, and send() overwrites
     * both on each call.
     */
    private DatagramPacket sendPacket =
        new DatagramPacket(new byte[0], 0);

    /***
     * Sends a chargen datagram to the specified receipient.
     * <p>
     * @param host The address of the chargen server.
     * <p>
     * @exception IOException If an error occurs while sending the datagram.
     ***/
    public void send(InetAddress host)
            throws IOException
    {
        send(host, defaultChargenPort);
    }

    /***
     * Sends a chargen datagram to the specified receipient.
     * <p>
     * @param host The address of the chargen server.
     * <p>
     * @param port The chargen port.
     * <p>
     * @exception IOException If an error occurs while sending the datagram.
     ***/
    public void send(InetAddress host, int port)
            throws IOException
    {
        sendPacket.setAddress(host);
        sendPacket.setPort(port);
        socket.send(sendPacket);
    }

    /***
     * Retrieves a chargen response from the remote host.  send() should be 
     * previously called to obtain a response.
     * <p>
     * @exception IOException If an error occurs while receiving the datagram.
     ***/
    public byte[] receive()
            throws IOException
    {
        // Blocks until a datagram arrives or the socket timeout expires; a timeout surfaces as an
        // IOException.
        socket.receive(receivePacket);
        int length = receivePacket.getLength();
        // A fresh array of exactly the received length, so a later receive() cannot change what
        // the caller holds.
        byte[] result = new byte[length];
        System.arraycopy(receiveData, 0, result, 0, length);
        return result;
    }

}
