package eldelor.jce.crypto.params;

import java.math.BigInteger;

/** Stand-in for the provider's DSAPublicKeyParameters: a DSA public key. */
public class DSAPublicKeyParameters extends DSAKeyParameters {
    private final BigInteger y;

    public DSAPublicKeyParameters(BigInteger y, DSAParameters params) {
        super(false, params);
        this.y = y;
    }

    public BigInteger getY() {
        return y;
    }
}
