/*
 * Keeps one broadcast receiver, the static AmcCommonManager.mAmcReceiver, registered for the
 * lifetime of this service. onCreate calls registerBRReceiver, which creates the receiver only
 * when that shared field is null and registers it under two filters: one for app, network,
 * Bluetooth and call-control actions, and one for package actions matched on the package data
 * scheme. onDestroy unregisters it and nulls the field, so a later start registers afresh.
 * Failures are caught and logged at level 3 rather than thrown.
 */
package com.bellevik.ui;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.bellevik.util.Utils;

public class BRReceiverService extends Service implements UIConstants{

	/**
	 * Returning null means clients can only start this service, never bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {		
		return null;
	}

	@Override
	public void onCreate() {		
		super.onCreate();

		Utils.writeLog("[BRReceiverService][JH_26] onCreate", 1);
		
		// Registration errors are swallowed here so that service creation itself still completes.
		try
		{
			Utils.writeLog("[BRReceiverService][JH_26] registerBRReceiver.", 1);
			// BR 등록
			registerBRReceiver();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BRReceiverService][JH_26] registerBRReceiver err: " + ex.toString(), 3);
		}

	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();

		Utils.writeLog("[BRReceiverService][JH_26] onDestroy [S]", 1);
		
		try
		{
			// BR 해제
			if(AmcCommonManager.mAmcReceiver != null) {
				Utils.writeLog("[BRReceiverService][JH_26] UnregisterBRReceiver: " + AmcCommonManager.mAmcReceiver, 2);
				// One unregister call removes every filter this receiver was registered with,
				// covering both the main and the package filter. Nulling the field afterwards is
				// what lets the guard in registerBRReceiver allow a fresh registration next time.
				BRReceiverService.this.unregisterReceiver(AmcCommonManager.mAmcReceiver);
				AmcCommonManager.mAmcReceiver = null;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BRReceiverService][JH_26] onDestroy err: " + ex.toString(), 3);
		}
		
		Utils.writeLog("[BRReceiverService][JH_26] onDestroy [E]", 1);
	}
		
	/**
	 * Defers to the default Service start behaviour. All setup happens in onCreate, which runs
	 * once per service instance, so repeated start commands do not register again.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void registerBRReceiver() {
		try
		{
			Utils.writeLog("[BRReceiverService][JH_26] registerBRReceiver() -- [S]", 1);
			
			// The null check makes registration idempotent: if the shared receiver is still set
			// from an earlier registration, this call registers nothing and keeps the existing
			// one.
			if(AmcCommonManager.mAmcReceiver == null) {
				Utils.writeLog("[BRReceiverService][JH_26] Register Broadcastreceiver for AmcReceiver.", 1);
				AmcCommonManager.mAmcReceiver = new AmcReceiver();
				
				// BR 등록
				IntentFilter filter = new IntentFilter();
				// Plain action strings must match the sender's action exactly, and a filter with
				// no data scheme only matches intents that carry no data URI.
				filter.addAction("exit_voip");
				filter.addAction("restart_program");
				filter.addAction("com.android.phone.COMPLETE_AUDIO_RESET_AFTER_CALL_END");
				filter.addAction("mwi_call");
				filter.addAction(Intent.ACTION_LOCALE_CHANGED);
				filter.addAction("wevoip_fmc_forced_block");
				filter.addAction("exit_request_from_ultari");
				
				// Network State Change
				filter.addAction("android.net.wifi.STATE_CHANGE");
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				filter.addAction("android.net.wifi.STATE_CHANGE");
				filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				
				filter.addAction("android.intent.action.PACKAGE_ADDED");
				filter.addAction("android.intent.action.PACKAGE_REPLACED");
				filter.addAction("android.intent.action.PACKAGE_INSTALL");
				filter.addAction("android.intent.action.MY_PACKAGE_REPLACED");
				filter.addAction("android.intent.action.PACKAGE_REMOVED");
				
				// Package broadcasts carry a package-scheme data URI and need their own filter
				IntentFilter pkgFilter = new IntentFilter();
				pkgFilter.addAction("android.intent.action.PACKAGE_ADDED");
				pkgFilter.addAction("android.intent.action.PACKAGE_REPLACED");
				pkgFilter.addAction("android.intent.action.PACKAGE_INSTALL");
				pkgFilter.addAction("android.intent.action.PACKAGE_REMOVED");
				// With a scheme set, this filter accepts only intents whose data URI has the
				// package scheme.
				pkgFilter.addDataScheme("package");
				
				// Bluetooth State Change
				filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
				filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
				filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
				filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				
				// Making Call Type
				filter.addAction("MAKING_CALL_TYPE");
				
				// Black List Toast Broadcast
				filter.addAction("action_black_list_toast");
				
				// for Sub making call type
				filter.addAction("MAKING_CALL_TYPE_FOR_AIRINSIGHT");
				
				// FMC connection start/stop
				filter.addAction("START_STOP_FMC_CONNECTION");
				
				// mVoIP register result
				filter.addAction("mvoip_register_ok");
				filter.addAction("mvoip_register_fail");
				
				// HIPRI connection state
				filter.addAction("BR_ACTION_HIPRI_CONNECTED");
				filter.addAction("BR_ACTION_HIPRI_DISCONNECTED");
			
				if(AmcCommonManager.mAmcReceiver == null) {
					Utils.writeLog("[BRReceiverService][JH_26] mAmcReceiver is null. Assign again.", 3);
					AmcCommonManager.mAmcReceiver = new AmcReceiver();
					registerReceiver(AmcCommonManager.mAmcReceiver, filter);
				}
				else {
					Utils.writeLog("[BRReceiverService][JH_26] Register mAmcReceiver: " + AmcCommonManager.mAmcReceiver, 1);
					registerReceiver(AmcCommonManager.mAmcReceiver, filter);
				}
				// The same receiver instance is registered a second time, so its onReceive gets
				// broadcasts from both filters.
				registerReceiver(AmcCommonManager.mAmcReceiver, pkgFilter);
			}
			else {
				Utils.writeLog("[BRReceiverService][JH_26] registerReceiver Skip! mAmcReceiver is not null: " + AmcCommonManager.mAmcReceiver, 2);
			}
			
			Utils.writeLog("[BRReceiverService][JH_26] registerBRReceiver() -- [E]", 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[BRReceiverService][JH_26] registerBRReceiver Exception: " + e.toString(), 3);
		}
		
		
	}


}
