/*
 * Parses a CertificateList once into a BouncyCastle X509CRL held in crl and answers the X509CRL
 * contract by forwarding to it; c keeps the list the object was built from. The extra queries read
 * extensions out of crl: the authority key identifier as strings, the indirect flag and first name
 * of the issuing distribution point, and the issuer in the text form that certificates are
 * compared with. Revoked entries come back as X509CRLEntryObject wrappers that carry the CRL
 * issuer, so an entry with no issuer of its own still reports one.
 */
package eldelor.jce.provider.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import com.eldelor.asn1.x500.X500Name;
import com.eldelor.asn1.x509.CertificateList;
import com.eldelor.util.x500.DN;

/**
 * An X.509 CRL read from its CertificateList; the parsing and the signature check are
 * BouncyCastle's, the provider's own questions (validity, indirect CRL, distribution point) are
 * answered here.
 */
public class X509CRLObject extends X509CRL {
	private static final org.bouncycastle.jce.provider.BouncyCastleProvider BC = new org.bouncycastle.jce.provider.BouncyCastleProvider();
	private final CertificateList c;
	private final X509CRL crl;

	public X509CRLObject(CertificateList c) throws CRLException {
		this.c = c;
		try {
			// Re-encodes the CertificateList and lets BouncyCastle's factory parse the bytes; any
			// failure, whether in encoding or parsing, becomes a CRLException with the cause's
			// text in its message.
			this.crl = (X509CRL) CertificateFactory.getInstance("X.509", BC).generateCRL(new ByteArrayInputStream(c.getEncoded()));
		} catch (Exception e) {
			throw new CRLException("(EldeLor) CRL Decoding error : " + e.toString());
		}
	}

	/** True while the date lies between this update and the next update. */
	public boolean checkValidity(Date date) {
		Date next = crl.getNextUpdate();
		// Both ends count as valid. A date equal to thisUpdate or to nextUpdate passes, one a
		// millisecond before thisUpdate fails, and a CRL with no nextUpdate has no upper limit.
		return !date.before(crl.getThisUpdate()) && (next == null || !date.after(next));
	}

	private org.bouncycastle.asn1.x509.IssuingDistributionPoint idp() {
		// getExtensionValue returns the value still wrapped in a DER OCTET STRING, so it is
		// unwrapped before parsing; null means the CRL carries no issuing distribution point.
		byte[] v = crl.getExtensionValue(org.bouncycastle.asn1.x509.Extension.issuingDistributionPoint.getId());
		if (v == null) {
			return null;
		}
		return org.bouncycastle.asn1.x509.IssuingDistributionPoint.getInstance(
				org.bouncycastle.asn1.ASN1OctetString.getInstance(v).getOctets());
	}

	/**
	 * The CRL's authority key identifier in the form X509CertificateObject.getAuthorityKeyId
	 * gives: key identifier in hex, issuer directory name, issuer serial number; null without one.
	 */
	public String[] getAuthorityKeyIdentifier() {
		byte[] v = crl.getExtensionValue(org.bouncycastle.asn1.x509.Extension.authorityKeyIdentifier.getId());
		if (v == null) {
			return null;
		}
		org.bouncycastle.asn1.x509.AuthorityKeyIdentifier aki = org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(
				org.bouncycastle.asn1.ASN1OctetString.getInstance(v).getOctets());
		// Up to three slots are filled in a fixed order: key id, issuer name, serial. cnt advances
		// only for the parts present, so slots that are not filled stay null. Without a key id,
		// the issuer name lands at index 0.
		String[] str = new String[3];
		int cnt = 0;
		if (aki.getKeyIdentifier() != null) {
			// Signum 1 reads the bytes as unsigned, and toString(16) drops leading zero digits.
			// For example, key id bytes 0x0A 0xFF give "aff", not "0aff".
			str[cnt++] = new BigInteger(1, aki.getKeyIdentifier()).toString(16);
		}
		if (aki.getAuthorityCertIssuer() != null) {
			for (org.bouncycastle.asn1.x509.GeneralName n : aki.getAuthorityCertIssuer().getNames()) {
				// Only the first directoryName among the issuer's GeneralNames is taken; names of
				// other kinds are skipped, and the loop stops after one match.
				if (n.getTagNo() == org.bouncycastle.asn1.x509.GeneralName.directoryName) {
					str[cnt++] = DN.getAltDN2(new X500Name(org.bouncycastle.asn1.x500.X500Name.getInstance(n.getName())).getRDNs());
					break;
				}
			}
		}
		// The serial is added only together with a key identifier, so an extension holding an
		// issuer and serial but no key id yields just the issuer name.
		if (aki.getKeyIdentifier() != null && aki.getAuthorityCertSerialNumber() != null) {
			str[cnt++] = aki.getAuthorityCertSerialNumber().toString();
		}
		return str;
	}

