package com.eldelor.wizsign.others.qrcode;

import android.os.Environment;
import android.util.Log;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.task.QRCodeTask;
import com.eldelor.wizsign.sdk.SignManager;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javak.crypto.Cipher;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;

/**
 * <p ><b>QRCodeManager</b></br>
 * QRCode 기반 서명_RP서 점검
 * </p>
 * 
 *
 */
public class QRCodeManager {
    // 지원하는 QR코드 스키마
    private static String SCHEME            = "SMARTCHANNEL";

    /**
     * <p ><b>dict</b></br>
     * initData함수 에서 스키마별 파라마터를 확인하여 담아주는변수
     * </p>
     * 
     *
     */
    protected static Map<String, String> dict = new LinkedHashMap<String, String>();


    private String returnURL                      = null;
    private String sessionID                        = null;
    private String param                   = null;
    private String serverResponse                    = null;


    /**
     * <p ><b>load</b></br>
     * initData를 통해 전달된 uri의 스키마별 key를 담아준다.
     * </p>
     * 
     * @param mUri-QR코드 스키마 uri
     *
     */
    public void load(String mUri) {
        try {
            String mScheme[] = mUri.split(":");
            int schemeLen = mScheme.length;

            if(!SCHEME.equalsIgnoreCase(mScheme[0]))
                throw new Exception("Unsupported scheme");

            dict.clear();
            for(int i = 1; i < schemeLen; i+=2){
                dict.put(mScheme[i], i + 1 < schemeLen ? mScheme[i+1] : null);
            }
        }
        catch(Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * <p ><b>get</b></br>
     * dict를 roop을 통해 key 찾고 있으면 해당 값, 없으면 null을 return
     * </p>
     * 
     * @param key-찾을 스키마 명
     *
     */
    public String get(String key) {
        String ret = null;
        try {
            for (String k : dict.keySet()) {
                if (k.equalsIgnoreCase(key)) {
                    ret = dict.get(k);
                    break;

                }

            }
        }
        catch(Exception e) {
        }
        return ret;
    }


    /**
     * <p ><b>verifyUser</b></br>
     * 서명 데이터를 ReturnURL로 전송하고 결과를 반환
     * </p>
     * 
     * @param signedData-서명 데이터
     * @return 서버 응답, 실패 시 null
     *
     */
    public String verifyUser(String signedData) {
        try {
            returnURL = get("ReturnURL");
            sessionID = get("SessionID");
            param = "signedData="+signedData+"&sid="+sessionID;
            QRCodeTask task = new QRCodeTask();
            task.execute(returnURL,param);
            serverResponse = task.get();
        }
        catch(InterruptedException e){
            e.printStackTrace();
            serverResponse = null;
        }
        catch(ExecutionException e){
            e.printStackTrace();
            serverResponse = null;
        }

        return serverResponse;
    }


    /**
     * <p ><b>verifyUser</b></br>
     * QR코드 uri를 파싱한 뒤 서명 데이터를 ReturnURL로 전송하고 결과를 반환
     * </p>
     * 
     * @param uri-QR코드 스키마 uri
     * @param signedData-서명 데이터
     * @return 서버 응답
     *
     */
    public String verifyUser(String uri, String signedData)throws InterruptedException, ExecutionException {
        // QR코드로 넘어온 데이터 파싱
        initData(uri);
        returnURL = get("ReturnURL");
        Log.e("returnURL", String.valueOf(returnURL));
        serverResponse = returnURL;
        sessionID = get("SessionID");

        param = "signedData="+signedData+"&sid="+sessionID;
        QRCodeTask task = new QRCodeTask();
        task.execute(returnURL,param);
        serverResponse = task.get();

        return serverResponse;
    }

    public String QRcodeGetP12cert(String url){
        String result = null;
        QRCodeTask task;
        initData(url);
        returnURL = get("ReturnURL");
        sessionID = get("SessionId");
        String serverCertURL = get("ServerCertURL");

        SecretKeySpec key_spec 		= null;
        Cipher c 					= null;
        int key_length 				= 16;
        byte[] key					= new byte[key_length];
        byte[] iv					= new byte[key_length];
        byte[] keyAndIv                = new byte[key_length*2];
        byte[] decryptedData		= null;
        String envelopedData        = null;

        // 응답 복호화에 쓸 SEED 키와 IV를 생성하여 세션 ID와 함께 전달
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(key);
        rand.nextBytes(iv);
        System.arraycopy(key, 0, keyAndIv, 0, key_length);
        System.arraycopy(iv, 0, keyAndIv, key_length, key_length);
        String keyAndIvB64 = Base64.encode2(keyAndIv);
        param = sessionID + "$" + keyAndIvB64;

        try {
            envelopedData = SignManager.doEnvelopeData(serverCertURL, param, false);
        } catch (WizsignException e1) {
            e1.printStackTrace();
            return null;
        }
        task = new QRCodeTask();
        String requestParam = "encData="+envelopedData;
        task.execute(returnURL,requestParam);

        try {
            serverResponse = task.get();

            try {
                /*SEED */
                key_spec = new SecretKeySpec( key, "SEED" );
                c = Cipher.getInstance("SEED/CBC/PKCS5Padding","Eldelor");
                c.init(Cipher.DECRYPT_MODE, key_spec, new IvParameterSpec(iv));
                decryptedData = c.doFinal(Base64.decode(serverResponse));

                String[] responseParts = new String(decryptedData).split("\\$");
                if(responseParts[0].equalsIgnoreCase("suc")) {
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) { // SDcard를 읽을 수 있는지를 확인
                        result = responseParts[1];
                    }else{
                        result = null;
                    }
                }
                else{
                    result = null;
                }
            }catch (Exception e) {
                result = null;
            }

        } catch(InterruptedException e){
            e.printStackTrace();
            serverResponse = null;
        }catch(ExecutionException e){
            e.printStackTrace();
            serverResponse = null;
        }

        return result;
    }


    /**
     * <p ><b>initData</b></br>
     * QR코드로 넘어온 데이터 파싱 하는 함수
     * </p>
     * 
     * @param url-넘어온 QR코드 스키마
     *
     */
    public void initData(String url) {
        if(url != null) {
            load(url);
        }
    }
}
