/*
 * Binds the PSS signer to RSAEngine and a SHA1 digest under the name SHA1WithRSA/PSS.
 */
package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;

public class PSSSHA1WithRSA extends EldeLorPSSSigner
{
    public PSSSHA1WithRSA()
    {
        super( "SHA1WithRSA/PSS",
               new RSAEngine(),
               new SHA1EldeLorDigest() );
    }
}
