/*
 * Starts a profile lookup for a number. requestProfileInfo creates a fresh PCIDClient wired to
 * pccHandler, reads the private and public server endpoints and the account id from shared
 * preferences, and resolves the password from up to three sources. It then picks an endpoint by
 * SmvMain.m_nRegisterType and sends the request only when the address passes the IP check and the
 * port is set. Replies go to pccHandler, and callbackHandler is shared static state that the
 * caller sets beforehand.
 */
package com.zalvevel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;
import com.zalvevel.https.PCIDClient;
import com.zalvevel.https.PCIDInfoValue;
import com.zalvevel.https.PCIDMessage;
import com.sample.https.CryptoUtil;

public class PccReceiver implements UIConstants {
    public static Handler profileHandler = new PccReceiverHandler();
    /**
     * Passed to every client created in requestProfileInfo, so all replies arrive on this one
     * handler.
     */
    static Handler pccHandler = new PcidInfoHandler();

    /**
     * Stays null until setCallbackHandler gets a non-null handler.
     */
    public static Handler callbackHandler = null;
    static PCIDClient pcidClient;
    static PCIDMessage pcidMessage;
    static PCIDInfoValue pcidInfoValue;

    static int MAX_RETRY = 0;
    static int retryCount = 0;

    /**
     * A null argument is ignored, so the previously set handler stays in place.
     */
    public static void setCallbackHandler(Handler handler) {
        if (handler != null)
            callbackHandler = handler;
    }

    public static void requestProfileInfo(final String cid) {

        try {
            // Each call replaces the static client with a new one; the previous instance is no
            // longer referenced here.
            pcidClient = new PCIDClient();
            pcidClient.InitHandler(pccHandler);

            Utils.writeLog("[PccReceiver] SmvMain.pccPrefFileName : " + SmvMain.pccPrefFileName, 1);
            // Endpoint settings missing from this file come back as "", which later makes the IP
            // and port check skip the request.
            SharedPreferences pcc_sp = SmvMain.mContext.getSharedPreferences(SmvMain.pccPrefFileName, Context.MODE_PRIVATE);

            String pcc_serv_ip = pcc_sp.getString("pcc_serv_ip", "");
            String pcc_serv_port = pcc_sp.getString("pcc_serv_port", "");
            String pcc_serv_proto = pcc_sp.getString("pcc_serv_type", "");

            String pcc_pub_serv_ip = pcc_sp.getString("pcc_pub_serv_ip", "");
            String pcc_pub_serv_port = pcc_sp.getString("pcc_pub_serv_port", "");
            String pcc_pub_serv_proto = pcc_sp.getString("pcc_pub_serv_type", "");

            String pcc_serv_id = pcc_sp.getString("pcc_serv_id", "");
            String pcc_serv_pwd = pcc_sp.getString("pcc_serv_pwd", "");

            SharedPreferences sp = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
            String my_id = sp.getString("my_phonenumber", "");

            // Password precedence: pcc_serv_pwd from the pcc file first; in user edit mode it is
            // replaced by provision_password from the user file, or, when the encryption flag is
            // set, by the decrypted AmcCommonManager.provisioningPWD.
            if (AmcCommonManager.m_ProvPWUserEditMode) {
                pcc_serv_pwd = sp.getString("provision_password", "");

                boolean provision_password_enc = AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false);
                if (provision_password_enc) {
                    CryptoUtil cryptoUtil = new CryptoUtil("@PLACEHOLDERKEY@");
                    pcc_serv_pwd = cryptoUtil.decryptAes(AmcCommonManager.provisioningPWD);
                }
            }

            // Because of trim, a password of only spaces counts as empty and also falls back to
            // the PROV-PW custom preference.
            if (pcc_serv_pwd.trim().isEmpty()) {
                pcc_serv_pwd = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
            }

            Utils.writeLog("[PccReceiver] ReqProfileInfo IP : " + pcc_serv_ip, 1);
            Utils.writeLog("[PccReceiver] ReqProfileInfo Port : " + pcc_serv_port, 1);
            Utils.writeLog("[PccReceiver] ReqProfileInfo Type : " + pcc_serv_proto, 1);

            Utils.writeLog("[PccReceiver] ReqProfileInfo public IP : " + pcc_pub_serv_ip, 1);
            Utils.writeLog("[PccReceiver] ReqProfileInfo public Port : " + pcc_pub_serv_port, 1);
            Utils.writeLog("[PccReceiver] ReqProfileInfo public Type : " + pcc_pub_serv_proto, 1);

            Utils.writeLog("[PccReceiver] ReqProfileInfo cid : " + cid, 1);
            Utils.writeLog("[PccReceiver] ReqProfileInfo id : " + my_id, 1);

            String strPcidIp = "";
            String strPcidPort = "";
            String strPcidProto = "";

            Utils.writeLog("[PccReceiver] m_nRegisterType(0:none, 1:private regi, 2:public regi, 3:mVoIP regi) -->  : "
                    + SmvMain.m_nRegisterType, 1);

            // Only type 1 uses the private endpoint; every other value, including 0 and 3, uses
            // the public one, so for example type 2 sends to pcc_pub_serv_ip.
            switch (SmvMain.m_nRegisterType) {
                case 1: // private registration
                    strPcidIp = pcc_serv_ip;
                    strPcidPort = pcc_serv_port;
                    strPcidProto = pcc_serv_proto;
                    break;
                default:
                    strPcidIp = pcc_pub_serv_ip;
                    strPcidPort = pcc_pub_serv_port;
                    strPcidProto = pcc_pub_serv_proto;
                    break;
            }

            Utils.writeLog("[PccReceiver] Request IP : " + strPcidIp, 1);
            Utils.writeLog("[PccReceiver] Request Port : " + strPcidPort, 1);
            Utils.writeLog("[PccReceiver] Request Type : " + strPcidProto, 1);

            // Both checks must pass; an IP that fails checkIPAdressType also lands in the skip
            // branch, even though the log line mentions only empty values.
            if(new Utils(SmvMain.mContext).checkIPAdressType(strPcidIp)
                    && !strPcidPort.equals(""))
                pcidClient.ReqProfileInfo(strPcidProto, strPcidIp, strPcidPort, cid, my_id, pcc_serv_pwd);
            else
                Utils.writeLog("[PccReceiver] ReqProfileInfo skip(ip, port is empty)", 1);

        } catch (Exception e) {
            // Any failure is logged at level 3 and swallowed, so the caller gets no signal and no
            // request is sent.
            Utils.writeLog("[PccReceiver] onReqCid error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
}
