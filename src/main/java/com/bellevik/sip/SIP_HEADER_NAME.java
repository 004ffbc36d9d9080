/*
 * Models a fixed set of SIP header names as a typesafe-enum class: each public constant pairs its
 * Java name with an int that a static getter on uainterfaceJNI returns when the class is
 * initialized. Outside code cannot create more instances because every constructor is private.
 * Conversion works both ways: swigValue() yields a constant's int, and swigToEnum maps an int back
 * to a constant by first trying the int as an index into swigValues and then scanning that array.
 * Static fields initialize in textual order, so all constants exist before swigValues is built and
 * before swigNext is set to zero.
 */
package com.bellevik.sip;

/**
 * Named headers.
 */
public final class SIP_HEADER_NAME {
  /**
   * Each constant calls its getter on uainterfaceJNI during class initialization, so loading this
   * class depends on every one of those getters returning normally. The returned int becomes the
   * constant's swigValue, and the two-argument constructor also moves swigNext past it.
   */
  public final static SIP_HEADER_NAME SIP_HN_UNKNOWN = new SIP_HEADER_NAME
      ("SIP_HN_UNKNOWN", uainterfaceJNI.SIP_HN_UNKNOWN_get());
  /**
   * INTERNALDID is declared before PREMIUMCID, but swigValues lists PREMIUMCID first. When the
   * index check in swigToEnum does not match for either value, the scan still finds them.
   */
  public final static SIP_HEADER_NAME SIP_HN_P_SEC_INTERNALDID = new
      SIP_HEADER_NAME("SIP_HN_P_SEC_INTERNALDID", uainterfaceJNI
          .SIP_HN_P_SEC_INTERNALDID_get());
  public final static SIP_HEADER_NAME SIP_HN_P_SEC_PREMIUMCID = new
      SIP_HEADER_NAME("SIP_HN_P_SEC_PREMIUMCID", uainterfaceJNI
          .SIP_HN_P_SEC_PREMIUMCID_get());
  public final static SIP_HEADER_NAME SIP_HN_P_SEC_DEVICE_INFO = new
      SIP_HEADER_NAME("SIP_HN_P_SEC_DEVICE_INFO", uainterfaceJNI
          .SIP_HN_P_SEC_DEVICE_INFO_get());
  public final static SIP_HEADER_NAME SIP_HN_P_SEC_CALL_INFO = new
      SIP_HEADER_NAME("SIP_HN_P_SEC_CALL_INFO", uainterfaceJNI
          .SIP_HN_P_SEC_CALL_INFO_get());
  public final static SIP_HEADER_NAME SIP_HN_P_ACCESS_NETWORK_INFO = new
      SIP_HEADER_NAME("SIP_HN_P_ACCESS_NETWORK_INFO", uainterfaceJNI
          .SIP_HN_P_ACCESS_NETWORK_INFO_get());
  public final static SIP_HEADER_NAME SIP_HN_ACCEPT = new SIP_HEADER_NAME
      ("SIP_HN_ACCEPT", uainterfaceJNI.SIP_HN_ACCEPT_get());
  public final static SIP_HEADER_NAME SIP_HN_ACCEPT_ENCODING = new
      SIP_HEADER_NAME("SIP_HN_ACCEPT_ENCODING", uainterfaceJNI
          .SIP_HN_ACCEPT_ENCODING_get());
  public final static SIP_HEADER_NAME SIP_HN_ACCEPT_LANGUAGE = new
      SIP_HEADER_NAME("SIP_HN_ACCEPT_LANGUAGE", uainterfaceJNI
          .SIP_HN_ACCEPT_LANGUAGE_get());
  public final static SIP_HEADER_NAME SIP_HN_ALERT_INFO = new SIP_HEADER_NAME
      ("SIP_HN_ALERT_INFO", uainterfaceJNI.SIP_HN_ALERT_INFO_get());
  public final static SIP_HEADER_NAME SIP_HN_ALLOW = new SIP_HEADER_NAME
      ("SIP_HN_ALLOW", uainterfaceJNI.SIP_HN_ALLOW_get());
  public final static SIP_HEADER_NAME SIP_HN_ALLOW_EVENTS = new
      SIP_HEADER_NAME("SIP_HN_ALLOW_EVENTS", uainterfaceJNI
          .SIP_HN_ALLOW_EVENTS_get());
  public final static SIP_HEADER_NAME SIP_HN_AUTHENTICATION_INFO = new
      SIP_HEADER_NAME("SIP_HN_AUTHENTICATION_INFO", uainterfaceJNI
          .SIP_HN_AUTHENTICATION_INFO_get());
  public final static SIP_HEADER_NAME SIP_HN_AUTHORIZATION = new
      SIP_HEADER_NAME("SIP_HN_AUTHORIZATION", uainterfaceJNI
          .SIP_HN_AUTHORIZATION_get());
  public final static SIP_HEADER_NAME SIP_HN_CALL_ID = new SIP_HEADER_NAME
      ("SIP_HN_CALL_ID", uainterfaceJNI.SIP_HN_CALL_ID_get());
  public final static SIP_HEADER_NAME SIP_HN_CALL_INFO = new SIP_HEADER_NAME
      ("SIP_HN_CALL_INFO", uainterfaceJNI.SIP_HN_CALL_INFO_get());
  public final static SIP_HEADER_NAME SIP_HN_CONTACT = new SIP_HEADER_NAME
      ("SIP_HN_CONTACT", uainterfaceJNI.SIP_HN_CONTACT_get());
  public final static SIP_HEADER_NAME SIP_HN_CONTENT_DISPOSITION = new
      SIP_HEADER_NAME("SIP_HN_CONTENT_DISPOSITION", uainterfaceJNI
          .SIP_HN_CONTENT_DISPOSITION_get());
  public final static SIP_HEADER_NAME SIP_HN_CONTENT_ENCODING = new
      SIP_HEADER_NAME("SIP_HN_CONTENT_ENCODING", uainterfaceJNI
          .SIP_HN_CONTENT_ENCODING_get());
  public final static SIP_HEADER_NAME SIP_HN_CONTENT_LANGUAGE = new
      SIP_HEADER_NAME("SIP_HN_CONTENT_LANGUAGE", uainterfaceJNI
          .SIP_HN_CONTENT_LANGUAGE_get());
  public final static SIP_HEADER_NAME SIP_HN_CONTENT_LENGTH = new
      SIP_HEADER_NAME("SIP_HN_CONTENT_LENGTH", uainterfaceJNI
          .SIP_HN_CONTENT_LENGTH_get());
  public final static SIP_HEADER_NAME SIP_HN_CONTENT_TRANSFER_ENCODING = new
      SIP_HEADER_NAME("SIP_HN_CONTENT_TRANSFER_ENCODING", uainterfaceJNI
          .SIP_HN_CONTENT_TRANSFER_ENCODING_get());
  public final static SIP_HEADER_NAME SIP_HN_CONTENT_TYPE = new
      SIP_HEADER_NAME("SIP_HN_CONTENT_TYPE", uainterfaceJNI
          .SIP_HN_CONTENT_TYPE_get());
  public final static SIP_HEADER_NAME SIP_HN_CSEQ = new SIP_HEADER_NAME
      ("SIP_HN_CSEQ", uainterfaceJNI.SIP_HN_CSEQ_get());
  public final static SIP_HEADER_NAME SIP_HN_DATE = new SIP_HEADER_NAME
      ("SIP_HN_DATE", uainterfaceJNI.SIP_HN_DATE_get());
  public final static SIP_HEADER_NAME SIP_HN_ERROR_INFO = new SIP_HEADER_NAME
      ("SIP_HN_ERROR_INFO", uainterfaceJNI.SIP_HN_ERROR_INFO_get());
  public final static SIP_HEADER_NAME SIP_HN_EVENT = new SIP_HEADER_NAME
      ("SIP_HN_EVENT", uainterfaceJNI.SIP_HN_EVENT_get());
  public final static SIP_HEADER_NAME SIP_HN_P_SEC_EVENT = new
      SIP_HEADER_NAME("SIP_HN_P_SEC_EVENT", uainterfaceJNI
          .SIP_HN_P_SEC_EVENT_get());
  public final static SIP_HEADER_NAME SIP_HN_EXPIRES = new SIP_HEADER_NAME
      ("SIP_HN_EXPIRES", uainterfaceJNI.SIP_HN_EXPIRES_get());
  public final static SIP_HEADER_NAME SIP_HN_FROM = new SIP_HEADER_NAME
      ("SIP_HN_FROM", uainterfaceJNI.SIP_HN_FROM_get());
  public final static SIP_HEADER_NAME SIP_HN_IN_REPLY_TO = new
      SIP_HEADER_NAME("SIP_HN_IN_REPLY_TO", uainterfaceJNI
          .SIP_HN_IN_REPLY_TO_get());
  public final static SIP_HEADER_NAME SIP_HN_MAX_FORWARDS = new
      SIP_HEADER_NAME("SIP_HN_MAX_FORWARDS", uainterfaceJNI
          .SIP_HN_MAX_FORWARDS_get());
  public final static SIP_HEADER_NAME SIP_HN_MIN_EXPIRES = new
      SIP_HEADER_NAME("SIP_HN_MIN_EXPIRES", uainterfaceJNI
          .SIP_HN_MIN_EXPIRES_get());
  public final static SIP_HEADER_NAME SIP_HN_MIN_SE = new SIP_HEADER_NAME
      ("SIP_HN_MIN_SE", uainterfaceJNI.SIP_HN_MIN_SE_get());
  public final static SIP_HEADER_NAME SIP_HN_MIME_VERSION = new
      SIP_HEADER_NAME("SIP_HN_MIME_VERSION", uainterfaceJNI
          .SIP_HN_MIME_VERSION_get());
  public final static SIP_HEADER_NAME SIP_HN_ORGANIZATION = new
      SIP_HEADER_NAME("SIP_HN_ORGANIZATION", uainterfaceJNI
          .SIP_HN_ORGANIZATION_get());
  public final static SIP_HEADER_NAME SIP_HN_PRIORITY = new SIP_HEADER_NAME
      ("SIP_HN_PRIORITY", uainterfaceJNI.SIP_HN_PRIORITY_get());
  public final static SIP_HEADER_NAME SIP_HN_PROXY_AUTHENTICATE = new
      SIP_HEADER_NAME("SIP_HN_PROXY_AUTHENTICATE", uainterfaceJNI
          .SIP_HN_PROXY_AUTHENTICATE_get());
  public final static SIP_HEADER_NAME SIP_HN_PROXY_AUTHORIZATION = new
      SIP_HEADER_NAME("SIP_HN_PROXY_AUTHORIZATION", uainterfaceJNI
          .SIP_HN_PROXY_AUTHORIZATION_get());
  public final static SIP_HEADER_NAME SIP_HN_PROXY_REQUIRE = new
      SIP_HEADER_NAME("SIP_HN_PROXY_REQUIRE", uainterfaceJNI
          .SIP_HN_PROXY_REQUIRE_get());
  public final static SIP_HEADER_NAME SIP_HN_RACK = new SIP_HEADER_NAME
      ("SIP_HN_RACK", uainterfaceJNI.SIP_HN_RACK_get());
  public final static SIP_HEADER_NAME SIP_HN_RECORD_ROUTE = new
      SIP_HEADER_NAME("SIP_HN_RECORD_ROUTE", uainterfaceJNI
          .SIP_HN_RECORD_ROUTE_get());
  public final static SIP_HEADER_NAME SIP_HN_REFERRED_BY = new
      SIP_HEADER_NAME("SIP_HN_REFERRED_BY", uainterfaceJNI
          .SIP_HN_REFERRED_BY_get());
  public final static SIP_HEADER_NAME SIP_HN_REFER_TO = new SIP_HEADER_NAME
      ("SIP_HN_REFER_TO", uainterfaceJNI.SIP_HN_REFER_TO_get());
  public final static SIP_HEADER_NAME SIP_HN_REPLACES = new SIP_HEADER_NAME
      ("SIP_HN_REPLACES", uainterfaceJNI.SIP_HN_REPLACES_get());
  public final static SIP_HEADER_NAME SIP_HN_REPLY_TO = new SIP_HEADER_NAME
      ("SIP_HN_REPLY_TO", uainterfaceJNI.SIP_HN_REPLY_TO_get());
  public final static SIP_HEADER_NAME SIP_HN_REQUIRE = new SIP_HEADER_NAME
      ("SIP_HN_REQUIRE", uainterfaceJNI.SIP_HN_REQUIRE_get());
  public final static SIP_HEADER_NAME SIP_HN_RETRY_AFTER = new
      SIP_HEADER_NAME("SIP_HN_RETRY_AFTER", uainterfaceJNI
          .SIP_HN_RETRY_AFTER_get());
  public final static SIP_HEADER_NAME SIP_HN_ROUTE = new SIP_HEADER_NAME
      ("SIP_HN_ROUTE", uainterfaceJNI.SIP_HN_ROUTE_get());
  public final static SIP_HEADER_NAME SIP_HN_RSEQ = new SIP_HEADER_NAME
      ("SIP_HN_RSEQ", uainterfaceJNI.SIP_HN_RSEQ_get());
  public final static SIP_HEADER_NAME SIP_HN_SERVER = new SIP_HEADER_NAME
      ("SIP_HN_SERVER", uainterfaceJNI.SIP_HN_SERVER_get());
  public final static SIP_HEADER_NAME SIP_HN_SESSION_EXPIRES = new
      SIP_HEADER_NAME("SIP_HN_SESSION_EXPIRES", uainterfaceJNI
          .SIP_HN_SESSION_EXPIRES_get());
  public final static SIP_HEADER_NAME SIP_HN_SIP_ETAG = new SIP_HEADER_NAME
      ("SIP_HN_SIP_ETAG", uainterfaceJNI.SIP_HN_SIP_ETAG_get());
  public final static SIP_HEADER_NAME SIP_HN_SIP_IF_MATCH = new
      SIP_HEADER_NAME("SIP_HN_SIP_IF_MATCH", uainterfaceJNI
          .SIP_HN_SIP_IF_MATCH_get());
  public final static SIP_HEADER_NAME SIP_HN_SUBJECT = new SIP_HEADER_NAME
      ("SIP_HN_SUBJECT", uainterfaceJNI.SIP_HN_SUBJECT_get());
  public final static SIP_HEADER_NAME SIP_HN_SUPPORTED = new SIP_HEADER_NAME
      ("SIP_HN_SUPPORTED", uainterfaceJNI.SIP_HN_SUPPORTED_get());
  public final static SIP_HEADER_NAME SIP_HN_SUBSCRIPTION_STATE = new
      SIP_HEADER_NAME("SIP_HN_SUBSCRIPTION_STATE", uainterfaceJNI
          .SIP_HN_SUBSCRIPTION_STATE_get());
  public final static SIP_HEADER_NAME SIP_HN_TIMESTAMP = new SIP_HEADER_NAME
      ("SIP_HN_TIMESTAMP", uainterfaceJNI.SIP_HN_TIMESTAMP_get());
  public final static SIP_HEADER_NAME SIP_HN_TO = new SIP_HEADER_NAME
      ("SIP_HN_TO", uainterfaceJNI.SIP_HN_TO_get());
  public final static SIP_HEADER_NAME SIP_HN_UNSUPPORTED = new SIP_HEADER_NAME
      ("SIP_HN_UNSUPPORTED", uainterfaceJNI.SIP_HN_UNSUPPORTED_get());
  public final static SIP_HEADER_NAME SIP_HN_USER_AGENT = new SIP_HEADER_NAME
      ("SIP_HN_USER_AGENT", uainterfaceJNI.SIP_HN_USER_AGENT_get());
  public final static SIP_HEADER_NAME SIP_HN_VIA = new SIP_HEADER_NAME
      ("SIP_HN_VIA", uainterfaceJNI.SIP_HN_VIA_get());
  public final static SIP_HEADER_NAME SIP_HN_WARNING = new SIP_HEADER_NAME
      ("SIP_HN_WARNING", uainterfaceJNI.SIP_HN_WARNING_get());
  public final static SIP_HEADER_NAME SIP_HN_WWW_AUTHENTICATE = new
      SIP_HEADER_NAME("SIP_HN_WWW_AUTHENTICATE", uainterfaceJNI
          .SIP_HN_WWW_AUTHENTICATE_get());
  /**
   * Constants from here through SIP_HN_B follow the same getter pattern. Only the int they receive
   * from uainterfaceJNI tells them apart in swigToEnum, and toString returns just the Java name,
   * such as "SIP_HN_F".
   */
  public final static SIP_HEADER_NAME SIP_HN_F = new SIP_HEADER_NAME
      ("SIP_HN_F", uainterfaceJNI.SIP_HN_F_get());
  public final static SIP_HEADER_NAME SIP_HN_R = new SIP_HEADER_NAME
      ("SIP_HN_R", uainterfaceJNI.SIP_HN_R_get());
  public final static SIP_HEADER_NAME SIP_HN_E = new SIP_HEADER_NAME
      ("SIP_HN_E", uainterfaceJNI.SIP_HN_E_get());
  public final static SIP_HEADER_NAME SIP_HN_V = new SIP_HEADER_NAME
      ("SIP_HN_V", uainterfaceJNI.SIP_HN_V_get());
  public final static SIP_HEADER_NAME SIP_HN_T = new SIP_HEADER_NAME
      ("SIP_HN_T", uainterfaceJNI.SIP_HN_T_get());
  public final static SIP_HEADER_NAME SIP_HN_I = new SIP_HEADER_NAME
      ("SIP_HN_I", uainterfaceJNI.SIP_HN_I_get());
  public final static SIP_HEADER_NAME SIP_HN_M = new SIP_HEADER_NAME
      ("SIP_HN_M", uainterfaceJNI.SIP_HN_M_get());
  public final static SIP_HEADER_NAME SIP_HN_L = new SIP_HEADER_NAME
      ("SIP_HN_L", uainterfaceJNI.SIP_HN_L_get());
  public final static SIP_HEADER_NAME SIP_HN_C = new SIP_HEADER_NAME
      ("SIP_HN_C", uainterfaceJNI.SIP_HN_C_get());
  public final static SIP_HEADER_NAME SIP_HN_U = new SIP_HEADER_NAME
      ("SIP_HN_U", uainterfaceJNI.SIP_HN_U_get());
  public final static SIP_HEADER_NAME SIP_HN_O = new SIP_HEADER_NAME
      ("SIP_HN_O", uainterfaceJNI.SIP_HN_O_get());
  public final static SIP_HEADER_NAME SIP_HN_S = new SIP_HEADER_NAME
      ("SIP_HN_S", uainterfaceJNI.SIP_HN_S_get());
  public final static SIP_HEADER_NAME SIP_HN_K = new SIP_HEADER_NAME
      ("SIP_HN_K", uainterfaceJNI.SIP_HN_K_get());
  public final static SIP_HEADER_NAME SIP_HN_X = new SIP_HEADER_NAME
      ("SIP_HN_X", uainterfaceJNI.SIP_HN_X_get());
  public final static SIP_HEADER_NAME SIP_HN_B = new SIP_HEADER_NAME
      ("SIP_HN_B", uainterfaceJNI.SIP_HN_B_get());
  /**
   * Adding a constant means declaring it and also adding it to swigValues. A constant missing from
   * that array is never returned by swigToEnum, which throws for its value unless another listed
   * constant shares it.
   */
  public final static SIP_HEADER_NAME SIP_HN_REASON = new SIP_HEADER_NAME
      ("SIP_HN_REASON", uainterfaceJNI.SIP_HN_REASON_get());

