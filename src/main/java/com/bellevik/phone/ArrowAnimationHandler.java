/*
 * Runs the arrow pulse as a message loop. Each message with what 100 starts the next arrow that is
 * not already animating and then queues the following message, so the three arrows light up in
 * turn and the row repeats.
 */
package com.bellevik.phone;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bellevik.util.Utils;

final class ArrowAnimationHandler extends Handler {
    final IncomingCallWidgetView owner;

    ArrowAnimationHandler(IncomingCallWidgetView owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 100:
                {
                    // Animate the next arrow, in drag direction, that is not already animating
                    ImageView arrowView = null;
                    int i = 0;
                    while (i < 3) {
                        // Side 1 walks indexes 0, 1, 2 and other sides walk 2, 1, 0, so both begin
                        // at the faintest arrow set up in buildArrows.
                        int k = this.owner.side == 1 ? i : 3 - i - 1;
                        arrowView = this.owner.arrowViews[k];
                        Animation animation = arrowView.getAnimation();
                        if ((animation != null) && animation.hasStarted()) {
                            i++;
                            continue;
                        }
                        i++;
                        // After the third arrow the gap before the next round is 900 ms, and
                        // between arrows it is 150 ms. For example, arrows start at 0, 150 and 300
                        // ms and the next round starts at 1200 ms.
                        if (3 == i) {
                            sendEmptyMessageDelayed(100, 900L);
                        } else {
                            sendEmptyMessageDelayed(100, 150L);
                        }
                        break;
                    }
                    arrowView.startAnimation(this.owner.makeArrowAnimation());
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] mHandler error : " + e.toString(), 3);
        }
    }
}
