/*
 * Names a set of event reason codes, each constant holding a code that uainterfaceJNI fetches when
 * the class loads. swigToEnum turns a received code back into its constant. It first tries the
 * code as an index into swigValues, then scans the whole array, and throws
 * IllegalArgumentException for a code that no constant carries.
 */
package com.bellevik.sip;

public final class SIP_EVENT_REASON {
  public final static SIP_EVENT_REASON SER_UNKNOWN = new SIP_EVENT_REASON("SER_UNKNOWN", uainterfaceJNI.SER_UNKNOWN_get());
  public final static SIP_EVENT_REASON SER_DEACTIVED = new SIP_EVENT_REASON("SER_DEACTIVED", uainterfaceJNI.SER_DEACTIVED_get());
  public final static SIP_EVENT_REASON SER_PROBATION = new SIP_EVENT_REASON("SER_PROBATION", uainterfaceJNI.SER_PROBATION_get());
  public final static SIP_EVENT_REASON SER_REJECTED = new SIP_EVENT_REASON("SER_REJECTED", uainterfaceJNI.SER_REJECTED_get());
  public final static SIP_EVENT_REASON SER_TIMEOUT = new SIP_EVENT_REASON("SER_TIMEOUT", uainterfaceJNI.SER_TIMEOUT_get());
  public final static SIP_EVENT_REASON SER_GIVEUP = new SIP_EVENT_REASON("SER_GIVEUP", uainterfaceJNI.SER_GIVEUP_get());
  public final static SIP_EVENT_REASON SER_NORESOURCE = new SIP_EVENT_REASON("SER_NORESOURCE", uainterfaceJNI.SER_NORESOURCE_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * With seven entries, only codes 0 to 6 can take the direct index path; any other code, such as
   * 9, is compared against each entry in turn.
   */
  public static SIP_EVENT_REASON swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_EVENT_REASON.class + " with value " + swigValue);
  }

  private SIP_EVENT_REASON(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant here is built through this constructor, which also moves swigNext past its
   * code.
   */
  private SIP_EVENT_REASON(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_EVENT_REASON(String swigName, SIP_EVENT_REASON swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so it is filled with objects that are already built, in
   * declaration order.
   */
  private static SIP_EVENT_REASON[] swigValues = { SER_UNKNOWN, SER_DEACTIVED, SER_PROBATION, SER_REJECTED, SER_TIMEOUT, SER_GIVEUP, SER_NORESOURCE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
