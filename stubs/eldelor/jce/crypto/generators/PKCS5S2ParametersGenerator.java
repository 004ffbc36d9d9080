package eldelor.jce.crypto.generators;

import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.common.PBEParametersGenerator;
import eldelor.jce.crypto.params.KeyParameter;
import eldelor.jce.crypto.params.KeyParameterWithIV;

/** Stand-in for the provider's PKCS5S2ParametersGenerator: PKCS #5 scheme 2 (PBKDF2 with HMAC-SHA1), computed by BouncyCastle. */
public class PKCS5S2ParametersGenerator extends PBEParametersGenerator {
    private byte[] derive(int bytes) {
        org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator g =
                new org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator();
        g.init(password, salt, iterationCount);
        return ((org.bouncycastle.crypto.params.KeyParameter) g.generateDerivedParameters(bytes * 8)).getKey();
    }

    public EldeLorCipherParameters generateDerivedParameters(int keySize) {
        return new KeyParameter(derive(keySize / 8));
    }

    public EldeLorCipherParameters generateDerivedParameters(int keySize, int ivSize) {
        byte[] dk = derive(keySize / 8 + ivSize / 8);
        byte[] iv = new byte[ivSize / 8];
        System.arraycopy(dk, keySize / 8, iv, 0, iv.length);
        return new KeyParameterWithIV(new KeyParameter(dk, 0, keySize / 8), iv);
    }
}
