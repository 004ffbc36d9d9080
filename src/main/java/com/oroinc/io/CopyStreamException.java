package com.oroinc.io;

import java.io.IOException;

/**
 * Thrown by CopyStreamUtils when a copy fails part way; it carries the bytes copied before the
 * failure and the IOException that stopped it.
 */
public class CopyStreamException extends IOException
{
    private final long totalBytesTransferred;

    public CopyStreamException(String message, long bytesTransferred, IOException exception)
    {
        super(message, exception);
        totalBytesTransferred = bytesTransferred;
    }

    public long getTotalBytesTransferred()
    {
        return totalBytesTransferred;
    }

    public IOException getIOException()
    {
        return (IOException) getCause();
    }
}
