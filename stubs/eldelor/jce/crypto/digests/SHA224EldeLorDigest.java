package eldelor.jce.crypto.digests;

/** Stand-in for the provider's SHA224EldeLorDigest: SHA224, computed by BouncyCastle. */
public class SHA224EldeLorDigest extends GeneralEldeLorDigest {
    public SHA224EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.SHA224Digest());
    }

    public SHA224EldeLorDigest(SHA224EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.SHA224Digest((org.bouncycastle.crypto.digests.SHA224Digest) t.d));
    }
}
