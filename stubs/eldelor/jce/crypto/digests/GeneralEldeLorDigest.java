package eldelor.jce.crypto.digests;

import eldelor.jce.crypto.common.EldeLorDigest;

/** Stand-in for the provider's GeneralEldeLorDigest: the base of the digests; BouncyCastle computes them. */
public abstract class GeneralEldeLorDigest implements EldeLorDigest {
    protected final org.bouncycastle.crypto.Digest d;

    protected GeneralEldeLorDigest(org.bouncycastle.crypto.Digest d) {
        this.d = d;
    }

    /** The BouncyCastle digest that does the work. */
    public org.bouncycastle.crypto.Digest bc() {
        return d;
    }

    /** The provider's name of the digest: BouncyCastle's without hyphens (SHA1, SHA256). */
    public String getAlgorithmName() {
        return d.getAlgorithmName().replace("-", "");
    }

    public int getDigestSize() {
        return d.getDigestSize();
    }

    public void update(byte in) {
        d.update(in);
    }

    public void update(byte[] in, int inOff, int len) {
        d.update(in, inOff, len);
    }

    public int doFinal(byte[] out, int outOff) {
        return d.doFinal(out, outOff);
    }

    public void reset() {
        d.reset();
    }
}
