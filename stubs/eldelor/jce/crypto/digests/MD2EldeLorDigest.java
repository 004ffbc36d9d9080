package eldelor.jce.crypto.digests;

/** Stand-in for the provider's MD2EldeLorDigest: MD2, computed by BouncyCastle. */
public class MD2EldeLorDigest extends GeneralEldeLorDigest {
    public MD2EldeLorDigest() {
        super(new org.bouncycastle.crypto.digests.MD2Digest());
    }

    public MD2EldeLorDigest(MD2EldeLorDigest t) {
        super(new org.bouncycastle.crypto.digests.MD2Digest((org.bouncycastle.crypto.digests.MD2Digest) t.d));
    }
}
