package javak.crypto;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Stand-in for the javax.crypto-shaped Cipher: hands on to a javax.crypto.Cipher of BouncyCastle.
 * Its methods throw unchecked exceptions, as the callers use them, but init(int, Key, AlgorithmParameterSpec), which declares
 * InvalidKeyException and InvalidAlgorithmParameterException like javax.crypto.Cipher. PBE with SHA-1 and SEED (KISA, PBKDF1 key and IV) is worked out here over SEED/CBC.
 */
public class Cipher {
    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 2;
    public static final int WRAP_MODE = 3;
    public static final int UNWRAP_MODE = 4;

    final javax.crypto.Cipher inner;
    private final boolean seedPbe;

    private Cipher(javax.crypto.Cipher inner, boolean seedPbe) {
        this.inner = inner;
        this.seedPbe = seedPbe;
    }

    public static Cipher getInstance(String transformation) {
        return getInstance(transformation, "Eldelor");
    }

    /**
     * Here the provider argument is ignored and every engine comes from BouncyCastle, whereas
     * javax.crypto.Cipher.getInstance(transformation, provider) looks up the named provider and
     * throws NoSuchProviderException when it is not installed.
     */
    public static Cipher getInstance(String transformation, String provider) {
        try {
            if (JceSupport.isSeedPbe(transformation)) {
                return new Cipher(javax.crypto.Cipher.getInstance("SEED/CBC/PKCS5Padding", JceSupport.BC), true);
            }
            return new Cipher(javax.crypto.Cipher.getInstance(JceSupport.cipherName(transformation), JceSupport.BC), false);
        } catch (javax.crypto.NoSuchPaddingException e) {
            throw new NoSuchPaddingException(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e.toString(), e);
        }
    }

    public final void init(int mode, Key key) {
        init(mode, key, (AlgorithmParameterSpec) null, null);
    }

    public final void init(int mode, Key key, SecureRandom random) {
        init(mode, key, (AlgorithmParameterSpec) null, random);
    }

    public final void init(int mode, Certificate cert) {
        try {
            inner.init(mode, cert);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e.toString(), e);
        }
    }

    /** Declares its checked exceptions like javax.crypto.Cipher (CertManager catches them). */
    public final void init(int mode, Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        doInit(mode, key, params, null);
    }

    public final void init(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
        try {
            doInit(mode, key, params, random);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e.toString(), e);
        }
    }

    private void doInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params == null) {
            if (random == null) {
                inner.init(mode, JceSupport.unwrap(key));
            } else {
                inner.init(mode, JceSupport.unwrap(key), random);
            }
            return;
        }
        if (seedPbe && params instanceof javax.crypto.spec.PBEParameterSpec) {
            javax.crypto.spec.PBEParameterSpec p = (javax.crypto.spec.PBEParameterSpec) params;
            byte[] dk = pbkdf1(JceSupport.unwrap(key).getEncoded(), p.getSalt(), p.getIterationCount());
            byte[] k = new byte[16];
            System.arraycopy(dk, 0, k, 0, 16);
            byte[] tail = new byte[4];
            System.arraycopy(dk, 16, tail, 0, 4);
            byte[] iv = new byte[16];
            System.arraycopy(sha1(tail), 0, iv, 0, 16);
            inner.init(mode, new javax.crypto.spec.SecretKeySpec(k, "SEED"), new javax.crypto.spec.IvParameterSpec(iv));
            return;
        }
        if (random == null) {
            inner.init(mode, JceSupport.unwrap(key), params);
        } else {
            inner.init(mode, JceSupport.unwrap(key), params, random);
        }
    }

    public final void init(int mode, Key key, AlgorithmParameters params) {
        try {
            inner.init(mode, JceSupport.unwrap(key), params);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e.toString(), e);
        }
    }

    private static byte[] sha1(byte[] in) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(in);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] pbkdf1(byte[] password, byte[] salt, int count) {
        byte[] t = new byte[password.length + salt.length];
        System.arraycopy(password, 0, t, 0, password.length);
        System.arraycopy(salt, 0, t, password.length, salt.length);
        for (int i = 0; i < Math.max(count, 1); i++) {
            t = sha1(t);
        }
        return t;
    }

    public final byte[] update(byte[] input) {
        return inner.update(input);
    }

    public final byte[] update(byte[] input, int off, int len) {
        return inner.update(input, off, len);
    }

    public final byte[] doFinal() {
        try {
            return inner.doFinal();
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw new IllegalBlockSizeException(e.getMessage());
        } catch (javax.crypto.BadPaddingException e) {
            throw new BadPaddingException(e.getMessage());
        }
    }

    public final byte[] doFinal(byte[] input) {
        return doFinal(input, 0, input.length);
    }

    public final byte[] doFinal(byte[] input, int off, int len) {
        try {
            return inner.doFinal(input, off, len);
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw new IllegalBlockSizeException(e.getMessage());
        } catch (javax.crypto.BadPaddingException e) {
            throw new BadPaddingException(e.getMessage());
        }
    }

    public final byte[] getIV() {
        return inner.getIV();
    }

    public final int getBlockSize() {
        return inner.getBlockSize();
    }

    public final int getOutputSize(int inputLen) {
        return inner.getOutputSize(inputLen);
    }

    public final AlgorithmParameters getParameters() {
        return inner.getParameters();
    }

    public final String getAlgorithm() {
        return inner.getAlgorithm();
    }
}
