/*
 * Creates client and server sockets by calling the java.net constructor that has the same
 * arguments. Each factory method maps one to one onto one constructor, with no added settings, so
 * sockets come out with platform defaults.
 */
package com.oroinc.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DefaultSocketFactory implements SocketFactory
{
    public ServerSocket createServerSocket(int port)
        throws IOException
    {
        return new ServerSocket(port);
    }

    /**
     * backlog is the queue length for pending connections, passed straight through.
     */
    public ServerSocket createServerSocket(int port, int backlog)
        throws IOException
    {
        return new ServerSocket(port, backlog);
    }

    public ServerSocket createServerSocket(int port, int backlog,
                                             InetAddress bindAddr)
        throws IOException
    {
        return new ServerSocket(port, backlog, bindAddr);
    }

    public Socket createSocket(String host, int port)
            throws IOException
    {
        return new Socket(host, port);
    }

    /**
     * Also binds the local side to localAddr and localPort before connecting.
     */
    public Socket createSocket(String host, int port,
                                 InetAddress localAddr, int localPort)
            throws IOException
    {
        return new Socket(host, port, localAddr, localPort);
    }

    public Socket createSocket(InetAddress host, int port)
            throws IOException
    {
        return new Socket(host, port);
    }

    public Socket createSocket(InetAddress address, int port,
                                 InetAddress localAddr, int localPort)
            throws IOException
    {
        return new Socket(address, port, localAddr, localPort);
    }
}
