/*
 * Builds KCDSA public and private keys for the JCA key factory, accepting X.509 or PKCS#8 encoded
 * bytes or the provider's own KCDSA component specs. Encoded input is parsed by the base class,
 * whose OID dispatch decides the resulting key type, so the result follows the encoded algorithm
 * rather than this factory. Errors from parsing are logged and turned into InvalidKeySpecException
 * with the cause's text, and unrecognised spec types, null included, are refused.
 */
package eldelor.jce.provider.keyfactory;

import com.eldelor.KCaseLogging;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import eldelor.jce.crypto.spec.KCDSAPrivateKeySpec;
import eldelor.jce.crypto.spec.KCDSAPublicKeySpec;
import eldelor.jce.provider.key.EldeLorKCDSAPrivateKey;
import eldelor.jce.provider.key.EldeLorKCDSAPublicKey;

public class KCDSAFactory extends EldeLorKeyFactory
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
        else if (keySpec instanceof KCDSAPublicKeySpec)
        {
            // A KCDSAPublicKeySpec is passed to the key class as is, with no encoding step.
            return new EldeLorKCDSAPublicKey((KCDSAPublicKeySpec)keySpec);
        }

        throw new InvalidKeySpecException("(EldeLor) Unknown KCDSAKeySpec type.");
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
        else if (keySpec instanceof KCDSAPrivateKeySpec)
        {
        	// Component specs skip parsing and are handed straight to the key class.
        	return new EldeLorKCDSAPrivateKey((KCDSAPrivateKeySpec)keySpec);
        }

		throw new InvalidKeySpecException("(EldeLor) Unknown DSAKeySpec type.");
    }
}
