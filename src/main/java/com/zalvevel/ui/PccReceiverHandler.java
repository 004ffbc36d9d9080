/*
 * Dispatches messages about caller-ID server settings and incoming-call popups on the thread this
 * Handler is bound to. One message copies server connection settings from a Bundle into the app's
 * private SharedPreferences. Popup start records the call state in PccReceiver.retryCount and
 * requests the caller's profile, and popup stop clears the popup flag and stops the PopUpUI
 * service. Two further types rebroadcast their payload as intents. Popup start, popup stop and the
 * work-server info case act only when AmcCommonManager.m_bPCCVersion is true; the reject
 * notification always runs. Any exception inside the switch is logged and swallowed instead of
 * reaching the Looper.
 */
package com.zalvevel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

class PccReceiverHandler extends Handler
{
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Utils.writeLog("[PccReceiver] mHandler [S] (what : " + msg.what + ")", 0);
        try
       {
            switch (msg.what)
            {
                case UIConstants.MSG_PCC_CID_INFO :
                    Utils.writeLog("[PccReceiver] ---- MSG_PCC_CID_INFO ----", 0);
                    // obj must be a Bundle here; any other type fails the cast and lands in the
                    // catch block before any preference is touched.
                    Bundle cid_info_bundle = (Bundle) msg.obj;
                    
                    Utils.writeLog("[PccReceiver] IP : " + cid_info_bundle.getString("cid_svr_ip"), 1);
                    Utils.writeLog("[PccReceiver] PORT : " + cid_info_bundle.getString("cid_svr_port"), 1);
                    Utils.writeLog("[PccReceiver] Type : " + cid_info_bundle.getString("cid_svr_type"), 1);
                    Utils.writeLog("[PccReceiver] PUBLIC IP : " + cid_info_bundle.getString("cid_pub_svr_ip"), 1);
                    Utils.writeLog("[PccReceiver] PUBLIC PORT : " + cid_info_bundle.getString("cid_pub_svr_port"), 1);
                    Utils.writeLog("[PccReceiver] PUBLIC Type : " + cid_info_bundle.getString("cid_pub_svr_type"), 1);
                    Utils.writeLog("[PccReceiver] ID : " + cid_info_bundle.getString("cid_svr_id"), 1);
                    // Only the password is masked in the log; it is still written to preferences
                    // below under pcc_serv_pwd.
                    Utils.writeLog("[PccReceiver] PWD : ****", 1);
                    Utils.writeLog("[PccReceiver] SmvMain.pccPrefFileName : " + SmvMain.pccPrefFileName, 1);
                    
                    // Each cid_* bundle key is saved under a matching pcc_* preference key; a key
                    // missing from the bundle yields null, which the editor treats as removing
                    // that entry.
                    SharedPreferences settings = SmvMain.mContext.getSharedPreferences(SmvMain.pccPrefFileName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    
                    editor.putString("pcc_serv_ip", cid_info_bundle.getString("cid_svr_ip"));
                    editor.putString("pcc_serv_port", cid_info_bundle.getString("cid_svr_port"));
                    editor.putString("pcc_serv_type", cid_info_bundle.getString("cid_svr_type"));
                    editor.putString("pcc_pub_serv_ip", cid_info_bundle.getString("cid_pub_svr_ip"));
                    editor.putString("pcc_pub_serv_port", cid_info_bundle.getString("cid_pub_svr_port"));
                    editor.putString("pcc_pub_serv_type", cid_info_bundle.getString("cid_pub_svr_type"));
                    editor.putString("pcc_serv_id", cid_info_bundle.getString("cid_svr_id"));
                    editor.putString("pcc_serv_pwd", cid_info_bundle.getString("cid_svr_pw"));
                    // commit writes synchronously, so this handler's thread waits until the
                    // preferences are on disk.
                    editor.commit();
                    break;

                case UIConstants.MSG_POPUP_START :
                    if(AmcCommonManager.m_bPCCVersion == true)
                    {
                        Utils.writeLog("[PccReceiver] ---- MSG_POPUP_START ----", 0);
                        // obj carries the caller ID and arg1 the incoming-call state, which
                        // PcidInfoHandler later compares with 1 and 2 to choose the popup path or
                        // the stored-profile path.
                        String strCID = (String) msg.obj;
                        PccReceiver.retryCount = msg.arg1;
                    
                        Utils.writeLog("[PccReceiver] strCID : " + strCID, 0);
                        Utils.writeLog("[PccReceiver] Popup State : " + PccReceiver.retryCount, 0);
                    
                        // Only a third-party PCID type with state 2 sets the popup flag that
                        // PcidInfoHandler checks before starting PopUpUI; other cases leave the
                        // flag as it was.
                        if(SmvMain.m_bPcidType == UIConstants.PCID_TYPE_3RD_PARTY && PccReceiver.retryCount == 2)
                        {
                            SmvMain.m_bPopUpUI = true;
                        }
                    
                        // retryCount is written before this call, so anything that reads it while
                        // handling this request sees this call's state.
                        PccReceiver.requestProfileInfo(strCID);
                    }
                    break;

                case UIConstants.MSG_POPUP_STOP :
                	if(AmcCommonManager.m_bPCCVersion == true)
                	{
                		Utils.writeLog("[PccReceiver] ---- MSG_POPUP_STOP ----", 0);
                		// Clearing the flag first means a profile reply that arrives later will
                		// not start the popup again, because PcidInfoHandler requires it to be
                		// true.
                		SmvMain.m_bPopUpUI = false;
                		Intent popupservice = new Intent(SmvMain.mContext, PopUpUI.class);
                		SmvMain.mContext.stopService(popupservice);
                	}
                	break;
                	
                case UIConstants.MSG_NOTIFY_REJECT :
                    Utils.writeLog("[PccReceiver] ---- MSG_NOTIFY_REJECT ----", 0);
                    String RejectNumber = (String) msg.obj;
                    
                    // The rejected number is rebroadcast under the Notify_reject action; unlike
                    // the other popup cases, this runs regardless of m_bPCCVersion.
                    Intent RejectIntent = new Intent("Notify_reject");
                    RejectIntent.putExtra("Notify_reject_number", RejectNumber);
                    Utils.writeLog("[PccReceiver] RejectCall Notify Call ID(String) : " + RejectNumber, 1);
                    new Utils(SmvMain.mContext).sendBroadcasting(RejectIntent);
                    break;
                
                case UIConstants.MSG_WE_WORK_INFO :
                	if(AmcCommonManager.m_bPCCVersion == true)
                	{
                		Utils.writeLog("[PccReceiver] ---- MSG_WE_WORK_INFO ----", 0);
                		Intent intent = new Intent("we_work_svr_info");
                		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the
                		// stopped state get this broadcast too.
                		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                		Bundle extra = (Bundle) msg.obj;

                		// Every value except the password is logged; the password is forwarded in
                		// the intent but never logged.
                		Utils.writeLog("We work IP(String) : " + extra.getString("we_work_svr_ip"), 1);
                		Utils.writeLog("We work PORT(String) : " + extra.getString("we_work_svr_port"), 1);
                		Utils.writeLog("We work private protocol type(String) : " + extra.getString("we_work_svr_type"), 1);
                		Utils.writeLog("We work public IP(String) : " + extra.getString("we_work_svr_pub_ip"), 1);
                		Utils.writeLog("We work public PORT(String) : " + extra.getString("we_work_svr_pub_port"), 1);
                		Utils.writeLog("We work public protocol type(String) : " + extra.getString("we_work_svr_pub_type"), 1);
                		Utils.writeLog("We work ID(String) : " + extra.getString("we_work_usr_id"), 1);
                		Utils.writeLog("We work SSID(String) : " + extra.getString("fmc_SSID"), 1);
                		// Each bundle key is copied unchanged under the same extra name, so
                		// receivers read the same keys the sender used.
                		intent.putExtra("we_work_svr_ip", extra.getString("we_work_svr_ip"));
                		intent.putExtra("we_work_svr_port", extra.getString("we_work_svr_port"));
                		intent.putExtra("we_work_svr_pub_ip", extra.getString("we_work_svr_pub_ip"));
                		intent.putExtra("we_work_svr_pub_port", extra.getString("we_work_svr_pub_port"));
                		intent.putExtra("we_work_usr_id", extra.getString("we_work_usr_id"));
                		intent.putExtra("we_work_usr_pwd", extra.getString("we_work_usr_pwd"));
                		intent.putExtra("fmc_SSID", extra.getString("fmc_SSID"));
                		intent.putExtra("we_work_svr_type", extra.getString("we_work_svr_type"));
                		intent.putExtra("we_work_svr_pub_type", extra.getString("we_work_svr_pub_type"));
                		new Utils(SmvMain.mContext).sendBroadcasting(intent);
                	}
                	break;

            }
        }
        catch(Exception e)
        {
            Utils.writeLog("[PccReceiver] onReceiver Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        Utils.writeLog("[PccReceiver] mHandler [E] (what : " + msg.what + ")", 0);
    }
}
