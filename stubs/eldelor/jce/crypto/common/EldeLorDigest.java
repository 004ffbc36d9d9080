package eldelor.jce.crypto.common;

/** Stand-in for the provider's EldeLorDigest: a message digest of the lightweight API. */
public interface EldeLorDigest {
    String getAlgorithmName();

    int getDigestSize();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);

    void reset();
}
