/*
 * Sends one raw string as a POST body with a Cookie header and returns the response bytes. On a
 * 200 reply it gathers every Set-Cookie value into this instance's cookie string and publishes it
 * through the shared CookieManager. Other statuses, including redirects since they are not
 * followed, return null. Any exception is rethrown as a plain Exception whose message ends with a
 * fixed error suffix.
 */
package com.eldelor.wizsign.others;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class E2E_Connection {

    /**
     * Grows across calls on the same instance: each Set-Cookie value is appended with a trailing
     * comma and the string is never cleared.
     */
    private String cookies = "";

    public E2E_Connection() {
    }

    public byte[] request(String _url_, String _request_, String strCookie) throws Exception {
        URL url;
        HttpURLConnection httpUrlConnection = null;
        try {
            // Encoded with the platform default charset; this byte count is also what
            // Content-Length declares.
            byte[] byteRequest = _request_.getBytes();
            url = new URL(_url_);
            URLConnection connection = url.openConnection();

            httpUrlConnection = (HttpURLConnection) connection;
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setRequestProperty("Content-Length", "" + Integer.toString(byteRequest.length));
            httpUrlConnection.setInstanceFollowRedirects(false);
            httpUrlConnection.setRequestProperty("Cookie", strCookie);

            httpUrlConnection.connect();

            DataOutputStream dataOutputStream;

            dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());

            dataOutputStream.write(byteRequest);
            // Closing the output stream completes the body before the status is requested.
            dataOutputStream.close();

            int ResponseMessage = httpUrlConnection.getResponseCode();

            byte[] data = null;

            switch (ResponseMessage) {
                case HttpURLConnection.HTTP_OK:

                    Map<String, List<String>> headerFields = httpUrlConnection.getHeaderFields();

                    if (headerFields.containsKey("Set-Cookie")) {
                        for (String cookiestr : headerFields.get("Set-Cookie")) {

                            // Two headers "A=1" and "B=2" give "A=1,B=2,".
                            cookies += cookiestr + ",";
                        }
                        com.eldelor.wizsign.others.CookieManager.getInstance().setCookie(cookies);
                    }

                    int lengthSSPD;
                    lengthSSPD = httpUrlConnection.getHeaderFieldInt("Content-Length", 0);

                    DataInputStream dataInputStream;

                    dataInputStream = new DataInputStream(httpUrlConnection.getInputStream());

                    Log.e("sspdLength : ", String.valueOf(lengthSSPD));

                    // With no usable Content-Length the whole stream is read in 4 KB chunks until
                    // end of stream; an empty body leaves data null.
                    if (lengthSSPD < 1) {
                        int totalLangth = 0;
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte chunk[] = new byte[4096];
                        int n;
                        while ((n = dataInputStream.read(chunk)) != -1) {
                            buffer.write(chunk, 0, n);
                        }
                        byte temp[] = buffer.toByteArray();
                        totalLangth = temp.length;
                        Log.e("totalLangth : ", String.valueOf(totalLangth));
                        if (totalLangth < 1) {
                            dataInputStream.close();
                            break;
                        }

                        data = temp;

                    } else {
                        data = new byte[lengthSSPD];

                        // A body shorter than the declared length makes readFully throw, which
                        // ends in the rethrown Exception.
                        dataInputStream.readFully(data, 0, lengthSSPD);
                    }
                    dataInputStream.close();

                    break;

                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                    break;

                default:
                    break;
            }

            return data;

        } catch (Exception e) {
            throw new Exception(e.getMessage() + ", _ERR_REQUEST_E2ECONNECT");
        } finally {
            // Runs on every path, including the rethrow, so the connection is always released.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

}
