/*
 * Represents four subscription event states as fixed constants, each carrying the integer code
 * that a native getter returns when the class is initialized. swigToEnum converts a native code
 * into the matching constant, and swigValue() goes the other way. Every instance is created here,
 * so two references with the same code are the same object.
 */
package com.bellevik.sip;

public final class SIP_EVENT_STATE {
  public final static SIP_EVENT_STATE SES_UNKNOWN = new SIP_EVENT_STATE("SES_UNKNOWN", uainterfaceJNI.SES_UNKNOWN_get());
  public final static SIP_EVENT_STATE SES_ACTIVE = new SIP_EVENT_STATE("SES_ACTIVE", uainterfaceJNI.SES_ACTIVE_get());
  public final static SIP_EVENT_STATE SES_PENDING = new SIP_EVENT_STATE("SES_PENDING", uainterfaceJNI.SES_PENDING_get());
  public final static SIP_EVENT_STATE SES_TERMINATED = new SIP_EVENT_STATE("SES_TERMINATED", uainterfaceJNI.SES_TERMINATED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Uses direct indexing when the code lines up with the array position, falls back to scanning
   * all four constants, and throws IllegalArgumentException for any other value.
   */
  public static SIP_EVENT_STATE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_EVENT_STATE.class + " with value " + swigValue);
  }

  private SIP_EVENT_STATE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SIP_EVENT_STATE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_EVENT_STATE(String swigName, SIP_EVENT_STATE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * The order of this array is what the fast path in swigToEnum indexes into.
   */
  private static SIP_EVENT_STATE[] swigValues = { SES_UNKNOWN, SES_ACTIVE, SES_PENDING, SES_TERMINATED };
  private static int swigNext = 0;
}
