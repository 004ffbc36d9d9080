/*
 * Binds to the IWESHOService component and sends it start or stop requests for one fixed unit id;
 * it also picks default roaming settings by device mode. The order matters: startBindWESService
 * must succeed, and WESServiceConnection.onServiceConnected must then set mWESHOService, before
 * procNCHOApi can reach the service. Until that happens, procNCHOApi only logs and returns. The
 * two static methods write their chosen values into SmvMain fields.
 */
package com.sec.weagent.wes;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

public class WESControl implements UIConstants{
	private Context mContext;

	/**
	 * These are the only modes procNCHOApi acts on; any other value falls to default and does
	 * nothing.
	 */
	public static final int APP_NCHO_MODE_ON = 100;
	public static final int APP_NCHO_MODE_OFF = 200;
	/**
	 * Unit id 11, sent with both startUnit and stopUnit.
	 */
	private static final int MODE_ID = 0x0B;

	// WEAgent  Constants
	public IWESHOService mWESHOService = null;
	
	/**
	 * Set true only when bindService returns true. onServiceDisconnected never clears it; only
	 * stopBindWESService does.
	 */
	public boolean mIsWESHOServiceBind = false;	
	/**
	 * One connection object per instance, used for both bind and unbind; unbindService must
	 * receive the same object that was bound.
	 */
	private ServiceConnection mWESHOServiceConnection = new WESServiceConnection(this);
	
	


	public WESControl(Context context) {
		mContext = context;	
	}
	
	
	public void startBindWESService() {
		Utils.writeLog("[WESControl] startBindWESService", 1);

		try {
			// While already bound, further calls do nothing, so no second bind is made.
			if (mIsWESHOServiceBind == false) {
				if (mWESHOServiceConnection == null) {
					Utils.writeLog("[WESControl] ERROR mWESHOServiceConnection is NULL", 3);
					return;
				}
				
				// The interface's full class name serves as the action, and the intent is limited
				// to one package.
				Intent it = new Intent(IWESHOService.class.getName());
				it.setAction(IWESHOService.class.getName());				
				it.setPackage("com.bellevik.ui");				
				
				// True means the bind has started; mWESHOService stays null until
				// onServiceConnected runs later.
				boolean result = SmvMain.mContext.bindService(it, mWESHOServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY );	

				if (result) {
					Utils.writeLog("[WESControl] startBindWESService : succeed", 1);
					mIsWESHOServiceBind = true;
				} else {
					Utils.writeLog("[WESControl] startBindWESService : failed", 1);
				}
			}
		} catch (Exception e) {
			Utils.writeLog("[WESControl] startBindWESService error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	public void stopBindWESService() {
		Utils.writeLog("[WESControl] stopBindWESService", 1);

		try {
			// Cleared first so that procNCHOApi stops using the proxy even if unbindService then
			// throws.
			mWESHOService = null;
			if (mIsWESHOServiceBind)
				mContext.unbindService(mWESHOServiceConnection);
			mIsWESHOServiceBind = false;
		} catch (Exception e) {
			Utils.writeLog("[WESControl] stopBindWESService error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * For example, procNCHOApi(APP_NCHO_MODE_ON) calls startUnit(11) once connected. A
	 * RemoteException is logged and not rethrown, so the caller cannot tell success from failure.
	 */
	public void procNCHOApi(int mode) {
		Utils.writeLog("[WESControl] procNCHOApi", 0);
		
		switch (mode) {
		case APP_NCHO_MODE_ON:
			try {
				Utils.writeLog("[WESControl] procNCHOApi : APP_NCHO_MODE_ON", 0);
				
				// The proxy is null before onServiceConnected and after a disconnect or
				// stopBindWESService.
				if (mWESHOService == null) {
					Utils.writeLog("[WESControl] procNCHOApi : Invalid mWESHOService", 3);
					return;	
				}
								
				try {					
					mWESHOService.startUnit(MODE_ID);
					Utils.writeLog("[WESControl] procNCHOApi : startUnit - Succeed", 0);
				} catch (RemoteException re) {
					Utils.writeLog("[WESControl] procNCHOApi : startUnit - " + re.toString(), 3);
				}				
			} catch (Exception e) {
				Utils.writeLog("[WESControl] procNCHOApi error : " + e.toString(), 3);
				e.printStackTrace();
			}
				
			break;
			

		case APP_NCHO_MODE_OFF:
			try {
				Utils.writeLog("[WESControl] procNCHOApi : APP_NCHO_MODE_OFF", 0);
				
				if (mWESHOService == null) {
					Utils.writeLog("[WESControl] procNCHOApi : Invalid mWESHOService", 3);
					return;	
				}
								
				try {					
					mWESHOService.stopUnit(MODE_ID);
					Utils.writeLog("[WESControl] procNCHOAp i: stopUnit - Succeed", 0);
				} catch (RemoteException re) {
					Utils.writeLog("[WESControl] procNCHOApi : stopUnit - " + re.toString(), 3);
				}
								
			} catch (Exception e) {
				Utils.writeLog("[WESControl] procNCHOApi error : " + e.toString(), 3);
				e.printStackTrace();
			}
			
			break;
	
		default:
			break;
		}
	}

	/**
	 * Chooses string defaults by device mode. The listed modes share one set, and every other mode
	 * gets "-70", "10", "3". Any exception is logged rather than thrown.
	 */
	public static void setDefaultConfigWESWifiParameters() {
		try {
			switch(SmvMain.getGalaxyMode()){
			case 61:
			case 62:
			case 63:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 97:
			case 98:
			case 99:
			case 100:
			case 107:
			case 108:
			case 109:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
				// For example, mode 61 gives trigger "-67", delta "-1", scan "-1".
				SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER 	= "-67";
				SmvMain.DEFAULT_CONFIG_ROAMING_DELTA		= "-1";	
				SmvMain.DEFAULT_CONFIG_ROAMING_SCAN 		= "-1";
		
				break;
		
			default:
				SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER 	= "-70";
				SmvMain.DEFAULT_CONFIG_ROAMING_DELTA		= "10";
				SmvMain.DEFAULT_CONFIG_ROAMING_SCAN 		= "3";
		
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[WESControl] setDefaultConfigWESWifiParameter() error : " + e.toString(), 3);
		}
	}
		

	/**
	 * Numeric counterpart over the same list of modes: mode 100 gives -76, 3, 0, while mode 101
	 * falls to default and gives -75, 10, 10.
	 */
	public static void setDefaultWESWifiParameters() {
		try {
			switch(SmvMain.getGalaxyMode()){
			case 61:
			case 62:
			case 63:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 97:
			case 98:
			case 99:
			case 100:
			case 107:
			case 108:
			case 109:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
				SmvMain.DEFAULT_ROAMING_TRIGGER 	= -76;
				SmvMain.DEFAULT_ROAMING_DELTA		= 3;	
				SmvMain.DEFAULT_ROAMING_SCAN 		= 0;
		
				break;
			default:
				SmvMain.DEFAULT_ROAMING_TRIGGER 	= -75;
				SmvMain.DEFAULT_ROAMING_DELTA		= 10;	
				SmvMain.DEFAULT_ROAMING_SCAN 		= 10;
		
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[WESControl] setDefaultWESWifiParameters() error : " + e.toString(), 3);
		}
	}		
}
