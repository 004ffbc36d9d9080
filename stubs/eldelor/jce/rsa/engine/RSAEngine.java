/*
 * Each call goes to one BouncyCastle RSABlindedEngine; a BouncyCastle InvalidCipherTextException
 * is rethrown as this API's, keeping only the message and dropping the cause.
 */
package eldelor.jce.rsa.engine;

import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.exception.InvalidCipherTextException;
import eldelor.jce.crypto.params.ParametersWithRandom;
import eldelor.jce.rsa.common.AsymBlockCipher;
import eldelor.jce.rsa.params.RSAKeyParameters;

/** Stand-in for the provider's RSAEngine: raw RSA, computed by BouncyCastle. */
public class RSAEngine implements AsymBlockCipher {
    private final org.bouncycastle.crypto.AsymmetricBlockCipher e = new org.bouncycastle.crypto.engines.RSABlindedEngine();

    /** The BouncyCastle parameters for this API's RSA key (with its random, if any). */
    public static org.bouncycastle.crypto.CipherParameters bcParams(EldeLorCipherParameters param) {
        if (param instanceof ParametersWithRandom) {
            ParametersWithRandom r = (ParametersWithRandom) param;
            return new org.bouncycastle.crypto.params.ParametersWithRandom(bcParams(r.getParameters()), r.getRandom());
        }
        return ((RSAKeyParameters) param).bc();
    }

    public org.bouncycastle.crypto.AsymmetricBlockCipher bc() {
        return e;
    }

    public void init(boolean forEncryption, EldeLorCipherParameters param) {
        e.init(forEncryption, bcParams(param));
    }

    public int getInputBlockSize() {
        return e.getInputBlockSize();
    }

    public int getOutputBlockSize() {
        return e.getOutputBlockSize();
    }

    public byte[] calcBlock(byte[] in, int inOff, int len) throws InvalidCipherTextException {
        try {
            return e.processBlock(in, inOff, len);
        } catch (org.bouncycastle.crypto.InvalidCipherTextException x) {
            throw new InvalidCipherTextException(x.getMessage());
        }
    }
}
