package com.oroinc.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Base for the TCP clients. connect() makes the socket through socketFactory, and setStreams()
 * fills input and output. Before that the fields are null, and the socket accessors throw
 * NullPointerException.
 */
public abstract class SocketClient
{
    /***
     * The Internet line separator, always the ASCII ( \r\n ) sequence
     * regardless of the platform's native separator.
     ***/
    public static final String netasciiEol = "\r\n";
    /***
     * The default SocketFactory shared by all SocketClient instances.
     ***/
    private static final SocketFactory DEFAULT_SOCKET_FACTORY =
            new DefaultSocketFactory();

    /*** The socket used for the connection. ***/
    protected Socket socket = null;
    /*** 
     * The input stream associated with the socket used for the 
     * connection.
     ***/
    protected InputStream input = null;
    /*** 
     * The output stream associated with the socket used for the
     * connection. 
     ***/
    protected OutputStream output = null;

    /*** The timeout to use after opening a socket. ***/
    protected int defaultTimeout = 0;
    /*** The port to use for the connection. ***/
    protected int defaultPort = 0;
    /*** A status variable indicating if the client's connection is open. ***/
    protected boolean isConnected = false;

    protected SocketFactory socketFactory;

    public SocketClient()
    {
        socketFactory = DEFAULT_SOCKET_FACTORY;
    }

    /***
     * Sets the default port the client uses to connect to the server
     * when {@link #connect  connect()} methods are called without
     * a port specification.  The default is protocol specific.
     * <p>
     * @param port The default port to use.
     ***/
    public void setDefaultPort(int port)
    {
        defaultPort = port;
    }

    /***
     * Set the socket factory used to create new sockets.  This
     * class uses the supplied factory to create all sockets.  Socket
     * factories must implement {@link com.oroinc.net.SocketFactory SocketFactory}.
     * If set to null, the socket factory will be set to the default
     * factory instance.  The default factory instance is a
     * {@link com.oroinc.net.DefaultSocketFactory DefaultSocketFactory}.
     * <p>
     * @param factory The new SocketFactory the class will use.
     ***/
    public void setSocketFactory(SocketFactory factory)
    {
        // null restores the shared DefaultSocketFactory.
        if (factory == null)
            socketFactory = DEFAULT_SOCKET_FACTORY;
        else
            socketFactory = factory;
    }

    /**
     * Uses defaultPort, which each subclass sets in its constructor; it is 0 if never set.
     */
    public void connect(String host)
            throws IOException
    {
        connect(host, defaultPort);
    }

    public void connect(String host, int port)
            throws SocketException, IOException
    {
        socket = socketFactory.createSocket(host, port);
        setStreams();
    }

    public void connect(String host, int port, InetAddress localAddr,
                        int localPort)
            throws SocketException, IOException
    {
        socket = socketFactory.createSocket(host, port, localAddr, localPort);
        setStreams();
    }

    public void connect(InetAddress host)
            throws SocketException, IOException
    {
        connect(host, defaultPort);
    }

    public void connect(InetAddress host, int port)
            throws SocketException, IOException
    {
        socket = socketFactory.createSocket(host, port);
        setStreams();
    }

    public void connect(InetAddress host, int port, InetAddress localAddr,
                        int localPort)
            throws SocketException, IOException
    {
        socket = socketFactory.createSocket(host, port, localAddr, localPort);
        setStreams();
    }

    public void setSoLinger(boolean on, int val) throws SocketException
    {
        socket.setSoLinger(on, val);
    }

    /**
     * Compares only the peer addresses of the given socket and this connection. Ports are not
     * compared.
     */
    public boolean verifyRemote(Socket socket)
    {
        InetAddress host1, host2;

        host1 = socket.getInetAddress();
        host2 = getRemoteAddress();

        return host1.equals(host2);
    }

    /**
     * Takes effect at the next connect through setStreams; setSoTimeout changes the current
     * socket.
     */
    public void setDefaultTimeout(int timeout)
    {
        defaultTimeout = timeout;
    }

    protected void setStreams()
            throws IOException
    {
        // The timeout is set before the streams are handed out, so the first read already honours
        // it. isConnected turns true only after both streams are obtained.
        socket.setSoTimeout(defaultTimeout);
        input  = socket.getInputStream();
        output = socket.getOutputStream();
        isConnected = true;

    }

    public void setSoTimeout(int timeout) throws SocketException
    {
        socket.setSoTimeout(timeout);
    }

    public void setTcpNoDelay(boolean on) throws SocketException
    {
        socket.setTcpNoDelay(on);
    }

    /**
     * Closes the socket, then both streams, then clears every field for a later connect(). If a
     * close throws, the remaining fields stay set and isConnected stays true.
     */
    public void disconnect()
            throws IOException
    {
        socket.close();
        input.close();
        output.close();
        socket = null;
        input = null;
        output = null;
        isConnected = false;
    }

    public boolean isConnected()
    {
        return isConnected;
    }

    public int getDefaultPort()
    {
        return defaultPort;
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

    public boolean getTcpNoDelay()
            throws SocketException
    {
        return socket.getTcpNoDelay();
    }

    public int getSoLinger()
            throws SocketException
    {
        return socket.getSoLinger();
    }

    public int getLocalPort()
    {
        return socket.getLocalPort();
    }

    public InetAddress getLocalAddress()
    {
        return socket.getLocalAddress();
    }

    public int getRemotePort()
    {
        return socket.getPort();
    }

    public InetAddress getRemoteAddress()
    {
        return socket.getInetAddress();
    }
}
