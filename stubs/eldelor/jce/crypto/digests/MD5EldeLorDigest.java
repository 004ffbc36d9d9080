package eldelor.jce.crypto.digests;

/** Stand-in for the provider's MD5EldeLorDigest: MD5, computed by BouncyCastle. */
public class MD5EldeLorDigest extends GeneralEldeLorDigest {
    public MD5EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.MD5Digest());
    }

    public MD5EldeLorDigest(MD5EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.MD5Digest((org.bouncycastle.crypto.digests.MD5Digest) t.d));
    }
}
