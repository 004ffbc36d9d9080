/*
 * Holds a DSA private value x and its domain parameters p, q and g, built from a key spec, a
 * PKCS#8 PrivateKeyInfo or another DSAPrivateKey. Every constructor copies the parameters into a
 * new DSAParameterSpec. getEncoded writes them back as a DER PrivateKeyInfo with the id_dsa
 * identifier and x as an INTEGER, which is why getFormat reports PKCS#8.
 */
package eldelor.jce.provider.key;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;

import com.eldelor.asn1.pkcs.PrivateKeyInfo;

/**
 * A DSA private key: x with the domain parameters p, q, g (PKCS#8 encoding through BouncyCastle's structures).
 */
public class EldeLorDSAPrivateKey implements java.security.interfaces.DSAPrivateKey
{
    private final BigInteger x;
    private final DSAParams params;

    public EldeLorDSAPrivateKey(java.security.spec.DSAPrivateKeySpec spec)
    {
        this.x = spec.getX();
        this.params = new DSAParameterSpec(spec.getP(), spec.getQ(), spec.getG());
    }

    public EldeLorDSAPrivateKey(PrivateKeyInfo info)
    {
        org.bouncycastle.asn1.x509.DSAParameter params;
        try
        {
            // The structure is re-read through BouncyCastle's PrivateKeyInfo; the private key
            // octets must hold a single INTEGER (x), and the algorithm parameters must hold a p,
            // q, g sequence.
            org.bouncycastle.asn1.pkcs.PrivateKeyInfo i = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(info);
            this.x = org.bouncycastle.asn1.ASN1Integer.getInstance(i.parsePrivateKey()).getValue();
            params = org.bouncycastle.asn1.x509.DSAParameter.getInstance(i.getPrivateKeyAlgorithm().getParameters());
        }
        catch (IOException e)
        {
            // A parse error reaches the caller as an unchecked IllegalArgumentException, so code
            // that builds keys from stored data has to catch it.
            throw new IllegalArgumentException("(EldeLor) invalid info structure in DSA key " + e.toString());
        }
        this.params = new DSAParameterSpec(params.getP(), params.getQ(), params.getG());
    }

    public EldeLorDSAPrivateKey(java.security.interfaces.DSAPrivateKey key)
    {
        this.x = key.getX();
        // Only the three BigIntegers are taken from the source key, and they are immutable, so the
        // new key shares no mutable state with it.
        this.params = new DSAParameterSpec(key.getParams().getP(), key.getParams().getQ(), key.getParams().getG());
    }

    public BigInteger getX()
    {
        return x;
    }

    public DSAParams getParams()
    {
        return params;
    }

    public String getAlgorithm()
    {
        return "DSA";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        try
        {
            org.bouncycastle.asn1.x509.AlgorithmIdentifier alg = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.id_dsa,
                    new org.bouncycastle.asn1.x509.DSAParameter(params.getP(), params.getQ(), params.getG()));
            // DER encoding is requested explicitly; if it fails, null is returned instead of an
            // exception, so callers must check for null.
            return new org.bouncycastle.asn1.pkcs.PrivateKeyInfo(alg, new org.bouncycastle.asn1.ASN1Integer(x)).getEncoded("DER");
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
