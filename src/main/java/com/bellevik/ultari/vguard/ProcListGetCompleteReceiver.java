/*
 * Handles the broadcast sent once the running-process list is ready: it makes sure a VGuard engine
 * instance exists, creating one with the receiving context if needed, then asks the engine for an
 * app list and starts RealtimeScanningService with it. Each known creation exception is turned
 * into its own Korean message and written through AppState.writeLog, and nothing is rethrown. When
 * creation fails the instance stays null and the second check skips the scan request.
 */
package com.bellevik.ultari.vguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellevik.ultari.AppState;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import kr.co.zenvenix.vguard2.ConnectivityException;
import kr.co.zenvenix.vguard2.IntegrityCheckException;
import kr.co.zenvenix.vguard2.LicenseExpireException;
import kr.co.zenvenix.vguard2.LicenseInvalidException;
import kr.co.zenvenix.vguard2.LicenseKeyNotFoundException;
import kr.co.zenvenix.vguard2.LicenseOverException;
import kr.co.zenvenix.vguard2.VGuard;

/**
 * 실행중인 프로세스 리스트 획득이 완료되면
 * 실시간 스캔을 수행을 시작
  */
public class ProcListGetCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("VGuard", "[ProcListGetCompleteReceiver] onReceive :"+VGuard.getInstance());
	    if(VGuard.getInstance() == null){
	    	// Starts empty so that the later check writes a log entry only when one of the catch
	    	// blocks set a message.
	    	String errMsg ="";
	    	
	    	try{
		    	VGuard.createInstance(context);
			}catch(NullPointerException npe){
				errMsg = "context정보가 null로 전달되어 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}catch(TimeoutException te){
				errMsg = "통신상태의 불안정으로 V-Guard엔진의 무결성검사의 시간제한을 초과하여 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}catch(IOException ioe){
				errMsg = "패턴파일 복원과정에서 오류가 발생하여 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}catch(IntegrityCheckException ice){
				errMsg = "통신상의 문제로 V-Guard엔진의 무결성검사 서버와 연결할 수 없어 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료합니다.";
			}catch(ConnectivityException ce){
				errMsg = "네트워크에 연결되어 있지 않아 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}catch(LicenseOverException loe){
				errMsg = "라이선스에 허용된 앱 갯수를 초과하여 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}catch(LicenseExpireException lee){
				errMsg = "라이선스가 만료되어 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}catch(LicenseKeyNotFoundException lke){
				errMsg = "라이선스 키를 찾을 수 없어, V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}catch(LicenseInvalidException lie){
				errMsg = "비 정상적인 라이선스 키 사용이 확인되어, V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
			}
	    	
	    	if(!errMsg.equals("")){
	    		AppState.writeLog(context, "AtSmart", "[ProcListGetCompleteReceiver] errMsg:"+errMsg, 0);
	    	}
	    }
		
	    // VGuard.getInstance() is read again here because createInstance above may have failed and
	    // left it null.
	    Log.d("VGuard", "[ProcListGetCompleteReceiver] onReceive VGuard Instance check:"+VGuard.getInstance());
		if(VGuard.getInstance() !=null){
	    	String getAppPath =VGuard.getInstance().GetAppList(context, 2);
	  				
			// Explicit intent to RealtimeScanningService carrying the scan kind under VGUARD and
			// the returned app list under APPPATH.
			Intent RunningAppIntent = new Intent(context, RealtimeScanningService.class);
			RunningAppIntent.putExtra("VGUARD", "BR_RUNAPP_SCAN");
			RunningAppIntent.putExtra("APPPATH", getAppPath);
				
			context.startService(RunningAppIntent);
	    }
	}
}
