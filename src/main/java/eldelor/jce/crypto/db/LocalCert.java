/*
 * Keeps a DER-encoded certificate in a local file at baseDir/certDN/certType, where certType is
 * signCert.der or kmCert.der. load returns the stored certificate only if the file exists, parses
 * through the "Eldelor" provider and is valid at the current time; otherwise it returns null. save
 * looks the certificate up over LDAP through LDAPUtil, writes it to that file and returns it. The
 * private helpers print failures to standard error and return false or null, so only save throws.
 */
package eldelor.jce.crypto.db;

import com.eldelor.KCaseLogging;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.naming.directory.DirContext;

import eldelor.jce.provider.x509.X509CertificateObject;

public class LocalCert {
    /**
     * In the three-argument constructor only SN_CERT selects signCert.der; KM_CERT or any other
     * value selects kmCert.der.
     */
    public static final int SN_CERT = 1;
    public static final int KM_CERT = 2;

    String baseDir = null;
    String certDN = null;
    String certType = null;

    public LocalCert(String baseDir, String certDN) {
        this.baseDir = baseDir;
        this.certDN = certDN;
        // Without a type argument, the signing certificate file name is used.
        this.certType = "signCert.der";
    }

    public LocalCert(String baseDir, String certDN, int certType) {
        this.baseDir = baseDir;
        this.certDN = certDN;

        if (certType == SN_CERT)
            this.certType = "signCert.der";
        else
            this.certType = "kmCert.der";
    }

    private boolean isLocalCert() {
        boolean ret = false;

        try {
            if( this.baseDir == null)
                return false;

            // Both the certDN directory and the file inside it must exist for a true result.
            if ( (new File(this.baseDir, this.certDN)).isDirectory() ) {
                File filePath = new File(this.baseDir + "/" + this.certDN, this.certType);

                if ( filePath.isFile() )
                    ret = true;
            }
        } catch ( Exception e) {
            System.err.println("(EldeLor) Certificate Local Error: " + e.toString());
        }

        return ret;
    }

    private Certificate getLocalCert() {
        X509CertificateObject cert = null;

        try {
            if( this.baseDir == null)
                return null;

            if ( (new File(this.baseDir, this.certDN)).isDirectory() ) {
                File filePath = new File(this.baseDir + "/" + this.certDN, this.certType);

                if ( filePath.isFile() ) {
                    FileInputStream fis = new FileInputStream(filePath);
                    byte[] bytes;
                    try {
                        bytes = new byte[fis.available()];
                        fis.read(bytes, 0, bytes.length);
                    } finally {
                        fis.close();
                    }

                    // Needs a provider registered as "Eldelor"; the cast expects its
                    // X509CertificateObject.
                    CertificateFactory certFactory = CertificateFactory.getInstance("X509", "Eldelor");
                    ByteArrayInputStream byteIS = new ByteArrayInputStream(bytes);
                    cert = (X509CertificateObject) certFactory.generateCertificate(byteIS);

                    // checkValidity throws when the certificate is expired or not yet valid. The
                    // catch below turns that, like any parse or I/O error, into a null result.
                    cert.checkValidity(new Date());
                }
            }
        } catch ( Exception e) {
            System.err.println("(EldeLor) Certificate Local Error: " + e.toString());
            cert = null;
        }

        return cert;
    }

    private boolean setLocalCert(Certificate cert) {
        boolean ret = false;
        String filePath = this.baseDir + "/" + this.certDN;

        if ( filePath != null) {
            try {
                File file = new File(filePath);
                // mkdir creates only the certDN level, so if baseDir does not exist nothing is
                // written and false is returned.
                if(file.isDirectory() || file.mkdir()) {
                    byte[] enc = cert.getEncoded();
                    FileOutputStream fos = new FileOutputStream(filePath + "/" + this.certType);
                    boolean written = false;
                    try {
                        fos.write(enc, 0, enc.length);
                        written = true;
                    } finally {
                        fos.close();
                        // A failed write deletes the partly written file. The exception still
                        // reaches the catch below, so the method returns false.
                        if (!written)
                            new File(filePath, this.certType).delete();
                    }

                    ret = true;
                }
            } catch ( Exception e) {
                System.err.println("(EldeLor) Certificate not create : " + e.toString());
            }
        }

        return ret;
    }

    public Certificate load() {
        Certificate ret = null;

        // Null means either that no file exists or that reading, parsing or the validity check
        // failed.
        if ( isLocalCert() )
            ret = getLocalCert();

        return ret;
    }

    public Certificate save(String LDAPServer) throws Exception {
        X509Certificate ret = null;
        DirContext ctx = null;

        try {
            ctx = LDAPUtil.createLDAP(LDAPServer);

            // The lookup flag is true for signCert.der and false for kmCert.der.
            if (this.certType.equals("signCert.der"))
                ret = LDAPUtil.findCertificateForKeyUsageFromLDAP(ctx, this.certDN, true);
            else
                ret = LDAPUtil.findCertificateForKeyUsageFromLDAP(ctx, this.certDN, false);

            // A certificate missing from LDAP is raised as an error, so save never returns null.
            if (ret == null)
                throw new Exception("(EldeLor) Not found Cert from LDAP-Server.");

            LDAPUtil.closeLDAP(ctx);

            if (setLocalCert(ret) == false)
                throw new Exception("(EldeLor) File Save Error.");
        } catch(Exception e) {
            KCaseLogging.print(e);
            if (ctx != null) LDAPUtil.closeLDAP(ctx);
            // The rethrown exception carries only the message; the original is handed to
            // KCaseLogging.print first.
            throw new Exception(e.getMessage());
        }

        return ret;
    }
}
