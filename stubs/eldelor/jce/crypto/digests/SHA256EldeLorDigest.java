package eldelor.jce.crypto.digests;

/** Stand-in for the provider's SHA256EldeLorDigest: SHA256, computed by BouncyCastle. */
public class SHA256EldeLorDigest extends GeneralEldeLorDigest {
    public SHA256EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.SHA256Digest());
    }

    public SHA256EldeLorDigest(SHA256EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.SHA256Digest((org.bouncycastle.crypto.digests.SHA256Digest) t.d));
    }
}
