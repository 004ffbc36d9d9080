/*
 * Drives a file-based sign-then-envelope flow and supplies the helpers it needs: decoding a
 * certificate and a password-protected private key, reading and writing files, and closing streams
 * quietly. makeSignEnvFile decodes the signer's credentials from Base64 and fetches the recipient
 * certificate through LDAPUtil. It then reads the whole source file into memory, signs it,
 * envelopes the signed bytes and writes the result over the destination file. The static helpers
 * hold no instance state and can be called on their own.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import eldelor.jce.crypto.ldap.LDAPUtil;

public class CMSMessageUtil {
	/**
	 * Failures are printed and thrown. By then the output file may already exist, empty, because
	 * getFile creates it.
	 */
	public void makeSignEnvFile(String certB64, String encKeyB64, String pwd, String server, String src, String dest) throws Exception {
		CMSMessage cMSmessage = new CMSMessage();
		// File mode is also switched on again by each setFileName call below.
		cMSmessage.setFileMode();
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(Base64.decode(certB64));
			X509Certificate cert = getCertificate(is);
			// The certificate stream is closed before is is reused for the key; the finally block
			// closes whichever stream is held last.
			streamClose(is);
			is = new ByteArrayInputStream(Base64.decode(encKeyB64));
			PrivateKey priKey = getPrivateKey(is, pwd);
			// The recipient certificate is looked up using the server argument rather than
			// supplied by the caller.
			X509Certificate recipCert = new LDAPUtil().getCertFromLDAP(server);
			// file read
			File input = getFile(src, true);
			// file write
			File output = getFile(dest, false);
			// sign write
			cMSmessage.setFileName(input.getName());
			// readData closes the FileInputStream it is given.
			byte[] signed = cMSmessage.signedData(readData(new FileInputStream(input)), cert, priKey, "SHA256");
			// env write
			cMSmessage.setFileName(input.getName() + ".sig");
			byte[] env = cMSmessage.envlopeData(signed, recipCert, "SEED");

			writeData(env, output);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			streamClose(is);
		}
	}

	private byte[] readData(InputStream is) throws IOException {
		// Reads in chunks of 1024 * 500 = 512,000 bytes, but the stream is drained to the end
		// whatever its size, so the whole input ends up in memory.
		byte[] data = new byte[1024 * 500];
		ByteArrayOutputStream bo = null;
		try {
			bo = new ByteArrayOutputStream();
			int len;
			while ((len = is.read(data)) != -1) {
				bo.write(data, 0, len);
			}
			return bo.toByteArray();
		} catch (Exception e) {
			throw e;
		} finally {
			// The input stream is closed here, so callers hand over ownership of it.
			streamClose(is);
			streamClose(bo);
		}
	}

	private boolean writeData(byte[] data, File file) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			// Returns true on success; any failure is thrown rather than reported as false.
			return true;
		} catch (Exception e) {
			throw e;
		} finally {
			streamClose(fos);
		}
	}

	private File getFile(String fileName, boolean isRead) throws Exception {
		File file = new File(fileName);
		if (isRead) {
			// read mode
			if (!file.canRead()) {
				throw new Exception("File Can not Read !![" + fileName + "]");
			}
		} else {
			// write mode
			try {
				// An existing regular file is deleted and recreated empty. Any exception in this
				// block is replaced with a generic message that names the file.
				if (file.isFile()) {
					file.delete();
				}
				file.createNewFile();
			} catch (Exception e) {
				throw new Exception("File Can not Write !![" + fileName + "]");
			}
		}
		return file;
	}

	/**
	 * File, InputStream 또는 byte[]에서 인증서를 읽는다.
	 */
	public static X509Certificate getCertificate(Object obj) throws Exception {
		InputStream in = null;
		boolean isClose = true;
		// Streams opened here, from a File or a byte array, are closed in finally; a caller's
		// InputStream is left open, as isClose records.
		if (obj instanceof File) {
			try {
				in = new FileInputStream((File) obj);
			} catch (FileNotFoundException e) {
				throw new Exception("\ufffd\uc524\uf9dd\uc579\uaf4c \ufffd\ub646\ufffd\uc52a\ufffd\uc520 \u8b70\ub301\uc631\ufffd\ube2f\uf9de\ufffd \ufffd\ube21\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e. \ufffd\ub646\ufffd\uc52a \u5bc3\uc388\uc908: " + obj);
			}
		} else if (obj instanceof InputStream) {
			in = (InputStream) obj;
			isClose = false;
		} else if (obj instanceof byte[]) {
			in = new ByteArrayInputStream((byte[]) obj);
		} else {
			throw new Exception("\ufffd\uc524\uf9dd\uc579\uaf4c \ufffd\uc819\u8e42\ub300\ufffd\ufffd \ufffd\uc52b\ufffd\ub497 \ufffd\ub8c4\u4ee5\ufffd \ufffd\uc0a4\u745c\uc10d\ufffd \u8adb\uc496\uae6e\ufffd\ube2f\ufffd\ufffd\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e.\uf9de\ufffd\ufffd\uc35d\ufffd\ube2f\uf9de\ufffd \ufffd\ube21\ufffd\ub497 \ufffd\ub4aa\ufffd\ub4c3\u7531\ufffd");
		}
		X509Certificate certificate = null;
		try {
			// Needs the "Eldelor" provider to be registered; otherwise NoSuchProviderException is
			// wrapped.
			certificate = (X509Certificate) CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(in);
		} catch (CertificateException e) {
			throw new Exception("\ufffd\uc524\uf9dd\uc579\uaf4c \ufffd\uc819\u8e42\ub300\ufffd\ufffd \ufffd\uc52b\ufffd\ub497 \ufffd\ub8c4\u4ee5\ufffd \ufffd\uc0a4\u745c\uc10d\ufffd \u8adb\uc496\uae6e\ufffd\ube2f\ufffd\ufffd\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e.", e);
		} catch (NoSuchProviderException e) {
			throw new Exception("\ufffd\uc524\uf9dd\uc579\uaf4c \ufffd\uc819\u8e42\ub300\ufffd\ufffd \ufffd\uc52b\ufffd\ub497 \ufffd\ub8c4\u4ee5\ufffd \ufffd\uc0a4\u745c\uc10d\ufffd \u8adb\uc496\uae6e\ufffd\ube2f\ufffd\ufffd\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e[\ufffd\uc823\u6028\ub4ed\uc604].", e);
		} finally {
			if (isClose) {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return certificate;
	}

	/**
	 * 개인키를 반환한다.
	 */
	public static PrivateKey getPrivateKey(InputStream is, String pwd) throws Exception {
		try {
			// Any decoding failure is wrapped in a new Exception, with the original kept as its
			// cause.
			return PKCS5.PKCS5DecodeForPrivateKey(is, pwd.toCharArray());
		} catch (Exception e) {
			throw new Exception("\u936e\uafa8\ufffd\ufffd\uad8e \ufffd\uc819\u8e42\ub300\ufffd\ufffd \ufffd\uc52b\ufffd\ub497 \ufffd\ub8c4\u4ee5\ufffd \ufffd\uc0a4\u745c\uc10d\ufffd \u8adb\uc496\uae6e\ufffd\ube2f\ufffd\ufffd\ufffd\ub4bf\ufffd\ub572\ufffd\ub58e.", e);
		}
	}

	public static boolean verifyVID(X509Certificate cert, byte[] pub, String vid) throws Exception {
		// vid must not be null; it is passed to VID.validCertVID as a char array, together with
		// the certificate and the pub bytes.
		return VID.validCertVID(cert, pub, vid.toCharArray());
	}

	public static void streamClose(Object stream) {
		// Null, objects that are neither stream type, and failures on close are all ignored
		// without notice.
		try {
			if (stream != null) {
				if (stream instanceof InputStream) {
					((InputStream) stream).close();
				} else if (stream instanceof OutputStream) {
					((OutputStream) stream).close();
				}
			}

		} catch (Exception e) {
		}
	}
}
