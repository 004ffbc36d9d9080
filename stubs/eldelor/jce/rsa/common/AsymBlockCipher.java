package eldelor.jce.rsa.common;

import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.exception.InvalidCipherTextException;

/** Stand-in for the provider's AsymBlockCipher: an asymmetric block cipher of the lightweight API. */
public interface AsymBlockCipher {
    void init(boolean forEncryption, EldeLorCipherParameters param);

    int getInputBlockSize();

    int getOutputBlockSize();

    byte[] calcBlock(byte[] in, int inOff, int len) throws InvalidCipherTextException;

    /** The BouncyCastle cipher that does the work. */
    org.bouncycastle.crypto.AsymmetricBlockCipher bc();
}
