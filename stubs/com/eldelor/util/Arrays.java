package com.eldelor.util;

/** Stand-in for the outside array helper under this name: hands on to BouncyCastle's Arrays. */
public final class Arrays {
    private Arrays() {
    }

    public static boolean areEqual(byte[] a, byte[] b) {
        return org.bouncycastle.util.Arrays.areEqual(a, b);
    }
}
