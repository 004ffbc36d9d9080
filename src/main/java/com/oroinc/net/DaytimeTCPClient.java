package com.oroinc.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/***
 * The DaytimeTCPClient class is used to retrieve the day time 
 * from a host using the Daytime protocol as specified in RFC 867.  By 
 * default, the daytime port is set to 13.
 * <p>
 *
 ***/

public final class DaytimeTCPClient extends SocketClient
{
    public static final int daytimePort = 13;
    private char[] charBuffer = new char[64];

    /*** 
     * The default DaytimeTCPClient constructor.  It merely sets
     * the default port to daytimePort.
     ***/
    public DaytimeTCPClient()
    {
        setDefaultPort(daytimePort);
    }

    /**
     * Reads until the server closes the connection, so it returns only once the whole reply is in.
     * An expired read timeout surfaces as an IOException.
     */
    public String getTime()
            throws IOException
    {
        StringBuffer timeBuffer = new StringBuffer(charBuffer.length);
        // Decodes with the platform default charset.
        BufferedReader reader =
            new BufferedReader(new InputStreamReader(input));
        int read;

        for (;;)
        {
            read = reader.read(charBuffer, 0, charBuffer.length);
            if (read <= 0)
                break;
            timeBuffer.append(charBuffer, 0, read);
        }
        return timeBuffer.toString();
    }

};
