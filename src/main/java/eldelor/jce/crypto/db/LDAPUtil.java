package eldelor.jce.crypto.db;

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
 * Loads certificates and CRLs from LDAP directory servers.
 */
public class LDAPUtil {
	
	/**
	 * Creates an instance of the LDAP(Default).
	 * 
	 * Start by creating the context information.
	 * 
	 * @return DirContext the instance of the LDAP,
	 *         targetted to Default LDAP server
	 * @exception NamingException
	 *             thrown if an instance of the LDAP could not be created
	 */
	public static DirContext createDefaultLDAP() throws NamingException {
		DirContext ctx = null;
		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, "ldap://203.0.113.10:389/");
			
			ctx = new InitialDirContext(env);
		} catch (Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createDefaultLDAP's LDAP initialize failed    " + e.toString());
		}
		return ctx;
	}

	/**
	 * This method returns the instance of the directory server(DirContext) by using URL of directory server and no authentication.
	 * 
	 * @param strLDAPServer the url of the directory server
	 * @return DirContext the instance of the directory server(DirContext)
	 * @exception NamingException
	 *             thrown if the instance of the directory server could not be created
	 */
	public static DirContext createLDAP(String strLDAPServer) throws NamingException {
		DirContext ctx = null;
		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, strLDAPServer);
			env.put(Context.REFERRAL, "follow");
			ctx = new InitialDirContext(env);
		} catch (Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " + e.toString());
		}
		return ctx;
	}

	/**
	 * This method returns the instance of the directory server(DirContext) by using URL of directory server and ID of directory server.
	 * 
	 * @param strLDAPServer the url of the directory server
	 * @param strUserID the ID of directory server
	 * @param strPassWord the PASSWORD of directory server
	 * @return DirContext the instance of the directory server(DirContext)
	 * @exception NamingException 
	 *             thrown if the instance of the directory server could not be created
	 */
	public static DirContext createLDAP(String strLDAPServer, String strUserID, String strPassWord) throws NamingException {
		DirContext ctx = null;

		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, strLDAPServer);
			env.put(Context.REFERRAL, "follow");
			if ((strUserID != null) && (strPassWord != null)) {
				env.put(Context.SECURITY_PRINCIPAL, strUserID);
				env.put(Context.SECURITY_CREDENTIALS, strPassWord);
			}
			ctx = new InitialDirContext(env);
		} catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " + e.toString());
		}
		return ctx;
	}
	
	/**
	 * This method returns the instance of the directory server(DirContext) by using URL of directory server and jndi's factory.
	 * 
	 * @param strLDAPServer the url of the directory server
	 * @param strFactory the factory that can generate jndi context defined by java
	 * @return DirContext the instance of the directory server(DirContext)
	 * @exception NamingException
	 *             thrown if the instance of the directory server could not be created
	 */
	public static DirContext createLDAP(String strLDAPServer, String strFactory) throws NamingException {
		DirContext ctx = null;

		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, strFactory);
			env.put(Context.PROVIDER_URL, strLDAPServer);
			env.put(Context.REFERRAL, "follow");
			ctx = new InitialDirContext(env);
		} catch (Exception e) {
			if (JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");
			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " + e.toString());
		}
		return ctx;
	}
	
	/**
	 * This method compare the LDAP url.
	 * 
	 * @param ctx the instance of the DirContext
	 * @param strURL the url you compare to
	 * @return boolean return true if the url is same else false 
	 *             if error occured return false. 
	 */
	public static boolean compareLDAPUrl(DirContext ctx, String strURL) {
		boolean result = false;
		try {
			String strEquality = (String) ctx.getEnvironment().get(Context.PROVIDER_URL);
			if(strEquality.equals(strURL))
				result = true;
		} catch(Exception e) {}
		return result;
	}
	
	/**
	 * THis method returns the attributes that you want to get.
	 * Binary values stop at the first one that isn't "NULL".
	 * 
	 * @param ctx the instance of the DirContext
	 * @param strDn the subject dn
	 * @param strAttributeName the name of attribute
	 * @return Object[] attributes that you want to get
	 */
	public static Object[] searchLDAP(DirContext ctx, String strDn, String strAttributeName) {
	    Object[] objResult = null;
		int i;
		
		try {		
			Attributes attrs = ctx.getAttributes(strDn);
			Attribute attr = attrs.get(strAttributeName);
			int len = 0;
			if(attr != null)
				len = attr.size();
			
			if(len > 1) {
				objResult = new Object[len];
				NamingEnumeration ne = attr.getAll();
				i = 0;
				while(ne.hasMoreElements()) {
					Object obj = ne.nextElement();
					if(obj instanceof byte []) {
						String strTemp = new String((byte[])obj);
						if(!strTemp.equals("NULL")) {
							objResult[i] = obj;
							return objResult;
						}
					} else {	
						objResult[i++] = obj; 
					}
				}
			} else if(len == 1) {
				objResult = new Object[1];
				objResult[0] = attr.get();
			}
		} catch(Exception e) {
			System.err.println("(EldeLor) LDAPUtil : searchLDAP's process error    " + e.toString());
		}
		
		return objResult;
	}
	
	/**
	 * THis method returns the attributes that you want to get
	 * 
	 * @param ctx the instance of the DirContext
	 * @param strDn the subject dn
	 * @param strAttributeName the name of attribute
	 * @return Object[] attributes that you want to get
	 */
	private static Object[] searchForAllFromLDAP(DirContext ctx, String strDn, String strAttributeName) {
		Object[] objResult = null;

		try {
			Attributes attrs = ctx.getAttributes(strDn);
			Attribute attr = attrs.get(strAttributeName);
			int len = 0;
			if (attr != null)
				len = attr.size();
			if (len > 1) {
				objResult = new Object[len];
				NamingEnumeration ne = attr.getAll();
				int count = 0;
				while (ne.hasMoreElements()) {
					Object obj = ne.nextElement();
					if (obj instanceof byte[]) {
						String strTemp = new String((byte[]) obj);
						if (!strTemp.equals("NULL"))
							objResult[count++] = obj;
					} else {
						objResult[count++] = obj;
					}
				}
			}
			else if (len == 1) {
				objResult = new Object[1];
				objResult[0] = attr.get();
			}
		} catch (Exception e) {
			System.err.println("(EldeLor) searchForAllFromLDAP's Problem getting attribute: " + e.toString());
		}
		return objResult;
	}
	
	/**
	 * This method returns a certificate by using keyUsage attribute.
	 * 
	 * @param ctx the instance of the DirContext
	 * @param strDn the subject dn
	 * @param digitalSignature if true get signing certificate else get encrypting certificate.
	 * @return X509Certificate the certificate can use digitalSignature or keyEncipherment
	 */
	public static X509Certificate findCertificateForKeyUsageFromLDAP(DirContext ctx, String strDn, boolean digitalSignature) {
		Object[] cobj = searchForAllFromLDAP(ctx, strDn, "cacertificate");
		if (cobj == null) cobj = searchForAllFromLDAP(ctx, strDn, "cacertificate;binary");
		if (cobj == null) cobj = searchForAllFromLDAP(ctx, strDn, "usercertificate");
		if (cobj == null) cobj = searchForAllFromLDAP(ctx, strDn, "usercertificate;binary");
		
		X509Certificate result = null;
		
		try {
			if (cobj != null) {
				for (int i = 0; i < cobj.length; i++) {
					X509Certificate crt;
					try {
						CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
						ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) cobj[i]);
						crt = (X509Certificate) cf.generateCertificate(bais);
					} catch (Exception e) {
						continue;
					}
					
					boolean[] keyusage = crt.getKeyUsage();
					if(keyusage == null)
						continue;
					
					// bit 0: digitalSignature, bit 2: keyEncipherment
					if (digitalSignature? keyusage[0] : keyusage[2]) {
						result = crt;
						break;
					}
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * This method returns certificates that you want to get.
	 * Only the first value found is parsed.
	 * 
	 * @param ctx the instance of the DirContext
	 * @param strCertDn the subject dn
	 * @return X509Certificate[] certificates that you want to get
	 * @exception NamingException 
     * 			   thrown if there is no appropriate certificate at directory server
	 */
	public static X509Certificate[] findCertificatesFromLDAP(DirContext ctx, String strCertDn) throws NamingException {
		X509Certificate[] cert = null;
		Object[] cobj;

		try {
			if(strCertDn == null) {
				JCEUtil.setErrorcode("20007");
				throw new NamingException("(EldeLor) findCertificatesFromLDAP's certificate DN is null");
			}
			
			cobj = searchLDAP(ctx, strCertDn, "cACertificate");
			if (cobj == null)
				cobj = searchLDAP(ctx, strCertDn, "cacertificate;binary");
			if (cobj == null)
				cobj = searchLDAP(ctx, strCertDn, "usercertificate");
			if (cobj == null)
				cobj = searchLDAP(ctx, strCertDn, "usercertificate;binary");
			if (cobj == null)
				cobj = searchLDAP(ctx, strCertDn, "caCertificate");
			if (cobj == null)
				cobj = searchLDAP(ctx, strCertDn, "userCertificate");

			if (cobj == null) {
				JCEUtil.setErrorcode("50035");
				throw new NamingException("(EldeLor) findCertificatesFromLDAP's : The certificate has not been loaded yet at DN entry");
			}

			cert = new X509Certificate[cobj.length];

			if (cobj.length > 0) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
				ByteArrayInputStream bais = new ByteArrayInputStream((byte[])cobj[0]);
				cert[0] = (X509Certificate)cf.generateCertificate(bais);
			} 

			if (cert == null) {
				JCEUtil.setErrorcode("50033");
				throw new NamingException("(EldeLor) findCertificatesFromLDAP's certifcate generate error");
			}
		} catch(Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50033");
			throw new NamingException("(EldeLor) LDAPUtil :  findCertificatesFromLDAP's process error    " + e.toString());
		}
			
		return cert;
	}
	
	/**
	 * This method returns the DirContext that have URL by checking CRL Distributionpoint.
	 * If the CRL Distributionpoint isn't included the DirContext, this method returns new DirContext.
	 * 
	 * @param ctx the instance of the DirContext
	 * @param cert the certificate 
	 * @return DirContext the instance that have URL that include CRL Distributionpoint.
	 */
	public static DirContext changedContextFromDP(DirContext ctx, Certificate cert) {
		DirContext dp = null;
		String distributionPoint = ((X509CertificateObject)cert).getDistributionPoint();
		String[] distributionDNInfos = divisionFromLDAPUrl(distributionPoint);
		try {
			if((distributionDNInfos != null) && (!compareLDAPUrl(ctx, distributionDNInfos[0])))
				dp = createLDAP(distributionDNInfos[0]);
		} catch(Exception e) {}
		return dp;
	}
	
	/**
	 * This method returns the validation_results of the certificate 
     * @param ctx the instance of the DirContext
     * @param cert the certificate to validate
     * @param verifyRoot true if want to validate issure certificate.
     * @param checkRevocation true if want to validate CRL
     * @param verifySignature true if want to validate certificate signature
     * @return boolean return true if the certificate is vaild.
	 */
	private static boolean verifyCertificateFromLDAP(DirContext ctx, Certificate cert, boolean verifyRoot, boolean checkRevocation, boolean verifySignature) {
		DirContext dp = null;

		if(cert instanceof X509Certificate) {
			X509Certificate x509 = (X509Certificate)cert;
			String strIssuerDN = x509.getIssuerDN().getName();
			String strSubjectDN = x509.getSubjectDN().getName();
			X509Certificate issuerCert = null;
			
			try {
				boolean changedCtx = false;
				
				/*****************************************************
				 * Expiration Date Check
				 *****************************************************/
				x509.checkValidity();

				/*****************************************************
				 * CRL Check
				 *****************************************************/
				if(checkRevocation && (!strIssuerDN.equals(strSubjectDN))) {
					String distributionPoint = ((X509CertificateObject)cert).getDistributionPoint();
				    String[] distributionDNInfos = divisionFromLDAPUrl(distributionPoint);
				    if(distributionDNInfos == null)
				    	return false;
					
				    if(!compareLDAPUrl(ctx, distributionDNInfos[0])) {
				    	dp = createLDAP(distributionDNInfos[0]);
				    	changedCtx = true;
						X509CRL[] crl = findCRLFromLDAP(dp, distributionDNInfos[1]);
						
						if(crl == null)
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's  LDAP Server something wrong.(CRL2)");
						if(crl[0].isRevoked(x509) || !((X509CRLObject)crl[0]).checkValidity(new Date()))
							return false;
				    } else {
						X509CRL[] crl = findCRLFromLDAP(ctx, distributionDNInfos[1]);
						
						if(crl == null)
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL1)");
						if(crl[0].isRevoked(x509) || !((X509CRLObject)crl[0]).checkValidity(new Date()))
							return false;
				    }
				}
				
				/*****************************************************
				 * Signature Check
				 *****************************************************/
				if((verifySignature) && (!checkRevocation) && (changedCtx == false)) {
					dp = changedContextFromDP(ctx, x509);
					if(dp != null)
						changedCtx = true;
				}
				if(verifySignature) {					
					X509Certificate certs[];
					if(changedCtx == true)
						certs = findCertificatesFromLDAP(dp, strIssuerDN);
					else
						certs = findCertificatesFromLDAP(ctx, strIssuerDN);
					
					if(certs == null)
						throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(Certificate1)");
					else {
						for(int i=0 ; i<certs.length ; i++) {
							if(certs[i] != null) {
								issuerCert = certs[i];
								break;
							}
						}
					}
	
					x509.verify(issuerCert.getPublicKey(), "Eldelor");
				}

				/*****************************************************
				 * Recursive Verify
				 *****************************************************/
				if(verifySignature && verifyRoot) {
					strIssuerDN = issuerCert.getIssuerDN().getName();
					strSubjectDN = issuerCert.getSubjectDN().getName();

					if(!strIssuerDN.equals(strSubjectDN)) { 
						if(changedCtx == true) {
							if(!verifyCertificateFromLDAP(dp, issuerCert, verifyRoot, checkRevocation, verifySignature)) {
								closeLDAP(dp);
								throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL3)");
							}
						} else {
							if(!verifyCertificateFromLDAP(ctx, issuerCert, verifyRoot, checkRevocation, verifySignature))
								return false;
						}
					} else if(checkRevocation) {
						if(changedCtx == false) {
							if(!verifyCRLFromLDAP(ctx, issuerCert))
								return false;
						} else {
							if(!verifyCRLFromLDAP(dp, issuerCert)) {
								closeLDAP(dp);
								return false;
							}
						}
					}
				}
				
				if(dp != null) {
					closeLDAP(dp);
				}
				
				return true;
			} catch(Exception e) {
				if(dp != null) {
					closeLDAP(dp);
				}
				return false;
			}
		} else
			return false;
	}
	
	/**
	 * This method returns the validation_results of the certificate 
     * @param ctx the instance of the DirContext
     * @param cert the certificate to validate
     * @param master the master certificate to validate the certificate
     * @param verifyRoot true if want to validate issure certificate.
     * @param checkRevocation true if want to validate CRL
     * @param verifySignature true if want to validate certificate signature
     * @return boolean return true if the certificate is vaild.
	 */
	private static boolean verifyCertificateFromLDAP(DirContext ctx, Certificate cert, Certificate master, boolean verifyRoot, boolean checkRevocation, boolean verifySignature) {
		DirContext dp = null;

		if((cert instanceof X509Certificate) && (master instanceof X509Certificate)) {
			X509Certificate x509 = (X509Certificate)cert;
			String strIssuerDN = x509.getIssuerDN().getName();
			String strSubjectDN = x509.getSubjectDN().getName();
			X509Certificate masterCert = (X509Certificate)master;
			
			try {
				boolean changedCtx = false;
				
				/*****************************************************
				 * Expiration Date Check
				 *****************************************************/
				x509.checkValidity();

				/*****************************************************
				 * CRL Check
				 *****************************************************/
				if(checkRevocation && (!strIssuerDN.equals(strSubjectDN))) {
					String distributionPoint = ((X509CertificateObject)cert).getDistributionPoint();
				    String[] distributionDNInfos = divisionFromLDAPUrl(distributionPoint);
				    if(distributionDNInfos == null)
				    	return false;
					
				    if(!compareLDAPUrl(ctx, distributionDNInfos[0])) {
				    	dp = createLDAP(distributionDNInfos[0]);
				    	changedCtx = true;
						X509CRL[] crl = findCRLFromLDAP(dp, distributionDNInfos[1]);
						
						if(crl == null)
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL5)");
						crl[0].verify(master.getPublicKey(), "Eldelor");
						if(crl[0].isRevoked(x509) || !((X509CRLObject)crl[0]).checkValidity(new Date()))
							return false;
				    } else {
						X509CRL[] crl = findCRLFromLDAP(ctx, distributionDNInfos[1]);
						
						if(crl == null)
							throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL4)");
						crl[0].verify(master.getPublicKey(), "Eldelor");
						if(crl[0].isRevoked(x509) || !((X509CRLObject)crl[0]).checkValidity(new Date()))
							return false;
				    }
				}
				
				/*****************************************************
				 * Signature Check
				 *****************************************************/
				x509.verify(master.getPublicKey(), "Eldelor");
				
				/*****************************************************
				 * Recursive Verify
				 *****************************************************/
				if(verifySignature && verifyRoot) {
					if(!masterCert.getIssuerDN().getName().equals(masterCert.getSubjectDN().getName())) { 
						if(changedCtx == true) {
							if(!verifyCertificateFromLDAP(dp, masterCert, verifyRoot, checkRevocation, verifySignature)) {
								closeLDAP(dp);
								throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL6)");
							}
						} else {
							if(!verifyCertificateFromLDAP(ctx, masterCert, verifyRoot, checkRevocation, verifySignature))
								return false;
						}
					} else if(checkRevocation) {
						if(changedCtx == false) {
							if(!verifyCRLFromLDAP(ctx, masterCert))
								return false;
						} else {
							if(!verifyCRLFromLDAP(dp, masterCert)) {
								closeLDAP(dp);
								return false;
							}
						}
					}
				}
				
				if(dp != null) {
					closeLDAP(dp);
				}
				
				return true;
			} catch(Exception e) {
				if(dp != null) {
					closeLDAP(dp);
				}
				return false;
			}
		} else
			return false;
	}

	/**
	 * This method returns the validation_results of the CRL inside certificate
     * @param ctx the instance of the DirContext
     * @param cert the self-issued certificate to validate the CRL; its key signs the CRL
     * @return boolean return true if the CRL is vaild.
	 */
	public static boolean verifyCRLFromLDAP(DirContext ctx, Certificate cert) {
		boolean result = false;
		String distributionPoint = ((X509CertificateObject)cert).getDistributionPoint();
	    String[] distributionDNInfos = divisionFromLDAPUrl(distributionPoint);
	    
	    if (distributionDNInfos == null)
	    	return result;
		
		try {
		    if(compareLDAPUrl(ctx, distributionDNInfos[0])) {
				X509CRL ksCRL[] = findCRLFromLDAP(ctx, distributionDNInfos[1]);				

				if(ksCRL == null)
					return false;
				ksCRL[0].verify(cert.getPublicKey(), "Eldelor");
				if(ksCRL[0].isRevoked(cert) || !((X509CRLObject)ksCRL[0]).checkValidity(new Date()))
					return false;
		    }
		    else {
		    	DirContext dp = createLDAP(distributionDNInfos[0]);
				X509CRL ksCRL[];
				try {
					ksCRL = findCRLFromLDAP(dp, distributionDNInfos[1]);
				} finally {
					closeLDAP(dp);
				}
				
				if(ksCRL == null)
					return false;
				ksCRL[0].verify(cert.getPublicKey(), "Eldelor");
				if(ksCRL[0].isRevoked(cert) || !((X509CRLObject)ksCRL[0]).checkValidity(new Date()))
					return false;
		    }
			result = true;
		} catch(Exception e) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * This method returns CRL that you want to get.
	 * Only the first value found is parsed.
	 * 
	 * @param ctx the instance of the DirContext 
	 * @param strCRLDn the subject dn
	 * @param isARL If this value is true then Authority Revocation List(ARL) else certificate revocation list(CRL)
	 * @return X509CRL[] CRLs that you get
	 * @exception NamingException 
	 *             thrown if there is no appropriate CRL at directory server
	 */
	public static X509CRL[] findCRLFromLDAP(DirContext ctx, String strCRLDn, boolean isARL) throws NamingException {
		X509CRL[] crl = null;
		Object[] cobj = null;
		
		try {
			if(strCRLDn == null) {
				JCEUtil.setErrorcode("20007");
				throw new NamingException("(EldeLor) findCRLFromLDAP's CRL DN is null");
			}
			
			if(isARL == true) {
				cobj = searchLDAP(ctx, strCRLDn, "authorityrevocationlist");
				if(cobj == null) 
					cobj = searchLDAP(ctx, strCRLDn, "authorityrevocationlist;binary");
				if(cobj == null)
					cobj = searchLDAP(ctx, strCRLDn, "authorityRevocationList");
				if(cobj == null) {
					JCEUtil.setErrorcode("50059");
					throw new NamingException("(EldeLor) findCRLFromLDAP's Not found ARL in directory server");
				}
			} else {
				if(cobj == null) 
					cobj = searchLDAP(ctx, strCRLDn, "certificaterevocationlist");
				if(cobj == null)
					cobj = searchLDAP(ctx, strCRLDn, "certificaterevocationlist;binary");
				if(cobj == null)
					cobj = searchLDAP(ctx, strCRLDn, "certificateRevocationList");
				if(cobj == null) {
					JCEUtil.setErrorcode("50060");
					throw new NamingException("(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
				}
			}

			/*************************************
			 * generate CRL
			 *************************************/
			if(cobj != null) {
				crl = new X509CRL[cobj.length];

				if(cobj.length > 0) {
					CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
					ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) cobj[0]);
					crl[0] = (X509CRL) cf.generateCRL(bais);
				}
			}
			
			if(crl == null) {
				JCEUtil.setErrorcode("50055");
				throw new NamingException("(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
			}
		} catch(Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50055");
			throw new NamingException("(EldeLor) LDAPUtil : findCRLFromLDAP process error    " + e.toString());
		}
		return crl;
	}
	
	/**
	 * This method returns CRL that you want to get.
	 * Only the first value found is parsed.
	 * 
	 * @param ctx the instance of the DirContext 
	 * @param strCRLDn the subject dn
	 * @return X509CRL CRL that you get
	 * @exception NamingException 
	 *             thrown if there is no appropriate CRL at directory server
	 */
	public static X509CRL[] findCRLFromLDAP(DirContext ctx, String strCRLDn) throws NamingException {
		X509CRL[] crl = null;
		Object[] cobj = null;
		
		try {
			if(strCRLDn == null) {
				JCEUtil.setErrorcode("20007");
				throw new NamingException("(EldeLor) findCRLFromLDAP's CRL DN is null");
			}
		
			cobj = searchLDAP(ctx, strCRLDn, "authorityrevocationlist");
			if(cobj == null) 
				cobj = searchLDAP(ctx, strCRLDn, "authorityrevocationlist;binary");
			if(cobj == null) 
				cobj = searchLDAP(ctx, strCRLDn, "certificaterevocationlist");
			if(cobj == null)
				cobj = searchLDAP(ctx, strCRLDn, "certificaterevocationlist;binary");
			if(cobj == null)
				cobj = searchLDAP(ctx, strCRLDn, "authorityRevocationList");
			if(cobj == null)
				cobj = searchLDAP(ctx, strCRLDn, "certificateRevocationList");
			if(cobj == null) {
				JCEUtil.setErrorcode("50060");
				throw new NamingException("(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
			}

			/*************************************
			 * generate CRL
			 *************************************/
			if(cobj != null) {
				crl = new X509CRL[cobj.length];

				if(cobj.length > 0) {
					CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
					ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) cobj[0]);
					crl[0] = (X509CRL) cf.generateCRL(bais);
				}
			}
			
			if(crl == null) {
				JCEUtil.setErrorcode("50055");
				throw new NamingException("(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
			}
		} catch(Exception e) {
			if(JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50055");
			throw new NamingException("(EldeLor) LDAPUtil : findCRLFromLDAP process error    " + e.toString());
		}
		return crl;
	}
	
    /**
     * This method returns attributes ID's and values from LDAP
     * 
     * @param ctx the instance of the DirContext
     * @param strDn subject dn
     */
	public static void attributesFromLDAP(DirContext ctx, String strDn) {
		try {
			Attributes attrs = ctx.getAttributes(strDn);
			
			NamingEnumeration ne = attrs.getAll();
			while(ne.hasMoreElements()) {
				Attribute attr = (Attribute)ne.nextElement();
				NamingEnumeration e = attr.getAll();
				while(e.hasMoreElements()) {
					e.nextElement();
				}
			}
		} catch(Exception e) {
			System.err.println("(EldeLor) attributesFromLDAP's Problem getting attribute: " + e.toString());
		}
	 }
	
    /**
     * This method closes LDAP
     * 
     * @param ctx the instance of the DirContext
     */
	public static void closeLDAP(DirContext ctx) {
		try {
			ctx.close();
		} catch(Exception e) {
			System.err.println("(EldeLor) LDAPUtil : closeLDAP process error    " + e.toString());
		}
	}
	
    /**
     * This method who's given as String URL, divided of URL and DN as usage.
     * 
     * @param strURL The LDAP Url
     * @return String[] The splited array of URL of DN
     */
	public static String[] divisionFromLDAPUrl(String strURL) {
		String result[] = null;
		
		if(strURL == null)
			return result;
		if((!strURL.startsWith("ldap")) && (!strURL.startsWith("LDAP")))
			return result;
			
		try {
			result = new String[2];
			
			StringTokenizer st = new StringTokenizer(strURL, "/");
			while(st.hasMoreElements()) 
				result[1] = (String)st.nextElement();
			
		    result[0] = strURL.substring(0, strURL.indexOf(result[1]));
            
		    StringTokenizer st0 = new StringTokenizer(result[1], "?");
		    if(st0.hasMoreElements()) 
	        result[1] = (String)st0.nextElement();
		} catch(Exception e) {}
		return result;
	}
	
    /**
     * This method who's given as String URL, divided of URL and DN as usage and translated the subject dn if you want
     * 
     * @param strURL The LDAP Url
     * @param hashterm the hashtable
     * @return String[] The splited array of URL of DN
     */
	public static String[] divisionFromLDAPUrl(String strURL, Hashtable hashterm) {
		String result[] = null;
		
		if(strURL == null)
			return result;
		if((!strURL.startsWith("ldap")) && (!strURL.startsWith("LDAP")))
			return result;
			
		try {
			result = new String[2];
			
			// Divide ldap url connection string and subject DN connection string.
			StringTokenizer st = new StringTokenizer(strURL, "/");
			while(st.hasMoreElements()) 
				result[1] = (String)st.nextElement();
			
		    result[0] = strURL.substring(0, strURL.indexOf(result[1]));
            
		    StringTokenizer st0 = new StringTokenizer(result[1], "?");
		    if(st0.hasMoreElements()) 
		    result[1] = (String)st0.nextElement();
		        
		    // Translate ldap url
		    if(hashterm != null) {
		    	String o = (String)hashterm.get(result[0]);
		    	if(o != null)
		    		result[0] = o;
		    		
		    	o = (String)hashterm.get(result[1]);
		    	if(o != null)
		    		result[1] = o;
		    }
			
			// URLs ending in "JP/" carry a URL-encoded DN
			if(result[0].endsWith("JP/") || result[0].endsWith("jp/"))
				result[1] = URLDecoder.decode(result[1].toString());
		} catch(Exception e) {
			System.err.println("(EldeLor) LDAPUtil : divisionFromLDAPUrl's process Error");
		}
		return result;
	}
	
	private static final int MAX_DIRCONTEXT_NO = 10;
	private DirContext[] m_dircontexts = new DirContext[MAX_DIRCONTEXT_NO];

	/**
	 * This method returns instance of DirContext, that have a given URLs.
	 * 
	 * @param strURL the String Url 
	 * @return DirContext the instance of DirContext
	 */
	public DirContext findDirContext(String strURL) {
        if(m_dircontexts != null) {
			for(int i=0 ; i<m_dircontexts.length ; i++)
				if(LDAPUtil.compareLDAPUrl(m_dircontexts[i], strURL))
					return m_dircontexts[i];
			return null;	
        }
        return null;
	}
	
	/**
	 * This method returns the certificate from directory server.
	 * 
	 * @param strCertDN the String Dnvalue 
	 * @return X509Certificate the certificate, or null if it could not be loaded
	 */
	public X509Certificate getCertFromLDAP(String strCertDN) {
		X509Certificate cert = null;
		String strLDAP = null;
		String strURL = null;
		
		if(strCertDN.toLowerCase().endsWith("o=government of korea,c=kr"))
			strLDAP = "ldap://ldap.gcc.go.kr:389";
		else if(strCertDN.toLowerCase().endsWith("o=crosscert,c=kr"))
			strLDAP = "ldap://dir.crosscert.com:389";
		else if(strCertDN.toLowerCase().endsWith("o=kica,c=kr"))
			strLDAP = "ldap://ldap.signgate.com:389";
		else if(strCertDN.toLowerCase().endsWith("o=signkorea,c=kr"))
			strLDAP = "ldap://dir.signkorea.com:389";
		else if(strCertDN.toLowerCase().endsWith("o=tradesign,c=kr"))
			strLDAP = "ldap://ldap.tradesign.net:389";
		else if(strCertDN.toLowerCase().endsWith("o=yessign,c=kr"))
			strLDAP = "ldap://ds.yessign.or.kr:389";
		else if(strCertDN.toLowerCase().endsWith("o=public of korea,c=kr"))
			strLDAP = "ldap://ldap.gcc.go.kr:389";
		else if(strCertDN.toLowerCase().endsWith("o=private of korea,c=kr"))
			strLDAP = "ldap://ldap.gcc.go.kr:389";
			
		strURL = strLDAP;
		
		try {
			DirContext ctx = findDirContext(strURL);
			if (ctx == null) {
				ctx = LDAPUtil.createLDAP(strURL, null, null);
				addDirContext(ctx);
			}
			
			if(ctx == null) {
				JCEUtil.setErrorcode("50031");
				throw new NamingException("(EldeLor) setCertListFromLdap3280's No directory server information.");
			}
			
			// 인증서 검색
			X509Certificate crts[] = findCertificatesFromLDAP(ctx, strCertDN);
			cert = crts[0];
		} catch(Exception e) {
			KCaseLogging.print(e);
		}
		
		return cert;
	}
	
	/**
	 * This method add the DirContext
	 * 
	 * @param ctx the instance of the DirContext 
	 */
	public void addDirContext(DirContext ctx) {
		int i = 0 ;
		for(i=0 ; i<MAX_DIRCONTEXT_NO ; i++) {
			if(m_dircontexts[i] == null)
				break;
		}
		if(i < MAX_DIRCONTEXT_NO)
			m_dircontexts[i] = ctx;
	}
}
