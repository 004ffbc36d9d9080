/*
 * Keeps listeners for one event source and delivers command-sent and reply-received notifications
 * to them. Each fire method builds one event tagged with the stored source. It then calls the
 * matching callback on each listener that the list enumerates.
 */
package com.oroinc.net;

import com.oroinc.util.ListenerList;

import java.io.Serializable;
import java.util.Enumeration;

public class ProtocolCommandSupport
        implements Serializable
{
    /**
     * Set once in the constructor and placed in every event built here.
     */
    private Object source;
    private ListenerList listeners;

    public ProtocolCommandSupport(Object source)
    {
        listeners = new ListenerList();
        this.source = source;
    }

    public int getListenerCount()
    {
        return listeners.getCount();
    }

    public void fireReplyReceived(int replyCode, String message)
    {
        Enumeration e = listeners.elements();
        // One event object is built per fire and shared by all listeners notified in that call.
        ProtocolCommandEvent event =
            new ProtocolCommandEvent(source, replyCode, message);

        while (e.hasMoreElements())
            ((ProtocolCommandListener)e.nextElement()).protocolReplyReceived(event);
    }

    public void addProtocolCommandListener(ProtocolCommandListener listener)
    {
        listeners.add(listener);
    }

    public void fireCommandSent(String command, String message)
    {
        Enumeration e = listeners.elements();
        ProtocolCommandEvent event =
            new ProtocolCommandEvent(source, command, message);

        while (e.hasMoreElements())
            ((ProtocolCommandListener)e.nextElement()).protocolCommandSent(event);
    }

    public void removeProtocolCommandListener(ProtocolCommandListener listener)
    {
        listeners.remove(listener);
    }
}
