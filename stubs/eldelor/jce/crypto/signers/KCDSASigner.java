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
        KCDSAPrivateKeyParameters k = (KCDSAPrivateKeyParameters) key;
        BigInteger p = k.getParameters().getP();
        BigInteger q = k.getParameters().getQ();
        BigInteger g = k.getParameters().getG();
        BigInteger kk;
        do {
            kk = new BigInteger(q.bitLength(), random);
        } while (kk.signum() == 0 || kk.compareTo(q) >= 0);
        BigInteger r = new BigInteger(1, h(g.modPow(kk, p).toByteArray()));
        BigInteger s = k.getX().multiply(kk.subtract(e(r, message, q))).mod(q);
        return new BigInteger[] {r, s};
    }

    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s) {
        KCDSAPublicKeyParameters k = (KCDSAPublicKeyParameters) key;
        BigInteger p = k.getParameters().getP();
        BigInteger q = k.getParameters().getQ();
        BigInteger g = k.getParameters().getG();
        if (s.signum() <= 0 || s.compareTo(q) >= 0) {
            return false;
        }
        BigInteger w = k.getY().modPow(s, p).multiply(g.modPow(e(r, message, q), p)).mod(p);
        return new BigInteger(1, h(w.toByteArray())).equals(r);
    }
}
