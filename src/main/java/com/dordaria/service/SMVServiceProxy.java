/*
 * Turns each ISMVService call into one blocking binder transaction on the wrapped IBinder, and
 * turns the reply back into an int, a string or an info object. Every method runs the same steps
 * in the same order: obtain a request and a reply parcel, write the token and any argument,
 * transact, let readException surface an error the service reported, then read the result. Both
 * parcels are recycled in a finally block, so they are released on success, on a RemoteException
 * and on a parse failure alike. The only state the proxy holds is the binder, and each call
 * obtains its own parcels, so concurrent calls share no parcel.
 */
package com.dordaria.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISMVService for a binder of another process: each call writes the interface
 * token and its arguments, transacts with the code SMVServiceStub reads, and reads the reply in
 * the order the stub wrote it (no-exception header, then the value; a parcelable after a
 * presence flag).
 */
class SMVServiceProxy implements ISMVService {

	/**
	 * Interface token put at the head of every request, ahead of any argument. The receiving side
	 * can compare it with its own interface name before it reads the arguments, so this string has
	 * to stay identical to the name used there.
	 */
	private static final String DESCRIPTOR = "com.dordaria.service.ISMVService";

	/**
	 * Binder of the service process. Every transaction goes through it, and asBinder hands it
	 * back, so the proxy has no identity of its own.
	 */
	private final IBinder remote;

