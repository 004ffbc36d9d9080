/*
 * Defines the two calls the client makes on the agent's Wi-Fi and app state service and carries
 * them over Binder. A caller gets an IWESService from asInterface, which returns a local Stub
 * implementation as is and otherwise wraps the remote IBinder in a Proxy. Each Proxy method writes
 * the interface token and its arguments into a Parcel and sends it under a fixed transaction code.
 * On the serving side, Stub.onTransact checks the token, reads the arguments in the same order and
 * calls the implementation, so the descriptor, the codes and the argument order must match on both
 * sides.
 */
package com.sec.weagent.wes_v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the WE agent's network service (version 3), which WESControl binds to and
 * tells the Wi-Fi and app state of the softphone.
 */
public interface IWESService extends IInterface {

    void procWifiState(int state) throws RemoteException;

    void procAppState(String modeId, int state) throws RemoteException;

    public static abstract class Stub extends Binder implements IWESService
    {
        /**
         * Interface token that every proxy call writes and enforceInterface checks; if it differs
         * from the one the remote service uses, the check throws a SecurityException instead of
         * running the call.
         */
        private static final String DESCRIPTOR = "com.sec.weagent.wes_v3.IWESService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, 0 for procWifiState
         * and 1 for procAppState; the remote side must number them the same way, or a call reaches
         * the wrong method.
         */
        static final int TRANSACTION_procWifiState = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_procAppState = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWESService asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns the Stub itself only when the binder lives in this
            // process, so such calls skip parceling; any other binder is wrapped in a Proxy.
            if (iin != null && iin instanceof IWESService) {
                return (IWESService) iin;
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with
                // DESCRIPTOR lets the peer see which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_procWifiState:
                    data.enforceInterface(DESCRIPTOR);
                    procWifiState(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_procAppState:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the int because the Proxy writes modeId first and
                    // state second; swapping either side would misread the parcel.
                    String modeId = data.readString();
                    procAppState(modeId, data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWESService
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

            @Override public void procWifiState(int state) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // Flags 0 makes this a two-way call, so the caller's thread blocks until the
                    // remote side replies; readException then rethrows any exception the remote
                    // side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_procWifiState, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    // Both parcels come from Parcel.obtain's pool and are returned in finally,
                    // even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void procAppState(String modeId, int state) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modeId);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_procAppState, _data, _reply, 0);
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
