/*
 * Defines a fixed set of initialisation result codes as constants of a class with only private
 * constructors, pairing each name with an int that crosses the JNI boundary through
 * uainterfaceJNI. The first constant takes its value from a native getter, and each later one
 * takes the next integer from the shared swigNext counter, so declaration order fixes their
 * numbers. swigToEnum maps an int returned by native code to the matching constant, while
 * swigValue and toString read the int and the name back out.
 */
package com.bellevik.sip;

public final class SIP_INIT_RET_STATE {
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_OK = new SIP_INIT_RET_STATE("SIP_INIT_RET_OK", uainterfaceJNI.SIP_INIT_RET_OK_get());
  /**
   * Numbering becomes sequential here: UNFINISHED gets OK's native value plus one, because the
   * two-argument constructor left swigNext at that number. For example, if the getter returns 0,
   * UNFINISHED is 1 and THREAD_FAILED ends at 15.
   */
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_UNFINISHED = new SIP_INIT_RET_STATE("SIP_INIT_RET_UNFINISHED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_SENDPORT_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_SENDPORT_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_RECVPORT_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_RECVPORT_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_TLS_RECVPORT_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_TLS_RECVPORT_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_PROTTYPE_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_PROTTYPE_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_IPADDR_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_IPADDR_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_PEERIP_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_PEERIP_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_INIT_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_INIT_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_TOS_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_TOS_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_MACADDRESS_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_MACADDRESS_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_PHONENUMBER_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_PHONENUMBER_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_CALLID_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_CALLID_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_STACK_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_STACK_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_USERAGENT_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_USERAGENT_FAILED");
  public final static SIP_INIT_RET_STATE SIP_INIT_RET_THREAD_FAILED = new SIP_INIT_RET_STATE("SIP_INIT_RET_THREAD_FAILED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the array slot at the same index first, which hits whenever values run 0, 1, 2 in
   * declaration order. It then falls back to a linear scan, so an offset start or gaps still
   * resolve. An int matching no constant throws IllegalArgumentException instead of returning
   * null.
   */
  public static SIP_INIT_RET_STATE swigToEnum(int swigValue) {
    // The bounds checks keep negative or too-large ints from being used as an index; such values
    // go straight to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_INIT_RET_STATE.class + " with value " + swigValue);
  }

  private SIP_INIT_RET_STATE(String swigName) {
    this.swigName = swigName;
    // Post-increment: takes the counter's current value and leaves the next one ready for the
    // following constant.
    this.swigValue = swigNext++;
  }

  private SIP_INIT_RET_STATE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Resets the counter, so constants declared after this one continue numbering from this value.
    swigNext = swigValue+1;
  }

  /**
   * Shares another constant's value, so a lookup of that value can return only one of the two.
   */
  private SIP_INIT_RET_STATE(String swigName, SIP_INIT_RET_STATE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constants, because static fields initialise in text order and an earlier
   * array would hold nulls.
   */
  private static SIP_INIT_RET_STATE[] swigValues = { SIP_INIT_RET_OK, SIP_INIT_RET_UNFINISHED, SIP_INIT_RET_SENDPORT_FAILED, SIP_INIT_RET_RECVPORT_FAILED, SIP_INIT_RET_TLS_RECVPORT_FAILED, SIP_INIT_RET_PROTTYPE_FAILED, SIP_INIT_RET_IPADDR_FAILED, SIP_INIT_RET_PEERIP_FAILED, SIP_INIT_RET_INIT_FAILED, SIP_INIT_RET_TOS_FAILED, SIP_INIT_RET_MACADDRESS_FAILED, SIP_INIT_RET_PHONENUMBER_FAILED, SIP_INIT_RET_CALLID_FAILED, SIP_INIT_RET_STACK_FAILED, SIP_INIT_RET_USERAGENT_FAILED, SIP_INIT_RET_THREAD_FAILED };
  /**
   * Runs only after every constant is built, so the constructors see the default 0 or the value
   * left by the previous constructor, never this initialiser.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
