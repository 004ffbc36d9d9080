package com.eldelor.cmp;

/**
 * The DES block cipher for the CMP password-based MAC; BouncyCastle computes it.
 */
public class DESEngine extends org.bouncycastle.crypto.engines.DESEngine {
}
