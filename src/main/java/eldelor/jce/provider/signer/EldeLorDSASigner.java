/*
 * Signing and verifying run in three stages: an init method turns a DSA or KCDSA key into engine
 * parameters, resets the digest and sets the DSA engine to sign or verify; engineUpdate feeds
 * bytes to the digest; engineSign or engineVerify finishes the digest into a getDigestSize buffer
 * and passes it to the engine. The digest and engine are shared across calls, so an init must come
 * before any update, and each init drops data fed earlier. A SecureRandom given to the
 * two-argument engineInitSign is kept in a field and reused by later signing inits.
 */
package eldelor.jce.provider.signer;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1Object;
import com.eldelor.asn1.korea.KCDSASignature;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAKey;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

import eldelor.jce.crypto.common.DSA;
import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.crypto.interfaces.KCDSAKey;
import eldelor.jce.crypto.interfaces.KCDSAPrivateKey;
import eldelor.jce.crypto.interfaces.KCDSAPublicKey;
import eldelor.jce.crypto.params.AsymKeyParameter;
import eldelor.jce.crypto.params.DSAParameters;
import eldelor.jce.crypto.params.DSAPrivateKeyParameters;
import eldelor.jce.crypto.params.DSAPublicKeyParameters;
import eldelor.jce.crypto.params.KCDSAParameters;
import eldelor.jce.crypto.params.KCDSAPrivateKeyParameters;
import eldelor.jce.crypto.params.KCDSAPublicKeyParameters;
import eldelor.jce.crypto.params.ParametersWithRandom;

/**
 * Signature adapter that collects data in a EldeLorDigest and signs or verifies the finished hash
 * with a DSA engine. It takes both DSA and KCDSA keys, and in both cases the signature is a DER
 * KCDSASignature of r and s.
 */
