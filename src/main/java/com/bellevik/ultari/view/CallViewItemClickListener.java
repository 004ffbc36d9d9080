/*
 * Handles taps on call log rows. Taps are ignored when the row has no item or its isSelected() is
 * true. Outside check mode, it collects every row with the tapped row's number, skipping rows
 * whose isSelected() is true, into fragment.detailItems in adapter order. It records where the
 * tapped row sits in that list and opens CallLogDetailView with that index. In check mode, it
 * flips the row's type between "false" and "true" and swaps the check button image to match.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.subview.CallLogDetailView;

import java.util.ArrayList;

class CallViewItemClickListener implements AdapterView.OnItemClickListener {
	final CallLogFragment fragment;

	CallViewItemClickListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Log.d("AtSmart", "[CallView] onItemClick");

			ContactInfo contactInfo = (ContactInfo) parent.getItemAtPosition(position);
			if (contactInfo == null) {
				Log.d("AtSmart", "[CallView] onItemClick data null return");
				return;
			}

			if (contactInfo.isSelected()) {
				Log.d("AtSmart", "[CallView] onItemClick dateLayout Click return");
				return;
			}

			Log.d("AtSmart", "[CallView] onItemClick data name:" + contactInfo.getName() + ", date:" + contactInfo.getOrganization());
			Log.d("AtSmart", "[CallView] onItemClick isCheckShow:" + fragment.checkShow);

			if (!fragment.checkShow) {

				fragment.detailItems = new ArrayList<ContactInfo>();

				int selectedItemIndex = 0;

				// idx counts only matching rows, so selectedItemIndex is the tapped row's position
				// within detailItems. For example, if matching rows sit at adapter positions 1, 4
				// and 9 and the tap is on 9, the index is 2.
				for (int i = 0, idx = 0; i < fragment.adapter.getCount(); i++) {

					if (!fragment.adapter.getItem(i).isSelected()) {
						if (fragment.adapter.getItem(i).getNumber().equals(contactInfo.getNumber())) {
							fragment.detailItems.add(fragment.adapter.getItem(i));

							if (fragment.adapter.getItem(i).equals(parent.getItemAtPosition(position))) {
								selectedItemIndex = idx;

							}
							idx++;
						}
					}
				}

				Log.d("AtSmart", "[CallView] onItemClick selectedItemIndex:" + selectedItemIndex);

				Intent strIn = new Intent(fragment.getActivity(), CallLogDetailView.class);
				strIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The intent carries only a tag and the index; the list itself is left in
				// fragment.detailItems.
				strIn.putExtra("obj", "callLogDetail");
				strIn.putExtra("selectedItemArrayIndex", selectedItemIndex);

				fragment.startActivity(strIn);

				return;

			} else {

				Button btn = (Button) view.findViewById(R.id.btn_check);

				if (btn != null) {
					Log.d("AtSmart", "[CallView] onItemClick btn_check not null isCheck:" + contactInfo.getType());
					// Only "false" becomes "true"; any other value, including "true", becomes
					// "false".
					if (contactInfo.getType().equals("false")) {
						contactInfo.setType("true");
						btn.setBackgroundResource(R.drawable.ultari_recent_button_edit_check_on);
					} else {
						contactInfo.setType("false");
						btn.setBackgroundResource(R.drawable.ultari_recent_button_edit_check_off);
					}
				} else {
					Log.d("AtSmart", "[CallView] onItemClick btn_check null");
				}

			}

		} catch (Exception ex) {
			fragment.logError(ex);
		}

	}
}
