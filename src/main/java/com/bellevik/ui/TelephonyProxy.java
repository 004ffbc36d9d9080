/*
 * Binder client proxy for ITelephony. Each method writes the interface token and its arguments
 * into a pooled Parcel, calls transact on the wrapped IBinder with a fixed code from 1 to 13,
 * rethrows any exception the remote side put in the reply, and reads a boolean or string result if
 * there is one. The codes, argument order and descriptor must match the receiving side exactly, or
 * calls are rejected or reach the wrong method.
 */
package com.bellevik.ui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class TelephonyProxy implements ITelephony {
	private IBinder remote;

	TelephonyProxy(IBinder wrappedObj) {
		remote = wrappedObj;
	}

	/**
	 * Returns the wrapped binder, so this proxy can be passed wherever an IBinder is expected.
	 */
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Written first into every request as the interface token, so it must equal the descriptor the
	 * receiving side expects.
	 */
	public String getInterfaceDescriptor() {
		return "com.bellevik.ui.ITelephony";
	}

	@Override
	public void registerForCurrentVoIP(String code, String subcode, String commChannelId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			// Parcel fields carry no names, so the remote side must read the three strings in
			// exactly this order.
			data.writeInterfaceToken(getInterfaceDescriptor());
			data.writeString(code);
			data.writeString(subcode);
			data.writeString(commChannelId);
			// Flag 0 makes this a two-way call that blocks until the reply arrives.
			remote.transact(1, data, reply, 0);
			// readException throws any exception the remote method recorded in the reply, or
			// returns normally if the reply reports no error.
			reply.readException();
		} finally {
			// Recycling in finally returns both parcels to the pool even when transact or
			// readException throws.
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void unregisterForCurrentVoIP() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			// Code 1 is the only call that carries arguments; codes 2 through 13 send just the
			// token.
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public boolean hangupVoIPCall() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(3, data, reply, 0);
			reply.readException();
			// Booleans come back as ints, and any nonzero value reads as true.
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
	
	@Override
	public void setVoIPRinging() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			// The void calls with codes 2 and 4 to 7 read no result, but they still call
			// readException so that remote failures surface here as exceptions.
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	
	@Override
	public void setVoIPDialing() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setVoIPInCall() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(6, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}		
	}

	@Override
	public void setVoIPIdle() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(7, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}	
	}

	
	@Override
	public boolean isVoIPIdle() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(8, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isVoIPRingOrDialing() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(9, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
	
	@Override
	public boolean isVoIPRinging() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(10, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
	
	@Override
	public boolean isVoIPDialing() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(11, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isVoIPActivated() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;

		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(12, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
	
	@Override
	public String getCurrentVoIPNumber() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(getInterfaceDescriptor());
			remote.transact(13, data, reply, 0);
			reply.readException();				
			// The string is read before finally runs, so recycling the reply leaves the returned
			// value intact.
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}


}
