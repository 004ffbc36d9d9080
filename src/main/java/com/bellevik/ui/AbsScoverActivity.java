package com.bellevik.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bellevik.util.Utils;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

/**
 * Base of the activities that follow a flip cover: while the device supports the cover SDK, it
 * listens to the cover opening and closing and to the LED cover's accept and reject touches and
 * hands them to the subclass.
 */
public abstract class AbsScoverActivity extends Activity {
	static final String LOG_PREFIX = "[AbsScoverActivity] ";

	private ScoverManager mScoverManager;
	private CoverStateListener mStateListener;
	private ScoverTouchListener mTouchListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SmvMain.IS_SCOVER_SDK_SUPPORTED) {
			try {
				mScoverManager = new ScoverManager(this);
				mStateListener = new CoverStateListener(this);
				mTouchListener = new ScoverTouchListener(this);
				mScoverManager.registerListener(mStateListener);
				mScoverManager.registerNfcTouchListener(ScoverState.TYPE_NFC_SMART_COVER, mTouchListener);
			} catch (Exception e) {
				Utils.writeLog(LOG_PREFIX + "register cover listener error : " + e.toString(), 3);
				if (mScoverManager != null) {
					try {
						mScoverManager.unregisterListener(mStateListener);
					} catch (Exception ignored) {
					}
				}
				mScoverManager = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mScoverManager != null) {
			mScoverManager.unregisterListener(mStateListener);
			mScoverManager.unregisterNfcTouchListener(mTouchListener);
			mScoverManager = null;
		}
		super.onDestroy();
	}

	protected abstract void onScoverStateChanged(ScoverState state);

	protected abstract void onLedCoverTouchAccept();

	protected abstract void onLedCoverTouchReject();
}
