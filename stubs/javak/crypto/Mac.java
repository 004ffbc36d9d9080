package javak.crypto;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

/** Stand-in for the javax.crypto-shaped Mac: hands on to BouncyCastle's; throws unchecked exceptions only. */
public class Mac {
    private final javax.crypto.Mac inner;

    private Mac(javax.crypto.Mac inner) {
        this.inner = inner;
    }

    public static Mac getInstance(String algorithm) {
        try {
            return new Mac(javax.crypto.Mac.getInstance(algorithm, JceSupport.BC));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e.toString(), e);
        }
    }

    /**
     * The provider name is ignored and BouncyCastle always serves, unlike javax.crypto.Mac, which
     * looks up the named provider or throws NoSuchProviderException.
     */
    public static Mac getInstance(String algorithm, String provider) {
        return getInstance(algorithm);
    }

    public final void init(Key key) {
        init(key, null);
    }

    public final void init(Key key, AlgorithmParameterSpec params) {
        try {
            inner.init(JceSupport.unwrap(key), params);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e.toString(), e);
        }
    }

    public final void update(byte[] input) {
        inner.update(input);
    }

    public final void update(byte[] input, int off, int len) {
        inner.update(input, off, len);
    }

    public final byte[] doFinal() {
        return inner.doFinal();
    }

    public final byte[] doFinal(byte[] input) {
        return inner.doFinal(input);
    }

    public final int getMacLength() {
        return inner.getMacLength();
    }
}
