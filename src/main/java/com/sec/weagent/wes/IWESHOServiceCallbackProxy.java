/*
 * Client-side wrapper around a remote IWESHOServiceCallback binder. Since there are no calls to
 * forward, it only returns that binder and the descriptor.
 */
package com.sec.weagent.wes;

import android.os.IBinder;

class IWESHOServiceCallbackProxy
    implements IWESHOServiceCallback
{

    private IBinder remote;

    IWESHOServiceCallbackProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    public IBinder asBinder()
    {
        return remote;
    }

    public String getDescriptor()
    {
        return "com.sec.weagent.wes.IWESHOServiceCallback";
    }
}
