/*
 * Serves the service side of the ISMVService Binder interface by turning each incoming transaction
 * code into a call on an abstract method that a subclass implements, then writing that method's
 * result into the reply parcel. Every handled call first checks the interface token. Plain ints
 * and strings are written directly, while parcelable results get an int presence flag first.
 * asInterface is the entry point for callers holding an IBinder: it returns the object itself when
 * it lives in the same process, or wraps it in SMVServiceProxy otherwise. Codes not listed in the
 * switch fall back to Binder's own handling.
 */
package com.dordaria.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Concrete subclasses provide the service logic; remote callers reach it only through onTransact,
 * while same-process callers that go through asInterface get this object and call its methods
 * directly.
 */
public abstract class SMVServiceStub extends Binder implements ISMVService {
  /**
   * These values are the wire identifiers of the methods, starting at
   * IBinder.FIRST_CALL_TRANSACTION (1), so a caller must send the same number for the same method,
   * and renumbering one would route an existing caller to a different method.
   */
  static final int TRANSACTION_getVoipState = 1;
  static final int TRANSACTION_getWeWorkInfo = 2;
  static final int TRANSACTION_getVoipExtNumber = 3;
  static final int TRANSACTION_endCallVoIP = 4;
  static final int TRANSACTION_getCharSet = 5;
  static final int TRANSACTION_getPbxType = 6;
  static final int TRANSACTION_getSSIDList = 7;
  static final int TRANSACTION_getLdapInfo = 8;
  static final int TRANSACTION_getMyProfileImgServerInfo = 9;
  static final int TRANSACTION_getPresenceServiceInfo = 10;
  static final int TRANSACTION_getLocationServiceInfo = 11;
  static final int TRANSACTION_getLogFileServerInfo = 12;
  static final int TRANSACTION_getFmcPcidInfo = 13;
  static final int TRANSACTION_getMvsServerInfo = 14;
  static final int TRANSACTION_getLogoServerInfo = 15;
  static final int TRANSACTION_getPresenceMenu = 16;
  static final int TRANSACTION_getPhonebookType = 17;
  static final int TRANSACTION_getTlsCertInfo = 18;
  static final int TRANSACTION_getSmvVersion = 19;
  static final int TRANSACTION_getDivision = 20;
  static final int TRANSACTION_getLdapNode1Info = 21;
  static final int TRANSACTION_getMyProfileImgNode1ServerInfo = 22;
  static final int TRANSACTION_getPresenceServiceNode1Info = 23;
  static final int TRANSACTION_getLocationServiceNode1Info = 24;
  static final int TRANSACTION_getWallboardInfo = 25;
  static final int TRANSACTION_getWallboardNode1Info = 26;
  static final int TRANSACTION_getWallboardInfoAttached = 27;
  static final int TRANSACTION_getWallboardNode1InfoAttached = 28;
  static final int TRANSACTION_getBroadMessageInfo = 29;
  static final int TRANSACTION_getBroadMessageNode1Info = 30;
  static final int TRANSACTION_checkSSIDAvailZone = 31;
  static final int TRANSACTION_getPresenceRGBInfo = 32;
  static final int TRANSACTION_makeCallVoIP = 33;
  static final int TRANSACTION_setMakeCallTypeWithIntent = 34;
  static final int TRANSACTION_isAvailableMakeCallVoIP = 35;
  static final int TRANSACTION_getUpdateURLInfo = 36;

  /**
   * The same token serves as the key for attachInterface and queryLocalInterface, as the value
   * enforceInterface expects at the front of each request, and as the answer to
   * INTERFACE_TRANSACTION, so both ends must agree on it exactly.
   */
  private static final String DESCRIPTOR = "com.dordaria.service.ISMVService";

  public SMVServiceStub()
  {
    // Registering this object under the descriptor is what lets queryLocalInterface find it later,
    // so in-process lookups through asInterface skip the proxy.
    attachInterface(this, DESCRIPTOR);
  }

  /**
   * Cast an IBinder object into an ISMVService interface, 
   * generating a proxy if needed.
   */
  public static ISMVService asInterface(IBinder obj) {
    ISMVService service = null;

    // A null binder yields a null service rather than a proxy around nothing.
    if (obj == null) {
      service = null;
    } else {
      // queryLocalInterface returns non-null only when the binder object is in this process and
      // was attached under this same descriptor.
      IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test keeps an object registered under this descriptor but of another
      // interface type from being cast and failing with ClassCastException.
      if ((localInterface != null) && 
          ((localInterface instanceof ISMVService))) {
        service = (ISMVService) localInterface;
      }
      else {
        // Any other binder, typically one owned by another process, is wrapped so the caller can
        // still use it through the ISMVService methods.
        service = new SMVServiceProxy(obj);
      }
    }

    return service;
  }

