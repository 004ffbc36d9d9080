/*
 * Tracks the headset profile proxy for a BluetoothControl. When the headset service connects, it
 * stores the proxy, makes sure the adapter exists, takes the first connected device and, if a call
 * is in progress, starts headset audio. On disconnect it clears the proxy. All state is written
 * into fields of the shared BluetoothControl, so any code that reads mBluetoothHeadset or
 * mBluetoothDevice sees these updates.
 */
package com.bellevik.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.bellevik.util.Utils;

import java.util.List;

class BluetoothHeadsetServiceListener implements BluetoothProfile.ServiceListener {
    BluetoothHeadsetServiceListener(BluetoothControl bluetoothControl) {
        this.control = bluetoothControl;
    }

    @Override // android.bluetooth.BluetoothProfile.ServiceListener
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Profile 1 is BluetoothProfile.HEADSET; callbacks for every other profile are ignored.
        if (profile == 1) {
            try {
                Utils.writeLog("[BluetoothControl] onServiceConnected(Headset)", 0);
                this.control.mBluetoothHeadset = (BluetoothHeadset) proxy;
                // The adapter is created lazily here; if initBluetoothAdapter still leaves it
                // null, the getState call below throws and the catch logs it.
                if (this.control.mBluetoothAdapter == null) {
                    this.control.initBluetoothAdapter();
                }
                Utils.writeLog("[BluetoothControl] mBluetoothAdapter.getState() : " + this.control.mBluetoothAdapter.getState(), 1);
                List<BluetoothDevice> devices = this.control.mBluetoothHeadset.getConnectedDevices();
                Utils.writeLog("[BluetoothControl] devices.size : " + devices.size(), 1);
                if (devices.size() >= 1) {
                    // Only the first connected device is kept; with two headsets connected, the
                    // second is ignored.
                    this.control.mBluetoothDevice = devices.get(0);
                    Utils.writeLog("[BluetoothControl] mBluetoothDevice.getName() : " + this.control.mBluetoothDevice.getName(), 1);
                    if (SmvMain.call_state == 3) {
                        // startBluetoothAudio is called while the log text is built, so deleting
                        // this log line would also stop audio from starting. State 3 is the value
                        // the log labels UA_STATE_INCALL.
                        Utils.writeLog("[BluetoothControl] BluetoothHeadset startBluetoothAudio UA_STATE_INCALL : " + this.control.startBluetoothAudio(), 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.writeLog("[BluetoothControl] onServiceConnected error : " + e.toString(), 3);
            }
        }
    }

    @Override // android.bluetooth.BluetoothProfile.ServiceListener
    public void onServiceDisconnected(int profile) {
        if (profile == 1) {
            try {
                Utils.writeLog("[BluetoothControl] onServiceDisconnected(BluetoothProfile.HEADSET)", 0);
                this.control.mBluetoothHeadset = null;
            } catch (Exception e) {
                e.printStackTrace();
                Utils.writeLog("[BluetoothControl] onServiceDisconnected error : " + e.toString(), 3);
            }
        }
    }
    final BluetoothControl control;
}
