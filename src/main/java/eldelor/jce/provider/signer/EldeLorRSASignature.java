/*
 * Implements an RSA signature engine: the message is hashed with a supplied digest, the hash is
 * placed behind a fixed DigestInfo header, and that block is run through a supplied asymmetric
 * block cipher. Either init method resets the digest and keys the cipher, and update calls feed
 * only the digest. engineSign or engineVerify finishes the hash: signing encodes and then
 * transforms, while verifying transforms the signature back, checks the header and compares the
 * remaining bytes with the fresh hash. Only the digest names SHA1, MD5, MD2 and SHA256 are
 * handled.
 */
package eldelor.jce.provider.signer;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.rsa.common.AsymBlockCipher;
import eldelor.jce.rsa.params.RSAKeyParameters;
import eldelor.jce.rsa.params.RSAPrivateCrtKeyParameters;
import eldelor.jce.util.JCEUtil;

public class EldeLorRSASignature extends Signature
{
    /**
     * Each template is the header followed by zeros sized for the hash; here 15 header bytes plus
     * a 20-byte hash give 35.
     */
    private static final byte[] SHA1_Digest_Info;
    /**
     * 18 header bytes plus a 16-byte hash give 34; the MD2 path also uses this template and
     * offset.
     */
    private static final byte[] MD5_Digest_Info;
    /**
     * 19 header bytes plus a 32-byte hash give 51.
     */
    private static final byte[] SHA256_Digest_Info;
    /**
     * Accumulates the message between init and sign or verify; its algorithm name chooses the
     * template in derEncode and derDecode.
     */
    private EldeLorDigest digest;
    /**
     * Keyed with init(true, ...) for signing and init(false, ...) for verifying; calcBlock
     * transforms one whole block. The shown subclasses pass PKCS1Padding around RSAEngine.
     */
    private AsymBlockCipher cipher;

    /**
     * Arrays.copyOf pads each header with trailing zeros up to the full encoded length, so
     * derEncode only has to overwrite the tail.
     */
    static
    {
        // DigestInfo headers, each followed by room for the hash value
        SHA1_Digest_Info = Arrays.copyOf(new byte[] { (byte)0x30, (byte)0x21, (byte)0x30,
                                        (byte)0x09, (byte)0x06, (byte)0x05,
                                        (byte)0x2B, (byte)0x0E,
                                        (byte)0x03, (byte)0x02, (byte)0x1A,
                                        (byte)0x05, (byte)0x00, (byte)0x04,
                                        (byte)0x14 }, 35);
    
        MD5_Digest_Info = Arrays.copyOf(new byte[] { (byte)0x30, (byte)0x20, (byte)0x30,
                                       (byte)0x0C, (byte)0x06, (byte)0x08,
                                       (byte)0x2A, (byte)0x86, (byte)0x48,
                                       (byte)0x86, (byte)0xF7, (byte)0x0D,
                                       (byte)0x02, (byte)0x05, (byte)0x05,
                                       (byte)0x00, (byte)0x04, (byte)0x10 }, 34);
    
        SHA256_Digest_Info = Arrays.copyOf(new byte[] { (byte)0x30, (byte)0x31, (byte)0x30,
                                          (byte)0x0D, (byte)0x06, (byte)0x09,
                                          (byte)0x60, (byte)0x86, (byte)0x48,
                                          (byte)0x01, (byte)0x65, (byte)0x03,
                                          (byte)0x04, (byte)0x02, (byte)0x01,
                                          (byte)0x05, (byte)0x00, (byte)0x04,
                                          (byte)0x20 }, 51);
    }

    /**
     * alg becomes the algorithm name that Signature reports; the digest and cipher are kept and
     * reused across every init, sign and verify.
     */
    public EldeLorRSASignature(String alg, EldeLorDigest aDigest, AsymBlockCipher aCipher)
    {
        super(alg);
        digest = aDigest;
        cipher = aCipher;
    }

