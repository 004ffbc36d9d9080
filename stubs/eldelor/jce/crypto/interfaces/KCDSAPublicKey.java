package eldelor.jce.crypto.interfaces;

import java.math.BigInteger;

/** Stand-in for the provider's KCDSAPublicKey: a KCDSA public key. */
public interface KCDSAPublicKey extends KCDSAKey, java.security.PublicKey {
    BigInteger getY();
}
