package eldelor.jce.crypto.params;

import java.math.BigInteger;

/** Stand-in for the provider's KCDSAPrivateKeyParameters: a KCDSA private key. */
public class KCDSAPrivateKeyParameters extends KCDSAKeyParameters {
    private final BigInteger x;

    public KCDSAPrivateKeyParameters(BigInteger x, KCDSAParameters params) {
        super(true, params);
        this.x = x;
    }

    public BigInteger getX() {
        return x;
    }
}
