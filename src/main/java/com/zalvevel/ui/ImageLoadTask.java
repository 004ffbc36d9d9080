/*
 * Background job that downloads one picture with the given credentials and reports it to a Handler
 * as an in-call-screen info change message. When a cid is given, the bitmap is stored on the
 * matching entry in the shared popup info list and only the cid travels in the message. Otherwise
 * the bitmap itself is the payload. Nothing is sent when the download returns null or throws.
 */
package com.zalvevel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

class ImageLoadTask implements Runnable
{
    private final String url;
    private final String userId;
    private final String password;
    private final boolean autoFlag;
    private final String cid;
    private final Handler resultHandler;
    
    ImageLoadTask(String url, String userId, String password, boolean autoFlag, String cid, Handler handler)
    {
        this.url = url;
        this.userId = userId;
        this.password = password;
        this.autoFlag = autoFlag;
        this.cid = cid;
        this.resultHandler = handler;
    }
    
    public void run()
    {
        try
        {
            Utils.writeLog("[PopUpUI] --------- loadImage ---------", 0);
            Bitmap bitmap = PopUpUI.downloadBitmap(this.url, this.userId, this.password);
            if (bitmap != null) 
            {
                Message m = new Message();
                m.what = UIConstants.MSG_INCALLSCREEN_INFO_CHANGE;
                // arg1 encodes autoFlag as 1 for true and 0 for false.
                m.arg1 = (this.autoFlag) == true ? 1 : 0;

                if (this.cid != null)
                {
                    // The entry for this cid must already be in popupInfoList; the bitmap is
                    // attached there so that receivers can find it by the id sent in obj.
                    PopupInfo result = AmcCommonManager.popupInfoList.findById(this.cid);
                    result.photoBitmap = bitmap;
                    
                    m.obj = this.cid;
                }
                else
                    m.obj = bitmap;

                // Without a handler, the result survives only on the list entry in the cid case
                // and is dropped otherwise.
                if (resultHandler != null)
                {
                    resultHandler.sendMessage(m);
                    Utils.writeLog("[PopUpUI] ----loadImage done send message---", 1);
                }
                else
                    Utils.writeLog("[PopUpUI] ----loadImage done send message failed. caused by handler is null---", 1);
            }
        }
        catch (Exception e)
        {
            Utils.writeLog("[PopUpUI] loadImage Error : " + e.getMessage(), 3);
            e.printStackTrace();
        }
    }
}
