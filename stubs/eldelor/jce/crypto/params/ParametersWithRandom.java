package eldelor.jce.crypto.params;

import java.security.SecureRandom;

import eldelor.jce.crypto.common.EldeLorCipherParameters;

/** Stand-in for the provider's ParametersWithRandom: parameters with their source of randomness. */
public class ParametersWithRandom implements EldeLorCipherParameters {
    private final EldeLorCipherParameters parameters;
    private final SecureRandom random;

    public ParametersWithRandom(EldeLorCipherParameters parameters, SecureRandom random) {
        this.parameters = parameters;
        this.random = random;
    }

    public ParametersWithRandom(EldeLorCipherParameters parameters) {
        this(parameters, new SecureRandom());
    }

    public SecureRandom getRandom() {
        return random;
    }

    public EldeLorCipherParameters getParameters() {
        return parameters;
    }
}
