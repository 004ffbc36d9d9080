/*
 * Fetches X.509 certificates and CRLs from LDAP directories through JNDI and uses them to check a
 * certificate's validity period, signature chain and revocation status. Static helpers open a
 * DirContext, read an entry's attribute by trying several spellings of the attribute name in a
 * fixed order, and decode the raw bytes with a CertificateFactory from a named provider. A CRL
 * distribution point URL is split into a server URL and an entry DN; when that server differs from
 * the current context's URL, a second context is opened for the lookup and closed afterwards.
 * Failures record an error code in JCEUtil only when none is set yet, so the earliest code
 * survives, and then either rethrow as NamingException or yield null or false. Each instance also
 * keeps a small fixed-size cache of contexts keyed by provider URL, filled by getCertFromLDAP and
 * released by closeDirContexts.
 */
package eldelor.jce.crypto.ldap;

import com.eldelor.KCaseLogging;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import eldelor.jce.provider.x509.X509CRLObject;
import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.JCEUtil;

/**
 * Mostly static helpers; only the context cache and the methods that use it need an instance.
 */
public class LDAPUtil
{
	/**
	 * Capacity of the per-instance context cache; once every slot is taken, addDirContext stores
	 * nothing more.
	 */
	private static final int MAX_DIRCONTEXT_NO = 10;

	/**
	 * Filled front to back by addDirContext, so occupied slots are contiguous from index 0;
	 * closeDirContexts relies on this and stops at the first empty slot.
	 */
	private DirContext[] m_dircontexts = new DirContext[MAX_DIRCONTEXT_NO];

	public LDAPUtil() {
	}

	/**
	 * Builds a context on a fixed server URL with the platform's LDAP context factory; unlike the
	 * createLDAP overloads it sets no referral policy. Any failure is rethrown as NamingException
	 * carrying the cause's text.
	 */
	public static DirContext createDefaultLDAP() throws NamingException 
	{
		DirContext dirContext = null;
		try {
			Hashtable<String,String> env = new Hashtable<String,String>();
			env.put( Context.INITIAL_CONTEXT_FACTORY,
					"com.sun.jndi.ldap.LdapCtxFactory" );
			env.put( Context.PROVIDER_URL, "ldap://203.0.113.10:389/" );

			dirContext = new InitialDirContext( env );
		}
		catch (Exception e) {
			// The code is written only when none is recorded, so a more specific code set earlier
			// in the same operation is kept.
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createDefaultLDAP's LDAP initialize failed"+"    " + e.toString());
		}
		return dirContext;
	}

	/**
	 * Opens a context on the given URL with no principal or credentials and with referrals
	 * followed, so the directory may redirect lookups to other servers. The URL is logged first.
	 */
	public static DirContext createLDAP(String url) throws NamingException 
	{
		DirContext dirContext = null;        
		try {
			KCaseLogging.println("URL : " + url);
			Hashtable<String,String> env = new Hashtable<String,String>();
			env.put( Context.INITIAL_CONTEXT_FACTORY,
					"com.sun.jndi.ldap.LdapCtxFactory" );
			env.put( Context.PROVIDER_URL, url);
			env.put( Context.REFERRAL, "follow" );

			dirContext = new InitialDirContext( env );
		}
		catch (Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed"+"    " + e.toString());
		}
		return dirContext;
	}

