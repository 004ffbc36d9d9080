/*
 * Defines the event types as fixed constants whose codes come from native getters when the class
 * is initialized. SET_UPPER_INDEX is the exception: it has no native getter and takes its code
 * from the shared counter swigNext, which each preceding constructor leaves at its own code plus
 * one. Because static fields initialize in textual order, all constants are built before
 * swigValues is filled and before swigNext's own initializer runs. swigToEnum maps a native code
 * back to a constant, first by array position and then by a scan.
 */
package com.bellevik.sip;

public final class SIP_EVENT_TYPE {
  public final static SIP_EVENT_TYPE SET_UNKNOWN = new SIP_EVENT_TYPE("SET_UNKNOWN", uainterfaceJNI.SET_UNKNOWN_get());
  public final static SIP_EVENT_TYPE SET_RESERVED1 = new SIP_EVENT_TYPE("SET_RESERVED1", uainterfaceJNI.SET_RESERVED1_get());
  public final static SIP_EVENT_TYPE SET_RESERVED2 = new SIP_EVENT_TYPE("SET_RESERVED2", uainterfaceJNI.SET_RESERVED2_get());
  public final static SIP_EVENT_TYPE SET_RESERVED3 = new SIP_EVENT_TYPE("SET_RESERVED3", uainterfaceJNI.SET_RESERVED3_get());
  public final static SIP_EVENT_TYPE SET_RESERVED4 = new SIP_EVENT_TYPE("SET_RESERVED4", uainterfaceJNI.SET_RESERVED4_get());
  public final static SIP_EVENT_TYPE SET_RESERVED5 = new SIP_EVENT_TYPE("SET_RESERVED5", uainterfaceJNI.SET_RESERVED5_get());
  public final static SIP_EVENT_TYPE SET_RESERVED6 = new SIP_EVENT_TYPE("SET_RESERVED6", uainterfaceJNI.SET_RESERVED6_get());
  public final static SIP_EVENT_TYPE SET_RESERVED7 = new SIP_EVENT_TYPE("SET_RESERVED7", uainterfaceJNI.SET_RESERVED7_get());
  public final static SIP_EVENT_TYPE SET_RESERVED8 = new SIP_EVENT_TYPE("SET_RESERVED8", uainterfaceJNI.SET_RESERVED8_get());
  public final static SIP_EVENT_TYPE SET_RESERVED9 = new SIP_EVENT_TYPE("SET_RESERVED9", uainterfaceJNI.SET_RESERVED9_get());
  public final static SIP_EVENT_TYPE SET_PRESENCE = new SIP_EVENT_TYPE("SET_PRESENCE", uainterfaceJNI.SET_PRESENCE_get());
  public final static SIP_EVENT_TYPE SET_REFER = new SIP_EVENT_TYPE("SET_REFER", uainterfaceJNI.SET_REFER_get());
  public final static SIP_EVENT_TYPE SET_PRESENCE_WINFO = new SIP_EVENT_TYPE("SET_PRESENCE_WINFO", uainterfaceJNI.SET_PRESENCE_WINFO_get());
  /**
   * Gets its code from swigNext, which the constructor for SET_PRESENCE_WINFO set to that
   * constant's code plus one. For example, if SET_PRESENCE_WINFO reads 12 natively, this constant
   * holds 13.
   */
  public final static SIP_EVENT_TYPE SET_UPPER_INDEX = new SIP_EVENT_TYPE("SET_UPPER_INDEX");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * With fourteen constants, a code from 0 to 13 is first checked against the slot at that index.
   * A mismatch or an out-of-range code falls through to the scan, and no match throws
   * IllegalArgumentException.
   */
  public static SIP_EVENT_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_EVENT_TYPE.class + " with value " + swigValue);
  }

  /**
   * Takes the current counter value as its code and then increments the counter, so consecutive
   * name-only constants would get consecutive codes.
   */
  private SIP_EVENT_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Moving swigNext past the code stored here is what lets the following name-only constant
   * continue the numbering.
   */
  private SIP_EVENT_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_EVENT_TYPE(String swigName, SIP_EVENT_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Positions here match declaration order, and swigToEnum's fast path relies on that order.
   */
  private static SIP_EVENT_TYPE[] swigValues = { SET_UNKNOWN, SET_RESERVED1, SET_RESERVED2, SET_RESERVED3, SET_RESERVED4, SET_RESERVED5, SET_RESERVED6, SET_RESERVED7, SET_RESERVED8, SET_RESERVED9, SET_PRESENCE, SET_REFER, SET_PRESENCE_WINFO, SET_UPPER_INDEX };
  /**
   * This runs only after every constant above has been built, so those constructors saw the
   * default 0 and their own updates, not this initializer.
   */
  private static int swigNext = 0;
}
