/*
 * Builds DSA public and private keys for the JCA key factory from encoded specs or DSA component
 * specs. X.509 and PKCS#8 bytes go through the base class DER parsers, which pick the key class
 * from the algorithm OID inside the encoding, so an encoded key of another supported algorithm
 * comes back as that algorithm's key. Parse failures are logged and rethrown as
 * InvalidKeySpecException carrying the cause's text, and any other spec type is rejected.
 */
package eldelor.jce.provider.keyfactory;

import com.eldelor.KCaseLogging;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import eldelor.jce.provider.key.EldeLorDSAPrivateKey;
import eldelor.jce.provider.key.EldeLorDSAPublicKey;

public class DSAFactory extends EldeLorKeyFactory
{
    protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            try
            {
                return makePublicKeyFromDERStream(new ByteArrayInputStream(((X509EncodedKeySpec)keySpec).getEncoded()));
            }
            catch (Exception e)
            {
            	KCaseLogging.print(e);
                throw new InvalidKeySpecException(e.toString());
            }
        }
        else if (keySpec instanceof DSAPublicKeySpec)
        {
            return new EldeLorDSAPublicKey((DSAPublicKeySpec)keySpec);
        }

        // Reached for any spec that is neither X.509 encoded nor a DSAPublicKeySpec, including a
        // null spec, since instanceof is false for null.
        throw new InvalidKeySpecException("(EldeLor) Unknown DSAKeySpec type.");
    }

    protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException
    {
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            try
            {
                return makePrivateKeyFromDERStream(new ByteArrayInputStream(((PKCS8EncodedKeySpec)keySpec).getEncoded()));
            }
            catch (Exception e)
            {
            	KCaseLogging.print(e);
                throw new InvalidKeySpecException(e.toString());
            }
        }
        else if (keySpec instanceof DSAPrivateKeySpec)
        {
        	// Component specs skip parsing entirely and are handed straight to the key class.
        	return new EldeLorDSAPrivateKey((DSAPrivateKeySpec)keySpec);
        }

		throw new InvalidKeySpecException("(EldeLor) Unknown DSAKeySpec type.");
    }
}
