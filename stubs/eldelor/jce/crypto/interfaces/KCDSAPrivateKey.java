package eldelor.jce.crypto.interfaces;

import java.math.BigInteger;

/** Stand-in for the provider's KCDSAPrivateKey: a KCDSA private key. */
public interface KCDSAPrivateKey extends KCDSAKey, java.security.PrivateKey {
    BigInteger getX();
}
