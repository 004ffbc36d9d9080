/*
 * Gives every static native method of uainterfaceJNI a Java body that Robolectric runs in its
 * place, so no native code executes. Each body calls NativeUa.call with a string equal to its own
 * method name followed by all of its parameters in declared order, then narrows the reply with
 * NativeUa.toLong, toInt, toStr or toBool to match its declared return type; void bodies drop the
 * reply. Each object argument arrives as a pair, the long handle jargN and the Java object jargN_,
 * and both are forwarded. The class holds no fields, so nothing is remembered between calls.
 */
package com.bellevik.sip;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of uainterfaceJNI: each native method of the SIP user agent library goes to
 * its stand-in NativeUa (stubs/) by name. Installed for every test and the start through
 * src/test/resources/robolectric.properties.
 */
@Implements(uainterfaceJNI.class)
public class ShadowUainterfaceJNI {
  /**
   * Deleters receive only the handle, with no wrapper object, and the method is void, so whatever
   * call returns is dropped. The literal must match the method name exactly, because the name is
   * all that tells these calls apart.
   */
  @Implementation protected static void delete_Callback(long jarg1) { NativeUa.call("delete_Callback", jarg1); }
  /**
   * Constructors pass only their name; the reply is narrowed to a long by toLong, and that long is
   * the handle the constructor returns.
   */
  @Implementation protected static long new_Callback() { return NativeUa.toLong(NativeUa.call("new_Callback")); }
  /**
   * The two boolean flags follow the object and its pointer. Because call takes objects, longs and
   * booleans in one argument list, the primitives travel as their boxed forms, as they do in every
   * body here.
   */
  @Implementation protected static void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global) { NativeUa.call("Callback_director_connect", obj, cptr, mem_own, weak_global); }
  /**
   * Same shape as director_connect with one flag fewer; the flag is forwarded as given, and this
   * body changes no ownership state of its own.
   */
  @Implementation protected static void Callback_change_ownership(Callback obj, long cptr, boolean take_or_release) { NativeUa.call("Callback_change_ownership", obj, cptr, take_or_release); }
  /**
   * The Callback handle and object come first, then the event message handle and object, keeping
   * each handle next to its wrapper.
   */
  @Implementation protected static void Callback_run(long jarg1, Callback jarg1_, long jarg2, CSipEventMessageWrapper jarg2_) { NativeUa.call("Callback_run", jarg1, jarg1_, jarg2, jarg2_); }
  /**
   * Takes the same parameters as Callback_run but is sent under its own name, so the two calls
   * stay distinguishable.
   */
  @Implementation protected static void Callback_runSwigExplicitCallback(long jarg1, Callback jarg1_, long jarg2, CSipEventMessageWrapper jarg2_) { NativeUa.call("Callback_runSwigExplicitCallback", jarg1, jarg1_, jarg2, jarg2_); }
  /**
   * String getters return call's reply through toStr; the pair jarg1, jarg1_ names the
   * SIP_EVENT_DATA instance being read.
   */
  @Implementation protected static String SIP_EVENT_DATA_id_get(long jarg1, SIP_EVENT_DATA jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_EVENT_DATA_id_get", jarg1, jarg1_)); }
  /**
   * Setters add the new value after the instance pair; any reply from call is discarded.
   */
  @Implementation protected static void SIP_EVENT_DATA_id_set(long jarg1, SIP_EVENT_DATA jarg1_, String jarg2) { NativeUa.call("SIP_EVENT_DATA_id_set", jarg1, jarg1_, jarg2); }
  /**
   * code is declared long, so toLong is used here instead of the toInt used by int members.
   */
  @Implementation protected static long SIP_EVENT_DATA_code_get(long jarg1, SIP_EVENT_DATA jarg1_) { return NativeUa.toLong(NativeUa.call("SIP_EVENT_DATA_code_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_EVENT_DATA_code_set(long jarg1, SIP_EVENT_DATA jarg1_, long jarg2) { NativeUa.call("SIP_EVENT_DATA_code_set", jarg1, jarg1_, jarg2); }
  /**
   * SIP_EVENT_DATA's constructor and deleter follow the same pattern as Callback's: nothing in and
   * a handle out, or a handle in and nothing out.
   */
  @Implementation protected static long new_SIP_EVENT_DATA() { return NativeUa.toLong(NativeUa.call("new_SIP_EVENT_DATA")); }
  @Implementation protected static void delete_SIP_EVENT_DATA(long jarg1) { NativeUa.call("delete_SIP_EVENT_DATA", jarg1); }
  /**
   * NUM_STRING_PAIR has an int id and a string val, and its accessors differ only in conversion:
   * toInt for id, toStr for val.
   */
  @Implementation protected static void delete_NUM_STRING_PAIR(long jarg1) { NativeUa.call("delete_NUM_STRING_PAIR", jarg1); }
  @Implementation protected static long new_NUM_STRING_PAIR() { return NativeUa.toLong(NativeUa.call("new_NUM_STRING_PAIR")); }
  @Implementation protected static int NUM_STRING_PAIR_id_get(long jarg1, NUM_STRING_PAIR jarg1_) { return NativeUa.toInt(NativeUa.call("NUM_STRING_PAIR_id_get", jarg1, jarg1_)); }
  @Implementation protected static void NUM_STRING_PAIR_id_set(long jarg1, NUM_STRING_PAIR jarg1_, int jarg2) { NativeUa.call("NUM_STRING_PAIR_id_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String NUM_STRING_PAIR_val_get(long jarg1, NUM_STRING_PAIR jarg1_) { return NativeUa.toStr(NativeUa.call("NUM_STRING_PAIR_val_get", jarg1, jarg1_)); }
  @Implementation protected static void NUM_STRING_PAIR_val_set(long jarg1, NUM_STRING_PAIR jarg1_, String jarg2) { NativeUa.call("NUM_STRING_PAIR_val_set", jarg1, jarg1_, jarg2); }
  /**
   * The CSdpMediaWrapper constructors differ by their __SWIG_0, __SWIG_1 and __SWIG_2 suffixes.
   * The suffix is part of the dispatched name, so the no-argument form, the five-argument form and
   * the one-string form reach separate entries.
   */
  @Implementation protected static long new_CSdpMediaWrapper__SWIG_0() { return NativeUa.toLong(NativeUa.call("new_CSdpMediaWrapper__SWIG_0")); }
  /**
   * Two ints and then three strings are forwarded in that order; call sees the arguments only by
   * position, so reordering them here would shift every value the receiver reads.
   */
  @Implementation protected static long new_CSdpMediaWrapper__SWIG_1(int jarg1, int jarg2, String jarg3, String jarg4, String jarg5) { return NativeUa.toLong(NativeUa.call("new_CSdpMediaWrapper__SWIG_1", jarg1, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static long new_CSdpMediaWrapper__SWIG_2(String jarg1) { return NativeUa.toLong(NativeUa.call("new_CSdpMediaWrapper__SWIG_2", jarg1)); }
  @Implementation protected static void delete_CSdpMediaWrapper(long jarg1) { NativeUa.call("delete_CSdpMediaWrapper", jarg1); }
  /**
   * The port number is the only int read on the media wrapper; the getters after it return strings
   * through toStr.
   */
  @Implementation protected static int CSdpMediaWrapper_getPortNum(long jarg1, CSdpMediaWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSdpMediaWrapper_getPortNum", jarg1, jarg1_)); }
  @Implementation protected static String CSdpMediaWrapper_getMediaType(long jarg1, CSdpMediaWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSdpMediaWrapper_getMediaType", jarg1, jarg1_)); }
  @Implementation protected static String CSdpMediaWrapper_getProtocol(long jarg1, CSdpMediaWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSdpMediaWrapper_getProtocol", jarg1, jarg1_)); }
  @Implementation protected static String CSdpMediaWrapper_getConnection(long jarg1, CSdpMediaWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSdpMediaWrapper_getConnection", jarg1, jarg1_)); }
  @Implementation protected static String CSdpMediaWrapper_getMediaFormatAll(long jarg1, CSdpMediaWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSdpMediaWrapper_getMediaFormatAll", jarg1, jarg1_)); }
  /**
   * addMediaFormat comes in ten forms. SWIG_0 to SWIG_7 share the same leading parameters and cut
   * the trailing ones one at a time, from eight values down to one. SWIG_8 takes a string and a
   * long, and SWIG_9 takes three strings. Each form passes exactly the parameters it has, so the
   * receiver sees a different count for each suffix, and no defaults are filled in here.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_0(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, int jarg7, String jarg8, String jarg9) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9); }
  /**
   * Seven values follow the instance pair; jarg9 is absent rather than passed as null.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_1(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, int jarg7, String jarg8) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8); }
  /**
   * Six values, ending at the int jarg7.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_2(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6, int jarg7) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7); }
  /**
   * Five values, the last of them the string jarg6.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_3(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5, String jarg6) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_3", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6); }
  /**
   * Four values: two strings and then two ints.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_4(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4, int jarg5) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_4", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5); }
  /**
   * Three values, ending with the int jarg4.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_5(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, int jarg4) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_5", jarg1, jarg1_, jarg2, jarg3, jarg4); }
  /**
   * Only the two strings.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_6(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_6", jarg1, jarg1_, jarg2, jarg3); }
  /**
   * A single string, the fewest arguments in the family.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_7(long jarg1, CSdpMediaWrapper jarg1_, String jarg2) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_7", jarg1, jarg1_, jarg2); }
  /**
   * Same argument count as SWIG_6, but the second value is a long, so the distinct name and not
   * the count tells the receiver which form ran.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_8(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, long jarg3) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_8", jarg1, jarg1_, jarg2, jarg3); }
  /**
   * Three strings: the same count as SWIG_5 but different types, again told apart only by name.
   */
  @Implementation protected static void CSdpMediaWrapper_addMediaFormat__SWIG_9(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, String jarg3, String jarg4) { NativeUa.call("CSdpMediaWrapper_addMediaFormat__SWIG_9", jarg1, jarg1_, jarg2, jarg3, jarg4); }
  /**
   * Takes one string after the instance pair; the method is void, so call's reply is dropped.
   */
  @Implementation protected static void CSdpMediaWrapper_delMediaFormat(long jarg1, CSdpMediaWrapper jarg1_, String jarg2) { NativeUa.call("CSdpMediaWrapper_delMediaFormat", jarg1, jarg1_, jarg2); }
  @Implementation protected static void CSdpMediaWrapper_addAttribute(long jarg1, CSdpMediaWrapper jarg1_, String jarg2) { NativeUa.call("CSdpMediaWrapper_addAttribute", jarg1, jarg1_, jarg2); }
  /**
   * Counts come back as ints through toInt; this one forwards a string, while getAttrCountAll
   * below takes none.
   */
  @Implementation protected static int CSdpMediaWrapper_getAttrCount(long jarg1, CSdpMediaWrapper jarg1_, String jarg2) { return NativeUa.toInt(NativeUa.call("CSdpMediaWrapper_getAttrCount", jarg1, jarg1_, jarg2)); }
  @Implementation protected static int CSdpMediaWrapper_getAttrCountAll(long jarg1, CSdpMediaWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSdpMediaWrapper_getAttrCountAll", jarg1, jarg1_)); }
  /**
   * SWIG_0 adds an int after the string and SWIG_1 omits it, so the receiver sees one argument
   * fewer rather than an int of zero.
   */
  @Implementation protected static String CSdpMediaWrapper_getAttrValue__SWIG_0(long jarg1, CSdpMediaWrapper jarg1_, String jarg2, int jarg3) { return NativeUa.toStr(NativeUa.call("CSdpMediaWrapper_getAttrValue__SWIG_0", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static String CSdpMediaWrapper_getAttrValue__SWIG_1(long jarg1, CSdpMediaWrapper jarg1_, String jarg2) { return NativeUa.toStr(NativeUa.call("CSdpMediaWrapper_getAttrValue__SWIG_1", jarg1, jarg1_, jarg2)); }
  /**
   * Reads by an int position alone, with no string.
   */
  @Implementation protected static String CSdpMediaWrapper_getAttrAt(long jarg1, CSdpMediaWrapper jarg1_, int jarg2) { return NativeUa.toStr(NativeUa.call("CSdpMediaWrapper_getAttrAt", jarg1, jarg1_, jarg2)); }
  /**
   * CSdpBodyWrapper has three constructors: one with no arguments, one from another body's handle
   * and object, and one from a string. Each returns its handle through toLong.
   */
  @Implementation protected static long new_CSdpBodyWrapper__SWIG_0() { return NativeUa.toLong(NativeUa.call("new_CSdpBodyWrapper__SWIG_0")); }
  @Implementation protected static long new_CSdpBodyWrapper__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_) { return NativeUa.toLong(NativeUa.call("new_CSdpBodyWrapper__SWIG_1", jarg1, jarg1_)); }
  @Implementation protected static long new_CSdpBodyWrapper__SWIG_2(String jarg1) { return NativeUa.toLong(NativeUa.call("new_CSdpBodyWrapper__SWIG_2", jarg1)); }
  @Implementation protected static void delete_CSdpBodyWrapper(long jarg1) { NativeUa.call("delete_CSdpBodyWrapper", jarg1); }
  /**
   * The media count comes back as an int; the int passed to getSdpMediaWrapper below is forwarded
   * exactly as the caller gives it.
   */
  @Implementation protected static int CSdpBodyWrapper_getMediaCount(long jarg1, CSdpBodyWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSdpBodyWrapper_getMediaCount", jarg1, jarg1_)); }
  @Implementation protected static String CSdpBodyWrapper_getSdpBodyRawMessage(long jarg1, CSdpBodyWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSdpBodyWrapper_getSdpBodyRawMessage", jarg1, jarg1_)); }
  /**
   * Returns a media wrapper as a long handle through toLong, not as a Java object.
   */
  @Implementation protected static long CSdpBodyWrapper_getSdpMediaWrapper(long jarg1, CSdpBodyWrapper jarg1_, int jarg2) { return NativeUa.toLong(NativeUa.call("CSdpBodyWrapper_getSdpMediaWrapper", jarg1, jarg1_, jarg2)); }
  @Implementation protected static String CSdpBodyWrapper_getConnAddr(long jarg1, CSdpBodyWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSdpBodyWrapper_getConnAddr", jarg1, jarg1_)); }
  /**
   * Body setters report their outcome as a boolean through toBool, unlike the void setters on the
   * media wrapper.
   */
  @Implementation protected static boolean CSdpBodyWrapper_setSessionName(long jarg1, CSdpBodyWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_setSessionName", jarg1, jarg1_, jarg2)); }
  /**
   * setOwner has three forms: three strings, two strings, and one with two longs between strings.
   * Each arrives under its own suffixed name.
   */
  @Implementation protected static boolean CSdpBodyWrapper_setOwner__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_setOwner__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSdpBodyWrapper_setOwner__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, String jarg3) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_setOwner__SWIG_1", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static boolean CSdpBodyWrapper_setOwner__SWIG_2(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, long jarg3, long jarg4, String jarg5, String jarg6) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_setOwner__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6)); }
  /**
   * The two longs are forwarded in declared order; swapping them here would swap them for the
   * receiver.
   */
  @Implementation protected static boolean CSdpBodyWrapper_setSessionTime(long jarg1, CSdpBodyWrapper jarg1_, long jarg2, long jarg3) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_setSessionTime", jarg1, jarg1_, jarg2, jarg3)); }
  /**
   * setConnection's SWIG_0 takes two strings and SWIG_1 takes one.
   */
  @Implementation protected static boolean CSdpBodyWrapper_setConnection__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, String jarg2, String jarg3) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_setConnection__SWIG_0", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static boolean CSdpBodyWrapper_setConnection__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_setConnection__SWIG_1", jarg1, jarg1_, jarg2)); }
  /**
   * addMedia starts with two ints and then cuts trailing strings one at a time, from three strings
   * in SWIG_0 down to none in SWIG_3; SWIG_4 keeps only the first int.
   */
  @Implementation protected static boolean CSdpBodyWrapper_addMedia__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, String jarg6) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_addMedia__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6)); }
  @Implementation protected static boolean CSdpBodyWrapper_addMedia__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3, String jarg4, String jarg5) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_addMedia__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSdpBodyWrapper_addMedia__SWIG_2(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_addMedia__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSdpBodyWrapper_addMedia__SWIG_3(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, int jarg3) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_addMedia__SWIG_3", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static boolean CSdpBodyWrapper_addMedia__SWIG_4(long jarg1, CSdpBodyWrapper jarg1_, int jarg2) { return NativeUa.toBool(NativeUa.call("CSdpBodyWrapper_addMedia__SWIG_4", jarg1, jarg1_, jarg2)); }
  /**
   * The body-level variants carry one int right after the instance pair, ahead of the parameters
   * their media-wrapper counterparts take.
   */
  @Implementation protected static void CSdpBodyWrapper_delMediaFormat(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3) { NativeUa.call("CSdpBodyWrapper_delMediaFormat", jarg1, jarg1_, jarg2, jarg3); }
  /**
   * Ten forms mirror CSdpMediaWrapper_addMediaFormat with the same suffix numbering, each with the
   * leading int added, so SWIG_0 here forwards nine values.
   */
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_0(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7, int jarg8, String jarg9, String jarg10) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_1(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7, int jarg8, String jarg9) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_2(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7, int jarg8) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_3(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6, String jarg7) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_3", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_4(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_4", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_5(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, int jarg5) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_5", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_6(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_6", jarg1, jarg1_, jarg2, jarg3, jarg4); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_7(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_7", jarg1, jarg1_, jarg2, jarg3); }
  /**
   * The int, a string and a long, matching the media wrapper's SWIG_8 with the int in front.
   */
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_8(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, long jarg4) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_8", jarg1, jarg1_, jarg2, jarg3, jarg4); }
  @Implementation protected static void CSdpBodyWrapper_addMediaFormat__SWIG_9(long jarg1, CSdpBodyWrapper jarg1_, int jarg2, String jarg3, String jarg4, String jarg5) { NativeUa.call("CSdpBodyWrapper_addMediaFormat__SWIG_9", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5); }
  /**
   * The CSipWrapper constructor returns a long handle, and every instance method below takes a
   * handle as jarg1, followed by the wrapper object.
   */
  @Implementation protected static long new_CSipWrapper() { return NativeUa.toLong(NativeUa.call("new_CSipWrapper")); }
  @Implementation protected static void delete_CSipWrapper(long jarg1) { NativeUa.call("delete_CSipWrapper", jarg1); }
  /**
   * The _callback getter returns a Callback as a long handle; the setter takes both halves of the
   * Callback pair.
   */
  @Implementation protected static long CSipWrapper__callback_get(long jarg1, CSipWrapper jarg1_) { return NativeUa.toLong(NativeUa.call("CSipWrapper__callback_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipWrapper__callback_set(long jarg1, CSipWrapper jarg1_, long jarg2, Callback jarg2_) { NativeUa.call("CSipWrapper__callback_set", jarg1, jarg1_, jarg2, jarg2_); }
  /**
   * setCallback and the _callback setter are separate names, so a call through one is never seen
   * under the other's name.
   */
  @Implementation protected static void CSipWrapper_setCallback(long jarg1, CSipWrapper jarg1_, long jarg2, Callback jarg2_) { NativeUa.call("CSipWrapper_setCallback", jarg1, jarg1_, jarg2, jarg2_); }
  /**
   * Takes only the instance pair and names no callback.
   */
  @Implementation protected static void CSipWrapper_delCallback(long jarg1, CSipWrapper jarg1_) { NativeUa.call("CSipWrapper_delCallback", jarg1, jarg1_); }
  /**
   * The widest call here: sixteen values after the instance pair, mixing ints and strings, all
   * forwarded in declared order. The reply is narrowed to an int through toInt.
   */
  @Implementation protected static int CSipWrapper_SIPSessionInitialize__SWIG_0(long jarg1, CSipWrapper jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, String jarg6, String jarg7, int jarg8, int jarg9, String jarg10, String jarg11, String jarg12, int jarg13, String jarg14, String jarg15, int jarg16, int jarg17) { return NativeUa.toInt(NativeUa.call("CSipWrapper_SIPSessionInitialize__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10, jarg11, jarg12, jarg13, jarg14, jarg15, jarg16, jarg17)); }
  /**
   * The other initialize forms return boolean rather than int, so the conversion depends on the
   * suffix: toBool here and in SWIG_2, toInt in SWIG_0.
   */
  @Implementation protected static boolean CSipWrapper_SIPSessionInitialize__SWIG_1(long jarg1, CSipWrapper jarg1_, boolean jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSessionInitialize__SWIG_1", jarg1, jarg1_, jarg2)); }
  @Implementation protected static boolean CSipWrapper_SIPSessionInitialize__SWIG_2(long jarg1, CSipWrapper jarg1_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSessionInitialize__SWIG_2", jarg1, jarg1_)); }
  /**
   * Destroy reports a boolean; this class holds no session state to clear.
   */
  @Implementation protected static boolean CSipWrapper_SIPSessionDestroy(long jarg1, CSipWrapper jarg1_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSessionDestroy", jarg1, jarg1_)); }
  @Implementation protected static void CSipWrapper_setDomain(long jarg1, CSipWrapper jarg1_, String jarg2) { NativeUa.call("CSipWrapper_setDomain", jarg1, jarg1_, jarg2); }
  /**
   * The last error comes back as an int through toInt.
   */
  @Implementation protected static int CSipWrapper_getUALastError(long jarg1, CSipWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipWrapper_getUALastError", jarg1, jarg1_)); }
  /**
   * SWIG_0 takes two ints and SWIG_1 only the first.
   */
  @Implementation protected static boolean CSipWrapper_SIPSetSupportedExtension__SWIG_0(long jarg1, CSipWrapper jarg1_, int jarg2, int jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetSupportedExtension__SWIG_0", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static boolean CSipWrapper_SIPSetSupportedExtension__SWIG_1(long jarg1, CSipWrapper jarg1_, int jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetSupportedExtension__SWIG_1", jarg1, jarg1_, jarg2)); }
  /**
   * Void: the two ints are forwarded and nothing is returned.
   */
  @Implementation protected static void CSipWrapper_SIPSetRetransmitEnv(long jarg1, CSipWrapper jarg1_, int jarg2, int jarg3) { NativeUa.call("CSipWrapper_SIPSetRetransmitEnv", jarg1, jarg1_, jarg2, jarg3); }
  /**
   * Port numbers travel as plain ints and are forwarded unchanged.
   */
  @Implementation protected static boolean CSipWrapper_SIPSetPeerRecvPort(long jarg1, CSipWrapper jarg1_, int jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetPeerRecvPort", jarg1, jarg1_, jarg2)); }
  @Implementation protected static boolean CSipWrapper_SIPSetRecvPort(long jarg1, CSipWrapper jarg1_, int jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetRecvPort", jarg1, jarg1_, jarg2)); }
  @Implementation protected static boolean CSipWrapper_SIPSetMySID(long jarg1, CSipWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetMySID", jarg1, jarg1_, jarg2)); }
  @Implementation protected static boolean CSipWrapper_SIPSetListenMode(long jarg1, CSipWrapper jarg1_, int jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetListenMode", jarg1, jarg1_, jarg2)); }
  /**
   * The transport type is an int; the SIP_UDP_get to SIP_SCTP_get getters further down also get
   * their values from call.
   */
  @Implementation protected static boolean CSipWrapper_SIPSetClientTransportType(long jarg1, CSipWrapper jarg1_, int jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetClientTransportType", jarg1, jarg1_, jarg2)); }
  @Implementation protected static boolean CSipWrapper_SIPSetAutoAction(long jarg1, CSipWrapper jarg1_, int jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSetAutoAction", jarg1, jarg1_, jarg2)); }
  /**
   * Closing the socket takes nothing beyond the instance pair.
   */
  @Implementation protected static boolean CSipWrapper_SIPTransportCloseSocket(long jarg1, CSipWrapper jarg1_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPTransportCloseSocket", jarg1, jarg1_)); }
  /**
   * ACK takes two strings and an int, forwarded in that order.
   */
  @Implementation protected static boolean CSipWrapper_SIPSendACK(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, int jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendACK", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * The SIPSendInfo forms drop trailing booleans after the same three strings: two in SWIG_0, one
   * in SWIG_1 and none in SWIG_2.
   */
  @Implementation protected static boolean CSipWrapper_SIPSendInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5, boolean jarg6) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendInfo__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6)); }
  @Implementation protected static boolean CSipWrapper_SIPSendInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendInfo__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPSendInfo__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendInfo__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * This body forwards the caller's byte array itself without copying it. SWIG_1 drops the
   * trailing boolean, and SWIG_2 drops the byte array as well.
   */
  @Implementation protected static boolean CSipWrapper_SIPSendMessage__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, byte[] jarg7, boolean jarg8) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendMessage__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8)); }
  @Implementation protected static boolean CSipWrapper_SIPSendMessage__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, byte[] jarg7) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendMessage__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7)); }
  @Implementation protected static boolean CSipWrapper_SIPSendMessage__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendMessage__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6)); }
  /**
   * Retransmit forwards three strings after the instance pair.
   */
  @Implementation protected static boolean CSipWrapper_SIPReTransmitRequest(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPReTransmitRequest", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * The SIPSendUpdate forms cut trailing strings, from four in SWIG_0 down to two in SWIG_2.
   */
  @Implementation protected static boolean CSipWrapper_SIPSendUpdate__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendUpdate__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPSendUpdate__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendUpdate__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPSendUpdate__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendUpdate__SWIG_2", jarg1, jarg1_, jarg2, jarg3)); }
  /**
   * Two strings and an int, in that order.
   */
  @Implementation protected static boolean CSipWrapper_SIPSendUpdate200OK(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, int jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPSendUpdate200OK", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * SIPRegister's full form has four strings, an int, a string, a byte array and a boolean; each
   * later suffix drops one trailing value, down to three strings in SWIG_5.
   */
  @Implementation protected static boolean CSipWrapper_SIPRegister__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6, String jarg7, byte[] jarg8, boolean jarg9) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPRegister__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9)); }
  @Implementation protected static boolean CSipWrapper_SIPRegister__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6, String jarg7, byte[] jarg8) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPRegister__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8)); }
  @Implementation protected static boolean CSipWrapper_SIPRegister__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6, String jarg7) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPRegister__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7)); }
  @Implementation protected static boolean CSipWrapper_SIPRegister__SWIG_3(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPRegister__SWIG_3", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6)); }
  @Implementation protected static boolean CSipWrapper_SIPRegister__SWIG_4(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPRegister__SWIG_4", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPRegister__SWIG_5(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPRegister__SWIG_5", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * SIPInviteCall takes three strings, then the SDP body as its handle and object, an int, a byte
   * array and a boolean. Later forms drop values from the end, and SWIG_4 leaves out the body pair
   * too.
   */
  @Implementation protected static boolean CSipWrapper_SIPInviteCall__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_, int jarg6, byte[] jarg7, boolean jarg8) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPInviteCall__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg5_, jarg6, jarg7, jarg8)); }
  @Implementation protected static boolean CSipWrapper_SIPInviteCall__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_, int jarg6, byte[] jarg7) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPInviteCall__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg5_, jarg6, jarg7)); }
  @Implementation protected static boolean CSipWrapper_SIPInviteCall__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_, int jarg6) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPInviteCall__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg5_, jarg6)); }
  @Implementation protected static boolean CSipWrapper_SIPInviteCall__SWIG_3(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, long jarg5, CSdpBodyWrapper jarg5_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPInviteCall__SWIG_3", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg5_)); }
  @Implementation protected static boolean CSipWrapper_SIPInviteCall__SWIG_4(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPInviteCall__SWIG_4", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * The SIPReferMore forms take four, three and then two strings.
   */
  @Implementation protected static boolean CSipWrapper_SIPReferMore__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPReferMore__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPReferMore__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPReferMore__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPReferMore__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPReferMore__SWIG_2", jarg1, jarg1_, jarg2, jarg3)); }
  /**
   * The notify calls share one shape: strings followed by an optional trailing boolean that the
   * SWIG_1 form omits.
   */
  @Implementation protected static boolean CSipWrapper_SIPNotifyRefer__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyRefer__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPNotifyRefer__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyRefer__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyPhoneSVCInfo__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPNotifyDispatchConference__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyDispatchConference__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPNotifyDispatchConference__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyDispatchConference__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * VQ info has two strings rather than three before the optional boolean.
   */
  @Implementation protected static boolean CSipWrapper_SIPNotifyVQInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, boolean jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyVQInfo__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPNotifyVQInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPNotifyVQInfo__SWIG_1", jarg1, jarg1_, jarg2, jarg3)); }
  /**
   * Responses to UPDATE and INFO carry a string and an int, then up to two strings that are cut
   * from the end.
   */
  @Implementation protected static boolean CSipWrapper_SIPResponseUpdate__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4, String jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseUpdate__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseUpdate__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseUpdate__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseUpdate__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseUpdate__SWIG_2", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseInfo__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4, String jarg5) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseInfo__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseInfo__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, String jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseInfo__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseInfo__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseInfo__SWIG_2", jarg1, jarg1_, jarg2, jarg3)); }
  /**
   * Terminate, hold reset and cancel each take a single string.
   */
  @Implementation protected static boolean CSipWrapper_SIPTerminateCall(long jarg1, CSipWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPTerminateCall", jarg1, jarg1_, jarg2)); }
  /**
   * SIPResponseCall's full form takes a string, a byte array, an int, the SDP body pair, a string
   * and a boolean. Each later suffix drops the last value, and the body's long and object are
   * dropped together between SWIG_2 and SWIG_3.
   */
  @Implementation protected static boolean CSipWrapper_SIPResponseCall__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, CSdpBodyWrapper jarg5_, String jarg6, boolean jarg7) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseCall__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg5_, jarg6, jarg7)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseCall__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, CSdpBodyWrapper jarg5_, String jarg6) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseCall__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg5_, jarg6)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseCall__SWIG_2(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4, long jarg5, CSdpBodyWrapper jarg5_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseCall__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg5_)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseCall__SWIG_3(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3, int jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseCall__SWIG_3", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseCall__SWIG_4(long jarg1, CSipWrapper jarg1_, String jarg2, byte[] jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseCall__SWIG_4", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static boolean CSipWrapper_SIPResponseCall__SWIG_5(long jarg1, CSipWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseCall__SWIG_5", jarg1, jarg1_, jarg2)); }
  /**
   * Message update and call update take a string, the body pair and an optional trailing int.
   */
  @Implementation protected static boolean CSipWrapper_SIP_Message_Update__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_, int jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIP_Message_Update__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg3_, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIP_Message_Update__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIP_Message_Update__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg3_)); }
  @Implementation protected static boolean CSipWrapper_SIPHoldCallReSet(long jarg1, CSipWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPHoldCallReSet", jarg1, jarg1_, jarg2)); }
  @Implementation protected static boolean CSipWrapper_SIPUpdateCall__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_, int jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPUpdateCall__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg3_, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPUpdateCall__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, long jarg3, CSdpBodyWrapper jarg3_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPUpdateCall__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg3_)); }
  @Implementation protected static boolean CSipWrapper_SIPCancelCall(long jarg1, CSipWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPCancelCall", jarg1, jarg1_, jarg2)); }
  /**
   * The int array passed in is the caller's own, so any values the receiver stores in it are
   * visible to the caller after return.
   */
  @Implementation protected static boolean CSipWrapper_SIPResponseCancel(long jarg1, CSipWrapper jarg1_, String jarg2, int[] jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPResponseCancel", jarg1, jarg1_, jarg2, jarg3)); }
  /**
   * SIPClearHeaders takes a string and an int, a string alone, or nothing beyond the instance
   * pair.
   */
  @Implementation protected static boolean CSipWrapper_SIPClearHeaders__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPClearHeaders__SWIG_0", jarg1, jarg1_, jarg2, jarg3)); }
  @Implementation protected static boolean CSipWrapper_SIPClearHeaders__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPClearHeaders__SWIG_1", jarg1, jarg1_, jarg2)); }
  @Implementation protected static boolean CSipWrapper_SIPClearHeaders__SWIG_2(long jarg1, CSipWrapper jarg1_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPClearHeaders__SWIG_2", jarg1, jarg1_)); }
  /**
   * Appending a header takes two strings and an optional trailing int.
   */
  @Implementation protected static boolean CSipWrapper_SIPAppendHeader__SWIG_0(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3, int jarg4) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPAppendHeader__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  @Implementation protected static boolean CSipWrapper_SIPAppendHeader__SWIG_1(long jarg1, CSipWrapper jarg1_, String jarg2, String jarg3) { return NativeUa.toBool(NativeUa.call("CSipWrapper_SIPAppendHeader__SWIG_1", jarg1, jarg1_, jarg2, jarg3)); }
  /**
   * The two logging setters differ in the case of one letter and in their parameters: int then
   * string, or string then two ints. Their name strings differ, so they never reach the same
   * entry.
   */
  @Implementation protected static void CSipWrapper_SetLoggingEnv(long jarg1, CSipWrapper jarg1_, int jarg2, String jarg3) { NativeUa.call("CSipWrapper_SetLoggingEnv", jarg1, jarg1_, jarg2, jarg3); }
  @Implementation protected static void CSipWrapper_setLoggingEnv(long jarg1, CSipWrapper jarg1_, String jarg2, int jarg3, int jarg4) { NativeUa.call("CSipWrapper_setLoggingEnv", jarg1, jarg1_, jarg2, jarg3, jarg4); }
  /**
   * The body forwards the caller's buffer and returns nothing, so the caller reads back whatever
   * the receiver writes into that array.
   */
  @Implementation protected static void CSipWrapper_getLocalIP(long jarg1, CSipWrapper jarg1_, byte[] jarg2) { NativeUa.call("CSipWrapper_getLocalIP", jarg1, jarg1_, jarg2); }
  @Implementation protected static boolean CSipWrapper_setLocalIP(long jarg1, CSipWrapper jarg1_, String jarg2) { return NativeUa.toBool(NativeUa.call("CSipWrapper_setLocalIP", jarg1, jarg1_, jarg2)); }
  /**
   * Both the get and the set of the stack position answer with an int through toInt.
   */
  @Implementation protected static int CSipWrapper_GetStackPos(long jarg1, CSipWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipWrapper_GetStackPos", jarg1, jarg1_)); }
  @Implementation protected static int CSipWrapper_SetStackPos(long jarg1, CSipWrapper jarg1_, int jarg2) { return NativeUa.toInt(NativeUa.call("CSipWrapper_SetStackPos", jarg1, jarg1_, jarg2)); }
  @Implementation protected static void CSipWrapper_setCallID(long jarg1, CSipWrapper jarg1_, String jarg2) { NativeUa.call("CSipWrapper_setCallID", jarg1, jarg1_, jarg2); }
  @Implementation protected static void CSipWrapper_setTLSVersion(long jarg1, CSipWrapper jarg1_, int jarg2) { NativeUa.call("CSipWrapper_setTLSVersion", jarg1, jarg1_, jarg2); }
  /**
   * The quit-event state comes back as a boolean through toBool.
   */
  @Implementation protected static boolean CSipWrapper_GetisQuitEventState(long jarg1, CSipWrapper jarg1_) { return NativeUa.toBool(NativeUa.call("CSipWrapper_GetisQuitEventState", jarg1, jarg1_)); }
  @Implementation protected static int CSipWrapper_GetLastSocketError(long jarg1, CSipWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipWrapper_GetLastSocketError", jarg1, jarg1_)); }
  /**
   * An int and the buffer, forwarded in that order.
   */
  @Implementation protected static void CSipWrapper_GetSocketErrorMessage(long jarg1, CSipWrapper jarg1_, int jarg2, byte[] jarg3) { NativeUa.call("CSipWrapper_GetSocketErrorMessage", jarg1, jarg1_, jarg2, jarg3); }
  /**
   * Free functions with no instance pair: only the buffer goes along with the name.
   */
  @Implementation protected static void GetOpensslVersion(byte[] jarg1) { NativeUa.call("GetOpensslVersion", jarg1); }
  @Implementation protected static void GetStackVersion(byte[] jarg1) { NativeUa.call("GetStackVersion", jarg1); }
  /**
   * Takes only the instance pair.
   */
  @Implementation protected static void CSipWrapper_InitVariables(long jarg1, CSipWrapper jarg1_) { NativeUa.call("CSipWrapper_InitVariables", jarg1, jarg1_); }
  /**
   * CSipEventMessageWrapper has a constructor and deleter like the other wrappers, then one getter
   * and one setter for each member.
   */
  @Implementation protected static long new_CSipEventMessageWrapper() { return NativeUa.toLong(NativeUa.call("new_CSipEventMessageWrapper")); }
  @Implementation protected static void delete_CSipEventMessageWrapper(long jarg1) { NativeUa.call("delete_CSipEventMessageWrapper", jarg1); }
  @Implementation protected static void CSipEventMessageWrapper_strMSGKey_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2) { NativeUa.call("CSipEventMessageWrapper_strMSGKey_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String CSipEventMessageWrapper_strMSGKey_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSipEventMessageWrapper_strMSGKey_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_strDialogID_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2) { NativeUa.call("CSipEventMessageWrapper_strDialogID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String CSipEventMessageWrapper_strDialogID_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSipEventMessageWrapper_strDialogID_get", jarg1, jarg1_)); }
  /**
   * The int members nStack, nType, nTypeCode, nCSeq and nPreMethod convert with toInt on get;
   * their setters pass the int after the instance pair.
   */
  @Implementation protected static void CSipEventMessageWrapper_nStack_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2) { NativeUa.call("CSipEventMessageWrapper_nStack_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static int CSipEventMessageWrapper_nStack_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipEventMessageWrapper_nStack_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_nType_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2) { NativeUa.call("CSipEventMessageWrapper_nType_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static int CSipEventMessageWrapper_nType_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipEventMessageWrapper_nType_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_nTypeCode_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2) { NativeUa.call("CSipEventMessageWrapper_nTypeCode_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static int CSipEventMessageWrapper_nTypeCode_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipEventMessageWrapper_nTypeCode_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_nCSeq_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2) { NativeUa.call("CSipEventMessageWrapper_nCSeq_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static int CSipEventMessageWrapper_nCSeq_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipEventMessageWrapper_nCSeq_get", jarg1, jarg1_)); }
  /**
   * The in-dialog flag is the only boolean member.
   */
  @Implementation protected static void CSipEventMessageWrapper_bMessageInDialog_set(long jarg1, CSipEventMessageWrapper jarg1_, boolean jarg2) { NativeUa.call("CSipEventMessageWrapper_bMessageInDialog_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static boolean CSipEventMessageWrapper_bMessageInDialog_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toBool(NativeUa.call("CSipEventMessageWrapper_bMessageInDialog_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_nPreMethod_set(long jarg1, CSipEventMessageWrapper jarg1_, int jarg2) { NativeUa.call("CSipEventMessageWrapper_nPreMethod_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static int CSipEventMessageWrapper_nPreMethod_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toInt(NativeUa.call("CSipEventMessageWrapper_nPreMethod_get", jarg1, jarg1_)); }
  /**
   * Members that point at other objects return a long handle rather than a Java object; their
   * setters take both the handle and the wrapper object of the new value, here a SIP_EVENT_DATA.
   */
  @Implementation protected static long CSipEventMessageWrapper_sipEvent_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toLong(NativeUa.call("CSipEventMessageWrapper_sipEvent_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_sipEvent_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, SIP_EVENT_DATA jarg2_) { NativeUa.call("CSipEventMessageWrapper_sipEvent_set", jarg1, jarg1_, jarg2, jarg2_); }
  @Implementation protected static void CSipEventMessageWrapper_pContentType_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2) { NativeUa.call("CSipEventMessageWrapper_pContentType_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String CSipEventMessageWrapper_pContentType_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSipEventMessageWrapper_pContentType_get", jarg1, jarg1_)); }
  /**
   * The SDP body member follows the same handle-and-object pattern.
   */
  @Implementation protected static long CSipEventMessageWrapper_pSdpBodyWrapper_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toLong(NativeUa.call("CSipEventMessageWrapper_pSdpBodyWrapper_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_pSdpBodyWrapper_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, CSdpBodyWrapper jarg2_) { NativeUa.call("CSipEventMessageWrapper_pSdpBodyWrapper_set", jarg1, jarg1_, jarg2, jarg2_); }
  /**
   * The authentication member takes a handle and a SipAuthenticationWrapper object.
   */
  @Implementation protected static long CSipEventMessageWrapper_pAuthenticate_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toLong(NativeUa.call("CSipEventMessageWrapper_pAuthenticate_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_pAuthenticate_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, SipAuthenticationWrapper jarg2_) { NativeUa.call("CSipEventMessageWrapper_pAuthenticate_set", jarg1, jarg1_, jarg2, jarg2_); }
  /**
   * The header-data member takes a handle and a SIP_HEADER_DATA_WRAP object.
   */
  @Implementation protected static long CSipEventMessageWrapper_pSipHeaderData_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toLong(NativeUa.call("CSipEventMessageWrapper_pSipHeaderData_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_pSipHeaderData_set(long jarg1, CSipEventMessageWrapper jarg1_, long jarg2, SIP_HEADER_DATA_WRAP jarg2_) { NativeUa.call("CSipEventMessageWrapper_pSipHeaderData_set", jarg1, jarg1_, jarg2, jarg2_); }
  /**
   * The text body has both a string getter and getPTextBody, which fills a caller's buffer
   * instead; they are separate names.
   */
  @Implementation protected static void CSipEventMessageWrapper_pTextBody_set(long jarg1, CSipEventMessageWrapper jarg1_, String jarg2) { NativeUa.call("CSipEventMessageWrapper_pTextBody_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String CSipEventMessageWrapper_pTextBody_get(long jarg1, CSipEventMessageWrapper jarg1_) { return NativeUa.toStr(NativeUa.call("CSipEventMessageWrapper_pTextBody_get", jarg1, jarg1_)); }
  @Implementation protected static void CSipEventMessageWrapper_getPTextBody(long jarg1, CSipEventMessageWrapper jarg1_, byte[] jarg2) { NativeUa.call("CSipEventMessageWrapper_getPTextBody", jarg1, jarg1_, jarg2); }
  /**
   * SIP_HEADER_DATA_WRAP has a constructor and deleter, then its string members, mostly set before
   * get; a few list get first, which makes no difference to dispatch.
   */
  @Implementation protected static long new_SIP_HEADER_DATA_WRAP() { return NativeUa.toLong(NativeUa.call("new_SIP_HEADER_DATA_WRAP")); }
  @Implementation protected static void delete_SIP_HEADER_DATA_WRAP(long jarg1) { NativeUa.call("delete_SIP_HEADER_DATA_WRAP", jarg1); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strReason_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strReason_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strReason_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strReason_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strUnknown_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strUnknown_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strUnknown_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strUnknown_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strXml_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strXml_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strXml_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strXml_get", jarg1, jarg1_)); }
  /**
   * strContactPort is declared int, so it converts with toInt rather than toStr.
   */
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strContactPort_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, int jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strContactPort_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static int SIP_HEADER_DATA_WRAP_strContactPort_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toInt(NativeUa.call("SIP_HEADER_DATA_WRAP_strContactPort_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strContactUri_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strContactUri_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strContactUri_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strContactUri_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strContactHost_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strContactHost_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strContactHost_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strContactHost_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strContactExt_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strContactExt_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strContactExt_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strContactExt_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strEvent_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strEvent_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strEvent_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strEvent_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strEventStr_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strEventStr_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strEventStr_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strEventStr_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strSubscriptionState_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strSubscriptionState_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strSubscriptionState_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strSubscriptionState_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strSupported_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strSupported_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strSupported_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strSupported_get", jarg1, jarg1_)); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strSessionExpire_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strSessionExpire_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strSessionExpire_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strSessionExpire_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strMinSE_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strMinSE_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strMinSE_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strMinSE_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strCallID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strCallID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strCallID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strCallID_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strReferredBy_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strReferredBy_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strReferredBy_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strReferredBy_get", jarg1, jarg1_)); }
  /**
   * nExpires is the other int member of the header data.
   */
  @Implementation protected static int SIP_HEADER_DATA_WRAP_nExpires_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toInt(NativeUa.call("SIP_HEADER_DATA_WRAP_nExpires_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_nExpires_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, int jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_nExpires_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strReferTo_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strReferTo_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strReferTo_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strReferTo_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strRequire_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strRequire_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strRequire_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strRequire_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strMinExpires_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strMinExpires_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strMinExpires_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strMinExpires_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strCallInfo_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strCallInfo_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strCallInfo_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strCallInfo_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strPAIorDiversionID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strPAIorDiversionID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strPAIorDiversionID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strPAIorDiversionID_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strFromID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strFromID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strFromID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strFromID_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strFromName_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strFromName_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strFromName_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strFromName_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strToID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strToID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strToID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strToID_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strSenderID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strSenderID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strSenderID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strSenderID_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strPSecEvent_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecEvent_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strPSecEvent_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecEvent_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strPSecInternalDID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecInternalDID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strPSecInternalDID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecInternalDID_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecDeviceInfo_get", jarg1, jarg1_)); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_strPSecPremiumCID_set(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, String jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecPremiumCID_set", jarg1, jarg1_, jarg2); }
  @Implementation protected static String SIP_HEADER_DATA_WRAP_strPSecPremiumCID_get(long jarg1, SIP_HEADER_DATA_WRAP jarg1_) { return NativeUa.toStr(NativeUa.call("SIP_HEADER_DATA_WRAP_strPSecPremiumCID_get", jarg1, jarg1_)); }
  /**
   * The getStr bodies pass a byte array for the receiver to fill instead of returning a String.
   */
  @Implementation protected static void SIP_HEADER_DATA_WRAP_getStrFromName(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_getStrFromName", jarg1, jarg1_, jarg2); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_getStrUnKnown(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_getStrUnKnown", jarg1, jarg1_, jarg2); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_getStrReason(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_getStrReason", jarg1, jarg1_, jarg2); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_getStrReferredBy(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_getStrReferredBy", jarg1, jarg1_, jarg2); }
  @Implementation protected static void SIP_HEADER_DATA_WRAP_getStrPSecPremiumCID(long jarg1, SIP_HEADER_DATA_WRAP jarg1_, byte[] jarg2) { NativeUa.call("SIP_HEADER_DATA_WRAP_getStrPSecPremiumCID", jarg1, jarg1_, jarg2); }
  /**
   * From here to SMF_CSEQ_get, each constant getter takes no arguments and returns call's reply
   * for its own name through toInt. The numeric value of every constant is therefore whatever call
   * gives, and two constants differ only if call returns different values for them.
   */
  @Implementation protected static int SIP_BTYPE_UNKNOWN_get() { return NativeUa.toInt(NativeUa.call("SIP_BTYPE_UNKNOWN_get")); }
  @Implementation protected static int SIP_BTYPE_TEXT_get() { return NativeUa.toInt(NativeUa.call("SIP_BTYPE_TEXT_get")); }
  @Implementation protected static int SIP_BTYPE_SDP_get() { return NativeUa.toInt(NativeUa.call("SIP_BTYPE_SDP_get")); }
  @Implementation protected static int SIP_BTYPE_XML_get() { return NativeUa.toInt(NativeUa.call("SIP_BTYPE_XML_get")); }
  @Implementation protected static int SIP_BTYPE_MULTI_get() { return NativeUa.toInt(NativeUa.call("SIP_BTYPE_MULTI_get")); }
  @Implementation protected static int SIP_BTYPE_EMPTY_get() { return NativeUa.toInt(NativeUa.call("SIP_BTYPE_EMPTY_get")); }
  /**
   * Nothing is cached in this class, so each read of a constant goes through call again.
   */
  @Implementation protected static int SES_PENDING_get() { return NativeUa.toInt(NativeUa.call("SES_PENDING_get")); }
  @Implementation protected static int SES_ACTIVE_get() { return NativeUa.toInt(NativeUa.call("SES_ACTIVE_get")); }
  @Implementation protected static int SES_TERMINATED_get() { return NativeUa.toInt(NativeUa.call("SES_TERMINATED_get")); }
  @Implementation protected static int SES_UNKNOWN_get() { return NativeUa.toInt(NativeUa.call("SES_UNKNOWN_get")); }
  @Implementation protected static int SER_TIMEOUT_get() { return NativeUa.toInt(NativeUa.call("SER_TIMEOUT_get")); }
  @Implementation protected static int SER_DEACTIVED_get() { return NativeUa.toInt(NativeUa.call("SER_DEACTIVED_get")); }
  @Implementation protected static int SER_PROBATION_get() { return NativeUa.toInt(NativeUa.call("SER_PROBATION_get")); }
  @Implementation protected static int SER_REJECTED_get() { return NativeUa.toInt(NativeUa.call("SER_REJECTED_get")); }
  @Implementation protected static int SER_NORESOURCE_get() { return NativeUa.toInt(NativeUa.call("SER_NORESOURCE_get")); }
  @Implementation protected static int SER_GIVEUP_get() { return NativeUa.toInt(NativeUa.call("SER_GIVEUP_get")); }
  @Implementation protected static int SER_UNKNOWN_get() { return NativeUa.toInt(NativeUa.call("SER_UNKNOWN_get")); }
  @Implementation protected static int SET_PRESENCE_get() { return NativeUa.toInt(NativeUa.call("SET_PRESENCE_get")); }
  @Implementation protected static int SET_PRESENCE_WINFO_get() { return NativeUa.toInt(NativeUa.call("SET_PRESENCE_WINFO_get")); }
  @Implementation protected static int SET_REFER_get() { return NativeUa.toInt(NativeUa.call("SET_REFER_get")); }
  @Implementation protected static int SET_RESERVED1_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED1_get")); }
  @Implementation protected static int SET_RESERVED2_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED2_get")); }
  @Implementation protected static int SET_RESERVED3_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED3_get")); }
  @Implementation protected static int SET_RESERVED4_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED4_get")); }
  @Implementation protected static int SET_RESERVED5_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED5_get")); }
  @Implementation protected static int SET_RESERVED6_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED6_get")); }
  @Implementation protected static int SET_RESERVED7_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED7_get")); }
  @Implementation protected static int SET_RESERVED8_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED8_get")); }
  @Implementation protected static int SET_RESERVED9_get() { return NativeUa.toInt(NativeUa.call("SET_RESERVED9_get")); }
  @Implementation protected static int SET_UNKNOWN_get() { return NativeUa.toInt(NativeUa.call("SET_UNKNOWN_get")); }
  /**
   * The SMT_ getters follow the same no-argument, toInt pattern.
   */
  @Implementation protected static int SMT_INVITE_get() { return NativeUa.toInt(NativeUa.call("SMT_INVITE_get")); }
  @Implementation protected static int SMT_ACK_get() { return NativeUa.toInt(NativeUa.call("SMT_ACK_get")); }
  @Implementation protected static int SMT_CANCEL_get() { return NativeUa.toInt(NativeUa.call("SMT_CANCEL_get")); }
  @Implementation protected static int SMT_BYE_get() { return NativeUa.toInt(NativeUa.call("SMT_BYE_get")); }
  @Implementation protected static int SMT_INFO_get() { return NativeUa.toInt(NativeUa.call("SMT_INFO_get")); }
  @Implementation protected static int SMT_OPTIONS_get() { return NativeUa.toInt(NativeUa.call("SMT_OPTIONS_get")); }
  @Implementation protected static int SMT_REGISTER_get() { return NativeUa.toInt(NativeUa.call("SMT_REGISTER_get")); }
  @Implementation protected static int SMT_NOTIFY_get() { return NativeUa.toInt(NativeUa.call("SMT_NOTIFY_get")); }
  @Implementation protected static int SMT_MESSAGE_get() { return NativeUa.toInt(NativeUa.call("SMT_MESSAGE_get")); }
  @Implementation protected static int SMT_SUBSCRIBE_get() { return NativeUa.toInt(NativeUa.call("SMT_SUBSCRIBE_get")); }
  @Implementation protected static int SMT_PUBLISH_get() { return NativeUa.toInt(NativeUa.call("SMT_PUBLISH_get")); }
  @Implementation protected static int SMT_UPDATE_get() { return NativeUa.toInt(NativeUa.call("SMT_UPDATE_get")); }
  @Implementation protected static int SMT_PRACK_get() { return NativeUa.toInt(NativeUa.call("SMT_PRACK_get")); }
  @Implementation protected static int SMT_REFER_get() { return NativeUa.toInt(NativeUa.call("SMT_REFER_get")); }
  @Implementation protected static int SMT_UNKNOWN_get() { return NativeUa.toInt(NativeUa.call("SMT_UNKNOWN_get")); }
  /**
   * The request and response type constants are also read as ints through toInt.
   */
  @Implementation protected static int SIP_REQ_TYPE_INCOMING_get() { return NativeUa.toInt(NativeUa.call("SIP_REQ_TYPE_INCOMING_get")); }
  @Implementation protected static int SIP_REQ_TYPE_AUTO_RESPONSED_get() { return NativeUa.toInt(NativeUa.call("SIP_REQ_TYPE_AUTO_RESPONSED_get")); }
  @Implementation protected static int SIP_REQ_TYPE_REJECTED_get() { return NativeUa.toInt(NativeUa.call("SIP_REQ_TYPE_REJECTED_get")); }
  @Implementation protected static int SIP_RTYPE_OK_get() { return NativeUa.toInt(NativeUa.call("SIP_RTYPE_OK_get")); }
  @Implementation protected static int SIP_RTYPE_BUSY_get() { return NativeUa.toInt(NativeUa.call("SIP_RTYPE_BUSY_get")); }
  @Implementation protected static int SIP_RTYPE_NOT_ACCEPT_get() { return NativeUa.toInt(NativeUa.call("SIP_RTYPE_NOT_ACCEPT_get")); }
  @Implementation protected static int SIP_RTYPE_DECLINE_get() { return NativeUa.toInt(NativeUa.call("SIP_RTYPE_DECLINE_get")); }
  @Implementation protected static int SIP_RTYPE_TEMP_UNAVAILABLE_get() { return NativeUa.toInt(NativeUa.call("SIP_RTYPE_TEMP_UNAVAILABLE_get")); }
  @Implementation protected static int SIP_UDP_get() { return NativeUa.toInt(NativeUa.call("SIP_UDP_get")); }
  @Implementation protected static int SIP_TCP_get() { return NativeUa.toInt(NativeUa.call("SIP_TCP_get")); }
  @Implementation protected static int SIP_TLS_get() { return NativeUa.toInt(NativeUa.call("SIP_TLS_get")); }
  @Implementation protected static int SIP_SCTP_get() { return NativeUa.toInt(NativeUa.call("SIP_SCTP_get")); }
  @Implementation protected static int SIP_LOG_FULL_get() { return NativeUa.toInt(NativeUa.call("SIP_LOG_FULL_get")); }
  @Implementation protected static int SIP_LOG_DEBUG_get() { return NativeUa.toInt(NativeUa.call("SIP_LOG_DEBUG_get")); }
  @Implementation protected static int SIP_LOG_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_LOG_INFO_get")); }
  @Implementation protected static int SIP_LOG_WARNING_get() { return NativeUa.toInt(NativeUa.call("SIP_LOG_WARNING_get")); }
  @Implementation protected static int SIP_LOG_ERROR_get() { return NativeUa.toInt(NativeUa.call("SIP_LOG_ERROR_get")); }
  @Implementation protected static int SIP_LOG_SYSTEM_get() { return NativeUa.toInt(NativeUa.call("SIP_LOG_SYSTEM_get")); }
  @Implementation protected static int SIP_OTAG_UNKNOWN_get() { return NativeUa.toInt(NativeUa.call("SIP_OTAG_UNKNOWN_get")); }
  @Implementation protected static int SIP_INIT_RET_OK_get() { return NativeUa.toInt(NativeUa.call("SIP_INIT_RET_OK_get")); }
  @Implementation protected static int SIP_RECEIVED_NOTIFY_get() { return NativeUa.toInt(NativeUa.call("SIP_RECEIVED_NOTIFY_get")); }
  @Implementation protected static int SIP_RECEIVED_MESSAGE_get() { return NativeUa.toInt(NativeUa.call("SIP_RECEIVED_MESSAGE_get")); }
  @Implementation protected static int SIP_RECEIVED_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_RECEIVED_INFO_get")); }
  @Implementation protected static int SIP_RECEIVED_PROVISION_get() { return NativeUa.toInt(NativeUa.call("SIP_RECEIVED_PROVISION_get")); }
  @Implementation protected static int SIP_RECEIVED_ERROR_get() { return NativeUa.toInt(NativeUa.call("SIP_RECEIVED_ERROR_get")); }
  @Implementation protected static int SIP_REQUEST_SUBSCRIBE_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_SUBSCRIBE_get")); }
  @Implementation protected static int SIP_REQUEST_PUBLISH_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_PUBLISH_get")); }
  @Implementation protected static int SIP_REQUEST_UPDATE_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_UPDATE_get")); }
  @Implementation protected static int SIP_REQUEST_REGISTER_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_REGISTER_get")); }
  @Implementation protected static int SIP_REQUEST_OPTIONS_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_OPTIONS_get")); }
  @Implementation protected static int SIP_REQUEST_INVITE_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_INVITE_get")); }
  @Implementation protected static int SIP_REQUEST_CANCEL_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_CANCEL_get")); }
  @Implementation protected static int SIP_REQUEST_BYE_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_BYE_get")); }
  @Implementation protected static int SIP_REQUEST_REFER_get() { return NativeUa.toInt(NativeUa.call("SIP_REQUEST_REFER_get")); }
  @Implementation protected static int SIP_RESPONSE_SUBSCRIBE_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_SUBSCRIBE_get")); }
  @Implementation protected static int SIP_RESPONSE_PUBLISH_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_PUBLISH_get")); }
  @Implementation protected static int SIP_RESPONSE_UPDATE_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_UPDATE_get")); }
  @Implementation protected static int SIP_RESPONSE_REGISTER_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_REGISTER_get")); }
  @Implementation protected static int SIP_RESPONSE_OPTIONS_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_OPTIONS_get")); }
  @Implementation protected static int SIP_RESPONSE_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_INFO_get")); }
  @Implementation protected static int SIP_RESPONSE_MESSAGE_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_MESSAGE_get")); }
  @Implementation protected static int SIP_RESPONSE_CANCEL_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_CANCEL_get")); }
  @Implementation protected static int SIP_RESPONSE_BYE_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_BYE_get")); }
  @Implementation protected static int SIP_RESPONSE_REFER_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_REFER_get")); }
  @Implementation protected static int SIP_RESPONSE_NOTIFY_get() { return NativeUa.toInt(NativeUa.call("SIP_RESPONSE_NOTIFY_get")); }
  @Implementation protected static int SIP_INTERNAL_EVENT_get() { return NativeUa.toInt(NativeUa.call("SIP_INTERNAL_EVENT_get")); }
  @Implementation protected static int SIP_INVITE_ACK_get() { return NativeUa.toInt(NativeUa.call("SIP_INVITE_ACK_get")); }
  @Implementation protected static int SIP_INVITE_SUCCESS_get() { return NativeUa.toInt(NativeUa.call("SIP_INVITE_SUCCESS_get")); }
  @Implementation protected static int SIP_INVITE_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_INVITE_INFO_get")); }
  @Implementation protected static int SIP_INVITE_REJECT_get() { return NativeUa.toInt(NativeUa.call("SIP_INVITE_REJECT_get")); }
  @Implementation protected static int SIP_INVITE_TYPE_REJECTED_get() { return NativeUa.toInt(NativeUa.call("SIP_INVITE_TYPE_REJECTED_get")); }
  @Implementation protected static int SIP_INVITE_TYPE_INCOMING_get() { return NativeUa.toInt(NativeUa.call("SIP_INVITE_TYPE_INCOMING_get")); }
  @Implementation protected static int SIP_TEST_EVENT_get() { return NativeUa.toInt(NativeUa.call("SIP_TEST_EVENT_get")); }
  /**
   * The header-name getters include the one-letter names SIP_HN_B through SIP_HN_X, each sent
   * under its own full name.
   */
  @Implementation protected static int SIP_HN_ACCEPT_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ACCEPT_get")); }
  @Implementation protected static int SIP_HN_ACCEPT_ENCODING_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ACCEPT_ENCODING_get")); }
  @Implementation protected static int SIP_HN_ALLOW_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ALLOW_get")); }
  @Implementation protected static int SIP_HN_ALLOW_EVENTS_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ALLOW_EVENTS_get")); }
  @Implementation protected static int SIP_HN_ALERT_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ALERT_INFO_get")); }
  @Implementation protected static int SIP_HN_ACCEPT_LANGUAGE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ACCEPT_LANGUAGE_get")); }
  @Implementation protected static int SIP_HN_AUTHORIZATION_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_AUTHORIZATION_get")); }
  @Implementation protected static int SIP_HN_AUTHENTICATION_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_AUTHENTICATION_INFO_get")); }
  @Implementation protected static int SIP_HN_B_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_B_get")); }
  @Implementation protected static int SIP_HN_C_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_C_get")); }
  @Implementation protected static int SIP_HN_CALL_ID_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CALL_ID_get")); }
  @Implementation protected static int SIP_HN_CONTACT_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CONTACT_get")); }
  @Implementation protected static int SIP_HN_CONTENT_TYPE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CONTENT_TYPE_get")); }
  @Implementation protected static int SIP_HN_CONTENT_DISPOSITION_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CONTENT_DISPOSITION_get")); }
  @Implementation protected static int SIP_HN_CONTENT_ENCODING_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CONTENT_ENCODING_get")); }
  @Implementation protected static int SIP_HN_CONTENT_LANGUAGE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CONTENT_LANGUAGE_get")); }
  @Implementation protected static int SIP_HN_CONTENT_LENGTH_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CONTENT_LENGTH_get")); }
  @Implementation protected static int SIP_HN_CONTENT_TRANSFER_ENCODING_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CONTENT_TRANSFER_ENCODING_get")); }
  @Implementation protected static int SIP_HN_CALL_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CALL_INFO_get")); }
  @Implementation protected static int SIP_HN_CSEQ_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_CSEQ_get")); }
  @Implementation protected static int SIP_HN_DATE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_DATE_get")); }
  @Implementation protected static int SIP_HN_ERROR_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ERROR_INFO_get")); }
  @Implementation protected static int SIP_HN_EXPIRES_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_EXPIRES_get")); }
  @Implementation protected static int SIP_HN_E_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_E_get")); }
  @Implementation protected static int SIP_HN_EVENT_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_EVENT_get")); }
  @Implementation protected static int SIP_HN_FROM_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_FROM_get")); }
  @Implementation protected static int SIP_HN_F_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_F_get")); }
  @Implementation protected static int SIP_HN_IN_REPLY_TO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_IN_REPLY_TO_get")); }
  @Implementation protected static int SIP_HN_I_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_I_get")); }
  @Implementation protected static int SIP_HN_K_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_K_get")); }
  @Implementation protected static int SIP_HN_L_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_L_get")); }
  @Implementation protected static int SIP_HN_MAX_FORWARDS_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_MAX_FORWARDS_get")); }
  @Implementation protected static int SIP_HN_MIN_EXPIRES_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_MIN_EXPIRES_get")); }
  @Implementation protected static int SIP_HN_MIN_SE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_MIN_SE_get")); }
  @Implementation protected static int SIP_HN_M_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_M_get")); }
  @Implementation protected static int SIP_HN_MIME_VERSION_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_MIME_VERSION_get")); }
  @Implementation protected static int SIP_HN_ORGANIZATION_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ORGANIZATION_get")); }
  @Implementation protected static int SIP_HN_O_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_O_get")); }
  @Implementation protected static int SIP_HN_PRIORITY_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_PRIORITY_get")); }
  @Implementation protected static int SIP_HN_PROXY_AUTHENTICATE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_PROXY_AUTHENTICATE_get")); }
  @Implementation protected static int SIP_HN_PROXY_AUTHORIZATION_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_PROXY_AUTHORIZATION_get")); }
  @Implementation protected static int SIP_HN_PROXY_REQUIRE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_PROXY_REQUIRE_get")); }
  @Implementation protected static int SIP_HN_P_ACCESS_NETWORK_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_P_ACCESS_NETWORK_INFO_get")); }
  @Implementation protected static int SIP_HN_P_SEC_CALL_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_P_SEC_CALL_INFO_get")); }
  @Implementation protected static int SIP_HN_P_SEC_DEVICE_INFO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_P_SEC_DEVICE_INFO_get")); }
  @Implementation protected static int SIP_HN_P_SEC_EVENT_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_P_SEC_EVENT_get")); }
  @Implementation protected static int SIP_HN_P_SEC_INTERNALDID_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_P_SEC_INTERNALDID_get")); }
  @Implementation protected static int SIP_HN_P_SEC_PREMIUMCID_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_P_SEC_PREMIUMCID_get")); }
  @Implementation protected static int SIP_HN_REPLY_TO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_REPLY_TO_get")); }
  @Implementation protected static int SIP_HN_REQUIRE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_REQUIRE_get")); }
  @Implementation protected static int SIP_HN_RSEQ_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_RSEQ_get")); }
  @Implementation protected static int SIP_HN_RETRY_AFTER_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_RETRY_AFTER_get")); }
  @Implementation protected static int SIP_HN_REFER_TO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_REFER_TO_get")); }
  @Implementation protected static int SIP_HN_REFERRED_BY_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_REFERRED_BY_get")); }
  @Implementation protected static int SIP_HN_REASON_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_REASON_get")); }
  @Implementation protected static int SIP_HN_RECORD_ROUTE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_RECORD_ROUTE_get")); }
  @Implementation protected static int SIP_HN_REPLACES_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_REPLACES_get")); }
  @Implementation protected static int SIP_HN_R_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_R_get")); }
  @Implementation protected static int SIP_HN_RACK_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_RACK_get")); }
  @Implementation protected static int SIP_HN_ROUTE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_ROUTE_get")); }
  @Implementation protected static int SIP_HN_SERVER_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_SERVER_get")); }
  @Implementation protected static int SIP_HN_SUBJECT_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_SUBJECT_get")); }
  @Implementation protected static int SIP_HN_SUPPORTED_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_SUPPORTED_get")); }
  @Implementation protected static int SIP_HN_SIP_IF_MATCH_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_SIP_IF_MATCH_get")); }
  @Implementation protected static int SIP_HN_SIP_ETAG_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_SIP_ETAG_get")); }
  @Implementation protected static int SIP_HN_SESSION_EXPIRES_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_SESSION_EXPIRES_get")); }
  @Implementation protected static int SIP_HN_SUBSCRIPTION_STATE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_SUBSCRIPTION_STATE_get")); }
  @Implementation protected static int SIP_HN_S_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_S_get")); }
  @Implementation protected static int SIP_HN_T_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_T_get")); }
  @Implementation protected static int SIP_HN_TIMESTAMP_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_TIMESTAMP_get")); }
  @Implementation protected static int SIP_HN_TO_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_TO_get")); }
  @Implementation protected static int SIP_HN_UNKNOWN_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_UNKNOWN_get")); }
  @Implementation protected static int SIP_HN_UNSUPPORTED_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_UNSUPPORTED_get")); }
  @Implementation protected static int SIP_HN_U_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_U_get")); }
  @Implementation protected static int SIP_HN_USER_AGENT_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_USER_AGENT_get")); }
  @Implementation protected static int SIP_HN_V_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_V_get")); }
  @Implementation protected static int SIP_HN_VIA_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_VIA_get")); }
  @Implementation protected static int SIP_HN_WWW_AUTHENTICATE_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_WWW_AUTHENTICATE_get")); }
  @Implementation protected static int SIP_HN_WARNING_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_WARNING_get")); }
  @Implementation protected static int SIP_HN_X_get() { return NativeUa.toInt(NativeUa.call("SIP_HN_X_get")); }
  /**
   * The SMF_ getters are the last group of constant getters.
   */
  @Implementation protected static int SMF_CONTACT_get() { return NativeUa.toInt(NativeUa.call("SMF_CONTACT_get")); }
  @Implementation protected static int SMF_EXPIRES_get() { return NativeUa.toInt(NativeUa.call("SMF_EXPIRES_get")); }
  @Implementation protected static int SMF_DIALOG_get() { return NativeUa.toInt(NativeUa.call("SMF_DIALOG_get")); }
  @Implementation protected static int SMF_SDPBODY_get() { return NativeUa.toInt(NativeUa.call("SMF_SDPBODY_get")); }
  @Implementation protected static int SMF_TEXTBODY_get() { return NativeUa.toInt(NativeUa.call("SMF_TEXTBODY_get")); }
  @Implementation protected static int SMF_XMLDOC_get() { return NativeUa.toInt(NativeUa.call("SMF_XMLDOC_get")); }
  @Implementation protected static int SMF_AUTHENTICATE_get() { return NativeUa.toInt(NativeUa.call("SMF_AUTHENTICATE_get")); }
  @Implementation protected static int SMF_AUTHORIZATION_get() { return NativeUa.toInt(NativeUa.call("SMF_AUTHORIZATION_get")); }
  @Implementation protected static int SMF_REQUESTURI_get() { return NativeUa.toInt(NativeUa.call("SMF_REQUESTURI_get")); }
  @Implementation protected static int SMF_ACCEPT_get() { return NativeUa.toInt(NativeUa.call("SMF_ACCEPT_get")); }
  @Implementation protected static int SMF_EVENT_get() { return NativeUa.toInt(NativeUa.call("SMF_EVENT_get")); }
  @Implementation protected static int SMF_SUBJECT_get() { return NativeUa.toInt(NativeUa.call("SMF_SUBJECT_get")); }
  @Implementation protected static int SMF_MIMEBODY_get() { return NativeUa.toInt(NativeUa.call("SMF_MIMEBODY_get")); }
  @Implementation protected static int SMF_REASON_get() { return NativeUa.toInt(NativeUa.call("SMF_REASON_get")); }
  @Implementation protected static int SMF_CSEQ_get() { return NativeUa.toInt(NativeUa.call("SMF_CSEQ_get")); }
  /**
   * SipAuthenticationWrapper has three constructors: one with no arguments, one with a string and
   * a boolean, and one from another wrapper's handle and object. Each returns a handle through
   * toLong.
   */
  @Implementation protected static long new_SipAuthenticationWrapper__SWIG_0() { return NativeUa.toLong(NativeUa.call("new_SipAuthenticationWrapper__SWIG_0")); }
  @Implementation protected static long new_SipAuthenticationWrapper__SWIG_1(String jarg1, boolean jarg2) { return NativeUa.toLong(NativeUa.call("new_SipAuthenticationWrapper__SWIG_1", jarg1, jarg2)); }
  @Implementation protected static long new_SipAuthenticationWrapper__SWIG_2(long jarg1, SipAuthenticationWrapper jarg1_) { return NativeUa.toLong(NativeUa.call("new_SipAuthenticationWrapper__SWIG_2", jarg1, jarg1_)); }
  @Implementation protected static void delete_SipAuthenticationWrapper(long jarg1) { NativeUa.call("delete_SipAuthenticationWrapper", jarg1); }
  /**
   * isProxy answers through toBool.
   */
  @Implementation protected static boolean SipAuthenticationWrapper_isProxy(long jarg1, SipAuthenticationWrapper jarg1_) { return NativeUa.toBool(NativeUa.call("SipAuthenticationWrapper_isProxy", jarg1, jarg1_)); }
  /**
   * The authentication, cnonce and nonce-count setters are void and forward their values
   * unchanged.
   */
  @Implementation protected static void SipAuthenticationWrapper_SetAuthentication(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, boolean jarg3) { NativeUa.call("SipAuthenticationWrapper_SetAuthentication", jarg1, jarg1_, jarg2, jarg3); }
  @Implementation protected static void SipAuthenticationWrapper_SetCNonce(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2) { NativeUa.call("SipAuthenticationWrapper_SetCNonce", jarg1, jarg1_, jarg2); }
  @Implementation protected static void SipAuthenticationWrapper_SetNonceCount(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2) { NativeUa.call("SipAuthenticationWrapper_SetNonceCount", jarg1, jarg1_, jarg2); }
  /**
   * credentials comes in four forms that cut trailing strings from six down to three; each returns
   * a string through toStr.
   */
  @Implementation protected static String SipAuthenticationWrapper_credentials__SWIG_0(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7) { return NativeUa.toStr(NativeUa.call("SipAuthenticationWrapper_credentials__SWIG_0", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7)); }
  @Implementation protected static String SipAuthenticationWrapper_credentials__SWIG_1(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6) { return NativeUa.toStr(NativeUa.call("SipAuthenticationWrapper_credentials__SWIG_1", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5, jarg6)); }
  @Implementation protected static String SipAuthenticationWrapper_credentials__SWIG_2(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4, String jarg5) { return NativeUa.toStr(NativeUa.call("SipAuthenticationWrapper_credentials__SWIG_2", jarg1, jarg1_, jarg2, jarg3, jarg4, jarg5)); }
  @Implementation protected static String SipAuthenticationWrapper_credentials__SWIG_3(long jarg1, SipAuthenticationWrapper jarg1_, String jarg2, String jarg3, String jarg4) { return NativeUa.toStr(NativeUa.call("SipAuthenticationWrapper_credentials__SWIG_3", jarg1, jarg1_, jarg2, jarg3, jarg4)); }
  /**
   * Encode fills a byte array passed in by the caller rather than returning a value.
   */
  @Implementation protected static void SipAuthenticationWrapper_Encode(long jarg1, SipAuthenticationWrapper jarg1_, byte[] jarg2) { NativeUa.call("SipAuthenticationWrapper_Encode", jarg1, jarg1_, jarg2); }
  /**
   * Takes no arguments and returns nothing, yet it still goes through call under its own name like
   * every other method here.
   */
  @Implementation protected static void swig_module_init() { NativeUa.call("swig_module_init"); }
}
