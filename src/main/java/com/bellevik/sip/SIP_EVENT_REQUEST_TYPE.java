/*
 * Gives Java code fixed constants for three request outcome kinds, each holding an integer code
 * fetched from a native getter during class initialization. Callers compare constants by
 * reference, pass swigValue() to native code, and map native codes back with swigToEnum. toString
 * returns the constant's name rather than its code.
 */
package com.bellevik.sip;

public final class SIP_EVENT_REQUEST_TYPE {
  public final static SIP_EVENT_REQUEST_TYPE SIP_REQ_TYPE_INCOMING = new SIP_EVENT_REQUEST_TYPE("SIP_REQ_TYPE_INCOMING", uainterfaceJNI.SIP_REQ_TYPE_INCOMING_get());
  public final static SIP_EVENT_REQUEST_TYPE SIP_REQ_TYPE_REJECTED = new SIP_EVENT_REQUEST_TYPE("SIP_REQ_TYPE_REJECTED", uainterfaceJNI.SIP_REQ_TYPE_REJECTED_get());
  public final static SIP_EVENT_REQUEST_TYPE SIP_REQ_TYPE_AUTO_RESPONSED = new SIP_EVENT_REQUEST_TYPE("SIP_REQ_TYPE_AUTO_RESPONSED", uainterfaceJNI.SIP_REQ_TYPE_AUTO_RESPONSED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * If the codes read natively are 0, 1 and 2 in declaration order, swigToEnum(2) returns
   * swigValues[2] straight away. A negative code or one of 3 or more skips to the full scan, and a
   * code that matches no constant throws IllegalArgumentException.
   */
  public static SIP_EVENT_REQUEST_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_EVENT_REQUEST_TYPE.class + " with value " + swigValue);
  }

  private SIP_EVENT_REQUEST_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Besides storing the code, it sets swigNext to that code plus one, which only matters to a
   * later constant built with the name-only constructor.
   */
  private SIP_EVENT_REQUEST_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_EVENT_REQUEST_TYPE(String swigName, SIP_EVENT_REQUEST_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static SIP_EVENT_REQUEST_TYPE[] swigValues = { SIP_REQ_TYPE_INCOMING, SIP_REQ_TYPE_REJECTED, SIP_REQ_TYPE_AUTO_RESPONSED };
  private static int swigNext = 0;
}
