/*
 * Holds a KCDSA public value y and its domain parameters p, q and g, built from a KCDSA key spec,
 * an X.509 SubjectPublicKeyInfo or another KCDSAPublicKey. The parameters are kept in a
 * DSAParameterSpec, the same form the DSA keys use. getEncoded writes them back as a DER
 * SubjectPublicKeyInfo with the KCDSA identifier from KISAObjectIdentifiers and y as an INTEGER,
 * which is why getFormat reports X.509.
 */
package eldelor.jce.provider.key;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;

import com.eldelor.asn1.x509.SubjectPublicKeyInfo;

/**
 * A KCDSA public key: y with the domain parameters p, q, g (X.509 encoding through BouncyCastle's structures).
 */
public class EldeLorKCDSAPublicKey implements eldelor.jce.crypto.interfaces.KCDSAPublicKey
{
    private final BigInteger y;
    private final DSAParams params;

    public EldeLorKCDSAPublicKey(eldelor.jce.crypto.spec.KCDSAPublicKeySpec spec)
    {
        this.y = spec.getY();
        this.params = new DSAParameterSpec(spec.getP(), spec.getQ(), spec.getG());
    }

    public EldeLorKCDSAPublicKey(SubjectPublicKeyInfo info)
    {
        org.bouncycastle.asn1.x509.DSAParameter params;
        try
        {
            // The structure is re-read through BouncyCastle's SubjectPublicKeyInfo; the public key
            // bits must hold a single INTEGER (y), and the algorithm parameters are read in the
            // DSA p, q, g layout.
            org.bouncycastle.asn1.x509.SubjectPublicKeyInfo i = org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(info);
            this.y = org.bouncycastle.asn1.ASN1Integer.getInstance(i.parsePublicKey()).getValue();
            params = org.bouncycastle.asn1.x509.DSAParameter.getInstance(i.getAlgorithm().getParameters());
        }
        catch (IOException e)
        {
            // A parse error reaches the caller as an unchecked IllegalArgumentException, so code
            // that builds keys from certificates or stored data has to catch it.
            throw new IllegalArgumentException("(EldeLor) invalid info structure in KCDSA key " + e.toString());
        }
        this.params = new DSAParameterSpec(params.getP(), params.getQ(), params.getG());
    }

    public EldeLorKCDSAPublicKey(eldelor.jce.crypto.interfaces.KCDSAPublicKey key)
    {
        this.y = key.getY();
        // Only the three BigIntegers are taken from the source key, and they are immutable, so the
        // new key shares no mutable state with it.
        this.params = new DSAParameterSpec(key.getParams().getP(), key.getParams().getQ(), key.getParams().getG());
    }

    public BigInteger getY()
    {
        return y;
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
        return "X.509";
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
            return new org.bouncycastle.asn1.x509.SubjectPublicKeyInfo(alg, new org.bouncycastle.asn1.ASN1Integer(y)).getEncoded("DER");
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
