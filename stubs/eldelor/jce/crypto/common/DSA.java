package eldelor.jce.crypto.common;

import java.math.BigInteger;

/** Stand-in for the provider's DSA: a DSA-style signer of the lightweight API. */
public interface DSA {
    void init(boolean forSigning, EldeLorCipherParameters param);

    void setHash(EldeLorDigest digest);

    BigInteger[] signSignature(byte[] message);

    boolean verifySignature(byte[] message, BigInteger r, BigInteger s);
}
