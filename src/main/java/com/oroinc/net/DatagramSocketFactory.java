package com.oroinc.net;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Makes the datagram sockets of DatagramSocketClient; DefaultDatagramSocketFactory makes plain
 * ones.
 */
public interface DatagramSocketFactory
{
    DatagramSocket createDatagramSocket() throws SocketException;

    DatagramSocket createDatagramSocket(int port) throws SocketException;

    DatagramSocket createDatagramSocket(int port, InetAddress laddr) throws SocketException;
}
