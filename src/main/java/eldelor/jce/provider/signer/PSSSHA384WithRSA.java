/*
 * Binds the PSS signer to RSAEngine and a SHA384 digest under the name SHA384WithRSA/PSS.
 */
package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.SHA384EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;

public class PSSSHA384WithRSA extends EldeLorPSSSigner
{
    public PSSSHA384WithRSA()
    {
        super( "SHA384WithRSA/PSS",
               new RSAEngine(),
               new SHA384EldeLorDigest() );
    }
}
