/*
 * Builds HTTP Digest strings from a server's WWW-Authenticate challenge, using the credentials,
 * nonce count and request/response pair given to the constructor. doDigest must run before
 * getAuthorizationHeader, which only returns what doDigest stored. parseAuthHeader, calcResponse,
 * calcHA1, calcHA2 and md5 form a second path that splits the stored header into fields and hashes
 * them into a response value.
 */
package com.zalvevel.https;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public class WEClientHttpDigest
{
	private static final String TAG = WEClientHttpDigest.class.getSimpleName();
	private final String CNONCE = "97c5f77799e42e5";
	private String mRealm;
	private String mQop;
	private String mResponseValue;
	private String mOpaque;
	private String mNonce;
	private String mAuthHeader;
	private String mNonceCount;
	private String mId = "";
	private String mPassword = "";
	private String mMethod;
	private String mDigestUri;
	private HttpResponse mHttpResponse = null;
	private HttpRequestBase mHttpRequest = null;

	public WEClientHttpDigest(String id, String password, int nCount, HttpRequestBase request,
	                          HttpResponse response) {
		Log.i(TAG, "User Id = " + id);
		mId = id;
		mPassword = password;
		mNonceCount = Integer.toString(nCount);
		mHttpRequest = request;
		mHttpResponse = response;
	}

	public void doDigest() {
		// getFirstHeader returns null when there is no WWW-Authenticate header, and this line then
		// throws NullPointerException; its value is replaced two lines below.
		mAuthHeader = mHttpResponse.getFirstHeader("WWW-Authenticate").getValue();

		Header OriReAuth = mHttpResponse.getHeaders("WWW-Authenticate")[0];
		HeaderElement[] m_HeaderElement = OriReAuth.getElements();
		mAuthHeader= makeAuthHeader(m_HeaderElement);
	}

	public String getAuthorizationHeader() {
		Log.d(TAG, "WEClientHttpDigest.getAuthorizationHeader [LINE 98] >>> \nheader : " + mAuthHeader);
		return mAuthHeader;
	}

	public String makeAuthHeader(HeaderElement[] m_HeaderElement)
	{
		// Authorization field에 재전송 데이터를 생성하여 Return한다.
		// 기준자료 : RFC 2617, 3.2 Digest Operation
		HeaderElement elem;
		String m_realm = null;
		String m_nonce = null;
		String m_algorithm = null;
		String m_domain = null;
		String m_qop = null;

		// Names are matched by substring in this order, so a name such as "cnonce" is stored as
		// the nonce.
		for(int i=0;m_HeaderElement.length>i;i++)
		{
			elem = m_HeaderElement[i];
			if(elem.getName().contains("realm"))
				m_realm = elem.getValue();
			else if(elem.getName().contains("nonce"))
				m_nonce = elem.getValue();
			else if(elem.getName().contains("algorithm"))
				m_algorithm = elem.getValue();
			else if(elem.getName().contains("domain"))
				m_domain = elem.getValue();
			else if(elem.getName().contains("qop"))
				m_qop = elem.getValue();
			else if(elem.getName().contains("opaque"))
				// opaque 값은 읽기만 하고 사용하지 않는다.
				elem.getValue();
		}

		// Parameters missing from the challenge appear as the text null, e.g. domain="null";
		// algorithm is the only value left unquoted.
		String strReSend = "Digest " +
		                   "realm=\"" + m_realm + "\"," +
		                   "nonce=\"" + m_nonce + "\"," +
		                   "domain=\"" + m_domain + "\"," +
		                   "algorithm=" + m_algorithm + "," +
		                   "qop=\"" + m_qop + "\"";
		return strReSend;
	}

	private void parseAuthHeader() {
		// Splits on whitespace and keeps the text between a token's first and last quote, so
		// realm="x", gives x. A token with no quote gives substring(0, -1), which throws.
		StringTokenizer st = new StringTokenizer(mAuthHeader);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.indexOf("realm") >= 0) {
				int start_index = token.indexOf("\"");
				int end_index = token.lastIndexOf("\"");

				mRealm = token.substring(start_index + 1, end_index);
				Log.d(TAG, "HttpDigest.parseAuthHeader [LINE 102] >>> mRealm : " + mRealm);
			}

			else if (token.indexOf("qop") >= 0) {
				int start_index = token.indexOf("\"");
				int end_index = token.lastIndexOf("\"");

				mQop = token.substring(start_index + 1, end_index);
				Log.d(TAG, "HttpDigest.parseAuthHeader [LINE 109] >>> mQop : " + mQop);
			}

			else if (token.indexOf("opaque")>=0) {
				int start_index = token.indexOf("\"");
				int end_index = token.lastIndexOf("\"");

				mOpaque = token.substring(start_index + 1, end_index);
				Log.d(TAG, "HttpDigest.parseAuthHeader [LINE 116] >>> mOpaque : " + mOpaque);
			}

			else if (token.indexOf("algorithm") >= 0) {
				// algorithm 토큰은 무시한다.
				;
			}
			else if (token.indexOf("nonce") >= 0) {
				// Reached only when no earlier keyword matched, so the order of these checks
				// decides where a token goes.
				int start_index = token.indexOf("\"");
				int end_index = token.lastIndexOf("\"");

				mNonce = token.substring(start_index + 1, end_index);
				Log.d(TAG, "HttpDigest.parseAuthHeader [LINE 126] >>> mNonce : " + mNonce);
			}
		}
	}

	private void calcResponse()
	{
		// Hashes HA1:nonce:nc:cnonce:qop:HA2. Any field still unset goes in as the text null.
		mResponseValue = md5(
		calcHA1()
		+ ":" + mNonce
		+ ":" + mNonceCount
		+
		":" +
		CNONCE + ":" + mQop + ":" +
		calcHA2());

		Log.d(TAG, "HttpDigest.calcResponse [LINE 134] >>> mResponseValue : " + mResponseValue);
	}

	private String calcHA1()
	{
		return md5(
		mId
		+ ":" + mRealm
		+ ":" + mPassword);
	}

	private String calcHA2()
	{
		return md5(
		mMethod
		+ ":" + mDigestUri);
	}

	private String md5(final String in)
	{
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(in.getBytes());
			byte[] a = digest.digest();
			int len = a.length;
			StringBuilder sb = new StringBuilder(len << 1);
			for (int i = 0; i < len; i ++) {
				// Writes each byte as two lowercase hex digits, high nibble first, so 0xA7 gives
				// "a7". The 16-byte digest becomes 32 characters, matching the len << 1 capacity.
				sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
				sb.append(Character.forDigit(a[i] & 0x0f, 16));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when MD5 is unavailable. The caller's string concatenation then turns this
		// into the text null.
		return null;
	}
}
