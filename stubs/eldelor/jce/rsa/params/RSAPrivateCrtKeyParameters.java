/*
 * The private exponent is the parent's exponent; bc() builds BouncyCastle's CRT key from all eight
 * values on each call.
 */
package eldelor.jce.rsa.params;

import java.math.BigInteger;

/** Stand-in for the provider's RSAPrivateCrtKeyParameters: an RSA private key in CRT form. */
public class RSAPrivateCrtKeyParameters extends RSAKeyParameters {
    private final BigInteger e;
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger dP;
    private final BigInteger dQ;
    private final BigInteger qInv;

    public RSAPrivateCrtKeyParameters(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
            BigInteger p, BigInteger q, BigInteger dP, BigInteger dQ, BigInteger qInv) {
        super(true, modulus, privateExponent);
        this.e = publicExponent;
        this.p = p;
        this.q = q;
        this.dP = dP;
        this.dQ = dQ;
        this.qInv = qInv;
    }

    public BigInteger getPublicExponent() {
        return e;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getDP() {
        return dP;
    }

    public BigInteger getDQ() {
        return dQ;
    }

    public BigInteger getQInv() {
        return qInv;
    }

    public org.bouncycastle.crypto.params.RSAKeyParameters bc() {
        return new org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters(getModulus(), e, getExponent(), p, q, dP, dQ, qInv);
    }
}
