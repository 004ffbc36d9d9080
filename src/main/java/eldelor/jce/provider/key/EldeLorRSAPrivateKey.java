/*
 * Holds an RSA private key as only its modulus and private exponent, filled from an
 * RSAPrivateKeySpec or copied from another RSAPrivateKey, and answers the standard key getters
 * with those two values; no public exponent or CRT values are kept.
 */
package eldelor.jce.provider.key;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

/**
 * An RSA private key (modulus and private exponent).
 */
public class EldeLorRSAPrivateKey implements RSAPrivateKey
{
    protected BigInteger modulus;
    protected BigInteger privateExponent;

    /**
     * Leaves both fields null, so a subclass must set them before any getter is used.
     */
    protected EldeLorRSAPrivateKey()
    {
    }

    public EldeLorRSAPrivateKey(RSAPrivateKeySpec spec)
    {
        this.modulus = spec.getModulus();
        this.privateExponent = spec.getPrivateExponent();
    }

    public EldeLorRSAPrivateKey(RSAPrivateKey key)
    {
        this.modulus = key.getModulus();
        this.privateExponent = key.getPrivateExponent();
    }

    public BigInteger getModulus()
    {
        return this.modulus;
    }

    public BigInteger getPrivateExponent()
    {
        return this.privateExponent;
    }

    public String getAlgorithm()
    {
        return "RSA";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        return null;
    }
}
