package eldelor.jce.provider.signer.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Asks a KCDSA key pair generator for 2048-bit keys of the EPKI domain.
 */
public class EPKIKCDSA2048Spec implements AlgorithmParameterSpec {
}
