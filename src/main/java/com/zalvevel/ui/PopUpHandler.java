/*
 * Applies two kinds of updates to PopUpUI's views on the handler's thread. A picture message puts
 * the downloaded bitmap on the photo view, falling back to a bundled image when the bitmap is
 * null. Timer messages re-add the popup window to bring it to the front, counting through
 * PopUpUI.state and rescheduling themselves every second until state reaches 2.
 */
package com.zalvevel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bellevik.ui.R;
import com.bellevik.util.Utils;

class PopUpHandler extends Handler
{
    final PopUpUI popUpUI;

    PopUpHandler(PopUpUI popUpUI)
    {
        this.popUpUI = popUpUI;
    }

    public void handleMessage(Message msg)
    {
        Utils.writeLog("[PopUpUI] mHandler [S] (what : " + msg.what + ")", 0);
        try
        {
            switch (msg.what)
            {
            case PopUpUI.REQUEST_CODE_PICTURE:
                Bitmap image = (Bitmap)msg.obj;
                if (image != null)
                {
                    popUpUI.photoView.setImageBitmap(image);
                }
                else
                {
                    popUpUI.photoView.setImageResource(R.drawable.three_call_photo);
                }
                break;

            case PopUpUI.MSG_TIMER :
                // Starting from state 0, the window is re-added on the first message and again one
                // second later, after which state is 2 and the third message stops the chain.
                if (popUpUI.state < 2)
                {
                    // Removing and re-adding the view with the same layout places it above overlay
                    // windows added since.
                    popUpUI.windowManager.removeView(popUpUI.contentView);
                    popUpUI.windowManager.addView(popUpUI.contentView, popUpUI.layoutParams);
                    
                    Utils.writeLog("[PopUpUI] mHandler MSG_PCID_POPUP_FOCUSABLE View to Front", 0);
                    popUpUI.state++;
                    popUpUI.handler.sendEmptyMessageDelayed(PopUpUI.MSG_TIMER, 1000);
                }
                break;                
                
            default :
                break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[PopUpUI] handleMessage Error : " + e.getMessage(), 3);
        }
        Utils.writeLog("[PopUpUI] mHandler [E] (what : " + msg.what + ")", 0);
    }
}
