package eldelor.jce.crypto.engines;

import eldelor.jce.crypto.common.BlockCipher;
import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.params.KeyParameter;
import eldelor.jce.crypto.params.KeyParameterWithIV;

/** Stand-in for the provider's BCCipherEngine: the base of the block cipher engines; BouncyCastle computes them. */
public abstract class BCCipherEngine implements BlockCipher {
    private final org.bouncycastle.crypto.BlockCipher e;

    protected BCCipherEngine(org.bouncycastle.crypto.BlockCipher e) {
        this.e = e;
    }

    public void init(boolean encrypting, EldeLorCipherParameters params) {
        if (params instanceof KeyParameterWithIV) {
            params = ((KeyParameterWithIV) params).getParameters();
        }
        e.init(encrypting, new org.bouncycastle.crypto.params.KeyParameter(((KeyParameter) params).getKey()));
    }

    public String getAlgorithmName() {
        return e.getAlgorithmName();
    }

    public int getBlockSize() {
        return e.getBlockSize();
    }

    public int calcBlock(byte[] in, int inOff, byte[] out, int outOff) {
        return e.processBlock(in, inOff, out, outOff);
    }

    public void reset() {
        e.reset();
    }
}
