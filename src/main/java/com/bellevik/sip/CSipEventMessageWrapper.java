/*
 * Java handle over a native SIP event message; each native field is exposed as a get/set pair that
 * reads or writes the native object on every call. Enum fields cross JNI as ints converted with
 * swigValue and swigToEnum, and object fields cross as raw pointers. Object getters return new
 * non-owning wrappers, or null when the native field holds pointer 0. Only a wrapper made by the
 * public constructor owns and frees its native object in delete.
 */
package com.bellevik.sip;

public class CSipEventMessageWrapper {
  /**
   * True only for a wrapper built by the public constructor; cleared before the native delete so
   * it runs once.
   */
  protected boolean swigCMemOwn;
  /**
   * Native message address; 0 after delete.
   */
  private long swigCPtr;

  protected CSipEventMessageWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null wrapper maps to pointer 0.
   */
  protected static long getCPtr(CSipEventMessageWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so concurrent calls cannot free twice; once the pointer is 0, repeated calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_CSipEventMessageWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CSipEventMessageWrapper() {
    this(uainterfaceJNI.new_CSipEventMessageWrapper(), true);
  }

  public void setNStack(int value) {
    uainterfaceJNI.CSipEventMessageWrapper_nStack_set(swigCPtr, this, value);
  }

  public int getNStack() {
    return uainterfaceJNI.CSipEventMessageWrapper_nStack_get(swigCPtr, this);
  }

  public void setNTypeCode(int value) {
    uainterfaceJNI.CSipEventMessageWrapper_nTypeCode_set(swigCPtr, this, value);
  }

  public int getNTypeCode() {
    return uainterfaceJNI.CSipEventMessageWrapper_nTypeCode_get(swigCPtr, this);
  }

  public void setNType(int value) {
    uainterfaceJNI.CSipEventMessageWrapper_nType_set(swigCPtr, this, value);
  }

  public int getNType() {
    return uainterfaceJNI.CSipEventMessageWrapper_nType_get(swigCPtr, this);
  }

  public void setStrMSGKey(String value) {
    uainterfaceJNI.CSipEventMessageWrapper_strMSGKey_set(swigCPtr, this, value);
  }

  public String getStrMSGKey() {
    return uainterfaceJNI.CSipEventMessageWrapper_strMSGKey_get(swigCPtr, this);
  }

  /**
   * The enum is stored natively as its int value.
   */
  public void setNPreMethod(SIP_METHOD_TYPE value) {
    uainterfaceJNI.CSipEventMessageWrapper_nPreMethod_set(swigCPtr, this, value.swigValue());
  }

  /**
   * The stored int is mapped back to a constant by SIP_METHOD_TYPE.swigToEnum.
   */
  public SIP_METHOD_TYPE getNPreMethod() {
    return SIP_METHOD_TYPE.swigToEnum(uainterfaceJNI.CSipEventMessageWrapper_nPreMethod_get(swigCPtr, this));
  }

  /**
   * The pointer of value is stored; a null value stores pointer 0.
   */
  public void setPSipHeaderData(SIP_HEADER_DATA_WRAP value) {
    uainterfaceJNI.CSipEventMessageWrapper_pSipHeaderData_set(swigCPtr, this, SIP_HEADER_DATA_WRAP.getCPtr(value), value);
  }

  /**
   * Each call builds a fresh non-owning wrapper, so two calls return distinct Java objects over
   * one native pointer and == comparison fails.
   */
  public SIP_HEADER_DATA_WRAP getPSipHeaderData() {
    long cPtr = uainterfaceJNI.CSipEventMessageWrapper_pSipHeaderData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SIP_HEADER_DATA_WRAP(cPtr, false);
  }

  public void setSipEvent(SIP_EVENT_DATA value) {
    uainterfaceJNI.CSipEventMessageWrapper_sipEvent_set(swigCPtr, this, SIP_EVENT_DATA.getCPtr(value), value);
  }

  public SIP_EVENT_DATA getSipEvent() {
    long cPtr = uainterfaceJNI.CSipEventMessageWrapper_sipEvent_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SIP_EVENT_DATA(cPtr, false);
  }

  public void setStrDialogID(String value) {
    uainterfaceJNI.CSipEventMessageWrapper_strDialogID_set(swigCPtr, this, value);
  }

  public String getStrDialogID() {
    return uainterfaceJNI.CSipEventMessageWrapper_strDialogID_get(swigCPtr, this);
  }

  public void setBMessageInDialog(boolean value) {
    uainterfaceJNI.CSipEventMessageWrapper_bMessageInDialog_set(swigCPtr, this, value);
  }

  public boolean getBMessageInDialog() {
    return uainterfaceJNI.CSipEventMessageWrapper_bMessageInDialog_get(swigCPtr, this);
  }

  /**
   * Stores the pointer of value, or 0 for null.
   */
  public void setPAuthenticate(SipAuthenticationWrapper value) {
    uainterfaceJNI.CSipEventMessageWrapper_pAuthenticate_set(swigCPtr, this, SipAuthenticationWrapper.getCPtr(value), value);
  }

  /**
   * Non-owning result, null when the native field is 0; deleting it frees nothing.
   */
  public SipAuthenticationWrapper getPAuthenticate() {
    long cPtr = uainterfaceJNI.CSipEventMessageWrapper_pAuthenticate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SipAuthenticationWrapper(cPtr, false);
  }

  public void setPContentType(String value) {
    uainterfaceJNI.CSipEventMessageWrapper_pContentType_set(swigCPtr, this, value);
  }

  public String getPContentType() {
    return uainterfaceJNI.CSipEventMessageWrapper_pContentType_get(swigCPtr, this);
  }

  public void setNCSeq(int value) {
    uainterfaceJNI.CSipEventMessageWrapper_nCSeq_set(swigCPtr, this, value);
  }

  public int getNCSeq() {
    return uainterfaceJNI.CSipEventMessageWrapper_nCSeq_get(swigCPtr, this);
  }

  /**
   * Stores the pointer of value, or 0 for null; this wrapper does not take ownership of the Java
   * side.
   */
  public void setPSdpBodyWrapper(CSdpBodyWrapper value) {
    uainterfaceJNI.CSipEventMessageWrapper_pSdpBodyWrapper_set(swigCPtr, this, CSdpBodyWrapper.getCPtr(value), value);
  }

  /**
   * Returns a view, not an owned body: null when the native field is 0, and delete on it only
   * clears the pointer.
   */
  public CSdpBodyWrapper getPSdpBodyWrapper() {
    long cPtr = uainterfaceJNI.CSipEventMessageWrapper_pSdpBodyWrapper_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CSdpBodyWrapper(cPtr, false);
  }

  public void setPTextBody(String value) {
    uainterfaceJNI.CSipEventMessageWrapper_pTextBody_set(swigCPtr, this, value);
  }

  public String getPTextBody() {
    return uainterfaceJNI.CSipEventMessageWrapper_pTextBody_get(swigCPtr, this);
  }

  /**
   * Fills a caller-supplied array instead of returning a String; nothing on the Java side checks
   * the array's length or null.
   */
  public void getPTextBody(byte[] byteData) {
    uainterfaceJNI.CSipEventMessageWrapper_getPTextBody(swigCPtr, this, byteData);
  }

}
