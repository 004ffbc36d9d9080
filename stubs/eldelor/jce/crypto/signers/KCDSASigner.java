package eldelor.jce.crypto.signers;

import java.math.BigInteger;
import java.security.SecureRandom;

import eldelor.jce.crypto.common.DSA;
import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.crypto.params.KCDSAKeyParameters;
import eldelor.jce.crypto.params.KCDSAPrivateKeyParameters;
import eldelor.jce.crypto.params.KCDSAPublicKeyParameters;
import eldelor.jce.crypto.params.ParametersWithRandom;

/**
 * Stand-in for the provider's KCDSASigner. No served package computes KCDSA; this plain stand-in
 * signs in its shape (public y = g^(x^-1) mod p; r = H(g^k mod p), s = x(k - (r xor H(m))) mod q)
 * without the standard's certification-data prefix, so it signs and verifies its own signatures.
 */
public class KCDSASigner implements DSA {
    private KCDSAKeyParameters key;
    private SecureRandom random;
    private EldeLorDigest hash;

    public void init(boolean forSigning, EldeLorCipherParameters param) {
        if (param instanceof ParametersWithRandom) {
            random = ((ParametersWithRandom) param).getRandom();
            param = ((ParametersWithRandom) param).getParameters();
        } else {
            random = new SecureRandom();
        }
        key = (KCDSAKeyParameters) param;
    }

    public void setHash(EldeLorDigest digest) {
        this.hash = digest;
    }

    private byte[] h(byte[] in) {
        EldeLorDigest d = hash != null ? hash : new SHA1EldeLorDigest();
        byte[] out = new byte[d.getDigestSize()];
        d.reset();
        d.update(in, 0, in.length);
        d.doFinal(out, 0);
        return out;
    }

    private BigInteger e(BigInteger r, byte[] message, BigInteger q) {
        byte[] m = hash != null ? h(message) : message;
        return r.xor(new BigInteger(1, m)).mod(q);
    }

    public BigInteger[] signSignature(byte[] message) {
        KCDSAPrivateKeyParameters keyParams = (KCDSAPrivateKeyParameters) key;
        BigInteger p = keyParams.getParameters().getP();
        BigInteger q = keyParams.getParameters().getQ();
        BigInteger g = keyParams.getParameters().getG();
        BigInteger nonce;
        do {
            nonce = new BigInteger(q.bitLength(), random);
        } while (nonce.signum() == 0 || nonce.compareTo(q) >= 0);
        BigInteger r = new BigInteger(1, h(g.modPow(nonce, p).toByteArray()));
        BigInteger s = keyParams.getX().multiply(nonce.subtract(e(r, message, q))).mod(q);
        return new BigInteger[] {r, s};
    }

    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s) {
        KCDSAPublicKeyParameters keyParams = (KCDSAPublicKeyParameters) key;
        BigInteger p = keyParams.getParameters().getP();
        BigInteger q = keyParams.getParameters().getQ();
        BigInteger g = keyParams.getParameters().getG();
        if (s.signum() <= 0 || s.compareTo(q) >= 0) {
            return false;
        }
        BigInteger w = keyParams.getY().modPow(s, p).multiply(g.modPow(e(r, message, q), p)).mod(p);
        return new BigInteger(1, h(w.toByteArray())).equals(r);
    }
}
