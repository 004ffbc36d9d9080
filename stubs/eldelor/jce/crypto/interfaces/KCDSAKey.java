package eldelor.jce.crypto.interfaces;

import java.security.interfaces.DSAParams;

/** Stand-in for the provider's KCDSAKey: a KCDSA key with its domain parameters. */
public interface KCDSAKey {
    DSAParams getParams();
}
