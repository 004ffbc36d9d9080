package com.eldelor.cmp;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.BERSequence;
import com.eldelor.asn1.BERSet;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DERGeneralizedTime;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.DERTaggedObject;
import com.eldelor.asn1.cmp.CMPCertificate;
import com.eldelor.asn1.cmp.CMPObjectIdentifiers;
import com.eldelor.asn1.cmp.CertRepMessage;
import com.eldelor.asn1.cmp.CertResponse;
import com.eldelor.asn1.cmp.CertifiedKeyPair;
import com.eldelor.asn1.cmp.ErrorMsgContent;
import com.eldelor.asn1.cmp.GenMsgContent;
import com.eldelor.asn1.cmp.GenRepContent;
import com.eldelor.asn1.cmp.InfoTypeAndValue;
import com.eldelor.asn1.cmp.PKIBody;
import com.eldelor.asn1.cmp.PKIConfirmContent;
import com.eldelor.asn1.cmp.PKIFreeText;
import com.eldelor.asn1.cmp.PKIHeader;
import com.eldelor.asn1.cmp.PKIHeaderBuilder;
import com.eldelor.asn1.cmp.PKIMessage;
import com.eldelor.asn1.cmp.PKIStatusInfo;
import com.eldelor.asn1.cmp.ProtectedPart;
import com.eldelor.asn1.cmp.RevDetails;
import com.eldelor.asn1.cmp.RevRepContent;
import com.eldelor.asn1.cms.IssuerAndSerialNumber;
import com.eldelor.asn1.crmf.AttributeTypeAndValue;
import com.eldelor.asn1.crmf.CertReqMsg;
import com.eldelor.asn1.crmf.CertRequest;
import com.eldelor.asn1.crmf.CertTemplate;
import com.eldelor.asn1.crmf.CertTemplateBuilder;
import com.eldelor.asn1.crmf.Controls;
import com.eldelor.asn1.crmf.EncryptedValue;
import com.eldelor.asn1.crmf.POPOSigningKey;
import com.eldelor.asn1.crmf.POPOSigningKeyInput;
import com.eldelor.asn1.crmf.ProofOfPossession;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.korea.EncryptedVID;
import com.eldelor.asn1.nist.NISTObjectIdentifiers;
import com.eldelor.asn1.pkcs.Attribute;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x509.GeneralName;
import com.eldelor.asn1.x509.ReasonFlags;
import com.eldelor.asn1.x509.SubjectPublicKeyInfo;
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.protocol.CMPTransport;
import com.eldelor.protocol.TCPIP;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.signer.spec.EPKIKCDSA2048Spec;
import eldelor.jce.util.Base64;

public class CMP
{
 /**
  * Values for the keyupdate flag; KEYUPDTETYPE asks update to generate new key pairs instead of
  * reusing the old ones.
  */
 public static final boolean KEYUPDTETYPE  = true;
 public static final boolean NONEKEYUPDTETYPE  = false;
 /**
  * Read only by generateKeys. When it is false during the KUR step, the old key pairs are reused.
  * update(boolean) sets it on each call.
  */
 private boolean	keyupdate = false;

 Provider EldeLorP = null;

 /**
  * Fills nonces, PBE salts and rValue; setRandomProvider replaces it with an instance of the named
  * algorithm.
  */
 private SecureRandom random = null;
 private CmpTransporter transporter = null;
 /**
  * Shared with the inner classes; CmpTransporter reads and resets its current step.
  */
 CmpParameter parameter = null;	
 /**
  * Holds the CA certificate from genp and the status and text of the last reply, which status()
  * and statusString() expose.
  */
 private CaPolicy policy = null;	
  
 /**
  * The same name is passed to SecretKeyFactory, Cipher and AlgorithmParameters, so setPbeAlgo must
  * name an algorithm that all three support.
  */
 private String _pbeAlgName = "PBEWithSHA1AndDESede";
 private int _pbeIterationCount = 10000;	  
 private String _randomProviderName = "SHA1PRNG";
 

 /**
  * Frame type codes for the TCP framing: send always writes pkiMsg, and recv skips the body when
  * the type is negPollRep.
  */
 public static final int pkiMsg        = 0;
 public static final int pollReq        = 2;
 public static final int pollRep = 1;
 public static final int negPollRep = 3;
 public static final int partialMsgRep = 4;
 public static final int finalMsgRep = 5;
 public static final int errorMsgRep = 6;
 

 /**
  * Protocol version number passed to every PKIHeaderBuilder in this class.
  */
 private static final int maybe_ietf_version2 = 0;
 
 /**
  * Defaults to a 1024-bit RSA key pair.
  */
 public static KeyPair generateKeysForMobile() throws Exception {
  return generateKeysForMobile(1024);
 }
 
 /**
  * Uses no instance state and the default RSA provider. A size of 1024 or 2048 is used as given;
  * any other value throws before any key is generated, so the initial 1024 never reaches
  * initialize.
  */
 public static KeyPair generateKeysForMobile(int _keySize) throws Exception{
   int keySize = 1024;

   if(_keySize == 1024 || _keySize == 2048)
  {
   keySize = _keySize;
  }
   else
   {
    throw new Exception("key Size Error 1024|2048");
   }
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
    kpg.initialize(keySize);
    return kpg.generateKeyPair();
 }

 /**
  * The transporter starts without an underlying transport, so bind must run before connect. Throws
  * if the default random algorithm is not available.
  */
 public CMP() throws NoSuchAlgorithmException
 {
  transporter = new CmpTransporter();
  parameter = new CmpParameter();
  policy = new CaPolicy();
  
  setRandomProvider(_randomProviderName);
 
 }
 
 /**
  * getKeyPair and generatePoP use this provider when it is non-null; otherwise they fall back to
  * the default providers.
  */
 public void setProvider(Provider provider, KeyStore ks) {
  parameter.provider = provider;
  parameter.ks = ks;
 }
 
 /**
  * getInstance runs before the name is stored, so an unknown name throws and leaves both the
  * generator and the stored name unchanged.
  */
 public void setRandomProvider(String randomAlgName) throws NoSuchAlgorithmException {
  random = SecureRandom.getInstance(randomAlgName);
  
  _randomProviderName = randomAlgName;
 }
 
 public void setPbeAlgo(String pbeAlgo) {
  _pbeAlgName = pbeAlgo;
 }
 
 /**
  * Text from the last reply, or the local message set for an unexpected reply type.
  */
 public String statusString()
 {
  return policy.statusString;
 }
 
 /**
  * 0 means the CA accepted the request in every process method; 2 is also set locally when the
  * reply type is unexpected.
  */
 public int status()
 { 
  return policy.status;
 }

 public void connect() throws IOException {
  transporter.connect();
 }
 
 public void close() throws IOException {
  transporter.close();
 }
 
 /**
  * Each call builds a new TCPIP transport, so a binding made after connect replaces the connected
  * one.
  */
 public void bind(String binding) {
   transporter.bindAddress(binding);
 }

 public void setTimeOut(int sec) {
  transporter.setTimeOut(sec);
 }
 
 /**
  * Joins the two values with "$" to form the sender key id. For example, ref "R1" and auth "A9"
  * give "R1$A9". This id goes into the genm and ir headers, and the auth code also keys the ir
  * MAC.
  */
 public void setParameter(String ref, String auth) {
  parameter.refNum = ref;
  parameter.authCode = auth;

  StringBuilder sb = new StringBuilder();
  sb.append(parameter.refNum).append("$").append(parameter.authCode);
  
  parameter.newKID = sb.toString();
 }
 
