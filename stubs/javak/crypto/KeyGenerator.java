package javak.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

/** Stand-in for the javax.crypto-shaped KeyGenerator: hands on to BouncyCastle's. */
public class KeyGenerator {
    private final javax.crypto.KeyGenerator inner;

    private KeyGenerator(javax.crypto.KeyGenerator inner) {
        this.inner = inner;
    }

    public static KeyGenerator getInstance(String algorithm) throws NoSuchAlgorithmException {
        return new KeyGenerator(javax.crypto.KeyGenerator.getInstance(algorithm, JceSupport.BC));
    }

    /**
     * The provider name is ignored and NoSuchProviderException is never thrown, unlike
     * javax.crypto, which looks up the named provider.
     */
    public static KeyGenerator getInstance(String algorithm, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        return getInstance(algorithm);
    }

    public final void init(int keysize) {
        inner.init(keysize);
    }

    public final void init(int keysize, SecureRandom random) {
        inner.init(keysize, random);
    }

    public final void init(SecureRandom random) {
        inner.init(random);
    }

    public final SecretKey generateKey() {
        javax.crypto.SecretKey k = inner.generateKey();
        return new javak.crypto.spec.SecretKeySpec(k.getEncoded(), k.getAlgorithm());
    }
}
