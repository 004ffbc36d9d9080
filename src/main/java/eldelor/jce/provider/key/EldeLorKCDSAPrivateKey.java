/*
 * Holds a KCDSA private value x and its domain parameters p, q and g, built from a KCDSA key spec,
 * a PKCS#8 PrivateKeyInfo or another KCDSAPrivateKey. The parameters are kept in a
 * DSAParameterSpec, the same form the DSA keys use. getEncoded writes them back as a DER
 * PrivateKeyInfo with the KCDSA identifier from KISAObjectIdentifiers and x as an INTEGER, which
 * is why getFormat reports PKCS#8.
 */
package eldelor.jce.provider.key;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;

import com.eldelor.asn1.pkcs.PrivateKeyInfo;

/**
 * A KCDSA private key: x with the domain parameters p, q, g (PKCS#8 encoding through BouncyCastle's structures).
 */
public class EldeLorKCDSAPrivateKey implements eldelor.jce.crypto.interfaces.KCDSAPrivateKey
{
    private final BigInteger x;
    private final DSAParams params;

    public EldeLorKCDSAPrivateKey(eldelor.jce.crypto.spec.KCDSAPrivateKeySpec spec)
    {
        this.x = spec.getX();
        this.params = new DSAParameterSpec(spec.getP(), spec.getQ(), spec.getG());
    }

    public EldeLorKCDSAPrivateKey(PrivateKeyInfo info)
    {
        org.bouncycastle.asn1.x509.DSAParameter params;
        try
        {
            // The structure is re-read through BouncyCastle's PrivateKeyInfo; the private key
            // octets must hold a single INTEGER (x), and the algorithm parameters are read in the
            // DSA p, q, g layout.
            org.bouncycastle.asn1.pkcs.PrivateKeyInfo i = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(info);
            this.x = org.bouncycastle.asn1.ASN1Integer.getInstance(i.parsePrivateKey()).getValue();
            params = org.bouncycastle.asn1.x509.DSAParameter.getInstance(i.getPrivateKeyAlgorithm().getParameters());
        }
        catch (IOException e)
        {
            // A parse error reaches the caller as an unchecked IllegalArgumentException, so code
            // that builds keys from stored data has to catch it.
            throw new IllegalArgumentException("(EldeLor) invalid info structure in KCDSA key " + e.toString());
        }
        this.params = new DSAParameterSpec(params.getP(), params.getQ(), params.getG());
    }

    public EldeLorKCDSAPrivateKey(eldelor.jce.crypto.interfaces.KCDSAPrivateKey key)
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
        return "KCDSA";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        try
        {
            // The KCDSA identifier is cast to BouncyCastle's ASN1ObjectIdentifier so that it fits
            // the AlgorithmIdentifier, and the parameters are encoded in the same p, q, g form as
            // for DSA; if encoding fails, null is returned.
            org.bouncycastle.asn1.x509.AlgorithmIdentifier alg = new org.bouncycastle.asn1.x509.AlgorithmIdentifier((org.bouncycastle.asn1.ASN1ObjectIdentifier) com.eldelor.asn1.kisa.KISAObjectIdentifiers.kcdsa.bc(),
                    new org.bouncycastle.asn1.x509.DSAParameter(params.getP(), params.getQ(), params.getG()));
            return new org.bouncycastle.asn1.pkcs.PrivateKeyInfo(alg, new org.bouncycastle.asn1.ASN1Integer(x)).getEncoded("DER");
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
