/*
 * Exposes a native SIP header record to Java, with one getter and setter pair per header field,
 * each forwarded through a JNI call together with the native pointer. The wrapper either owns that
 * native memory, as when built with the public constructor, or only refers to memory owned
 * elsewhere. delete() frees owned memory once and then zeroes the pointer; finalize() calls
 * delete() as a fallback when the wrapper is collected. A few fields also have byte-array
 * overloads that let native code write the value into a buffer the caller supplies.
 */
package com.bellevik.sip;

public class SIP_HEADER_DATA_WRAP {
  /**
   * Address of the native record; 0 means no record is attached, either from the start or after
   * delete().
   */
  private long swigCPtr;
  /**
   * True only when this wrapper must free the native record; delete() clears it before freeing, so
   * the memory is released at most once.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer. With cMemoryOwn false, delete() only detaches the pointer
   * and leaves the native memory alone.
   */
  protected SIP_HEADER_DATA_WRAP(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrapper code pass this record to native calls, turning a null Java reference into a
   * 0 pointer.
   */
  protected static long getCPtr(SIP_HEADER_DATA_WRAP obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete() when the garbage collector finalizes the wrapper, so an owned record is freed
   * even if delete() was never called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * It is synchronized, so an explicit call and the finalizer cannot both pass the ownership
   * check. Zeroing swigCPtr makes any later call a no-op, whether the record was owned or not.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_SIP_HEADER_DATA_WRAP(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each accessor passes both the raw pointer and this wrapper. The wrapper reference keeps the
   * Java object reachable for the length of the native call.
   */
  public void setNExpires(int value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_nExpires_set(swigCPtr, this, value);
  }

  public int getNExpires() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_nExpires_get(swigCPtr, this);
  }

  public void setStrSenderID(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSenderID_set(swigCPtr, this, value);
  }

  public String getStrSenderID() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSenderID_get(swigCPtr, this);
  }

  public void setStrCallID(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strCallID_set(swigCPtr, this, value);
  }

  public String getStrCallID() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strCallID_get(swigCPtr, this);
  }

  public void setStrFromID(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strFromID_set(swigCPtr, this, value);
  }

