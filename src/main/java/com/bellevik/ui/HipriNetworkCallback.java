/*
 * Network callback for HipriService's mobile network request. When a mobile network becomes
 * available, it unregisters any earlier callback, records the current callback in the service and
 * in AmcCommonManager, and binds the whole process to that network. On a successful bind it sets
 * the service result to 0, sends BR_ACTION_HIPRI_CONNECTED if it was not yet connected, and sets
 * enabledHIPRIMobile and connectHIPRIMobile. onLost clears connectHIPRIMobile, which
 * HipriMonitorTask reads to decide whether to request the network again.
 */
package com.bellevik.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.util.Log;

import com.bellevik.util.Utils;

class HipriNetworkCallback extends ConnectivityManager.NetworkCallback {
	final HipriService service;
	HipriNetworkCallback(HipriService service)
	{
		super();
		this.service = service;
	}

	/*
	 * [JH_HIPRI] ConnectivityManager.NetworkCallback implementation method
	 */
	@Override
	public void onAvailable(Network network) {
		Utils.writeLog("[HipriService] [JH_HIPRI] requestNetwork currentNetworkCallback: "+service.currentNetworkCallback, 1);
		Log.d("SMV", "[HipriService] [JH_HIPRI] requestNetwork for Mobile is Available!");
		boolean bResult = false;
		ConnectivityManager connMgr = (ConnectivityManager)SmvMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = (NetworkInfo)connMgr.getNetworkInfo(network);
		// getNetworkInfo can return null for a network the manager no longer knows; in that case
		// nothing is bound and no state changes.
		if(netInfo==null)
		{
			Utils.writeLog("[HipriService] [JH_HIPRI] NetworkInfo not available for network: "+network, 3);
			return;
		}
		int type = netInfo.getType();
		if(type==ConnectivityManager.TYPE_MOBILE)
		{
			// 이전 NetworkCallback 객체가 남아 있는 경우는 Unregister 후 현재 NetworkCallback을 save 한다.
			if(service.prevNetworkCallback!=null)
			{
				// If the previous and current callbacks are the same object, it stays registered,
				// because that object is the one now receiving callbacks.
				if(service.prevNetworkCallback!=service.currentNetworkCallback)
				{
					connMgr.unregisterNetworkCallback(service.prevNetworkCallback);
					Utils.writeLog("[HipriService] [JH_HIPRI] Unregister prevNetworkCallback: "+service.prevNetworkCallback, 0);
					service.prevNetworkCallback = service.currentNetworkCallback;
				}
				else
				{
					Utils.writeLog("[HipriService] [JH_HIPRI] currentNetworkCallback & prevNetworkCallback same! Skip Unregister NetworkCallback!", 1);
				}
			}
			else
			{
				// On the first mobile connection there is nothing to unregister, so the current
				// callback is simply remembered as the previous one.
				service.prevNetworkCallback = service.currentNetworkCallback;
			}
			AmcCommonManager.mCurrentNetworkCallback = service.currentNetworkCallback;	// currentNetworkCallback 설정

			// -1 marks the request as pending; a successful bind below sets it to 0, and a failed
			// bind leaves it at -1.
			service.nNetReqResult = -1;
			// bindProcessToNetwork makes this process's traffic use the given network even when
			// another network is the system default.
			bResult = connMgr.bindProcessToNetwork(network);
			Utils.writeLog("[HipriService] [JH_HIPRI] bindProcessToNetwork for Mobile Result: "+bResult, 0);
		}
		else
		{
			// A non-mobile network leaves bResult false, so the else branch further down logs a
			// bind failure.
			Utils.writeLog("[HipriService] [JH_HIPRI] Available not preferred network: ("+type+")"+netInfo.getTypeName(), 2);
		}

		if(bResult)
		{
			Utils.writeLog("[HipriService] [JH_HIPRI] Success! Restricted to: "+connMgr.getNetworkInfo(network).toString(), 0);
			service.nNetReqResult = 0;

			Log.d("SMV", "[HipriService] enableMobileConnection() - CONNECTED No need to perform additional network settings connectHIPRIMobile :"+HipriService.connectHIPRIMobile);
			// The broadcast is sent only on a change from disconnected to connected, because
			// connectHIPRIMobile is set true just below. A repeated onAvailable while already
			// connected sends nothing.
			if(HipriService.connectHIPRIMobile==false)
			{
				try
				{
					Log.d("SMV", "[HipriService] enableMobileConnection() - CONNECTED : Send BR event for Reinvite");
					Utils mUtils = new Utils(SmvMain.mContext);
					mUtils.sendBroadcastExplicit("BR_ACTION_HIPRI_CONNECTED", "com.bellevik.ui");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Utils.writeLog("[HipriService] enableMobileConnection sendBroadcastExplicit ACTION_HIPRI_CONNECT Exception error : "+e.toString(), 3);
				}
			}
			
			Utils.writeLog("[HipriService] [JH_HIPRI] enabledHIPRIMobile set with true from onAvailable()", 0);
			// Both flags are set after the broadcast check, so that check sees the state from
			// before this callback.
			HipriService.enabledHIPRIMobile = true;
			HipriService.connectHIPRIMobile = true;
			Utils.writeLog("[HipriService] [JH_HIPRI] connectHIPRIMobile set with TRUE!", 1);
		}
		else
		{
			Utils.writeLog("[HipriService] [JH_HIPRI] bindProcessToNetwork Fail!", 3);
		}		
	}

	/**
	 * Capability and link-property changes are only logged and change no state.
	 */
	@Override
	public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
		Utils.writeLog("[HipriService] requestNetwork onCapabilitiesChanged()", 1);
		Utils.writeLog("[HipriService] Capabilities: "+networkCapabilities.toString(), 1);
	}

	@Override
	public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
		Utils.writeLog("[HipriService] requestNetwork onLinkPropertiesChanged()", 1);
		Utils.writeLog("[HipriService] LinkProperties :" + linkProperties.toString(), 1);
	}

	@Override
	public void onLosing(Network network, int maxMsToLive) {
		Utils.writeLog("[HipriService] requestNetwork onLosing()", 1);
	}

	@Override
	public void onLost(Network network) {
		Utils.writeLog("[HipriService] requestNetwork onLost()", 1);
		// Clearing the flag makes HipriMonitorTask call the enable method on its next pass and
		// switch to 3-second polling.
		HipriService.connectHIPRIMobile = false;
	}
}
