/*
 * Wraps a native event record by holding its address and a flag saying whether this object must
 * free it; code and id are read and written through uainterfaceJNI calls on that address.
 */
package com.bellevik.sip;

public class SIP_EVENT_DATA {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SIP_EVENT_DATA(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SIP_EVENT_DATA obj) {
    // A null wrapper maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only when this object owns it. Ownership is cleared first, so a later
   * call or finalize never frees the record twice; the address is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_SIP_EVENT_DATA(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCode(long value) {
    uainterfaceJNI.SIP_EVENT_DATA_code_set(swigCPtr, this, value);
  }

  public long getCode() {
    return uainterfaceJNI.SIP_EVENT_DATA_code_get(swigCPtr, this);
  }

  public void setId(String value) {
    uainterfaceJNI.SIP_EVENT_DATA_id_set(swigCPtr, this, value);
  }

  public String getId() {
    return uainterfaceJNI.SIP_EVENT_DATA_id_get(swigCPtr, this);
  }

  public SIP_EVENT_DATA() {
    this(uainterfaceJNI.new_SIP_EVENT_DATA(), true);
  }

}
