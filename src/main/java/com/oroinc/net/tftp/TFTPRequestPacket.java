/*
 * Builds TFTP read or write requests to send and parses received ones. Both paths share one
 * layout: a zero byte, the opcode byte, the file name, NUL, the mode name, NUL. The mode is kept
 * as an index into MODE_NAMES.
 */
package com.oroinc.net.tftp;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Read (opcode 1) or write (opcode 2) request of TFTP (RFC 1350): opcode, file name, 0, mode
 * name, 0. Mode 0 is "netascii", 1 "octet".
 */
public abstract class TFTPRequestPacket
{
    /**
     * A mode's index in this array is the value stored in mode, so the order of the names matters.
     */
    static final String[] MODE_NAMES = { "netascii", "octet" };

    final int type;
    final String filename;
    final int mode;
    InetAddress address;
    int port;

    TFTPRequestPacket(InetAddress destination, int port, int type, String filename, int mode)
    {
        this.address = destination;
        this.port = port;
        this.type = type;
        this.filename = filename;
        this.mode = mode;
    }

    TFTPRequestPacket(int type, DatagramPacket datagram) throws TFTPPacketException
    {
        byte[] data = datagram.getData();
        int offset = datagram.getOffset();
        int end = offset + datagram.getLength();
        // Four bytes is the least a request can hold: two opcode bytes and two NUL terminators
        // around empty names.
        if (datagram.getLength() < 4 || data[offset] != 0 || data[offset + 1] != type)
            throw new TFTPPacketException("TFTP operator code does not match type.");
        int i = offset + 2;
        int start = i;
        while (i < end && data[i] != 0)
            ++i;
        // No NUL before the end of the datagram means the file name is unterminated.
        if (i >= end)
            throw new TFTPPacketException("Bad filename and mode format.");
        this.filename = new String(data, start, i - start);
        start = ++i;
        while (i < end && data[i] != 0)
            ++i;
        // The mode runs to the next NUL or to the datagram's end, and matching ignores case, so
        // "OCTET" gives index 1.
        String modeName = new String(data, start, i - start).toLowerCase();
        int m = -1;
        for (int k = 0; k < MODE_NAMES.length; k++)
            if (MODE_NAMES[k].equals(modeName))
                m = k;
        if (m < 0)
            throw new TFTPPacketException("Unrecognized TFTP transfer mode: " + modeName);
        this.mode = m;
        this.type = type;
        this.address = datagram.getAddress();
        this.port = datagram.getPort();
    }

    public final int getType()
    {
        return type;
    }

    public final String getFilename()
    {
        return filename;
    }

    public final int getMode()
    {
        return mode;
    }

    public final InetAddress getAddress()
    {
        return address;
    }

    public final int getPort()
    {
        return port;
    }

    /** The request as a datagram to send. */
    public DatagramPacket newDatagram()
    {
        byte[] name = filename.getBytes();
        byte[] modeName = MODE_NAMES[mode].getBytes();
        // Adds two opcode bytes and two NULs, which stay zero from array creation; e.g. "a.txt" in
        // octet mode gives 5+5+4 = 14 bytes, with the name at 2..6, NUL at 7, the mode at 8..12
        // and NUL at 13.
        byte[] data = new byte[name.length + modeName.length + 4];
        data[1] = (byte) type;
        System.arraycopy(name, 0, data, 2, name.length);
        System.arraycopy(modeName, 0, data, name.length + 3, modeName.length);
        return new DatagramPacket(data, data.length, address, port);
    }
}
