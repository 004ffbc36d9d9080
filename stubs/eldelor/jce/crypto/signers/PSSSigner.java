package eldelor.jce.crypto.signers;

import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.crypto.digests.GeneralEldeLorDigest;
import eldelor.jce.crypto.exception.CryptoException;
import eldelor.jce.rsa.common.AsymBlockCipher;
import eldelor.jce.rsa.engine.RSAEngine;

/** Stand-in for the provider's PSSSigner: RSA-PSS signatures, computed by BouncyCastle. */
public class PSSSigner {
    private final org.bouncycastle.crypto.signers.PSSSigner s;

    public PSSSigner(AsymBlockCipher cipher, EldeLorDigest digest, int saltLength) {
        this.s = new org.bouncycastle.crypto.signers.PSSSigner(cipher.bc(), ((GeneralEldeLorDigest) digest).bc(), saltLength);
    }

    public void init(boolean forSigning, EldeLorCipherParameters param) {
        s.init(forSigning, RSAEngine.bcParams(param));
    }

    public void update(byte b) {
        s.update(b);
    }

    public void update(byte[] in, int off, int len) {
        s.update(in, off, len);
    }

    public byte[] generateSignature() throws CryptoException {
        try {
            return s.generateSignature();
        } catch (org.bouncycastle.crypto.CryptoException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    public boolean verifySignature(byte[] signature) {
        return s.verifySignature(signature);
    }
}
