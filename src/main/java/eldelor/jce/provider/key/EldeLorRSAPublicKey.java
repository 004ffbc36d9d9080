/*
 * Holds an RSA public key as a modulus and public exponent pair behind the standard RSAPublicKey
 * interface. The four constructors fill both fields from key parameters, a JCE spec, another
 * RSAPublicKey or a parsed SubjectPublicKeyInfo, and afterwards the fields are only read.
 * getEncoded writes the pair back out as a DER SubjectPublicKeyInfo, the X.509 form named by
 * getFormat and the form the SubjectPublicKeyInfo constructor reads, so an encoded key can be read
 * back into an equal key.
 */
package eldelor.jce.provider.key;

import com.eldelor.asn1.DERNull;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x509.RSAPublicKeyStructure;
import com.eldelor.asn1.x509.SubjectPublicKeyInfo;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import eldelor.jce.rsa.params.RSAKeyParameters;
import eldelor.jce.util.JCEUtil;

public class EldeLorRSAPublicKey implements RSAPublicKey
{
    private BigInteger modulus;
    private BigInteger publicExponent;
    
    public EldeLorRSAPublicKey(RSAKeyParameters params)
    {
        this.modulus = params.getModulus();
        this.publicExponent = params.getExponent();
    }
    
    public EldeLorRSAPublicKey(RSAPublicKeySpec spec)
    {
        this.modulus = spec.getModulus();
        this.publicExponent = spec.getPublicExponent();
    }
    
    public EldeLorRSAPublicKey(RSAPublicKey key)
    {
        this.modulus = key.getModulus();
        this.publicExponent = key.getPublicExponent();
    }
    
    /**
     * Any exception raised while reading the modulus and exponent from the key info becomes an
     * IllegalArgumentException carrying the original exception's text, which the key factory's DER
     * path in turn reports as an IOException.
     */
    public EldeLorRSAPublicKey(SubjectPublicKeyInfo info)
    {
        try {
            RSAPublicKeyStructure keyStructure = RSAPublicKeyStructure.getInstance(info.getPublicKey());
            
            this.modulus = keyStructure.getModulus();
            this.publicExponent = keyStructure.getPublicExponent();
        } catch (Exception ex) {
        	// record the error code only if none has been set yet
        	if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300016");
			}

            throw new IllegalArgumentException("(EldeLor) EldeLorRSAPublicKey : invalid info structure in RSA public key " + "   " + ex.toString());
        }
    }
    
    public BigInteger getPublicExponent()
    {
        return this.publicExponent;
    }
    
    public BigInteger getModulus()
    {
        return this.modulus;
    }
    
    public String getAlgorithm()
    {
        return "RSA";
    }
    
    public String getFormat()
    {
        return "X.509";
    }
    
    public byte[] getEncoded()
    {
        // The algorithm identifier carries the rsaEncryption OID with an explicit NULL parameter,
        // and the subject key is the DER form of the modulus and exponent sequence.
        SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, new DERNull()), 
                new RSAPublicKeyStructure(this.getModulus(), this.getPublicExponent()).getDERObject());
        
        return info.getDEREncoded();
    }
    
    /**
     * Equality is by value against any RSAPublicKey, not only this class, so a key from another
     * provider with the same modulus and exponent compares equal.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof RSAPublicKey))
        {
            return false;
        }
        
    	if (o == this)
        {
            return true;
        }
        
        RSAPublicKey k = (RSAPublicKey)o;
        
        return this.getModulus().equals(k.getModulus()) && this.getPublicExponent().equals(k.getPublicExponent());
    }
    
    public int hashCode()
    {
        // XOR of the two hashes keeps hashCode consistent with equals, since equal keys share both
        // values.
        return this.getModulus().hashCode() ^ this.getPublicExponent().hashCode();
    }
    
    public String  toString()
    {
        String                  nl = "\n";
        StringBuffer            buf = new StringBuffer();
        
        buf.append("RSA Public Key").append(nl);
        // Values print in hexadecimal without a prefix, so a public exponent of 65537 appears as
        // 10001.
        buf.append(" modulus: ").append(this.getModulus().toString(16)).append(nl);
        buf.append(" public exponent: ").append(this.getPublicExponent().toString(16)).append(nl);
        
        return buf.toString();
    }
}
