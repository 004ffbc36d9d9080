package eldelor.jce.crypto.engines;

/** Stand-in for the provider's ARIACipherEngine: the ARIA block cipher, computed by BouncyCastle. */
public class ARIACipherEngine extends BCCipherEngine {
    public ARIACipherEngine() {
        super(new org.bouncycastle.crypto.engines.ARIAEngine());
    }
}