    /**
     * Turns the JCA private key into cipher parameters and resets the digest, so bytes fed before
     * this call are dropped; any failure, including a wrong key type, surfaces as
     * InvalidKeyException.
     */
    protected void engineInitSign(PrivateKey     key)
            throws InvalidKeyException
    {
        RSAKeyParameters  rsaParam = null;

        try
        {
            if( key == null )
            {
                JCEUtil.setErrorcode("20007");
                throw new InvalidKeyException("(EldeLor) private key value is null");
            }

            // CRT keys pass all eight components; any other key is cast to RSAPrivateKey and
            // passes only modulus and private exponent.
            if( key instanceof java.security.interfaces.RSAPrivateCrtKey )
            {
                RSAPrivateCrtKey rsaKey = (RSAPrivateCrtKey)key;
                rsaParam = new RSAPrivateCrtKeyParameters(rsaKey.getModulus(),
                                                          rsaKey.getPublicExponent(),
                                                          rsaKey.getPrivateExponent(),
                                                          rsaKey.getPrimeP(),
                                                          rsaKey.getPrimeQ(),
                                                          rsaKey.getPrimeExponentP(),
                                                          rsaKey.getPrimeExponentQ(),
                                                          rsaKey.getCrtCoefficient());
            }
            else
            {
                // A key that is not an RSAPrivateKey fails here with ClassCastException, which the
                // catch below reports as InvalidKeyException.
                RSAPrivateKey rsaKey = (RSAPrivateKey)key;
                rsaParam = new RSAKeyParameters(true,
                                                rsaKey.getModulus(),
                                                rsaKey.getPrivateExponent());
            }

            digest.reset();
            cipher.init(true, rsaParam);
        }
        catch( Exception e )
        {
            // Keeps a code already set by a more specific failure, such as 20007 for a null key;
            // otherwise records the generic code for this step.
            if( JCEUtil.getErrorcode() == 0 )
                JCEUtil.setErrorcode("300008");

            throw new InvalidKeyException("(EldeLor) EldeLorRSASignature's engineInitSign process error, Digest alg : "
                                            +digest.getAlgorithmName()+"    "+e.toString());
        }
    }

    /**
     * Same flow as engineInitSign for a public key, except the type is checked before the cast, so
     * a wrong type fails with its own message before being wrapped.
     */
    protected void engineInitVerify(PublicKey    key)
            throws InvalidKeyException
    {
        RSAKeyParameters rsaParam = null;

        try
        {
            if( key == null )
            {
                JCEUtil.setErrorcode("20007");
                throw new InvalidKeyException("(EldeLor) public key value is null");
            }

            if( !(key instanceof java.security.interfaces.RSAPublicKey) )
                throw new InvalidKeyException("(EldeLor) EldeLorRSASignature's "
                                              +"Supplied key is not a RSAPublicKey instanse.");

            RSAPublicKey rsaKey = (RSAPublicKey)key;
            rsaParam = new RSAKeyParameters(false,
                                            rsaKey.getModulus(),
                                            rsaKey.getPublicExponent());

            digest.reset();
            cipher.init(false, rsaParam);
        }
        catch( Exception e )
        {
            if( JCEUtil.getErrorcode() == 0 )
                JCEUtil.setErrorcode("300010");

            throw new InvalidKeyException("(EldeLor) EldeLorRSASignature's engineInitVerify process error, Digest alg : "
                                          +digest.getAlgorithmName()+"    "+e.toString());
        }
    }

    protected void engineUpdate(byte    aInput)
            throws SignatureException
    {
        try
        {
            digest.update(aInput);
        }
        catch( Exception e )
        {
            if( JCEUtil.getErrorcode() == 0 )
                JCEUtil.setErrorcode("300009");

            throw new SignatureException("(EldeLor) EldeLorRSASignature's engineUpdate process error, Digest alg : "
                                           +digest.getAlgorithmName()+"    "+e.toString());
        }
    }

    protected void engineUpdate(byte   aInput[],
                                int    aOffset,
                                int    aLength)
            throws SignatureException
    {
        try
        {
            // The null check throws inside the try, so the catch rewraps it while leaving code
            // 20007 in place.
            if( aInput == null )
            {
                JCEUtil.setErrorcode("20007");
                throw new SignatureException("(EldeLor) input value is null");
            }

            digest.update(aInput, aOffset, aLength);
        }
        catch( Exception e )
        {
            if( JCEUtil.getErrorcode() == 0 )
                JCEUtil.setErrorcode("300009");

            throw new SignatureException("(EldeLor) EldeLorRSASignature's engineUpdate process error , Digest alg : "
                                          +digest.getAlgorithmName()+"    "+e.toString());
        }
    }

    /**
     * The hash is finished before the try, so a failure in doFinal propagates unwrapped and sets
     * no error code here.
     */
    protected byte[] engineSign() throws SignatureException
    {
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);

