/*
 * ServerClient posts this device's identity to a server and compares the server's reply with the
 * result cached in the app's data directory. sendDeviceRequest sends a plain POST to serverUrl
 * while LicenseStore reports no license; otherwise it hands off to sendSecureRequest, which posts
 * to closureSslUrl. When asked to, sendSecureRequest first trusts a certificate read from a file
 * and puts the previous default SSL socket factory back afterwards. Failures come back as the
 * marker strings "*" or "*TimeoutException", and compareServerResponse turns these into its
 * numeric codes.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 장치 정보를 서버에 전송하고, 서버 응답을 캐시된 결과와 비교한다.
 * http 또는 https 로 요청을 전달한다.
 */
class ServerClient {
    /**
     * Used only when the constructor finds the one host value it checks for.
     */
    private final String defaultServerUrl  = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b49c7b70fabcf4678cc2d34969d7dd5dc");
    /**
     * Field initializers read VGuard.hostIP and VGuard.hostPort once, when each instance is built,
     * so later changes to them do not reach an existing client.
     */
    private String serverUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beabe447538656577d30e3d81fbb2786180");
    private String dataDir = null;
    private Context context = null;
    private String packageName = "";
    /**
     * Built like serverUrl but with VGuard.hostClosureSSLPort; only sendSecureRequest connects to
     * it.
     */
    private String closureSslUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beadcd1d7391c777bc91fe066232aea529be3c13af0650cb34755288960379eaee0");

