package com.oroinc.net;

import java.io.OutputStream;

/***
 * The DiscardTCPClient class is the mirror complement to EchoTCPClient.
 * Sometimes it is useful to simply dump all input to an input stream to a
 * machine and not bother consuming or doing anything with it.  The Discard
 * protocol is designed for this purpose and is specified in RFC 863.
 * To use this class, simply open a Discard connection and write to its
 * output stream.
 * <p>
 ***/

public class DiscardTCPClient extends SocketClient 
{
    public static final int discardPort = 9;

    public DiscardTCPClient()
    {
        setDefaultPort(discardPort);
    }

    /*** Returns the discard stream for this Discard connection. ***/
    public OutputStream getOutputStream()
    {
        // Null before connect() and after disconnect(). Nothing comes back on this protocol, so
        // only the output stream is exposed.
        return output;
    }

}
