package eldelor.jce.crypto.digests;

/** Stand-in for the provider's SHA1EldeLorDigest: SHA1, computed by BouncyCastle. */
public class SHA1EldeLorDigest extends GeneralEldeLorDigest {
    public SHA1EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.SHA1Digest());
    }

    public SHA1EldeLorDigest(SHA1EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.SHA1Digest((org.bouncycastle.crypto.digests.SHA1Digest) t.d));
    }
}
