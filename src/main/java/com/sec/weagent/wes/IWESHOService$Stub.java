/*
 * Server-side Binder base for IWESHOService. A subclass supplies startUnit and stopUnit, and
 * onTransact unpacks each incoming call into them. asInterface turns a raw IBinder into the
 * interface: it returns the local object when one is attached in this process and wraps the binder
 * in IWESHOServiceProxy otherwise.
 */
package com.sec.weagent.wes;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IWESHOService$Stub extends Binder
    implements IWESHOService
{

    private static final String DESCRIPTOR = "com.sec.weagent.wes.IWESHOService";
    /**
     * These codes must match the ones IWESHOServiceProxy sends, or calls reach the wrong method.
     */
    static final int TRANSACTION_startUnit = 1;
    static final int TRANSACTION_stopUnit = 2;

    public static IWESHOService asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        // This finds an object only if its constructor called attachInterface with this same
        // descriptor in this process.
        IInterface iinterface = ibinder.queryLocalInterface("com.sec.weagent.wes.IWESHOService");
        if(iinterface != null && (iinterface instanceof IWESHOService))
            return (IWESHOService)iinterface;
        else
            return new IWESHOServiceProxy(ibinder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean flag = true;
        switch(code)
        {
        default:
            flag = super.onTransact(code, data, reply, flags);
            break;

        // Answers a descriptor query by writing the descriptor and returning true.
        case INTERFACE_TRANSACTION:
            reply.writeString("com.sec.weagent.wes.IWESHOService");
            break;

        case TRANSACTION_startUnit:
            // Fails unless the caller wrote the matching interface token first; the int is then
            // read in the order the proxy wrote it.
            data.enforceInterface("com.sec.weagent.wes.IWESHOService");
            startUnit(data.readInt());
            // Marks a normal return, so readException in the proxy does not throw.
            reply.writeNoException();
            break;

        case TRANSACTION_stopUnit:
            data.enforceInterface("com.sec.weagent.wes.IWESHOService");
            stopUnit(data.readInt());
            reply.writeNoException();
            break;
        }
        return flag;
    }

    public IWESHOService$Stub()
    {
        // Registers this object so queryLocalInterface can return it without a proxy.
        attachInterface(this, "com.sec.weagent.wes.IWESHOService");
    }
}
