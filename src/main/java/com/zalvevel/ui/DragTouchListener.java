/*
 * Lets the user drag the floating popup window with a finger, reading and writing the position
 * fields held on the shared PopUpUI object. A down event records the window's layout origin and
 * the raw screen point of the touch. Each move event shifts the layout by how far the finger has
 * travelled from that point and pushes the new layout to the window manager. An up event asks
 * PopUpUI to persist the final position. Down must come before move, because the move arithmetic
 * relies on the values it stores.
 */
package com.zalvevel.ui;

import android.app.Service;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bellevik.ui.SmvMain;
import com.bellevik.util.Utils;

/* 팝업창 드래그 앤 드랍 이벤트 리스너 */
class DragTouchListener implements View.OnTouchListener
{
    /**
     * Owning service whose layoutParams, touch anchors and window manager this listener reads and
     * updates.
     */
    final PopUpUI popUpUI;

    DragTouchListener(PopUpUI popUpUI)
    {
        this.popUpUI = popUpUI;
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        boolean result = false;
                
        switch (motionEvent.getAction())
        {
        // 터치 다운에서는 시작값을 지정한다.
        case android.view.MotionEvent.ACTION_DOWN:
        {
            Utils.writeLog("[PopUpUI] View onTouch : MotionEvent.ACTION_DOWN", 0);
            // Remember where the window was when the finger landed; every later move is measured
            // from this origin, not from the previous move.
            popUpUI.touchStartX = popUpUI.layoutParams.x;
            popUpUI.touchStartY = popUpUI.layoutParams.y;

            // Raw coordinates are screen-based, so they stay meaningful while the view itself
            // moves under the finger.
            popUpUI.touchOffsetX = motionEvent.getRawX();
            popUpUI.touchOffsetY = motionEvent.getRawY();

            // Consuming the down event keeps the rest of this gesture's move and up events coming
            // to this listener.
            result = true;

            break;
        }

        // 터치 업에서는 팝업창의 위치값을 저장한다.
        case android.view.MotionEvent.ACTION_UP:
        {
            Utils.writeLog("[PopUpUI] View onTouch : MotionEvent.ACTION_UP", 0);
            popUpUI.savePosition();
            result = true;
            break;
        }

        case android.view.MotionEvent.ACTION_MOVE:
        {
            Utils.writeLog("[PopUpUI] View onTouch 1 : MotionEvent.ACTION_MOVE", 0);
            // The new position is the origin plus the finger's travel, truncated to int; for
            // example, a window at x 100 touched at raw x 300 and dragged to raw x 340 moves to x
            // 140.
            popUpUI.layoutParams.x = ((int)(popUpUI.touchStartX + (motionEvent.getRawX() - popUpUI.touchOffsetX)));
            popUpUI.layoutParams.y = ((int)(popUpUI.touchStartY + (motionEvent.getRawY() - popUpUI.touchOffsetY)));
            Utils.writeLog("[PopUpUI] params.x:" + popUpUI.layoutParams.x, 0);
            Utils.writeLog("[PopUpUI] params.y:" + popUpUI.layoutParams.y, 0);

            try
            {
                if (view != null)
                {
                    // The window manager is fetched from the app-wide context on each move and
                    // stored back on PopUpUI before the new layout is applied.
                    popUpUI.windowManager = (WindowManager)SmvMain.mContext.getSystemService(Service.WINDOW_SERVICE);
                    popUpUI.windowManager.updateViewLayout(view, popUpUI.layoutParams);
                }
                else
                    Utils.writeLog("[PopUpUI] View onTouch 3: MotionEvent.ACTION_MOVE", 0);

                result = true;
                break;
            }
            catch (Exception e)
            {
                // On failure the error is logged and result stays false, so the move is reported
                // as not handled.
                Utils.writeLog("[PopUpUI] MotionEvent.ACTION_MOVE Error : " + e.getMessage(), 3);
                e.printStackTrace();
            }
        }
        }
        return result;
    }
}
