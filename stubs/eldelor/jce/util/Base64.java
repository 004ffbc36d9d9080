package eldelor.jce.util;

/** Stand-in for the provider's Base64 helper: BouncyCastle's Base64 does the work; encode2 gives text. */
public class Base64 extends org.bouncycastle.util.encoders.Base64 {
    public static String encode2(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.toBase64String(data);
    }
}
