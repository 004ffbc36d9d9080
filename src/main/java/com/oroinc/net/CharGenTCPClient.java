package com.oroinc.net;

import java.io.InputStream;

/***
 * The CharGenTCPClient class implements the chargen
 * protocol defined in RFC 864.  To use this class, just open a TCP
 * connection to the chargen port (port 19 by default) of a server
 * and read from the server's InputStream. 
 * <p>
 * <p>
 ***/

public final class CharGenTCPClient extends SocketClient
{
    /**
     * These other service ports are offered for reference only; the constructor sets only
     * defaultChargenPort.
     */
    public static final int systatPort = 11;
    public static final int netstatPort = 15;
    public static final int quotePort = 17;
    public static final int chargenPort = 19;
    /*** The default chargen port.  It is set to 19 according to RFC 864. ***/
    public static final int defaultChargenPort = 19;;

    /***
     * The default CharGenTCPClient constructor.  It merely sets
     * the default port to defaultChargenPort.
     ***/
    public CharGenTCPClient()
    {
        setDefaultPort(defaultChargenPort);
    }

    /***
     * Returns the chargen server's InputStream.  To retrieve characters
     * sent by the server, simply read from the InputStream.
     * <p>
     * @return The chargen servers's InputStream.
     ***/
    public InputStream getInputStream()
    {
        // Null until connect() has set the streams, and null again after disconnect().
        return input;
    }

}