 /**
  * Applies the same algorithm and size to both the sign and km keys. For example, ("RSA", 2048)
  * gives SHA256withRSA for both signatures.
  */
 public void setKeyAlgo(String keyAlgo, int keySize) {
  parameter.keyAlgoName = keyAlgo;
  parameter.keySize = keySize;
  setHash(CertType.sign, keySize);
  
  parameter.keyEncAlgoName = keyAlgo;
  parameter.keyEncSize = keySize;
  setHash(CertType.km, keySize);
 }
 
 /**
  * Only 1024 and 2048 change the algorithm; any other length keeps the previous string, such as
  * the default SHA1withRSA.
  */
 private void setHash(CertType ct, int keyLength) {
  if(keyLength == 1024) {
   switch(ct) {
   case sign:
    parameter.signAlg   = "SHA1with" + parameter.keyAlgoName;
    break;
   case km:
    parameter.encSignAlg   = "SHA1with" + parameter.keyEncAlgoName;
    break;
   }
  } else if(keyLength == 2048) {
   switch(ct) {
   case sign:
    parameter.signAlg   = "SHA256with" + parameter.keyAlgoName;
    break;
   case km:
    parameter.encSignAlg   = "SHA256with" + parameter.keyEncAlgoName;
    break;
   }
  }
 }
 
 /**
  * Changes only the km key, leaving the sign key settings from setKeyAlgo in place.
  */
 public void setEncKeyAlgo(String keyEncAlgo, int keyEncSize) {

  parameter.keyEncAlgoName = keyEncAlgo;
  parameter.keyEncSize = keyEncSize;
  setHash(CertType.km, keyEncSize);
 }

 /**
  * Goes through setAlgKeySig, which also overwrites the km key size (1024 or 2048) depending on
  * the hash name.
  */
 public void setEncSingAlgo(String hashAlgName, String keyAlgName)
 {
  parameter.setEncSignAlg(hashAlgName, keyAlgName);
 }
 
 public void setSingAlgo(String hashAlgName, String keyAlgName)
 {
  parameter.setSignAlg(hashAlgName, keyAlgName);
 }
 
 /**
  * Read by getHotEncryptedPrivateKeyInfo to derive the PBE key; a null password there throws
  * NullPointerException from toCharArray.
  */
 public void setPassword(String pw) {
  parameter.password = pw;
 }

 /**
  * Comes from the last ip or kup reply.
  */
 public CMPCertificate[] getCaPubs()
 {
  return parameter.caPubs;
 }
 
 /**
  * Keyed by CertType; extractUserCerts calls this once per returned certificate.
  */
 private void setHotCertificate(CertType ct, Certificate cert) {
  parameter.certMap.put(ct, cert);
 }

 /**
  * Derives a PBE key from the password, then encrypts the PKCS#8 encoding of the key pair that
  * generateKeys stored for this type. A fresh 8-byte salt and the iteration count go into
  * AlgorithmParameters, so the returned EncryptedPrivateKeyInfo carries all that is needed to
  * derive the key again.
  */
 public byte[] getHotEncryptedPrivateKeyInfo(CertType ct) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
 {
  byte[] salt = new byte[8];
  random.nextBytes(salt);
  PBEParameterSpec pbesc = new PBEParameterSpec(salt, _pbeIterationCount);
  PBEKeySpec pbeks = new PBEKeySpec(parameter.password.toCharArray());
  SecretKeyFactory skf = SecretKeyFactory.getInstance(_pbeAlgName);
  SecretKey sk = skf.generateSecret(pbeks);
  Cipher cipher = Cipher.getInstance(_pbeAlgName);
  PrivateKey pkey = ((KeyPair) parameter.certKeyPairMap.get(ct)).getPrivate();
  cipher.init(Cipher.ENCRYPT_MODE, sk, pbesc);
  byte[] encoded = cipher.doFinal(pkey.getEncoded());
  AlgorithmParameters ap = AlgorithmParameters.getInstance(_pbeAlgName);
  ap.init(pbesc);
  return new EncryptedPrivateKeyInfo(ap, encoded).getEncoded();
 }
 
 /**
  * Rebuilds the key's PrivateKeyInfo with one added attribute that holds rValue as a bit string.
  * rValue is refilled by getRegInfowithR during each sign request, so the result matches the
  * request sent in the same issue or update.
  */
 public byte[] getHotPrivateKeyBytes(CertType ct) {

  KeyPair kp = (KeyPair) parameter.certKeyPairMap.get(ct);
  ASN1Sequence asn1 = ASN1Sequence.getInstance(kp.getPrivate().getEncoded());
  PrivateKeyInfo pkey = PrivateKeyInfo.getInstance(asn1);
  Attribute pkatr = new Attribute(KISAObjectIdentifiers.id_randomNum, new BERSet(new DERBitString(parameter.rValue)));
  PrivateKeyInfo pkeyext = new PrivateKeyInfo(pkey.getAlgorithmId(), pkey.getPrivateKey(), new BERSet(pkatr));

  return pkeyext.getDEREncoded();
 }

 /**
  * Throws NullPointerException when generateKeys has not stored a pair for this type.
  */
 public PrivateKey getHotPrivateKey(CertType ct) {
  return ((KeyPair) parameter.certKeyPairMap.get(ct)).getPrivate();
 }
 
 /**
  * Returns null when no old pair was recorded through setOldCertWithPriKey; errors are logged and
  * also give null.
  */
 private PrivateKey getOldPrivateKey(CertType ct) {
	 PrivateKey key = null;
	 try {
		 Object val = parameter.oldCertKeyPairMap.get(ct);
		 if(val != null){
			 KeyPair kp = (KeyPair) val;
			 key = kp.getPrivate();
		 }
		 
	 } catch (Exception e) {
		 KCaseLogging.print(e);
	 }
	 return key;
 }

 public Certificate getHotCertificate(CertType ct) {
  return (Certificate) parameter.certMap.get(ct);
 }
 
 /**
  * Pairs the old certificate's public key with the caller's private key. kur, rr and the kup
  * confirmation sign with this pair, and generateKeys reuses it.
  */
 public void setOldCertWithPriKey(CertType ct, Certificate cert, PrivateKey priKey)
 {
  parameter.oldCertMap.put(ct, cert);
  parameter.oldCertKeyPairMap.put(ct, new KeyPair(cert.getPublicKey(), priKey));

 }
 
