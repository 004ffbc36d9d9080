package com.eldelor.wizsign.sdk;

import java.util.Date;

public class CertificateInfo 
{       
	//EX: "00 5F 9C 96 85 2F B8 22 91 37 35 97 12 36 3A 27 25"
	public String AuthorityKeyId = null;
	
    public String authorityCertSerialNumber = null;
    
	public String issuerDN = null;
	
	//EX: "JUL 31 23:59:59 KST 2014"   
    public Date notAfter = null;
	
   //EX: "JUL 31 00:00:00 KST 2011"    
    public Date notBefore = null;
    
    public String subjectDN = null;
    
    // EX: "3B:8C:08:B8:28:84:94:BA"
    public String serialNum = null;
   
    //EX: "d=2048,n=a70b7592d1b57241275c68a5f5902917"
    public String pubkey = null;
    
    public int version = 0;
    
    //EX: SHA256withRSA
    public String signAlgo = null;
    
    //EX: ef 98 5e 6e 67 be 00 16 66 19 c6 0f 7e 66 21 2c63
    public String signature = null;
    
    public String issuerName = null;
    
    //EX: C=KR, CN=FIDO UAF Attestation CA
    public String subjectCN = null;
    
    //EX: 2048
    public int pubKeyLength = 0;
    
    public String pubKeyAlgo = null;
    
    public String fidoFilename = null;
    
    public String SubjectKeyId = null; 
    
    public String subjectAltName = null; 

    public String issuerOrg = null;
    
    public String AuthorityInfoAccessOCSP = null;

    public String policy = null;
    
    public String dp = null;
    
    //EX: KR
    public String oidIssuerOrg = null;
    public String oidDivision = null;
    //EX:2.5.29.15=#030202b0
    public String KeyUsage = null;
    
    public String certPath = null;
    public String priPath = null;

    public String kmCertPath = null;
    public String kmPriPath = null;
}
