package com.oroinc.net.tftp;

/**
 * Thrown when a datagram is not a well formed TFTP packet.
 */
public class TFTPPacketException extends Exception
{
    public TFTPPacketException(String message)
    {
        super(message);
    }
}
