/*
 * Gives Java a closed set of event message kinds, covering request, response, received and
 * internal events. Each integer code comes from the native library through uainterfaceJNI as its
 * constant is built during class loading. Instances are created only inside this class, so once
 * the class is loaded each code-to-object mapping is fixed, and constants can be compared by
 * identity. swigToEnum maps an incoming native code back to its constant through the swigValues
 * table, and swigValue hands the code back out.
 */
package com.bellevik.sip;

public final class SIP_EVENT_MESSAGE_TYPE {
  /**
   * Each constant's code is whatever the native getter returns; nothing here checks that codes are
   * distinct or consecutive.
   */
  public final static SIP_EVENT_MESSAGE_TYPE SIP_INVITE_SUCCESS = new SIP_EVENT_MESSAGE_TYPE("SIP_INVITE_SUCCESS", uainterfaceJNI.SIP_INVITE_SUCCESS_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_INVITE_REJECT = new SIP_EVENT_MESSAGE_TYPE("SIP_INVITE_REJECT", uainterfaceJNI.SIP_INVITE_REJECT_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_INVITE_INFO = new SIP_EVENT_MESSAGE_TYPE("SIP_INVITE_INFO", uainterfaceJNI.SIP_INVITE_INFO_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_INVITE_ACK = new SIP_EVENT_MESSAGE_TYPE("SIP_INVITE_ACK", uainterfaceJNI.SIP_INVITE_ACK_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_CANCEL = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_CANCEL", uainterfaceJNI.SIP_REQUEST_CANCEL_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_INVITE = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_INVITE", uainterfaceJNI.SIP_REQUEST_INVITE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_BYE = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_BYE", uainterfaceJNI.SIP_REQUEST_BYE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_OPTIONS = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_OPTIONS", uainterfaceJNI.SIP_REQUEST_OPTIONS_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_REGISTER = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_REGISTER", uainterfaceJNI.SIP_REQUEST_REGISTER_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_BYE = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_BYE", uainterfaceJNI.SIP_RESPONSE_BYE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_OPTIONS = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_OPTIONS", uainterfaceJNI.SIP_RESPONSE_OPTIONS_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_CANCEL = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_CANCEL", uainterfaceJNI.SIP_RESPONSE_CANCEL_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_REGISTER = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_REGISTER", uainterfaceJNI.SIP_RESPONSE_REGISTER_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RECEIVED_MESSAGE = new SIP_EVENT_MESSAGE_TYPE("SIP_RECEIVED_MESSAGE", uainterfaceJNI.SIP_RECEIVED_MESSAGE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RECEIVED_NOTIFY = new SIP_EVENT_MESSAGE_TYPE("SIP_RECEIVED_NOTIFY", uainterfaceJNI.SIP_RECEIVED_NOTIFY_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RECEIVED_INFO = new SIP_EVENT_MESSAGE_TYPE("SIP_RECEIVED_INFO", uainterfaceJNI.SIP_RECEIVED_INFO_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_NOTIFY = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_NOTIFY", uainterfaceJNI.SIP_RESPONSE_NOTIFY_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_INFO = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_INFO", uainterfaceJNI.SIP_RESPONSE_INFO_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_MESSAGE = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_MESSAGE", uainterfaceJNI.SIP_RESPONSE_MESSAGE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RECEIVED_ERROR = new SIP_EVENT_MESSAGE_TYPE("SIP_RECEIVED_ERROR", uainterfaceJNI.SIP_RECEIVED_ERROR_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RECEIVED_PROVISION = new SIP_EVENT_MESSAGE_TYPE("SIP_RECEIVED_PROVISION", uainterfaceJNI.SIP_RECEIVED_PROVISION_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_INTERNAL_EVENT = new SIP_EVENT_MESSAGE_TYPE("SIP_INTERNAL_EVENT", uainterfaceJNI.SIP_INTERNAL_EVENT_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_SUBSCRIBE = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_SUBSCRIBE", uainterfaceJNI.SIP_REQUEST_SUBSCRIBE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_SUBSCRIBE = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_SUBSCRIBE", uainterfaceJNI.SIP_RESPONSE_SUBSCRIBE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_PUBLISH = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_PUBLISH", uainterfaceJNI.SIP_REQUEST_PUBLISH_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_PUBLISH = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_PUBLISH", uainterfaceJNI.SIP_RESPONSE_PUBLISH_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_REFER = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_REFER", uainterfaceJNI.SIP_REQUEST_REFER_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_REFER = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_REFER", uainterfaceJNI.SIP_RESPONSE_REFER_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_REQUEST_UPDATE = new SIP_EVENT_MESSAGE_TYPE("SIP_REQUEST_UPDATE", uainterfaceJNI.SIP_REQUEST_UPDATE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_RESPONSE_UPDATE = new SIP_EVENT_MESSAGE_TYPE("SIP_RESPONSE_UPDATE", uainterfaceJNI.SIP_RESPONSE_UPDATE_get());
  public final static SIP_EVENT_MESSAGE_TYPE SIP_TEST_EVENT = new SIP_EVENT_MESSAGE_TYPE("SIP_TEST_EVENT", uainterfaceJNI.SIP_TEST_EVENT_get());

  /**
   * Returns the native integer captured at construction, which stays unchanged for the life of the
   * constant.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Returns the constant's own Java name, such as SIP_REQUEST_BYE, rather than its numeric code.
   */
  public String toString() {
    return swigName;
  }

  /**
   * Tries the cheap case first: when the code is in the range 0 to 30 and the entry at that index
   * carries the same code, that entry is returned without a scan. For example, a code of 5 returns
   * swigValues[5] if that entry's code is 5. Any other code, including negatives and codes of 31
   * or more, falls through to a linear scan that returns the first entry with a matching code. If
   * two constants shared a code, the earlier one in the array would win.
   */
  public static SIP_EVENT_MESSAGE_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached only when no constant carries the code, so callers that pass through native codes
    // must be ready for this exception.
    throw new IllegalArgumentException("No enum " + SIP_EVENT_MESSAGE_TYPE.class + " with value " + swigValue);
  }

  /**
   * Takes the next free code from swigNext and then advances it.
   */
  private SIP_EVENT_MESSAGE_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant above uses this constructor; it keeps the given code and sets swigNext one past
   * it.
   */
  private SIP_EVENT_MESSAGE_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies the code of an existing constant, which lets two names share one code.
   */
  private SIP_EVENT_MESSAGE_TYPE(String swigName, SIP_EVENT_MESSAGE_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Listed in the same order as the declarations above. Static fields initialize in textual order,
   * so all 31 constants already exist when this array is built.
   */
  private static SIP_EVENT_MESSAGE_TYPE[] swigValues = { SIP_INVITE_SUCCESS, SIP_INVITE_REJECT, SIP_INVITE_INFO, SIP_INVITE_ACK, SIP_REQUEST_CANCEL, SIP_REQUEST_INVITE, SIP_REQUEST_BYE, SIP_REQUEST_OPTIONS, SIP_REQUEST_REGISTER, SIP_RESPONSE_BYE, SIP_RESPONSE_OPTIONS, SIP_RESPONSE_CANCEL, SIP_RESPONSE_REGISTER, SIP_RECEIVED_MESSAGE, SIP_RECEIVED_NOTIFY, SIP_RECEIVED_INFO, SIP_RESPONSE_NOTIFY, SIP_RESPONSE_INFO, SIP_RESPONSE_MESSAGE, SIP_RECEIVED_ERROR, SIP_RECEIVED_PROVISION, SIP_INTERNAL_EVENT, SIP_REQUEST_SUBSCRIBE, SIP_RESPONSE_SUBSCRIBE, SIP_REQUEST_PUBLISH, SIP_RESPONSE_PUBLISH, SIP_REQUEST_REFER, SIP_RESPONSE_REFER, SIP_REQUEST_UPDATE, SIP_RESPONSE_UPDATE, SIP_TEST_EVENT };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
