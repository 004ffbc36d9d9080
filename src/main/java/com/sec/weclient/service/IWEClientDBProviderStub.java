package com.sec.weclient.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IWEClientDBProviderStub extends Binder implements IWEClientDBProvider {

	private static final String DESCRIPTOR = "com.sec.weclient.service.IWEClientDBProvider";
	static final int TRANSACTION_getTodoInfo = 1;

	public IWEClientDBProviderStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns the object itself when the binder lives in this process, so calls skip marshalling;
	 * otherwise it wraps the binder in a proxy. A null binder gives null.
	 */
	public static IWEClientDBProvider asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IWEClientDBProvider)
			return (IWEClientDBProvider)iin;
		else
			return new IWEClientDBProviderProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_getTodoInfo: {
				// Rejects callers whose interface token differs from DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				String todoID = data.readString();
				Bundle _result = this.getTodoInfo(todoID);
				reply.writeNoException();
				if (_result != null) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
		}

		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