    /**
     * 데이터 경로와 패키지명을 설정하고 사용할 서버 URL 을 결정한다.
     *
     * @param cxt 전달받은 context
     */
    public ServerClient(Context cxt) {
        // The trailing slash lets the cache and certificate file names be appended directly.
        dataDir = cxt.getApplicationInfo().dataDir + "/";
        packageName = cxt.getApplicationContext().getPackageName();

        // 특정 호스트인 경우 기본 서버 URL 을 사용
        if(VGuard.hostIP.equals(StringCodec.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64")) == true) {
            // Overrides the URL the field initializer built from the host and port.
            serverUrl = defaultServerUrl;
        }
    }

    /**
     * 서버 응답과 캐시된 결과를 비교하여 코드값을 반환한다.
     *
     * @param useSSL https 통신 여부
     * @return 0 = 오류, 1 = 불일치, 2 = 일치, -2 = 타임아웃
     */
    public int compareServerResponse(boolean useSSL) {
        int returnValue = 0;

        String serverResultTmp = sendDeviceRequest(useSSL);
        // Only the first comma-separated field is compared, so the fallback "*,*" becomes "*"
        // here.
        String serverResult = serverResultTmp.trim().split(",")[0];

        // Also reduced to its first comma field, with "*" when the cache is missing or blank.
        String lastResult = readCachedResult();

        // This check runs first, so a missing cache gives 0 even when the server timed out; for
        // example, a server result of "*TimeoutException" with a cache of "*" still returns 0.
        if( serverResult.equals("*") ||  lastResult.equals("*") )
        {
            returnValue = 0;
        }
        else if(serverResult.endsWith("*TimeoutException") == true)
        {
            // Reached only when the cache is readable and the request failed with a socket
            // timeout.
            returnValue = -2;
        }
        else if(serverResult.equals(lastResult) == false)
        {
            // Any other difference, including a reply the server sent in an unexpected format,
            // counts as a mismatch.
            returnValue = 1;    // Compare Fail
        }
        else if(serverResult.equals(lastResult) == true)
        {
            returnValue = 2;    // Compare Success
        }
        return returnValue;
    }

    /**
     * 서버에 요청을 전달하고 결과를 받아 반환한다.
     *
     * @param useSSL https 통신 여부
     * @return 응답 문자열
     */
    public String sendDeviceRequest(boolean useSSL) {
        String result = "";

        if(LicenseStore.isLicensed() == false) {
            // The reply is read in chunks of at most 1024 bytes.
            byte[] responseData = new byte[1024];
            String deviceId = "";

            InputStream is = null;
            HttpURLConnection conn = null;

            // With no VGuard instance, deviceId stays empty and the request is still sent.
            if(VGuard.getInstance() != null) {
                deviceId = VGuard.getInstance().DeviceId();
            }

            try {
                URL url = new URL(serverUrl);
                conn = (HttpURLConnection)url.openConnection();
                // In milliseconds: 3 seconds to connect and 5 seconds per read; when either runs
                // out, the SocketTimeoutException branch below is taken.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(5000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setDefaultUseCaches(false);

                // 캐시를 사용하지 않도록 헤더 설정
                conn.setRequestProperty("Cache-Control","no-cache, no-store, must-revalidate");
                conn.setRequestProperty("Pragma","no-cache");
                conn.setRequestProperty("Expires","0");
                conn.setRequestProperty("Connection", "close");

                // 서버의 클라이언트 구분 값
                conn.setRequestProperty("KEY", StringCodec.encode(VGuard.AuthKey));
                // The server tells clients apart by these three headers, each passed through
                // StringCodec.encode.
                conn.setRequestProperty("MID", StringCodec.encode(deviceId));
                conn.setRequestProperty("PKG", StringCodec.encode(packageName));

                OutputStream os = conn.getOutputStream();
                // The body is the encoded device id, written with the platform default charset.
                os.write(StringCodec.encode(deviceId).getBytes());
                os.flush();
                os.close();

                is = conn.getInputStream();
                int len;
                // Returns the first chunk that is not empty once a leading blank-line separator is
                // stripped, so a reply longer than one chunk is cut at 1024 bytes.
                while((len = is.read(responseData)) != -1) {
                    String urlProtocol = new String(responseData, 0, len, "euc-kr");

                    // Removes a leading CRLF CRLF so that a chunk holding only the separator
                    // becomes empty and the next chunk is read.
                    if(urlProtocol.startsWith("\r\n\r\n") == true) {
                        urlProtocol = urlProtocol.substring(4, urlProtocol.length());
                    }

                    if(urlProtocol.length() > 0) {
                        result = urlProtocol;
                        break;
                    }
                }
            } catch(SocketTimeoutException ste) {
                ste.printStackTrace();
                // SocketTimeoutException must be caught before the general Exception handler, or
                // timeouts would be reported as plain errors.
                result = "*TimeoutException";
            } catch(Exception e) {
                e.printStackTrace();
                // Any other failure, such as a refused connection or an HTTP error status, is
                // reported as "*".
                result = "*";
            } finally {
                // Runs on success and on failure, so the connection and stream are released in
                // both cases.
                if(conn != null) {
                    conn.disconnect();
                }
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
        else {
            // Once licensed, requests go to closureSslUrl instead of serverUrl.
            result = sendSecureRequest(useSSL);
        }
        return result;
    }

    /**
     * https 요청을 전달하여 응답 결과를 받아 반환한다.
     *
     * @param useSSLFlag https 통신 여부
     * @return 응답 문자열
     */
    public String sendSecureRequest(boolean useSSLFlag) {
        String result = "";

        byte[] responseData = new byte[1024];
        String deviceId = "";

        InputStream is = null;
        HttpsURLConnection conn = null;

        if(VGuard.getInstance() != null) {
            deviceId = VGuard.getInstance().DeviceId();
        }

        SSLSocketFactory defaultSSLSocketFactory = null;
        // Without the flag, no certificate is loaded and the connection uses whatever default SSL
        // socket factory is already set.
        if(useSSLFlag == true) {
            // 파일로부터 서버 인증서 읽기
            String serverCertFilePath = dataDir + UpdateManager.pubFileName;
            // readFileContents returns null for a missing or unreadable file.
            String serverCertPem = VGuardUtil.readFileContents(serverCertFilePath);

            // "*,*" reduces to "*" in compareServerResponse, giving result code 0.
            if(serverCertPem == null) {
                return "*,*";
            }
            else {
                // 시스템에 등록된 SSL Default Socket Factory 백업
                try {
                    // The backup is taken before installTrustCertificate runs so that the
                    // process-wide default can be restored afterwards.
                    defaultSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

                    // 전달받은 공개키로 신뢰 가능한 서버로 인식하도록 설정
                    LicenseAuthTask.installTrustCertificate(serverCertPem);
                } catch (KeyManagementException e) {
                    // Each failure path puts the backed-up factory back before returning the error
                    // marker.
                    HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
                    return "*,*";
                } catch (NoSuchAlgorithmException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
                    return "*,*";
                } catch (KeyStoreException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
                    return "*,*";
                } catch (CertificateException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
                    return "*,*";
                } catch (IOException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
                    return "*,*";
                }
            }
        }

        try {
            // Request setup, headers, body and reply parsing are the same as in sendDeviceRequest;
            // only the target URL differs.
            URL url = new URL(closureSslUrl);
            conn = (HttpsURLConnection)url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setDefaultUseCaches(false);

            // 캐시를 사용하지 않도록 헤더 설정
            conn.setRequestProperty("Cache-Control","no-cache, no-store, must-revalidate");
            conn.setRequestProperty("Pragma","no-cache");
            conn.setRequestProperty("Expires","0");
            conn.setRequestProperty("Connection", "close");

            // 서버의 클라이언트 구분 값
            conn.setRequestProperty("KEY", StringCodec.encode(VGuard.AuthKey));
            conn.setRequestProperty("MID", StringCodec.encode(deviceId));
            conn.setRequestProperty("PKG", StringCodec.encode(packageName));

            OutputStream os = conn.getOutputStream();
            os.write(StringCodec.encode(deviceId).getBytes());
            os.flush();
            os.close();

            is = conn.getInputStream();
            int len;
            while((len = is.read(responseData)) != -1) {
                String urlProtocol = new String(responseData, 0, len, "euc-kr");

                if(urlProtocol.startsWith("\r\n\r\n") == true) {
                    urlProtocol = urlProtocol.substring(4, urlProtocol.length());
                }

                if(urlProtocol.length() > 0) {
                    result = urlProtocol;
                    break;
                }
            }
        } catch(SocketTimeoutException ste) {
            ste.printStackTrace();
            result = "*TimeoutException";
        } catch(Exception e) {
            e.printStackTrace();
            result = "*";
        } finally {
            if(conn != null) {
                conn.disconnect();
            }
            if(is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            // The default factory is restored only when it was replaced for this call.
            if (useSSLFlag == true && defaultSSLSocketFactory != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
            }
        }

        return result;
    }

    /**
     * 캐시 데이터를 읽어 반환한다.
     *
     * @return 캐시에 저장된 응답 문자열
     */
    public String readCachedResult() {
        String result;
        BufferedReader bis = null;
        try {
            String path = dataDir + UpdateManager.versionFileName;
            // Missing file goes to the FileNotFoundException branch and becomes "*".
            bis = new BufferedReader(new FileReader(path));
            // Skips blank lines and stops at the first line with content; for example, a file
            // holding "\n\nabc,123" gives "abc,123".
            do {
                result = bis.readLine();
            } while(result != null && result.length() <= 0);
            bis.close();
        } catch(FileNotFoundException f) {
            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            // FileNotFoundException is a subclass of IOException and must be caught before it, so
            // a missing cache gives "*" without printing an error.
            result = "*";
        } catch(IOException i) {
            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            System.err.println(i);
            result = "*";
        }

        // A null here means the file was empty or held only blank lines.
        if(result == null) {
            result = "*";
        }
        else {
            // Keeps only the first field, matching how compareServerResponse trims the server
            // reply.
            result = result.split(",")[0];
        }

        return result;
    }
}
