/*
 * Defines a binder callback through which another process pushes a WESNetworkStatusParameter. Stub
 * is the receiving side: it unpacks incoming transactions and calls the implementation's
 * updateNetworkStatus, while Proxy is the sending side that packs the parameter into a Parcel and
 * waits on transact. asInterface picks between them, returning the local object in the same
 * process and a Proxy otherwise. Both sides must agree on DESCRIPTOR and the transaction code.
 */
package com.sec.weagent.wes_v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWESNetworkStatusCallback extends IInterface {
    void updateNetworkStatus(WESNetworkStatusParameter theParameter) throws RemoteException;

    /** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IWESNetworkStatusCallback
    {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in Stub, so a
         * caller using another descriptor is rejected.
         */
        private static final String DESCRIPTOR = "com.sec.weagent.wes_v3.IWESNetworkStatusCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.sec.weagent.wes_v3.IWESNetworkStatusCallback interface,
         * generating a proxy if needed.
         */
        public static IWESNetworkStatusCallback asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IWESNetworkStatusCallback))) {
                return ((IWESNetworkStatusCallback)iin);
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()  {
            return this;
        }

        /**
         * The first user-defined transaction code, shared by Proxy when sending and Stub when
         * dispatching.
         */
        static final int TRANSACTION_updateNetworkStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                // Answers the framework's query for this binder's interface descriptor.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_updateNetworkStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    WESNetworkStatusParameter temp = null;
                    // A leading int tells whether a parcelable follows: 0 means the caller passed
                    // null, anything else means the object was written, matching Proxy's 1 or 0.
                    if ((0 != data.readInt())) {
                    	temp = WESNetworkStatusParameter.CREATOR.createFromParcel(data);
                    }
                    else {
                        temp = null;
                    }
                    this.updateNetworkStatus(temp);
                    // Writing no exception lets Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWESNetworkStatusCallback
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override public void updateNetworkStatus(WESNetworkStatusParameter theParameter) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    if ((theParameter!=null)) {
                        _data.writeInt(1);
                        theParameter.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }

                    // Flag 0 makes the call synchronous, so this blocks until the remote
                    // onTransact has run; readException then rethrows any exception the remote
                    // side recorded.
                    mRemote.transact(Stub.TRANSACTION_updateNetworkStatus, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }


    }

}
