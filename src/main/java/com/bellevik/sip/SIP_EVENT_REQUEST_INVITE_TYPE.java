/*
 * Maps the native integer codes for two invite request kinds onto fixed Java constants, using a
 * class with a private constructor rather than a Java enum. Each constant reads its code from a
 * native getter when the class is first initialized, so the native library must already be bound
 * by then. swigToEnum turns a code coming back from native code into the shared constant instance.
 */
package com.bellevik.sip;

public final class SIP_EVENT_REQUEST_INVITE_TYPE {
  public final static SIP_EVENT_REQUEST_INVITE_TYPE SIP_INVITE_TYPE_INCOMING = new SIP_EVENT_REQUEST_INVITE_TYPE("SIP_INVITE_TYPE_INCOMING", uainterfaceJNI.SIP_INVITE_TYPE_INCOMING_get());
  public final static SIP_EVENT_REQUEST_INVITE_TYPE SIP_INVITE_TYPE_REJECTED = new SIP_EVENT_REQUEST_INVITE_TYPE("SIP_INVITE_TYPE_REJECTED", uainterfaceJNI.SIP_INVITE_TYPE_REJECTED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the array slot at index swigValue first, which only hits when a code equals its
   * constant's position in swigValues. Otherwise it scans every constant, and a code that matches
   * none throws IllegalArgumentException.
   */
  public static SIP_EVENT_REQUEST_INVITE_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_EVENT_REQUEST_INVITE_TYPE.class + " with value " + swigValue);
  }

  private SIP_EVENT_REQUEST_INVITE_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Stores the code given and moves swigNext one past it, so a later name-only constant would
   * continue numbering from here.
   */
  private SIP_EVENT_REQUEST_INVITE_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_EVENT_REQUEST_INVITE_TYPE(String swigName, SIP_EVENT_REQUEST_INVITE_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static SIP_EVENT_REQUEST_INVITE_TYPE[] swigValues = { SIP_INVITE_TYPE_INCOMING, SIP_INVITE_TYPE_REJECTED };
  private static int swigNext = 0;
}