  @Override
  public IBinder asBinder() {
    // The stub is itself the Binder, so it returns itself rather than a separate object.
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

    // True tells the Binder framework the code was handled; only the default branch can change it,
    // by taking whatever Binder's own handler returns.
    boolean result = true;
    switch (code) {
      case TRANSACTION_getVoipState:
      {
        // The token is read before any argument because the caller writes it first; if it does not
        // match DESCRIPTOR, enforceInterface throws SecurityException and the service method is
        // never called.
        data.enforceInterface(DESCRIPTOR);
        int ret = getVoipState();
        // The status header goes before the return value, because whoever reads the reply takes
        // the exception header first and only then reads the payload.
        reply.writeNoException();
        reply.writeInt(ret);
      }
      break;

      // Cases are matched by value, so listing code 3 ahead of code 2 changes nothing; the order
      // here is free, but each code must appear only once.
      case TRANSACTION_getVoipExtNumber:
      {
        data.enforceInterface(DESCRIPTOR);
        String ret = getVoipExtNumber();
        reply.writeNoException();
        reply.writeString(ret);
      }
      break;

      case TRANSACTION_getWeWorkInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        String ret = getWeWorkInfo();
        reply.writeNoException();
        reply.writeString(ret);
      }
      break;

      case TRANSACTION_makeCallVoIP:
      {
        data.enforceInterface(DESCRIPTOR);
        // The single argument follows the token in the request, so it must be read after
        // enforceInterface; a null string written by the caller arrives here as null.
        String _arg0 = data.readString();
        int ret = makeCallVoIP(_arg0);
        reply.writeNoException();
        reply.writeInt(ret);
      }
      break;

      case TRANSACTION_endCallVoIP:
      {
        data.enforceInterface(DESCRIPTOR);
        int ret = endCallVoIP();
        reply.writeNoException();
        reply.writeInt(ret);
      }
      break; 

      case TRANSACTION_getCharSet:
      {
        data.enforceInterface(DESCRIPTOR);
        String ret = getCharSet();
        reply.writeNoException();
        reply.writeString(ret);
      }
      break;

      case TRANSACTION_getPbxType:{
        data.enforceInterface(DESCRIPTOR);
        String ret = getPbxType();
        reply.writeNoException();
        reply.writeString(ret);
      }
      break;
      case TRANSACTION_getSSIDList:
      {
        data.enforceInterface(DESCRIPTOR);
        SSIDList ret = getSSIDList();
        reply.writeNoException();
        // Parcelable results are preceded by a presence flag so the reader can tell null from an
        // object, for example a null SSIDList yields a reply of status header then 0 and nothing
        // more, while a non-null one yields status header, 1, then its own fields.
        if(ret!=null)
        {
          reply.writeInt(1);
          // PARCELABLE_WRITE_RETURN_VALUE marks the object as a method result, a hint
          // writeToParcel implementations may use; the same flag is passed for every parcelable
          // return in this switch.
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getLdapInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        // The same flag-then-fields layout is repeated for each parcelable result below, so the
        // reader on the other side must check the int before it decodes the object.
        DirectoryLDAPInfo ret = getLdapInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getMyProfileImgServerInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        DirectoryProfileImageInfo ret = getMyProfileImgServerInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getPresenceServiceInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        ServiceInfo ret = getPresenceServiceInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getLocationServiceInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        ServiceInfo ret = getLocationServiceInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getLogFileServerInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        ServerInfo ret = getLogFileServerInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getFmcPcidInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        FmcPcidInfo ret = getFmcPcidInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getMvsServerInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        MvsServerInfo ret = getMvsServerInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getLogoServerInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        LogoServerInfo ret = getLogoServerInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getPresenceMenu:
      {
        data.enforceInterface(DESCRIPTOR);
        CustomPhrase ret = getPresenceMenu();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;
      
      case TRANSACTION_getPhonebookType:{
        data.enforceInterface(DESCRIPTOR);
        // getPhonebookType returns the same CustomPhrase type as getPresenceMenu and is written
        // the same way, so both replies share one layout.
        CustomPhrase ret = getPhonebookType();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getTlsCertInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        TLSCertInfo ret = getTlsCertInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getSmvVersion:
      {
        data.enforceInterface(DESCRIPTOR);
        String ret = getSmvVersion();
        reply.writeNoException();
        reply.writeString(ret);
      }
      break;

      case TRANSACTION_getDivision:
      {
        data.enforceInterface(DESCRIPTOR);
        String ret = getDivision();
        reply.writeNoException();
        reply.writeString(ret);
      }
      break;

      case TRANSACTION_getLdapNode1Info:
      {
        data.enforceInterface(DESCRIPTOR);
        // Each Node1 method returns the same type as its base counterpart, so the reply layout is
        // identical and only the method called differs.
        DirectoryLDAPInfo ret = getLdapNode1Info();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getMyProfileImgNode1ServerInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        DirectoryProfileImageInfo ret = getMyProfileImgNode1ServerInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getPresenceServiceNode1Info:
      {
        data.enforceInterface(DESCRIPTOR);
        ServiceInfo ret = getPresenceServiceNode1Info();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getLocationServiceNode1Info:
      {
        data.enforceInterface(DESCRIPTOR);
        ServiceInfo ret = getLocationServiceNode1Info();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getWallboardInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        WallboardInfo ret = getWallboardInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getWallboardNode1Info:
      {
        data.enforceInterface(DESCRIPTOR);
        WallboardInfo ret = getWallboardNode1Info();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getWallboardInfoAttached:
      {
        data.enforceInterface(DESCRIPTOR);
        // The Attached variants use WallboardInfoAttached rather than WallboardInfo, so a reader
        // must decode them with that type's layout.
        WallboardInfoAttached ret = getWallboardInfoAttached();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getWallboardNode1InfoAttached:
      {
        data.enforceInterface(DESCRIPTOR);
        WallboardInfoAttached ret = getWallboardNode1InfoAttached();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getBroadMessageInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        BroadMessageInfo ret = getBroadMessageInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_getBroadMessageNode1Info:
      {
        data.enforceInterface(DESCRIPTOR);
        BroadMessageInfo ret = getBroadMessageNode1Info();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_checkSSIDAvailZone:
      {
        data.enforceInterface(DESCRIPTOR);
        // The string argument is read after the token, the same way as in makeCallVoIP, and the
        // int result goes back after the status header.
        String _arg0 = data.readString();
        int ret = checkSSIDAvailZone(_arg0);
        reply.writeNoException();
        reply.writeInt(ret);
      }
      break;

      case TRANSACTION_getPresenceRGBInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        PresenceRGBInfo ret = getPresenceRGBInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case TRANSACTION_setMakeCallTypeWithIntent:
      {
        data.enforceInterface(DESCRIPTOR);
        // The int argument is read inline as the call's parameter, so it is taken from the request
        // right after the token check.
        int ret = setMakeCallTypeWithIntent(data.readInt());
        reply.writeNoException();
        reply.writeInt(ret);
      }
      break;

      case TRANSACTION_isAvailableMakeCallVoIP:
      {
        data.enforceInterface(DESCRIPTOR);
        // No argument is read here; the method's int result is written back after the status
        // header, as in the other int-returning cases.
        int ret = isAvailableMakeCallVoIP();
        reply.writeNoException();
        reply.writeInt(ret);
      }
      break;

      case TRANSACTION_getUpdateURLInfo:
      {
        data.enforceInterface(DESCRIPTOR);
        // The update server info follows the same presence-flag layout as the other parcelable
        // results, so a null result sends only 0.
        UpdateServerInfo ret = getUpdateURLInfo();
        reply.writeNoException();
        if(ret!=null)
        {
          reply.writeInt(1);
          ret.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }else
          reply.writeInt(0);
      }
      break;

      case IBinder.INTERFACE_TRANSACTION:
      {
        // Descriptor queries such as IBinder.getInterfaceDescriptor carry no interface token, so
        // this case writes the descriptor without calling enforceInterface and without a status
        // header.
        reply.writeString(DESCRIPTOR);
      }
      break;

      default:
        // Binder's own onTransact handles framework codes such as ping and dump and returns false
        // for codes it does not know, which tells the caller's transact that the call was not
        // handled.
        result = super.onTransact(code, data, reply, flags);
      break;
    }

    // Every handled case falls through to here with true; exceptions thrown by enforceInterface or
    // by a service method leave before this point and are passed back by the Binder framework.
    return result;
  }
}
