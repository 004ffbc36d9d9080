/*
 * Only the wrapped cipher's bc() engine is used; init reaches it through PKCS1Encoding, never
 * through the wrapped cipher's own init.
 */
package eldelor.jce.rsa.padding;

import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.exception.InvalidCipherTextException;
import eldelor.jce.rsa.common.AsymBlockCipher;
import eldelor.jce.rsa.engine.RSAEngine;

/** Stand-in for the provider's PKCS1Padding: PKCS #1 v1.5 block padding, computed by BouncyCastle. */
public class PKCS1Padding implements AsymBlockCipher {
    private final org.bouncycastle.crypto.encodings.PKCS1Encoding e;

    public PKCS1Padding(AsymBlockCipher cipher) {
        this.e = new org.bouncycastle.crypto.encodings.PKCS1Encoding(cipher.bc());
    }

    public org.bouncycastle.crypto.AsymmetricBlockCipher bc() {
        return e;
    }

    public void init(boolean forEncryption, EldeLorCipherParameters param) {
        e.init(forEncryption, RSAEngine.bcParams(param));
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
