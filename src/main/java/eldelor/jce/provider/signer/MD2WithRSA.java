/*
 * Sets up the RSA signature engine with an MD2 digest and PKCS1Padding over RSAEngine, named
 * MD2WithRSA.
 */
package eldelor.jce.provider.signer;

import eldelor.jce.crypto.digests.MD2EldeLorDigest;
import eldelor.jce.rsa.engine.RSAEngine;
import eldelor.jce.rsa.padding.PKCS1Padding;

/**
 * signature object for MD2WithRSA
 * <br>public MD2WithRSA();
 *
 * @see EldeLorRSASignature
 */
public class MD2WithRSA extends EldeLorRSASignature
{
    public MD2WithRSA()
    {
        super("MD2WithRSA",
              new MD2EldeLorDigest(),
              new PKCS1Padding(new RSAEngine()));
    }
}
