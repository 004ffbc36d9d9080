/*
 * Adapts a PSS signature scheme to the JCA Signature interface, built from a caller-supplied RSA
 * block cipher and digest. Each init method converts the RSA key into engine key parameters and
 * creates a fresh PSSSigner with the current salt length. engineUpdate, engineSign and
 * engineVerify all go through that object, so an init must come first. The salt length starts at
 * the digest size and can be changed with a PSSParameterSpec, which takes effect at the next init.
 */
package eldelor.jce.provider.signer;

import com.eldelor.KCaseLogging;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.crypto.exception.CryptoException;
import eldelor.jce.crypto.params.ParametersWithRandom;
import eldelor.jce.crypto.signers.PSSSigner;
import eldelor.jce.rsa.common.AsymBlockCipher;
import eldelor.jce.rsa.params.RSAKeyParameters;
import eldelor.jce.rsa.params.RSAPrivateCrtKeyParameters;
import eldelor.jce.rsa.spec.PSSParameterSpec;

public class EldeLorPSSSigner extends Signature
{
    private AsymBlockCipher	signer;
    private EldeLorDigest		digest;
    private int				saltLength;
	private PSSSigner		pss;

    protected EldeLorPSSSigner(String name , AsymBlockCipher signer , EldeLorDigest digest)
    {
        super(name);

        this.signer		= signer;
        this.digest		= digest;
        // The default salt length equals the digest output length, for example 32 bytes for a
        // 32-byte digest.
        this.saltLength	= digest.getDigestSize();
    }

	public static RSAKeyParameters generatePublicKeyParameter(RSAPublicKey key) {
        return new RSAKeyParameters(false, key.getModulus(), key.getPublicExponent());
    }

    public static RSAKeyParameters generatePrivateKeyParameter(RSAPrivateKey key) {
		// A CRT key keeps its primes, prime exponents and coefficient in the parameters; any other
		// RSA private key is reduced to modulus and private exponent, marked private by true.
		if (key instanceof RSAPrivateCrtKey)
		{
		    RSAPrivateCrtKey   k = (RSAPrivateCrtKey)key;

		    return new RSAPrivateCrtKeyParameters(
		        k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
		        k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(),
		        k.getCrtCoefficient());
		}
		else
		{
		    return new RSAKeyParameters(true, key.getModulus(), key.getPrivateExponent());
		}
    }

    protected void engineInitVerify(PublicKey pubkey) throws InvalidKeyException
    {
        if (!(pubkey instanceof RSAPublicKey)) {
            throw new InvalidKeyException("Supplied key is not a RSAPublicKey instance");
        }

		// Building a new PSSSigner on each init applies any salt length set earlier and discards
		// state from a previous init.
		pss = new PSSSigner(signer , digest , saltLength);

		RSAPublicKey key = (RSAPublicKey)pubkey;

		pss.init(false , generatePublicKeyParameter(key));
    }

    protected void engineInitSign(PrivateKey privkey , SecureRandom random) throws InvalidKeyException
    {
        if (!(privkey instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("Supplied key is not a RSAPrivateKey instance");
        }

		pss = new PSSSigner(signer , digest , saltLength);

		RSAPrivateKey key = (RSAPrivateKey)privkey;
    	// The caller's SecureRandom is wrapped with the key parameters so the PSSSigner receives
    	// it.
    	pss.init(true , new ParametersWithRandom(generatePrivateKeyParameter(key) , random));
    }

    protected void engineInitSign(PrivateKey privkey) throws InvalidKeyException
    {
        if (!(privkey instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("Supplied key is not a RSAPrivateKey instance");
        }

		pss = new PSSSigner(signer , digest , saltLength);

		RSAPrivateKey key = (RSAPrivateKey)privkey;
    	pss.init(true , generatePrivateKeyParameter(key));
    }

    protected void engineUpdate(byte b) {
        pss.update(b);
    }

    protected void engineUpdate(byte[] b , int off , int len) {
    	pss.update(b , off , len);
    }

    protected byte[] engineSign() throws SignatureException
    {
        byte[] b;
		try {
        	b = pss.generateSignature();
		} catch (CryptoException e)	{
			KCaseLogging.print(e);
			// A CryptoException from signature generation is logged and rethrown as a
			// SignatureException with the same message.
			throw new SignatureException(e.getMessage());
		}
        return b;
    }

    protected boolean engineVerify(byte[] sigBytes)
    {
		return pss.verifySignature(sigBytes);
    }

    protected void engineSetParameter(AlgorithmParameterSpec param)
    {
        if (!(param instanceof PSSParameterSpec)) {
			throw new InvalidParameterException("Only PSSParameterSpec supported");
        }

        PSSParameterSpec p = (PSSParameterSpec)param;

		// Only the salt length is read from the spec, and it stays unused until the next init
		// builds a new PSSSigner.
		this.saltLength = p.getSaltLength();
    }

    protected void engineSetParameter(String param, Object value)
    {
        throw new UnsupportedOperationException("engineSetParameter unsupported");
    }

    protected Object engineGetParameter(String param)
    {
        throw new UnsupportedOperationException("engineGetParameter unsupported");
    }
}
