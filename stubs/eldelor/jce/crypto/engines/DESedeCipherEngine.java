package eldelor.jce.crypto.engines;

/** Stand-in for the provider's DESedeCipherEngine: the DESede block cipher, computed by BouncyCastle. */
public class DESedeCipherEngine extends BCCipherEngine {
    public DESedeCipherEngine() {
        super(new org.bouncycastle.crypto.engines.DESedeEngine());
    }
}
