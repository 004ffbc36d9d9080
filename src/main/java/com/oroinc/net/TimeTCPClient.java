package com.oroinc.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/***
 * The TimeTCPClient class is used to retrieve the RFC 868
 * formatted time from a host using the Time protocol as specified in
 * RFC 868.  By default, the timePort is set to the RFC 868 specified
 * port of 37.
 * <p>
 * <p>
 ***/

public final class TimeTCPClient extends SocketClient
{
    public static final int timePort = 37;
    // Number of seconds between 1900 and 1970
    public static final long SECONDS_1900_TO_1970 = ((365 * 70) + 17) * 86400L;

    public TimeTCPClient()
    {
        setDefaultPort(timePort);
    }

    public long getTime()
            throws IOException
    {
        // The cast to long comes before the mask, so the sign-extended value is cut to 32 unsigned
        // bits. A readInt of -1 gives 4294967295 seconds since 1900.
        return (long)((DataInputStream)new DataInputStream(input)).readInt() & 0xffffffffL;
    }

    public Date getDate()
            throws IOException
    {
        // The offset is 25567 days times 86400, or 2208988800 seconds. A reply of 2208988800 is
        // therefore 0 ms, the Unix epoch.
        return new Date((getTime() - SECONDS_1900_TO_1970) * 1000L);
    }

};
