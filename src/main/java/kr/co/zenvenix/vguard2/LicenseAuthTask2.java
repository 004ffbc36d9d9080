/*
 * Runs a license check off the main thread. runAuthorization reads a certificate from the app's
 * data directory and makes it the only trusted root for HttpsURLConnection through
 * installTrustedCertificate. It then posts an XML body carrying the encoded device key to authUrl:
 * devices below API 9 use an Apache HttpClient from createHttpClient, and newer ones use
 * HttpsURLConnection. Both paths read a status code from the reply, record the auth time and
 * expiry flag in LicenseStore, and save it. The earlier default socket factory is restored in a
 * finally block, because installTrustedCertificate changes process-wide state.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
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

class LicenseAuthTask2 extends AsyncTask<Void, Void, Void>
{
	/**
	 * Built once when the class loads, from VGuard.hostIP and VGuard.hostClosureSSLPort, so later
	 * changes to those fields are not seen here.
	 */
	private static String authUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beab6b09f38c8f0b40166cfe004d75d24d55b3c4971d76b4f91c3293189db75dac9");

	/**
	 * Read only by createHttpClient to seed its trust store; the API-below-9 path does not use the
	 * certificate file read in runAuthorization.
	 */
	private static String certificatePem = "";

	private Context context;

	@Override
	protected Void doInBackground(Void... params) {
		// The AsyncTask result is always null; outcomes are kept only in LicenseStore.
		return runAuthorization(params);
	}

	public LicenseAuthTask2(Context context)
    {
		this.context = context;
	}

    /**
     * Returns null in every case. The listed checked exceptions and NullPointerException are
     * logged and swallowed, so the caller never sees a failure.
     */
    protected Void runAuthorization(Void... cons) {
        SSLSocketFactory defaultFactory = null;
        try {
        	String SSL_FILENAME = UpdateManager.pubFileName;
			String keyString = VGuardUtil.readFileContents(context.getApplicationInfo().dataDir + File.separator + SSL_FILENAME);
			// A missing certificate file stops here, before any network traffic and before the
			// default factory is captured, so the finally block has nothing to restore.
			if (keyString == null) {
				System.out.println("license authrizing CertificateParsingException");
				return null;
        	}
            // Captured before installTrustedCertificate replaces it, so the finally block can undo
            // the global change even when the request throws.
            defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            installTrustedCertificate(keyString);
            // SDK_INT below 9 goes through Apache HttpClient; 9 and above uses HttpsURLConnection,
            // which picks up the factory installed just above.
            if (Build.VERSION.SDK_INT < 9) {
                System.out.println("Start Authrizing for Previous Gingerbread");
                authorizeOverHttpClient(this.context);
            } else {
                System.out.println("Start Authrizing for After Gingerbread");
                authorizeOverHttps(this.context);
            }
		} catch (MalformedURLException e) {
			System.out.println("license authrizing MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("license authrizing IOException");
			e.printStackTrace();
		} catch (NullPointerException e) {
			System.out.println("license authrizing NullPointerException");
			e.printStackTrace();
		} catch (KeyManagementException e) {
			System.out.println("license authrizing KeyManagementException");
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
            // restore the socket factory that was in place before the custom trust store was installed
            if (defaultFactory != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            }
        }
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * IOException from connect, write or read goes to the caller, and then LicenseStore is not
	 * touched; only a completed exchange updates the auth time and saves. Returns false only for a
	 * null context, otherwise true whatever code the server sends.
	 */
	private boolean authorizeOverHttps(Context context) throws IOException {
		boolean isSuccess = false;
		String result = "";
		HttpsURLConnection httpConn = null;
		OutputStream os = null;
		InputStream is = null;

		if (context == null){
			System.err.println("Can't process Authrizing License, return false");
			return false;
		}
		try {

			Log.i("URL", authUrl);
			URL url = new URL(authUrl);
			httpConn = (HttpsURLConnection)url.openConnection();
			httpConn.setRequestMethod("POST");
			// Connect and read each time out after 3000 ms; a slow server surfaces as an
			// IOException caught in runAuthorization.
			httpConn.setConnectTimeout(3000);
			httpConn.setReadTimeout(3000);
			httpConn.setDoOutput(true);
			httpConn.setRequestProperty("Content-Type", "application/xml");
			httpConn.setRequestProperty("Connection", "close");
			httpConn.setDefaultUseCaches(false);
			httpConn.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
			httpConn.setRequestProperty("Pragma", "no-cache");
			httpConn.setRequestProperty("Expires", "0");

			String deviceKey = VGuardUtil.deriveDeviceKey(context);
			String encDK = StringCodec.encode(deviceKey);
			// The encoded key is sent twice: as the KEY header and inside serialKey in the body.
			httpConn.setRequestProperty("KEY", encDK);
			//deviceinfo 
			StringBuilder info = new StringBuilder();
			// The resulting body is <deviceinfo><serialKey>ENC</serialKey><></></deviceinfo>, with
			// ENC the encoded device key; getBytes below uses the platform default charset.
			info.append("<");
			info.append("deviceinfo");
			info.append(">");
			info.append("<");
			info.append("serialKey");
			info.append(">");
			info.append(encDK);
			info.append("<");
			info.append("/");
			info.append("serialKey");
			info.append(">");
			info.append("<");
			info.append(">");
			info.append("<");
			info.append("/");
			info.append(">");

			info.append("<");
			info.append("/");
			info.append("deviceinfo");
			info.append(">");
			os = httpConn.getOutputStream();
			os.write(info.toString().getBytes());
			// Closing the output stream ends the request body before getInputStream sends the
			// request and waits for the reply.
			os.close();
			is = httpConn.getInputStream();
			byte[] buffer = new byte[1024];
			String tmpreturn = "";
			int length;
			while ((length = is.read(buffer)) != -1) {
				tmpreturn = new String(buffer, 0, length, "UTF-8");

			}
			// Line breaks are stripped so that a reply such as "1000\r\n" compares equal to
			// "1000".
			tmpreturn = tmpreturn.replace("\r", ""); 
			tmpreturn = tmpreturn.replace("\n", ""); 
			result = tmpreturn;
		}
		finally {
			if ( httpConn != null ) { httpConn.disconnect(); }
			if ( is != null ) { is.close(); }
		}
		System.out.println("server result = " + result);
		// Stored as epoch milliseconds in a decimal string, and set for any reply, including codes
		// not recognised below.
		LicenseStore.setLastAuthTime(Long.toString(new Date().getTime()));
		// Only 1000 and 4202 change the expiry flag. 3000, 4101, 4201 and 7000 are only logged,
		// and any other reply leaves the flag as it was.
		if (result.equals("1000")){
			LicenseStore.setExpired(false);
			System.out.println("license authrizing complete");
		}else if (result.equals("4202")){
			LicenseStore.setExpired(true);
			System.out.println("ERROR License info : EXPIRED");
		}
		if (result.equals("3000")) {

			System.out.println("Wrong serial key || Server exception");
		}else if (result.equals("4101")) {

			System.out.println("Wrong license key");
		}else if (result.equals("4201")) {
			System.out.println("wrong expired date");
		}else if (result.equals("7000")) {
			System.out.println("Auth failed");
		}
		LicenseStore.save(context);
		isSuccess = true;

		return isSuccess;
	}

	/**
	 * Unlike authorizeOverHttps, every exception is caught here. A failed request leaves strReturn
	 * empty, but the auth time is still updated and LicenseStore saved with the expiry flag
	 * unchanged.
	 */
	private boolean authorizeOverHttpClient(Context context) {
		boolean isSuccess = false;
		String strReturn = "";
		if (context == null){
			System.err.println("Can't process Authrizing License, return false");
			return isSuccess;
		}
		try{
			URI url = new URI(authUrl);
			HttpClient httpclient = createHttpClient();
			HttpPost httpost = new HttpPost();
			httpost.setURI(url);

			httpost.setHeader("Content-Type", "application/xml");
			httpost.setHeader("Connection", "close");
			httpost.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			httpost.setHeader("Pragma", "no-cache");
			httpost.setHeader("Expires", "0");

			String deviceKey = VGuardUtil.deriveDeviceKey(context);
			String encDK = StringCodec.encode(deviceKey);
			httpost.setHeader("KEY", encDK);
			//deviceinfo 
			StringBuilder info = new StringBuilder();
			info.append("<");
			info.append("deviceinfo");
			info.append(">");
			info.append("<");
			info.append("serialKey");
			info.append(">");
			info.append(encDK);
			info.append("<");
			info.append("/");
			info.append("serialKey");
			info.append(">");
			info.append("<");
			info.append(">");
			info.append("<");
			info.append("/");
			info.append(">");

			info.append("<");
			info.append("/");
			info.append("deviceinfo");
			info.append(">");
			ByteArrayEntity requestEntity = new ByteArrayEntity(info.toString().getBytes());
			httpost.setEntity(requestEntity);
			HttpResponse response = httpclient.execute(httpost);
			HttpEntity entity = response.getEntity();
			// Reads the whole response body into one string, decoded as UTF-8.
			strReturn = EntityUtils.toString(entity, "UTF-8");
			strReturn = strReturn.replace("\r", ""); 
			strReturn = strReturn.replace("\n", ""); 
			System.out.println("strReturn=" + strReturn);
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("server result = " + strReturn);
		LicenseStore.setLastAuthTime(Long.toString(new Date().getTime()));
		if (strReturn.equals("1000")){
			LicenseStore.setExpired(false);
			System.out.println("license authrizing complete");
		}else if (strReturn.equals("4202")){
			LicenseStore.setExpired(true);
			System.out.println("ERROR License info : EXPIRED");
		}
		if (strReturn.equals("3000")) {
			System.out.println("Wrong serial key || Server exception");
		}else if (strReturn.equals("4101")) {

			System.out.println("Wrong license key");
		}else if (strReturn.equals("4201")) {
			System.out.println("wrong expired date");
		}else if (strReturn.equals("7000")) {
			System.out.println("Auth failed");
		}
		LicenseStore.save(context);
		isSuccess = true;
		return isSuccess;
	}

	/**
	 * Builds an HTTP/1.0 client whose https scheme, on port 443, trusts only the certificate in
	 * certificatePem through TrustedSocketFactory; plain http uses port 80. If parsing or keystore
	 * setup throws, it logs the error and returns a plain DefaultHttpClient, so callers always get
	 * a non-null client.
	 */
	private static HttpClient createHttpClient() {

		DefaultHttpClient client = null;


		try {
			ByteArrayInputStream certInput = new ByteArrayInputStream(certificatePem.getBytes());
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate ca = (X509Certificate) cf.generateCertificate(certInput);
			String certSubject = ca.getSubjectX500Principal().getName();
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore trusted = KeyStore.getInstance(keyStoreType);
			// Loading with a null stream and password creates an empty keystore, so the parsed
			// certificate becomes its only entry.
			trusted.load(null, null);
			trusted.setCertificateEntry(certSubject, ca);

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", new TrustedSocketFactory(trusted), 443));
			// The thread-safe manager lets one client serve several threads with the same params
			// and scheme registry.
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);

		}
		catch (Exception e) {
			e.printStackTrace();

			client = new DefaultHttpClient();
		}
		return client;
	}

	/**
	 * Parses one X.509 certificate from the given text and stores it under its subject name in a
	 * fresh empty keystore. A TLS factory that trusts only that keystore then becomes the default
	 * for every later HttpsURLConnection in the process, until it is reset, as runAuthorization
	 * does in its finally block. Parse and keystore failures are thrown to the caller.
	 */
	public static void installTrustedCertificate(String certificate) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException
	{

		ByteArrayInputStream certInput = new ByteArrayInputStream(certificate.getBytes());
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate ca = (X509Certificate) cf.generateCertificate(certInput);
		String certSubject = ca.getSubjectX500Principal().getName();
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore trusted = KeyStore.getInstance(keyStoreType);
		trusted.load(null, null);
		trusted.setCertificateEntry(certSubject, ca);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init(trusted);
        // Null key managers mean no client certificate is offered; a null SecureRandom selects the
        // default source.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        SSLSocketFactory sf = sslContext.getSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(sf);

	}
}
