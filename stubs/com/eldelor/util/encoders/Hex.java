package com.eldelor.util.encoders;

/** Stand-in for the outside hex encoder under this name: BouncyCastle's Hex does the work. */
public class Hex extends org.bouncycastle.util.encoders.Hex {
}
