/*
 * Client-side Binder proxy for the contacts service. Each method writes the interface token and
 * its string arguments, sends a transaction code taken from IWEContactsServiceStub, rethrows any
 * remote exception through readException and unpacks the reply. Both Parcels are recycled in
 * finally, so they go back to the pool even when the call throws.
 */
package com.sec.wecontacts.service;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IWEContactsServiceProxy implements IWEContactsService {

  private IBinder mRemote;

  IWEContactsServiceProxy(IBinder remote) {
    mRemote = remote;
  }

  public IBinder asBinder() {
    return mRemote;
  }

  /**
   * This descriptor must match DESCRIPTOR in the stub, or enforceInterface there rejects the call.
   */
  public String getInterfaceDescriptor() {
      return "com.sec.wecontacts.service.IWEContactsService";
  }

  public String getWEContactsVersion() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    String _result;
      try {
	  _data.writeInterfaceToken("com.sec.wecontacts.service.IWEContactsService");
	  mRemote.transact(IWEContactsServiceStub.TRANSACTION_getWEContactsVersion, _data, _reply, 0);
	  _reply.readException();
	  // The version comes back as a bare string with no presence flag, because the stub writes it
	  // directly.
	  _result = _reply.readString();
      } finally {
	  _reply.recycle();
	  _data.recycle();
      }
          return _result;
  }

  public Bitmap getProfileImage(String msisdn) throws RemoteException{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    Bitmap _result;
      try {
	  _data.writeInterfaceToken("com.sec.wecontacts.service.IWEContactsService");
      _data.writeString(msisdn);
	  mRemote.transact(IWEContactsServiceStub.TRANSACTION_getProfileImage, _data, _reply, 0);
	  _reply.readException();
      // A leading int of 0 means the service had no image, so null is returned; otherwise a Bitmap
      // follows.
      if (0 != _reply.readInt()) {
                  _result = Bitmap.CREATOR.createFromParcel(_reply);
              } else {
                  _result = null;
              }
      } finally {
	  _reply.recycle();
	  _data.recycle();
      }
          return _result;
  }

  public Bitmap getProfileImageWithTime(String imsi, String msisdn, String lastUpdatedTime) throws RemoteException{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    Bitmap _result;
      try {
	  _data.writeInterfaceToken("com.sec.wecontacts.service.IWEContactsService");
      // The order imsi, msisdn, lastUpdatedTime must match the order in which the stub reads them.
      _data.writeString(imsi);
      _data.writeString(msisdn);
      _data.writeString(lastUpdatedTime);
	  mRemote.transact(IWEContactsServiceStub.TRANSACTION_getProfileImageWithTime, _data, _reply, 0);
	  _reply.readException();
      if (0 != _reply.readInt()) {
                  _result = Bitmap.CREATOR.createFromParcel(_reply);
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
