/*
 * Client-side Binder proxy that forwards getTodoInfo to a service in another process and rebuilds
 * the Bundle it sends back.
 */
package com.sec.weclient.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IWEClientDBProviderProxy implements IWEClientDBProvider {
	private IBinder mRemote;
	IWEClientDBProviderProxy(IBinder remote) {
		mRemote = remote;
	}
	public IBinder asBinder() {
		return mRemote;
	}
	
	public String getInterfaceDescriptor() {
		return "com.sec.weclient.service.IWEClientDBProvider";
	}
	
	public Bundle getTodoInfo(String todoid) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		Bundle _result;
		try {
			_data.writeInterfaceToken("com.sec.weclient.service.IWEClientDBProvider");
			_data.writeString(todoid);
			// Flag 0 makes this a synchronous call that waits for the reply.
			mRemote.transact(IWEClientDBProviderStub.TRANSACTION_getTodoInfo, _data, _reply, 0);
			_reply.readException();
			// The stub writes 1 before a Bundle and 0 when there is none, so 0 yields null.
			if (0 != _reply.readInt()) {
				_result = Bundle.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
