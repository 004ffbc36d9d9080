package eldelor.jce.crypto.params;

import eldelor.jce.crypto.common.EldeLorCipherParameters;

/** Stand-in for the provider's AsymKeyParameter: an asymmetric key. */
public class AsymKeyParameter implements EldeLorCipherParameters {
    private final boolean privateKey;

    public AsymKeyParameter(boolean privateKey) {
        this.privateKey = privateKey;
    }

    public boolean isPrivate() {
        return privateKey;
    }
}
