/*
 * Server side of the ITelephony Binder interface: a subclass implements the thirteen methods, and
 * onTransact maps each incoming transaction code to one of those calls. Each case checks the
 * caller's interface token, reads the arguments in declared order, calls the method, then writes a
 * no-exception marker followed by any result. asInterface gives callers the object itself when it
 * lives in their process and a TelephonyProxy otherwise, so the proxy must use the same codes and
 * argument order.
 */
package com.bellevik.ui;

import android.os.IBinder;

/** Local-side IPC implementation stub class. */
public abstract class ITelephony$Stub extends android.os.Binder implements com.bellevik.ui.ITelephony
{
	/**
	 * Interface token written by callers and checked by enforceInterface; both sides must use the
	 * same string.
	 */
	private static final java.lang.String DESCRIPTOR = "com.bellevik.ui.ITelephony";
	/** Construct the stub at attach it to the interface. */
	public ITelephony$Stub()
	{
		// Registering this object under the descriptor lets queryLocalInterface find it for
		// callers in the same process.
		this.attachInterface(this, DESCRIPTOR);
	}
	/**
	 * Cast an IBinder object into an com.bellevik.ui.ITelephony interface,
	 * generating a proxy if needed.
	 */
	public static com.bellevik.ui.ITelephony asInterface(android.os.IBinder obj)
	{
		if ((obj==null)) {
			return null;
		}
		// A non-null local interface means the caller shares this process, so its calls skip
		// Parcel marshalling.
		android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
		if (((iin!=null)&&(iin instanceof com.bellevik.ui.ITelephony))) {
			return ((com.bellevik.ui.ITelephony)iin);
		}
		return new TelephonyProxy(obj);
	}
	@Override public android.os.IBinder asBinder()
	{
		return this;
	}
	@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
	{
		switch (code)
		{
		// Answers the descriptor query without enforcing a token.
		case INTERFACE_TRANSACTION:
		{
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_registerForCurrentVoIP:
		{
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the three strings are read in the order
			// var, type, host, which is the order the caller must write them.
			this.registerForCurrentVoIP(data.readString(), data.readString(), data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_unregisterForCurrentVoIP:
		{
			data.enforceInterface(DESCRIPTOR);
			this.unregisterForCurrentVoIP();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_hangupVoIPCall:
		{
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.hangupVoIPCall();
			reply.writeNoException();
			// Booleans travel as an int, 1 for true and 0 for false, and the reading side must
			// decode them the same way.
			reply.writeInt(((_result)?(1):(0)));
			return true;
		}
		case TRANSACTION_setVoIPRinging:
		{
			data.enforceInterface(DESCRIPTOR);
			this.setVoIPRinging();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setVoIPDialing:
		{
			data.enforceInterface(DESCRIPTOR);
			this.setVoIPDialing();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setVoIPInCall:
		{
			data.enforceInterface(DESCRIPTOR);
			this.setVoIPInCall();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setVoIPIdle:
		{
			data.enforceInterface(DESCRIPTOR);
			this.setVoIPIdle();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_isVoIPIdle:
		{
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isVoIPIdle();
			reply.writeNoException();
			reply.writeInt(((_result)?(1):(0)));
			return true;
		}
		case TRANSACTION_isVoIPRingOrDialing:
		{
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isVoIPRingOrDialing();
			reply.writeNoException();
			reply.writeInt(((_result)?(1):(0)));
			return true;
		}
		case TRANSACTION_isVoIPRinging:
		{
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isVoIPRinging();
			reply.writeNoException();
			reply.writeInt(((_result)?(1):(0)));
			return true;
		}
		case TRANSACTION_isVoIPDialing:
		{
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isVoIPDialing();
			reply.writeNoException();
			reply.writeInt(((_result)?(1):(0)));
			return true;
		}
		case TRANSACTION_isVoIPActivated:
		{
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isVoIPActivated();
			reply.writeNoException();
			reply.writeInt(((_result)?(1):(0)));
			return true;
		}
		case TRANSACTION_getCurrentVoIPNumber:
		{
			data.enforceInterface(DESCRIPTOR);
			java.lang.String _result = this.getCurrentVoIPNumber();
			reply.writeNoException();
			// A null number is written as a null string and read back as null.
			reply.writeString(_result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
	/**
	 * Codes count up from FIRST_CALL_TRANSACTION in interface order; renumbering them breaks any
	 * caller built against the old values.
	 */
	static final int TRANSACTION_registerForCurrentVoIP = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_unregisterForCurrentVoIP = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_hangupVoIPCall = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_setVoIPRinging = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_setVoIPDialing = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_setVoIPInCall = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_setVoIPIdle = (IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_isVoIPIdle = (IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_isVoIPRingOrDialing = (IBinder.FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACTION_isVoIPRinging = (IBinder.FIRST_CALL_TRANSACTION + 9);
	static final int TRANSACTION_isVoIPDialing = (IBinder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACTION_isVoIPActivated = (IBinder.FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACTION_getCurrentVoIPNumber = (IBinder.FIRST_CALL_TRANSACTION + 12);
}
