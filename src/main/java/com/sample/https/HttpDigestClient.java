/*
 * Fetches a URL over HTTP or HTTPS and, when the server answers 401 with a Digest challenge,
 * retries once with a computed Authorization header. getResponse opens the first connection and
 * reads its response code; on 401 it calls tryDigestAuthentication, which parses the challenge
 * with splitAuthFields, hashes with MD5 and toHex, and opens a second connection to the same URL.
 * The outcome is stored in the status field, and a connection is returned only when the final code
 * is 200, otherwise null. HTTPS connections use a TLS context built from the platform trust
 * managers, which are cached in a static field shared by all instances.
 */
package com.sample.https;

import com.bellevik.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpDigestClient
{
	/**
	 * Values 0, 3, 4 and 5 are set by getResponse itself; any other final HTTP code, or -1 when
	 * the digest retry produced no connection, is stored in status unchanged.
	 */
	public static final int STATE_HTTP_TIMEOUT = 408;
	public static final int STATE_HTTP_BAD_REQUEST = 400;
	public static final int STATE_SUCC = 0;
	public static final int STATE_FAIL = 1;
	public static final int STATE_FAIL_ETC = 2;
	public static final int STATE_FAIL_SSL_ERROR = 3;
	public static final int STATE_FAIL_IO_EXCEPTION = 4;
	public static final int STATE_FAIL_OTHER_EXCEPTION = 5;

	/**
	 * Filled on the first successful getTrustManagers call and shared by every instance; null
	 * means not loaded yet or loading failed.
	 */
	static TrustManager[] trustManagers = null;

	/**
	 * Passed straight to URLConnection, so the setters below take milliseconds; zero means no
	 * timeout.
	 */
	private int readTimeout = 5000;				// milliseconds
	private int connectTimeout = 5000;			// milliseconds
	private String logPrefix = "[HttpCommon]";
	
	/**
	 * Holds STATE_FAIL until the first getResponse call with a non-null URL, then the outcome of
	 * the most recent such call.
	 */
	private int status = STATE_FAIL;

	public void setReadTimeout(int second)
	{
		readTimeout = second;
	}

	public void setConnectTimeout(int second)
	{
		connectTimeout = second;
	}

	public void setLogPrefix(String prefix)
	{
		logPrefix = prefix;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Reads the WWW-Authenticate header of the rejected connection, builds a Digest response from
	 * its realm and nonce only, and opens a fresh connection to the same URL carrying it. Returns
	 * null when the header is absent or not Digest, when MD5 or ISO-8859-1 is unavailable, or when
	 * opening the connection fails.
	 */
	private HttpURLConnection tryDigestAuthentication(String protocol, HttpURLConnection urlConnection,
			String authID, String password)
	{
		Utils.writeLog(logPrefix +" tryDigestAuthentication start! protocol : "+protocol, 1); 
		String auth = urlConnection.getHeaderField("WWW-Authenticate");
		HttpURLConnection digestHTTPConnection = null;
		if (auth != null && auth.startsWith("Digest "))
		{
			// Index 7 skips the seven characters of "Digest ", leaving only the comma-separated
			// parameters.
			Utils.writeLog(logPrefix + " auth : " + auth.substring(7), 0);

			HashMap<String, String> authFields = splitAuthFields(auth.substring(7));
			Utils.writeLog(logPrefix + " authFields : " + authFields.toString(), 0);

			MessageDigest md5;
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				return digestHTTPConnection;
			}

			String ha1;
			String ha2;
			String ha3;
			try {
				md5.reset();
				// HA1 is MD5 of "user:realm:password". A challenge without realm makes toString
				// throw NullPointerException, which reaches getResponse's generic catch and sets
				// status 5.
				String ha1str = authID + ":" + authFields.get("realm").toString() + ":" + password;
				Utils.writeLog(logPrefix + " ha1str : " + authID + ":" + authFields.get("realm") + ":*", 0);
				byte[] ha1Bytes = ha1str.getBytes("ISO-8859-1");

				md5.update(ha1Bytes);
				ha1 = toHex(md5.digest());
				
				md5.reset();
				// HA2 is MD5 of "method:path". Only the path is used, so a GET to /a/b?x=1 hashes
				// "GET:/a/b".
				String ha2str = urlConnection.getRequestMethod().toString() + ":" +
						urlConnection.getURL().getPath().toString();
				Utils.writeLog(logPrefix + " ha2str : " + ha2str, 0);
				byte[] ha2Bytes = ha2str.getBytes("ISO-8859-1");

				md5.update(ha2Bytes);
				ha2 = toHex(md5.digest());
				md5.reset();
				// The response is MD5 of "HA1:nonce:HA2", the digest form without qop, nc or
				// cnonce.
				String ha3str = ha1 + ":" + authFields.get("nonce").toString() + ":" + ha2;
				Utils.writeLog(logPrefix + " ha3str : *:" + authFields.get("nonce") + ":" + ha2, 0);
				byte[] ha3Bytes = ha3str.getBytes("ISO-8859-1");

				md5.update(ha3Bytes);
				ha3 = toHex(md5.digest());
			} catch (UnsupportedEncodingException e) {
				return digestHTTPConnection;
			}

			// Produces, for example, Digest
			// username="u",realm="r",nonce="n",uri="/a/b",response="<32 hex chars>", with uri
			// taken from the same path used in HA2.
			StringBuilder result = new StringBuilder(128);
			result.append("Digest ");
			result.append("username").append("=\"").append(authID).append("\",");
			result.append("realm").append("=\"").append(authFields.get("realm")).append("\",");
			result.append("nonce").append("=\"").append(authFields.get("nonce")).append("\",");
			result.append("uri").append("=\"").append(urlConnection.getURL().getPath()).append("\",");
			result.append("response").append("=\"").append(ha3).append("\"");

			try
			{
				if (protocol.toLowerCase() == "https")
				{
					// This branch repeats the TLS setup of getResponse but uses
					// DigestHostnameVerifier and fixed 5000 ms timeouts, and connects at once.
					digestHTTPConnection = (HttpsURLConnection) urlConnection.getURL().openConnection();
					digestHTTPConnection.setReadTimeout(5000);
					digestHTTPConnection.setConnectTimeout(5000);
					((HttpsURLConnection)digestHTTPConnection).setHostnameVerifier(new DigestHostnameVerifier(this));

					// Null key managers and a null random source make SSLContext.init use its
					// defaults; trust comes from the cached platform trust managers.
					SSLContext sc = SSLContext.getInstance("TLS"); 
					sc.init(null, getTrustManagers(), null); 
					((HttpsURLConnection)digestHTTPConnection).setSSLSocketFactory(sc.getSocketFactory());  
					digestHTTPConnection.addRequestProperty("Authorization", result.toString());					
					digestHTTPConnection.connect();
					
					Utils.writeLog(logPrefix + " tryDigestAuthentication addRequestProperty : " + result.toString(), 0);
				}
				else
				{
					// This branch does not connect; the request is sent when getResponse calls
					// getResponseCode on the returned connection, using the default GET method.
					digestHTTPConnection = (HttpURLConnection) urlConnection.getURL().openConnection();
					digestHTTPConnection.setReadTimeout(readTimeout);
					digestHTTPConnection.setConnectTimeout(connectTimeout);
					digestHTTPConnection.addRequestProperty("Authorization", result.toString());
					
					Utils.writeLog(logPrefix + " tryDigestAuthentication addRequestProperty : " + result.toString(), 0);
				}				
			}    		
			catch(DigestAuthException e)  
			{
				e.printStackTrace();
				Utils.writeLog(logPrefix + " AuthenticationException : "+e.toString(), 3);
				Utils.writeLog(logPrefix + " ETC_FAIL 2", 3);
				return null;
			}			
			catch (IOException ex) {				
				return null;				
			} catch (NoSuchAlgorithmException e) {				
				e.printStackTrace();				
				digestHTTPConnection = null;
			} catch (KeyManagementException e) {				
				e.printStackTrace();				
				digestHTTPConnection = null;
			}
		}

		return digestHTTPConnection;
	}

	/**
	 * Splits on commas outside quotes. The key is the text before the first '=' and the value is everything after
	 * it, with quotes removed. Example: realm="r", nonce="a=b" gives {realm=r, nonce=a=b}.
	 */
	private HashMap<String, String> splitAuthFields(String auth) {
		Utils.writeLog(logPrefix + " splitAuthFields auth : " + auth, 1);
		HashMap<String, String> authFields = new HashMap<String, String>();
		// The lookahead accepts a comma only if an even number of quotes follows it, so commas
		// inside quoted values do not split: a="x,y",b=c yields a="x,y" and b=c.
		String[] fields = auth.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		for (int f = 0; f < fields.length; f++)
		{
			String[] nameValuePairs = fields[f].split("=");
			// A field with no '=' (including the single empty field from an empty challenge) makes
			// substring run past the end and throw StringIndexOutOfBoundsException. Keys are
			// trimmed but values are not, and a repeated key keeps its last value.
			String quotedStripped = fields[f].substring(nameValuePairs[0].length() + 1).replaceAll("\"", "");
			authFields.put(nameValuePairs[0].trim(), quotedStripped);
		}
		return authFields;
	}

	private static final String HEX_CHARS = "0123456789abcdef";
	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; masking with 0xFF drops
	 * sign extension, so byte -1 gives "ff" and 0x0F gives "0f". A 16-byte MD5 digest becomes 32
	 * characters.
	 */
	private String toHex(byte[] data) {
		StringBuilder buffer = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; ++i) {
			int byteValue = data[i] & 0xFF;
			buffer.append(HEX_CHARS.charAt((byteValue & 0xF0) >> 4));
			buffer.append(HEX_CHARS.charAt((byteValue & 0x0F) >> 0));
		}
		return buffer.toString();
	}
	
    /**
     * Initialising the factory with a null KeyStore loads the platform default trust store. On
     * failure it returns null without caching, so the next call tries again.
     */
    private static TrustManager[] getTrustManagers() {
        if (trustManagers == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                trustManagers = tmf.getTrustManagers();
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
        return trustManagers;
    }
	
	/**
	 * Returns a connection whose response code is 200 and whose body is ready to read, or null on
	 * any other outcome, with status set accordingly. A null url returns null before status is
	 * touched.
	 */
	public HttpURLConnection getResponse(URL url, String authId, String password)
	{
		/* Returncode 변수를 선언한다 */
		int ReturnCode	 = 0;

		HttpURLConnection urlConn = null;

		if (url == null)
		{
			Utils.writeLog(logPrefix + " invalid url", 3);
			return urlConn;
		}

		Utils.writeLog(logPrefix + " getFile start", 1);
		Utils.writeLog(logPrefix + " url:" + url.toString()
				+ ", AuthID:" + authId
				+ ", password: *",
				1
				);

		Utils.writeLog(logPrefix + " ==================== HTTP getResponse Start ==================== : ", 1);

		String protocol = "http";
		// Any URL whose scheme is "https", in any case, takes the TLS branch.
		if(url.getProtocol().equalsIgnoreCase("https"))
			protocol = "https";

		String urlForConnect = url.toString();
			
		Utils.writeLog(logPrefix + " urlForConnect : "+urlForConnect, 1);

		/* HTTP 상태값을 기본값으로 성공으로 설정한다 */
		status = STATE_SUCC;

		/* HTTP Connection 을 수행한다 */
		try {
			if (protocol == "https")
			{				
				urlConn = (HttpsURLConnection) url.openConnection();
				
				if (urlConn != null)
				{					
					urlConn.setReadTimeout(readTimeout);
					urlConn.setConnectTimeout(connectTimeout);
					((HttpsURLConnection) urlConn).setHostnameVerifier(new HttpsHostnameVerifier(this));
					
					SSLContext sc = SSLContext.getInstance("TLS"); 
					sc.init(null, getTrustManagers(), null); 					
					((HttpsURLConnection) urlConn).setSSLSocketFactory(sc.getSocketFactory());
					
					urlConn.connect();
					
					urlConn.setInstanceFollowRedirects(true);
					
					// getResponseCode sends the request; the HTTPS branch leaves the method at its
					// GET default.
					ReturnCode = ((HttpsURLConnection) urlConn).getResponseCode();
				}
			}
			else
			{
				urlConn = (HttpURLConnection) url.openConnection();

				if (urlConn != null)
				{
					urlConn.setReadTimeout(readTimeout);
					urlConn.setConnectTimeout(connectTimeout);

					urlConn.setRequestMethod("GET");
					urlConn.setDoInput(true);
					ReturnCode = urlConn.getResponseCode();					
				}				
			}

			Utils.writeLog(logPrefix + " First ReturnCode : "+ ReturnCode, 1);			

			// Digest Authentication. RESPONSE if auth success is 200 
			if (ReturnCode == HttpURLConnection.HTTP_UNAUTHORIZED)
			{
				// A null password throws NullPointerException here, which the generic catch maps
				// to status 5; this happens only on the 401 path.
				Utils.writeLog(logPrefix + " Try with auth info : "+authId+" password legth : "+password.length(), 1);
				
				if (urlConn != null)
				{
					// The retry must be built before disconnecting, because
					// tryDigestAuthentication reads the challenge header, request method and URL
					// from urlConn.
					HttpURLConnection temp = tryDigestAuthentication(protocol, urlConn, authId, password);
					// Disconnect connection with HTTP_UNAUTHORIZED
					urlConn.disconnect();
					Utils.writeLog(logPrefix + " Disconnect initial url connection", 1);
				
					urlConn = temp;
				}
				
				if (urlConn == null)
				{
					ReturnCode = -1;
					Utils.writeLog(logPrefix + " WWW Digest failed", 1);
				}
				else
					ReturnCode = urlConn.getResponseCode();
			}

			// Only 200 counts as success, so a second 401 after the retry, or a 204, is stored in
			// status and the method returns null.
			if (ReturnCode == HttpURLConnection.HTTP_OK)
			{
				status = STATE_SUCC;
			}
			else
			{
				Utils.writeLog(logPrefix + " http request failed. ReturnCode :" + ReturnCode, 2);

				status = ReturnCode;
				if (urlConn != null)
					urlConn.disconnect();
				urlConn = null;
			}
		}
		catch (SSLException e) {
			e.printStackTrace();
			Utils.writeLog(logPrefix + " SSLException!" + e.toString(), 3);
			status = STATE_FAIL_SSL_ERROR;
			urlConn = null;
		}
		catch (IOException e) {
			e.printStackTrace();
			status = STATE_FAIL_IO_EXCEPTION;
			Utils.writeLog(logPrefix + " IOException!" + e.toString(), 3);
			urlConn = null;
		}
		catch (Exception e) {
			e.printStackTrace();
			status = STATE_FAIL_OTHER_EXCEPTION;
			Utils.writeLog(logPrefix + " Exception!" + e.toString(), 3);
			urlConn = null;				
		}

		return urlConn;
	}
	
	/**
	 * Reads the whole response body into memory and logs it. getInputStream throws IOException to
	 * the caller for error responses. A failure during reading is printed and swallowed after both
	 * streams are closed.
	 */
	public static void dumpResponse(HttpURLConnection urlConnection) throws IOException
	{
		Utils.writeLog("/////////////////////DUMP Start////////////////////////////", 0);
		InputStream inputStream = urlConnection.getInputStream();    		
		ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
        try {  
            byte[] buffer = new byte[4096];  
            while (true) {  
                int len = inputStream.read(buffer);  
                if (len < 0) {  
                    break;  
                }  
                bOutput.write(buffer, 0, len);  
            }  
            inputStream.close();  
            byte[] responseBytes = bOutput.toByteArray();  
            bOutput.close();  
          
            // Decodes with the platform default charset, so non-ASCII bodies may log differently
            // between machines.
            String responseText = new String(responseBytes);
            Utils.writeLog("[HttpCommon] buffer :" +responseText, 1);
            Utils.writeLog("/////////////////////DUMP END////////////////////////////", 0);
            
        } catch (Exception e) {  
            e.printStackTrace();  
            inputStream.close();  
            bOutput.close();  
        }		
	}
}