	/**
	 * Like the one-URL overload, but binds with the given principal and password when both are
	 * non-null; if either is null, neither is set. getCertFromLDAP calls this with both null.
	 */
	public static DirContext createLDAP(String url, String id, String passwd) throws NamingException 
	{
		DirContext dirContext = null;
		try {
			Hashtable<String,String> env = new Hashtable<String,String>();
			env.put( Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory" );
			env.put( Context.PROVIDER_URL, url);
			env.put( Context.REFERRAL, "follow" );

			if(id != null && passwd != null) {
				env.put( Context.SECURITY_PRINCIPAL, id);
				env.put( Context.SECURITY_CREDENTIALS, passwd );
			}

			dirContext = new InitialDirContext( env );
		}
		catch (Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed"+"    " + e.toString());
		}
		return dirContext;
	}

	/**
	 * Same as the one-URL overload except that the caller supplies the JNDI initial context
	 * factory class name, so a different LDAP provider can be plugged in.
	 */
	public static DirContext createLDAP(String url, String ldapclass) throws NamingException 
	{
		DirContext dirContext = null;        
		try {
			KCaseLogging.println("URL : " + url);
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put( Context.INITIAL_CONTEXT_FACTORY, ldapclass);
			env.put( Context.PROVIDER_URL, url);
			env.put( Context.REFERRAL, "follow" );

			dirContext = new InitialDirContext( env );
		}
		catch (Exception e) {
			if(JCEUtil.getErrorcode() == 0) 
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed"+"    " + e.toString());
		}
		return dirContext;
	}

	public static boolean compareLDAPUrl(DirContext dirContext, String url)
	{
		boolean bRet = false;
		try {
			if(((String)dirContext.getEnvironment().get(Context.PROVIDER_URL)).equals(url))
				bRet = true;
		}
		catch (Exception e) {}
		return bRet;
	}

	/**
	 * Returns the values of one attribute of the entry at DN, or null when the attribute is
	 * absent, has no values or reading fails. A single value is returned as is. With several
	 * values the array is sized to the value count, binary values whose text is "NULL" are skipped
	 * and unused slots stay null; for example values ["NULL" bytes, bytes A, bytes B] give [A,
	 * null, null].
	 */
	public static Object[] searchLDAP(DirContext dirContext, String DN, String attributeID ) 
	{ 
		Attribute attribute;
		int s = 0;
		Object[] retObject = null;
		Object o;
		try {
			Attributes attributes = dirContext.getAttributes(DN);
			attribute = attributes.get(attributeID);
			if(attribute != null) {
				s = attribute.size();
			}                
			if (s > 1) {
				retObject = new Object[s];
				int i = 0;
				NamingEnumeration ne = attribute.getAll();
				while(ne.hasMoreElements()) {
					o = ne.nextElement();
					if(o instanceof byte[]) {
						// the first binary value that is not "NULL" ends the search
						if(!(new String(((o)instanceof byte[])?(byte[])o:null)).equals("NULL")) {
							retObject[i++] = o;
							break;
						}
					}
					else
						retObject[i++] = o;
				}
			}
			else if ( s == 1 ) {
				retObject = new Object[1];
				retObject[0] = attribute.get();
			}
		}
		catch(Exception e) {
			// Errors are printed and swallowed, so callers see null and move on to the next
			// attribute spelling.
			System.err.println("(EldeLor) LDAPUtil : searchLDAP's process error"+"    " + e.toString());
		}
		return retObject;
	}

	/**
	 * Like searchLDAP, but collects every multi-value entry except binary "NULL" markers instead
	 * of stopping at the first accepted binary value; kept values are packed at the front and
	 * trailing slots stay null. For example ["NULL", A, B] gives [A, B, null]. A single value is
	 * still returned without the marker check.
	 */
	private static Object[] searchForAllFromLDAP(DirContext dirContext, String DN, String attributeID )
	{ 
		Attribute attribute;
		int s = 0;
		Object[] retObject = null;
		Object o;
		try {
			Attributes attributes = dirContext.getAttributes(DN);
			attribute = attributes.get(attributeID);
			if(attribute != null) {
				s = attribute.size();
			}
			if ( s > 1 ) {
				retObject = new Object[s];
				int i = 0;
				NamingEnumeration ne = attribute.getAll();
				while(ne.hasMoreElements()) {
					o = ne.nextElement();
					if(o instanceof byte[]) {
						if(!(new String(((o)instanceof byte[])?(byte[])o:null)).equals("NULL"))
							retObject[i++] = o;
					}
					else
						retObject[i++] = o;
				}
			}
			else if ( s == 1 ) {
				retObject = new Object[1];
				retObject[0] = attribute.get();
			}
		}
		catch (Exception e) {
			System.err.println("(EldeLor) searchForAllFromLDAP's " + "Problem getting attribute: " + e.toString());
		}
		return retObject;
	}

	/**
	 * Searches the entry's certificate attributes, lowercase spellings only, CA attribute before
	 * user attribute, and returns the first decodable certificate whose KeyUsage bit matches: bit
	 * 0 (digitalSignature) when digitalSignature is true, otherwise bit 2 (keyEncipherment).
	 * Certificates without a KeyUsage extension never match. Returns null when nothing matches or
	 * an error occurs.
	 */
	public static X509Certificate findCertificateForKeyUsageFromLDAP(DirContext dirContext, String DN, boolean digitalSignature)
	{ 
		X509Certificate bRetCert = null;
		try {
			Object[] retObject = searchForAllFromLDAP(dirContext, DN, "cacertificate");
			if(retObject == null) {
				retObject = searchForAllFromLDAP(dirContext, DN, "cacertificate;binary");
			}
			if(retObject == null) {
				retObject = searchForAllFromLDAP(dirContext, DN, "usercertificate");
			}
			if(retObject == null) {
				retObject = searchForAllFromLDAP(dirContext, DN, "usercertificate;binary");
			}

			if(retObject != null) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
				for(int i = 0; i < retObject.length; i++)
				{
					X509Certificate xCertificate;
					try {
						// Null trailing slots from searchForAllFromLDAP, non-byte values and
						// undecodable bytes all throw here and are skipped by the continue.
						xCertificate = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream((byte[])retObject[i]));
					} catch(Exception e) {
						continue;
					}
					boolean[] keyUsages = xCertificate.getKeyUsage();
					if(keyUsages != null && digitalSignature) {
						if(keyUsages[0] == true) {
							return xCertificate;
						}
					}
					else if(keyUsages != null && digitalSignature == false) {
						if(keyUsages[2] == true) {
							return xCertificate;
						}
					}
				}
			}
		}
		catch(Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50033");
			System.err.println("(EldeLor) LDAPUtil : findCertificateForKeyUsageFromLDAP's process error"+"    " + e.toString());
		}

