/*
 * Logs each observed content change and reloads the call log view. The reload is skipped for the
 * site codes that use the alternative call log fragment.
 */
package com.bellevik.ultari;

import android.database.ContentObserver;
import android.os.Handler;

import com.bellevik.ultari.view.CallLogFragment;

class CallLogObserver extends ContentObserver {
    final MainActivity activity;

    CallLogObserver(MainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean change) {
        super.onChange(change);

        activity.logMessage("[MainActivity] CallLogObserver onChange :" + change, 0);

        // These six codes are the same ones for which MainPagerAdapter shows CallLogFragment2, so
        // only the CallLogFragment variant is refreshed here.
        switch (AppState.SITE_CODE) {
            case 20:
            case 32:
            case 35:
            case 37:
            case 42:
            case 46:
                break;
            default:
                if (CallLogFragment.getInstance() != null) {
                    CallLogFragment.getInstance().selectedText = "1";
                    CallLogFragment.getInstance().loadCallLog();
                }
                break;
        }
    }
}
