package eldelor.jce.crypto.params;

import java.math.BigInteger;

/** Stand-in for the provider's DSAPrivateKeyParameters: a DSA private key. */
public class DSAPrivateKeyParameters extends DSAKeyParameters {
    private final BigInteger x;

    public DSAPrivateKeyParameters(BigInteger x, DSAParameters params) {
        super(true, params);
        this.x = x;
    }

    public BigInteger getX() {
        return x;
    }
}
