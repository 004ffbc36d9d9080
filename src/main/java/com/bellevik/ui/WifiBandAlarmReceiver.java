/*
 * Applies a pending Wi-Fi band change when an alarm fires. The band comes from the intent extra
 * "wifi_band_list", or from SmvMain.m_nWifiBandChange when that extra is absent.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.WifiUtils;

/**
 * Wifi Band 를 변경하는 역할의 클래스 (AlarmManager 이용)
 */
public class WifiBandAlarmReceiver extends BroadcastReceiver implements UIConstants
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			int nWifiBand = intent.getIntExtra("wifi_band_list", SmvMain.m_nWifiBandChange);
			
			AmcReceiver.writeLog("[WifiBandAlarmReceiver] alarm --------------------------------> WiFi Band Initialize(nWifiBand : " + nWifiBand + ")", 2);
	
			// Nothing is applied while SmvMain.m_bRegister is true.
			if(!SmvMain.m_bRegister)
			{
				// Wifi Band 적용에 성공하면 대기 중인 변경 값을 초기화함.
				boolean bRtn = new WifiUtils(SmvMain.mContext).setWifiBand(nWifiBand);
				if (bRtn)
				{		
					// The pending value is cleared only on success, so after a failure it stays
					// the default for the next alarm.
					SmvMain.m_nWifiBandChange = -1;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			AmcReceiver.writeLog("[WifiBandAlarmReceiver] onReceive error : " + e.toString(), 3);
		}
	}
}