  /**
   * Returns the int fixed at construction. For any constant in swigValues whose value no earlier
   * entry shares, swigToEnum(x.swigValue()) gives back x.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Yields the Java constant name, for example "SIP_HN_CALL_ID" for SIP_HN_CALL_ID, rather than
   * any header text.
   */
  public String toString() {
    return swigName;
  }

  /**
   * Maps an int back to its constant in two steps: a constant-time index check, then a linear scan
   * of swigValues.
   */
  public static SIP_HEADER_NAME swigToEnum(int swigValue) {
    // The bounds checks run before the array read, so a negative or too-large value goes straight
    // to the scan instead of throwing ArrayIndexOutOfBoundsException. An in-range index is
    // accepted only if the entry there carries exactly that value.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue]
        .swigValue == swigValue)
      return swigValues[swigValue];
    // The scan runs in swigValues order. For example, if index 1 holds a constant whose value is
    // 2, then swigToEnum(1) fails the check above, and this loop returns the first constant whose
    // value is 1. When values repeat, the earliest array entry wins.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached only when no listed constant has the value. The message contains the class, printed
    // as "class com.bellevik.sip.SIP_HEADER_NAME", followed by the value.
    throw new IllegalArgumentException("No enum " +
        SIP_HEADER_NAME.class + " with value " + swigValue);
  }

  /**
   * Takes its value from swigNext and then increments it, so it numbers constants one after
   * another, starting from whatever the previous constructor left in swigNext.
   */
  private SIP_HEADER_NAME(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Keeps the supplied value and sets swigNext to one past it. For example, a value of 7 leaves
   * swigNext at 8, so a counter-based constant created next would get 8.
   */
  private SIP_HEADER_NAME(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Gives this constant the same int as swigEnum, so both map to one value. swigToEnum then
   * returns whichever of the two comes first in swigValues.
   */
  private SIP_HEADER_NAME(String swigName, SIP_HEADER_NAME swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * Static initializers run in textual order, so this array is built after every constant above
   * and holds no null entries. The fast path in swigToEnum succeeds only where index i holds a
   * constant whose value is i; every other entry is found by the scan.
   */
  private static SIP_HEADER_NAME[] swigValues =
      {SIP_HN_UNKNOWN, SIP_HN_P_SEC_PREMIUMCID, SIP_HN_P_SEC_INTERNALDID,
          SIP_HN_P_SEC_DEVICE_INFO, SIP_HN_P_SEC_CALL_INFO,
          SIP_HN_P_ACCESS_NETWORK_INFO, SIP_HN_ACCEPT, SIP_HN_ACCEPT_ENCODING,
          SIP_HN_ACCEPT_LANGUAGE, SIP_HN_ALERT_INFO, SIP_HN_ALLOW,
          SIP_HN_ALLOW_EVENTS, SIP_HN_AUTHENTICATION_INFO, SIP_HN_AUTHORIZATION,
          SIP_HN_CALL_ID, SIP_HN_CALL_INFO, SIP_HN_CONTACT,
          SIP_HN_CONTENT_DISPOSITION, SIP_HN_CONTENT_ENCODING,
          SIP_HN_CONTENT_LANGUAGE, SIP_HN_CONTENT_LENGTH,
          SIP_HN_CONTENT_TRANSFER_ENCODING, SIP_HN_CONTENT_TYPE, SIP_HN_CSEQ,
          SIP_HN_DATE, SIP_HN_ERROR_INFO, SIP_HN_EVENT, SIP_HN_P_SEC_EVENT,
          SIP_HN_EXPIRES, SIP_HN_FROM, SIP_HN_IN_REPLY_TO, SIP_HN_MAX_FORWARDS,
          SIP_HN_MIN_EXPIRES, SIP_HN_MIN_SE, SIP_HN_MIME_VERSION,
          SIP_HN_ORGANIZATION, SIP_HN_PRIORITY, SIP_HN_PROXY_AUTHENTICATE,
          SIP_HN_PROXY_AUTHORIZATION, SIP_HN_PROXY_REQUIRE, SIP_HN_RACK,
          SIP_HN_RECORD_ROUTE, SIP_HN_REFERRED_BY, SIP_HN_REFER_TO,
          SIP_HN_REPLACES, SIP_HN_REPLY_TO, SIP_HN_REQUIRE, SIP_HN_RETRY_AFTER,
          SIP_HN_ROUTE, SIP_HN_RSEQ, SIP_HN_SERVER, SIP_HN_SESSION_EXPIRES,
          SIP_HN_SIP_ETAG, SIP_HN_SIP_IF_MATCH, SIP_HN_SUBJECT,
          SIP_HN_SUPPORTED, SIP_HN_SUBSCRIPTION_STATE, SIP_HN_TIMESTAMP,
          SIP_HN_TO, SIP_HN_UNSUPPORTED, SIP_HN_USER_AGENT, SIP_HN_VIA,
          SIP_HN_WARNING, SIP_HN_WWW_AUTHENTICATE, SIP_HN_F, SIP_HN_R, SIP_HN_E,
          SIP_HN_V, SIP_HN_T, SIP_HN_I, SIP_HN_M, SIP_HN_L, SIP_HN_C, SIP_HN_U,
          SIP_HN_O, SIP_HN_S, SIP_HN_K, SIP_HN_X, SIP_HN_B, SIP_HN_REASON};
  /**
   * This initializer runs after all constants and swigValues are created. It overwrites the
   * value-plus-one left by the constructors, so swigNext is 0 once class initialization finishes.
   */
  private static int swigNext = 0;
  /**
   * Java name of the constant. It is returned by toString and is not used for lookup.
   */
  private final String swigName;
  /**
   * Int set by the constructor: obtained from uainterfaceJNI for every constant above, or
   * otherwise counted from swigNext or copied from another constant. swigToEnum compares against
   * this field.
   */
  private final int swigValue;
}
