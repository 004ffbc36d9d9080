package com.oroinc.net.tftp;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
* This is a class for creating and accessing packets of type TFTPWriteRequest.
***/
public final class TFTPWriteRequestPacket extends TFTPRequestPacket
{
	/**
	 * Package-private; parses a received datagram as opcode 2, the TFTP write request.
	 */
	TFTPWriteRequestPacket(DatagramPacket datagram) throws TFTPPacketException
	{
	    super(2, datagram);
    }


    /***
     * Creates a TFTPWriteRequestPacket with a destination of the
     * specified host on the specified port, requesting a write of
     * filename with the specified mode.
     ***/
    public TFTPWriteRequestPacket(InetAddress destination, int port, String filename, int mode)
    {
        // Opcode 2 makes this outgoing request a write.
        super(destination, port, 2, filename, mode);
    }
}
