package com.oroinc.net.ftp;

/**
 * FTP reply codes of this package, handed on to Apache Commons Net's FTPReply.
 */
public final class FTPReply
{
    private FTPReply()
    {
    }

    public static boolean isPositiveCompletion(int reply)
    {
        return org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply);
    }
}
