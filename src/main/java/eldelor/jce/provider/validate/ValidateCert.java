/*
 * Validates X.509 certificate chains by fetching issuer certificates and CRLs from LDAP
 * directories or HTTP URLs, optionally caching them as files under a base directory, then checking
 * each link from the root down to the end certificate. Certificates that report isCert3280 or
 * whose subject matches Cert3280DN go through constructCertificatChain_3280 then
 * validateCertificateChain_3280; the rest use the _2459 pair. Chain construction must run first
 * because it sets m_nValidateNo and the policy counters that validation reads. A pool of up to ten
 * DirContext connections is shared by every lookup and closed after a chain is validated. Failures
 * record a code through JCEUtil.setErrorcode and surface as ValidateException, and outer catch
 * blocks only set a generic code when none was recorded yet.
 */
package eldelor.jce.provider.validate;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1Object;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.DEREnumerated;
import com.eldelor.asn1.x509.CRLReason;
import com.eldelor.asn1.x509.KeyPurposeId;
import com.eldelor.asn1.x509.X509Extension;
import com.eldelor.util.Arrays;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchProviderException;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import eldelor.jce.crypto.ldap.LDAPUtil;
import eldelor.jce.provider.x509.X509CRLEntryObject;
import eldelor.jce.provider.x509.X509CRLObject;
import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.HexPrint;
import eldelor.jce.util.JCEUtil;

public class ValidateCert {
	private String Ksigngpki_Cert_path = null;

	private String Ksigngpki_ServerCert_path = null;

	private String Ksigngpki_ServerKey_path = null;

	private String Ksigngpki_ConfFile_path = null;

	private String Ksigngpki_LicenFile_path = null;

	private String Ksigngpki_TrustCert_path = null;

	/**
	 * Object identifier of anyPolicy; verifyCertificate3280 rejects a certificate whose policy
	 * mappings contain this value.
	 */
	private static final String ANY_POLICY = "2.5.29.32.0";

	/**
	 * Sentinel start value for m_nCAPathLen; verifyCertificate2459 only counts the CA path length
	 * down once a CA's basic constraints have lowered the counter below this value.
	 */
	private static final int MAX_CA_PATH_LEN = 1000;

	private static final int MAX_CERT_NO = 30;

	/**
	 * Capacity of m_dircontexts; addDirContext does not store a context once all ten slots are
	 * full, so later lookups for that URL open a new connection.
	 */
	private static final int MAX_DIRCONTEXT_NO = 10;

	/**
	 * When true, every CA link is checked, each certificate's signature is verified with its
	 * issuer's key and issuer names must chain; when false the 2459 builder fetches only the
	 * direct issuer and the chain validators skip the CA links.
	 */
	private boolean m_bPathValidationOp = true;

	/**
	 * Revocation scope: KCV_CHECK_FULL_CRL fetches and checks a CRL for every certificate in the
	 * chain, KCV_CHECK_USER_CRL_ONLY only for certificates that are not CAs.
	 */
	private int m_nCrlCheckOption = KCV_CHECK_FULL_CRL;

	/**
	 * True means any certificate policy satisfies the initial policy set, so
	 * assureCertPoliciesInPolicySet succeeds without looking at m_initialPolicySet.
	 */
	private boolean m_bInitialPolicySet_any = true;

	/**
	 * Policy OIDs from setInitialPolicy; adjustPSwithPM appends subject-domain policies to it
	 * while a 2459 chain is validated, so the set grows across calls on one instance.
	 */
	private Vector m_initialPolicySet = null;

	/**
	 * Controls whether CRLs are looked up in and written to the baseDir file cache; when false
	 * every CRL comes from the directory or URL.
	 */
	private boolean isLocalSaveCRL = true;

	/**
	 * Bind DN and password handed to LDAPUtil.createLDAP whenever a new directory connection is
	 * opened.
	 */
	private String userLdapDN;

	private String password;

	/**
	 * 2459 path counter: set to chain size + 1 by chain construction and lowered by
	 * checkPolicyConstraints; once it is at or below a certificate's pathLength, end certificates
	 * must match the initial policy set.
	 */
	private int m_nExplicitPolicy;

	/**
	 * 2459 counter: policy mappings are applied by adjustPSwithPM only while it is greater than
	 * the certificate's pathLength.
	 */
	private int m_nPolicyMapping;

	/**
	 * Remaining CA path length for 2459 chains, reset to MAX_CA_PATH_LEN per chain and lowered by
	 * checkBasicConstraints.
	 */
	private int m_nCAPathLen;

	/**
	 * Number of issuer certificates in the built list, root included; setInit3280 derives
	 * pathBound from it.
	 */
	private int m_nValidateNo;

	/**
	 * Reset to false by chain construction, after which intersectionAPSwithCP narrows the
	 * acceptable set instead of replacing it.
	 */
	private boolean m_bAcceptablePolicySet_any = true;

	/**
	 * Acceptable policy set; intersectionAPSwithCP and adjustPSwithPM leave it untouched while it
	 * is null, which is the starting value.
	 */
	private Vector m_acceptablePolicySet = null;

	/**
	 * Connection pool shared by every lookup: addDirContext fills the first empty slot,
	 * findDirContext scans all slots and closeDirContexts closes slots from the front until it
	 * meets an empty one.
	 */
	private DirContext m_dircontexts[] = new DirContext[MAX_DIRCONTEXT_NO];

	/**
	 * Root of the file cache: certificates live in baseDir/<DN>/cert.der, CRLs in cert.crl and
	 * ARLs in cert.arl; null turns caching off and forces directory lookups.
	 */
	private String baseDir = null;

	/**
	 * Subject DN value passed to isCert3280DN to route a certificate onto the 3280 validation
	 * path.
	 */
	protected String Cert3280DN = "AccreditedCA";// 3280 인증서 표준 DN

	public static final int KCV_CHECK_FULL_CRL = 0;

	public static final int KCV_CHECK_USER_CRL_ONLY = 1;

	/**
	 * Usage value that skips the key-usage check on end certificates in both verify methods.
	 */
	public static final int KCE_ALLUSAGE_CERT = 4;

	private X509CertificateObject RootxObject = null;

	/**
	 * m_nValidateNo + 1, set by setInit3280 as the starting value for the 3280 counters.
	 */
	private int pathBound = 0;

	/**
	 * Time captured once per chain by setInit3280; verifyCertificate3280 uses it to decide whether
	 * a freshly fetched CRL is fresh enough to cache.
	 */
	private Date presentTime = null;

	/**
	 * With the default flag values setInit3280 starts explicitPolicy at 0 and policyMapping and
	 * inhibitAnyPolicy at pathBound + 1.
	 */
	private boolean initialPolicyMappingInhibit = false;

	private boolean initialExplicitPolicy = true;

	private boolean initialAnyPolicyInhibit = false;

	/**
	 * Permitted and excluded name subtrees for the 3280 path, recreated empty by setInit3280 for
	 * each chain; an empty vector imposes no constraint and entries are matched as
	 * case-insensitive suffixes.
	 */
	private Vector permittedSubtreesDN = null;

	private Vector permittedSubtreesrfc822Name = null;

	private Vector permittedSubtreesdNSName = null;

	private Vector excludedSubtreesDN = null;

	private Vector excludedSubtreesrfc822Name = null;

	private Vector excludedSubtreesdNSName = null;

	/**
	 * 3280 counters seeded by setInit3280 and decremented per non-self-issued certificate in
	 * verifyCertificate3280.
	 */
	private int explicitPolicy;

	private int policyMapping;

	private int inhibitAnyPolicy;

	/**
	 * Remaining path length for the 3280 path; starts at pathBound, decremented per
	 * non-self-issued certificate and lowered to any smaller basic-constraints path length.
	 */
	private int maxPathLenght;

	/**
	 * Table passed to LDAPUtil.divisionFromLDAPUrl; setCertListFromLdap3 also uses it to map an
	 * issuer DN to an alternate DN for directory lookup and cache directory naming.
	 */
	private Hashtable convertUrl = null;

	/**
	 * Directory URL override for getCertificate(String); set by getDNfromCerts(String, String) and
	 * the three-argument getCertificate, and it persists for later calls on this instance.
	 */
	private String strldapUrl;

	/**
	 * Static, so one cache directory set by createCacheDir is shared by every instance.
	 */
	private static File cacheDir;

	/**
	 * Calls jbInit, whose body is empty; any exception would only be logged.
	 */
	public ValidateCert() {
		try {
			jbInit();
		}
		catch (Exception e) {
			KCaseLogging.print(e);
		}
	}

	public ValidateCert(String base) {
		baseDir = base;
	}

	/**
	 * A null table leaves convertUrl null, so no DN mapping is applied.
	 */
	public ValidateCert(String base, Hashtable url) {
		baseDir = base;
		if (url != null) {
			convertUrl = url;
		}
	}

	/**
	 * Policy IDs are '|'-separated OIDs parsed by setInitialPolicy; initIDisAnyType true accepts
	 * any policy regardless of the list.
	 */
	public ValidateCert(String intialID, boolean initIDisAnyType, String base) {
		setInitialPolicy(intialID, initIDisAnyType);
		baseDir = base;
	}

	/**
	 * Combines the policy setup with the path-validation flag and CRL scope (KCV_CHECK_FULL_CRL or
	 * KCV_CHECK_USER_CRL_ONLY).
	 */
	public ValidateCert(String intialID, boolean initIDisAnyType, boolean validateOption, int certRevokeOption, String base) {
		m_bPathValidationOp = validateOption;
		m_nCrlCheckOption = certRevokeOption;
		setInitialPolicy(intialID, initIDisAnyType);
		baseDir = base;
	}

	public ValidateCert(Hashtable url) {
		if (url != null) {
			convertUrl = url;
		}
	}

	public ValidateCert(boolean validateOption, int certRevokeOption, String base) {
		m_bPathValidationOp = validateOption;
		m_nCrlCheckOption = certRevokeOption;
		baseDir = base;
	}

