/*
 * Dispatches messages with what 10 to RegisterCheckReceiver.AlarmRegisterCheck and logs the start
 * and end of each message. Other what values are only logged. An exception from the check is
 * caught and logged, so handleMessage still returns normally and writes its end log.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class RegisterCheckHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        Utils.writeLog(
            "[RegisterCheckReceiver]" + "mHandler [S] (what : " + msg.what + ")",
            0
        );
        try {
            switch (msg.what) {
                case 10:
                    RegisterCheckReceiver.AlarmRegisterCheck();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(
                    "[RegisterCheckReceiver]" + "mHandler error : " + e.toString(),
                    3
            );
        }
        Utils.writeLog(
            "[RegisterCheckReceiver]" + "mHandler [E] (what : " + msg.what + ")",
            0
        );
    }
}
