/*
 * Holds HttpURLConnection helpers for server calls: download and parse a certificate, POST a form
 * body and return the reply as bytes or text, POST without reading the reply, and two registration
 * posts that build their own form bodies. Each method opens its own connection and shares no state
 * with the others. Failures are logged and turned into null, or rethrown as WizsignException
 * carrying only the original message. Only a 30-second connect timeout is set; no read timeout is
 * set.
 */
package com.eldelor.wizsign.others;

import android.util.Log;

import com.eldelor.wizsign.sdk.SecChannelWeb;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class Connection {
    public static SecChannelWeb sess;
    public static HttpClient httpclient = new DefaultHttpClient();
    String connectURL;
    String param;
    String cookies;

    /**
     * Fetches the URL, buffers the whole body in memory, then parses it as one X.509 certificate
     * with a named security provider; any failure, including an unavailable provider, is logged
     * and yields null.
     */
    public X509Certificate downloadCert(String _url_) {
        X509Certificate cert = null;
        InputStream in = null;
        try {
            URL url;
            url = new URL(_url_);
            URLConnection connection = url.openConnection();

            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            InputStream ips = connection.getInputStream();
            in = new BufferedInputStream(ips);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] contentBuffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until end of stream, so the parser gets the complete body
            // rather than what a single read returned.
            while ((len = in.read(contentBuffer)) != -1)
                content.write(contentBuffer, 0, len);
            InputStream instream = new ByteArrayInputStream(content.toByteArray());

            in.close();
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
            // 인증서를 추출함
            cert = (X509Certificate) cf.generateCertificate(instream);

        } catch (Exception e) {
            Log.e("Connection", "downloadCert failed", e);
            return null;
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignore) { }
        }
        return cert;
    }

    /**
     * POSTs a form body with the given Cookie header and returns the response bytes; returns null
     * for any status other than 200, including 301 and 302 because redirects are not followed, and
     * on any exception.
     */
    public byte[] responseData(String _url_, String _params_, String strCookie) {
        byte[] data = null;

        try {
            URL url = new URL(_url_);

            URLConnection connection;

            connection = url.openConnection();
            HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;

            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            httpUrlConnection.setInstanceFollowRedirects(false);
            httpUrlConnection.setRequestProperty("Cookie", strCookie);

            httpUrlConnection.connect();

            DataOutputStream dataOutputStream;

            dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());

            // writeBytes keeps only the low eight bits of each char, so params must already be
            // ASCII, for example URL-encoded.
            dataOutputStream.writeBytes(_params_);

            DataInputStream dataInputStream;

            // Asking for the status sends the request and waits for the reply headers.
            int ResponseMessage = httpUrlConnection.getResponseCode();

            switch (ResponseMessage) {
                case HttpURLConnection.HTTP_OK:
                    int length;
                    // A missing or unparseable Content-Length gives 0 and takes the unknown-length
                    // path.
                    length = httpUrlConnection.getHeaderFieldInt("Content-Length", 0);

                    dataInputStream = new DataInputStream(httpUrlConnection.getInputStream());

                    if (length < 1) {
                        // Without a length at most 50000 bytes are read, so a 60000-byte body is
                        // cut to its first 50000.
                        byte[] temp = new byte[50000];
                        int tempLength;

                        tempLength = readData(dataInputStream, temp);
                        if (tempLength < 1) {
                            // An empty body counts as a failure and, through the catch, makes the
                            // method return null.
                            throw new Exception();
                        }

                        data = new byte[tempLength];
                        System.arraycopy(temp, 0, data, 0, tempLength);
                        dataInputStream.close();
                    } else {
                        data = new byte[length];
                        // readFully throws if the stream ends before length bytes arrive, which
                        // also ends in null.
                        dataInputStream.readFully(data, 0, length);
                        dataInputStream.close();
                    }
                    break;

                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                    break;

                default:
                    break;
            }
            httpUrlConnection.disconnect();
        } catch (Exception e) {
            Log.e("Connection", "responseData failed", e);
            data = null;
        }

        return data;
    }

    /**
     * Same POST as responseData but without a Cookie header; a 200 body is read as text in the
     * platform default charset, and other statuses and errors return null.
     */
    public String communicateGeneralHttpPost(String _url_, String _params_) {
        String responseString = null;

        URL url = null;

        try {
            url = new URL(_url_);

            URLConnection connection;

            connection = url.openConnection();
            HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;

            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setInstanceFollowRedirects(false);

            httpUrlConnection.connect();

            DataOutputStream dataOutputStream;

            dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());

            dataOutputStream.writeBytes(_params_);

            Log.d(">>>>> Request", "--End>>>>>");
            int responseCode = httpUrlConnection.getResponseCode();

            // BufferedReader를 이용해 읽음.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    BufferedReader reader;
                    reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));

                    StringBuilder inputString = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so a body "a\nb" comes back as "ab".
                    while ((line = reader.readLine()) != null) {
                        inputString.append(line);
                    }
                    responseString = inputString.toString();
                    Log.d(">>>>> Response", "--End>>>>>");

                    reader.close();
                    break;

                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // 에러발생시.
            Log.e("Connection", "communicateGeneralHttpPost failed", e);
            responseString = null;
        }

        return responseString;
    }

    /**
     * Posts the body and waits only for the status code, which is not checked; only a thrown
     * exception reaches the caller, rewrapped as WizsignException.
     */
    public void send(String _url_, String _params_, String strCookie) throws WizsignException {
        try {
            URL url = new URL(_url_);

            URLConnection connection;

            connection = url.openConnection();
            HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;

            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setInstanceFollowRedirects(false);
            httpUrlConnection.setRequestProperty("Cookie", strCookie);

            httpUrlConnection.connect();

            DataOutputStream dataOutputStream;

            dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());

            dataOutputStream.writeBytes(_params_);

            httpUrlConnection.getResponseCode();

        } catch (Exception e) {
            throw new WizsignException(e.getMessage());
        }
    }

    /**
     * Posts a registration request with fields in the order operation, subOperation=OI, sid and,
     * only when non-null, deviceID, and returns the 200 body as one line-joined string.
     */
    public String responseRegisterOI(String _url_, String sid, String operation, String deviceID) throws WizsignException {
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("operation", operation);
        param.put("subOperation", "OI");
        param.put("sid", sid);
        if (deviceID != null) {
            param.put("deviceID", deviceID);
        }

        // LinkedHashMap keeps the insertion order above, so the form body lists the fields in that
        // order.
        String _params_ = MapUtil.mapToString(param);

        String responseStr = null;

        try {
            // Waits two seconds before connecting; an interrupt during the wait also surfaces as
            // WizsignException.
            Thread.sleep(2000);
            URL url = new URL(_url_);

            URLConnection connection;

            connection = url.openConnection();
            HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;

            // Unlike the other posts, redirects keep the platform default and no Cookie header is
            // sent.
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            DataOutputStream dataOutputStream;

            dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());

            dataOutputStream.writeBytes(_params_);

            BufferedReader reader;

            int ResponseMessage = httpUrlConnection.getResponseCode();
            switch (ResponseMessage) {

                case HttpURLConnection.HTTP_OK:

                    reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));

                    StringBuilder body = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    responseStr = body.toString();

                    break;

                default:
                    // This throw is caught by the outer catch and rethrown with the same message,
                    // so the caller sees the server's status text, such as "Not Found" for a 404.
                    throw new WizsignException(httpUrlConnection.getResponseMessage());
            }
        } catch (Exception e) {
            throw new WizsignException(e.getMessage());
        }
        return responseStr;
    }

    /**
     * Copies the caller's map so it is not modified, then sets operation=Register and
     * subOperation=OP over any values the caller gave for those keys.
     */
    public String responseRegisterOP(String _url_, Map<String, String> param) throws WizsignException {
        LinkedHashMap<String, String> _param_ = new LinkedHashMap<String, String>(param);
        // A key the caller already had keeps its place in the copy, so caller keys {operation,
        // sid} give a body starting operation=Register then sid, with subOperation appended last.
        _param_.put("operation", "Register");
        _param_.put("subOperation", "OP");

        String _params_ = MapUtil.mapToString(_param_);

        String responseStr = null;

        try {
            Thread.sleep(2000);
            URL url = new URL(_url_);

            URLConnection connection;

            connection = url.openConnection();
            HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;

            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            DataOutputStream dataOutputStream;

            dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());

            dataOutputStream.writeBytes(_params_);

            BufferedReader reader;

            int ResponseMessage = httpUrlConnection.getResponseCode();
            switch (ResponseMessage) {

                case HttpURLConnection.HTTP_OK:

                    reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));

                    StringBuilder body = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    responseStr = body.toString();

                    break;

                default:
                    throw new WizsignException(httpUrlConnection.getResponseMessage());

            }
        } catch (Exception e) {
            throw new WizsignException(e.getMessage());
        }
        return responseStr;
    }

    /**
     * Fills data until it is full or a read returns less than one byte, and returns the total
     * read; a 50000-byte buffer and a 1200-byte body give 1200.
     */
    private int readData(DataInputStream dataInputStream, byte[] data) throws IOException {
        int offset = 0;
        int totlengthRemain = data.length;
        int lengthRead = 0;

        while (totlengthRemain > 0) {
            lengthRead = dataInputStream.read(data, offset, totlengthRemain);
            if (lengthRead < 1) {
                break;
            }
            totlengthRemain -= lengthRead;
            offset += lengthRead;
        }

        return offset;
    }

}
