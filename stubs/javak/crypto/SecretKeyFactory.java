package javak.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * Stand-in for the javax.crypto-shaped SecretKeyFactory: raw keys pass as they are; PBE keys come
 * from BouncyCastle's factory, or hold the password for PBE with SHA-1 and SEED.
 */
public class SecretKeyFactory {
    private final String algorithm;
    private final javax.crypto.SecretKeyFactory inner;

    private SecretKeyFactory(String algorithm, javax.crypto.SecretKeyFactory inner) {
        this.algorithm = algorithm;
        this.inner = inner;
    }

    public static SecretKeyFactory getInstance(String algorithm) throws NoSuchAlgorithmException {
        return create(algorithm);
    }

    /**
     * The provider name is ignored here; javax.crypto looks up the named provider instead.
     */
    public static SecretKeyFactory getInstance(String algorithm, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        return create(algorithm);
    }

    private static SecretKeyFactory create(String algorithm) throws NoSuchAlgorithmException {
        javax.crypto.SecretKeyFactory f = null;
        if (!JceSupport.isSeedPbe(algorithm)) {
            try {
                f = javax.crypto.SecretKeyFactory.getInstance(algorithm, JceSupport.BC);
            } catch (NoSuchAlgorithmException e) {
                // A non-PBE algorithm that BouncyCastle lacks still yields a factory here, where
                // javax.crypto's getInstance throws NoSuchAlgorithmException.
                if (algorithm.toUpperCase().startsWith("PBE")) {
                    throw e;
                }
            }
        }
        return new SecretKeyFactory(algorithm, f);
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    public final SecretKey generateSecret(KeySpec spec) throws InvalidKeySpecException {
        if (spec instanceof javax.crypto.spec.SecretKeySpec) {
            javax.crypto.spec.SecretKeySpec s = (javax.crypto.spec.SecretKeySpec) spec;
            return new javak.crypto.spec.SecretKeySpec(s.getEncoded(), s.getAlgorithm());
        }
        if (inner == null && spec instanceof javax.crypto.spec.PBEKeySpec) {
            return new JceSupport.PasswordKey(((javax.crypto.spec.PBEKeySpec) spec).getPassword(), algorithm);
        }
        if (inner == null) {
            throw new InvalidKeySpecException("unsupported key spec for " + algorithm);
        }
        return new JceSupport.WrappedKey(inner.generateSecret(spec));
    }
}
