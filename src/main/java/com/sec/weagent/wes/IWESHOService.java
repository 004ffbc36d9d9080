/*
 * Binder interface with two calls that each take one int and can fail with RemoteException.
 */
package com.sec.weagent.wes;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IWESHOService
  extends IInterface
{

    public abstract void startUnit(int i)
        throws RemoteException;

    public abstract void stopUnit(int i)
        throws RemoteException;
}
