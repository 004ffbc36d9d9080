/*
 * Holds the DatagramSocket for the UDP clients and controls its life cycle. Each open overload
 * asks the current factory for a socket, applies defaultTimeout and sets the open flag. close
 * releases the socket and clears the flag. Every method that reads or sets socket options needs an
 * open socket first.
 */
package com.oroinc.net;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public abstract class DatagramSocketClient
{
    private static final DatagramSocketFactory DEFAULT_FACTORY = new DefaultDatagramSocketFactory();

    /*** The timeout to use after opening a socket. ***/
    protected int defaultTimeout;
    /*** The socket used for the connection. ***/
    protected DatagramSocket socket;
    /**
     * True between a successful open and close.
     */
    protected boolean open;
    protected DatagramSocketFactory socketFactory;

    public DatagramSocketClient()
    {
        socket = null;
        defaultTimeout = 0;
        open = false;
        // All instances share one default factory until setDatagramSocketFactory replaces it.
        socketFactory = DEFAULT_FACTORY;
    }

    public void open(int port)
            throws SocketException
    {
        socket = socketFactory.createDatagramSocket(port);
        // The timeout is applied only when a socket is opened, so setDefaultTimeout affects later
        // opens and not the current socket.
        socket.setSoTimeout(defaultTimeout);
        open = true;
    }

    public void open(int port, InetAddress laddr)
            throws SocketException
    {
        socket = socketFactory.createDatagramSocket(port, laddr);
        socket.setSoTimeout(defaultTimeout);
        open = true;
    }

    public void setDatagramSocketFactory(DatagramSocketFactory factory)
    {
        // Passing null restores the shared default factory.
        if (factory == null)
            socketFactory = DEFAULT_FACTORY;
        else
            socketFactory = factory;
    }

    public void open()
            throws SocketException
    {
        socket = socketFactory.createDatagramSocket();
        socket.setSoTimeout(defaultTimeout);
        open = true;
    }

    public void setDefaultTimeout(int timeout)
    {
        defaultTimeout = timeout;
    }

    public void close()
    {
        // Needs an open socket; socket is null afterwards, so socket-based calls need open()
        // again.
        socket.close();
        socket = null;
        open = false;
    }

    public void setSoTimeout(int timeout) throws SocketException
    {
        socket.setSoTimeout(timeout);
    }

    public boolean isOpen()
    {
        return open;
    }

    public int getDefaultTimeout()
    {
        return defaultTimeout;
    }

    public int getSoTimeout()
            throws SocketException
    {
        return socket.getSoTimeout();
    }

    public int getLocalPort()
    {
        return socket.getLocalPort();
    }

    public InetAddress getLocalAddress()
    {
        return socket.getLocalAddress();
    }
}
