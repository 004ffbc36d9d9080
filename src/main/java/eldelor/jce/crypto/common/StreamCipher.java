/*
 * Stream cipher contract: init with direction and parameters, then transform single bytes or byte
 * ranges.
 */
package eldelor.jce.crypto.common;

public interface StreamCipher {

    void init(boolean encrypting, EldeLorCipherParameters params);

    String getAlgorithmName();

    byte returnByte(byte in);

    void calcBlock(byte[] in, int inOff, int len, byte[] out, int outOff);

    void reset();
}
