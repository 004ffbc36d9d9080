/*
 * Declares the Java entry points into a native user-agent library named after SIP requests.
 * Callers use them to create and release native objects (callback, SDP media and body, the main
 * stack wrapper, event message, header data, authentication), read and write their fields, invoke
 * their operations, and read enumerated int constants that the native side defines. Calls that act
 * on a live native object take its address followed by the Java wrapper that holds it.
 * Constructors hand back a fresh address, and release calls take only that address. The static
 * initializer at the end runs swig_module_init once, before any other method here can execute.
 * Events flow the other way through SwigDirector_Callback_run, which native code invokes to
 * deliver each event message to a Java Callback.
 */
package com.bellevik.sip;

/**
 * Each method binds to a native symbol made from the package, class and method name, with every
 * underscore written as _1. For example, delete_Callback binds to
 * Java_com_bellevik_sip_uainterfaceJNI_delete_1Callback. Renaming a method, this class or the package
 * breaks the binding, and the failure shows up as UnsatisfiedLinkError only when that method is
 * first called. A long parameter carries a raw native address. The wrapper object passed next to
 * it keeps that wrapper reachable for the whole call, so its native object cannot be released
 * mid-call.
 */
public class uainterfaceJNI {
  /**
   * Release calls take the bare address with no wrapper beside it, so nothing here keeps a Java
   * object reachable while the native object is released. Every delete_ method in this class has
   * this same single-long shape.
   */
  public final static native void delete_Callback(long jarg1);
  /**
   * Takes no arguments and returns the new object's address as a long. The caller must keep that
   * long, because every later call on the object, including delete_Callback, needs it as the first
   * argument.
   */
  public final static native long new_Callback();
  /**
   * Under SWIG's director scheme, this hands the native side a reference to the Java Callback
   * object so that native events can be routed back into Java. The weak_global flag chooses
   * between a JNI weak global reference, which lets obj be collected, and a strong global one,
   * which keeps obj alive while the native side holds it.
   */
  public final static native void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Switches the kind of reference the native side keeps on obj, according to take_or_release.
   * This is the same strong-or-weak choice that weak_global made in director_connect.
   */
  public final static native void Callback_change_ownership(Callback obj, long cptr, boolean take_or_release);
  /**
   * By SWIG's director convention, this is the virtual dispatch: for a Java subclass connected
   * through director_connect, the call can come back into Java through SwigDirector_Callback_run.
   * The message address and its wrapper travel as a pair, like every address argument here.
   */
  public final static native void Callback_run(long jarg1, Callback jarg1_, long jarg2, CSipEventMessageWrapper jarg2_);
  /**
   * The explicit variant calls the native base implementation without virtual dispatch. A Java
   * override of run that wants the base behaviour must use this one, because calling Callback_run
   * from inside the override would dispatch back into the same override again and again.
   */
  public final static native void Callback_runSwigExplicitCallback(long jarg1, Callback jarg1_, long jarg2, CSipEventMessageWrapper jarg2_);
  /**
   * The id field crosses as a Java String in both directions. Its getter and setter pair with the
   * code accessors below, and each field access is a separate native call.
   */
  public final static native String SIP_EVENT_DATA_id_get(long jarg1, SIP_EVENT_DATA jarg1_);
  public final static native void SIP_EVENT_DATA_id_set(long jarg1, SIP_EVENT_DATA jarg1_, String jarg2);
  /**
   * The code field is carried as a long in both the getter and the setter.
   */
  public final static native long SIP_EVENT_DATA_code_get(long jarg1, SIP_EVENT_DATA jarg1_);
  /**
   * The trailing long here has no wrapper object after it, so it is the field's new value rather
   * than a native address. The keep-alive pairing described for this class applies only to a long
   * that is directly followed by a wrapper.
   */
  public final static native void SIP_EVENT_DATA_code_set(long jarg1, SIP_EVENT_DATA jarg1_, long jarg2);
  public final static native long new_SIP_EVENT_DATA();
  public final static native void delete_SIP_EVENT_DATA(long jarg1);
  public final static native void delete_NUM_STRING_PAIR(long jarg1);
  public final static native long new_NUM_STRING_PAIR();
  /**
   * This pair has an int id and a String val, and each is read or written by its own native call.
   * A caller that needs both values therefore makes two separate calls into native code, with
   * nothing tying the two reads together.
   */
  public final static native int NUM_STRING_PAIR_id_get(long jarg1, NUM_STRING_PAIR jarg1_);
  public final static native void NUM_STRING_PAIR_id_set(long jarg1, NUM_STRING_PAIR jarg1_, int jarg2);
  public final static native String NUM_STRING_PAIR_val_get(long jarg1, NUM_STRING_PAIR jarg1_);
  public final static native void NUM_STRING_PAIR_val_set(long jarg1, NUM_STRING_PAIR jarg1_, String jarg2);
  /**
   * The __SWIG_N suffix makes each overload name unique, so Java never overloads these methods and
   * short JNI names are enough. Mangling turns each underscore into _1 and keeps digits. For
   * example, new_CSdpMediaWrapper__SWIG_0 binds to
   * Java_com_bellevik_sip_uainterfaceJNI_new_1CSdpMediaWrapper_1_1SWIG_10, where "_0" became
   * "_10".
   */
  public final static native long new_CSdpMediaWrapper__SWIG_0();
  /**
   * The first constructor takes nothing, the second takes two ints and three Strings, and the
   * third takes one String. All three return the new media object's address.
   */
  public final static native long new_CSdpMediaWrapper__SWIG_1(int jarg1, int jarg2, String jarg3, String jarg4, String jarg5);
  public final static native long new_CSdpMediaWrapper__SWIG_2(String jarg1);
  public final static native void delete_CSdpMediaWrapper(long jarg1);
  /**
   * The port comes back as an int, while the media type, protocol, connection and format list
   * below come back as Strings. Each read is its own crossing into native code.
   */
  public final static native int CSdpMediaWrapper_getPortNum(long jarg1, CSdpMediaWrapper jarg1_);
  public final static native String CSdpMediaWrapper_getMediaType(long jarg1, CSdpMediaWrapper jarg1_);
  public final static native String CSdpMediaWrapper_getProtocol(long jarg1, CSdpMediaWrapper jarg1_);
  public final static native String CSdpMediaWrapper_getConnection(long jarg1, CSdpMediaWrapper jarg1_);
  public final static native String CSdpMediaWrapper_getMediaFormatAll(long jarg1, CSdpMediaWrapper jarg1_);
  /**
   * Variants _0 through _7 form one chain: each shorter variant drops the last parameter of the
   * one before it. For example, _0 takes String, String, int, int, String, int, String, String; _6
   * keeps only the two leading Strings; _7 keeps only the first String. Any caller picking a
   * variant by argument count must follow this order.
   */
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_0(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, int jarg7, String jarg8, String jarg9);
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_1(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, int jarg7, String jarg8);
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_2(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, int jarg7);
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_3(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6);
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_4(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5);
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_5(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4);
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_6(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3);
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_7(long jarg1, CSdpMediaWrapper jarg1_, String jarg2);
  /**
   * This variant breaks the chain: after the first String it takes a long that is not followed by
   * a wrapper, so that long is a plain value, not an object address.
   */
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_8(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, long jarg3);
  /**
   * This variant also breaks the chain. Its third argument is a String, where variants _0 to _5
   * take an int in that position, so it cannot be read as a truncation of _0.
   */
  public final static native void CSdpMediaWrapper_addMediaFormat__SWIG_9(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native void CSdpMediaWrapper_delMediaFormat(long jarg1, CSdpMediaWrapper jarg1_, String jarg2);
  /**
   * Attributes are added as a single String each and are read back through the counting and lookup
   * calls that follow.
   */
  public final static native void CSdpMediaWrapper_addAttribute(long jarg1, CSdpMediaWrapper jarg1_, String jarg2);
  /**
   * There are two counts: getAttrCount counts entries matching the String it receives, and
   * getAttrCountAll takes no key at all.
   */
  public final static native int CSdpMediaWrapper_getAttrCount(long jarg1, CSdpMediaWrapper jarg1_, String jarg2);
  public final static native int CSdpMediaWrapper_getAttrCountAll(long jarg1, CSdpMediaWrapper jarg1_);
  /**
   * The two getAttrValue variants differ only in the trailing int; _1 takes just the String key.
   */
  public final static native String CSdpMediaWrapper_getAttrValue__SWIG_0(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, int jarg3);
  public final static native String CSdpMediaWrapper_getAttrValue__SWIG_1(long jarg1, CSdpMediaWrapper jarg1_, String jarg2);
  /**
   * getAttrAt looks an entry up by int position alone, with no key. It is the keyless counterpart
   * of getAttrValue, just as getAttrCountAll is the keyless counterpart of getAttrCount.
   */
  public final static native String CSdpMediaWrapper_getAttrAt(long jarg1, CSdpMediaWrapper jarg1_, int jarg2);
  /**
   * The three body constructors take nothing, another body, or a String.
   */
  public final static native long new_CSdpBodyWrapper__SWIG_0();
  /**
   * The source body arrives as its address plus its wrapper. That keeps the source body's wrapper
   * reachable until this constructor returns, so its native object cannot be released while it is
   * being read.
   */
  public final static native long new_CSdpBodyWrapper__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_);
  public final static native long new_CSdpBodyWrapper__SWIG_2(String jarg1);
  public final static native void delete_CSdpBodyWrapper(long jarg1);
  /**
   * getMediaCount returns an int count, and getSdpMediaWrapper below takes an int argument.
   */
  public final static native int CSdpBodyWrapper_getMediaCount(long jarg1, CSdpBodyWrapper jarg1_);
  public final static native String CSdpBodyWrapper_getSdpBodyRawMessage(long jarg1, CSdpBodyWrapper jarg1_);
  /**
   * Returns a bare address, and a caller must wrap it before use. Nothing in this call ties the
   * returned media object's lifetime to the body wrapper passed in, which stays reachable only for
   * the duration of the call.
   */
  public final static native long CSdpBodyWrapper_getSdpMediaWrapper(long jarg1, CSdpBodyWrapper jarg1_, int jarg2);
  public final static native String CSdpBodyWrapper_getConnAddr(long jarg1, CSdpBodyWrapper jarg1_);
  /**
   * The body setters from here to addMedia return a boolean rather than throwing, so a failed
   * update shows up only in the return value the caller checks.
   */
  public final static native boolean CSdpBodyWrapper_setSessionName(long jarg1, CSdpBodyWrapper jarg1_, String jarg2);
  /**
   * The three setOwner variants do not form a truncation chain. _0 takes three Strings, _1 takes
   * two, and _2 takes a String, two longs and two Strings.
   */
  public final static native boolean CSdpBodyWrapper_setOwner__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native boolean CSdpBodyWrapper_setOwner__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, String jarg3);
  /**
   * Neither long here is followed by a wrapper object, so both are plain values passed by value,
   * not native addresses.
   */
  public final static native boolean CSdpBodyWrapper_setOwner__SWIG_2(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, long jarg3, long jarg4, String jarg5, String jarg6);
  /**
   * Both session-time arguments are standalone longs with no wrapper, so they are values rather
   * than addresses.
   */
  public final static native boolean CSdpBodyWrapper_setSessionTime(long jarg1, CSdpBodyWrapper jarg1_, long jarg2, long jarg3);
  /**
   * setConnection _1 is _0 without its second String.
   */
  public final static native boolean CSdpBodyWrapper_setConnection__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, String jarg3);
  public final static native boolean CSdpBodyWrapper_setConnection__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, String jarg2);
  /**
   * Variants _0 through _4 drop one trailing parameter at a time, from two ints and three Strings
   * down to a single int. So _3 takes two ints and _4 takes one.
   */
  public final static native boolean CSdpBodyWrapper_addMedia__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, String jarg6);
  public final static native boolean CSdpBodyWrapper_addMedia__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3, String jarg4, String jarg5);
  public final static native boolean CSdpBodyWrapper_addMedia__SWIG_2(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native boolean CSdpBodyWrapper_addMedia__SWIG_3(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3);
  public final static native boolean CSdpBodyWrapper_addMedia__SWIG_4(long jarg1, CSdpBodyWrapper jarg1_, int jarg2);
  /**
   * Body-level delMediaFormat matches the media-level one with an int inserted before the String.
   */
  public final static native void CSdpBodyWrapper_delMediaFormat(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3);
  /**
   * This family mirrors CSdpMediaWrapper_addMediaFormat one for one, with an extra leading int.
   * The same truncation chain holds from _0 to _7, and _8 and _9 break it the same way. For
   * example, body _6 takes an int and two Strings where media _6 takes two Strings.
   */
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7, int jarg8, String jarg9, String jarg10);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7, int jarg8, String jarg9);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_2(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7, int jarg8);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_3(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_4(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_5(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_6(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_7(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3);
  /**
   * The trailing long has no wrapper after it, so it is a value, as in the media-level _8.
   */
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_8(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, long jarg4);
  public final static native void CSdpBodyWrapper_addMediaFormat__SWIG_9(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, String jarg5);
  /**
   * The main stack object follows the same lifecycle as the others: new_CSipWrapper returns its
   * address and delete_CSipWrapper takes that address back.
   */
  public final static native long new_CSipWrapper();
  public final static native void delete_CSipWrapper(long jarg1);
  /**
   * This shows the underscore rule twice in a row. CSipWrapper__callback_get mangles to
   * Java_com_bellevik_sip_uainterfaceJNI_CSipWrapper_1_1callback_1get, so the double underscore
   * becomes _1_1. It returns the stored callback's address as a bare long.
   */
  public final static native long CSipWrapper__callback_get(long jarg1, CSipWrapper jarg1_);
  /**
   * The field setter and setCallback below have identical parameters, an address plus a Callback
   * wrapper, but they bind to different native symbols, so they can behave differently even though
   * Java sees the same shape.
   */
  public final static native void CSipWrapper__callback_set(long jarg1, CSipWrapper jarg1_, long jarg2, Callback jarg2_);
  public final static native void CSipWrapper_setCallback(long jarg1, CSipWrapper jarg1_, long jarg2, Callback jarg2_);
  /**
   * delCallback takes only the stack object and no callback address.
   */
  public final static native void CSipWrapper_delCallback(long jarg1, CSipWrapper jarg1_);
  /**
   * _0 takes sixteen arguments and returns an int, while _1 and _2 return boolean. A caller
   * switching variants must therefore change how it tests for success, not only which arguments it
   * passes.
   */
  public final static native int CSipWrapper_SIPSessionInitialize__SWIG_0(long jarg1, CSipWrapper jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, String jarg6, String jarg7, int jarg8, int jarg9, String jarg10, String jarg11, String jarg12, int jarg13, String jarg14, String jarg15, int jarg16, int jarg17);
  public final static native boolean CSipWrapper_SIPSessionInitialize__SWIG_1(long jarg1, CSipWrapper jarg1_, boolean jarg2);
  public final static native boolean CSipWrapper_SIPSessionInitialize__SWIG_2(long jarg1, CSipWrapper jarg1_);
  /**
   * SIPSessionDestroy acts on a live object, passing its address and wrapper, and returns a
   * boolean. It is a different step from delete_CSipWrapper, which takes only the address.
   */
  public final static native boolean CSipWrapper_SIPSessionDestroy(long jarg1, CSipWrapper jarg1_);
  public final static native void CSipWrapper_setDomain(long jarg1, CSipWrapper jarg1_, String jarg2);
  /**
   * Returns an int that the native stack object keeps. The call itself takes only the object, so
   * the value reflects whatever native state exists at the time of the call.
   */
  public final static native int CSipWrapper_getUALastError(long jarg1, CSipWrapper jarg1_);
  /**
   * _1 is _0 without the second int.
   */
  public final static native boolean CSipWrapper_SIPSetSupportedExtension__SWIG_0(long jarg1, CSipWrapper jarg1_, int jarg2, int jarg3);
  public final static native boolean CSipWrapper_SIPSetSupportedExtension__SWIG_1(long jarg1, CSipWrapper jarg1_, int jarg2);
  /**
   * Unlike its neighbours, this setter returns void, so a caller gets no success flag from it.
   */
  public final static native void CSipWrapper_SIPSetRetransmitEnv(long jarg1, CSipWrapper jarg1_, int jarg2, int jarg3);
  public final static native boolean CSipWrapper_SIPSetPeerRecvPort(long jarg1, CSipWrapper jarg1_, int jarg2);
  public final static native boolean CSipWrapper_SIPSetRecvPort(long jarg1, CSipWrapper jarg1_, int jarg2);
  public final static native boolean CSipWrapper_SIPSetMySID(long jarg1, CSipWrapper jarg1_, String jarg2);
  public final static native boolean CSipWrapper_SIPSetListenMode(long jarg1, CSipWrapper jarg1_, int jarg2);
  public final static native boolean CSipWrapper_SIPSetClientTransportType(long jarg1, CSipWrapper jarg1_, int jarg2);
  public final static native boolean CSipWrapper_SIPSetAutoAction(long jarg1, CSipWrapper jarg1_, int jarg2);
  public final static native boolean CSipWrapper_SIPTransportCloseSocket(long jarg1, CSipWrapper jarg1_);
  /**
   * SIPSendACK takes two Strings and an int, and it is the only send call here with an int last.
   */
  public final static native boolean CSipWrapper_SIPSendACK(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, int jarg4);
  /**
   * The SIPSendInfo variants drop trailing booleans: _0 has two, _1 has one, and _2 has just the
   * three Strings.
   */
  public final static native boolean CSipWrapper_SIPSendInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5, boolean jarg6);
  public final static native boolean CSipWrapper_SIPSendInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
  public final static native boolean CSipWrapper_SIPSendInfo__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * A byte array is passed by reference over JNI, so the native side can read or write its
   * elements. _1 drops the trailing boolean, and _2 drops the array as well.
   */
  public final static native boolean CSipWrapper_SIPSendMessage__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, byte[] jarg7, boolean jarg8);
  public final static native boolean CSipWrapper_SIPSendMessage__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, byte[] jarg7);
  public final static native boolean CSipWrapper_SIPSendMessage__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  /**
   * SIPReTransmitRequest has no variants and always takes exactly three Strings.
   */
  public final static native boolean CSipWrapper_SIPReTransmitRequest(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * The SIPSendUpdate variants run from four Strings in _0 down to two in _2, each dropping the
   * last one.
   */
  public final static native boolean CSipWrapper_SIPSendUpdate__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native boolean CSipWrapper_SIPSendUpdate__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native boolean CSipWrapper_SIPSendUpdate__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3);
  public final static native boolean CSipWrapper_SIPSendUpdate200OK(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, int jarg4);
  /**
   * This chain drops one trailing parameter per step. _0 takes four Strings, an int, a String, a
   * byte array and a boolean; _5 is left with the three leading Strings. So _4 is _3 without its
   * int.
   */
  public final static native boolean CSipWrapper_SIPRegister__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6, String jarg7, byte[] jarg8, boolean jarg9);
  public final static native boolean CSipWrapper_SIPRegister__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6, String jarg7, byte[] jarg8);
  public final static native boolean CSipWrapper_SIPRegister__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6, String jarg7);
  public final static native boolean CSipWrapper_SIPRegister__SWIG_3(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6);
  public final static native boolean CSipWrapper_SIPRegister__SWIG_4(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native boolean CSipWrapper_SIPRegister__SWIG_5(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * In the SIPInviteCall chain, _1 drops the boolean, _2 drops the byte array, and _3 drops the
   * int. _4 then drops the SDP address and its wrapper together, because an address and its
   * keep-alive wrapper are never passed apart.
   */
  public final static native boolean CSipWrapper_SIPInviteCall__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_, int jarg6, byte[] jarg7, boolean jarg8);
  public final static native boolean CSipWrapper_SIPInviteCall__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_, int jarg6, byte[] jarg7);
  public final static native boolean CSipWrapper_SIPInviteCall__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_, int jarg6);
  public final static native boolean CSipWrapper_SIPInviteCall__SWIG_3(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_);
  public final static native boolean CSipWrapper_SIPInviteCall__SWIG_4(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * The SIPReferMore variants drop trailing Strings, from four in _0 to two in _2.
   */
  public final static native boolean CSipWrapper_SIPReferMore__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native boolean CSipWrapper_SIPReferMore__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native boolean CSipWrapper_SIPReferMore__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3);
  /**
   * The four notify families from here down share one pattern: _0 ends with a boolean and _1 is
   * the same call without it.
   */
  public final static native boolean CSipWrapper_SIPNotifyRefer__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
  public final static native boolean CSipWrapper_SIPNotifyRefer__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native boolean CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
  public final static native boolean CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native boolean CSipWrapper_SIPNotifyDispatchConference__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
  public final static native boolean CSipWrapper_SIPNotifyDispatchConference__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * SIPNotifyVQInfo takes one fewer String than the other notify families.
   */
  public final static native boolean CSipWrapper_SIPNotifyVQInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native boolean CSipWrapper_SIPNotifyVQInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3);
  /**
   * The SIPResponseUpdate and SIPResponseInfo families share a shape: a String and an int first,
   * then zero to two optional trailing Strings.
   */
  public final static native boolean CSipWrapper_SIPResponseUpdate__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4, String jarg5);
  public final static native boolean CSipWrapper_SIPResponseUpdate__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4);
  public final static native boolean CSipWrapper_SIPResponseUpdate__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3);
  public final static native boolean CSipWrapper_SIPResponseInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4, String jarg5);
  public final static native boolean CSipWrapper_SIPResponseInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4);
  public final static native boolean CSipWrapper_SIPResponseInfo__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3);
  /**
   * Terminating a call takes only one String, and so does SIPCancelCall further down.
   */
  public final static native boolean CSipWrapper_SIPTerminateCall(long jarg1, CSipWrapper jarg1_, String jarg2);
  /**
   * This chain drops trailing parameters in this order: the boolean, then the String, then the SDP
   * address with its wrapper as one unit, then the int, then the byte array. That leaves _5 with
   * only the leading String.
   */
  public final static native boolean CSipWrapper_SIPResponseCall__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, CSdpBodyWrapper jarg5_, String jarg6, boolean jarg7);
  public final static native boolean CSipWrapper_SIPResponseCall__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, CSdpBodyWrapper jarg5_, String jarg6);
  public final static native boolean CSipWrapper_SIPResponseCall__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, CSdpBodyWrapper jarg5_);
  public final static native boolean CSipWrapper_SIPResponseCall__SWIG_3(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4);
  public final static native boolean CSipWrapper_SIPResponseCall__SWIG_4(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3);
  public final static native boolean CSipWrapper_SIPResponseCall__SWIG_5(long jarg1, CSipWrapper jarg1_, String jarg2);
  /**
   * SIP_Message_Update and SIPUpdateCall take the same parameters: a String, an SDP address with
   * its wrapper, and an optional trailing int.
   */
  public final static native boolean CSipWrapper_SIP_Message_Update__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_, int jarg4);
  public final static native boolean CSipWrapper_SIP_Message_Update__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_);
  /**
   * SIPHoldCallReSet takes only a String.
   */
  public final static native boolean CSipWrapper_SIPHoldCallReSet(long jarg1, CSipWrapper jarg1_, String jarg2);
  public final static native boolean CSipWrapper_SIPUpdateCall__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_, int jarg4);
  public final static native boolean CSipWrapper_SIPUpdateCall__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_);
  public final static native boolean CSipWrapper_SIPCancelCall(long jarg1, CSipWrapper jarg1_, String jarg2);
  /**
   * The int array is passed by reference, so any element the native side writes is visible to the
   * caller after the call returns.
   */
  public final static native boolean CSipWrapper_SIPResponseCancel(long jarg1, CSipWrapper jarg1_, String jarg2, int[] jarg3);
  /**
   * SIPClearHeaders drops trailing parameters down to nothing: _2 takes only the stack object.
   */
  public final static native boolean CSipWrapper_SIPClearHeaders__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3);
  public final static native boolean CSipWrapper_SIPClearHeaders__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2);
  public final static native boolean CSipWrapper_SIPClearHeaders__SWIG_2(long jarg1, CSipWrapper jarg1_);
  /**
   * SIPAppendHeader _1 is _0 without its trailing int.
   */
  public final static native boolean CSipWrapper_SIPAppendHeader__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, int jarg4);
  public final static native boolean CSipWrapper_SIPAppendHeader__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3);
  /**
   * SetLoggingEnv and setLoggingEnv differ only in the case of the first letter. Java names and
   * JNI symbols are case-sensitive, so they bind to different native functions. Their parameters
   * also differ: int and String here, versus String, int and int in the next method.
   */
  public final static native void CSipWrapper_SetLoggingEnv(long jarg1, CSipWrapper jarg1_, int jarg2, String jarg3);
  public final static native void CSipWrapper_setLoggingEnv(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, int jarg4);
  /**
   * Returns void and writes into a caller-supplied byte array, so the result reaches the caller
   * only through that array. The caller chooses the array's length. setLocalIP below goes the
   * other way, taking a String and returning a boolean.
   */
  public final static native void CSipWrapper_getLocalIP(long jarg1, CSipWrapper jarg1_, byte[] jarg2);
  public final static native boolean CSipWrapper_setLocalIP(long jarg1, CSipWrapper jarg1_, String jarg2);
  /**
   * The getter takes nothing and returns an int. The setter takes an int and also returns an int,
   * so a caller can check what the set call reports.
   */
  public final static native int CSipWrapper_GetStackPos(long jarg1, CSipWrapper jarg1_);
  public final static native int CSipWrapper_SetStackPos(long jarg1, CSipWrapper jarg1_, int jarg2);
  public final static native void CSipWrapper_setCallID(long jarg1, CSipWrapper jarg1_, String jarg2);
  public final static native void CSipWrapper_setTLSVersion(long jarg1, CSipWrapper jarg1_, int jarg2);
  /**
   * Returns a boolean read from the native stack object on each call.
   */
  public final static native boolean CSipWrapper_GetisQuitEventState(long jarg1, CSipWrapper jarg1_);
  /**
   * GetLastSocketError returns an int. GetSocketErrorMessage below takes an int and fills a byte
   * array, returning nothing.
   */
  public final static native int CSipWrapper_GetLastSocketError(long jarg1, CSipWrapper jarg1_);
  public final static native void CSipWrapper_GetSocketErrorMessage(long jarg1, CSipWrapper jarg1_, int jarg2, byte[] jarg3);
  /**
   * These two calls take no object address, so they can run without any CSipWrapper. They still
   * trigger class initialization, and with it swig_module_init. Their output comes back only
   * through the byte array.
   */
  public final static native void GetOpensslVersion(byte[] jarg1);
  public final static native void GetStackVersion(byte[] jarg1);
  /**
   * InitVariables acts on a live stack object and returns nothing.
   */
  public final static native void CSipWrapper_InitVariables(long jarg1, CSipWrapper jarg1_);
  /**
   * The event message object has the same new and delete lifecycle as the other native objects. It
   * is also the type that SwigDirector_Callback_run builds around the address native code passes
   * in.
   */
  public final static native long new_CSipEventMessageWrapper();
  public final static native void delete_CSipEventMessageWrapper(long jarg1);
  /**
   * String fields such as strMSGKey and strDialogID go in and out as Java Strings. Each get and
   * each set is its own native call.
   */
  public final static native void CSipEventMessageWrapper_strMSGKey_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2);
  public final static native String CSipEventMessageWrapper_strMSGKey_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_strDialogID_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2);
  public final static native String CSipEventMessageWrapper_strDialogID_get(long jarg1, CSipEventMessageWrapper jarg1_);
  /**
   * The int fields from nStack to nPreMethod, along with the boolean bMessageInDialog, each have
   * their own setter and getter.
   */
  public final static native void CSipEventMessageWrapper_nStack_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2);
  public final static native int CSipEventMessageWrapper_nStack_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_nType_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2);
  public final static native int CSipEventMessageWrapper_nType_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_nTypeCode_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2);
  public final static native int CSipEventMessageWrapper_nTypeCode_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_nCSeq_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2);
  public final static native int CSipEventMessageWrapper_nCSeq_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_bMessageInDialog_set(long jarg1, CSipEventMessageWrapper jarg1_, boolean jarg2);
  public final static native boolean CSipEventMessageWrapper_bMessageInDialog_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_nPreMethod_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2);
  public final static native int CSipEventMessageWrapper_nPreMethod_get(long jarg1, CSipEventMessageWrapper jarg1_);
  /**
   * Object-valued fields return a bare address from the getter, with no wrapper, and their setters
   * take the new value as an address plus its wrapper. The same holds for pSdpBodyWrapper,
   * pAuthenticate and pSipHeaderData below.
   */
  public final static native long CSipEventMessageWrapper_sipEvent_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_sipEvent_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, SIP_EVENT_DATA jarg2_);
  public final static native void CSipEventMessageWrapper_pContentType_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2);
  public final static native String CSipEventMessageWrapper_pContentType_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native long CSipEventMessageWrapper_pSdpBodyWrapper_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_pSdpBodyWrapper_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, CSdpBodyWrapper jarg2_);
  public final static native long CSipEventMessageWrapper_pAuthenticate_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_pAuthenticate_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, SipAuthenticationWrapper jarg2_);
  public final static native long CSipEventMessageWrapper_pSipHeaderData_get(long jarg1, CSipEventMessageWrapper jarg1_);
  public final static native void CSipEventMessageWrapper_pSipHeaderData_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, SIP_HEADER_DATA_WRAP jarg2_);
  /**
   * The text body is available two ways: as a String through pTextBody_get, or as bytes written
   * into a caller's array through getPTextBody.
   */
  public final static native void CSipEventMessageWrapper_pTextBody_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2);
  public final static native String CSipEventMessageWrapper_pTextBody_get(long jarg1, CSipEventMessageWrapper jarg1_);
  /**
   * Returns void, so the body reaches the caller only through the array it passes in.
   */
  public final static native void CSipEventMessageWrapper_getPTextBody(long jarg1, CSipEventMessageWrapper jarg1_, byte[] jarg2);
  /**
   * The header-data object has the same new and delete lifecycle as the other native objects.
   */
  public final static native long new_SIP_HEADER_DATA_WRAP();
  public final static native void delete_SIP_HEADER_DATA_WRAP(long jarg1);
  /**
   * Each header field has its own setter and getter, and getters and setters appear in either
   * order here. Order makes no difference to binding, because each name maps to its own native
   * symbol.
   */
  public final static native void SIP_HEADER_DATA_WRAP_strReason_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strReason_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strUnknown_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strUnknown_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strXml_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strXml_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  /**
   * Despite its str prefix, strContactPort crosses as an int in both directions.
   */
  public final static native void SIP_HEADER_DATA_WRAP_strContactPort_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, int jarg2);
  public final static native int SIP_HEADER_DATA_WRAP_strContactPort_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strContactUri_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strContactUri_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strContactHost_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strContactHost_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strContactExt_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strContactExt_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strEvent_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strEvent_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strEventStr_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strEventStr_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strSubscriptionState_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strSubscriptionState_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strSupported_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strSupported_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native String SIP_HEADER_DATA_WRAP_strSessionExpire_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strSessionExpire_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strMinSE_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strMinSE_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native void SIP_HEADER_DATA_WRAP_strCallID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strCallID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strReferredBy_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strReferredBy_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  /**
   * nExpires is an int field, while strMinExpires below is a String.
   */
  public final static native int SIP_HEADER_DATA_WRAP_nExpires_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_nExpires_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, int jarg2);
  public final static native void SIP_HEADER_DATA_WRAP_strReferTo_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strReferTo_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strRequire_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strRequire_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strMinExpires_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strMinExpires_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strCallInfo_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strCallInfo_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strPAIorDiversionID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strPAIorDiversionID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strFromID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strFromID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strFromName_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strFromName_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strToID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strToID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strSenderID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strSenderID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strPSecEvent_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strPSecEvent_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strPSecInternalDID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strPSecInternalDID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  public final static native void SIP_HEADER_DATA_WRAP_strPSecPremiumCID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2);
  public final static native String SIP_HEADER_DATA_WRAP_strPSecPremiumCID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_);
  /**
   * Five fields also have byte-array getters: strFromName, strUnknown, strReason, strReferredBy
   * and strPSecPremiumCID. Each writes into the caller's array and returns void.
   */
  public final static native void SIP_HEADER_DATA_WRAP_getStrFromName(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2);
  /**
   * The method name spells UnKnown with a capital K, unlike the strUnknown field accessors above.
   * The native symbol must match this exact spelling.
   */
  public final static native void SIP_HEADER_DATA_WRAP_getStrUnKnown(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2);
  public final static native void SIP_HEADER_DATA_WRAP_getStrReason(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2);
  public final static native void SIP_HEADER_DATA_WRAP_getStrReferredBy(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2);
  public final static native void SIP_HEADER_DATA_WRAP_getStrPSecPremiumCID(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2);
  /**
   * Each constant getter from here to SMF_CSEQ_get takes no arguments and returns an int that
   * native code defines. Nothing in this class caches these values. Reading even one constant
   * initializes the class and so runs swig_module_init first.
   */
  public final static native int SIP_BTYPE_UNKNOWN_get();
  public final static native int SIP_BTYPE_TEXT_get();
  public final static native int SIP_BTYPE_SDP_get();
  public final static native int SIP_BTYPE_XML_get();
  public final static native int SIP_BTYPE_MULTI_get();
  public final static native int SIP_BTYPE_EMPTY_get();
  /**
   * The SES_, SER_ and SET_ groups each end with an UNKNOWN member, and so do the SMT_ and SIP_HN_
   * groups further down.
   */
  public final static native int SES_PENDING_get();
  public final static native int SES_ACTIVE_get();
  public final static native int SES_TERMINATED_get();
  public final static native int SES_UNKNOWN_get();
  public final static native int SER_TIMEOUT_get();
  public final static native int SER_DEACTIVED_get();
  public final static native int SER_PROBATION_get();
  public final static native int SER_REJECTED_get();
  public final static native int SER_NORESOURCE_get();
  public final static native int SER_GIVEUP_get();
  public final static native int SER_UNKNOWN_get();
  public final static native int SET_PRESENCE_get();
  public final static native int SET_PRESENCE_WINFO_get();
  public final static native int SET_REFER_get();
  public final static native int SET_RESERVED1_get();
  public final static native int SET_RESERVED2_get();
  public final static native int SET_RESERVED3_get();
  public final static native int SET_RESERVED4_get();
  public final static native int SET_RESERVED5_get();
  public final static native int SET_RESERVED6_get();
  public final static native int SET_RESERVED7_get();
  public final static native int SET_RESERVED8_get();
  public final static native int SET_RESERVED9_get();
  public final static native int SET_UNKNOWN_get();
  /**
   * The SMT_ constants cover fourteen named methods plus SMT_UNKNOWN. Each value is a separate
   * native read.
   */
  public final static native int SMT_INVITE_get();
  public final static native int SMT_ACK_get();
  public final static native int SMT_CANCEL_get();
  public final static native int SMT_BYE_get();
  public final static native int SMT_INFO_get();
  public final static native int SMT_OPTIONS_get();
  public final static native int SMT_REGISTER_get();
  public final static native int SMT_NOTIFY_get();
  public final static native int SMT_MESSAGE_get();
  public final static native int SMT_SUBSCRIBE_get();
  public final static native int SMT_PUBLISH_get();
  public final static native int SMT_UPDATE_get();
  public final static native int SMT_PRACK_get();
  public final static native int SMT_REFER_get();
  public final static native int SMT_UNKNOWN_get();
  /**
   * These groups follow the same rule: the Java side fixes no numbers, so any comparison must use
   * values read through these calls.
   */
  public final static native int SIP_REQ_TYPE_INCOMING_get();
  public final static native int SIP_REQ_TYPE_AUTO_RESPONSED_get();
  public final static native int SIP_REQ_TYPE_REJECTED_get();
  public final static native int SIP_RTYPE_OK_get();
  public final static native int SIP_RTYPE_BUSY_get();
  public final static native int SIP_RTYPE_NOT_ACCEPT_get();
  public final static native int SIP_RTYPE_DECLINE_get();
  public final static native int SIP_RTYPE_TEMP_UNAVAILABLE_get();
  /**
   * There are four transport constants, from SIP_UDP to SIP_SCTP, read from native code like the
   * rest.
   */
  public final static native int SIP_UDP_get();
  public final static native int SIP_TCP_get();
  public final static native int SIP_TLS_get();
  public final static native int SIP_SCTP_get();
  /**
   * There are six logging-level constants, from SIP_LOG_FULL to SIP_LOG_SYSTEM.
   */
  public final static native int SIP_LOG_FULL_get();
  public final static native int SIP_LOG_DEBUG_get();
  public final static native int SIP_LOG_INFO_get();
  public final static native int SIP_LOG_WARNING_get();
  public final static native int SIP_LOG_ERROR_get();
  public final static native int SIP_LOG_SYSTEM_get();
  public final static native int SIP_OTAG_UNKNOWN_get();
  /**
   * SIP_INIT_RET_OK_get returns an int, as do all the constants here.
   */
  public final static native int SIP_INIT_RET_OK_get();
  public final static native int SIP_RECEIVED_NOTIFY_get();
  public final static native int SIP_RECEIVED_MESSAGE_get();
  public final static native int SIP_RECEIVED_INFO_get();
  public final static native int SIP_RECEIVED_PROVISION_get();
  public final static native int SIP_RECEIVED_ERROR_get();
  public final static native int SIP_REQUEST_SUBSCRIBE_get();
  public final static native int SIP_REQUEST_PUBLISH_get();
  public final static native int SIP_REQUEST_UPDATE_get();
  public final static native int SIP_REQUEST_REGISTER_get();
  public final static native int SIP_REQUEST_OPTIONS_get();
  public final static native int SIP_REQUEST_INVITE_get();
  public final static native int SIP_REQUEST_CANCEL_get();
  public final static native int SIP_REQUEST_BYE_get();
  public final static native int SIP_REQUEST_REFER_get();
  public final static native int SIP_RESPONSE_SUBSCRIBE_get();
  public final static native int SIP_RESPONSE_PUBLISH_get();
  public final static native int SIP_RESPONSE_UPDATE_get();
  public final static native int SIP_RESPONSE_REGISTER_get();
  public final static native int SIP_RESPONSE_OPTIONS_get();
  public final static native int SIP_RESPONSE_INFO_get();
  public final static native int SIP_RESPONSE_MESSAGE_get();
  public final static native int SIP_RESPONSE_CANCEL_get();
  public final static native int SIP_RESPONSE_BYE_get();
  public final static native int SIP_RESPONSE_REFER_get();
  public final static native int SIP_RESPONSE_NOTIFY_get();
  public final static native int SIP_INTERNAL_EVENT_get();
  public final static native int SIP_INVITE_ACK_get();
  public final static native int SIP_INVITE_SUCCESS_get();
  public final static native int SIP_INVITE_INFO_get();
  public final static native int SIP_INVITE_REJECT_get();
  public final static native int SIP_INVITE_TYPE_REJECTED_get();
  public final static native int SIP_INVITE_TYPE_INCOMING_get();
  public final static native int SIP_TEST_EVENT_get();
  /**
   * The SIP_HN_ group runs from here to SIP_HN_X_get.
   */
  public final static native int SIP_HN_ACCEPT_get();
  public final static native int SIP_HN_ACCEPT_ENCODING_get();
  public final static native int SIP_HN_ALLOW_get();
  public final static native int SIP_HN_ALLOW_EVENTS_get();
  public final static native int SIP_HN_ALERT_INFO_get();
  public final static native int SIP_HN_ACCEPT_LANGUAGE_get();
  public final static native int SIP_HN_AUTHORIZATION_get();
  public final static native int SIP_HN_AUTHENTICATION_INFO_get();
  public final static native int SIP_HN_B_get();
  public final static native int SIP_HN_C_get();
  public final static native int SIP_HN_CALL_ID_get();
  public final static native int SIP_HN_CONTACT_get();
  public final static native int SIP_HN_CONTENT_TYPE_get();
  public final static native int SIP_HN_CONTENT_DISPOSITION_get();
  public final static native int SIP_HN_CONTENT_ENCODING_get();
  public final static native int SIP_HN_CONTENT_LANGUAGE_get();
  public final static native int SIP_HN_CONTENT_LENGTH_get();
  public final static native int SIP_HN_CONTENT_TRANSFER_ENCODING_get();
  public final static native int SIP_HN_CALL_INFO_get();
  public final static native int SIP_HN_CSEQ_get();
  public final static native int SIP_HN_DATE_get();
  public final static native int SIP_HN_ERROR_INFO_get();
  public final static native int SIP_HN_EXPIRES_get();
  public final static native int SIP_HN_E_get();
  public final static native int SIP_HN_EVENT_get();
  public final static native int SIP_HN_FROM_get();
  public final static native int SIP_HN_F_get();
  public final static native int SIP_HN_IN_REPLY_TO_get();
  public final static native int SIP_HN_I_get();
  public final static native int SIP_HN_K_get();
  public final static native int SIP_HN_L_get();
  public final static native int SIP_HN_MAX_FORWARDS_get();
  public final static native int SIP_HN_MIN_EXPIRES_get();
  public final static native int SIP_HN_MIN_SE_get();
  public final static native int SIP_HN_M_get();
  public final static native int SIP_HN_MIME_VERSION_get();
  public final static native int SIP_HN_ORGANIZATION_get();
  public final static native int SIP_HN_O_get();
  public final static native int SIP_HN_PRIORITY_get();
  public final static native int SIP_HN_PROXY_AUTHENTICATE_get();
  public final static native int SIP_HN_PROXY_AUTHORIZATION_get();
  public final static native int SIP_HN_PROXY_REQUIRE_get();
  public final static native int SIP_HN_P_ACCESS_NETWORK_INFO_get();
  public final static native int SIP_HN_P_SEC_CALL_INFO_get();
  public final static native int SIP_HN_P_SEC_DEVICE_INFO_get();
  public final static native int SIP_HN_P_SEC_EVENT_get();
  public final static native int SIP_HN_P_SEC_INTERNALDID_get();
  public final static native int SIP_HN_P_SEC_PREMIUMCID_get();
  public final static native int SIP_HN_REPLY_TO_get();
  public final static native int SIP_HN_REQUIRE_get();
  public final static native int SIP_HN_RSEQ_get();
  public final static native int SIP_HN_RETRY_AFTER_get();
  public final static native int SIP_HN_REFER_TO_get();
  public final static native int SIP_HN_REFERRED_BY_get();
  public final static native int SIP_HN_REASON_get();
  public final static native int SIP_HN_RECORD_ROUTE_get();
  public final static native int SIP_HN_REPLACES_get();
  public final static native int SIP_HN_R_get();
  public final static native int SIP_HN_RACK_get();
  public final static native int SIP_HN_ROUTE_get();
  public final static native int SIP_HN_SERVER_get();
  public final static native int SIP_HN_SUBJECT_get();
  public final static native int SIP_HN_SUPPORTED_get();
  public final static native int SIP_HN_SIP_IF_MATCH_get();
  public final static native int SIP_HN_SIP_ETAG_get();
  public final static native int SIP_HN_SESSION_EXPIRES_get();
  public final static native int SIP_HN_SUBSCRIPTION_STATE_get();
  public final static native int SIP_HN_S_get();
  public final static native int SIP_HN_T_get();
  public final static native int SIP_HN_TIMESTAMP_get();
  public final static native int SIP_HN_TO_get();
  public final static native int SIP_HN_UNKNOWN_get();
  public final static native int SIP_HN_UNSUPPORTED_get();
  public final static native int SIP_HN_U_get();
  public final static native int SIP_HN_USER_AGENT_get();
  public final static native int SIP_HN_V_get();
  public final static native int SIP_HN_VIA_get();
  public final static native int SIP_HN_WWW_AUTHENTICATE_get();
  public final static native int SIP_HN_WARNING_get();
  public final static native int SIP_HN_X_get();
  /**
   * The SMF_ constants are the last group, fifteen getters ending with SMF_CSEQ_get.
   */
  public final static native int SMF_CONTACT_get();
  public final static native int SMF_EXPIRES_get();
  public final static native int SMF_DIALOG_get();
  public final static native int SMF_SDPBODY_get();
  public final static native int SMF_TEXTBODY_get();
  public final static native int SMF_XMLDOC_get();
  public final static native int SMF_AUTHENTICATE_get();
  public final static native int SMF_AUTHORIZATION_get();
  public final static native int SMF_REQUESTURI_get();
  public final static native int SMF_ACCEPT_get();
  public final static native int SMF_EVENT_get();
  public final static native int SMF_SUBJECT_get();
  public final static native int SMF_MIMEBODY_get();
  public final static native int SMF_REASON_get();
  public final static native int SMF_CSEQ_get();
  /**
   * The three constructors take nothing, a String with a boolean, or another authentication object
   * given as its address plus its wrapper.
   */
  public final static native long new_SipAuthenticationWrapper__SWIG_0();
  public final static native long new_SipAuthenticationWrapper__SWIG_1(String jarg1, boolean jarg2);
  /**
   * Passing the source wrapper with its address keeps that wrapper reachable while the native side
   * reads it.
   */
  public final static native long new_SipAuthenticationWrapper__SWIG_2(long jarg1, SipAuthenticationWrapper jarg1_);
  public final static native void delete_SipAuthenticationWrapper(long jarg1);
  public final static native boolean SipAuthenticationWrapper_isProxy(long jarg1, SipAuthenticationWrapper jarg1_);
  /**
   * SetAuthentication takes a String and a boolean. isProxy above returns a boolean read from the
   * native object.
   */
  public final static native void SipAuthenticationWrapper_SetAuthentication(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, boolean jarg3);
  public final static native void SipAuthenticationWrapper_SetCNonce(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2);
  public final static native void SipAuthenticationWrapper_SetNonceCount(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2);
  /**
   * The credentials variants drop one trailing String per step, from six in _0 down to three in
   * _3, and every variant returns a String.
   */
  public final static native String SipAuthenticationWrapper_credentials__SWIG_0(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7);
  public final static native String SipAuthenticationWrapper_credentials__SWIG_1(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native String SipAuthenticationWrapper_credentials__SWIG_2(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native String SipAuthenticationWrapper_credentials__SWIG_3(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * Encode returns void and writes its output into the caller's byte array, whose length the
   * caller chooses.
   */
  public final static native void SipAuthenticationWrapper_Encode(long jarg1, SipAuthenticationWrapper jarg1_, byte[] jarg2);

  // Invoked from native code to dispatch an event to the Java callback; a zero pointer becomes null.
  public static void SwigDirector_Callback_run(Callback jself, long message) {
    // A fresh wrapper is built on every dispatch, so two events with the same nonzero address
    // still reach run as two distinct Java objects. A null jself throws NullPointerException. Any
    // exception thrown by run is not caught here; it reaches the native caller as a pending JNI
    // exception. Native code finds this method by name and descriptor, so its name, static
    // modifier and parameter types must not change.
    jself.run((message == 0) ? null : new CSipEventMessageWrapper(message, false));
  }

  /**
   * Private, and called only from the static block below.
   */
  private final static native void swig_module_init();
  static {
    // The JVM runs this block once per class loader, before any static method of the class runs.
    // Other threads touching the class wait until it finishes. If the symbol cannot be found, the
    // UnsatisfiedLinkError, being an Error, propagates as is. The class is then marked as failed,
    // and later uses throw NoClassDefFoundError. This means the native library must be loaded
    // before any member here is touched.
    swig_module_init();
  }
}