public class EldeLorDSASigner
    extends Signature
{
    protected DSA                       signer;
    /**
     * Set only by the two-argument engineInitSign and never cleared, so it also applies to later
     * one-argument signing inits.
     */
    private SecureRandom                random;
    protected EldeLorDigest               digest;

    public EldeLorDSASigner(String id, EldeLorDigest digest, DSA signer)
    {
        super(id);
        this.digest = digest;
        this.signer = signer;
    }

    protected boolean engineVerify(
        byte[]  sigBytes)
        throws SignatureException
    {
        byte[]  hash = new byte[digest.getDigestSize()];

        // The full message hash is produced here; the engine verifies against this hash, not the
        // raw data.
        digest.doFinal(hash, 0);

        BigInteger[]  sig;
        try
        {
            sig = derDecode(sigBytes);
        }
        catch (Exception e)
        {
            throw new SignatureException("(EldeLor) error decoding signature bytes.    "+e.toString());
        }

        // sig[0] is r and sig[1] is s, as derDecode fills them.
        return signer.verifySignature(hash, sig[0], sig[1]);
    }

    protected Object engineGetParameter(
        String param)
    {   
        throw new UnsupportedOperationException("(EldeLor) engineSetParameter unsupported");
    }

    protected void engineSetParameter(
        String param,
        Object parameter)
    {
        throw new UnsupportedOperationException("(EldeLor) engineSetParameter unsupported");
    }

    protected void engineInitSign(
        PrivateKey          privateKey)
        throws InvalidKeyException
    {
	    AsymKeyParameter krsap = null;

        // DSAKey is tested before KCDSAKey, so a key implementing both is treated as DSA, and a
        // DSAKey that is not a DSAPrivateKey is rejected rather than tried as KCDSA.
        if (privateKey instanceof DSAKey) {
	    if (!(privateKey instanceof DSAPrivateKey))
		throw new InvalidKeyException("(EldeLor) can't identify DSA private key.");
		    
	    DSAPrivateKey asym = (DSAPrivateKey)privateKey;
                krsap = new DSAPrivateKeyParameters(asym.getX(), 
                				    new DSAParameters(asym.getParams().getP(), asym.getParams().getQ(), asym.getParams().getG()));
        } else if (privateKey instanceof KCDSAKey) {

	    if (!(privateKey instanceof KCDSAPrivateKey))
		throw new InvalidKeyException("(EldeLor) can't identify KCDSA private key.");
		    
	    KCDSAPrivateKey asym = (KCDSAPrivateKey)privateKey;
                krsap = new KCDSAPrivateKeyParameters(asym.getX(), 
                				    new KCDSAParameters(asym.getParams().getP(), asym.getParams().getQ(), asym.getParams().getG()));
        } else {
            throw new InvalidKeyException("(EldeLor) can't identify DSA or KCDSA private key.");
        }

        // Resetting drops bytes hashed before this init, so a reused instance starts each
        // signature from an empty digest.
        digest.reset();
        // With a stored SecureRandom, the key parameters are wrapped so the engine receives the
        // random source along with the key.
        if (random != null) {
            signer.init(true, new ParametersWithRandom(krsap, random));
        } else {
            signer.init(true, krsap);
        }
    }

    protected void engineInitSign(
        PrivateKey          privateKey,
        SecureRandom        random)
        throws InvalidKeyException
    {
        this.random = random;
        engineInitSign(privateKey);
    }

    protected byte[] engineSign()
        throws SignatureException
    {
        byte[]  hash = new byte[digest.getDigestSize()];

        digest.doFinal(hash, 0);

        try
        {
            // Any engine or encoding failure below is turned into a SignatureException carrying
            // the cause text.
            BigInteger[] sig = signer.signSignature(hash);

            return derEncode(sig[0], sig[1]);
        }
        catch (Exception e)
        {
            throw new SignatureException(e.toString());
        }
    }

    protected void engineInitVerify(
        PublicKey          publicKey)
        throws InvalidKeyException
    {
	    AsymKeyParameter krsap = null;

    	if (publicKey instanceof DSAKey) {
	    	if (!(publicKey instanceof DSAPublicKey))
		    throw new InvalidKeyException("(EldeLor) can't identify DSA public key. ");

		DSAPublicKey asym = (DSAPublicKey)publicKey;
                krsap = new DSAPublicKeyParameters(asym.getY(),
                			    new DSAParameters(asym.getParams().getP(), asym.getParams().getQ(), asym.getParams().getG()));
        } else if (publicKey instanceof KCDSAKey) {

	    	if (!(publicKey instanceof KCDSAPublicKey))
		    throw new InvalidKeyException("(EldeLor) can't identify KCDSA public key. ");

		KCDSAPublicKey asym = (KCDSAPublicKey)publicKey;
                krsap = new KCDSAPublicKeyParameters(asym.getY(), 
                			    new KCDSAParameters(asym.getParams().getP(), asym.getParams().getQ(), asym.getParams().getG()));
        } else {
            throw new InvalidKeyException("(EldeLor) can't identify DSA or KCDSA public key. ");
        }

        digest.reset();
        // Verification takes no random source, so the stored SecureRandom is not passed on here.
        signer.init(false, krsap);
    }

    protected void engineUpdate(
        byte    b)
    {
        digest.update(b);
    }

    protected void engineUpdate(
        byte[]  b,
        int     off,
        int     len)
    {
        digest.update(b, off, len);
    }

    protected byte[] derEncode(
        BigInteger  r,
        BigInteger  s)
        throws IOException
    {
        try
        {
	    return new KCDSASignature(r, s).getDEREncoded();
	}
        catch (Exception e)
        {
            KCaseLogging.print(e);
            throw new IOException("(EldeLor) sigValue Encoding Error : "+e.toString());
        }
    }

    protected BigInteger[] derDecode(
        byte[]  encoding)
        throws IOException
    {
	BigInteger[] rs = new BigInteger[2];

        try	{
	    // Bytes that do not decode as a KCDSASignature cause an IOException, which engineVerify
	    // turns into a SignatureException.
	    KCDSASignature temp = KCDSASignature.getInstance(ASN1Object.fromByteArray(encoding));

	    rs[0] = temp.getR();
	    rs[1] = temp.getS();
	    return rs;

        }
        catch (Exception e)	{
            KCaseLogging.print(e);
            throw new IOException("(EldeLor) sigValue Decoding Error : "+e.toString());
        }
    }

    protected byte[] getBytes(BigInteger bi)
    {
	byte[] bytes = bi.toByteArray();
	int bitlen = bi.bitLength();

        // For a non-negative value whose bit length is a multiple of 8, toByteArray adds a leading
        // zero sign byte that is dropped here: 128 gives {0x00, 0x80} with bit length 8, so the
        // result is {0x80}. 127 gives {0x7F} with bit length 7 and is returned as is, and zero,
        // with bit length 0, yields an empty array.
        if ((bitlen % 8) == 0) {
            byte[] tmp = new byte[bitlen / 8];
            System.arraycopy(bytes, 1, tmp, 0, tmp.length);
            bytes = tmp;
        }
        return bytes;
    }
}
