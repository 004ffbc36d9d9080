/*
 * Represents the response types as constants whose ints all come from native getters, and converts
 * native ints back to constants with swigToEnum.
 */
package com.bellevik.sip;

public final class SIP_RESPONSE_TYPE {
  public final static SIP_RESPONSE_TYPE SIP_RTYPE_OK = new SIP_RESPONSE_TYPE("SIP_RTYPE_OK", uainterfaceJNI.SIP_RTYPE_OK_get());
  public final static SIP_RESPONSE_TYPE SIP_RTYPE_TEMP_UNAVAILABLE = new SIP_RESPONSE_TYPE("SIP_RTYPE_TEMP_UNAVAILABLE", uainterfaceJNI.SIP_RTYPE_TEMP_UNAVAILABLE_get());
  public final static SIP_RESPONSE_TYPE SIP_RTYPE_BUSY = new SIP_RESPONSE_TYPE("SIP_RTYPE_BUSY", uainterfaceJNI.SIP_RTYPE_BUSY_get());
  public final static SIP_RESPONSE_TYPE SIP_RTYPE_DECLINE = new SIP_RESPONSE_TYPE("SIP_RTYPE_DECLINE", uainterfaceJNI.SIP_RTYPE_DECLINE_get());
  public final static SIP_RESPONSE_TYPE SIP_RTYPE_NOT_ACCEPT = new SIP_RESPONSE_TYPE("SIP_RTYPE_NOT_ACCEPT", uainterfaceJNI.SIP_RTYPE_NOT_ACCEPT_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Gives the declared constant name, not the numeric value, so printed output shows e.g.
   * SIP_RTYPE_BUSY.
   */
  public String toString() {
    return swigName;
  }

  /**
   * If two constants report the same native value, the lookup can return only one of them: the one
   * at that index if its value matches there, otherwise the first in array order.
   */
  public static SIP_RESPONSE_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_RESPONSE_TYPE.class + " with value " + swigValue);
  }

  private SIP_RESPONSE_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SIP_RESPONSE_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_RESPONSE_TYPE(String swigName, SIP_RESPONSE_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Array order, not value, decides which slot the direct-index check in swigToEnum tests.
   */
  private static SIP_RESPONSE_TYPE[] swigValues = { SIP_RTYPE_OK, SIP_RTYPE_TEMP_UNAVAILABLE, SIP_RTYPE_BUSY, SIP_RTYPE_DECLINE, SIP_RTYPE_NOT_ACCEPT };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
