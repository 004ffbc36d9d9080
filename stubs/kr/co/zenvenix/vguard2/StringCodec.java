/*
 * Stand-in for the V-Guard SDK's StringCodec (the SDK's decoder of its hidden strings, which is
 * not part of this project). It decodes nothing: every decode gives the empty string, so the SDK
 * keeps no host, URL or file name in plain text. The request encoders give hex (encode) and URL
 * form (encodeParam) of the plain value.
 */
package kr.co.zenvenix.vguard2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class StringCodec {
    static String decode(String hidden) {
        return "";
    }

    static String decodeString(String hidden) {
        return "";
    }

    static String decodeProperties(String hidden) {
        return "";
    }

    static String decodeText(String hidden) {
        return "";
    }

    static String decrypt(String hidden) {
        return "";
    }

    static String fromBytes(byte[][] hidden) {
        return "";
    }

    static String encode(String plain) {
        return plain == null ? "" : encode(plain.getBytes());
    }

    static String encode(byte[] plain) {
        if (plain == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : plain) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    static String encodeParam(String plain) {
        try {
            return URLEncoder.encode(plain == null ? "" : plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
