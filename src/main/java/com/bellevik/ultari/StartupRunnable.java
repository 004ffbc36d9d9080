/*
 * Runs AtSmart's delayed startup step. With VGuard enabled it only starts VGuard initialization.
 * Otherwise it loads data and, on a device not flagged as rooted, starts AtSmartService if it is
 * not already running and then finishes the AtSmart screen.
 */
package com.bellevik.ultari;

import android.content.Intent;

import com.bellevik.ultari.service.AtSmartService;

class StartupRunnable implements Runnable {

    final AtSmart smart;

    StartupRunnable(AtSmart smart) {
        this.smart = smart;
    }

    @Override
    public void run() {
        smart.writeLog("[AtSmart] postDelayed start", 0);
        if (AppState.isVGuardEnabled()) {
            smart.writeLog("[AtSmart] createVGuardInstance call", 0);

            smart.initVGuard(AtSmart.instance);
        } else {
            smart.loadData();
            // When rooted is true, the service is not started and finish is not called, so the
            // screen stays open.
            if (!smart.rooted) {
                Intent intent = new Intent(smart.getApplicationContext(), AtSmartService.class);
                if (smart.isServiceRunning() == false) {
                    smart.writeLog("[AtSmart] AtSmartService running false main service start", 0);

                    smart.startService(intent);
                }

                smart.finish();
            }
        }
    }
}
