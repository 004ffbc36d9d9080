/*
 * Builds the chain of issuing CA certificates above a given X.509 certificate, then validates that
 * chain in RFC 3280 style, from the self-issued root down to the input certificate. Issuers are
 * found through the certificate's Authority Information Access or CRL Distribution Point URL. They
 * are fetched over HTTP, from a file cache under baseDir, or from an LDAP directory, and CRLs come
 * the same ways. Each certificate goes through one verifyCertificate3280_wizsign call that checks
 * its CRL, signature, validity, name constraints, policies, path length and key usage, while
 * counters and name-constraint vectors held in instance fields are narrowed for the certificates
 * below it. One instance must therefore handle the root first and must not run two validations at
 * once. Most failures set a numeric code through JCEUtil.setErrorcode and surface as
 * WizsignValidateException or a rethrown Exception.
 */
package com.eldelor.wizsign.others.crl;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.x509.X509Extension;
import com.eldelor.util.Arrays;
import com.novell.ldap.LDAPConnection;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import eldelor.jce.provider.x509.X509CRLEntryObject;
import eldelor.jce.provider.x509.X509CRLObject;
import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.HexPrint;
import eldelor.jce.util.JCEUtil;
import lombok.SneakyThrows;

public class WizsignValidateCert {

/**
* <!-- KR -->
* LDAP에서 인증서를 찾기 위해서 필요한 DirContext의 최대 수를 정의한다.
* <!-- END KR -->
*/
	private static final int MAX_DIRCONTEXT_NO = 10;

/**
* <!-- KR -->
* 최대 인증서 검증시 할수 있는  CA의 수를 1000개로 정의한다.
*<!-- END KR -->
*/
	private static final int MAX_CA_PATH_LEN = 1000;
    
	
	/**
	 * checkCertUsage_wizsign maps this value to keyUsage bit 2 (keyEncipherment), so an end-entity
	 * certificate checked with it needs that bit set.
	 */
	public static final int KCE_KM_CERT = 1;

	/**
	 * checkCertUsage_wizsign maps this value to keyUsage bit 0 (digitalSignature).
	 */
	public static final int KCE_SN_CERT = 2;

	/**
	 * checkCertUsage_wizsign has no branch for this value and returns false, so an end-entity
	 * certificate checked with it fails keyUsageCheck with code 50023.
	 */
	public static final int KCE_TSA_CERT = 3;

	/**
	 * With this value keyUsageCheck skips both the keyUsage presence test and
	 * checkCertUsage_wizsign for end-entity certificates.
	 */
	public static final int KCE_ALLUSAGE_CERT = 4;

	/**
	* <!-- KR -->
	* Full CRL을 사용하도록 설정한다.
	*
	* <!-- END KR -->
	* <!-- US -->
    * Set to use a full CRL.
	* <!-- END US -->
	*/
	public static final int KCV_CHECK_FULL_CRL = 0;


	/**
	* <!-- KR -->
	* CA 인증서가 아닌 인증서에 대해서만 CRL을 점검하도록 설정한다.
	* <!-- END KR -->
	* <!-- US -->
    * Set to check the CRL for non-CA certificates only.
	* <!-- END US -->
	*/
	public static final int KCV_CHECK_USER_CRL_ONLY = 1;

  	/**
	* <!-- KR -->
	* 인증서 검증의 수행시 Path Validation 수행 여부를 정의한다.
	* 기본설정은 하도록 되어있다
	* <!-- END KR -->
	*/
 	private boolean m_bPathValidationOp = true;

  	/**
	* <!-- KR -->
	* 인증서 검증의 수행시 CRL의 체크옵션을 정의한다.
	* <!-- END KR -->
	*/
 	private int m_nCrlCheckOption =  KCV_CHECK_FULL_CRL;

	/**
	* <!-- KR -->
	* Certificate Policy Check시 Initial Policy Check 여부룰 설정한다.
	* 기본값은 any인 true로 세팅된다.
	* <!-- END KR -->
	*/

 	private boolean m_bInitialPolicySet_any = true;

	/**
	* <!-- KR -->
	* Certificate Policy Check시 Initial Policy 설정한다.
	* <!-- END KR -->
	*/
	private Vector m_initialPolicySet = null;

	/**
	* <!-- KR -->
	* LDAP에서 긁어온 CRL을 저장장치에 저장하여 다음에 다시 사용하도록 설정한다.
	*
	*/

 	private boolean isLocalSaveCRL = true;

	/**
	* <!-- KR -->
	* LDAP 접속시 사용하는 사용자 DN을 설정해 준다.
	*<!-- END KR -->
	*/

 	private String userLdapDN = null;

	/**
	 * Passed with userLdapDN to each LDAP connect made in queryCertfromLDAP_wizsign and
	 * ldapCrlCheak; it stays null until setADLdapInfo_wizsign is called.
	 */
	private String password = null;

	/**
	* <!-- KR -->
	* Certificate Policy check 의 Explicit Policy Indicator 이다.
	* <!-- END KR -->
	*/
 	private int m_nExplicitPolicy = 0;
	/**
	* <!-- KR -->
	* Certificate Policy check 의 Policy Mapping Indicator 이다.
	* <!-- END KR -->
	*/
 	private int m_nPolicyMapping = 0;

	/**
	* <!-- KR -->
	* Certificate Policy check 의 Basic Constraint CA Path Length Indicator 이다.
	* <!-- END KR -->
	*/
 	private int m_nCAPathLen = 0;

	/**
	* <!-- KR -->
	* 해당 인증서와 relation 되어 있는 CA 인증서 개수이다.
	* <!-- END KR -->
	*/
 	private int m_nValidateNo = 0;


	/**
	* <!-- KR -->
	* Certificate Mapping 체크시 AcceptablePolicySet 의 any 를 설정한다.
	* 기본값은 any인 true로 세팅된다.
	* <!-- END KR -->
	*/
 	private boolean m_bAcceptablePolicySet_any = true;

	/**
	* <!-- KR -->
	* Certificate Mapping 체크시 AcceptablePolicySet 를 설정한다.
	* 이 값은 Certificate 검증시 체크되는 항목이다.
	* <!-- END KR -->
	*/
 	private Vector m_acceptablePolicySet = null;


	/**
	* <!-- KR -->
	* 해당 클래스의 파일 저장되게 해딩된 디렉토리의 Base 경로를 지정한다.
	* <!-- END KR -->
	*/
	private String baseDir = null;

	protected String Cert3280DN = "AccreditedCA";

	/**
	* <!-- KR -->
	* URL 변환을 위한 해쉬테이블 설정 시 사용
	* <!-- END KR -->
	*/


	private Hashtable convertUrl = null;

	/**
	 * Number of certificates in the path: the CA count from constructCertificatChain_3280_wizsign
	 * plus the input certificate. With two CA certificates it is 3, and it seeds the policy
	 * counters and maxPathLenght in setInit3280_wizsign.
	 */
	private int certChainBound = 0;		//cert chain 길이에 대한 Bound값

	/**
	 * Taken once per validation in setInit3280_wizsign; ldapCrlCheak uses it to decide whether a
	 * CRL fetched from LDAP is current enough to be cached.
	 */
	private Date presentTime = null;	//현재 시간

	/**
	 * These three inputs have no setter here, so with the shown values explicitPolicy starts at 0
	 * while policyMapping and inhibitAnyPolicy start at certChainBound + 1.
	 */
	private boolean initialPolicyMappingInhibit = false;
	private boolean initialExplicitPolicy = true;
	private boolean initialAnyPolicyInhibit = false;

	/**
	 * Drops by one, never below zero, for each non-root certificate, and is lowered to a
	 * certificate's requireExplicitPolicy value when that value is smaller.
	 */
	private int explicitPolicy;	// explicit policy length
	private int inhibitAnyPolicy;	// any policy inhibit length
	private int policyMapping;	// policy mapping length
	/**
	 * Starts at certChainBound, loses one per non-root certificate and is lowered to a
	 * basicConstraints path length when that is smaller.
	 */
	private int maxPathLenght;	// max CA path length

	/**
	 * An empty vector means no permitted restriction for that name type. Once filled, the
	 * intersect*_wizsign methods can only keep or drop entries, so the permitted set narrows as
	 * the walk moves down the chain.
	 */
	private Vector permittedSubtreesDN = null;	// name constraints permitted subtrees attribute - directory name
	private Vector permittedSubtreesrfc822Name = null;	// name constraints permitted subtrees attribute - rfc822Name
	private Vector permittedSubtreesdNSName = null;	// name constraints permitted subtrees attribute - dNSName

	/**
	 * Excluded subtrees only grow: the union*_wizsign methods append each CA's excluded value, so
	 * a name excluded by a CA above is rejected for every certificate checked after it.
	 */
	private Vector excludedSubtreesDN = null;	// name constraints excluded subtrees attribute - directory name
	private Vector excludedSubtreesrfc822Name = null;	// name constraints excluded subtrees attribute - rfc822Name
	private Vector excludedSubtreesdNSName = null;	// name constraints excluded subtrees attribute - dNSName
   
	private String strldapUrl;

	/**
	 * Object identifier of anyPolicy; PolicyCheck rejects a certificate whose policy mappings
	 * contain it.
	 */
	private static final String ANY_POLICY = "2.5.29.32.0";
	
	/**
	 * Leaves baseDir null, which turns off the file cache: getLocalCert_wizsign returns null,
	 * isLocalCert_wizsign returns false, queryCertfromLDAP_wizsign stores nothing, and
	 * ldapCrlCheak reads the CRL straight from LDAP.
	 */
	public WizsignValidateCert()
	{
		try {
			jbInit_wizsign();
		} catch (Exception ex) {
		}
	}

	/**
	* <!-- KR -->
	* 저장소 위치 지정
	* @param baseDir CRL 및 인증서 저장 경로
	* <!-- END KR -->
	*/
	public WizsignValidateCert(String baseDir){
		this.baseDir = baseDir;
	}

	/**
	* <!-- KR -->
	* 저장소 위치 지정
	* @param baseDir CRL 및 인증서 저장 경로
	* @param convertUrl url convert
	* <!-- END KR -->
	*/
 	public WizsignValidateCert(String baseDir, Hashtable convertUrl){
		this.baseDir = baseDir;
		// With a null table convertUrl stays null; the table is only handed to
		// divisionFromLDAPUrl_wizsign when ValidateCRL splits the CRL distribution point.
		if(convertUrl != null)
			this.convertUrl = convertUrl;
	}

	/**
	* <!-- KR -->
	* policy set 설정
	*  @param  policies  "|" 기호로 설정
	*  @param  anyPolicy any policy가 모두 해당된다면 true
	*  @param  baseDir CRL 및 인증서 저장 경로
	* <!-- END KR -->
	*/
	public WizsignValidateCert(String policies,boolean anyPolicy, String baseDir) {
		// policies must not be null, since StringTokenizer throws NullPointerException for a null
		// string.
		setInitialPolicy_wizsign(policies,anyPolicy);
		this.baseDir = baseDir;
 	}