	/**
	 * Walks upward from cert until it reaches a certificate whose issuer DN equals its subject DN
	 * and returns that certificate. Each issuer comes from the baseDir cache when present,
	 * otherwise from the directory named in the current certificate's CRL distribution point, and
	 * fetched issuers are written to the cache. A null input returns null; any lookup or cache
	 * failure is caught and also yields null.
	 */
	public Certificate getRootCert(Certificate cert) {
		X509Certificate x509Cert = null;
		X509Certificate cacert = null;
		if (cert == null) {
			x509Cert = null;
		}
		else {
			x509Cert = (X509Certificate) cert;
			String issuerDN = x509Cert.getIssuerDN().getName();
			String subjectDN = x509Cert.getSubjectDN().getName();
			try {
				while (!issuerDN.equals(subjectDN)) {
					// isAppletDir is fixed at false here, so whenever a cache entry exists the
					// cached file is read first.
					boolean isAppletDir = false;
					boolean isLocalCert = isLocalCert(baseDir, issuerDN);

					if (isLocalCert) {
						if (!isAppletDir) {
							cacert = (X509Certificate) getLocalCert(baseDir, issuerDN);
							// The cache directory exists but the file was expired, undecodable or
							// missing, so the issuer is fetched from the directory instead.
							if (cacert == null) {
								String[] divISSU = LDAPUtil.divisionFromLDAPUrl(((X509CertificateObject) x509Cert).getDistributionPoint(),
										convertUrl);
								if (divISSU == null) { return null; }
								DirContext dirContext = findDirContext(divISSU[0]);
								if (dirContext == null) {
									dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
									addDirContext(dirContext);
								}
								if (dirContext == null) { return null; }

								X509Certificate[] x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, issuerDN);
								if (x509CaCert == null) { throw new Exception("(EldeLor) getRootCert's LDAP Server something wrong.(Certificate1)"); }
								// Takes the first non-null entry; if all entries are null the
								// index ends at the array length, the access below throws and the
								// catch returns null.
								int a = 0;
								for (a = 0; a < x509CaCert.length; a++) {
									if (x509CaCert[a] != null) break;
								}
								cacert = x509CaCert[a];
								// Caching the issuer under baseDir/issuerDN lets the next walk
								// take the local branch for this level.
								if (baseDir != null) {
									if (!setLocalCert(baseDir + "/" + issuerDN, x509CaCert[a])) { throw new Exception(
											"(EldeLor) getRootCert's Can't write Certificate."); }
								}
							}
						}
					}
					else {
						String[] divIsuu = LDAPUtil.divisionFromLDAPUrl(((X509CertificateObject) x509Cert).getDistributionPoint(), convertUrl);
						if (divIsuu == null) { return null; }
						DirContext dirContext = findDirContext(divIsuu[0]);
						if (dirContext == null) {
							dirContext = LDAPUtil.createLDAP(divIsuu[0], userLdapDN, password);
							addDirContext(dirContext);
						}
						if (dirContext == null) { return null; }

						X509Certificate[] x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, issuerDN);
						if (x509CaCert == null) { throw new Exception("(EldeLor) getRootCert's LDAP Server something wrong.(Certificate2)"); }
						int a = 0;
						for (a = 0; a < x509CaCert.length; a++) {
							if (x509CaCert[a] != null) break;
						}
						cacert = x509CaCert[a];

						if (baseDir != null) {
							if (!setLocalCert(baseDir + "/" + issuerDN, x509CaCert[a])) { throw new Exception("(EldeLor) getRootCert's Can't write Certificate."); }
						}
					}
					// Steps one level up; the loop ends when this certificate is self-issued.
					x509Cert = cacert;
					issuerDN = x509Cert.getIssuerDN().getName();
					subjectDN = x509Cert.getSubjectDN().getName();
				}
			}
			catch (Exception e) {
				System.err.println("(EldeLor) getRootCert's Get Certificate Error : " + e.toString());
				x509Cert = null;
			}
		}
		return x509Cert;
	}

	public void isLocalSaveCRL(boolean isSaveCRL) {
		isLocalSaveCRL = isSaveCRL;
	}

	public void setValidateOption(boolean validateOption, int certRevokeOption) {
		m_bPathValidationOp = validateOption;
		m_nCrlCheckOption = certRevokeOption;
	}

	public void setADLdapInfo(String tLdapDN, String tPassword) {
		userLdapDN = tLdapDN;
		password = tPassword;
	}

	/**
	 * Set Initial Policy(Policy OID value)
	 */
	public boolean setInitialPolicy(String policyIDs, boolean isAnyType) {
		// Replaces any earlier list: "1.2.3|1.2.4" gives two entries and an empty string gives an
		// empty list; a null string makes StringTokenizer throw NullPointerException. Always
		// returns true.
		m_initialPolicySet = null;
		m_bInitialPolicySet_any = isAnyType;
		m_initialPolicySet = new Vector();
		StringTokenizer st = new StringTokenizer(policyIDs, "|");
		while (st.hasMoreTokens()) {
			m_initialPolicySet.addElement(st.nextToken());
		}
		return true;
	}

	/**
	 * Returns the first pooled context that LDAPUtil.compareLDAPUrl matches against url, or null;
	 * every slot is passed to the comparison, including empty ones.
	 */
	public DirContext findDirContext(String url) {
		if (m_dircontexts != null) {
			for (int i = 0; i < m_dircontexts.length; i++) {
				if (LDAPUtil.compareLDAPUrl(m_dircontexts[i], url)) {
					return m_dircontexts[i];
				}
			}
			return null;
		}
		else {
			return null;
		}
	}

	/**
	 * Stores into the first empty slot so that filled slots stay contiguous from index 0, which
	 * closeDirContexts relies on; with all slots taken the context is not pooled.
	 */
	public void addDirContext(DirContext dirContext) {
		int i = 0;
		for (i = 0; i < MAX_DIRCONTEXT_NO; i++) {
			if (m_dircontexts[i] == null) {
				break;
			}
		}
		if (i < MAX_DIRCONTEXT_NO) {
			m_dircontexts[i] = dirContext;
		}
	}

	/**
	 * Stops at the first empty slot because addDirContext fills slots in order; closed slots are
	 * cleared so the pool can be refilled.
	 */
	public void closeDirContexts() {
		for (int i = 0; i < MAX_DIRCONTEXT_NO; i++) {
			if (m_dircontexts[i] != null) {
				LDAPUtil.closeLDAP(m_dircontexts[i]);
				m_dircontexts[i] = null;
			}
			else {
				break;
			}
		}
	}

	/**
	 * 인증서 유효성 검증
	 */
	public boolean validateCertificateNPKI_GPKI(Certificate[] inputCert, int usage) throws ValidateException {
		KCaseLogging.println("<<EldeLor>> validateCertificateNPKI_GPKI Start");
		try {
			if (inputCert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) validateCertificateNPKI_GPKI's input cert value is null");
			}
			X509Certificate assignCert[] = new X509Certificate[inputCert.length];
			for (int i = 0; i < inputCert.length; i++) {
				assignCert[i] = (X509Certificate) inputCert[i];
			}
			KCaseLogging.println("<<EldeLor>> validate Certificate DN : " + assignCert[0].getSubjectDN().getName());
			boolean chResult = validateCertificateFromLDAP(inputCert, usage);
			KCaseLogging.println("<<EldeLor>> validateCertificateNPKI_GPKI End");
			return chResult;

		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : validateCertificateNPKI_GPKI's process Error    " + e.toString());
		}
	}

	/**
	 * Same flow as the two-argument overload; the directory is still chosen from each
	 * certificate's own extensions.
	 */
	public boolean validateCertificateNPKI_GPKI(Certificate[] inputCert, String ldapUrl, int usage) throws ValidateException {
		KCaseLogging.println("<<EldeLor>> validateCertificateNPKI_GPKI Start");
		try {
			if (inputCert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) validateCertificateNPKI_GPKI's input cert value is null");
			}
			X509Certificate assignCert[] = new X509Certificate[inputCert.length];
			for (int i = 0; i < inputCert.length; i++) {
				assignCert[i] = (X509Certificate) inputCert[i];
			}
			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 : " + assignCert[0].getSubjectDN().getName());
			boolean chResult = validateCertificateFromLDAP(inputCert, usage);
			KCaseLogging.println("<<EldeLor>> validateCertificateNPKI_GPKI End(result :: " + chResult + ")");
			return chResult;

		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : validateCertificateNPKI_GPKI's process Error    " + e.toString());
		}
	}

	/**
	 * Same flow as the two-argument overload, without logging the subject DN.
	 */
	public boolean validateCertificateNPKI_GPKI(Certificate[] inputCert, String ldapUrl, int usage, String ldapRDN, String password, String imsi1, String imsi2)
			throws ValidateException {
		KCaseLogging.println("<<EldeLor>> validateCertificateNPKI_GPKI Start");
		try {
			if (inputCert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) validateCertificateNPKI_GPKI's input cert value is null");
			}
			X509Certificate assignCert[] = new X509Certificate[inputCert.length];
			for (int i = 0; i < inputCert.length; i++) {
				assignCert[i] = (X509Certificate) inputCert[i];
			}
			boolean chResult = validateCertificateFromLDAP(inputCert, usage);
			KCaseLogging.println("<<EldeLor>> validateCertificateNPKI_GPKI End(result :: " + chResult + ")");
			return chResult;

		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : validateCertificateNPKI_GPKI's process Error    " + e.toString());
		}
	}

	/**
	 * 인증서 유효성 검증
	 */
	public boolean validateCertificateFromLDAP(Certificate[] inputCert, int usage) throws ValidateException {
		KCaseLogging.println("<<EldeLor>> validateCertificateFromLDAP Start");
		try {
			if (inputCert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) validateCertificateFromLDAP's input cert value is null");
			}
			X509CertificateObject assignCert = (X509CertificateObject) inputCert[0];
			Vector issuerCertList = null;
			KCaseLogging.println("<<EldeLor>> Input Cert's Subject DN : " + assignCert.getSubjectDN().getName());
			if (assignCert.isCert3280() || assignCert.isCert3280DN(assignCert.getSubjectDN().getName(), this.getCert3280DN())) {// 3280 인증서 규격일경우
				issuerCertList = constructCertificatChain_3280(assignCert, m_bPathValidationOp);
				validateCertificateChain_3280(assignCert, issuerCertList, m_bPathValidationOp, usage, true);
			}
			else {// 2459 인증서 규격일경우
				issuerCertList = constructCertificatChain_2459(assignCert, m_bPathValidationOp);
				validateCertificateChain_2459(assignCert, issuerCertList, m_bPathValidationOp, usage, true);
			}
			return true;
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : validateCertificateFromLDAP's process Error    " + e.toString());
		}
	}

	/**
	 * 인증서 유효성 검증
	 * 
	 * @param mode
	 *            KCE_KM_CERT(1) 이면 유효기간만 검증, 그 외에는 인증서 경로 전체 검증
	 */
	public boolean validateCertificateFromLDAP(Certificate[] inputCert, int usage, int mode) throws ValidateException {
		KCaseLogging.println("<<EldeLor>> validateCertificateFromLDAP Start");
		try {
			if (inputCert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) validateCertificateFromLDAP's input cert value is null");
			}
			X509CertificateObject assignCert = (X509CertificateObject) inputCert[0];
			Vector issuerCertList = null;
			KCaseLogging.println("<<EldeLor>> Input Cert's Subject DN : " + assignCert.getSubjectDN().getName());
			if (mode == KCE_KM_CERT) {
				assignCert.checkValidity();
			}
			else {
				if (assignCert.isCert3280() || assignCert.isCert3280DN(assignCert.getSubjectDN().getName(), this.getCert3280DN())) {// 3280 인증서 규격일경우
					issuerCertList = constructCertificatChain_3280(assignCert, m_bPathValidationOp);
					validateCertificateChain_3280(assignCert, issuerCertList, m_bPathValidationOp, usage, true);
				}
				else {// 2459 인증서 규격일경우
					issuerCertList = constructCertificatChain_2459(assignCert, m_bPathValidationOp);
					validateCertificateChain_2459(assignCert, issuerCertList, m_bPathValidationOp, usage, true);
				}
				this.closeDirContexts();
			}
			return true;
		}
		catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : validateCertificateFromLDAP's process Error    " + e.toString());
		}
	}

	/**
	 * 3280 인증서 유효성 검증
	 */
	public boolean validateCertificateFromLDAP2(Certificate[] inputCert, int usage) throws ValidateException {
		boolean ret = true;
		X509CertificateObject assignCert = (X509CertificateObject) inputCert[0];
		Vector issuerCertList = null;
		issuerCertList = constructCertificatChain_3280(assignCert, m_bPathValidationOp);// 3280 인증서
		validateCertificateChain_3280(assignCert, issuerCertList, m_bPathValidationOp, usage, true);
		return ret;
	}

	/**
	 * The URL stays in strldapUrl, so later getCertificate(String) calls on this instance also use
	 * it.
	 */
	public String[] getDNfromCerts(String certDN, String ldapUrl) {
		strldapUrl = ldapUrl;
		return getDNfromCerts(certDN);
	}

	/**
	 * 인증서의 DN부터 루트 인증서의 DN까지 목록을 구함
	 */
	public String[] getDNfromCerts(String certDN) {
		String cDN = null;
		Vector dnList = new Vector();
		String[] dnArray;
		try {
			String issuerDN = certDN;
			int i = 0;
			while (true) {
				X509CertificateObject assignCert = (X509CertificateObject) this.getCertificate(issuerDN);
				issuerDN = assignCert.getIssuerDN().getName();
				cDN = assignCert.getSubjectDN().getName();
				dnList.add(cDN);
				this.closeDirContexts();
				if (cDN.equalsIgnoreCase(issuerDN)) break;
				i++;
			}
			i = 0;
			Iterator it = dnList.iterator();
			dnArray = new String[dnList.size()];
			while (it.hasNext()) {
				dnArray[i] = (String) it.next();
				i++;
			}
		}
		catch (Exception e) {
			System.err.println("(EldeLor) getCert's Get Certificate Error : " + e.toString());
			this.closeDirContexts();
			dnArray = new String[] { certDN };
		}
		return dnArray;
	}

	/**
	 * Returns the certificate for DN from the baseDir cache, or from a directory chosen by
	 * strldapUrl or by the DN's suffix, caching what it fetches. When a cache entry exists but
	 * cannot be loaded it queries a fixed directory URL through convertUrl. Returns null when no
	 * directory can be chosen or reached or when the lookup fails.
	 */
	public Certificate getCertificate(String DN) {
		X509Certificate cacert;
		try {
			boolean isLocalCert = isLocalCert(baseDir, DN);
			if (!isLocalCert) {
				// Without an override, the lower-cased ending of the DN selects a fixed directory
				// URL; a DN matching none of the listed suffixes returns null.
				String ldapUrl = null;
				if (strldapUrl != null && strldapUrl.length() > 0) {
					ldapUrl = strldapUrl;
				}
				else if (DN.toLowerCase().endsWith("o=yessign,c=kr")) {
					ldapUrl = "ldap://ds.yessign.or.kr:389/";
				}
				else if (DN.toLowerCase().endsWith("o=ncasign,c=kr")) {
					ldapUrl = "ldap://ds.nca.or.kr:389/";
				}
				else if (DN.toLowerCase().endsWith("o=crosscert,c=kr")) {
					ldapUrl = "ldap://dir.crosscert.com:389/";
				}
				else if (DN.toLowerCase().endsWith("o=kica,c=kr")) {
					ldapUrl = "ldap://ldap.signgate.com:389/";
				}
				else if (DN.toLowerCase().endsWith("o=signkorea,c=kr")) {
					ldapUrl = "ldap://dir.signkorea.com:389/";
				}
				else if (DN.toLowerCase().endsWith("o=tradesign,c=kr")) {
					ldapUrl = "ldap://ldap.tradesign.net:389/";
				}
				else if (DN.toLowerCase().endsWith("o=government of korea,c=kr")) {
					ldapUrl = "ldap://ldap.gcc.go.kr:389/";
				}
				else if (DN.toLowerCase().endsWith("o=dsc,c=kr")) {
					ldapUrl = "ldap://203.0.113.70:389/";
				}

				if (ldapUrl == null) { return null; }
				DirContext dirContext = findDirContext(ldapUrl);
				if (dirContext == null) {
					dirContext = LDAPUtil.createLDAP(ldapUrl, userLdapDN, password);
					addDirContext(dirContext);
				}
				if (dirContext == null) { return null; }

				X509Certificate[] x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, DN);
				if (x509CaCert == null) { throw new Exception("(EldeLor) getRootCert's LDAP Server something wrong.(Certificate2)"); }
				int a = 0;
				for (a = 0; a < x509CaCert.length; a++) {
					if (x509CaCert[a] != null) break;
				}
				cacert = x509CaCert[a];
				if (baseDir != null) {
					if (!setLocalCert(baseDir + "/" + DN, x509CaCert[a])) { throw new Exception("(EldeLor) getRootCert's Can't write Certificate."); }
				}
			}
			else {
				cacert = (X509Certificate) getLocalCert(baseDir, DN);
				if (cacert == null) {
					// Clearing the override makes later calls pick the directory by DN suffix
					// again.
					strldapUrl = "";
					String[] divISSU = LDAPUtil.divisionFromLDAPUrl("ldap://ds.yessign.or.kr:389", convertUrl);
					KCaseLogging.println(convertUrl);
					if (divISSU == null) { return null; }
					DirContext dirContext = findDirContext(divISSU[0]);
					if (dirContext == null) {
						dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
						addDirContext(dirContext);
					}
					if (dirContext == null) { return null; }

					X509Certificate[] x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, DN);
					if (x509CaCert == null) { throw new Exception("(EldeLor) getRootCert's LDAP Server something wrong.(Certificate1)"); }
					int a = 0;
					for (a = 0; a < x509CaCert.length; a++) {
						if (x509CaCert[a] != null) break;
					}
					cacert = x509CaCert[a];

					if (baseDir != null) {
						if (!setLocalCert(baseDir + "/" + DN, x509CaCert[a])) { throw new Exception("(EldeLor) getRootCert's Can't write Certificate."); }
					}
				}
			}
			// Dereferencing the result sends a null certificate into the catch, so the method
			// returns null.
			cacert.getSubjectDN().getName();
		}
		catch (Exception e) {
			System.err.println("(EldeLor) getRootCert's Get Certificate Error : " + e.toString());
			cacert = null;
		}
		return cacert;
	}

	public Certificate getCertificate(String certDN, String ldapHost, String ldapPort) {
		X509Certificate cacert = null;
		try {

			strldapUrl = "ldap://" + ldapHost + ":" + ldapPort;

			DirContext dirContext = findDirContext(strldapUrl);
			if (dirContext == null) {
				dirContext = LDAPUtil.createLDAP(strldapUrl, userLdapDN, password);
				addDirContext(dirContext);
			}
			if (dirContext != null) {

				X509Certificate[] x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, certDN);
				if (x509CaCert == null) { throw new Exception("(EldeLor) getRootCert's LDAP Server something wrong.(Certificate1)"); }
				int a = 0;
				for (a = 0; a < x509CaCert.length; a++) {
					if (x509CaCert[a] != null) break;
				}
				X509Certificate foundCert = x509CaCert[a];

				if (baseDir != null) {
					if (!setLocalCert(baseDir + "/" + certDN, x509CaCert[a])) { throw new Exception("(EldeLor) getRootCert's Can't write Certificate."); }
				}

				// Dereferencing forces a null certificate into the catch below, returning null.
				foundCert.getSubjectDN().getName();
				return foundCert;

			}
		}
		catch (Exception e) {
			System.err.println("(EldeLor) getRootCert's Get Certificate Error : " + e.toString());
		}
		return cacert;
	}

	/**
	 * CRL 가져오기
	 */
	public boolean GetCRLFROMLDAP(String itemId) throws ValidateException {
		boolean ret = true;
		KCaseLogging.println("<<EldeLor>> verifyCertificate Start");
		try {
			String[] divISSU = { "ldap://ldap.epki.go.kr:389", itemId };
			if (divISSU != null) {
				KCaseLogging.println("<<EldeLor>> CRL DP's information url: " + divISSU[0]);
				KCaseLogging.println("<<EldeLor>> CRL DP's information crl dn: " + divISSU[1]);
			}

			DirContext dirContext = findDirContext(divISSU[0]);
			// The second operand is implied by the first, so a connection is opened whenever none
			// is pooled.
			if (dirContext == null || (dirContext == null && baseDir == null)) {
				dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
				addDirContext(dirContext);
			}
			if (dirContext == null || (dirContext == null && baseDir == null)) {
				JCEUtil.setErrorcode("50031");
				throw new NamingException("(EldeLor) verifyCertificate's No directory server information.");
			}
			if (dirContext == null) {
				dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
				addDirContext(dirContext);
			}
			X509CRL[] crl = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], false);
			for (int crlCount = 0; crlCount < crl.length; crlCount++) {
				Date today = new Date();
				if (((X509CRLObject) crl[crlCount]).checkValidity(today)) {
					break;
				}
			}
			KCaseLogging.println("<<KSign>> CRL \ufffd\ub71d\ufffd\ub586\u6028\u317c\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\uc29a\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : verifyCertificate's process Error    " + e.toString());
		}
		return ret;
	}

	/**
	 * Return Local CRL
	 * 
	 * @param base
	 *            Save Directory
	 * @param issuerDN
	 *            Issuer DN Value
	 * @return Valid CRL or Null(Local File Exist error or CRL Decode error)
	 */
	public CRL getLocalCRL(String base, String issuerDN) {
		FileInputStream in;
		CertificateFactory cFactory;
		X509CRLObject crl;
		try {
			File crlDir = new File(base, issuerDN);
			if (!crlDir.isDirectory()) return null;
			File crlFile = new File(base + "/" + issuerDN, "cert.crl");
			if (!crlFile.isFile()) return null;
			in = new FileInputStream(crlFile);
			byte[] crlByte = new byte[in.available()];
			in.read(crlByte, 0, crlByte.length);
			in.close();
			cFactory = CertificateFactory.getInstance("X509", "Eldelor");
			crl = (X509CRLObject) cFactory.generateCRL(new ByteArrayInputStream(crlByte));
			Date today = new Date();
			if (!crl.checkValidity(today)) return null;
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			crl = null;
		}
		return crl;
	}

	/**
	 * Return Local CRL or ARL
	 * 
	 * @param saveDir
	 *            Save Directory
	 * @param issuerDN
	 *            Issuer DN Value
	 * @param type
	 *            true : ARL false : CRL
	 * @return Valid CRL or Null(Local File Exist error or CRL Decode error)
	 */
	public CRL getLocalCRL(String saveDir, String issuerDN, boolean type) {
		FileInputStream in;
		CertificateFactory cFactory;
		X509CRLObject crl;
		String fName = "cert.crl";
		try {
			File crlDir = new File(saveDir, issuerDN);
			if (!crlDir.isDirectory()) return null;
			if (type)
				fName = "cert.arl";
			else
				fName = "cert.crl";
			File crlFile = new File(saveDir + "/" + issuerDN, fName);
			if (!crlFile.isFile()) return null;
			in = new FileInputStream(crlFile);
			byte[] crlByte = new byte[in.available()];
			in.read(crlByte, 0, crlByte.length);
			in.close();
			cFactory = CertificateFactory.getInstance("X509", "Eldelor");
			crl = (X509CRLObject) cFactory.generateCRL(new ByteArrayInputStream(crlByte));
			Date today = new Date();
			if (!crl.checkValidity(today)) return null;
		}
		catch (Exception e) {
			crl = null;
		}
		return crl;
	}

	/**
	 * Is there a local CRL file
	 * 
	 * @param base
	 *            Save Directory
	 * @param issuerDN
	 *            Issuer DN Value
	 * @return True if the local CRL file exists
	 */
	public boolean isLocalCRL(String base, String issuerDN) {
		boolean ret = false;
		try {
			File crlDir = new File(base, issuerDN);
			if (!crlDir.isDirectory()) return ret;
			File crlFile = new File(base + "/" + issuerDN, "cert.crl");
			if (!crlFile.isFile()) return ret;
			ret = true;
		}
		catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Is there a local CRL or ARL file
	 * 
	 * @param saveDir
	 *            Save Directory
	 * @param issuerDN
	 *            Issuer DN Value
	 * @param type
	 *            true : ARL false : CRL
	 * @return True if the local file exists
	 */
	public boolean isLocalCRL(String saveDir, String issuerDN, boolean type) {
		boolean ret = false;
		String fName = "cert.crl";
		try {
			File crlDir = new File(saveDir, issuerDN);
			if (!crlDir.isDirectory()) return ret;
			if (type) {
				fName = "cert.arl";
			}
			else {
				fName = "cert.crl";
			}
			File crlFile = new File(saveDir + "/" + issuerDN, fName);
			if (!crlFile.isFile()) return ret;
			ret = true;
		}
		catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Server CRL Local Save
	 * 
	 * @param saveDir
	 *            Save Directory
	 * @param crl
	 *            CRL Value
	 * @return TRUE : Successful storage FALSE : storage error
	 */
	public boolean setLocalCRL(String saveDir, CRL crl) throws ValidateException {
		boolean ret = false;
		FileOutputStream out;
		byte[] crlByte;
		try {
			if (saveDir == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setLocalCRL's crl path is null");
			}
			else if (crl == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setLocalCRL's crl value is null");
			}
			File crlDir = new File(saveDir);
			if (!crlDir.isDirectory()) {
				boolean dir = crlDir.mkdir();
				if (!dir) {
					JCEUtil.setErrorcode("20005");
					throw new ValidateException("(EldeLor) setLocalCRL's directory generate error");
				}
			}
			crlByte = ((X509CRLObject) crl).getEncoded();
			out = new FileOutputStream(saveDir + "/cert.crl");
			out.write(crlByte, 0, crlByte.length);
			out.close();
			ret = true;
		}
		catch (FileNotFoundException e) {
			JCEUtil.setErrorcode("20004");
			throw new ValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL file generate error    " + e.toString());
		}
		catch (IOException e) {
			JCEUtil.setErrorcode("300028");
			throw new ValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL store error    " + e.toString());
		}
		catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300028");
			}
			throw new ValidateException("(EldeLor)  ValidateCert : setLocalCRL process Error    " + e.toString());
		}
		return ret;
	}

	/**
	 * Server CRL Local Save
	 * 
	 * @param saveDir
	 *            Save Directory
	 * @param crl
	 *            CRL Value
	 * @param type
	 *            true : ARL, false : CRL
	 * @return TRUE : Successful storage FALSE : storage error
	 */
	public boolean setLocalCRL(String saveDir, CRL crl, boolean type) throws ValidateException {
		boolean ret = false;
		FileOutputStream out;
		String fName;
		byte[] crlByte;
		try {
			if (saveDir == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setLocalCRL's crl path is null");
			}
			else if (crl == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setLocalCRL's crl value is null");
			}
			fName = "/cert.crl";
			File crlDir = new File(saveDir);
			if (!crlDir.isDirectory()) {
				boolean dir = crlDir.mkdir();
				if (!dir) {
					JCEUtil.setErrorcode("20005");
					throw new ValidateException("(EldeLor) setLocalCRL's directory generate error");
				}
			}
			crlByte = ((X509CRLObject) crl).getEncoded();
			if (type) {
				fName = "/cert.arl";
			}
			else {
				fName = "/cert.crl";
			}
			out = new FileOutputStream(saveDir + fName);
			out.write(crlByte, 0, crlByte.length);
			out.close();
			ret = true;
		}
		catch (FileNotFoundException e) {
			JCEUtil.setErrorcode("20004");
			throw new ValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL file generate error    " + e.toString());
		}
		catch (IOException e) {
			JCEUtil.setErrorcode("300028");
			throw new ValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL store error    " + e.toString());
		}
		catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300028");
			}
			throw new ValidateException("(EldeLor)  ValidateCert : setLocalCRL process Error    " + e.toString());
		}
		return ret;
	}

	/**
	 * Return Local Certificate
	 * 
	 * @param base
	 *            Save Directory
	 * @param localDN
	 *            Subject Value(Local Save Directory Name)
	 * @return Certificate or Null(file not found or decode error or not Active Time)
	 */
	public Certificate getLocalCert(String base, String localDN) {
		X509CertificateObject cert = null;
		CertificateFactory cFactory;
		FileInputStream fin;
		try {
			if (base == null) return cert;
			File certDir = new File(base, localDN);
			if (!certDir.isDirectory()) return cert;
			File certFile = new File(base + "/" + localDN, "cert.der");
			if (!certFile.isFile()) return cert;
			fin = new FileInputStream(certFile);
			byte[] certByte = new byte[fin.available()];
			fin.read(certByte, 0, certByte.length);
			fin.close();
			cFactory = CertificateFactory.getInstance("X509", "Eldelor");
			cert = (X509CertificateObject) cFactory.generateCertificate(new ByteArrayInputStream(certByte));
			Date today = new Date();
			cert.checkValidity(today);
		}
		catch (Exception e) {
			cert = null;
		}
		return cert;
	}

	/**
	 * Save Certificate Locally
	 * 
	 * @param certPath
	 *            Save Directory
	 * @param cert
	 *            Certificate value
	 * @return TRUE : successful save FALSE : save error
	 */
	public boolean setLocalCert(String certPath, Certificate cert) throws ValidateException {
		boolean ret = false;
		FileOutputStream fout;
		try {
			KCaseLogging.println("certPath : " + certPath);
			if (certPath == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setLocalCert's cert path is null");
			}
			else if (cert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setLocalCert's certificate value is null");
			}
			byte[] certByte;
			File crlDir = new File(certPath);
			if (!crlDir.isDirectory()) {
				boolean dir = crlDir.mkdir();
				if (!dir) {
					JCEUtil.setErrorcode("20005");
					throw new ValidateException("(EldeLor) setLocalCert's directory generate error");
				}
			}
			certByte = cert.getEncoded();
			fout = new FileOutputStream(certPath + "/cert.der");
			fout.write(certByte, 0, certByte.length);
			fout.close();
			ret = true;
		}
		catch (FileNotFoundException e) {
			JCEUtil.setErrorcode("20004");
			throw new ValidateException("(EldeLor) ValidateCert : setLocalCert's certificate file generate error    " + e.toString());
		}
		catch (IOException e) {
			JCEUtil.setErrorcode("40013");
			throw new ValidateException("(EldeLor) ValidateCert : setLocalCert's certificate store error    " + e.toString());
		}
		catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("40013");
			}
			throw new ValidateException("(EldeLor)  ValidateCert : setLocalCert process Error    " + e.toString());
		}
		return ret;
	}

	/**
	 * An empty vector means no constraint; otherwise the subject must end with one entry ignoring
	 * case, e.g. "cn=a,o=x,c=kr" passes against "o=x,c=kr".
	 */
	private void checkPermittedDN(Vector permittedSubtreesDN, String subjectDN) throws ValidateException {
		if (!permittedSubtreesDN.isEmpty()) {
			if (!withinDNSubtree(subjectDN, permittedSubtreesDN)) {
				JCEUtil.setErrorcode("50020");
				throw new ValidateException("(EldeLor) 3280 Cert's Subject directory name is not from a permitted subtree");
			}
		}
	}

	/**
	 * Fails with 50021 when the subject ends with any entry of the given vector; an empty vector
	 * passes.
	 */
	private void checkExcludedDN(Vector permittedSubtreesDN, String subjectDN) throws ValidateException {
		if (!permittedSubtreesDN.isEmpty()) {
			if (withinDNSubtree(subjectDN, permittedSubtreesDN)) {
				JCEUtil.setErrorcode("50021");
				throw new ValidateException("(EldeLor) 3280 Cert's Subject directory name is not from an excluded subtree");
			}
		}
	}

	private void checkPermittedrfc822Name(Vector permittedSubtreesrfc822Name, String SANrfc822Name) throws ValidateException {
		if (!permittedSubtreesrfc822Name.isEmpty()) {
			String emailDomain = SANrfc822Name.toLowerCase().substring(SANrfc822Name.indexOf('@') + 1);
			boolean permit = false;
			for (Iterator it = permittedSubtreesrfc822Name.iterator(); it.hasNext();) {
				String permittedEmailDomain = ((String) it.next()).toLowerCase();
				if (emailDomain.endsWith(permittedEmailDomain)) {
					permit = true;
					break;
				}
			}
			if (!permit) {
				JCEUtil.setErrorcode("50020");
				throw new ValidateException("(EldeLor) 3280 Cert's Subject rfc822Name address is not from a permitted subtree");
			}
		}
	}

	/**
	 * Rejects with 50021 when the domain after '@' ends with any excluded entry, compared in lower
	 * case.
	 */
	private void checkExcludedrfc822Name(Vector excludedSubtreesrfc822Name, String SANrfc822Name) throws ValidateException {
		if (!excludedSubtreesrfc822Name.isEmpty()) {
			String emailDomain = SANrfc822Name.toLowerCase().substring(SANrfc822Name.indexOf('@') + 1);
			for (Iterator it = excludedSubtreesrfc822Name.iterator(); it.hasNext();) {
				String excludedEmailDomain = ((String) it.next()).toLowerCase();
				if (emailDomain.endsWith(excludedEmailDomain)) {
					JCEUtil.setErrorcode("50021");
					throw new ValidateException("(EldeLor) 3280 Cert's Subject rfc822Name address is from an excluded subtree");
				}
			}
		}
	}

	private void checkPermitteddNSName(Vector permittedSubtreesdNSName, String SANdNSName) throws ValidateException {
		if (!permittedSubtreesdNSName.isEmpty()) {
			String dnsName = "";
			if ((SANdNSName.startsWith("WWW") == false) && (SANdNSName.startsWith("www") == false))
				dnsName = SANdNSName.toLowerCase();
			else
				dnsName = SANdNSName.toLowerCase().substring(3);
			boolean permit = false;
			for (Iterator it = permittedSubtreesdNSName.iterator(); it.hasNext();) {
				String permittedDNSName = ((String) it.next()).toLowerCase();
				if (dnsName.endsWith(permittedDNSName)) {
					permit = true;
					break;
				}
			}
			if (!permit) {
				JCEUtil.setErrorcode("50020");
				throw new ValidateException("(EldeLor) 3280 Cert's Subject dNSname is not from a permitted subtree");
			}
		}
	}

	/**
	 * Rejects with 50021 when the name, after the same "www" trimming, ends with any excluded
	 * entry.
	 */
	private void checkExcludeddNSName(Vector excludedSubtreesdNSName, String SANdNSName) throws ValidateException {
		if (!excludedSubtreesdNSName.isEmpty()) {
			String dnsName = "";
			if ((SANdNSName.startsWith("WWW") == false) && (SANdNSName.startsWith("www") == false))
				dnsName = SANdNSName.toLowerCase();
			else
				dnsName = SANdNSName.toLowerCase().substring(3);
			for (Iterator it = excludedSubtreesdNSName.iterator(); it.hasNext();) {
				String excludedDNSName = ((String) it.next()).toLowerCase();
				if (dnsName.endsWith(excludedDNSName)) {
					JCEUtil.setErrorcode("50021");
					throw new ValidateException("(EldeLor) 3280 Cert's Subject dNSname is from an excluded subtree");
				}
			}
		}
	}

	/**
	 * True for an empty vector or when the subject ends with any entry ignoring case; all entries
	 * are checked without an early exit.
	 */
	private boolean withinDNSubtree(String subject, Vector subtrees) {
		boolean ret = false;
		if (subtrees.isEmpty()) {
			ret = true;
		}
		for (int i = subtrees.size() - 1; i >= 0; i--) {
			if (subject.toLowerCase().endsWith(((String) subtrees.elementAt(i)).toLowerCase())) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Returns a new vector holding the lower-cased entries that end with subject, e.g.
	 * ["ou=a,o=x,c=kr", "o=y,c=kr"] with "o=x,c=kr" keeps only the first. An empty vector, meaning
	 * unconstrained, is returned as is; callers must assign the result.
	 */
	private Vector intersectDN(Vector subtrees, String subject) {
		if (!subtrees.isEmpty()) {
			Vector intersect = new Vector();
			String dn;
			for (Iterator it = subtrees.iterator(); it.hasNext();) {
				dn = ((String) it.next()).toLowerCase();
				if (dn.endsWith(subject.toLowerCase())) {
					intersect.add(dn.toLowerCase());
				}
			}
			subtrees = intersect;
		}
		return subtrees;
	}

	/**
	 * Keeps lower-cased entries that end with the domain after '@' in email; an empty vector is
	 * returned unchanged.
	 */
	private Vector intersectrfc822Name(Vector subtrees, String email) {
		String emailDomain;
		String subtreeEmail;
		emailDomain = email.toLowerCase().substring(email.indexOf('@') + 1);
		if (!subtrees.isEmpty()) {
			Vector intersect = new Vector();
			for (Iterator it = subtrees.iterator(); it.hasNext();) {
				subtreeEmail = ((String) it.next()).toLowerCase();
				if (subtreeEmail.endsWith(emailDomain)) {
					intersect.add(subtreeEmail.toLowerCase());
				}
			}
			subtrees = intersect;
		}
		return subtrees;
	}

	/**
	 * Keeps lower-cased entries that end with the name after "www" trimming; an empty vector is
	 * returned unchanged.
	 */
	private Vector intersectdNSName(Vector subtrees, String dNSName) {
		String dns = "";
		if ((dNSName.startsWith("WWW") == false) && (dNSName.startsWith("www") == false))
			dns = dNSName.toLowerCase();
		else
			dns = dNSName.toLowerCase().substring(3);
		if (!subtrees.isEmpty()) {
			Vector intersect = new Vector();
			String dnsName;
			for (Iterator it = subtrees.iterator(); it.hasNext();) {
				dnsName = ((String) it.next()).toLowerCase();
				if (dnsName.endsWith(dns)) {
					intersect.add(dnsName.toLowerCase());
				}
			}
			subtrees = intersect;
		}
		return subtrees;
	}

	/*-
	 * Union Naming Constraints
	 */
	private Vector unionDN(Vector subtrees, String subject) {
		if (!subtrees.isEmpty()) {
			Vector union = new Vector();
			String dn;
			for (Iterator it = subtrees.iterator(); it.hasNext();) {
				dn = ((String) it.next()).toLowerCase();
				union.add(dn.toLowerCase());
			}
			union.add(subject.toLowerCase());
			subtrees = union;
		}
		else {
			subtrees.add(subject.toLowerCase());
		}
		return subtrees;
	}

	/**
	 * Appends only the domain after '@'; a non-empty input is copied first, an empty one is
	 * modified in place.
	 */
	private Vector unionrfc822Name(Vector subtrees, String email) {
		String emailDomain;
		String subtreeEmail;
		emailDomain = email.toLowerCase().substring(email.indexOf('@') + 1);
		if (!subtrees.isEmpty()) {
			Vector union = new Vector();
			for (Iterator it = subtrees.iterator(); it.hasNext();) {
				subtreeEmail = ((String) it.next()).toLowerCase();
				union.add(subtreeEmail.toLowerCase());
			}
			union.add(emailDomain);
			subtrees = union;
		}
		else {
			subtrees.add(emailDomain);
		}
		return subtrees;
	}

	/**
	 * Appends the name after "www" trimming; a non-empty input is copied first, an empty one is
	 * modified in place.
	 */
	private Vector uniondNSName(Vector subtrees, String dNSName) {
		String dns = "";
		String dnsName;
		if ((dNSName.startsWith("WWW") == false) && (dNSName.startsWith("www") == false))
			dns = dNSName.toLowerCase();
		else
			dns = dNSName.toLowerCase().substring(3);
		if (!subtrees.isEmpty()) {
			Vector union = new Vector();
			for (Iterator it = subtrees.iterator(); it.hasNext();) {
				dnsName = ((String) it.next()).toLowerCase();
				union.add(dnsName.toLowerCase());
			}
			union.add(dns);
			subtrees = union;
		}
		else {
			subtrees.add(dns);
		}
		return subtrees;
	}

	/**
	 * True only when certAKI and crlAKI both hold non-null values in elements 0 to 2 and each pair
	 * matches ignoring case; certAKI itself must not be null.
	 */
	private boolean checkValidateIssuerCrl(String[] certAKI, String[] crlAKI) {
		boolean check = false;
		if ((crlAKI != null) && (certAKI[0] != null) && (certAKI[1] != null) && (certAKI[2] != null) && (crlAKI[0] != null) && (crlAKI[1] != null) && (crlAKI[2] != null)) {
			if (certAKI[0].equalsIgnoreCase(crlAKI[0]) && certAKI[1].equalsIgnoreCase(crlAKI[1]) && certAKI[2].equalsIgnoreCase(crlAKI[2])) {
				check = true;
			}
		}
		return check;
	}

	/**
	 * Compares element 0 of the subject's authority key identifier array with the issuer's subject
	 * key identifier, ignoring case. Throws 20007 if either is missing and 300018 if they differ;
	 * returns true otherwise.
	 */
	private boolean checkCertIssuedbyIssuer(X509CertificateObject XObject, X509CertificateObject IssuerCert) throws ValidateException {
		String subjectAKI[] = XObject.getAuthorityKeyId();
		String issuerSKI = IssuerCert.getSubjectKeyId();
		if ((subjectAKI[0] == null) || (issuerSKI == null)) {
			JCEUtil.setErrorcode("20007");
			throw new ValidateException("(EldeLor) Cert AKI's input value is null");
		}
		if (!subjectAKI[0].equalsIgnoreCase(issuerSKI)) {
			JCEUtil.setErrorcode("300018");
			throw new ValidateException("(EldeLor) Cert AKI's KeyIdentifier value wrong");
		}
		return true;
	}

	/**
	 * The certificate's policies must meet the initial policy set (or the any flag); then
	 * intersectionAPSwithCP narrows m_acceptablePolicySet and always returns true. Callers check
	 * getPolicy for null first, since the logging loop needs the array.
	 */
	private boolean checkCertificatePolicies3280(X509CertificateObject XObject) {
		boolean check = false;
		if (XObject != null) {
			String[] certPolicy = XObject.getPolicy();
			for (int n = 0; n < certPolicy.length; n++) {
				KCaseLogging.println("\ufffd\ub71d\ufffd\ub595\ufffd\uc2b1\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 policy : " + certPolicy[n]);
			}
			boolean assurePolicy = assureCertPoliciesInPolicySet(certPolicy, false, m_initialPolicySet, m_bInitialPolicySet_any);
			if (assurePolicy == true && intersectionAPSwithCP(m_acceptablePolicySet, m_bAcceptablePolicySet_any, certPolicy, false)) {
				check = true;
			}
		}
		return check;
	}

	/**
	 * Deletes every double quote: tmp is the quote's position in the shrinking buffer, advanced by
	 * the next quote's offset in the rest of the text. E.g. cn="x" becomes cn=x after deleting
	 * positions 3 then 4.
	 */
	private String removeDNQuotation(String issuerURL) {
		String subissuDN = issuerURL;
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(issuerURL);
		int tmp = subissuDN.indexOf("\"");
		while (true) {
			if (subissuDN.indexOf("\"") != -1) {
				strbuf.deleteCharAt(tmp);
				subissuDN = subissuDN.substring(subissuDN.indexOf("\"") + 1, subissuDN.length());
			}
			tmp = tmp + subissuDN.indexOf("\"");
			if (subissuDN.indexOf("\"") == -1) break;
		}
		return strbuf.toString();
	}

	/**
	 * Same position-tracking deletion as removeDNQuotation, applied to backslashes.
	 */
	private String removeDNQuotation2(String issuerURL) {
		String subissuDN = issuerURL;
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(issuerURL);
		int tmp = subissuDN.indexOf("\\");
		while (true) {
			if (subissuDN.indexOf("\\") != -1) {
				strbuf.deleteCharAt(tmp);
				subissuDN = subissuDN.substring(subissuDN.indexOf("\\") + 1, subissuDN.length());
			}
			tmp = tmp + subissuDN.indexOf("\\");
			if (subissuDN.indexOf("\\") == -1) break;
		}
		return strbuf.toString();
	}

	private void jbInit() {

	}

	/**
	 * Verify Certificate Issued By Issuer
	 * 
	 * @param subjectCert
	 *            Issued Cert
	 * @param issuerCert
	 *            Issuer Cert
	 * @param certUsage
	 *            Cert Key Usage
	 * @param divUrl
	 *            CRL directory url used instead of the CRL DP url
	 * @return True : Valid certificate pair
	 */
	protected boolean verifyCertificate3280(X509CertificateObject subjectCert, X509CertificateObject issuerCert, int certUsage, int pathLength, String divUrl)
			throws ValidateException {
		boolean ret = true;

		String crlDN = null;
		X509CRL[] crl = null;
		X509CRL tmpCRL = null;
		DirContext dirContext = null;
		boolean isLocalCRL = false;
		KCaseLogging.println("<<EldeLor>> verifyCertificate3280 Start");
		try {
			String XSubDN = subjectCert.getIssuerDN().getName();
			String XStore = subjectCert.getSubjectDN().getName();
			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 " + XStore);
			boolean isSelfSigned = false;
			boolean isCA = false;
			// A self-issued certificate must have the cA flag (50016) and counts as both trust
			// anchor and CA.
			if (XSubDN.equals(XStore)) {
				if (!subjectCert.isBasicConstraintscA()) {
					JCEUtil.setErrorcode("50016");
					throw new ValidateException("(EldeLor) 3280's Root CA Cert format Wrong");
				}
				isSelfSigned = true;
				isCA = true;
			}

			// A path-length constraint also marks the certificate as a CA and requires the cA
			// flag.
			if (subjectCert.isBasicConstraintsPathLenghtConstraint()) {
				if (!subjectCert.isBasicConstraintscA()) {
					JCEUtil.setErrorcode("50016");
					throw new ValidateException("(EldeLor) 3280's CA Cert format Wrong");
				}
				isCA = true;
			}
			/** *********************************************************
			 * CRL 유효성 검증 시작
			 * *********************************************************
			 */

			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 CRL \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 Start");
			// Splits the CRL distribution point into [url, dn]; null is allowed only for a
			// self-issued certificate, which then skips revocation.
			String divISSU[] = LDAPUtil.divisionFromLDAPUrl(subjectCert.getDistributionPoint(), convertUrl);
			if (divISSU == null && !isSelfSigned) {
				JCEUtil.setErrorcode("50006");
				throw new NamingException("(EldeLor) verifyCertificate3280's not found CRL DP's ldap-url from 3280 Cert.");
			}
			if (divISSU != null) {
				crlDN = divISSU[1];

				// Quotes or backslashes are stripped only for the cache directory name; the
				// directory query below still uses the raw DN.
				if (divISSU[1].indexOf("\"") != -1) {
					crlDN = removeDNQuotation(divISSU[1]);
				}
				else if (divISSU[1].indexOf("\\") != -1) {
					crlDN = removeDNQuotation2(divISSU[1]);
				}
				divISSU[0] = divUrl;
				KCaseLogging.println("<<EldeLor>> CRL DP's information url    : " + divISSU[0]);
				KCaseLogging.println("<<EldeLor>> CRL DP's information crl dn : " + crlDN);
				// Revocation applies to every certificate under full checking and only to non-CAs
				// under user-only checking.
				if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL || (isCA == false && m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY)) {
					dirContext = findDirContext(divISSU[0]);
					if (isLocalSaveCRL) {
						isLocalCRL = isLocalCRL(baseDir, crlDN);
					}
					// A connection is opened when none is pooled and either no cached CRL exists
					// or there is no cache directory, so with a cached file it may stay null.
					if ((dirContext == null && !isLocalCRL) || (dirContext == null && baseDir == null)) {
						dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
						addDirContext(dirContext);
					}
					if ((dirContext == null && !isLocalCRL) || (dirContext == null && baseDir == null)) {
						JCEUtil.setErrorcode("50031");
						throw new ValidateException("(EldeLor) verifyCertificate3280's No directory server information.");
					}
					if (baseDir == null) {
						crl = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], isCA);
					}
					else {
						if (isLocalSaveCRL) {
							tmpCRL = (X509CRL) getLocalCRL(baseDir, crlDN);
						}
						if (tmpCRL == null) {
							if (dirContext == null) {
								dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
								addDirContext(dirContext);
							}
							crl = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], isCA);
							// Only the first CRL returned is cached, and it is written without
							// checking its validity period.
							if (0 < crl.length && isLocalSaveCRL) {
								if (!setLocalCRL(baseDir + "/" + crlDN, crl[0])) throw new ValidateException("(EldeLor) verifyCertificate3280's CRL not store");
							}
						}
						else {
							crl = new X509CRL[1];
							crl[0] = tmpCRL;
							tmpCRL = null;
						}
					}
					if (0 < crl.length) KCaseLogging.println("<<KSign>> crl\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub665\u6e90\ub77f\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 : " + crl[0].getIssuerDN().getName());
					KCaseLogging.println("<<KSign>> CRL\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub58e\ufffd\ubf32\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\uf9e3\ub304\uac95 : OK");
					// An empty CRL result skips every CRL check for this certificate.
					if (0 < crl.length) {
						boolean isValid = false;
						// For an indirect CRL the certificate's cRLIssuer must equal the CRL
						// issuer name (300017).
						if (((X509CRLObject) crl[0]).isIndirectCRL()) {
							KCaseLogging.println("<<EldeLor> IndirectCRL true");
							isValid = subjectCert.getCRLDPcRLIssuer().equalsIgnoreCase(((X509CRLObject) crl[0]).getIssuerDN2().getName());
						}
						else {
							KCaseLogging.println("<<EldeLor> IndirectCRL false");
							isValid = true;
						}
						if (!isValid) {
							JCEUtil.setErrorcode("300017");
							throw new ValidateException("(EldeLor)verifyCertificate3280's 3280 Cert : CRL issuer something wrong");
						}
						KCaseLogging.println("<<KSign>> CRL \ufffd\ub71d\ufffd\ub665\u6e90\ub77f\uc095\ufffd\ub71d\ufffd\ub653\u6028\u317c\uc095 \ufffd\ub71d\ufffd\ub586\u8adb\ubdbe\ucc7f\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \uf9e3\ub304\uac95 : " + isValid);
						// Without a cRLIssuer in the distribution point, the CRL must come from
						// the certificate's own issuer (300021).
						if (subjectCert.getCRLDPcRLIssuer() == null) {
							if (!subjectCert.getIssuerDN2().getName().equalsIgnoreCase(((X509CRLObject) crl[0]).getIssuerDN2().getName())) {
								JCEUtil.setErrorcode("300021");
								throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : subjectCert isser DN different CRL issuer DN");
							}
						}

						KCaseLogging.println("<<KSign>> CRL \ufffd\ub71d\ufffd\ub665\u6e90\ub77f\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 DN\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
						// CRL IDP의 DistributionPointName과 인증서의 CDP의 DistributionPointName비교
						if (((X509CRLObject) crl[0]).getIssuingDistributionPointName() != null) {
							if (subjectCert.isCRLDPDistributionPointName()) {
								String idpDP[] = LDAPUtil.divisionFromLDAPUrl(((X509CRLObject) crl[0]).getIssuingDistributionPointName());
								String certDP[] = LDAPUtil.divisionFromLDAPUrl(subjectCert.getDistributionPoint());
								if (!idpDP[0].equalsIgnoreCase(certDP[0]) || !idpDP[1].equalsIgnoreCase(certDP[1])) {
									JCEUtil.setErrorcode("300022");
									throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRLIDP DistributionPointName 1 different IDP DistributionPointName");
								}
							}
							else {
								String idpDP[] = LDAPUtil.divisionFromLDAPUrl(((X509CRLObject) crl[0]).getIssuingDistributionPointName());
								String crldpIssuer = subjectCert.getCRLDPcRLIssuer();
								if (!idpDP[1].equalsIgnoreCase(crldpIssuer)) {
									JCEUtil.setErrorcode("300022");
									throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRLIDP DistributionPointName 2 different IDP DistributionPointName");
								}
							}
						}
						KCaseLogging.println("<<KSign>> CRL\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 IDP \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK : " + ((X509CRLObject) crl[0]).getIssuingDistributionPointName());

						// 발급자 인증서의 Key Usage중 cRLSign 이 설정되어 있는지 검증
						if (subjectCert.getExtensionCritial(X509Extension.keyUsage)) {
							if (!checkKeyUsage(issuerCert, 6)) {
								JCEUtil.setErrorcode("300024");
								throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : cRLSign Key usage error.");
							}
						}
						KCaseLogging.println("<<KSign>> Key Usage\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
						// The CRL signature is checked with the issuer's key under the same scope
						// rule as revocation.
						if (m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY) {
							if (!isCA) {
								((X509CRLObject) crl[0]).verify(issuerCert.getPublicKey(), "Eldelor");
							}
						}
						else if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL) {
							((X509CRLObject) crl[0]).verify(issuerCert.getPublicKey(), "Eldelor");
						}
						KCaseLogging.println("<<KSign>> ARL/CRL\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK ");
						if (m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY) {
							if (!isCA) {
								if (((X509CRLObject) crl[0]).isRevoked(subjectCert)) {
									JCEUtil.setErrorcode("50010");
									throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : This Certificate3280 is revoked");
								}
								// SubjectCert의 Issuer DN 과 CRL Entry Extensions의 certificateIssuer가 일치하는지 확인
								if (subjectCert.getCRLDPcRLIssuer() != null) {
									X509CRLEntryObject revoObj = (X509CRLEntryObject) ((X509CRLObject) crl[0]).getRevokedCertificate(subjectCert.getSerialNumber());
									if (revoObj != null) {
										if (!subjectCert.getIssuerDN().getName().equalsIgnoreCase(revoObj.getcertificateIssuer())) {
											JCEUtil.setErrorcode("300025");
											throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : Cert's Issuer DN value and CRL Entry Extensions's certificateIssuer something wrong");
										}
									}
								}
							}
						}
						else if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL) {
							if (((X509CRLObject) crl[0]).isRevoked(subjectCert)) {
								JCEUtil.setErrorcode("50010");
								throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : This Certificate3280 is revoked");
							}
							// SubjectCert의 Issuer DN 과 CRL Entry Extensions의 certificateIssuer가 일치하는지 확인
							if (subjectCert.getCRLDPcRLIssuer() != null) {
								X509CRLEntryObject revoObj = (X509CRLEntryObject) ((X509CRLObject) crl[0]).getRevokedCertificate(subjectCert.getSerialNumber());
								if (revoObj != null) {
									if (!subjectCert.getIssuerDN().getName().equalsIgnoreCase(revoObj.getcertificateIssuer())) {
										JCEUtil.setErrorcode("300025");
										throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : Cert's Issuer DN value and CRL Entry Extensions's certificateIssuer something wrong");
									}
								}
							}
						}
						KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub597\ufffd\ubf32\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095");
					}
				}
			}

			/** *********************************************************
			 * 서명 유효성 검증 시작
			 * *********************************************************
			 */
			if (m_bPathValidationOp) {
				subjectCert.verify(issuerCert.getPublicKey(), "Eldelor");
			}
			// 유효기간 검증
			subjectCert.checkValidity();
			if (m_bPathValidationOp) {
				if (!isSelfSigned) {
					if (!isCertIssuedbyIssuerCert(subjectCert, issuerCert)) {
						JCEUtil.setErrorcode("50011");
						throw new ValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert is not Issuer 3280 Cert Error!!! ");
					}
				}
			}
			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub726\u8e42\ufffd \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");

			// 조사 대상 인증서가 trust anchor일 경우 이름 제한 검증을 하지 않는다
			if (!isSelfSigned) {
				checkPermittedDN(permittedSubtreesDN, subjectCert.getSubjectDN().getName());
				checkExcludedDN(excludedSubtreesDN, subjectCert.getSubjectDN().getName());
				// altname의 naming-constraint 검증
				if (subjectCert.getSANSubjectAltName() != null) {
					if (subjectCert.getSubjectAlternativeNamerfc822Name() != null) {
						checkPermittedrfc822Name(permittedSubtreesrfc822Name, subjectCert.getSubjectAlternativeNamerfc822Name());
						checkExcludedrfc822Name(excludedSubtreesrfc822Name, subjectCert.getSubjectAlternativeNamerfc822Name());
					}
					else if (subjectCert.getSubjectAlternativeNamedNSName() != null) {
						checkPermitteddNSName(permittedSubtreesDN, subjectCert.getSubjectAlternativeNamedNSName());
						checkExcludeddNSName(excludedSubtreesDN, subjectCert.getSubjectAlternativeNamedNSName());
					}
					else if (subjectCert.getSubjectAlternativeNameDN() != null) {
						checkPermittedDN(permittedSubtreesDN, subjectCert.getSubjectAlternativeNameDN());
						checkExcludedDN(excludedSubtreesDN, subjectCert.getSubjectAlternativeNameDN());
					}
				}
			}
			// 정책 검증
			KCaseLogging.println("<<KSign>> Root CA \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub72b\u5a9b\ufffd\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\u79fb\ufffd\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 & \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\u79fb\ufffd \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
			// Only end certificates need policies (20007 if none) that meet the initial and
			// acceptable sets (50013).
			if (!isCA) {
				if (subjectCert.getPolicy() == null) {
					JCEUtil.setErrorcode("20007");
					throw new ValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert's policy is null");
				}
				else if (checkCertificatePolicies3280(subjectCert) == false) {
					JCEUtil.setErrorcode("50013");
					throw new ValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert's Mismatched certificate policy.");
				}
			}
			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\uc29a\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\uf9e2\ub07b\ub71d\ufffd\ub8de\ufffd\uc095 \uf9e3\uc107\ub71d\ufffd\ub8de\ufffd\uc095 OK");
			// 정책매핑 오류 검증 (anyPolicy로 매핑 불가)
			if (subjectCert.getPolicyMappings() != null) {
				for (int i = 0; i < (subjectCert.getPolicyMappings()).length; i++) {
					if (ANY_POLICY.equals(subjectCert.getPolicyMappings()[i].toString())) {
						JCEUtil.setErrorcode("300026");
						throw new ValidateException("(EldeLor) verifyCertificate3280's : 3280 Cert's IssuerDomainPolicy && SubjectDomainPolicy is anyPolicy");
					}
				}
			}
			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\uf9e2\ufffd \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");

			// naming-constraint 조사
			if (subjectCert.getNameConstraintPermittedSubtrees() != null) {
				switch (subjectCert.getSubjectAlternativeNameflag()) {
				case 2:
					permittedSubtreesrfc822Name = intersectrfc822Name(permittedSubtreesrfc822Name, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				case 3:
					permittedSubtreesdNSName = intersectdNSName(permittedSubtreesdNSName, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				case 5:
					permittedSubtreesDN = intersectDN(permittedSubtreesDN, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				}
			}
			if (subjectCert.getNameConstraintsExcludedSubtrees() != null) {
				switch (subjectCert.getSubjectAlternativeNameflag()) {
				case 2:
					excludedSubtreesrfc822Name = unionrfc822Name(permittedSubtreesrfc822Name, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				case 3:
					excludedSubtreesdNSName = uniondNSName(permittedSubtreesdNSName, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				case 5:
					excludedSubtreesDN = unionDN(permittedSubtreesDN, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				}
			}
			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\u79fb\ufffd \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub73e\ufffd\uaf55\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");

			// 명시적 정책 및 정책 매핑 카운터 갱신
			if (!isSelfSigned) {
				if (explicitPolicy != 0) explicitPolicy--;
				if (policyMapping != 0) policyMapping--;
				if (inhibitAnyPolicy != 0) inhibitAnyPolicy--;
				if (subjectCert.isPolicyConstraintsRep()) {
					if (subjectCert.getPolicyConstraintsRep() < explicitPolicy) explicitPolicy = subjectCert.getPolicyConstraintsRep();
				}
			}
			KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\uf9e2\ub07b\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub4c5\u91c9\uc579\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub73e\ufffd\uaf55\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
			/** *********************************************************
			 * BasicConstraints 검증 시작
			 * *********************************************************
			 */
			if (!isSelfSigned) {
				// 인증서 경로 길이 검증
				if (maxPathLenght > 0) {
					maxPathLenght--;
				}
				if (subjectCert.isBasicConstraintsPathLenghtConstraint()) {
					if (subjectCert.getBasicConstraintsPathLenghtConstraint() < maxPathLenght) {
						maxPathLenght = subjectCert.getBasicConstraintsPathLenghtConstraint();
					}
				}
			}

			// CA 인증서이면 keyCertSign 비트를, 사용자 인증서이면 키 용도를 검증
			if (isCA) {

				if ((isSelfSigned == false) && (subjectCert.getExtensionCritial(X509Extension.keyUsage) == false)) {
					JCEUtil.setErrorcode("20007");
					throw new ValidateException("(KSign) verifyCertificate3280's 3280 CA Cert\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 key usage is null");
				}
				else if (subjectCert.getExtensionCritial(X509Extension.keyUsage)) {
					// keyCertSign bit[5] 설정 여부 검증
					if (!checkKeyUsage(subjectCert, 5)) {
						JCEUtil.setErrorcode("300023");
						throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert CA's  Key usage's is not keyCertSign value");
					}
				}
			}
			else {

				// End certificates must carry keyUsage and match the requested usage through
				// checkCertUsage unless certUsage is KCE_ALLUSAGE_CERT.
				if (certUsage != KCE_ALLUSAGE_CERT) {
					if (subjectCert.getKeyUsage() == null) {
						JCEUtil.setErrorcode("20007");
						throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert's Key usage field is null.");
					}
					else if (checkCertUsage(subjectCert, certUsage) == false) {
						JCEUtil.setErrorcode("50023");
						throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert's Key usage error.");
					}
				}
			}
			KCaseLogging.println("<KSign> key usage \ufffd\uc197\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub597\ufffd\ubc76\u5a9b\ufffd KeyCertSign \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub4c3\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
			// explicitPolicy is decremented again here, so each non-self-issued certificate can
			// lower it by two in one call.
			if (isSelfSigned == false) {
				if (explicitPolicy != 0) explicitPolicy--;
			}

			if (subjectCert.isPolicyConstraintsRep()) {
				if (subjectCert.getPolicyConstraintsRep() < explicitPolicy) explicitPolicy = subjectCert.getPolicyConstraintsRep();
			}
			KCaseLogging.println("<<EldeLor>> verifyCertificate3280 End");

			KCaseLogging.println("<<EldeLor>> verifyCertificate3280 End");
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : verifyCertificate3280's process Error    " + e.toString());
		}
		return ret;
	}

	/**
	 * Get the first valid CRL from the directory
	 * 
	 * @param url
	 *            CRL DP Url
	 * @param dn
	 *            Crl DP Distribution Point Name
	 * @return Encoded CRL value
	 */
	public byte[] IsLocalSaveAndGetLDAP(String url, String dn) throws ValidateException {
		byte crlByte[] = null;
		X509CRL[] crl = null;
		X509CRL validCRL = null;
		DirContext dirContext = null;
		KCaseLogging.println("<<EldeLor>> verifyCertificate Start");
		try {
			String divISSU[] = { url, dn };
			if (divISSU != null) {
				KCaseLogging.println("<<EldeLor>> CRL DP's information url: " + divISSU[0]);
				KCaseLogging.println("<<EldeLor>> CRL DP's information crl dn: " + divISSU[1]);
			}
			dirContext = findDirContext(divISSU[0]);
			if (dirContext == null || (dirContext == null && userLdapDN == null)) {
				dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
				addDirContext(dirContext);
			}
			if (dirContext == null || (dirContext == null && baseDir == null)) {
				JCEUtil.setErrorcode("50031");
				throw new NamingException("(EldeLor) verifyCertificate's No directory server information.");
			}
			if (dirContext == null) {
				dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
				addDirContext(dirContext);
			}
			crl = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], false);
			Date today = new Date();
			if (0 < crl.length) {
				((X509CRLObject) crl[0]).checkValidity(today);
			}
			for (int crlCount = 0; crlCount < crl.length; crlCount++) {
				today = new Date();
				if (((X509CRLObject) crl[crlCount]).checkValidity(today)) {
					validCRL = crl[crlCount];
					break;
				}
			}
			crlByte = validCRL.getEncoded();
			KCaseLogging.println("<<KSign>> CRL \ufffd\ub71d\ufffd\ub586\u6028\u317c\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\uc29a\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : verifyCertificate's process Error    " + e.toString());
		}
		return crlByte;
	}

	/**
	 * Finds the issuer certificate using the Authority Information Access location when present,
	 * otherwise the CRL distribution point. An http location is downloaded directly and not
	 * cached; otherwise the baseDir cache is tried before querying the directory. A missing
	 * location for a certificate whose names differ (ignoring case) raises 50006.
	 */
	protected X509Certificate obtainHigherCert(X509Certificate assignedCert) throws IOException, NoSuchProviderException, CertificateException, NamingException,
			ValidateException {
		X509Certificate issuerCert = null;
		KCaseLogging.println("obtainHigherCert : assigndCert : " + assignedCert.getIssuerDN().getName());
		String[] divUrl = null;
		if (((X509CertificateObject) assignedCert).isAuthorityInfoAccess()) {
			divUrl = LDAPUtil.divisionFromLDAPUrl(((X509CertificateObject) assignedCert).getAuthorityInfoAccess());
		}
		else {
			divUrl = LDAPUtil.divisionFromLDAPUrl(((X509CertificateObject) assignedCert).getDistributionPoint());
		}
		if (divUrl == null && !assignedCert.getIssuerDN().getName().equalsIgnoreCase(assignedCert.getSubjectDN().getName())) {
			JCEUtil.setErrorcode("50006");
			throw new NamingException("(EldeLor) setCertListFromLdap3280' ldapurl generate error");
		}
		KCaseLogging.println("<<EldeLor>> Connect url: " + divUrl[0]);
		/*
		 * cert url로 바로 접근하여 인증서를 추출하는 구문.
		 */
		if (divUrl[0].startsWith("http") == true) {
			URL certURL = new URL(divUrl[0]);
			KCaseLogging.println("cert url is : " + divUrl[0]);
			InputStream inStream = certURL.openStream();
			CertificateFactory cFactory = CertificateFactory.getInstance("X.509", "Eldelor");
			issuerCert = (X509Certificate) cFactory.generateCertificate(inStream);
			inStream.close();
		}
		else if (isLocalCert(baseDir, assignedCert.getIssuerDN().getName())) {
			issuerCert = (X509Certificate) getLocalCert(baseDir, assignedCert.getIssuerDN().getName());
			if (issuerCert == null) {
				issuerCert = queryCertfromLDAP(assignedCert, divUrl[0]);
			}
		}
		else {
			issuerCert = queryCertfromLDAP(assignedCert, divUrl[0]);
		}
		return issuerCert;
	}

	/**
	 * Searches the directory for the issuer name from getIssuerDN2 and returns the first non-null
	 * result (40015 if none). A new connection is pooled, logging only a mask of the password. The
	 * issuer is cached under the getIssuerDN name when baseDir is set.
	 */
	protected X509Certificate queryCertfromLDAP(X509Certificate assignedCert, String url) throws NamingException, ValidateException {
		X509Certificate issuerCert = null;
		KCaseLogging.println("find DirContext :: url = "+url);
		KCaseLogging.println(">>Mina ldapUrl : "+url);
		DirContext dirContext = findDirContext(url);
		if (dirContext == null) {
			
			KCaseLogging.println("dirContext is null. ==> createLDAP :: url = [" + url + "] ,userLdapDN = ["
					+ userLdapDN + "] ,password = [" + (password == null ? "null" : "****") + "]");
			dirContext = LDAPUtil.createLDAP(url, userLdapDN, password);
			addDirContext(dirContext);
		}
		if (dirContext == null) {
			JCEUtil.setErrorcode("50031");
			throw new NamingException("(EldeLor) setCertListFromLdap3280's No directory server information.");
		}
		X509Certificate[] x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, ((X509CertificateObject) assignedCert)
				.getIssuerDN2().getName());
		for (int i = 0; i < x509CaCert.length; i++) {
			if (x509CaCert[i] != null) {
				issuerCert = x509CaCert[i];
				break;
			}
		}
		if (issuerCert == null) {
			JCEUtil.setErrorcode("40015");
			throw new ValidateException("(EldeLor) setCertListFromLdap3280's Certificate's path building Error");
		}
		KCaseLogging.println("assigndCertDN:" + assignedCert.getSubjectDN());
		KCaseLogging.println("higerCert" + issuerCert.getSubjectDN());
		if (baseDir != null) {

			if (!setLocalCert(baseDir + "/" + assignedCert.getIssuerDN().getName(), issuerCert)) {
				throw new ValidateException("(EldeLor) setCertListFromLdap3280's Can't store Certificate.");
			}
		}
		return issuerCert;
	}

	/**
	 * Exact, case-sensitive comparison of the certificate's issuer DN with the candidate's subject
	 * DN.
	 */
	protected boolean isIssueCert(X509CertificateObject XObject, X509CertificateObject IssuerCert) {
		boolean check = false;
		if (XObject.getIssuerDN().getName().equals(IssuerCert.getSubjectDN().getName())) {
			check = true;
		}
		return check;
	}

	/**
	 * 사용자 인증서의 발급자 DN과 발급자 인증서의 주체 DN, 그리고 AKI와 SKI가 모두 일치하는지 확인
	 */
	private boolean isCertIssuedbyIssuer2459(X509CertificateObject userCert, X509CertificateObject issuerCert) {
		boolean check = false;
		String issuerDn = issuerCert.getSubjectDN().getName();
		String userDn = userCert.getIssuerDN().getName();
		KCaseLogging.println(">> DEBUG << ValidateCert.isCertIssuedbyIssuer() : " + userCert.getSubjectDN().getName());
		if (!issuerDn.equals(userDn)) {
			// 더이상 검증하지 않는다
			KCaseLogging.println("ValidateCert.isCertIssuedbyIssuer() : Issuer's subject's DN is different from user's issuerDN \nuser(" + userCert.getSubjectDN().getName() + ","
					+ userCert.getIssuerDN().getName() + ")issuer(" + issuerCert.getSubjectDN().getName());
		}
		else {
			byte subjectKeyIdentifier[] = issuerCert.getSubjectKeyIdentifier();
			byte authorityKeyIdentifier[] = userCert.getAuthorityKeyIdentifier();
			if (!Arrays.areEqual(authorityKeyIdentifier, subjectKeyIdentifier)) {

				KCaseLogging.println("ValidateCert.isCertIssuedbyIssuer() : Issuer's SubjectKeyIdentifier is different from user's AuthorityKeyIdentifier \nuser("
						+ userCert.getSubjectDN().getName() + ") : AKI :" + HexPrint.byteArrayToHexString(userCert.getAuthorityKeyIdentifier()) + "\nissuer("
						+ issuerCert.getSubjectDN().getName() + ") : SKI :" + HexPrint.byteArrayToHexString(issuerCert.getSubjectKeyIdentifier()));

			}
			else {
				check = true;
			}
		}
		return check;
	}

	/**
	 * @todo Let this function able to assure the consistency between DN and certificate extension
	 */
	protected boolean isNameConsistentwithNamingConstraint(X509CertificateObject cert) {
		return true;
	}

	/**
	 * True when either any flag is set, or when any certificate policy exactly equals any
	 * reference entry; null arrays give false unless a flag is set.
	 */
	protected boolean assureCertPoliciesInPolicySet(String[] certPolicies, boolean CertanyPolicy, Vector referencePolicy, boolean anyPolicy) {
		boolean consistency = false;
		if (CertanyPolicy == true || anyPolicy == true) {
			consistency = true;
		}
		else {
			if (certPolicies != null && referencePolicy != null) {
				for (int i = 0; i < certPolicies.length; i++) {
					for (int k = 0; k < referencePolicy.size(); k++) {
						KCaseLogging.println("cert : " + certPolicies[i]);
						KCaseLogging.println("init : " + (String) referencePolicy.get(k));
						if (certPolicies[i].equals((String) referencePolicy.get(k))) { return true; }
					}
				}
			}
		}
		return consistency;
	}

	/**
	 * True if either set is marked any or the two share at least one OID; null sets give false
	 * otherwise.
	 */
	protected boolean compatibleAPSwithIPS(Vector acceptablePolicySet, boolean anyAPS, Vector initialPolicySet, boolean anyIPS) {
		boolean compatibility = false;
		if (anyAPS == true || anyIPS == true) {
			compatibility = true;
		}
		else {
			if (acceptablePolicySet != null && initialPolicySet != null) {
				for (int i = 0; i < acceptablePolicySet.size(); i++) {
					String accPolicy = (String) acceptablePolicySet.get(i);
					for (int k = 0; k < initialPolicySet.size(); k++) {
						if (accPolicy.equals((String) initialPolicySet.get(k))) {
							compatibility = true;
							break;
						}
					}
					if (compatibility == true) break;
				}
			}
		}
		return compatibility;
	}

	/**
	 * False when the certificate has no policies; otherwise checks them against the initial set.
	 */
	protected boolean assureCertPoliciesInInitialPolicySet(X509CertificateObject cert) {
		boolean consistency = false;
		String[] policy = cert.getPolicy();
		if (policy != null)
			consistency = assureCertPoliciesInPolicySet(policy, false, m_initialPolicySet, m_bInitialPolicySet_any);
		return consistency;
	}

	/**
	 * Mappings come as flat pairs [issuerDomain, subjectDomain, ...]; for each pair whose
	 * issuer-domain policy is in a set, the subject-domain policy is appended, e.g. pair [A, B]
	 * turns {A} into {A, B}. The array must have even length.
	 */
	protected void adjustPSwithPM(X509CertificateObject cert) {
		String policySetMap[] = cert.getPolicyMappings();
		String issuerDomainPolicy = null;
		String subjectDomainPolicy = null;
		if (policySetMap != null) {
			for (int k = 0; k < policySetMap.length; k += 2) {
				issuerDomainPolicy = policySetMap[k];
				subjectDomainPolicy = policySetMap[k + 1];
				if (m_initialPolicySet != null && m_initialPolicySet.contains(issuerDomainPolicy)) {
					m_initialPolicySet.addElement(subjectDomainPolicy);
				}
			}
			for (int k = 0; k < policySetMap.length; k += 2) {
				issuerDomainPolicy = policySetMap[k];
				subjectDomainPolicy = policySetMap[k + 1];
				if (m_acceptablePolicySet != null && m_acceptablePolicySet.contains(issuerDomainPolicy)) {
					m_acceptablePolicySet.addElement(subjectDomainPolicy);
				}
			}
		}
	}

	/**
	 * Mutates the passed set in place: with anyAPS false it becomes the intersection with policies
	 * (repeated matches repeat), with anyAPS true it becomes the certificate's policies. Null
	 * inputs leave it unchanged, and the result is always true.
	 */
	protected boolean intersectionAPSwithCP(Vector acceptablePolicySet, boolean anyAPS, String[] policies, boolean anyCP) {
		Vector intersect = new Vector();
		if (acceptablePolicySet != null && policies != null) {
			if (anyAPS == false) {
				for (int i = 0; i < acceptablePolicySet.size(); i++) {
					String accPolicy = (String) acceptablePolicySet.get(i);
					for (int k = 0; k < policies.length; k++) {
						if (accPolicy.equals(policies[k])) {
							intersect.addElement(policies[k]);
						}
					}
				}
				acceptablePolicySet.removeAllElements();
				acceptablePolicySet.addAll(intersect);
			}
			else {
				acceptablePolicySet.removeAllElements();
				for (int i = 0; i < policies.length; i++) {
					acceptablePolicySet.addElement(policies[i]);
				}
			}
		}
		return true;
	}

	// certificatePolicies 확장이 critical인 경우에만 정책을 검증
	protected boolean checkCertificatePolicies(X509CertificateObject XObject) {
		boolean check = false;
		if (XObject != null) {
			if (XObject.getExtensionCritial(X509Extension.certificatePolicies)) {
				String[] certPolicy = XObject.getPolicy();
				boolean assurePolicy = assureCertPoliciesInPolicySet(certPolicy, false, m_initialPolicySet, m_bInitialPolicySet_any);
				if (assurePolicy == true && intersectionAPSwithCP(m_acceptablePolicySet, m_bAcceptablePolicySet_any, certPolicy, false)) {
					check = true;
				}
			}
			else {
				check = true;
			}
		}
		return check;
	}

	/**
	 * getBasicConstraints is -1 for a non-CA, so only CAs pass; a smaller path length lowers
	 * m_nCAPathLen. E.g. a root with path length 1 sets it to 1, the next CA decrements it to 0,
	 * and a third CA reaches -1 and fails with 50017.
	 */
	protected boolean checkBasicConstraints(X509CertificateObject cert) {
		boolean check = false;
		int pathN = cert.getBasicConstraints();
		if (pathN >= 0) {
			if (pathN < m_nCAPathLen) m_nCAPathLen = pathN;
			check = true;
		}
		return check;
	}

	/**
	 * Uses the X.509 keyUsage bit order (0 digitalSignature, 2 keyEncipherment, 5 keyCertSign, 6
	 * cRLSign). Without the extension only a self-issued certificate passes.
	 */
	protected boolean checkKeyUsage(X509CertificateObject cert, int option) {
		boolean isKeyUsage = false;
		boolean[] keyUS = cert.getKeyUsage();
		if (keyUS == null) {
			isKeyUsage = cert.getSubjectDN().getName().equalsIgnoreCase(cert.getIssuerDN().getName());
		}
		else {
			isKeyUsage = keyUS[option];
		}
		return isKeyUsage;
	}

	/**
	 * Always true, so the 50022 check in verifyCertificate2459 never rejects a certificate.
	 */
	protected boolean adjustNamingConstraint(X509CertificateObject cert) {
		return true;
	}

	/**
	 * Element 0 plus pathPosition can lower m_nExplicitPolicy and element 1 plus pathPosition can
	 * lower m_nPolicyMapping. E.g. {0, 2} at position 2 with m_nExplicitPolicy 4 sets it to 2, so
	 * later certificates at pathLength 2 or more must match the initial policies.
	 */
	protected void checkPolicyConstraints(X509CertificateObject cert, int pathPosition) {
		int[] cRep = cert.getPolicyConstraints();

		if (cRep != null) {
			if (cRep[0] + pathPosition < m_nExplicitPolicy) {
				m_nExplicitPolicy = cRep[0] + pathPosition;
			}
			if (cRep[1] + pathPosition < m_nPolicyMapping) {
				m_nPolicyMapping = cRep[1] + pathPosition;
			}
		}
	}

	/**
	 * KCE_KM_CERT needs keyEncipherment (bit 2) and KCE_SN_CERT needs digitalSignature (bit 0);
	 * any other usage value, such as KCE_TSA_CERT, returns false.
	 */
	protected boolean checkCertUsage(X509CertificateObject cert, int usage) {
		boolean check = false;
		if (usage == KCE_KM_CERT) {
			check = checkKeyUsage(cert, 2);// keyEncipherment
		}
		else if (usage == KCE_SN_CERT) {
			check = checkKeyUsage(cert, 0);// digitalSignature
		}
		return check;
	}

	/**
	 * True only if every listed bit is set in ku; ku must not be null.
	 */
	protected boolean extUsages(boolean[] ku, int[] bits) {
		boolean check = false;
		for (int i = 0; i < bits.length; i++)
			if (ku[bits[i]] == false) return check;
		check = true;
		return check;
	}

	/**
	 * True as soon as one recognized extended key usage has all its required key usage bits; e.g.
	 * clientAuth passes when bits 0 and 4 are set. Unrecognized purposes are ignored, so a
	 * certificate with only those returns false. The caller makes sure keyUsage is present.
	 */
	protected boolean isKUsageCompatWithExtKUsage(X509CertificateObject cert) {
		boolean check = false;
		// key usage 비트 번호: 0 digitalSignature, 1 nonRepudiation, 2 keyEncipherment, 4 keyAgreement
		int[] serverAuth = { 0, 2, 4 };
		int[] clientAuth = { 0, 4 };
		int[] codeSigning = { 0 };
		int[] emailProtection = { 0, 1, 2, 4 };
		int[] timeStamping = { 0, 1 };

		ASN1ObjectIdentifier[] extKUs = (ASN1ObjectIdentifier[]) cert.getExtKeyUsage();
		
		boolean[] ku = cert.getKeyUsage();
		for (int i = 0; i < extKUs.length; i++) {
			if (extKUs[i].equals(KeyPurposeId.id_kp_serverAuth)) {
				if (extUsages(ku, serverAuth) == true) {
					check = true;
					break;
				}
			}
			else if (extKUs[i].equals(KeyPurposeId.id_kp_clientAuth)) {
				if (extUsages(ku, clientAuth) == true) {
					check = true;
					break;
				}
			}
			else if (extKUs[i].equals(KeyPurposeId.id_kp_codeSigning)) {
				if (extUsages(ku, codeSigning) == true) {
					check = true;
					break;
				}
			}
			else if (extKUs[i].equals(KeyPurposeId.id_kp_emailProtection)) {
				if (extUsages(ku, emailProtection) == true) {
					check = true;
					break;
				}
			}
			else if (extKUs[i].equals(KeyPurposeId.id_kp_timeStamping)) {
				if (extUsages(ku, timeStamping) == true) {
					check = true;
					break;
				}
			}
		}
		return check;
	}

	/**
	 * Returns the first candidate whose subject DN equals issuerDN exactly, or null.
	 */
	private X509CertificateObject searchCert(String issuerDN, X509CertificateObject[] cacert) {

		X509CertificateObject ret = null;
		for (int i = 0; i < cacert.length; i++) {
			if (issuerDN.equals(cacert[i].getSubjectDN().getName())) {
				ret = cacert[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * With option false only the direct issuer is fetched and the counters are not reset. With
	 * option true the full chain is built, m_nValidateNo is the list size and both policy counters
	 * become size + 1, e.g. 3 for a two-certificate list; a null result raises 50047.
	 */
	private Vector constructCertificatChain_2459(X509CertificateObject endCert, boolean option) throws ValidateException {
		Object empty = null;
		if (!option) {
			empty = setCertListFromLdap3(endCert, true);
		}
		else {
			KCaseLogging.println("<<EldeLor>> 2459 Cert");
			empty = setCertListFromLdap3(endCert, false);
			if (empty == null) {
				JCEUtil.setErrorcode("50047");
				throw new ValidateException("(EldeLor) setCertListFromLdap3's certificate path build error");
			}
			m_nValidateNo = ((Vector) empty).size();// 루트를 포함한 갯수(list 구성 갯수)
			m_nCAPathLen = MAX_CA_PATH_LEN;
			m_nExplicitPolicy = m_nValidateNo + 1;
			m_nPolicyMapping = m_nValidateNo + 1;
			m_bAcceptablePolicySet_any = false;
		}
		return (Vector) empty;
	}

	/**
	 * Always builds the full chain regardless of option, so every entry is a CA certificate with
	 * the root last.
	 */
	private Vector constructCertificatChain_3280(X509CertificateObject endCert, boolean option) throws ValidateException {
		// 최종 검증대상 인증서는 목록에서 제외되므로 모든 목록은 CA 인증서이다
		Object empty = null;
		KCaseLogging.println("<<EldeLor>> 3280 Cert");
		empty = setCertListFromLdap3280(endCert, false);
		if (empty == null) {
			JCEUtil.setErrorcode("50047");
			throw new ValidateException("(EldeLor) setCertListFromLdap3's certificate path build error");
		}
		m_nValidateNo = ((Vector) empty).size();// 루트를 포함한 갯수(list 구성 갯수)
		m_nCAPathLen = MAX_CA_PATH_LEN;
		m_nExplicitPolicy = m_nValidateNo + 1;
		m_nPolicyMapping = m_nValidateNo + 1;
		m_bAcceptablePolicySet_any = false;
		return (Vector) empty;
	}

	/**
	 * Climbs from endCert to the first self-issued certificate and returns the issuers in order,
	 * direct issuer first and root last. Each level may use an alternate DN from convertUrl for
	 * lookup and caching, reuses endCert when it is the named certificate, and otherwise reads the
	 * cache or queries the directory from the previous certificate's CRL distribution point. flag
	 * true stops after one issuer.
	 */
	private Object setCertListFromLdap3(X509CertificateObject endCert, boolean flag) throws ValidateException {
		Vector certList = new Vector();
		boolean isLocalCert = false;
		try {
			int pathLenght = 0;// 기록된 간접인증서의 갯수

			String issuerDN;
			String subjectDN;

			if (endCert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setCertListFromLdap3's input cert value is null");
			}
			issuerDN = endCert.getIssuerDN().getName();
			subjectDN = endCert.getSubjectDN().getName();

			X509Certificate assignedCert = null;

			// flag가 true이면 발급자 인증서 하나만 구함
			X509Certificate tmpCert = endCert;
			while (!issuerDN.equals(subjectDN)) {
				if (flag && pathLenght == 1) break;

				String convert = null;
				if (convertUrl != null) {
					convert = (String) convertUrl.get(issuerDN);
					if (convert == null) {
						convert = null;
					}
				}

				// Only endCert is searched, so this matches only when endCert's own subject is the
				// DN being looked for.
				X509Certificate tcrt = searchCert(issuerDN, new X509CertificateObject[] { endCert });
				
				
				if (convert != null) {
					isLocalCert = isLocalCert(baseDir, convert);
				}
				else {
					isLocalCert = isLocalCert(baseDir, issuerDN);
				}

				if (tcrt != null) {
					if ((!isLocalCert && baseDir != null)) {

						if (convert != null) {
							if (!setLocalCert(baseDir + "/" + convert, tcrt)) throw new ValidateException("(EldeLor) setCertListFromLdap3's Can't store Certificate.");
						}
						else {
							if (!setLocalCert(baseDir + "/" + issuerDN, tcrt)) throw new ValidateException("(EldeLor) setCertListFromLdap3's Can't store Certificate.");
						}
					}
					certList.addElement(tcrt);

					issuerDN = tcrt.getIssuerDN().getName();
					subjectDN = tcrt.getSubjectDN().getName();

					pathLenght++;// 간접인증서의 갯수 증가
					tmpCert = tcrt;
				}
				else {

					X509Certificate[] x509CaCert = null;
					String[] divUrl = null;
					divUrl = LDAPUtil.divisionFromLDAPUrl(((X509CertificateObject) tmpCert).getDistributionPoint(), convertUrl);

					// Without a cache entry the issuer comes from the directory; with one, the
					// file is tried first and the directory only when it cannot be loaded.
					if (!isLocalCert) {
						if (divUrl == null) {
							JCEUtil.setErrorcode("50006");
							throw new NamingException("(EldeLor) setCertListFromLdap3' ldapurl generate error");
						}
						DirContext dirContext = findDirContext(divUrl[0]);
						if (dirContext == null) {
							dirContext = LDAPUtil.createLDAP(divUrl[0], userLdapDN, password);
							addDirContext(dirContext);
						}
						if (dirContext == null) {
							JCEUtil.setErrorcode("50031");
							throw new NamingException("(EldeLor) setCertListFromLdap3's No directory server information.");
						}

						if (convert != null) {
							x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, convert);
						}
						else {
							x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, issuerDN);
						}
						int a = 0;
						for (a = 0; a < x509CaCert.length; a++) {
							if (x509CaCert[a] != null) {
								certList.addElement(x509CaCert[a]);
								break;
							}
						}
						// This check fires only when nothing has been added yet; at later levels
						// an all-null result leaves a at the array length and the access below
						// throws, which the outer catch turns into code 50047.
						if (certList.size() == 0) {
							JCEUtil.setErrorcode("40015");
							throw new ValidateException("(EldeLor) setCertListFromLdap3's Certificate's path building Error");
						}

						assignedCert = x509CaCert[a];
						if (baseDir != null) {
							if (convert != null) {
								if (!setLocalCert(baseDir + "/" + convert, x509CaCert[a])) throw new ValidateException("(EldeLor) setCertListFromLdap3's Can't store Certificate.");         
							}
							else {
								if (!setLocalCert(baseDir + "/" + issuerDN, x509CaCert[a])) throw new ValidateException("(EldeLor) setCertListFromLdap3's Can't store Certificate.");
							}
						}
					}
					else {

						if (convert != null) {
							assignedCert = (X509Certificate) getLocalCert(baseDir, convert);
						}
						else {
							assignedCert = (X509Certificate) getLocalCert(baseDir, issuerDN);
						}

						if (assignedCert == null) {
							if (divUrl == null) {
								JCEUtil.setErrorcode("50006");
								throw new NamingException("(EldeLor) setCertListFromLdap3' ldapurl generate error");
							}
							DirContext dirContext = findDirContext(divUrl[0]);
							if (dirContext == null) {
								dirContext = LDAPUtil.createLDAP(divUrl[0], userLdapDN, password);
								addDirContext(dirContext);
							}
							if (dirContext == null) {
								JCEUtil.setErrorcode("50031");
								throw new NamingException("(EldeLor) setCertListFromLdap3's No directory server information.");
							}

							if (convert != null) {
								x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, convert);
							}
							else {
								x509CaCert = LDAPUtil.findCertificatesFromLDAP(dirContext, issuerDN);
							}

							int a = 0;
							for (a = 0; a < x509CaCert.length; a++) {
								if (x509CaCert[a] != null) {
									certList.addElement(x509CaCert[a]);
									break;
								}
							}
							if (certList.size() == 0) {
								JCEUtil.setErrorcode("40015");
								throw new ValidateException("(EldeLor) setCertListFromLdap3's Certificate's path building Error");
							}

							assignedCert = x509CaCert[a];

							if (baseDir != null) {

								if (convert != null) {
									if (!setLocalCert(baseDir + "/" + convert, x509CaCert[a])) throw new ValidateException("(EldeLor) setCertListFromLdap3's Can't store Certificate.");
								}
								else {
									if (!setLocalCert(baseDir + "/" + issuerDN, x509CaCert[a])) {
										throw new ValidateException("(EldeLor) setCertListFromLdap3's Can't store Certificate.");

									}
								}
							}

						}
						else {
							certList.addElement(assignedCert);
						}
					}
					
					tmpCert = assignedCert;
					issuerDN = tmpCert.getIssuerDN().getName();
					subjectDN = tmpCert.getSubjectDN().getName();
					pathLenght++;// 간접인증서의 갯수 증가
				}
			}
		}

		catch (Exception e) {

			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("50047");
			}
			throw new ValidateException("(EldeLor) ValidateCert : setCertListFromLdap3's process Error    " + e.toString());
		}

		return certList;
	}

	/**
	 * Climbs from endCert to the first self-issued certificate, fetching each issuer through
	 * obtainHigherCert. Each issuer must match the child's authority key identifier or
	 * checkCertIssuedbyIssuer throws. The returned list has the direct issuer first and the root
	 * last; flag true stops after one issuer.
	 */
	private Object setCertListFromLdap3280(X509CertificateObject endCert, boolean flag) throws ValidateException {
		Vector certList = new Vector();
		KCaseLogging.println("<<EldeLor>> setCertListFromLdap3280 Start");
		try {
			if (endCert == null) {
				JCEUtil.setErrorcode("20007");
				throw new ValidateException("(EldeLor) setCertListFromLdap3280's input cert value is null");
			}
			String issuerDN = endCert.getIssuerDN().getName();
			String subjectDN = endCert.getSubjectDN().getName();
			X509Certificate assignedCert = null;
			int pathLenght = 0;// 기록된 간접인증서의 갯수
			X509Certificate tmpCert = endCert;
			while (!issuerDN.equals(subjectDN)) {
				if (flag && pathLenght == 1) {
					break;
				}

				assignedCert = obtainHigherCert(tmpCert);

				if (checkCertIssuedbyIssuer((X509CertificateObject) tmpCert, (X509CertificateObject) assignedCert) != true) {
					throw new ValidateException("(EldeLor) setCertListFromLdap3280's Certificate and CA Certificate is different!!");
				}
				// 인증서 등록
				KCaseLogging.println("<<KSign>> \ufffd\ub71d\ufffd\ub586\u8adb\ubdbe\ucc7f\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub71d\ufffd\ub665\u6e90\ub77f\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 \ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095\ufffd\ub71d\ufffd\ub8de\ufffd\uc095 OK");
				certList.addElement(assignedCert);

				issuerDN = assignedCert.getIssuerDN().getName();
				subjectDN = assignedCert.getSubjectDN().getName();
				KCaseLogging.println("issuercert : issuerDN : " + issuerDN + ",\n subjectDN : " + subjectDN);
				pathLenght++;// 간접인증서의 갯수 증가
				tmpCert = assignedCert;

			}
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("50047");
			}
			throw new ValidateException("(EldeLor) ValidateCert : setCertListFromLdap3280's process Error    " + e.toString());
		}

		return certList;
	}

	/**
	 * Must run after chain construction because pathBound derives from m_nValidateNo. E.g. with 2
	 * issuers, pathBound 3, explicitPolicy 0 under the default flags, inhibitAnyPolicy and
	 * policyMapping 4, maxPathLenght 3. Fresh subtree vectors keep constraints from leaking
	 * between chains. Always returns true.
	 */
	private boolean setInit3280() {
		pathBound = m_nValidateNo + 1;

		presentTime = new Date();

		permittedSubtreesDN = new Vector();

		permittedSubtreesrfc822Name = new Vector();

		permittedSubtreesdNSName = new Vector();

		excludedSubtreesDN = new Vector();

		excludedSubtreesrfc822Name = new Vector();

		excludedSubtreesdNSName = new Vector();

		if (initialExplicitPolicy) explicitPolicy = 0;
		else
			explicitPolicy = pathBound + 1;
		if (initialAnyPolicyInhibit) inhibitAnyPolicy = 0;
		else
			inhibitAnyPolicy = pathBound + 1;
		if (initialPolicyMappingInhibit) policyMapping = 0;
		else
			policyMapping = pathBound + 1;

		maxPathLenght = pathBound;

		return true;
	}

	/**
	 * Checks the root against itself at pathLength 1, then each lower CA against the entry above
	 * it, then the end certificate against the first entry. E.g. [CA2, CA1, Root] gives Root 1,
	 * CA1 2, CA2 3, end certificate 4. An empty list, as for a self-issued end certificate, makes
	 * lastElement or firstElement throw. Connections are closed once every check has passed.
	 */
	private boolean validateCertificateChain_2459(X509CertificateObject endCert, Vector issuerCertList, boolean option, int certUsage, boolean flag) throws ValidateException {
		boolean ret = true;
		int i = 0;

		if (option) {
			// 루트 인증서 검증
			ret = verifyCertificate2459((X509CertificateObject) issuerCertList.lastElement(), (X509CertificateObject) issuerCertList.lastElement(), certUsage, 1);
			if (!ret) {
				throw new ValidateException("(EldeLor) validateCertificateFromLDAP's Root CA certificate path verify error");
			}
			// 루트를 제외한 간접 발행 인증서에 대해 조사
			for (i = issuerCertList.size() - 1; i > 0; i--) {
				ret = verifyCertificate2459((X509CertificateObject) issuerCertList.get(i - 1), (X509CertificateObject) issuerCertList.get(i), certUsage, issuerCertList.size() - i
						+ 1);
				if (!ret) {
					throw new ValidateException("(EldeLor) validateCertificateFromLDAP's CA certificate path verify error");
				}
			}
		}

		// 최종 인증서를 조사
		if (flag) {
			ret = verifyCertificate2459(endCert, (X509CertificateObject) issuerCertList.firstElement(), certUsage, issuerCertList.size() + 1);
			if (!ret) {
				throw new ValidateException("(EldeLor) validateCertificateFromLDAP's User certificate path verify error");
			}
		}
		// 할당된 dircontext 해제 시킴
		closeDirContexts();
		return ret;
	}

	/**
	 * Same root-down order and pathLength numbering as the 2459 chain, after setInit3280 has reset
	 * the 3280 counters and name subtrees.
	 */
	private boolean validateCertificateChain_3280(X509CertificateObject endCert, Vector issuerCertList, boolean option, int certUsage, boolean flag) throws ValidateException {

		boolean ret = true;
		int i = 0;
		if (!setInit3280()) {
			JCEUtil.setErrorcode("300027");
			throw new ValidateException("(EldeLor) validateCertificateFromLDAP's 3280 Cert's initial value setting Error !!!!!");
		}

		if (option) {
			ret = verifyCertificate3280((X509CertificateObject) issuerCertList.lastElement(), (X509CertificateObject) issuerCertList.lastElement(), certUsage, 1);
			if (!ret) {
				throw new ValidateException("(EldeLor) validateCertificateFromLDAP's 3280 Root CA certificate path verify error");
			}
			// 루트를 제외한 간접 발행 인증서에 대해 조사
			for (i = issuerCertList.size() - 1; i > 0; i--) {
				X509CertificateObject localCert = (X509CertificateObject) issuerCertList.get(i - 1);
				X509CertificateObject issuerCert = (X509CertificateObject) issuerCertList.get(i);
				KCaseLogging.println("issuerCertList [" + i + "] : " + localCert.getSubjectDN() + "," + issuerCert.getSubjectDN());
				ret = verifyCertificate3280(localCert, issuerCert, certUsage, issuerCertList.size() - i + 1);
				if (!ret) {
					throw new ValidateException("(EldeLor) validateCertificateFromLDAP's 3280 CA certificate path verify error");
				}
			}
		}

		// 최종 인증서를 조사
		if (flag) {
			ret = verifyCertificate3280(endCert, (X509CertificateObject) issuerCertList.firstElement(), certUsage, issuerCertList.size() + 1);
			if (!ret) {
				throw new ValidateException("(EldeLor) validateCertificateFromLDAP's 3280 User certificate path verify error");
			}
		}
		// 할당된 dircontext 해제 시킴
		closeDirContexts();
		return ret;
	}

	/**
	 * Validates one 2459 link: revocation from the CRL distribution point (ARL for CAs, CRL
	 * otherwise, optionally via cache), then signature, validity period, revocation status, issuer
	 * linkage, policies, policy mapping, CA path length and key usage. Returns true or throws
	 * ValidateException with the recorded code.
	 */
	private boolean verifyCertificate2459(X509CertificateObject subjectCert, X509CertificateObject issuerCert, int certUsage, int pathLength) throws ValidateException {
		boolean ret = true;
		X509CRL crl = null;
		X509CRL tmpCRL = null;
		DirContext dirContext = null;
		try {

			String XSubDN = subjectCert.getIssuerDN().getName();
			String XStore = subjectCert.getSubjectDN().getName();

			KCaseLogging.println("usercert:subjectDn : " + subjectCert.getSubjectDN().getName() + ", issuerCert:subjectDn :" + issuerCert.getSubjectDN().getName());

			boolean isSelfSigned = false;
			if (XSubDN.equals(XStore)) {
				isSelfSigned = true;
			}

			boolean isCA = false;
			if (subjectCert.getBasicConstraints() >= 0) {
				isCA = true;
			}
			String divISSU[] = LDAPUtil.divisionFromLDAPUrl(subjectCert.getDistributionPoint(), convertUrl);

			if (divISSU == null && !isSelfSigned) {
				JCEUtil.setErrorcode("50006");
				throw new NamingException("(EldeLor) verifyCertificate' ldapurl generate error");
			}
			// Since a missing distribution point already failed for non-self-issued certificates,
			// this block runs whenever one exists; a self-issued certificate without one skips
			// everything here, including the signature and validity checks.
			if ((divISSU != null) || !isSelfSigned) {
				if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL || (isCA == false && m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY)) {

					boolean isLocalCRL = false;
					dirContext = findDirContext(divISSU[0]);
					if (isLocalSaveCRL) {
						isLocalCRL = isLocalCRL(baseDir, divISSU[1], isCA);
					}
					if ((dirContext == null && !isLocalCRL) || (dirContext == null && baseDir == null)) {
						dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
						addDirContext(dirContext);
					}
					if ((dirContext == null && !isLocalCRL) || (dirContext == null && baseDir == null)) {
						JCEUtil.setErrorcode("50031");
						throw new NamingException("(EldeLor) verifyCertificate's No directory server information.");
					}
				}
				if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL || (isCA == false && m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY)) {
					X509CRL[] crlA;
					if (baseDir == null) {
						crlA = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], isCA);
					}
					else {
						if (isLocalSaveCRL) {
							tmpCRL = (X509CRL) getLocalCRL(baseDir, divISSU[1], isCA);
						}
						if (tmpCRL == null) {
							if (dirContext == null) {
								dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
								addDirContext(dirContext);
							}
							crlA = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], isCA);
							Date today = new Date();
							// A fetched CRL is cached only when the first one is valid now and
							// caching is enabled.
							if (0 < crlA.length && ((X509CRLObject) crlA[0]).checkValidity(today) && isLocalSaveCRL) {
								if (!setLocalCRL(baseDir + "/" + divISSU[1], crlA[0], isCA)) throw new ValidateException("(EldeLor) verifyCertificate's CRL not store");
							}
						}
						else {
							crlA = new X509CRL[] { tmpCRL };
							tmpCRL = null;
						}
					}
					// 유효한 첫번째 CRL을 사용
					for (int crlCount = 0; crlCount < crlA.length; crlCount++) {
						if (((X509CRLObject) crlA[crlCount]).checkValidity(new Date())) {
							crl = crlA[crlCount];
							break;
						}
					}
				}
				if (m_bPathValidationOp) {
					subjectCert.verify(issuerCert.getPublicKey(), "Eldelor");
				}
				subjectCert.checkValidity();
				// Under user-only checking a CA's null crl is never dereferenced because the isCA
				// test comes first.
				if (m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY) {
					if ((!isCA) && crl.isRevoked(subjectCert)) {
						JCEUtil.setErrorcode("50010");
						throw new ValidateException("(EldeLor) verifyCertificate's : This Certificate is revoked");
					}
				}
				else if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL) {
					if (crl.isRevoked(subjectCert)) {
						JCEUtil.setErrorcode("50010");
						throw new ValidateException("(EldeLor) verifyCertificate's : This Certificate is revoked");
					}

				}
				if (m_bPathValidationOp) {
					if (!isCertIssuedbyIssuer2459(subjectCert, issuerCert)) {
						JCEUtil.setErrorcode("50011");
						throw new ValidateException("(EldeLor) verifyCertificate's : Invalid name chain.");
					}
				}
				if (!isNameConsistentwithNamingConstraint(subjectCert)) {
					JCEUtil.setErrorcode("50021");
					throw new ValidateException("(EldeLor) verifyCertificate's : Mismatch Subject name and SubjectAltName extension to CS.");
				}

				HashSet s;
				int nCriticalExt = 0;

				if ((s = (HashSet) subjectCert.getCriticalExtensionOIDs()) != null) nCriticalExt = s.size();

				// 명시적 정책을 검증
				if (!isCA) {
					// The initial-policy check starts once m_nExplicitPolicy is at or below
					// pathLength, e.g. counter 3 and an end certificate at pathLength 4.
					if (m_nExplicitPolicy <= pathLength) {
						if (!assureCertPoliciesInInitialPolicySet(subjectCert)) {
							JCEUtil.setErrorcode("50013");
							throw new ValidateException("(EldeLor) verifyCertificate's : Mismatched initial certificate policy.");
						}
						if (subjectCert.getExtensionCritial(X509Extension.certificatePolicies)) nCriticalExt--;
					}
				}

				// 정책 매핑 과정을 수행함
				if (m_nPolicyMapping > pathLength) {
					adjustPSwithPM(subjectCert);
				}

				if (subjectCert.getPolicy() != null) {
					if (!checkCertificatePolicies(subjectCert)) {
						JCEUtil.setErrorcode("50014");
						throw new ValidateException("(EldeLor) verifyCertificate's : Mismatched allowable certificate policy.");
					}
					if (subjectCert.getExtensionCritial(X509Extension.certificatePolicies)) nCriticalExt--;
				}

				// For CAs: the path-length counter, basic constraints, keyCertSign when keyUsage
				// is critical, then policy constraints, which lower the counters for the
				// certificates below.
				if (isCA) {
					// 인증서 경로 길이 검증
					if (m_nCAPathLen < MAX_CA_PATH_LEN) {
						m_nCAPathLen--;
						if (m_nCAPathLen < 0) {
							JCEUtil.setErrorcode("50017");
							throw new ValidateException("(EldeLor) verifyCertificate's : Wrong CA certification path length.");
						}
					}
					if (!checkBasicConstraints(subjectCert)) {
						JCEUtil.setErrorcode("50015");
						throw new ValidateException("(EldeLor) verifyCertificate's : This is not CA certificate ");
					}
					else {
						if (subjectCert.getExtensionCritial(X509Extension.basicConstraints)) nCriticalExt--;
					}
					if (subjectCert.getExtensionCritial(X509Extension.keyUsage)) {
						// keyCertSign bit 설정 여부 검증
						if (!checkKeyUsage(subjectCert, 5)) {
							JCEUtil.setErrorcode("300023");
							throw new ValidateException("(EldeLor) verifyCertificate's CA Certificate's Key usage(keyCertSign) error.");
						}
						else
							nCriticalExt--;
					}
					// Name constraints evaluation
					if (adjustNamingConstraint(subjectCert) == false) {
						JCEUtil.setErrorcode("50022");
						throw new ValidateException("(EldeLor) verifyCertificate's Name adjust error(Naming Constraint).");
					}
					else {
						if (subjectCert.getExtensionCritial(X509Extension.nameConstraints)) nCriticalExt--;
					}
					// policy constraints evaluation
					checkPolicyConstraints(subjectCert, pathLength);
					if (subjectCert.getExtensionCritial(X509Extension.policyConstraints)) nCriticalExt--;
				}
				else {
					if (certUsage != KCE_ALLUSAGE_CERT) {
						if (checkCertUsage(subjectCert, certUsage) == false) {
							JCEUtil.setErrorcode("50023");
							throw new ValidateException("(EldeLor) verifyCertificate's User Certificate's Key usage error.");
						}
					}
				}

				// extendedKeyUsage 검증 시작
				if (subjectCert.getExtensionCritial(X509Extension.extendedKeyUsage) && subjectCert.getKeyUsage() != null) {
					if (subjectCert.getExtensionCritial(X509Extension.keyUsage)) {
						// KeyUsage 확장이 있을때만 체크
						if (!isKUsageCompatWithExtKUsage(subjectCert)) {
							JCEUtil.setErrorcode("50018");
							throw new ValidateException("(EldeLor) verifyCertificate's Mismatch extended key usage and key usage.");
						}
					}
				}
			}
		}

		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : verifyCertificate's process Error    " + e.toString());
		}
		return ret;
	}

	/**
	 * Validates one 3280 link: CRL from an HTTP distribution point, the cache or the directory,
	 * first CRL valid now, issuer match by indirect-CRL name or key identifiers, IDP match,
	 * cRLSign, CRL signature and revocation. Then signature, validity period, issuer linkage, name
	 * constraints, policies, counters, path length and key usage are checked. Returns true or
	 * throws ValidateException.
	 */
	private boolean verifyCertificate3280(X509CertificateObject subjectCert, X509CertificateObject issuerCert, int certUsage, int pathLength) throws ValidateException {
		boolean ret = true;
		X509CRL tmpCRL = null;
		DirContext dirContext = null;

		boolean isLocalCRL = false;
		try {

			String XSubDN = subjectCert.getIssuerDN().getName();
			String XStore = subjectCert.getSubjectDN().getName();
			KCaseLogging.println("verifyCertificate3280() : subjectDN :" + XStore);
			boolean isSelfSigned = false;
			boolean isCA = false;
			if (XSubDN.equals(XStore)) {
				if (!subjectCert.isBasicConstraintscA()) {
					JCEUtil.setErrorcode("50016");
					throw new ValidateException("(EldeLor) 3280's Root CA Cert format Wrong");
				}

				isSelfSigned = true;
				isCA = true;
			}

			if (subjectCert.isBasicConstraintsPathLenghtConstraint()) {
				if (!subjectCert.isBasicConstraintscA()) {
					JCEUtil.setErrorcode("50016");
					throw new ValidateException("(EldeLor) 3280's CA Cert format Wrong");
				}
				isCA = true;
			}
			/** *********************************************************
			 * CRL 유효성 검증 시작
			 * *********************************************************
			 */
			String strDn = null;
			String isLocalSave = "";

			String divISSU[] = LDAPUtil.divisionFromLDAPUrl(subjectCert.getDistributionPoint(), convertUrl);

			if (divISSU == null && !isSelfSigned) {
				JCEUtil.setErrorcode("50006");
				throw new NamingException("(EldeLor) verifyCertificate3280's not found CRL DP's ldap-url from 3280 Cert.");
			}
			if (divISSU != null) {
				// For an http distribution point strDn holds the URL itself, which makes the
				// equality test below download the CRL directly with no caching.
				if (divISSU[0].startsWith("http")) {
					strDn = divISSU[0];
				}
				else if (divISSU[1].indexOf("\"") != -1) {
					strDn = removeDNQuotation(divISSU[1]);
				}
				else if (divISSU[1].indexOf("\\") != -1) {
					strDn = removeDNQuotation2(divISSU[1]);
				}
				else {
					strDn = divISSU[1];
				}
				if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL || (isCA == false && m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY)) {
					X509CRL[] crlA = null;
					if (divISSU[0].equals(strDn)) {
						// http CRL DP인 경우 직접 내려받음
						crlA = new X509CRL[1];
						URL crlUrl = new URL(divISSU[0]);
						InputStream istream = crlUrl.openStream();
						try {
							CertificateFactory cFactory = CertificateFactory.getInstance("X509", "Eldelor");
							crlA[0] = (X509CRL) cFactory.generateCRL(istream);
						}
						finally {
							istream.close();
						}
					}
					else {

						dirContext = findDirContext(divISSU[0]);
						if (isLocalSaveCRL) {
							// The cache directory is keyed by the DN with quotes or backslashes
							// stripped, while the directory query below uses the raw DN.
							isLocalSave = strDn;
							isLocalCRL = isLocalCRL(baseDir, isLocalSave);
						}
						if ((dirContext == null && !isLocalCRL) || (dirContext == null && baseDir == null)) {
							dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
							addDirContext(dirContext);
						}
						if ((dirContext == null && !isLocalCRL) || (dirContext == null && baseDir == null)) {
							JCEUtil.setErrorcode("50031");
							throw new ValidateException("(EldeLor) verifyCertificate3280's No directory server information.");
						}

						if (baseDir == null) {
							crlA = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], isCA);
						}
						else {
							if (isLocalSaveCRL) {
								tmpCRL = (X509CRL) getLocalCRL(baseDir, strDn);
							}
							if (tmpCRL == null) {
								if (dirContext == null) {
									dirContext = LDAPUtil.createLDAP(divISSU[0], userLdapDN, password);
									addDirContext(dirContext);
								}
								crlA = LDAPUtil.findCRLFromLDAP(dirContext, divISSU[1], isCA);
								// Freshly fetched CRLs are cached only if the first one is valid
								// at presentTime.
								if (0 < crlA.length && ((X509CRLObject) crlA[0]).checkValidity(presentTime) && isLocalSaveCRL) {
									if (!setLocalCRL(baseDir + "/" + strDn, crlA[0])) throw new ValidateException("(EldeLor) verifyCertificate3280's CRL not store");
								}
							}
							else {
								crlA = new X509CRL[1];
								crlA[0] = tmpCRL;
								tmpCRL = null;
							}
						}
					}

					// Narrows the array to the first CRL valid now, e.g. [expired, current]
					// becomes [current]; if none is valid the array is left as fetched and its
					// first entry is used.
					int crlCount = 0;
					for (crlCount = 0; crlCount < crlA.length; crlCount++) {
						if (((X509CRLObject) crlA[crlCount]).checkValidity(new Date())) {
							break;
						}
					}
					if (crlCount < crlA.length) {
						crlA = new X509CRL[] { crlA[crlCount] };
					}
					if (0 < crlA.length) {
						boolean isValid = false;
						// An indirect CRL must name the cRLIssuer; a direct one must carry the
						// same three authority key identifier parts as the certificate (300017).
						if (((X509CRLObject) crlA[0]).isIndirectCRL()) {
							isValid = subjectCert.getCRLDPcRLIssuer().equalsIgnoreCase(((X509CRLObject) crlA[0]).getIssuerDN2().getName());
						}
						else {
							isValid = checkValidateIssuerCrl(subjectCert.getAuthorityKeyId(), ((X509CRLObject) crlA[0]).getAuthorityKeyIdentifier());
						}
						if (!isValid) {
							JCEUtil.setErrorcode("300017");
							throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRL issuer something wrong");
						}

						// cRLDP의 cRLIssuer가 없으면 인증서 발급자 DN과 CRL의 issuer DN을 비교
						if (subjectCert.getCRLDPcRLIssuer() == null) {
							if (!subjectCert.getIssuerDN2().getName().equalsIgnoreCase(((X509CRLObject) crlA[0]).getIssuerDN2().getName())) {
								JCEUtil.setErrorcode("300021");
								throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : subjectCert isser DN different CRL issuer DN");
							}
						}

						// CRL IDP의 DistributionPointName과 인증서의 CDP의 DistributionPointName비교
						if (((X509CRLObject) crlA[0]).getIssuingDistributionPointName() != null) {
							if (subjectCert.isCRLDPDistributionPointName()) {
								String idpDP[] = LDAPUtil.divisionFromLDAPUrl(((X509CRLObject) crlA[0]).getIssuingDistributionPointName());
								String certDP[] = LDAPUtil.divisionFromLDAPUrl(subjectCert.getDistributionPoint());
								if (!idpDP[0].equalsIgnoreCase(certDP[0]) || !idpDP[1].equalsIgnoreCase(certDP[1])) {
									JCEUtil.setErrorcode("300022");
									throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRLIDP DistributionPointName 1 different IDP DistributionPointName");
								}
							}
							else {
								String idpDP[] = LDAPUtil.divisionFromLDAPUrl(((X509CRLObject) crlA[0]).getIssuingDistributionPointName());
								String crldpIssuer = subjectCert.getCRLDPcRLIssuer();
								if (!idpDP[1].equalsIgnoreCase(crldpIssuer)) {
									JCEUtil.setErrorcode("300022");
									throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRLIDP DistributionPointName 2 different IDP DistributionPointName");
								}
							}
						}

						// 발급자 인증서의 Key Usage중 cRLSign 이 설정되어 있는지 검증
						if (subjectCert.getExtensionCritial(X509Extension.keyUsage)) {
							if (!checkKeyUsage(issuerCert, 6)) {
								JCEUtil.setErrorcode("300024");
								throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : cRLSign Key usage error.");
							}
						}

						// CRL 서명 검증
						if (m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY) {
							if (!isCA) {
								((X509CRLObject) crlA[0]).verify(issuerCert.getPublicKey(), "Eldelor");
							}
						}
						else if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL) {
							// 전체 CRL 검사에서는 CRL 서명 검증 실패를 기록한 뒤 오류로 처리한다
							try {
								((X509CRLObject) crlA[0]).verify(issuerCert.getPublicKey(), "Eldelor");
							}
							catch (Exception ae) {
								KCaseLogging.print(ae);
								throw ae;
							}
						}
						// 폐지 여부 검사
						if (m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY) {
							if (!isCA) {

								X509CRLObject crlObj = (X509CRLObject) crlA[0];
								// The revocation message appends "/" plus the reasonCode extension
								// value (-1 when the entry has no non-critical extensions), then
								// "/" plus the revocation date as yyyy-MM-dd HH:mm:ss.
								if (crlObj.isRevoked(subjectCert)) {
									int reasonCode = -1;
									SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									X509CRLEntry revo = crlObj.getRevokedCertificate(subjectCert.getSerialNumber());
									if (revo.getNonCriticalExtensionOIDs() != null) {
										// 2.5.29.21 : reasonCode
										ASN1OctetString oct = (ASN1OctetString) ASN1Object.fromByteArray(revo.getExtensionValue("2.5.29.21"));
										ASN1InputStream iStream = new ASN1InputStream(oct.getOctets());
										CRLReason reasonFlag = new CRLReason(DEREnumerated.getInstance(iStream.readObject()));
										reasonCode = reasonFlag.getValue().intValue();
									}

									String errMsg = new String("(EldeLor) verifyCertificate3280's 3280 Cert : This Certificate3280 is revoked /" + reasonCode);
									if (revo != null) {
										errMsg += "/" + sfDate.format(revo.getRevocationDate());
									}
									JCEUtil.setErrorcode("50010");
									throw new ValidateException(errMsg);
								}

								// SubjectCert의 Issuer DN 과 CRL Entry Extensions의 certificateIssuer가 일치하는지 확인
								if ((subjectCert.getCRLDPcRLIssuer() != null)) {

									X509CRLEntryObject revoObj = (X509CRLEntryObject) ((X509CRLObject) crlA[0]).getRevokedCertificate(subjectCert.getSerialNumber());
									if (revoObj != null) {
										if (!subjectCert.getIssuerDN().getName().equalsIgnoreCase(revoObj.getcertificateIssuer())) {
											JCEUtil.setErrorcode("300025");
											throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : Cert's Issuer DN value and CRL Entry Extensions's certificateIssuer something wrong");
										}

									}
								}
							}
						}
						else if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL) {
							if (((X509CRLObject) crlA[0]).isRevoked(subjectCert)) {
								JCEUtil.setErrorcode("50010");
								throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : This Certificate3280 is revoked");
							}

							// SubjectCert의 Issuer DN 과 CRL Entry Extensions의 certificateIssuer가 일치하는지 확인
							if (subjectCert.getCRLDPcRLIssuer() != null) {

								X509CRLEntryObject revoObj = (X509CRLEntryObject) ((X509CRLObject) crlA[0]).getRevokedCertificate(subjectCert.getSerialNumber());
								if (revoObj != null) {
									if (!subjectCert.getIssuerDN().getName().equalsIgnoreCase(revoObj.getcertificateIssuer())) {
										JCEUtil.setErrorcode("300025");
										throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : Cert's Issuer DN value and CRL Entry Extensions's certificateIssuer something wrong");
									}

								}
							}
						}
					}
				}
			}
			/** *********************************************************
			 * 서명 유효성 검증 시작
			 * *********************************************************
			 */
			if (m_bPathValidationOp) {
				// Same signature, validity and issuer-name checks as in the five-argument
				// overload; the issuer match is by DN only.
				subjectCert.verify(issuerCert.getPublicKey(), "Eldelor");
			}
			// 유효기간 검증
			subjectCert.checkValidity();
			if (m_bPathValidationOp) {
				if (!isSelfSigned) {
					if (!isCertIssuedbyIssuerCert(subjectCert, issuerCert)) {
						JCEUtil.setErrorcode("50011");
						throw new ValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert is not Issuer 3280 Cert Error!!! ");
					}
				}
			}
			// 조사 대상 인증서가 trust anchor일 경우 이름 제한 검증을 하지 않는다
			if (isSelfSigned == false) {
				checkPermittedDN(permittedSubtreesDN, subjectCert.getSubjectDN().getName());
				checkExcludedDN(excludedSubtreesDN, subjectCert.getSubjectDN().getName());
				// altname의 naming-constraint 검증
				if (subjectCert.getSANSubjectAltName() != null) {
					if (subjectCert.getSubjectAlternativeNamerfc822Name() != null) {
						checkPermittedrfc822Name(permittedSubtreesrfc822Name, subjectCert.getSubjectAlternativeNamerfc822Name());
						checkExcludedrfc822Name(excludedSubtreesrfc822Name, subjectCert.getSubjectAlternativeNamerfc822Name());
					}
					else if (subjectCert.getSubjectAlternativeNamedNSName() != null) {
						checkPermitteddNSName(permittedSubtreesdNSName, subjectCert.getSubjectAlternativeNamedNSName());
						checkExcludeddNSName(excludedSubtreesdNSName, subjectCert.getSubjectAlternativeNamedNSName());
					}
					else if (subjectCert.getSubjectAlternativeNameDN() != null) {
						checkPermittedDN(permittedSubtreesDN, subjectCert.getSubjectAlternativeNameDN());
						checkExcludedDN(excludedSubtreesDN, subjectCert.getSubjectAlternativeNameDN());
					}
				}
			}
			// 정책 검증
			if (!isCA) {
				if (subjectCert.getPolicy() == null) {
					JCEUtil.setErrorcode("20007");
					throw new ValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert's policy is null");
				}
				else if (checkCertificatePolicies3280(subjectCert) == false) {
					JCEUtil.setErrorcode("50013");
					throw new ValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert's Mismatched certificate policy.");
				}
			}
			// 정책매핑 오류 검증 (anyPolicy로 매핑 불가)
			if (subjectCert.getPolicyMappings() != null) {
				for (int i = 0; i < (subjectCert.getPolicyMappings()).length; i++) {
					if (ANY_POLICY.equals(subjectCert.getPolicyMappings()[i].toString())) {
						JCEUtil.setErrorcode("300026");
						throw new ValidateException("(EldeLor) verifyCertificate3280's : 3280 Cert's IssuerDomainPolicy && SubjectDomainPolicy is anyPolicy");
					}
				}
			}

			// naming-constraint 조사
			if (subjectCert.getNameConstraintPermittedSubtrees() != null) {
				switch (subjectCert.getSubjectAlternativeNameflag()) {
				case 2:
					permittedSubtreesrfc822Name = intersectrfc822Name(permittedSubtreesrfc822Name, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				case 3:
					permittedSubtreesdNSName = intersectdNSName(permittedSubtreesdNSName, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				case 5:
					permittedSubtreesDN = intersectDN(permittedSubtreesDN, subjectCert.getNameConstraintPermittedSubtrees());
					break;
				}
			}
			if (subjectCert.getNameConstraintsExcludedSubtrees() != null) {
				switch (subjectCert.getSubjectAlternativeNameflag()) {
				case 2:
					excludedSubtreesrfc822Name = unionrfc822Name(excludedSubtreesrfc822Name, subjectCert.getNameConstraintsExcludedSubtrees());
					break;
				case 3:
					excludedSubtreesdNSName = uniondNSName(excludedSubtreesdNSName, subjectCert.getNameConstraintsExcludedSubtrees());
					break;
				case 5:
					excludedSubtreesDN = unionDN(excludedSubtreesDN, subjectCert.getNameConstraintsExcludedSubtrees());
					break;
				}
			}

			// 명시적 정책 및 정책 매핑 카운터 갱신
			if (isSelfSigned == false) {
				if (explicitPolicy != 0) explicitPolicy--;
				if (policyMapping != 0) policyMapping--;
				if (inhibitAnyPolicy != 0) inhibitAnyPolicy--;

				if (subjectCert.isPolicyConstraintsRep()) {
					if (subjectCert.getPolicyConstraintsRep() < explicitPolicy) {
						explicitPolicy = subjectCert.getPolicyConstraintsRep();
					}
				}
			}
			/** *********************************************************
			 * BasicConstraints 검증 시작
			 * *********************************************************
			 */
			if (isSelfSigned == false) {
				// 인증서 경로 길이 검증
				if (maxPathLenght > 0) {
					maxPathLenght--;
				}
				if (subjectCert.isBasicConstraintsPathLenghtConstraint()) {
					if (subjectCert.getBasicConstraintsPathLenghtConstraint() < maxPathLenght) {
						maxPathLenght = subjectCert.getBasicConstraintsPathLenghtConstraint();
					}
				}
			}

			// CA 인증서이면 keyCertSign 비트를, 사용자 인증서이면 키 용도를 검증
			if (isCA) {

				if ((isSelfSigned == false) && (subjectCert.getExtensionCritial(X509Extension.keyUsage) == false)) {
					JCEUtil.setErrorcode("20007");
					throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 CA Cert's key usage is null");
				}
				else {
					if (subjectCert.getExtensionCritial(X509Extension.keyUsage)) {
						// keyCertSign bit[5] 설정 여부 검증
						if (!checkKeyUsage(subjectCert, 5)) {
							JCEUtil.setErrorcode("300023");
							throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert CA's  Key usage's is not keyCertSign value");
						}
					}
				}
			}
			else {

				if (certUsage != KCE_ALLUSAGE_CERT) {
					if (subjectCert.getKeyUsage() == null) {
						JCEUtil.setErrorcode("20007");
						throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert's Key usage field is null.");
					}
					else if (checkCertUsage(subjectCert, certUsage) == false) {
						JCEUtil.setErrorcode("50023");
						throw new ValidateException("(EldeLor) verifyCertificate3280's 3280 Cert's Key usage error.");
					}
				}
			}

			// 명시적 정책 설정을 검증하기 위해 조사
			if (isSelfSigned == false) {
				if (explicitPolicy != 0) explicitPolicy--;
			}
			if (subjectCert.isPolicyConstraintsRep()) {
				if (subjectCert.getPolicyConstraintsRep() < explicitPolicy) {
					explicitPolicy = subjectCert.getPolicyConstraintsRep();
				}
			}
		}

		catch (Exception e) {
			KCaseLogging.print(e);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300032");
			}
			throw new ValidateException("(EldeLor) ValidateCert : verifyCertificate3280's process Error    " + e.toString());
		}
		return ret;
	}

	private boolean isCertIssuedbyIssuerCert(X509CertificateObject subjectCert, X509CertificateObject issuerCert) {
		boolean check = false;

		// The DN comparison is exact and case-sensitive.
		String newIssuerDN = issuerCert.getSubjectDN().getName();

		// 발급자 DN 일치 여부가 결과이며, AKI/SKI 불일치는 기록만 한다
		check = subjectCert.getIssuerDN().getName().equals(newIssuerDN);

		byte subjectKeyIdentifier[] = issuerCert.getSubjectKeyIdentifier();
		byte authorityKeyIdentifier[] = subjectCert.getAuthorityKeyIdentifier();
		if (!Arrays.areEqual(authorityKeyIdentifier, subjectKeyIdentifier)) {
			KCaseLogging.println(">>DEBUG<< ValidateCert.isCertIssuedbyIssuer() : Issuer's SubjectKeyIdentifier is different from user's AuthorityKeyIdentifier \nuser("
					+ subjectCert.getSubjectDN().getName() + ") : AKI :" + HexPrint.byteArrayToHexString(subjectCert.getAuthorityKeyIdentifier()) + "\nissuer("
					+ issuerCert.getSubjectDN().getName() + ") : SKI :" + HexPrint.byteArrayToHexString(issuerCert.getSubjectKeyIdentifier()));

		}
		return check;
	}

	public void setCert3280DN(String cert3280DN) {
		Cert3280DN = cert3280DN;
	}

	public String getCert3280DN() {
		return Cert3280DN;
	}

	/**
	 * True when base/issuerDN/cert.der exists; the certificate is not decoded or checked, so
	 * getLocalCert can still return null. A null base gives false.
	 */
	public boolean isLocalCert(String base, String issuerDN) {
		boolean ret = false;
		if (base != null) {
			try {
				File certFile = new File(base, issuerDN);
				if (!certFile.isDirectory()) return ret;
				certFile = new File(base + "/" + issuerDN, "cert.der");
				if (!certFile.isFile()) return ret;
				ret = true;
			}
			catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Copies the connection's stream into localFile through buffered streams, closing both even
	 * when copying fails, and returns the number of bytes written.
	 */
	private int copyURLToFile(URLConnection connection, File localFile) throws IOException {
		int size;
		InputStream inputStream = new BufferedInputStream(connection.getInputStream());
		try {
			OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(localFile));
			try {
				size = copyStream(inputStream, outputStream, connection.getContentLength());
			}
			finally {
				outputStream.close();
			}
		}
		finally {
			inputStream.close();
		}
		return size;
	}

	/**
	 * Copies in 1000-byte chunks until end of stream and returns the total; maxBytesToRead does
	 * not limit how much is read.
	 */
	private int copyStream(InputStream inputStream, OutputStream outputStream, int maxBytesToRead) throws IOException {
		float bytesPerPercent = 100f / maxBytesToRead;
		byte[] buffer = new byte[1000];
		int bytesRead;
		int totalBytesRead = 0;
		while ((bytesRead = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, bytesRead);
			totalBytesRead += bytesRead;

		}
		return totalBytesRead;
	}

	/**
	 * Builds <user.home>/.kcaseApplet/cache/CRL, creating missing levels with mkdirs, and stores
	 * it in the static cacheDir; failure to create it throws IOException. The assert only runs
	 * when assertions are enabled.
	 */
	private void createCacheDir() throws IOException {
		StringBuffer buf = new StringBuffer();
		buf.append(System.getProperty("user.home")).append(File.separator).append(".kcaseApplet").append(File.separator).append("cache");
		File cacheBaseDir = new File(buf.toString());
		if (KCaseLogging.isEldelorDebug) System.err.println("cacheBaseDir = " + cacheBaseDir.getAbsolutePath());
		cacheDir = new File(cacheBaseDir, "CRL");
		if (KCaseLogging.isEldelorDebug) System.err.println("cacheDir = " + cacheDir.getAbsolutePath());
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) throw new IOException("Cannot create directory " + cacheDir);
		assert cacheBaseDir.isDirectory();
	}

	/**
	 * Selects keyEncipherment in checkCertUsage and the validity-only mode of the three-argument
	 * validateCertificateFromLDAP.
	 */
	public static final int KCE_KM_CERT = 1;

	/**
	 * Selects the digitalSignature bit in checkCertUsage.
	 */
	public static final int KCE_SN_CERT = 2;

	/**
	 * checkCertUsage has no case for this value, so requesting it for an end certificate fails the
	 * key usage check.
	 */
	public static final int KCE_TSA_CERT = 3;
}
