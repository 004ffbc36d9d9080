package eldelor.jce.crypto.engines;

/** Stand-in for the provider's SEEDCipherEngine: the SEED block cipher, computed by BouncyCastle. */
public class SEEDCipherEngine extends BCCipherEngine {
    public SEEDCipherEngine() {
        super(new org.bouncycastle.crypto.engines.SEEDEngine());
    }
}
