package javak.crypto.spec;

/** Stand-in for the javax.crypto-shaped API's SecretKeySpec: the JDK's, typed as a javak SecretKey. */
public class SecretKeySpec extends javax.crypto.spec.SecretKeySpec implements javak.crypto.SecretKey {
    public SecretKeySpec(byte[] key, String algorithm) {
        super(key, algorithm);
    }

    public SecretKeySpec(byte[] key, int offset, int len, String algorithm) {
        super(key, offset, len, algorithm);
    }
}
