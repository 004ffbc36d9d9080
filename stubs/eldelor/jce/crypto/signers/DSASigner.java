package eldelor.jce.crypto.signers;

import java.math.BigInteger;

import eldelor.jce.crypto.common.DSA;
import eldelor.jce.crypto.common.EldeLorCipherParameters;
import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.crypto.params.DSAParameters;
import eldelor.jce.crypto.params.DSAPrivateKeyParameters;
import eldelor.jce.crypto.params.DSAPublicKeyParameters;
import eldelor.jce.crypto.params.ParametersWithRandom;

/** Stand-in for the provider's DSASigner: DSA over a hash, computed by BouncyCastle. */
public class DSASigner implements DSA {
    private final org.bouncycastle.crypto.signers.DSASigner s = new org.bouncycastle.crypto.signers.DSASigner();

    private static org.bouncycastle.crypto.params.DSAParameters bc(DSAParameters p) {
        return new org.bouncycastle.crypto.params.DSAParameters(p.getP(), p.getQ(), p.getG());
    }

    public void init(boolean forSigning, EldeLorCipherParameters param) {
        java.security.SecureRandom random = null;
        if (param instanceof ParametersWithRandom) {
            random = ((ParametersWithRandom) param).getRandom();
            param = ((ParametersWithRandom) param).getParameters();
        }
        org.bouncycastle.crypto.CipherParameters k;
        if (param instanceof DSAPrivateKeyParameters) {
            DSAPrivateKeyParameters p = (DSAPrivateKeyParameters) param;
            k = new org.bouncycastle.crypto.params.DSAPrivateKeyParameters(p.getX(), bc(p.getParameters()));
        } else {
            DSAPublicKeyParameters p = (DSAPublicKeyParameters) param;
            k = new org.bouncycastle.crypto.params.DSAPublicKeyParameters(p.getY(), bc(p.getParameters()));
        }
        s.init(forSigning, random == null ? k : new org.bouncycastle.crypto.params.ParametersWithRandom(k, random));
    }

    public void setHash(EldeLorDigest digest) {
    }

    public BigInteger[] signSignature(byte[] message) {
        return s.generateSignature(message);
    }

    public boolean verifySignature(byte[] message, BigInteger r, BigInteger sig) {
        return s.verifySignature(message, r, sig);
    }
}
