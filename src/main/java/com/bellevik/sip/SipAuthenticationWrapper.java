/*
 * Holds the raw pointer of a native authentication object and forwards every call to
 * uainterfaceJNI with that pointer. The public constructors create the native object and own it.
 * The setters load the challenge header, client nonce and nonce count, and the credentials
 * overloads return the string the native side computes. delete frees an owned native object at
 * most once, and finalize calls delete as a last resort.
 */
package com.bellevik.sip;

/**
 * Java handle for one native SIP digest authentication object: the challenge of a 401/407
 * response, from which credentials for the retried request are built.
 */
public class SipAuthenticationWrapper {
  /**
   * 0 means no native object. delete sets it to 0, and methods called after that pass 0 to the
   * native side.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SipAuthenticationWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SipAuthenticationWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete, under the object's monitor, keeps a second
   * call, such as from finalize after an explicit delete, from freeing the same object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_SipAuthenticationWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SipAuthenticationWrapper() {
    this(uainterfaceJNI.new_SipAuthenticationWrapper__SWIG_0(), true);
  }

  public SipAuthenticationWrapper(String strHeader, boolean bProxy) {
    this(uainterfaceJNI.new_SipAuthenticationWrapper__SWIG_1(strHeader, bProxy), true);
  }

  /**
   * getCPtr gives 0 for a null argument. The new wrapper owns whatever the native constructor
   * returns, and other keeps its own pointer and ownership.
   */
  public SipAuthenticationWrapper(SipAuthenticationWrapper other) {
    this(uainterfaceJNI.new_SipAuthenticationWrapper__SWIG_2(SipAuthenticationWrapper.getCPtr(other), other), true);
  }

  public boolean isProxy() { return uainterfaceJNI.SipAuthenticationWrapper_isProxy(swigCPtr, this); }
  public void SetAuthentication(String strHeader, boolean bProxy) { uainterfaceJNI.SipAuthenticationWrapper_SetAuthentication(swigCPtr, this, strHeader, bProxy); }
  public void SetCNonce(String strCNonce) { uainterfaceJNI.SipAuthenticationWrapper_SetCNonce(swigCPtr, this, strCNonce); }
  public void SetNonceCount(String strNonceCount) { uainterfaceJNI.SipAuthenticationWrapper_SetNonceCount(swigCPtr, this, strNonceCount); }
  /**
   * Each shorter overload drops trailing arguments, body first, then qop, then uri, and calls its
   * own native entry point.
   */
  public String credentials(String id, String pwd, String method, String uri, String qop, String body) { return uainterfaceJNI.SipAuthenticationWrapper_credentials__SWIG_0(swigCPtr, this, id, pwd, method, uri, qop, body); }
  public String credentials(String id, String pwd, String method, String uri, String qop) { return uainterfaceJNI.SipAuthenticationWrapper_credentials__SWIG_1(swigCPtr, this, id, pwd, method, uri, qop); }
  public String credentials(String id, String pwd, String method, String uri) { return uainterfaceJNI.SipAuthenticationWrapper_credentials__SWIG_2(swigCPtr, this, id, pwd, method, uri); }
  public String credentials(String id, String pwd, String method) { return uainterfaceJNI.SipAuthenticationWrapper_credentials__SWIG_3(swigCPtr, this, id, pwd, method); }
  public void Encode(byte[] buffer) { uainterfaceJNI.SipAuthenticationWrapper_Encode(swigCPtr, this, buffer); }
}
