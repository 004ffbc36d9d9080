/*
 * Defines a fixed set of message-field constants, each pairing a name with an integer that
 * uainterfaceJNI reads from the native side when the class loads. The constants sit in swigValues
 * in declaration order, and swigToEnum uses that array to turn a native integer back into its
 * constant; toString gives the name and swigValue gives the integer.
 */
package com.bellevik.sip;

public final class SIP_EVENT_MESSAGE_FIELD {
  public final static SIP_EVENT_MESSAGE_FIELD SMF_CONTACT = new SIP_EVENT_MESSAGE_FIELD("SMF_CONTACT", uainterfaceJNI.SMF_CONTACT_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_EXPIRES = new SIP_EVENT_MESSAGE_FIELD("SMF_EXPIRES", uainterfaceJNI.SMF_EXPIRES_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_DIALOG = new SIP_EVENT_MESSAGE_FIELD("SMF_DIALOG", uainterfaceJNI.SMF_DIALOG_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_SDPBODY = new SIP_EVENT_MESSAGE_FIELD("SMF_SDPBODY", uainterfaceJNI.SMF_SDPBODY_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_TEXTBODY = new SIP_EVENT_MESSAGE_FIELD("SMF_TEXTBODY", uainterfaceJNI.SMF_TEXTBODY_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_XMLDOC = new SIP_EVENT_MESSAGE_FIELD("SMF_XMLDOC", uainterfaceJNI.SMF_XMLDOC_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_AUTHENTICATE = new SIP_EVENT_MESSAGE_FIELD("SMF_AUTHENTICATE", uainterfaceJNI.SMF_AUTHENTICATE_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_AUTHORIZATION = new SIP_EVENT_MESSAGE_FIELD("SMF_AUTHORIZATION", uainterfaceJNI.SMF_AUTHORIZATION_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_REQUESTURI = new SIP_EVENT_MESSAGE_FIELD("SMF_REQUESTURI", uainterfaceJNI.SMF_REQUESTURI_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_ACCEPT = new SIP_EVENT_MESSAGE_FIELD("SMF_ACCEPT", uainterfaceJNI.SMF_ACCEPT_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_EVENT = new SIP_EVENT_MESSAGE_FIELD("SMF_EVENT", uainterfaceJNI.SMF_EVENT_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_SUBJECT = new SIP_EVENT_MESSAGE_FIELD("SMF_SUBJECT", uainterfaceJNI.SMF_SUBJECT_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_MIMEBODY = new SIP_EVENT_MESSAGE_FIELD("SMF_MIMEBODY", uainterfaceJNI.SMF_MIMEBODY_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_REASON = new SIP_EVENT_MESSAGE_FIELD("SMF_REASON", uainterfaceJNI.SMF_REASON_get());
  public final static SIP_EVENT_MESSAGE_FIELD SMF_CSEQ = new SIP_EVENT_MESSAGE_FIELD("SMF_CSEQ", uainterfaceJNI.SMF_CSEQ_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Looks up the constant for a native value. If the value is a valid index and the entry there
   * holds that same value, that entry is returned at once, as when 3 finds swigValues[3] holding
   * 3. Otherwise every entry is scanned in order and the first match wins. A value that no entry
   * holds throws IllegalArgumentException.
   */
  public static SIP_EVENT_MESSAGE_FIELD swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SIP_EVENT_MESSAGE_FIELD.class + " with value " + swigValue);
  }

  /**
   * Numbers the constant by taking swigNext and then advancing it.
   */
  private SIP_EVENT_MESSAGE_FIELD(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant here uses this constructor; it stores the native value and sets swigNext one
   * past it.
   */
  private SIP_EVENT_MESSAGE_FIELD(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SIP_EVENT_MESSAGE_FIELD(String swigName, SIP_EVENT_MESSAGE_FIELD swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static initializers run in textual order, so this array is built after all the constants above
   * exist and never holds null entries.
   */
  private static SIP_EVENT_MESSAGE_FIELD[] swigValues = { SMF_CONTACT, SMF_EXPIRES, SMF_DIALOG, SMF_SDPBODY, SMF_TEXTBODY, SMF_XMLDOC, SMF_AUTHENTICATE, SMF_AUTHORIZATION, SMF_REQUESTURI, SMF_ACCEPT, SMF_EVENT, SMF_SUBJECT, SMF_MIMEBODY, SMF_REASON, SMF_CSEQ };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
