package eldelor.jce.crypto.modes;

import eldelor.jce.crypto.common.BlockCipher;

/**
 * Stand-in for the provider's CBCBlockCipherBack, the CBC mode its older key files were written
 * with; its own variant is not known, so it chains as CBC does.
 */
public class CBCBlockCipherBack extends CBCBlockCipher {
    public CBCBlockCipherBack(BlockCipher cipher) {
        super(cipher);
    }
}
