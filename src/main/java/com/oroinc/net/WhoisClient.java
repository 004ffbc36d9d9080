package com.oroinc.net;

import java.io.IOException;
import java.io.InputStream;

/***
 * The WhoisClient class is used to retrieve information about Internet 
 * users or domains by querying a host using the Whois protocol specified 
 * in RFC 954.
 * <p>
 *
 ***/
public final class WhoisClient extends FingerClient
{
    /*** The default whois host. ***/
    public static final String DEFAULT_HOST = "whois.internic.net";
    /*** 
     * The default whois port.  Set to 43 according to RFC 954.
     ***/
    public static final int DEFAULT_PORT = 43;

    /**
     * Only the port is set. connect() never uses DEFAULT_HOST, so callers pass it themselves.
     */
    public WhoisClient()
    {
        setDefaultPort(DEFAULT_PORT);
    }

    /*** 
     * Queries a whois server and retrieves the response.
     * <p>
     * @param query The whois query string.
     * @return A string containing the whois response.
     * @exception IOException On connection error.
     ***/
    public String query(String query)
            throws IOException
    {
        // Sends the query without the "/W " prefix and blocks until the server closes the
        // connection.
        return fetchString(false, query);
    }

    /*** 
     * Queries a whois server and returns an InputStream from which the 
     * response can be read.  This differs from .query().  By returning
     * the InputStream, the caller does not have to wait until the 
     * entire response is transmitted before getting back control.
     * <p>
     * @param query The whois query string.
     * @return The InputStream from which the whois response can be read.
     * @exception IOException On connection error.
     ***/
    public InputStream queryStream(String query)
            throws IOException
    {
        // The caller reads and closes the stream, then calls disconnect().
        return getInputStream(false, query);
    }

}
