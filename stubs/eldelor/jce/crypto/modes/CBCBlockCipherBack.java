package eldelor.jce.crypto.modes;

import java.nio.charset.StandardCharsets;

import eldelor.jce.crypto.common.BlockCipher;
import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.params.KeyParameterWithIV;

/**
 * Stand-in for the provider's CBCBlockCipherBack: CBC for the older Korean key files protected
 * with SEED-CBC under PBES1, whose initial vector is the fixed text "0123456789012345" rather than
 * the derived one.
 */
public class CBCBlockCipherBack extends CBCBlockCipher {
    private static final byte[] FIXED_IV = "0123456789012345".getBytes(StandardCharsets.US_ASCII);

    public CBCBlockCipherBack(BlockCipher cipher) {
        super(cipher);
    }

    public void init(boolean encrypting, EldeLorCipherParameters params) {
        if (params instanceof KeyParameterWithIV) {
            params = ((KeyParameterWithIV) params).getParameters();
        }
        super.init(encrypting, new KeyParameterWithIV(params, FIXED_IV, 0, blockSize));
    }
}
