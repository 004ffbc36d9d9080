package eldelor.jce.crypto.common;

/** Stand-in for the provider's EldeLorCipherParameters: the marker of cipher parameters. */
public interface EldeLorCipherParameters {
}