	/**
	* <!-- KR -->
	* 인증서 검증시 Option 과 policy set 을 설정한다.
	* @param  policies  "|" 기호로 설정
	* @param  anyPolicy any policy가 모두 해당된다면 true
	* @param  m_bPathValidationOp 인증서전사서명의 검증수행유무 설정, 수행하려면 true set
	* @param  m_nCrlCheckOption KCV_CHECK_FULL_CRL(0):Full check, KCV_CHECK_USER_CRL_ONLY(1):CA 인증서가 아닌 인증서만 check
    * @param baseDir CRL 및 인증서 저장 경로
	* <!-- END KR -->
	*/
	public WizsignValidateCert(String policies,boolean anyPolicy, boolean  m_bPathValidationOp, int m_nCrlCheckOption, String baseDir) {
		this.m_bPathValidationOp =  m_bPathValidationOp;
		this.m_nCrlCheckOption = m_nCrlCheckOption;
		setInitialPolicy_wizsign(policies,anyPolicy);
		this.baseDir = baseDir;
	 }

	/**
	* <!-- KR -->
	* URL 변환을 위한 해쉬테이블 설정
	*
	* <!-- END KR -->
	*/
	public WizsignValidateCert(Hashtable convertUrl){
		if(convertUrl != null)
			this.convertUrl = convertUrl;
	}

	/**
	* <!-- KR -->
	* 인증서 검증시 Option 을 설정한다.
	* @param  m_bPathValidationOp 인증서전사서명의 검증수행유무 설정, 수행하려면 true set
	* @param  m_nCrlCheckOption KCV_CHECK_FULL_CRL(0):Full check, KCV_CHECK_USER_CRL_ONLY(1):CA 인증서가 아닌 인증서만 check
    * @param baseDir CRL 및 인증서 저장 경로
	* <!-- END KR -->
	*/
	public WizsignValidateCert(boolean  m_bPathValidationOp, int m_nCrlCheckOption, String baseDir) {
		this.m_bPathValidationOp =  m_bPathValidationOp;
		this.m_nCrlCheckOption = m_nCrlCheckOption;
        this.baseDir = baseDir;
	}

	/**
	* <!-- KR -->
	* LDAP에서 가져온 CRL을 로컬에 저장할지 여부를 설정한다.
	* @param  isLocalSaveCRL 로컬에 저장하려면 true
	* <!-- END KR -->
	*/
	public  void isLocalSaveCRL_wizsign(boolean isLocalSaveCRL)
	{
		// Read by ldapCrlCheak both to look for a cached CRL file and to write a newly fetched
		// one; false sends every LDAP CRL lookup to the directory.
		this.isLocalSaveCRL = isLocalSaveCRL;
	}

	/**
	* <!-- KR -->
	* 인증서 검증시 Option 을 설정한다.
	* @param  m_bPathValidationOp 인증서전사서명의 검증수행유무 설정, 수행하려면 true set
	* @param  m_nCrlCheckOption KCV_CHECK_FULL_CRL(0):Full check, KCV_CHECK_USER_CRL_ONLY(1):CA 인증서가 아닌 인증서만 check
	* <!-- END KR -->
	*/
	public  void setValidateOption_wizsign(boolean m_bPathValidationOp, int m_nCrlCheckOption)
	{
		// m_bPathValidationOp gates the signature and issuer-name checks in
		// verifyCertificate3280_wizsign, and whether validateCertificateChain_3280_wizsign checks
		// the CA certificates at all. m_nCrlCheckOption picks which certificates get CRL checks in
		// ValidateCRL; a value other than the two KCV constants makes ValidateCRL skip the CRL
		// entirely.
		this.m_bPathValidationOp = m_bPathValidationOp;
		this.m_nCrlCheckOption = m_nCrlCheckOption;
	}

	/**
	* <!-- KR -->
	* LDAP 접속에 사용할 사용자 DN과 비밀번호를 설정한다.
	* @param userLdapDN userLdapDN
    * @param password password
	* <!-- END KR -->
	*/
	public void setADLdapInfo_wizsign(String userLdapDN, String password)
	{
		// Both values are passed unchanged to WizsignLDAPUtil.createLDAP_wizsign on each directory
		// connection.
		this.userLdapDN = userLdapDN;
		this.password = password;
	}

	/**
	 * Empty; the no-argument constructor calls it and ignores anything it throws.
	 */
	private void jbInit_wizsign()
	{
 	}

	 /**
	 * <!-- KR -->
	 * policy set 설정
	 *  @param  policies  "|" 기호로 설정
	 *  @param  m_bInitialPolicySet_any any policy가 모두 해당된다면 true
	 * <!-- END KR -->
	 */
	public boolean setInitialPolicy_wizsign(String  policies, boolean m_bInitialPolicySet_any)
	{
		// Replaces the whole initial policy set rather than adding to it. Each "|"-separated token
		// becomes one entry and empty tokens are skipped, so "1.2.3||4.5.6" gives two entries. The
		// result is always true.
		this.m_initialPolicySet = null;
		this.m_bInitialPolicySet_any = m_bInitialPolicySet_any;
		m_initialPolicySet = new Vector();

		StringTokenizer policy = new StringTokenizer(policies, "|");
		 while ( policy.hasMoreTokens() ) {
			m_initialPolicySet.addElement(  policy.nextToken());
		}
		return true;
	}


