package com.bellevik.sip;

/**
 * Java handle for one native Callback object, a SWIG director: the native user agent calls run()
 * for each SIP event, and a Java subclass (SipEventCallback) overrides run to receive it.
 */
public class Callback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_Callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Director connection: the native side keeps a reference to this object, so events reach the
   * overriding run() of a subclass.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    uainterfaceJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    uainterfaceJNI.Callback_change_ownership(this, swigCPtr, true);
  }

  public void run(CSipEventMessageWrapper MsgValue) {
    if (getClass() == Callback.class) uainterfaceJNI.Callback_run(swigCPtr, this, CSipEventMessageWrapper.getCPtr(MsgValue), MsgValue); else uainterfaceJNI.Callback_runSwigExplicitCallback(swigCPtr, this, CSipEventMessageWrapper.getCPtr(MsgValue), MsgValue);
  }

  public Callback() {
    this(uainterfaceJNI.new_Callback(), true);
    uainterfaceJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
