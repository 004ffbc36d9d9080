/*
 * Runs a license check off the main thread. doInBackground first requires
 * UpdateManager.verifyPreCfg to accept VGuard.AuthKey. It then reads certificate text from
 * dexpub.zip in the app data directory into the shared static certi and picks a transport by SDK
 * level. Both authorize methods make the same three calls: a GET to authUrlV1 for a cookie and a
 * JSON baseCode, a GET to authUrlV2 carrying the MD5 hex of baseCode and that cookie, then a POST
 * of device-info XML to authLicenseUrl. The JSON reply's result code and licenseKey are written
 * into LicenseStore and persisted; certi must be filled before either authorize method runs.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: params are ignored and doInBackground returns null on every path, so callers
 * learn the outcome only through LicenseStore.
 */
class LicenseAuthTask extends AsyncTask{
	
	/**
	 * Supplies the data directory, the PackageManager lookups and the device key input for the
	 * serial.
	 */
	private Context context;
	
	/**
	 * Result of checkAuthKey for this run; when false, no file is read and no request is sent.
	 */
	private boolean auth = false;
	
	/**
	 * Target of the first GET, which sets the session cookie and returns the JSON holding
	 * baseCode; resolved once at class load through StringCipher.d.
	 */
	private static String authUrlV1 = StringCipher.d("85a461a4803461ad5acb5ccbea458233270ba0a6d112ded461a9cfc45b4f8d401b2ae9985ab5e4ed684cb9e6e449f4d0b7f64e6214904382f09908c3c356f1e1");
	/**
	 * Target of the second GET, sent with the hashed baseCode and the cookie from the first.
	 */
	private static String authUrlV2 = StringCipher.d("85a4617abc15ab6426688ca652c25497a46332a37e793296ad86cb8fd65f290b4f44611db7bdd832633852763be784602df9e22a62f1b61d10c3a59700fa9974");
	/**
	 * POST target for the device-info XML; its JSON reply carries result and licenseKey.
	 */
	private static String authLicenseUrl = StringCipher.d("85a461564acbb34b8155f53164a70b63fa1440804fb29e34356e404ba440ad199a8033414ab282ffc48e5de812468061411c6f8f599e0032667c7fbeb931c144");
	
	/**
	 * Static, so one value is shared by every instance; written by doInBackground and read by
	 * installTrustCertificate and createHttpClient to build their trust stores.
	 */
	private static String certi = "";
	
	/**
	 * Read from the app's data directory, not from assets.
	 */
	private static String curFileName = "dexpub.zip";
	
