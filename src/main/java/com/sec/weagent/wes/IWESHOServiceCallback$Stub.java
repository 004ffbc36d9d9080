/*
 * Server-side Binder base for IWESHOServiceCallback, which declares no calls of its own. As a
 * result, onTransact answers only the descriptor query and passes every other code to Binder.
 * asInterface returns the local object in the same process and otherwise wraps the binder in
 * IWESHOServiceCallbackProxy.
 */
package com.sec.weagent.wes;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IWESHOServiceCallback$Stub extends Binder
    implements IWESHOServiceCallback
{

    private static final String DESCRIPTOR = "com.sec.weagent.wes.IWESHOServiceCallback";

    public static IWESHOServiceCallback asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        IInterface iinterface = ibinder.queryLocalInterface("com.sec.weagent.wes.IWESHOServiceCallback");
        if(iinterface != null && (iinterface instanceof IWESHOServiceCallback))
            return (IWESHOServiceCallback)iinterface;
        else
            return new IWESHOServiceCallbackProxy(ibinder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        // Only INTERFACE_TRANSACTION is handled here; for any other code, the result of
        // Binder.onTransact is returned.
        switch(code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        case INTERFACE_TRANSACTION:
            reply.writeString("com.sec.weagent.wes.IWESHOServiceCallback");
            break;
        }
        return true;
    }

    public IWESHOServiceCallback$Stub()
    {
        // Attaching under the descriptor is what lets asInterface return this object directly
        // instead of a proxy.
        attachInterface(this, "com.sec.weagent.wes.IWESHOServiceCallback");
    }
}
