package eldelor.jce.provider;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.x509.CertificateList;
import com.eldelor.asn1.x509.X509CertificateStructure;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.util.ArrayList;
import java.util.Collection;

import eldelor.jce.provider.x509.X509CRLObject;
import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.Base64;

/**
 * 클래스 설명 : 본 클래스는  JCA(Java Cryptographic Architecture)가 요구하는 인터페이스 중 
 * 인증서 생성을 위한 CertificateFactorySpi Interface를 재정의한다.<BR>
 */
public class EldeLorX509CertificateFactory extends CertificateFactorySpi {
  /**
   * 한 줄을 읽는다. '\r'은 무시하며, 스트림의 끝이면 null을 반환한다.
   */
	private String readLine(
			InputStream in)
			throws IOException
	{
		StringBuffer    l = new StringBuffer();
		int    c;

		for (;;)
		{
			c = in.read();

			if (c == '\n')
			{
				break;
			}
			else if (c == '\r')
			{
				// Skipping '\r' lets CRLF-terminated PEM lines compare equal to the marker
				// strings.
				continue;
			}
			else if (c < 0)
			{
				break;
			}

			l.append((char)c);
		}

		// Any characters read on a final line with no '\n' are dropped. Only null is returned at
		// end of stream.
		if (c < 0)
		{
			return null;
		}

		return l.toString();
	}


	private Certificate readDERCertificate(
			InputStream in)
			throws IOException
	{
		try {
			
			ASN1InputStream aIn = new ASN1InputStream(in);	          
			X509CertificateStructure s = X509CertificateStructure.getInstance(aIn.readObject());

        	return new X509CertificateObject(s);
        	
		} catch(Exception _e) {
			KCaseLogging.print(_e);
			throw new IOException("(EldeLor) Certificate Decoding error : " + _e.toString());
		}
	}

	private Certificate readPEMCertificate(
			InputStream in)
			throws IOException
	{
		String                  line;
		StringBuffer            pemBuf = new StringBuffer();
		ByteArrayInputStream    bIn;

		// Find the begin marker
		while (((line = readLine(in)) != null) && !line.equals("-----BEGIN CERTIFICATE-----") && !line.equals("-----BEGIN X509 CERTIFICATE-----"));

		// Body lines are joined with no separator before Base64 decoding. If no begin marker was
		// found, the stream is already exhausted, so this loop ends at once.
		while (((line = readLine(in)) != null) && !line.equals("-----END CERTIFICATE-----") && !line.equals("-----END X509 CERTIFICATE-----"))
		{
			pemBuf.append(line);
		}

		// An empty body means no certificate was found. The null ends the loop in
		// engineGenerateCertificates.
		if (pemBuf.length() == 0)
		{
			return null;
		}

		bIn = new ByteArrayInputStream(Base64.decode(pemBuf.toString()));

		return readDERCertificate(bIn);
	}

	private CRL readDERCRL(
			InputStream in)
			throws IOException
	{
		try {
			ASN1InputStream aIn = new ASN1InputStream(in);
			CertificateList s = CertificateList.getInstance(aIn.readObject());

			return new X509CRLObject(s);

		} catch (Exception _e) {
			throw new IOException("(EldeLor) CRL Decoding error : " + _e.toString());
		}
	}

	private CRL readPEMCRL(
			InputStream in)
			throws IOException
	{
		String                  line;
		StringBuffer            pemBuf = new StringBuffer();
		ByteArrayInputStream    bIn;

		// Find the begin marker
		while (((line = readLine(in)) != null) && !line.equals("-----BEGIN CRL-----") && !line.equals("-----BEGIN X509 CRL-----"));

		while (((line = readLine(in)) != null) && !line.equals("-----END CRL-----") && !line.equals("-----END X509 CRL-----"))
		{
			pemBuf.append(line);
		}

		if (pemBuf.length() == 0)
		{
			return null;
		}

		bIn = new ByteArrayInputStream(Base64.decode(pemBuf.toString()));

		return readDERCRL(bIn);
	}

	/**
    * 입력 스트림(DER 또는 PEM)으로부터 CRL을 생성한다.
    * 
    * @param in 
    * @return CRL
    * @throws CRLException
    */
	public CRL engineGenerateCRL(
			InputStream in)
			throws CRLException
	{
		if (!in.markSupported())
		{
			in = new BufferedInputStream(in);
		}

		try
		{
			// Enough bytes for PEM encoded header
			in.mark(10);

			// 0x30 is the DER SEQUENCE tag that starts every certificate and CRL. Any other byte,
			// including -1 at end of stream, takes the PEM path. Only one byte is read before
			// reset, so the mark limit of 10 is enough.
			int    tag = in.read();

			if (tag != 0x30)    // assume ascii PEM encoded.
			{
				in.reset();

				return readPEMCRL(in);
			}
			else
			{
				in.reset();

				return readDERCRL(in);
			}
		}
		catch (IOException e)
		{
			throw new CRLException(e.toString());
		}
	}

	/**
    * 입력 스트림에 포함된 모든 인증서를 생성한다.
    * 
    * @param inStream 
    * @return Collection
    * @throws CertificateException
    */
	@SuppressWarnings("unchecked")
	public Collection	engineGenerateCertificates(InputStream inStream)
														throws CertificateException
														{
		ArrayList		certs = new ArrayList();
		// wrap once so that buffered data is kept between certificates
		InputStream	in = inStream.markSupported() ? inStream : new BufferedInputStream(inStream);
		Certificate		cert;

		// The loop stops when a call returns null, which happens at end of stream through the PEM
		// path. A DER decoding error throws CertificateException instead.
		while ((cert = engineGenerateCertificate(in)) != null) {
			certs.add(cert);
		}

		return certs;

	}

	/**
    * 입력 스트림(DER 또는 PEM)으로부터 인증서를 생성한다.
    * 
    * @param in 
    * @return Certificate
    * @throws CertificateException
    */
	public Certificate engineGenerateCertificate(
			InputStream in)
			throws CertificateException
	{
		// A wrapper made here may read ahead from the caller's stream, so bytes past this
		// certificate can be lost to the caller. engineGenerateCertificates passes a mark-capable
		// stream so this wrap is skipped on every call.
		if (!in.markSupported())
		{
			in = new BufferedInputStream(in);
		}

		try
		{
			// Enough bytes for PEM encoded header
			in.mark(10);

			int    tag = in.read();

			if (tag != 0x30)    // assume ascii PEM encoded.
			{
				in.reset();

				return readPEMCertificate(in);
			}
			else
			{
				in.reset();

				return readDERCertificate(in);
			}
		}
		catch (IOException e)
		{
			throw new CertificateException(e.toString());
		}
	}

	/**
    * 지원하지 않으며 null을 반환한다.
    * 
    * @param in 
    * @return Collection
    */
	public Collection engineGenerateCRLs(InputStream in) {
		return null;
	}
}
