package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

import java.util.Calendar;

/**
 *
 * 주기적인 프로파일 재수신을 위한 스케줄러를 수행하기 위한 BroadcastReceiver 클래스이다.
 *
 */
public class ScheduledProvisionReceiver extends BroadcastReceiver implements UIConstants {
    static final String TAG = "SMV";

    /* 스케줄러 중복 현상을 피하기 위한 스케줄러의 시간과 날짜 */
    public static int prevDate = 0;
    public static int prevHour = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.writeLog("[ScheduledProvisionReceiver] ------ RCV: MSG_SCHEDULED_REQUEST_PROFILE ------", 0);

        Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE PrevDate: " + prevDate, 0);
        Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE PrevHour: " + prevHour, 0);

        Calendar cal = Calendar.getInstance();
        int currentDate = cal.get(Calendar.DAY_OF_MONTH);
        // HOUR is 0-11, so 3 AM and 3 PM both give 3; the AM_PM test below tells them apart.
        int currentHour = cal.get(Calendar.HOUR);    // 시간을 hh차수로 입력 받아옴 (ex: 오전 4시 = hour:4 ampm:AM , 오후 4시 = hour:4 ampm:PM )
        int currentMin = cal.get(Calendar.MINUTE);
        int currentAMPM = cal.get(Calendar.AM_PM);

        Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE currentDate: " + currentDate, 0);
        Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE currentHour: " + currentHour, 0);
        Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE currentMin : " + currentMin, 0);
        Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE currentAMPM: " + currentAMPM, 0);

        /*
         * 하루에 한번! 오전 03:00 ~ 05:59 사이에 프로파일 재수신을 수행한다.
         */
        if(   prevDate != currentDate &&
                currentAMPM == Calendar.AM &&
                prevHour != currentHour &&
                3 <= currentHour && currentHour <= 5  ) {

            // The alive service is started before the profile request is made.
            new Utils(SmvMain.mContext).StartAliveService();

            Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE Request Done! ", 0);

            AmcCommonManager.scheduledProfileRequest();
            // Only a request marks the day, so a fire before 03:00 does not use it up.
            prevDate = currentDate;

        } else {
            Utils.writeLog("[AmcCommonManager] SCHEDULED_REQUEST_PROFILE Request Skip! ", 0);
        }
        prevHour = currentHour;
    }
}
