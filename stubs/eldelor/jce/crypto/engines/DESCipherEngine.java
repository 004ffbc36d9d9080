package eldelor.jce.crypto.engines;

/** Stand-in for the provider's DESCipherEngine: the DES block cipher, computed by BouncyCastle. */
public class DESCipherEngine extends BCCipherEngine {
    public DESCipherEngine() {
        super(new org.bouncycastle.crypto.engines.DESEngine());
    }
}
