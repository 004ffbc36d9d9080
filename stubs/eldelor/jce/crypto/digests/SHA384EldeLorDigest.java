package eldelor.jce.crypto.digests;

/** Stand-in for the provider's SHA384EldeLorDigest: SHA384, computed by BouncyCastle. */
public class SHA384EldeLorDigest extends GeneralEldeLorDigest {
    public SHA384EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.SHA384Digest());
    }

    public SHA384EldeLorDigest(SHA384EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.SHA384Digest((org.bouncycastle.crypto.digests.SHA384Digest) t.d));
    }
}
