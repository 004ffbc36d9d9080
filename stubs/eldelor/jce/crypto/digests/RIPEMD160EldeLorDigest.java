package eldelor.jce.crypto.digests;

/** Stand-in for the provider's RIPEMD160EldeLorDigest: RIPEMD160, computed by BouncyCastle. */
public class RIPEMD160EldeLorDigest extends GeneralEldeLorDigest {
    public RIPEMD160EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.RIPEMD160Digest());
    }

    public RIPEMD160EldeLorDigest(RIPEMD160EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.RIPEMD160Digest((org.bouncycastle.crypto.digests.RIPEMD160Digest) t.d));
    }
}
