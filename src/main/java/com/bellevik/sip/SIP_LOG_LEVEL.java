/*
 * Maps each log level name to an int read from native code through uainterfaceJNI getters, and
 * maps it back again via swigToEnum. Every constant uses the two-argument constructor, so no value
 * comes from the counter; the numbers are whatever the native side reports.
 */
package com.bellevik.sip;

public final class SIP_LOG_LEVEL {
  public final static SIP_LOG_LEVEL SIP_LOG_SYSTEM = new SIP_LOG_LEVEL("SIP_LOG_SYSTEM", uainterfaceJNI.SIP_LOG_SYSTEM_get());
  public final static SIP_LOG_LEVEL SIP_LOG_ERROR = new SIP_LOG_LEVEL("SIP_LOG_ERROR", uainterfaceJNI.SIP_LOG_ERROR_get());
  public final static SIP_LOG_LEVEL SIP_LOG_WARNING = new SIP_LOG_LEVEL("SIP_LOG_WARNING", uainterfaceJNI.SIP_LOG_WARNING_get());
  public final static SIP_LOG_LEVEL SIP_LOG_INFO = new SIP_LOG_LEVEL("SIP_LOG_INFO", uainterfaceJNI.SIP_LOG_INFO_get());
  public final static SIP_LOG_LEVEL SIP_LOG_DEBUG = new SIP_LOG_LEVEL("SIP_LOG_DEBUG", uainterfaceJNI.SIP_LOG_DEBUG_get());
  public final static SIP_LOG_LEVEL SIP_LOG_FULL = new SIP_LOG_LEVEL("SIP_LOG_FULL", uainterfaceJNI.SIP_LOG_FULL_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SIP_LOG_LEVEL swigToEnum(int swigValue) {
    // The direct-index shortcut succeeds only when a level's native value equals its position in
    // swigValues, e.g. SIP_LOG_ERROR at index 1 with value 1; otherwise the loop finds it.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_LOG_LEVEL.class + " with value " + swigValue);
  }

  private SIP_LOG_LEVEL(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SIP_LOG_LEVEL(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_LOG_LEVEL(String swigName, SIP_LOG_LEVEL swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so it is filled with built instances rather than nulls.
   */
  private static SIP_LOG_LEVEL[] swigValues = { SIP_LOG_SYSTEM, SIP_LOG_ERROR, SIP_LOG_WARNING, SIP_LOG_INFO, SIP_LOG_DEBUG, SIP_LOG_FULL };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
