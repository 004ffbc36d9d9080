/*
 * Handles the result of a caller profile lookup posted by PCIDClient and turns a successful reply
 * into UI work. On a 200 result it reads the profile from PccReceiver.pcidClient into shared
 * PccReceiver fields. When m_bUltari is set, it broadcasts a summary with a timestamp taken from
 * AmcCommonManager.PcidTimeMap. It then branches on PccReceiver.retryCount. State 2 starts the
 * PopUpUI service with the profile as extras when the third-party type and the popup flag allow
 * it. State 1 stores the profile in the shared popup and PCID lists and starts a PopupPictureTask
 * thread that requests the photo and notifies PccReceiver.callbackHandler. Timeouts, request
 * failures and non-200 results are only logged.
 */
package com.zalvevel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;
import com.zalvevel.https.PCIDClient;

class PcidInfoHandler extends Handler
{
    public void handleMessage(Message msg)
    {
        try
        {
            switch (msg.what)
            {
                case PCIDClient.RECEIVED_DATA:
                    Utils.writeLog("[PccReceiver] ############ RECEIVED_DATA(PCIDInfo) ############", 0);
                    // The message carries no payload; the reply is pulled from the shared client
                    // and kept on PccReceiver.
                    PccReceiver.pcidMessage = PccReceiver.pcidClient.GetMessage();
                    PccReceiver.pcidInfoValue = PccReceiver.pcidMessage.mPCIDInfoValue;
                    
                    String strResult = PccReceiver.pcidInfoValue.str_result_code;
                    
                    Utils.writeLog("[PccReceiver] REQUEST_PCID_INFO result : " + strResult, 1);

                    // Anything other than the string 200 only logs FAIL; a null result code throws
                    // here and is logged by the catch block.
                    if (strResult.equals("200"))
                    {
                        String strCid = PccReceiver.pcidInfoValue.str_cid;
                        String strName = PccReceiver.pcidInfoValue.str_realname;
                        String strPosition = PccReceiver.pcidInfoValue.str_position;
                        String strCorpName = PccReceiver.pcidInfoValue.str_company;
                        String strDeptName = PccReceiver.pcidInfoValue.str_department;
                        String strNumber = PccReceiver.pcidInfoValue.str_mobile;
                        String strHomeAddr = PccReceiver.pcidInfoValue.str_address_home;
                        String strOfficeAddr = PccReceiver.pcidInfoValue.str_address_office;
                        String strEmail = PccReceiver.pcidInfoValue.str_email;
                        String strPicUrl = PccReceiver.pcidInfoValue.str_photo_url;
                        String strExtension = PccReceiver.pcidInfoValue.str_extension;
                        String strEmpId = PccReceiver.pcidInfoValue.str_empid;
                        String strSubPartName = PccReceiver.pcidInfoValue.str_subpartname;
                        String strHocnName = PccReceiver.pcidInfoValue.str_hocnname;

                        Utils.writeLog("[PccReceiver] CID : " + strCid, 1);
                        Utils.writeLog("[PccReceiver] Name : " + strName, 1);
                        Utils.writeLog("[PccReceiver] Position : " + strPosition, 1);
                        Utils.writeLog("[PccReceiver] Corp : " + strCorpName, 1);
                        Utils.writeLog("[PccReceiver] Dept : " + strDeptName, 1);
                        Utils.writeLog("[PccReceiver] Number : " + strNumber, 1);
                        Utils.writeLog("[PccReceiver] Address(Home) : " + strHomeAddr, 1);
                        Utils.writeLog("[PccReceiver] Address(Office) : " + strOfficeAddr, 1);
                        Utils.writeLog("[PccReceiver] Email : " + strEmail, 1);
                        Utils.writeLog("[PccReceiver] PictureUrl : " + strPicUrl, 1);
                        Utils.writeLog("[PccReceiver] Extension : " + strExtension, 1);
                        Utils.writeLog("[PccReceiver] EmpId : " + strEmpId, 1);
                        Utils.writeLog("[PccReceiver] SubPartName : " + strSubPartName, 1);
                        Utils.writeLog("[PccReceiver] HocnName : " + strHocnName, 1);
                        
                        if (AmcCommonManager.m_bUltari)
                        {
                            Utils.writeLog("[PccReceiver][JH_PCID] Send PCID Info for Ultari", 1);
                            
                            long tempTimeInfo = 0;
                            // The time is looked up by the exact CID first, then by the CID
                            // without its first three characters if it contains an asterisk, and
                            // otherwise the current time is used; for example, *771234 is retried
                            // as 1234.
                            if(AmcCommonManager.PcidTimeMap.containsKey(strCid))
                            {
                                tempTimeInfo = AmcCommonManager.PcidTimeMap.get(strCid);
                            }
                            else if(strCid.contains("*") && strCid.length() >3)
                            {
                                String pCid = strCid.substring(3);
                                if(AmcCommonManager.PcidTimeMap.containsKey(pCid))
                                {
                                    Utils.writeLog("[PccReceiver][JH_PCID] check pcidTimeInfo with number: "+pCid, 1);
                                    tempTimeInfo = AmcCommonManager.PcidTimeMap.get(pCid);
                                }
                                else
                                {
                                    Utils.writeLog("[PccReceiver][JH_PCID] Cannot find PCID Time info(with FC). Just use current time.", 1);
                                    tempTimeInfo = System.currentTimeMillis();
                                }
                            }
                            else
                            {
                                Utils.writeLog("[PccReceiver][JH_PCID] Cannot find PCID Time info(w/o FC). Just use current time.", 1);
                                tempTimeInfo = System.currentTimeMillis();
                            }
                            
                            String number = strCid;
                            // When m_bKepco is set and a non-empty extension is present, the
                            // broadcast identifies the caller by extension instead of by CID.
                            if (AmcCommonManager.m_bKepco && (strExtension != null) && !strExtension.isEmpty())
                            {
                                number = strExtension;
                            }
                            
                            Intent pcidInfoIntent = new Intent("wevoip_pcid_info");
                            pcidInfoIntent.putExtra("wevoip_pcid_info_number", number);
                            pcidInfoIntent.putExtra("wevoip_pcid_info_name", strName);
                            pcidInfoIntent.putExtra("wevoip_pcid_info_position", strPosition);
                            pcidInfoIntent.putExtra("wevoip_pcid_info_time", tempTimeInfo);
                            pcidInfoIntent.putExtra("wevoip_pcid_info_empid", strEmpId);
                            pcidInfoIntent.putExtra("wevoip_pcid_info_subpartname", strSubPartName);
                            pcidInfoIntent.putExtra("wevoip_pcid_info_HOCNNAME", strHocnName);
                            
                            new Utils(SmvMain.mContext).sendBroadcastExplicit(pcidInfoIntent, "com.bellevik.ui");
                            
                            Utils.writeLog("[PccReceiver][JH_PCID] Number:" + number + ", Name:" + strName + ", Position:" + strPosition + ", Date:" + tempTimeInfo, 1);
                            Utils.writeLog("[PccReceiver][JH_PCID] EmpID:" + strEmpId + ", SubPartName:" + strSubPartName + ", HocnName:" + strHocnName, 1);
                        }

                        // retryCount holds the call state stored by the popup start message: 2
                        // takes the popup path, 1 the stored-profile path, and any other value
                        // stops after the optional broadcast.
                        if (PccReceiver.retryCount == 2)
                        {
                            Utils.writeLog("[PccReceiver][JH_PCID] incomingState is 3G", 1);
                            
                            Utils.writeLog("[PccReceiver] m_bPcidType : " + SmvMain.m_bPcidType, 1);
                            if (SmvMain.m_bPcidType == UIConstants.PCID_TYPE_3RD_PARTY)
                            {
                                Utils.writeLog("[PccReceiver] m_bPopUpUI : " + SmvMain.m_bPopUpUI, 1);
                                // The popup start message sets this flag and popup stop clears it,
                                // so a reply arriving after stop does not reopen the window.
                                if(SmvMain.m_bPopUpUI == true)
                                {
                                    Intent popup = new Intent(SmvMain.mContext, PopUpUI.class);
                                    popup.putExtra("extra_cid", strCid);
                                    popup.putExtra("extra_name", strName);
                                    popup.putExtra("extra_position", strPosition);
                                    popup.putExtra("extra_corp", strCorpName);
                                    popup.putExtra("extra_dept", strDeptName);
                                    popup.putExtra("extra_number", strNumber);
                                    popup.putExtra("extra_address_home", strHomeAddr);
                                    popup.putExtra("extra_address_office", strOfficeAddr);
                                    popup.putExtra("extra_email", strEmail);
                                    popup.putExtra("extra_picture", strPicUrl);
                                    SmvMain.mContext.startService(popup);
                                }
                            }
                        }
                        else if (PccReceiver.retryCount == 1)
                        {
                            Utils.writeLog("[PccReceiver][JH_PCID] incomingState is VOIP", 1);

                            // Only state 1 stores the profile; the extension is kept in extraInfo.
                            PopupInfo pcidInfo = new PopupInfo();
                            pcidInfo.popupId = strCid;
                            pcidInfo.realName = strName;
                            pcidInfo.position = strPosition;
                            pcidInfo.company = strCorpName;
                            pcidInfo.department = strDeptName;
                            pcidInfo.mobile = strNumber;
                            pcidInfo.addressHome = strHomeAddr;
                            pcidInfo.addressOffice = strOfficeAddr;
                            pcidInfo.email = strEmail;
                            pcidInfo.extraInfo = strExtension;
                            
                            pcidInfo.strEmpid = strEmpId;
                            pcidInfo.strSubpartname = strSubPartName;
                            pcidInfo.strHocnname = strHocnName;
                            
                            Utils.writeLog("[PccReceiver][JH_PCID] popupInfo add: " + strCid, 1);
                            
                            // popupInfoList is where ImageLoadTask looks up a cid to attach its
                            // downloaded bitmap, so the entry must be added before any picture
                            // result for this cid.
                            AmcCommonManager.popupInfoList.add(pcidInfo);

                            AmcCommonManager.pcidInfoList.add(pcidInfo);
                            
                            // A CID with a prefix code is also stored under the number without it
                            if(strCid.contains("*") && strCid.length() >3)
                            {   
                            	// The unprefixed copy goes only to pcidInfoList, not to
                            	// popupInfoList, so for example *771234 is found there as both
                            	// *771234 and 1234.
                            	String unprefixedCid = strCid.substring(3);
                                PopupInfo unprefixedInfo = new PopupInfo();
                                unprefixedInfo.popupId = unprefixedCid;
                                unprefixedInfo.realName = strName;
                                unprefixedInfo.position = strPosition;
                                unprefixedInfo.company = strCorpName;
                                unprefixedInfo.department = strDeptName;
                                unprefixedInfo.mobile = strNumber;
                                unprefixedInfo.addressHome = strHomeAddr;
                                unprefixedInfo.addressOffice = strOfficeAddr;
                                unprefixedInfo.email = strEmail;
                                unprefixedInfo.extraInfo = strExtension;
                                
                                unprefixedInfo.strEmpid = strEmpId;
                                unprefixedInfo.strSubpartname = strSubPartName;
                                unprefixedInfo.strHocnname = strHocnName;
                                
                                Utils.writeLog("[PccReceiver][JH_PCID] Additional popupInfo add: " + unprefixedCid, 1);
                                AmcCommonManager.pcidInfoList.add(unprefixedInfo);
                            }
                            
			                // The message is built here but sent later by PopupPictureTask, with
			                // the CID in obj for receivers to look the profile up.
			                Message m = new Message();
              	            m.what = UIConstants.MSG_INCALLSCREEN_INFO_CHANGE;
                          	m.obj = strCid;
              	            // Runs on its own thread because PopupPictureTask sleeps in a loop
              	            // until PccReceiver.callbackHandler exists.
              	            new Thread(new PopupPictureTask(this, strPicUrl, strCid, m)).start();                            

                        }                    
                    }
                    else
                        Utils.writeLog("[PccReceiver] ############ FAIL ############", 0);
                    break;

                case PCIDClient.SOCKET_TIMEOUT:
                    Utils.writeLog("[PccReceiver] ############ SOCKET_TIMEOUT ############", 0);
                    break;

                case PCIDClient.REQUEST_FAIL:
                    Utils.writeLog("[PccReceiver] ############ REQUEST_FAIL ############", 0);
                    break;
            }
        }
        catch(Exception e)
        {
            // Errors from any branch, such as a null CID reaching contains, are logged and
            // swallowed.
            Utils.writeLog("[PccPreference] mCIDInfoHandler error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
}
