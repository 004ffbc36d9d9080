package javak.crypto.spec;

/** Stand-in for the javax.crypto-shaped API's IvParameterSpec: the JDK's. */
public class IvParameterSpec extends javax.crypto.spec.IvParameterSpec {
    public IvParameterSpec(byte[] iv) {
        super(iv);
    }

    public IvParameterSpec(byte[] iv, int offset, int len) {
        super(iv, offset, len);
    }
}
