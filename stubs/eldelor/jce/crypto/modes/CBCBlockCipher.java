package eldelor.jce.crypto.modes;

import eldelor.jce.crypto.common.BlockCipher;
import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.params.KeyParameterWithIV;

/** Stand-in for the provider's CBCBlockCipher: cipher block chaining over a block cipher. */
public class CBCBlockCipher implements BlockCipher {
    protected final BlockCipher cipher;
    protected final int blockSize;
    protected byte[] iv;
    protected byte[] chain;
    protected boolean encrypting;

    public CBCBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        this.iv = new byte[blockSize];
        this.chain = new byte[blockSize];
    }

    public BlockCipher getUnderlyingCipher() {
        return cipher;
    }

    public void init(boolean encrypting, EldeLorCipherParameters params) {
        this.encrypting = encrypting;
        if (params instanceof KeyParameterWithIV) {
            KeyParameterWithIV p = (KeyParameterWithIV) params;
            byte[] v = p.getIV();
            iv = new byte[blockSize];
            System.arraycopy(v, 0, iv, 0, Math.min(v.length, blockSize));
            cipher.init(encrypting, p.getParameters());
        } else {
            cipher.init(encrypting, params);
        }
        reset();
    }

    public String getAlgorithmName() {
        return cipher.getAlgorithmName() + "/CBC";
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int calcBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (encrypting) {
            byte[] t = new byte[blockSize];
            for (int i = 0; i < blockSize; i++) {
                t[i] = (byte) (in[inOff + i] ^ chain[i]);
            }
            cipher.calcBlock(t, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, blockSize);
        } else {
            byte[] c = new byte[blockSize];
            System.arraycopy(in, inOff, c, 0, blockSize);
            cipher.calcBlock(in, inOff, out, outOff);
            for (int i = 0; i < blockSize; i++) {
                out[outOff + i] ^= chain[i];
            }
            chain = c;
        }
        return blockSize;
    }

    public void reset() {
        chain = iv.clone();
        cipher.reset();
    }
}
