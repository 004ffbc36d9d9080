package javak.crypto;

import java.io.InputStream;

/** Stand-in for the javax.crypto-shaped CipherInputStream: the JDK's, over the wrapped cipher. */
public class CipherInputStream extends javax.crypto.CipherInputStream {
    public CipherInputStream(InputStream in, Cipher cipher) {
        super(in, cipher.inner);
    }
}
