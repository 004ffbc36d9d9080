package com.bellevik.ultari.protocol;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The packet codec of the messenger protocol: a packet's text travels as Base64 of its UTF-8
 * bytes, so that the form feed that ends each packet never stands inside one. encrypt and decrypt
 * are the names the push-request service uses for the same codec.
 */
public class ChatSession {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public String decode(String packet) {
        return new String(Base64.decode(packet.trim(), Base64.NO_WRAP), UTF8);
    }

    public String encrypt(String text) {
        return encode(text);
    }

    public String decrypt(String packet) {
        return decode(packet);
    }
}
