/*
 * Manages a binding to the remote IWESService and forwards on and off requests for one app mode to
 * it. startBindWESService requests the binding, the ServiceConnection later stores the service
 * proxy in mWESService, procNCHOApi uses that proxy, and stopBindWESService notifies the service,
 * drops the proxy and unbinds. Binding is asynchronous, so a procNCHOApi call right after
 * startBindWESService can find mWESService still null and only log. Remote failures are logged
 * rather than thrown.
 */
package com.sec.weagent.wes_v3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;

public class WESControl implements UIConstants
{
	/**
	 * Identifies this app to the service in every procAppState call.
	 */
	private final static String MODE_ID = "WES_FMC";
	/**
	 * Command codes accepted by procNCHOApi; any other value does nothing.
	 */
	public final static int APP_NCHO_MODE_ON = 100;
	public final static int APP_NCHO_MODE_OFF = 200;
	private Context mContext;
	public IWESService mWESService = null;
	/**
	 * Set only when bindService returned true; it prevents binding twice and limits unbinding to a
	 * binding that exists.
	 */
	public boolean mIsWESServiceBind = false;
	
	public WESControl(Context context)
    {
    	mContext = context;
    }
	
	private ServiceConnection mWESServiceConnection = new ServiceConnection()
    {
        
        @Override
        public void onServiceConnected( ComponentName className, IBinder service )
        {
            AmcReceiver.writeLog("[WESControl] onServiceConnected (className : " + className.getClassName().toString() + ")", 0);
            // asInterface gives the local object when the service runs in this process and a proxy
            // otherwise, returning null only for a null binder.
            mWESService = IWESService.Stub.asInterface(service);
            if (mWESService == null) {
                AmcReceiver.writeLog("[WESControl] onServiceConnected : Invalid mWESService", 3);
            
			}
        }
        
        @Override
        public void onServiceDisconnected( ComponentName className )
        {
            // Called when the service process goes away; mIsWESServiceBind stays true, so the
            // binding remains and the reference is set again on reconnection without another
            // startBindWESService.
            mWESService = null;
            AmcReceiver.writeLog("[WESControl] mWESServiceConnection : service disconnected", 1);
        }
    };
    
    public void startBindWESService()
    {
        AmcReceiver.writeLog("[WESControl] startBindWESService", 1);
        try
        {
            if (!mIsWESServiceBind) {
                if (mWESServiceConnection == null) {
                    AmcReceiver.writeLog("[WESControl] ERROR mWESServiceConnection is NULL", 3);
                    return;
                }
    			// The intent is addressed by action only, using the interface's fully qualified
    			// class name.
    			Intent intent = new Intent(IWESService.class.getName());
                intent.setAction( IWESService.class.getName() );
                // A true result means the request was accepted, not that the service is connected;
                // mWESService is set later in onServiceConnected.
                if (SmvMain.mContext.bindService( intent, mWESServiceConnection, 128 ))  { 
                    AmcReceiver.writeLog("[WESControl] startBindWESService : succeed", 1);
                    mIsWESServiceBind = true;
	            } else {
	                AmcReceiver.writeLog("[WESControl] startBindWESService : failed", 1);
	            }				
			}
        }
        catch(Exception e )
        {
            AmcReceiver.writeLog("[WESControl] startBindWESService error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
    
    public void stopBindWESService()
    {
        AmcReceiver.writeLog("[WESControl] stopBindWESService", 1);
        try 
        {
            // The service is told of the state change while the proxy is still usable; a
            // RemoteException here is logged and unbinding continues.
            if (mWESService!=null)
            {
                try 
                {
                    mWESService.procWifiState( 2 );
                } 
                catch(RemoteException ree) 
                {
                    AmcReceiver.writeLog("[WESControl] procWifiState Failed, " + ree.toString(), 3);
                }
            }
            
            // Cleared before unbinding so later procNCHOApi calls log and return instead of
            // reaching a released service.
            mWESService = null;
            if (mIsWESServiceBind) mContext.unbindService( mWESServiceConnection );
            mIsWESServiceBind = false;
        } 
        catch(Exception e) 
        {
            AmcReceiver.writeLog("[WESControl] stopBindWESService error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
    
    public void procNCHOApi(int apiindex)
    {
        AmcReceiver.writeLog("[WESControl] procNCHOApi", 0);
        
        try 
        {
            
            // For example, 100 sends procAppState(MODE_ID, 1) and 200 sends procAppState(MODE_ID,
            // 0); each case first checks that the service is connected.
            switch (apiindex) 
            {
                case APP_NCHO_MODE_ON:
                {
                    AmcReceiver.writeLog("[WESControl] procNCHOApi : APP_NCHO_MODE_ON", 0 );
                    if (mWESService == null) 
                    {
                        AmcReceiver.writeLog("[WESControl] procNCHOApi : Invalid mWESService", 3 );
                        return ;
					}
                    
                    try
                    {
                        mWESService.procAppState(MODE_ID, 1);
                        AmcReceiver.writeLog("[WESControl] procNCHOApi : procAppState - Succeed", 0 );
                    } 
                    catch(RemoteException ree)
                    {
                        AmcReceiver.writeLog("[WESControl] procNCHOApi : procAppState - " + ree.toString(), 3 );
                    }
                }
                break;
                case APP_NCHO_MODE_OFF:
                {
                    AmcReceiver.writeLog("[WESControl] procNCHOApi : APP_NCHO_MODE_OFF", 0 );
                    if (mWESService == null) 
                    {
                        AmcReceiver.writeLog("[WESControl] procNCHOApi : Invalid mWESService", 3 );
                        return ;
                    }
                    
                    try
                    {
                        mWESService.procAppState(MODE_ID, 0); 
                        AmcReceiver.writeLog("[WESControl] procNCHOAp i: procAppState - Succeed", 0 );
                    }
                    catch(RemoteException ree)
                    {
                        AmcReceiver.writeLog("[WESControl] procNCHOApi : procAppState - " + ree.toString(), 3 );
                    }
                }
                break;
            }
        }
        catch(Exception e)
        {
            AmcReceiver.writeLog("[WESControl] procNCHOApi error : " + e.toString(), 3 );
            e.printStackTrace();
        }
    }
    
}
