package javak.crypto;

import java.security.Key;
import java.security.Provider;

/**
 * Stand-in helper of the javax.crypto-shaped API: the engines come from BouncyCastle and the JDK.
 * The provider name "Eldelor" the callers give selects BouncyCastle here.
 */
final class JceSupport {
    static final Provider BC = new org.bouncycastle.jce.provider.BouncyCastleProvider();

    private JceSupport() {
    }

    /** A key that another engine made, seen as a javak SecretKey. */
    static final class WrappedKey implements SecretKey {
        final javax.crypto.SecretKey inner;

        WrappedKey(javax.crypto.SecretKey inner) {
            this.inner = inner;
        }

        public String getAlgorithm() {
            return inner.getAlgorithm();
        }

        public String getFormat() {
            return inner.getFormat();
        }

        public byte[] getEncoded() {
            return inner.getEncoded();
        }
    }

    /** A password key for the PBE schemes that no served engine knows (PBE with SHA-1 and SEED). */
    static final class PasswordKey implements SecretKey, javax.crypto.interfaces.PBEKey {
        final char[] password;
        final String algorithm;

        PasswordKey(char[] password, String algorithm) {
            this.password = password.clone();
            this.algorithm = algorithm;
        }

        public char[] getPassword() {
            return password.clone();
        }

        public byte[] getSalt() {
            return null;
        }

        public int getIterationCount() {
            return 0;
        }

        public String getAlgorithm() {
            return algorithm;
        }

        public String getFormat() {
            return "RAW";
        }

        public byte[] getEncoded() {
            byte[] b = new byte[password.length];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) password[i];
            }
            return b;
        }
    }

    static Key unwrap(Key key) {
        return key instanceof WrappedKey ? ((WrappedKey) key).inner : key;
    }

    static boolean isSeedPbe(String name) {
        String n = name.toUpperCase();
        return n.equals("PBEWITHSHA1ANDSEED") || n.equals("1.2.410.200004.1.15");
    }

    /** Maps the names the callers use to the engine names BouncyCastle serves. */
    static String cipherName(String t) {
        String u = t.toUpperCase();
        if (u.equals("RSA")) {
            return "RSA/ECB/PKCS1Padding";
        }
        if (u.equals("RSA/OAEP")) {
            return "RSA/NONE/OAEPWithSHA1AndMGF1Padding";
        }
        return t;
    }
}
