package com.sec.wecontacts.service;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the WE Contacts app's service; IWEContactsServiceProxy and
 * IWEContactsServiceStub carry it.
 */
public interface IWEContactsService extends IInterface {

	String getWEContactsVersion() throws RemoteException;

	Bitmap getProfileImage(String msisdn) throws RemoteException;

	Bitmap getProfileImageWithTime(String imsi, String msisdn, String lastUpdatedTime) throws RemoteException;
}
