/*
 * Holds an RSA private key in Chinese Remainder Theorem form. The modulus and private exponent sit
 * in inherited fields, and this class adds the public exponent, both primes, both prime exponents
 * and the CRT coefficient. Every public constructor, whether it starts from a spec, another key,
 * an RSAPrivateKeyStructure or a PKCS#8 PrivateKeyInfo, ends in the private eight-value
 * constructor. getEncoded writes the values back as a DER PrivateKeyInfo under rsaEncryption.
 */
package eldelor.jce.provider.key;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;

import com.eldelor.asn1.pkcs.PrivateKeyInfo;
import com.eldelor.asn1.pkcs.RSAPrivateKeyStructure;

/**
 * An RSA private key in CRT form; reads and writes PKCS#8 through BouncyCastle's structures.
 */
public class EldeLorRSAPrivateCrtKey extends EldeLorRSAPrivateKey implements RSAPrivateCrtKey
{
    private BigInteger publicExponent;
    private BigInteger primeP;
    private BigInteger primeQ;
    private BigInteger primeExponentP;
    private BigInteger primeExponentQ;
    private BigInteger crtCoefficient;

    public EldeLorRSAPrivateCrtKey(RSAPrivateCrtKeySpec spec)
    {
        this(spec.getModulus(), spec.getPublicExponent(), spec.getPrivateExponent(), spec.getPrimeP(),
                spec.getPrimeQ(), spec.getPrimeExponentP(), spec.getPrimeExponentQ(), spec.getCrtCoefficient());
    }

    public EldeLorRSAPrivateCrtKey(RSAPrivateCrtKey k)
    {
        this(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(), k.getPrimeP(), k.getPrimeQ(),
                k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient());
    }

    public EldeLorRSAPrivateCrtKey(RSAPrivateKeyStructure key)
    {
        // The older structure is passed to BouncyCastle's RSAPrivateKey.getInstance and then goes
        // through the same path as a parsed PrivateKeyInfo.
        this(org.bouncycastle.asn1.pkcs.RSAPrivateKey.getInstance(key));
    }

    public EldeLorRSAPrivateCrtKey(PrivateKeyInfo info)
    {
        // parsing runs in a static helper because an explicit this(...) call must be the first
        // statement, which leaves no room for a try block; the helper turns an IOException into an
        // IllegalArgumentException.
        this(parse(info));
    }

    private static org.bouncycastle.asn1.pkcs.RSAPrivateKey parse(PrivateKeyInfo info)
    {
        try
        {
            // The private key octets of the PrivateKeyInfo are read as BouncyCastle's
            // RSAPrivateKey sequence.
            return org.bouncycastle.asn1.pkcs.RSAPrivateKey.getInstance(
                    org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(info).parsePrivateKey());
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("(EldeLor) invalid info structure in RSA private key " + e.toString());
        }
    }

    private EldeLorRSAPrivateCrtKey(org.bouncycastle.asn1.pkcs.RSAPrivateKey k)
    {
        // BouncyCastle's prime1, prime2, exponent1, exponent2 and coefficient are p, q, dP, dQ and
        // qInv, passed in the order the private constructor expects.
        this(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(), k.getPrime1(), k.getPrime2(),
                k.getExponent1(), k.getExponent2(), k.getCoefficient());
    }

    private EldeLorRSAPrivateCrtKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
            BigInteger p, BigInteger q, BigInteger dP, BigInteger dQ, BigInteger qInv)
    {
        // modulus and privateExponent are not declared in this class, so they are fields of
        // EldeLorRSAPrivateKey that this constructor sets directly; all eight values are stored
        // exactly as given.
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.primeP = p;
        this.primeQ = q;
        this.primeExponentP = dP;
        this.primeExponentQ = dQ;
        this.crtCoefficient = qInv;
    }

    public BigInteger getPublicExponent()
    {
        return this.publicExponent;
    }

    public BigInteger getPrimeP()
    {
        return this.primeP;
    }

    public BigInteger getPrimeQ()
    {
        return this.primeQ;
    }

    public BigInteger getPrimeExponentP()
    {
        return this.primeExponentP;
    }

    public BigInteger getPrimeExponentQ()
    {
        return this.primeExponentQ;
    }

    public BigInteger getCrtCoefficient()
    {
        return this.crtCoefficient;
    }

    public byte[] getEncoded()
    {
        try
        {
            // The algorithm parameters are an explicit DER NULL beside rsaEncryption; the modulus
            // and private exponent come from the inherited getters and the rest from this class's
            // fields, and null is returned on IOException.
            return new org.bouncycastle.asn1.pkcs.PrivateKeyInfo(
                    new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                            org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.rsaEncryption,
                            org.bouncycastle.asn1.DERNull.INSTANCE),
                    new org.bouncycastle.asn1.pkcs.RSAPrivateKey(getModulus(), publicExponent, getPrivateExponent(),
                            primeP, primeQ, primeExponentP, primeExponentQ, crtCoefficient)).getEncoded("DER");
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
