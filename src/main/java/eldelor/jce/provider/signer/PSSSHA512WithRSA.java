/*
 * Binds the PSS signer to RSAEngine and a SHA512 digest under the name SHA512WithRSA/PSS.
 */
package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.SHA512EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;

public class PSSSHA512WithRSA extends EldeLorPSSSigner
{
    public PSSSHA512WithRSA()
    {
        super( "SHA512WithRSA/PSS",
               new RSAEngine(),
               new SHA512EldeLorDigest() );
    }
}