	/**
	 * Returns true at once if either any flag is set. Otherwise it returns true on the first
	 * exact, case-sensitive match between a certificate policy and a set entry, and false when
	 * nothing matches or either list is null. Each compared pair is logged.
	 */
	protected boolean assureCertPoliciesInPolicySet_wizsign(String[] pPolicies,
									     boolean pAnyPolicy,
									     Vector pPolicySet,
									     boolean pPolicySetAny) {
		boolean result = false;
		if (pAnyPolicy || pPolicySetAny) {
			result = true;
		} else if (pPolicies != null && pPolicySet != null) {
			for (int i = 0; i < pPolicies.length; i++) {
				for (int j = 0; j < pPolicySet.size(); j++) {
					KCaseLogging.println("cert : " + pPolicies[i]);
					KCaseLogging.println("init : " + (String)pPolicySet.get(j));
					if (pPolicies[i].equals((String)pPolicySet.get(j))) {
						return true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * True when either side is marked any, or when at least one entry of the acceptable set equals
	 * an entry of the initial set; the labeled break stops the scan at the first match.
	 */
	protected boolean compatibleAPSwithIPS_wizsign(
						    Vector pAcceptablePolicySet,
						    boolean pAcceptablePolicySet_ANY,
						    Vector pIniPolicySet,
						    boolean pIniPolicySet_ANY) {
		boolean result = false;
		if (pAcceptablePolicySet_ANY || pIniPolicySet_ANY) {
			result = true;
		} else if (pAcceptablePolicySet != null && pIniPolicySet != null) {
			next_accPolicy: for (int i = 0; i < pAcceptablePolicySet.size(); i++) {
				String accPolicy = (String) pAcceptablePolicySet.get(i);
				for (int j = 0; j < pIniPolicySet.size(); j++) {
					if (accPolicy.equals((String)pIniPolicySet.get(j))) {
						result = true;
						break next_accPolicy;
					}
				}
			}
		}

		return result;
  	}

	/**
	 * Compares the given certificate's policies with the initial policy set; a certificate without
	 * policies gives false even when the set is marked any.
	 */
	protected boolean assureCertPoliciesInInitialPolicySet_wizsign(X509CertificateObject issuer) {
		boolean result = false;
		String[] certPolicies = issuer.getPolicy();
		if (certPolicies != null)
			result =assureCertPoliciesInPolicySet_wizsign(certPolicies,
						       false,
					               m_initialPolicySet,
					               m_bInitialPolicySet_any);
		return result;
	}

	/**
	 * Updates pAsserted in place and always returns true. With pFlag set, pAsserted is replaced by
	 * the certificate's policies; otherwise only entries also found in pCertPolicies are kept,
	 * e.g. {A,B} against {B,C} leaves {B}. A null argument leaves pAsserted untouched.
	 */
	protected boolean intersectionAPSwithCP_wizsign(Vector pAsserted,
					     boolean pFlag,
					     String[] pCertPolicies,
					     boolean certPolicyAnyFlag) {

		Vector result = new Vector();
		String accPolicy;
				if (pAsserted != null && pCertPolicies != null) {
					if ( pFlag ) {
						pAsserted.removeAllElements();
						for (int i = 0; i < pCertPolicies.length; i++) {
							pAsserted.addElement(pCertPolicies[i]);

						}
					}else{

					for (int i = 0; i < pAsserted.size(); i++) {
						accPolicy = (String)pAsserted.get(i);
						for (int j = 0; j < pCertPolicies.length; j++) {
							if (accPolicy.equals(pCertPolicies[j])) {
								result.addElement(pCertPolicies[j]);
							}
						}
					}

					pAsserted.removeAllElements();

					pAsserted.addAll(result);

					}
				}

		return true;
	}

	/**
	 * index is a keyUsage bit position as used here: 0 digitalSignature, 2 keyEncipherment, 5
	 * keyCertSign, 6 cRLSign. Without a keyUsage extension, a certificate whose subject and issuer
	 * DNs match ignoring case is accepted and any other is refused.
	 */
	protected boolean checkKeyUsage_wizsign(X509CertificateObject iCert, int index) {
		boolean[] keyUsage = iCert.getKeyUsage();
		if (keyUsage == null) {
			if(iCert.getSubjectDN().getName().equalsIgnoreCase(iCert.getIssuerDN().getName()))
				return true;
			else
				return false;
		} else {
			return keyUsage[index];
		}
	}

	/**
	* <!-- KR -->
	* Naming Constraint 적용 여부를 검증한다. 항상 true를 돌려준다.
	*
	* <!-- END KR -->
	*/
	protected boolean adjustNamingConstraint_wizsign(X509CertificateObject iCert) {
		return true;
	}

	/**
	 * Only KCE_KM_CERT and KCE_SN_CERT map to a bit; every other usage value returns false.
	 */
	protected boolean checkCertUsage_wizsign(X509CertificateObject iCert, int iUsage) {
		if (iUsage == KCE_KM_CERT) {
			return checkKeyUsage_wizsign(iCert, 2);
		} else if (iUsage == KCE_SN_CERT) {
			return checkKeyUsage_wizsign(iCert, 0);
		} else {
			return false;
		}
	}

	/**
	 * True only when each listed index is set in extKeyUsage, and an empty pPurposes gives true.
	 * An index past the end of the array throws ArrayIndexOutOfBoundsException.
	 */
	protected boolean extUsages_wizsign(boolean[] extKeyUsage, int[] pPurposes) {
		boolean purpose = false;
		for (int i = 0; i < pPurposes.length; i++) {
			if (!extKeyUsage[pPurposes[i]]) {
				return purpose;
			}
		}
		purpose = true;
		return purpose;
	}

	/**
	* <!-- KR -->
	* 인증서 체인을 구성하고 검증에 필요한 값을 초기화한다.
	* @param cert 검증 대상 인증서
	* @param crlCheckOp 사용하지 않음
 	* @return 상위 CA 인증서 목록
	* <!-- END KR -->
	*/


	private Vector constructCertificatChain_3280_wizsign(X509CertificateObject cert, boolean crlCheckOp)
	        throws WizsignValidateException{
            
		// Builds the full path by passing false to the chain builder whatever crlCheckOp holds,
		// then primes the per-chain counters from the CA count. For an end-entity certificate
		// under one intermediate and a root, issuerVec is [intermediate, root], m_nValidateNo is
		// 2, and m_nExplicitPolicy and m_nPolicyMapping become 3.
		KCaseLogging.println("<<EldeLor>> 3280 Cert");

		Vector issuerVec = null;
		issuerVec = (Vector) setCertListFromLdap3280_wizsign(cert, false);

		if(issuerVec == null){
			JCEUtil.setErrorcode("50047");
			throw new WizsignValidateException("(EldeLor) setCertListFromLdap3's certificate path build error");
		}

		m_nValidateNo = issuerVec.size(); // no of CA Cert

		// basic constraint : path length constraint
		m_nCAPathLen = MAX_CA_PATH_LEN;
		m_nExplicitPolicy = m_nValidateNo + 1;
		m_nPolicyMapping = m_nValidateNo + 1;
		m_bAcceptablePolicySet_any = false;

		return issuerVec;
	}

	/**
	* <!-- KR -->
	* 상위 인증서를 차례로 찾아 인증서 체인을 구성한다.
	* crlCheckOp가 true이면 바로 위의 상위 인증서 하나만 찾는다.
	* @param cert 주체 인증서 정보
	* @param crlCheckOp 상위 인증서 하나만 찾을지 여부
	* @return 검증대상 인증서의 상위 인증서를 모아놓은 벡터
	* @exception WizsignValidateException 라이브러리 관련 Exception을 리턴
	* @see com.eldelor.wizsign.others.crl.WizsignValidateException
	* <!-- END KR -->
	*/
	private Object setCertListFromLdap3280_wizsign(X509CertificateObject cert,boolean crlCheckOp)
	        throws WizsignValidateException {
		// Walks upward one issuer at a time until it reaches a certificate whose issuer and
		// subject DN strings are equal. The last element is then the self-issued root and element
		// 0 is the direct issuer of cert. A self-issued input returns an empty vector, and with
		// crlCheckOp true the walk returns after the first issuer. Every failure, a null input
		// included, is rewrapped here.
		X509Certificate issuerCert;
		X509Certificate assignedCert ;
		Vector issuerCertList = new Vector();

                KCaseLogging.println("<<EldeLor>> setCertListFromLdap3280 Start");

		try	{

			if(cert==null){
				JCEUtil.setErrorcode("20007");
				throw new WizsignValidateException("(EldeLor) setCertListFromLdap3280's input cert value is null");
			}
			assignedCert = cert;
			// Path Building Process
	    		String issuerdn = cert.getIssuerDN().getName();
			String subjectdn = cert.getSubjectDN().getName();
			int count = 0;
			// The DN test is an exact string comparison, case included.
			while(!(issuerdn.equals(subjectdn))){
			    if(crlCheckOp && count == 1)
				 	return issuerCertList;

				// obtainHigherCert_wizsign resolves the issuer through HTTP, the file cache or
				// LDAP.
				issuerCert = obtainHigherCert_wizsign(assignedCert);

				// Throws, rather than returning false, when the child's authority key identifier
				// differs from the issuer's subject key identifier, so a fetched certificate with
				// the right DN but a different key stops the build.
				if(!checkCertIssuedbyIssuer_wizsign((X509CertificateObject)assignedCert, (X509CertificateObject)issuerCert)){
					throw new WizsignValidateException("(EldeLor) setCertListFromLdap3280's Certificate and CA Certificate is different!!");
				}

				KCaseLogging.println("<<KSign>> ?\ufffd\uc2dc\ubc14\uba8c???\ufffd\uc3d9?\ufffd\u5360?\ufffd\uc619?\ufffd\uc3d9?\ufffd\u5360??\ufffd\uc329\uae4d\uc619?\ufffd\uc3d9???\ufffd\uc3d9?\ufffd\u5360?\ufffd\uc619?\ufffd\uc3d9??OK");

				issuerCertList.addElement(issuerCert);
				// The loop continues from the issuer just added, testing its own issuer and
				// subject DNs.
				issuerdn = issuerCert.getIssuerDN().getName();
				subjectdn = issuerCert.getSubjectDN().getName();

				KCaseLogging.println("issuercert : issuerDN : " + issuerdn+",\n subjectDN : "+subjectdn);
				assignedCert = issuerCert;
				count++;
			}
			return issuerCertList;
      		} catch (Exception e) {
			// Code 50047 is set only if no earlier step left a code, so the more specific code
			// survives the rewrap.
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("50047");
			}
			throw new WizsignValidateException("(EldeLor) ValidateCert : setCertListFromLdap3280's process Error    " + e.toString() );
 		}
	}

	/**
	 * Resets the path counters and name-constraint vectors for a new validation. Example with
	 * m_nValidateNo 2: certChainBound is 3, explicitPolicy 0, inhibitAnyPolicy 4, policyMapping 4
	 * and maxPathLenght 3. Always returns true.
	 */
	private boolean setInit3280_wizsign(){

		// max_path_len : n(cert path 길이)
		// basic constraint : path length constraint
		certChainBound = m_nValidateNo + 1;// explicitPolicy, policyMapping, inhibitAnyPolicy, maxPathLenght
		// 현재 시간
		presentTime = new Date();

		// Name Constraints
		permittedSubtreesDN = new Vector();
		permittedSubtreesrfc822Name = new Vector();
		permittedSubtreesdNSName = new Vector();

		excludedSubtreesDN= new Vector();
		excludedSubtreesrfc822Name = new Vector();
		excludedSubtreesdNSName = new Vector();


		// Certificate Policy less explicit policy
		if(initialExplicitPolicy)
			explicitPolicy = 0;
		else
			explicitPolicy = certChainBound + 1;

		if(initialAnyPolicyInhibit)
			inhibitAnyPolicy = 0;
		else
			inhibitAnyPolicy = certChainBound + 1;

		if(initialPolicyMappingInhibit)
			policyMapping = 0;
		else
			policyMapping = certChainBound + 1;

		maxPathLenght = certChainBound;

		return true;
	}


	/**
	 * Verifies the root against itself first, then each CA against the one above it, and finally
	 * the input certificate against issuerVec[0]. This top-down order lets name constraints and
	 * policy counters set by upper CAs apply to the certificates below. With validateOpflag false
	 * only the input certificate is checked, and with verify false it is skipped. An empty
	 * issuerVec makes lastElement or firstElement throw NoSuchElementException.
	 */
	private boolean validateCertificateChain_3280_wizsign(X509CertificateObject cert,
						Vector issuerVec,
					 	boolean validateOpflag,
						int usage, boolean verify)
	        throws WizsignValidateException {
		boolean initCheck = false;
		X509CertificateObject curIssuerCert;
		X509CertificateObject curCert;

		initCheck = setInit3280_wizsign();
		if(!initCheck){
			JCEUtil.setErrorcode("300027");
			throw new WizsignValidateException("(EldeLor) validateCertificateFromLDAP's 3280 Cert's initial value setting Error !!!!!");
		}

		// issuerCert's validate
		if(validateOpflag){
			if(!(verifyCertificate3280_wizsign((X509CertificateObject)issuerVec.lastElement(), (X509CertificateObject)issuerVec.lastElement(), usage, 1)))
				throw new WizsignValidateException("(EldeLor) validateCertificateFromLDAP's 3280 Root CA certificate path verify error");

			// For two CAs [intermediate, root] the loop runs once with i = 1: the intermediate is
			// the subject, the root is its issuer and the last argument is 2. The input
			// certificate then gets 3.
			for(int i=issuerVec.size()-1; i>0; i--){
				curIssuerCert = (X509CertificateObject)issuerVec.get(i-1);
				curCert = (X509CertificateObject)issuerVec.get(i);
				KCaseLogging.println("issuerCertList ["+i+"] : "+curIssuerCert.getSubjectDN()+","+curCert.getSubjectDN());
				if(!(verifyCertificate3280_wizsign(curIssuerCert, curCert, usage, issuerVec.size()-i+1)))
					throw new WizsignValidateException("(EldeLor) validateCertificateFromLDAP's 3280 CA certificate path verify error");
			}
		}
		if(verify){
			if(!(verifyCertificate3280_wizsign(cert, (X509CertificateObject)issuerVec.firstElement(), usage, issuerVec.size()+1)))
				throw new WizsignValidateException("(EldeLor) validateCertificateFromLDAP's 3280 User certificate path verify error");
		}
		return true;
	}


	/**
	* <!-- KR -->
	* Directory Name 형식이 허용된 subtree 안에 있는지 검증한다.
	* @param Vector subtrees Name Constraints subtrees Directories Name
	* @param String 검사할 Directory Name
	* <!-- END KR -->
	*/
	@SneakyThrows
	private void checkPermittedDN_wizsign(Vector subtrees, String dn){

		// An empty vector imposes nothing; otherwise the DN must end, ignoring case, with one
		// permitted subtree string or code 50020 is thrown. @SneakyThrows lets the checked
		// exception leave without a throws clause.
		if(!subtrees.isEmpty()) {
			if (!withinDNSubtree_wizsign(dn, subtrees)) {
				JCEUtil.setErrorcode("50020");
				throw new WizsignValidateException("(EldeLor) 3280 Cert's Subject directory name is not from a permitted subtree");
			}
		}
	}

	@SneakyThrows
	private void checkExcludedDN_wizsign(Vector subtrees, String dn){
		// Throws with code 50021 when the DN ends with any excluded subtree string; an empty
		// vector excludes nothing.
		if(!subtrees.isEmpty()) {
			if (withinDNSubtree_wizsign(dn, subtrees)) {
				JCEUtil.setErrorcode("50021");
				throw new WizsignValidateException("(EldeLor) 3280 Cert's Subject directory name is not from an excluded subtree");
			}
		}
	}

	@SneakyThrows
	private void checkPermittedrfc822Name_wizsign(Vector subtrees, String pSubjectAltName){
		boolean in = false;
		String subjectAltName = pSubjectAltName.toLowerCase();
		subjectAltName = subjectAltName.substring(subjectAltName.indexOf('@')+1);
				if(!subtrees.isEmpty()) {
					Iterator itr = subtrees.iterator();
					while (itr.hasNext()) {
					String permitted = (String)itr.next();
					permitted = permitted.toLowerCase();
					if (subjectAltName.endsWith(permitted)) {
						in = true;
						break;
					}
				}
				if (!in) {
					JCEUtil.setErrorcode("50020");
					throw new WizsignValidateException("(EldeLor) 3280 Cert's Subject rfc822Name address is not from a permitted subtree");
				}
			   }
	}

	@SneakyThrows
	private void checkExcludedrfc822Name_wizsign(Vector subtrees, String pSubjectAltName){
		// Uses the same domain extraction as the permitted check; the first excluded suffix that
		// matches throws with code 50021.
		String subjectAltName = pSubjectAltName.toLowerCase();
		subjectAltName = subjectAltName.substring(subjectAltName.indexOf('@') + 1);
		if(!subtrees.isEmpty()) {
			Iterator itr = subtrees.iterator();
			while (itr.hasNext()) {
				String excluded = (String)itr.next();
				excluded = excluded.toLowerCase();
					if (subjectAltName.endsWith(excluded)) {
					JCEUtil.setErrorcode("50021");
					throw new WizsignValidateException("(EldeLor) 3280 Cert's Subject rfc822Name address is from an excluded subtree");
				}
			}
		}
	}

	@SneakyThrows
	private void checkPermitteddNSName_wizsign(Vector subtrees, String pSubjectAltName){
		boolean in = false;
		String subjectAltName;
		if (pSubjectAltName.startsWith("WWW") || pSubjectAltName.startsWith("www"))
			subjectAltName = pSubjectAltName.toLowerCase().substring(3);
		else
			subjectAltName = pSubjectAltName.toLowerCase();
		if(!subtrees.isEmpty()) {
			Iterator itr = subtrees.iterator();
			while (itr.hasNext()) {
				String permitted = (String)itr.next();
				permitted = permitted.toLowerCase();
				if (subjectAltName.endsWith(permitted)) {
					in = true;
					break;
				}
			}
			if (!in) {
				JCEUtil.setErrorcode("50020");
				throw new WizsignValidateException("(EldeLor) 3280 Cert's Subject dNSname is not from a permitted subtree");
			}
		}
	}

	@SneakyThrows
	private void checkExcludeddNSName_wizsign(Vector subtrees, String pSubjectAltName){
		String subjectAltName;
		// Handles the prefix the same way as the permitted dNSName check, so both checks compare
		// the same string.
		if (pSubjectAltName.startsWith("WWW") || pSubjectAltName.startsWith("www"))
			subjectAltName = pSubjectAltName.toLowerCase().substring(3);
		else
			subjectAltName = pSubjectAltName.toLowerCase();
		if(!subtrees.isEmpty()) {
			Iterator itr = subtrees.iterator();
			while (itr.hasNext()) {
				String excluded = (String)itr.next();
				excluded = excluded.toLowerCase();
				if (subjectAltName.endsWith(excluded)) {
					JCEUtil.setErrorcode("50021");
					throw new WizsignValidateException("(EldeLor) 3280 Cert's Subject dNSname is from an excluded subtree");
				}
			}
		}
	}

	/**
	 * An empty vector counts as a match. Otherwise the result is true if the lowercased DN ends
	 * with any lowercased subtree, and the loop scans every entry even after a hit.
	 */
	private boolean withinDNSubtree_wizsign(String dName, Vector subtrees) {
		boolean ret = false;

		if (subtrees.isEmpty()) {
		       ret = true;
		}

		for (int i = subtrees.size() - 1; i >=0; i --) {
			if (dName.toLowerCase().endsWith(((String) subtrees.elementAt(i)).toLowerCase()))
				ret = true;
	    	}
		return ret;
	}

	/**
	 * Keeps only permitted entries that end with the new constraint dn, lowercased. For example,
	 * ["ou=a,o=b"] narrowed by "o=b" stays ["ou=a,o=b"], while narrowed by "o=c" it becomes empty.
	 * An empty input is returned unchanged, so the new subtree is not recorded.
	 */
	private Vector intersectDN_wizsign(Vector permitName, String dn) {

		if (!permitName.isEmpty()) {
			Vector pName = new Vector();

			Iterator itr = permitName.iterator();
			while (itr.hasNext()) {
				String permitted = (String)itr.next();
				permitted = permitted.toLowerCase();
				if (permitted.endsWith(dn.toLowerCase()))
					pName.add(permitted.toLowerCase());
		       }
			permitName = pName;
		}
		return permitName;
	}

	/**
	 * Cuts the constraint to the text after its first "@" before the suffix test, the same
	 * reduction checkPermittedrfc822Name_wizsign applies to subject addresses.
	 */
	private Vector intersectrfc822Name_wizsign(Vector permitName, String pSubjectAltName) {
		String subjectAltName = pSubjectAltName.toLowerCase();
		subjectAltName = subjectAltName.substring(subjectAltName.indexOf('@') + 1);
		if (!permitName.isEmpty()) {
			Vector pName = new Vector();
			Iterator itr = permitName.iterator();
			while (itr.hasNext()) {
				String permitted = (String)itr.next();
				permitted = permitted.toLowerCase();
				if (permitted.endsWith(subjectAltName))
					pName.add(permitted.toLowerCase());
		       }
			permitName = pName;
		}
		return permitName;
	}

	private Vector intersectdNSName_wizsign(Vector permitName, String pSubjectAltName) {
		String subjectAltName;
		// Drops a leading www or WWW the same way the dNSName checks do, so stored entries and
		// checked names are compared in the same form.
		if (pSubjectAltName.startsWith("WWW") || pSubjectAltName.startsWith("www"))
			subjectAltName = pSubjectAltName.toLowerCase().substring(3);
		else
			subjectAltName = pSubjectAltName.toLowerCase();
		if (!permitName.isEmpty()) {
			Vector pName = new Vector();
			Iterator itr = permitName.iterator();
			while (itr.hasNext()) {
				String permitted = (String)itr.next();
				permitted = permitted.toLowerCase();
				if (permitted.endsWith(subjectAltName))
					pName.add(permitted.toLowerCase());
		       }
			permitName = pName;
		}
		return permitName;
	}
	/**
	 * An empty vector is filled in place, so the caller's field object gains the entry. Otherwise
	 * a new vector of lowercased copies plus the new value is returned. Duplicates are kept.
	 */
	private Vector unionDN_wizsign(Vector excludeName, String dn) {

		if (excludeName.isEmpty())
			excludeName.add(dn.toLowerCase());
		else {
			Vector pName = new Vector();

			Iterator itr = excludeName.iterator();
			while (itr.hasNext()){
				pName.add(((String)itr.next()).toLowerCase());
			}
			pName.add(dn.toLowerCase());
			excludeName = pName;
		}
		return excludeName;
	}

	/**
	 * Stores only the lowercased domain part after "@", the same form
	 * checkExcludedrfc822Name_wizsign later tests against.
	 */
	private Vector unionrfc822Name_wizsign(Vector excludeName, String pSubjectAltName) {
		String subjectAltName = pSubjectAltName.toLowerCase();
		subjectAltName = subjectAltName.substring(subjectAltName.indexOf('@') + 1);
		if (excludeName.isEmpty())
			excludeName.add(subjectAltName);
		else {
			Vector pName = new Vector();

			Iterator itr = excludeName.iterator();
			while (itr.hasNext()){
				pName.add(((String)itr.next()).toLowerCase());
			}
			pName.add(subjectAltName);
			excludeName = pName;
		}
		return excludeName;
	}


	private Vector uniondNSName_wizsign(Vector excludeName, String pSubjectAltName) {
		String subjectAltName;
		if (pSubjectAltName.startsWith("WWW") || pSubjectAltName.startsWith("www"))
			subjectAltName = pSubjectAltName.toLowerCase().substring(3);
		else
			subjectAltName = pSubjectAltName.toLowerCase();
		if (excludeName.isEmpty())
			excludeName.add(subjectAltName);
		else {
			Vector pName = new Vector();

			Iterator itr = excludeName.iterator();
			while (itr.hasNext()){
				pName.add(((String)itr.next()).toLowerCase());
			}
			pName.add(subjectAltName);
			excludeName = pName;
		}
		return excludeName;
	}


	/**
	* <!-- KR -->
	* Certificate Policy 체크
	* Initial Policy Set 과 Acceptable Policy Set 에 대해 인증서 정책을 확인한다.
	* <!-- END KR -->
        */

	private boolean checkCertificatePolicies3280_wizsign(X509CertificateObject iCert) {
		// The certificate must carry policies, because a null policy array fails in the logging
		// loop; PolicyCheck tests for null before calling this. The outcome rests on the
		// initial-policy match, since intersectionAPSwithCP_wizsign always returns true after
		// narrowing m_acceptablePolicySet.
		boolean policy = false;
		if (iCert == null) {
			return policy;
		}
		String[] advisedPolicies = iCert.getPolicy();

		for(int i=0; i<advisedPolicies.length; i++){
		    KCaseLogging.println("?\ufffd\uc2eb?\ufffd\uc619 ?\ufffd\uc3d9?\ufffd\u5360?\ufffd\uc619 policy : "+advisedPolicies[i]);
		}

		if (assureCertPoliciesInPolicySet_wizsign(advisedPolicies, false,
					     m_initialPolicySet, m_bInitialPolicySet_any)
		    && intersectionAPSwithCP_wizsign(m_acceptablePolicySet,
					      m_bAcceptablePolicySet_any,
					      advisedPolicies, false)) {
			policy = true;
		} else {
			return policy;
		}
		return policy;
	}

	/**
	* <!-- KR -->
	* RFC 3280에 따라 인증서 체인을 구성하고 검증한다.
	* @param cert 검증 대상 인증서 (첫번째 원소를 사용)
	* @param usage 인증서 용도
	* @return validation check result
	* <!-- END KR -->
	*/
	@SneakyThrows
	public boolean validateCertificateFromLDAP_wizsign(Certificate[] cert, int usage) {
		// Validates only cert[0]; other entries are ignored and an empty array fails on the index.
		// The element must be an X509CertificateObject or the cast fails. Any failure is rethrown
		// as a plain Exception carrying the original message, which @SneakyThrows lets escape
		// undeclared. A normal return is always true.
		X509CertificateObject xCert;
		KCaseLogging.println("<<EldeLor>> validateCertificateFromLDAP Start");

		try {
			if(cert==null){
				JCEUtil.setErrorcode("20007");
				throw new WizsignValidateException("(EldeLor) validateCertificateFromLDAP's input cert value is null");
			} else {
				xCert = (X509CertificateObject)cert[0];

			}
			KCaseLogging.println("<<EldeLor>> Input Cert's Subject DN : "+xCert.getSubjectDN().getName());

			validateCertificateChain_3280_wizsign(xCert, constructCertificatChain_3280_wizsign(xCert, m_bPathValidationOp), m_bPathValidationOp, usage,true);
			return true;
		} catch (Exception e) {
			throw new Exception(e.toString() );
		}
	}


	/**
	 * crlCheckOp 1 limits the work to the validity dates of cert[0]; any other value builds and
	 * validates the whole chain. Failures are rewrapped as WizsignValidateException with code
	 * 300032 when no earlier code was set.
	 */
	public boolean validateCertificateFromLDAP_wizsign(Certificate[] cert, int usage, int crlCheckOp)throws WizsignValidateException {


		X509CertificateObject xCert;
		KCaseLogging.println("<<EldeLor>> validateCertificateFromLDAP Start");

		try {

			if(cert==null){
				JCEUtil.setErrorcode("20007");
				throw new WizsignValidateException("(EldeLor) validateCertificateFromLDAP's input cert value is null");
			} else {
				xCert = (X509CertificateObject)cert[0];

			}
			KCaseLogging.println("<<EldeLor>> Input Cert's Subject DN : "+xCert.getSubjectDN().getName());


			// 1이면 인증서 유효기간만 확인한다
			if (crlCheckOp == 1) {
				xCert.checkValidity();
			}else {
				// 검증 수행 유무 Flag Variable : m_bPathValidationOp
				validateCertificateChain_3280_wizsign(xCert, constructCertificatChain_3280_wizsign(xCert, m_bPathValidationOp), m_bPathValidationOp, usage,true);
			}

			return true;

		} catch (Exception e) {

			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("300032");
			}
			throw new WizsignValidateException("(EldeLor) ValidateCert : validateCertificateFromLDAP's process Error    " + e.toString() );
		}
	}


	/**
	 * <!-- KR -->
   	 * 자신의 Cert으로 상위 CA Cert를 가져온다.
    	 * AIA 또는 CDP 확장의 URL이 http 이면 직접 내려받고, 아니면 로컬 저장소 또는 LDAP에서 찾는다.
    	 * @param assignedCert 자신의 Cert
	 * @return Certificate, CA Cert For Chain
	 * <!-- END KR -->
	 */

	protected X509Certificate obtainHigherCert_wizsign(X509Certificate assignedCert) throws Exception{
		// arrStr holds the URL split by divisionFromLDAPUrl_wizsign. Element 0 is what is
		// connected to or downloaded; element 1 is what ValidateCRL uses as the directory entry
		// name.
		String[] arrStr = null; // ldap url로 분리된 정보
		X509Certificate higherCert = null;

		KCaseLogging.println("obtainHigherCert : assigndCert : "+assignedCert.getIssuerDN().getName());
		// AuthorityInfoAccess 확장이 있으면 사용하고, 없으면 CDP 정보 사용
		if(((X509CertificateObject)assignedCert).isAuthorityInfoAccess()){
			// The Authority Information Access URL wins; the CRL distribution point URL is used
			// only when that extension is absent.
			arrStr  = WizsignLDAPUtil.divisionFromLDAPUrl_wizsign(((X509CertificateObject)assignedCert).getAuthorityInfoAccess());
		} else {
			((X509CertificateObject)assignedCert).getDistributionPoint();
		    	arrStr = WizsignLDAPUtil.divisionFromLDAPUrl_wizsign(((X509CertificateObject)assignedCert).getDistributionPoint());
		}

		String issuerDN_ = assignedCert.getIssuerDN().getName();
		String subjectDN_ = assignedCert.getSubjectDN().getName();
		// A missing URL is error 50006 unless the certificate is self-issued by a case-insensitive
		// DN comparison.
		if(arrStr == null && !issuerDN_.equalsIgnoreCase(subjectDN_)){
			JCEUtil.setErrorcode("50006");
			throw new Exception("(EldeLor) setCertListFromLdap3280' ldapurl generate error");
		}

		KCaseLogging.println("<<EldeLor>> Connect url: "+arrStr[0] );
		/**  http 재분석 */
		if(arrStr[0].startsWith("http")){
			// An HTTP download is parsed as one certificate with the named JCE provider and is not
			// written to the cache. The finally block closes the stream even if parsing fails.
			URL cdpUrl = new URL(arrStr[0]);
			KCaseLogging.println( "cert url is : "+ arrStr[0]);
			InputStream is = cdpUrl.openStream();
			try {
				higherCert = (X509Certificate)CertificateFactory.getInstance("X.509","Eldelor").generateCertificate(is);
			} finally {
				is.close();
			}
		} else if(isLocalCert_wizsign(baseDir, issuerDN_)){
                		// 상위인증서 저장여부 Check
			higherCert = (X509Certificate)getLocalCert_wizsign(baseDir, issuerDN_);

			// getLocalCert_wizsign returns null for an expired or unreadable cached file, so the
			// directory lookup then supplies the certificate and rewrites the cache.
			if(higherCert == null){
				higherCert = queryCertfromLDAP_wizsign(assignedCert,arrStr[0]);
			}

		} else {
			// For a non-HTTP URL with no cache entry, the issuer is fetched from LDAP at
			// arrStr[0].
			higherCert = queryCertfromLDAP_wizsign(assignedCert,arrStr[0]);
		}

		return higherCert;
	}

	/**
	 * <!-- KR -->
	 * LDAP에서 상위인증서를 검색하는 쿼리부
	 * @param assignedCert 자신의 Cert
	 * @param ldapUrl 상위인증서 있는 위치
	 * @return Certificate, CA Cert For Chain
	 * <!-- END KR -->
	 */

	@SneakyThrows
	protected X509Certificate queryCertfromLDAP_wizsign(X509Certificate assignedCert, String ldapUrl)  {
		// Connects with the configured DN and password, searches by the issuer DN of assignedCert
		// and takes the first non-null certificate returned; if none is found the code is 40015.
		// With baseDir set, the result is saved as baseDir/<issuer DN>/cert.der and a failed save
		// aborts. The finally block closes the connection and ignores close errors.
		X509Certificate higherCert_  = null;
		X509Certificate[] higherCertArray_ = null;	// 상위 인증서 받는 놈
		LDAPConnection lc = null;
		lc = new LDAPConnection();
		try {
			KCaseLogging.println("find DirContext :: url = "+ldapUrl);
			KCaseLogging.println(">>Robin ldapUrl : "+ldapUrl);

			WizsignLDAPUtil.createLDAP_wizsign(lc,ldapUrl,userLdapDN,password);

			if(lc==null){
				throw new Exception("(EldeLor) ldap connection fail.");
			}

			// The search key comes from getIssuerDN2, while the cache folder name below comes from
			// getIssuerDN.
			higherCertArray_ = WizsignLDAPUtil.findCertificatesFromLDAP_wizsign(lc,((X509CertificateObject)assignedCert).getIssuerDN2().getName());

			for (int i=0; i < higherCertArray_.length; i++) {
				if (higherCertArray_[i] != null) {
					higherCert_ =  higherCertArray_[i];
					break;
				}
			}
			if (higherCert_ == null) {
				JCEUtil.setErrorcode("40015");
				throw new WizsignValidateException("(EldeLor) setCertListFromLdap3280's Certificate's path building Error");
			}

			KCaseLogging.println("assigndCertDN:"+assignedCert.getSubjectDN());
			KCaseLogging.println("higerCert"+higherCert_.getSubjectDN());


			if(baseDir != null && !setLocalCert_wizsign(baseDir+"/"+assignedCert.getIssuerDN().getName(), higherCert_)){
				throw new WizsignValidateException("(EldeLor) setCertListFromLdap3280's Can't store Certificate.");
			}
			return higherCert_;
		} catch (Exception e) {
			throw e;
		} finally {
			try { lc.disconnect(); } catch (Exception ignore) { }
		}

	}

	/**
             * <!-- KR -->
     * 인증서의 IssuerDN과 다른 인증서의 SubjectDN이 동일한지 판별해주는 기능입니다.
     * @param subjectCert 인증서
     * @param crl 발급자 인증서
     * @return 일치: true, 불일치: false
	 * <!-- END KR -->
     */
	protected boolean isIssueCert_wizsign(X509CertificateObject subjectCert, X509CertificateObject crl) {
		// True only when the subject certificate's issuer DN string exactly equals the second
		// certificate's subject DN.
		boolean isIssueCert = false;
		if( subjectCert.getIssuerDN().getName().equals(crl.getSubjectDN().getName()) ){
			isIssueCert = true;
		}
		return isIssueCert;
	}




	/**
	 * Fills crlList[0] for an LDAP-style distribution point. With baseDir null the CRL always
	 * comes from the directory. Otherwise a cached cert.crl under baseDir/dirName is used when
	 * isLocalSaveCRL is true and the file parses and is current. If it is not, the CRL is read
	 * from LDAP and, when current at presentTime and saving is enabled, written back to the cache;
	 * a failed write throws. CA and end-entity CRLs share the cert.crl file name here.
	 */
	@SneakyThrows
	private void ldapCrlCheak(LDAPConnection lc, X509CRL[] crlList, String[] ldapUrl, String dirName, boolean isCA) {
		boolean ldapSearchFlag = false;
		X509CRL tmpCrl = null;
		try {


			// The found flag is used only in the no-server error test below.
			if(isLocalSaveCRL)
				ldapSearchFlag = isLocalCRL_wizsign(baseDir, dirName);

				// Connects to ldapUrl[0] on every call, even when a cached CRL is used later.
				WizsignLDAPUtil.createLDAP_wizsign(lc, ldapUrl[0], userLdapDN, password);

				// 로컬 저장장치에도 없고 디렉토리 서버 정보도 없을시 에러 처리
				if((lc == null) && !ldapSearchFlag || lc == null && baseDir == null){
					JCEUtil.setErrorcode("50031");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's No directory server information.");
				}

				// 로컬 저장장치 사용여부에 따라

				if(baseDir ==null)
					WizsignLDAPUtil.findCRLFromLDAP_wizsign(lc, ldapUrl[1], isCA, crlList);
					else
					{
						tmpCrl = null;
					// local 저장유무
					if(isLocalSaveCRL)
						tmpCrl = (X509CRL)getLocalCRL_wizsign(baseDir, dirName);

					if(tmpCrl == null) {

					  if(lc == null){
					WizsignLDAPUtil.createLDAP_wizsign(lc, ldapUrl[0], userLdapDN, password);
					  }
					// findCRLFromLDAP_wizsign fills the caller's crlList array in place, searching
					// the entry named by ldapUrl[1] and receiving isCA.
					WizsignLDAPUtil.findCRLFromLDAP_wizsign(lc, ldapUrl[1], isCA, crlList);


						// Only the first CRL returned is date-tested and cached.
						if ( 0 < crlList.length ){
							if(((X509CRLObject)crlList[0]).checkValidity(presentTime)){
							// local 저장 가능여부
									if(isLocalSaveCRL)
										if(!setLocalCRL_wizsign(baseDir+"/"+dirName,crlList[0]))
											throw new WizsignValidateException("(EldeLor) verifyCertificate3280's CRL not store");
							}
						}

						}
						else
						{
							// The cached copy is used and the LDAP search is skipped.
							crlList[0] = tmpCrl;
						}

					}

		} catch (Exception e){
				throw e;
		}
	}


	/**
	 * For an indirect CRL, the certificate's distribution point cRLIssuer must equal the CRL
	 * issuer DN, ignoring case. For a direct CRL, all three authority key identifier parts of the
	 * certificate and the CRL must match. Either mismatch is code 300017.
	 */
	@SneakyThrows
	private void crlIndentifierValidate(X509CertificateObject subjectCert, X509CRL[] crlList, int i) {
		try {

			if (((X509CRLObject)crlList[i]).isIndirectCRL()){
				if(!subjectCert.getCRLDPcRLIssuer().equalsIgnoreCase(
						((X509CRLObject)crlList[i]).getIssuerDN2().getName())){
					JCEUtil.setErrorcode("300017");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRL issuer something wrong");
				}
			}else if(!this.checkValidateIssuerCrl_wizsign(subjectCert.getAuthorityKeyId(),
										((X509CRLObject)crlList[i]).getAuthorityKeyIdentifier())){
				JCEUtil.setErrorcode("300017");
				throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRL issuer something wrong");
			}
		} catch (Exception e){
				throw e;
		}
	}


	/**
	 * Runs only when the CRL carries an issuing distribution point name. If the certificate's
	 * distribution point also has a name, both are split and their first two parts must match
	 * ignoring case. Otherwise the second part of the CRL's point must equal the certificate's
	 * cRLIssuer. A mismatch is code 300022.
	 */
	@SneakyThrows
	private void crlIdpCheck(X509CertificateObject subjectCert, X509CRL[] crlList, int i) {

		try {

			if( ((X509CRLObject)crlList[i]).getIssuingDistributionPointName() != null ) {

				String[] divisionIDPinfo;
				String[] divisionSubjectInfo;

				if(subjectCert.isCRLDPDistributionPointName()){
					divisionIDPinfo = WizsignLDAPUtil.divisionFromLDAPUrl_wizsign(((X509CRLObject)crlList[i]).getIssuingDistributionPointName());
					divisionSubjectInfo = WizsignLDAPUtil.divisionFromLDAPUrl_wizsign(subjectCert.getDistributionPoint());

					if(!divisionIDPinfo[0].equalsIgnoreCase(divisionSubjectInfo[0]) ||
					!divisionIDPinfo[1].equalsIgnoreCase(divisionSubjectInfo[1])){
					JCEUtil.setErrorcode("300022");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRLIDP DistributionPointName 1 different IDP DistributionPointName");
					}
				} else {
					divisionIDPinfo = WizsignLDAPUtil.divisionFromLDAPUrl_wizsign(((X509CRLObject)crlList[i]).getIssuingDistributionPointName());
					String cRLIssuer = subjectCert.getCRLDPcRLIssuer();
					if(!divisionIDPinfo[1].equalsIgnoreCase(cRLIssuer)){
					JCEUtil.setErrorcode("300022");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRLIDP DistributionPointName 2 different IDP DistributionPointName");
					}
				}
			}
		} catch (Exception e ){
			throw e;
		}
	}


	/**
	 * Checks the CRL signature with the issuer's public key through the named provider, and verify
	 * throws on a bad signature. Under KCV_CHECK_USER_CRL_ONLY a CA certificate's CRL is not
	 * verified, and any other option value verifies nothing.
	 */
	@SneakyThrows
	private void crlVerify(X509CertificateObject subjectCert, X509CertificateObject issuerCert, X509CRL[] crlList, int i, boolean isCA) {
		try {

			if (m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY){
						// CA 인증서의 CRL은 서명 검증하지 않는다
						if(!isCA)((X509CRLObject)crlList[i]).verify(issuerCert.getPublicKey(),"Eldelor");

			} else if(m_nCrlCheckOption == KCV_CHECK_FULL_CRL){
				// 서명 검증 실패시 예외를 던진다
				((X509CRLObject)crlList[i]).verify(issuerCert.getPublicKey(),"Eldelor");
		 	}
		}catch (Exception e){
			throw e;
		}
	}



	/**
	 * A revoked subject is code 50010. When the certificate names a cRLIssuer in its distribution
	 * point and the CRL holds an entry for its serial number, that entry's certificateIssuer must
	 * equal the certificate's issuer DN ignoring case, or the code is 300025. Under
	 * KCV_CHECK_USER_CRL_ONLY, CA certificates skip both tests.
	 */
	@SneakyThrows
	private void cRLIssuerValidate(X509CertificateObject subjectCert, X509CertificateObject issuerCert, X509CRL[] crlList, int i, boolean isCA) {
		try{
				if (m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY){
						// 3280 Cert CRL Entry revoked

						if (!isCA) {
							if(((X509CRLObject)crlList[i]).isRevoked(subjectCert)){
								JCEUtil.setErrorcode("50010");
								throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : This Certificate3280 is revoked");
							}

					       // 3280 : certificateIssuer field
							if(subjectCert.getCRLDPcRLIssuer() != null ){
								X509CRLEntryObject e = (X509CRLEntryObject)((X509CRLObject)crlList[i]).getRevokedCertificate(subjectCert.getSerialNumber());

								if( e != null){
									if(!subjectCert.getIssuerDN().getName().equalsIgnoreCase(e.getcertificateIssuer())) {
										JCEUtil.setErrorcode("300025");
										throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : Cert's Issuer DN value and CRL Entry Extensions's certificateIssuer something wrong");
									}
								}

							} // end sbuject distribution cRLIssuer

						} // end isCA

				} else if(m_nCrlCheckOption == KCV_CHECK_FULL_CRL){
								// 3280 Cert CRL revoked
							if(((X509CRLObject)crlList[i]).isRevoked(subjectCert)){
								JCEUtil.setErrorcode("50010");
								throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : This Certificate3280 is revoked");
							}
					       // 3280 : certificateIssuer field
							if( subjectCert.getCRLDPcRLIssuer() != null ){
								X509CRLEntryObject e = (X509CRLEntryObject)((X509CRLObject)crlList[i]).getRevokedCertificate(subjectCert.getSerialNumber());

								if( e != null)
									if(!subjectCert.getIssuerDN().getName().equalsIgnoreCase(e.getcertificateIssuer())) {
										JCEUtil.setErrorcode("300025");
										throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : Cert's Issuer DN value and CRL Entry Extensions's certificateIssuer something wrong");
									}
					 	}
		    	}
		}catch (Exception e) {
			throw e;
		}
	}



	/**
	 * Drives the CRL check for one certificate. It splits the distribution point, obtains the CRL
	 * over HTTP or through ldapCrlCheak, then runs the validity, issuer, IDP, cRLSign, signature
	 * and revocation tests in that order, so revocation entries are read only from a CRL that
	 * passed the earlier tests. A root without a distribution point is not checked; any other
	 * certificate without one is code 50006. Under KCV_CHECK_USER_CRL_ONLY, CA certificates skip
	 * the whole block.
	 */
	@SneakyThrows
	private void ValidateCRL(X509CertificateObject subjectCert, X509CertificateObject issuerCert, boolean isCA, boolean isRootCertOp) {
		LDAPConnection lc = new LDAPConnection();
		X509CRL[] crlList = new X509CRL[1];
		try {
			String[] ldapUrl = null;


			ldapUrl = WizsignLDAPUtil.divisionFromLDAPUrl_wizsign(subjectCert.getDistributionPoint(), convertUrl);

			if(ldapUrl==null && !isRootCertOp)  {
				JCEUtil.setErrorcode("50006");
				throw new Exception("(EldeLor) verifyCertificate3280's not found CRL DP's ldap-url from 3280 Cert.");
			}

			if(ldapUrl != null){

			String dirName;

			// An HTTP URL becomes its own dirName, and the later equality test between ldapUrl[0]
			// and dirName is what selects the HTTP download branch.
			if(ldapUrl!=null && ldapUrl[0].startsWith("http"))
				dirName = ldapUrl[0];
			else if (ldapUrl[1].indexOf("\"") != -1){
				dirName = removeDNQuotation_wizsign(ldapUrl[1]);
			}
			else if (ldapUrl[1].indexOf("\\") != -1){
                    dirName = removeDNQuotation2_wizsign(ldapUrl[1]);
            }
					else
				dirName = ldapUrl[1];


			// CRL Scope Point 점검
			if (m_nCrlCheckOption == KCV_CHECK_FULL_CRL ||
			    (!isCA && m_nCrlCheckOption == KCV_CHECK_USER_CRL_ONLY)){

				// HTTP Protocol 존재여부 Check

				if (ldapUrl[0].equals( dirName ) ) { //ldap connection parameter 확인 HTTP

					// A fresh one-slot array receives the downloaded CRL, parsed with the named
					// provider; HTTP CRLs are not cached.
					crlList = new X509CRL[1];
					InputStream is = (new URL(ldapUrl[0])).openStream();
					try {
						crlList[0] = (X509CRL)CertificateFactory.getInstance("X509","Eldelor").generateCRL(is);
					} finally {
						is.close();
					}

				} else {  // LDAP Protocol  일때

					// An LDAP URL goes through ldapCrlCheak, which fills crlList[0] from the cache
					// or the directory using lc; the finally block closes that connection.
					ldapCrlCheak(lc, crlList,ldapUrl,dirName,isCA);

				}


				//==========================================================
				// 만료 여부 체크
				for(int i =0;i < crlList.length ; i++)
				{
					// The CRL must be current at this moment; an expired or not-yet-valid CRL
					// stops validation.
					if(!(((X509CRLObject)crlList[i])).checkValidity(new Date()))
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : CRL validity period error");
				}

				//==========================================================
				// 발급자 일치 여부 확인
				if ( 0 < crlList.length ){

					// CRL's Authority Key Identifier vs Subject Key Identifier
					crlIndentifierValidate(subjectCert, crlList ,0);


					// Without a cRLIssuer in the certificate's distribution point, the CRL must
					// come from the certificate's own issuer, comparing getIssuerDN2 names
					// ignoring case; otherwise the code is 300021.
					if(subjectCert.getCRLDPcRLIssuer() == null && !subjectCert.getIssuerDN2().getName().equalsIgnoreCase(((X509CRLObject)crlList[0]).getIssuerDN2().getName())){
						JCEUtil.setErrorcode("300021");
						throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : subjectCert isser DN different CRL issuer DN");
					}

	                                // CRL's IDP filed : IDP 존재여부 Check
					crlIdpCheck(subjectCert, crlList, 0);


		                                // CRL's CRL KeyUsage

					if( subjectCert.getExtensionCritial(X509Extension.keyUsage)){ // Key Usage Extension
						// When the subject's keyUsage extension is critical, the issuer
						// certificate must have the cRLSign bit (6), or the code is 300024.
						if(!checkKeyUsage_wizsign(issuerCert, 6) ){ // cRLSign
							JCEUtil.setErrorcode("300024");
							throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert : cRLSign Key usage error.");
						}
					}

					// The signature is checked before any revocation entry is consulted.
					crlVerify(subjectCert, issuerCert, crlList ,0,isCA);


					// Revocation and certificateIssuer checks run last, under the same CRL option
					// rules as the signature check.
					cRLIssuerValidate(subjectCert, issuerCert, crlList ,0,isCA);



				}

			} // end KCV_CHECK_CRL

		    }

	    } catch (Exception e) {
  					throw e;
		} finally {
			try { lc.disconnect(); } catch (Exception ignore) { }
		}

	}

	/**
	 * Root certificates skip name constraints. The subject DN is tested against the DN subtrees,
	 * then only the first subject alternative name type present is tested, in the order
	 * rfc822Name, dNSName, directoryName. The constraints applied are those gathered from the CAs
	 * already processed, because permittedAndExcludedReset runs after this.
	 */
	private void permittedAndExcludedCheck(X509CertificateObject subjectCert, boolean isRootCertOp) {
		try {
				if(!isRootCertOp) {
					checkPermittedDN_wizsign(permittedSubtreesDN, subjectCert.getSubjectDN().getName()); //Name Constraints Directory Name
					checkExcludedDN_wizsign(excludedSubtreesDN, subjectCert.getSubjectDN().getName());

					// 3280 Cert have SAN

					if( subjectCert.getSANSubjectAltName() != null ) {
						if (subjectCert.getSubjectAlternativeNamerfc822Name() != null) {  // Name Constraints Rfc822Name
							checkPermittedrfc822Name_wizsign(permittedSubtreesrfc822Name, subjectCert.getSubjectAlternativeNamerfc822Name());
							checkExcludedrfc822Name_wizsign(excludedSubtreesrfc822Name, subjectCert.getSubjectAlternativeNamerfc822Name());
						}
						else if (subjectCert.getSubjectAlternativeNamedNSName() != null){ // Name Constraints DNSName
							checkPermitteddNSName_wizsign(permittedSubtreesdNSName, subjectCert.getSubjectAlternativeNamedNSName());
							checkExcludeddNSName_wizsign(excludedSubtreesdNSName, subjectCert.getSubjectAlternativeNamedNSName());
						}
						else if (subjectCert.getSubjectAlternativeNameDN() != null){  // Name Constraints Alt DN
							checkPermittedDN_wizsign(permittedSubtreesDN, subjectCert.getSubjectAlternativeNameDN()); //Name Constraints Directory Name
							checkExcludedDN_wizsign(excludedSubtreesDN, subjectCert.getSubjectAlternativeNameDN());
						}
					} // END SAN Check

			     }
		} catch (Exception e){
			throw e;
		}
	}


	/**
	 * Policy requirements apply to certificates not marked CA: they must have policies (code
	 * 20007) and match the initial policy set (code 50013). For any certificate, a policy mapping
	 * entry whose string form is anyPolicy is code 300026.
	 */
	@SneakyThrows
	private void PolicyCheck(X509CertificateObject subjectCert ,  boolean isCA) {
		try {
			if (!isCA) {
				if( subjectCert.getPolicy() == null) {
					JCEUtil.setErrorcode("20007");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert's policy is null");
				}

				if(!checkCertificatePolicies3280_wizsign(subjectCert)){
					JCEUtil.setErrorcode("50013");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert's Mismatched certificate policy.");
				}
			}

			// policy mapping 에 anyPolicy 가 있으면 에러
			if( subjectCert.getPolicyMappings() != null ) {
				 for( int i=0; i < subjectCert.getPolicyMappings().length; i++) {
					 if(ANY_POLICY.equals(subjectCert.getPolicyMappings()[i].toString())){
						JCEUtil.setErrorcode("300026");
						throw new WizsignValidateException("(EldeLor) verifyCertificate3280's : 3280 Cert's IssuerDomainPolicy && SubjectDomainPolicy is anyPolicy");
					 }
				 }
			}
		} catch (Exception e){
			throw e;
		}
	}


	/**
	 * Folds this certificate's own name constraints into the state used for the certificates below
	 * it. The value is filed under the name type reported by getSubjectAlternativeNameflag, and
	 * other flags leave the state unchanged. Permitted values narrow the permitted set, and
	 * excluded values extend the excluded set.
	 */
	private void permittedAndExcludedReset(X509CertificateObject subjectCert) {
			try {
				// reset permitted subtrees (2: rfc822Name, 3: dNSName, 5: directoryName)
				if (subjectCert.getNameConstraintPermittedSubtrees() != null) {
					switch(subjectCert.getSubjectAlternativeNameflag() ) {
						case 2:
							permittedSubtreesrfc822Name = intersectrfc822Name_wizsign(permittedSubtreesrfc822Name, subjectCert.getNameConstraintPermittedSubtrees());
							break;
					case 3:
						permittedSubtreesdNSName = intersectdNSName_wizsign(permittedSubtreesdNSName, subjectCert.getNameConstraintPermittedSubtrees());
						break;
					case 5:
						permittedSubtreesDN = intersectDN_wizsign(permittedSubtreesDN, subjectCert.getNameConstraintPermittedSubtrees());
						break;
					default:
						break;
					}
			  	}

			  	// reset excluded subtrees
			  	if (subjectCert.getNameConstraintsExcludedSubtrees() != null) {
			  		 switch(subjectCert.getSubjectAlternativeNameflag() ) {
			 			case 2:
			 				excludedSubtreesrfc822Name = unionrfc822Name_wizsign(excludedSubtreesrfc822Name, subjectCert.getNameConstraintsExcludedSubtrees());
			 				break;
			 			case 3:
			 				excludedSubtreesdNSName = uniondNSName_wizsign(excludedSubtreesdNSName, subjectCert.getNameConstraintsExcludedSubtrees());
			 				break;
			 			case 5:
			 				excludedSubtreesDN = unionDN_wizsign(excludedSubtreesDN, subjectCert.getNameConstraintsExcludedSubtrees());
			 				break;
			 			default:
			 				break;
					 }
			  	}
			}catch (Exception e){
					throw e;
			}
	}


	/**
	 * For non-root certificates the three counters drop by one, stopping at zero. explicitPolicy
	 * is then lowered to the certificate's requireExplicitPolicy value when that is smaller, so 3
	 * with requireExplicitPolicy 1 becomes 2 and then 1.
	 */
	private void policyDataReset(X509CertificateObject subjectCert, boolean isRootCertOp) {


			if(!isRootCertOp){
				try{
				// after a certificate is processed, if it is not the final certificate,
				// check if SPOD other than anyPolicy exists
				if (explicitPolicy != 0)
					explicitPolicy--;
				if (policyMapping != 0)
					policyMapping--;
				if (inhibitAnyPolicy != 0)
					inhibitAnyPolicy--;

				if (subjectCert.isPolicyConstraintsRep())
					if(subjectCert.getPolicyConstraintsRep() < explicitPolicy )
						explicitPolicy = subjectCert.getPolicyConstraintsRep() ;
				} catch(Exception e) {
					throw e;
				}
		}
	}


	/**
	 * A non-root CA must carry a critical keyUsage extension (code 20007), and a critical keyUsage
	 * on any CA must include keyCertSign, bit 5 (code 300023). Unless usage is KCE_ALLUSAGE_CERT,
	 * end-entity certificates must have keyUsage (code 20007) and the bit chosen by
	 * checkCertUsage_wizsign (code 50023).
	 */
	@SneakyThrows
	private void keyUsageCheck(X509CertificateObject subjectCert, int usage, boolean isCA, boolean isRootCertOp) {
		try {

			if( isCA ) {
				// trust CA cert : CA Cert Key Usage

				// 루트가 아닌 CA 인증서의 keyUsage 확장이 critical이 아니면 error
				if((!isRootCertOp) && ((!subjectCert.getExtensionCritial(X509Extension.keyUsage))))
				{
						JCEUtil.setErrorcode("20007");
						throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 CA Cert's key usage is null");
				}

				if(subjectCert.getExtensionCritial(X509Extension.keyUsage))
				{
					if(!checkKeyUsage_wizsign(subjectCert, 5 )){ // keyCertSign
						JCEUtil.setErrorcode("300023");
						throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert CA's  Key usage's is not keyCertSign value");
					}
			    }
			} else {


				// check user Cert
				if(usage != KCE_ALLUSAGE_CERT){
				if( subjectCert.getKeyUsage()==null ){
					JCEUtil.setErrorcode("20007");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert's Key usage field is null.");
				}

				if(!checkCertUsage_wizsign(subjectCert, usage)){
					JCEUtil.setErrorcode("50023");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's 3280 Cert's Key usage error.");
				}
			}
			}
    	} catch (Exception e){
			throw e;
		}
	}


	/**
	 * Runs the per-certificate checks in a fixed order: root and CA detection, CRL, signature,
	 * validity, issuer name, name constraints and policies, then path length and key usage, while
	 * updating the shared constraint and counter fields for the next certificate down. Name
	 * constraints are checked before permittedAndExcludedReset, so a certificate is judged by its
	 * ancestors' constraints and not its own. Any failure is rewrapped with code 300032 unless a
	 * more specific code is already set.
	 */
	private boolean verifyCertificate3280_wizsign(X509CertificateObject subjectCert,
								  X509CertificateObject issuerCert,
								  int usage, int certPathNo)
	throws WizsignValidateException {
	try {

		boolean isRootCertOp = false;
		boolean isCA = false;

		// Root Cert 검사 모드일 경우
		String tmpIssuerDn = subjectCert.getIssuerDN().getName();
		String tmpsubjectDn = subjectCert.getSubjectDN().getName();

                KCaseLogging.println("verifyCertificate3280() : subjectDN :"+tmpsubjectDn);

		// A certificate whose issuer and subject DN strings are equal is treated as the root and
		// must assert basicConstraints cA, or the code is 50016.
		if(tmpIssuerDn.equals(tmpsubjectDn)){
			//self sign certificate check
			isRootCertOp = true;
			if(!((X509CertificateObject)subjectCert).isBasicConstraintscA())
			{
				JCEUtil.setErrorcode("50016");
				throw new WizsignValidateException("(EldeLor) 3280's Root CA Cert format Wrong");

			}


			isCA = true;
		}

		// basic constraint  : CA Cert Check
		if(subjectCert.isBasicConstraintsPathLenghtConstraint()){ // Extension.basicConstraints
			// A non-root certificate counts as CA only when it carries a basicConstraints path
			// length, which also requires cA. This isCA value decides the CRL scope, policy and
			// key usage branches below.
			if(!subjectCert.isBasicConstraintscA())
			{

				JCEUtil.setErrorcode("50016");
				throw new WizsignValidateException("(EldeLor) 3280's CA Cert format Wrong");
			}
			isCA = true;
		}


		// start 3280 Cert : CRL Check
		ValidateCRL(subjectCert, issuerCert, isCA, isRootCertOp);

			// Signature Verify
			if(m_bPathValidationOp)
				subjectCert.verify(issuerCert.getPublicKey(),"Eldelor");

			// 3280 Certificate validity : 자신의 시간 Check
			subjectCert.checkValidity();
			// The signature check above receives the root as its own issuer, so a self-signed root
			// is verified with its own key. Root certificates skip the issuer-name test; for
			// others, the subject's issuer DN must exactly equal the issuer's subject DN, or the
			// code is 50011.
			if (m_bPathValidationOp && !isRootCertOp) {
				// Issued Cert and Issured Cert's relation
				if(!(isCertIssuedbyIssuerCert_wizsign(subjectCert, issuerCert))) {
					JCEUtil.setErrorcode("50011");
					throw new WizsignValidateException("(EldeLor) verifyCertificate3280's : Subject 3280 Cert is not Issuer 3280 Cert Error!!! ");
				}
			}

			// Name Constraints Check  permittedSubtrees
		    permittedAndExcludedCheck(subjectCert, isRootCertOp);


		    // Certificate Policy Check
			PolicyCheck(subjectCert, isCA);

			// 3280 Cert Name Constraint reset 과정

			permittedAndExcludedReset(subjectCert);

			// Certificate Policies Check Next cert initialization
			policyDataReset(subjectCert, isRootCertOp);

			// Basic Constraint Extension

			if(!isRootCertOp){
				// Example: maxPathLenght 3 falls to 2 at the first intermediate, and to 0 if that
				// intermediate's path length is 0.
				if ( maxPathLenght > 0 )
					maxPathLenght--;
				if (subjectCert.isBasicConstraintsPathLenghtConstraint()) {
					if ( subjectCert.getBasicConstraintsPathLenghtConstraint() < maxPathLenght )
						maxPathLenght = subjectCert.getBasicConstraintsPathLenghtConstraint();
				}
			} // End IstrustAnchor

			// 3280 Certificate Key Usage
			keyUsageCheck(subjectCert, usage, isCA, isRootCertOp);


		// not self-signed cert
    		if(!isRootCertOp){
			// after a certificate is processed, if it is not the final certificate,
			// check if SPOD other than anyPolicy exists
			if (explicitPolicy != 0)
				explicitPolicy--;
		}
		// Applies requireExplicitPolicy again after the last decrement, this time for root
		// certificates too, which policyDataReset skips.
		if (subjectCert.isPolicyConstraintsRep()) {
			if (subjectCert.getPolicyConstraintsRep() < explicitPolicy)
				explicitPolicy = subjectCert.getPolicyConstraintsRep();
		}
		return true;
		} catch(Exception e){
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("300032");
			}
			throw new WizsignValidateException("(EldeLor) ValidateCert : verifyCertificate3280's process Error    " + e.toString() );
		}
	}

	// relation check  Functions

	private boolean checkCertIssuedbyIssuer_wizsign(X509CertificateObject subjectCert, X509CertificateObject issuerCert)
	        throws WizsignValidateException {
		String[] subjectAki = subjectCert.getAuthorityKeyId();
		String issuerSki = issuerCert.getSubjectKeyId();
		if(subjectAki[0] == null || issuerSki == null){
			JCEUtil.setErrorcode("20007");
			throw new WizsignValidateException("(EldeLor) Cert AKI's input value is null");
		}
		if(!subjectAki[0].equalsIgnoreCase(issuerSki)){
			JCEUtil.setErrorcode("300018");
			throw new WizsignValidateException("(EldeLor) Cert AKI's KeyIdentifier value wrong");
		}
		return true;
	}

	/**
	 * Only the exact DN match decides the result; differing key identifiers are logged in hex but
	 * accepted.
	 */
	private boolean isCertIssuedbyIssuerCert_wizsign(X509CertificateObject subjectCert, X509CertificateObject issuerCert){
		boolean isIssuerCert = subjectCert.getIssuerDN().getName().equals(issuerCert.getSubjectDN().getName());

		// AKI 와 SKI 가 다르면 로그만 남긴다
		byte[] issuerSki = issuerCert.getSubjectKeyIdentifier();
		if(!Arrays.areEqual(subjectCert.getAuthorityKeyIdentifier(), issuerSki)) {
			KCaseLogging.println(">>DEBUG<< ValidateCert.isCertIssuedbyIssuer() : Issuer's SubjectKeyIdentifier is different from user's AuthorityKeyIdentifier \n"
						+"user("+subjectCert.getSubjectDN().getName()+") : AKI :"+HexPrint.byteArrayToHexString(subjectCert.getAuthorityKeyIdentifier())
						+"\nissuer("+issuerCert.getSubjectDN().getName()+") : SKI :"+HexPrint.byteArrayToHexString(issuerCert.getSubjectKeyIdentifier()));
		}
		return isIssuerCert;
	}

	/**
	 * Reads dirPath/path/cert.crl and returns it only when it parses and is current now. A missing
	 * directory or file, a parse error or an out-of-date CRL all give null, never an exception.
	 */
	public CRL getLocalCRL_wizsign(String dirPath, String path){

		try{
			File dir = new File(dirPath, path);
			if(!dir.isDirectory())	return null;

			File file = new File(dirPath+"/"+path, "cert.crl");
			if(!file.isFile())	return null;

			FileInputStream fis = new FileInputStream(file);
			byte[] crl = new byte[fis.available()];
			fis.read(crl, 0, crl.length);
			fis.close();

			CertificateFactory cf = CertificateFactory.getInstance("X509","Eldelor");
			ByteArrayInputStream bais = new ByteArrayInputStream(crl);
			X509CRLObject tempCrl = (X509CRLObject)cf.generateCRL(bais);

			Date Now = new Date();
			if(!tempCrl.checkValidity(Now))	return null;

			return tempCrl;
		}
		catch(Exception e){
			return null;
		}

	}

	/**
	 * Works like the two-argument form, but a CA reads cert.arl instead of cert.crl.
	 */
	public CRL getLocalCRL_wizsign(String dirPath, String path, boolean isCA){

		try{
			File dir = new File(dirPath, path);
			if(!dir.isDirectory())	return null;

			String FileName = "";

			if(isCA) FileName = "cert.arl";
			else     FileName = "cert.crl";

			File file = new File(dirPath+"/"+path, FileName);
			if(!file.isFile())	return null;

			FileInputStream fis = new FileInputStream(file);
			byte[] crl = new byte[fis.available()];
			fis.read(crl, 0, crl.length);
			fis.close();

			CertificateFactory cf = CertificateFactory.getInstance("X509","Eldelor");
			ByteArrayInputStream bais = new ByteArrayInputStream(crl);
			X509CRLObject tempCrl = (X509CRLObject)cf.generateCRL(bais);

			Date Now = new Date();
			if(!tempCrl.checkValidity(Now))	return null;

			return tempCrl;
		}
		catch(Exception e){
			return null;
		}

	}

	/**
	 * Reports only whether cert.crl exists under dirPath/path. The file is neither parsed nor
	 * date-checked, so true does not promise that getLocalCRL_wizsign will return a CRL.
	 */
	public boolean isLocalCRL_wizsign(String dirPath, String path){

		boolean ldapSearchFlag = false;

		try{
			if(!new File(dirPath, path).isDirectory())
				return ldapSearchFlag;

			if(!new File(dirPath+"/"+path, "cert.crl").isFile())
				return ldapSearchFlag;

			ldapSearchFlag=true;

			return ldapSearchFlag;
		}
		catch(Exception e){
			return ldapSearchFlag;
		}
	}

		/**
		 * The same presence test, reading cert.arl for a CA.
		 */
		public boolean isLocalCRL_wizsign(String dirPath, String path, boolean isCA){

		boolean ldapSearchFlag = false;

		try{
			if(!new File(dirPath, path).isDirectory())
				return ldapSearchFlag;

			String filename = "";

			if(isCA) filename = "cert.arl";
			else     filename = "cert.crl";

			if(!new File(dirPath+"/"+path, filename).isFile())
				return ldapSearchFlag;

			ldapSearchFlag=true;

			return ldapSearchFlag;
		}
		catch(Exception e){
			return ldapSearchFlag;
		}
	}

	// Local set CRL

	@SneakyThrows
	public boolean setLocalCRL_wizsign(String path, CRL crl){
		// Writes the encoded CRL to path/cert.crl, replacing any existing file. mkdir creates only
		// the last folder, so its parent, normally baseDir, must already exist or the code is
		// 20005. A file that cannot be opened is 20004, and other I/O errors are 300028.
		try{
			if(path == null){
				JCEUtil.setErrorcode("20007");
				throw new WizsignValidateException("(EldeLor) setLocalCRL's crl path is null");
			}

			if(crl == null){
				JCEUtil.setErrorcode("20007");
				throw new WizsignValidateException("(EldeLor) setLocalCRL's crl value is null");
			}

			File dir = new File(path);
			if(!dir.isDirectory()){
				if(!dir.mkdir()){
					JCEUtil.setErrorcode("20005");
					throw new WizsignValidateException("(EldeLor) setLocalCRL's directory generate error");
				}
			}

			byte[] content = ((X509CRLObject)crl).getEncoded();
			FileOutputStream fos = new FileOutputStream(path+"/cert.crl");
			fos.write(content, 0, content.length);
			fos.close();

			return true;

		}catch(FileNotFoundException fe){
			JCEUtil.setErrorcode("20004");
			throw new WizsignValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL file generate error    " + fe.toString() );
		}catch(IOException ie){
			JCEUtil.setErrorcode("300028");
			throw new WizsignValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL store error    " + ie.toString() );
		}catch(Exception e){
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("300028");
			}
			throw new WizsignValidateException("(EldeLor)  ValidateCert : setLocalCRL process Error    " + e.toString() );
		}
	}

    /**
     * Works like the two-argument form, but a CA's CRL goes to path/cert.arl; path "base/o=x" with
     * isCA true writes "base/o=x/cert.arl".
     */
    public boolean setLocalCRL_wizsign(String path, CRL crl, boolean isCA) throws WizsignValidateException {
        try{
            if(path == null){
                JCEUtil.setErrorcode("20007");
                throw new WizsignValidateException("(EldeLor) setLocalCRL's crl path is null");
            }
            
            if(crl == null){
                JCEUtil.setErrorcode("20007");
                throw new WizsignValidateException("(EldeLor) setLocalCRL's crl value is null");
            }
            
            String FileName = "/cert.crl";
            String FileName2 = null;
            
            File dir = new File(path);
            if(!dir.isDirectory()){
                if(!dir.mkdir()){
                    JCEUtil.setErrorcode("20005");
                    throw new WizsignValidateException("(EldeLor) setLocalCRL's directory generate error");
                }
            }
            
            byte[] content = ((X509CRLObject)crl).getEncoded();
            if (isCA) FileName2 = "/cert.arl";
            else FileName2 = FileName;
            
            FileOutputStream fos = new FileOutputStream(path + FileName2);
            fos.write(content, 0, content.length);
            fos.close();
            
            return true;
            
        }catch(FileNotFoundException fe){
            JCEUtil.setErrorcode("20004");
            throw new WizsignValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL file generate error    " + fe.toString() );
        }catch(IOException ie){
            JCEUtil.setErrorcode("300028");
            throw new WizsignValidateException("(EldeLor) ValidateCert : setLocalCRL's CRL store error    " + ie.toString() );
        }catch(Exception e){
            if(JCEUtil.getErrorcode()==0){
                JCEUtil.setErrorcode("300028");
            }
            throw new WizsignValidateException("(EldeLor)  ValidateCert : setLocalCRL process Error    " + e.toString() );
        }
    }

	/**
	 * Loads dirPath/path/cert.der. A null dirPath, a missing file, a parse error or a certificate
	 * outside its validity period all give null, which obtainHigherCert_wizsign treats as a cache
	 * miss.
	 */
	public Certificate getLocalCert_wizsign(String dirPath, String path){

		try{
			if(dirPath == null)	return null;
			File dir = new File(dirPath, path);
			if(!dir.isDirectory())	return null;

			File file = new File(dirPath+"/"+path, "cert.der");
			if(!file.isFile())	return null;

			FileInputStream fis = new FileInputStream(file);
			byte[] cert = new byte[fis.available()];
			fis.read(cert, 0, cert.length);
			fis.close();

			CertificateFactory cf = CertificateFactory.getInstance("X509", "Eldelor");

			ByteArrayInputStream bais = new ByteArrayInputStream(cert);
			X509CertificateObject temp = (X509CertificateObject)cf.generateCertificate(bais);


			// 유효기간이 지났으면 예외가 발생하여 null 을 돌려준다
			Date Now = new Date();
			temp.checkValidity(Now);

			return temp;
		}
		catch(Exception e){
			return null;
		}
	}

	/**
	 * Writes the DER encoding to path/cert.der, creating only the last folder. Any failure returns
	 * false, which queryCertfromLDAP_wizsign turns into an exception.
	 */
	private boolean setLocalCert_wizsign(String path, X509Certificate cert){
		try{
			File dir = new File(path);
			if(!dir.isDirectory() && !dir.mkdir())	return false;
			FileOutputStream fos = new FileOutputStream(new File(path, "cert.der"));
			try{
				fos.write(cert.getEncoded());
			} finally {
				fos.close();
			}
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

	/**
	 * A presence test only; a null dirPath gives false, so the HTTP or LDAP route is taken.
	 */
	public boolean isLocalCert_wizsign(String dirPath, String path){

		boolean ldapSearchFlag = false;

		try{
			if(dirPath != null){
				if(!new File(dirPath, path).isDirectory())
					return ldapSearchFlag;

				if(!new File(dirPath+"/"+path, "cert.der").isFile())
					return ldapSearchFlag;
				ldapSearchFlag=true;
			}
			return ldapSearchFlag;
		}
		catch(Exception e){
			return ldapSearchFlag;
		}
	}


   /**
	* <!-- KR --> DN 문자열에서 큰따옴표(") 문자를 제거한다.
	* <!-- END KR -->
	*/
  	private String removeDNQuotation_wizsign(String converUrl){
  	StringBuffer buffer = new StringBuffer();
  	buffer.append(converUrl);

		int index = converUrl.indexOf("\"");
		while(converUrl.indexOf("\"") != -1){
			buffer.deleteCharAt(index);
			converUrl = converUrl.substring(converUrl.indexOf("\"")+1, converUrl.length());
			index += converUrl.indexOf("\"");
		}
		return buffer.toString();
  }

    // DN 문자열에서 역슬래시(\) 문자를 제거한다.
    private String removeDNQuotation2_wizsign(String converUrl){
        StringBuffer buffer = new StringBuffer();
        buffer.append(converUrl);
        
        int index = converUrl.indexOf("\\");
        while(converUrl.indexOf("\\") != -1){
            buffer.deleteCharAt(index);
            converUrl = converUrl.substring(converUrl.indexOf("\\")+1, converUrl.length());
            index += converUrl.indexOf("\\");
        }
        return buffer.toString();
    }

	/**
	 * All three key identifier parts of the certificate and the CRL must be present and equal
	 * ignoring case; any null part, or a null CRL array, gives false.
	 */
	private boolean checkValidateIssuerCrl_wizsign(String[] subjectKeyId, String[] crlKeyId) {
		boolean check = false;
		if(!(crlKeyId == null || subjectKeyId[0] == null || subjectKeyId[1] == null || subjectKeyId[2] == null
		|| crlKeyId[0] == null || crlKeyId[1] == null || crlKeyId[2] == null)) {

			if(subjectKeyId[0].equalsIgnoreCase(crlKeyId[0])&&
			   subjectKeyId[1].equalsIgnoreCase(crlKeyId[1])&&
			   subjectKeyId[2].equalsIgnoreCase(crlKeyId[2])){ // true
				check = true;
			}
		}

		return check;
	}

}
