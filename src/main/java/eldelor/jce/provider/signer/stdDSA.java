package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.crypto.signers.DSASigner;

/*
 * DSSWithSHA1 signature object
 * <br>public stdDSA();
 *
 * @see EldeLorDSASigner
 * @see DSASigner
 */
public class stdDSA extends EldeLorDSASigner
{
    public stdDSA()
    {
        super("SHA1withDSA", new SHA1EldeLorDigest(),
                   new DSASigner());
    }
}
