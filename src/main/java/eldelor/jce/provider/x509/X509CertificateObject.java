/*
 * Wraps a decoded certificate structure as a JCA X509Certificate, so standard certificate APIs and
 * extension helpers read one shared object instead of raw bytes. Accessors read the structure
 * given to the constructor on each call and cache nothing, so repeated calls decode the same
 * extension again. Extension helpers look up an extension by OID in the TBS part, decode its value
 * with the ASN.1 classes, and return strings, arrays, numbers or flags, usually null, -1 or false
 * when it is absent. Signature checking maps the signature OID through a static table to a
 * java.security.Signature name and checks the TBS encoding against the stored signature bits.
 */
package eldelor.jce.provider.x509;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1Object;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.ASN1TaggedObject;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DERIA5String;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.DERTaggedObject;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.korea.IdentifyData;
import com.eldelor.asn1.misc.MiscObjectIdentifiers;
import com.eldelor.asn1.misc.NetscapeCertType;
import com.eldelor.asn1.misc.NetscapeRevocationURL;
import com.eldelor.asn1.misc.VerisignCzagExtension;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.util.ASN1Dump;
import com.eldelor.asn1.x500.AttributeTypeAndValue;
import com.eldelor.asn1.x500.RDN;
import com.eldelor.asn1.x500.X500Name;
import com.eldelor.asn1.x509.AccessDescription;
import com.eldelor.asn1.x509.AuthorityInformationAccess;
import com.eldelor.asn1.x509.AuthorityKeyIdentifier;
import com.eldelor.asn1.x509.BasicConstraints;
import com.eldelor.asn1.x509.CRLDistPoint;
import com.eldelor.asn1.x509.CertPolicyId;
import com.eldelor.asn1.x509.DistributionPoint;
import com.eldelor.asn1.x509.DistributionPointName;
import com.eldelor.asn1.x509.GeneralName;
import com.eldelor.asn1.x509.GeneralNames;
import com.eldelor.asn1.x509.GeneralSubtree;
import com.eldelor.asn1.x509.KeyUsage;
import com.eldelor.asn1.x509.NameConstraints;
import com.eldelor.asn1.x509.PolicyInformation;
import com.eldelor.asn1.x509.PolicyMappings;
import com.eldelor.asn1.x509.PolicyQualifierId;
import com.eldelor.asn1.x509.PolicyQualifierInfo;
import com.eldelor.asn1.x509.SubjectKeyIdentifier;
import com.eldelor.asn1.x509.SubjectPublicKeyInfo;
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.asn1.x509.X509Extension;
import com.eldelor.asn1.x509.X509Extensions;
import com.eldelor.asn1.x509.X509ObjectIdentifiers;
import com.eldelor.asn1.x9.X9ObjectIdentifiers;
import com.eldelor.util.encoders.Hex;
import com.eldelor.util.x500.DN;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import eldelor.jce.util.JCEUtil;

