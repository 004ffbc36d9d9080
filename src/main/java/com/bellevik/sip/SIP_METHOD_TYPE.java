/*
 * Wraps the SIP request method kinds as constants whose ints come from native getters, plus one
 * trailing constant, SMT_UPPER_INDEX, numbered from the shared counter as one past the last native
 * value. Callers convert native ints with swigToEnum and pass a constant's int back with
 * swigValue; toString yields the constant's own name.
 */
package com.bellevik.sip;

public final class SIP_METHOD_TYPE {
  public final static SIP_METHOD_TYPE SMT_UNKNOWN = new SIP_METHOD_TYPE("SMT_UNKNOWN", uainterfaceJNI.SMT_UNKNOWN_get());
  public final static SIP_METHOD_TYPE SMT_INVITE = new SIP_METHOD_TYPE("SMT_INVITE", uainterfaceJNI.SMT_INVITE_get());
  public final static SIP_METHOD_TYPE SMT_ACK = new SIP_METHOD_TYPE("SMT_ACK", uainterfaceJNI.SMT_ACK_get());
  public final static SIP_METHOD_TYPE SMT_OPTIONS = new SIP_METHOD_TYPE("SMT_OPTIONS", uainterfaceJNI.SMT_OPTIONS_get());
  public final static SIP_METHOD_TYPE SMT_BYE = new SIP_METHOD_TYPE("SMT_BYE", uainterfaceJNI.SMT_BYE_get());
  public final static SIP_METHOD_TYPE SMT_CANCEL = new SIP_METHOD_TYPE("SMT_CANCEL", uainterfaceJNI.SMT_CANCEL_get());
  public final static SIP_METHOD_TYPE SMT_REGISTER = new SIP_METHOD_TYPE("SMT_REGISTER", uainterfaceJNI.SMT_REGISTER_get());
  public final static SIP_METHOD_TYPE SMT_SUBSCRIBE = new SIP_METHOD_TYPE("SMT_SUBSCRIBE", uainterfaceJNI.SMT_SUBSCRIBE_get());
  public final static SIP_METHOD_TYPE SMT_NOTIFY = new SIP_METHOD_TYPE("SMT_NOTIFY", uainterfaceJNI.SMT_NOTIFY_get());
  public final static SIP_METHOD_TYPE SMT_INFO = new SIP_METHOD_TYPE("SMT_INFO", uainterfaceJNI.SMT_INFO_get());
  public final static SIP_METHOD_TYPE SMT_PRACK = new SIP_METHOD_TYPE("SMT_PRACK", uainterfaceJNI.SMT_PRACK_get());
  public final static SIP_METHOD_TYPE SMT_REFER = new SIP_METHOD_TYPE("SMT_REFER", uainterfaceJNI.SMT_REFER_get());
  public final static SIP_METHOD_TYPE SMT_MESSAGE = new SIP_METHOD_TYPE("SMT_MESSAGE", uainterfaceJNI.SMT_MESSAGE_get());
  public final static SIP_METHOD_TYPE SMT_UPDATE = new SIP_METHOD_TYPE("SMT_UPDATE", uainterfaceJNI.SMT_UPDATE_get());
  public final static SIP_METHOD_TYPE SMT_PUBLISH = new SIP_METHOD_TYPE("SMT_PUBLISH", uainterfaceJNI.SMT_PUBLISH_get());
  /**
   * Takes swigNext as left by the SMT_PUBLISH constructor, that is, PUBLISH's native value plus
   * one. If PUBLISH were 14, this would be 15, which matches its index in swigValues.
   */
  public final static SIP_METHOD_TYPE SMT_UPPER_INDEX = new SIP_METHOD_TYPE("SMT_UPPER_INDEX");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * An int equal to no constant's value, a negative one included, gets through the scan unmatched
   * and throws IllegalArgumentException.
   */
  public static SIP_METHOD_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_METHOD_TYPE.class + " with value " + swigValue);
  }

  private SIP_METHOD_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Besides storing the value, moves the counter to value+1, which is what makes SMT_UPPER_INDEX
   * follow SMT_PUBLISH.
   */
  private SIP_METHOD_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_METHOD_TYPE(String swigName, SIP_METHOD_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SIP_METHOD_TYPE[] swigValues = { SMT_UNKNOWN, SMT_INVITE, SMT_ACK, SMT_OPTIONS, SMT_BYE, SMT_CANCEL, SMT_REGISTER, SMT_SUBSCRIBE, SMT_NOTIFY, SMT_INFO, SMT_PRACK, SMT_REFER, SMT_MESSAGE, SMT_UPDATE, SMT_PUBLISH, SMT_UPPER_INDEX };
  /**
   * Assigned 0 only after all constants exist, so it does not change any number already handed
   * out.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