 /**
  * The array has two entries when an old km certificate exists and one otherwise; index 0 is the
  * sign certificate and index 1 the km one. Re-parsing through CertificateFactory turns any stored
  * Certificate into an X509Certificate. Any failure, including a missing sign certificate, is
  * rethrown as IllegalStateException.
  */
 public X509Certificate[] getOldCert() {
  X509Certificate _cert[] = new X509Certificate[parameter.oldCertMap.get(CertType.km) != null ? 2 : 1]; 
  try {
   CertificateFactory cf = CertificateFactory.getInstance("X.509");
   
   _cert[0] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(((Certificate)parameter.oldCertMap.get(CertType.sign)).getEncoded()));
   if(parameter.oldCertMap.get(CertType.km) != null) {
    _cert[1] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(((Certificate)parameter.oldCertMap.get(CertType.km)).getEncoded()));
   }
  } catch (Exception e) {
      KCaseLogging.println(e);
   KCaseLogging.println("error to get Signature cert." + e.getMessage());
   throw new IllegalStateException("error to get Signature cert.", e);
  }
   return _cert;
 }

 /**
  * processRrRp uses this reason for every certificate it revokes; suspend overwrites it with
  * certificateHold.
  */
 public void setRevocationReason(ReasonFlags r) {
  parameter.reason = r;
 }
 
 /**
  * For an update, the sender is the directory name subjectDN and the key id is the hex of the old
  * sign serial; for example, serial 0x01A2 gives "01a2". For a new issue, the sender is a
  * placeholder name and the key id is newKID. The genm asks for the CA's protocol encryption
  * certificate and carries no protection.
  */
 private boolean processGenMGenP(boolean isUpdate) throws IOException, CertificateException
 {
  boolean result = false;
 
  parameter.setCurrentStep(CMPStep.GENM);
  
  PKIHeaderBuilder myHead = new PKIHeaderBuilder(
                             maybe_ietf_version2, 
		                     		     isUpdate ? new GeneralName(4, parameter.subjectDN) : new GeneralName(1, " "), 
			  		     new GeneralName(1, " ")
				 		 );
  if(!isUpdate)myHead.setSenderKID(parameter.newKID.getBytes());
  else myHead.setSenderKID(byteArrayToHex(parameter.serialNo_sign.toByteArray()).getBytes());
  InfoTypeAndValue itav;
  
  itav = new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert);
  
  GenMsgContent genmContent = new GenMsgContent(itav);
  // 21: genm
  PKIBody body = new PKIBody(21, genmContent);
  PKIMessage genmMessage = new PKIMessage(myHead.build(), body);

  transporter.send(genmMessage);
  KCaseLogging.println("GenM Send");
  parameter.setCurrentStep(CMPStep.GENP);

  // The header free text is parsed before the body type is checked, so policy values are updated
  // even when the reply is an error.
  PKIMessage genpMessage = transporter.recv().getPkim();
  
  parseFreeText(genpMessage.getHeader().getFreeText());
  PKIBody temp = genpMessage.getBody();
  
  // 22: genp
  if (temp.getType() == 22) {
   GenRepContent content = GenRepContent.getInstance(temp.getContent());
   InfoTypeAndValue[] itavs = content.toInfoTypeAndValueArray();

   
   CertificateFactory cf = CertificateFactory.getInstance("X.509");

   // Each value is parsed as an X.509 certificate and stored in the same field, so the last one in
   // the reply becomes caCert.
   for(int x = 0;x < itavs.length;x++) {
    byte[] buf = itavs[x].getInfoValue().getEncoded();
    ByteArrayInputStream bais = new ByteArrayInputStream(buf);
    X509Certificate cacert = (X509Certificate) cf.generateCertificate(bais);

    policy.caCert = cacert;
   }

   result = true;
   KCaseLogging.println("GenM genp");
  } else {
   // Any reply other than genp ends the session; the error content, when present, fills the
   // status.
   this.close();
   // 23: error
   if (temp.getType() == 23) {
    ErrorMsgContent errcontent = ErrorMsgContent.getInstance(temp.getContent());
    policy.status = errcontent.getPKIStatusInfo().getStatus().intValue();
    // Reads the first entry of the error's status text.
    policy.statusString = errcontent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
   } else {
    policy.statusString = "Corrupt response! GENP";
    // 2 marks a reply whose type matched neither the expected answer nor an error.
    policy.status = 2;
   }   
  }
  
  return result;
 }
 
 /**
  * Builds an ir that holds two requests, sign then km, protected by a password MAC keyed with
  * authCode. It requires caCert from genm, because the sign request encrypts rValue under the CA
  * key. The CA's sender nonce is kept for the later confirmation.
  */
 private boolean processIRIP() throws Exception
 {
  boolean result = false;

  parameter.setCurrentStep(CMPStep.IR);
  
  PKIHeaderBuilder myHead = new PKIHeaderBuilder(maybe_ietf_version2, 
                     new GeneralName(1, " "), 
      new GeneralName(1, " ")
	 );

  
  ASN1EncodableVector vec = new ASN1EncodableVector();

  // Overwrites the 128-byte nonce in place; sendConf reuses it as its sender nonce.
  random.nextBytes(parameter.myNonce);

 myHead.setSenderNonce(parameter.myNonce);
 myHead.setProtectionAlg(AlgorithmIdentifier.getInstance(CMPObjectIdentifiers.passwordBasedMac));
 myHead.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));
 myHead.setSenderKID(parameter.newKID.getBytes());

 // Must run before generateReqMsg, which reads the key pairs from certKeyPairMap; at the IR step,
 // fresh pairs are always generated.
 generateKeys();
 vec.add(generateReqMsg(CertType.sign));
 vec.add(generateReqMsg(CertType.km));
 // 0: ir
 PKIBody body = new PKIBody(0, new DERSequence(vec));
 PKIHeader head = myHead.build();
 // The MAC covers the built header and the body, so neither may change after this point.
 PKIMessage irMessage = new PKIMessage(head, body, getMACProtection(head, body, parameter.authCode));

 transporter.send(irMessage);

 parameter.setCurrentStep(CMPStep.IP);
 
 PKIMessage ipMessage = transporter.recv().getPkim();  
 // Stored before the body type is checked; sendConf sends it back as the recipient nonce.
 parameter.caNonce = ipMessage.getHeader().getSenderNonce().getOctets();
 PKIBody temp = ipMessage.getBody();

 // 1: ip
 if (temp.getType() == 1) {
   CertRepMessage msg = CertRepMessage.getInstance(temp.getContent());
 
  parameter.caPubs = msg.getCaPubs();

  CertResponse[] responses = msg.getResponse();
  // Only the first response decides the status; the text is null when that response has no status
  // string.
  policy.statusString = responses[0].getStatus().getStatusString() != null ? responses[0].getStatus().getStatusString().getStringAt(0).getString() : null;
  policy.status = responses[0].getStatus().getStatus().intValue();
  
  // Certificates are extracted only on status 0; extractUserCerts then walks every response.
  if (policy.status == 0) {
   extractUserCerts(responses); 
   result = true;
  }
 } else {
  this.close();
  if (temp.getType() == 23) {
   ErrorMsgContent errcontent = ErrorMsgContent.getInstance(temp.getContent());
   policy.status = errcontent.getPKIStatusInfo().getStatus().intValue();
   policy.statusString = errcontent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
  } else {
   policy.statusString = "Corrupt response! IP";
   policy.status = 2;
  }   
 }
 
 return result;
 }
 
 /**
  * Sends a kur signed with the old sign private key and the sign algorithm. The sender is
  * subjectDN, which update loads from the old certificate, and no key id or protection algorithm
  * is set. The request messages carry an oldCertID control because the step is KUR when
  * generateReqMsg runs.
  */
 private boolean processKurKup() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
 {   
    boolean result = false;

    parameter.setCurrentStep(CMPStep.KUR);
    PKIHeaderBuilder myHead = new PKIHeaderBuilder(maybe_ietf_version2, 
    								 new GeneralName(4, parameter.subjectDN), 
		   							 new GeneralName(1, " ")
		   			   );
		      
    ASN1EncodableVector vec = new ASN1EncodableVector();
    random.nextBytes(parameter.myNonce);
 
    myHead.setSenderNonce(parameter.myNonce);
    myHead.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));
	
    // When keyupdate is false, this copies the old pairs into certKeyPairMap, so the new
    // certificates certify the old keys.
    generateKeys();
    vec.add(generateReqMsg(CertType.sign));
    vec.add(generateReqMsg(CertType.km));
    
    // 7: kur
    PKIBody body = new PKIBody(7, new DERSequence(vec));
    PKIHeader head = myHead.build();
    // Returns null when no old sign pair was registered.
    PKIMessage kurMessage = new PKIMessage(head, body, getSignedProtection(head, body, getOldPrivateKey(CertType.sign), CertType.sign));

    KCaseLogging.println("CMPStep.KUR");
    transporter.send(kurMessage);
    KCaseLogging.println("CMPStep.send");
    parameter.setCurrentStep(CMPStep.KUP);

    PKIMessage kupMessage = transporter.recv().getPkim();  
    
    parameter.caNonce = kupMessage.getHeader().getSenderNonce().getOctets();
    PKIBody temp = kupMessage.getBody();
    
    // 8: kup
    if (temp.getType() == 8) {
    	
    	// Logs the reply content as Base64 before parsing it.
    	KCaseLogging.println("crm : " +new String(Base64.encode(temp.getContent().getEncoded())));
    	
     CertRepMessage msg = CertRepMessage.getInstance(temp.getContent());
     KCaseLogging.println("CMPStep.CertRepMessage");
     parameter.caPubs = msg.getCaPubs();
    
     CertResponse[] responses = msg.getResponse();
     policy.statusString = responses[0].getStatus().getStatusString() != null ? responses[0].getStatus().getStatusString().getStringAt(0).getString() : null;
     policy.status = responses[0].getStatus().getStatus().intValue();
     
     // On success, extractUserCerts stores the renewed certificates.
     if (policy.status == 0) {
      KCaseLogging.println("CMPStep.extractUserCerts ");
      extractUserCerts(responses);
      result = true;
     }
    } else {
     this.close();
     if (temp.getType() == 23) {
      ErrorMsgContent errcontent = ErrorMsgContent.getInstance(temp.getContent());
      policy.status = errcontent.getPKIStatusInfo().getStatus().intValue();
      policy.statusString = errcontent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
     } else {
      policy.statusString = "Corrupt response! KUP";
      policy.status = 2;
     }
    }
  
  return result;
 }

 
 /**
  * getOldCert runs first, so a missing old sign certificate throws IllegalStateException before
  * anything is sent. One revocation detail is built per old certificate, sign first and then km,
  * and the message is signed with the old sign key.
  */
 private boolean processRrRp() throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException
 {
  boolean result = false;
  X509Certificate[] oldCert = getOldCert();

  parameter.setCurrentStep(CMPStep.RR);

    
  PKIHeaderBuilder myHead = new PKIHeaderBuilder(maybe_ietf_version2, 
                     new GeneralName(4, oldCert[0].getSubjectDN().getName()), 
      new GeneralName(1, " ")         
	 );

  ASN1EncodableVector vec = new ASN1EncodableVector();
  random.nextBytes(parameter.myNonce);

  myHead.setSenderNonce(parameter.myNonce);
  myHead.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));

  ReasonFlags reason = parameter.reason;  
  CertTemplateBuilder ctb = new CertTemplateBuilder();
  ctb.setSerialNumber(new DERInteger(oldCert[0].getSerialNumber()));
  RevDetails revDetail = new RevDetails(ctb.build(), reason);

  vec.add(revDetail);

  // Reuses the same template builder with only the serial number replaced, so the km detail
  // differs from the sign one only by serial.
  if (oldCert.length > 1) {
   ctb.setSerialNumber(new DERInteger(oldCert[1].getSerialNumber()));
   revDetail = new RevDetails(ctb.build(), reason);
   vec.add(revDetail);
  }

  // 11: rr
  PKIBody body = new PKIBody(11, new DERSequence(vec));
  PKIHeader head = myHead.build();
  PKIMessage krrMessage = new PKIMessage(head, body, getSignedProtection(head, body, getOldPrivateKey(CertType.sign), CertType.sign));

  transporter.send(krrMessage);
  parameter.setCurrentStep(CMPStep.RP);

  PKIMessage krpMessage = transporter.recv().getPkim();

  PKIBody temp = krpMessage.getBody();

  // 12: rp
  if (temp.getType() == 12) {
   RevRepContent msg = RevRepContent.getInstance(temp.getContent());
   PKIStatusInfo[] revStatus = msg.getStatus();


   // Takes the first line of the status text.
   policy.statusString = revStatus[0].getStatusString().getStringAt(0).toString();
   policy.status = revStatus[0].getStatus().intValue();

   if (policy.status == 0) {
    if (revStatus.length > 1) {
     policy.statusString = revStatus[1].getStatusString().getStringAt(0).toString();
     policy.status = revStatus[1].getStatus().intValue();

     if (policy.status == 0) {
      result = true;
     }
    } else {
     result = true;
    }
   }
  } else {
   this.close();
   if (temp.getType() == 23) {
    ErrorMsgContent errcontent = ErrorMsgContent.getInstance(temp.getContent());
    policy.status = errcontent.getPKIStatusInfo().getStatus().intValue();
    policy.statusString = errcontent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
   } else {
    policy.statusString = "Corrupt response! KUP";
    policy.status = 2;
   }   
  }
  
  return result;
 }

 /**
  * Each free-text string is split on "$" into key=value pairs, trimmed, and put into a map where
  * later duplicates win. For example, "key_size = 2048$km_key_gen=user" gives key_size "2048" and
  * km_key_gen "user". A pair without "=" throws ArrayIndexOutOfBoundsException, and a missing
  * key_size makes parseInt throw NumberFormatException. A null free text leaves the policy
  * unchanged.
  */
 private void parseFreeText(PKIFreeText ft) {
  if (ft != null) {
   Map map = new HashMap();
   for (int i = 0; i < ft.size(); i++) {
    String s = ft.getStringAt(i).getString();
    
    // split takes a regular expression, so the "$" separator must be escaped.
    String[] vals = s.split("\\$");
    for (int j = 0; j < vals.length; j++) {
     String[] keys = vals[j].split("=");
     
     keys[0] = keys[0].trim();
     keys[1] = keys[1].trim();
     

     map.put(keys[0], keys[1]);
    }
   }

   policy.userNotice = (String) map.get(CMPConfigVariable.CMP_USER_NOTICE);
   policy.assyAlgorithm = (String) map.get(CMPConfigVariable.CMP_SIG_ALGORITHM);
   // The km algorithm and size are copied from the signing values, since the text carries only one
   // of each.
   policy.assyAlgorithm_km = policy.assyAlgorithm;
   policy.assyKeySize = Integer.parseInt((String) map.get(CMPConfigVariable.CMP_KEY_SIZE));   
   policy.assyKeySize_km = policy.assyKeySize;
   policy.userChoice = (String) map.get(CMPConfigVariable.CMP_KM_KEY_GEN);
   policy.backupLocation = (String) map.get(CMPConfigVariable.CMP_KM_KEY_BACKUP);
   policy.protecAlgorithm = (String) map.get(CMPConfigVariable.CMP_PROTEC_ALGORITHM);
  }
 }

 /**
  * Reuses the old pairs only during KUR without keyupdate. Otherwise it generates the sign pair
  * and then the km pair from the configured names and sizes, so those must be set first through
  * setKeyAlgo or the set...Algo methods.
  */
 private void generateKeys() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
    KCaseLogging.println("CMP.geberateKeys....2");
	 if(parameter.getCurrentStep() == CMPStep.KUR && !keyupdate){
		 parameter.certKeyPairMap.put(CertType.km, parameter.oldCertKeyPairMap.get(CertType.km));
		 parameter.certKeyPairMap.put(CertType.sign, parameter.oldCertKeyPairMap.get(CertType.sign));
	 } else {
		System.out.println("sign :" + parameter.keyAlgoName +"\\"+ parameter.keySize);
		parameter.certKeyPairMap.put(CertType.sign, getKeyPair(parameter.keyAlgoName, parameter.keySize));
		System.out.println("key gen End");

		System.out.println("km :" + parameter.keyEncAlgoName +"\\"+ parameter.keyEncSize);
		parameter.certKeyPairMap.put(CertType.km, getKeyPair(parameter.keyEncAlgoName, parameter.keyEncSize));
		System.out.println("key gen End");
	 }
 }

 
 /**
  * A "KCDSA" request ignores keySize and always uses the fixed 2048 parameter spec with a new
  * SecureRandom; other algorithms are initialised with keySize alone.
  */
 private KeyPair getKeyPair(String keyAlgo, int keySize) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
  KeyPairGenerator kpg;
	 if(parameter.provider != null){
    kpg = KeyPairGenerator.getInstance(keyAlgo, parameter.provider);
   } else {
    kpg = KeyPairGenerator.getInstance(keyAlgo);
   }
   
   if(keyAlgo.equals("KCDSA")) {
    kpg.initialize(new EPKIKCDSA2048Spec(), new SecureRandom());
   } else {
    kpg.initialize(keySize);
   }
   
    return kpg.generateKeyPair();
 }

 /**
  * Signs the DER of a POPOSigningKeyInput, made of a placeholder sender name and the public key,
  * with the algorithm chosen for the certificate type. The AlgorithmIdentifier comes from getOID
  * applied to the same name, so the name must be one of the four that getOID knows.
  */
 private ProofOfPossession generatePoP(PrivateKey priKey, SubjectPublicKeyInfo pub, CertType ct) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException
 {
  GeneralName name = new GeneralName(1, " ");
  POPOSigningKeyInput pos = new POPOSigningKeyInput(name, pub);

  Signature sig;
  String algName = getAlgName(ct);

  KCaseLogging.println("CMP.generatePoP() : before signature getInstance");
  if(parameter.provider != null){
   sig = Signature.getInstance(algName, parameter.provider);
  } else {
   sig = Signature.getInstance(algName);
  }
  sig.initSign(priKey);
  sig.update(pos.getEncoded());
  byte[] popoSignature = sig.sign();

  DERBitString bs = new DERBitString(popoSignature);
  POPOSigningKey sk = new POPOSigningKey(pos, getOID(algName), bs);

  return new ProofOfPossession(sk);
 }

 /**
  * sign uses signAlg and km uses encSignAlg.
  */
 private String getAlgName(CertType ct)
 {
  String algName;
  
  switch(ct) {
  case sign:
   algName   = parameter.signAlg;
   break;
  case km:
   algName   = parameter.encSignAlg;
   break;
  default:
   algName   = parameter.signAlg;
   break;
  }
  return algName;
  
 }
 
 /**
  * The comparison ignores case, so "SHA256withRSA" from setHash and "SHA256WithRSA" from
  * setAlgKeySig resolve to the same identifier.
  */
 private AlgorithmIdentifier getOID(String algName) {
  String ai = "";
  
  if(algName.toLowerCase().equals("sha1withrsa")) {
   ai = "1.2.840.113549.1.1.5";
  } else if(algName.toLowerCase().equals("sha256withrsa")) {
   ai = "1.2.840.113549.1.1.11";
  }else if(algName.toLowerCase().equals("sha1withkcdsa")) {
   ai = "1.2.410.200004.1.23";
  } else if(algName.toLowerCase().equals("sha256withkcdsa")) {
   ai = "1.2.410.200004.1.38";
  }

  return AlgorithmIdentifier.getInstance(ai);
 }
 
 /**
  * Builds one certificate request. The first CertRequest argument is 0 for sign and 1 for km. The
  * template carries only the public key, and the proof of possession is signed by the matching
  * private key. Only the sign request carries regInfo with the encrypted random value.
  */
 private CertReqMsg generateReqMsg(CertType ct) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateEncodingException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	int caKeyUsage = 0;

 	PrivateKey priKey = ((KeyPair) parameter.certKeyPairMap.get(ct)).getPrivate();

 	if(ct == CertType.km)
		caKeyUsage = 1;

	Controls controls = null;

 	// Both requests name the old sign certificate through its issuer and serial, since only
 	// serialNo_sign is used here.
 	if(parameter.getCurrentStep() == CMPStep.KUR) {
		ASN1EncodableVector adv = new ASN1EncodableVector();
  		GeneralName gn = new GeneralName(4, parameter.issuerDN);
  		DERInteger der = new DERInteger(parameter.serialNo_sign);
  		adv.add(gn);
  		adv.add(der);
  		AttributeTypeAndValue attrExt = new AttributeTypeAndValue(CMPObjectIdentifiers.regCtrl_oldCertID, new BERSequence(adv));
		
  		controls = new Controls(attrExt);
	}

 	CertTemplateBuilder builder = new CertTemplateBuilder();

 	builder.setPublicKey(getSubjectPublicKeyInfo((KeyPair) parameter.certKeyPairMap.get(ct)));
 	CertTemplate certTemplate = builder.build();
 	CertRequest cr = new CertRequest(caKeyUsage, certTemplate,controls);

 	ProofOfPossession pop = generatePoP(priKey, getSubjectPublicKeyInfo((KeyPair) parameter.certKeyPairMap.get(ct)), ct);

 	CertReqMsg msg = null;

 	if(ct == CertType.sign) {
   		msg = new CertReqMsg(cr, pop, getRegInfowithR());
 	} else {
   		msg = new CertReqMsg(cr, pop, null);
 	}

 	return msg;
 }
 
 /**
  * Parses the public key's X.509 encoding back into an ASN.1 SubjectPublicKeyInfo.
  */
 private SubjectPublicKeyInfo getSubjectPublicKeyInfo(KeyPair keyPair) throws IOException {
    ASN1InputStream aIn = new ASN1InputStream(keyPair.getPublic().getEncoded());

    return SubjectPublicKeyInfo.getInstance(aIn.readObject());
 }
 
 /**
  * Refills the 20-byte rValue and pairs it with a SHA-256 digest of a literal string. That
  * sequence is encrypted with RSA PKCS#1 under the public key of policy.caCert. The result is
  * wrapped with the algorithm, the CA certificate's issuer and serial, and the ciphertext under
  * tags 2, 3 and 4. It throws NullPointerException when no genp has set caCert.
  */
 private AttributeTypeAndValue[] getRegInfowithR() throws InvalidKeyException, NoSuchAlgorithmException, CertificateEncodingException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
  AttributeTypeAndValue[] regInfo = new AttributeTypeAndValue[1];
  random.nextBytes(parameter.rValue);  
  byte[] hash = stringToDigest("123456123456789", "SHA256");

  
  ASN1EncodableVector vec = new ASN1EncodableVector();
  vec.add(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256));
  vec.add(new DERTaggedObject(true, 0, new DEROctetString(hash)));

  ASN1EncodableVector vec2 = new ASN1EncodableVector();
  vec2.add(new BERSequence(vec));
  vec2.add(new DERBitString(parameter.rValue));
  
  Cipher cipher = null;
  cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
  cipher.init(Cipher.ENCRYPT_MODE, policy.caCert.getPublicKey());
  
  byte[] cip = cipher.doFinal(new BERSequence(vec2).getDEREncoded());

  AlgorithmIdentifier algo = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);

  X509CertificateStructure ca = X509CertificateStructure.getInstance(ASN1Sequence.getInstance(policy.caCert.getEncoded()));
  // The issuer and serial identify which CA certificate encrypted the value, so the CA can choose
  // its decryption key.
  IssuerAndSerialNumber ias = new IssuerAndSerialNumber(ca.getIssuer(), ca.getSerialNumber().getValue());
  DEROctetString cipher_r = new DEROctetString(cip);

  ASN1EncodableVector enVec = new ASN1EncodableVector();
  enVec.add(new DERTaggedObject(true, 2, algo));
  enVec.add(new DERTaggedObject(true, 3, ias));
  enVec.add(new DERTaggedObject(true, 4, cipher_r));
  
  EncryptedVID values = EncryptedVID.getInstance(new BERSequence(enVec));
  
  regInfo[0] = new AttributeTypeAndValue(KISAObjectIdentifiers.id_EncryptedVID, values);

  return regInfo;
 }

 /**
  * Signs the DER of the header and body with the algorithm for the type. Unlike generatePoP, it
  * uses the default provider even when a provider is set.
  */
 private DERBitString getSignedProtection(PKIHeader head, PKIBody body, PrivateKey priKey, CertType ct) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
  ProtectedPart partPP = new ProtectedPart(head, body);
  byte[] temp = partPP.getDEREncoded();

  Signature sig = Signature.getInstance(getAlgName(ct));
  sig.initSign(priKey);	
  sig.update(temp);
  byte[] popoSignature = sig.sign();

  return new DERBitString(popoSignature);

 }
 
 /**
  * Derives an 8-byte key by appending the password bytes to a fixed salt, hashing with SHA-1 twice
  * and keeping the first 8 bytes of the second digest. It then computes a 64-bit CBC MAC over a
  * DES engine on the DER of the header and body. ir passes authCode and the confirmation passes
  * ip_authcode.
  */
 private DERBitString getMACProtection(PKIHeader head, PKIBody body, String password) throws Exception {
  byte[] salt = concat("aaaaa".getBytes(), 0, "aaaaa".getBytes().length, "bbbbb".getBytes(),0, "bbbbb".getBytes().length);
  
  // Uses the platform default charset, so both ends must encode the password the same way.
  byte[] passwordBytes = password.getBytes();
  byte[] temp = concat(salt, 0, salt.length, passwordBytes, 0, passwordBytes.length);
  
  MessageDigest md = MessageDigest.getInstance("SHA1");
  for (int i = 0; i < 2; i++) {
   temp = md.digest(temp);
  }
  
  byte[] keyBytes = new byte[8];
  System.arraycopy(temp, 0, keyBytes, 0, 8);
  
  ProtectedPart partPP = new ProtectedPart(head, body);
  temp = partPP.getDEREncoded();
  
  CBCBlockCipherMac mac =  new CBCBlockCipherMac(new DESEngine(), 64);
  
  byte[] out = new byte[mac.getMacSize()];
  
  mac.init(keyBytes);
  mac.EldeLorUpdate(temp, 0, temp.length);
  mac.doFinal(out, 0);

  return new DERBitString(out);
 }
 /**
  * Encodes the string with the platform default charset before hashing.
  */
 private byte[] stringToDigest(String src, String hashId) throws NoSuchAlgorithmException {
  MessageDigest md = MessageDigest.getInstance(hashId);
  md.update(src.getBytes());

  return md.digest();
 }

 
 /**
  * For each response, a plain certificate is stored as the sign certificate. An encrypted one has
  * its symmetric key decrypted with the km private key, and that key then decrypts the value with
  * DES in OFB mode under a fixed IV; the result is stored as the km certificate. The type follows
  * the form of the certificate, not the order of the responses, and each response must carry a
  * certified key pair.
  */
 private void extractUserCerts(CertResponse[] responses) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
  byte[] temp = null;
  CertType ct;
  
  CertificateFactory cf = CertificateFactory.getInstance("X.509");
  
  for (int i = 0; i < responses.length; i++) {
   CertifiedKeyPair ckp = responses[i].getCertifiedKeyPair();
   
   CMPCertificate cmpcert = ckp.getCertOrEncCert().getCertificate(); 
   EncryptedValue ev = ckp.getCertOrEncCert().getEncryptedCert();

   if (cmpcert == null) {
    byte[] iv = "01234567".getBytes();
    byte[] encSimKey = ev.getEncSymmKey().getBytes();
 
    KCaseLogging.println("extractUserCerts : before RSA["+i+"]");
    
    Cipher cipher = Cipher.getInstance("RSA");
    // Uses the km pair just generated or reused, so the CA must have encrypted to the public key
    // from the km request.
    KeyPair kp = (KeyPair)parameter.certKeyPairMap.get(CertType.km);
    KCaseLogging.println("extractUserCerts : KeyPair RSA["+i+"]");
    cipher.init(Cipher.DECRYPT_MODE, kp.getPrivate());

    KCaseLogging.println("CMP.generatePoP() : kye :["+kp.getPrivate().getAlgorithm() + "]");
    KCaseLogging.println("CMP.generatePoP() : value :["+Base64.encode2(encSimKey) + "]");
    byte[] keyBytes = cipher.doFinal(encSimKey);
    KCaseLogging.println("extractUserCerts : before RSA key["+i+"]");
    Cipher desCipher = Cipher.getInstance("DES/OFB/PKCS5Padding");
    IvParameterSpec param = new IvParameterSpec(iv);
    SecretKey key = new SecretKeySpec(keyBytes, "DES");

    desCipher.init(Cipher.DECRYPT_MODE, key, param);


    
    temp = desCipher.doFinal(ev.getEncValue().getBytes());
    KCaseLogging.println("extractUserCerts : DES/OFB/PKCS5Padding["+i+"]");
    
    ct = CertType.km;


    // The hex of the decrypted key becomes the MAC password for the following confirmation. For
    // example, key bytes 0x0A 0xFF give "0aff".
    parameter.ip_authcode = byteArrayToHex(keyBytes);

   }else {
    temp = cmpcert.getEncoded();
    ct = CertType.sign;
   }

   // Neither branch should leave temp null; this guard stops the loop with a RuntimeException if
   // one does.
   if(temp == null) {
    throw new RuntimeException("");
   }
   
   this.setHotCertificate(ct, (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(temp)));
  }
 }

 /**
  * Sends a pkiconf that echoes myNonce and the CA's nonce. After a kup it is signed with the old
  * sign key; otherwise it is MAC-protected with ip_authcode. The key id is set unless the step is
  * KUP or CONF. It then closes the transport without reading a reply and returns true, while
  * errors propagate as exceptions.
  */
 public boolean sendConf() throws Exception
 {
  PKIHeaderBuilder myHead = new PKIHeaderBuilder(maybe_ietf_version2, 
                     new GeneralName(1, " "), 
				 					 new GeneralName(1, " ")
		   );

  myHead.setSenderNonce(parameter.myNonce);
  myHead.setRecipNonce(parameter.caNonce);
  myHead.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));
  if(parameter.getCurrentStep() != CMPStep.KUP && parameter.getCurrentStep() != CMPStep.CONF)
   {
    myHead.setSenderKID(parameter.newKID.getBytes());
   }
 
  
  PKIConfirmContent pcc = new PKIConfirmContent();
  // 19: pkiconf
  PKIBody body = new PKIBody(19, pcc);
    PKIHeader head = myHead.build();
    PKIMessage confMessage;

   
    // After issue, the step is IP, so the MAC branch runs and needs ip_authcode from an encrypted
    // km certificate.
    if (parameter.getCurrentStep() == CMPStep.KUP)
    	confMessage = new PKIMessage(head, body, getSignedProtection(head, body, getOldPrivateKey(CertType.sign), CertType.sign));
    else 
    	confMessage = new PKIMessage(head, body, getMACProtection(head, body, parameter.ip_authcode));

  
    // Set before sending, so a repeated sendConf leaves out the key id and uses the MAC branch.
    parameter.setCurrentStep(CMPStep.CONF);
  transporter.send(confMessage);
  //
  // 현재 서버로부터 메시지의 응답을 받지 않음
  //

  transporter.close();
  
  return true;
 }

 /**
  * Returns false without connecting when the reference number or auth code is missing. The
  * short-circuit runs ir only after a successful genm. On success, the connection stays open for
  * the caller's sendConf.
  */
 public boolean issue() throws Exception
 {
  boolean result = false;
  

  if (parameter.issuable()) {
   connect();

   if (processGenMGenP(false) &&
    processIRIP()) // 인증서 발급
   {
    result = true;
   }
  }

  return result;
 }

 /**
  * GenMGenP 프로토콜만 수행
  */
 public boolean issueGenMGEnP() throws IOException, CertificateException {
	 boolean result = false;
  if (parameter.issuable()) {
   connect();

   if (processGenMGenP(false) )
    result = true;
  } 
  return result;
 }

 /**
  * Does not connect; it relies on the connection and caCert left by issueGenMGEnP.
  */
 public boolean issueIRIP() throws Exception
 {
	 return processIRIP();
 }
 
 /**
  * 인증서 업데이트
  * 
  * @return 정상처리여부 true/false
  * @throws Exception
  */

 public boolean update() throws Exception
 {
    return update(false);
 }
 
 /**
  * 인증서 업데이트
  * KeyUpdate여부 입력받음
  * 
  * @param keyUpdate KeyUpdate여부 
  * @return 정상처리여부 true/false
  * @throws Exception
  */

 public boolean update(boolean keyUpdate) throws Exception
 {
  boolean result = false;
  this.keyupdate = keyUpdate;
  connect();

  X509Certificate[] oldCert = getOldCert();
  parameter.subjectDN = oldCert[0].getSubjectDN().getName();
  parameter.serialNo_sign = oldCert[0].getSerialNumber();
  parameter.issuerDN = oldCert[0].getIssuerDN().getName();
  
  KCaseLogging.println("Load old cert");
  if (processGenMGenP(true) &&
   processKurKup())
  {
   KCaseLogging.println("kur/kup completed........");
   if(sendConf()) {
    this.close();
    result = true;
   }

  }
  
  return result;
 }

 /**
  * Connects, runs the rr/rp exchange and closes only on success; a failure with an error reply is
  * closed inside processRrRp.
  */
 public boolean revoke() throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException
 {
  boolean result;

  connect();
  
  if (!processRrRp()) {
   result = false;
  } else {
   close();
   result = true;
  }
  
  return result;
 }

 /**
  * Overwrites the stored reason, so a later revoke without setRevocationReason also sends
  * certificateHold.
  */
 public boolean suspend() throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException
 {
  // 2: certificateHold
  setRevocationReason(new ReasonFlags(2));  
  
  return revoke();
 }
 
 /**
  * connect resets the step to INIT, so this confirmation carries newKID and is MAC-protected with
  * ip_authcode.
  */
 public boolean restore() throws Exception
 {
  boolean result;
  
  connect();
  
  if (!sendConf()) {
   result = false;
  } else {
   close();
   result = true;
  }
  
  return result;
 }


 /**
  * The output length is len1 + len2; each range must lie inside its input, or arraycopy throws
  * IndexOutOfBoundsException.
  */
 public static byte[] concat(byte[] input1, int offset1, int len1, byte[] input2, int offset2, int len2 )
 {
    byte[]  output = new byte[len1 + len2];
      
    System.arraycopy(input1, offset1, output, 0, len1);
    System.arraycopy(input2, offset2, output, len1, len2);
      
    return output;
 }

 /**
  * Returns null for null or empty input. The mask stops sign extension, so byte -1 becomes "ff".
  * Prefixing "0" and keeping the last two characters pads single digits: 0x05 gives "005" and then
  * "05", and 0xAB gives "0ab" and then "ab".
  */
 public static String byteArrayToHex(byte[] ba) {
  if (ba == null || ba.length == 0) {
   return null;
  }
  
  StringBuffer sb = new StringBuffer(ba.length * 2);
  String hexNumber;
  for (int x = 0; x < ba.length; x++) {
   hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
   
   sb.append(hexNumber.substring(hexNumber.length() - 2));
  }
  return sb.toString();
 }
 
 /**
  * 16진수 String을 Byte 배열로 반환한다.
  * 
  * @param hex 16진수 String
  * @return byte 배열
  */
 public static byte[] hexToBytes(String hex) {
		// Returns null below 2 characters. A trailing odd character is ignored, so "abc" gives one
		// byte 0xAB, and a non-hex pair throws NumberFormatException.
		if (hex == null || hex.length() < 2) {
			return null;
		} else {
			int len = hex.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++) {
				buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			return buffer;
		}
	}

	/**
	 * CMP Variable
	 */
	class CMPConfigVariable 
	{
		/**
		 * Keys of the key=value pairs in the CA's header free text; parseFreeText reads six of
		 * them.
		 */
		public static final String CMP_USER_NOTICE            = "user_notice";
		public static final String CMP_SIG_ALGORITHM           = "signature_algorithm";
		public static final String CMP_SIG_ALGORITHM_1         = "algorithm";
		public static final String CMP_KEY_SIZE                = "key_size";
		public static final String CMP_KEY_UPDATE_DAY          = "key_update_day";
		public static final String CMP_KM_KEY_GEN              = "km_key_gen";
		public static final String CMP_KM_KEY_BACKUP           = "km_key_backup";
		public static final String CMP_PROTEC_ALGORITHM        = "protect_algorithm";
		public static final String CMP_PASSWD_LEN              = "passwd_len";
		public static final String CMP_PASSWD_MOD              = "passwd_mod";
		public static final String CMP_PASSWD_ALPHA_LEN    = "passwd_alpha_len";
		public static final String CMP_PASSWD_NUM_LEN          = "passwd_num_len";
		public static final String CMP_DIR_SERVER_ADDR = "dir_server_addr";

		public static final String CMP_ALLOW_SUSPEND = "allow_suspend";
	}

	/**
	 * CMP Step
	 */
	enum CMPStep
	{
		/**
		 * The current step steers behaviour: KUR changes key reuse and adds the oldCertID control,
		 * KUP and CONF change the confirmation, and connect resets the step to INIT.
		 */
		INIT,
		GENM,
		GENP,
		IR,
		IP,
		KUR,
		KUP,
		CR,
		CP,
		P10CR,
		POPDECC,
		POPDECR,
		KRR,
		KRP,
		RR,
		RP,
		CCR,
		CCP,
		CKUANN,
		CANN,
		RANN,
		CRLANN,
		NESTED,
		ERROR,
		CONF;
	}

	/**
	 *         Class for CA's Policy
	 */
	class CaPolicy
	{
		public static final String KCM_KM_KEY_GEN_USER = "user";
		public static final String KCM_KM_KEY_GEN_CA = "ca";
		
		public static final int KCM_KEYBACKUP_DISKETTE	= 1;
		public static final int KCM_KEYBACKUP_CA		= 2;
		public static final int KCM_KEYBACKUP_NO			= 3;
		
		public static final int KCM_VIDTYPE_R				= 1;
		public static final int KCM_VIDTYPE_VIDR		= 2;
		
		/**
		 * Fields filled by parseFreeText from the genp header.
		 */
		String userNotice;
		String assyAlgorithm;
		int assyKeySize;
		int nPasswdLen;
		int nPasswdLen_Num;
		int nPasswdLen_Alpha;
		String userChoice;
		String kmKeyGen;
		boolean useKeyBackup;
		String backupLocation;
		String protecAlgorithm;
		
		String assyAlgorithm_km;
		int assyKeySize_km;

		/**
		 * Status of the last reply; each process method reports success only when it is 0.
		 */
		int status;
		String statusString;

		public Certificate kmCert;
		/**
		 * Set from the genp reply; its public key encrypts rValue in getRegInfowithR, and its
		 * issuer and serial identify it there.
		 */
		public Certificate caCert;

		CaPolicy() {
			kmCert = null;
			caCert = null;

			useKeyBackup = false;
			assyKeySize = 0;
		}
	}

	/**
	 * 인증서 종류
	 *
	 */
	public enum CertType {
		/**
		 * 서명용 인증서
		 */
		sign, 
		/**
		 * 암호용 인증서
		 */
		km;
	}

	/**
	 * Class for User Parameters
	 *
	 */
	class CmpParameter
	{	
		/**
		 * update loads both from the old sign certificate.
		 */
		public String subjectDN;
		public String issuerDN;

		public String keyAlgoName;
		public int keySize;
		/**
		 * Signature algorithm name for the sign key, written by setHash or setAlgKeySig and used
		 * for the proof of possession and the protection signatures.
		 */
		String signAlg;

		public String keyEncAlgoName;
		public int keyEncSize;
		String encSignAlg;
		
		public String password;
		
		/**
		 * Serial of the old sign certificate; it becomes the genm key id during update and the
		 * serial in the oldCertID control.
		 */
		public BigInteger serialNo_sign;
		public BigInteger serialNo_km;
		/**
		 * Refilled before each ir, kur or rr and reused as the confirmation's sender nonce.
		 */
		public byte[] myNonce;
		/**
		 * The CA's sender nonce from the last ip or kup, echoed as the recipient nonce.
		 */
		public byte[] caNonce;
		
		public CMPCertificate[] caPubs;
		
		// authentication 정보
		public String authCode;
		public String refNum;
		public String newKID;
		
		/**
		 * 20 random bytes, refilled per sign request, encrypted to the CA and added to the
		 * exported private key.
		 */
		public byte[] rValue;

		public ReasonFlags reason;

		/**
		 * Raw maps keyed by CertType, so every read casts to Certificate or KeyPair.
		 */
		public Map certMap;
		public Map certKeyPairMap;

		public Map oldCertMap;
		public Map oldCertKeyPairMap;

		Provider provider = null;
		KeyStore ks = null;
		
		/**
		 * Hex of the symmetric key recovered from the encrypted km certificate; sendConf uses it
		 * as the MAC password.
		 */
		public String ip_authcode;

		CMPStep currentStep;
		
		CmpParameter() {
			// keyAlgoName and keyEncAlgoName stay null and keyEncSize stays 0 until a setter runs.
			myNonce = new byte[128];
			rValue = new byte[20];
			
			keySize = 1024;
			signAlg = "SHA1withRSA";
			
			keyEncSize = 0;
			encSignAlg = "SHA1withRSA";
			
			// 128: unused
			reason = new ReasonFlags(128);
			
			certMap = new HashMap();
			certKeyPairMap = new HashMap();

			oldCertMap = new HashMap();
			oldCertKeyPairMap = new HashMap();
			
			currentStep = CMPStep.INIT;
		}

		/**
		 * True only when both the reference number and the auth code are non-empty.
		 */
		public boolean issuable()
		{
			boolean result = true;
		
			if (refNum == null || refNum.length() < 1) {
				result = false;
			}
		
			if (authCode == null || authCode.length() < 1) {
				result = false;
			}
		
			return result;
		}
		
		public void setSignAlg(String hashAlgName, String keyAlgName) {
			setAlgKeySig(hashAlgName, keyAlgName, CertType.sign);
		}
		
		public void setEncSignAlg(String hashAlgName, String keyAlgName) {
			setAlgKeySig(hashAlgName, keyAlgName, CertType.km);
		}
		
		/**
		 * A hash name containing "sha1" in any case selects 1024 bits and SHA1; any other name,
		 * including null, selects 2048 bits and SHA256. For example, ("SHA1", "RSA") gives keySize
		 * 1024 and "SHA1WithRSA". This overrides the size chosen through setKeyAlgo.
		 */
		private void setAlgKeySig(String hashAlgName, String keyAlgName, CertType ct) {
			
			switch(ct) {
			case sign:
				this.keyAlgoName = keyAlgName;

				if(hashAlgName != null && hashAlgName.toLowerCase().indexOf("sha1") > -1) {
					keySize = 1024;
					signAlg = "SHA1With";
				} else {
					keySize = 2048;
					signAlg = "SHA256With";
				}

				signAlg += keyAlgName;
				break;
			case km:
				this.keyEncAlgoName = keyAlgName;

				if(hashAlgName != null && hashAlgName.toLowerCase().indexOf("sha1") > -1) {
					keyEncSize = 1024;
					encSignAlg = "SHA1With";
				} else {
					keyEncSize = 2048;
					encSignAlg = "SHA256With";
				}

				encSignAlg += keyAlgName;
				break;
			}
		}

		public CMPStep getCurrentStep() {
			return currentStep;
		}

		public void setCurrentStep(CMPStep currentStep) {
			this.currentStep = currentStep;
		}
	}

	/**
	 * Adds length-and-type framing on top of the bound CMPTransport and reads the enclosing
	 * instance's parameter. The transport is null until bindAddress, so every other method fails
	 * before a bind.
	 */
	class CmpTransporter implements CMPTransport {
		public CMPTransport transport;

		CmpTransporter() {
			this.transport = null;
		}

		@Override
		public void setTimeOut(int sec) {
			transport.setTimeOut(sec);
		}

		@Override
		public boolean bindAddress(String binding) {
			transport = new TCPIP();
			return transport.bindAddress(binding);
		}

		@Override
		public void connect() throws IOException {
			// Resets the step so that a new session starts from INIT.
			parameter.setCurrentStep(CMPStep.INIT);
			transport.connect();
		}

		@Override
		public void close() throws IOException {
			transport.close();
		}

		@Override
		public void send(byte[] message) throws IOException {
			byte[] buffer = message;
			// 4-byte big-endian length (payload + type byte) followed by the type byte
			byte[] header = new byte[5];
			int temp = buffer.length + 1;
			for (int i = 3; i >= 0; i--) {
				header[i] = (byte)(temp % 256);
				temp >>= 8;
			}

			header[4] = (byte)pkiMsg;

			temp = header.length;
			int payloadLength = buffer.length;
			byte[] framed = CMP.concat(header, 0, temp, buffer, 0, payloadLength);

			transport.send(framed);
		}

		/**
		 * Sends the ASN.1 encoding of the object through the byte-array framing.
		 */
		public void send(ASN1Encodable obj) throws IOException {
			if (parameter.getCurrentStep() == CMPStep.KUR || parameter.getCurrentStep() == CMPStep.CONF) {
			}
			send(obj.getEncoded());
		}

		/**
		 * Reads the 4-byte length as a signed big-endian number, then the type byte, then length
		 * minus one bytes parsed as a PKIMessage. For example, 00 00 01 2D gives 301, so 300 body
		 * bytes are read. A length of 1 or less, or a negPollRep type, leaves pkim null, and
		 * callers that read its header then fail.
		 */
		public TCPPKIMessage recv() throws IOException {
			byte[] length = recv(4);

			BigInteger bi = new BigInteger(length);
			int messageLength = bi.intValue();

			TCPPKIMessage tcpObject = new TCPPKIMessage();

			tcpObject.setPkitype(recv(1)[0]);

			if (messageLength > 1 && tcpObject.getPkitype() != negPollRep) {
				tcpObject.setPkim(PKIMessage.getInstance(recv(messageLength - 1)));
			}

			return tcpObject;
		}

		@Override
		public byte[] recv(int len) throws IOException {
			return transport.recv(len);
		}
	}

	/**
	 * TCP 통신을 통해 전달하는 Object
	 *
	 */
	class TCPPKIMessage
	{
		/**
		 * The frame type byte widened from a signed byte, so values above 127 read as negative.
		 */
		private int pkitype;
		private PKIMessage pkim;

		public int getPkitype() {
			return pkitype;
		}

		public void setPkitype(int pkitype) {
			this.pkitype = pkitype;
		}

		public PKIMessage getPkim() {
			return pkim;
		}

		public void setPkim(PKIMessage pkim) {
			this.pkim = pkim;
		}
	}
}
