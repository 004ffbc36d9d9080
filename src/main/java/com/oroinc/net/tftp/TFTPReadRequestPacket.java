package com.oroinc.net.tftp;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * This is a class for creating and accessing packets of type TFTPReadRequest.
 ***/
public final class TFTPReadRequestPacket extends TFTPRequestPacket
{
    /**
     * Package-private; parses a received datagram as opcode 1, the TFTP read request.
     */
    TFTPReadRequestPacket(DatagramPacket datagram) throws TFTPPacketException
    {
        super(1, datagram);
    }


    /***
     * Creates a TFTPReadRequestPacket with a destination of the
     * specified host on the specified port, requesting a read of
     * filename with the specified mode.
     ***/
    public TFTPReadRequestPacket(InetAddress destination, int port, String filename, int mode)
    {
        // Opcode 1 makes this outgoing request a read.
        super(destination, port, 1, filename, mode);
    }

}
