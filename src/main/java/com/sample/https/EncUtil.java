/*
 * Encrypts and decrypts strings with AES under a key held per instance. The no-argument
 * constructor sets a default key, the other constructor sets a given key, and setAES_KEY replaces
 * it. encodeAES encrypts UTF-8 text in ECB mode with PKCS5 padding and hex-encodes the ciphertext
 * through Bytes2HexString; decodeAES reverses this through HexString2Bytes.
 * AES_ECB_NoPadding_decryption instead reads Base64 input with a key passed to it, ignores the
 * stored key, and logs failures rather than throwing them.
 */
package com.sample.https;

import com.bellevik.sip.SipManager;
import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.UIConstants;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncUtil implements UIConstants{

    private String AES_KEY;

    public EncUtil()
    {
        AES_KEY = "1234567890123456";
    }
    public EncUtil(String key)
    {
        AES_KEY = key;
    }
    public void setAES_KEY(String key)
    {
        AES_KEY = key;
    }
    public String Bytes2HexString(byte[] buf) {
        // Each byte becomes exactly two hex digits, so the buffer starts at twice the input
        // length.
        StringBuffer strbuf = new StringBuffer(buf.length * 2);

        for (int ii = 0; ii < buf.length; ii++)
        {
            // Masking with 0xff treats the byte as unsigned, and values below 0x10 get a leading
            // zero, so 0x0a becomes "0a" rather than "a".
            if ((buf[ii] & 0xff) < 0x10) strbuf.append("0");
            strbuf.append(Long.toString(buf[ii] & 0xff, 16));
        }
        return strbuf.toString();
    }
    public byte[] HexString2Bytes(String hexStr) throws Exception
    {
        byte[] btRet = new byte[hexStr.length()/2];
        if (hexStr.length()%2>0)
            throw new RuntimeException("Source string length must be even");

        // Each pair of characters gives one byte: for "1f", 1 * 16 + 15 = 31.
        for (int ii = 0; ii < btRet.length; ii++)
        {
            char chOne = hexStr.charAt(ii*2);
            btRet[ii] = (byte)(Character.digit(chOne, 16) * 16);
            chOne = hexStr.charAt(ii*2+1);
            btRet[ii] += (byte)Character.digit(chOne, 16);
        }
        return btRet;
    }
    public String encodeAES(String strSrc)
    {
        byte[] encrypted = null ;

        try
        {
            // The key's UTF-8 byte length must be a valid AES key size (16, 24 or 32 bytes), or
            // init fails and the error is rethrown wrapped in a RuntimeException.
            SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(strSrc.getBytes("UTF-8"));
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return Bytes2HexString(encrypted);
    }
    public String decodeAES(String strSrc) throws Exception
    {
        byte[] decrypted = null;

        try
        {
            SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // The input must be a hex string like encodeAES returns; an odd length throws before
            // any decryption.
            decrypted = cipher.doFinal(HexString2Bytes(strSrc));
        } catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        return new String(decrypted,"UTF-8");
    }
    public String AES_ECB_NoPadding_decryption(String strDecText, String strKey)
    {
        String strReturn = "";

        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            byte[] DecDataBytes = SipManager.decodeBase64(strDecText);
            byte[] keyBytes = strKey.getBytes();

            SecretKeySpec keyspec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, keyspec);
            // Without padding, the ciphertext length must be a multiple of 16 bytes, and any
            // trailing filler bytes are removed only by the trim below.
            byte[] Decrypted = cipher.doFinal(DecDataBytes);

            if (Decrypted != null)
            {
                strReturn = new String(Decrypted, "UTF-8");
                strReturn = strReturn.trim();
            } else
            {
                AmcReceiver.writeLog("[EncUtil] Decrypted : null", 1);
            }


        } catch (Exception e)
        {
            e.printStackTrace();
            AmcReceiver.writeLog("[EncUtil] AES Exception : " + e.toString(), 3);
        }
        // After a logged exception the result stays an empty string.
        return strReturn;
    }
}