	/**
	 * The binder is stored as given and nothing is checked here. A null binder fails with a
	 * NullPointerException on the first call, and a dead one first shows up as a RemoteException
	 * from transact.
	 */
	SMVServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * Returns the wrapped remote binder, which a caller can use to register for the service's
	 * death or to compare two proxies by identity.
	 */
	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public int getVoipState() throws RemoteException {
		// Two parcels from the system pool for this call only: data carries the request and reply
		// receives the answer. Neither one outlives the call.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Flags 0 makes the call synchronous: this thread blocks until the service has written
			// its reply. A one-way flag would return at once and leave reply empty, so every read
			// below would fail.
			remote.transact(SMVServiceStub.TRANSACTION_getVoipState, data, reply, 0);
			// Consumes the status header before the value. If the service reported an exception,
			// it is rethrown here and the int is never read. Example: for a reply holding 0 and
			// then 3, readException takes the 0 and readInt returns 3. Without this call, readInt
			// would return the header 0 instead.
			reply.readException();
			return reply.readInt();
		} finally {
			// Recycling in finally returns both parcels to the pool on every exit, including when
			// transact or readException throws. Java evaluates the return expression before
			// finally runs, so recycling the reply cannot spoil the value already read.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getWeWorkInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getWeWorkInfo, data, reply, 0);
			reply.readException();
			// String results are read with no presence flag, because readString carries null
			// itself. A null written by the service comes back as null, not as an empty string.
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getVoipExtNumber() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getVoipExtNumber, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int endCallVoIP() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Ending the call takes no argument, so the request holds only the token.
			remote.transact(SMVServiceStub.TRANSACTION_endCallVoIP, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int makeCallVoIP(String strCallnumber) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Arguments go after the token, in declaration order. If a parameter is ever added, it
			// has to be written here in the same position the service reads it, or every later
			// field shifts.
			data.writeString(strCallnumber);
			remote.transact(SMVServiceStub.TRANSACTION_makeCallVoIP, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int setMakeCallTypeWithIntent(int type ) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The type goes over as a plain int with no range check on this side, so any value,
			// negative included, reaches the service unchanged.
			data.writeInt(type);
			remote.transact(SMVServiceStub.TRANSACTION_setMakeCallTypeWithIntent, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getCharSet() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getCharSet, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getPbxType() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getPbxType, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public SSIDList getSSIDList() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getSSIDList, data, reply, 0);
			reply.readException();
			// A parcelable reply is a presence int followed, only when that int is nonzero, by the
			// object's fields. Example: header 0, flag 1, then the fields gives an SSIDList built
			// by its CREATOR. Header 0 and flag 0 gives null, and nothing more is read.
			return reply.readInt() != 0 ? SSIDList.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public DirectoryLDAPInfo getLdapInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getLdapInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? DirectoryLDAPInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public ServiceInfo getPresenceServiceInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getPresenceServiceInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? ServiceInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public ServiceInfo getLocationServiceInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getLocationServiceInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? ServiceInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public DirectoryProfileImageInfo getMyProfileImgServerInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getMyProfileImgServerInfo, data, reply, 0);
			reply.readException();
			// Same presence-flag layout as above. DirectoryProfileImageInfo is also returned by
			// the Node1 getter below, so the transaction code alone decides which one the service
			// sends.
			return reply.readInt() != 0 ? DirectoryProfileImageInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public ServerInfo getLogFileServerInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getLogFileServerInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? ServerInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public FmcPcidInfo getFmcPcidInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getFmcPcidInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? FmcPcidInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public MvsServerInfo getMvsServerInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getMvsServerInfo, data, reply, 0);
			reply.readException();
			// createFromParcel reads from the reply's current position, right after the flag. The
			// object's field order therefore has to match the order in which it was written into
			// the reply.
			return reply.readInt() != 0 ? MvsServerInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public LogoServerInfo getLogoServerInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getLogoServerInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? LogoServerInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public CustomPhrase getPresenceMenu() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getPresenceMenu, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? CustomPhrase.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public CustomPhrase getPhonebookType() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getPhonebookType, data, reply, 0);
			reply.readException();
			// Same CustomPhrase type as getPresenceMenu. Only the transaction code selects which
			// of the two the service returns.
			return reply.readInt() != 0 ? CustomPhrase.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public TLSCertInfo getTlsCertInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getTlsCertInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? TLSCertInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getSmvVersion() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getSmvVersion, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getDivision() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getDivision, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public DirectoryLDAPInfo getLdapNode1Info() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Each Node1 getter repeats its counterpart step for step and differs only in the
			// transaction code. A change to one layout has to be made in both.
			remote.transact(SMVServiceStub.TRANSACTION_getLdapNode1Info, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? DirectoryLDAPInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public DirectoryProfileImageInfo getMyProfileImgNode1ServerInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getMyProfileImgNode1ServerInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? DirectoryProfileImageInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public ServiceInfo getPresenceServiceNode1Info() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getPresenceServiceNode1Info, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? ServiceInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public ServiceInfo getLocationServiceNode1Info() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getLocationServiceNode1Info, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? ServiceInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public WallboardInfo getWallboardInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getWallboardInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? WallboardInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public WallboardInfo getWallboardNode1Info() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getWallboardNode1Info, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? WallboardInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public WallboardInfoAttached getWallboardInfoAttached() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getWallboardInfoAttached, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? WallboardInfoAttached.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public WallboardInfoAttached getWallboardNode1InfoAttached() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getWallboardNode1InfoAttached, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? WallboardInfoAttached.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public BroadMessageInfo getBroadMessageInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getBroadMessageInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? BroadMessageInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public BroadMessageInfo getBroadMessageNode1Info() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getBroadMessageNode1Info, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? BroadMessageInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int checkSSIDAvailZone(String ssidNm) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The SSID name is the only argument and sits right after the token, as the number
			// does in makeCallVoIP.
			data.writeString(ssidNm);
			remote.transact(SMVServiceStub.TRANSACTION_checkSSIDAvailZone, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public PresenceRGBInfo getPresenceRGBInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getPresenceRGBInfo, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? PresenceRGBInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int isAvailableMakeCallVoIP() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_isAvailableMakeCallVoIP, data, reply, 0);
			reply.readException();
			// Availability comes back as a plain int with no mapping to boolean here, so callers
			// interpret the value themselves.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public UpdateServerInfo getUpdateURLInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(SMVServiceStub.TRANSACTION_getUpdateURLInfo, data, reply, 0);
			reply.readException();
			// Like every parcelable getter, this one yields null when the service sends a zero
			// flag, so a missing update server is not an error at this level.
			return reply.readInt() != 0 ? UpdateServerInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
