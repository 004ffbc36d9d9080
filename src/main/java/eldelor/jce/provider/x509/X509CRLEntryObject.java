/*
 * Wraps one revoked-certificate entry that BouncyCastle parsed, together with the issuer of the
 * CRL it came from. It forwards the standard entry methods and adds getcertificateIssuer, which
 * always has an issuer to report.
 */
package eldelor.jce.provider.x509;

import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import com.eldelor.util.x500.DN;

/**
 * One revoked certificate of an X509CRLObject; the parsing is BouncyCastle's.
 */
public class X509CRLEntryObject extends X509CRLEntry {
	private final X509CRLEntry e;
	private final X500Principal crlIssuer;

	/**
	 * The constructor is package-private, so entries are built inside this package, as
	 * X509CRLObject does with its own issuer principal.
	 */
	X509CRLEntryObject(X509CRLEntry e, X500Principal crlIssuer) {
		this.e = e;
		this.crlIssuer = crlIssuer;
	}

	/**
	 * The issuer of the revoked certificate (the entry's certificateIssuer, else the CRL's issuer)
	 * in the form X509CertificateObject.getIssuerDN gives.
	 */
	public String getcertificateIssuer() {
		X500Principal p = e.getCertificateIssuer();
		// An entry without its own certificateIssuer falls back to the CRL issuer given to the
		// constructor; either principal is re-read from its DER encoding before DN.getAltDN
		// formats its RDNs.
		return DN.getAltDN(X509CRLObject.name(p != null ? p : crlIssuer).getRDNs());
	}

	public byte[] getEncoded() throws CRLException { return e.getEncoded(); }
	public BigInteger getSerialNumber() { return e.getSerialNumber(); }
	public Date getRevocationDate() { return e.getRevocationDate(); }
	public boolean hasExtensions() { return e.hasExtensions(); }
	public String toString() { return e.toString(); }
	public boolean hasUnsupportedCriticalExtension() { return e.hasUnsupportedCriticalExtension(); }
	public Set<String> getCriticalExtensionOIDs() { return e.getCriticalExtensionOIDs(); }
	public Set<String> getNonCriticalExtensionOIDs() { return e.getNonCriticalExtensionOIDs(); }
	public byte[] getExtensionValue(String oid) { return e.getExtensionValue(oid); }
}
