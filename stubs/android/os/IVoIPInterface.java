package android.os;

/**
 * Stand-in for the platform's VoIP service interface found on some vendors' devices (not in the
 * public SDK). The app reaches it by reflection through ServiceManager ("voip"); no such service
 * runs here, so the app's lookup finds none and its VoIP integration stays off.
 */
public interface IVoIPInterface extends IInterface {
	void notifyMissedCallforVoIP(String name, String number, String label, long time) throws RemoteException;
	boolean createCallSession(String apkName, String actionExitVoip, String phoneNumber, IVoIPCallbackInterface callback) throws RemoteException;
	boolean destroyCallSession(String apkName) throws RemoteException;
	int getVoIPCallCount(String apkName) throws RemoteException;
	void notifyCallStateforVoIP(int state, String number) throws RemoteException;
	boolean setBTUserWantsAudioOn(boolean on) throws RemoteException;
	boolean setUseBTInVoIP(String apkName, boolean use) throws RemoteException;
	boolean setVoIPActive(String apkName, String number) throws RemoteException;
	boolean setUseHoldInVoIP(String apkName, boolean use) throws RemoteException;
	boolean setVoIPIdle(String apkName) throws RemoteException;
	boolean setVoIPDisconnected(String apkName, String number) throws RemoteException;
	boolean setVoIPRinging(String apkName, String number) throws RemoteException;
	boolean setVoIPHolding(String apkName, String number) throws RemoteException;
	boolean setVoIPCallCount(String apkName, int count) throws RemoteException;
	boolean setVoIPDialing(String apkName, String number) throws RemoteException;
	boolean setVoIPAlerting(String apkName, String number) throws RemoteException;

	public static abstract class Stub extends Binder implements IVoIPInterface {
		public static IVoIPInterface asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface iin = obj.queryLocalInterface("android.os.IVoIPInterface");
			return (iin instanceof IVoIPInterface) ? (IVoIPInterface) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
