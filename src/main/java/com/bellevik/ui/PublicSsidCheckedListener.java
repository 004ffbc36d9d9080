/*
 * Keeps a public SSID row's check image in step with its checkbox: checked shows the image,
 * unchecked hides it while keeping its space. The state is stored under the row position in
 * UsagePublicWiFiSetSSIDActivity.checkList.
 */
package com.bellevik.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bellevik.util.Utils;

class PublicSsidCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PublicSSIDListAdapter adapter;
	private final ImageView imageView;
	private final int position;

	PublicSsidCheckedListener(PublicSSIDListAdapter publicssidlistadapter, ImageView imageview, int pos) {
		adapter = publicssidlistadapter;
		imageView = imageview;
		position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		Utils.writeLog("[PublicSSIDListAdapter] onCheckedChanged isChecked : " + isChecked, 0);

		if (isChecked) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
		
		// The position is the one given when the listener was created.
		UsagePublicWiFiSetSSIDActivity.checkList.put(position, isChecked);
	}

}
