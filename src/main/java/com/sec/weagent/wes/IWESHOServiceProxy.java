/*
 * Client side of IWESHOService. Each call writes the interface token and its int into a Parcel,
 * sends it through the held binder under the stub's transaction code, and rethrows any exception
 * the stub reported.
 */
package com.sec.weagent.wes;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IWESHOServiceProxy
    implements IWESHOService
{

    private IBinder remote;

    IWESHOServiceProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    public IBinder asBinder()
    {
        return remote;
    }

    public String getDescriptor()
    {
        return "com.sec.weagent.wes.IWESHOService";
    }

    public void startUnit(int i)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.sec.weagent.wes.IWESHOService");
            data.writeInt(i);
            // Flags 0 makes this a two-way call, so transact blocks until the stub has written its
            // reply.
            remote.transact(IWESHOService$Stub.TRANSACTION_startUnit, data, reply, 0);
            // Rethrows an exception recorded in the reply; after the stub's writeNoException it
            // simply returns.
            reply.readException();
        }
        finally
        {
            // Both parcels return to the pool in finally, even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    public void stopUnit(int i)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.sec.weagent.wes.IWESHOService");
            data.writeInt(i);
            remote.transact(IWESHOService$Stub.TRANSACTION_stopUnit, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
