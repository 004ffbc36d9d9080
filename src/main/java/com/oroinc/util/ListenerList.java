package com.oroinc.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Listeners of ProtocolCommandSupport, in the order they were added; safe to change from other
 * threads while events go out.
 */
public class ListenerList implements Serializable
{
    private final Vector<Object> listeners = new Vector<Object>();

    public synchronized void add(Object listener)
    {
        listeners.addElement(listener);
    }

    public synchronized void remove(Object listener)
    {
        listeners.removeElement(listener);
    }

    /** A snapshot, so that a listener may add or remove listeners while it is told. */
    public synchronized Enumeration elements()
    {
        return ((Vector<Object>) listeners.clone()).elements();
    }

    public int getCount()
    {
        return listeners.size();
    }
}