	public LicenseAuthTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	protected Object doInBackground(Object... params) {
		BufferedReader br = null;
		
		try { 
			// Checked before any file or network work, so an unaccepted key ends the task early.
			this.auth = checkAuthKey(context, VGuard.AuthKey);
			if(!this.auth) {
				System.out.println("license authorizing InvalidPubKeyException");
				return null;
			}
			
			// A missing file raises FileNotFoundException, an IOException, which is logged by the
			// catch below and stops the task before any request.
			File in = new File(context.getApplicationInfo().dataDir+"/"+curFileName);
			br = new BufferedReader(new FileReader(in));
			String line = "";
			StringBuilder sb = new StringBuilder();
			
			// readLine strips line terminators, so each one is re-added to keep the certificate
			// text's line layout for CertificateFactory.
			while((line = br.readLine()) != null){
				sb.append(line+"\n");
			}
			br.close();
			
			certi = sb.toString();
			
			// API level 9 is Gingerbread; older devices use the Apache HttpClient path. The
			// boolean each authorize method returns is not used here.
			if(Build.VERSION.SDK_INT < 9) {	
				System.out.println("Start Authrizing for Previous Gingerbread");
				authorizeLegacy(context);
			}
			else{
				System.out.println("Start Authrizing for After Gingerbread");
				authorizeLicense(context);
			}
			
		} catch (MalformedURLException e) {
			System.out.println("license authrizing MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("license authrizing IOException");
			e.printStackTrace();
		} catch (JSONException e) {
			System.out.println("license authrizing JSONException");
			e.printStackTrace();
		} catch (NullPointerException e) {
			System.out.println("license authrizing NullPointerException");
			e.printStackTrace();			
		} catch (URISyntaxException e) {
			System.out.println("license authrizing URISyntaxException");
			e.printStackTrace();
		} catch (KeyManagementException e) {
			System.out.println("license authrizing KeyManagementException");
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			System.out.println("license authrizing UnrecoverableKeyException");
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("license authrizing NoSuchalgorithmException");
			e.printStackTrace();
		} catch (KeyStoreException e) {
			System.out.println("license authrizing KeyStoreException");
			e.printStackTrace();
		} catch (CertificateException e) {
			System.out.println("license authrizing CertificateException");
			e.printStackTrace();
		} finally {
			try {
				// Closes the reader again when an exception was thrown before the close above.
				if(null != br) br.close();
			} catch (IOException e) {
				System.out.println("license authrizing IOException");
			}
		}

		return null;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	/** 
	* @input parameters : Context, key
	* @return value : boolean
	* @To do in the function : Check validation for auth key
	*/
	private boolean checkAuthKey(Context context, String key) {
		// The helper is built with the field context while the call gets the parameter;
		// doInBackground passes the same object for both.
		UpdateManager um = new UpdateManager(this.context);
		int cfgVal = um.verifyPreCfg(context, key); 
		// Only a value of exactly 1 accepts the key; any other int rejects it.
		return cfgVal == 1 ? true : false ;
	}
	
	/** 
	* @input parameters : Context
	* @return value : boolean
	* @To do in the function : Verify license at the server side over HttpsURLConnection (Gingerbread and later)
	*/
	private boolean authorizeLicense(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, JSONException {
        // A null context returns false before any certificate or network work.
        if(null == context) {
			System.err.println("Can't process Authrizing License, return false");
			return false;
		}else{
			HttpsURLConnection conn = null;
			OutputStream os = null;
			InputStream is = null;
			String strResult = "";
			
			String httpGetResponseV1 = "";
			String httpGetResponseV2 = "";
			
			String hashedBase = "";
			
			String cookies = "";
			int len=0;
			
			// Replaces the process-wide default SSL socket factory, so every later
			// HttpsURLConnection in the app trusts through this certificate's store.
			installTrustCertificate(certi);
			
			try {
				URL urlForHttps = new URL(authUrlV1);
				conn = (HttpsURLConnection)urlForHttps.openConnection();
				conn.setRequestMethod("GET");
				// Connect and read each time out after 3000 ms.
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setRequestProperty("Connection", "close");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.connect();
				
				Map<String, List<String>> map = conn.getHeaderFields();
				// When several Set-Cookie values arrive, the loop keeps the last; with none,
				// cookies stays empty and later requests send the header "[]".
				if (map.containsKey("Set-Cookie")){
					for (String cookie:map.get("Set-Cookie")){
						cookies = cookie;
					}
				}
				
				is = conn.getInputStream();
				byte[] buffer = new byte[8192];
				while (is.read(buffer) != -1)
					httpGetResponseV1 = new String(buffer, "UTF-8");
			} catch(Exception e) { 
				e.printStackTrace();
			}finally {
				if (null != conn) conn.disconnect();
				if (null != is) is.close();
			}
			
			JSONObject jsonBaseCode =  new JSONObject(httpGetResponseV1);
			// This MD5 hex becomes the Infra-Auth header on both later requests.
			hashedBase = VGuardUtil.md5Hex(jsonBaseCode.getString("baseCode"));
			
			try {
				URL urlForHttps = new URL(authUrlV2);
				conn = (HttpsURLConnection)urlForHttps.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setRequestProperty("Infra-Auth", hashedBase);
				conn.setRequestProperty("Cookie", "[" + cookies + "]");
				conn.setRequestProperty("Connection", "close");
				
				is = conn.getInputStream();
				byte[] buffer = new byte[8192];
				while (is.read(buffer) != -1)
					httpGetResponseV2 = new String(buffer, "UTF-8");
			} catch(Exception e) { 
				// Failures of the second GET are logged and the flow goes on to the POST.
				e.printStackTrace();
			} finally {
				if (null != conn) conn.disconnect();
				if (null != is) is.close();
			}
			
			// Installs the same certificate again before the POST.
			installTrustCertificate(certi);
			
			try {
				URL urlForHttps = new URL(authLicenseUrl);

				conn = (HttpsURLConnection) urlForHttps.openConnection();
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Infra-Auth", hashedBase);
				conn.setRequestProperty("Cookie", "[" + cookies + "]");
				conn.setRequestProperty("Content-Type", "application/xml");
				conn.setRequestProperty("Connection", "close");
				
				// Cache is turned off both on the connection and through request headers so each
				// POST reaches the server.
				conn.setDefaultUseCaches(false);
				conn.setRequestProperty("Cache-Control","no-cache, no-store, must-revalidate");
				conn.setRequestProperty("Pragma", "no-cache");
				conn.setRequestProperty("Expires", "0");
			
				String pName = null;
				PackageManager pm = context.getPackageManager();
				pName = context.getPackageName();
				// Falls back to "Unknown" when the package lookup fails.
				String label = "Unknown";
				
				try{
					label = pm.getApplicationLabel(pm.getApplicationInfo(pName, 0)).toString();
				}catch(PackageManager.NameNotFoundException ne){
					ne.printStackTrace();
				}
				
				// Serial key
				String serial = "" + buildDeviceInfoToken();
				StringBuilder sb = new StringBuilder();
				
				sb.append("<deviceinfo>");
				sb.append("<serialKey>"+serial+"</serialKey>");
				sb.append("<package_name>"+pName+"</package_name>");
				// The label is URL-encoded as UTF-8, so a label such as "A&B" goes out as "A%26B".
				sb.append("<app_name>"+ java.net.URLEncoder.encode(label, "UTF-8")+"</app_name>");
				sb.append("</deviceinfo>");
				
				os = conn.getOutputStream();
				// getBytes uses the platform default charset.
				os.write(sb.toString().getBytes());
				os.close();
				
				is = conn.getInputStream();
				byte[] buffer = new byte[8192];
				while((len=is.read(buffer)) != -1)
					strResult = new String(buffer, 0, len, "UTF-8");
			} finally {
				if(conn != null) conn.disconnect();
				if(is != null) is.close();
			}
			
			
			JSONObject licInfo = new JSONObject(strResult);
			String resultCode = licInfo.getString("result");
			
			System.out.println("server result = "+resultCode);
			
			// Store updates happen only when licenseKey is present and non-empty; a missing
			// licenseKey key makes getString throw JSONException.
			if (null != licInfo.getString("licenseKey") && !("").equals(licInfo.getString("licenseKey"))){
				// The key is stored only on 1000, but the timestamp below is saved for any code
				// reaching this block.
				if (resultCode.equals("1000")) LicenseStore.storeLicenseKey(licInfo.getString("licenseKey"));
				
				LicenseStore.saveTimestamp(Long.toString(new Date().getTime()));
				
				// 4202 marks expired, 4000 marks count over, 1000 clears both, and 4201 only logs.
				if(resultCode.equals("4201")){
					System.out.println("ERROR License info : INVALID");
				}else if (resultCode.equals("4202")){
					LicenseStore.setExpired(true);
					System.out.println("ERROR License info : EXPIRED");
				}else if (resultCode.equals("4000")){
					LicenseStore.setCountOver(true);
					System.out.println("ERROR License info : COUNTOVER");
				}else if (resultCode.equals("1000")){
					LicenseStore.setCountOver(false);
					LicenseStore.setExpired(false);
				}
				
				LicenseStore.saveLicenseState(context);
			}
			
			// Codes 3000, 4101, 4201 and 7000 return false; any other code, including 4202 and
			// 4000, returns true.
			if (resultCode.equals("3000")) {
				System.out.println("Wrong serial key || Server exception");
				return false;
			} else if (resultCode.equals("4101")) {
				System.out.println("Wrong license key");
				// Sets and persists the invalid-key flag whether or not the block above ran.
				LicenseStore.setInvalidKey(true);
				LicenseStore.saveLicenseState(context);
				return false;
			} else if (resultCode.equals("4201")) {
				System.out.println("wrong expired date");
				return false;
			} else if (resultCode.equals("7000")) {
				System.out.println("Auth failed");
				return false;
			}
			System.out.println("license authrizing complete");
		}
		
		return true;
	}
	
	
	/** 
	* @input parameters : Context
	* @return value : boolean
	* @To do in the function : Verify license at the server side over Apache HttpClient (before Gingerbread)
	*/
	private boolean authorizeLegacy(Context context) throws IOException, URISyntaxException, JSONException, UnrecoverableKeyException {
		// Same three-call flow as authorizeLicense, over Apache HttpClient, with failures
		// propagating to doInBackground instead of being swallowed.
		if(null == context) {
			System.err.println("Can't process Authrizing License, return false");
			return false;
		}else{
			URI urlForHttps = null;
			
			String strReturn = "";
			
			String res1 = "";
			String res2 = "";
			
			String hash = "";
			
			String cookies = "";
			
			urlForHttps = new URI(authUrlV1);
			// Each of the three requests gets a fresh client from createHttpClient.
			HttpClient client = this.createHttpClient();
			HttpGet httpGet = new HttpGet();
			httpGet.setURI(urlForHttps);
			
			HttpResponse response = client.execute(httpGet);
			
			// getLastHeader returns null when no Set-Cookie arrives, so getValue then throws
			// NullPointerException, which doInBackground catches.
			Header cookie = response.getLastHeader("Set-Cookie");
			cookies = cookie.getValue();	
			
			res1 = EntityUtils.toString(response.getEntity(), "UTF-8");
			System.out.println("v1 response = "+res1);
			JSONObject jsonBaseCode =  new JSONObject(res1);
		
			hash = VGuardUtil.md5Hex(jsonBaseCode.getString("baseCode"));
			
			urlForHttps = new URI(authUrlV2);
			HttpClient client1 = this.createHttpClient();
			HttpGet httpGet1 = new HttpGet();
			httpGet1.setURI(urlForHttps);
			httpGet1.setHeader("Infra-Auth", hash);
			httpGet1.setHeader("Cookie", "["+cookies+"]");
		
			HttpResponse response1 = client1.execute(httpGet1);
			res2 = EntityUtils.toString(response1.getEntity(), "UTF-8");
			// res2 is only logged; nothing in the second response drives the POST.
			System.out.println("v2 response = "+res2);
			
			urlForHttps = new URI(authLicenseUrl);
			HttpClient client2 = this.createHttpClient();
			HttpPost httpPost = new HttpPost();
			httpPost.setURI(urlForHttps);
			httpPost.setHeader("Infra-Auth", hash);
			httpPost.setHeader("Cookie", "["+cookies+"]");
			httpPost.setHeader("Content-Type", "application/xml");
	
			String pName = null;
			PackageManager pm = context.getPackageManager();
			pName = context.getPackageName();
			String label = "Unknown";
			
			try{
				label = pm.getApplicationLabel(pm.getApplicationInfo(pName, 0)).toString();
			}catch(PackageManager.NameNotFoundException ne){
				ne.printStackTrace();
			}
			
			// Serial key
			String serial = "" + buildDeviceInfoToken();
			StringBuilder sb = new StringBuilder();
			
			sb.append("<deviceinfo>");
			sb.append("<serialKey>"+serial+"</serialKey>");
			sb.append("<package_name>"+pName+"</package_name>");
			// Unlike authorizeLicense, the label is inserted without URL encoding.
			sb.append("<app_name>"+label+"</app_name>");
			sb.append("</deviceinfo>");
			
			// getBytes uses the platform default charset.
			httpPost.setEntity(new ByteArrayEntity(sb.toString().getBytes()));
			
			HttpResponse response2 = client2.execute(httpPost);
			strReturn = EntityUtils.toString(response2.getEntity(), "UTF-8");
			System.out.println("strReturn="+strReturn);
			
			JSONObject licInfo = new JSONObject(strReturn);
			String resultCode = licInfo.getString("result");
			
			if (null != licInfo.getString("licenseKey") && !("").equals(licInfo.getString("licenseKey"))){
				if (resultCode.equals("1000")) LicenseStore.storeLicenseKey(licInfo.getString("licenseKey"));
					
				LicenseStore.saveTimestamp(Long.toString(new Date().getTime()));
				
				if(resultCode.equals("4201")){
					System.out.println("ERROR License info : INVALID");
				}else if (resultCode.equals("4202")){
					LicenseStore.setExpired(true);
					System.out.println("ERROR License info : EXPIRED");
				}else if (resultCode.equals("4000")){
					LicenseStore.setCountOver(true);
					System.out.println("ERROR License info : COUNTOVER");
				}else if (resultCode.equals("1000")){
					LicenseStore.setCountOver(false);
					LicenseStore.setExpired(false);
				}
				
				// Here, unlike authorizeLicense, a reply carrying a licenseKey also clears the
				// invalid-key flag before saving.
				LicenseStore.setInvalidKey(false);				
				LicenseStore.saveLicenseState(context);
			}
			
			// Same mapping as authorizeLicense: 3000, 4101, 4201 and 7000 return false, any other
			// code returns true.
			if (resultCode.equals("3000")) {
				System.out.println("Wrong serial key || Server exception");
				return false;
			} else if (resultCode.equals("4101")) {
				System.out.println("Wrong license key");
				LicenseStore.setInvalidKey(true);
				LicenseStore.saveLicenseState(context);
				return false;
			} else if (resultCode.equals("4201")) {
				System.out.println("wrong expired date");
				return false;
			} else if (resultCode.equals("7000")) {
				System.out.println("Auth failed");
				return false;
			}
			System.out.println("license authrizing complete");
		}
		
		return true;
	}
	
	/**
	 * Builds a client whose https scheme uses a TrustedSocketFactory over a key store holding only
	 * the certificate parsed from certi, with HTTP/1.0 and UTF-8 content. Any failure, such as
	 * certi not parsing as X.509, is logged and a default DefaultHttpClient is returned.
	 */
	private static HttpClient createHttpClient()
	{
	    DefaultHttpClient client;
	    
	    try
	    {
	    	ByteArrayInputStream inputStream = new ByteArrayInputStream(certi.getBytes());
	    	CertificateFactory cf = CertificateFactory.getInstance("X.509");
	    	X509Certificate ca = (X509Certificate) cf.generateCertificate(inputStream);
	    	// The subject DN serves as the key store alias.
	    	String alias = ca.getSubjectX500Principal().getName();
	    	 
	    	KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
	    	// Loading with null creates an empty in-memory store for the single entry.
	    	trusted.load(null, null);
	    	trusted.setCertificateEntry(alias, ca);
	        
	        BasicHttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        
	        SchemeRegistry schemeRegistry = new SchemeRegistry();
	        // Port 80 plain HTTP and port 443 HTTPS are the only registered schemes.
	        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        schemeRegistry.register(new Scheme("https", new TrustedSocketFactory(trusted), 443));
	 
	        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	        client = new DefaultHttpClient(cm, params);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        client = new DefaultHttpClient();
	    }
	    
	    return client;
	} 
	
	/**
	 * Parses certi as one X.509 certificate, puts it in an empty key store, and makes a TLS
	 * context trusting that store the default factory for HttpsURLConnection. It throws
	 * CertificateException when the text does not parse.
	 */
	public static void installTrustCertificate(String certi) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
	    ByteArrayInputStream inputStream = new ByteArrayInputStream(certi.getBytes());
	    CertificateFactory cf = CertificateFactory.getInstance("X.509");
	    X509Certificate ca = (X509Certificate) cf.generateCertificate(inputStream);
	    String alias = ca.getSubjectX500Principal().getName();
	    
	    KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
	    trusted.load(null, null);
	    trusted.setCertificateEntry(alias, ca);
	    
	    SSLContext sslContext = SSLContext.getInstance("TLS");
	    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
	    tmf.init(trusted);
	    // No key managers means no client certificate; the null SecureRandom leaves the default in
	    // place.
	    sslContext.init(null, tmf.getTrustManagers(), null);
	    
	    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}
	
	/**
	 * @Return value : String
	 * @To do in the function : get Serial key (encrypted device info)
	 */
	private String buildDeviceInfoToken() {
		// Joins device key, auth key, "Android", OS release, "VGuard" and "2.0.0", each followed
		// by a comma, then passes the text to NativeEncrypt. Example:
		// "K,A,Android,4.4,VGuard,2.0.0," with a trailing comma.
		final String RULE = "VGuard,";
		
		String serial = null;
		try {
			StringBuilder sb = new StringBuilder();
			
			sb.append(VGuardUtil.deriveDeviceKey(context) + ",");
			sb.append(VGuard.AuthKey+",");
			sb.append("Android,");
			sb.append(Build.VERSION.RELEASE + ",");
			sb.append(RULE);
			sb.append("2.0.0,");

			// On UnsatisfiedLinkError the native library is loaded through EngineManager and the
			// call is retried once; a second failure propagates as an Error.
			try {
				EdexJNI edex = new EdexJNI();
				serial = edex.NativeEncrypt(sb.toString());
			} catch (UnsatisfiedLinkError ule) {
				EngineManager.loadNativeLibrary(context);
				EdexJNI edex = new EdexJNI();
				serial = edex.NativeEncrypt(sb.toString());
			}
		} catch (NullPointerException e) {
		}
		// Null when a NullPointerException was swallowed above.
		return serial;
	}
	
}
