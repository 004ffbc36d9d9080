/*
 * Typesafe enumeration of SIP body kinds whose numeric values are read from uainterfaceJNI when
 * the class loads. Each constant pairs a name, returned by toString, with the native value
 * returned by swigValue. swigToEnum maps a native value back to its constant through the
 * swigValues table.
 */
package com.bellevik.sip;

public final class SIP_BODY_TYPE {
  public final static SIP_BODY_TYPE SIP_BTYPE_UNKNOWN = new SIP_BODY_TYPE("SIP_BTYPE_UNKNOWN", uainterfaceJNI.SIP_BTYPE_UNKNOWN_get());
  public final static SIP_BODY_TYPE SIP_BTYPE_SDP = new SIP_BODY_TYPE("SIP_BTYPE_SDP", uainterfaceJNI.SIP_BTYPE_SDP_get());
  public final static SIP_BODY_TYPE SIP_BTYPE_XML = new SIP_BODY_TYPE("SIP_BTYPE_XML", uainterfaceJNI.SIP_BTYPE_XML_get());
  public final static SIP_BODY_TYPE SIP_BTYPE_TEXT = new SIP_BODY_TYPE("SIP_BTYPE_TEXT", uainterfaceJNI.SIP_BTYPE_TEXT_get());
  public final static SIP_BODY_TYPE SIP_BTYPE_EMPTY = new SIP_BODY_TYPE("SIP_BTYPE_EMPTY", uainterfaceJNI.SIP_BTYPE_EMPTY_get());
  public final static SIP_BODY_TYPE SIP_BTYPE_MULTI = new SIP_BODY_TYPE("SIP_BTYPE_MULTI", uainterfaceJNI.SIP_BTYPE_MULTI_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Fast path: when the value is a valid index and the constant at that index carries it, return
   * it directly; for example, if the native values run 0 to 5, value 3 returns swigValues[3].
   * Otherwise scan every entry, and throw IllegalArgumentException if none matches.
   */
  public static SIP_BODY_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_BODY_TYPE.class + " with value " + swigValue);
  }

  private SIP_BODY_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets swigNext to one past this value, so a constant built afterwards with only a name would
   * number itself consecutively.
   */
  private SIP_BODY_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_BODY_TYPE(String swigName, SIP_BODY_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so textual static initialisation has already built them when
   * this array reads them.
   */
  private static SIP_BODY_TYPE[] swigValues = { SIP_BTYPE_UNKNOWN, SIP_BTYPE_SDP, SIP_BTYPE_XML, SIP_BTYPE_TEXT, SIP_BTYPE_EMPTY, SIP_BTYPE_MULTI };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
