/*
 * Lists SIP option tags as constants. The first is numbered by a native getter, and the other
 * fifteen count up from it through swigNext, so inserting or reordering a line renumbers every tag
 * after it. swigToEnum turns an int back into a tag, checking a direct index into swigValues
 * before scanning the whole array.
 */
package com.bellevik.sip;

public final class SIP_OPTION_TAG {
  public final static SIP_OPTION_TAG SIP_OTAG_UNKNOWN = new SIP_OPTION_TAG("SIP_OTAG_UNKNOWN", uainterfaceJNI.SIP_OTAG_UNKNOWN_get());
  /**
   * Gets SIP_OTAG_UNKNOWN's value plus one. If that native value is 0, the tags run from 1 to 15
   * and each value equals its array index.
   */
  public final static SIP_OPTION_TAG SIP_OTAG_100REL = new SIP_OPTION_TAG("SIP_OTAG_100REL");
  public final static SIP_OPTION_TAG SIP_OTAG_EARLY_SESSION = new SIP_OPTION_TAG("SIP_OTAG_EARLY_SESSION");
  public final static SIP_OPTION_TAG SIP_OTAG_EVENTLIST = new SIP_OPTION_TAG("SIP_OTAG_EVENTLIST");
  public final static SIP_OPTION_TAG SIP_OTAG_TIMER = new SIP_OPTION_TAG("SIP_OTAG_TIMER");
  public final static SIP_OPTION_TAG SIP_OTAG_HISTINFO = new SIP_OPTION_TAG("SIP_OTAG_HISTINFO");
  public final static SIP_OPTION_TAG SIP_OTAG_JOIN = new SIP_OPTION_TAG("SIP_OTAG_JOIN");
  public final static SIP_OPTION_TAG SIP_OTAG_NOREFERSUB = new SIP_OPTION_TAG("SIP_OTAG_NOREFERSUB");
  public final static SIP_OPTION_TAG SIP_OTAG_PRECONDITION = new SIP_OPTION_TAG("SIP_OTAG_PRECONDITION");
  public final static SIP_OPTION_TAG SIP_OTAG_PREF = new SIP_OPTION_TAG("SIP_OTAG_PREF");
  public final static SIP_OPTION_TAG SIP_OTAG_PRIVACY = new SIP_OPTION_TAG("SIP_OTAG_PRIVACY");
  public final static SIP_OPTION_TAG SIP_OTAG_REPLACES = new SIP_OPTION_TAG("SIP_OTAG_REPLACES");
  public final static SIP_OPTION_TAG SIP_OTAG_RESOURCE_PRIORITY = new SIP_OPTION_TAG("SIP_OTAG_RESOURCE_PRIORITY");
  public final static SIP_OPTION_TAG SIP_OTAG_SDP_ANAT = new SIP_OPTION_TAG("SIP_OTAG_SDP_ANAT");
  public final static SIP_OPTION_TAG SIP_OTAG_SEC_AGREE = new SIP_OPTION_TAG("SIP_OTAG_SEC_AGREE");
  public final static SIP_OPTION_TAG SIP_OTAG_TDIALOG = new SIP_OPTION_TAG("SIP_OTAG_TDIALOG");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SIP_OPTION_TAG swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // This is the fallback when a value differs from its position. For example, if UNKNOWN were
    // 10, then 100REL would be 11 at index 1; index 11 holds REPLACES with value 21, so the direct
    // check fails and this loop finds 100REL.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_OPTION_TAG.class + " with value " + swigValue);
  }

  private SIP_OPTION_TAG(String swigName) {
    this.swigName = swigName;
    // Reads and then bumps the shared counter. It depends on the previous constant's constructor
    // having left the counter at the right number.
    this.swigValue = swigNext++;
  }

  private SIP_OPTION_TAG(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_OPTION_TAG(String swigName, SIP_OPTION_TAG swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SIP_OPTION_TAG[] swigValues = { SIP_OTAG_UNKNOWN, SIP_OTAG_100REL, SIP_OTAG_EARLY_SESSION, SIP_OTAG_EVENTLIST, SIP_OTAG_TIMER, SIP_OTAG_HISTINFO, SIP_OTAG_JOIN, SIP_OTAG_NOREFERSUB, SIP_OTAG_PRECONDITION, SIP_OTAG_PREF, SIP_OTAG_PRIVACY, SIP_OTAG_REPLACES, SIP_OTAG_RESOURCE_PRIORITY, SIP_OTAG_SDP_ANAT, SIP_OTAG_SEC_AGREE, SIP_OTAG_TDIALOG };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
