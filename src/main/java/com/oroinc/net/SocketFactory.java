/*
 * Abstract creation of connected client sockets and listening server sockets. The four client
 * variants differ in how the host is named and in optional local binding. The server variants add
 * a backlog and a bind address in turn.
 */
package com.oroinc.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public interface SocketFactory
{
    Socket createSocket(String host, int port)
            throws IOException;

    Socket createSocket(InetAddress host, int port)
            throws IOException;

    Socket createSocket(String host, int port, InetAddress localAddr,
                        int localPort)
            throws IOException;

    Socket createSocket(InetAddress address, int port,
                        InetAddress localAddr, int localPort)
            throws IOException;

    ServerSocket createServerSocket(int port)
            throws IOException;

    ServerSocket createServerSocket(int port, int backlog)
            throws IOException;

    /**
     * bindAddr picks which local interface accepts connections.
     */
    ServerSocket createServerSocket(int port, int backlog,
                                    InetAddress bindAddr)
            throws IOException;
}
