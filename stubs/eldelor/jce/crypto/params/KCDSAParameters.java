package eldelor.jce.crypto.params;

import java.math.BigInteger;

import eldelor.jce.crypto.common.EldeLorCipherParameters;

/** Stand-in for the provider's KCDSAParameters: the domain parameters p, q, g of KCDSA. */
public class KCDSAParameters implements EldeLorCipherParameters {
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;

    public KCDSAParameters(BigInteger p, BigInteger q, BigInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getG() {
        return g;
    }
}
