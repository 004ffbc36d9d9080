package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;
import eldelor.jce.rsa.padding.PKCS1Padding;

/**
 * signature object for SHA1WithRSA
 * <br>public SHA1WithRSA();
 *
 * @see EldeLorRSASignature
 */
public class SHA1WithRSA extends EldeLorRSASignature
{
    /** creates RSASignature with SHA1 and RSA engine. */
    public SHA1WithRSA()
    {
        super("SHA1WithRSA",
              new SHA1EldeLorDigest(),
              new PKCS1Padding(new RSAEngine()));
    }
}
