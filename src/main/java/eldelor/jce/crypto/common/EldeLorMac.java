/*
 * MAC contract: init with parameters, feed bytes through update, then doFinal writes the result
 * into an output array.
 */
package eldelor.jce.crypto.common;

public interface EldeLorMac {

    void init(EldeLorCipherParameters params);

    String getAlgorithmName();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);

    int getMacSize();

    void reset();
}
