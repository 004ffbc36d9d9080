/*
 * Converts private keys to and from password-encrypted PKCS#8 EncryptedPrivateKeyInfo structures
 * using PBES1-style and PBES2 password-based encryption. The encode methods derive a key (and for
 * PBES1 also the IV) from the password, salt and iteration count. They then CBC-encrypt the
 * plaintext with padding and write the DER-encoded structure, including those parameters, to a
 * stream. The decode paths read one ASN.1 object, choose the PBES1 or PBES2 routine by the outer
 * algorithm OID, and re-derive the key the same way. Results come back as raw PrivateKeyInfo
 * bytes, the inner key bytes, or a java.security PrivateKey built through a KeyFactory chosen by
 * the key's algorithm OID.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.pkcs.EncryptedPrivateKeyInfo;
import com.eldelor.asn1.pkcs.EncryptionScheme;
import com.eldelor.asn1.pkcs.KeyDerivationFunc;
import com.eldelor.asn1.pkcs.PBEParameter;
import com.eldelor.asn1.pkcs.PBES2Parameters;
import com.eldelor.asn1.pkcs.PBKDF2Params;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;
import com.eldelor.asn1.util.ASN1Dump;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x9.X9ObjectIdentifiers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import eldelor.jce.crypto.common.BufferedBlockCipher;
import eldelor.jce.crypto.common.PBEParametersGenerator;
import eldelor.jce.crypto.digests.GeneralEldeLorDigest;
import eldelor.jce.crypto.digests.MD5EldeLorDigest;
import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.crypto.engines.ARIACipherEngine;
import eldelor.jce.crypto.engines.DESCipherEngine;
import eldelor.jce.crypto.engines.DESedeCipherEngine;
import eldelor.jce.crypto.engines.SEEDCipherEngine;
import eldelor.jce.crypto.generators.PKCS5S1ParametersGenerator;
import eldelor.jce.crypto.generators.PKCS5S2ParametersGenerator;
import eldelor.jce.crypto.modes.CBCBlockCipher;
import eldelor.jce.crypto.modes.CBCBlockCipherBack;
import eldelor.jce.crypto.paddings.PaddedBufferedBlockCipher;
import eldelor.jce.crypto.params.KeyParameterWithIV;
import eldelor.jce.provider.keystore.PKCS12KeyStore;

@SuppressWarnings({"deprecation"})
public class PKCS5
{
	// Accepted by the decoders in two ways: as an outer algorithm whose decryption is handed to
	// PKCS12KeyStore, and as a PBES2 encryption scheme that is treated as SEED-CBC.
	private static final ASN1ObjectIdentifier KCDSAtempOID = new ASN1ObjectIdentifier("1.2.410.200004.1.4.12");
	
	// The V1 identifiers name complete PBES1 schemes, where the OID alone fixes both cipher and
	// key derivation; the V2 and ARIA identifiers are bare cipher OIDs that go inside a PBES2
	// EncryptionScheme.
	public static final ASN1ObjectIdentifier DESV1 		= PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC;
	public static final ASN1ObjectIdentifier DESedeV2	= PKCSObjectIdentifiers.des_EDE3_CBC;
	public static final ASN1ObjectIdentifier SEEDV1		= KISAObjectIdentifiers.seedCBCWithSHA1;
	public static final ASN1ObjectIdentifier SEEDV2		= KISAObjectIdentifiers.seedCBC;
	public static final ASN1ObjectIdentifier ARIACBC	= KISAObjectIdentifiers.ariaCBC;
	
	// Wraps a DER RSAPrivateKey sequence in a PrivateKeyInfo with rsaEncryption and no algorithm
	// parameters; any parse or encode error surfaces as an IOException even though none is
	// declared.
	public static byte[] privateKeyInfoEncodeValue(byte[] rsaPrivateKey)
	{
		try
		{
			AlgorithmIdentifier rsaPrivateKeyAlgo = 
				new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, null);

			PrivateKeyInfo info = new PrivateKeyInfo(rsaPrivateKeyAlgo, 
					ASN1Sequence.getInstance(rsaPrivateKey));

			return info.getEncoded();
		}
		catch (Exception e)
		{
			KCaseLogging.print(e);
			
			throw sneakyThrow(new IOException("(EldeLor) PKCS5 : privateKeyInfo Encoding Error"));
		}
	}
	
	// Inverse of the encoder above: returns the inner private key octets of any PrivateKeyInfo,
	// whatever its algorithm.
	public static byte[] privateKeyInfoDecodeValue(byte[] privateKeyInfo) throws IOException
	{
		try
		{	
			return new PrivateKeyInfo(ASN1Sequence.getInstance(privateKeyInfo)).getPrivateKey().getEncoded();
		}
		catch (Exception e)
		{
			KCaseLogging.print(e);
			
			throw new IOException("(EldeLor) PKCS5 : privateKeyInfo Decode Error");
		}
	}
	
	public static void PKCS5S1Encode(
        ASN1ObjectIdentifier algorithmOID, 
        char[] passwd,
		byte[] salt,
		int iterationCount,
		byte[] plainData, 	    	     /* PrivateKey data*/
		OutputStream out)
		throws IOException
	{
		BufferedBlockCipher cipher;

        // Defaults are in bits; SEEDV1 keeps the 128-bit IV default and only DESV1 overrides both
        // to 64.
        int keySize = 128;
        int ivSize = 128;
		
		if(algorithmOID.equals(DESV1)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESCipherEngine()));
			keySize = 64;
			ivSize = 64;
		}
		else if(algorithmOID.equals(SEEDV1)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDCipherEngine()));
			keySize = 128;
		}
		else {
			throw new IOException("(EldeLor) No supported cipher algorithmOID!!!");
		}
		
		// PBES1 derives both key and IV from the password, so only the salt and iteration count
		// need to be stored in the output.
		PBEParametersGenerator gen = new PKCS5S1ParametersGenerator(new SHA1EldeLorDigest());

		gen.init(PBEParametersGenerator.PKCS5PassToBytes(passwd), salt, iterationCount);
		
		cipher.init(true, 
			    gen.generateDerivedParameters(keySize,ivSize));
		
		byte[] encryptedData = null;
	    try
		{
			// The buffer is sized for the padded ciphertext; calcBytes returns the bytes written
			// so far and doFinal appends the last padded block after them.
			encryptedData = new byte[cipher.getOutputSize(plainData.length)];
			int len = cipher.calcBytes(
					plainData, 0, plainData.length, encryptedData, 0);
		
			cipher.doFinal(encryptedData, len);
		}
		catch (Exception e)
		{
			KCaseLogging.print(e);
			throw new IOException("(EldeLor) PKCS5S1 Encrypted failed." +"     "+ e.toString());
		}
		
		try {	
			// PBEParameter carries just salt and iteration count, which is all
			// DecryptPrivateKeyInfo_PKCS5S1 reads back for these OIDs.
			PBEParameter pbeParam = new PBEParameter(salt, iterationCount);

			AlgorithmIdentifier algoID = 
				new AlgorithmIdentifier(algorithmOID, pbeParam);

			EncryptedPrivateKeyInfo info =
				new EncryptedPrivateKeyInfo(algoID, encryptedData);	
			out.write(info.getEncoded());
		}catch (Exception e)
		{
			KCaseLogging.print(e);
			
			throw new IOException("(EldeLor) PKCS5 : PKCS5S1 Encoding failed."+ "    "+ e.toString());
		}
	}
	
	public static void PKCS5S2Encode(
        ASN1ObjectIdentifier algorithmOID, 
        char[] passwd,
		byte[] salt,
		int iterationCount,
		byte[] plainData,
		OutputStream out)
		throws IOException
	{
		BufferedBlockCipher cipher;

		// Zero only until a branch assigns it; every unsupported OID throws before these sizes are
		// used.
		int keySize = 0;
		int ivSize = 0;
		
		if(algorithmOID.equals(DESedeV2)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeCipherEngine()));
			keySize = 192;//24*8
			ivSize = 64;
		}
		else if(algorithmOID.equals(SEEDV2)) {
			KCaseLogging.println("KISAObjectIdentifiers.seedCBC");
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDCipherEngine()));
			keySize = 128;//16*8
			ivSize = 128;
		}	
		else if(algorithmOID.equals(ARIACBC)) {
			KCaseLogging.println("KISAObjectIdentifiers.seedCBC");
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new ARIACipherEngine()));
			keySize = 128;//16*8
			ivSize = 128;
		}
		else {
			throw new IOException("(EldeLor) No supported cipher algorithmOID!!!");
		}

		PBEParametersGenerator gen = new PKCS5S2ParametersGenerator();
	
		gen.init(PBEParametersGenerator.PKCS5PassToBytes(passwd), salt, iterationCount);
	
		// Unlike PBES1, the PBES2 decoder does not re-derive the IV; it reads it back from the
		// EncryptionScheme, so this derived IV must be written out below.
		KeyParameterWithIV keyAndIv
			= (KeyParameterWithIV)gen.generateDerivedParameters(keySize, ivSize);
		
		byte[] iv = keyAndIv.getIV();
		
		cipher.init(true, keyAndIv);
		
		byte[] encryptedData = null;
		
		try {
			encryptedData = new byte[cipher.getOutputSize(plainData.length)];
			int bufOff = cipher.calcBytes(plainData, 0, plainData.length, encryptedData, 0);
		
			cipher.doFinal(encryptedData, bufOff);
		}
		catch (Exception e)
		{
			KCaseLogging.print(e);
			
			throw new IOException("(EldeLor) PKCS5S2 Encrypted failed."+"    "+ e.toString());
		}
		

		try {
			//ASN1_STRING salt
			ASN1EncodableVector vectorSalt = new ASN1EncodableVector();
			vectorSalt.add(new DEROctetString(salt));
			//ASN1_INT iteration Count
			vectorSalt.add(new DERInteger(new BigInteger(Integer.toString(iterationCount))));
			//ASN1_INT key Length
			vectorSalt.add(new DERInteger(new BigInteger(Integer.toString(keySize/8))));

			PBKDF2Params pbkdf2Param = new PBKDF2Params(new DERSequence(vectorSalt));
			
			KeyDerivationFunc keyDerivationFunc = new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, pbkdf2Param);
			
			//ASN1_STRING IV structure
			EncryptionScheme encryptionScheme = new EncryptionScheme(algorithmOID, new DEROctetString(iv));

			// PBES2 parameters are the sequence of key-derivation function followed by encryption
			// scheme, in that order.
			ASN1EncodableVector paramVector = new ASN1EncodableVector();
			paramVector.add(keyDerivationFunc);
			paramVector.add(encryptionScheme);
			
			PBES2Parameters pbes2Param = new PBES2Parameters(new DERSequence(paramVector));

			AlgorithmIdentifier algoID = 
				new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, pbes2Param);

			EncryptedPrivateKeyInfo info =
				new EncryptedPrivateKeyInfo(algoID, encryptedData);	
			out.write(info.getEncoded());
		}catch (Exception e)
		{
			KCaseLogging.print(e);
			
			throw new IOException("(EldeLor) PKCS5 : PKCS5S2 Encoding failed."+"    "+ e.toString());
		}
	}
	
	// Writes only the inner private key bytes, not the PrivateKeyInfo wrapper; every failure,
	// checked or not, is rethrown unchanged via sneakyThrow, so IOException escapes although the
	// method declares none.
	public static void PKCS5Decode(
		InputStream in,
		char[] passwd,
		OutputStream out
	)
	{
		try
		{
			out.write(getDecryptedPrivateKey(in, passwd));
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	// Writes the whole decrypted PrivateKeyInfo; for seedCBC the trailing padding is trimmed first
	// by getDecryptedPrivateKeyInfo.
	public static void PKCS5DecodeForPrivateKeyInfo(InputStream in, char[] passwd, OutputStream out)
	throws IOException
	{
		byte[] data = getDecryptedPrivateKeyInfo(in, passwd);

		out.write(data);
	}
	
	public static PrivateKey PKCS5DecodeForPrivateKey(InputStream in, char[] passwd)
	throws IOException
	{	
		byte[] data = getDecryptedPrivateKeyInfo(in, passwd);

		return byteArrayToPrivateKey(data);
	}
	
	// Parses the bytes once just to read the algorithm OID, then hands the same full PKCS#8 bytes
	// to the chosen KeyFactory; an unrecognised OID raises a RuntimeException in getKeyFactory,
	// which the catch turns into an IOException.
	public static PrivateKey byteArrayToPrivateKey(byte[] data)
	throws IOException
	{
		PrivateKeyInfo info = PrivateKeyInfo.getInstance(data);
		AlgorithmIdentifier algID = info.getAlgorithmId();
				
		try {
			KeyFactory keyFact = getKeyFactory(algID);
			PKCS8EncodedKeySpec encKeySpec = new PKCS8EncodedKeySpec(data);
			java.security.PrivateKey pvk = keyFact.generatePrivate(encKeySpec);
			KCaseLogging.println("DEREncodable : \n" + ASN1Dump.dumpAsString(encKeySpec));     
			
			return pvk;
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			throw new IOException(e.getMessage());
		}
	}
	
	// Maps the key's algorithm OID to a KeyFactory from the provider registered as "Eldelor"; both
	// KCDSA OIDs share one factory, and id_ecPublicKey maps to "ECDSA".
	private static KeyFactory getKeyFactory(AlgorithmIdentifier algID) throws NoSuchAlgorithmException, NoSuchProviderException{
		KeyFactory keyFact;
   
    	if (algID.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption)) {
			keyFact = KeyFactory.getInstance("RSA","Eldelor");
		} 
    	else if (algID.getAlgorithm().equals(X9ObjectIdentifiers.id_dsa)) {
    		keyFact = KeyFactory.getInstance("DSA","Eldelor");
    	} 
    	else if (algID.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa)) {
    		keyFact = KeyFactory.getInstance("KCDSA","Eldelor");
    	} 
    	else if (algID.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1)) {
    		keyFact = KeyFactory.getInstance("KCDSA","Eldelor");
    	} 
		else if (algID.getAlgorithm().equals(X9ObjectIdentifiers.id_ecPublicKey)) {
    		keyFact = KeyFactory.getInstance("ECDSA","Eldelor");
    	}
    	else
    	{
			throw new RuntimeException("(EldeLor) algorithm identifier in key not recognised");
		}	
    	
    	return keyFact;
    }

	// Delegates to the two-argument overload.
	public static PrivateKey PKCS5DecodeForPrivateKey(InputStream in, char[] passwd, String providerName)
	throws IOException
	{
		return PKCS5DecodeForPrivateKey(in, passwd);
	}
	
	private static byte[] getDecryptedPrivateKeyInfo(InputStream in, char[] password)
	throws IOException
	{
		// Reads exactly one ASN.1 object; the finally block closes the caller's stream whether
		// parsing succeeds or fails.
		ASN1InputStream aIn = new ASN1InputStream(in);
				
		EncryptedPrivateKeyInfo info =null;
		boolean isPBES2 = false;
		boolean paddingtext = false;
		
		try {
			info = EncryptedPrivateKeyInfo.getInstance(aIn.readObject());
		}catch (Exception e)
		{
			KCaseLogging.print(e);
			
			throw new IOException("(EldeLor) PKCS5 Decoding failed. : " + e.toString());
		}
		finally
		{
			in.close();
		}
		
		ASN1ObjectIdentifier algoOID = info.getEncryptionAlgorithm().getAlgorithm();
		
		if(algoOID.equals(PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC)) {
			isPBES2 = false;
		}
		else if(algoOID.equals(KISAObjectIdentifiers.seedCBCWithSHA1)) {
			isPBES2 = false;
		}
		else if(algoOID.equals(KCDSAtempOID)) {
			isPBES2 = false;
		}
		else if(algoOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC)) {
			isPBES2 = false;
		}
		else if(algoOID.equals(KISAObjectIdentifiers.seedCBC)) {
			// seedCBC is the only OID that sets paddingtext, so only its result gets the trailing
			// trim below; it still goes through the PBES1 routine, which builds a
			// CBCBlockCipherBack for it.
			isPBES2 = false;
			paddingtext = true;
		}
		else if(algoOID.equals(PKCSObjectIdentifiers.id_PBES2)) {
			isPBES2 = true;
		}
		else {
			throw new IOException("(EldeLor) Not Supported Algorithm name : " + algoOID.toString());
		}
		
		byte[] data;
		if( isPBES2 ) {
			data = DecryptPrivateKeyInfo_PKCS5S2(info, algoOID, password);
		}			
		else {
			try {
				data = DecryptPrivateKeyInfo_PKCS5S1(info, algoOID, password);
				if( paddingtext == true ) {
					// Parses the decrypted bytes as PrivateKeyInfo before trimming, and any
					// exception here or in the trim is rewrapped by the catch below.
					PrivateKeyInfo.getInstance(data);
					
					// strip trailing padding whose length is given by the last byte
					int c = data[data.length-1];
					// Example: 100 bytes ending in 4 give a 96-byte copy; a last byte of 0 leaves
					// the length unchanged and skips the copy.
					byte[] temp = new byte[data.length-c];
					if (data.length > temp.length)
					{
						System.arraycopy(data, 0, temp, 0, temp.length);
						data = temp;
					}
				}
			}catch (Exception e) {
					throw new IOException("(EldeLor) PKCS5S1 Decoding failed. : " + e.toString());
			}
		}	
		
		return data;
	}
	
	// Follows the same parse-and-dispatch steps as getDecryptedPrivateKeyInfo, but without the
	// seedCBC trim, and unwraps the PrivateKeyInfo before returning.
	private static byte[] getDecryptedPrivateKey(InputStream in, char[] password)
	throws IOException
	{
		ASN1InputStream aIn = new ASN1InputStream(in);
		
		EncryptedPrivateKeyInfo info =null;
		boolean isPBES2 = false;
		
		try {
			info = EncryptedPrivateKeyInfo.getInstance(aIn.readObject());
		}catch (Exception e)
		{
			throw new IOException("(EldeLor) PKCS5 Decoding failed. : " + e.toString());
		}
		finally
		{
			in.close();
		}
		ASN1ObjectIdentifier algoOID = info.getEncryptionAlgorithm().getAlgorithm();
		
		if ( 		algoOID.equals(PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC)
				||	algoOID.equals(KISAObjectIdentifiers.seedCBCWithSHA1)
				||	algoOID.equals(KCDSAtempOID)
				||	algoOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC)
				||	algoOID.equals(KISAObjectIdentifiers.seedCBC)
		)	isPBES2 = false;
		else if(algoOID.equals(PKCSObjectIdentifiers.id_PBES2)) {
			isPBES2 = true;
		}
		else {
			throw new IOException("(EldeLor) Not Supported Algorithm name : " + algoOID.toString());
		
		}
		
		byte[] data;

		if( isPBES2 ) {
			data = DecryptPrivateKeyInfo_PKCS5S2(info, algoOID, password);					
		}			
		else {
			data = DecryptPrivateKeyInfo_PKCS5S1(info, algoOID, password);			
		}
		
		// Returns the inner key octets, e.g. an RSAPrivateKey sequence for RSA keys, rather than
		// the PKCS#8 wrapper.
		PrivateKeyInfo privInfo = PrivateKeyInfo.getInstance(data);

		return privInfo.getPrivateKey().getEncoded();
	}
	
	// Callers pass only OIDs they have already accepted, so cipher is assigned by one of these
	// branches before use.
	private static byte[] DecryptPrivateKeyInfo_PKCS5S1(
		EncryptedPrivateKeyInfo info,
        ASN1ObjectIdentifier algorithmOID, 
		char[] password
	) throws IOException
	{
		BufferedBlockCipher cipher = null;
		int iterationCount = 0;
		int keySize = 0;
		int ivSize = 0;
		GeneralEldeLorDigest digest;
		
		if(algorithmOID.equals(PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESCipherEngine()));
			keySize = 64;
			ivSize = 64;
		}
		else if(algorithmOID.equals(KISAObjectIdentifiers.seedCBCWithSHA1)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDCipherEngine()));
			keySize = 128;//16*8
			ivSize = 128;
		}
		else if(algorithmOID.equals(KCDSAtempOID)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDCipherEngine()));
			keySize = 128;//16*8
			ivSize = 128;
		}
		else if(algorithmOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESCipherEngine()));
			keySize = 64;
			ivSize = 64;
		}
		else if(algorithmOID.equals(KISAObjectIdentifiers.seedCBC)) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipherBack(new SEEDCipherEngine()));
			keySize = 128;//16*8
			ivSize = 128;
		}
	
		try {
			byte[] encryptedData = info.getEncryptedData();
			
			PBEParameter pbeParam = 
					PBEParameter.getInstance(info.getEncryptionAlgorithm().getParameters());
			
			byte[] dsalt = pbeParam.getSalt();
			
			// intValue keeps only the low 32 bits of the encoded iteration count.
			iterationCount = pbeParam.getIterationCount().intValue();
			byte[] raw_data;

			// Uses PKCS12KeyStore.decryptData for this OID instead of the PBES1 generator and
			// cipher below.
			if(algorithmOID.equals(KCDSAtempOID))
			{
				raw_data = PKCS12KeyStore.decryptData(dsalt, iterationCount, encryptedData, password);
			}
			else 
			{
				// MD5 is used only for pbeWithMD5AndDES_CBC; every other OID that reaches this
				// point derives with SHA-1.
				if( algorithmOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC) )
					digest = new MD5EldeLorDigest();
				else 
					digest = new SHA1EldeLorDigest();
				
				PBEParametersGenerator gen = new PKCS5S1ParametersGenerator(digest);
				gen.init(PBEParametersGenerator.PKCS5PassToBytes(password), dsalt, iterationCount);
				
				cipher.init(false, 
					gen.generateDerivedParameters(ivSize, keySize));		
			
					byte[] buf = new byte[cipher.getOutputSize(encryptedData.length)];
			int len = cipher.calcBytes(encryptedData, 0, encryptedData.length, buf, 0);
			
			int final_len =
				cipher.doFinal(buf, len);
			
			// len + final_len is the real plaintext length, which can be smaller than the
			// getOutputSize buffer once padding is stripped, so only that prefix is copied.
			raw_data = new byte[len + final_len];
			System.arraycopy(buf, 0, raw_data, 0, raw_data.length);
		}
				
			return raw_data;
		}catch (Exception e) {
			throw new IOException("(EldeLor) PKCS5S1 Decoding failed. : " + e.toString());
		}
	
	}
	
	// Reads salt, iteration count and optional key length from the PBKDF2 parameters, and reads
	// the IV from the EncryptionScheme instead of deriving it; the key is then derived with
	// PKCS5S2ParametersGenerator.
	private static byte[] DecryptPrivateKeyInfo_PKCS5S2(EncryptedPrivateKeyInfo info, 
			ASN1ObjectIdentifier algorithmOID, 
			char[] password
		) throws IOException
		{		
		try {
			byte[] encryptedData = info.getEncryptedData();	
			
			PBES2Parameters pbes2_param = PBES2Parameters.getInstance(info.getEncryptionAlgorithm().getParameters());
			PBKDF2Params pbkdf2_param   = PBKDF2Params.getInstance(pbes2_param.getKeyDerivationFunc().getParameters());
			
			byte[] dsalt = pbkdf2_param.getSalt();
			int iterationcount = pbkdf2_param.getIterationCount().intValue();
			int dkLength = 0;
			boolean keyLengthExist = true;
			// An absent key length shows up as a NullPointerException from getKeyLength(), which
			// is caught here to select the per-cipher default instead.
			try{
				dkLength   = pbkdf2_param.getKeyLength().intValue();
			}catch(NullPointerException e)
			{
				keyLengthExist = false;
			}
			
			EncryptionScheme encryptionScheme = pbes2_param.getEncryptionScheme();
			BufferedBlockCipher cipher;
			
			if(encryptionScheme.getAlgorithm().equals(DESedeV2))
			{
				cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeCipherEngine()));
				// Default 24 bytes matches the 192-bit key PKCS5S2Encode uses for DESede.
				if(keyLengthExist == false)
					dkLength = 24;
			}
			else if(encryptionScheme.getAlgorithm().equals(SEEDV2) ||
					encryptionScheme.getAlgorithm().equals(KCDSAtempOID))
			{
				cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDCipherEngine()));
				if(keyLengthExist == false)
					dkLength = 16;
			}
			else if(encryptionScheme.getAlgorithm().equals(ARIACBC) ||
					encryptionScheme.getAlgorithm().equals(KCDSAtempOID))
			{
				cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new ARIACipherEngine()));
				if(keyLengthExist == false)
					dkLength = 16;
			}
			else
			{
				throw new Exception("unsupporting Encryption Scheme Algorithm");
			}

			// The encoder stores the IV as an octet string in the scheme parameters, so it is read
			// back verbatim.
			byte[] ivByte = ASN1OctetString.getInstance(encryptionScheme.getObject()).getOctets();
			
			PBEParametersGenerator pbegen = new PKCS5S2ParametersGenerator();
			pbegen.init(PBEParametersGenerator.PKCS5PassToBytes(password), dsalt, iterationcount);
			
			KeyParameterWithIV keyAndIv = 
				new KeyParameterWithIV(pbegen.generateDerivedParameters(dkLength*8),
						 ivByte);	
			
				cipher.init(false,keyAndIv);
	    	
			byte[] buf = new byte[cipher.getOutputSize(encryptedData.length)];
			int len = cipher.calcBytes(encryptedData, 0, encryptedData.length, buf, 0);
			
			int final_len =
				cipher.doFinal(buf, len);			
			
			byte[] raw_data = new byte[len + final_len];
			System.arraycopy(buf, 0, raw_data, 0, raw_data.length);
			
			return raw_data;
		}catch (Exception e)
		{
			KCaseLogging.print(e);
			
			throw new IOException("(EldeLor) PKCS5 : PKCS5S2 Decoding failed. : " + e.toString());
		}
	}

	// rethrows a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Because of erasure the cast does nothing at run time, so the original throwable is
		// thrown as is; at call sites T is inferred as RuntimeException, which lets checked
		// exceptions through without a throws clause, and the throw sneakyThrow(...) form tells
		// the compiler the statement never completes.
		throw (T) thrown;
	}
}
