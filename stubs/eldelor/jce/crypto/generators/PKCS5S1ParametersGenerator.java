package eldelor.jce.crypto.generators;

import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.crypto.common.PBEParametersGenerator;
import eldelor.jce.crypto.params.KeyParameter;
import eldelor.jce.crypto.params.KeyParameterWithIV;

/** Stand-in for the provider's PKCS5S1ParametersGenerator: PKCS #5 scheme 1 (PBKDF1) over a digest. */
public class PKCS5S1ParametersGenerator extends PBEParametersGenerator {
    private final EldeLorDigest digest;

    public PKCS5S1ParametersGenerator(EldeLorDigest digest) {
        this.digest = digest;
    }

    private byte[] derive() {
        byte[] t = new byte[digest.getDigestSize()];
        digest.reset();
        digest.update(password, 0, password.length);
        digest.update(salt, 0, salt.length);
        digest.doFinal(t, 0);
        for (int i = 1; i < iterationCount; i++) {
            digest.update(t, 0, t.length);
            digest.doFinal(t, 0);
        }
        return t;
    }

    public EldeLorCipherParameters generateDerivedParameters(int keySize) {
        return new KeyParameter(derive(), 0, keySize / 8);
    }

    /** Key and IV from one PBKDF1 output; with a 16-byte key the IV is the SHA-1 of its last 4 bytes (KISA SEED). */
    public EldeLorCipherParameters generateDerivedParameters(int keySize, int ivSize) {
        byte[] dk = derive();
        int k = keySize / 8;
        int v = ivSize / 8;
        byte[] iv = new byte[v];
        if (k + v <= dk.length) {
            System.arraycopy(dk, k, iv, 0, v);
        } else {
            org.bouncycastle.crypto.digests.SHA1Digest h = new org.bouncycastle.crypto.digests.SHA1Digest();
            byte[] r = new byte[20];
            h.update(dk, k, dk.length - k);
            h.doFinal(r, 0);
            System.arraycopy(r, 0, iv, 0, v);
        }
        return new KeyParameterWithIV(new KeyParameter(dk, 0, k), iv);
    }
}
