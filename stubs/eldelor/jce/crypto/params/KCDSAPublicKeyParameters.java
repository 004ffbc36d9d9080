package eldelor.jce.crypto.params;

import java.math.BigInteger;

/** Stand-in for the provider's KCDSAPublicKeyParameters: a KCDSA public key. */
public class KCDSAPublicKeyParameters extends KCDSAKeyParameters {
    private final BigInteger y;

    public KCDSAPublicKeyParameters(BigInteger y, KCDSAParameters params) {
        super(false, params);
        this.y = y;
    }

    public BigInteger getY() {
        return y;
    }
}
