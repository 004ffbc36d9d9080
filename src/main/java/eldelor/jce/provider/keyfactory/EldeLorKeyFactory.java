/*
 * Shared machinery for the provider's key factories: subclasses decide which spec types they
 * accept, and this base supplies spec export, key translation and the DER parsing path. Encoded
 * keys flow from a byte stream through ASN.1 reading into SubjectPublicKeyInfo or PrivateKeyInfo,
 * then to a dispatcher that picks the concrete key class by algorithm OID. The dispatchers
 * recognise RSA, DSA and two KCDSA identifiers whichever subclass calls them. No state is kept
 * between calls.
 */
package eldelor.jce.provider.keyfactory;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;
import com.eldelor.asn1.x509.SubjectPublicKeyInfo;
import com.eldelor.asn1.x9.X9ObjectIdentifiers;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import eldelor.jce.crypto.interfaces.KCDSAPrivateKey;
import eldelor.jce.crypto.interfaces.KCDSAPublicKey;
import eldelor.jce.provider.key.EldeLorDSAPrivateKey;
import eldelor.jce.provider.key.EldeLorDSAPublicKey;
import eldelor.jce.provider.key.EldeLorKCDSAPrivateKey;
import eldelor.jce.provider.key.EldeLorKCDSAPublicKey;
import eldelor.jce.provider.key.EldeLorRSAPrivateCrtKey;
import eldelor.jce.provider.key.EldeLorRSAPrivateKey;
import eldelor.jce.provider.key.EldeLorRSAPublicKey;

public abstract class EldeLorKeyFactory extends KeyFactorySpi
{
    /**
     * The isAssignableFrom test passes when the requested class is the encoded spec class or one
     * of its supertypes; asking for EncodedKeySpec with a key whose format is X.509 fails the
     * first branch on format and returns an X509EncodedKeySpec from the second.
     */
    protected KeySpec engineGetKeySpec(Key key, Class spec)
    {
        if (spec.isAssignableFrom(PKCS8EncodedKeySpec.class) && key.getFormat().equals("PKCS#8"))
        {
            return new PKCS8EncodedKeySpec(key.getEncoded());
        }
        else if (spec.isAssignableFrom(X509EncodedKeySpec.class) && key.getFormat().equals("X.509"))
        {
            return new X509EncodedKeySpec(key.getEncoded());
        }
        
        throw new RuntimeException("not implemented yet" + key + " " + spec);
    }

    /**
     * Copies any supported RSA, DSA or KCDSA key, through its interface, into this provider's
     * matching key class.
     */
    protected Key engineTranslateKey(Key key) throws InvalidKeyException
    {
        Key   paramKey = null;
        
        // RSAPrivateCrtKey extends RSAPrivateKey, so it must be tested before the plain private
        // key branch, otherwise CRT keys would be taken by that branch.
        if (key instanceof RSAPublicKey)
            paramKey = new EldeLorRSAPublicKey((RSAPublicKey)key);
        else if (key instanceof RSAPrivateCrtKey)
            paramKey = new EldeLorRSAPrivateCrtKey((RSAPrivateCrtKey)key);
        else if (key instanceof RSAPrivateKey)
            paramKey = new EldeLorRSAPrivateKey((RSAPrivateKey)key);
        else if (key instanceof DSAPublicKey)
            paramKey = new EldeLorDSAPublicKey((DSAPublicKey)key);
        else if (key instanceof DSAPrivateKey)
            paramKey = new EldeLorDSAPrivateKey((DSAPrivateKey)key);
        else if (key instanceof KCDSAPublicKey)
            paramKey = new EldeLorKCDSAPublicKey((KCDSAPublicKey)key);
        else if (key instanceof KCDSAPrivateKey)
            paramKey = new EldeLorKCDSAPrivateKey((KCDSAPrivateKey)key);
        else
            throw new InvalidKeyException("key type unknown");

        return paramKey;
    }

    /**
     * Reads one ASN.1 object from the stream; any failure in reading, structure recognition or key
     * construction, including an unrecognised algorithm, is logged and reported as an IOException
     * with the cause's text.
     */
    protected PublicKey makePublicKeyFromDERStream(InputStream in) throws IOException
    {
        try
        { 
            return makePublicKeyFromPublicKeyInfo(SubjectPublicKeyInfo.getInstance(new ASN1InputStream(in).readObject()));
        }
        catch (Exception e)
        {   
        	KCaseLogging.print(e);
        	throw new IOException("(EldeLor) Decoding failed : " + e.toString());
        }
    }
    
    /**
     * Dispatches on the algorithm OID alone and hands the whole info to the chosen key class.
     */
    protected PublicKey makePublicKeyFromPublicKeyInfo(SubjectPublicKeyInfo in)
    {
        ASN1ObjectIdentifier alg = in.getAlgorithmId().getAlgorithm();
        
        if (alg.equals(PKCSObjectIdentifiers.rsaEncryption))
        {
            return new EldeLorRSAPublicKey(in);
        }
        else if (alg.equals(X9ObjectIdentifiers.id_dsa))
        {
            return new EldeLorDSAPublicKey(in);
        }
        else if (alg.equals(KISAObjectIdentifiers.kcdsa))
        {
            return new EldeLorKCDSAPublicKey(in);
        }
        else if (alg.equals(KISAObjectIdentifiers.kcdsa1))
        {
            return new EldeLorKCDSAPublicKey(in);
        }
        else
        {
            throw new RuntimeException("(EldeLor) algorithm identifier in key not recognised");
        }
    }
    
    protected PrivateKey makePrivateKeyFromDERStream(InputStream in) throws IOException
    {
        try
        {
            return makePrivateKeyFromPrivateKeyInfo(PrivateKeyInfo.getInstance(new ASN1InputStream(in).readObject()));
        }
        catch (Exception e)
        {
        	KCaseLogging.print(e);
            throw new IOException("(EldeLor) Decoding Failed : " + e.toString());
        }
    }
    
    /**
     * Public and static so code outside a factory can turn an already parsed PrivateKeyInfo into a
     * key; in this method RSA entries are always built as CRT keys.
     */
    public static PrivateKey makePrivateKeyFromPrivateKeyInfo(PrivateKeyInfo in)
    {
        ASN1ObjectIdentifier alg = in.getAlgorithmId().getAlgorithm();
        
        if (alg.equals(PKCSObjectIdentifiers.rsaEncryption))
        {
            return new EldeLorRSAPrivateCrtKey(in);
        }
        else if (alg.equals(X9ObjectIdentifiers.id_dsa))
        {
            return new EldeLorDSAPrivateKey(in);
        }
        else if (alg.equals(KISAObjectIdentifiers.kcdsa))
        {
            return new EldeLorKCDSAPrivateKey(in);
        }
        else if (alg.equals(KISAObjectIdentifiers.kcdsa1))
        {
            return new EldeLorKCDSAPrivateKey(in);
        }
        else
        {
            throw new RuntimeException("algorithm identifier in key not recognised");
        }
    }
}
