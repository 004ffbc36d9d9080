/*
 * Sends the outcome of a license check and a list of scan findings to a server, over plain HTTP or
 * over HTTPS when LicenseStore.useSecureChannel() returns true. reportResult and uploadScanResults
 * check that flag first and hand off to their secure twins, which build the same parameters
 * against the instance's secure URLs. Each request prefixes the OID with "new_", uses 2048 ms
 * connect and read timeouts, and only prints failures. The constructor must run before a secure
 * upload with enableHttps, because it fills the shared data-directory path used to find the
 * certificate file.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class ScanReporter {

	/**
	 * Fixed addresses that replace the host-built plain URLs when the constructor sees the special
	 * host value.
	 */
	private static final String defaultReportUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4bffdc57022239a2aab1b7e13082c84f614e33f4b52d4b1596db917d1b2859b7f8");
	private static final String defaultUploadUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b58da499dd4e19515a9fa38dd46e61521");
	private static final String fallbackUploadUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b01b90c4b41809c460b077818af6359ae"); 
	
	/**
	 * Built once when the class loads, from hostIP and hostPort as they are at that moment; only
	 * the constructor replaces them afterwards.
	 */
	private static String reportUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP +  ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea0f0bab958e3962529589c79c6af8c8196e4d3105d513fd4e0b4cbf483e229028");
	private static String uploadUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP +  ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea9a388a6f494c4684c4fc0990b53acb86"); 
	private static String fallbackUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP +  ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea58f62a308d6f4910fe07bf64c8fe7231"); 

	/**
	 * Instance fields, so they are rebuilt from hostIP and hostClosureSSLPort each time a
	 * ScanReporter is created, and the constructor's host check never touches them.
	 */
	private String secureReportUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP +  ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beaad622ca2879f0f060ea3ce662533c4d7474f31a25f04657cbb576b005b646cc4"); 
	private String secureUploadUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP +  ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea08370ac6f932a0679897ca4f0889c839"); 
	private String secureFallbackUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP +  ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea9c2d45693b476e394b17a63b75b676e3"); 

	/**
	 * Static, so the data directory of the last constructed reporter, ending in a separator, is
	 * the one every instance uses.
	 */
	private static String dataDirPath = "";

	public ScanReporter(Context context) {
		// When the configured host matches one particular encoded value, the three static
		// plain-HTTP URLs are swapped for the fixed defaults; the secure URLs keep the host-built
		// form.
		if(VGuard.hostIP.equals(StringCodec.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))){
			reportUrl = defaultReportUrl;
			uploadUrl = defaultUploadUrl;
			fallbackUrl = fallbackUploadUrl;
		}
		ScanReporter.dataDirPath = context.getApplicationInfo().dataDir + File.separator;
	}

	/**
	 * Reports one outcome as a GET with all values in the query string; result 1 means success and
	 * any other value means failure.
	 */
	public void reportResult(int result, String license, String OID, String packageName, String errorMessage) {
		if(LicenseStore.useSecureChannel()){
			reportResultSecure(result,license,OID,packageName,errorMessage);
			return;
		}
		// A missing OID is still sent, as the literal new_null; for example OID abc becomes
		// new_abc.
		if(OID != null)
			OID = "new_"+OID; 
		else
			OID = "new_null";
		
		HttpURLConnection httpUrlConnection = null;
		InputStream is = null;
		
		try {
			String RES = "";
			// With result 0 and errorMessage timeout, RES is FAIL:timeout; a null message gives
			// FAIL:null through string concatenation.
			if(result == 1) RES = "SUCC";
			else RES = "FAIL:"+errorMessage;
			
			String REQ = reportUrl +
					 "?KEY=" + StringCodec.encodeParam(license) +  
					 "&RES=" + StringCodec.encodeParam(RES) +
					 "&MID=" + StringCodec.encodeParam(OID) +
					 "&PKG=" + StringCodec.encodeParam(packageName);

			URL url = new URL(REQ);
			
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setConnectTimeout(2048);
			httpUrlConnection.setReadTimeout(2048);
			// Fetching the input stream on the next line is what sends the GET and waits for the
			// reply; the body is never read, and a non-success status makes it throw into the
			// catch below.
			httpUrlConnection.setRequestProperty("Connection", "close");
			is = httpUrlConnection.getInputStream();
		} catch (Exception e) {
			// Any failure, such as a malformed URL or a timeout, is only printed, so the caller
			// cannot tell whether the report arrived.
			e.printStackTrace();
		} finally {
			// Cleanup runs whatever happened; each resource is checked for null because the try
			// may stop before it is created.
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts all findings in one form-encoded body; enableHttps is used only on the secure path,
	 * where it is passed along.
	 */
	public void uploadScanResults(String license, String OID, ArrayList<ScanData> scanResults, String packageName, boolean enableHttps) {
		if(LicenseStore.useSecureChannel()){
			uploadScanResultsSecure(license,OID,scanResults,packageName,enableHttps);
			return;
		}
		if(OID != null)
			OID = "new_"+OID; 
		else
			OID = "new_null";
		
		HttpURLConnection httpUrlConnection = null;
		InputStream is = null;
		DataOutputStream wr = null;
		BufferedReader buf = null;
		
		try {
			// param send
			URL url = new URL(uploadUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setConnectTimeout(2048);
			httpUrlConnection.setReadTimeout(2048);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			httpUrlConnection.setRequestProperty("Connection", "close");

			// setDefaultUseCaches changes the default for connections opened afterwards, not only
			// this one, while the headers ask any intermediate cache not to keep the response.
			httpUrlConnection.setDefaultUseCaches(false);
			httpUrlConnection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
			httpUrlConnection.setRequestProperty("Pragma", "no-cache");
			httpUrlConnection.setRequestProperty("Expires", "0");

			String REQ = "KEY=" + StringCodec.encodeParam(license) +
					"&MID=" + StringCodec.encodeParam(OID) +
					"&PKG=" + StringCodec.encodeParam(packageName);

			// append each scan result as "path,virusName"
			for(int i=0; i < scanResults.size(); i++){
				// Results are numbered from 1, so two findings add P1 and P2; an empty list sends
				// only KEY, MID and PKG.
				REQ += "&P" + (i + 1) + "=" + StringCodec.encodeParam(scanResults.get(i).getPath() + "," + scanResults.get(i).getVirusName());
			}

			// writeBytes keeps only the low eight bits of each char, so any non-ASCII character
			// left in REQ would be altered on the wire.
			wr = new DataOutputStream(httpUrlConnection.getOutputStream());
			wr.writeBytes(REQ);
			wr.flush();
			is = httpUrlConnection.getInputStream();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
	/**
	 * Same request as reportResult but over HTTPS to secureReportUrl, with no certificate
	 * installed, so whatever default socket factory is in force is used.
	 */
	public void reportResultSecure(int result, String license, String OID, String packageName, String errorMessage) {
		if(OID != null)
			OID = "new_"+OID;
		else
			OID = "new_null";
		
		HttpsURLConnection httpsUrlConnection = null;
		InputStream is = null;
		
		try {
			String RES = "";
			if(result == 1) RES = "SUCC";
			else RES = "FAIL:"+errorMessage;
			
			String REQ = secureReportUrl +
					"?KEY=" + StringCodec.encodeParam(license) +  
					"&RES=" + StringCodec.encodeParam(RES) +
					"&MID=" + StringCodec.encodeParam(OID) +
					"&PKG=" + StringCodec.encodeParam(packageName);

			URL url = new URL(REQ);

			httpsUrlConnection = (HttpsURLConnection) url.openConnection();
			httpsUrlConnection.setConnectTimeout(2048);
			httpsUrlConnection.setReadTimeout(2048);
			httpsUrlConnection.setRequestProperty("Connection", "close");
			is = httpsUrlConnection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpsUrlConnection != null)
				httpsUrlConnection.disconnect();

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * HTTPS counterpart of uploadScanResults; when enableHttps is true it first trusts a
	 * certificate read from the app's data directory.
	 */
	public void uploadScanResultsSecure(String license, String OID, ArrayList<ScanData> scanResults, String packageName, boolean enableHttps) {
		if(OID != null)
			OID = "new_"+OID;
		else
			OID = "new_null";
		// Stays null unless the certificate branch runs, which tells finally whether there is a
		// saved default factory to put back.
		SSLSocketFactory defaultSSLF = null;
		
		if(enableHttps){
			String certStr = VGuardUtil.readFileContents(ScanReporter.dataDirPath+UpdateManager.pubFileName);
			// Without the certificate file the upload is skipped entirely, with nothing printed.
			if(certStr == null)
				return;
			try {
				// The current default is saved before the install so both the error path and
				// finally can restore it.
				defaultSSLF = HttpsURLConnection.getDefaultSSLSocketFactory();
				LicenseAuthTask.installTrustCertificate(certStr);
			} catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
				// restore the previous default factory and give up on the upload
				HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLF);
				return;
			}
		}
		
		HttpsURLConnection httpsUrlConnection = null;
		InputStream is = null;
		DataOutputStream wr = null;
		BufferedReader buf = null;
		
		try {
			// param send
			URL url = new URL(secureUploadUrl);
			httpsUrlConnection = (HttpsURLConnection) url.openConnection();
			httpsUrlConnection.setConnectTimeout(2048);
			httpsUrlConnection.setReadTimeout(2048);
			httpsUrlConnection.setDoOutput(true);
			httpsUrlConnection.setUseCaches(false);
			httpsUrlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			httpsUrlConnection.setRequestProperty("Connection", "close");
			
			httpsUrlConnection.setDefaultUseCaches(false);
			httpsUrlConnection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
			httpsUrlConnection.setRequestProperty("Pragma", "no-cache");
			httpsUrlConnection.setRequestProperty("Expires", "0");

			String REQ = "KEY=" + StringCodec.encodeParam(license) + 
					"&MID=" + StringCodec.encodeParam(OID) +
					"&PKG=" + StringCodec.encodeParam(packageName);
			
			// append each scan result as "path,virusName"
			for(int i=0; i<scanResults.size(); i++){
				REQ += "&P" + (i+1) + "=" + StringCodec.encodeParam(scanResults.get(i).getPath() + "," + scanResults.get(i).getVirusName());
			}
			
			wr = new DataOutputStream(httpsUrlConnection.getOutputStream());
			wr.writeBytes(REQ);
			wr.flush();
			is = httpsUrlConnection.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpsUrlConnection != null) {
				httpsUrlConnection.disconnect();
			}

			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Restoring here leaves the process-wide default factory as it was on entry, for any
			// other HTTPS connection opened later.
			if(defaultSSLF != null){
				HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLF);
			}
		}
	}
}
