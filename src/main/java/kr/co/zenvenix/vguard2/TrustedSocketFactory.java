package kr.co.zenvenix.vguard2;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** The https socket factory of the legacy HttpClient path: trusts only the certificates of the given store. */
class TrustedSocketFactory extends SSLSocketFactory {
    TrustedSocketFactory(KeyStore trusted) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(trusted);
    }
}
