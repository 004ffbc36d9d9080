/*
 * Each constant carries a name and an int taken from a shared counter at construction. swigValue
 * and toString expose them, and swigToEnum maps an int back to its constant.
 */
package com.bellevik.sip;

/**
 * Transport of the SIP stack, numbered from 0 in declaration order: the value the settings keep
 * as the registrar protocol (0 UDP, 1 TCP, 2 TLS).
 */
public final class SIP_TRANSPORT_TYPE {
  public final static SIP_TRANSPORT_TYPE SIP_TRANSPORT_UDP = new SIP_TRANSPORT_TYPE("SIP_TRANSPORT_UDP");
  public final static SIP_TRANSPORT_TYPE SIP_TRANSPORT_TCP = new SIP_TRANSPORT_TYPE("SIP_TRANSPORT_TCP");
  public final static SIP_TRANSPORT_TYPE SIP_TRANSPORT_TLS = new SIP_TRANSPORT_TYPE("SIP_TRANSPORT_TLS");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Values equal array positions, so the first check finds a constant directly, e.g. 2 returns
   * swigValues[2], TLS. The loop covers any mismatch, and an unknown value such as -1 or 3 throws
   * IllegalArgumentException.
   */
  public static SIP_TRANSPORT_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_TRANSPORT_TYPE.class + " with value " + swigValue);
  }

  private SIP_TRANSPORT_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private static SIP_TRANSPORT_TYPE[] swigValues = { SIP_TRANSPORT_UDP, SIP_TRANSPORT_TCP, SIP_TRANSPORT_TLS };
  /**
   * Static fields initialize in text order, so the three constructors above run while swigNext
   * still holds its default 0 and get 0, 1 and 2. This line then sets it back to 0, and since the
   * constructor is private no later instance uses it.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