  public String getStrFromID() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strFromID_get(swigCPtr, this);
  }

  public void setStrToID(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strToID_set(swigCPtr, this, value);
  }

  public String getStrToID() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strToID_get(swigCPtr, this);
  }

  public void setStrFromName(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strFromName_set(swigCPtr, this, value);
  }

  public String getStrFromName() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strFromName_get(swigCPtr, this);
  }

  public void setStrPAIorDiversionID(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPAIorDiversionID_set(swigCPtr, this, value);
  }

  public String getStrPAIorDiversionID() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPAIorDiversionID_get(swigCPtr, this);
  }

  public void setStrSessionExpire(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSessionExpire_set(swigCPtr, this, value);
  }

  public String getStrSessionExpire() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSessionExpire_get(swigCPtr, this);
  }

  public void setStrSupported(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSupported_set(swigCPtr, this, value);
  }

  public String getStrSupported() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSupported_get(swigCPtr, this);
  }

  public void setStrMinSE(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strMinSE_set(swigCPtr, this, value);
  }

  public String getStrMinSE() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strMinSE_get(swigCPtr, this);
  }

  public void setStrRequire(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strRequire_set(swigCPtr, this, value);
  }

  public String getStrRequire() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strRequire_get(swigCPtr, this);
  }

  public void setStrSubscriptionState(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSubscriptionState_set(swigCPtr, this, value);
  }

  public String getStrSubscriptionState() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strSubscriptionState_get(swigCPtr, this);
  }

  public void setStrEvent(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strEvent_set(swigCPtr, this, value);
  }

  public String getStrEvent() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strEvent_get(swigCPtr, this);
  }

  public void setStrEventStr(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strEventStr_set(swigCPtr, this, value);
  }

  public String getStrEventStr() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strEventStr_get(swigCPtr, this);
  }

  public void setStrPSecEvent(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecEvent_set(swigCPtr, this, value);
  }

  public String getStrPSecEvent() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecEvent_get(swigCPtr, this);
  }

  public void setStrMinExpires(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strMinExpires_set(swigCPtr, this, value);
  }

  public String getStrMinExpires() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strMinExpires_get(swigCPtr, this);
  }

  public void setStrPSecPremiumCID(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecPremiumCID_set(swigCPtr, this, value);
  }

  public String getStrPSecPremiumCID() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecPremiumCID_get(swigCPtr, this);
  }

  public void setStrPSecDeviceInfo(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_set(swigCPtr, this, value);
  }

  public String getStrPSecDeviceInfo() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_get(swigCPtr, this);
  }

  public void setStrPSecInternalDID(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecInternalDID_set(swigCPtr, this, value);
  }

  public String getStrPSecInternalDID() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strPSecInternalDID_get(swigCPtr, this);
  }

  public void setStrCallInfo(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strCallInfo_set(swigCPtr, this, value);
  }

  public String getStrCallInfo() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strCallInfo_get(swigCPtr, this);
  }

  public void setStrContactExt(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactExt_set(swigCPtr, this, value);
  }

  public String getStrContactExt() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactExt_get(swigCPtr, this);
  }

  public void setStrContactHost(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactHost_set(swigCPtr, this, value);
  }

  public String getStrContactHost() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactHost_get(swigCPtr, this);
  }

  public void setStrContactUri(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactUri_set(swigCPtr, this, value);
  }

  public String getStrContactUri() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactUri_get(swigCPtr, this);
  }

  /**
   * Despite the Str prefix, this field is carried as an int in both directions.
   */
  public void setStrContactPort(int value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactPort_set(swigCPtr, this, value);
  }

  public int getStrContactPort() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strContactPort_get(swigCPtr, this);
  }

  public void setStrReferTo(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strReferTo_set(swigCPtr, this, value);
  }

  public String getStrReferTo() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strReferTo_get(swigCPtr, this);
  }

  public void setStrReferredBy(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strReferredBy_set(swigCPtr, this, value);
  }

  public String getStrReferredBy() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strReferredBy_get(swigCPtr, this);
  }

  public void setStrUnknown(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strUnknown_set(swigCPtr, this, value);
  }

  public String getStrUnknown() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strUnknown_get(swigCPtr, this);
  }

  public void setStrReason(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strReason_set(swigCPtr, this, value);
  }

  public String getStrReason() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strReason_get(swigCPtr, this);
  }

  public void setStrXml(String value) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_strXml_set(swigCPtr, this, value);
  }

  public String getStrXml() {
    return uainterfaceJNI.SIP_HEADER_DATA_WRAP_strXml_get(swigCPtr, this);
  }

  /**
   * Unlike the String getter of the same name, this overload has native code write the value into
   * the caller's array. How many bytes it writes and in what encoding is decided on the native
   * side.
   */
  public void getStrFromName(byte[] array) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_getStrFromName(swigCPtr, this, array);
  }

  public void getStrReason(byte[] array) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_getStrReason(swigCPtr, this, array);
  }

  /**
   * Byte-array counterpart for the unknown-header field, under this method's own capitalization.
   */
  public void getStrUnKnown(byte[] array) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_getStrUnKnown(swigCPtr, this, array);
  }

  public void getStrPSecPremiumCID(byte[] array) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_getStrPSecPremiumCID(swigCPtr, this, array);
  }

  public void getStrReferredBy(byte[] array) {
    uainterfaceJNI.SIP_HEADER_DATA_WRAP_getStrReferredBy(swigCPtr, this, array);
  }

  /**
   * Allocates a fresh native record and marks this wrapper as its owner, so delete() or
   * finalization frees it.
   */
  public SIP_HEADER_DATA_WRAP() {
    this(uainterfaceJNI.new_SIP_HEADER_DATA_WRAP(), true);
  }

}
