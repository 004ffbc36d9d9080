/*
 * Retries registration on an alarm. onReceive only posts MSG_CHECK_REGISTER to a shared static
 * handler with a 100 ms delay. AlarmRegisterCheck is a separate static entry point that starts a
 * register check only while SmvMain reports not registered.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bellevik.util.Utils;

/**
 *
 * Primary / Secondary Register 재시도 수행 BroadcastReceiver 클래스이다.
 *
 */
public class RegisterCheckReceiver extends BroadcastReceiver implements UIConstants  {
    private static final String TAG_PREFIX = "[RegisterCheckReceiver]";
    private static final int MSG_CHECK_REGISTER = 10;

    /**
     * One handler is shared by all instances. The no-argument Handler constructor binds it to the
     * Looper of the thread that loads this class.
     */
    public static Handler mHandler = new RegisterCheckHandler();

    /**
     * Send MSG_CHECK_REGISTER What, Handler
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.writeLog("[RegisterCheckReceiver]ALARM -------------------------------- REGISTER CHECK TRY -------------", 0);
        try {
            // Delaying the message lets onReceive return immediately instead of doing register
            // work inside the broadcast.
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_REGISTER, 100);
        }catch(Exception e){
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + "onReceive error : " + e.toString(), 3);
        }
    }

    /**
     * Any exception, including a null SmvMain.mContext path inside onCheckRegister, is logged and
     * swallowed, so callers get no failure signal.
     */
    static void AlarmRegisterCheck(){
        try {
            // Not registered yet
            if( !SmvMain.m_bRegister ) {
                Utils.writeLog("[RegisterCheckReceiver]################ AlarmRegisterCheck ################", 0);
                AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);

            }else{
                Utils.writeLog("[RegisterCheckReceiver]AlarmRegisterCheck Already Registered", 0);
            }
        }catch(Exception e)
        {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        }
    }
}
