/*
 * Java handle over one native SDP media section; every method forwards to uainterfaceJNI with the
 * stored pointer. Wrappers made by the public constructors own their native object and free it in
 * delete. Those returned by CSdpBodyWrapper.getSdpMediaWrapper do not own it, so delete only
 * clears their pointer. Attributes are read by position or by type name, and formats and
 * attributes are edited in place on the native object.
 */
package com.bellevik.sip;

public class CSdpMediaWrapper {
  /**
   * True only while this wrapper must free the native section; cleared before the native delete so
   * it runs once.
   */
  protected boolean swigCMemOwn;
  /**
   * Native section address; 0 after delete.
   */
  private long swigCPtr;

  /**
   * Adopts a pointer; false ownership marks a view into a section held by a native body.
   */
  protected CSdpMediaWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null wrapper maps to pointer 0 for JNI calls.
   */
  protected static long getCPtr(CSdpMediaWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so concurrent calls cannot free twice; once the pointer is 0, repeated calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        uainterfaceJNI.delete_CSdpMediaWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CSdpMediaWrapper() {
    this(uainterfaceJNI.new_CSdpMediaWrapper__SWIG_0(), true);
  }

  /**
   * Builds an owned section from port, base, media type, protocol and format list in one step.
   */
  public CSdpMediaWrapper(int nPort, int nBase, String szMediaType, String szProtocol, String szFormatList) {
    this(uainterfaceJNI.new_CSdpMediaWrapper__SWIG_1(nPort, nBase, szMediaType, szProtocol, szFormatList), true);
  }

  /**
   * Builds an owned section from a raw media description string.
   */
  public CSdpMediaWrapper(String strMediaRawMessage) {
    this(uainterfaceJNI.new_CSdpMediaWrapper__SWIG_2(strMediaRawMessage), true);
  }

  public String getMediaType() {
    return uainterfaceJNI.CSdpMediaWrapper_getMediaType(swigCPtr, this);
  }

  public String getMediaFormatAll() {
    return uainterfaceJNI.CSdpMediaWrapper_getMediaFormatAll(swigCPtr, this);
  }

  public String getConnection() {
    return uainterfaceJNI.CSdpMediaWrapper_getConnection(swigCPtr, this);
  }

  public int getPortNum() {
    return uainterfaceJNI.CSdpMediaWrapper_getPortNum(swigCPtr, this);
  }

  public String getProtocol() {
    return uainterfaceJNI.CSdpMediaWrapper_getProtocol(swigCPtr, this);
  }

  /**
   * getAttrCountAll counts every attribute, while getAttrCount counts only those of strType.
   */
  public int getAttrCountAll() {
    return uainterfaceJNI.CSdpMediaWrapper_getAttrCountAll(swigCPtr, this);
  }

  public int getAttrCount(String strType) {
    return uainterfaceJNI.CSdpMediaWrapper_getAttrCount(swigCPtr, this, strType);
  }

  public String getAttrAt(int nIndex) {
    return uainterfaceJNI.CSdpMediaWrapper_getAttrAt(swigCPtr, this, nIndex);
  }

  /**
   * The index chooses among values of one attribute type; the single-argument overload omits it
   * and leaves the choice to native code.
   */
  public String getAttrValue(String strType, int nIndex) {
    return uainterfaceJNI.CSdpMediaWrapper_getAttrValue__SWIG_0(swigCPtr, this, strType, nIndex);
  }

  public String getAttrValue(String strType) {
    return uainterfaceJNI.CSdpMediaWrapper_getAttrValue__SWIG_1(swigCPtr, this, strType);
  }

  /**
   * These overloads take the same parameters as CSdpBodyWrapper.addMediaFormat minus the media
   * index, because this wrapper already addresses one section.
   */
  public void addMediaFormat(String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp, int nChannels, String strMptime, String strPtime) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_0(swigCPtr, this, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp, nChannels, strMptime, strPtime);
  }

  public void addMediaFormat(String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp, int nChannels, String strMptime) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_1(swigCPtr, this, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp, nChannels, strMptime);
  }

  public void addMediaFormat(String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp, int nChannels) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_2(swigCPtr, this, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp, nChannels);
  }

  public void addMediaFormat(String strMediType, String strEncodingName, int nPayloadType, int nClockRate, String strFmtp) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_3(swigCPtr, this, strMediType, strEncodingName, nPayloadType, nClockRate, strFmtp);
  }

  public void addMediaFormat(String strMediType, String strEncodingName, int nPayloadType, int nClockRate) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_4(swigCPtr, this, strMediType, strEncodingName, nPayloadType, nClockRate);
  }

  public void addMediaFormat(String strMediType, String strEncodingName, int nPayloadType) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_5(swigCPtr, this, strMediType, strEncodingName, nPayloadType);
  }

  public void addMediaFormat(String strMediType, String strEncodingName) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_6(swigCPtr, this, strMediType, strEncodingName);
  }

  public void addMediaFormat(String strMediType) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_7(swigCPtr, this, strMediType);
  }

  /**
   * The only other two-argument form takes a String, so an int clock rate widens to long and lands
   * here.
   */
  public void addMediaFormat(String strMediType, long nClockRate) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_8(swigCPtr, this, strMediType, nClockRate);
  }

  /**
   * An int third argument selects the payload-type overload instead of this fmtp form.
   */
  public void addMediaFormat(String strMediType, String strEncodingName, String strFmtp) {
    uainterfaceJNI.CSdpMediaWrapper_addMediaFormat__SWIG_9(swigCPtr, this, strMediType, strEncodingName, strFmtp);
  }

  /**
   * Attribute text is passed as given; there is no return value to report success.
   */
  public void addAttribute(String strAttr) {
    uainterfaceJNI.CSdpMediaWrapper_addAttribute(swigCPtr, this, strAttr);
  }

  /**
   * Removes by encoding name; returns nothing, so a missing name goes unreported.
   */
  public void delMediaFormat(String strEncodingName) {
    uainterfaceJNI.CSdpMediaWrapper_delMediaFormat(swigCPtr, this, strEncodingName);
  }

}
