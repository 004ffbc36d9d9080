/*
 * Creates DatagramSockets by calling the matching java.net constructor directly for each of the
 * three bind choices.
 */
package com.oroinc.net;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class DefaultDatagramSocketFactory implements DatagramSocketFactory
{
    public DatagramSocket createDatagramSocket()
            throws SocketException
    {
        // Bound to any free local port on the wildcard address.
        return new DatagramSocket();
    }

    public DatagramSocket createDatagramSocket(int port)
            throws SocketException
    {
        return new DatagramSocket(port);
    }

    public DatagramSocket createDatagramSocket(int port, InetAddress laddr)
            throws SocketException
    {
        return new DatagramSocket(port, laddr);
    }
}
