/*
 * Wraps the Bluetooth headset profile so call audio can be routed to a headset over SCO.
 * initBluetoothAdapter fetches the default adapter and requests a headset proxy asynchronously,
 * passing BluetoothHeadsetServiceListener a reference to this object. The audio, state and close
 * methods then act on the stored headset and device. Nothing in this class assigns
 * mBluetoothHeadset or mBluetoothDevice a non-null value, so until other code in the package sets
 * them, every audio and state method returns false. Errors are logged and turned into false or
 * no-ops rather than thrown.
 */
package com.bellevik.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.bellevik.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothControl implements UIConstants{
	/**
	 * Null until setBluetoothAdaper runs, and still null on a device with no Bluetooth support.
	 */
	BluetoothAdapter mBluetoothAdapter;
	BluetoothHeadset mBluetoothHeadset;
	BluetoothDevice mBluetoothDevice;
	/**
	 * Built at field initialization with this instance, so the listener can reach this controller
	 * when the system delivers the headset proxy.
	 */
	private BluetoothProfile.ServiceListener mProfileListener = new BluetoothHeadsetServiceListener(this);
	
	public BluetoothControl() {
		Utils.writeLog("[BluetoothControl] ---------- Constructor ----------", 0);
		try
		{
			// Starts with all three references null; the adapter is fetched lazily by
			// initBluetoothAdapter.
			clear();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] BluetoothControl error : " + ex.toString(), 3);
		}
	}
	
	public BluetoothHeadset getBluetoothHeadset()
	{
		return mBluetoothHeadset;
	}

	public BluetoothAdapter getBluetoothAdaper()
	{
		return mBluetoothAdapter;
	}

	public void setBluetoothAdaper()
	{
		try
		{
			// getDefaultAdapter returns null where the hardware has no Bluetooth, leaving the
			// field null.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] setBluetoothAdaper error : " + ex.toString(), 3);
		}
	}

	public BluetoothDevice getBluetoothDevice()
	{
		return mBluetoothDevice;
	}

	public boolean initBluetoothAdapter() {
		boolean result = false;
		
		try
		{
			if(getBluetoothAdaper() == null)
			{
				setBluetoothAdaper();
			}
			
			// Close any previous headset proxy before requesting a new one
			if(getBluetoothHeadset() != null) {
				// Closing the earlier proxy before requesting another keeps repeated init calls
				// from holding two open headset proxies.
				getBluetoothAdaper().closeProfileProxy(BluetoothProfile.HEADSET, getBluetoothHeadset());
			}
			// True only means the request was accepted; the proxy itself arrives later through the
			// listener. If the adapter is still null here, the call throws, the exception is
			// caught, and the method returns false.
			result = getBluetoothAdaper().getProfileProxy(SmvMain.mContext, mProfileListener, BluetoothProfile.HEADSET);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] initBluetoothAdapter error : " + ex.toString(), 3);
		}
		
		return result;
	}

	public boolean startBluetoothAudio()
	{
		boolean result = false;
		try
		{
			// Both the headset proxy and the target device must be known; otherwise the method
			// returns false without touching audio.
			if(getBluetoothHeadset() != null && getBluetoothDevice() != null)
			{
				// Request audio focus
		        int status = SmvMain.mAudioManager.requestAudioFocus(AmcCommonManager.mAudioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
		        // The focus result is only logged, and SCO setup continues even when focus is
		        // denied.
		        if(status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
		        	Utils.writeLog("[BluetoothControl] startBluetoothAudio Successfull to request audioFocus listener", 1);
		        }
		        else {
		        	Utils.writeLog("[BluetoothControl] startBluetoothAudio Failure to request audioFocus listener", 3);
		        }
			
				try {
					// From API 28 the public AudioManager SCO calls are used. Success is reported
					// as soon as they return, without waiting for the SCO link to come up. Older
					// releases invoke startScoUsingVirtualVoiceCall through reflection.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						//Create system object:
				        AudioManager audioManager = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);

				        //Define mode of audio mode:
						audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

						//Start audio manager:
						audioManager.startBluetoothSco();

						//Set audio:
						audioManager.setBluetoothScoOn(true);

						result = true;
					}
					else {
						// The method is looked up at runtime. A headset class that lacks it raises
						// NoSuchMethodException, which yields a false result.
						Method touchMethod = getBluetoothHeadset().getClass().getMethod("startScoUsingVirtualVoiceCall", BluetoothDevice.class);
						Boolean touchBool = (Boolean) touchMethod.invoke(getBluetoothHeadset(), getBluetoothDevice());
						// A null Boolean would throw on unboxing here, and the generic catch below
						// turns that into false.
						result = touchBool;
					}
				}
				catch (NoSuchMethodException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] startBluetoothAudio: NoSuchMethodException, " + e.toString(), 3);
					result = false;
				}
				catch (IllegalArgumentException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] startBluetoothAudio: IllegalArgumentException, " + e.toString(), 3);
					result = false;
				}
				catch (IllegalAccessException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] startBluetoothAudio: IllegalAccessException, " + e.toString(), 3);
					result = false;
				}
				catch (InvocationTargetException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] startBluetoothAudio: InvocationTargetException, " + e.toString(), 3);
					result = false;
				}
				catch (Exception e)
				{
					AmcReceiver.writeLog("[BluetoothControl] startBluetoothAudio: Exception, " + e.toString(), 3);
					result = false;
				}
				
				// Logged for both branches, though only the pre-P branch calls
				// startScoUsingVirtualVoiceCall.
				AmcReceiver.writeLog("[BluetoothControl] startScoUsingVirtualVoiceCall bRtn:" + result, 1);
			}
			else
			{
				result = false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] startBlutoothAudio error : " + ex.toString(), 3);
		}
		
		return result;
	}

	public boolean stopBluetoothAudio() {
		boolean result = false;
		
		try
		{
			if(getBluetoothHeadset() != null && getBluetoothDevice() != null)
			{
				try {
					// Mirrors startBluetoothAudio. On API 28 and above, SCO is stopped through
					// AudioManager and the mode switches to MODE_IN_CALL. Earlier releases call
					// stopScoUsingVirtualVoiceCall by reflection, with the same false-on-failure
					// handling.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						//Create system object:
				        AudioManager audioManager = (AudioManager) SmvMain.mContext.getSystemService(Context.AUDIO_SERVICE);
				        
				        //Set audio mode:
						audioManager.setMode(AudioManager.MODE_IN_CALL);

						//Stop audio manager:
						audioManager.stopBluetoothSco();

						//Stop audio:
						audioManager.setBluetoothScoOn(false);

						result = true;
					}
					else {
						Method touchMethod = getBluetoothHeadset().getClass().getMethod("stopScoUsingVirtualVoiceCall", BluetoothDevice.class);
						Boolean touchBool = (Boolean) touchMethod.invoke(getBluetoothHeadset(), getBluetoothDevice());
						result = touchBool;
					}
				}
				catch (NoSuchMethodException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] stopBluetoothAudio: NoSuchMethodException, " + e.toString(), 3);
					result = false;
				}
				catch (IllegalArgumentException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] stopBluetoothAudio: IllegalArgumentException, " + e.toString(), 3);
					result = false;
				}
				catch (IllegalAccessException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] stopBluetoothAudio: IllegalAccessException, " + e.toString(), 3);
					result = false;
				}
				catch (InvocationTargetException e)
				{
					AmcReceiver.writeLog("[BluetoothControl] stopBluetoothAudio: InvocationTargetException, " + e.toString(), 3);
					result = false;
				}
				catch (Exception e)
				{
					AmcReceiver.writeLog("[BluetoothControl] stopBluetoothAudio: Exception, " + e.toString(), 3);
					result = false;
				}
				
				AmcReceiver.writeLog("[BluetoothControl] stopScoUsingVirtualVoiceCall bRtn:" + result, 1);
			}
			else
			{
				result = false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] stopBlutoothAudio error : " + ex.toString(), 3);
		}

		return result;
	}

	public boolean isBluetoothConnected() {
		boolean connectionStatus = false;
		
		try
		{
			if(getBluetoothHeadset() != null && getBluetoothDevice() != null)
			{
				// Only STATE_CONNECTED yields true. Connecting, disconnecting, disconnected and
				// any other value leave the result false.
				switch(getBluetoothHeadset().getConnectionState(getBluetoothDevice())){
					case BluetoothProfile.STATE_CONNECTED:
						connectionStatus = true;
						break;
					case BluetoothProfile.STATE_CONNECTING:
						break;
					case BluetoothProfile.STATE_DISCONNECTED:
						break;
					case BluetoothProfile.STATE_DISCONNECTING:
						break;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] isBluetoothAudioConnected error : " + ex.toString(), 3);
		}

		return connectionStatus;
	}

	public boolean isBluetoothAudioConnected() {
		boolean bRtn = false;
		
		try
		{
			if(getBluetoothHeadset() != null && getBluetoothDevice() != null)
			{
				// Reports whether the SCO audio link is up, which is narrower than
				// isBluetoothConnected: a connected headset can have no audio connection.
				bRtn = getBluetoothHeadset().isAudioConnected(getBluetoothDevice());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] isBluetoothAudioConnected error : " + ex.toString(), 3);
		}

		return bRtn;
	}

	public void closeBluetoothAdapter() {
		try
		{
			// The stored references are not nulled here. With a null adapter this call throws and
			// the error is only logged.
			getBluetoothAdaper().closeProfileProxy(BluetoothProfile.HEADSET, getBluetoothHeadset());

			Utils.writeLog("[BluetoothControl] closeBluetoothAdapter", 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] closeBluetoothAdapter error : " + ex.toString(), 3);
		}
	}

	/**
	 * Drops the references without closing the profile proxy, so closeBluetoothAdapter has to run
	 * before this while a proxy is open; afterwards the proxy reference is gone.
	 */
	public void clear()
	{
		try
		{
			mBluetoothHeadset = null;
			mBluetoothAdapter = null;
			mBluetoothDevice = null;
			
			Utils.writeLog("[BluetoothControl] clear", 1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Utils.writeLog("[BluetoothControl] clear error : " + ex.toString(), 3);
		}
	}
}
