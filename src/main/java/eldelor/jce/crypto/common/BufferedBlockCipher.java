/*
 * Feeds input of any length to a BlockCipher one block at a time, keeping any incomplete block in
 * buf with bufOff counting its bytes. init comes first. calcByte and calcBytes then push full
 * blocks through the cipher and return the output bytes written. doFinal flushes the leftover
 * bytes, and a short final block is accepted only when the constructor set partialBlockOkey. init
 * and doFinal both call reset, which zeroes buf and resets the cipher.
 */
package eldelor.jce.crypto.common;

import eldelor.jce.crypto.exception.DataLengthException;
import eldelor.jce.crypto.exception.InvalidCipherTextException;

public class BufferedBlockCipher {
    protected BlockCipher cipher;
    protected byte[] buf;
    protected int bufOff;
    protected boolean partialBlockOkey;
    protected boolean isEncryption;

    protected BufferedBlockCipher() {
    }

    public BufferedBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.buf = new byte[cipher.getBlockSize()];
        this.bufOff = 0;
        String algorithmName = cipher.getAlgorithmName();
        // Index just past the first '/', or 0 when there is none: "AES/CFB" gives 4 so
        // startsWith("CFB", 4) matches, while "AES" gives 0 and short-circuits to false.
        int slash = algorithmName.indexOf('/') + 1;
        if (algorithmName.startsWith("ECB")) {
            this.partialBlockOkey = true;
        } else {
            this.partialBlockOkey = slash > 0 && (algorithmName.startsWith("CFB", slash) || algorithmName.startsWith("OFB", slash));
        }
    }

    public BufferedBlockCipher(BlockCipher cipher, String padding) {
        this.cipher = cipher;
        this.buf = new byte[cipher.getBlockSize()];
        this.bufOff = 0;
        String algorithmName = cipher.getAlgorithmName();
        int slash = algorithmName.indexOf('/') + 1;
        // ECB is detected from the padding argument here rather than from the cipher name prefix.
        if (padding.equals("ECB")) {
            this.partialBlockOkey = true;
        } else {
            this.partialBlockOkey = slash > 0 && (algorithmName.startsWith("CFB", slash) || algorithmName.startsWith("OFB", slash));
        }
    }

    public BlockCipher getSourceCipher() { return this.cipher; }

    public void init(boolean encrypting, EldeLorCipherParameters params) {
        this.isEncryption = encrypting;
        // Clearing first discards bytes left from an earlier unfinished message.
        reset();
        this.cipher.init(encrypting, params);
    }

    public int getBlockSize() { return this.cipher.getBlockSize(); }

    public int getUpdateOutputSize(int len) {
        int total = len + this.bufOff;
        // Only whole blocks come out of an update: block 16, bufOff 5, len 20 gives total 25,
        // leftOver 9, result 16.
        int leftOver = total % this.buf.length;
        return total - leftOver;
    }

    public int getOutputSize(int len) {
        int total = len + this.bufOff;
        int leftOver = total % this.buf.length;
        // Rounds up to a whole block, so 25 becomes 32 and 32 stays 32.
        return leftOver == 0 ? total : (total - leftOver) + this.buf.length;
    }

    public int calcByte(byte in, byte[] out, int outOff) {
        int resultLen = 0;

        this.buf[this.bufOff++] = in;

        if (this.bufOff == this.buf.length) {
            resultLen = this.cipher.calcBlock(this.buf, 0, out, outOff);
            this.bufOff = 0;
        }

        return resultLen;
    }

    public int calcBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        if (len < 0) {
            throw new IllegalArgumentException("(EldeLor) Can't have a negative input length!");
        }

        int blockSize = getBlockSize();
        int length = getUpdateOutputSize(len);

        // Room is demanded only for the whole blocks this call emits, not for bytes that stay
        // buffered.
        if (length > 0) {
            if ((outOff + length) > out.length) {
                throw new DataLengthException("(EldeLor) output buffer too short");
            }
        }

        int resultLen = 0;
        int gapLen = this.buf.length - this.bufOff;

        // Input that exactly fills the gap skips this branch and is completed by the copy and
        // full-buffer check below.
        if (len > gapLen) {
            System.arraycopy(in, inOff, this.buf, this.bufOff, gapLen);

            resultLen += this.cipher.calcBlock(this.buf, 0, out, outOff);

            this.bufOff = 0;
            len -= gapLen;
            inOff += gapLen;

            // Blocks are encrypted straight from the input while more than one block remains. With
            // an empty 16-byte buffer and len 40, 16 bytes go through buf, 16 go direct, 8 stay
            // buffered, and 32 is returned.
            while (len > this.buf.length) {
                resultLen += this.cipher.calcBlock(in, inOff, out, (outOff + resultLen));

                len -= blockSize;
                inOff += blockSize;
            }
        }

        // The buffer may still hold an earlier block after processing, so it is zeroed before a
        // partial copy; doFinal then transforms a block with a zero tail.
        if (this.bufOff == 0) {
            bufReset(this.buf);
        }

        System.arraycopy(in, inOff, this.buf, this.bufOff, len);

        this.bufOff += len;

        if (this.bufOff == this.buf.length) {
            resultLen += this.cipher.calcBlock(this.buf, 0, out, (outOff + resultLen));
            this.bufOff = 0;
        }

        return resultLen;
    }

    /**
     * @brief process the last block in the buffer.
     * @param out
     * @param outOff
     * @return the number of bytes processed and produced.
     * @throws InvalidCipherTextException
     */
    public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
        this.cipher.getBlockSize();
        int resultLen = 0;

        if ((outOff + this.bufOff) > out.length) {
            throw new DataLengthException("(EldeLor) output buffer too short for doFinal");
        }

        if (this.bufOff != 0) {
            if (this.partialBlockOkey) {
                // The whole buffer, zero tail included, is transformed in place, but only the
                // bufOff real bytes are copied out, so the output length equals the leftover
                // length.
                this.cipher.calcBlock(this.buf, 0, this.buf, 0);

                resultLen = this.bufOff;
                this.bufOff = 0;
                System.arraycopy(this.buf, 0, out, outOff, resultLen);
            } else {
                throw new DataLengthException("(EldeLor) data not block size aligned");
            }
        }

        reset();

        return resultLen;
    }

    public void reset() {
        for (int i = 0; i < this.buf.length; ++i) {
            this.buf[i] = (byte) 0;
        }

        this.bufOff = 0;

        this.cipher.reset();
    }

    private void bufReset(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = 0;
        }
    }
}
