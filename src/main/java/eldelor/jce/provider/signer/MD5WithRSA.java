package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.MD5EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;
import eldelor.jce.rsa.padding.PKCS1Padding;

/**
 * signature object for MD5WithRSA signature
 * <br>public MD5WithRSA();
 *
 * @see EldeLorRSASignature
 */
public class MD5WithRSA extends EldeLorRSASignature
{
    public MD5WithRSA()
    {
        super("MD5WithRSA",
              new MD5EldeLorDigest(),
              new PKCS1Padding(new RSAEngine()));
    }
}
