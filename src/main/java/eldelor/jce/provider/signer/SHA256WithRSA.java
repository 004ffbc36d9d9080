package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.SHA256EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;
import eldelor.jce.rsa.padding.PKCS1Padding;

/**
 * signature object for SHA256WithRSA
 * <br>public SHA256WithRSA();
 *
 * @see EldeLorRSASignature
 */
public class SHA256WithRSA extends EldeLorRSASignature
{
    /** creates RSASignature with SHA256 and RSA engine. */
    public SHA256WithRSA()
    {
        super("SHA256WithRSA",
              new SHA256EldeLorDigest(),
              new PKCS1Padding(new RSAEngine()));
    }
}
