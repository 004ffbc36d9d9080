package com.sec.weclient.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the WE Client app's data provider; IWEClientDBProviderProxy and
 * IWEClientDBProviderStub carry it.
 */
public interface IWEClientDBProvider extends IInterface {

	Bundle getTodoInfo(String todoid) throws RemoteException;
}
