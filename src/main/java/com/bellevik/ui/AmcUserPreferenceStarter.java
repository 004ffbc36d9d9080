package com.bellevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the restart alarm of AmcCommonManager.doRestart: the new process opens the user
 * settings again, where the restart was asked for.
 */
public class AmcUserPreferenceStarter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AmcUserPreference.class));
		finish();
	}
}
