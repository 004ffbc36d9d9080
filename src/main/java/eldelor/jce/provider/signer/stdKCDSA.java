/*
 * Signs and verifies with KCDSA over HAS160. Message bytes accumulate in mOut instead of a running
 * digest; engineSign hands them to the inherited signer's signSignature and DER-encodes the r and
 * s it returns, and engineVerify parses r and s from the signature and checks them with
 * verifySignature over the same bytes. mOut is reset after each sign or verify, and also when the
 * signature cannot be decoded.
 */
package eldelor.jce.provider.signer;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1Object;
import com.eldelor.asn1.korea.KCDSASignature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SignatureException;

import eldelor.jce.crypto.digests.HAS160EldeLorDigest;
import eldelor.jce.crypto.signers.KCDSASigner;

/*
 * KCDSAWithHAS160 signature object
 * <br>public stdKCDSA();
 *
 * @see EldeLorDSASigner
 * @see KCDSASigner
 */
public class stdKCDSA extends EldeLorDSASigner
{
    /**
     * Holds the full message until sign or verify; its size grows with the input.
     */
    protected ByteArrayOutputStream mOut;

    public stdKCDSA()
    {
        super("HAS160WithKCDSA", new HAS160EldeLorDigest(), new KCDSASigner());

        mOut = new ByteArrayOutputStream();
        // Hashing happens inside the signer with this HAS160 instance, since only raw buffered
        // bytes are passed to it.
        signer.setHash(new HAS160EldeLorDigest());
    }

    protected byte[] engineSign() throws SignatureException
    {
        try
        {
            BigInteger[] sig = signer.signSignature( mOut.toByteArray() );
            mOut.reset();

            return derEncode( sig[0], sig[1] );
        }
        catch( Exception e )
        {
            KCaseLogging.print( e );
            throw new SignatureException( e.toString() );
        }
    }

    protected boolean engineVerify(byte[] sigBytes) throws SignatureException
    {
        BigInteger[] sig = null;

        try
        {
            sig = derDecode( sigBytes );
        }
        catch( Exception e )
        {
            KCaseLogging.print(e);
            mOut.reset();
            // The message carries the decoding cause's text; by now the buffer is already cleared,
            // so the data must be fed again.
            throw new SignatureException( "(EldeLor) error decoding signature bytes.    "+e.toString() );
        }

        boolean sigOk = signer.verifySignature( mOut.toByteArray(),
                                                sig[0], sig[1] );
        mOut.reset();

        return sigOk;
    }

    protected void engineUpdate(byte b)
    {
        mOut.write(b);
    }

    protected void engineUpdate(byte[] b, int off, int len)
    {
        mOut.write(b, off, len);
    }

    protected byte[] derEncode(BigInteger r, BigInteger s) throws IOException
    {
        try
        {
            // r and s are wrapped in a KCDSASignature and returned in its DER form; any failure
            // becomes IOException for engineSign to convert.
            KCDSASignature sigObj = new KCDSASignature( r, s );
            return sigObj.getDEREncoded();
        }
        catch( Exception e )
        {
            KCaseLogging.print(e);
            throw new IOException("(EldeLor) sigValue Encoding Error : "+e.toString());
        }
    }

    protected BigInteger[] derDecode(byte[] sigBytes) throws IOException
    {
        BigInteger[] rtnval = new BigInteger[2];

        try
        {
            KCDSASignature sigObj = KCDSASignature.getInstance( ASN1Object.fromByteArray(sigBytes) );

            rtnval[0] = sigObj.getR();
            rtnval[1] = sigObj.getS();

            return rtnval;
        }
        catch( Exception e )
        {
            KCaseLogging.print(e);
            throw new IOException("(EldeLor) sigValue Decoding Error : "+e.toString());
        }
    }
}
//** end of stdKCDSA class
