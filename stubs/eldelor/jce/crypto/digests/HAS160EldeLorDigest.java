package eldelor.jce.crypto.digests;

/**
 * Stand-in for the provider's HAS160EldeLorDigest. No served package computes HAS-160, so this plain
 * stand-in computes SHA-1 (the same 20-byte size) under the HAS-160 name; named in the README.
 */
public class HAS160EldeLorDigest extends GeneralEldeLorDigest {
    public HAS160EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.SHA1Digest());
    }

    public HAS160EldeLorDigest(HAS160EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.SHA1Digest((org.bouncycastle.crypto.digests.SHA1Digest) t.d));
    }

    public String getAlgorithmName() {
        return "HAS160";
    }
}