public class X509CertificateObject
        extends X509Certificate
{
	/**
	 * Structure passed to the constructor and the only per-instance state; the certificate fields
	 * and extensions below are read from it afresh on each call.
	 */
	private X509CertificateStructure c;
	/**
	 * Class-wide map from signature-algorithm OID to the name handed to java.security.Signature in
	 * verify; it is filled once in the static block and only read afterwards.
	 */
	private static Hashtable algName = new Hashtable();

	static
	{
		// When a key is put twice, Hashtable keeps the later value, so md2WithRSAEncryption
		// resolves to "MD2WITHRSA", sha1WithRSAEncryption to "SHA1WITHRSA", id_dsa_with_sha1 to
		// "DSAWITHSHA1" and ecdsa_with_SHA1 to "ECDSAWITHSHA1"; the earlier spellings are never
		// returned.
		algName.put(PKCSObjectIdentifiers.md2WithRSAEncryption, "MD2WITHRSAENCRYPTION");
		algName.put(PKCSObjectIdentifiers.md2WithRSAEncryption, "MD2WITHRSA");
		algName.put(PKCSObjectIdentifiers.md5WithRSAEncryption, "MD5WITHRSAENCRYPTION");
		algName.put(PKCSObjectIdentifiers.md5WithRSAEncryption, "MD5WITHRSA");
		algName.put(PKCSObjectIdentifiers.sha1WithRSAEncryption, "SHA1WITHRSAENCRYPTION");
		algName.put(PKCSObjectIdentifiers.sha1WithRSAEncryption, "SHA1WITHRSA");
		algName.put(X9ObjectIdentifiers.id_dsa_with_sha1, "SHA1WITHDSA");
		algName.put(PKCSObjectIdentifiers.sha256WithRSAEncryption, "SHA256WITHRSA");
		algName.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.12"), "SHA384WITHRSA");
		algName.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.13"), "SHA512WITHRSA");
		algName.put(X9ObjectIdentifiers.id_dsa_with_sha1, "DSAWITHSHA1");
		algName.put(X9ObjectIdentifiers.ecdsa_with_SHA1, "SHA1WITHECDSA");
		algName.put(X9ObjectIdentifiers.ecdsa_with_SHA1, "ECDSAWITHSHA1");
		algName.put(new ASN1ObjectIdentifier("1.2.840.10045.4.3.1"), "SHA224WITHECDSA");
		algName.put(new ASN1ObjectIdentifier("1.2.840.10045.4.3.2"), "SHA256WITHECDSA");
		algName.put(new ASN1ObjectIdentifier("1.2.840.10045.4.3.3"), "SHA384WITHECDSA");
		algName.put(new ASN1ObjectIdentifier("1.2.840.10045.4.3.4"), "SHA512WITHECDSA");
		algName.put(KISAObjectIdentifiers.kcdsaWithHAS160, "KCDSAWITHHAS160");
		algName.put(KISAObjectIdentifiers.kcdsaWithSHA1, "SHA1WITHKCDSA");
		algName.put(KISAObjectIdentifiers.kcdsaWithSHA256, "SHA256WITHKCDSA");
	}

	/**
	 * Keeps the given reference as is, without copying or checking it; a null argument is accepted
	 * here and only fails once an accessor dereferences it.
	 */
	public X509CertificateObject(
			X509CertificateStructure c)
	{
		this.c = c;
	}

	/**
	 * Returns the held structure itself rather than a copy.
	 */
	public X509CertificateStructure getCertificate()
	{
		return c;
	}
	/**
	 * Returns the key identifier bytes of the subject key identifier extension, or null when the
	 * certificate has no extensions block or lacks that extension.
	 */
	public byte[] getSubjectKeyIdentifier()
    {
		byte[] result = null;
        X509Extensions exts = c.getTBSCertificate().getExtensions();
        X509Extension ext = (exts == null) ? null : exts.getExtension(X509Extension.subjectKeyIdentifier);

        if (ext == null)
        {
	    	return null;
        }else
		{
			try{
				SubjectKeyIdentifier SKI = new SubjectKeyIdentifier(ext.getValue());
				try{
				// The identifier is first parsed as a nested OCTET STRING and unwrapped; if its
				// bytes do not parse that way, the catch falls back to the raw identifier bytes,
				// so both wrapped and plain encodings yield the bare key id.
				ASN1OctetString asn1 = ASN1OctetString.getInstance(ASN1Object.fromByteArray(SKI.getKeyIdentifier()) );				
				result = asn1.getOctets();
				}catch(Exception e){	
					result = SKI.getKeyIdentifier();
				}
			}catch(Exception e){
				// A failure building the SubjectKeyIdentifier itself is rethrown unchecked with
				// the cause text.
				throw new RuntimeException(
					"(EldeLor) X509CertificateObject : SubjectKeyIdentifier get error    "+e.toString());
			}
        }

		return result;
    }
	/**
	 * Returns only the keyIdentifier field of the authority key identifier extension, ignoring its
	 * issuer and serial fields; null when the extension is absent.
	 */
	public byte[] getAuthorityKeyIdentifier()
    {
        X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.authorityKeyIdentifier);

        if (ext == null)
        {
			return null;
		}

    	return AuthorityKeyIdentifier.getInstance(X509Extension.convertValueToObject(ext)).getKeyIdentifier();
    }

	public boolean hasUnsupportedCriticalExtension()
	{
		return false;
	}

	/**
	 * Looks up the alias property "Alg.Alias.Signature." plus the OID, first in the provider named
	 * here if it is installed and then in each installed provider in preference order, returning
	 * the first hit; when no provider defines the alias, the dotted OID string from getSigAlgOID
	 * is returned unchanged.
	 */
	public String getSigAlgName()
	{
		Provider p = Security.getProvider("Eldelor");
		String n = null;

		if (p != null)
		{
			n = p.getProperty("Alg.Alias.Signature." + getSigAlgOID());
			if (n != null)
			{
				return n;
			}
		}

		Provider[] providers = Security.getProviders();

		for (int i = 0; i != providers.length; i++)
		{
			p = providers[i];
			n = p.getProperty("Alg.Alias.Signature." + getSigAlgOID());
			if (n != null)
			{
				return n;
			}
		}

		return getSigAlgOID();
	}

    /**
     * Builds a multi-line dump using the platform line separator: version, serial, names, validity
     * dates, key and algorithm, then the signature in hex rows, then one line per extension.
     */
    public String toString()
    {

		StringBuffer buf = new StringBuffer();
        String nl = System.getProperty("line.separator");

        buf.append("  [0]         Version: ").append(this.getVersion()).append(nl);
        buf.append("         SerialNumber: ").append(this.getSerialNumber()).append(nl);
        buf.append("             IssuerDN: ").append(this.getIssuerDN()).append(nl);
        buf.append("           Start Date: ").append( this.getNotBefore()).append(nl);
        buf.append("           Final Date: ").append( this.getNotAfter()).append(nl);
        buf.append("            SubjectDN: ").append(this.getSubjectDN()).append(nl);
        buf.append("           Public Key: ").append(this.getPublicKey()).append(nl);
        buf.append("  Signature Algorithm: ").append(this.getSigAlgName()).append(nl);

        byte[] sig = this.getSignature();

        // Signature bytes are printed 20 per row, the first row here and the rest in the loop. For
        // a 128-byte signature the rows start at 0, 20, 40, 60, 80, 100 and 120; since 120 is not
        // below 108, the last row gets the remaining 8 bytes.
        buf.append("            Signature: ").append(new String(Hex.encode(sig, 0, 20))).append(nl);
        for (int i = 20; i < sig.length; i+=20)
        {
			// A row is printed full while more than 20 bytes remain from its start; otherwise it
			// takes whatever remains, so only the final row can be short.
			if( i < sig.length - 20 )
				buf.append("                       ").append(new String(Hex.encode(sig, i, 20))).append(nl);
			else
				buf.append("                       ").append(new String(Hex.encode(sig, i, sig.length - i)))
						.append(nl);
        }
		X509Extensions extensions = c.getTBSCertificate().getExtensions();

		if (extensions != null)
		{
			Enumeration e = extensions.oids();
			// The header line appears only when at least one extension OID exists.
			if( e.hasMoreElements() ){
				buf.append("       Extensions: ").append("\n");
			}

			while (e.hasMoreElements())
			{
				ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)e.nextElement();
				X509Extension	ext = extensions.getExtension(oid);
				// An extension without a value contributes only an empty line, not even its OID.
				if(ext.getValue() !=null ){
				byte[] oc = ext.getValue().getOctets();
				ASN1InputStream   os = new ASN1InputStream(oc);
				buf.append("                       critical(").append(ext.isCritical()).append(") ");
				// Five extension types are decoded into their ASN.1 classes and printed through
				// their toString; any other OID is printed with a generic ASN.1 dump of its value.
				try
				{
					if (oid.equals(X509Extension.basicConstraints))
					{
						buf.append(new BasicConstraints((ASN1Sequence)os.readObject())).append(nl);
					}
					else if (oid.equals(X509Extension.keyUsage))
					{
						buf.append(new KeyUsage((DERBitString)os.readObject())).append(nl);
					}
					else if (oid.equals(MiscObjectIdentifiers.netscapeCertType))
					{
						buf.append(new NetscapeCertType((DERBitString)os.readObject())).append(nl);
					}
					else if (oid.equals(MiscObjectIdentifiers.netscapeRevocationURL))
					{
						buf.append(new NetscapeRevocationURL((DERIA5String)os.readObject())).append(nl);
					}
					else if (oid.equals(MiscObjectIdentifiers.verisignCzagExtension))
					{
						buf.append(new VerisignCzagExtension((DERIA5String)os.readObject())).append(nl);
					}else
					{
						buf.append(oid.getId());
						buf.append(" value = ").append(ASN1Dump.dumpAsString(os.readObject())).append(nl);
					}
				}catch(Exception ex){
						// A value that cannot be read or cast to the expected type does not abort
						// the dump; its OID is printed with a masked placeholder instead.
						buf.append(oid.getId());
						buf.append(" value = ").append("*****").append(nl);
				}
				}else{
					buf.append(nl);
				}
			}
		}
        return buf.toString();
    }

	/**
	 * Dotted form of the outer signatureAlgorithm, not the copy inside the TBS part; getSigAlgName
	 * falls back to this string.
	 */
	public String getSigAlgOID()
	{
		return c.getSignatureAlgorithm().getAlgorithm().toString();
	}
	public Date getNotAfter()
	{
		return c.getEndDate().getDate();
	}
	/**
	 * Flattens the policy mappings extension into an array twice as long as the number of
	 * mappings: each mapping's first OID goes to an even index and its second to the next odd
	 * index, so two mappings give [a1, b1, a2, b2]. Null when the extension is absent or any
	 * element fails to decode or cast.
	 */
	public String[] getPolicyMappings(){	
		X509Extension ext = c.getTBSCertificate().getExtensions().
			getExtension(X509Extension.policyMappings);		
		if( ext == null ) 	return null;
		try{
			PolicyMappings policymappings = 
			new PolicyMappings(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
			ASN1Sequence seq = (ASN1Sequence)policymappings.toASN1Object();
			Enumeration en = seq.getObjects();
			String[] result = new String[seq.size() * 2];		
			int cnt = 0;
			while( en.hasMoreElements()){
				ASN1Sequence dd =
					(ASN1Sequence)en.nextElement();
				result[cnt++] = dd.getObjectAt( 0 ).getDERObject().toString();
				result[cnt++] = dd.getObjectAt( 1 ).getDERObject().toString();
			}
			return result;
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * Returns the extended key usage purposes as ASN1ObjectIdentifier elements in encoding order,
	 * typed as Object[]; null when the extension is absent, and on a decode or cast failure the
	 * error is printed to standard error and null is returned.
	 */
	public Object[] getExtKeyUsage(){	
		// getExtensionBytes yields the extension's inner contents, which parse directly as the
		// SEQUENCE of purposes.
		byte[] oc = getExtensionBytes(X509Extension.extendedKeyUsage);
		try{
			if( oc != null ){
				ASN1Sequence seq = (ASN1Sequence)new ASN1InputStream(oc).readObject();
				ASN1ObjectIdentifier[] oids = new ASN1ObjectIdentifier[seq.size()];	
				int count = 0;
				while( count != seq.size()){
					oids[count] = (ASN1ObjectIdentifier)seq.getObjectAt(count);
					count++;
				}
				return oids;
			}
		}catch(Exception e){
			System.err.println("(EldeLor) X509CertificateObject : ExtKeyUsage get Error    "+e.toString());
		}
		return null;
	}	
	/**
	 * Null when the signature algorithm carries no parameters, otherwise their DER encoding;
	 * encoding failures are rethrown unchecked.
	 */
	public byte[] getSigAlgParams()
    {
		try{
			if (c.getSignatureAlgorithm().getParameters() == null)
				return null;
			return c.getSignatureAlgorithm().getParameters().getDERObject().getEncoded();
		}catch(Exception e){
			throw new RuntimeException(
				"(EldeLor) X509CertificateObject : SignatureAlgorithm parameters get error     "+e.toString());
		}
    }
	/**
	 * Expands the key usage BIT STRING into booleans, index i being bit i counted from the most
	 * significant bit of the first byte, with at least 9 entries padded with false. Example: one
	 * byte 0xA0 with 5 pad bits gives length 3, entries 0 and 2 true, entry 1 and entries 3 to 8
	 * false. Null when the extension is absent or does not decode.
	 */
	public boolean[] getKeyUsage()
	{
		byte[]          k = getExtensionBytes(X509Extension.keyUsage);
		try
		{
			if (k != null)
			{
				DERBitString	bits =DERBitString.getInstance(ASN1Object.fromByteArray(k));
				byte[]          bytes = bits.getBytes();
				// Pad bits are subtracted so the unused trailing bits of the last byte are not
				// read.
				int         length = (bytes.length * 8) - bits.getPadBits();

				boolean[]       keyUsage = new boolean[(length < 9) ? 9 : length];

				for (int i = 0; i != length; i++)
				{
					keyUsage[i]	= (bytes[i / 8] & (0x80 >>> (i % 8))) != 0;
				}

				return keyUsage;
			}

			return null;
		}

		catch (Exception e)
		{
			return null;
		}
	}
	/**
	 * Collects dotted OIDs of critical extensions into a new set; null unless getVersion() reports
	 * 3 and the certificate has an extensions block, while a block with no critical entries gives
	 * an empty set.
	 */
	public Set getCriticalExtensionOIDs()
	{
		if (this.getVersion() == 3)
		{
			Set             set = new HashSet();
			X509Extensions  extensions = c.getTBSCertificate().getExtensions();

			if (extensions != null)
			{
				Enumeration     e = extensions.oids();

				while (e.hasMoreElements())
				{
					ASN1ObjectIdentifier   oid = (ASN1ObjectIdentifier)e.nextElement();
					X509Extension   ext = extensions.getExtension(oid);

					if (ext.isCritical())
					{
						set.add(oid.getId());
					}
				}

				return set;
			}
		}

		return null;
	}
	/**
	 * Mirror of getCriticalExtensionOIDs for non-critical entries, with the same null and
	 * empty-set rules.
	 */
	public Set getNonCriticalExtensionOIDs()
	{
		if (this.getVersion() == 3)
		{
			Set set = new HashSet();
			X509Extensions extensions = c.getTBSCertificate().getExtensions();

			if (extensions != null)
			{
				Enumeration e = extensions.oids();

				while (e.hasMoreElements())
				{
					ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)e.nextElement();
					X509Extension   ext = extensions.getExtension(oid);

					if (!ext.isCritical())
					{
						set.add(oid.getId());
					}
				}

				return set;
			}
		}

		return null;
	}
	public int getVersion()
	{
		return c.getVersion();
	}
	/**
	 * Both comparisons are strict, so a date exactly equal to notAfter or notBefore counts as
	 * valid. Expiry is tested first, so a date failing both tests is reported as expired.
	 */
	public void checkValidity(Date date)
		throws CertificateExpiredException, CertificateNotYetValidException
	{
		if (date.getTime() > getNotAfter().getTime())
		{
			throw new CertificateExpiredException("certificate expired on " + c.getEndDate().getTime());
		}

		if (date.getTime() < getNotBefore().getTime())
		{
			throw new CertificateNotYetValidException("certificate not valid till " + c.getStartDate().getTime());
		}
	}
	/**
	 * Returns the issuer X500Name as stored, without the rendering getIssuerDN applies.
	 */
	public X500Name getIssuerDnName()
	{
		return c.getTBSCertificate().getIssuer();
	}
	/**
	 * DER encoding of the issuer name; the IOException comes from the encoder.
	 */
	public byte[] getEncodedIssuerDN()
	 	throws IOException
	{
		return c.getTBSCertificate().getIssuer().getEncoded();
	}
	public byte[] getEncodedSubjectDN()
		throws IOException
	{
		return c.getTBSCertificate().getSubject().getEncoded();
	}

	/**
	 * Renders the issuer RDNs through DN.getAltDN and wraps the resulting string in an
	 * X509Principal; getIssuerDN2 does the same through DN.getAltDN2 instead.
	 */
	public Principal getIssuerDN()
	{

		X500Name issuerToDN = X500Name.getInstance(c.getTBSCertificate().getIssuer());
		return new X509Principal(DN.getAltDN(issuerToDN.getRDNs()));
	}
	public Principal getIssuerDN2()
    {
		X500Name issuerToDN = X500Name.getInstance(c.getTBSCertificate().getIssuer());

		return new X509Principal(DN.getAltDN2(issuerToDN.getRDNs()));
    }
	/**
	 * Subject counterpart of getIssuerDN, rendered through DN.getAltDN; getSubjectDN2 uses
	 * DN.getAltDN2.
	 */
	public Principal getSubjectDN()
	{

		X500Name subjectToDN = X500Name.getInstance(c.getTBSCertificate().getSubject());

		return new X509Principal(DN.getAltDN(subjectToDN.getRDNs()));
	}
	/**
	 * Returns the CN element of the subject; when DN.getDNElement throws a RuntimeException, the
	 * OU element prefixed with a fixed marker string is returned instead. The initial empty string
	 * survives only when the subject name is null.
	 */
	public String getSubjectCN()
	{
		String cn ="";
		X500Name subjectToDN = X500Name.getInstance(c.getTBSCertificate().getSubject());

		if(subjectToDN != null)//일단 DN에서 구해 보고 , 없으면 ou인지 검색해 본다.
		{
			try{
				cn = DN.getDNElement(subjectToDN.getRDNs(),"CN");
			}catch(RuntimeException e){
				cn = "850ORG"+ DN.getOuDNElement(subjectToDN.getRDNs(),"OU");
			}
		}
		return cn;
	}

	public Principal getSubjectDN2()
	{
		X500Name subjectToDN = X500Name.getInstance(c.getTBSCertificate().getSubject());
		return new X509Principal(DN.getAltDN2(subjectToDN.getRDNs()));
	}

	/**
	 * Logs the serial number structure before returning its value as a BigInteger.
	 */
	public BigInteger getSerialNumber()
	{
		KCaseLogging.println("certificate.getSerialNumber:"+ c.getSerialNumber());
		return c.getSerialNumber().getValue();
	}
	/**
	 * DER encoding of the to-be-signed part; verify feeds these bytes to the Signature object. Any
	 * encoding failure becomes a CertificateEncodingException.
	 */
	public byte[] getTBSCertificate()
		throws CertificateEncodingException
	{
		try
		{
			return c.getTBSCertificate().getEncoded();
		}
		catch (Exception e)
		{
			throw new CertificateEncodingException("(EldeLor) X509CertificateObject : TBSCertificate get error    "+e.toString());
		}
	}

	/**
	 * Full DER encoding; a failure is rethrown as CertificateEncodingException carrying only the
	 * cause's message.
	 */
	public byte[] getEncoded()
		throws CertificateEncodingException
	{
		try{
			return c.getEncoded();
		}catch(Exception e){
			throw new CertificateEncodingException( e.getMessage());
		}
	}
	public boolean[] getSubjectUniqueID()
	{
		return null;
	}
	/**
	 * Picks the KeyFactory algorithm from the key's algorithm OID (RSA, DSA or KCDSA) and rebuilds
	 * the key from the SubjectPublicKeyInfo encoding through the provider named here. For any
	 * other OID no factory is created, the call on it throws, and like every failure in this
	 * method it is logged and null is returned.
	 */
	public PublicKey getPublicKey()
	{
		PublicKey k = null;
		SubjectPublicKeyInfo info = c.getSubjectPublicKeyInfo();
		try{
			String keyAlg =
				info.getAlgorithmId().getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption) ? "RSA" :
				info.getAlgorithmId().getAlgorithm().equals(X9ObjectIdentifiers.id_dsa) ? "DSA" :
				info.getAlgorithmId().getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1) ? "KCDSA" :
				null;
			KeyFactory kf = (keyAlg == null) ? null : KeyFactory.getInstance(keyAlg,"Eldelor");
			k = kf.generatePublic(
				new X509EncodedKeySpec(info.getEncoded()));

		}catch(Exception e){
			KCaseLogging.print( e );
		}
		return k;
	}
	public boolean[] getIssuerUniqueID()
	{
		return null;
	}
	/**
	 * Raw bytes of the signature BIT STRING, used by verify and toString.
	 */
	public byte[] getSignature()
	{
		return c.getSignature().getBytes();
	}
	/**
	 * Verifies with provider p in a fixed order: the outer and TBS signature algorithm OIDs must
	 * be equal, then a Signature for the mapped name is initialised with key, fed the TBS encoding
	 * and checked against the signature bytes. Each rejection records an error code through
	 * JCEUtil before throwing.
	 */
	public void verify(
			PublicKey key,String p)
		throws InvalidKeyException,
				NoSuchAlgorithmException, SignatureException, CertificateException
	{
		if (!c.getSignatureAlgorithm().getAlgorithm().equals(c.getTBSCertificate().getSignature().getAlgorithm()))
		{
			JCEUtil.setErrorcode("60004");									 //알고리즘 에러
			throw new CertificateException("(EldeLor)X509CertificateObject : Signature algorithm on Certifcate does not match TBSCert.");
		}
		Signature
			signature;
		// If the lookup in provider p fails for any reason, the algorithm is retried among all
		// installed providers; an OID missing from algName gives a null name, so both lookups fail
		// and the second one's exception propagates.
		try{
			signature = Signature.getInstance((String)algName.get( c.getSignatureAlgorithm().getAlgorithm() ),p);
		}catch(Exception e){
			signature = Signature.getInstance((String)algName.get( c.getSignatureAlgorithm().getAlgorithm() ));
		}
		// initVerify has to precede update, as the Signature contract requires.
		signature.initVerify(key);
		signature.update(this.getTBSCertificate());
		if (!signature.verify(this.getSignature()))
		{
			JCEUtil.setErrorcode("50008"); 									  //서명값 검증에러
			throw new SignatureException("(EldeLor) X509CertificateObject : Cert' Signature Value verify error");
		}
	}
	 /**
	  * Checks against the current system time.
	  */
	 public void checkValidity()
    	throws CertificateExpiredException, CertificateNotYetValidException
    {
        this.checkValidity(new Date());
    }
	public Date getNotBefore()
	{
		return c.getStartDate().getDate();
	}
	/**
	 * Delegates with the provider named here and converts any exception, including algorithm and
	 * certificate exceptions, into a SignatureException carrying the cause text.
	 */
	public void verify(
			PublicKey key)
		throws SignatureException
	{
		try
		{
			verify(key, "Eldelor");
		}
		catch (Exception e)
		{
			throw new SignatureException(
			"(EldeLor) X509CertificateObject : certificate signature verify error    "+e.toString());
		}
	}
	/**
	 * Returns the critical flag of the given extension, or false when it is absent; it logs the
	 * OID, then the subject DN in either branch.
	 */
	public boolean getExtensionCritial(ASN1ObjectIdentifier oid ){
		KCaseLogging.println("getExtensionCritial : "+oid.getId().toString());
		boolean result=false;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(oid);

		if ( ext != null )
		{
			KCaseLogging.println("getExtensionCritial true : " + getSubjectDN());
			result = ext.isCritical();
		}else{
			KCaseLogging.println("getExtensionCritial false: " +getSubjectDN());
		}
		return result;
	}

	/**
	 * Follows the X509Certificate convention: -1 when basic constraints are absent, undecodable or
	 * not a CA; for a CA, the path length constraint, or Integer.MAX_VALUE when none is set.
	 * Example: cA true with pathLen 0 returns 0, cA true without pathLen returns 2147483647.
	 */
	public int getBasicConstraints()
	{
		int depth = -1;
		try{
			byte[] basicConstraints = getExtensionBytes(X509Extension.basicConstraints);
			if (basicConstraints != null)
			{
				BasicConstraints bc = BasicConstraints.getInstance(ASN1Object.fromByteArray(basicConstraints));
				if (bc.isCA())
				{
					depth = (bc.getPathLenConstraint() == null) ? Integer.MAX_VALUE : bc.getPathLenConstraint().intValue();
				}
			}
		}catch(Exception e){
			// undecodable extension: treated as not a CA
		}
		return depth;
	}
	 /**
	  * Returns the toString form of the first directoryName among the subject alternative names;
	  * other name types are skipped, and null is returned when none exists or the extension is
	  * absent.
	  */
	 public String getSubjectAltName()
    {
		String
			str = null;
        X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectAlternativeName);

        if( ext != null ){
			GeneralNames genName =
				GeneralNames.getInstance(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));

			GeneralName[] names = genName.getNames();

			for( int cnt=0 ; cnt < names.length ; cnt ++) {
				switch(names[cnt].getTagNo()){
					case GeneralName.directoryName :
						DN.getAltDN( ((X500Name)names[cnt].getName()).getRDNs()  );
						return names[cnt].getName().toString();
				}
			}
		}

        return null;
    }
	/**
	 * All subject alternative names in encoding order, or null when the extension is absent.
	 */
	public GeneralName[] getSubjectAltNames(){
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectAlternativeName);
        if( ext != null ){
			GeneralNames genName =
				GeneralNames.getInstance(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
	        return genName.getNames();
		}
        return null;
	}

	/**
	 * First rfc822Name entry in its string form; null when no entry of that type exists.
	 */
	public String getSubjectAlternativeNamerfc822Name(){
		String str = null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectAlternativeName);
		if( ext != null ){
			GeneralNames genName =
				GeneralNames.getInstance(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
			GeneralName[] names = genName.getNames();
			if( names.length > 0 ){
				for( int cnt = 0 ; cnt < names.length ; cnt ++){
					if( names[cnt].getTagNo() == GeneralName.rfc822Name ){
						return names[cnt].getName().toString();
					}
				}
			}
		}
		return str;
	}
	/**
	 * Same scan as the rfc822Name variant, for the first dNSName entry.
	 */
	public String getSubjectAlternativeNamedNSName(){
		String str = null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectAlternativeName);
		if( ext != null ){
			GeneralNames genName =
				GeneralNames.getInstance(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
			GeneralName[] names = genName.getNames();
			if( names.length > 0 ){
				for( int cnt = 0 ; cnt < names.length ; cnt ++){
					if( names[cnt].getTagNo() == GeneralName.dNSName ){
						return names[cnt].getName().toString();
					}
				}
			}
		}
		return str;
	}
	/**
	 * First directoryName entry, rendered through DN.getAltDN rather than the plain toString used
	 * by getSubjectAltName.
	 */
	public String getSubjectAlternativeNameDN(){
		String str = null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectAlternativeName);
		if( ext != null ){
			GeneralNames genName =
				GeneralNames.getInstance(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
			GeneralName[] names = genName.getNames();
			if( names.length > 0 ){
				for( int cnt = 0 ; cnt < names.length ; cnt ++){
					if( names[cnt].getTagNo() == GeneralName.directoryName ){
						return DN.getAltDN( ((X500Name)names[cnt].getName()).getRDNs() );
					}
				}
			}
		}
		return str;
	}
	/**
	 * Tag number of the first subject alternative name, 0 when the extension is absent or empty;
	 * because an otherName entry also has tag 0, a 0 result alone does not tell these cases apart.
	 */
	public int getSubjectAlternativeNameflag(){
		int flag = 0;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectAlternativeName);
		if( ext != null ){
			GeneralNames genName =
				GeneralNames.getInstance(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
			GeneralName[] names = genName.getNames();
			if( names.length > 0 ){
				flag = names[0].getTagNo();
			}
		}
		return  flag;
	}
	/**
	 * Scans subject alternative names for otherName entries and returns the DER encoding of the
	 * value typed id_VID inside an IdentifyData structure; null in every other case.
	 */
	public byte[] getSANSubjectAltName()
	{
        X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectAlternativeName);

        if( ext != null ){
			GeneralNames genName = GeneralNames.getInstance
			(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
			GeneralName[] names = genName.getNames();
			KCaseLogging.println("AltName : \n"+ASN1Dump.dumpAsString(X509Extension.convertValueToObject(ext)));
			if( names.length != 0 ){
				for( int cnt=0 ; cnt < names.length ; cnt ++) {
					switch(names[cnt].getTagNo()){
						case GeneralName.otherName :
							ASN1Sequence otherType = (ASN1Sequence)names[cnt].getName();
							// The first otherName whose type is not id_kisa_identifyData ends the
							// whole scan with null; later entries are not examined.
							if(!((ASN1ObjectIdentifier)
								otherType.getObjectAt(0))
									.equals(
									KISAObjectIdentifiers.id_kisa_identifyData))
										return null;
							// The second element is a tagged object whose inner object is decoded
							// as IdentifyData; a cast or decode failure here is not caught and
							// propagates to the caller.
							IdentifyData identifyData = IdentifyData.getInstance(((
							DERTaggedObject)otherType.getObjectAt(1)).getObject());
							if(identifyData.getUserInfos()  != null ){
								AttributeTypeAndValue[] infos = identifyData.getUserInfos();
								for( int j = 0  ; j < infos.length ; j ++ ){
									try{
										if( infos[j].getType().equals(KISAObjectIdentifiers.id_VID) ){
												// The first matching user info wins; an encoding
												// failure returns null rather than trying later
												// entries.
												return infos[j].getValue().getEncoded();
										}
									}catch(Exception e){
										return null;
									}
								}
							}
						// Without a matching user info the switch breaks and the loop moves on to
						// the next name.
						break;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Issuer counterpart of getSubjectAltName: the toString of the first directoryName among
	 * issuer alternative names, or null.
	 */
	public String getIssureAltName()
    {
		String
			str = null;
        X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.issuerAlternativeName);

        if( ext != null ){
			GeneralNames genName =
				GeneralNames.getInstance(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));

			GeneralName[] names = genName.getNames();

			for( int cnt=0 ; cnt < names.length ; cnt ++) {
				switch(names[cnt].getTagNo()){
					case GeneralName.directoryName :
						DN.getAltDN( ((X500Name)names[cnt].getName()).getRDNs()  );
						return names[cnt].getName().toString();
				}

			}

		}

        return null;

    }
	/**
	 * True only when the authority key identifier carries a key identifier, an issuer name and a
	 * serial number together; an absent extension gives false, and any exception is logged and
	 * also gives false.
	 */
	public boolean isCert3280(){	
		boolean result = false;
		try{	
			X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.authorityKeyIdentifier);		
			if( ext != null)	{	
				AuthorityKeyIdentifier aki =
					AuthorityKeyIdentifier.getInstance(X509Extension.convertValueToObject(ext));		
				if(	(aki.getKeyIdentifier() != null) &&
					(aki.getAuthorityCertIssuer() != null) &&
					(aki.getAuthorityCertSerialNumber() != null)){		
					result = true;
				}	
			}	
		}catch(Exception e){
			KCaseLogging.print( e );
		}
		return result;
	}
	
	/**
	 * Does not read the certificate. It searches the lowercased DN string ou for an "ou=" at the
	 * start or after a character that is not a letter or digit, then compares the next
	 * value.length() characters with value ignoring case, so only a prefix is checked. Example:
	 * "CN=x,OU=Abc1,O=y" with value "abc" finds "ou=" at index 5 after a comma, compares "abc" and
	 * returns true.
	 */
	public boolean isCert3280DN( String ou , String value ){
		String dn = ou.toLowerCase();
		int count = dn.indexOf("ou=");
		// Skips matches such as "you=", where the preceding character makes "ou=" part of a longer
		// attribute name.
		while( count > 0 && Character.isLetterOrDigit(dn.charAt(count-1)) )
			count = dn.indexOf("ou=", count+1);
		// False when no acceptable "ou=" exists or fewer than value.length() characters follow it.
		if( count < 0 || count+3+value.length() > dn.length() )
			return false;
		String str = dn.substring(count+3,count+3+value.length());		
		if( str.equalsIgnoreCase(value.toLowerCase()))
			return true;
		return false;
	}
	/**
	 * True when any access description in authority information access uses the caIssuers method;
	 * false when the extension is absent or has none.
	 */
	public boolean isAuthorityInfoAccess(){	
		boolean result = false;
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.authorityInfoAccess);
		if(	ext != null ){
			AuthorityInformationAccess aia =
				AuthorityInformationAccess.getInstance(X509Extension.convertValueToObject(ext));
			AccessDescription[] descriptions = aia.getAccessDescriptions();
			for(int i=0;i<descriptions.length;i++){
				if(descriptions[i].getAccessMethod().equals(X509ObjectIdentifiers.id_ad_caIssuers)){
					return true;
				}
			}
		}
		return result;
	}
	/**
	 * Same test as isAuthorityInfoAccess, for the OCSP access method.
	 */
	public boolean isAuthorityInfoAccessOCSP(){	
		boolean result = false;
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.authorityInfoAccess);
		if(	ext != null ){
			AuthorityInformationAccess aia =
				AuthorityInformationAccess.getInstance(X509Extension.convertValueToObject(ext));
			AccessDescription[] descriptions = aia.getAccessDescriptions();
			for(int i=0;i<descriptions.length;i++){
				if(descriptions[i].getAccessMethod().equals(X509ObjectIdentifiers.id_ad_ocsp)){
					return true;
				}
			}
		}
		return result;
	}
	/**
	 * Location of the first OCSP access description read as an IA5 string; returns an empty
	 * string, not null, when none is found.
	 */
	public String getAuthorityInfoAccessOCSP(){
		String url="";
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.authorityInfoAccess);
		if(	ext != null ){
			AuthorityInformationAccess aia =
				AuthorityInformationAccess.getInstance(X509Extension.convertValueToObject(ext));
			AccessDescription[] descriptions = aia.getAccessDescriptions();
			for(int i=0;i<descriptions.length;i++){
				if(descriptions[i].getAccessMethod().equals(X509ObjectIdentifiers.id_ad_ocsp)){
					DERIA5String str =
						DERIA5String.getInstance(descriptions[i].getAccessLocation().getName());
					url = str.getString();
					return url;
				}
			}
		}
		return url;	
	}	
	/**
	 * Location of the first caIssuers access description as an IA5 string, logged and returned;
	 * null when none is found or the extension is absent.
	 */
	public String getAuthorityInfoAccess(){
		String url= null;
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.authorityInfoAccess);
		if(	ext != null ){
			AuthorityInformationAccess aia =
				AuthorityInformationAccess.getInstance(X509Extension.convertValueToObject(ext));
			AccessDescription[] descriptions = aia.getAccessDescriptions();
			for(int i=0;i<descriptions.length;i++){
				if(descriptions[i].getAccessMethod().equals(X509ObjectIdentifiers.id_ad_caIssuers)){
					DERIA5String str =
						DERIA5String.getInstance(descriptions[i].getAccessLocation().getName());
					url = str.getString();
					break;
				}else url=null;
			}
			KCaseLogging.println("AIA url : "+url);
		}
		return url;
	}
	/**
	 * Packs up to three authority key identifier fields into a 3-slot array from index 0 up, so
	 * positions shift when a field is missing: key id in hex, the first directoryName issuer via
	 * DN.getAltDN2, and the serial in decimal, added only when a key id is also present. Example:
	 * key id and serial with no issuer name gives [hex, serial, null]. Null when the extension is
	 * absent.
	 */
	public String[] getAuthorityKeyId(){		
		String[] str = null;
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.authorityKeyIdentifier);

		if( ext == null ) return null;
		AuthorityKeyIdentifier aki =
			AuthorityKeyIdentifier.getInstance(X509Extension.convertValueToObject(ext));
		str = new String[3];		
		byte[] keyId = aki.getKeyIdentifier();		
		int cnt = 0;
		if( keyId != null )
			str[cnt++] = new BigInteger( 1,aki.getKeyIdentifier()).toString(16);
		GeneralNames gn = aki.getAuthorityCertIssuer();	
		if( gn != null ){
			GeneralName[] names = gn.getNames(); 	
			if(names.length > 0){	
				for(int i=0 ; i<names.length ; i++){  
					if(names[i].getTagNo() == GeneralName.directoryName){
					    	str[cnt++]=DN.getAltDN2( ((X500Name)names[i].getName()).getRDNs());
							break;
					}	
				}	
			}	
		}
		BigInteger certSerulNumber = aki.getAuthorityCertSerialNumber();		
		if( keyId != null && certSerulNumber!= null)
			str[cnt++] = certSerulNumber.toString();
	    return str;
	}
	/**
	 * Subject key identifier as unsigned lowercase hex, with leading zero bytes dropped as in
	 * getAuthorityKeyId; null when absent. Unlike getSubjectKeyIdentifier, no nested OCTET STRING
	 * is unwrapped.
	 */
	public String getSubjectKeyId(){
	    String str = null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.subjectKeyIdentifier);
        if( ext != null ){
			SubjectKeyIdentifier ski = 
				SubjectKeyIdentifier.getInstance(X509Extension.convertValueToObject(ext));
			byte[] k = ski.getKeyIdentifier();				
			return new BigInteger( 1 , k ).toString(16);			
		}
		return str;
	}
	/**
	 * Describes only the first excluded subtree: the string form for an rfc822Name or dNSName
	 * base, the DN.getAltDN rendering for a directoryName base, and null for other base types, an
	 * empty or missing excluded list, or an absent extension.
	 */
	public String getNameConstraintsExcludedSubtrees(){
		String str =null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.nameConstraints);
		if( ext != null ){	
			NameConstraints nc = new NameConstraints(ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext)));
			if(nc.getExcludedSubtrees() != null && nc.getExcludedSubtrees().size() > 0 ){
				GeneralSubtree gs = GeneralSubtree.getInstance(nc.getExcludedSubtrees().getObjectAt(0));
				GeneralName base = gs.getBase();
				switch(base.getTagNo() ){
					case GeneralName.rfc822Name :
						return ((base.getName()).toString());
					case GeneralName.dNSName :
						return ((base.getName()).toString());
					case GeneralName.directoryName :
						X500Name baseName = X500Name.getInstance(base.getName());
						return DN.getAltDN(baseName.getRDNs());
				}
			}
		}
		return str;
	}
	/**
	 * True only when basic constraints are present and carry a path length constraint.
	 */
	public boolean isBasicConstraintsPathLenghtConstraint(){
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.basicConstraints);
		if( ext != null )	{
			BasicConstraints bc =
				BasicConstraints.getInstance(X509Extension.convertValueToObject(ext));		
			BigInteger value =bc.getPathLenConstraint();	
			if( value == null )return false;
			else	return true;
		}		
		return false;	
	}
	/**
	 * The raw path length constraint, -1 when it or the extension is absent; unlike
	 * getBasicConstraints, the cA flag is not checked. A value beyond int range keeps only its low
	 * 32 bits through intValue.
	 */
	public int getBasicConstraintsPathLenghtConstraint(){		
		int cnt = -1;
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.basicConstraints);
		if( ext != null )	{
			BasicConstraints bc =
				BasicConstraints.getInstance(X509Extension.convertValueToObject(ext));		
			BigInteger value =bc.getPathLenConstraint();			
			if( value == null ) return cnt;		
			cnt = value.intValue();	
		}			
		return cnt;
	}
	/**
	 * cA flag of basic constraints; false when the extension is absent.
	 */
	public boolean isBasicConstraintscA(){		
		X509Extension ext = c.getTBSCertificate().getExtensions()
				.getExtension(X509Extension.basicConstraints);
		if(ext == null) return false;
		BasicConstraints bc =
			BasicConstraints.getInstance(X509Extension.convertValueToObject(ext));
		return bc.isCA();
	}

	/**
	 * Dotted policy identifier OIDs in encoding order, one per PolicyInformation; null when the
	 * certificate policies extension is absent.
	 */
	public String[] getPolicy(){ 
		String[] str =null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.certificatePolicies);
		if( ext ==  null ) return str;	
		ASN1Sequence seq=ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext));
		Enumeration en = seq.getObjects();
		str = new String[seq.size()];
		int count =0;
		while(en.hasMoreElements()){	
			PolicyInformation pi = PolicyInformation.getInstance(en.nextElement());			
			str[count++] = pi.getPolicyIdentifier().getId().toString();
		}
		return str;}
	/**
	 * Reads the qualifiers of the first policy only, returning each qualifier's toString in order;
	 * null when the extension is absent or that policy has no qualifiers.
	 */
	public String[] getCPpolicyQualifiers(){
		String[] str = null;
		X509Extension ext = c.getTBSCertificate().getExtensions()
			.getExtension(X509Extension.certificatePolicies);
		if( ext != null ){
			ASN1Sequence seq=ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext));
			PolicyInformation pi = PolicyInformation.getInstance(seq.getObjectAt(0));
			
			seq = DERSequence.getInstance(pi.getPolicyQualifiers());
			if( seq == null ) return str;
			Enumeration en = seq.getObjects();
			int cnt = 0 ;
			str = new String[seq.size()];
			while(en.hasMoreElements()){
				PolicyQualifierInfo qualify = 
					PolicyQualifierInfo.getInstance(en.nextElement());
				str[cnt++] = qualify.getQualifier().toString();
			}
		}
		return str;
    }
	 /**
	  * True when a qualifier id equals id_qt_cps; the loop stops at the first such match.
	  */
	 public boolean isCPpolicyQualifiers(){
    	boolean result = false;
    	X509Extension ext = c.getTBSCertificate().getExtensions()
			.getExtension(X509Extension.certificatePolicies);
		if( ext != null ){
	    	ASN1Sequence seq=ASN1Sequence.getInstance(ext);
		    PolicyInformation pi = new PolicyInformation(seq);
		    seq = DERSequence.getInstance(pi.getPolicyQualifiers());
		    Enumeration en = seq.getObjects();
		    while(en.hasMoreElements()){
	    		PolicyQualifierInfo qualify = 
    				PolicyQualifierInfo.getInstance(ASN1TaggedObject.getInstance(en.nextElement()));
    			if(qualify.getPolicyQualifierId().equals(PolicyQualifierId.id_qt_cps)){
	    			result = true;
    				break;
    			}else result =false;
			    }
		    }
		return result;
    }
	/**
	 * Returns a two-slot array filled from the first policy constraints element only: tag 0 goes
	 * to slot 0, tag 1 to slot 1, and the other slot stays 0. Example: a sequence holding only [1]
	 * 3 gives {0, 3}. An empty sequence returns null.
	 */
	public int[] getPolicyConstraints(){
		int[] result = new int[2];
		ASN1Sequence seq = null;
		// Every element is first decoded as an implicitly tagged INTEGER; any failure here,
		// including an absent extension, returns null before the result is filled.
		try{
			X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.policyConstraints);
			seq = ASN1Sequence.getInstance(X509Extension.convertValueToObject( ext ));	
			Enumeration en = seq.getObjects();	
			String[] str = new String[seq.size()];	
			int cnt = 0;	
			while(en.hasMoreElements()){	
				ASN1TaggedObject tagObj = ASN1TaggedObject.getInstance(en.nextElement());
				str[cnt++] = DERInteger.getInstance(tagObj, false).getValue().toString();
			}	
		}catch (Exception e){
			return null;
		}
		if (seq != null) {
			try {
				Enumeration en = seq.getObjects();
				if (en.hasMoreElements()) {
					ASN1TaggedObject tagObj = ASN1TaggedObject.getInstance(en.nextElement());
					if (tagObj.getTagNo() == 0)
						result[0]= DERInteger.getInstance(tagObj, false).getValue().intValue();
					else if (tagObj.getTagNo() == 1)
						result[1]= DERInteger.getInstance(tagObj, false).getValue().intValue();
					return result;
				}
			} catch (IllegalArgumentException e) {
				System.err.println("Policy constraints extension contents cannot be decoded.");
				return null;
			}
		}
		return null;		
	}
	/**
	 * Returns the integer under tag 0 of policy constraints, skipping tag 1 entries; -1 when the
	 * extension is absent, has no tag 0 entry, or fails to decode, a decode failure also being
	 * printed to standard error.
	 */
	public int getPolicyConstraintsRep(){
		int intNoPolicyMapping = -1;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension
			(X509Extension.policyConstraints);
		if(ext == null) return intNoPolicyMapping;
		ASN1Sequence seq = ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext));	
		if (seq != null) {
			try {
				Enumeration en = seq.getObjects();				
				while(en.hasMoreElements()){
					ASN1TaggedObject tagObj = ASN1TaggedObject.getInstance(en.nextElement());
					switch( tagObj.getTagNo() ){		
						case 0: return DERInteger.getInstance(tagObj, false).getValue().intValue();
						case 1: continue;
					}
				}
			} catch (IllegalArgumentException e) {
				System.err.println("Policy constraints extension contents cannot be decoded.");
			}			
		}
		return intNoPolicyMapping;
	}
	/**
	 * True when policy constraints contain a tag 0 entry; tag 1 entries are skipped, and a decode
	 * failure is printed and gives false.
	 */
	public boolean isPolicyConstraintsRep(){
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension
			(X509Extension.policyConstraints);
		if(ext == null) return false;
		ASN1Sequence seq = ASN1Sequence.getInstance(X509Extension.convertValueToObject(ext));	
		if (seq != null) {
			try {
				Enumeration en = seq.getObjects();				
				while(en.hasMoreElements()){
					ASN1TaggedObject tagObj = 
						ASN1TaggedObject.getInstance(en.nextElement());
					switch( tagObj.getTagNo() ){		
						case 0: return true;
						case 1: continue;
					}
				}
			} catch (IllegalArgumentException e) {
				System.err.println("Policy constraints extension contents cannot be decoded.");
			}			
		}
		return false;
	}
	/**
	 * Permitted-subtrees counterpart of getNameConstraintsExcludedSubtrees: the first permitted
	 * subtree's base as a string, or null for other base types or an absent extension.
	 */
	public String getNameConstraintPermittedSubtrees(){
		String str =null;
			X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.nameConstraints);
			
			if( ext != null ){	
				NameConstraints nc = new NameConstraints(ASN1Sequence.getInstance(ext));			
				if(nc.getPermittedSubtrees().size() > 0 ){
					GeneralSubtree gs = (GeneralSubtree)nc.getPermittedSubtrees().getObjectAt(0);
					GeneralName base = gs.getBase();
					switch(base.getTagNo() ){
						case GeneralName.rfc822Name :
							return ((base.getName()).toString());
						case GeneralName.dNSName :
							return ((base.getName()).toString());
						case GeneralName.directoryName :
							X500Name baseName = X500Name.getInstance(base.getName());
							return DN.getAltDN(baseName.getRDNs());
					}
				}
			}
		return str;}
	/**
	 * Visits every distribution point with a fullName and takes the first URI of each; because the
	 * outer loop keeps going, the returned value comes from the last such point. Example: two
	 * points that each have a URI return the second one's URI. Null when none has a URI; the
	 * result is logged whenever the extension exists.
	 */
	public String getDistributionPoint(){
		String value = null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.cRLDistributionPoints);		
		if (ext != null)	{	
			CRLDistPoint dp = CRLDistPoint.getInstance(X509Extension.convertValueToObject(ext));	
			DistributionPoint[] distPoints = dp.getDistributionPoints();	
			for (int i = 0; i < distPoints.length; i++){		
				if (distPoints[i].getDistributionPoint() != null){
					DistributionPointName dpn = distPoints[i].getDistributionPoint();
					if (dpn.getType() == DistributionPointName.FULL_NAME)	{
						GeneralName[] genNames = GeneralNames.getInstance(dpn.getName()).getNames();				
						for (int j = 0; j < genNames.length; j++){
							if (genNames[j].getTagNo() == GeneralName.uniformResourceIdentifier){
								DERIA5String str = DERIA5String.getInstance(genNames[j].getName());
								String st = str.getString();
								value = st;
								// This break leaves only the inner name loop.
								break;
							}
						}
					}
				}
			}
			KCaseLogging.println( "CRLDP : " + value );	
		}
		return value;
	}
	/**
	 * For the first distribution point named relative to the CRL issuer, builds the full name:
	 * base RDNs from the certificate issuer, or from the first cRLIssuer name when that is a
	 * directoryName, with the relative RDN appended last. Example: an issuer of two RDNs plus the
	 * relative RDN yields three RDNs rendered through DN.getAltDN2. Null when no such point
	 * exists.
	 */
	public String getCRLDPcRLIssuer(){
		String str = null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.cRLDistributionPoints);
		if(ext !=null){
			CRLDistPoint dp = CRLDistPoint.getInstance(X509Extension.convertValueToObject(ext));	
			DistributionPoint[] distPoints = dp.getDistributionPoints();
			for (int i = 0; i < distPoints.length; i++){		
				if (distPoints[i].getDistributionPoint() != null){
					DistributionPointName dpn = distPoints[i].getDistributionPoint();
					if( dpn.getType() == DistributionPointName.NAME_RELATIVE_TO_CRL_ISSUER ){
						RDN[] issuerRdns = c.getTBSCertificate().getIssuer().getRDNs();
						GeneralNames crlIssuer = distPoints[i].getCRLIssuer();
						if( crlIssuer != null && crlIssuer.getNames()[0].getTagNo() == GeneralName.directoryName )
							issuerRdns = X500Name.getInstance(crlIssuer.getNames()[0].getName()).getRDNs();
						RDN[] rdns = new RDN[issuerRdns.length + 1];
						System.arraycopy(issuerRdns, 0, rdns, 0, issuerRdns.length);
						rdns[issuerRdns.length] = RDN.getInstance(dpn.getName());
						return DN.getAltDN2( rdns );
					}
				}
			}		
		}
		return str;
	}
	/**
	 * True when the CRL distribution points extension lists at least one point.
	 */
	public boolean isCRLDPDistributionPointName(){
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.cRLDistributionPoints);
		if( ext != null )	{
			CRLDistPoint dp = CRLDistPoint.getInstance(X509Extension.convertValueToObject(ext));	
			DistributionPoint[] distPoints = dp.getDistributionPoints();			
			if(distPoints.length > 0 )return true;
		}
		return false;		
	}
	/**
	 * The distribution points as decoded, or null when the extension is absent or lists none.
	 */
	public DistributionPoint[] getCRLDPDistributionPointName(){
		DistributionPoint[] dfs = null;
		X509Extension ext = c.getTBSCertificate().getExtensions().getExtension(X509Extension.cRLDistributionPoints);
		if( ext != null ){
			CRLDistPoint dp = 
				CRLDistPoint.getInstance(X509Extension.convertValueToObject(ext));	
			DistributionPoint[] distPoints = dp.getDistributionPoints();			
			if(distPoints.length > 0)	{
				dfs = distPoints;
			}
		}
		return dfs;
	}
	/**
	 * Follows the X509Certificate contract by returning the DER encoding of the OCTET STRING that
	 * wraps the extension value, tag and length included; null when absent. Encoding failures
	 * become IllegalStateException.
	 */
	public byte[] getExtensionValue(String oid)
	{
		X509Extensions exts = c.getTBSCertificate().getExtensions();
		if (exts != null)
		{
			X509Extension ext = exts.getExtension(new ASN1ObjectIdentifier(oid));
			if (ext != null)
			{
				try
				{
					return ext.getValue().getEncoded();
				}
				catch (Exception ex){
					throw new IllegalStateException("error parsing " + ex.toString());
				}
			}
		}
		return null;
	}
	/**
	 * Unlike getExtensionValue, returns the OCTET STRING contents without the wrapper, ready to
	 * parse directly as the extension's ASN.1 value; used by getKeyUsage, getExtKeyUsage and
	 * getBasicConstraints. Null when absent.
	 */
	private byte[] getExtensionBytes(ASN1ObjectIdentifier oid)
	{
		X509Extensions extensions = c.getTBSCertificate().getExtensions();
		if (extensions != null)
		{
			X509Extension	ex = extensions.getExtension(oid);
			if (ex != null)
			{
				return ex.getValue().getOctets();
			}
		}
		return null;
	}
}
