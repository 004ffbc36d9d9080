package eldelor.jce.rsa.spec;

import java.security.spec.AlgorithmParameterSpec;

/** Stand-in for the provider's PSSParameterSpec: the salt length of RSA-PSS. */
public class PSSParameterSpec implements AlgorithmParameterSpec {
    private final int saltLen;

    public PSSParameterSpec(int saltLen) {
        this.saltLen = saltLen;
    }

    public int getSaltLength() {
        return saltLen;
    }
}