	public boolean isIndirectCRL() {
		org.bouncycastle.asn1.x509.IssuingDistributionPoint p = idp();
		return p != null && p.isIndirectCRL();
	}

	/** The first name of the issuing distribution point, as text (an LDAP URL or a directory name). */
	public String getIssuingDistributionPointName() {
		org.bouncycastle.asn1.x509.IssuingDistributionPoint p = idp();
		// Returns null when the extension is missing, when it has no distribution point, or when
		// the point is given as a name relative to the CRL issuer instead of a full name.
		if (p == null || p.getDistributionPoint() == null
				|| p.getDistributionPoint().getType() != org.bouncycastle.asn1.x509.DistributionPointName.FULL_NAME) {
			return null;
		}
		org.bouncycastle.asn1.x509.GeneralName[] names =
				org.bouncycastle.asn1.x509.GeneralNames.getInstance(p.getDistributionPoint().getName()).getNames();
		// Only the first GeneralName is used, as the toString of its inner ASN.1 value; an empty
		// name list yields null.
		return names.length == 0 ? null : names[0].getName().toString();
	}

	/** The issuer in the form X509CertificateObject.getIssuerDN2 gives, so the two compare. */
	public Principal getIssuerDN2() {
		return new X509Principal(DN.getAltDN2(name(crl.getIssuerX500Principal()).getRDNs()));
	}

	static X500Name name(javax.security.auth.x500.X500Principal p) {
		// Parses the principal's DER encoding with BouncyCastle and wraps the result in the
		// provider's X500Name so DN helpers can take its RDNs; X509CRLEntryObject uses it too.
		return new X500Name(org.bouncycastle.asn1.x500.X500Name.getInstance(p.getEncoded()));
	}

	public X509CRLEntry getRevokedCertificate(BigInteger serialNumber) {
		X509CRLEntry e = crl.getRevokedCertificate(serialNumber);
		// Returns null when this CRL lists no entry for the serial; a match is wrapped with the
		// CRL issuer.
		return e == null ? null : new X509CRLEntryObject(e, crl.getIssuerX500Principal());
	}

	public Set getRevokedCertificates() {
		Set<? extends X509CRLEntry> s = crl.getRevokedCertificates();
		if (s == null) {
			return null;
		}
		Set<X509CRLEntry> r = new HashSet<X509CRLEntry>();
		for (X509CRLEntry e : s) {
			r.add(new X509CRLEntryObject(e, crl.getIssuerX500Principal()));
		}
		return r;
	}

	public boolean isRevoked(Certificate cert) {
		// Matches on the serial number alone; any Certificate that is not an X509Certificate
		// counts as not revoked.
		return cert instanceof java.security.cert.X509Certificate
				&& crl.getRevokedCertificate(((java.security.cert.X509Certificate) cert).getSerialNumber()) != null;
	}

	public byte[] getEncoded() throws CRLException { return crl.getEncoded(); }
	public void verify(PublicKey key) throws CRLException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { crl.verify(key); }
	public void verify(PublicKey key, String sigProvider) throws CRLException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { crl.verify(key, BC); }
	public int getVersion() { return crl.getVersion(); }
	public Principal getIssuerDN() { return crl.getIssuerDN(); }
	public Date getThisUpdate() { return crl.getThisUpdate(); }
	public Date getNextUpdate() { return crl.getNextUpdate(); }
	public byte[] getTBSCertList() throws CRLException { return crl.getTBSCertList(); }
	public byte[] getSignature() { return crl.getSignature(); }
	public String getSigAlgName() { return crl.getSigAlgName(); }
	public String getSigAlgOID() { return crl.getSigAlgOID(); }
	public byte[] getSigAlgParams() { return crl.getSigAlgParams(); }
	public String toString() { return crl.toString(); }
	public boolean hasUnsupportedCriticalExtension() { return crl.hasUnsupportedCriticalExtension(); }
	public Set<String> getCriticalExtensionOIDs() { return crl.getCriticalExtensionOIDs(); }
	public Set<String> getNonCriticalExtensionOIDs() { return crl.getNonCriticalExtensionOIDs(); }
	public byte[] getExtensionValue(String oid) { return crl.getExtensionValue(oid); }
}
