package eldelor.jce.crypto.params;

import eldelor.jce.crypto.common.EldeLorCipherParameters;

/** Stand-in for the provider's KeyParameterWithIV: a key with an initial vector. */
public class KeyParameterWithIV implements EldeLorCipherParameters {
    private final EldeLorCipherParameters parameters;
    private final byte[] iv;

    public KeyParameterWithIV(EldeLorCipherParameters parameters, byte[] iv) {
        this(parameters, iv, 0, iv.length);
    }

    public KeyParameterWithIV(EldeLorCipherParameters parameters, byte[] iv, int off, int len) {
        this.parameters = parameters;
        this.iv = new byte[len];
        System.arraycopy(iv, off, this.iv, 0, len);
    }

    public byte[] getIV() {
        return iv;
    }

    public EldeLorCipherParameters getParameters() {
        return parameters;
    }
}
