/*
 * Server-side Binder base for the contacts service. A subclass supplies the three methods,
 * asInterface gives clients either this local object or a proxy, and onTransact maps each
 * transaction code to a call and writes the reply in the layout the proxy expects.
 */
package com.sec.wecontacts.service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IWEContactsServiceStub extends Binder implements IWEContactsService{

	private static final String DESCRIPTOR = "com.sec.wecontacts.service.IWEContactsService";
	/**
	 * Codes 1 to 3 are shared with the proxy, so renumbering only one side sends calls to the
	 * wrong method.
	 */
	static final int TRANSACTION_getWEContactsVersion = 1;
	static final int TRANSACTION_getProfileImage = 2;
    static final int TRANSACTION_getProfileImageWithTime = 3;

	public IWEContactsServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IWEContactsService asInterface(IBinder obj) {
        if (obj == null)
            return null;
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IWEContactsService)
            return (IWEContactsService) iin;
        else
            return new IWEContactsServiceProxy(obj);
    }

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getWEContactsVersion:
				data.enforceInterface(DESCRIPTOR);
				String version = getWEContactsVersion();
				reply.writeNoException();
				reply.writeString(version);
				return true;
			case TRANSACTION_getProfileImage:
				data.enforceInterface(DESCRIPTOR);
				// The single string read here is what the proxy wrote as msisdn, and it is passed
				// straight to getProfileImage.
				String todoID = data.readString();
				Bitmap _result = this.getProfileImage(todoID);
				reply.writeNoException();
				// Writes 1 followed by the Bitmap, or 0 alone, matching the proxy's null check.
				if (_result != null) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			case TRANSACTION_getProfileImageWithTime:
				data.enforceInterface(DESCRIPTOR);
				String imsi = data.readString();
				String msisdn = data.readString();
				// Arguments are read in the order the proxy wrote them: imsi, msisdn, then time.
				String time = data.readString();
				Bitmap _result1 = this.getProfileImageWithTime(imsi, msisdn, time);
				reply.writeNoException();
				if (_result1 != null) {
					reply.writeInt(1);
					_result1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
