package com.eldelor.util.encoders;

/** Stand-in for the outside Base64 encoder under this name: BouncyCastle's Base64 does the work. */
public class Base64 extends org.bouncycastle.util.encoders.Base64 {
}
