/*
 * Reads certificates and CRLs from an LDAP directory over a Novell LDAPConnection, and splits LDAP
 * URLs into a server part and an entry DN. createLDAP_wizsign connects and binds the connection,
 * and the two find methods then search it by DN. Exceptions in those three methods are rethrown as
 * a plain Exception, which @SneakyThrows lets escape undeclared. Before that, a code is written
 * into JCEUtil's shared error state when none is set yet.
 */
package com.eldelor.wizsign.others.crl;

import com.eldelor.KCaseLogging;
import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPSearchResults;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import eldelor.jce.util.JCEUtil;
import lombok.SneakyThrows;

public class WizsignLDAPUtil {

	private static final int MAX_DIRCONTEXT_NO = 10;

	@SneakyThrows
	public static void createLDAP_wizsign(LDAPConnection ld, String ldapUrl,
			String id, String password) {

		String[] out = new String[3];

		try {
			StringTokenizer st = new StringTokenizer(ldapUrl, "/");
			out[0] = (String) st.nextElement();
			out[1] = (String) st.nextElement();

			st = new StringTokenizer(out[1], ":");
			String host = (String) st.nextElement();
			// Without a ":" part the default port 389 is used, and a non-numeric port makes
			// parseInt throw.
			String port = st.hasMoreElements() ? (String) st.nextElement() : null;

			ld.connect(host, port != null ? Integer.parseInt(port) : LDAPConnection.DEFAULT_PORT);
			// Binds with LDAP v3 only when both id and password are given.
			if (id != null && password != null) {
				ld.bind(LDAPConnection.LDAP_V3, id, password);
			}

		} catch (Exception e) {
			// 50032 is stored only when getErrorcode returns 0, so an earlier code is kept.
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("50032");
			}
			throw new Exception("(EldeLor) LDAPUtil"
					+ " : createLDAP's LDAP initialize failed    " + e.toString());
		}
	}

	/**
	 * Returns one certificate per value of the first certificate attribute found in the entry at
	 * dn, and a null value leaves its slot null. Codes: 20007 for a null dn, 50035 when no such
	 * attribute exists, otherwise 50033, including when the search finds no entry.
	 */
	@SneakyThrows
	public static X509Certificate[] findCertificatesFromLDAP_wizsign(
			LDAPConnection ld, String dn) {
		try {
			if (dn == null) {
				JCEUtil.setErrorcode("20007");
				throw new Exception(
						"(EldeLor) findCertificatesFromLDAP's certificate DN is null");
			}

			KCaseLogging.println("<<ELDELOR>> findCertificatesFromLDAP");
			KCaseLogging.println("<<ELDELOR>> DN :: "+dn);

			byte[][] convertedCertBytes = null;

			// With base scope only the entry at dn itself is read; this filter matches any object
			// class and the null attribute list requests all attributes.
			String filter = "Objectclass=*";

			// Get the initial search result
			LDAPSearchResults results = ld.search(dn ,
					LDAPConnection.SCOPE_BASE, filter, null, false);


			// Extract the first result
			// If no entry comes back, next() throws, which is reported with code 50033.
			LDAPEntry entry = results.next();

			// Get the complete list of attributes present in the entry

		      LDAPAttributeSet attributeSet = entry.getAttributeSet();
		      Iterator allAttributes = attributeSet.iterator();
			// The loop stops at the first of the four names in the attribute set's iteration
			// order, so an entry holding both CA and user certificates yields whichever comes
			// first.
			while (allAttributes.hasNext()) {
				LDAPAttribute attribute = (LDAPAttribute) allAttributes.next();
				String attributeName = attribute.getName();
				// Names are matched case-insensitively, as LDAP attribute names are.
				if (attributeName.equalsIgnoreCase("cACertificate")) {
					convertedCertBytes = attribute.getByteValueArray();
					break;
				} else if (attributeName.equalsIgnoreCase("cacertificate;binary")) {
					convertedCertBytes = attribute.getByteValueArray();
					break;
				} else if (attributeName.equalsIgnoreCase("usercertificate")) {
					convertedCertBytes = attribute.getByteValueArray();
					break;
				} else if (attributeName.equalsIgnoreCase("usercertificate;binary")) {
					convertedCertBytes = attribute.getByteValueArray();
					break;
				}
			}

			if (convertedCertBytes == null) {
				JCEUtil.setErrorcode("50035");
				throw new Exception(
						"(EldeLor) findCertificatesFromLDAP's : The certificate has not been loaded yet at DN entry");
			}
			// A value that is not valid X.509 makes generateCertificate throw, so one bad value
			// fails the whole call.
			int certCount = convertedCertBytes.length;

			X509Certificate[] output = new X509Certificate[certCount];

			for (int i = 0; i < certCount; i++) {
				// Needs a provider registered as "Eldelor", or getInstance throws.
				CertificateFactory cf = CertificateFactory.getInstance(
						"X.509", "Eldelor");

				if (convertedCertBytes[i] != null) {
					X509Certificate x509C = (X509Certificate) cf
							.generateCertificate(new ByteArrayInputStream(
									convertedCertBytes[i]));

					output[i] = x509C;
				}
			}

			return output;

		} catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("50033");
			}

			throw new Exception("(EldeLor) LDAPUtil"
					+ " :  findCertificatesFromLDAP's process error    "
					+ e.toString());

		}
	}

	/**
	 * Stores the CRL at dn in out[0], reading the authority revocation list when isRoot is true
	 * and the certificate revocation list otherwise. out must be a non-null array of length at
	 * least 1, or the store throws. Codes: 20007 for a null dn, 50060 when no matching attribute
	 * exists, otherwise 50055.
	 */
	@SneakyThrows
	public static void findCRLFromLDAP_wizsign(LDAPConnection ld, String dn,
			boolean isRoot, X509CRL[] out) {
		try {
			if (dn == null) {
				JCEUtil.setErrorcode("20007");
				throw new Exception("(EldeLor) findCRLFromLDAP's CRL DN is null");
			}

			KCaseLogging.println("findCRLFromLDAP(DirContext dirContext, String dn, boolean isRoot) ===> find DN : "
					+ dn);

			byte[][] convertedCertBytes = null;

			String filter = "Objectclass=*";

			// Get the initial search result
			LDAPSearchResults results = ld.search(dn,
					LDAPConnection.SCOPE_BASE, filter, null, false);


			// Extract the first result
			LDAPEntry entry = results.next();

			// Get the complete list of attributes present in the entry
		      LDAPAttributeSet attributeSet = entry.getAttributeSet();
		      Iterator allAttributes = attributeSet.iterator();

			while (allAttributes.hasNext()) {
				LDAPAttribute attribute = (LDAPAttribute) allAttributes.next();
				String attributeName = attribute.getName();

				// Case-insensitive matching. Only the first value of the matched attribute is parsed.
				if (isRoot) {
					if (attributeName.equalsIgnoreCase("authorityrevocationlist")) {
						convertedCertBytes = attribute.getByteValueArray();
						break;
					} else if (attributeName
							.equalsIgnoreCase("authorityrevocationlist;binary")) {
						convertedCertBytes = attribute.getByteValueArray();
						break;
					}
				} else {
					if (attributeName.equalsIgnoreCase("certificaterevocationlist")) {
						convertedCertBytes = attribute.getByteValueArray();
						break;
					} else if (attributeName
							.equalsIgnoreCase("certificaterevocationlist;binary")) {
						convertedCertBytes = attribute.getByteValueArray();
						break;
					}
				}
			}

			if (convertedCertBytes == null) {
				JCEUtil.setErrorcode("50060");
				throw new Exception(
						"(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
			}

			if (convertedCertBytes != null) {
				CertificateFactory cf = CertificateFactory.getInstance(
						"X.509", "Eldelor");
				X509CRL x509C = (X509CRL) cf
						.generateCRL(new ByteArrayInputStream(
								convertedCertBytes[0]));

				out[0] = x509C;
			}

			if (out == null) {
				JCEUtil.setErrorcode("50055");
				throw new Exception(
						"(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
			}
			return;

		} catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("50055");
			}
			throw new Exception("(EldeLor) LDAPUtil"
					+ " : findCRLFromLDAP process error    " + e.toString());

		}
	}


	/**
	 * For a URL starting with ldap or LDAP, out[0] is the text before the last "/"-separated
	 * segment and out[1] is that segment up to any "?". A URL starting with http comes back whole
	 * in out[0] with out[1] null, and any other input, null included, gives null.
	 */
	public static String[] divisionFromLDAPUrl_wizsign(String ldapUrl) {

		String[] out = null;

		try {
			if ((ldapUrl != null)
					&& (ldapUrl.startsWith("ldap") || ldapUrl
							.startsWith("LDAP"))) {

				out = new String[2];

				StringTokenizer st = new StringTokenizer(ldapUrl, "/");
				while (st.hasMoreElements()) {
					out[1] = (String) st.nextElement();
				}

				int lastSegmentStart = ldapUrl.indexOf(out[1]);

				out[0] = ldapUrl.substring(0, lastSegmentStart);

				st = new StringTokenizer(out[1], "?");
				if (st.hasMoreElements()) {
					out[1] = (String) st.nextElement();
				}

			} else if (ldapUrl != null && ldapUrl.startsWith("http")) {

				out = new String[2];
				out[0] = ldapUrl;

			}
		} catch (Exception e) {
			throw e;
		}

		return out;

	}

       /**
        * Splits like the one-argument overload, then swaps each part for its addressTable value
        * when the original part is a key. It URL-decodes the DN when the resulting base ends in
        * JP/ or jp/. Exceptions are swallowed, so a failure returns whatever was filled so far.
        */
       public static String[] divisionFromLDAPUrl_wizsign(String ldapUrl, Hashtable addressTable) {

		String[] out = null;

		try {
			if ((ldapUrl != null)
					&& (ldapUrl.startsWith("ldap") || ldapUrl
							.startsWith("LDAP"))) {

				out = new String[2];

				StringTokenizer st = new StringTokenizer(ldapUrl, "/");
				while (st.hasMoreElements()) {
					out[1] = (String) st.nextElement();
				}

				int lastSegmentStart = ldapUrl.indexOf(out[1]);

				out[0] = ldapUrl.substring(0, lastSegmentStart);

				st = new StringTokenizer(out[1], "?");
				if (st.hasMoreElements()) {
					out[1] = (String) st.nextElement();
				}

				if(addressTable != null){
					String changedBaseUrl = (String)addressTable.get(out[0]);
					if(changedBaseUrl != null){
						out[0] = changedBaseUrl ;
					}

					String changedDn = (String)addressTable.get(out[1]);
					if(changedDn != null){
						out[1] = changedDn ;
					}

				}

				if(out[0].endsWith("JP/") || out[0].endsWith("jp/")){
					// The one-argument decode uses the platform default charset; for example
					// cn%3DCA becomes cn=CA and a "+" becomes a space.
					String decodeStr = URLDecoder.decode(out[1].toString());
					out[1] = decodeStr;
				}

			} else if (ldapUrl != null && ldapUrl.startsWith("http")) {

				out = new String[2];
				out[0] = ldapUrl;

			}
		} catch (Exception e) {
			// errors leave the partly filled result as it is
		}

		return out;

	}

	public void closeLDAP() {
	}

	public void closeDirContexts() {
	}
}
