/*
 * Binds the PSS signer to RSAEngine and a SHA256 digest under the name SHA256WithRSA/PSS.
 */
package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.SHA256EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;

public class PSSSHA256WithRSA extends EldeLorPSSSigner
{
    public PSSSHA256WithRSA()
    {
        super( "SHA256WithRSA/PSS",
               new RSAEngine(),
               new SHA256EldeLorDigest() );
    }
}
