package com.bellevik.ultari.vguard;

import android.os.Binder;

/**백그라운드에서 실시간 동적탐지를 위한 주기적 스캔을 수행하는 RealtimeScanningService를 bind하기 위한 Binder
 */
public class RealtimeScanningBinder extends Binder {
	final RealtimeScanningService service;

    public RealtimeScanningBinder(RealtimeScanningService service) {
        this.service = service;
    }

    /**
     * Lets a client bound in the same process reach the service object directly.
     */
    RealtimeScanningService getService() {
    	return service;
    }
}
