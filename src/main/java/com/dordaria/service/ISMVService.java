/*
 * Declares what a client in another process can ask of the softphone service: a few actions that
 * take a number, a type or an SSID name and answer with an int, string getters, and getters that
 * return parcelable info objects. Every method declares RemoteException because each call may
 * cross a binder into the service process. SMVServiceProxy implements these methods on the client
 * side.
 */
package com.dordaria.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the softphone service that other apps bind to (SMVService). The
 * transaction codes of SMVServiceStub and SMVServiceProxy carry these methods.
 */
public interface ISMVService extends IInterface {
	int getVoipState() throws RemoteException;

	String getWeWorkInfo() throws RemoteException;

	String getVoipExtNumber() throws RemoteException;

	int endCallVoIP() throws RemoteException;

	/**
	 * The number travels as a string in the request parcel, so a null number is written as a null
	 * string and is not rejected on the client side.
	 */
	int makeCallVoIP(String strCallnumber) throws RemoteException;

	int setMakeCallTypeWithIntent(int type ) throws RemoteException;

	String getCharSet() throws RemoteException;

	String getPbxType() throws RemoteException;

	/**
	 * Parcelable results can be null: through the proxy, a reply whose presence flag is 0 yields
	 * null instead of an object, so callers have to check before use.
	 */
	SSIDList getSSIDList() throws RemoteException;

	DirectoryLDAPInfo getLdapInfo() throws RemoteException;

	ServiceInfo getPresenceServiceInfo() throws RemoteException;

	ServiceInfo getLocationServiceInfo() throws RemoteException;

	DirectoryProfileImageInfo getMyProfileImgServerInfo() throws RemoteException;

	ServerInfo getLogFileServerInfo() throws RemoteException;

	FmcPcidInfo getFmcPcidInfo() throws RemoteException;

	MvsServerInfo getMvsServerInfo() throws RemoteException;

	LogoServerInfo getLogoServerInfo() throws RemoteException;

	CustomPhrase getPresenceMenu() throws RemoteException;

	CustomPhrase getPhonebookType() throws RemoteException;

	TLSCertInfo getTlsCertInfo() throws RemoteException;

	String getSmvVersion() throws RemoteException;

	String getDivision() throws RemoteException;

	/**
	 * Each Node1 getter returns the same type as its counterpart without Node1, over its own
	 * transaction code.
	 */
	DirectoryLDAPInfo getLdapNode1Info() throws RemoteException;

	DirectoryProfileImageInfo getMyProfileImgNode1ServerInfo() throws RemoteException;

	ServiceInfo getPresenceServiceNode1Info() throws RemoteException;

	ServiceInfo getLocationServiceNode1Info() throws RemoteException;

	WallboardInfo getWallboardInfo() throws RemoteException;

	WallboardInfo getWallboardNode1Info() throws RemoteException;

	WallboardInfoAttached getWallboardInfoAttached() throws RemoteException;

	WallboardInfoAttached getWallboardNode1InfoAttached() throws RemoteException;

	BroadMessageInfo getBroadMessageInfo() throws RemoteException;

	BroadMessageInfo getBroadMessageNode1Info() throws RemoteException;

	int checkSSIDAvailZone(String ssidNm) throws RemoteException;

	PresenceRGBInfo getPresenceRGBInfo() throws RemoteException;

	int isAvailableMakeCallVoIP() throws RemoteException;

	UpdateServerInfo getUpdateURLInfo() throws RemoteException;
}
