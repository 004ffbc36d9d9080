/*
 * Builds RSA keys for the JCA key factory from encoded or component specs. Public keys come from
 * X.509 bytes through the base DER parser or from an RSAPublicKeySpec, while private keys come
 * from PKCS#8 bytes, RSA CRT specs or plain RSA private specs. Failures surface as
 * InvalidKeySpecException carrying the text of the last exception raised.
 */
package eldelor.jce.provider.keyfactory;

import com.eldelor.asn1.pkcs.RSAPrivateKeyStructure;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import eldelor.jce.provider.key.EldeLorRSAPrivateCrtKey;
import eldelor.jce.provider.key.EldeLorRSAPrivateKey;
import eldelor.jce.provider.key.EldeLorRSAPublicKey;

public class RSAFactory extends EldeLorKeyFactory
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
                throw new InvalidKeySpecException(e.toString());
            }
        }
        else if (keySpec instanceof RSAPublicKeySpec)
        {
            return new EldeLorRSAPublicKey((RSAPublicKeySpec)keySpec);
        }

        // Also reached for a null spec, since instanceof is false for null.
        throw new InvalidKeySpecException("(EldeLor) Unknown RSAKeySpec type.");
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
                // fall back to reading the spec as a bare RSA private key structure
                try
                {
                    RSAPrivateKeyStructure prv = RSAPrivateKeyStructure.getInstance(keySpec);
                    
                    return new EldeLorRSAPrivateCrtKey(prv);
                }
                catch (Exception ex)
                {
                    // Only the fallback's exception is reported; the PKCS#8 parse error that led
                    // here is dropped.
                    throw new InvalidKeySpecException(ex.toString());
                }
            }
        }
        else if (keySpec instanceof RSAPrivateCrtKeySpec)
        {
            // RSAPrivateCrtKeySpec extends RSAPrivateKeySpec, so this branch has to come before
            // the plain one or CRT specs would be built as plain private keys.
            return new EldeLorRSAPrivateCrtKey((RSAPrivateCrtKeySpec)keySpec);
        }
        else if (keySpec instanceof RSAPrivateKeySpec)
        {
            return new EldeLorRSAPrivateKey((RSAPrivateKeySpec)keySpec);
        }

        throw new InvalidKeySpecException("(EldeLor) Unknown RSAKeySpec type.");
    }
}
