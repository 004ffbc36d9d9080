/*
 * Java handle to a native id/string pair: each accessor passes the stored native pointer to
 * uainterfaceJNI, and delete releases the native object only when this handle owns it.
 */
package com.bellevik.sip;

public class NUM_STRING_PAIR {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected NUM_STRING_PAIR(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null handle instead of reading its pointer.
   */
  protected static long getCPtr(NUM_STRING_PAIR obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so concurrent calls run one at a time; ownership is cleared before the native
   * free and the pointer is zeroed, so a second call, including the one from finalize, does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_NUM_STRING_PAIR(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setId(int value) {
    uainterfaceJNI.NUM_STRING_PAIR_id_set(swigCPtr, this, value);
  }

  public int getId() {
    return uainterfaceJNI.NUM_STRING_PAIR_id_get(swigCPtr, this);
  }

  public void setVal(String value) {
    uainterfaceJNI.NUM_STRING_PAIR_val_set(swigCPtr, this, value);
  }

  public String getVal() {
    return uainterfaceJNI.NUM_STRING_PAIR_val_get(swigCPtr, this);
  }

  /**
   * Allocates a new native pair and takes ownership, so delete or finalization frees it.
   */
  public NUM_STRING_PAIR() {
    this(uainterfaceJNI.new_NUM_STRING_PAIR(), true);
  }

}
