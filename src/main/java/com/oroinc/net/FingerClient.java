package com.oroinc.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/***
 * FingerClient is used to retrieve the status of a user or host 
 * on a remote machine using the Finger protocol specified in 
 * RFC 742.
 * <p>
 *
 ***/
public class FingerClient extends SocketClient
{
    /*** 
     * The default finger port.  Set to 79 according to RFC 742.
     ***/
    public static final int fingerPort = 79;

    /**
     * Put before the username to ask for a verbose listing.
     */
    private static final String verbosePrefix = "/W ";
    /**
     * Reused for every request, so one client builds one request at a time.
     */
    private transient StringBuffer buffer = new StringBuffer(64);
    private transient char[] charBuffer = new char[1024];

    public FingerClient()
    {
        setDefaultPort(fingerPort);
    }

    /*** 
     * A convenience method for fetching just a string response from a finger
     * daemon.
     * <p>
     * @param verbose Whether to request a long listing from the server.
     * @return A string containing the finger response -- including message
     *         headers that are part of the response.
     * @exception IOException On error reading from the socket.
     ***/
    public String fetchString(boolean verbose)
            throws IOException
    {
        // An empty username asks the server for its general status.
        return fetchString(verbose, "");
    }

    /*** 
     * A convenience method for fetching just a string response from a finger
     * daemon.
     * <p>
     * @param verbose Whether to request a long listing from the server.
     * @param user  The username to query for.
     * @return A string containing the finger response -- including message
     *         headers that are part of the response.
     * @exception IOException On error reading from the socket.
     ***/
    public String fetchString(boolean verbose, String user)
            throws IOException
    {
        // Sends the request, then reads until the server closes the stream. Closing the reader
        // also closes the socket's input stream; disconnect() is still needed to release the
        // socket.
        StringBuffer result = new StringBuffer(charBuffer.length);
        BufferedReader reader =
            new BufferedReader(new InputStreamReader(getInputStream(verbose, user)));
        int read;

        for (;;)
        {
            read = reader.read(charBuffer, 0, charBuffer.length);
            if (read <= 0)
                break;
            result.append(charBuffer, 0, read);
        }
        reader.close();
        return result.toString();
    }

    /*** 
     * Requests a response for the given verbose setting and an empty
     * username.  See the documentation for
     * getInputStream(boolean verbose, String username) for details. 
     * <p>
     * @return The InputStream from which the response can be read.
     * @exception IOException On error sending the request.
     ***/
    public InputStream getInputStream(boolean verbose)
            throws IOException
    {
        return getInputStream(verbose, "");
    }

    /*** 
     * Returns an InputStream from which the finger response can be read.  The
     * response data should be read and examined before sending any more 
     * requests.  Once you have finished reading the response, you must call
     * disconnect() to finalize the transaction.  You are responsible for
     * closing the returned InputStream.
     * <p>
     * @param verbose Whether to request a long listing from the server.
     * @param username  The username to query the finger server for.  An
     *                  empty username gets a general status on the server.
     * @return The InputStream from which the response can be read.
     * @exception IOException On error sending the request.
     ***/
    public InputStream getInputStream(boolean verbose, String username)
            throws IOException
    {
        // The request line is an optional "/W " prefix, then the username, then CRLF. Verbose with
        // "user1" sends "/W user1\r\n"; an empty username sends only "\r\n".
        buffer.setLength(0);
        if (verbose)
            buffer.append(verbosePrefix);
        buffer.append(username);
        buffer.append("\r\n");
        // writeBytes keeps only the low byte of each char. The wrapper is not closed, so the
        // socket stays open.
        DataOutputStream output =
            new DataOutputStream(this.output);
        output.writeBytes(buffer.toString());
        // Flush so the whole request is out before the caller starts reading.
        output.flush();
        return input;
    }
}
