/*
 * bc() builds a new BouncyCastle key with the same values on each call.
 */
package eldelor.jce.rsa.params;

import java.math.BigInteger;

import eldelor.jce.crypto.params.AsymKeyParameter;

/** Stand-in for the provider's RSAKeyParameters: an RSA key. */
public class RSAKeyParameters extends AsymKeyParameter {
    private final BigInteger modulus;
    private final BigInteger exponent;

    public RSAKeyParameters(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        super(isPrivate);
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getExponent() {
        return exponent;
    }

    /** The BouncyCastle key of the same values. */
    public org.bouncycastle.crypto.params.RSAKeyParameters bc() {
        return new org.bouncycastle.crypto.params.RSAKeyParameters(isPrivate(), modulus, exponent);
    }
}
