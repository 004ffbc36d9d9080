package com.oroinc.io;

/**
 * Told by CopyStreamUtils after each write: the total so far, the bytes of this write and the
 * stream size the caller gave (-1 when unknown).
 */
public interface CopyStreamListener
{
    void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize);
}
