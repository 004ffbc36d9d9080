/*
 * Wraps a long handle to an object on the far side of uainterfaceJNI and exposes its SIP
 * operations as Java methods. A wrapper either creates a fresh handle through new_CSipWrapper and
 * owns it, or adopts a given handle with a stated ownership flag. Each operation passes the
 * current handle plus this wrapper to a matching uainterfaceJNI static method and returns its
 * result, converting enum arguments and results through swigValue and swigToEnum. delete, called
 * directly or from finalize, releases an owned handle at most once and then zeroes it, so calls
 * made after delete pass 0L as the handle.
 */
package com.bellevik.sip;

public class CSipWrapper {
  /**
   * Handle to the wrapped object; 0L means there is none or delete has already released it, and
   * getCPtr reports 0L in that case too.
   */
  private long swigCPtr;
  /**
   * True when this wrapper is responsible for releasing the handle; delete clears it before
   * releasing, so the release happens at most once.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an existing handle; pass cMemoryOwn true only when this wrapper alone should release
   * it, since delete will then call delete_CSipWrapper on it.
   */
  protected CSipWrapper(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Static so it can be called with null: a null wrapper yields 0L instead of throwing, which lets
   * callers pass an absent CSipWrapper as a zero handle.
   */
  protected static long getCPtr(CSipWrapper obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * Runs delete when the garbage collector finalizes the object, so an owned handle the caller
   * never deleted is still released; an earlier explicit delete makes this a no-op because the
   * handle is already 0L.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, or an explicit call racing finalize, cannot both see a nonzero
   * owned handle and release it twice.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0L) {
      if (swigCMemOwn) {
        // Ownership is dropped before the release call, so even if delete_CSipWrapper throws, a
        // later delete will not try to release the same handle again and will only zero it.
        swigCMemOwn = false;
        uainterfaceJNI.delete_CSipWrapper(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the handle, so a non-owning wrapper also stops
      // referring to it; every later method call then passes 0L.
      swigCPtr = 0L;
    }
  }

  /**
   * Creates a new object through new_CSipWrapper and takes ownership of it, so this instance must
   * be deleted, or left to finalize, to release it.
   */
  public CSipWrapper()
  {
    this(uainterfaceJNI.new_CSipWrapper(), true);
  }

  /**
   * Every method from here on has one shape: forward swigCPtr and this to the same-named
   * uainterfaceJNI method and return its result unchanged; none of them checks whether delete has
   * already zeroed the handle.
   */
  public boolean GetisQuitEventState() { return uainterfaceJNI.CSipWrapper_GetisQuitEventState(swigCPtr, this); } 
  public void delCallback() { uainterfaceJNI.CSipWrapper_delCallback(swigCPtr, this); } 
  /**
   * Passes both the Callback's handle, taken through Callback.getCPtr, and the Callback object
   * itself; set_callback near the end of the class uses a separate entry point with the same two
   * values.
   */
  public void setCallback(Callback callback) { uainterfaceJNI.CSipWrapper_setCallback(swigCPtr, this, Callback.getCPtr(callback), callback); } 
  public void InitVariables() { uainterfaceJNI.CSipWrapper_InitVariables(swigCPtr, this); } 
  /**
   * The full initializer converts the transport enum with swigValue and maps the int result back
   * through SIP_INIT_RET_STATE.swigToEnum, while the boolean-argument and no-argument overloads
   * further down return a plain boolean from different entry points.
   */
  public SIP_INIT_RET_STATE SIPSessionInitialize(int nSipInitialPort, int nSIPInitialOBPort, int nSipRecvPort, int nalertDuration, String kLocalIPAddress, String strPassword, SIP_TRANSPORT_TYPE this_sip_trasnport_type, int listen_mode, String kUserAgentString, String my_auth_id, String my_auth_pw, int init_expire, String kDeviceId, String kPrimarySipServer, int nPrimarySipServerPort, int nEdmServerPortnumber) { return SIP_INIT_RET_STATE.swigToEnum(uainterfaceJNI.CSipWrapper_SIPSessionInitialize__SWIG_0(swigCPtr, this, nSipInitialPort, nSIPInitialOBPort, nSipRecvPort, nalertDuration, kLocalIPAddress, strPassword, this_sip_trasnport_type.swigValue(), listen_mode, kUserAgentString, my_auth_id, my_auth_pw, init_expire, kDeviceId, kPrimarySipServer, nPrimarySipServerPort, nEdmServerPortnumber)); } 
  public void setTLSVersion(int nTLSVersion) { uainterfaceJNI.CSipWrapper_setTLSVersion(swigCPtr, this, nTLSVersion); } 
  public int getUALastError() { return uainterfaceJNI.CSipWrapper_getUALastError(swigCPtr, this); } 
  public void setDomain(String strDomain) { uainterfaceJNI.CSipWrapper_setDomain(swigCPtr, this, strDomain); } 
  public boolean setLocalIP(String addr) { return uainterfaceJNI.CSipWrapper_setLocalIP(swigCPtr, this, addr); } 
  /**
   * Returns nothing, so the only way a result can reach the caller is through the byte array it
   * supplies; the caller allocates that array and chooses its length.
   */
  public void getLocalIP(byte[] my_ip) { uainterfaceJNI.CSipWrapper_getLocalIP(swigCPtr, this, my_ip); } 
  public void setCallID(String callid) { uainterfaceJNI.CSipWrapper_setCallID(swigCPtr, this, callid); } 
  public void setLoggingEnv(String strPath, int nLevel, int nSize) { uainterfaceJNI.CSipWrapper_setLoggingEnv(swigCPtr, this, strPath, nLevel, nSize); } 
  public boolean SIPSessionInitialize(boolean ts) { return uainterfaceJNI.CSipWrapper_SIPSessionInitialize__SWIG_1(swigCPtr, this, ts); } 
  public boolean SIPSessionInitialize() { return uainterfaceJNI.CSipWrapper_SIPSessionInitialize__SWIG_2(swigCPtr, this); } 
  public boolean SIPSessionDestroy() { return uainterfaceJNI.CSipWrapper_SIPSessionDestroy(swigCPtr, this); } 
  public boolean SIPTransportCloseSocket() { return uainterfaceJNI.CSipWrapper_SIPTransportCloseSocket(swigCPtr, this); } 
  public boolean SIPReTransmitRequest(String strMsgKey, String kCallId, String kContent) { return uainterfaceJNI.CSipWrapper_SIPReTransmitRequest(swigCPtr, this, strMsgKey, kCallId, kContent); } 
  /**
   * Each shorter overload calls its own numbered entry point rather than filling in omitted
   * arguments in Java, so what an omitted argument becomes is decided behind uainterfaceJNI, not
   * here.
   */
  public boolean SIPResponseUpdate(String strMsgKey, int nCode, String strPhrase, String kOption) { return uainterfaceJNI.CSipWrapper_SIPResponseUpdate__SWIG_0(swigCPtr, this, strMsgKey, nCode, strPhrase, kOption); } 
  public boolean SIPResponseUpdate(String strMsgKey, int nCode, String strPhrase) { return uainterfaceJNI.CSipWrapper_SIPResponseUpdate__SWIG_1(swigCPtr, this, strMsgKey, nCode, strPhrase); } 
  public boolean SIPResponseUpdate(String strMsgKey, int nCode) { return uainterfaceJNI.CSipWrapper_SIPResponseUpdate__SWIG_2(swigCPtr, this, strMsgKey, nCode); } 
  /**
   * ret_code is an int array passed straight through, so any code coming back can only arrive in
   * its elements; the boolean result comes from the call itself.
   */
  public boolean SIPResponseCancel(String kMsgKey, int[] ret_code) { return uainterfaceJNI.CSipWrapper_SIPResponseCancel(swigCPtr, this, kMsgKey, ret_code); } 
  public void SIPSetRetransmitEnv(int nTimerGap, int nRetryCnt) { uainterfaceJNI.CSipWrapper_SIPSetRetransmitEnv(swigCPtr, this, nTimerGap, nRetryCnt); } 
  public boolean SIPSetPeerRecvPort(int nPort) { return uainterfaceJNI.CSipWrapper_SIPSetPeerRecvPort(swigCPtr, this, nPort); } 
  public boolean SIPSetRecvPort(int nPort) { return uainterfaceJNI.CSipWrapper_SIPSetRecvPort(swigCPtr, this, nPort); } 
  public boolean SIPSetClientTransportType(int nPort) { return uainterfaceJNI.CSipWrapper_SIPSetClientTransportType(swigCPtr, this, nPort); } 
  public boolean SIPSetListenMode(int listen_mode) { return uainterfaceJNI.CSipWrapper_SIPSetListenMode(swigCPtr, this, listen_mode); } 
  /**
   * The option tag is sent as its swigValue integer, so a null tag throws NullPointerException
   * here before anything is forwarded.
   */
  public boolean SIPSetSupportedExtension(SIP_OPTION_TAG nOptionTag, int nValue) { return uainterfaceJNI.CSipWrapper_SIPSetSupportedExtension__SWIG_0(swigCPtr, this, nOptionTag.swigValue(), nValue); } 
  public boolean SIPSetSupportedExtension(SIP_OPTION_TAG nOptionTag) { return uainterfaceJNI.CSipWrapper_SIPSetSupportedExtension__SWIG_1(swigCPtr, this, nOptionTag.swigValue()); } 
  public boolean SIPSetAutoAction(int nActionType) { return uainterfaceJNI.CSipWrapper_SIPSetAutoAction(swigCPtr, this, nActionType); } 
  public boolean SIPSetMySID(String nOptionValue) { return uainterfaceJNI.CSipWrapper_SIPSetMySID(swigCPtr, this, nOptionValue); } 
  /**
   * As with option tags, eMethod is converted through swigValue in Java, so null throws before
   * forwarding; the shorter overloads are the way to omit the method.
   */
  public boolean SIPClearHeaders(String kCallId, SIP_METHOD_TYPE eMethod) { return uainterfaceJNI.CSipWrapper_SIPClearHeaders__SWIG_0(swigCPtr, this, kCallId, eMethod.swigValue()); } 
  public boolean SIPClearHeaders(String kCallID) { return uainterfaceJNI.CSipWrapper_SIPClearHeaders__SWIG_1(swigCPtr, this, kCallID); } 
  public boolean SIPClearHeaders() { return uainterfaceJNI.CSipWrapper_SIPClearHeaders__SWIG_2(swigCPtr, this); } 
  /**
   * nMethodFlg follows the same swigValue conversion; the two-argument form omits it entirely
   * instead of accepting null.
   */
  public boolean SIPAppendHeader(String kHeaderName, String kHeaderValue, SIP_METHOD_TYPE nMethodFlg) { return uainterfaceJNI.CSipWrapper_SIPAppendHeader__SWIG_0(swigCPtr, this, kHeaderName, kHeaderValue, nMethodFlg.swigValue()); } 
  public boolean SIPAppendHeader(String kHeaderName, String kHeaderValue) { return uainterfaceJNI.CSipWrapper_SIPAppendHeader__SWIG_1(swigCPtr, this, kHeaderName, kHeaderValue); } 
  /**
   * content and urgent are the trailing optional arguments; the overloads that follow drop
   * parameters from the end one at a time, down to the three-string form with only strURI, strFID
   * and strContact.
   */
  public boolean SIPRegister(String strURI, String strFID, String strContact, String strEvent, int nExpire, String kCallId, byte[] content, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPRegister__SWIG_0(swigCPtr, this, strURI, strFID, strContact, strEvent, nExpire, kCallId, content, urgent); } 
  public boolean SIPRegister(String strURI, String strFID, String strContact, String strEvent, int nExpire, String kCallId, byte[] content) { return uainterfaceJNI.CSipWrapper_SIPRegister__SWIG_1(swigCPtr, this, strURI, strFID, strContact, strEvent, nExpire, kCallId, content); } 
  public boolean SIPRegister(String strURI, String strFID, String strContact, String strEvent, int nExpire, String kCallId) { return uainterfaceJNI.CSipWrapper_SIPRegister__SWIG_2(swigCPtr, this, strURI, strFID, strContact, strEvent, nExpire, kCallId); } 
  public boolean SIPRegister(String strURI, String strFID, String strContact, String strEvent, int nExpire) { return uainterfaceJNI.CSipWrapper_SIPRegister__SWIG_3(swigCPtr, this, strURI, strFID, strContact, strEvent, nExpire); } 
  public boolean SIPRegister(String strURI, String strFID, String strContact, String strEvent) { return uainterfaceJNI.CSipWrapper_SIPRegister__SWIG_4(swigCPtr, this, strURI, strFID, strContact, strEvent); } 
  public boolean SIPRegister(String strURI, String strFID, String strContact) { return uainterfaceJNI.CSipWrapper_SIPRegister__SWIG_5(swigCPtr, this, strURI, strFID, strContact); } 
  /**
   * An SDP body travels as two values, its handle from CSdpBodyWrapper.getCPtr and the wrapper
   * object; the session key is a byte array here, while SIPSendACK and SIPSendUpdate200OK take
   * theirs as a String.
   */
  public boolean SIPInviteCall(String strFID, String strTID, String kMyContact, CSdpBodyWrapper sdpBody, int media, byte[] strSessAesKey, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPInviteCall__SWIG_0(swigCPtr, this, strFID, strTID, kMyContact, CSdpBodyWrapper.getCPtr(sdpBody), sdpBody, media, strSessAesKey, urgent); } 
  public boolean SIPInviteCall(String strFID, String strTID, String kMyContact, CSdpBodyWrapper sdpBody, int media, byte[] strSessAesKey) { return uainterfaceJNI.CSipWrapper_SIPInviteCall__SWIG_1(swigCPtr, this, strFID, strTID, kMyContact, CSdpBodyWrapper.getCPtr(sdpBody), sdpBody, media, strSessAesKey); } 
  public boolean SIPInviteCall(String strFID, String strTID, String kMyContact, CSdpBodyWrapper sdpBody, int media) { return uainterfaceJNI.CSipWrapper_SIPInviteCall__SWIG_2(swigCPtr, this, strFID, strTID, kMyContact, CSdpBodyWrapper.getCPtr(sdpBody), sdpBody, media); } 
  public boolean SIPInviteCall(String strFID, String strTID, String kMyContact, CSdpBodyWrapper sdpBody) { return uainterfaceJNI.CSipWrapper_SIPInviteCall__SWIG_3(swigCPtr, this, strFID, strTID, kMyContact, CSdpBodyWrapper.getCPtr(sdpBody), sdpBody); } 
  public boolean SIPInviteCall(String strFID, String strTID, String kMyContact) { return uainterfaceJNI.CSipWrapper_SIPInviteCall__SWIG_4(swigCPtr, this, strFID, strTID, kMyContact); } 
  public boolean SIPCancelCall(String kCallId) { return uainterfaceJNI.CSipWrapper_SIPCancelCall(swigCPtr, this, kCallId); } 
  /**
   * Overloads drop arguments from the end: urgent, then kOptions, then the SDP body, then nCode,
   * then the key, leaving strMsgKey alone in the last form.
   */
  public boolean SIPResponseCall(String strMsgKey, byte[] strSessAesKey, int nCode, CSdpBodyWrapper pSdpBody, String kOptions, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPResponseCall__SWIG_0(swigCPtr, this, strMsgKey, strSessAesKey, nCode, CSdpBodyWrapper.getCPtr(pSdpBody), pSdpBody, kOptions, urgent); } 
  public boolean SIPResponseCall(String strMsgKey, byte[] strSessAesKey, int nCode, CSdpBodyWrapper pSdpBody, String kOptions) { return uainterfaceJNI.CSipWrapper_SIPResponseCall__SWIG_1(swigCPtr, this, strMsgKey, strSessAesKey, nCode, CSdpBodyWrapper.getCPtr(pSdpBody), pSdpBody, kOptions); } 
  public boolean SIPResponseCall(String strMsgKey, byte[] strSessAesKey, int nCode, CSdpBodyWrapper pSdpBody) { return uainterfaceJNI.CSipWrapper_SIPResponseCall__SWIG_2(swigCPtr, this, strMsgKey, strSessAesKey, nCode, CSdpBodyWrapper.getCPtr(pSdpBody), pSdpBody); } 
  public boolean SIPResponseCall(String strMsgKey, byte[] strSessAesKey, int nCode) { return uainterfaceJNI.CSipWrapper_SIPResponseCall__SWIG_3(swigCPtr, this, strMsgKey, strSessAesKey, nCode); } 
  public boolean SIPResponseCall(String strMsgKey, byte[] strSessAesKey) { return uainterfaceJNI.CSipWrapper_SIPResponseCall__SWIG_4(swigCPtr, this, strMsgKey, strSessAesKey); } 
  public boolean SIPResponseCall(String strMsgKey) { return uainterfaceJNI.CSipWrapper_SIPResponseCall__SWIG_5(swigCPtr, this, strMsgKey); } 
  /**
   * Each NOTIFY sender below pairs a form with a trailing urgent flag and a form without it, and
   * each form is routed to its own entry point.
   */
  public boolean SIPNotifyDispatchConference(String strDialogKey, String strCPTID, String strFrom, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPNotifyDispatchConference__SWIG_0(swigCPtr, this, strDialogKey, strCPTID, strFrom, urgent); } 
  public boolean SIPNotifyDispatchConference(String strDialogKey, String strCPTID, String strFrom) { return uainterfaceJNI.CSipWrapper_SIPNotifyDispatchConference__SWIG_1(swigCPtr, this, strDialogKey, strCPTID, strFrom); } 
  public boolean SIPNotifyRefer(String strDialogKey, String strEvent, String strStatus, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPNotifyRefer__SWIG_0(swigCPtr, this, strDialogKey, strEvent, strStatus, urgent); } 
  public boolean SIPNotifyRefer(String strDialogKey, String strEvent, String strStatus) { return uainterfaceJNI.CSipWrapper_SIPNotifyRefer__SWIG_1(swigCPtr, this, strDialogKey, strEvent, strStatus); } 
  public boolean SIPNotifyVQInfo(String strDialogKey, String strEvent, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPNotifyVQInfo__SWIG_0(swigCPtr, this, strDialogKey, strEvent, urgent); } 
  public boolean SIPNotifyVQInfo(String strDialogKey, String strEvent) { return uainterfaceJNI.CSipWrapper_SIPNotifyVQInfo__SWIG_1(swigCPtr, this, strDialogKey, strEvent); } 
  public boolean SIPNotifyPhoneSVCInfo(String strDialogKey, String strEvent, String strStatus, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_0(swigCPtr, this, strDialogKey, strEvent, strStatus, urgent); } 
  public boolean SIPNotifyPhoneSVCInfo(String strDialogKey, String strEvent, String strStatus) { return uainterfaceJNI.CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_1(swigCPtr, this, strDialogKey, strEvent, strStatus); } 
  /**
   * isDefer is an int rather than a boolean and the key is a String; both are forwarded without
   * conversion.
   */
  public boolean SIPSendACK(String strMsgKey, String strSessAesKey, int isDefer) { return uainterfaceJNI.CSipWrapper_SIPSendACK(swigCPtr, this, strMsgKey, strSessAesKey, isDefer); } 
  public boolean SIPSendUpdate200OK(String strMsgKey, String strSessAesKey, int isDefer) { return uainterfaceJNI.CSipWrapper_SIPSendUpdate200OK(swigCPtr, this, strMsgKey, strSessAesKey, isDefer); } 
  public boolean SIPTerminateCall(String strMsgKey) { return uainterfaceJNI.CSipWrapper_SIPTerminateCall(swigCPtr, this, strMsgKey); } 
  /**
   * Here and in SIPUpdateCall the media argument is the only optional one; the SDP body appears in
   * every overload.
   */
  public boolean SIP_Message_Update(String strMsgKey, CSdpBodyWrapper pSdpBody, int media) { return uainterfaceJNI.CSipWrapper_SIP_Message_Update__SWIG_0(swigCPtr, this, strMsgKey, CSdpBodyWrapper.getCPtr(pSdpBody), pSdpBody, media); } 
  public boolean SIP_Message_Update(String strMsgKey, CSdpBodyWrapper pSdpBody) { return uainterfaceJNI.CSipWrapper_SIP_Message_Update__SWIG_1(swigCPtr, this, strMsgKey, CSdpBodyWrapper.getCPtr(pSdpBody), pSdpBody); } 
  public boolean SIPUpdateCall(String kMyMsg, CSdpBodyWrapper pSdpBody, int media) { return uainterfaceJNI.CSipWrapper_SIPUpdateCall__SWIG_0(swigCPtr, this, kMyMsg, CSdpBodyWrapper.getCPtr(pSdpBody), pSdpBody, media); } 
  public boolean SIPUpdateCall(String kMyMsg, CSdpBodyWrapper pSdpBody) { return uainterfaceJNI.CSipWrapper_SIPUpdateCall__SWIG_1(swigCPtr, this, kMyMsg, CSdpBodyWrapper.getCPtr(pSdpBody), pSdpBody); } 
  public boolean SIPHoldCallReSet(String kMyMsg) { return uainterfaceJNI.CSipWrapper_SIPHoldCallReSet(swigCPtr, this, kMyMsg); } 
  /**
   * Only the session key is binary; the content type and body are Strings. Dropping urgent and
   * then the key selects the shorter entry points.
   */
  public boolean SIPSendMessage(String strFID, String strTID, String kMyContact, String strContentType, String strBody, byte[] strSessAesKey, boolean urgent) { return uainterfaceJNI.CSipWrapper_SIPSendMessage__SWIG_0(swigCPtr, this, strFID, strTID, kMyContact, strContentType, strBody, strSessAesKey, urgent); } 
  public boolean SIPSendMessage(String strFID, String strTID, String kMyContact, String strContentType, String strBody, byte[] strSessAesKey) { return uainterfaceJNI.CSipWrapper_SIPSendMessage__SWIG_1(swigCPtr, this, strFID, strTID, kMyContact, strContentType, strBody, strSessAesKey); } 
  public boolean SIPSendMessage(String strFID, String strTID, String kMyContact, String strContentType, String strBody) { return uainterfaceJNI.CSipWrapper_SIPSendMessage__SWIG_2(swigCPtr, this, strFID, strTID, kMyContact, strContentType, strBody); } 
  public boolean SIPSendUpdate(String strMsgKey, String strContentType, String strFrom, String strBody) { return uainterfaceJNI.CSipWrapper_SIPSendUpdate__SWIG_0(swigCPtr, this, strMsgKey, strContentType, strFrom, strBody); } 
  public boolean SIPSendUpdate(String strMsgKey, String strContentType, String strFrom) { return uainterfaceJNI.CSipWrapper_SIPSendUpdate__SWIG_1(swigCPtr, this, strMsgKey, strContentType, strFrom); } 
  public boolean SIPSendUpdate(String strMsgKey, String strContentType) { return uainterfaceJNI.CSipWrapper_SIPSendUpdate__SWIG_2(swigCPtr, this, strMsgKey, strContentType); } 
  /**
   * The two-argument overload takes a single strTarget in place of strTID and strAction, so it is
   * not just the longer form with trailing arguments removed.
   */
  public boolean SIPReferMore(String strMsgKey, String strTID, String strAction, String strBody) { return uainterfaceJNI.CSipWrapper_SIPReferMore__SWIG_0(swigCPtr, this, strMsgKey, strTID, strAction, strBody); } 
  public boolean SIPReferMore(String strMsgKey, String strTID, String strAction) { return uainterfaceJNI.CSipWrapper_SIPReferMore__SWIG_1(swigCPtr, this, strMsgKey, strTID, strAction); } 
  public boolean SIPReferMore(String strMsgKey, String strTarget) { return uainterfaceJNI.CSipWrapper_SIPReferMore__SWIG_2(swigCPtr, this, strMsgKey, strTarget); } 
  /**
   * bInfoPackage and id_with_cportal are the optional trailing flags; no overload here takes a
   * message body.
   */
  public boolean SIPSendInfo(String strMsgKey, String strContentType, String strTID, boolean bInfoPackage, boolean id_with_cportal) { return uainterfaceJNI.CSipWrapper_SIPSendInfo__SWIG_0(swigCPtr, this, strMsgKey, strContentType, strTID, bInfoPackage, id_with_cportal); } 
  public boolean SIPSendInfo(String strMsgKey, String strContentType, String strTID, boolean bInfoPackage) { return uainterfaceJNI.CSipWrapper_SIPSendInfo__SWIG_1(swigCPtr, this, strMsgKey, strContentType, strTID, bInfoPackage); } 
  public boolean SIPSendInfo(String strMsgKey, String strContentType, String strTID) { return uainterfaceJNI.CSipWrapper_SIPSendInfo__SWIG_2(swigCPtr, this, strMsgKey, strContentType, strTID); } 
  public boolean SIPResponseInfo(String kMyMsg, int nCode, String strPhrase, String kOption) { return uainterfaceJNI.CSipWrapper_SIPResponseInfo__SWIG_0(swigCPtr, this, kMyMsg, nCode, strPhrase, kOption); } 
  public boolean SIPResponseInfo(String kMyMsg, int nCode, String strPhrase) { return uainterfaceJNI.CSipWrapper_SIPResponseInfo__SWIG_1(swigCPtr, this, kMyMsg, nCode, strPhrase); } 
  public boolean SIPResponseInfo(String kMyMsg, int nCode) { return uainterfaceJNI.CSipWrapper_SIPResponseInfo__SWIG_2(swigCPtr, this, kMyMsg, nCode); } 
  /**
   * GetStackPos and SetStackPos both return the int from the call unchanged; the Java side does
   * not interpret SetStackPos's return value.
   */
  public int GetStackPos() { return uainterfaceJNI.CSipWrapper_GetStackPos(swigCPtr, this); } 
  public int SetStackPos(int pos) { return uainterfaceJNI.CSipWrapper_SetStackPos(swigCPtr, this, pos); } 
  public void SetLoggingEnv(int elevel, String desc) { uainterfaceJNI.CSipWrapper_SetLoggingEnv(swigCPtr, this, elevel, desc); } 
  public int GetLastSocketError() { return uainterfaceJNI.CSipWrapper_GetLastSocketError(swigCPtr, this); } 
  /**
   * As with getLocalIP, the message can only come back through the caller-supplied byte array,
   * whose size the caller chooses.
   */
  public void GetSocketErrorMessage(int error_code, byte[] error_message) { uainterfaceJNI.CSipWrapper_GetSocketErrorMessage(swigCPtr, this, error_code, error_message); } 
  public void set_callback(Callback value) { uainterfaceJNI.CSipWrapper__callback_set(swigCPtr, this, Callback.getCPtr(value), value); } 
  /**
   * Returns null for a 0L handle; otherwise each call builds a new Callback around the handle with
   * false as its second argument, so two calls give distinct Java objects even for the same
   * handle.
   */
  public Callback get_callback() { long cPtr = uainterfaceJNI.CSipWrapper__callback_get(swigCPtr, this); return (cPtr == 0L) ? null : new Callback(cPtr, false); } 
}
