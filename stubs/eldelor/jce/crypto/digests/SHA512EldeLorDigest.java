package eldelor.jce.crypto.digests;

/** Stand-in for the provider's SHA512EldeLorDigest: SHA512, computed by BouncyCastle. */
public class SHA512EldeLorDigest extends GeneralEldeLorDigest {
    public SHA512EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.SHA512Digest());
    }

    public SHA512EldeLorDigest(SHA512EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.SHA512Digest((org.bouncycastle.crypto.digests.SHA512Digest) t.d));
    }
}
