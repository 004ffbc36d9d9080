/*
 * IOException subtype with either no detail or a message.
 */
package com.oroinc.net;

import java.io.IOException;

public class SocketClientException extends IOException
{
    public SocketClientException()
    {
        super();
    }

    public SocketClientException(String message)
    {
        super(message);
    }
}
