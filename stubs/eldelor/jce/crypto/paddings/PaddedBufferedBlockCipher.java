package eldelor.jce.crypto.paddings;

import java.io.ByteArrayOutputStream;

import eldelor.jce.crypto.common.BlockCipher;
import eldelor.jce.crypto.common.BufferedBlockCipher;
import eldelor.jce.crypto.exception.DataLengthException;
import eldelor.jce.crypto.exception.InvalidCipherTextException;

/**
 * Stand-in for the provider's PaddedBufferedBlockCipher: PKCS#5/#7 padding over a buffered block
 * cipher. It keeps the input until doFinal, which writes the whole result.
 */
public class PaddedBufferedBlockCipher extends BufferedBlockCipher {
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public PaddedBufferedBlockCipher(BlockCipher cipher) {
        super(cipher);
    }

    public int getUpdateOutputSize(int len) {
        return 0;
    }

    public int getOutputSize(int len) {
        int total = data.size() + len;
        int bs = cipher.getBlockSize();
        return isEncryption ? total - total % bs + bs : total;
    }

    public int calcByte(byte in, byte[] out, int outOff) {
        data.write(in);
        return 0;
    }

    public int calcBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        data.write(in, inOff, len);
        return 0;
    }

    public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
        byte[] in = data.toByteArray();
        int bs = cipher.getBlockSize();
        try {
            if (isEncryption) {
                int pad = bs - in.length % bs;
                byte[] p = new byte[in.length + pad];
                System.arraycopy(in, 0, p, 0, in.length);
                for (int i = in.length; i < p.length; i++) {
                    p[i] = (byte) pad;
                }
                if (outOff + p.length > out.length) {
                    throw new DataLengthException("(EldeLor) output buffer too short for doFinal");
                }
                for (int i = 0; i < p.length; i += bs) {
                    cipher.calcBlock(p, i, out, outOff + i);
                }
                return p.length;
            }
            if (in.length == 0 || in.length % bs != 0) {
                throw new DataLengthException("(EldeLor) data not block size aligned");
            }
            byte[] p = new byte[in.length];
            for (int i = 0; i < in.length; i += bs) {
                cipher.calcBlock(in, i, p, i);
            }
            int pad = p[p.length - 1] & 0xff;
            if (pad < 1 || pad > bs) {
                throw new InvalidCipherTextException("(EldeLor) pad block corrupted");
            }
            for (int i = p.length - pad; i < p.length; i++) {
                if ((p[i] & 0xff) != pad) {
                    throw new InvalidCipherTextException("(EldeLor) pad block corrupted");
                }
            }
            int n = p.length - pad;
            System.arraycopy(p, 0, out, outOff, n);
            return n;
        } finally {
            reset();
        }
    }

    public void reset() {
        data.reset();
        super.reset();
    }
}