		return bRetCert;
	}

	/**
	 * Tries seven attribute spellings in order and decodes into an array sized to the value count;
	 * getCertFromLDAP reads index 0. A null DN, no attribute found, a non-binary value or a
	 * decoding error all end in NamingException, and a code set at the point of failure is kept by
	 * the check in the catch.
	 */
	public static X509Certificate[] findCertificatesFromLDAP(DirContext dirContext, String CertDN) throws NamingException
	{
		X509Certificate[] xCertificates = null;
		Object[] retObject = null;      
		try {
			if(CertDN == null) {
				JCEUtil.setErrorcode("20007");
				throw new NamingException("(EldeLor) findCertificatesFromLDAP's certificate DN is null");      
			}
			KCaseLogging.println("<<ELDELOR>> findCertificatesFromLDAP");
			KCaseLogging.println("<<ELDELOR>> DN :: " + CertDN);
			retObject = searchLDAP(dirContext, CertDN, "cACertificate");
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CertDN, "cacertificate;binary");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CertDN, "cACertificate;binary");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CertDN, "usercertificate");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CertDN, "usercertificate;binary");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CertDN, "caCertificate");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CertDN, "userCertificate");
			}
			if(retObject != null) {
				xCertificates = new X509Certificate[retObject.length];
				CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
				// only the first entry is decoded
				for(int i = 0; i < retObject.length; i++) {
					X509Certificate xCertificate = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream((byte[])retObject[i]));
					xCertificates[i] = xCertificate;
					break;
				}
			}
			else {
				JCEUtil.setErrorcode("50035");
				throw new NamingException("(EldeLor) findCertificatesFromLDAP's " + ": The certificate has not been loaded yet at DN entry");
			}

			if(xCertificates == null) {
				JCEUtil.setErrorcode("50033");
				throw new NamingException("(EldeLor) findCertificatesFromLDAP's certifcate generate error");
			}
		}
		catch(Exception e) {  
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50033");
			throw new NamingException("(EldeLor) LDAPUtil :  findCertificatesFromLDAP's process error"+"    " + e.toString());
		}
		return xCertificates; 
	}

	/**
	 * Returns a new context on the server named in the certificate's CRL distribution point when
	 * that server differs from dirContext's URL; otherwise, or when there is no usable
	 * distribution point or the connection fails, returns null. The caller owns and must close the
	 * returned context. xCert must be an X509CertificateObject or the cast throws.
	 */
	public static DirContext changedContextFromDP(DirContext dirContext, Certificate xCert)
	{
		String[] strCrlLdapUrl = null;
		DirContext dpContext = null;
		strCrlLdapUrl = divisionFromLDAPUrl(((X509CertificateObject)xCert).getDistributionPoint());
		if (strCrlLdapUrl != null) {
			if(LDAPUtil.compareLDAPUrl(dirContext,strCrlLdapUrl[0]) == false) {
				try {
					dpContext = LDAPUtil.createLDAP(strCrlLdapUrl[0]);
				}
				catch(Exception e) {
				}
			}
		}
		return dpContext;
	}

	/**
	 * Recursive chain check that looks up issuers in the directory. It checks the validity period;
	 * if bCheckCRL and the certificate is not self-issued, checks the CRL from its distribution
	 * point; if bChangedFlag, finds the issuer by issuer DN and verifies the signature; if
	 * bCheckIssuer too, recurses up to a self-issued certificate, whose own CRL is then checked
	 * through verifyCRLFromLDAP when bCheckCRL is set. Any exception closes the secondary context
	 * and yields false.
	 */
	private static boolean verifyCertificateFromLDAP(DirContext dirContext, 
													Certificate xCert,
													boolean bCheckIssuer,
													boolean bCheckCRL,
													boolean bChangedFlag) {
		boolean bRetCert = false;
		X509Certificate issuerCert = null;
		X509CRL[] xCrl = null;
		DirContext dpContext = null;
		X509Certificate[] issuerCerts = null;
		String[] strCrlLdapUrl = null;
		String strDN = null;
		String strSubjectDN = null;
		boolean bChanged = false;

		if(xCert instanceof X509Certificate)
		{
			X509Certificate x509Cert = (X509Certificate)xCert;
			strDN = x509Cert.getIssuerDN().getName();
			strSubjectDN = x509Cert.getSubjectDN().getName();
			try
			{
				x509Cert.checkValidity();
				// Self-issued certificates, where the issuer DN string equals the subject DN
				// string, skip this step; their revocation is handled by verifyCRLFromLDAP at the
				// top of the chain.
				if(bCheckCRL == true && strDN.equals(strSubjectDN) == false) {
					strCrlLdapUrl = divisionFromLDAPUrl(((X509CertificateObject)xCert).getDistributionPoint());
					if(strCrlLdapUrl == null) {
						return false;
					}
					// When the distribution point is on another server, a secondary context is
					// opened and bChanged is set so the issuer lookup below goes to that same
					// server.
					if(LDAPUtil.compareLDAPUrl(dirContext,strCrlLdapUrl[0]) == false) {
						bChanged = true;
						dpContext = LDAPUtil.createLDAP(strCrlLdapUrl[0]);
						xCrl = LDAPUtil.findCRLFromLDAP(dpContext, strCrlLdapUrl[1]);
						if(xCrl == null) {
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's "+" LDAP Server something wrong.(CRL2)");
						}
						// Only the first CRL is examined; the certificate fails if listed in it or
						// if the CRL's checkValidity for the current time returns false.
						if(xCrl[0].isRevoked(x509Cert) == true || ((X509CRLObject)xCrl[0]).checkValidity(new Date()) == false) {
							return false;
						}
					}
					else {
						xCrl = LDAPUtil.findCRLFromLDAP(dirContext, strCrlLdapUrl[1]);
						if(xCrl == null) {
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's "+ "LDAP Server something wrong.(CRL1)");
						}
						if(xCrl[0].isRevoked(x509Cert) == true || ((X509CRLObject)xCrl[0]).checkValidity(new Date()) == false) {
							return false;
						}
					}
				}

				// Without a CRL check no secondary context exists yet, so one is derived from the
				// distribution point here to decide where the issuer lookup goes.
				if(bChangedFlag == true && bCheckCRL == false) {  
					dpContext = changedContextFromDP(dirContext, x509Cert);
					if(dpContext != null) {
						bChanged = true;
					}
				}

				// With bChangedFlag false no issuer is fetched and no signature is verified,
				// leaving only the validity and CRL checks.
				if(bChangedFlag == true)
				{
					if(bChanged) {
						issuerCerts = findCertificatesFromLDAP(dpContext, strDN);
					}
					else {
						issuerCerts = findCertificatesFromLDAP(dirContext, strDN);
					}    
					if(issuerCerts == null)
						throw new Exception("(EldeLor) verifyCertificateFromLDAP's "+"LDAP Server something wrong.(Certificate1)");
					// findCertificatesFromLDAP fills only some slots, so the first non-null entry
					// is taken as the issuer.
					for(int i = 0; i < issuerCerts.length; i++) {
						if(issuerCerts[i] != null) {
							issuerCert = issuerCerts[i];
							break;
						}
					}
					x509Cert.verify(issuerCert.getPublicKey(),"Eldelor");
				}

				// Recursion stops at a certificate whose issuer and subject DN strings match; each
				// step passes the same flags up the chain.
				if(bChangedFlag == true && bCheckIssuer == true)
				{   
					if(issuerCert.getIssuerDN().getName().equals(
										issuerCert.getSubjectDN().getName()) == false)
					{
						if(bChanged) {
							if(verifyCertificateFromLDAP(dpContext, issuerCert,
										bCheckIssuer, 
										bCheckCRL, 
										bChangedFlag) == false) {
								LDAPUtil.closeLDAP(dpContext);
								throw new Exception("(EldeLor) verifyCertificateFromLDAP's "+"LDAP Server something wrong.(CRL3)");
							}
						}
						else {
							if(verifyCertificateFromLDAP(dirContext, issuerCert,
											bCheckIssuer, 
											bCheckCRL, 
											bChangedFlag) == false) {
								return false;
							}
						}
					}
					else
					{
						// At the self-issued top of the chain, the CRL from its own distribution
						// point is checked and must be signed by its own key.
						if(bCheckCRL == true) {
							if(bChanged) {
								if(LDAPUtil.verifyCRLFromLDAP(dpContext,issuerCert)==false) {
									LDAPUtil.closeLDAP(dpContext);
									return false;
								}
							}
							else {
								return LDAPUtil.verifyCRLFromLDAP(dirContext,issuerCert);
							}
						}
					}
				}

				// Closing here covers the success path; the catch below covers thrown failures.
				if(dpContext != null) {
					LDAPUtil.closeLDAP(dpContext);
				}

				return true;
			}
			catch(Exception e) {
				if(dpContext != null) {
					LDAPUtil.closeLDAP(dpContext);
				}
			}
		}
		return bRetCert;   
	}

	/**
	 * Like the five-argument overload, but the caller supplies the issuer as pCert, so no issuer
	 * lookup is made: the certificate's signature is always verified against pCert's key, and the
	 * CRL's signature is verified with it before the revocation check. Walking above pCert, when
	 * bChangedFlag and bCheckIssuer are both set, continues through the five-argument overload.
	 */
	private static boolean verifyCertificateFromLDAP(DirContext dirContext, 
													Certificate xCert, 
													Certificate pCert, 
													boolean bCheckIssuer, 
													boolean bCheckCRL, 
													boolean bChangedFlag) 
	{
		boolean bRetCert = false;
		X509CRL[] xCrl = null;
		String strDN = null;
		String strSubjectDN = null;
		DirContext dpContext = null;
		String[] strCrlLdapUrl = null;
		boolean bChanged = false;

		if((xCert instanceof X509Certificate) && (pCert instanceof X509Certificate))
		{
			X509Certificate x509Cert = (X509Certificate)xCert;
			strDN = x509Cert.getIssuerDN().getName();
			strSubjectDN = x509Cert.getSubjectDN().getName();
			X509Certificate issuerCert = (X509Certificate)pCert;
			try
			{
				x509Cert.checkValidity();
				if(bCheckCRL == true && strDN.equals(strSubjectDN) == false) {
					strCrlLdapUrl = divisionFromLDAPUrl(((X509CertificateObject)xCert).getDistributionPoint());
					if(strCrlLdapUrl == null) {
						return false;
					}
					if(LDAPUtil.compareLDAPUrl(dirContext, strCrlLdapUrl[0]) == false) {
						bChanged = true;
						dpContext = LDAPUtil.createLDAP(strCrlLdapUrl[0]);
						xCrl = LDAPUtil.findCRLFromLDAP(dpContext, strCrlLdapUrl[1]);

						if(xCrl == null) {
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's "+"LDAP Server something wrong.(CRL5)");
						}
						// A CRL not signed by the issuer makes verify throw, which the catch turns
						// into false.
						xCrl[0].verify(pCert.getPublicKey(), "Eldelor");
						if(xCrl[0].isRevoked(x509Cert) == true || ((X509CRLObject)xCrl[0]).checkValidity(new Date()) == false) {
							return false;
						}
					}
					else {
						xCrl = LDAPUtil.findCRLFromLDAP(dirContext, strCrlLdapUrl[1]);
						if(xCrl == null) {
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's "+"LDAP Server something wrong.(CRL4)");
						}
						xCrl[0].verify(pCert.getPublicKey(), "Eldelor");
						if(xCrl[0].isRevoked(x509Cert) == true || ((X509CRLObject)xCrl[0]).checkValidity(new Date()) == false) {
							return false;
						}
					}
				}
              
				x509Cert.verify(pCert.getPublicKey(),"Eldelor");

				if(bChangedFlag == true && bCheckIssuer == true) { 
					if(issuerCert.getIssuerDN().getName().equals(
										issuerCert.getSubjectDN().getName()) == false)
					{
						if(bChanged) {
							if(verifyCertificateFromLDAP(dpContext, issuerCert, 
											bCheckIssuer, 
											bCheckCRL, 
											bChangedFlag) == false) {
								LDAPUtil.closeLDAP(dpContext);
								throw new Exception("(EldeLor) verifyCertificateFromLDAP's "+"LDAP Server something wrong.(CRL6)");
							}
						}
						else {
							if(verifyCertificateFromLDAP(dirContext, issuerCert,
												bCheckIssuer, 
												bCheckCRL, 
												bChangedFlag) == false) {
								return false;
							}
						}
					}
					else
					{
						if(bCheckCRL == true) {
							if(bChanged) {
								if(LDAPUtil.verifyCRLFromLDAP(dpContext,issuerCert) == false) {
									LDAPUtil.closeLDAP(dpContext);
									return false;
								}
							}
							else {
								return LDAPUtil.verifyCRLFromLDAP(dirContext,issuerCert);
							}
						}
					}
				}

				if(dpContext != null) {
					LDAPUtil.closeLDAP(dpContext);
				}

				return true;
			}
			catch(Exception e)
			{
				if(dpContext != null) {
					LDAPUtil.closeLDAP(dpContext);
				}
			}
		}
		return bRetCert;
	}

	/**
	 * Checks a certificate against the CRL at its own distribution point, verifying that CRL's
	 * signature with the same certificate's public key, which fits a self-issued certificate that
	 * signs its own list. Returns false when there is no distribution point, no CRL, a bad
	 * signature, the certificate is listed, the CRL's checkValidity fails, or anything throws. A
	 * secondary context for another server is closed right after the fetch.
	 */
	public static boolean verifyCRLFromLDAP(DirContext dirContext, Certificate xCertificate)
	{    
		X509CRL[] xCRLs = null;    
		DirContext dpContext = null;
		String[] strCrlLdapUrl = null;

		strCrlLdapUrl = divisionFromLDAPUrl(((X509CertificateObject)xCertificate).getDistributionPoint());
		if(strCrlLdapUrl == null) {
			return false;
		}
		try {
			if(LDAPUtil.compareLDAPUrl(dirContext,strCrlLdapUrl[0]) == false) {
				dpContext = LDAPUtil.createLDAP(strCrlLdapUrl[0]);
				xCRLs = LDAPUtil.findCRLFromLDAP(dpContext, strCrlLdapUrl[1]);
				LDAPUtil.closeLDAP(dpContext);
				if(xCRLs == null)
					return false;
				xCRLs[0].verify(xCertificate.getPublicKey(), "Eldelor");
				if(xCRLs[0].isRevoked(xCertificate) == true || ((X509CRLObject)xCRLs[0]).checkValidity(new Date()) == false) {
					return false;
				}
			}
			else {
				xCRLs = LDAPUtil.findCRLFromLDAP(dirContext, strCrlLdapUrl[1]);
				if(xCRLs == null)
					return false;
				xCRLs[0].verify(xCertificate.getPublicKey(), "Eldelor");
				if(xCRLs[0].isRevoked(xCertificate) == true || ((X509CRLObject)xCRLs[0]).checkValidity(new Date()) == false) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			if(dpContext != null) {
				LDAPUtil.closeLDAP(dpContext);
			}
			return false;
		}
	}

	/**
	 * Reads a revocation list from the entry at CRLDN: authority revocation list spellings when
	 * nARL is true, certificate revocation list spellings otherwise, each kind with its own error
	 * code when absent. Only the first value is decoded, into slot 0 of an array sized to the
	 * value count. All failures end in NamingException, keeping the code set where the failure
	 * happened.
	 */
	public static X509CRL[] findCRLFromLDAP(DirContext dirContext, String CRLDN, boolean nARL) throws NamingException
	{    
		X509CRL[] xCrl = null;
		Object[] retObject = null;      
		try {
			if(CRLDN == null) {
				JCEUtil.setErrorcode("20007");
				throw new NamingException("(EldeLor) findCRLFromLDAP's CRL DN is null");
			}          
			KCaseLogging.println("findCRLFromLDAP(DirContext dirContext, String dn, boolean isRoot) ===> find DN : " + CRLDN);
			if(nARL) { 
				retObject = searchLDAP(dirContext, CRLDN, "authorityrevocationlist");
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "authorityrevocationlist;binary");
				}
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationlist");
				}
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationlist;binary");
				}
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationList");
				}
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationList;binary");
				}
				if(retObject == null) {
					JCEUtil.setErrorcode("50059");
					throw new NamingException("(EldeLor) findCRLFromLDAP's Not found ARL in directory server");
				}
			}
			else {
				// Always true here, since this is the else branch of the nARL test.
				if(nARL == false) {
					retObject = searchLDAP(dirContext, CRLDN, "certificaterevocationlist");
				}
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "certificaterevocationlist;binary");
				}
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "certificateRevocationList");
				}
				if(retObject == null) {
					retObject = searchLDAP(dirContext, CRLDN, "certificateRevocationList;binary");
				}
				if(retObject == null) {
					JCEUtil.setErrorcode("50060");
					throw new NamingException("(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
				}
			}
			if(retObject != null) {
				xCrl = new X509CRL[retObject.length];
				CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
				for(int i = 0; i < retObject.length; i++) {
					X509CRL xCRL = (X509CRL)cf.generateCRL(new ByteArrayInputStream((byte[])retObject[i]));
					xCrl[i] = xCRL;
					break;
				}   
			}
			if(xCrl == null) {
				JCEUtil.setErrorcode("50055");
				throw new NamingException("(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
			}
		}
		catch(Exception e) {        
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50055");
			throw new NamingException("(EldeLor) LDAPUtil : findCRLFromLDAP"+" process error"+"    " + e.toString());
		}
		return xCrl;
	}

	/**
	 * Tries authority and certificate revocation list attributes in one sequence: lowercase
	 * authority names, lowercase certificate names, then mixed-case spellings of each. The first
	 * attribute present wins, so when an entry carries several, the earliest in this order is
	 * returned. Only slot 0 is decoded; callers read xCrl[0].
	 */
	public static X509CRL[] findCRLFromLDAP(DirContext dirContext, String CRLDN) throws NamingException
	{    
		X509CRL[] xCrl = null;
		Object[] retObject = null;      
		try {
			if(CRLDN == null) {
				JCEUtil.setErrorcode("20007");
				throw new NamingException("(EldeLor) findCRLFromLDAP's CRL DN is null");
			}
			KCaseLogging.println("findCRLFromLDAP(DirContext dirContext, String dn) ====>  find DN : " + CRLDN);            
			retObject = searchLDAP(dirContext, CRLDN, "authorityrevocationlist");
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "authorityrevocationlist;binary");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "certificaterevocationlist");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "certificaterevocationlist;binary");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationlist");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationlist;binary");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationList");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "authorityRevocationList;binary");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "certificateRevocationList");
			}
			if(retObject == null) {
				retObject = searchLDAP(dirContext, CRLDN, "certificateRevocationList;binary");
			}
			if(retObject == null) {
				JCEUtil.setErrorcode("50060");
				throw new NamingException("(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
			}
			if(retObject != null) {
				xCrl = new X509CRL[retObject.length];
				CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
				for(int i = 0; i < retObject.length; i++) {
					X509CRL xCRL = (X509CRL)cf.generateCRL(new ByteArrayInputStream((byte[])retObject[i]));
					xCrl[i] = xCRL;
					break;
				}
			}
			if(xCrl == null) {
				JCEUtil.setErrorcode("50055");
				throw new NamingException("(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
			}    
		}
		catch(Exception e) {  
			if(JCEUtil.getErrorcode() == 0) 
				JCEUtil.setErrorcode("50055");
			throw new NamingException("(EldeLor) LDAPUtil : findCRLFromLDAP"+" process error"+"    " + e.toString());
		}
		return xCrl;
	}     

	/**
	 * Reads every attribute and value of the entry and discards them; nothing is returned, so the
	 * only visible effect is the printed message when reading fails.
	 */
	public static void attributesFromLDAP(DirContext dirContext, String DN)
	{
		try {
			Attributes attributes = dirContext.getAttributes( DN );
			for ( NamingEnumeration ae = attributes.getAll(); ae.hasMoreElements();) {
				Attribute attr = (Attribute)ae.nextElement();
				for ( NamingEnumeration ve = attr.getAll(); ve.hasMoreElements();) {
					ve.nextElement();
                }
            }
        }
		catch (Exception e) {
			System.err.println("(EldeLor) attributesFromLDAP's Problem getting attribute: " + e.toString());
		}
	}

	/**
	 * Prints rather than throws any failure, including one from a null context, so it can be
	 * called from catch blocks without replacing the error being handled.
	 */
	public static void closeLDAP(DirContext dirContext)
	{
		try {
			dirContext.close();
		}
		catch (Exception e) {
			System.err.println("(EldeLor) LDAPUtil : closeLDAP" + " process error" + "    " + e.toString());
		}
	}

	public static String[] divisionFromLDAPUrl(String ldapUrl) 
	{
		StringTokenizer st = null;
		String[] str = null;
		try {
			if(ldapUrl != null && (ldapUrl.startsWith("ldap") || ldapUrl.startsWith("LDAP"))) {
				str = new String[2];
				st = new StringTokenizer(ldapUrl, "/");
				while(st.hasMoreElements()) {
					str[1] = (String)st.nextElement();
                }
				str[0] = ldapUrl.substring(0,ldapUrl.indexOf(str[1]));
	
				st = new StringTokenizer(str[1], "?");
				if(st.hasMoreElements()) {
					str[1] = (String)st.nextElement();
				}
				return str;
			}
			else if(ldapUrl != null && ldapUrl.startsWith("http")) {
            	str = new String[2];
				str[0] = ldapUrl;
				str[1] = null;
            }
        }    
		catch(Exception e) {
        }
		return str;
    }

	/**
	 * Same split as the one-argument overload, after which hashUrlToDN can replace the server
	 * part, looked up by the split server URL, and the DN, looked up by the split DN. When the
	 * server part ends with "JP/" or "jp/", the DN is URL-decoded with the platform default
	 * encoding, so "%20" becomes a space. On an exception the partly built array, possibly null,
	 * is returned.
	 */
	public static String[] divisionFromLDAPUrl(String ldapUrl, Hashtable hashUrlToDN) 
	{
		StringTokenizer st = null;
		String[] str = null;
		try {
			if(ldapUrl != null && (ldapUrl.startsWith("ldap") || ldapUrl.startsWith("LDAP"))) {
				str = new String[2];
				st = new StringTokenizer(ldapUrl, "/");
				while(st.hasMoreElements()) {
					str[1] = (String)st.nextElement();
                }
				str[0] = ldapUrl.substring(0,ldapUrl.indexOf(str[1]));
	
				st = new StringTokenizer(str[1], "?");
				if(st.hasMoreElements()) {
					str[1] = (String)st.nextElement();
				}
				if(hashUrlToDN != null) {
					String mapUrl = (String)hashUrlToDN.get(str[0]);
					if (mapUrl != null) str[0] = mapUrl;
					String mapDn = (String)hashUrlToDN.get(str[1]);
					if (mapDn != null) str[1] = mapDn;
				}
				if (str[0].endsWith("JP/") || str[0].endsWith("jp/")) {
					str[1] = URLDecoder.decode(str[1].toString());
				}
			}
			else if(ldapUrl != null && ldapUrl.startsWith("http")) {
            	str = new String[2];
				str[0] = ldapUrl;
            }
		} catch(Exception e) {
			System.err.println("(EldeLor) LDAPUtil : divisionFromLDAPUrl's process Error");
        }
		return str;
    }

	/**
	 * Returns the cached context whose provider URL equals url exactly, or null; empty slots never
	 * match because compareLDAPUrl gives false for a null context.
	 */
	public DirContext findDirContext(String url)
    {
		if(m_dircontexts != null)
		{
			for(int i = 0; i < m_dircontexts.length; i++)
			{
				if(LDAPUtil.compareLDAPUrl(m_dircontexts[i], url))
				{
					return m_dircontexts[i];
				}    
            }
        }
		return null;
    }

	/**
	 * Picks the directory server from the certificate DN's ending, case-insensitively, reuses a
	 * cached context for that URL or opens and caches one without credentials, and returns the
	 * first certificate found at the DN. Failures are logged and yield null. stCertDN must be
	 * non-null because it is lower-cased outside the try.
	 */
	public X509Certificate getCertFromLDAP(String stCertDN) 
	{
		DirContext dirContext = null;
		X509Certificate[] xCerts = null;
		String ldapUrl = null;

		// Eight fixed organization-and-country suffixes map to fixed server URLs; several suffixes
		// share one server.
		if (stCertDN.toLowerCase().endsWith("o=government of korea,c=kr")) ldapUrl = "ldap://ldap.gcc.go.kr:389";
		else if (stCertDN.toLowerCase().endsWith("o=crosscert,c=kr")) ldapUrl = "ldap://dir.crosscert.com:389";
		else if (stCertDN.toLowerCase().endsWith("o=kica,c=kr")) ldapUrl = "ldap://ldap.signgate.com:389";
		else if (stCertDN.toLowerCase().endsWith("o=signkorea,c=kr")) ldapUrl = "ldap://dir.signkorea.com:389";
		else if (stCertDN.toLowerCase().endsWith("o=tradesign,c=kr")) ldapUrl = "ldap://ldap.tradesign.net:389";
		else if (stCertDN.toLowerCase().endsWith("o=yessign,c=kr")) ldapUrl = "ldap://ds.yessign.or.kr:389";
		else if (stCertDN.toLowerCase().endsWith("o=public of korea,c=kr")) ldapUrl = "ldap://ldap.gcc.go.kr:389";
		else if (stCertDN.toLowerCase().endsWith("o=private of korea,c=kr")) ldapUrl = "ldap://ldap.gcc.go.kr:389";
		else ldapUrl = null;
		// With a null ldapUrl the cache lookup misses and createLDAP fails because Hashtable
		// rejects a null provider URL, so control reaches the catch and the method returns null.
		try {
			dirContext = findDirContext(ldapUrl);
			if(dirContext == null) {      
				dirContext = createLDAP(ldapUrl, null, null);
				// If the cache is full the new context is still used for this call but is not
				// kept, so closeDirContexts will not close it.
				addDirContext(dirContext);
			}
			if(dirContext != null) {
				xCerts = findCertificatesFromLDAP(dirContext, stCertDN);
			}
			else {
				JCEUtil.setErrorcode("50031");
				throw new NamingException("(EldeLor) setCertListFromLdap3280's No directory server information.");
			}
		}
		catch(Exception e) {
			KCaseLogging.print(e);
			xCerts = null;
		}
		return xCerts != null ? xCerts[0] : null;
    }

	/**
	 * Stores the context in the first empty slot, keeping occupied slots contiguous; when all
	 * MAX_DIRCONTEXT_NO slots are taken nothing is stored.
	 */
	public void addDirContext(DirContext dirContext)
    {
		int i=0;
		for(i = 0; i < MAX_DIRCONTEXT_NO; i++)
        {
			if(m_dircontexts[i] == null)
            {
				break;
            }
        }
		if(i < MAX_DIRCONTEXT_NO)
        { 
			m_dircontexts[i] = dirContext;    
        }
    }

	/**
	 * Closes cached contexts from index 0 up to the first empty slot, which reaches all of them
	 * because addDirContext fills slots in order.
	 */
	public void closeDirContexts()
    {
		for(int i = 0; i < MAX_DIRCONTEXT_NO; i++)
        {
			if(m_dircontexts[i] == null)
            {
				break;
            }
			LDAPUtil.closeLDAP(m_dircontexts[i]);
        }
    } 
}
