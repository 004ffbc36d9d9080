/*
 * Declares the VoIP call-state operations served over Binder by ITelephony$Stub: registering the
 * current VoIP session, moving it between ringing, dialing, in-call and idle, querying those
 * states, hanging up and reading the current number.
 */
package com.bellevik.ui;

public interface ITelephony  extends android.os.IInterface
{
	/**
	 * The three strings are sent and read back in this order.
	 */
	public void registerForCurrentVoIP(java.lang.String var, java.lang.String type, java.lang.String host) throws android.os.RemoteException;
	public void unregisterForCurrentVoIP() throws android.os.RemoteException;
	public boolean hangupVoIPCall() throws android.os.RemoteException;
	public void setVoIPRinging() throws android.os.RemoteException;
	public void setVoIPDialing() throws android.os.RemoteException;
	public void setVoIPInCall() throws android.os.RemoteException;
	public void setVoIPIdle() throws android.os.RemoteException;
	public boolean isVoIPIdle() throws android.os.RemoteException;
	public boolean isVoIPRingOrDialing() throws android.os.RemoteException;
	public boolean isVoIPRinging() throws android.os.RemoteException;
	public boolean isVoIPDialing() throws android.os.RemoteException;
	public boolean isVoIPActivated() throws android.os.RemoteException;
	public java.lang.String getCurrentVoIPNumber() throws android.os.RemoteException;
}
