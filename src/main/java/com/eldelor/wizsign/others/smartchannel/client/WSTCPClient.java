/*
 * Client side of a secure channel that exchanges length-prefixed packets over a socket. hello
 * records the revocation option and the expected server DN. makeKeyExchange reads the server's
 * certificate, checks it, and sends a random 32-byte secret encrypted with RSA. verifyKeyExchange
 * decrypts the server's finish packet with SEED and compares it to the stored hash. Those three
 * calls must run in that order before any encrypt, decrypt or send call, because m_Key and m_Iv
 * are null until makeKeyExchange succeeds. The address, streams and socket are static and shared
 * by every instance, while key material belongs to each instance.
 */
package com.eldelor.wizsign.others.smartchannel.client;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.smartchannel.crypt.Algorithm;
import com.eldelor.wizsign.others.smartchannel.crypt.Crypto;
import com.eldelor.wizsign.others.smartchannel.crypt.WSCipherUtil;
import com.eldelor.wizsign.others.smartchannel.packet.WSSecPacket;
import com.eldelor.wizsign.others.smartchannel.packet.WSSecPacketDocument;
import com.eldelor.wizsign.others.task.SecurechannelCrlTask;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javak.crypto.Cipher;
import javak.crypto.SecretKey;
import javak.crypto.SecretKeyFactory;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;
import eldelor.jce.util.JCEUtil;

public class WSTCPClient {
	/** 연결서버 주소 */
	private static String serverIP;
	/** 연결서버 포트 */
	private static int serverPort;
	
	/** 서버 인증서 경로 */
	private static String certDerPath = null;
	
	/** 인증서 폐기 확인 작업 */
	public static SecurechannelCrlTask crl;
	
	/** 클래스 인스턴스 */
	public static WSTCPClient instance = null;
	
	/** 소켓 */
	private static Socket socket = null;
	/** DataInputStream */
	private static DataInputStream dis = null;
	/** DataOutputStream */
	private static DataOutputStream dos = null;

	/**
	 * The first and second 16-byte halves of the master secret from makeKeyExchange; every SEED
	 * operation below uses this key and IV pair.
	 */
	private byte[] m_Key = null;
	private byte[] m_Iv = null;

	/**
	 * SHA1 of the Base64 master secret; verifyKeyExchange expects the server to send this value
	 * back encrypted.
	 */
	private String hash = null;
	
	/**
	 * Both values are set by hello and read by makeKeyExchange, so hello must run first or
	 * CertificateDN is still null at the DN comparison.
	 */
	boolean certVerify = false;
	String CertificateDN = null;
	
	WSSecPacketDocument sspd = null;
	Crypto crypto = null;
	Algorithm seed = null;
	/**
	 * Holds the last packet built by hello or doEncrypt.
	 */
	private byte[] sspdBytes = null;
	
	String SecureChannelInitURL = null;
	String scAddr = null;
	
	String cookie;
	
	

	/** 생성자 */
	public WSTCPClient()
	{
		init();		
	}

	
	public WSTCPClient(String ip, int port) {
		// These fields are static, so constructing one client changes the target address for all
		// instances.
		serverIP = ip;
		serverPort = port;
		init();
	}
	
	public WSTCPClient(String ip, int port, String derPath) {
		serverIP = ip;
		serverPort = port;
		certDerPath = derPath;
		init();
	}
	
	/**
	 * WSCookie값을 설정함.
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	public String getCookie() {
		return cookie;
	}

	/**
	 * 인스턴스 생성
	 *
	 * @param ip 서버 IP
	 * @param port 포트 번호
	 * @return 인스턴스
	 */
	public synchronized static WSTCPClient getInstance(String ip, int port) {
		// ip and port are used only when the instance is first created; later calls return the
		// existing client even if the arguments differ.
		if (instance == null) {
			instance = new WSTCPClient(ip, port);
		}
		return instance;
	}
	
	public synchronized static WSTCPClient getInstance(String ip, int port, String derPath) {
		if (instance == null) {
			instance = new WSTCPClient(ip, port, derPath);
		}
		return instance;
	}

