package com.oroinc.net;

import java.io.InputStream;

/***
 * The echo protocol sends back to the client whatever input the client
 * send to it.
 * <p>
 ***/

public final class EchoTCPClient extends DiscardTCPClient
{
    public static final int echoPort = 7;

    public EchoTCPClient()
    {
        setDefaultPort(echoPort);
    }

    public InputStream getInputStream()
    {
        // Returns what the server echoes back of the bytes written to getOutputStream().
        return input;
    }

}
