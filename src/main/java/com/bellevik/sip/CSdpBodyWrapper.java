/*
 * Java handle over a native SDP session body; every method forwards to uainterfaceJNI with the
 * stored native pointer. Wrappers built by the public constructors own their native object and
 * free it in delete. Wrappers built from a pointer with ownership false, such as those returned by
 * getters, only clear the pointer. Media sections are addressed by index, and getSdpMediaWrapper
 * hands back a non-owning view of one section. After delete the pointer is 0, and any later call
 * passes 0 to native code.
 */
package com.bellevik.sip;

public class CSdpBodyWrapper {
  /**
   * True only while this wrapper must free the native object; it is cleared before the native
   * delete so a repeated delete cannot free twice.
   */
  protected boolean swigCMemOwn;
  /**
   * Native object address; 0 after delete or when none was supplied.
   */
  private long swigCPtr;

  /**
   * Adopts an existing native pointer; getters pass false so the wrapper never frees an object it
   * did not create.
   */
  protected CSdpBodyWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps to the raw pointer for JNI calls; a null wrapper maps to 0 instead of throwing here.
   */
  protected static long getCPtr(CSdpBodyWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fallback cleanup when the garbage collector reclaims the wrapper without an explicit delete;
   * when it runs is up to the collector.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads cannot both pass the checks and free the same pointer; once
   * swigCPtr is 0, further calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_CSdpBodyWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates a new native body that this wrapper owns.
   */
  public CSdpBodyWrapper() {
    this(uainterfaceJNI.new_CSdpBodyWrapper__SWIG_0(), true);
  }

  /**
   * Builds a new native body from the given wrapper's object and owns the result, leaving the
   * source's object untouched by this wrapper; a null argument passes pointer 0.
   */
  public CSdpBodyWrapper(CSdpBodyWrapper sdpBodyWrapper) {
    this(uainterfaceJNI.new_CSdpBodyWrapper__SWIG_1(CSdpBodyWrapper.getCPtr(sdpBodyWrapper), sdpBodyWrapper), true);
  }

  /**
   * Builds an owned native body from an SDP message string.
   */
  public CSdpBodyWrapper(String strSdpBodyMsg) {
    this(uainterfaceJNI.new_CSdpBodyWrapper__SWIG_2(strSdpBodyMsg), true);
  }

  /**
   * Returns null when native code yields pointer 0; otherwise a non-owning view, so calling delete
   * on it leaves the media section in place.
   */
  public CSdpMediaWrapper getSdpMediaWrapper(int nIndex) {
    long cPtr = uainterfaceJNI.CSdpBodyWrapper_getSdpMediaWrapper(swigCPtr, this, nIndex);
    return (cPtr == 0) ? null : new CSdpMediaWrapper(cPtr, false);
  }

  public boolean setSessionName(String strName) {
    return uainterfaceJNI.CSdpBodyWrapper_setSessionName(swigCPtr, this, strName);
  }

  /**
   * Each setOwner overload calls its own native overload; the five-argument form takes the session
   * id and version as long numbers.
   */
  public boolean setOwner(String strUsername, String strSessionId, String strAddr) {
    return uainterfaceJNI.CSdpBodyWrapper_setOwner__SWIG_0(swigCPtr, this, strUsername, strSessionId, strAddr);
  }

  public boolean setOwner(String strUsername, String strSessionId) {
    return uainterfaceJNI.CSdpBodyWrapper_setOwner__SWIG_1(swigCPtr, this, strUsername, strSessionId);
  }

  public boolean setOwner(String strUsername, long nSessId, long nSessVersion, String strNetType, String strAddr) {
    return uainterfaceJNI.CSdpBodyWrapper_setOwner__SWIG_2(swigCPtr, this, strUsername, nSessId, nSessVersion, strNetType, strAddr);
  }

  public boolean setConnection(String strNetType, String strAddr) {
    return uainterfaceJNI.CSdpBodyWrapper_setConnection__SWIG_0(swigCPtr, this, strNetType, strAddr);
  }

  public boolean setConnection(String strAddr) {
    return uainterfaceJNI.CSdpBodyWrapper_setConnection__SWIG_1(swigCPtr, this, strAddr);
  }

  public boolean setSessionTime(long nStartTime, long nEndTime) {
    return uainterfaceJNI.CSdpBodyWrapper_setSessionTime(swigCPtr, this, nStartTime, nEndTime);
  }

  /**
   * Each shorter addMedia overload drops trailing arguments and calls a separate native overload,
   * so omitted values are left to the native side.
   */
  public boolean addMedia(int nPort, int nBase, String strMediaType, String strProtocal, String strFormatList) {
    return uainterfaceJNI.CSdpBodyWrapper_addMedia__SWIG_0(swigCPtr, this, nPort, nBase, strMediaType, strProtocal, strFormatList);
  }

  public boolean addMedia(int nPort, int nBase, String strMediaType, String strProtocal) {
    return uainterfaceJNI.CSdpBodyWrapper_addMedia__SWIG_1(swigCPtr, this, nPort, nBase, strMediaType, strProtocal);
  }

  public boolean addMedia(int nPort, int nBase, String strMediaType) {
    return uainterfaceJNI.CSdpBodyWrapper_addMedia__SWIG_2(swigCPtr, this, nPort, nBase, strMediaType);
  }

  public boolean addMedia(int nPort, int nBase) {
    return uainterfaceJNI.CSdpBodyWrapper_addMedia__SWIG_3(swigCPtr, this, nPort, nBase);
  }

  public boolean addMedia(int nPort) {
    return uainterfaceJNI.CSdpBodyWrapper_addMedia__SWIG_4(swigCPtr, this, nPort);
  }

  /**
   * Getters read the native object on every call; nothing is cached on the Java side.
   */
  public String getSdpBodyRawMessage() {
    return uainterfaceJNI.CSdpBodyWrapper_getSdpBodyRawMessage(swigCPtr, this);
  }

  public int getMediaCount() {
    return uainterfaceJNI.CSdpBodyWrapper_getMediaCount(swigCPtr, this);
  }

  public String getConnAddr() {
    return uainterfaceJNI.CSdpBodyWrapper_getConnAddr(swigCPtr, this);
  }

  /**
   * Formats go to the media section at nMediIndex; no value is returned, so callers get no success
   * signal.
   */
  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp, int nChannels, String strMptime, String strPtime) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_0(swigCPtr, this, nMediIndex, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp, nChannels, strMptime, strPtime);
  }

  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp, int nChannels, String strMptime) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_1(swigCPtr, this, nMediIndex, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp, nChannels, strMptime);
  }

  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp, int nChannels) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_2(swigCPtr, this, nMediIndex, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp, nChannels);
  }

  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_3(swigCPtr, this, nMediIndex, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp);
  }

  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName, int nPayloadType, int nClockRate) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_4(swigCPtr, this, nMediIndex, strMediType, strEncodingName, nPayloadType, nClockRate);
  }

  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName, int nPayloadType) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_5(swigCPtr, this, nMediIndex, strMediType, strEncodingName, nPayloadType);
  }

  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_6(swigCPtr, this, nMediIndex, strMediType, strEncodingName);
  }

  public void addMediaFormat(int nMediIndex, String strMediType) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_7(swigCPtr, this, nMediIndex, strMediType);
  }

  /**
   * No three-argument overload takes an int third argument, so an int such as 8000 widens to long
   * and selects this clock-rate form over the encoding-name form.
   */
  public void addMediaFormat(int nMediIndex, String strMediType, long nClockRate) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_8(swigCPtr, this, nMediIndex, strMediType, nClockRate);
  }

  /**
   * Fmtp form; a call whose fourth argument is an int selects the payload-type overload instead.
   */
  public void addMediaFormat(int nMediIndex, String strMediType, String strEncodingName, String strFmtp) {
    uainterfaceJNI.CSdpBodyWrapper_addMediaFormat__SWIG_9(swigCPtr, this, nMediIndex, strMediType, strEncodingName, strFmtp);
  }

  /**
   * Removes by encoding name from the section at nMediIndex; returns nothing, so callers cannot
   * tell whether anything matched.
   */
  public void delMediaFormat(int nMediIndex, String strEncodingName) {
    uainterfaceJNI.CSdpBodyWrapper_delMediaFormat(swigCPtr, this, nMediIndex, strEncodingName);
  }

}