	// 테스트용
	public static void main(String[] args) {
		try {
			// Expects the arguments "start ip port [derPath]"; if ip or port is missing, the array
			// access throws and the catch below prints the stack trace.
			if (args.length >= 1 && "start".equalsIgnoreCase(args[0].trim())) {
				// 환경설정 가져오기
				String ip = args[1];
				int port =  Integer.parseInt(args[2]);
				
				if (args.length == 4) {
					instance = WSTCPClient.getInstance(ip, port, args[3]);
				} else {
					instance = WSTCPClient.getInstance(ip, port);
				}

				// 서버 연결
				@SuppressWarnings("resource")
				Socket socket = new Socket(ip, port);
				// 스트림 생성
				dis = new DataInputStream(socket.getInputStream());
				dos = new DataOutputStream(socket.getOutputStream());

				// hello
				String helloRequest = instance.hello(true, "cn=ExampleServer,ou=SERVER,ou=KICA,ou=SERVER,ou=licensedCA,o=KICA,c=KR");
				// Each message is framed as a 4-byte big-endian length followed by the bytes,
				// encoded with the platform default charset.
				dos.writeInt(helloRequest.getBytes().length);
				dos.write(helloRequest.getBytes());
				dos.flush();
				
				int responseLen = dis.readInt();
				byte[] response = new byte[responseLen];
				readData(dis, response);

				
				// keyexchange
				String keyExchangeRequest = instance.makeKeyExchange(new String(response));
				dos.writeInt(keyExchangeRequest.getBytes().length);
				dos.write(keyExchangeRequest.getBytes());
				dos.flush();
				
				responseLen = dis.readInt();
				byte[] keyExchangeResponse = new byte[responseLen];
				readData(dis, keyExchangeResponse);
				
				// finish
				Boolean finish = Boolean.valueOf(instance.verifyKeyExchange(new String(keyExchangeResponse)));
				
				// verifyKeyExchange returns false when the reply phase is not "finish", and then
				// no data is sent.
				if(finish) {
					// data 암호화 
					String data = "abcd";
					String ct = instance.doEncrypt(data.getBytes());
					
					dos.writeInt(ct.getBytes().length);
					dos.write(ct.getBytes());
					dos.flush();
					
					// data 복호화 
					responseLen = dis.readInt();
					response = new byte[responseLen];
					readData(dis, response);
					
					// The decrypted reply is computed but not used.
					instance.doDecrypt(new String(response));
				} 
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}

	/*
	 * 데이터 읽기
	 */
	protected static void readData(DataInputStream dis, byte[] buf) {
		try {
			// read may return fewer bytes than requested, so the loop advances pos until buf is
			// full; for example, a 10-byte buffer may fill with 6 bytes and then 4.
			int left = buf.length;
			int pos = 0;
			while (left > 0) {
				int len = dis.read(buf, pos, left);
				left -= len;
				pos += len;
			}
		}catch (Exception e) {
			// The checked exception is rethrown unchanged without being declared.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * 종료
	 */
	public void doServiceStop() throws IOException {
		// The streams are static, so closing them ends the connection for every instance.
		dis.close();
		dis = null;

		dos.close();
		dos = null;

		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	private void init() {
		try {
			JCEUtil.initProvider();
			Crypto.initialize();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * hello 패킷 생성
	 *
	 * @param verifyOption 서버 인증서 폐기 확인 여부
	 * @param certDN 기대하는 서버 인증서 DN
	 * @return hello 패킷
	 *
	 * @throws WizsignException 예외 처리
	 */
	public String hello( Boolean verifyOption, String certDN) throws WizsignException {
		try {
			certVerify = verifyOption;
			CertificateDN = certDN;
			
			WSSecPacket sp = new WSSecPacket();
			sp.phase = "hello";
			// The client hello sends an empty cert field, whereas requestCertificate sends marker
			// text in it.
			sp.cert = "";

			sspdBytes = new WSSecPacketDocument().toSspd(sp);
		} catch (Exception ex) {
			throw new WizsignException(ex.getMessage());
		}
		
		return new String(sspdBytes);
	}

	/**
	 * Keyexchange 패킷 생성
	 *
	 * @param rsp 서버 인증서가 포함된 서버의 hello 패킷
	 * @return Keyexchange 패킷
	 *
	 * @throws Exception 예외 처리
	 */
	public String makeKeyExchange(String rsp) throws Exception {

		WSSecPacket sp = null;
		byte[] result = null;

		// The certificate is decoded before the phase is checked, so a malformed certificate fails
		// even when the phase is wrong.
		sp = new WSSecPacketDocument().fromSspd(rsp.getBytes());
		byte [] derSign = Base64.decode(sp.cert.getBytes());

		CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
		X509Certificate c = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(derSign));

		try {			
			// For any phase other than hello, result stays null and the INVALID_PHASE exception
			// below is thrown.
			if (sp.phase.equalsIgnoreCase("hello")) {
				
				if(certVerify) {
					// 인증서 폐기 확인
					crl = new SecurechannelCrlTask();
					crl.execute(new X509Certificate[]{c});
					// get() blocks until the revocation task finishes; a false result aborts
					// before the DN check.
					if(!crl.get()) {

						 throw new Exception ("_ERR_makeKeyExchange_CERT_VALIDATE_FAIL");
					} else if(!CertificateDN.equalsIgnoreCase(c.getSubjectDN().getName())){ //DN비교
								throw new Exception ("_ERR_makeKeyExchange_DEFFERENT_CERT_DN");
					} else {
						// Bytes 0–15 of the 32 random bytes become the SEED key and bytes 16–31
						// become the IV.
						byte [] MasterKey = WSCipherUtil.genRandomKey(32);

						m_Key = new byte[16];
						m_Iv = new byte[16];

						System.arraycopy(MasterKey, 0, m_Key, 0, 16);
						System.arraycopy(MasterKey, 16, m_Iv, 0, 16);

						String b = WSCipherUtil.encodeBase64(MasterKey);

						// The hash is taken over the Base64 text, not over the raw bytes.
						hash =  (Crypto.getInstance()).getHash("SHA1").hash(b);

						sp = new WSSecPacket();
						sp.phase = "keyexchange";

						try {
							String forMatted = "";
							// The payload has the form "base64secret;hash;", with a trailing
							// separator, and is encrypted with the public key of the server
							// certificate.
							forMatted = "" + b + ";" + hash + ";";
							String encrypted = WSCipherUtil.doEncryptEncodeRSA(forMatted, c);
							sp.key = encrypted;
							result = new WSSecPacketDocument().toSspd(sp);

						} catch (Exception ex) {
							throw new Exception ("_ERR_makeKeyExchange_ENCRYPTION_FAIL");
						}
					}
				} else {
					// Without the revocation check, only the subject DN is compared, ignoring
					// case.
					if(!CertificateDN.equalsIgnoreCase(c.getSubjectDN().getName())){
						throw new Exception ("_ERR_makeKeyExchange_DEFFERENT_CERT_DN");
					} else {
						byte [] MasterKey = WSCipherUtil.genRandomKey(32);
						
						m_Key = new byte[16];
						m_Iv = new byte[16];

						System.arraycopy(MasterKey, 0, m_Key, 0, 16);
						System.arraycopy(MasterKey, 16, m_Iv, 0, 16);

						String b = WSCipherUtil.encodeBase64(MasterKey);
					
						hash =  (Crypto.getInstance()).getHash("SHA1").hash(b);

						sp = new WSSecPacket();
						sp.phase = "keyexchange";

						try {
							String forMatted = "";
							forMatted = "" + b + ";" + hash + ";";
							String encrypted = WSCipherUtil.doEncryptEncodeRSA(forMatted, c);
							sp.key = encrypted;
							result = new WSSecPacketDocument().toSspd(sp);

						} catch (Exception ex) {
							throw new Exception ("_ERR_makeKeyExchange_ENCRYPTION_FAIL");
						}
					}
				}	
			} 
		} catch (Exception ex) {
			// Only the message text survives this rewrap, so callers see the error codes above as
			// the message.
			throw new Exception (ex.getMessage());
		}
		
		if (result == null) {
			throw new Exception ("_ERR_makeKeyExchange_INVALID_PHASE");
		}
		return new String(result);
	}
	
	/**
	 * Keyexchange 결과 받기
	 *
	 * @param KeyExchangeResponse 서버의 Keyexchange 결과
	 * @return Keyexchange 결과 처리
	 *
	 * @throws Exception 예외 처리
	 */
	public boolean verifyKeyExchange(String KeyExchangeResponse) throws Exception {
		WSSecPacket sp = null;
		boolean finished = false;
		WSSecPacketDocument document = new WSSecPacketDocument();
		crypto = Crypto.getInstance();
		sp = document.fromSspd(KeyExchangeResponse.getBytes());

		try {

			// A phase other than "finish" makes the method return false instead of throwing.
			if (sp.phase.equalsIgnoreCase("finish")) {
			
				Algorithm seed = null;
				seed = crypto.getAlgorithm("SEED");
				byte [] b = null;
				
				try {
					// Uses the key and IV from makeKeyExchange, so that call must have succeeded
					// first.
					b = seed.decrypt_b64eIn(sp.key.getBytes(), m_Key, m_Iv);

				} catch (Exception ex) {
					throw new Exception ("_ERR_verifyKeyExchange_DECRYPTION_FAIL");
				}
				
				// A match shows that the server recovered the same master secret; any mismatch
				// throws instead of returning false.
				if (hash.compareToIgnoreCase(new String(b)) == 0) {
					finished = true;
				} else {
					throw new Exception ("_ERR_verifyKeyExchange_KEY_VERIFY_FAIL");
				}
			}

		} catch (Exception ex) {
			throw new Exception (ex.getMessage());
		}

		return finished;
	}

	/**
	 * SC 메시지 암호화
	 *
	 * @param req 원본 메시지
	 * @return 암호화 메시지
	 *
	 * @throws Exception 예외 처리
	 */
	public String doEncrypt(byte[] req) throws Exception {	
	
		byte [] ct = null;
		byte[] mb = null;

		// The cipher lookup sits outside the try, so a provider failure propagates as itself
		// rather than as ENCRYPTION_FAIL.
		Cipher cip = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");			
				
		try {
			SecretKeySpec seckey = null;
			seckey = new SecretKeySpec(m_Key, "SEED");
			
			IvParameterSpec ivps = null;
			ivps = new IvParameterSpec(m_Iv);
			
			
			SecretKey symKey = null;
			SecretKeyFactory symKeyFactory = null;
			
			symKeyFactory = SecretKeyFactory.getInstance("SEED", "Eldelor");

			// The raw key bytes are turned into a provider key before CBC encryption with PKCS5
			// padding.
			symKey = symKeyFactory.generateSecret(seckey);
	        cip.init(Cipher.ENCRYPT_MODE, symKey, ivps);
			ct = cip.doFinal(req);
			
			// The Base64 ciphertext goes into the spd field of a "data" packet, which is the form
			// doDecrypt and readData expect.
			mb = Base64.encode(ct);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception ("_ERR_doEncrypt_ENCRYPTION_FAIL");
		}

		try {
			WSSecPacket sp = new WSSecPacket();
			sp.phase = "data";
			sp.spd = new String(mb);

			sspd = new WSSecPacketDocument();
			sspdBytes = sspd.toSspd(sp);
			
		} catch (Exception ex) {
			throw new Exception ("_ERR_doEncrypt_MAKE_PACKET_FAIL");
		}
		
		return new String(sspdBytes);
		
	}
	
	/**
	 * SC 메시지 복호화
	 *
	 * @param encryptedMessage 암호화 메시지
	 * @return 원본 메시지
	 *
	 * @throws Exception 예외 처리
	 */
	public String doDecrypt(String encryptedMessage) throws Exception {
		
		sspd = new WSSecPacketDocument();
		crypto = Crypto.getInstance();
		WSSecPacket sp = null;
		
		seed = crypto.getAlgorithm("SEED");
		
		byte [] pt = null;
		
		try {
			sp = sspd.fromSspd(encryptedMessage.getBytes());
			// Parse errors and decryption errors both surface as DECRYPTION_FAIL.
			pt = seed.decrypt_b64eIn(sp.spd.getBytes(), m_Key, m_Iv);
		}catch (Exception ex) {			
			throw new Exception ("_ERR_doDecrypt_DECRYPTION_FAIL");
		}
		
		return new String(pt);	
	}
	
	/**
	 * 메시지 암호화 (패킷 없이)
	 *
	 * @param req 원본 메시지
	 * @return 암호화 메시지
	 *
	 * @throws Exception 예외 처리
	 */
	public String encrypt(byte[] req) throws Exception {	
	
		byte [] ct = null;
		
		crypto = Crypto.getInstance();
		seed = crypto.getAlgorithm("SEED");
		try {

			// Returns the Base64 ciphertext without any packet framing; decrypt reverses it.
			ct = seed.encrypt_b64eOut(req, m_Key, m_Iv); 
		} catch (Exception ex) {
			throw new Exception ("_ERR_doEncrypt_ENCRYPTION_FAIL");
		}

		return new String(ct);		
	}
	
	/**
	 * 메시지 복호화 (패킷 없이)
	 *
	 * @param encryptedMessage 암호화 메시지
	 * @return 원본 메시지
	 *
	 * @throws Exception 예외 처리
	 */
	public String decrypt(String encryptedMessage) throws Exception {
		
		crypto = Crypto.getInstance();
		seed = crypto.getAlgorithm("SEED");
		
		byte [] pt = null;
		
		try {
			pt = seed.decrypt_b64eIn(encryptedMessage.getBytes(), m_Key, m_Iv);
		}catch (Exception ex) {			
			throw new Exception ("_ERR_doDecrypt_DECRYPTION_FAIL");
		}
		
		return new String(pt);	
	}
	
	/**
	 * 서버 인증서 요청 
	 *
	 */
	public Certificate requestCertificate(DataInputStream in, DataOutputStream out) {
		
		byte[] temp = null, response = null;
		WSSecPacket sp = null;
		Certificate c = null;
		
		// This replaces the shared static streams, so later writeData, readData and sendData calls
		// use this connection.
		dis = in;
		dos = out;
		
		try {
			sp = new WSSecPacket();
			sp.phase = "hello";
			// This marker text in the cert field asks the server for its certificate instead of
			// starting a key exchange.
			sp.cert = "get ServerCert!";
			temp = new WSSecPacketDocument().toSspd(sp);
			
			dos.writeInt(temp.length);
			dos.write(temp);
			dos.flush();
			
			int responseLen = dis.readInt();
			response = new byte[responseLen];
			read(dis, response);
		
			sp = new WSSecPacketDocument().fromSspd(response);
			
			byte [] derSign = Base64.decode(sp.cert.getBytes());
			CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
			c = cf.generateCertificate(new ByteArrayInputStream(derSign));	
			
		}catch (Exception ex) 
		{
			// Any failure, whether I/O, parsing or certificate decoding, returns null.
			ex.printStackTrace();
			c = null;
		}
		
		return c;
	}
	
	
	/*
	 * 데이터 읽기
	 */
	protected void read(DataInputStream dis, byte[] buf) {
		try {

			// This fills buf completely, in the same way as the static readData.
			int left = buf.length;
			int pos = 0;
			while (left > 0) {
				int len = dis.read(buf, pos, left);
				left -= len;
				pos += len;
			}
		}catch (Exception e) {
			throw sneakyThrow(e);
		}
	}
	
	/*
	 * Data Phase 전송
	 */
	protected void writeData(String data) {
		try {
			byte[] ct = null;
			byte[] temp = null;

			WSSecPacket sp = null;
			
			ct = data.getBytes();
			
			// Encrypts with the session key and sends one data packet without waiting for a reply;
			// readData reads the reply.
			ct = (Crypto.getInstance()).getAlgorithm("SEED").encrypt_b64eOut(ct, m_Key, m_Iv);

			sp = new WSSecPacket();
			sp.phase = "data";
			sp.spd = new String(ct);
			
			temp = (new WSSecPacketDocument()).toSspd(sp);
			
			dos.writeInt(temp.length);
			dos.write(temp);
			dos.flush();
		}catch (Exception e) {
			throw sneakyThrow(e);
		}
	}
	
	/*
	 * Data Phase 수신
	 */
	protected String readData() {
		try {
			byte[] ct = null, pt = null;
			WSSecPacket sp = null;
			
			// Blocks until a whole framed packet arrives, then decrypts its spd field.
			int responseLen = dis.readInt();
			ct = new byte[responseLen];
			read(dis, ct);

			sp = (new WSSecPacketDocument()).fromSspd(ct);
			
			pt = (Crypto.getInstance()).getAlgorithm("SEED").decrypt_b64eIn(sp.spd.getBytes(), m_Key, m_Iv);
			return new String(pt);
			
		}catch (Exception e) {
			throw sneakyThrow(e);
		}
	}
	
	/*
	 * Data Phase 송수신
	 */
	public String sendData(String data) {
		try {
			byte[] ct = null;
			byte[] temp = null;

			WSSecPacket sp = null;
			
			// One full round trip: encrypt and send a data packet, then read and decrypt the
			// server's reply.
			ct = data.getBytes();
			
			ct = (Crypto.getInstance()).getAlgorithm("SEED").encrypt_b64eOut(ct, m_Key, m_Iv);

			sp = new WSSecPacket();
			sp.phase = "data";
			sp.spd = new String(ct);
			
			temp = (new WSSecPacketDocument()).toSspd(sp);
			
			dos.writeInt(temp.length);
			dos.write(temp);
			dos.flush();
			
			int responseLen = dis.readInt();
			ct = new byte[responseLen];
			read(dis, ct);

			sp = (new WSSecPacketDocument()).fromSspd(ct);
			
			ct = (Crypto.getInstance()).getAlgorithm("SEED").decrypt_b64eIn(sp.spd.getBytes(), m_Key, m_Iv);
			data = new String(ct);
			
			return data;
			
		}catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/*
	 * 검사 예외를 선언 없이 그대로 다시 던짐
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception pass without a throws clause; the method
		// never returns, and its return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
