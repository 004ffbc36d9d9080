package android.os;

/**
 * Stand-in for the platform's VoIP callback binder interface found on some vendors' devices
 * (not in the public SDK): the system calls these to answer, hang up, hold, resume, bring to top
 * or mute the app's VoIP call. Here it is a plain local binder.
 */
public interface IVoIPCallbackInterface extends IInterface {
	boolean answerVoIPCall() throws RemoteException;
	boolean hangupVoIPCall() throws RemoteException;
	boolean holdVoIPCall() throws RemoteException;
	boolean resumeVoIPCall() throws RemoteException;
	boolean moveVoIPToTop() throws RemoteException;
	boolean muteVoIPCall() throws RemoteException;

	public static abstract class Stub extends Binder implements IVoIPCallbackInterface {
		public Stub() {
			attachInterface(this, "android.os.IVoIPCallbackInterface");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
