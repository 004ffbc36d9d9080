/*
 * Copies all data from a byte or character source into a destination until end of stream and
 * returns how many units were written. Each type has a chain of overloads that fills in defaults
 * and ends in one worker method. The worker reads into a buffer, writes and flushes each chunk,
 * and adds it to a running total. After each write it may report progress to a listener. An
 * IOException is rethrown as CopyStreamException carrying the count written so far.
 */
package com.oroinc.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/***
 * CopyStreamUtils provide static utility methods for coping bytes between
 * InputStreams and OutputStreams, and between Readers and Writers.
 ***/

public final class CopyStreamUtils
{

    /**
     * Buffer length used by the overloads that take no bufferSize, in bytes for streams and in
     * chars for readers.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1024;

    private CopyStreamUtils()
    {
    }

    public static final long copy(InputStream source, OutputStream dest)
            throws CopyStreamException
    {
        return copy(source, dest, DEFAULT_BUFFER_SIZE);
    }

    public static final long copy(InputStream source, OutputStream dest,
                           int bufferSize)
            throws CopyStreamException
    {
        // Passes a streamSize of -1 and no listener, so no progress is reported and -1 would only
        // ever be forwarded as the size.
        return copy(source, dest, bufferSize, -1, null);
    }

    public static final long copy(InputStream source, OutputStream dest,
                           int bufferSize, long streamSize,
                           CopyStreamListener listener)
            throws CopyStreamException
    {
        int bytes_read;
        // A negative bufferSize throws NegativeArraySizeException. A size of 0 gives an empty
        // array, whose read returns 0, so every unit is then copied through the single-byte path
        // below.
        byte[] buffer = new byte[bufferSize];
        long total = 0;

        try
        {
            while (true)
            {
                // Only -1 ends the loop here. A result of 0 is not end of stream and falls through
                // to the single-byte read.
                if ((bytes_read = source.read(buffer)) == -1)
                    break;
                else if (bytes_read != 0)
                {
                    dest.write(buffer, 0, bytes_read);
                    // Flushing after every chunk hands data on promptly, at the cost of one flush
                    // per read.
                    dest.flush();
                    total += bytes_read;
                    // The listener gets the running total, this chunk's size and streamSize
                    // unchanged; reads of 1024 then 300 give (1024, 1024, s) then (1324, 300, s).
                    if (listener != null)
                        listener.bytesTransferred(total, bytes_read, streamSize);
                }
                else if ((bytes_read = source.read()) < 0)
                    break;
                else
                {
                    // Reached when read(buffer) returned 0; one blocking read() was done instead,
                    // and its 0–255 result is written as a single byte.
                    dest.write(bytes_read);
                    dest.flush();
                    ++total;
                    if (listener != null)
                        listener.bytesTransferred(total, 1, streamSize);
                }
            }
        }
        catch (IOException e)
        {
            // total counts only units already written and flushed, so the caller can tell how far
            // the copy got.
            throw new CopyStreamException("IOException caught while copying.",
                                                           total, e);
        }

        return total;
    }

    public static final long copy(Reader source, Writer dest)
            throws CopyStreamException
    {
        return copy(source, dest, DEFAULT_BUFFER_SIZE);
    }

    public static final long copy(Reader source, Writer dest,
                           int bufferSize)
            throws CopyStreamException
    {
        return copy(source, dest, bufferSize, -1, null);
    }

    public static final long copy(Reader source, Writer dest,
                           int bufferSize, long streamSize,
                           CopyStreamListener listener)
            throws CopyStreamException
    {
        int bytes_read;
        char[] buffer = new char[bufferSize];
        long total = 0;

        try
        {
            while (true)
            {
                // Same loop as the byte version, but totals and listener counts are in chars, not
                // bytes.
                if ((bytes_read = source.read(buffer)) == -1)
                    break;
                else if (bytes_read != 0)
                {
                    dest.write(buffer, 0, bytes_read);
                    dest.flush();
                    total += bytes_read;
                    if (listener != null)
                        listener.bytesTransferred(total, bytes_read, streamSize);
                }
                else if ((bytes_read = source.read()) < 0)
                    break;
                else
                {
                    // Same fallback as the byte version; the single read() result is written as
                    // one char.
                    dest.write(bytes_read);
                    dest.flush();
                    ++total;
                    if (listener != null)
                        listener.bytesTransferred(total, 1, streamSize);
                }
            }
        }
        catch (IOException e)
        {
            throw new CopyStreamException("IOException caught while copying.",
                                                           total, e);
        }

        return total;
    }

};
