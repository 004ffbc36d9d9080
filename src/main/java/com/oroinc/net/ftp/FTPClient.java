/*
 * Passes each call to an Apache Commons Net FTPClient, so the usual order holds: connect, check
 * the reply code, login, change or make directories, store or retrieve files, then logout and
 * disconnect. Each transfer sets binary type and local passive mode again.
 */
package com.oroinc.net.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * FTP client of this package, handed on to Apache Commons Net's FTPClient, which does the
 * protocol work. Only the members that the log upload and download use.
 */
public class FTPClient
{
    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

    public void setDataTimeout(int timeout)
    {
        // The int is taken as milliseconds and turned into the Duration that Commons Net takes.
        client.setDataTimeout(java.time.Duration.ofMillis(timeout));
    }

    public void setDefaultTimeout(int timeout)
    {
        // Used when the control connection is opened, so it has to be set before connect.
        client.setDefaultTimeout(timeout);
    }

    public void setSoTimeout(int timeout) throws SocketException
    {
        // Sets the timeout on the open control socket, so it belongs after connect.
        client.setSoTimeout(timeout);
    }

    public void connect(String host, int port) throws IOException
    {
        client.connect(host, port);
    }

    public int getReplyCode()
    {
        // Reply code of the last command; after connect a 2xx code means the server accepted.
        return client.getReplyCode();
    }

    public boolean isConnected()
    {
        return client.isConnected();
    }

    public void disconnect() throws IOException
    {
        client.disconnect();
    }

    public boolean login(String username, String password) throws IOException
    {
        return client.login(username, password);
    }

    public boolean logout() throws IOException
    {
        return client.logout();
    }

    public boolean changeWorkingDirectory(String pathname) throws IOException
    {
        return client.changeWorkingDirectory(pathname);
    }

    public boolean makeDirectory(String pathname) throws IOException
    {
        return client.makeDirectory(pathname);
    }

    public boolean storeFile(String remote, InputStream local) throws IOException
    {
        // Binary type keeps bytes unchanged; in passive mode the client opens the data connection,
        // not the server.
        client.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
        client.enterLocalPassiveMode();
        // Returns false on a negative server reply instead of throwing; the local stream is left
        // open for the caller.
        return client.storeFile(remote, local);
    }

    public boolean retrieveFile(String remote, OutputStream local) throws IOException
    {
        client.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
        client.enterLocalPassiveMode();
        return client.retrieveFile(remote, local);
    }
}