        try
        {
            // For SHA1 the block is 35 bytes: 15 header bytes, then the 20-byte hash starting at
            // offset 15.
            byte[] data = derEncode(hash);

            return cipher.calcBlock(data, 0, data.length);
        }
        catch( Exception e )
        {
            if( JCEUtil.getErrorcode() == 0 )
                JCEUtil.setErrorcode("80015");

            throw new SignatureException("(EldeLor) EldeLorRSASignature's engineSign process error, Digest alg : "
                                         +digest.getAlgorithmName()+"    "+e.toString());
        }
    }

    /**
     * Finishes the hash, recovers the signed block from sigBytes with the cipher and compares its
     * hash part byte by byte. A header mismatch returns false, while a recovered block of
     * unexpected length throws in derDecode and ends as SignatureException.
     */
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException
    {
        try
        {
            if( sigBytes == null )
            {
                JCEUtil.setErrorcode("20007");
                throw new SignatureException("(EldeLor) sign value is null");
            }

            byte[] hash = new byte[digest.getDigestSize()];
            digest.doFinal(hash, 0);

            // With the cipher keyed for verifying, calcBlock maps the signature back to the
            // encoded block.
            byte[] dummySig = cipher.calcBlock(sigBytes, 0,
                                               sigBytes.length);

            byte[] sig = derDecode(dummySig);

            // derDecode yields null on a header mismatch; the length check also keeps the loop
            // inside both arrays.
            if( sig == null || hash.length != sig.length )
                return false;

            for(int i = 0; i < hash.length; i++)
            {
                if( sig[i] != hash[i] )
                    return false;
            }

            return true;
        }
        catch( Exception e )
        {
            if( JCEUtil.getErrorcode() == 0 )
                JCEUtil.setErrorcode("80014");

            throw new SignatureException("(EldeLor) EldeLorRSASignature's engineVerify process error, Digest alg : "
                                           +digest.getAlgorithmName()+"    "+e.toString());
        }
    }

    /**
     * First rejects any block whose length is not 35, 34 or 51; then the current digest's template
     * must match both length and header, so a 34-byte block under SHA1 gives null. For SHA256, a
     * 51-byte block whose first 19 bytes match yields bytes 19 through 50.
     */
    private byte[] derDecode(byte[] T)
    {
        byte[] derVal = new byte[digest.getDigestSize()];

        if( (T.length != SHA1_Digest_Info.length) &&
            (T.length != MD5_Digest_Info.length ) &&
            (T.length != SHA256_Digest_Info.length ) )
            throw new UnsupportedOperationException("(EldeLor) derDecode error ! T is invalid.");

        if( digest.getAlgorithmName().equals("SHA1") )
        {
            if( !headerMatches(T, SHA1_Digest_Info, 15) )
                return null;
            System.arraycopy(T, 15, derVal, 0,
                             derVal.length);
        }
        else if( digest.getAlgorithmName().equals("MD5") ||
                 digest.getAlgorithmName().equals("MD2") )
        {
            if( !headerMatches(T, MD5_Digest_Info, 18) )
                return null;
            System.arraycopy(T, 18, derVal, 0,
                             derVal.length);
        }
        else if( digest.getAlgorithmName().equals("SHA256") )
        {
            if( !headerMatches(T, SHA256_Digest_Info, 19) )
                return null;
            System.arraycopy(T, 19, derVal, 0,
                             derVal.length);
        }
        else
            throw new UnsupportedOperationException("(EldeLor) "+digest.getAlgorithmName()+"WithRSA Verfication unsupported");

        return derVal;
    }

    /**
     * Requires the full template length, then compares only the first hdrLen bytes, since the rest
     * of the template is zero filler where the hash goes.
     */
    private static boolean headerMatches(byte[] T, byte[] info, int hdrLen)
    {
        if( T.length != info.length )
            return false;

        for(int i = 0; i < hdrLen; i++)
        {
            if( T[i] != info[i] )
                return false;
        }

        return true;
    }

    /**
     * Builds the block to be signed from a copy of the matching template; an unknown digest name
     * throws, which engineSign reports as SignatureException.
     */
    private byte[] derEncode(byte[] hash)
    {
        byte[] outVal = null;

        if( digest.getAlgorithmName().equals("SHA1") )
        {
            // Cloning leaves the shared static template's zero tail intact for later calls and
            // other instances.
            outVal = SHA1_Digest_Info.clone();
            System.arraycopy(hash, 0, outVal,
                              15, hash.length);
        }
        else if( digest.getAlgorithmName().equals("MD5") ||
                 digest.getAlgorithmName().equals("MD2") )
        {
            outVal = MD5_Digest_Info.clone();
            System.arraycopy(hash, 0, outVal,
                              18, hash.length);
        }
        else if( digest.getAlgorithmName().equals("SHA256") )
        {
            outVal = SHA256_Digest_Info.clone();
            System.arraycopy(hash, 0, outVal,
                              19, hash.length);
        }
        else
            throw new UnsupportedOperationException("(EldeLor)"+digest.getAlgorithmName()+"WithRSA Signature unsupported");

        return  outVal;
    }

    /**
     * Both parameter methods always throw UnsupportedOperationException; no string parameters are
     * supported.
     */
    protected Object engineGetParameter(String param)
    {
        throw new UnsupportedOperationException("(EldeLor) engineSetParameter unsupported");
    }
    protected void engineSetParameter(String param, Object value)
    {
        throw new UnsupportedOperationException("(EldeLor) engineSetParameter unsupported");
    }
}
