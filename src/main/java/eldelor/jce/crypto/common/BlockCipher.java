/*
 * Block cipher contract: set the direction and parameters with init, then transform single blocks
 * between arrays.
 */
package eldelor.jce.crypto.common;

public interface BlockCipher {
    int calcBlock(byte[] in, int inOff, byte[] out, int outOff);

    String getAlgorithmName();

    int getBlockSize();

    void init(boolean encrypting, EldeLorCipherParameters params);

    void reset();
}
