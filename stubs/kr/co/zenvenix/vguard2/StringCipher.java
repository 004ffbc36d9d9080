/*
 * Stand-in for the V-Guard SDK's StringCipher (decoder of the licence server's hidden URLs, not
 * part of this project). It decodes nothing: d() gives the empty string.
 */
package kr.co.zenvenix.vguard2;

class StringCipher {
    static String d(String hidden) {
        return "";
    }
}
